package com.teltanor.wimi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.teltanor.wimi.AppTestCase;
import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.requests.RLogin;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.viewmodels.ChatViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The request callbacks, the Room chat store and the per-account file lists the screens rest on. */
public class DataLayerTest extends AppTestCase {

    /**
     * Every account targets the wimi "localhost" as Jane; only the custom domain (":port") and the
     * password vary between attempts.
     */
    private static Credentials account(String domain, String password) {
        Credentials cred = new Credentials();
        cred.wimi = "localhost";
        cred.customDomain = domain;
        cred.login = "jane@example.com";
        cred.password = password;
        return cred;
    }

    /** Success, a server error (body.error) and a transport failure each reach their own callback. */
    @Test
    public void requestOutcomesReachTheirCallbacks() {
        for (String[] attempt : new String[][]{{":" + server.port(), "jane-pass", "ok"},
                {":" + server.port(), "wrong", "101"}, {":1", "jane-pass", "0"}}) {
            // A fresh reference per attempt: waitFor treats null as "not yet", so each attempt
            // waits for its own callback.
            AtomicReference<String> outcome = new AtomicReference<>();
            RLogin.doLogin(account(attempt[0], attempt[1]), new RLogin.LoginListener() {
                @Override
                public void onLoginResponse(UserLogin.ResData resData) {
                    // "no user" separates a success body that lacks a user from a real log-in, so
                    // such a body fails the "ok" comparison.
                    outcome.set(resData.user != null ? "ok" : "no user");
                }

                @Override
                public void onFailure(int detailId) {
                    outcome.set(String.valueOf(detailId));
                }
            });
            // waitFor idles the main looper each round, so a callback delivered there still gets
            // to run.
            assertEquals(attempt[2], waitFor(outcome::get));
        }
    }

    /** Chats go into Room, messages are read back, unread counts are summed per account and cleared. */
    @Test
    public void chatStoreKeepsChatsMessagesAndUnreadCounts() {
        // Logging in first gives the app a loaded session, as the screens that use the repository
        // have.
        logIn("jane@example.com", "jane-pass");
        ChatRepository repository = new ChatRepository(RuntimeEnvironment.getApplication());
        // Two chats on account 99 with 2 and 3 unread, one on 98 with 4: the sum for 99 must be 5,
        // with 98's 4 left out.
        repository.insertChat(chat(1, 99, 2));
        repository.insertChat(chat(2, 99, 3));
        repository.insertChat(chat(3, 98, 4));
        LiveData<Integer> sum = repository.getAllUnreadCount(99);
        // Room's LiveData only runs its query while it has an active observer; without this empty
        // one getValue stays null and waitFor times out.
        sum.observeForever(count -> { });
        waitFor(() -> Integer.valueOf(5).equals(sum.getValue()));

        Message message = new Message();
        message.id = 9001;
        message.chatId = 100;
        message.accountId = 42;
        message.content = "stored";
        message.date = "2021-06-02 08:00:00";
        repository.insertMessage(message);
        LiveData<List<Message>> messages = repository.getAllMessages(100);
        messages.observeForever(list -> { });
        // The message is matched by content rather than by list size, as chat 100's list may hold
        // more than this one row.
        waitFor(() -> messages.getValue() != null && messages.getValue().stream().anyMatch(m -> "stored".equals(m.content)));

        // the seeded chat 100 has one unread message for Jane, cleared once the server confirms;
        // a task conversation with the same id keeps its own row and count
        ChatViewModel chats = new ChatViewModel(RuntimeEnvironment.getApplication());
        // Same id as the plain chat 100 but type "taskComment" and 5 unread; this row must not be
        // merged with or overwrite the plain one.
        Chat task = chat(100, 42, 5);
        task.type = "taskComment";
        repository.insertChat(task);
        // The 0 in this key is not what is read back: the plain chat's count comes from the stored
        // row, expected to be 1.
        LiveData<Integer> unread = chats.getUnreadCount(chat(100, 42, 0));
        LiveData<Integer> taskUnread = chats.getUnreadCount(task);
        chats.setChat(task);
        LiveData<Chat> open = chats.getChat();
        unread.observeForever(count -> { });
        taskUnread.observeForever(count -> { });
        open.observeForever(chat -> { });
        // All three are awaited in one condition, since each query completes on its own schedule.
        waitFor(() -> Integer.valueOf(1).equals(unread.getValue()) && Integer.valueOf(5).equals(taskUnread.getValue())
                && open.getValue() != null && "taskComment".equals(open.getValue().type));
        // The clear is by chat id only, yet the task conversation with that id must keep its 5,
        // checked once the plain count has reached 0.
        repository.clearChatUnread(100);
        waitFor(() -> Integer.valueOf(0).equals(unread.getValue()));
        assertEquals(Integer.valueOf(5), taskUnread.getValue());
    }

    /**
     * The type is left at its default, which is what separates these chats from the "taskComment"
     * one.
     */
    private static Chat chat(int id, int accountId, int unreadCount) {
        Chat chat = new Chat();
        chat.id = id;
        chat.accountId = accountId;
        chat.name = "chat " + id;
        chat.unreadCount = unreadCount;
        return chat;
    }

    /** Offline and recent documents are kept per account, recent newest first without repeats. */
    @Test
    public void offlineAndRecentFilesAreKeptPerAccount() {
        // Account 1 stores a as offline and recents a, b, a; kept newest first without repeats
        // that is [a, b], size 2, with a.pdf first. Account 2 only has b.
        Context context = RuntimeEnvironment.getApplication();
        Document a = document(1, "a.pdf"), b = document(2, "b.png");
        FileUtils.storeOfflineFile(1, a, context);
        FileUtils.storeRecentFile(1, a, context);
        FileUtils.storeRecentFile(1, b, context);
        FileUtils.storeRecentFile(1, a, context);
        FileUtils.storeRecentFile(2, b, context);

        assertTrue(FileUtils.isOfflineFile(1, a, context));
        // The offline flag is per account: a stored for account 1 is not offline for account 2.
        assertTrue(!FileUtils.isOfflineFile(2, a, context));
        // The result is a map keyed by account id, so the list is read under key 1.
        Map<Integer, ArrayList<Document>> recent = FileUtils.getRecentFileFromSharedPreference(context, 1);
        assertEquals("a.pdf", recent.get(1).get(0).getName());
        assertEquals(2, recent.get(1).size());
        assertEquals(1, FileUtils.getRecentFileFromSharedPreference(context, 2).get(2).size());
        FileUtils.removeFromOfflineFile(1, a, context);
        assertTrue(!FileUtils.isOfflineFile(1, a, context));
    }

    /**
     * The id goes through setFile_id while the name is a field; the recent and offline lists are
     * expected to tell documents apart by these.
     */
    private static Document document(int id, String name) {
        Document document = new Document();
        document.setFile_id(id);
        document.name = name;
        return document;
    }
}
