/*
 * Shows one calendar event in a full-height bottom sheet: title, public or private type, dates,
 * participants, description, location, attachments and the latest comments. The event is handed in
 * through newInstance and kept in a field; initUi fills each section from it, while attachments
 * and comments come from RCalendar requests whose responses fill adapters built once per view.
 * Clicking an attachment asks RDocuments for a download token, with this fragment as the listener
 * that starts the download and hides the loading indicator. Edit, comment and add-attachment
 * sheets feed their results back into the same views, and close notifies the
 * CalendarDetailCallback once and dismisses the sheet.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskAttachmentModel;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.Attachments.AddAttachmentsFragment;
import com.teltanor.wimi.ui.components.Attachments.AttachmentsItemAdapter;
import com.teltanor.wimi.ui.components.LastCommentAdapter;
import com.teltanor.wimi.ui.components.UserTokenAdapter;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.navigation.AirtimeNavigation;
import com.teltanor.wimi.ui.navigation.CalendarNavigation;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.rey.material.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements the comment-sheet callback and the RDocuments download listeners because the
 * attachment click handler passes this fragment as the listener for every token request.
 */
public class CalendarEventDetailFragment extends AppBottomSheetDialogFragment
        implements CalendarCommentFragment.CalendarCommentCallback,
        RDocuments.DocumentGeneralDownloadRequestListener, RDocuments.DocumentDownloadListener, RDocuments.DocumentAttachmentDownloadRequestListener {

    public static final String TAG = "CalendarDetailFragment";
    /**
     * Notified by close at most once, since close clears it after the first call.
     */
    private CalendarDetailCallback fragmentCallback;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.typeTv)
    TextView typeTv;

    @BindView(R.id.startDateTv)
    TextView startDateTv;

    @BindView(R.id.endDateTv)
    TextView endDateTv;

    @BindView(R.id.descriptionTv)
    TextView descriptionTv;

    @BindView(R.id.participantsRv)
    RecyclerView participantsRv;

    @BindView(R.id.participantsTv)
    TextView participantsTv;

    @BindView(R.id.locationTv)
    TextView locationTv;

    @BindView(R.id.layoutDescription)
    ConstraintLayout layoutDescription;

    @BindView(R.id.layoutParticipants)
    ConstraintLayout layoutParticipants;

    @BindView(R.id.layoutLocation)
    ConstraintLayout layoutLocation;

    @BindView(R.id.layoutComments)
    ConstraintLayout layoutComments;

    @BindView(R.id.commentsSubTitleTv)
    TextView commentsSubTitleTv;

    @BindView(R.id.commentsLv)
    RecyclerView commentsLv;

    @BindView(R.id.commentsShowMoreWBtn)
    WButton commentsShowMoreWBtn;

    @BindView(R.id.layoutAttachments)
    ConstraintLayout layoutAttachments;

    @BindView(R.id.attachmentsSubTitleTv)
    TextView attachmentsSubTitleTv;

    @BindView(R.id.attachmentsRv)
    RecyclerView attachmentsRv;

    protected Unbinder unbinder;
    private AttachmentsItemAdapter attachmentsItemAdapter;
    private UserTokenAdapter userTokenAdapter;
    private LastCommentAdapter messageItemAdapter;
    private CalendarEvent currentEvent;
    /**
     * Full comment list from the last fetch; buildCommentList reverses it in place, so its order
     * flips with each reversal and onOpenComments flips it back before passing it on.
     */
    ArrayList<WApiComment> allComments;
    /**
     * Total size of the last list given to buildCommentList; setCommentCount reads it, so
     * buildCommentList must run before refreshCommentsList.
     */
    Integer numberComment;

    public void setFragmentCallback(CalendarDetailCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * The event must be non-null, since its project id is read right away.
     */
    public static CalendarEventDetailFragment newInstance( CalendarEvent mcurrentEvent) {
        CalendarEventDetailFragment  fragment = new CalendarEventDetailFragment();
        fragment.currentEvent = mcurrentEvent;
        // the sheet's uploads (AddAttachmentsFragment, here or in the edit sheet) go to the event's workspace
        SessionData.getInstance().setCurrentWorkspaceId(mcurrentEvent.getProject_id());
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_detail, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }



    @Override
    public void initUi(View rootView) {
        // Applied before the null check, so even a sheet that is about to dismiss is sized first.
        super.setFullHeight();
        // Recreated through the default constructor: the event is not available, so close.
        if (currentEvent == null) {
            dismiss();
            return;
        }

        titleTv.setText(currentEvent.getTitle());

        configureDate();
        configureParticipants();
        configureDescription();
        configureLocation();
        configureAttachmentsAdapter();
        configureCommentsList(SessionData.getInstance().getWimiUsersListMap());

        if ((currentEvent.getIs_public()))
            typeTv.setText(getString(R.string.calendar_type_public));
        else
            typeTv.setText(getString(R.string.calendar_type_private));

    }

    private void configureDate() {

        if (currentEvent.getAll_day()) {
            // All-day events are parsed and shown as a bare date in the "yyyy-MM-dd" pattern;
            // timed events go through the UTC conversion below instead.
            startDateTv.setText(DateTimeUtils.formatDate(DateTimeUtils.stringToDate(currentEvent.getStart_date()), "yyyy-MM-dd"));
            endDateTv.setText(DateTimeUtils.formatDate(DateTimeUtils.stringToDate(currentEvent.getEnd_date()), "yyyy-MM-dd"));
        }
        else {
            startDateTv.setText( DateTimeUtils.fromStringUTCtoStringFormattedDate(currentEvent.getStart_date()));
            endDateTv.setText( DateTimeUtils.fromStringUTCtoStringFormattedDate(currentEvent.getEnd_date()));
        }

    }

    private void configureParticipants() {

        // The section is driven by the event's list of user ids, not by how many of them are found
        // among the session's current users.
        if (currentEvent.getUsers().size() > 0) {
            String participantsText = String.format("%s - %d", "Participants",
                    currentEvent.getUsers().size());

            participantsTv.setText(participantsText);

            layoutParticipants.setVisibility(View.VISIBLE);

            ArrayList<User> userList = new ArrayList<>();
            // Keeps the order of the event's id list and skips ids with no matching user; with ids
            // [3, 7] and only user 3 known, the header reads "Participants - 2" while one token is
            // shown.
            for (Integer userId : currentEvent.getUsers()) {
                for (User user : SessionData.getInstance().getCurrentUsers()) {
                    if (user.getId().equals(userId)) {
                        userList.add(user);
                    }
                }
            }
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            participantsRv.setLayoutManager(llm);
            userTokenAdapter = new UserTokenAdapter(getContext(), userList);
            participantsRv.setAdapter(userTokenAdapter);
        } else {
            layoutParticipants.setVisibility(View.GONE);
        }
    }

    private void configureLocation() {
        // getLocation is expected to be non-null here; an empty string hides the whole section.
        if (currentEvent.getLocation().isEmpty()) {
            layoutLocation.setVisibility(View.GONE);
        } else {
            layoutLocation.setVisibility(View.VISIBLE);
            locationTv.setText(currentEvent.getLocation());
            String txt = locationTv.getText().toString();
            // Only recolours the text; clicks are handled by startAirtime, which reacts to Airtime
            // room links alone.
            if (txt.contains("https://") || txt.contains("http://")) {
                locationTv.setTextColor(getResources().getColor(R.color.blue));
            }
        }
    }

    private void configureDescription() {
        if (currentEvent.getDescription().isEmpty()) {
            layoutDescription.setVisibility(View.GONE);
        } else {
            layoutDescription.setVisibility(View.VISIBLE);
            descriptionTv.setText(currentEvent.getDescription());
        }
    }

    private void configureAttachmentsAdapter() {

        // Visibility comes from the event's attachment counter, but the subtitle count is set
        // later from the fetched list, which leaves out trashed documents; with a counter of 3 and
        // one trashed document the subtitle shows 2.
        if (currentEvent.getNb_attachments() > 0) {
            layoutAttachments.setVisibility(View.VISIBLE);
            // The adapter is built once per fragment, so a later initUi call after an edit keeps
            // the current list and starts no new fetch.
            if (attachmentsItemAdapter == null) {
                // As with comments, the fetch starts before the adapter below is assigned, and its
                // response handler writes into attachmentsItemAdapter.
                getAttachments();

                LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                attachmentsRv.setLayoutManager(llm);
                attachmentsItemAdapter = new AttachmentsItemAdapter(getContext(), "event", item -> {
                    super.showLoading();

                    // Type 1 marks an external attachment as built in buildAttachmentsList; both
                    // requests pass save mode 3, which the listener callbacks accept.
                    if (item.getAttachmentType() == 1) {
                        RDocuments.downloadDocumentGeneral(item.getExternalAttachment(), 3, null, this);
                    } else {
                        RDocuments.downloadDocumentAttachment(item.getDocumentAttachment().getProject_id(), item.getDocumentAttachment(), 3, this);
                    }
                }, currentEvent.getCalendar_event_id(), currentEvent.getProject_id(), new ArrayList<>());
                attachmentsRv.setAdapter(attachmentsItemAdapter);
            }
        } else {
            layoutAttachments.setVisibility(View.GONE);
        }
    }


    private void getAttachments() {
        RCalendar.getAttachments(currentEvent.getProject_id(), currentEvent.getCalendar_event_id(), data -> {
            // A late response after the view is gone, or a failed one, is ignored so no unbound
            // view is touched.
            if(data != null && getView() != null)
            refreshAttachmentsList(buildAttachmentsList(data.external_attachments, data.wimi_attachments));
        });
    }

    /**
     * External attachments come first with type 1, then non-trashed documents with type 0; the two
     * branches give the same order, the second only covering the case of no external attachment.
     * Two external items plus three documents with one trashed give four entries: two type 1, then
     * two type 0.
     */
    private ArrayList<TaskAttachmentModel> buildAttachmentsList(ArrayList<ExternalAttachment> attachmentsEx, ArrayList<DocumentAttachment> attachments) {
        ArrayList<TaskAttachmentModel> attachmentsList = new ArrayList<>();
        if (attachmentsEx != null && attachmentsEx.size() > 0) {
            for (ExternalAttachment attachment : attachmentsEx) {
                // The "added by" text takes the name of the user looked up by the attachment's
                // user id in SessionData.
                TaskAttachmentModel taskAttachmentModel = new TaskAttachmentModel(attachment.getAttachment_id(), attachment.getName(),
                        String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(attachment.getUser_id()).getName()),
                        DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(attachment.getDate()),
                        1, null, attachment);

                attachmentsList.add(taskAttachmentModel);
            }

            if (attachments != null && attachments.size() > 0) {
                for (DocumentAttachment attachment : attachments) {
                    if (!attachment.getTrash()) {
                        TaskAttachmentModel taskAttachmentModel = new TaskAttachmentModel(attachment.getDoc_id(), attachment.getName(),
                                String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(attachment.getUser_id()).getName()),
                                DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(attachment.getDate()),
                                0, attachment, null);
                        attachmentsList.add(taskAttachmentModel);
                    }
                }
            }
        } else if (attachments != null && attachments.size() > 0) {
            for (DocumentAttachment attachment : attachments) {
                if (!attachment.getTrash()) {
                    TaskAttachmentModel taskAttachmentModel = new TaskAttachmentModel(attachment.getDoc_id(), attachment.getName(),
                            String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(attachment.getUser_id()).getName()),
                            DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(attachment.getDate()),
                            0, attachment, null);
                    attachmentsList.add(taskAttachmentModel);
                }
            }
        }

        return attachmentsList;

    }

    private void setAttachmentsCount(Integer count) {
        attachmentsSubTitleTv.setText(String.valueOf(count));
    }

    private void refreshAttachmentsList(ArrayList<TaskAttachmentModel> taskAttachmentModels) {
        // The counter follows the built list, so it matches what the adapter shows.
        setAttachmentsCount(taskAttachmentModels.size());

        attachmentsItemAdapter.setItems(taskAttachmentModels);
        attachmentsItemAdapter.notifyDataSetChanged();
    }

    private void configureCommentsList(TreeMap<Integer, User> usersMap) {

        // Shown with no comment too, so the first one can be posted from here.
        layoutComments.setVisibility(View.VISIBLE);
        if (messageItemAdapter == null) {
            // The fetch starts before the adapter is built. The response handler writes into
            // messageItemAdapter, so that adapter must be assigned before the response is
            // handled. With no comment yet, the list starts empty.
            if (currentEvent.getNb_comments() > 0)
                getComments();
            else
                allComments = new ArrayList<>();

            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            commentsLv.setLayoutManager(llm);
            messageItemAdapter = new LastCommentAdapter(getContext(), new ArrayList<>(), usersMap);

            commentsLv.setAdapter(messageItemAdapter);
        }


    }


    private void getComments() {
        RCalendar.getComments(currentEvent.getProject_id(), currentEvent.getCalendar_event_id(), data -> {
            if(data != null && getView() != null){
                allComments = data.comments;
                refreshCommentsList(buildCommentList(allComments));
            }
        });
    }

    private ArrayList<WApiMessage> buildCommentList(ArrayList<WApiComment> commentsList) {
        // Reverses the given list in place; when called from getComments that list is allComments
        // itself.
        Collections.reverse(commentsList);
        numberComment = commentsList.size();
        ArrayList<WApiMessage> messageArrayList = new ArrayList<>();
        int nb = 0;
        for (WApiComment comment : commentsList) {
            // Keeps only the first five after the reversal, which are the last five of the
            // received order; the loop still runs over every comment, though numberComment already
            // holds the full size.
            if (nb <= 4) {
                WApiMessage message = new WApiMessage();
                message.setContent(comment.getText());
                message.setMessage_id(comment.getComment_id());
                message.setDateTime(comment.getDate());
                message.setUserID(comment.getUser_id());
                // Comments written by the logged-in user are marked with 0, all others with 1.
                if (CredentialStore.getInstance().getCurrentCredentials().userID.equals(comment.getUser_id())) {
                    message.setFromOther(0);
                } else {
                    message.setFromOther(1);
                }
                messageArrayList.add(message);
            }
            nb++;
        }
        return messageArrayList;

    }

    private void setCommentCount(Integer count) {
        Integer total = numberComment;
        // With 8 comments and 5 shown, the button reads the difference 3 and the subtitle 8; with
        // 5 or fewer in total the button is hidden.
        if (total > 5) {
            commentsShowMoreWBtn.setVisibility(View.VISIBLE);
            commentsShowMoreWBtn.setText(String.format(getString(R.string.task_comments_show_more), String.valueOf(total - count)));
        } else {
            commentsShowMoreWBtn.setVisibility(View.GONE);
        }
        commentsSubTitleTv.setText(String.valueOf(total));

    }

    private void refreshCommentsList(List<WApiMessage> commentsList) {
        setCommentCount(commentsList.size());
        // Turns the kept five back into the order in which the server sent them before display.
        Collections.reverse(commentsList);
        messageItemAdapter.setItems(commentsList);
        messageItemAdapter.notifyDataSetChanged();

    }


    @OnClick(R.id.layoutTitleComments)
    void onOpenComments() {
        // Stays null until the comment fetch answers, unless the event had no comment and an empty
        // list was set.
        if (allComments == null) {
            return;
        }
        // Undoes the in-place reversal done by buildCommentList so the comment sheet receives the
        // list in its received order.
        Collections.reverse(allComments);
        CalendarNavigation.openComment(getActivity(), currentEvent, allComments, this);
    }

    @OnClick(R.id.commentsShowMoreWBtn)
    void onShowMoreComments() {
        // Same reversal as onOpenComments, restoring the received order before the list is handed
        // over.
        Collections.reverse(allComments);
        CalendarNavigation.openComment(getActivity(), currentEvent, allComments, this);
    }

    @OnClick(R.id.deleteWBtn)
    void onDelete() {
        super.showInfo("", getString(R.string.calendar_event_delete_description),
                getString(R.string.ok), getString(R.string.cancel), new AppActivity.ShowInfoDialogInterface() {

                    @Override
                    public void onInfoDialogPositiveActionClicked(DialogFragment fragment) {

                        showLoading();
                        // The result value is not inspected: once the call answers, the indicator
                        // is hidden and the sheet closes.
                        RCalendar.remove(currentEvent.getProject_id(), currentEvent.getCalendar_event_id(), result -> {
                            hideLoading();
                            close();
                        });
                    }
                });
    }


    @OnClick(R.id.editLl)
    void onEdit() {
        CalendarNavigation.openEdit(getActivity(), currentEvent, new CalendarEventEditFragment.CalendarEventEditCallback() {
            @Override
            public void onCloseCalendarEventEditFragment(CalendarEvent currentEvent) {
                // A null event leaves the sheet unchanged.
                if (currentEvent != null) {
                    CalendarEventDetailFragment.this.currentEvent = currentEvent;
                    // Redraws the sections from the new event on the existing view; since both
                    // adapters already exist, attachments and comments are not fetched again.
                    CalendarEventDetailFragment.this.initUi(getView());
                }
            }
        });
    }


    @OnClick(R.id.addAttachmentsIv)
    void onAddAttachments() {
        // Uploads are tied to this event's id under the "event" type, in the workspace set by
        // newInstance.
        AddAttachmentsFragment addAttachmentsFragment = AddAttachmentsFragment.newInstance("event", currentEvent.getCalendar_event_id());
        addAttachmentsFragment.setFragmentCallback(new AddAttachmentsFragment.TaskAddAttachmentsMenuCallback() {
            @Override
            public void onCloseTaskAttachmentsMenuFragment(ExternalAttachment success) {
                // A non-null result refetches the attachment list, which also refreshes the count.
                if (success != null) {
                    getAttachments();
                }
            }
        });

        addAttachmentsFragment.show(getActivity().getSupportFragmentManager(), "TaskAddAttachmentsMenuFragment");
    }

    @Override
    public void onCloseCalendarCommentFragment(ArrayList<WApiComment> commentArrayList) {
        // buildCommentList also reverses the returned list in place and sets numberComment from
        // its size.
        ArrayList<WApiMessage> mCommentArrayList = buildCommentList(commentArrayList);
        // With the adapter already present this only makes the section visible; it builds the
        // adapter only if none exists yet.
        configureCommentsList(SessionData.getInstance().getWimiUsersListMap());
        refreshCommentsList(mCommentArrayList);
    }

    @Override
    public void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData resData, int saveMode, DocumentBase item, PhotoView photoView) {
        // The download starts only with a token and a save mode of 1 or 3, but hideLoading runs on
        // every path, ending the indicator shown by the attachment click.
        if (resData != null) {
            if (resData.token != null) {
                AppLog.i(AppLog.LOG_FILES, "mode: " + saveMode);
                if (saveMode == 1 || saveMode == 3) {
                    RDocuments.downloadWithManager(item, saveMode, resData.token, this);

                }
            }
        }

        super.hideLoading();
    }

    @Override
    public void onDownloadFinished(int contentID) {

    }

    @Override
    public void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData resData, int saveMode, DocumentAttachment attachment) {
        // Same steps as the general case above, for documents stored as Wimi attachments.
        if (resData != null) {
            if (resData.token != null) {
                AppLog.i(AppLog.LOG_FILES, "mode: " + saveMode);
                if (saveMode == 1 || saveMode == 3) {
                    RDocuments.downloadWithManager(attachment, saveMode, resData.token, this);

                }
            }
        }
        super.hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The unbinder is null if the view was never created, in which case there is nothing to
        // release.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Closing here notifies the callback, unless it was already notified, and dismisses the
        // sheet whenever the view is torn down.
        close();
    }


    public interface CalendarDetailCallback {
        void onCloseCalendarDetailFragment();
    }

    /**
     * Called both after a delete and from onDestroyView; because the callback is cleared, the
     * second call only hides loading and dismisses.
     */
    private void close() {
        if (fragmentCallback != null) {
            fragmentCallback.onCloseCalendarDetailFragment();
            fragmentCallback = null;
        }
        super.hideLoading();
        // On a rotation the view goes away after the state is saved, hence allowing state loss.
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.locationTv)
    void startAirtime(){
        String txtLocation = locationTv.getText().toString();
        // Only a location containing the Airtime base URL followed by the room path opens Airtime;
        // the room id is pulled from that text and the participant list passed is empty.
        if(txtLocation.contains(XLinks.getInstance().urlCommAirTime+"/#/?room="))
        {
            AirtimeNavigation.openAirtime(getContext(), AirtimeService.extractRoomIdFromInviteUrl(txtLocation),
                    txtLocation,
                    new ArrayList<>());
        }

    }
}
