/*
 * Builds one Android list row per chat message from a shared message list, choosing the
 * own-message or other-user layout by comparing the sender id with the current credentials.
 * getView fills the row in a fixed order: sender avatar and name, body HTML with emoji, one of
 * three attachment kinds (document, giphy, internal project file) or none, then the timestamp,
 * text colours and finally clickable user mentions. The mention pass reads the text already set on
 * the row, so it must run after the body is rendered. Document downloads go to an optional
 * listener set by the host; internal files and images are handled inside the adapter through
 * RDocuments and full-screen dialogs.
 */
package com.teltanor.wimi.ui.home.chat;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.util.AppLog;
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

public class OldMessageItemAdapter extends BaseAdapter {

  /**
   * Callback for document attachment clicks; mode is one of the RDocuments download modes, and
   * every call in this adapter passes null for the placeholder.
   */
  public interface OnDownloadAttachmentClickListener {
    void DownloadAttachmentClicked( ExternalAttachment attachment, int mode, PhotoView placeholder );
  }

  /**
   * Stays null until setOnDownloadAttachmentClickListener is called; each click handler checks for
   * null, so taps do nothing before a listener is set.
   */
  OnDownloadAttachmentClickListener onDownloadAttachmentClickListener;

  private Context ctx;
  /**
   * Held by reference, not copied, so add, remove and the getter all act on the caller's list.
   */
  private List<WApiMessage> messagesDataset;
  /**
   * Sender lookup by user id, used for avatar, name and profile dialog; when the map is null the
   * row shows the not-available string instead.
   */
  private TreeMap<Integer, User> contributors;
  /**
   * Sent as the chat_id parameter of every attachment preview URL.
   */
  private Integer currentChatId;

  public OldMessageItemAdapter(Context ctx, List<WApiMessage> messagesDataset, TreeMap<Integer, User> contributors, Integer currentChatId) {
    this.ctx = ctx;
    this.messagesDataset = messagesDataset;
    this.contributors = contributors;
    this.currentChatId = currentChatId;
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
    // The id is the position itself, so ids shift when messages are inserted or removed.
    return position;
  }

