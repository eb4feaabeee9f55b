/*
 * Builds and posts one grouped system notification per chat for incoming messages. A lazily
 * created singleton observes the current account's chat list from the Room database to resolve
 * chat names and keeps one WNotification per chat in a TreeMap keyed by chat ID. Each
 * addNotification rewrites the message text, appends it, then reposts every pending notification
 * through one shared builder. Dismissing a notification fires NotificationDismissedReceiver, which
 * drops that chat's entry so the next message starts a fresh list; clearNotification also cancels
 * the posted notification.
 */
package com.teltanor.wimi;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.database.ChatRoomDatabase;
import com.teltanor.wimi.database.DAOs.ChatDao;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.MainActivity;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NotificationHandler {
    private static NotificationHandler INSTANCE;
    private TreeMap<Integer, WNotification> notifications = new TreeMap<>();
    /**
     * Read once at construction from the static set by MainApplication.onCreate.
     */
    private Application application = MainApplication.getApplication();
    /**
     * Filled by the observer; stays null until the database first emits the chat list.
     */
    private List<Chat> currentChatList;
    private LiveData<List<Chat>> chatListData;
    private Observer<List<Chat>> chatListObserver;
    private NotificationCompat.Builder notificationBuilder;
    NotificationChannel notificationChannel;

    private NotificationHandler() {
        ChatDao chatDao = ChatRoomDatabase.getInstance(application).chatDao();
        // With no current credentials the constructor returns early, leaving the observer and the
        // builder null; getInstance still caches this instance until reset is called.
        if(CredentialStore.getInstance().getCurrentCredentials() == null)
            return;
        chatListData = chatDao.getAll(CredentialStore.getInstance().getCurrentCredentials().getWimiID());
        chatListObserver = chatList -> this.currentChatList = chatList;
        // observeForever has no lifecycle owner, so the observer stays attached until reset
        // removes it.
        chatListData.observeForever(chatListObserver);
        String CHANNEL_ID = application.getString(R.string.default_notification_channel_id);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(application,  CHANNEL_ID)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.ic_cloud)
            .setSound(soundUri);
        notifications = new TreeMap<>();
    }

    public static NotificationHandler getInstance() {
        // Created on the first call and reused until reset clears it.
        if (INSTANCE == null) {
            INSTANCE = new NotificationHandler();
        }
        return INSTANCE;
    }

    public static void reset() {
        if (INSTANCE != null && INSTANCE.chatListData != null)
            INSTANCE.chatListData.removeObserver(INSTANCE.chatListObserver);
        INSTANCE = null;
    }

    public void clearNotification(Integer chatId){
        notifications.remove(chatId);
        NotificationManager manager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat ID is also the notification ID used by notify, so this removes that chat's
        // posted notification.
        manager.cancel(chatId);
    }

    public void addNotification(Message message, String sender){
        // Reusing the stored entry makes messages for the same chat accumulate in one
        // notification.
        WNotification notification = notifications.get(message.chatId);
        if(notification == null)
            notification = new WNotification();

        Chat chat = null;
        // Linear search of the observed list, where the last match wins; the SessionData map is
        // only the fallback.
        if (currentChatList != null && currentChatList.size() > 0) {
            for (Chat notificationChat : currentChatList) {
                if (notificationChat.id == message.chatId)
                    chat = notificationChat;
            }
        }

        if(chat == null)
            chat = SessionData.getInstance().getCurrentChatMap().get(message.chatId);

        // The title is set only once, from the first message: the chat name if the chat is known,
        // otherwise the sender.
        if(notification.title == null)
            if(chat != null)
                notification.title = chat.name;
            else
                notification.title = sender;

        User user = SessionData.getInstance().getUserByID(message.userId);
        String content = "";

        // Picks the text in order of priority: message text, then the external, internal and
        // integration attachment; it stays empty if none is present.
        if(message.content != null && !message.content.isEmpty())
            content = message.content;
        else if(message.externalAttachment != null)
            content = message.externalAttachment.name;
        else if(message.internalAttachment != null)
            content = message.internalAttachment.name;
        else if(message.integrationAttachment != null)
            content = message.integrationAttachment.title;

        // Prefixes the author's initials unless the chat is known and has exactly two user IDs.
        if((chat == null || chat.userIds.size() != 2) && user != null)
            content = user.getInitials() + ": " + content;

        // Replace user IDs by names
        int searchFrom = 0;
        // Replaces each @u:ID@ marker with a name; for "hi @u:42@ there" the marker is at 3, the
        // ID spans 6 to 8, and user 42 named Ann gives "hi Ann there", resuming the search at 6.
        while(true) {
            int markerIndex = content.indexOf("@u:", searchFrom);
            if (markerIndex < 0)
                break;
            int startIndex = markerIndex + 3;
            int endIndex = content.indexOf("@", startIndex);
            if (endIndex < 0)
                break;
            Integer userID;
            try {
                userID = Integer.valueOf(content.substring(startIndex, endIndex));
            } catch (NumberFormatException e) {
                // A non-numeric ID is left in place and the search resumes after its marker.
                searchFrom = startIndex;
                continue;
            }
            User mentionedUser = SessionData.getInstance().getUserByID(userID);
            String userName = mentionedUser != null ? mentionedUser.getName() : null;
            // An unknown user ends the loop, leaving this marker and any later ones unchanged.
            if (userName == null)
                break;
            content = content.substring(0, markerIndex) + userName + content.substring(endIndex + 1);
            searchFrom = markerIndex + userName.length();
        }

        notification.addMessage(content);
        notifications.put(message.chatId, notification);
        // Reposts every stored chat, not only the one just updated.
        sendNotifications();
    }

    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("notificationId", notificationId);

        // Using the notification ID as the request code keeps each chat's delete intent distinct,
        // since extras alone do not make PendingIntents differ.
        PendingIntent pendingIntent
                = PendingIntent.getBroadcast(context.getApplicationContext(),
                notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public void sendNotifications() {
        ArrayList<WNotification> sortedNotifications = new ArrayList<>();
        for (Map.Entry<Integer, WNotification> entry : notifications.entrySet()) {
            Integer key = entry.getKey();
            WNotification value = entry.getValue();
            value.chatId = key;
            sortedNotifications.add(value);
        }
        // Sorts by the time of each chat's latest message, oldest first, so the most recent chat
        // is posted last.
        Collections.sort(sortedNotifications);
        if(sortedNotifications.size() == 0)
            return;
        for(WNotification notification : sortedNotifications)
            showNotification(notification);
    }

    private void showNotification(WNotification notification) {
        Intent intent = new Intent(application.getBaseContext(), MainActivity.class);
        intent.putExtra("chatDetail", notification.chatId);
        // Assumes SessionData has a current account; its name travels with the intent.
        intent.putExtra("account_name", SessionData.getInstance().getCurrentAccount().getAccount_name());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The chat ID as request code keeps each chat's content intent separate, for the same
        // reason as the delete intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(application.getBaseContext(), notification.chatId, intent, PendingIntent.FLAG_IMMUTABLE);

        // The builder is shared, so every field that varies per chat is set again here before each
        // build.
        notificationBuilder.setContentIntent(resultPendingIntent)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.lastMessage)
                .setStyle(notification.getStyle())
                .setDeleteIntent(createOnDismissedIntent(application, notification.chatId))
                .setWhen(notification.time);

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; registering the same channel ID again does not reset
        // the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(application.getString(R.string.default_notification_channel_id), application.getResources().getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Posting with the chat ID replaces any earlier notification for the same chat.
        notificationManager.notify(notification.chatId, notificationBuilder.build());

    }

    /**
     * Holds one chat's accumulated lines; time records when the last line was added and drives the
     * sort order.
     */
    private class WNotification implements Comparable<WNotification> {
        public String title = null;
        public Integer chatId = 0;
        public String lastMessage = "";
        public long time;
        private final ArrayList<String> messages = new ArrayList<>();

        @Override
        public int compareTo(WNotification other) {
            return (int)(this.time - other.time);
        }

        public void addMessage(String message) {
            // Emoji codes are converted to Unicode before storage, so the stored lines hold the
            // final display text.
            message = Emoji.replaceInText(message);
            message = EmojiParser.parseToUnicode(message);
            messages.add(message);
            lastMessage = message;
            time = Calendar.getInstance().getTimeInMillis();
        }

        /**
         * Shows at most seven lines, with the total count as summary; for 10 messages it adds "+4
         * ..." then messages 4 to 9, and below seven messages it shows them all.
         */
        public NotificationCompat.InboxStyle getStyle() {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            int messagesCount = messages.size();
            inboxStyle.setSummaryText("+" + messagesCount);
            int beginIndex = 0;
            if(messagesCount == 7) {
                inboxStyle.addLine(messages.get(beginIndex));
                beginIndex = 1;
            } else if(messagesCount > 7) {
                inboxStyle.addLine("+" + String.valueOf(messagesCount - 6) + " ...");
                beginIndex = messagesCount - 6;
            }
            for(int i = beginIndex; i < messagesCount; i++)
                inboxStyle.addLine(messages.get(i));
            return inboxStyle;
        }

        public String getTitle() {
            // Falls back to a generic new-message string when no title was set.
            if(this.title == null)
                return NotificationHandler.this.application.getResources().getString(R.string.chat_new_message);
            return this.title;
        }
    }

    public void removeNotification(int chatId) {
        // Only drops the stored entry; a posted notification is left alone, as it has already been
        // dismissed.
        notifications.remove(chatId);
    }

    public static class NotificationDismissedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // The ID was put in by createOnDismissedIntent and equals the chat ID; if no handler
            // exists yet there is nothing to remove.
            int notificationId = extras.getInt("notificationId");
            NotificationHandler instance = NotificationHandler.INSTANCE;
            if(instance != null) {
                instance.removeNotification(notificationId);
            }
        }
    }
}
