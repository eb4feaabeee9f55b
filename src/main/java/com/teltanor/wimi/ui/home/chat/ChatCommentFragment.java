/*
 * Shows the comments screen for the chat selected in the activity-scoped ChatViewModel. onCreate
 * reads that chat once and keeps its id. It also builds an empty WApiChat holder that message
 * loads merge into. onCreateView adds a MessageListFragment to the activity's fragment_container
 * under the tag "MessageListFragment", and onDestroyView removes it, so the two steps must stay
 * paired. As an RChat.ChatListener, the fragment merges loaded messages into the holder and asks
 * for the chat again after an attachment upload. The attachment button opens a menu dialog, and
 * permission results are passed on through EasyPermissions.
 */
package com.teltanor.wimi.ui.home.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.viewmodels.ChatViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Only onChatLoadMessages, onChatAddAttachment and onPermissionsDenied act among the listener
 * callbacks; the other overrides of the three interfaces have empty bodies.
 */
public class ChatCommentFragment extends AppFragment
        implements RChat.ChatListener,
        ChatAddAttachmentsMenuFragment.ChatAddAttachmentsMenuCallback,
        EasyPermissions.PermissionCallbacks {

    public static final String TAG = "ChatCommentFragment";
    /**
     * Read once in onCreate from the view model; when it is null, currentChatId is null too and
     * the title is empty.
     */
    private Chat chat;
    private ChatViewModel chatViewModel;
    WToolBar wToolBar;
    /**
     * Replaced in onCreate by the "backBtnInfo" argument whenever arguments exist, which gives
     * null if the bundle lacks that key.
     */
    private String backBtnInfo = "Back";

    /**
     * Init pattern for Fragment
     */

    public static ChatCommentFragment newInstance() {
        // No arguments are set here, so backBtnInfo keeps "Back" unless a caller sets arguments on
        // the instance.
        return new ChatCommentFragment();
    }

    /**
     * LifeCycle functions
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the provider to the activity gives this fragment the same ChatViewModel
        // instance, and so the same selected chat, as the activity's other fragments that ask for
        // it.
        chatViewModel = new ViewModelProvider(getActivity()).get(ChatViewModel.class);
        chat = chatViewModel.chat;
        currentChatId = chat != null ? chat.id : null;
        // Within this class, only onChatLoadMessages changes the holder's message list.
        currentChat = new WApiChat();
        currentChat.setChat_id(currentChatId);

        if(getArguments() != null) {
            backBtnInfo = getArguments().getString("backBtnInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat_comment, container, false);
        wToolBar = v.findViewById(R.id.toolbar);
        // The view model's chat may be null, for example after the process was recreated, so the
        // title is left empty then.
        wToolBar.setSmallTitle(chat != null ? chat.name : "");
        // The message list is added through the activity's fragment manager into
        // R.id.fragment_container, so it is not a child of this fragment. This screen may be made
        // while the activity is in the background (a late chat), hence the commit that allows
        // state loss.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("MessageListFragment") == null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            MessageListFragment messageListFragment = MessageListFragment.newInstance(chat);
            fragmentTransaction.add(R.id.fragment_container, messageListFragment, "MessageListFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list belongs to the activity's fragment manager, not to this fragment, so it has to
        // be removed here by its tag or it would outlive this view.
        Fragment messageListFragment = getActivity().getSupportFragmentManager().findFragmentByTag("MessageListFragment");
        if (messageListFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(messageListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initUi(View view) {
    }

    @Override
    public void onResume() {
        AppLog.d(AppLog.LOG_UI, TAG, "onResume()");
        super.onResume();
        // The chat is marked seen each time the screen comes back to the foreground.
        RChat.clearUnseen(currentChatId);
    }

    /**
     * Chat responses
     */

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData data) {

        // Replies that arrive while the fragment is not shown are dropped, and nothing here asks
        // for them again.
        if (!isVisibleInActivity()) {
            return;
        }

        AppLog.d(AppLog.LOG_UI, TAG, "onChatLoadMessages");

        // A null response, or one with no filtered list, leaves the holder unchanged.
        if (data != null && data.getFilterDeletedMessages() != null) {


            // New messages come first and held messages follow, then the sort restores id order.
            // An id present in both lists is kept once, as the new copy.
            List<WApiMessage> newItemsList = new ArrayList<>(data.getFilterDeletedMessages());
            newItemsList.addAll(currentChat.getMessages());

            //Reorder ids
            Collections.sort(newItemsList, WApiMessage.MessageIdComparator);
            // The loop compares each message only with the last one kept, which is enough because
            // the sort puts equal ids next to each other. Example: new [7,5] and held [5,3] give
            // four entries. Collections.sort is stable, so the new 5 sits just before the held 5.
            // The loop keeps the new 5 and drops the held one, leaving three messages.
            List<WApiMessage> uniqueItemsList = new ArrayList<>();
            for (WApiMessage message : newItemsList) {
                if (uniqueItemsList.isEmpty() || WApiMessage.MessageIdComparator.compare(uniqueItemsList.get(uniqueItemsList.size() - 1), message) != 0) {
                    uniqueItemsList.add(message);
                }
            }


            // The list is refilled in place, so the object returned by getMessages() stays the
            // same one.
            currentChat.getMessages().clear();
            currentChat.getMessages().addAll(uniqueItemsList);
            // After the merge, the chat is marked seen again, since its messages are now on this
            // screen.
            RChat.clearUnseen(currentChatId);

        }
    }

    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData data) {

        if (!isVisibleInActivity())
            return;

        AppLog.d(AppLog.LOG_API, "onDocumentUploadResponse");

        // A null response means nothing is logged or requested. Otherwise the chat is requested
        // again, and the reply comes back through this fragment's ChatListener callbacks.
        if (data != null) {
            AppLog.d(AppLog.LOG_API, Serialization.objectToStringJson(data));
            RChat.getChat(currentChatId, this);
        }
    }

    @Override
    public void onCloseChatAddAttachmentsMenuFragment() {

    }

    @Override
    public void onChatCreate(ChatCreate.ResData data) {

    }

    @Override
    public void onChatGetChat(ChatGetChat.ResData data) {

    }

    @Override
    public void onChatCreateChannel(ChatCreateChannel.ResData data) {

    }

    @Override
    public void onChatPostMessage(ChatPostMessage.ResData data) {

    }

    /**
     * Both fields are set in onCreate. currentChatId is null when no chat was selected, and every
     * RChat call and the attachment menu then receive null.
     */
    private Integer currentChatId;
    private WApiChat currentChat;

    /**
     * Listener button
     */
    @OnClick(R.id.addAttachmentsBtn)
    void onAddAttachments() {
        // The menu gets the chat id and this fragment as its callback, and it is shown on the
        // activity's fragment manager.
        ChatAddAttachmentsMenuFragment menuFragment = ChatAddAttachmentsMenuFragment.newInstance(currentChatId);
        menuFragment.setFragmentCallback(this);
        menuFragment.show(getActivity().getSupportFragmentManager(), "ChatAddAttachmentsMenuFragment");
    }

    /**
     * Permissions
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.d(AppLog.LOG_PREFERENCES, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
