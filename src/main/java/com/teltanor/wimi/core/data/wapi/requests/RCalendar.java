package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.calendar.CalendarEventAddComment;
import com.teltanor.wimi.models.api.calendar.CalendarEventAddExtAttachment;
import com.teltanor.wimi.models.api.calendar.CalendarEventCreate;
import com.teltanor.wimi.models.api.calendar.CalendarEventGet;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetAttachments;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetComments;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetList;
import com.teltanor.wimi.models.api.calendar.CalendarEventRemove;
import com.teltanor.wimi.models.api.calendar.CalendarEventUpdate;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * Class for handling calendar-related requests.
 */
public class RCalendar {

    /**
     * Fetches the list of calendar events for a specific project.
     *
     * @param projectId                 The ID of the project.
     * @param start_date                The start date of the calendar events.
     * @param end_date                  The end date of the calendar events.
     * @param filters                   List of filters to apply to the calendar events.
     * @param view_busy                 Whether to view busy events.
     * @param calendar_event_id_list    List of calendar event IDs.
     * @param gen_rec_occurrences       Whether to generate recurrence occurrences.
     * @param modified_after            Only events modified after this value.
     * @param calendarListener          Listener for calendar response.
     */
    public static void getList(Integer projectId, String start_date, String end_date, List<String> filters, Boolean view_busy, List<Integer> calendar_event_id_list, Boolean gen_rec_occurrences, Integer modified_after, final CalendarListener calendarListener) {
        //Trigger request
        CalendarEventGetList request = new CalendarEventGetList();
        WRequest wRequest = CalendarEventGetList.getRequest();
        wRequest.header.identification.setProject_id(projectId);
        ((CalendarEventGetList.ReqData) wRequest.body.data).start_date = start_date;
        ((CalendarEventGetList.ReqData) wRequest.body.data).end_date = end_date;
        ((CalendarEventGetList.ReqData) wRequest.body.data).filters = filters;
        ((CalendarEventGetList.ReqData) wRequest.body.data).view_busy = view_busy;
        ((CalendarEventGetList.ReqData) wRequest.body.data).calendar_event_id_list = calendar_event_id_list;
        ((CalendarEventGetList.ReqData) wRequest.body.data).gen_rec_occurrences = gen_rec_occurrences;
        ((CalendarEventGetList.ReqData) wRequest.body.data).modified_after = modified_after;
        ((CalendarEventGetList.ReqData) wRequest.body.data).view_empty_events = true;
        request.enqueue(wRequest, new WApiCallback<CalendarEventGetList.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventGetList.ResData data) {
                calendarListener.onCalendarEventGetList(data);
            }
        });
    }

    /**
     * Fetches details of a specific calendar event.
     *
     * @param projectId               The ID of the project.
     * @param calendar_event_id       The ID of the calendar event.
     * @param calendarEventGetListener Listener for calendar event retrieval response.
     */
    public static void get(Integer projectId, Integer calendar_event_id, final CalendarEventGetListener calendarEventGetListener) {
        CalendarEventGet request = new CalendarEventGet();
        WRequest wRequest = CalendarEventGet.getRequest();
        wRequest.header.identification.setProject_id(projectId);
        wRequest.header.identification.setCalendar_event_id(calendar_event_id);
        request.enqueue(wRequest, new WApiCallback<CalendarEventGet.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventGet.ResData data) {
                calendarEventGetListener.onCalendarEventGet(data);
            }
        });
    }

    /**
     * Creates a new calendar event.
     *
     * @param projectId                  The ID of the project.
     * @param data                       Data of the calendar event to be created.
     * @param calendarCreateListener     Listener for calendar event creation response.
     */
    public static void create(Integer projectId, CalendarEvent data, final CalendarCreateListener calendarCreateListener) {
        //Trigger request
        CalendarEventCreate request = new CalendarEventCreate();
        WRequest wRequest = CalendarEventCreate.getRequest();
        wRequest.header.identification.setProject_id(projectId);
        wRequest.body.data = data;
        request.enqueue(wRequest, new WApiCallback<CalendarEventCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventCreate.ResData data) {
                calendarCreateListener.onCalendarEventCreate(data);
            }
        });
    }

    /**
     * Fetches comments for a specific calendar event.
     *
     * @param projectId                   The ID of the project.
     * @param calendar_event_id           The ID of the calendar event.
     * @param calendarGetCommentListener  Listener for getting comments response.
     */
    public static void getComments(Integer projectId, Integer calendar_event_id, final CalendarGetCommentListener calendarGetCommentListener) {
        CalendarEventGetComments request = new CalendarEventGetComments();
        WRequest wRequest = CalendarEventGetComments.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        request.enqueue(wRequest, new WApiCallback<CalendarEventGetComments.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventGetComments.ResData data) {
                calendarGetCommentListener.onCalendarEventGetComments(data);
            }
        });
    }

    /**
     * Fetches attachments for a specific calendar event.
     *
     * @param projectId                      The ID of the project.
     * @param calendar_event_id              The ID of the calendar event.
     * @param calendarGetAttachmentsListener Listener for getting attachments response.
     */
    public static void getAttachments(Integer projectId, Integer calendar_event_id, final CalendarGetAttachmentsListener calendarGetAttachmentsListener) {
        CalendarEventGetAttachments request = new CalendarEventGetAttachments();
        WRequest wRequest = CalendarEventGetAttachments.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        request.enqueue(wRequest, new WApiCallback<CalendarEventGetAttachments.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventGetAttachments.ResData data) {
                calendarGetAttachmentsListener.onCalendarEventGetAttachments(data);
            }
        });
    }

    /**
     * Adds a comment to a specific calendar event.
     *
     * @param projectId                    The ID of the project.
     * @param calendar_event_id            The ID of the calendar event.
     * @param data                         Data of the comment to be added.
     * @param calendarAddCommentListener   Listener for adding comment response.
     */
    public static void addComment(Integer projectId, Integer calendar_event_id, WApiComment data, final CalendarAddCommentListener calendarAddCommentListener) {
        CalendarEventAddComment request = new CalendarEventAddComment();
        WRequest wRequest = CalendarEventAddComment.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        ((CalendarEventAddComment.ReqData) wRequest.body.data).comment = data.getText();
        request.enqueue(wRequest, new WApiCallback<CalendarEventAddComment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventAddComment.ResData data) {
                calendarAddCommentListener.onCalendarEventAddComments(data);
            }
        });
    }

    /**
     * Removes a specific calendar event.
     *
     * @param projectId                  The ID of the project.
     * @param calendar_event_id          The ID of the calendar event.
     * @param calendarRemoveListener     Listener for calendar event removal response.
     */
    public static void remove(Integer projectId, Integer calendar_event_id, final CalendarRemoveListener calendarRemoveListener) {
        CalendarEventRemove request = new CalendarEventRemove();
        WRequest wRequest = CalendarEventRemove.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        request.enqueue(wRequest, new WApiCallback<CalendarEventRemove.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventRemove.ResData data) {
                calendarRemoveListener.onCalendarEventRemove(data);
            }

            @Override
            public void onFailure(Call<WResponse<CalendarEventRemove.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                calendarRemoveListener.onCalendarEventRemove(null);
            }
        });
    }

    /**
     * Adds an attachment to a specific calendar event.
     *
     * @param projectId                        The ID of the project.
     * @param calendar_event_id                The ID of the calendar event.
     * @param file                             The attachment file.
     * @param uploadCallbacks                  Callback for upload progress.
     * @param calendarAddAttachmentListener    Listener for adding attachment response.
     */
    public static void addAttachment(Integer projectId, Integer calendar_event_id, File file, ProgressRequestBody.UploadCallbacks uploadCallbacks, final CalendarAddAttachmentListener calendarAddAttachmentListener) {
        CalendarEventAddExtAttachment request = new CalendarEventAddExtAttachment();
        WRequest wRequest = CalendarEventAddExtAttachment.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        ((CalendarEventAddExtAttachment.ReqData) wRequest.body.data).size = file.length();
        ((CalendarEventAddExtAttachment.ReqData) wRequest.body.data).name = file.getName();

        request.enqueue(wRequest, new ProgressRequestBody(file, uploadCallbacks), new WApiCallback<CalendarEventAddExtAttachment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventAddExtAttachment.ResData data) {
                calendarAddAttachmentListener.onCalendarEventAddAttachment(data);
            }

            @Override
            public void onFailure(Call<WResponse<CalendarEventAddExtAttachment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                calendarAddAttachmentListener.onCalendarEventAddAttachment(null);
            }
        });
    }

    /**
     * Updates a specific calendar event.
     *
     * @param projectId            The ID of the project.
     * @param calendar_event_id    The ID of the calendar event.
     * @param data                 Data of the updated calendar event.
     * @param calendarUpdateListener  Listener for calendar event update response.
     */
    public static void update(Integer projectId, Integer calendar_event_id, CalendarEvent data, final CalendarUpdateListener calendarUpdateListener) {
        CalendarEventUpdate request = new CalendarEventUpdate();
        WRequest wRequest = CalendarEventUpdate.getRequest();
        wRequest.header.identification.setProject_id(projectId).setCalendar_event_id(calendar_event_id);
        wRequest.body.data = data;
        request.enqueue(wRequest, new WApiCallback<CalendarEventUpdate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, CalendarEventUpdate.ResData data) {
                calendarUpdateListener.onCalendarEventUpdate(data);
            }

            @Override
            public void onFailure(Call<WResponse<CalendarEventUpdate.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                calendarUpdateListener.onCalendarEventUpdate(null);
            }
        });
    }

    public interface CalendarListener {
        void onCalendarEventGetList(CalendarEventGetList.ResData responseData);
    }

    public interface CalendarCreateListener {
        void onCalendarEventCreate(CalendarEventCreate.ResData responseData);
    }

    public interface CalendarUpdateListener {
        void onCalendarEventUpdate(CalendarEventUpdate.ResData responseData);
    }

    public interface CalendarEventGetListener {
        void onCalendarEventGet(CalendarEventGet.ResData responseData);
    }

    public interface CalendarGetCommentListener {
        void onCalendarEventGetComments(CalendarEventGetComments.ResData responseData);
    }

    public interface CalendarAddCommentListener {
        void onCalendarEventAddComments(CalendarEventAddComment.ResData responseData);
    }

    public interface CalendarRemoveListener {
        void onCalendarEventRemove(CalendarEventRemove.ResData responseData);
    }

    public interface CalendarGetAttachmentsListener {
        void onCalendarEventGetAttachments(CalendarEventGetAttachments.ResData responseData);
    }

    public interface CalendarAddAttachmentListener {
        void onCalendarEventAddAttachment(CalendarEventAddExtAttachment.ResData responseData);
    }
}
