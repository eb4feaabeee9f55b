/*
 * Renders each chat message of a group as a row in a ListView, choosing the own-message or
 * other-user layout by comparing the sender ID with the logged-in user's ID. Sender name and
 * avatar come from the contributors map, and message text is passed through newline, emoji and
 * HTML conversion before display. Attachments take one of three paths: image files get a thumbnail
 * that opens full screen, other files get a download icon, and giphy integrations get a GIF that
 * plays once. Taps on file attachments are handed to the registered
 * OnDownloadAttachmentClickListener, which does the actual download or opening.
 */
package com.teltanor.wimi.ui.old.comm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.old.contributors.ContributorDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.joanzapata.iconify.widget.IconTextView;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;
import java.util.TreeMap;

public class GroupDetailsListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Held by reference, not copied, so changes made through add, remove or the caller's own copy
     * are what getCount and getView read. None of these methods calls notifyDataSetChanged, so the
     * caller must do that after changing the list.
     */
    private List<WApiMessage> messagesDataset;
    /**
     * Keyed by user ID. A null map makes every sender show as not available and leaves the avatar
     * without a click handler.
     */
    private TreeMap<Integer, User> contributors;
    /**
     * Must be set before any attachment or download placeholder is tapped, because those click
     * handlers call it without a null check.
     */
    OnDownloadAttachmentClickListener onDownloadAttachmentClickListener;

    public GroupDetailsListAdapter(Context ctx, List<WApiMessage> messagesDataset, TreeMap<Integer, User> contributors) {
        this.ctx = ctx;
        this.messagesDataset = messagesDataset;
        this.contributors = contributors;
    }

    public void setOnDownloadAttachmentClickListener(OnDownloadAttachmentClickListener onDownloadAttachmentClickListener) {
        this.onDownloadAttachmentClickListener = onDownloadAttachmentClickListener;
    }

    @Override
    public int getCount() {
        return messagesDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return messagesDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so a row's ID shifts when a message is added or removed before
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final WApiMessage currentMessage = (WApiMessage) getItem(position);

        // convertView is ignored: each call inflates a new row and builds a new holder, so no
        // visibility or listener state from an earlier row carries over.
        ViewHolder mHolder = new ViewHolder();
        View v;

        // Both layouts must contain every view ID looked up below, since the code uses them
        // without null checks whichever layout is chosen.
        if (currentMessage.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().getUserID())) {
            v = LayoutInflater.from(ctx).inflate(R.layout.fragment_chat_item_chat_my_message, parent, false);
        } else {
            v = LayoutInflater.from(ctx).inflate(R.layout.fragment_chat_item_chat_other_user_message, parent, false);
        }


        mHolder.sender = (TextView) v.findViewById(R.id.sender);
        mHolder.time = (TextView) v.findViewById(R.id.timeTV);
        mHolder.message = (TextView) v.findViewById(R.id.text_content);
        mHolder.lytThread = (CardView) v.findViewById(R.id.lyt_thread);
        mHolder.lytParent = v.findViewById(R.id.lyt_parent);
        mHolder.rlImagePlaceholder = v.findViewById(R.id.rlImagePlaceholder);
        mHolder.imageStatus = v.findViewById(R.id.image_status);
        mHolder.userIcon = (ImageView) v.findViewById(R.id.userIcon);
        mHolder.lytAttachment = v.findViewById(R.id.lyt_attachment);
        mHolder.fileTitle = (TextView) v.findViewById(R.id.fileTitle);
        mHolder.placeholder = v.findViewById(R.id.placeholder);
        mHolder.iconEdited = (IconTextView) v.findViewById(R.id.icon_edited);
        mHolder.iconFileAttachment = (IconTextView) v.findViewById(R.id.icon_file_attachment);
        mHolder.iconGIF = (IconTextView) v.findViewById(R.id.icon_gif);

        v.setTag(mHolder);


        if (contributors != null) {
            // Gives null when the sender is not in the map. The avatar click handler checks for
            // that, and for ID 0, before opening the contributor dialog.
            final User finalUser = contributors.get(currentMessage.getUserID());

            UserUtils.setAvatar(finalUser, mHolder.userIcon, ctx, 1);

            mHolder.sender.setText(UserUtils.getFullName(finalUser));

            mHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalUser != null && finalUser.getId() != 0) {
                        //Show user details
                        ContributorDialog.showContributorDialog(ctx, finalUser);
                    }
                }
            });
        } else {
            mHolder.sender.setText(ctx.getResources().getString(R.string.not_available));
        }

        // A null content is treated as a deleted message. A non-null content still hides the whole
        // row when the message carries a deletion date.
        if (currentMessage.getContent() != null) {

            if (currentMessage.getDeletion_date() != null) {
                mHolder.lytParent.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            } else {
                mHolder.lytParent.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                mHolder.message.setVisibility(View.VISIBLE);
                mHolder.rlImagePlaceholder.setVisibility(View.GONE);
                mHolder.iconGIF.setVisibility(View.GONE);

                // Newlines are turned into HTML breaks before Html.fromHtml, which would otherwise
                // collapse them. For example, "Hi\nthere" becomes "Hi<br />there" and shows on two
                // lines.
                String messageContent = currentMessage.getContent().replaceAll("\n", "<br />");
                messageContent = Emoji.replaceInText(messageContent);

                // emoji-java replaces aliases such as :smile: with the Unicode emoji character.
                // This runs before the HTML parse so the result is plain text inside the markup.
                messageContent = EmojiParser.parseToUnicode(messageContent);

                mHolder.message.setText(Html.fromHtml(messageContent));
                mHolder.message.setTextColor(ctx.getResources().getColor(R.color.colorText));

                mHolder.message.setTypeface(null, Typeface.NORMAL);

                // The flag is a boxed Boolean, and null counts as not edited.
                if (currentMessage.getEdited() != null && currentMessage.getEdited()) {
                    mHolder.iconEdited.setVisibility(View.VISIBLE);
                } else {
                    mHolder.iconEdited.setVisibility(View.GONE);
                }


                // The file-attachment path needs both an attachment ID and a name. Without either,
                // the message falls through to the giphy check and then to plain text.
                if (currentMessage.getAttachment() != null && currentMessage.getAttachment().getAttachment_id() != null &&
                        currentMessage.getAttachment().getName() != null) {

                    // An empty caption hides the text view, so the row shows only the attachment.
                    if (currentMessage.getContent().isEmpty()) {
                        mHolder.message.setVisibility(View.GONE);
                    }

                    mHolder.rlImagePlaceholder.setVisibility(View.VISIBLE);
                    mHolder.placeholder.setVisibility(View.VISIBLE);
                    mHolder.lytAttachment.setVisibility(View.VISIBLE);
                    mHolder.iconFileAttachment.setVisibility(View.VISIBLE);
                    mHolder.fileTitle.setText(currentMessage.getAttachment().getName());
                    mHolder.lytAttachment.setClickable(true);
                    mHolder.lytAttachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the attachment bar asks the listener to open the file.
                            // Tapping a non-image placeholder instead asks it to save the file to
                            // downloads.
                            onDownloadAttachmentClickListener.DownloadAttachmentClicked(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_OPEN, null);
                        }
                    });

                    int MODE = 0;

                    // The extension must be non-null, and it is compared after lowercasing. For
                    // example, "PHOTO.JPG" becomes "jpg" and gives 0, while "pdf" gives -1.
                    switch (currentMessage.getAttachment().getExtension().toLowerCase()) {
                        case "png":
                            MODE = 2;
                            break;
                        case "jpg":
                            MODE = 0;
                            break;
                        case "jpeg":
                            MODE = 1;
                            break;
                        case "gif":
                            MODE = 3;
                            break;
                        case "bmp":
                            MODE = 4;
                            break;
                        default:
                            MODE = -1;
                            break;
                    }

                    // The exact value is only tested here. Any of the five image extensions takes
                    // the preview path, and everything else gets the download icon.
                    if (MODE == 0 || MODE == 1 || MODE == 2 || MODE == 3 || MODE == 4) {

                        mHolder.placeholder.setImageResource(R.drawable.ic_insert_photo_white_48dp);
                        // The thumbnail is fetched with the logged-in account's credentials and
                        // the chat ID held in SessionData, not with anything stored in this
                        // adapter.
                        RDocuments.loadPreviewWithPicassoWithCookies(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(), CredentialStore.getInstance().getCurrentCredentials().getUserID(), SessionData.getInstance().getCurrentChatId(), currentMessage.getAttachment_id(), "document", "thumbnail_large", mHolder.placeholder);

                        mHolder.placeholder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap builds a new full-screen dialog with a black
                                // background. The PhotoView inside it lets the user zoom and pan
                                // the preview.
                                final Dialog nagDialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                                nagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });

                                PhotoView photoView = new PhotoView(ctx);

                                nagDialog.addContentView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                                // This is the same thumbnail request as the row preview, aimed at
                                // the dialog's PhotoView.
                                RDocuments.loadPreviewWithPicassoWithCookies(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(), CredentialStore.getInstance().getCurrentCredentials().getUserID(), SessionData.getInstance().getCurrentChatId(), currentMessage.getAttachment_id(), "document", "thumbnail_large", photoView);
                                nagDialog.show();
                            }
                        });

                    } else {
                        //Show download placeholder
                        mHolder.placeholder.setImageResource(R.drawable.ic_cloud_download_white_48dp);
                        mHolder.placeholder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDownloadAttachmentClickListener.DownloadAttachmentClicked(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS, null);
                            }
                        });
                    }
                } else if (currentMessage.getIntegration_attachment() != null && currentMessage.getIntegration_attachment().getType().equals("giphy")) {

                    if (currentMessage.getContent().isEmpty()) {
                        mHolder.message.setVisibility(View.GONE);
                    }

                    mHolder.placeholder.setVisibility(View.VISIBLE);
                    mHolder.lytAttachment.setVisibility(View.VISIBLE);
                    mHolder.rlImagePlaceholder.setVisibility(View.VISIBLE);
                    mHolder.iconGIF.setVisibility(View.VISIBLE);
                    mHolder.fileTitle.setText(currentMessage.getIntegration_attachment().getTitle());
                    mHolder.iconFileAttachment.setVisibility(View.GONE);
                    // GIF rows are not clickable as attachments. Only the image itself responds,
                    // and it opens the full-screen view.
                    mHolder.lytAttachment.setClickable(false);

                    //Show GIF
                    RDocuments.loadExternalImageWithPicasso(currentMessage.getIntegration_attachment().getImage_url(), mHolder.placeholder);

                    // Glide loads the same URL into the placeholder after the Picasso call above.
                    // The custom target sets the loop count to 1 when the result is a GifDrawable,
                    // so the animation plays once in the list.
                    Glide.with(ctx).load(currentMessage.getIntegration_attachment().getImage_url())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(new DrawableImageViewTarget(mHolder.placeholder) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                    if (resource instanceof GifDrawable) { // play the GIF only once
                                        GifDrawable gifDrawable = (GifDrawable) resource;
                                        gifDrawable.setLoopCount(1);
                                    }
                                    super.onResourceReady(resource, transition);
                                }
                            });

                    mHolder.placeholder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog nagDialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                            nagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });

                            PhotoView photoView = new PhotoView(ctx);

                            nagDialog.addContentView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                            // Unlike the row preview, the full-screen copy sets no loop count.
                            Glide.with(ctx)
                                    .asGif()
                                    .load(currentMessage.getIntegration_attachment().getImage_url())
                                    .into(photoView);
                            nagDialog.show();
                        }
                    });

                } else {
                    // Plain text messages hide every attachment view, because the row was inflated
                    // with them possibly visible.
                    mHolder.placeholder.setVisibility(View.GONE);
                    mHolder.rlImagePlaceholder.setVisibility(View.GONE);
                    mHolder.iconGIF.setVisibility(View.GONE);
                    mHolder.lytAttachment.setVisibility(View.GONE);
                }

            }

        } else {
            // The placeholder text is set, but lytParent is hidden right after.
            mHolder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
            mHolder.lytAttachment.setVisibility(View.GONE);
            mHolder.placeholder.setVisibility(View.GONE);
            mHolder.lytParent.setVisibility(View.GONE);

        }


        // LinkMovementMethod makes links produced by Html.fromHtml respond to taps. Selectable
        // text lets users copy message content.
        mHolder.message.setMovementMethod(LinkMovementMethod.getInstance());

        mHolder.message.setLinksClickable(true);
        mHolder.message.setTextIsSelectable(true);

        // The server time string is converted from UTC to the device's time zone.
        mHolder.time.setText(DateTimeUtils.fromStringUTCtoStringLocalTimeZoneFiltered(currentMessage.getDateTime()));

        // This runs last, so it decides the text colour over the one set while building the
        // content: white for the user's own messages, black for everyone else's.
        if (currentMessage.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
            mHolder.message.setTextColor(ctx.getResources().getColor(R.color.white));
        } else {
            mHolder.message.setTextColor(ctx.getResources().getColor(R.color.black));
        }

        return v;
    }

    public void remove(final int position) {
        // The position must be within the list. Removing does not refresh the view.
        messagesDataset.remove(position);
    }

    private static class ViewHolder {
        TextView sender, time, message;
        CardView lytThread;
        ImageView imageStatus, userIcon, placeholder;
        LinearLayout lytAttachment;
        IconTextView iconEdited, iconFileAttachment, iconGIF;
        TextView fileTitle;
        RelativeLayout rlImagePlaceholder;
        ConstraintLayout lytParent;
    }

    public void add(WApiMessage msg) {
        messagesDataset.add(msg);
    }

    public List<WApiMessage> getMessagesDataset() {
        return messagesDataset;
    }

    public void setMessagesDataset(List<WApiMessage> messagesDataset) {
        this.messagesDataset = messagesDataset;
    }

    public TreeMap<Integer, User> getContributors() {
        return contributors;
    }

    public void setContributors(TreeMap<Integer, User> contributors) {
        this.contributors = contributors;
    }

    /**
     * mode is one of the RDocuments download modes. photoView is passed as null by every call in
     * this adapter.
     */
    public interface OnDownloadAttachmentClickListener {
        void DownloadAttachmentClicked(ExternalAttachment attachment, int mode, PhotoView photoView);
    }

}
