package com.teltanor.wimi.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatViewModel extends AndroidViewModel {
    public final MutableLiveData<String> chatFilter = new MutableLiveData<>("");
    public Chat chat = null;
    /**
     * True while any of the repository loading flags is true.
     */
    public final OrLiveData chatListLoading = new OrLiveData();

    public final OrLiveData sendingMessage = new OrLiveData();
    public final MutableLiveData<Message> replyTo = new MutableLiveData<>(null);

    private final ChatRepository repository = new ChatRepository(getApplication());
    public final LiveData<List<Chat>> chatList = repository.getChatList();
    public final FilterLiveData filterChatList = new FilterLiveData(chatList, chatFilter);
    private final List<Observer<List<Chat>>> chatObservers = new ArrayList<>();

    public ChatViewModel(Application application) {
        super(application);
        chatListLoading.addSource(repository.fetchingChatList);
        chatListLoading.addSource(repository.fetchingCommentedItemList);
        sendingMessage.addSource(repository.sendingChatMessage);
        sendingMessage.addSource(repository.sendingTaskMessage);
    }

    public void fetchAndLoadChat(int chatId, ChatCallback callback){
        // Refresh starts first so that fetched chats can reach the observer below.
        refreshChatList();
        // The callback runs at most once, on the first emission that contains chatId; later
        // emissions are ignored.
        ChatViewModel.CustomObserver observer = new ChatViewModel.CustomObserver(chatId, callback) {
            @Override
            public void onChanged(List<Chat> chats) {
                super.onChanged(chats);
                if(triggered){
                    chatList.removeObserver(this);
                    chatObservers.remove(this);
                }
            }
        };
        chatObservers.add(observer);
        chatList.observeForever(observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        for(Observer<List<Chat>> o : new ArrayList<>(chatObservers)) chatList.removeObserver(o);
        chatObservers.clear();
    }

    public LiveData<Integer> getUnreadCount(Chat chat){
        return repository.getUnreadCount(chat.id, chat.accountId, chat.type);
    }

    public void deleteMessage(Message msg){
        repository.deleteMessage(msg.id, msg.chatId);
    }

    public void deleteComment(Message comment, int chatId) {
        repository.deleteComment(comment.id, comment.chatId, chatId);
    }

    public void updateMessage(Message msg){
        repository.insertMessage(msg);
    }

    public void addReaction(Message msg, String reaction){
        repository.addReaction(msg, reaction);
    }

    public void deleteReaction(Message msg, String reaction){
        repository.deleteReaction(msg, reaction);
    }

    public LiveData<Chat> getChat(){
        // Returns null, not a LiveData, when no chat has been set, so callers must check.
        if(chat == null) return null;
        return repository.getChat(chat.id, chat.type);
    }

    public void refreshChatList(){
        repository.refreshChatList();
    }

    public void setChat(Chat chat) {
        // The session's current chat id is set here and cleared by hideChat; the chat field itself
        // is kept.
        SessionData.getInstance().setCurrentChatId(chat.id);
        this.chat = chat;
    }

    public void hideChat(){
        SessionData.getInstance().setCurrentChatId(null);
    }

    public void sendMessage(String text){
        // Task comments go to the task endpoints with their projectId; every other type goes the
        // chat path with the current replyTo.
        if(chat.type.equals("taskComment")){
            repository.sendTaskMessage(chat.id, chat.projectId, text);
        }else{
            repository.sendChatMessage(chat.id, text, replyTo.getValue());
        }
    }

    public void editMessage(Integer messageId, String text) {
        if(chat.type.equals("taskComment")){
            repository.editTaskMessage(chat.id, chat.projectId, messageId, text);
        }else{
            repository.editChatMessage(chat.id, messageId, text);
        }
    }

    public void clearUnread(){
        if(chat == null) return;
        clearUnread(chat);
    }

    public void clearUnread(Chat chat){
        // Types other than "chat" and "taskComment" clear nothing.
        if(chat.type.equals("chat")) repository.clearChatUnread(chat.id);
        else if(chat.type.equals("taskComment")) repository.clearTaskUnread(chat);
    }

    public static class FilterLiveData extends MediatorLiveData<List<Chat>> {
        public FilterLiveData(LiveData<List<Chat>> chatList, LiveData<String> filter){
            // Each source re-filters using the other's latest value, so a list update and a filter
            // change both give a consistent result.
            addSource(chatList, (List<Chat> chats) -> setValue(filterList(chats, filter.getValue())));
            addSource(filter, (String str) -> setValue(filterList(chatList.getValue(), str)));
        }

        private FilterLiveData(){}

        private List<Chat> filterList(List<Chat> chats, String filter){
            // A null list yields an empty result; a null filter becomes "", which every name
            // contains, so all chats pass.
            if(chats == null) chats = new ArrayList<>();
            if(filter == null) filter = "";
            filter = filter.toLowerCase();

            ArrayList<Chat> filteredList = new ArrayList<>();
            for(Chat item : chats){
                // Case-insensitive substring match on the chat name only.
                if(item.name.toLowerCase().contains(filter))
                    filteredList.add(item);
            }
            return filteredList;
        }
    }

    public static class OrLiveData extends MediatorLiveData<Boolean> {
        private final ArrayList<LiveData<Boolean>> sources = new ArrayList<>();

        public OrLiveData(){
        }

        public void addSource(LiveData<Boolean> source){
            sources.add(source);
            // Any change re-reads every source, so one flag turning false does not clear the
            // result while another is still true.
            addSource(source, (Boolean b) -> {
                boolean res = b;
                for(LiveData<Boolean> s : sources)
                    res = res || s.getValue();
                setValue(res);
            });
        }
    }

    public static class CustomObserver implements Observer<List<Chat>>{
        boolean triggered = false;
        int chatId;
        ChatCallback callback;

        public CustomObserver(int chatId, ChatCallback callback) {
            this.chatId = chatId;
            this.callback = callback;
        }

        @Override
        public void onChanged(List<Chat> chats) {
            // Once the callback has run, later list updates are ignored.
            if(chats == null || triggered) return;
            for(Chat c : chats){
                if(c.id == chatId){
                    callback.run(c);
                    triggered = true;
                    return;
                }
            }
        }
    }

    public interface ChatCallback{
        public void run(Chat chat);
    }
}
