package com.teltanor.wimi.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.util.AppLog;

import java.util.List;

public abstract class MessageListModel extends AndroidViewModel {
    protected Chat chat;
    protected final ChatRepository repository = new ChatRepository(getApplication());

    public MessageListModel(Application application){
        super(application);
        // Runs once per new instance; ViewModelProvider reuses an existing model for the same
        // owner and class.
        repository.refreshAll();
    }

    public void setChat(Chat chat){
        this.chat = chat;
    }

    public static MessageListModel getInstance(ViewModelStoreOwner provider, Chat chat){
        MessageListModel model;
        // Only "taskComment" and "chat" are handled; any other type logs an error and returns
        // null.
        switch(chat.type){
            case "taskComment":
                model = new ViewModelProvider(provider).get(TaskMessageListModel.class);
                break;
            case "chat":
                model = new ViewModelProvider(provider).get(ChatMessageListModel.class);
                break;
            default:
                AppLog.e(AppLog.LOG_CHAT, "Error, undefined chat type in MessageListModel.");
                return null;
        }
        // Called on every lookup, so a model reused from the owner is repointed to this chat.
        model.setChat(chat);
        return model;
    }

    public abstract LiveData<List<Message>> getMessageList();
    public abstract LiveData<Boolean> getMessageListLoading();

    public abstract void refreshMessageList();

    public abstract void swipeDown();
}
