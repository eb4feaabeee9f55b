/*
 * Shows one chat's messages in a bottom-anchored list, together with a text box, a reply bar and
 * attachment downloads, all wired to an activity-scoped ChatViewModel that the message menu sheet
 * shares. The chat arrives serialized in the arguments. onCreate builds a MessageListModel for it
 * and starts a refresh. onCreateView binds the views, then observes the model's message list and
 * drops deleted messages before handing them to the adapter. After each new list, the nested
 * ScrollManager decides where to scroll, using a state string that scroll events and
 * swipe-to-refresh keep updated. Reply, sending and unread count all flow through LiveData on the
 * view model, so the views react to changes made elsewhere, such as a reply chosen in the menu
 * sheet.
 */
package com.teltanor.wimi.ui.home.chat;

import android.app.DownloadManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltanor.wimi.NotificationHandler;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.ui.home.chat.reaction.MessageReactionBottomSheet;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.viewmodels.ChatViewModel;
import com.teltanor.wimi.viewmodels.MessageListModel;
import com.rey.material.widget.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements
        ChatAddAttachmentsMenuFragment.ChatAddAttachmentsMenuCallback, MessageItemAdapter.messageViewListener {
    public static final String TAG = "MessageListFragment";

    /**
     * Bound in onCreateView. ScrollManager reads recyclerView and swipeRefreshLayout directly in
     * its constructor, so these must be set before it is built.
     */
    EditText editMessage;
    TextView replyTitleTV, replyContentTV;
    ConstraintLayout noDataLayout;
    ProgressView progressBar, sendMsgProgressiveView;
    Button sendBtn;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ConstraintLayout replyLayout;
    ImageButton cancelReplyButton;
    private ChatViewModel chatViewModel;
    private MessageListModel messageListModel;
    private MessageItemAdapter messageItemAdapter;
    /**
     * Read back from the arguments in onCreate. Its id keys the notification that is cleared and
     * the attachment menu that is opened.
     */
    private Chat chat;
    private LiveData<List<Message>> messageList;
    private ImageButton addAttachmentButton;
    private View addAttachmentLayout;
    private boolean scrolled = false;
    private boolean touched = false;
    /**
     * Assigned in onCreateView before the message observer is added, because ScrollManager.newSize
     * reads its current value on every list update.
     */
    private LiveData<Integer> unreadCount;

    /**
     * Serializes the chat into the arguments so it survives fragment recreation. onCreate reads it
     * back without a null check, so the fragment must be built through this method.
     */
    public static MessageListFragment newInstance(Chat chat) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putSerializable("chat", chat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so MessageMenuBottomSheet gets this same ChatViewModel instance
        // and sets replyTo and reactions on it.
        this.chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);

        this.chat = (Chat) getArguments().getSerializable("chat");

        // Built in onCreate rather than onCreateView, so the refresh starts once per fragment
        // instance, not on every view rebuild.
        this.messageListModel = MessageListModel.getInstance(this, this.chat);
        this.messageListModel.refreshMessageList();
    }

    /**
     * Implements the scrolling behaviour of the recycler.
     *
     * state:
     * - UNREAD: by default will scroll to the last unread message
     * - BOTTOM: when the scroll is down scrolled to the last message, will always try to show me the latest messages
     * - TOP: when the scroll is scrolled to the beginning of the list or in swipe down goes loading and stay in place without pulling messages (...)
     * - FREE: if none of the previous two are matched, will stay wherever it is after a refresh
     */
    public static class ScrollManager {
        // Scrolling manager
        private RecyclerView recyclerView;
        private ChatViewModel chatViewModel;
        private final MessageListFragment parent;
        /**
         * Holds one of "UNREAD", "BOTTOM", "TOP" or "FREE". It starts at UNREAD and is changed
         * only by the scroll listener and the layout listener; newSize reads it but never writes
         * it.
         */
        private String state;
        /**
         * Size of the latest filtered list, kept so the swipe handler can copy it into topIndex.
         */
        private int listSize;
        /**
         * List size at the moment of the last swipe-to-refresh, used to keep the same message at
         * the top once the list grows.
         */
        private int topIndex;

        /**
         * One-shot check after the next layout pass. If a list still in UNREAD state can no longer
         * scroll down, the bottom is already in view, so the state moves to BOTTOM and unread is
         * cleared.
         */
        public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

            @Override
            public void onGlobalLayout() {
                if(!recyclerView.canScrollVertically(1) && state.equals("UNREAD")){
                    state = "BOTTOM";
                    chatViewModel.clearUnread(parent.chat);
                }
                // Removing itself makes each listener fire once; newSize registers a fresh one for
                // every list update.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        /**
         * Reads the parent's recyclerView, chatViewModel, swipeRefreshLayout and messageListModel,
         * so all of them must be set before this runs.
         */
        ScrollManager(MessageListFragment parent){
            this.recyclerView = parent.recyclerView;
            this.chatViewModel = parent.chatViewModel;
            this.parent = parent;

            this.state = "UNREAD";

            parent.swipeRefreshLayout.setOnRefreshListener(() -> {
                parent.messageListModel.swipeDown();
                // The snapshot is taken when the swipe asks the model for more messages, so
                // newSize can measure how much the list grew since then.
                topIndex = listSize;
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // State is judged only once scrolling settles, so drags and flings do not
                    // switch it midway.
                    boolean moving = newState != RecyclerView.SCROLL_STATE_IDLE;
                    if (moving){
                        return;
                    }

                    //this if will be true if its down; unread is cleared on arriving there
                    if (!recyclerView.canScrollVertically(1)) {
                        // Unread is cleared only when entering BOTTOM, not on every idle event
                        // while already at the bottom.
                        if (!state.equals("BOTTOM")) parent.chatViewModel.clearUnread(parent.chat);
                        state = "BOTTOM";
                        //this if will be true if its up
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        state = "TOP";
                    } else {
                        state = "FREE";
                    }
                }
            });
        }

        /**
         * Called by the message observer after the adapter receives a list; it scrolls according
         * to state. A null unread value, before the LiveData has emitted, counts as zero. Example
         * for TOP: 50 messages are shown, a swipe sets topIndex to 50, then 80 arrive, so
         * scrollToPositionWithOffset(30, 0) puts the former item 0 at the top of the screen.
         * Example for UNREAD: 40 messages with 5 unread gives position 35, the first unread one.
         */
        public void newSize(int newSize){
            //saves the size that just came not to calculate in callback
            this.listSize = newSize;

            //number of unread messages, used to scroll to the first unread one
            int unread = parent.unreadCount.getValue() != null ? parent.unreadCount.getValue() : 0;

            // Registered before scrolling, so LayoutListener checks the layout that this update
            // produces.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener());

            switch (state){
                case "BOTTOM":
                    // Keeps the newest message in view and clears unread, since new items are seen
                    // as soon as they arrive.
                    recyclerView.scrollToPosition(newSize-1);
                    chatViewModel.clearUnread(parent.chat);
                    break;

                case "TOP":
                    // Scrolls only when the list grew past the snapshot, treating the growth as
                    // items inserted ahead of the previous top item.
                    if(newSize > topIndex)
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(newSize - topIndex, 0);
                    break;

                case "FREE":
                    break;

                case "UNREAD":
                    recyclerView.scrollToPosition(newSize-unread);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        sendBtn = view.findViewById(R.id.sendBtn);
        progressBar = view.findViewById(R.id.progressBar);
        editMessage = view.findViewById(R.id.editMessage);
        sendMsgProgressiveView = view.findViewById(R.id.sendMsgProgressiveView);
        addAttachmentButton = view.findViewById(R.id.addAttachmentsBtn);
        addAttachmentLayout = view.findViewById(R.id.addAttachmentLayout);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        replyLayout = view.findViewById(R.id.replyLayout);
        replyContentTV = view.findViewById(R.id.replyContent);
        replyTitleTV = view.findViewById(R.id.replyTitle);
        cancelReplyButton = view.findViewById(R.id.cancelReply);

        // Stable ids let RecyclerView match items across list updates, so unchanged messages keep
        // their views and positions.
        this.messageItemAdapter = new MessageItemAdapter(getContext(), this);
        this.messageItemAdapter.setHasStableIds(true);

        this.unreadCount = this.chatViewModel.getUnreadCount(this.chat);
        // The unread count goes to the adapter for display, and ScrollManager also reads it
        // directly.
        this.unreadCount.observe(getViewLifecycleOwner(), messageItemAdapter::setUnreadCount);

        this.messageList = messageListModel.getMessageList();

        // Built after all views are bound and before the list observer, which calls newSize on
        // every update.
        ScrollManager scrollManager = new ScrollManager(this);

        // The empty state follows the raw list. Deleted messages are then dropped before the
        // adapter and ScrollManager see it, so sizes and scroll positions refer to the filtered
        // list.
        this.messageList.observe(getViewLifecycleOwner(), messages -> {
            noDataLayout.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
            ArrayList<Message> filtered = new ArrayList<>();
            for(Message msg : messages){
                if(!msg.deleted){
                    filtered.add(msg);
                }
            }
            messageItemAdapter.setMessageList(filtered);
            scrollManager.newSize(filtered.size());
        });

        // Changes to the app-wide image map from AppData are forwarded to the adapter.
        AppData.getInstance().getCustomImageMap().observe(getViewLifecycleOwner(), map -> {
            messageItemAdapter.notifyImageMapChanged(map);
        });

        recyclerView.setAdapter(this.messageItemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end anchors a short list to the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Asks for a download token, then hands the file URL to the system DownloadManager, which
        // downloads it and shows a notification when it completes.
        messageItemAdapter.setAttachmentClickListener((attachment, downloadMode, photoView) -> {
            /*
             *  download document file
             */
            // Held from the tap, so a token that arrives after the screen is left still enqueues.
            Context context = requireContext().getApplicationContext();
            RDocuments.downloadDocumentGeneral(attachment, RDocuments.DOWNLOAD_MODE_OPEN, null, (d, mode, r, m) -> {
                // Nothing is enqueued when the request yields no document or no token.
                if (d != null && d.token != null) {
                    AppLog.i(AppLog.LOG_FILES, "mode: "+mode);
                    AppLog.d(AppLog.LOG_API, "document.file.download - Attachment");
                    String token = d.token;
                    // The token is the only query parameter added to the download endpoint.
                    String Url = XLinks.getInstance().urlDownloadFilesAPI + "?download_token=" + token;
                    AppLog.d(AppLog.LOG_FILES, "File url: " + Url);
                    DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(Url));
                    downloadRequest.setDescription(context.getString(R.string.downloading_filename));
                    downloadRequest.setTitle(attachment.name);
                    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saved under the last part of the attachment's name, so it stays in the public
                    // Downloads folder.
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, new File(attachment.name).getName());
                    // The mime type is looked up from the attachment's extension; an unknown
                    // extension gives null.
                    downloadRequest.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(attachment.extension));
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(downloadRequest);
                }
            });
        });

        // Opens the Menu for Add Chat Attachments
        addAttachmentButton.setOnClickListener(view1 -> {
            // The attachment menu is keyed by chat id and reports back through this fragment's
            // callback methods.
            ChatAddAttachmentsMenuFragment chatMenuFragment = ChatAddAttachmentsMenuFragment.newInstance(this.chat.id);
            chatMenuFragment.setFragmentCallback(this);
            chatMenuFragment.show(getActivity().getSupportFragmentManager(), "ChatAddAttachmentsMenuFragment");
        });
        // Show Add Attachments (+) Button
        addAttachmentLayout.setVisibility(this.chatViewModel.chat.type.equals("taskComment") ? View.GONE : View.VISIBLE);
        //Disable button if no text in field and change color
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, including whitespace only; the click
                // handler repeats the empty check.
                boolean sendButtonActive = !s.toString().isEmpty();
                sendBtn.setEnabled(sendButtonActive);
                int color = sendButtonActive ? R.color.blue : R.color.mid_gray;
                ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(color));
                sendBtn.setBackgroundTintList(colorStateList);
            }
        });

        // The send progress indicator follows the view model's sendingMessage flag.
        chatViewModel.sendingMessage.observe(getViewLifecycleOwner(), show -> {
            sendMsgProgressiveView.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        sendBtn.setOnClickListener(view2 -> {
            String text = editMessage.getText().toString();
            if (text.isEmpty())
                return;
            // The field is cleared right after sendMessage is called, and replyTo is cleared only
            // after that call.
            this.chatViewModel.sendMessage(text);
            editMessage.setText("");
            scrolled = false;
            chatViewModel.replyTo.setValue(null);
        });

        // The swipe spinner mirrors the model's loading flag, so it stops by itself when a
        // swipeDown load ends.
        messageListModel.getMessageListLoading().observe(getViewLifecycleOwner(), loading -> {
            swipeRefreshLayout.setRefreshing(loading);
        });

        // Notifications for this chat are cleared each time the view is created.
        NotificationHandler.getInstance().clearNotification(this.chat.id);

        // Stays hidden until replyTo emits a message.
        replyLayout.setVisibility(View.GONE);
        cancelReplyButton.setOnClickListener(view13 -> {
            chatViewModel.replyTo.setValue(null);
        });
        // Shows the reply bar for the message chosen in MessageMenuBottomSheet. When that message
        // has no text but has an integration attachment, the preview is built from the
        // attachment's title and text, each followed by a newline. The result then goes through
        // StringUtils emoji and user parsing.
        chatViewModel.replyTo.observe(getViewLifecycleOwner(), replyMessage -> {
            replyLayout.setVisibility(replyMessage == null ? View.GONE : View.VISIBLE);
            if (replyMessage == null)
                return;
            final var user = SessionData.getInstance().getUserByID(replyMessage.userId);
            String content = replyMessage.content;
            // check if content is empty and if the message has integrationAttachment is not null
            if((content == null || content.isEmpty()) && replyMessage.integrationAttachment != null){
                content = replyMessage.integrationAttachment.title + "\n";
                content += replyMessage.integrationAttachment.text + "\n";
            }
            final var parsedContent = StringUtils.parseUserToString(StringUtils.parseEmojis(content));
            replyContentTV.setText(parsedContent);
            // The title is the replyTo string resource formatted with the author's first name,
            // looked up from the session by user id.
            final var str = String.format(getActivity().getString(R.string.replyTo), user.getFirst_name());
            replyTitleTV.setText(str);
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the app goes to the background, not only when leaving
        // the chat.
        chatViewModel.hideChat();
    }

    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData data) {

    }

    @Override
    public void onCloseChatAddAttachmentsMenuFragment() {

    }

    /**
     * A long press opens the message menu sheet, whose actions work through the shared
     * ChatViewModel.
     */
    @Override
    public boolean onLongMessageClick(Message message) {
        MessageMenuBottomSheet messageMenuBottomSheet = MessageMenuBottomSheet.newInstance(message);
        messageMenuBottomSheet.show(getParentFragmentManager(), MessageMenuBottomSheet.TAG);
        return true;
    }

    /**
     * Opens the reaction sheet for the tapped message.
     */
    @Override
    public boolean onReactionClick(Message message) {
        MessageReactionBottomSheet messageReactionBottomSheet = MessageReactionBottomSheet.newInstance(message);
        messageReactionBottomSheet.show(getParentFragmentManager(), "MessageReactionBottomSheet");
        return true;
    }


}
