/*
 * Shows a chat conversation in a RecyclerView, choosing a left-hand layout for other users'
 * messages and a right-hand one for the current user's, whose ID is read once at construction.
 * Each bind fills one message's views in a fixed order: author spacing and avatar, timestamp,
 * text, reactions, then any attachment. The adapter keeps shared state that binds read and change:
 * the message list, the unread count behind the "new messages" divider, the tapped row whose time
 * is forced visible, and the custom image IDs whose avatars have not loaded yet. Long presses,
 * reaction taps and external attachment downloads are passed to listeners supplied by the host
 * screen.
 */
package com.teltanor.wimi.ui.home.chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.ui.home.chat.reaction.MessageReactionAdapter;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * MessageItemAdapter, Adapter for a RecyclerView which is used to display Messages from the Chat_View.
 */

public class MessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; a message
     * whose userId equals the current user's ID is MESSAGE_OUT.
     */
    public static final int MESSAGE_IN = 1;
    public static final int MESSAGE_OUT = 2;
    /**
     * userId
     */
    private final int userId;
    /**
     * messageList
     */
    private List<Message> messageList = new ArrayList<>();

    /**
     * Used to inflate rows, load images and resources, and open dialogs.
     */
    private final Context context;
    /**
     * Receives long presses on a message and taps on its reactions; it is dereferenced without a
     * null check, so a host must supply one.
     */
    private final messageViewListener listener;
    /**
     * selectedItem
     */
    public int selectedItem = -1;

    /**
     * Number of trailing messages counted as unread; MessageInViewHolder uses it to place the
     * divider.
     */
    private int unreadCount = 0;
    /**
     * User lookup by ID from the session, read once at construction; when it is null, bind skips
     * spacing and avatar handling entirely.
     */
    private final TreeMap<Integer, User> contributors;
    /**
     * Custom image IDs of authors whose avatar could not be set during a bind;
     * notifyImageMapChanged drains it.
     */
    private Set<Integer> unsetImages = new HashSet<>();


    /**
     * Both the contributor map and the current user ID come from singletons, so a session with
     * credentials must exist before the adapter is created.
     */
    public MessageItemAdapter(Context context, messageViewListener eventListener) {
        this.context = context;
        this.listener = eventListener;
        contributors = SessionData.getInstance().getWimiUsersListMap();
        userId = CredentialStore.getInstance().getCurrentCredentials().getUserID();
    }

    /**
     * setMessageList
     *
     * @param messageList messageList
     */
    public void setMessageList(List<Message> messageList) {
        // The list is held by reference rather than copied, and every row is redrawn.
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    /**
     * setUnreadCount
     *
     * @param unreadCount unreadCount
     */
    public void setUnreadCount(Integer unreadCount) {

        // Null resets the count to 0 without a redraw; an unchanged value also skips the redraw,
        // so only a real change refreshes the divider.
        if (unreadCount == null) {
            this.unreadCount = 0;
        } else if (this.unreadCount != unreadCount) {
            this.unreadCount = unreadCount;
            notifyDataSetChanged();
        }

    }

    /**
     * Item id
     */
    @Override
    public long getItemId(int position) {
        // Uses the message's own id as the row id.
        return messageList.get(position).id;
    }

    /**
     * set view message In or out
     */
    @Override
    public int getItemViewType(int position) {
        // This comparison must match the one in onBindViewHolder, because the holder cast there
        // depends on the type chosen here.
        if (messageList.get(position).userId == userId)
            return MESSAGE_OUT;
        else return MESSAGE_IN;
    }

    /**
     * Create messageView
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than MESSAGE_IN gets the outgoing layout and holder.
        if (viewType == MESSAGE_IN) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_chat_other_user_message, parent,
                    false);
            return new MessageInViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_chat_item_chat_my_message, parent,
                    false);
            return new MessageOutViewHolder(view);
        }
    }

    /**
     * Count messages
     */
    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Repeats the sender test from getItemViewType so each holder is cast to the class that
        // onCreateViewHolder built for that type.
        if (messageList.get(position).userId == userId)
            ((MessageOutViewHolder) holder).bind(position);
        else
            ((MessageInViewHolder) holder).bind(position);
    }

    /**
     * MessageViewHolder
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views shared by both layouts. A lookup returns null for an id that a layout lacks, and
         * bind assumes each one exists.
         */
        TextView senderTV;
        TextView timeTV;
        TextView messageTV;
        ImageView imageStatusIV;
        ImageView userIconIV;
        LinearLayout lytAttachment;
        LinearLayout contentLayout;
        TextView fileTitleTV;
        ImageView placeholderIV;
        IconTextView editedITV;
        IconTextView fileAttachmentITV;
        IconTextView gifITV;
        ConstraintLayout lytParent;
        ConstraintLayout lytThread;
        ConstraintLayout integrationAttachmentLayout;
        RelativeLayout userIconRL;
        RelativeLayout rlImagePlaceholder;
        LinearLayout reactionLayout;
        RecyclerView reactionRV;

        /**
         * MessageViewHolder
         *
         * @param view view
         */
        public MessageViewHolder(View view) {
            super(view);
            // Stores the holder on its root view so code holding only the view can get the holder
            // back.
            view.setTag(this);
            senderTV = view.findViewById(R.id.sender);
            timeTV = view.findViewById(R.id.timeTV);
            messageTV = view.findViewById(R.id.text_content);
            lytThread = view.findViewById(R.id.lyt_thread);
            lytParent = view.findViewById(R.id.lyt_parent);
            rlImagePlaceholder = view.findViewById(R.id.rlImagePlaceholder);
            imageStatusIV = view.findViewById(R.id.image_status);
            userIconIV = view.findViewById(R.id.userIcon);
            userIconRL = view.findViewById(R.id.rlUserIcon);
            lytAttachment = view.findViewById(R.id.lyt_attachment);
            contentLayout = view.findViewById(R.id.contentLayout);
            fileTitleTV = view.findViewById(R.id.fileTitle);
            placeholderIV = view.findViewById(R.id.placeholder);
            editedITV = view.findViewById(R.id.icon_edited);
            fileAttachmentITV = view.findViewById(R.id.icon_file_attachment);
            gifITV = view.findViewById(R.id.icon_gif);
            integrationAttachmentLayout = view.findViewById(R.id.IntegrationAttachmentLayout);
            reactionLayout = view.findViewById(R.id.reactionLayout);
            reactionRV = view.findViewById(R.id.reactionRV);

        }

        /**
         * Bind
         *
         * @param position position
         */
        void bind(int position) {
            // Position indexes messageList directly, so the list must not change between a notify
            // call and the bind that follows.
            Message currentMessage = messageList.get(position);

            if (contributors != null) {
                User msgAuthor = contributors.get(currentMessage.userId);
                // Hides the top gap when the previous message has the same author, so a run of
                // messages from one sender sits close together.
                boolean isSameSender = position != 0 && messageList.get(position - 1).userId == currentMessage.userId;
                itemView.findViewById(R.id.topSpace).setVisibility(isSameSender ? View.GONE : View.VISIBLE);
                // The flag is reused for the next message. For authors A, A, B, row 0 hides its
                // bottom gap and avatar, while row 1 shows both, so the avatar appears once, at
                // the end of a run.
                isSameSender = position < messageList.size() - 1 && messageList.get(position + 1).userId == currentMessage.userId;
                itemView.findViewById(R.id.bottomSpace).setVisibility(isSameSender ? View.GONE : View.VISIBLE);
                // INVISIBLE rather than GONE keeps the avatar's space, so grouped messages stay
                // aligned with the one that shows the picture.
                userIconRL.setVisibility(isSameSender ? View.INVISIBLE : View.VISIBLE);
                if (!isSameSender) {
                    // When the avatar cannot be set now, its custom image ID is remembered so
                    // notifyImageMapChanged can redraw once the image becomes available.
                    if (!UserUtils.setAvatar(msgAuthor, userIconIV, context, 1))
                        if (msgAuthor != null)
                            unsetImages.add(msgAuthor.getCustom_image_id());

                    // A completed tap on the avatar opens the profile dialog; a scroll that
                    // starts on it does not.
                    userIconRL.setOnClickListener(view -> ProfileDialog.showProfileDialog(context, msgAuthor));
                }
            }
            // Any parse failure lands in the catch below and hides the time for this row instead
            // of crashing the bind.
            try {
                // Message dates are stored as UTC text, for example "2020-01-05 14:30:00".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date msgTime = simpleDateFormat.parse(currentMessage.date);
                Date currentTime = Calendar.getInstance().getTime();
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdFormatDate = new SimpleDateFormat("yyyyMMdd");
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdFormatYear = new SimpleDateFormat("yyyy");
                // Picks the shortest label that is still clear: "HH:mm" for today, "d MMMM, HH:mm"
                // within this year, and "d MMMM yy, HH:mm" for older messages.
                String timeFormatStr = sdFormatDate.format(currentTime).equals(sdFormatDate.format(msgTime)) ? "HH:mm" :
                        sdFormatYear.format(currentTime).equals(sdFormatYear.format(msgTime)) ? "d MMMM, HH:mm" : "d MMMM yy, HH:mm";
                SimpleDateFormat timeFormat = new SimpleDateFormat(timeFormatStr, Locale.getDefault());
                timeTV.setText(timeFormat.format(msgTime));
                // A row the user tapped always shows its time, whatever its gap from the previous
                // message.
                if (position == selectedItem) {
                    timeTV.setVisibility(View.VISIBLE);
                } else if (position > 0) {
                    Message lastMsg = messageList.get(position - 1);
                    Date lastMsgTime = simpleDateFormat.parse(lastMsg.date);
                    // Whole minutes between this message and the previous one; integer division
                    // truncates, so a gap of 30 min 59 s counts as 30.
                    long timeDiffMinutes = (simpleDateFormat.parse(currentMessage.date).getTime() - lastMsgTime.getTime()) / (1000 * 60);
                    // A gap of 0 to 30 minutes hides the time. For example, 10:00 then 10:25 hides
                    // it, 10:00 then 10:31 shows it, and a previous message dated later than this
                    // one gives a negative gap, which shows it.
                    boolean isHide = timeDiffMinutes <= 30 && timeDiffMinutes >= 0;
                    timeTV.setVisibility(isHide ? View.GONE : View.VISIBLE);
                } else
                    timeTV.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Hides the time on bad or missing dates, so the row still binds.
                e.printStackTrace();
                timeTV.setVisibility(View.GONE);
            }


            // Messages without text (attachment-only) skip text rendering, and their text view is
            // cleared so a recycled row shows no old text.
            if (currentMessage.content != null) {
                placeholderIV.setVisibility(View.GONE);
                rlImagePlaceholder.setVisibility(View.GONE);
                lytAttachment.setVisibility(View.VISIBLE);
                messageTV.setVisibility(View.VISIBLE);
                gifITV.setVisibility(View.GONE);
                itemView.setVisibility(View.VISIBLE);
                lytParent.setVisibility(View.VISIBLE);
                fileAttachmentITV.setVisibility(View.VISIBLE);
                // Newlines are converted first, then emojis, before mentions or links are turned
                // into spans.
                String content = StringUtils.parseEmojis(StringUtils.parseNewLine(currentMessage.content));
                // Text containing a "@u:" mention is rendered with user links. Other text goes
                // through plain link parsing, so a message gets one kind of parsing or the other,
                // never both.
                if (content.contains("@u:")) {
                    SpannableStringBuilder contentParsed = StringUtils.parseUserToLink(content, context);
                    messageTV.setText(contentParsed, TextView.BufferType.SPANNABLE);
                    // Keeps the mention-spanned text view from taking focus.
                    messageTV.setFocusable(false);
                } else
                    messageTV.setText(StringUtils.parseLinks(content));
                // Resets the style, since a recycled holder may have been used for a differently
                // styled row.
                messageTV.setTypeface(null, Typeface.NORMAL);
                editedITV.setVisibility(currentMessage.edited ? View.VISIBLE : View.GONE);
                placeholderIV.setVisibility(View.GONE);
                rlImagePlaceholder.setVisibility(View.GONE);
                gifITV.setVisibility(View.GONE);
                lytAttachment.setVisibility(View.GONE);
            } else {
                messageTV.setText(null);
                messageTV.setVisibility(View.GONE);
            }
            // Makes the link and mention spans respond to taps and lets the text be selected.
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            messageTV.setLinksClickable(true);
            messageTV.setTextIsSelectable(true);
            //listener for show hidden date
            messageTV.setOnTouchListener((v, event) -> {

                // Only the finger-up event toggles selection, so a drag or scroll that starts on
                // the text does not toggle it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int lastSelelected = selectedItem;
                    // Tapping the selected row again clears the selection to -1; tapping another
                    // row moves it there.
                    selectedItem = selectedItem == position ? -1 : position;
                    // Redraws the previously selected row so its time can hide again, then redraws
                    // the new one so its time appears.
                    if (lastSelelected != -1)
                        MessageItemAdapter.this.notifyItemChanged(lastSelelected);
                    if (selectedItem != -1)
                        MessageItemAdapter.this.notifyItemChanged(selectedItem);

                }
                // Returning false lets link clicks, text selection and the long press below still
                // receive the event.
                return false;
            });

            //Long click event on the message
            messageTV.setLongClickable(true);
            // The message text and the content area both forward long presses with this message,
            // so either surface opens the same action.
            messageTV.setOnLongClickListener(view -> listener.onLongMessageClick(currentMessage));

            //Long click on the content layout
            contentLayout.setLongClickable(true);
            contentLayout.setOnLongClickListener(view -> listener.onLongMessageClick(currentMessage));

            // A null or empty reaction list hides the reaction row.
            if (currentMessage.reactions != null && currentMessage.reactions.size() > 0) {
                reactionLayout.setVisibility(View.VISIBLE);
                boolean isMineMessage = currentMessage.userId == userId;
                // A fresh reaction adapter is built on each bind; the ownership flag lets it style
                // reactions on the user's own messages differently.
                MessageReactionAdapter reactionAdapter = new MessageReactionAdapter(context, currentMessage.reactions, isMineMessage);

                reactionRV.setAdapter(reactionAdapter);
                reactionAdapter.notifyDataSetChanged();

                // Reactions are laid out in one horizontal line.
                reactionRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // A tap on any reaction reports the whole message, not the single reaction.
                reactionAdapter.setOnItemClickListener(view -> listener.onReactionClick(currentMessage));

            } else {
                reactionLayout.setVisibility(View.GONE);
            }


            // Attachments
            displayAttachment(currentMessage);

        }

        /**
         * displayAttachment
         *
         * @param currentMessage currentMessage
         */
        public void displayAttachment(Message currentMessage) {
            // The reply panel starts hidden on each bind and is shown only for reply attachments,
            // so recycled rows don't keep an old quote.
            integrationAttachmentLayout.setVisibility(View.GONE);

            // Attachments are checked in order: external (needs an ID and a name), then
            // integration, then internal. Only the first match is drawn.
            if (currentMessage.externalAttachment != null && currentMessage.attachmentId != null && currentMessage.externalAttachment.getName() != null) {
                rlImagePlaceholder.setVisibility(View.VISIBLE);
                placeholderIV.setVisibility(View.VISIBLE);
                lytAttachment.setVisibility(View.VISIBLE);
                fileAttachmentITV.setVisibility(View.VISIBLE);
                fileTitleTV.setText(currentMessage.externalAttachment.name);
                lytAttachment.setClickable(true);
                // Tapping the attachment row asks the host to download and open the file; without
                // a registered listener the tap does nothing.
                lytAttachment.setOnClickListener((View v) -> {
                    if (attachmentClickListener != null) {
                        attachmentClickListener.Download(currentMessage.externalAttachment, RDocuments.DOWNLOAD_MODE_OPEN, null);
                    }
                });
                lytAttachment.setLongClickable(true);
                lytAttachment.setOnLongClickListener((View v) -> listener.onLongMessageClick(currentMessage));

                // -1 when the extension is not a supported image type
                int imageType = -1;
                // Lower-casing lets "JPG" and "jpg" match the same case. Only jpg, jpeg, png, gif
                // and bmp count as images.
                switch (currentMessage.externalAttachment.extension.toLowerCase()) {

                    case "jpg":
                        imageType = 0;
                        break;

                    case "jpeg":
                        imageType = 1;
                        break;

                    case "png":
                        imageType = 2;
                        break;

                    case "gif":
                        imageType = 3;
                        break;

                    case "bmp":
                        imageType = 4;
                        break;
                }

                // Non-image files show a thumbnail whose tap saves the file to downloads instead
                // of opening it.
                if (imageType == -1) {
                    RDocuments.loadAttachmentsPreview(currentMessage.getThumbnailUrl(), currentMessage.externalAttachment.name, placeholderIV);
                    placeholderIV.setOnClickListener(v -> {
                        if (attachmentClickListener != null)
                            attachmentClickListener.Download(currentMessage.externalAttachment, RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS, null);
                    });
                } else {
                    // Image files show the same thumbnail, but a tap opens a fullscreen viewer
                    // instead of downloading.
                    RDocuments.loadAttachmentsPreview(currentMessage.getThumbnailUrl(), currentMessage.externalAttachment.name, placeholderIV);
                    placeholderIV.setOnClickListener(v -> {
                        // Builds a black, title-less fullscreen dialog on each tap, with a
                        // zoomable PhotoView filling it.
                        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        dialog.setOnDismissListener(dialogInterface -> {
                        });
                        PhotoView photoView = new PhotoView(context);
                        dialog.addContentView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The viewer loads the full image URL, while the row itself shows only the
                        // thumbnail URL.
                        RDocuments.loadAttachmentsPreview(currentMessage.getImageUrl(), currentMessage.externalAttachment.name, photoView);

                        dialog.show();
                    });
                }
            } else if (currentMessage.integrationAttachment != null) {
                // Integration types other than "giphy" and "reply" match no case and draw nothing.
                switch (currentMessage.integrationAttachment.type) {
                    case "giphy":
                        // A GIF with no caption hides the text view, so only the animation shows.
                        messageTV.setVisibility(currentMessage.content == null || currentMessage.content.isEmpty() ? View.GONE : View.VISIBLE);
                        placeholderIV.setVisibility(View.VISIBLE);
                        lytAttachment.setVisibility(View.VISIBLE);
                        rlImagePlaceholder.setVisibility(View.VISIBLE);
                        gifITV.setVisibility(View.VISIBLE);
                        fileTitleTV.setText(currentMessage.integrationAttachment.title);
                        fileAttachmentITV.setVisibility(View.GONE);
                        lytAttachment.setClickable(false);
                        // Glide loads the URL as an animated GIF into the placeholder; the file
                        // icon is hidden and the row is not clickable.
                        Glide.with(context).asGif().load(currentMessage.integrationAttachment.image_url).into(placeholderIV);
                        break;

                    // Shows the quoted author and text inside the reply panel, which is found
                    // inside that layout rather than in the holder's fields.
                    case "reply":
                        integrationAttachmentLayout.setVisibility(View.VISIBLE);
                        TextView authorNameTV = integrationAttachmentLayout.findViewById(R.id.authorName);
                        TextView attachmentTextTV = integrationAttachmentLayout.findViewById(R.id.attachmentText);

                        authorNameTV.setText(currentMessage.integrationAttachment.author_name);
                        attachmentTextTV.setText(currentMessage.integrationAttachment.text);

                        break;
                }
            } else if (currentMessage.internalAttachment != null) {
                rlImagePlaceholder.setVisibility(View.VISIBLE);
                placeholderIV.setVisibility(View.VISIBLE);
                lytAttachment.setVisibility(View.VISIBLE);
                fileAttachmentITV.setVisibility(View.VISIBLE);
                fileTitleTV.setText(currentMessage.internalAttachment.name);
                lytAttachment.setClickable(true);
                // The preview URL carries the document, project and chat IDs as query parameters
                // and asks for a large thumbnail.
                String previewUrl = XLinks.getInstance().urlDocumentPreview +
                        "?item_id=" + currentMessage.internalAttachment.doc_id +
                        "&item_type=file_master&preview_type=thumbnail_large&project_id=" +
                        currentMessage.internalAttachment.project_id + "&chat_id=" + currentMessage.chatId;
                RDocuments.loadAttachmentsPreview(previewUrl, currentMessage.internalAttachment.name, placeholderIV);
                // A tap requests a download token for the document in open mode; the file is
                // fetched only when the callback returns a token.
                placeholderIV.setOnClickListener(v -> RDocuments.downloadDocumentAttachment(
                        currentMessage.internalAttachment.project_id,
                        currentMessage.internalAttachment,
                        RDocuments.DOWNLOAD_MODE_OPEN,
                        (data, mode, document) -> {
                            // A null response or missing token ends the download silently.
                            if (data != null && data.token != null) {
                                AppLog.i(AppLog.LOG_FILES, "mode: " + mode);
                                // Only save and open modes continue to the download manager; the
                                // result callback is left empty.
                                if (mode == RDocuments.DOWNLOAD_MODE_SAVE || mode == RDocuments.DOWNLOAD_MODE_OPEN) {
                                    RDocuments.downloadWithManager(document, mode, data.token, result -> {
                                    });
                                }
                            }
                        })
                );
            }
        }

    }

    /**
     * MessageInViewHolder
     */
    private class MessageInViewHolder extends MessageViewHolder {

        /**
         * Divider marking where unread messages begin; only the incoming layout has it.
         */
        ConstraintLayout newMessageCL;

        /**
         * MessageInViewHolder
         *
         * @param itemView itemView
         */
        MessageInViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up after super so the shared views are already bound when the divider is
            // added.
            newMessageCL = itemView.findViewById(R.id.newMessageCL);
        }

        /**
         * Bind
         *
         * @param position position
         */
        @Override
        void bind(int position) {
            // Shared binding runs first, and then the colors and the divider are applied on top of
            // it.
            super.bind(position);
            // Incoming rows use black text and black links.
            messageTV.setTextColor(context.getResources().getColor(R.color.black));
            messageTV.setLinkTextColor(context.getResources().getColor(R.color.black));
            // Shows the divider on the first unread message. With 10 messages and 3 unread it
            // appears at position 7; with 0 unread the target equals the list size, which no row
            // has, so it stays hidden.
            newMessageCL.setVisibility(position == messageList.size() - unreadCount ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * MessageOutViewHolder
     */
    private class MessageOutViewHolder extends MessageViewHolder {
        MessageOutViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * Bind
         *
         * @param position position
         */
        @Override
        void bind(int position) {
            // Outgoing rows need no divider, so they only run the shared binding and set text
            // colors.
            super.bind(position);
            // White text and links for the user's own messages.
            messageTV.setTextColor(context.getResources().getColor(R.color.white));
            messageTV.setLinkTextColor(context.getResources().getColor(R.color.white));

        }
    }

    /**
     * messageViewListener
     */
    public interface messageViewListener {
        /**
         * onLongMessageClick
         *
         * @param message message
         * @return boolean
         */
        boolean onLongMessageClick(Message message);

        /**
         * onReactionClick
         *
         * @param message message
         * @return boolean
         */
        boolean onReactionClick(Message message);

    }

    /**
     * Host callback for external attachments, given the download mode; this adapter always passes
     * null for the PhotoView.
     */
    public interface OnDownloadAttachmentClickListener {
        void Download(ExternalAttachment attachment, int downloadMode, PhotoView photoView);
    }

    /**
     * May stay null; every click path checks it before calling.
     */
    OnDownloadAttachmentClickListener attachmentClickListener;
    public void setAttachmentClickListener(OnDownloadAttachmentClickListener attachmentClickListener) {
        this.attachmentClickListener = attachmentClickListener;
    }

    /**
     * notifyImageMapChanged
     *
     * @param imageIdMap imageIdMap
     */
    public void notifyImageMapChanged(TreeMap<Integer, String> imageIdMap) {
        // A null map is ignored, and the pending IDs stay queued for a later call.
        if (imageIdMap == null) return;
        boolean doRefresh = false;
        // An explicit iterator is used so matched IDs can be removed while looping without a
        // concurrent modification error.
        Iterator<Integer> iterator = unsetImages.iterator();
        while (iterator.hasNext()) {
            Integer imageId = iterator.next();
            if (imageId != null && imageIdMap.containsKey(imageId)) {
                doRefresh = true;
                // Each ID that now has an image is dropped, so it does not trigger another refresh
                // later.
                iterator.remove();
            }
        }
        // One full redraw covers every resolved ID. When nothing matched, no redraw happens.
        if (doRefresh) notifyDataSetChanged();
    }

}
