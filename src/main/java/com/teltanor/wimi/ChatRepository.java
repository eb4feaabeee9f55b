/*
 * Connects the local Room database to the remote API for chats and for the comment threads of
 * tasks and calendar events. Read methods return DAO LiveData, scoped to the account id that
 * CredentialStore reports at call time. Fetch, send and edit methods enqueue a WRequest whose
 * success callback turns the response into Chat or Message entities and hands them to insertChat
 * or insertMessage. All writes, reaction edits and unread resets run on one single-thread
 * executor, so they run one at a time in the order submitted. The public MutableLiveData flags are
 * attached to matching requests as requestPending.
 */
package com.teltanor.wimi;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.chat.IntegrationAttachment;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.comments.WApiCommentedItem;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.utils.DataUtils;
import com.teltanor.wimi.database.ChatRoomDatabase;
import com.teltanor.wimi.database.DAOs.ChatDao;
import com.teltanor.wimi.database.DAOs.MessageDao;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetComments;
import com.teltanor.wimi.models.api.chat.ChatClearUnseen;
import com.teltanor.wimi.models.api.chat.ChatDeleteMessage;
import com.teltanor.wimi.models.api.chat.ChatEditMessage;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatGetList;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatMessageAddReaction;
import com.teltanor.wimi.models.api.chat.ChatMessageDeleteReaction;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.models.api.comment.GetUserCommentedItems;
import com.teltanor.wimi.models.api.task.TaskAddComment;
import com.teltanor.wimi.models.api.task.TaskConversationClearUnseen;
import com.teltanor.wimi.models.api.task.TaskDeleteComment;
import com.teltanor.wimi.models.api.task.TaskEditComment;
import com.teltanor.wimi.models.api.task.TaskGet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChatRepository {

    /**
     * fetchingChatList and fetchingCommentedItemList are separate flags, even though
     * refreshChatList starts both requests together.
     */
    public final MutableLiveData<Boolean> fetchingChatList = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fetchingCommentedItemList = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> fetchingChatMessageList = new MutableLiveData<>(false);
    /**
     * Only fetchTaskMessageList uses this flag; fetchEventMessageList sets no pending flag at all.
     */
    public final MutableLiveData<Boolean> fetchingTaskMessageList = new MutableLiveData<>(false);
    /**
     * Set only by sendChatMessage; editChatMessage enqueues its request without a pending flag.
     */
    public final MutableLiveData<Boolean> sendingChatMessage = new MutableLiveData<>(false);
    /**
     * Shared by sendTaskMessage and editTaskMessage, so it cannot tell a new comment apart from an
     * edit.
     */
    public final MutableLiveData<Boolean> sendingTaskMessage = new MutableLiveData<>(false);
    private final ChatDao chatDao;
    private final MessageDao messageDao;
    /**
     * One thread runs every database write submitted here. This is why the read-modify-write in
     * addMessageReaction and removeMessageReaction does not interleave with the inserts and
     * updates of this class.
     */
    private final ScheduledExecutorService executor;

    /**
     * Takes the shared database instance from ChatRoomDatabase.getInstance, so every repository
     * built from the same Application reads and writes the same DAOs.
     */
    public ChatRepository(Application application) {
        ChatRoomDatabase db = ChatRoomDatabase.getInstance(application);
        chatDao = db.chatDao();
        messageDao = db.messageDao();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Each call also starts a network refresh. The returned LiveData is bound to the account id
     * read here and emits again once the fetched rows are inserted. If the account changes later,
     * callers must ask again.
     */
    public LiveData<List<Chat>> getChatList() {
        refreshChatList();
        int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
        return chatDao.getAll(accountId);
    }

    public LiveData<List<Message>> getAllMessages(Integer chatId) {
        int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
        return messageDao.getAll(chatId, accountId);
    }

    /**
     * quantity is passed unchanged to messageDao.get. The DAO query decides which messages count
     * toward it and in what order.
     */
    public LiveData<List<Message>> getMessages(Integer chatId, int quantity) {
        int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
        return messageDao.get(chatId, accountId, quantity);
    }

    public LiveData<Chat> getChat(Integer chatId, String type) {
        int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
        return chatDao.get(chatId, accountId, type);
    }

    /**
     * Looks up a single message by account, chat and message id, and stays live so later updates
     * to that row reach observers.
     */
    public LiveData<Message> getMessage(Integer chatId, Integer messageId) {
        int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
        return messageDao.getMessageLive(accountId, chatId, messageId);
    }

    /**
     * Delegates to refreshChatList. Message lists of open chats are not refetched here.
     */
    public void refreshAll() {
        refreshChatList();
    }

    public void refreshChatList() {
        fetchChatList();
        fetchCommentedItemList();
    }

    /**
     * Returns at once. The row is written later on the executor thread, so a read made straight
     * after this call may not see it yet.
     */
    public void insertChat(Chat chat) {
        executor.execute(() -> chatDao.insert(chat));
    }

    public void insertMessage(Message message) {
        executor.execute(() -> messageDao.insert(message));
    }

    public LiveData<Integer> getAllUnreadCount(int accountId) {
        return chatDao.getAllUnreadCount(accountId);
    }

    /**
     * Like the inserts, this is queued on the executor. The DAO decides which row the message
     * object matches.
     */
    public void updateMessage(Message message) {
        executor.execute(() -> messageDao.update(message));
    }

    /**
     * Changes only the local copy of a reaction; the server is told separately through
     * addReaction. The stored message is re-read on the executor thread, and the method does
     * nothing if there is no row. Example: reactions [("x",[5])] with user 7 and code "x" becomes
     * [("x",[5,7])], while code "y" appends ("y",[7]). Objects.equals lets a null code match a
     * reaction whose code is null.
     */
    public void addMessageReaction(int accountId, int chatId, int messageId, int userId, String code) {
        executor.execute(() -> {
            List<Message> messages = messageDao.getMessage(accountId, chatId, messageId);
            if (messages.size() == 0) return;

            boolean added = false;
            Message message = messages.get(0);
            // The loop does not stop at the first match, so every reaction with this code gets the
            // user, and added makes sure no duplicate reaction is created.
            for (Message.Reaction r : message.reactions) {
                if (Objects.equals(code, r.code)) {
                    added = true;
                    if (!r.user_id_list.contains(userId)) {
                        r.user_id_list.add(userId);
                    }
                }
            }

            if (!added) {
                message.reactions.add(new Message.Reaction(code, userId));
            }
            messageDao.update(message);
        });
    }

    /**
     * Local counterpart of deleteReaction. Unlike addMessageReaction, a null code throws a
     * NullPointerException inside the task, because code.equals is called on it.
     */
    public void removeMessageReaction(int accountId, int chatId, int messageId, int userId, String code) {
        executor.execute(() -> {
            List<Message> messages = messageDao.getMessage(accountId, chatId, messageId);
            if (messages.size() == 0) return;

            Message message = messages.get(0);
            // The loop walks a clone because message.reactions is changed inside it; removing from
            // the list being iterated would throw ConcurrentModificationException. The cast also
            // requires reactions to be an ArrayList.
            for (Message.Reaction r : (ArrayList<Message.Reaction>) message.reactions.clone()) {
                if (code.equals(r.code)) {
                    for (int i = 0; i < r.user_id_list.size(); i++) {
                        // The Integer from the list is unboxed for the == check. Only the first
                        // occurrence of the user is removed.
                        if (r.user_id_list.get(i) == userId) {
                            r.user_id_list.remove(i);
                            break;
                        }
                    }
                    // A reaction with no users left is dropped. Example: ("x",[7]) with user 7
                    // removed becomes empty, so "x" disappears from the message.
                    if (r.user_id_list.size() == 0) {
                        message.reactions.remove(r);
                    }
                }
            }
            messageDao.update(message);
        });
    }

    /* FETCH */

    public void fetchChatList() {
        ChatGetList req = new ChatGetList();
        WRequest<ChatGetList.ReqData> request = ChatGetList.getRequest();
        req.requestPending = fetchingChatList;
        req.enqueue(request, new WApiCallback<ChatGetList.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatGetList.ResData response) {
                // A null chat list ends the callback with nothing stored, and existing rows stay
                // as they are.
                if (response.chatList == null) return;
                ArrayList<WApiChat> entities = DataUtils.cleanupChatListAndAddNames(response.chatList);
                // The account id comes from the response header rather than CredentialStore, so
                // rows are tagged with the account the server answered for.
                int accountId = header.identification.account_id;

                TreeMap<Integer, String> map = AppData.getInstance().getCustomImageMap().getValue();

                for (WApiChat entity : entities) {
                    Chat chat = new Chat(entity, accountId);
                    SessionData.getInstance().addChatInMap(chat);
                    insertChat(chat);
                    // An image is fetched only when the chat has a custom image id, the image map
                    // has been loaded (is non-null), and that id is not in it yet. While the map
                    // value is null, no images are requested.
                    if (entity.custom_image_id != null && map != null && !map.containsKey(entity.custom_image_id)) {
                        MainRepository.fetchImage(entity.custom_image_id);
                    }

                }
            }
        });
    }

    public void fetchCommentedItemList() {
        GetUserCommentedItems req = new GetUserCommentedItems();
        WRequest<GetUserCommentedItems.ReqData> request = GetUserCommentedItems.getRequest();
        req.requestPending = fetchingCommentedItemList;
        req.enqueue(request, new WApiCallback<GetUserCommentedItems.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, GetUserCommentedItems.ResData response) {
                // Unlike fetchChatList, items is used without a null check.
                for (WApiCommentedItem wac : response.items) {
                    // Only commented items of type 4 are kept. They are stored as chats of type
                    // "taskComment", which is the type clearTaskUnread later resets. All other
                    // item types are skipped.
                    if (wac.getItem_type_id() == 4) {
                        int accountId = header.identification.account_id;
                        Chat chat = new Chat(wac, accountId, "taskComment");
                        SessionData.getInstance().addChatInMap(chat);
                        insertChat(chat);
                    }
                }
            }
        });
    }

    public void fetchChatMessageList(int chatId, int messageId) {
        ChatLoadMessages req = new ChatLoadMessages();
        WRequest<ChatLoadMessages.ReqData> request = ChatLoadMessages.getRequest();
        request.header.identification.chat_id = chatId;
        // A messageId of 0 means no anchor message. The request then keeps whatever message_id
        // ChatLoadMessages.getRequest set.
        if (messageId != 0)
            request.header.identification.message_id = messageId;
        req.requestPending = fetchingChatMessageList;
        req.enqueue(request, new WApiCallback<ChatLoadMessages.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatLoadMessages.ResData response) {
                int accountId = header.identification.account_id;
                for (WApiMessage m : response.messages) {
                    Message message = new Message(m, accountId, chatId);
                    insertMessage(message);
                }
            }
        });
    }

    /**
     * chatId is sent as the task id, and each comment is stored with it as its chat id. Task
     * threads therefore share the message table, keyed by task id.
     */
    public void fetchTaskMessageList(int chatId, int projectId) {
        TaskGet req = new TaskGet();
        WRequest<TaskGet.ReqData> request = TaskGet.getRequest();
        request.header.identification.setProject_id(projectId).setTask_id(chatId);
        req.requestPending = fetchingTaskMessageList;
        req.enqueue(request, new WApiCallback<TaskGet.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskGet.ResData response) {
                int accountId = header.identification.account_id;
                for (WApiComment m : response.task.getComments()) {
                    Message message = new Message(m, accountId, chatId);
                    insertMessage(message);
                }
            }
        });
    }

    public void fetchEventMessageList(int chatId, int projectId) {
        CalendarEventGetComments req = new CalendarEventGetComments();
        WRequest<CalendarEventGetComments.ReqData> request = CalendarEventGetComments.getRequest();
        // chatId is the calendar event id here. Event comments are stored under that id in the
        // same way as task comments.
        request.header.identification.setProject_id(projectId).setCalendar_event_id(chatId);
        req.enqueue(request, new WApiCallback<CalendarEventGetComments.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventGetComments.ResData response) {
                int accountId = header.identification.account_id;
                for (WApiComment m : response.comments) {
                    Message message = new Message(m, accountId, chatId);
                    insertMessage(message);
                }
            }
        });
    }


    public void sendChatMessage(int chatId, String text, Message bubble) {
        ChatPostMessage req = new ChatPostMessage();
        WRequest<ChatPostMessage.ReqData> request = ChatPostMessage.getRequest();
        request.header.identification.chat_id = chatId;
        request.body.data.message = text;
        // A non-null bubble is sent as a reply attachment built from that message. A null bubble
        // posts a plain message.
        if (bubble != null) {
            IntegrationAttachment ia = IntegrationAttachment.newReply(bubble);
            request.body.data.integration_attachment = ia;
        }
        req.requestPending = sendingChatMessage;
        req.enqueue(request, new WApiCallback<ChatPostMessage.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatPostMessage.ResData response) {
                int accountId = header.identification.account_id;
                // The message appears locally only after the server accepts it, built from the
                // server's returned copy rather than from the text sent.
                Message newMessage = new Message(response.message, accountId, chatId);
                insertMessage(newMessage);
            }
        });
    }

    /**
     * The server's edited copy goes through insertMessage, the same path as a new message, so
     * replacing the old row depends on how the DAO handles insert.
     */
    public void editChatMessage(int chatId, Integer messageId, String text) {
        ChatEditMessage req = new ChatEditMessage();
        WRequest<ChatEditMessage.ReqData> request = ChatEditMessage.getRequest();
        request.header.identification.setChat_id(chatId).setMessage_id(messageId);
        request.body.data.message = text;
        req.enqueue(request, new WApiCallback<ChatEditMessage.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatEditMessage.ResData response) {
                int accountId = header.identification.account_id;
                Message newMessage = new Message(response.message, accountId, chatId);
                insertMessage(newMessage);
            }
        });
    }

    public void sendTaskMessage(int chatId, int projectId, String text) {
        TaskAddComment req = new TaskAddComment();
        WRequest<TaskAddComment.ReqData> request = TaskAddComment.getRequest();
        request.header.identification.setTask_id(chatId).setProject_id(projectId);
        request.body.data.comment = text;
        req.requestPending = sendingTaskMessage;
        req.enqueue(request, new WApiCallback<TaskAddComment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskAddComment.ResData response) {
                WApiComment m = response.comment;
                int accountId = header.identification.account_id;
                Message newMessage = new Message(m, accountId, chatId);
                insertMessage(newMessage);
            }
        });
    }

    /**
     * Like editChatMessage, the returned comment is stored through insertMessage under chatId,
     * here the task id.
     */
    public void editTaskMessage(int chatId, int projectId, Integer commentId, String text) {
        TaskEditComment req = new TaskEditComment();
        WRequest<TaskEditComment.ReqData> request = TaskEditComment.getRequest();
        request.header.identification.setTask_id(chatId).setProject_id(projectId).setComment_id(commentId);
        request.body.data.comment = text;
        req.requestPending = sendingTaskMessage;
        req.enqueue(request, new WApiCallback<TaskEditComment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskEditComment.ResData response) {
                WApiComment m = response.comment;
                int accountId = header.identification.account_id;
                Message newMessage = new Message(m, accountId, chatId);
                insertMessage(newMessage);
            }
        });
    }

    /**
     * The type string chooses between rows that share an id, such as "chat" and "taskComment".
     */
    public LiveData<Integer> getUnreadCount(int id, int accountId, String type) {
        return chatDao.getUnreadCount(id, accountId, type);
    }

    /**
     * On success the message the server returns is stored again in place of a local delete. The
     * account id is taken from CredentialStore at callback time, not from the response header as
     * in the fetch methods.
     */
    public void deleteMessage(int messageId, int chatId) {
        ChatDeleteMessage req = new ChatDeleteMessage();
        WRequest<ChatDeleteMessage.ReqData> request = ChatDeleteMessage.getRequest();
        request.header.identification.setMessage_id(messageId).setChat_id(chatId);
        req.enqueue(request, new WApiCallback<ChatDeleteMessage.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatDeleteMessage.ResData response) {
                int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
                Message message = new Message(response.message, accountId, chatId);
                insertMessage(message);
            }
        });
    }

    /**
     * The stored row uses response.task.task_id as its chat id instead of the taskId argument, and
     * the account comes from CredentialStore at callback time.
     */
    public void deleteComment(int commentId, int taskId, int projectId) {
        TaskDeleteComment req = new TaskDeleteComment();
        WRequest<TaskDeleteComment.ReqData> request = TaskDeleteComment.getRequest();
        request.header.identification.setComment_id(commentId).setTask_id(taskId).setProject_id(projectId);
        req.enqueue(request, new WApiCallback<TaskDeleteComment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskDeleteComment.ResData response) {
                int accountId = CredentialStore.getInstance().getCurrentCredentials().getWimiID();
                Message message = new Message(response.comment, accountId, response.task.task_id);
                insertMessage(message);
            }
        });
    }

    /**
     * Only tells the server about the reaction. The success callback ignores the response, and
     * local rows are changed only through addMessageReaction.
     */
    public void addReaction(Message message, String reactionCode) {
        ChatMessageAddReaction req = new ChatMessageAddReaction();
        WRequest<ChatMessageAddReaction.ReqData> request = ChatMessageAddReaction.getRequest();
        request.header.identification.setMessage_id(message.id).setChat_id(message.chatId);
        request.body.data.reaction = reactionCode;
        req.enqueue(request, new WApiCallback<ChatMessageAddReaction.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatMessageAddReaction.ResData response) {
                // do nothing
            }
        });
    }

    /**
     * On success, the Message object the caller passed in is changed, not a copy read again from
     * the database. It is then written back through updateMessage.
     */
    public void deleteReaction(Message message, String reactionCode) {
        ChatMessageDeleteReaction req = new ChatMessageDeleteReaction();
        WRequest<ChatMessageDeleteReaction.ReqData> request = ChatMessageDeleteReaction.getRequest();
        request.header.identification.setMessage_id(message.id).setChat_id(message.chatId);
        request.body.data.reaction = reactionCode;
        req.enqueue(request, new WApiCallback<ChatMessageDeleteReaction.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatMessageDeleteReaction.ResData response) {
                int i = -1;
                // Finds the first reaction whose code equals the code the server confirmed. If
                // there is none, i stays -1 and the message is still written back unchanged.
                for (int j = 0; j < message.reactions.size(); j++) {
                    if (message.reactions.get(j).code.equals(response.reaction)) {
                        i = j;
                        break;
                    }
                }
                Message.Reaction reaction = i >= 0 ? message.reactions.get(i) : null;
                if (reaction != null) {
                    // The user named by the response is removed from that reaction. The reaction
                    // is then removed by index if no users are left.
                    reaction.user_id_list.remove(response.user_id);
                    if (reaction.user_id_list.size() == 0) {
                        message.reactions.remove(i);
                    }
                }
                updateMessage(message);
            }
        });
    }

    /**
     * Nothing is written to the database. The Chat built from the filtered response goes straight
     * to the callback, on whatever thread the request delivers success.
     */
    public void fetchChat(int chatId, ChatCallback callback) {
        ChatGetChat req = new ChatGetChat();
        WRequest<ChatGetChat.ReqData> request = ChatGetChat.getRequest();
        request.header.identification.setChat_id(chatId);
        req.enqueue(request, new WApiCallback<ChatGetChat.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatGetChat.ResData response) {
                WApiChat wapichat = response.getFilteredChat();
                int accountId = header.identification.account_id;
                Chat chat = new Chat(wapichat, accountId);
                callback.run(chat);
            }
        });
    }

    public void clearChatUnread(int chatId) {
        ChatClearUnseen req = new ChatClearUnseen();
        WRequest<ChatClearUnseen.ReqData> request = ChatClearUnseen.getRequest();
        request.header.identification.setChat_id(chatId);
        req.enqueue(request, new WApiCallback<ChatClearUnseen.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatClearUnseen.ResData response) {
                // The local unread count is reset 10 seconds after the server confirms, not right
                // away. The account id is taken from the response header inside the delayed task.
                executor.schedule(() -> {
                    int accountId = header.identification.account_id;
                    chatDao.clearUnreadCount(chatId, accountId, "chat");
                }, 10, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * chat.id is sent as the task id and chat.projectId as the project. Locally, only the row of
     * type "taskComment" is reset.
     */
    public void clearTaskUnread(final Chat chat) {
        TaskConversationClearUnseen req = new TaskConversationClearUnseen();
        WRequest<TaskConversationClearUnseen.ReqData> request = TaskConversationClearUnseen.getRequest();
        request.header.identification.setTask_id(chat.id).setProject_id(chat.projectId);
        req.enqueue(request, new WApiCallback<TaskConversationClearUnseen.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, TaskConversationClearUnseen.ResData response) {
                // Uses the same 10-second delay on the shared executor as clearChatUnread. Because
                // the executor has one thread, a slow write can push the reset back further.
                executor.schedule(() -> {
                    int accountId = header.identification.account_id;
                    chatDao.clearUnreadCount(chat.id, accountId, "taskComment");
                }, 10, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * Receives a Chat built from a ChatGetChat response. That Chat has not been stored, so a
     * caller that wants it saved can pass it to insertChat.
     */
    public interface ChatCallback {
        void run(Chat chat);
    }

}
