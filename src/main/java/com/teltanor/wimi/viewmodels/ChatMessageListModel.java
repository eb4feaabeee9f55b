package com.teltanor.wimi.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;

import java.util.List;

public class ChatMessageListModel extends MessageListModel {
    private final CustomLiveData messageList = new CustomLiveData();

    public ChatMessageListModel(Application application){
        super(application);
    }

    @Override
    public void setChat(Chat chat) {
        super.setChat(chat);
        // Initial window of 30 messages; each swipeDown widens it by 30 more, e.g. 30, then 60,
        // then 90.
        int messageCount = 30;
        messageList.changeSource(repository.getMessages(chat.id, messageCount));
    }

    @Override
    public LiveData<Boolean> getMessageListLoading() {
        return repository.fetchingChatMessageList;
    }

    @Override
    public LiveData<List<Message>> getMessageList() {
        return messageList;
    }

    @Override
    public void swipeDown(){
        List<Message> msgs = messageList.getValue();
        if(msgs != null && msgs.size() != 0){
            // fetch older messages before the first one and show 30 more
            int messageCount = msgs.size() + 30;
            // The oldest shown message is first in the list, so its id marks where the older fetch
            // starts.
            int msgId = msgs.get(0).id;
            repository.fetchChatMessageList(chat.id, msgId);
            LiveData<List<Message>> newMsgs = repository.getMessages(chat.id, messageCount);
            // The old query is detached, so only the wider query feeds the list.
            messageList.changeSource(newMsgs);
        }else refreshMessageList();
    }

    @Override
    public void refreshMessageList(){
        // Passes 0 where swipeDown passes the oldest shown id.
        repository.fetchChatMessageList(chat.id, 0);
    }

    public class CustomLiveData extends MediatorLiveData<List<Message>> {
        private LiveData<List<Message>> source = null;

        public void changeSource(LiveData<List<Message>> source){
            // Removes the previous query first, so two queries never both write the list.
            if(this.source != null) removeSource(this.source);
            this.source = source;
            addSource(source, this::setValue);
        }
    }
}
