/*
 * Receives Firebase Cloud Messaging pushes and, for the account that is open, shows an air invite
 * as a high-priority notification with join and decline actions. onMessageReceived logs each
 * message that has a notification payload and passes it to sendNotification. sendNotification
 * builds a title and body from the localization keys and arguments in two passes. It then reads
 * account_name and wapi from the data map and drops the message unless the account matches the
 * stored credentials. Finally it builds the notification and posts it. onNewToken forwards each
 * refreshed registration token to the server through RMain.
 */
package com.teltanor.wimi.core.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.communication.CommunicationAirInviteModel;
import com.teltanor.wimi.ui.airtime.AirtimeActivity;
import com.teltanor.wimi.ui.airtime.AirtimeDeclineReceiver;
import com.teltanor.wimi.util.AppLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private TreeMap<Integer, ArrayList<String>> notifications = new TreeMap<>();
    private NotificationChannel notificationChannel;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Only delegates to the inherited Context implementation, so receivers registered through this
     * service behave exactly as without the override.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");
        // Data-only messages, which have no notification payload, are ignored here.
        // sendNotification runs only inside the notification check below.
        if (remoteMessage != null) {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                AppLog.i(AppLog.LOG_PUSH, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
                AppLog.i(AppLog.LOG_PUSH, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                // Logging the data map as JSON is guarded on its own, so a failure is only logged
                // and never stops the notification from being built.
                try {
                    Map<String, String> params = remoteMessage.getData();
                    JSONObject object = new JSONObject(params);
                    AppLog.i(AppLog.LOG_PUSH, "Data object:");
                    AppLog.i(AppLog.LOG_PUSH, object.toString());

                } catch (Exception e) {
                    AppLog.e(AppLog.LOG_PUSH, e.getMessage());
                }

                // These serializations exist only for logging, and a failure here is caught
                // separately so sendNotification still runs.
                try {
                    AppLog.i(AppLog.LOG_PUSH, "Notification object:");
                    AppLog.i(AppLog.LOG_PUSH, Serialization.objectToStringJson(remoteMessage.getNotification()));
                    AppLog.i(AppLog.LOG_PUSH, "Collapse key:");
                    AppLog.i(AppLog.LOG_PUSH,Serialization.objectToStringJson(remoteMessage.getCollapseKey()));

                } catch (Exception e) {
                    AppLog.e(AppLog.LOG_PUSH, e.getMessage());
                }

                sendNotification(remoteMessage);
            }
        }
    }

    /**
     * Firebase hands the new FCM registration token here; it is sent to the server.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // The token goes straight to RMain.registerFirebaseRequest; this service keeps no copy of
        // it.
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        AppLog.i(AppLog.LOG_PUSH, "Short lived task is done.");
    }

    /**
     * Sends the FCM registration token to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        RMain.registerFirebaseRequest(token);
    }

    private void sendNotification(RemoteMessage remoteMessage) {

        Notification mNotification = new Notification();

        // These defaults stay in place when the push has no localization keys or its keys match no
        // case below. mTag keeps "wimi" unless the notification carries a tag.
        String mTag = "wimi";
        String mTitle = "Wimi";
        String mBody = "New chat message";

        if(remoteMessage != null) {
            try {

                // The first pass needs both a title key and a body key. Each case reads fixed
                // argument positions.
                if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitleLocalizationKey() != null && remoteMessage.getNotification().getBodyLocalizationKey() != null) {

                    if (remoteMessage.getNotification().getTag() != null)
                        mTag = remoteMessage.getNotification().getTag();

                    String notificationType = remoteMessage.getNotification().getTitleLocalizationKey();

                    switch (notificationType) {
                        case "chat_new_message_channel_title":
                            // For example, title args ["Ann", "x", "general"] give "Ann#general";
                            // the group cases join with "@" instead.
                            mTitle = remoteMessage.getNotification().getTitleLocalizationArgs()[0] + "#" + remoteMessage.getNotification().getTitleLocalizationArgs()[2];
                            break;
                        case "chat_new_message_group_name_title":
                            mTitle = remoteMessage.getNotification().getTitleLocalizationArgs()[0] + "@" + remoteMessage.getNotification().getTitleLocalizationArgs()[2];
                            break;
                        case "chat_new_message_group_title":
                            mTitle = remoteMessage.getNotification().getTitleLocalizationArgs()[0] + "@" + remoteMessage.getNotification().getTitleLocalizationArgs()[1];
                            break;
                        case "chat_new_message_dm_title":
                            mTitle = remoteMessage.getNotification().getTitleLocalizationArgs()[0] + remoteMessage.getNotification().getTitleLocalizationArgs()[1];
                            break;
                        case "air_invite_received_title":
                            mTitle = remoteMessage.getNotification().getTitleLocalizationArgs()[0];
                            break;
                    }


                    String notificationBody = remoteMessage.getNotification().getBodyLocalizationKey();

                    // The chat body cases join args[0] and args[1] with ": ", so ["Ann", "hi"]
                    // gives "Ann: hi". The invite body keeps only args[1].
                    switch(notificationBody){
                        case "chat_new_attachment_body":
                            mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[0] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                            break;
                        case "chat_new_message_body":
                            mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[0] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                            break;
                        case "chat_new_dm_body":
                            mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[0] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                            break;
                        case "air_invite_received_body":
                            mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                            break;

                    }
                }

            } catch (Exception e){
                // An argument array shorter than a case expects throws here. In that case the
                // title or body set before the throw is kept and the rest stay at their defaults.
                AppLog.e(AppLog.LOG_PUSH, "remote message format not ok: " + e.getMessage());
            }
        }


        try {


            // The second pass is keyed on the body key alone, and it overwrites values from the
            // first pass when a case matches. Its keys lack the "_body" suffix, so a given body
            // key matches a case in at most one of the two switches.
            if (remoteMessage != null && remoteMessage.getNotification() != null && remoteMessage.getNotification().getBodyLocalizationKey() != null) {

                if (remoteMessage.getNotification().getTag() != null)
                    mTag = remoteMessage.getNotification().getTag();

                String notificationType = remoteMessage.getNotification().getBodyLocalizationKey();

                switch (notificationType) {
                    // With args ["x", "Ann", "general", "hi"], the title becomes "#general" and
                    // the body becomes "Ann: hi".
                    case "chat_new_message_channel":
                        mTitle = "#" + remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[3];
                        break;
                    case "chat_new_message_group_name":
                        mTitle = "@" + remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[3];
                        break;
                    case "chat_new_message_group":
                        mTitle = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        break;
                    case "chat_new_message_dm":
                        mTitle = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        break;
                    case "chat_new_attachment_channel":
                        mTitle = "#" + remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[3];
                        break;
                    case "chat_new_attachment_group_name":
                        mTitle = "@" + remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[1] + ": " + remoteMessage.getNotification().getBodyLocalizationArgs()[3];
                        break;
                    case "chat_new_attachment_group":
                        mTitle = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        break;
                    case "chat_new_attachment_dm":
                        mTitle = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[2];
                        break;
                    // For an invite in this form, the inviter shown as title comes from args[1]
                    // and the body text from args[3].
                    case "air_invite_received":
                        mTitle = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                        mBody = remoteMessage.getNotification().getBodyLocalizationArgs()[3];
                        break;
                }
            }
        }
        catch (Exception e){
            AppLog.e(AppLog.LOG_PUSH, "remote message format not ok: " + e.getMessage());
        }

        Intent intent = null;
        Bundle bundle = new Bundle();
        Map<String, String> params;

        // Both values start empty, so a missing key or a failed data read leaves them empty. That
        // keeps them out of the bundle below.
        String wapiValue = "";
        String account_name = "";

        try {
            params = remoteMessage.getData();
            if (params.containsKey("account_name")) {
                account_name = params.get("account_name");
            } else {
                account_name = "";
            }

            if (params.containsKey("wapi")) {
                wapiValue = params.get("wapi");
            }
        } catch (Exception err) {
            AppLog.e(AppLog.LOG_PUSH, err.getMessage());
        }

        // The bundle gets both values only when both are non-empty. The air-invite branch below
        // depends on this, because it checks only for "wapi".
        if (!account_name.isEmpty() && !wapiValue.isEmpty()) {
            bundle.putString("account_name", account_name);
            bundle.putString("wapi", wapiValue);
        }

        if(mTag!=null) {
            AppLog.i(AppLog.LOG_CHAT, "mTag: " + mTag);
        }
        else
            AppLog.e(AppLog.LOG_CHAT, "mTag - Null");

        // Check account is opened
        if(CredentialStore.getInstance().getCurrentCredentials() != null && CredentialStore.getInstance().getCurrentCredentials().getWimi() != null) {
            // Drops the push unless its account_name equals the open account's getWimi value. When
            // no credentials are open, the else branch drops it as well.
            if (mTag == null || !account_name.equals(CredentialStore.getInstance().getCurrentCredentials().getWimi()))
                return;
        }
        else
            return;

        // The same channel id feeds both the builder and the channel created on Oreo and later, so
        // the two must stay in step.
        String channelId = getString(R.string.default_notification_channel_id);
        Random generatorId = new Random();

        // A fresh random id gives each invite its own notification slot, so a new invite does not
        // replace an earlier one. The id also travels in the extras, so the activity and the
        // receiver can tell which notification they came from.
        int notifId = generatorId.nextInt();

        // Only air invites reach notify(); chat messages stop here, and so does an invite without
        // its "wapi" payload, since its room comes from there.
        if(bundle.containsKey("wapi") && ("air_invite_received_body".equals(remoteMessage.getNotification().getBodyLocalizationKey()) || "air_invite_received".equals(remoteMessage.getNotification().getBodyLocalizationKey()))) {

            // The data payload carries "wapi" as JSON for CommunicationAirInviteModel. The bundle
            // holds it only when account_name was also present.
            CommunicationAirInviteModel response = Serialization.gson.fromJson(bundle.get("wapi").toString(), CommunicationAirInviteModel.class);
            // Opening this activity is the outcome of both a tap on the notification body and the
            // Join action.
            intent = new Intent(getApplicationContext(), AirtimeActivity.class);

            // A wapi payload whose JSON lacks body or data makes this line throw a
            // NullPointerException. Nothing in this method catches it.
            String room = response.body.data.getRoom();
            // With base URL B and room R, this produces "B/#/?room=R".
            String inviteURL = String.format("%s/#/?room=%s", XLinks.getInstance().urlCommAirTime, room);

            intent.putExtra("roomId", room);
            intent.putExtra("inviteUrl", inviteURL);
            intent.putExtra("notificationId", notifId);

            // The launcher action and category make the intent look like an app launch.
            // FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to start
            // an activity in.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The notification id as request code gives every invite its own PendingIntent, so
            // each notification opens its own room.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The decline broadcast carries the same room and notification id as the join intent,
            // so both actions refer to the same invite.
            Intent declineIntent = new Intent(getApplicationContext(), AirtimeDeclineReceiver.class);
            declineIntent.putExtra("roomId", room);
            declineIntent.putExtra("notificationId", notifId);

            // Targets a different component, so it is distinct from the activity intent; one per
            // invite in the same way.
            PendingIntent pendingDeclineIntent = PendingIntent.getBroadcast(this, notifId, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Used as the pre-Oreo sound. From Oreo on, the channel's settings decide the sound
            // instead.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
            // The Join action reuses the content PendingIntent, so it behaves exactly like tapping
            // the body. setAutoCancel(false) keeps the notification after that tap.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_cloud)
                    .setContentTitle(mTitle)
                    .setContentText(mBody)
                    .setOngoing(false)
                    .setAutoCancel(false)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_notif_wimi, getString(R.string.join), pendingIntent)
                    .addAction(R.drawable.ic_notif_wimi, getString(R.string.decline), pendingDeclineIntent);

            Notification builderNotification = notificationBuilder.build();

            // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
            // FLAG_NO_CLEAR keeps it from being dismissed by a clear-all. Both flags are set on
            // the built Notification object.
            builderNotification.flags |= Notification.FLAG_INSISTENT;
            builderNotification.flags |= Notification.FLAG_NO_CLEAR;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createNotificationChannel on an id that already exists does not raise its
                // importance. The first settings created for this id remain in force.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel channel = new NotificationChannel(channelId,
                        getResources().getString(R.string.default_notification_channel_name),
                        importance);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                // Posting under the random id keeps earlier invites on screen alongside this one.
                notificationManager.notify(notifId, builderNotification);
            }
        }
    }
}
