/*
 * Renders chat messages in a RecyclerView, picking one of two row layouts by whether the sender is
 * the signed-in user. Binding fills each row from a WApiMessage: HTML text with emoji, an edited
 * marker, and then either a file attachment (image preview or download), a giphy image, or no
 * attachment. A date label is hidden when the previous message falls on the same day. Mention
 * tokens of the form @u:<id>@ become underlined, clickable names that open a profile dialog. The
 * message list and contributor map come from the constructor, and setItems only swaps the list
 * reference.
 */
package com.teltanor.wimi.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.ui.home.chat.MessageItemAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;
import com.vdurmont.emoji.EmojiParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Adapter for chat messages
 */
public class LastCommentAdapter extends RecyclerView.Adapter<LastCommentAdapter.MyViewHolder> {

    public static final String TAG = "TaskLastCommentAdapter";
    /**
     * Receives open and save requests when an attachment is tapped; it is package-visible and is
     * read at click time, not at bind time.
     */
    MessageItemAdapter.OnDownloadAttachmentClickListener onDownloadAttachmentClickListener;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the "my message"
     * layout for any value other than TYPE_OTHER_MESSAGE.
     */
    private final static int TYPE_MY_MESSAGE = 0;
    private final static int TYPE_OTHER_MESSAGE = 1;
    /**
     * Backing list indexed directly by adapter position; setTime also reads the element just
     * before the bound one.
     */
    private List<WApiMessage> messagesDataset;
    /**
     * Contributors keyed by user ID and used for avatars; when the map itself is null, rows show a
     * not-available sender text instead.
     */
    private TreeMap<Integer, User> contributors;

    /**
     * Stores the list and map references as given and builds the inflater once from ctx.
     */
    public LastCommentAdapter(Context ctx, List<WApiMessage> message, TreeMap<Integer, User> contributors){
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.messagesDataset = message;
        this.contributors = contributors;

    }


