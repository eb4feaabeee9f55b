/*
 * Binds a list of comments to chat-style rows and looks up each author in a contributors map keyed
 * by user id. getView reuses rows through a ViewHolder stored in the view tag, then fills in the
 * sender, avatar, body and local time. It aligns the bubble to the right with its own colour when
 * the author is the current user, and to the left otherwise. The dataset list and the contributors
 * map are held by reference, so add, remove and the setters change what the adapter shows. Callers
 * still have to notify the adapter before the list redraws.
 */
package com.teltanor.wimi.ui.old.history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.core.utils.UserUtils;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;
import java.util.TreeMap;

/**
 * Comments adapter
 * overrides: getCount, getItem, getItemId, getView
 * methods: remove, add, getCommentsDataset, setCommentsDataset, getContributors, setContributors
 */
public class CommentsListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Rows map one-to-one to this list's indices, and getItemId returns the index itself, so ids
     * shift when items are inserted or removed.
     */
    private List<WApiComment> commentsDataset;
    /**
     * Maps a user id to that author's profile; when the map itself is null, every row shows the
     * not-available label as its sender.
     */
    private TreeMap<Integer, User> contributors;

    public CommentsListAdapter(Context ctx, List<WApiComment> commentsDataset, TreeMap<Integer, User> contributors) {
        this.ctx = ctx;
        this.commentsDataset = commentsDataset;
        this.contributors = contributors;
    }

    @Override
    public int getCount() {
        return(commentsDataset.size());
    }

    @Override
    public Object getItem(int position) {
        return(commentsDataset.get(position));
    }

    @Override
    public long getItemId(int position) {
        return(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        WApiComment topicChatMessage = (WApiComment)getItem(position);

        // Only a fresh row is inflated and has its child views looked up; a recycled row brings
        // its holder back through the view tag.
        if (null == convertView) {
            holder = new ViewHolder();
            rowView = (LayoutInflater.from(ctx)).inflate(R.layout.comments_fragment_details, parent, false);

            holder.sender = (TextView)rowView.findViewById(R.id.sender);
            holder.time = (TextView)rowView.findViewById(R.id.timeTV);
            holder.message = (TextView)rowView.findViewById(R.id.text_content);
            holder.lyt_thread = (CardView) rowView.findViewById(R.id.lyt_thread);
            holder.lyt_parent = (LinearLayout) rowView.findViewById(R.id.lyt_parent);
            holder.image_status = (ImageView) rowView.findViewById(R.id.image_status);
            holder.user_icon = (ImageView) rowView.findViewById(R.id.userIcon);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != contributors) {
            User contributor = contributors.get(topicChatMessage.getUser_id());

            UserUtils.setAvatar(contributor, holder.user_icon, ctx, 1);
            holder.sender.setText(UserUtils.getFullName(contributor));
        } else {
            holder.sender.setText(ctx.getResources().getString(R.string.not_available));
        }

        // A null text and a set deleted flag both show the deleted-message label, but only the
        // deleted branch also switches to gray italic.
        if (null != topicChatMessage.getText()) {
            if (topicChatMessage.getDeleted()) {
                holder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
                holder.message.setTextColor(ctx.getResources().getColor(R.color.gray));
                holder.message.setTypeface(null, Typeface.ITALIC);
            } else {
                // Newlines are turned into <br /> before the HTML parse because Html.fromHtml
                // collapses plain line breaks; for example "a\nb" becomes "a<br />b" and displays
                // on two lines. Emoji are then converted, first by the Emoji helper and then by
                // EmojiParser.
                String body = topicChatMessage.getText().replaceAll("\n","<br />");
                body = Emoji.replaceInText(body);
                body = EmojiParser.parseToUnicode(body);
                holder.message.setText(Html.fromHtml(body));
                holder.message.setTextColor(ctx.getResources().getColor(R.color.colorText));
                holder.message.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
        }

        // LinkMovementMethod makes the anchors produced from the HTML body respond to taps, while
        // the text also stays selectable for copying.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.message.setLinksClickable(true);
        holder.message.setTextIsSelectable(true);
        holder.time.setText(DateTimeUtils.fromStringUTCtoStringLocalTimeZoneFiltered(topicChatMessage.getDate()));

        // The author id is compared by value with the logged-in user's id. Own comments get 100 px
        // of left padding and right alignment, while others mirror this with 100 px on the right,
        // which gives the two sides of a chat.
        if (topicChatMessage.getUser_id().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
            holder.lyt_parent.setPadding(100, 10, 15, 10);
            holder.lyt_parent.setGravity(Gravity.RIGHT);
            holder.lyt_thread.setCardBackgroundColor(ctx.getResources().getColor(R.color.me_chat_bg));
            holder.time.setGravity(Gravity.RIGHT);
        } else {
            holder.lyt_parent.setPadding(15, 10, 100, 10);
            holder.lyt_parent.setGravity(Gravity.LEFT);
            holder.lyt_thread.setCardBackgroundColor(ctx.getResources().getColor(R.color.light_gray));
            holder.time.setGravity(Gravity.LEFT);
        }

        return(rowView);
    }

    /**
     * Mutates the shared list in place, so the caller's list changes as well.
     */
    public void remove(int position) {
        commentsDataset.remove(position);
    }

    public void add(WApiComment comment) {
        commentsDataset.add(comment);
    }

    public List<WApiComment> getCommentsDataset() {
        return commentsDataset;
    }

    /**
     * Swaps only the reference; the new list is read on the next getCount and getView calls, after
     * the caller notifies the adapter.
     */
    public void setCommentsDataset(List<WApiComment> dataset) {
        this.commentsDataset = dataset;
    }

    public TreeMap<Integer, User> getContributors() {
        return contributors;
    }

    public void setContributors(TreeMap<Integer, User> contributors) {
        this.contributors = contributors;
    }

    private static class ViewHolder {
        TextView sender;
        TextView time;
        TextView message;
        CardView lyt_thread;
        LinearLayout lyt_parent;
        ImageView image_status;
        ImageView user_icon;
    }

}
