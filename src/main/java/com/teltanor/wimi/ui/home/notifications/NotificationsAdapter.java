package com.teltanor.wimi.ui.home.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventsModel;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.services.ActivityEventsService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.utils.Image;

import java.util.ArrayList;

/**
 * Lists activity events as notification rows. Rows whose event is unread get the "new" background
 * colour.
 */
public class NotificationsAdapter  extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {
    public static final String TAG = "NotificationsAdapter";
    private Context ctx;
    private LayoutInflater inflater;
    private ArrayList<ActivityEventsModel> eventsModelArrayList = new ArrayList<>();
    private final NotificationsAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ActivityEventsModel activityEventsModel);
    }

    public NotificationsAdapter(Context context, OnItemClickListener l) {
        this.inflater = LayoutInflater.from(context);
        this.eventsModelArrayList = eventsModelArrayList;
        this.listener = l;
        this.ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notifications, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row's event is fetched before the users-map check. If the map is missing, the method
        // returns and this holder keeps the text, icon and click listener from its previous bind.
        final ActivityEventsModel activityModel = eventsModelArrayList.get(position);
        Integer iconId = ActivityEventsService.getIcon(ActivityEventsService.getTypeFromActivityEvents(activityModel));

        if (SessionData.getInstance().getWimiUsersListMap() == null)
            return;

        // The avatar is looked up by the event's user id in the session's users map.
        User connectedUser = SessionData.getInstance().getWimiUsersListMap().get(activityModel.getUser_id());
        UserUtils.setAvatar(connectedUser, holder.avatar, ctx, 1);
        Image.setImage(iconId, holder.icon);
        String eventText = ActivityEventsService.getEventText(ctx, activityModel);
        holder.description.setText(eventText);
        String info = DateTimeUtils.fromDateToPrettyDate(DateTimeUtils.fromStringDateTimeToDate(activityModel.getDate()));
        holder.info.setText(info);
        // check if is new and then, change the color
        if (!activityModel.getRead())
            holder.container.setBackgroundColor(ctx.getResources().getColor(R.color.notification_new));
        else
            holder.container.setBackground(null);

        // The click listener captures this position's event, and each rebind replaces the previous
        // one.
        holder.bind(eventsModelArrayList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return eventsModelArrayList.size();
    }

    // Update
    public void setItems(String filter, ArrayList<ActivityEventsModel> items) {
        // Keeps the passed list itself rather than a copy. Callers must call notifyDataSetChanged
        // afterwards, as NotificationsFragment.refreshList does.
        this.eventsModelArrayList = items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView icon;
        TextView description;
        TextView info;
        ConstraintLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.descriptionTextView);
            info = itemView.findViewById(R.id.infoTextView);
            avatar = itemView.findViewById(R.id.avatarImageView);
            icon = itemView.findViewById(R.id.iconTypeImageView);
            container = itemView.findViewById(R.id.container);
        }
        /**
         * Hands the bound event to the fragment's listener when the whole row is tapped.
         */
        public void bind(final ActivityEventsModel activityEvent, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(activityEvent);
                }
            });
         }

    }

}