    /**
     * The layout is chosen only from viewType, so the holder's widgets come from whichever of the
     * two layouts getItemViewType selected for this position.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView;
            if (viewType == TYPE_OTHER_MESSAGE) {
                convertView = inflater.inflate(R.layout.fragment_chat_item_chat_other_user_message, parent, false);
            } else{
                convertView = inflater.inflate(R.layout.fragment_chat_item_chat_my_message, parent, false);
            }
            return new MyViewHolder(convertView);
    }

    /**
     * Holders are recycled, so each branch below sets the visibilities of the attachment widgets
     * it uses; otherwise a row could keep views left over from a previous message.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder,@NonNull final int position) {
        final WApiMessage currentMessage = (WApiMessage) getItem(position);
        if (contributors != null) {
            // A sender ID missing from the map gives a null user, which is passed on to setAvatar
            // and to the profile dialog unchanged.
            final User user = contributors.get(currentMessage.getUserID());
            UserUtils.setAvatar(user, holder.userIcon, ctx, 1);
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileDialog.showProfileDialog(ctx, user);
                }
            });
        }else
        {
            // Reached only when no contributor map was supplied at all, not when a single sender
            // is missing from it.
            holder.sender.setText(ctx.getResources().getString(R.string.not_available));
        }
        // Null content takes the deleted-message branch further down; non-null content that has a
        // deletion date hides the whole row instead.
        if(currentMessage.getContent() != null)
        {
            if(currentMessage.getDeletion_date() != null){
                // Both the inner layout and the item view are hidden so the row takes no space.
                holder.lytParent.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
            }else{
                holder.lytParent.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.message.setVisibility(View.VISIBLE);
                holder.rlImagePlaceholder.setVisibility(View.GONE);
                holder.iconGIF.setVisibility(View.GONE);
                // Newlines become <br /> before Html.fromHtml, which would otherwise collapse them
                // into spaces; Emoji.replaceInText runs first, then EmojiParser turns aliases such
                // as :smile: into Unicode characters.
                String textHTML = EmojiParser.parseToUnicode(Emoji.replaceInText(currentMessage.getContent().replaceAll("\n","<br />")));
                holder.message.setText(Html.fromHtml(textHTML));
                holder.message.setTypeface(null, Typeface.NORMAL);

                // getEdited is a nullable Boolean; null counts as not edited.
                if(currentMessage.getEdited() != null && currentMessage.getEdited())
                {
                    holder.iconEdited.setVisibility(View.VISIBLE);
                }else
                {
                    holder.iconEdited.setVisibility(View.GONE);
                }
                // A file attachment needs an ID and a name; without both, the giphy check is tried
                // next.
                if (currentMessage.getAttachment() != null && currentMessage.getAttachment().getAttachment_id() != null && currentMessage.getAttachment().getName() != null) {
                    // An attachment-only message has empty content, so the text view is hidden
                    // rather than left as a blank line above the attachment.
                    if(currentMessage.getContent().isEmpty()){
                        holder.message.setVisibility(View.GONE);
                    }

                    holder.rlImagePlaceholder.setVisibility(View.VISIBLE);
                    holder.placeholder.setVisibility(View.VISIBLE);
                    holder.lytAttachment.setVisibility(View.VISIBLE);
                    holder.iconFileAttachment.setVisibility(View.VISIBLE);
                    holder.fileTitle.setText(currentMessage.getAttachment().getName());

                    holder.lytAttachment.setClickable(true);
                    holder.lytAttachment.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Tapping the attachment strip always opens the file, whatever its
                            // type; what tapping the preview does depends on the extension below.
                            onDownloadAttachmentClickListener.Download(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_OPEN, null);

                        }
                    });
                    // The extension is lowercased so "JPG" and "jpg" take the same case;
                    // getExtension must be non-null here.
                    switch (currentMessage.getAttachment().getExtension().toLowerCase()){
                        case "jpg":
                        case "jpeg":
                        case "gif":
                        case "png":
                        case "bmp":
                            holder.placeholder.setImageResource(R.drawable.ic_insert_photo_white_48dp);
                            // Fetches the large thumbnail through RDocuments with the current
                            // credentials and the chat ID held in SessionData, so it needs an
                            // active session and a current chat.
                            RDocuments.loadPreviewWithPicassoWithCookies(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(), CredentialStore.getInstance().getCurrentCredentials().getUserID(), SessionData.getInstance().getCurrentChatId(), currentMessage.getAttachment_id(), "document", "thumbnail_large", holder.placeholder);
                            holder.placeholder.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Tapping the preview opens a full-screen black dialog holding
                                    // a zoomable PhotoView that loads the same thumbnail again.
                                    Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    });
                                    PhotoView image = new PhotoView(ctx);
                                    dialog.addContentView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    RDocuments.loadPreviewWithPicassoWithCookies(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), CredentialStore.getInstance().getCurrentCredentials().getWimi(), CredentialStore.getInstance().getCurrentCredentials().getApiToken(), CredentialStore.getInstance().getCurrentCredentials().getUserID(), SessionData.getInstance().getCurrentChatId(), currentMessage.getAttachment_id(), "document", "thumbnail_large", image);
                                    dialog.show();
                                }
                            });
                            break;
                        default:
                            // Any other extension shows a download icon, and tapping it saves the
                            // file to downloads instead of opening it.
                            holder.placeholder.setImageResource(R.drawable.ic_cloud_download_white_48dp);
                            holder.placeholder.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    onDownloadAttachmentClickListener.Download(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS, null);
                                }
                            });
                            break;
                    }
                } else if(currentMessage.getIntegration_attachment() != null && currentMessage.getIntegration_attachment().getType().equals("giphy")) {
                    if(currentMessage.getContent().isEmpty()){
                        holder.message.setVisibility(View.GONE);
                    }

                    holder.placeholder.setVisibility(View.VISIBLE);
                    holder.lytAttachment.setVisibility(View.VISIBLE);
                    holder.rlImagePlaceholder.setVisibility(View.VISIBLE);
                    holder.iconGIF.setVisibility(View.VISIBLE);

                    holder.fileTitle.setText(currentMessage.getIntegration_attachment().getTitle());
                    // Giphy items have no stored document, so the file icon is hidden and the
                    // strip is made not clickable.
                    holder.iconFileAttachment.setVisibility(View.GONE);

                    holder.lytAttachment.setClickable(false);

                    RDocuments.loadExternalImageWithPicasso(currentMessage.getIntegration_attachment().getImage_url(), holder.placeholder);
                    // Picasso fits the image inside the placeholder, centers it and crops it to a
                    // circle.
                    Picasso.get().load(currentMessage.getIntegration_attachment().getImage_url()).fit().centerInside().transform(new CropCircleTransformation()).into(holder.placeholder);

                    holder.placeholder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                            PhotoView image = new PhotoView(ctx);
                            dialog.addContentView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // Glide's asGif plays the animation in the full-screen viewer.
                            Glide.with(ctx)
                                    .asGif()

                                    .load(currentMessage.getIntegration_attachment().getImage_url())

                                    .into(image);
                            dialog.show();
                        }
                    });
                }  else {
                    // A message with neither kind of attachment hides all attachment widgets.
                    holder.placeholder.setVisibility(View.GONE);
                    holder.rlImagePlaceholder.setVisibility(View.GONE);
                    holder.iconGIF.setVisibility(View.GONE);
                    holder.lytAttachment.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Null content sets the deleted-message text and hides the attachment views and the
            // inner layout.
            holder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
            holder.lytAttachment.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.GONE);
            holder.lytParent.setVisibility(View.GONE);
        }


        // LinkMovementMethod makes HTML links and the mention ClickableSpans added below react to
        // taps, while the text stays selectable.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.message.setLinksClickable(true);
        holder.message.setTextIsSelectable(true);
        // Runs after the body is bound and is independent of it: the label depends only on this
        // message's time and the previous one's.
        setTime(holder, position);

        // Own messages get white text and links and other messages black, in step with the two
        // layouts chosen by getItemViewType.
        if(currentMessage.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().userID)){
            holder.message.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.message.setLinkTextColor(ctx.getResources().getColor(R.color.white));
        }else{
            holder.message.setTextColor(ctx.getResources().getColor(R.color.black));
            holder.message.setLinkTextColor(ctx.getResources().getColor(R.color.black));
        }
        ArrayList<SpannableString> listUsersFound = new ArrayList<>();
        ArrayList<Integer> listOfIndexes = new ArrayList<>();
        // Mentions are found in the displayed text, not the raw content, so the indexes found in
        // messageStr line up with the builder, which starts as a copy of the displayed spans.
        if(currentMessage.getContent() != null && currentMessage.getContent().contains("@u:")) {
            String messageStr= holder.message.getText().toString();
            SpannableString spanMessage = SpannableString.valueOf(holder.message.getText());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(spanMessage);

            // Example: "Hi @u:42@ ok" gives firstIndex 3, endIndexStart 6 and secondIndex 8,
            // parses id 42, and replaces the range 3 to 9 with "@Name". The loop stops when no
            // token remains, when a token has no closing @, or when the ID is not a number; after
            // a break, the later tokens stay as raw text.
            while (messageStr.indexOf("@u:") != -1) {
                //define start index of id user
                int firstIndex = messageStr.indexOf("@u:") ;
                int endIndexStart = messageStr.indexOf("@u:") + 3;
                int secondIndex = messageStr.indexOf("@", endIndexStart);
                if (secondIndex == -1) {
                    break;
                }
                Integer id;
                try {
                    id = Integer.valueOf(messageStr.substring(endIndexStart, secondIndex));
                } catch (NumberFormatException e) {
                    break;
                }
                // An ID that SessionData does not know gives a null user, and the span then shows
                // a bare "@".
                SpannableString userHL = extractUser(SessionData.getInstance().getUserByID(id));
                builder.replace(firstIndex, secondIndex+1, userHL);
                //replace the mention token in the plain text too, so indexes stay in step with the builder
                messageStr = messageStr.substring(0, firstIndex) + userHL.toString() + messageStr.substring(secondIndex + 1);
            }
            // BufferType.SPANNABLE keeps the ClickableSpans; the movement method is set again
            // because setText replaces the text.
            holder.message.setText(builder, TextView.BufferType.SPANNABLE);
            holder.message.setMovementMethod(LinkMovementMethod.getInstance());
            holder.message.setFocusable(false);
        }
    }
    /**
     * Builds "@" plus the user's name with a single ClickableSpan across its whole length that
     * opens the profile dialog; user may be null, and the dialog receives it as is.
     */
    private SpannableString extractUser(final User user){
        SpannableString spanUser = new SpannableString("@" + (user != null ? user.getName() : ""));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ProfileDialog.showProfileDialog(ctx, user);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call applies the default link color, and the underline is then forced
                // on so the mention looks like a link.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of it, so
        // neighbouring text is not clickable.
        spanUser.setSpan(span, 0, spanUser.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanUser;
    }

    /**
     * Parses the stored time with the pattern yyyy-MM-dd HH:mm:ss and shows it as day, month name,
     * year and HH:mm. For example, for two messages at 09:00 and 17:30 on the same day, the second
     * one's day string equals the first's, so its label is hidden and only the first message of
     * each day shows a time.
     */
    private void setTime(final MyViewHolder holder, final Integer position){
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = formatter.parse(messagesDataset.get(position).getDateTime());

            DateFormat timeFormat = DateFormat.getTimeInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault());

            holder.time.setText(dateTimeFormat.format(date));
            holder.time.setVisibility(View.VISIBLE);

            // Position 0 has no predecessor, so its label always stays visible when parsing
            // succeeds.
            if(position >0) {
                String dateTimeCur = dateFormat.format(formatter.parse(messagesDataset.get(position - 1).getDateTime()));
                if(dateTimeCur.equals(dateFormat.format(date))){
                    holder.time.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.time.setVisibility(View.GONE);
        }
    }

    // member of the ViewHolder represent usual widgets like TextView, EditView and so forth,...
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sender;
        TextView message;
        ConstraintLayout lytParent;
        TextView time;
        ImageView userIcon;
        LinearLayout lytAttachment;
        TextView fileTitle;
        ImageView placeholder;
        RelativeLayout rlImagePlaceholder;
        IconTextView iconEdited;
        IconTextView iconFileAttachment;
        IconTextView iconGIF;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.sender = (TextView) itemView.findViewById(R.id.sender);
            this.time = (TextView) itemView.findViewById(R.id.timeTV);
            this.message = (TextView) itemView.findViewById(R.id.text_content);
            this.lytParent = (ConstraintLayout) itemView.findViewById(R.id.lyt_parent);
            this.rlImagePlaceholder = (RelativeLayout) itemView.findViewById(R.id.rlImagePlaceholder);
            this.userIcon = (ImageView) itemView.findViewById(R.id.userIcon);
            this.lytAttachment = (LinearLayout) itemView.findViewById(R.id.lyt_attachment);
            this.fileTitle = (TextView) itemView.findViewById(R.id.fileTitle);
            this.placeholder = (ImageView) itemView.findViewById(R.id.placeholder);
            this.iconEdited = (IconTextView) itemView.findViewById(R.id.icon_edited);
            this.iconFileAttachment = (IconTextView) itemView.findViewById(R.id.icon_file_attachment);
            this.iconGIF = (IconTextView) itemView.findViewById(R.id.icon_gif);

        }
    }

    /**
     * The view type comes only from the sender, so a list change that alters who sent a position
     * needs a rebind to pick the other layout.
     */
    @Override
    public int getItemViewType(int position){
        if(isMyMessage(position)){
            return TYPE_MY_MESSAGE;
        }else{
            return TYPE_OTHER_MESSAGE;
        }
    }

    /**
     * equals compares the sender ID with the signed-in user's ID by value; the message's getUserID
     * must be non-null.
     */
    private boolean isMyMessage(int position) {
        return messagesDataset.get(position).getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().getUserID());
    }

    /**
     * Returns Object, which is why onBindViewHolder casts the result back to WApiMessage.
     */
    public Object getItem(int position) {
        return messagesDataset.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts every message, including deleted ones whose rows are hidden during binding.
        return messagesDataset.size();
    }

    public interface OnItemClickListener{
        void onItemClick(TaskSubTask taskSubTask);
    }

    /**
     * Only replaces the list reference; no change notification is sent from here.
     */
    public void setItems(List<WApiMessage> messagesDataset){
        this.messagesDataset= messagesDataset;
    }

}
