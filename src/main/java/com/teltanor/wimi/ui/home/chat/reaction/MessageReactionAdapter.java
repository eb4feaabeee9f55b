/*
 * Shows one message's reactions as chips, each with the emoji, the number of users who reacted and
 * a border drawable chosen by the chip's place in the row. Chips the current user reacted with are
 * tinted blue. The end shapes are mirrored for the user's own messages. The click listener from
 * setOnItemClickListener is attached to each chip when its holder is created.
 */
package com.teltanor.wimi.ui.home.chat.reaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.utils.StringUtils;

import java.util.ArrayList;

public class MessageReactionAdapter extends RecyclerView.Adapter<MessageReactionAdapter.MessageReactionViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list is read by position at bind time, so changes to it need a notify call to show.
     */
    private final ArrayList<Message.Reaction> reactions;
    /**
     * Swaps which end of the row gets the left-rounded and right-rounded borders.
     */
    private final boolean ownMessage;
    /**
     * Per instance, so a chip opens the sheet of its own message.
     */
    private View.OnClickListener listener;

    public class MessageReactionViewHolder extends RecyclerView.ViewHolder {
        public final TextView emojiTV, countTV;
        public final ConstraintLayout borderCL;

        public MessageReactionViewHolder(View itemView) {
            super(itemView);
            this.emojiTV = itemView.findViewById(R.id.emojiTV);
            this.countTV = itemView.findViewById(R.id.countTV);
            this.borderCL = itemView.findViewById(R.id.borderCL);
            // The listener is read only here, so setOnItemClickListener must run before holders
            // are created; holders made earlier keep the listener that was set then.
            if (listener != null) {
                borderCL.setOnClickListener(listener);
            }
        }
    }

    public MessageReactionAdapter(Context context, ArrayList<Message.Reaction> reactions, boolean ownMessage) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.reactions = reactions;
        this.ownMessage = ownMessage;
    }

    @Override
    public MessageReactionAdapter.MessageReactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_chat_message_reaction_item, parent, false);
        return new MessageReactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageReactionViewHolder holder, int position) {
        Message.Reaction reaction = this.reactions.get(position);
        // The reaction code is wrapped in colons before parsing into an emoji.
        String s = StringUtils.parseEmojis(String.format(":%s:", reaction.code));
        holder.emojiTV.setText(s);
        holder.countTV.setText(String.format("%d", reaction.user_id_list.size()));
        int background = getBackgroundId(position, getItemCount());
        // mutate() gives this chip its own drawable state, so the tint and alpha below don't spill
        // into other uses of the same resource.
        Drawable myDrawable = context.getDrawable(background).mutate();
        Integer myUserId = SessionData.getInstance().getCurrentUser().user_id;
        if (reaction.user_id_list.contains(myUserId)) {
            myDrawable.setTint(context.getColor(R.color.blue));
            // An alpha of 126 out of 255 is roughly half opacity.
            myDrawable.setAlpha(126);
        } else {
            myDrawable.setTintList(null);
        }
        holder.borderCL.setBackground(myDrawable);
    }

    /**
     * Picks a shape from the chip's place in the row. With count 3, position 0 takes the first
     * edge, 1 the center and 2 the last edge; a lone chip takes the fully rounded border.
     */
    private int getBackgroundId(int position, int count) {
        if (count == 1)
            return R.drawable.chat_reaction_border_alone;
        if (position == 0)
            return getBackGroundLeftRight("first");
        if (position < count - 1)
            return R.drawable.chat_reaction_border_center;
        if (position == count - 1)
            return getBackGroundLeftRight("last");
        return R.drawable.chat_reaction_border_center;
    }

    /**
     * For others' messages the first chip is left-edged and the last is right-edged; own messages
     * swap these.
     */
    private int getBackGroundLeftRight(String firstTag) {
        if ((firstTag.equals("first") && !ownMessage) || (firstTag.equals("last") && ownMessage)) {
            return R.drawable.chat_reaction_border_left;
        }
        return R.drawable.chat_reaction_border_right;
    }

    @Override
    public int getItemCount() {
        return this.reactions.size();
    }

    /**
     * Sets the listener of this adapter's chips.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        // Affects only holders created after this call.
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
