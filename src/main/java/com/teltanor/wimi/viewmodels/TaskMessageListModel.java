package com.teltanor.wimi.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.teltanor.wimi.database.entities.Message;

import java.util.List;

public class TaskMessageListModel extends MessageListModel {

    public TaskMessageListModel(Application application){
        super(application);
    }

    @Override
    public LiveData<Boolean> getMessageListLoading() {
        return repository.fetchingTaskMessageList;
    }

    @Override
    public LiveData<List<Message>> getMessageList() {
        // No paging window; a new query over every message of the chat on each call.
        return repository.getAllMessages(chat.id);
    }

    @Override
    public void refreshMessageList() {
        repository.fetchTaskMessageList(chat.id, chat.projectId);
    }

    @Override
    public void swipeDown(){
        // Same request as refreshMessageList; task comments load no older pages.
        repository.fetchTaskMessageList(chat.id, chat.projectId);
    }
}