  /**
   * convertView is not used: each call inflates a fresh row, and the holder set as its tag is not
   * read back here.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WApiMessage currentMessage;
    View rowView;
    currentMessage = (WApiMessage) getItem(position);
    final ViewHolder holder;


    // Messages whose user id matches the logged-in user get the own-message layout; the same test
    // picks the text colour further down.
    if (currentMessage.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().getUserID())) {
      rowView = LayoutInflater.from(ctx).inflate(R.layout.fragment_chat_item_chat_my_message_old, parent, false);
    } else {
      rowView = LayoutInflater.from(ctx).inflate(R.layout.fragment_chat_item_chat_other_user_message_old, parent, false);
    }

    holder = new ViewHolder();
    holder.sender = rowView.findViewById(R.id.sender);
    holder.time = rowView.findViewById(R.id.text_time);
    holder.message = rowView.findViewById(R.id.text_content);
    holder.lytThread = rowView.findViewById(R.id.lyt_thread);
    holder.lytParent = rowView.findViewById(R.id.lyt_parent);
    holder.rlImagePlaceholder = rowView.findViewById(R.id.rlImagePlaceholder);
    holder.imageStatus = rowView.findViewById(R.id.image_status);
    holder.userIcon = rowView.findViewById(R.id.userIcon);
    holder.lytAttachment = rowView.findViewById(R.id.lyt_attachment);
    holder.fileTitle = rowView.findViewById(R.id.fileTitle);
    holder.placeholder = rowView.findViewById(R.id.placeholder);
    holder.iconEdited = rowView.findViewById(R.id.icon_edited);
    holder.iconFileAttachment = rowView.findViewById(R.id.icon_file_attachment);
    holder.iconGIF = rowView.findViewById(R.id.icon_gif);
    rowView.setTag(holder);

    // The user may be absent from the map; whatever get returns, including null, is passed to
    // UserUtils and to the profile dialog.
    if (this.contributors != null) {
      final User user = contributors.get(currentMessage.getUserID());
      UserUtils.setAvatar(user, holder.userIcon, ctx, 1);
      holder.sender.setText(UserUtils.getFullName(user));
      holder.userIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ProfileDialog.showProfileDialog(ctx, user);
        }
      });
    } else {
      holder.sender.setText(ctx.getResources().getString(R.string.not_available));
    }

    // A null content is treated as a deleted message; a non-null content with a deletion date
    // hides the whole row instead.
    if (currentMessage.getContent() != null) {
      if (currentMessage.getDeletion_date() != null) {
        holder.lytParent.setVisibility(View.GONE);
        rowView.setVisibility(View.GONE);
      } else {
        holder.lytParent.setVisibility(View.VISIBLE);
        rowView.setVisibility(View.VISIBLE);
        // Visibility is reset to a known default before the attachment branches switch specific
        // views back on.
        holder.message.setVisibility(View.VISIBLE);
        holder.rlImagePlaceholder.setVisibility(View.GONE);
        holder.iconGIF.setVisibility(View.GONE);

        // Newlines become br tags before Html.fromHtml, because HTML rendering would otherwise
        // collapse them; emoji shortcodes are converted to Unicode first.
        String text = EmojiParser.parseToUnicode(Emoji.replaceInText(currentMessage.getContent().replaceAll("\n", "<br />")));
        holder.message.setText(Html.fromHtml(text));
        holder.message.setTypeface(null, Typeface.NORMAL);

        if (currentMessage.getEdited() != null && currentMessage.getEdited()) holder.iconEdited.setVisibility(View.VISIBLE);
        else holder.iconEdited.setVisibility(View.GONE);

        // Check and load attachment
        if (currentMessage.getAttachment() != null
                && currentMessage.getAttachment().getAttachment_id() != null
                && currentMessage.getAttachment().getName() != null
        ) {
          // An attachment sent without text shows only the attachment block.
          if (currentMessage.getContent().isEmpty()) {
            holder.message.setVisibility(View.GONE);
          }

          holder.rlImagePlaceholder.setVisibility(View.VISIBLE);
          holder.placeholder.setVisibility(View.VISIBLE);
          holder.lytAttachment.setVisibility(View.VISIBLE);
          holder.iconFileAttachment.setVisibility(View.VISIBLE);
          holder.fileTitle.setText(currentMessage.getAttachment().getName());

          // Tapping the attachment bar always asks the listener to open the file, whatever its
          // extension.
          holder.lytAttachment.setClickable(true);
          holder.lytAttachment.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (onDownloadAttachmentClickListener != null) {
                onDownloadAttachmentClickListener.DownloadAttachmentClicked(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_OPEN, null);
              }
            }
          });

          // Image extensions get an in-app full-screen viewer on tap; any other extension only
          // shows a preview, and a tap on it asks the listener to save the file to downloads.
          switch (currentMessage.getAttachment().getExtension().toLowerCase()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
              // The item id comes from the message's own attachment id, and the URL asks for a
              // large thumbnail of a document in this chat.
              String previewUrl = XLinks.getInstance().urlDocumentPreview +
                  "?item_id=" + currentMessage.getAttachment_id() +
                  "&item_type=document" +
                  "&preview_type=thumbnail_large" +
                  "&chat_id=" + currentChatId;

              RDocuments.loadAttachmentsPreview(
                  previewUrl,
                  currentMessage.getAttachment().getName(),
                  holder.placeholder
              );
              // Each tap builds a new black full-screen dialog holding a zoomable PhotoView and
              // loads the same preview URL into it.
              holder.placeholder.setOnClickListener(v -> {
                Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

                PhotoView photoView = new PhotoView(ctx);
                dialog.addContentView(photoView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                String fullImageUrl = XLinks.getInstance().urlDocumentPreview +
                    "?item_id=" + currentMessage.getAttachment_id() +
                    "&item_type=document" +
                    "&preview_type=thumbnail_large" +
                    "&chat_id=" + currentChatId;

                RDocuments.loadAttachmentsPreview(
                    fullImageUrl,
                    currentMessage.getAttachment().getName(),
                    photoView
                );

                dialog.show();
              });
              break;

            default:
              // Reuses the variable declared in the image cases, which is in scope because all
              // cases of a switch share one block.
              previewUrl = XLinks.getInstance().urlDocumentPreview +
                  "?item_id=" + currentMessage.getAttachment_id() +
                  "&item_type=document" +
                  "&preview_type=thumbnail_large" +
                  "&chat_id=" + currentChatId;

              RDocuments.loadAttachmentsPreview(
                  previewUrl,
                  currentMessage.getAttachment().getName(),
                  holder.placeholder
              );
              holder.placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (onDownloadAttachmentClickListener != null) {
                    onDownloadAttachmentClickListener.DownloadAttachmentClicked(currentMessage.getAttachment(), RDocuments.DOWNLOAD_MODE_SAVE_DOWNLOADS, null);
                  }
                }
              });
              break;
          }

          // Giphy attachment
        } else if (currentMessage.getIntegration_attachment() != null && currentMessage.getIntegration_attachment().getType().equals("giphy")) {
          if (currentMessage.getContent().isEmpty()) {
            holder.message.setVisibility(View.GONE);
          }
          holder.placeholder.setVisibility(View.VISIBLE);
          holder.lytAttachment.setVisibility(View.VISIBLE);
          holder.rlImagePlaceholder.setVisibility(View.VISIBLE);
          holder.iconGIF.setVisibility(View.VISIBLE);
          holder.fileTitle.setText(currentMessage.getIntegration_attachment().getTitle());
          // The file icon is hidden and the bar made non-clickable, so a giphy can only be opened
          // by tapping the image itself.
          holder.iconFileAttachment.setVisibility(View.GONE);
          holder.lytAttachment.setClickable(false);

          RDocuments.loadExternalImageWithPicasso(currentMessage.getIntegration_attachment().getImage_url(), holder.placeholder);
          Picasso.get().load(currentMessage.getIntegration_attachment().getImage_url()).fit().centerInside().into(holder.placeholder);

          holder.placeholder.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
              // The dismiss listener has an empty body, so dismissing the dialog does nothing
              // extra.
              dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                }
              });
              PhotoView photoView = new PhotoView(ctx);
              dialog.addContentView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
              // Glide loads the URL as an animated GIF so the full-screen view plays the
              // animation.
              Glide.with(ctx).asGif().load(currentMessage.getIntegration_attachment().getImage_url()).into(photoView);
              dialog.show();
            }
          });
          // Wimi attachment
        } else if (currentMessage.getInternal_attachment() != null) {
          holder.rlImagePlaceholder.setVisibility(View.VISIBLE);
          holder.placeholder.setVisibility(View.VISIBLE);
          holder.lytAttachment.setVisibility(View.VISIBLE);
          holder.iconFileAttachment.setVisibility(View.VISIBLE);
          holder.fileTitle.setText(currentMessage.getInternal_attachment().getName());
          holder.lytAttachment.setClickable(true);

          // Internal files are previewed as file_master items and also need the project id, unlike
          // chat document attachments.
          String previewUrl = XLinks.getInstance().urlDocumentPreview +
              "?item_id=" + currentMessage.getInternal_attachment().getDoc_id() +
              "&item_type=file_master" +
              "&preview_type=thumbnail_large" +
              "&project_id=" + currentMessage.getInternal_attachment().getProject_id() +
              "&chat_id=" + currentChatId;

          RDocuments.loadAttachmentsPreview(
              previewUrl,
              currentMessage.getInternal_attachment().getName(),
              holder.placeholder
          );

          // Click on attachment preview
          holder.placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A tap first requests a download token for the file in open mode; the actual
              // download starts only in the callback.
              RDocuments.downloadDocumentAttachment(currentMessage.getInternal_attachment().getProject_id(), currentMessage.getInternal_attachment(), RDocuments.DOWNLOAD_MODE_OPEN, new RDocuments.DocumentAttachmentDownloadRequestListener() {
                @Override
                public void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData res, int mode, DocumentAttachment attachment) {
                  // A null response or missing token ends the tap silently.
                  if (res != null && res.token != null) {
                    AppLog.i(AppLog.LOG_FILES, "mode: " + mode);
                    // Only save and open modes start the download manager; its result callback is
                    // empty.
                    if (mode == RDocuments.DOWNLOAD_MODE_SAVE || mode == RDocuments.DOWNLOAD_MODE_OPEN) {
                      RDocuments.downloadWithManager(attachment, mode, res.token, result -> {});
                    }
                  }
                }
              });
            }
          });
        } else {
          // Messages with no recognised attachment hide every attachment view.
          holder.placeholder.setVisibility(View.GONE);
          holder.rlImagePlaceholder.setVisibility(View.GONE);
          holder.iconGIF.setVisibility(View.GONE);
          holder.lytAttachment.setVisibility(View.GONE);
        }
      }
    } else {
      // This text is set while lytParent is hidden in the same branch.
      holder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
      holder.lytAttachment.setVisibility(View.GONE);
      holder.placeholder.setVisibility(View.GONE);
      holder.lytParent.setVisibility(View.GONE);
    }

    // LinkMovementMethod makes links produced by Html.fromHtml respond to taps; selectable text
    // still allows copying.
    holder.message.setMovementMethod(LinkMovementMethod.getInstance());
    holder.message.setLinksClickable(true);
    holder.message.setTextIsSelectable(true);

    setTime(holder, position);

    // Own messages use white text and links, other users' messages black, to match the two
    // layouts.
    if (currentMessage.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
      holder.message.setTextColor(ctx.getResources().getColor(R.color.white));
      holder.message.setLinkTextColor(ctx.getResources().getColor(R.color.white));
    } else {
      holder.message.setTextColor(ctx.getResources().getColor(R.color.black));
      holder.message.setLinkTextColor(ctx.getResources().getColor(R.color.black));
    }

    // Both lists are created but not filled anywhere in getView.
    List<String> links = new ArrayList<>();
    List<SpannableString> spannableStringLinks = new ArrayList<>();

    // Replace "@u:<id>@" mentions with clickable user names
    if (currentMessage.getContent() != null && currentMessage.getContent().contains("@u:")) {
      String content = holder.message.getText().toString();
      // ssb starts as a copy of the rendered text, so indices into content and ssb line up;
      // content is rewritten after each replacement to keep them aligned.
      SpannableString spanText = SpannableString.valueOf(holder.message.getText());
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      ssb.append(spanText);
      int searchFrom = 0;
      int idxStart;
      // Example: in "Hi @u:42@ ok", idxStart is 3 and idxEnd is the next "@" at 8, so "42" is
      // parsed and the 6 characters "@u:42@" are replaced by "@Name".
      while ((idxStart = content.indexOf("@u:", searchFrom)) != -1) {
        int idxEnd = content.indexOf("@", idxStart + 3);
        // A "@u:" with no closing "@" stops the scan, leaving it and any later text unchanged.
        if (idxEnd == -1) {
          break;
        }
        Integer userID;
        try {
          userID = Integer.valueOf(content.substring(idxStart + 3, idxEnd));
        } catch (NumberFormatException e) {
          // A non-numeric id such as "@u:ab@" is kept as typed, and the search moves on past its
          // "@u:".
          searchFrom = idxStart + 3;
          continue;
        }
        SpannableString spannable = extractUser(SessionData.getInstance().getUserByID(userID));
        ssb.replace(idxStart, idxEnd + 1, spannable);
        content = content.substring(0, idxStart) + spannable.toString() + content.substring(idxEnd + 1);
        // Searching resumes after the inserted name, so a name containing "@u:" is not scanned
        // again.
        searchFrom = idxStart + spannable.length();
      }
      // The spannable buffer type keeps the clickable spans; the view is set non-focusable after
      // the movement method is reapplied.
      holder.message.setText(ssb, TextView.BufferType.SPANNABLE);
      holder.message.setMovementMethod(LinkMovementMethod.getInstance());
      holder.message.setFocusable(false);
    }

    return rowView;
  }

  /**
   * Builds "@" plus the user's name with an underlined clickable span over the whole string that
   * opens that user's profile dialog.
   */
  private SpannableString extractUser(User user) {
    // A null user yields just "@", and the span length below drops to 1 to match.
    SpannableString spannableString = new SpannableString("@" + (user != null ? user.getName() : ""));
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override public void onClick(final View textView) {
        ProfileDialog.showProfileDialog(ctx, user);
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    // name length + 1 covers the leading "@", so the span runs to the end of the string.
    spannableString.setSpan(clickableSpan, 0, user != null ? user.getName().length() + 1 : 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

  /**
   * Shows the message's date and time, hiding it when the previous message in the list falls on
   * the same day, so only the first message of each day carries a timestamp.
   */
  private void setTime(ViewHolder holder, Integer position) {
    try {
      SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      // Dates arrive as "yyyy-MM-dd HH:mm:ss" and are parsed in the default locale and time zone.
      Date date = apiDate.parse(messagesDataset.get(position).getDateTime());
      DateFormat md = DateFormat.getTimeInstance();
      SimpleDateFormat currentDate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
      SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault());
      holder.time.setText(sdf.format(date));
      holder.time.setVisibility(View.VISIBLE);
      // The first row has no previous message, so it always shows its time if its date parses.
      if (position > 0) {
        Date date2 = apiDate.parse(messagesDataset.get(position - 1).getDateTime());
        String dateMessageAgo = currentDate.format(date2);
        String dateMessage = currentDate.format(date);
        // Days are compared through their formatted "dd MMMM yyyy" strings, so the hour and minute
        // play no part.
        if (dateMessageAgo.equals(dateMessage)) {
          holder.time.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      holder.time.setVisibility(View.GONE);
    }
  }

  /**
   * Neither remove nor add calls notifyDataSetChanged; the caller must do so for the list view to
   * refresh.
   */
  public void remove(int index) {
    this.messagesDataset.remove(index);
  }

  public void add(WApiMessage message) {
    this.messagesDataset.add(message);
  }

  public List<WApiMessage> getMessagesDataset() {
    return messagesDataset;
  }

  /**
   * Replaces the list reference only; the list view refreshes only after notifyDataSetChanged.
   */
  public void setMessagesDataset(List<WApiMessage> messagesDataset) {
    this.messagesDataset = messagesDataset;
  }

  public TreeMap<Integer, User> getContributors() {
    return contributors;
  }

  public void setContributors(TreeMap<Integer, User> contributors) {
    this.contributors = contributors;
  }

  public void setOnDownloadAttachmentClickListener( OnDownloadAttachmentClickListener onDownloadAttachmentClickListener ) {
    this.onDownloadAttachmentClickListener = onDownloadAttachmentClickListener;
  }

  /**
   * Holds the row's views after a single lookup per inflation; getView reads them only through
   * this instance.
   */
  private static class ViewHolder {
    TextView sender, time, message, fileTitle;
    ImageView imageStatus, userIcon;
    LinearLayout lytAttachment;
    CardView lytThread;
    ConstraintLayout lytParent;
    RelativeLayout rlImagePlaceholder;
    ImageView placeholder;
    IconTextView iconEdited, iconFileAttachment, iconGIF;
  }

}
