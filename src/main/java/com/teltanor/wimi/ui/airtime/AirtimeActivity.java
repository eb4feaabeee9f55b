package com.teltanor.wimi.ui.airtime;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.requests.CommunicationAPI;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.util.AppLog;

import java.util.ArrayList;

/**
 * An Airtime call: the room page at inviteUrl, shown in a WebView. Started by AirtimeNavigation
 * (roomId, inviteUrl, userToInvite) it registers the room and invites those users; started from
 * an invitation's notification (roomId, inviteUrl, notificationId) it joins the room and removes
 * the notification; started from an old chat screen (chat_id, directCall) it opens a new room for
 * the chat's other members.
 */
public class AirtimeActivity extends AppCompatActivity {

    public static final String TAG = "AirtimeActivity";

    @BindView(R.id.airtimeWebView)
    WebView airtimeWebView;
    @BindView(R.id.hangUpWBtn)
    WButton hangUpWBtn;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airtime);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        String roomId = intent.getStringExtra("roomId");
        String inviteUrl = intent.getStringExtra("inviteUrl");
        ArrayList<Integer> userToInvite = intent.getIntegerArrayListExtra("userToInvite");

        if (roomId == null && intent.getBooleanExtra("directCall", false)) {
            roomId = AirtimeService.buildRoomId();
            inviteUrl = AirtimeService.buildInviteUrl(roomId);
            userToInvite = getOtherChatMembers(intent.getIntExtra("chat_id", 0));
        }
        if (roomId == null || inviteUrl == null) {
            finish();
            return;
        }
        AppLog.i(AppLog.LOG_UI, TAG, "room " + roomId);

        if (intent.hasExtra("notificationId")) {
            // The invitation's notification is insistent and cannot be cleared by the user, so it
            // goes as soon as the call is accepted.
            NotificationManagerCompat.from(this).cancel(intent.getIntExtra("notificationId", 0));
            CommunicationAPI.join(roomId);
        } else {
            final String room = roomId;
            final ArrayList<Integer> toInvite = userToInvite;
            // Invitations need the room, so they are sent once it is registered.
            CommunicationAPI.addRoomForAccount(room, resData -> {
                if (toInvite != null && !toInvite.isEmpty()) {
                    CommunicationAPI.invite(room, toInvite);
                }
            });
        }

        WebSettings settings = airtimeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        airtimeWebView.setWebViewClient(new WebViewClient());
        airtimeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The room page asks for the camera and microphone of the call.
                request.grant(request.getResources());
            }
        });
        airtimeWebView.loadUrl(inviteUrl);

        hangUpWBtn.setOnClickListener(v -> finish());
    }

    /**
     * Ids of the members of chat chatId other than the current user, from the session's chat list.
     */
    private ArrayList<Integer> getOtherChatMembers(int chatId) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (SessionData.getInstance().getCurrentChatList() == null) {
            return ids;
        }
        Integer currentUserId = CredentialStore.getInstance().getCurrentCredentials().userID;
        for (WApiChat chat : SessionData.getInstance().getCurrentChatList()) {
            if (chat.getChat_id() != null && chat.getChat_id() == chatId && chat.getUsers() != null) {
                for (WApiChat.Users user : chat.getUsers()) {
                    if (user.getId() != null && !user.getId().equals(currentUserId)) {
                        ids.add(user.getId());
                    }
                }
            }
        }
        return ids;
    }

    @Override
    protected void onDestroy() {
        // Leaving the page ends the call: camera and microphone are released with the WebView.
        if (airtimeWebView != null) {
            airtimeWebView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
