/*
 * Keeps one Socket.IO connection to the server for the signed-in user and turns its incoming
 * "generic" frames into local updates. The static lifecycle methods create, replace or drop a
 * single shared instance, and building an instance opens the connection at once. Each frame is
 * moved to the main thread and parsed once as BaseWSResponse to read its event name. It is then
 * parsed again into the model for that event and routed to ChatRepository, NotificationHandler,
 * the stored badge count or sticky EventBus posts. Connect, disconnect and error callbacks only
 * log.
 */
package com.teltanor.wimi;

import androidx.core.content.ContextCompat;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseWSResponse;
import com.teltanor.wimi.core.data.wapi.models.account.DoubleAuthSessionInitialisedWSResponse;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityWSNewEvent;
import com.teltanor.wimi.core.data.wapi.models.chat.ChatReactionResponse;
import com.teltanor.wimi.core.data.wapi.models.chat.ChatWSClearUnseenResponse;
import com.teltanor.wimi.core.data.wapi.models.chat.ChatWSMessageReaction;
import com.teltanor.wimi.core.data.wapi.models.chat.ChatWSPostMessageResponse;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.main.MainWSSetUserStatusResponse;
import com.teltanor.wimi.core.data.wapi.models.main.MainWSUserSetUserSessionResponse;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskCommentWS;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.storage.OfflinePersistentData;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.models.communication.CommunicationAirInviteWSModel;
import com.teltanor.wimi.util.AppLog;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class WimiSocketHandler {
    private final MainApplication app;
    /**
     * Null until initSocket builds a socket, and set back to null by closeSocket, so every user of
     * it must check for null.
     */
    public Socket mSocket;
    /**
     * The single shared instance, replaced only through the static methods below.
     */
    private static WimiSocketHandler INSTANCE;

    /**
     * Lazily builds the instance, which also opens a connection as a side effect. With no stored
     * credentials it still returns an instance, but its mSocket stays null.
     */
    public static WimiSocketHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WimiSocketHandler();
        }
        return INSTANCE;
    }

    /**
     * Same lazy creation as getInstance without returning the instance; does nothing when one
     * already exists.
     */
    public static void create() {
        if (INSTANCE == null) {
            INSTANCE = new WimiSocketHandler();
        }
    }

    /**
     * Closes the old socket before replacing the instance, so the old connection cannot keep
     * delivering events next to the new one. The new instance reads whatever credentials are
     * current at that moment.
     */
    public static void reset() {
        if (INSTANCE != null) {
            INSTANCE.closeSocket();
        }
        INSTANCE = new WimiSocketHandler();
    }

    /**
     * After this, the next getInstance or create call builds a fresh instance and connection.
     */
    public static void destroy() {
        if (INSTANCE != null) {
            INSTANCE.closeSocket();
        }
        INSTANCE = null;
    }

    /**
     * Disconnects, then closes, then clears the field so connectSocket and later close calls skip
     * the dead socket.
     */
    private void closeSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.close();
            mSocket = null;
        }
    }

    private WimiSocketHandler() {
        this.app = MainApplication.getApplication();
        initSocket();
    }

    public void initSocket() {
        try {
            AppLog.d(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<<Creating WebSocket>>>>>>>>>>>>>>");
            IO.Options options = new IO.Options();
            // Asks the Socket.IO client for a new connection instead of reusing a cached one for
            // the same URL, so a rebuilt socket really carries the new query values.
            options.forceNew = true;
            Credentials currentCredentials = CredentialStore.getInstance().getCurrentCredentials();
            // Without credentials this returns before the close below, so any existing socket is
            // left untouched.
            if (currentCredentials == null)
                return;
            if (mSocket != null)
                closeSocket();

            options.path = XLinks.getInstance().socketUrlPath;
            // The token is URL-encoded because it travels in the query string of the connection
            // URL.
            if (currentCredentials.getApiToken() != null)
                options.query = "authtoken=" + URLEncoder.encode(currentCredentials.getApiToken(), "UTF-8");
            // Adds the flag only while a second factor is required and has not yet succeeded.
            if (SessionData.getInstance().doubleAuthNeeded && !SessionData.getInstance().doubleAuthSuccess)
                options.query += "&doubleAuthNeeded=true";
            String urlSocketIO = XLinks.getInstance().urlSocketIO;
            AppLog.d(AppLog.LOG_NETWORK, urlSocketIO);
            // IO.socket throws URISyntaxException for a malformed URL; that exception is rethrown
            // unchecked below after logging.
            mSocket = IO.socket(urlSocketIO, options);
            connectSocket();
        } catch (URISyntaxException e) {
            AppLog.e(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<<Creating WebSocket CRASHED>>>>>>>>>>>>>>");
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, no new socket would be built.
            e.printStackTrace();
        }
    }

    /**
     * Registers the listeners on the current socket and then starts connecting. Each call adds
     * another set of listeners, so it should run once per socket; initSocket already does this.
     */
    public void connectSocket() {
        if (mSocket == null)
            return;
        // Frames are handled on the main thread, one after another in arrival order. The
        // repository and SessionData are therefore only touched from there.
        Emitter.Listener onMessage = args -> ContextCompat.getMainExecutor(app).execute(() -> {
            AppLog.i(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<<WebSocket(Dashboard): onMessage>>>>>>>>>>>>>>");
            if (args == null || args.length <= 0) {
                return;
            }
            AppLog.d(AppLog.LOG_WEB_SOCKET, args[0].toString());

            try {
                // A first parse only reads the event name; each case below parses the same JSON
                // string again into its own model.
                BaseWSResponse ws = Serialization.gson.fromJson(args[0].toString(), BaseWSResponse.class);
                // A new repository is built for every frame, whatever the event.
                ChatRepository chatRepository = new ChatRepository(app);

                // A missing event name makes this string switch throw a NullPointerException. That
                // exception is caught below, so the frame is simply dropped.
                switch (ws.getEvent()) {
                    // Turns a new task comment into a Message from the comment, the header's
                    // account id and the task id. It then refreshes the list of commented items.
                    // The task's thread is refetched only when the open chat id equals the
                    // message's chatId.
                    case "task.task.addComment": {
                        AppLog.i(AppLog.LOG_WEB_SOCKET, "event:" + ws.getEvent());
                        TaskCommentWS task = Serialization.gson.fromJson(args[0].toString(), TaskCommentWS.class);
                        WApiComment commentResp = task.data.body.data.comment;

                        int account_id = task.data.header.identification.account_id;
                        int task_id = task.data.body.data.task.task_id;
                        int project_id = task.data.header.identification.project_id;

                        Message message = new Message(commentResp, account_id, task_id);
                        String taskLabel = task.data.body.data.task.label;
                        chatRepository.fetchCommentedItemList();
                        Integer chatId = SessionData.getInstance().getCurrentChatId();
                        // equals compares the Integer values; the open chat id may be null when no
                        // chat is shown.
                        if (chatId != null && chatId.equals(message.chatId)) {
                            chatRepository.fetchTaskMessageList(task_id, project_id);
                        }
                        if (SessionData.getInstance().currentUser.user_id != message.userId) {
                            if (chatId != null && chatId != message.chatId) {
                            }
                        }
                        break;
                    }
                    // For edits and deletions the message is written locally first, then the
                    // chat's message list is fetched again with 0 as second argument.
                    case "chat.chat.editMessage":
                    case "chat.chat.deleteMessage":
                        AppLog.i(AppLog.LOG_WEB_SOCKET, "event:" + ws.getEvent());

                        ChatWSPostMessageResponse chatWSModel = Serialization.gson.fromJson(args[0].toString(), ChatWSPostMessageResponse.class);

                        WApiMessage messageResp = chatWSModel.data.body.data.message;
                        Integer chatId = chatWSModel.data.body.data.chatID;
                        int accountId = chatWSModel.data.header.identification.account_id;

                        Message message1 = new Message(messageResp, accountId, chatId);
                        chatRepository.insertMessage(message1);
                        chatRepository.fetchChatMessageList(message1.chatId, 0);

                        break;
                    // New messages and attachments refresh both the chat list and the message list
                    // of the affected chat.
                    case "chat.chat.postMessage":
                    case "chat.chat.addAttachment": {
                        AppLog.i(AppLog.LOG_WEB_SOCKET, "event:" + ws.getEvent());

                        ChatWSPostMessageResponse chatWSModel2 = Serialization.gson.fromJson(args[0].toString(), ChatWSPostMessageResponse.class);

                        WApiMessage messageResp2 = chatWSModel2.data.body.data.message;
                        Integer chatId2 = chatWSModel2.data.body.data.chatID;
                        // Unlike the edit case, the account id here comes from the stored
                        // credentials, not from the frame's header.
                        Message m1 = new Message(messageResp2, CredentialStore.getInstance().getCurrentCredentials().getWimiID(), chatId2);

                        chatRepository.fetchChatList();
                        chatRepository.fetchChatMessageList(chatId2, 0);

                        //show notification if the message is from another user and its chat is not the one currently open
                        Integer chatId1 = SessionData.getInstance().getCurrentChatId();
                        // Messages sent by the signed-in user never raise a notification.
                        if (CredentialStore.getInstance().getCurrentCredentials().userID != m1.userId) {
                            if (chatId1 == null || (chatId1 != m1.chatId)) {
                                NotificationHandler.getInstance().addNotification(m1, null);
                            }
                        }
                        break;
                    }
                    // Posts only the data part, and only for a user that SessionData already
                    // knows. Sticky posting keeps the last event of each type for subscribers that
                    // register later.
                    case "main.user.status":
                        MainWSUserSetUserSessionResponse newUserStatus =
                                Serialization.gson.fromJson(args[0].toString(), MainWSUserSetUserSessionResponse.class);
                        if (newUserStatus.data.body != null && newUserStatus.data.body.data != null
                                && newUserStatus.data.body.data.getUser_id() != null
                                && SessionData.getInstance().getUserByID(newUserStatus.data.body.data.getUser_id()) != null) {
                            EventBus.getDefault().postSticky(newUserStatus.data);
                        }
                        break;
                    // Posts the whole response, then copies the new status onto the cached User,
                    // so later readers of SessionData see it too.
                    case "main.user.setUserStatus":
                        MainWSSetUserStatusResponse newWSUserStatus =
                                Serialization.gson.fromJson(args[0].toString(), MainWSSetUserStatusResponse.class);
                        if (newWSUserStatus.data.body != null && newWSUserStatus.data.body.data != null
                                && newWSUserStatus.data.body.data.getUser_id() != null
                                && SessionData.getInstance().getUserByID(newWSUserStatus.data.body.data.getUser_id()) != null) {
                            EventBus.getDefault().postSticky(newWSUserStatus);
                            User user = SessionData.getInstance().getUserByID(newWSUserStatus.data.body.data.getUser_id());
                            if (user != null) {
                                SessionData.getInstance().getUserByID(user.getId()).
                                        setStatus(newWSUserStatus.data.body.data.getStatus());
                            }
                        }

                        break;
                    case "chat.chat.clearUnseen":
                        ChatWSClearUnseenResponse clearUnseenResponse = Serialization.gson.fromJson(args[0].toString(), ChatWSClearUnseenResponse.class);
                        // Ignored when the body or its data is missing.
                        if (clearUnseenResponse.data.body != null && clearUnseenResponse.data.body.data != null) {
                            EventBus.getDefault().postSticky(clearUnseenResponse);
                        }
                        break;
                    // The badge count is stored as a string; an empty string counts as 0. For
                    // example, a stored "4" is saved back as "5" and an event carrying 5 is
                    // posted. A non-numeric value throws in Integer.valueOf, is caught below, and
                    // nothing is saved.
                    case "activity.event.newevent":

                        String updatedBadge = OfflinePersistentData.load(app.getBaseContext(), "notifications", "badge");
                        // Check if the badge string is not empty
                        Integer result = 0;
                        if (!updatedBadge.isEmpty()) {
                            // Convert the string to an integer
                            result = Integer.valueOf(updatedBadge);
                        }

                        // Store the incremented badge count
                        OfflinePersistentData.save(app.getBaseContext(), "notifications", "badge", String.valueOf(result + 1));

                        ActivityWSNewEvent activityWSNewEvent = new ActivityWSNewEvent(result + 1);
                        EventBus.getDefault().postSticky(activityWSNewEvent);
                        break;

                    // Marking history as read stores 0 and posts an event carrying 0, matching the
                    // counter above.
                    case "activity.event.markItemsHistoryAsRead":

                        OfflinePersistentData.save(app.getBaseContext(), "notifications", "badge", String.valueOf(0));
                        ActivityWSNewEvent newActivityWSNewEvent = new ActivityWSNewEvent(0);
                        EventBus.getDefault().postSticky(newActivityWSNewEvent);
                        break;

                    case "communication.air.invite":
                        CommunicationAirInviteWSModel model = Serialization.gson.fromJson(args[0].toString(), CommunicationAirInviteWSModel.class);
                        break;

                    // Both reaction events share the same payload; the event name alone decides
                    // whether the reaction is added or removed, with the account id taken from the
                    // header.
                    case "chat.message.addMessageReaction":
                    case "chat.message.deleteMessageReaction":
                        ChatWSMessageReaction messageReactionWS = Serialization.gson.fromJson(args[0].toString(), ChatWSMessageReaction.class);
                        ChatReactionResponse.BodyResponse.Data messageReactionWSData = messageReactionWS.data.body.data;
                        Integer account_id = messageReactionWS.data.header.identification.account_id;
                        if (ws.getEvent().equals("chat.message.addMessageReaction")) {
                            chatRepository.addMessageReaction(
                                    account_id,
                                    messageReactionWSData.chat_id,
                                    messageReactionWSData.message_id,
                                    messageReactionWSData.user_id,
                                    messageReactionWSData.reaction
                            );
                        } else {
                            chatRepository.removeMessageReaction(
                                    account_id,
                                    messageReactionWSData.chat_id,
                                    messageReactionWSData.message_id,
                                    messageReactionWSData.user_id,
                                    messageReactionWSData.reaction
                            );
                        }
                        break;
                    case "auth.doubleauth.initDoubleAuth":

                        break;
                    // Handed on unchanged as a sticky event for whatever screen handles the
                    // second-factor step.
                    case "auth.doubleauth.sessionInitialized":
                        DoubleAuthSessionInitialisedWSResponse doubleAuthSessionInitialisedWSResponse = Serialization.gson.fromJson(args[0].toString(), DoubleAuthSessionInitialisedWSResponse.class);
                        EventBus.getDefault().postSticky(doubleAuthSessionInitialisedWSResponse);
                        break;
                    // Unknown event names are ignored.
                    default:
                        break;
                }

            } catch (Exception e) {
                AppLog.e(AppLog.LOG_WEB_SOCKET, e.getMessage());
            }

        });


        // Each callback starts a new single-thread executor just to write a log line.
        Emitter.Listener onConnect = args -> Executors.newSingleThreadExecutor().execute(() -> {
            AppLog.d(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<< WebSocket: onConnect >>>>>>>>>>>>>>");
        });

        Emitter.Listener onDisconnect = args -> Executors.newSingleThreadExecutor().execute(() ->
                AppLog.d(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<< WebSocket: onDisconnect >>>>>>>>>>>>>>"));

        // A timeout is logged through the same listener as a connection error.
        Emitter.Listener onConnectError = args -> Executors.newSingleThreadExecutor().execute(() ->
                AppLog.d(AppLog.LOG_WEB_SOCKET, "<<<<<<<<<<<<<<< WebSocket: onConnectError >>>>>>>>>>>>>>"));

        // All server payloads arrive under the "generic" event name; onMessage is the only
        // listener that acts on data.
        mSocket.on("connect", onConnect)
                .on("disconnect", onDisconnect)
                .on("connect_error", onConnectError)
                .on("connect_timeout", onConnectError)
                .on("generic", onMessage);
        // Connecting is asynchronous; this returns before the connect or connect_error callbacks
        // fire.
        mSocket.connect();
    }
}
