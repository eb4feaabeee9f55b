package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.activity.ActivityEventGetListNotifications;
import com.teltanor.wimi.models.api.activity.ActivityEventGetUnreadCount;
import com.teltanor.wimi.models.api.activity.ActivityEventMarkItemsAsRead;

import java.util.ArrayList;

/**
 * RActivity class is responsible for making requests related to user activity.
 */
public class RActivity {

    /**
     * Makes a request to get the list of notifications for a user.
     *
     * @param rActivityListener The listener for responses to this request.
     */
    public static void getListNotifications(final RActivityListener rActivityListener) {
        //Trigger request
        ActivityEventGetListNotifications request = new ActivityEventGetListNotifications();
        WRequest wRequest = ActivityEventGetListNotifications.getRequest();

        request.enqueue(wRequest, new WApiCallback<ActivityEventGetListNotifications.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ActivityEventGetListNotifications.ResData data) {
                rActivityListener.onActivityResponse(data);
            }
        });
    }

    /**
     * Makes a request to mark a given list of history items as read.
     *
     * @param itemsIdList       ArrayList with list of items ids to be marked as read
     * @param rActivityListener The listener for responses to this request.
     */
    public static void markItemsHistoryAsRead(ArrayList<Integer> itemsIdList, final RActivityListener rActivityListener) {
        //Trigger request
        ActivityEventMarkItemsAsRead request = new ActivityEventMarkItemsAsRead();
        WRequest wRequest = ActivityEventMarkItemsAsRead.getRequest();
        wRequest.header.identification.setItem_history_id_list(itemsIdList);
        request.enqueue(wRequest, new WApiCallback<ActivityEventMarkItemsAsRead.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ActivityEventMarkItemsAsRead.ResData data) {
                rActivityListener.onMarkAllAsReadResponse(data);
            }
        });
    }
    /**
     * Makes a request for the user's unread count.
     *
     * @param rActivityListener The listener for responses to this request.
     */
    public static void getUnreadCount(final RActivityListener rActivityListener) {
        //Trigger request
        ActivityEventGetUnreadCount request = new ActivityEventGetUnreadCount();
        WRequest wRequest = ActivityEventGetUnreadCount.getRequest();

        request.enqueue(wRequest, new WApiCallback<ActivityEventGetUnreadCount.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ActivityEventGetUnreadCount.ResData data) {
                rActivityListener.onGetUnreadCountResponse(data);
            }
        });
    }

    public interface RActivityListener {
        void onActivityResponse(ActivityEventGetListNotifications.ResData responseData);

        void onGetUnreadCountResponse(ActivityEventGetUnreadCount.ResData responseData);

        void onMarkAllAsReadResponse(ActivityEventMarkItemsAsRead.ResData responseData);
    }
}
