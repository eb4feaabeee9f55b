package com.teltanor.wimi.ui.airtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.teltanor.wimi.core.data.wapi.requests.CommunicationAPI;

/**
 * The "decline" action of an Airtime invitation's notification (extras roomId, notificationId):
 * tells the server and removes the notification, which the user cannot clear.
 */
public class AirtimeDeclineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommunicationAPI.decline(intent.getStringExtra("roomId"));
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notificationId", 0));
    }
}
