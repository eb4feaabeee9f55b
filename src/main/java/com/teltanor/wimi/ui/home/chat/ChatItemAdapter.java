package com.teltanor.wimi.ui.home.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.utils.ColorGenerator;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.ImageUtils;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.database.entities.Chat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Rows of the chat list (row_chats): image, name, subtitle, date of the last message and unread
 * count. Images come from the AppData map (custom image id to base64 PNG); a row whose image is not
 * there yet remembers its id, and notifyImageMapChanged redraws once the id arrives.
 */
public class ChatItemAdapter extends RecyclerView.Adapter<ChatItemAdapter.ChatViewHolder> {

    public static final String TAG = "ChatItemAdapter";

    public interface OnItemClickListener {
        void onItemClick(Chat item);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<Chat> items = new ArrayList<>();
    private final Set<Integer> unsetImages = new HashSet<>();

    public ChatItemAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * A null list shows nothing. The whole list is redrawn.
     */
    public void setItems(List<Chat> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Redraws once, and only when an image that a row waits for is now in the map.
     */
    public void notifyImageMapChanged(TreeMap<Integer, String> imageIdMap) {
        if (imageIdMap == null) return;
        boolean doRefresh = false;
        Iterator<Integer> iterator = unsetImages.iterator();
        while (iterator.hasNext()) {
            Integer imageId = iterator.next();
            if (imageIdMap.containsKey(imageId)) {
                doRefresh = true;
                iterator.remove();
            }
        }
        if (doRefresh) notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(inflater.inflate(R.layout.row_chats, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The chat's own image wins; a workspace chat falls back to its workspace's image. Task
     * conversations keep their icon.
     */
    private Integer getImageId(Chat chat) {
        if ("taskComment".equals(chat.type)) return null;
        if (chat.customImageId != null) return chat.customImageId;
        if (chat.projectId > 0 && SessionData.getInstance().getWimiWorkspaceListMap() != null) {
            Workspace workspace = SessionData.getInstance().getWimiWorkspaceListMap().get(chat.projectId);
            if (workspace != null) return workspace.getCustom_image_id();
        }
        return null;
    }

    private void setImage(Chat chat, ImageView imageView) {
        if (chat.projectId > 0 && !"taskComment".equals(chat.type)) {
            // Chat.setImage draws nothing for workspace chats: the initials stand in until the
            // image is there.
            int color = ColorGenerator.MATERIAL.getColor(chat.projectId);
            imageView.setImageDrawable(UserUtils.getTextDrawable(UserUtils.getInitials(chat.name), color, 1, context));
        } else {
            chat.setImage(context, imageView);
            // Direct chats show their members' avatars, which also come from the image map.
            if ("chat".equals(chat.type) && chat.userIds != null) {
                for (Integer userId : chat.userIds) {
                    User user = SessionData.getInstance().getWimiUsersListMap().get(userId);
                    if (user != null && user.getCustom_image_id() != null && !AppData.getInstance().containsCustomImage(user.getCustom_image_id()))
                        unsetImages.add(user.getCustom_image_id());
                }
            }
        }

        Integer imageId = getImageId(chat);
        if (imageId == null) return;
        if (AppData.getInstance().containsCustomImage(imageId))
            ImageUtils.setCircleBitmap(imageId, imageView);
        else
            unsetImages.add(imageId);
    }

    /**
     * Same day shows only the time, any other day the date and time (local time zone).
     */
    private String getDate(Chat chat) {
        if (chat.date == null) return "";
        Date date = DateTimeUtils.fromStringDateTimeToDate(chat.date);
        return date != null ? DateTimeUtils.fromDateUTCtoStringLocalTimeZoneFiltered(date) : "";
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        View lytParent;
        ImageView chatIv;
        TextView chatNameTv;
        TextView chatDateTv;
        TextView contentTv;
        TextView chatUnreadTv;

        ChatViewHolder(View itemView) {
            super(itemView);
            lytParent = itemView.findViewById(R.id.lyt_parent);
            chatIv = itemView.findViewById(R.id.chatIv);
            chatNameTv = itemView.findViewById(R.id.chatNameTv);
            chatDateTv = itemView.findViewById(R.id.chatDateTv);
            contentTv = itemView.findViewById(R.id.content);
            chatUnreadTv = itemView.findViewById(R.id.chatUnreadTv);
        }

        void bind(Chat chat) {
            chatNameTv.setText(chat.name);
            chatDateTv.setText(getDate(chat));

            contentTv.setText(chat.subtitle);
            contentTv.setVisibility(TextUtils.isEmpty(chat.subtitle) ? View.GONE : View.VISIBLE);

            chatUnreadTv.setText(String.valueOf(chat.unreadCount));
            chatUnreadTv.setVisibility(chat.unreadCount > 0 ? View.VISIBLE : View.GONE);

            setImage(chat, chatIv);

            lytParent.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClick(chat);
            });
        }
    }
}
