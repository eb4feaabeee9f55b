/*
 * Lists calendar events from the main API endpoint and can group the result by day. getRequest
 * returns a credentialed request with an empty ReqData, on which the caller sets the date range
 * and options. enqueue runs the access check, passes requestPending to the callback and queues the
 * call. ResData.getMap turns the returned flat list into per-date buckets.
 */
package com.teltanor.wimi.models.api.calendar;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.threeten.bp.LocalDate;

public class CalendarEventGetList {
    static final String apiTarget = "calendar.event.GetList";
    public MutableLiveData<Boolean> requestPending = null;

    public static class ResData {
        public List<CalendarEvent> events;
        /**
         * Each event goes into the bucket for its getDate(). A TreeMap is used, so keys iterate in
         * ascending date order, and each bucket keeps the order of the events list. For example,
         * events A on day d1, B on d2 and C on d1, with d1 before d2, give {d1: [A, C], d2: [B]}.
         * A new map is built on every call.
         */
        public TreeMap<LocalDate, ArrayList<CalendarEvent>> getMap(){
            TreeMap<LocalDate, ArrayList<CalendarEvent>> result = new TreeMap<>();
            // events must not be null. Each getDate() must also be non-null, because a TreeMap
            // with natural ordering throws on a null key.
            for (CalendarEvent ce: events){
                if (result.containsKey(ce.getDate())){
                    result.get(ce.getDate()).add(ce);
                }else {
                    ArrayList<CalendarEvent> calendarEvents = new ArrayList<>();
                    calendarEvents.add(ce);
                    result.put(ce.getDate(), calendarEvents);
                }
            }
            return result;
        }
    }

    public static class ReqData {
        public String start_date;
        public String end_date;
        public Integer modified_after;
        public List<Integer> calendar_event_id_list;
        public List<String> filters;
        public Boolean gen_rec_occurrences;
        public Boolean view_busy;
        public Boolean view_empty_events;

    }
    /**
     * ReqData starts with every field null, so only the fields the caller sets carry values.
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> wApiCallback) {
        // A true result sends onFailure(null, null) to the callback and skips the request.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            wApiCallback.onFailure(null,null);
            return;
        }
        wApiCallback.requestPending = this.requestPending;
        wApiCallback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).calendarEventGetList(XLinks.getInstance().endpointAPI, req).enqueue(wApiCallback);
    }
}
