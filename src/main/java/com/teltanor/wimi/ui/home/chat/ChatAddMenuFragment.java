/*
 * Bottom sheet that offers three ways to start a conversation: with chosen users, as a channel of
 * a workspace, or through AirtimeService's participant picker. The user and workspace buttons open
 * pickers that report back to this fragment through the two onDataSent methods. Those results
 * become RChat.create or RChat.createChannel requests. When the server answers, a
 * FragmentInteraction event opens the new chat and the sheet dismisses itself.
 */
package com.teltanor.wimi.ui.home.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePicker;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.utils.FragmentInteraction;

import java.util.ArrayList;

/**
 * Of the RChat.ChatListener callbacks, only onChatCreate and onChatCreateChannel act.
 */
public class ChatAddMenuFragment extends AppBottomSheetDialogFragment
        implements WUserPicker.WUserPickerCallback, WWorkspacePicker.WWorkspacePickerCallback, RChat.ChatListener {
    public static final String TAG = "ChatAddMenuFragment";

    /**
     * Bound in onCreateView, and set to null again by the binding's unbind.
     */
    @BindView(R.id.wToolBar) WToolBar wToolBar;
    protected Unbinder unbinder;

    public static ChatAddMenuFragment newInstance() {
        return new ChatAddMenuFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created for the bottom sheet theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_add_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initUi(View v) {
        // wToolBar is non-null here because the binding in onCreateView fails if the toolbar is
        // missing.
        wToolBar.setSmallTitle(getString(R.string.chat_new_discussion));
    }
    //--------------------------------------------------------------------------
    //---------------------------------  MENU ----------------------------------
    //--------------------------------------------------------------------------

    @OnClick(R.id.addContactsWBtn)
    void onAddContacts(){
        // Offers the fellow users from SessionData; the users picked come back in
        // onDataSent(ArrayList<User>).
        UIPicker.openUserPicker(getActivity(), null, SessionData.getInstance().getFellowUsers(false), this, "", false);
    }

    @OnClick(R.id.addChannelWBtn)
    void onAddChannel(){
        // Narrows the current workspaces to those that can host a new channel.
        ArrayList<Workspace> fellowWs = SessionData.getInstance().getCurrentWorkspaces();
        ArrayList<Workspace> finalWs = new ArrayList<>();

        for(Workspace ws : fellowWs){
            // A workspace is kept only if it is neither archived nor in the trash, lists the
            // signed-in user's ID, and has positive channel values in both its modules and its
            // auth. Example: modules channel 1 with auth channel 0 leaves it out.
            if(!ws.getArchive() && !ws.getTrash() && ws.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID) && ws.getModules().getChannel() > 0 && ws.getAuth().getChannel() > 0 ){
                finalWs.add(ws);
            }
        }

        // The chosen workspace comes back in onDataSent(Workspace); an empty list still opens the
        // picker.
        UIPicker.openWorkspacePicker(getActivity(), finalWs, this);
    }

    @OnClick(R.id.openAirtimeWBtn)
    void onOpenAirtime(){
        AirtimeService.openParticipantPicker(getContext(), getActivity());
    }

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------

    @Override
    public void onDataSent(ArrayList<User> data) {
        // Only the user IDs are sent; an empty selection gives an empty list, which is passed to
        // RChat.create as it is.
        ArrayList<Integer> chatUserList = new ArrayList<>();
        for(User user : data){
            chatUserList.add(user.getId());
        }
        RChat.create(chatUserList, this);
    }

    //--------------------------------------------------------------------------
    //---------------------------------  Create ---------------------------------
    //--------------------------------------------------------------------------
    @Override
    public void onChatCreate(ChatCreate.ResData data) {
        // On a null or failed response nothing fires and the sheet stays open; otherwise the new
        // chatId goes with the CHAT_DETAIL event.
        if(data != null && data.success){
            //open chat
            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.CHAT_DETAIL, null, data.chatId);

            //close fragment
            dismiss();

        }
    }

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData data) {

    }

    @Override
    public void onChatPostMessage(ChatPostMessage.ResData data) {

    }

    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData data) {

    }

    @Override
    public void onChatGetChat(ChatGetChat.ResData data) {

    }

    @Override
    public void onChatCreateChannel(ChatCreateChannel.ResData data) {
        // No success flag is checked here: any non-null response fires NEW_CHANNEL_DETAIL with its
        // chatId and closes the sheet.
        if(data != null ){
            //open chat
            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.NEW_CHANNEL_DETAIL, null, data.chatId);

            //close fragment
            dismiss();
        }
    }

    @Override
    public void onDataSent(Workspace data) {
        // The workspace's project ID tells the server where to create the channel; the reply
        // arrives in onChatCreateChannel.
        RChat.createChannel(data.getProject_id(), this);
    }
}
