/*
 * Displays the notification events returned by RActivity in a vertical list, switching to a
 * no-data layout when there are none, and marks unread events as read. initUi asks for the list,
 * and RActivity calls back onActivityResponse, which replaces eventsModelArrayList and redraws the
 * list. The allRead flag links the callbacks. A new list sets it to false, so the next scroll runs
 * markAllAsRead. The mark-as-read response sets it to true and requests the unread count.
 * Pull-to-refresh both reloads the list and marks the current one as read.
 */
package com.teltanor.wimi.ui.home.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventsModel;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityWSNewEvent;
import com.teltanor.wimi.core.data.wapi.requests.RActivity;
import com.teltanor.wimi.core.storage.OfflinePersistentData;
import com.teltanor.wimi.models.api.activity.ActivityEventGetListNotifications;
import com.teltanor.wimi.models.api.activity.ActivityEventGetUnreadCount;
import com.teltanor.wimi.models.api.activity.ActivityEventMarkItemsAsRead;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NotificationsFragment extends AppFragment implements RActivity.RActivityListener, View.OnScrollChangeListener {

    public static final String TAG = "NotificationsFragment";

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.notificationsListRecyclerView)
    RecyclerView notificationsListRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.layoutNoData)
    ConstraintLayout layoutNoData;
    @BindView(R.id.progressBar)
    ProgressView progressBar;

    /**
     * Created in initUi. refreshList dereferences it, so refreshList depends on initUi having run
     * first.
     */
    private NotificationsAdapter notificationsAdapter;
    /**
     * Each list response replaces this list whole, with no merging. It starts empty, so
     * onScrollChange's isEmpty check works before the first response.
     */
    private ArrayList<ActivityEventsModel> eventsModelArrayList = new ArrayList<>();
    /**
     * False means the displayed list may still hold unread events, so a scroll should mark them.
     * It is set to true only after the mark-as-read response arrives.
     */
    private Boolean allRead = true;

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // The vertical layout manager is set at inflation, so the RecyclerView can lay out rows
        // once initUi attaches the adapter.
        notificationsListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void initUi(View view) {
        // config title of toolbar
        wToolBar.setTitle(getString(R.string.notifications));
        notificationsAdapter = new NotificationsAdapter(getContext(), new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActivityEventsModel activityEventsModel) {

            }
        });

        notificationsListRecyclerView.setAdapter(notificationsAdapter);
        // Every scroll event calls onScrollChange. After marking succeeds, the allRead flag stops
        // it from repeating the mark-as-read request.
        notificationsListRecyclerView.setOnScrollChangeListener(this);

        // swipe and configure layout
        swipeContainer.setOnRefreshListener(() -> {
            getNotificationsList();
            markAllAsRead();
            // The spinner stops right away instead of waiting for the responses, which update the
            // list through the callbacks.
            swipeContainer.setRefreshing(false);
        });

        getNotificationsList();
    }

    /**
     * Collects the ids of events whose read flag is false. For example, events 5 (unread), 7
     * (read) and 9 (unread) give [5, 9]; an empty or all-read list sends an empty id list. The
     * stored badge value and the count event are reset at once, without waiting for the server's
     * reply.
     */
    private void markAllAsRead() {
        ArrayList<Integer> idsList = new ArrayList<>();

        for (ActivityEventsModel activityEventsModel : eventsModelArrayList)
            if (!activityEventsModel.getRead())
                idsList.add(activityEventsModel.getActivity_event_id());

        RActivity.markItemsHistoryAsRead(idsList, this);
        // reset "badge" notification, all read
        OfflinePersistentData.save(getContext(), "notifications", "badge", "");
        // Posting it sticky keeps this zero count for EventBus subscribers that register later, so
        // they still receive the reset.
        EventBus.getDefault().postSticky(new ActivityWSNewEvent(0));
    }

    @Override
    public void onActivityResponse(ActivityEventGetListNotifications.ResData resData) {
        // A null response leaves the old list, the views and the flag untouched.
        if (resData != null) {
            eventsModelArrayList = resData.activity_events;
            refreshList();
            // I asume that it isn't all read in memory
            allRead = false;
        }
    }

    @Override
    public void onMarkAllAsReadResponse(ActivityEventMarkItemsAsRead.ResData resData) {
        if (resData != null) {
            refreshList();
            allRead = true;
            RActivity.getUnreadCount(this);
        }
    }

    @Override
    public void onGetUnreadCountResponse(ActivityEventGetUnreadCount.ResData resData) {
    }

    private void getNotificationsList() {
        RActivity.getListNotifications(this);
    }

    private void refreshList() {
        // The visibility toggles and hiding the progress bar run only while the fragment is
        // visible. The adapter below is updated either way.
        if (isVisible()) {
            if (eventsModelArrayList.isEmpty()) {
                layoutNoData.setVisibility(View.VISIBLE);
                notificationsListRecyclerView.setVisibility(View.GONE);
            } else {
                layoutNoData.setVisibility(View.GONE);
                notificationsListRecyclerView.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);
        }

        // The adapter receives the whole list each time, and notifyDataSetChanged redraws every
        // row.
        notificationsAdapter.setItems(null, eventsModelArrayList);
        notificationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling in either direction triggers marking, as long as a list is loaded and not yet
        // confirmed as read.
        if (!allRead && !eventsModelArrayList.isEmpty())
            markAllAsRead();

    }

}
