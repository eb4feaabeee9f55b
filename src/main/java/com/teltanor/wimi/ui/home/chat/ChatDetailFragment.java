/*
 * Shows one chat with a toolbar, back navigation, an optional video-call button and a nested
 * message list. onCreate reads the chat from the activity-scoped ChatViewModel and reads the back
 * label from the "backBtnInfo" argument that newInstance stores. onCreateView fills and wires the
 * toolbar, then onViewCreated puts a MessageListFragment into the child container. As an
 * RChat.ChatListener, the fragment merges loaded messages into a local WApiChat holder and asks
 * for the chat again after an attachment upload. Resuming, or any load of messages, clears the
 * chat's unseen count. When the chat has exactly two member ids, the right toolbar icon starts an
 * Airtime call with the other member.
 */
package com.teltanor.wimi.ui.home.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.services.AirtimeService;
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
import com.teltanor.wimi.ui.navigation.AirtimeNavigation;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.viewmodels.ChatViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ChatDetailFragment extends AppFragment
        implements RChat.ChatListener,
        ChatAddAttachmentsMenuFragment.ChatAddAttachmentsMenuCallback,
        EasyPermissions.PermissionCallbacks {

    public static final String TAG = "ChatDetailFragment";
    private Chat chat;
    private ChatViewModel chatViewModel;
    WToolBar wToolBar;
    private String backBtnInfo = "Back";

    /**
     * Init pattern for Fragment
     */

    public static ChatDetailFragment newInstance(String backBtnInfo) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        Bundle args = new Bundle();
        // configureToolBar checks this value against "chat" and "workspace"; any other value
        // leaves the toolbar's own back title.
        args.putString("backBtnInfo", backBtnInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * LifeCycle functions
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatViewModel = new ViewModelProvider(getActivity()).get(ChatViewModel.class);
        chat = chatViewModel.chat;
        currentChatId = chat != null ? chat.id : null;
        currentChat = new WApiChat();
        currentChat.setChat_id(currentChatId);
        if(getArguments() != null) {
            // This replaces the default "Back" with whatever the argument holds.
            backBtnInfo = getArguments().getString("backBtnInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_chat_detail, container, false);
        wToolBar = v.findViewById(R.id.toolbar);
        // A missing chat or a missing name gives an empty title.
        String name = (chat != null && chat.name != null) ? chat.name : "";
        wToolBar.setSmallTitle(name);
        // The call icon appears only when the chat has exactly two member ids. onPressRight checks
        // the same condition, so a call can start only while the icon is shown.
        if(chat != null && chat.userIds.size()==2) {
            wToolBar.setRightIcon(R.drawable.ic_video_camera);
        }
        // This must run after wToolBar is assigned above, because configureToolBar uses it.
        configureToolBar();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MessageListFragment messageListFragment = MessageListFragment.newInstance(chat);
        // Here the list is a child fragment placed with replace into R.id.message_list_fragment,
        // so it goes away with this fragment and onDestroyView needs no cleanup. replace also
        // swaps out any list already in that container.
        getChildFragmentManager().beginTransaction().replace(R.id.message_list_fragment, messageListFragment).commit();
    }

    @Override
    public void initUi(View v) {
    }

    private void configureToolBar() {
        // "chat" takes the chat label from string resources, and "workspace" takes the generic
        // back label.
        if(backBtnInfo.equals("chat")) {
            wToolBar.setBackButtonTitle(getString(R.string.chat));
        } else if(backBtnInfo.equals("workspace")) {
            wToolBar.setBackButtonTitle(getString(R.string.back));
        }
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Pops the activity's back stack when it has entries. Otherwise it fires a
                // MENU_CHAT event through FragmentInteraction, passing this fragment's TAG.
                if (fm.getBackStackEntryCount() > 0) {
                    Log.i("MainActivity", "popping backstack");
                    fm.popBackStack();
                } else {
                    FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_CHAT, ChatDetailFragment.TAG, null);
                }
            }

            @Override
            public void onPressRight() {
                // init call
                if (chat != null && chat.userIds.size() == 2) {
                    // Each press builds a new room id. The URL has the form
                    // <urlCommAirTime>/#/?room=<roomId>.
                    String roomId = AirtimeService.buildRoomId();
                    String url = String.format("%s/#/?room=%s", XLinks.getInstance().urlCommAirTime, roomId);

                    //find the correct userId (the other one)
                    int currentUserID = CredentialStore.getInstance().getCurrentCredentials().userID;
                    // Picks the member who is not the current user. With userIds [12, 40], a
                    // current user of 12 gives 40 and a current user of 40 gives 12. If the
                    // current user is in neither slot, the first id is chosen.
                    int userIdDest = chat.userIds.get(0) == currentUserID ?
                            chat.userIds.get(1) : chat.userIds.get(0);

                    // Only the one other member is put in the invite list passed to openAirtime.
                    ArrayList<Integer> ids = new ArrayList<Integer>();
                    ids.add(userIdDest);
                    AirtimeNavigation.openAirtime(getContext(), roomId, url, ids);
                }
            }
        });
    }

    /**
     * Chat responses
     */

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData data) {

        // Replies that arrive while the fragment is not shown are dropped and not asked for again
        // here.
        if (!isVisibleInActivity()) {
            return;
        }

        AppLog.d(AppLog.LOG_UI, TAG, "onChatLoadMessages");

        if (data != null && data.getFilterDeletedMessages() != null) {

            // The new list comes first, ids are sorted, duplicates are kept (ChatCommentFragment
            // keeps one copy of each id), and the list is refilled in place.
            List<WApiMessage> newItemsList = new ArrayList<>(data.getFilterDeletedMessages());
            newItemsList.addAll(currentChat.getMessages());

            //Reorder ids
            Collections.sort(newItemsList, WApiMessage.MessageIdComparator);

            // Example: held [3,5] and a response [5,7] give four messages after the sort, with 5
            // twice. The new 5 comes first because the sort is stable.
            currentChat.getMessages().clear();
            currentChat.getMessages().addAll(newItemsList);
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
     * Both fields are set in onCreate. currentChatId is null when the view model held no chat, and
     * RChat and the attachment menu then receive null.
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

    @Override
    public void onResume() {
        AppLog.d(AppLog.LOG_UI, TAG, "onResume()");
        super.onResume();
        // The chat is marked seen each time the screen comes back to the foreground.
        RChat.clearUnseen(currentChatId);
    }

    @Override
    public void onPause() {
        AppLog.d(AppLog.LOG_UI, TAG, "onPause()");
        super.onPause();

    }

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
