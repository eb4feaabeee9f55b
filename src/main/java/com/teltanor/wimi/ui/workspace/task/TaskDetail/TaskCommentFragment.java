/*
 * Shows a task's comments as a chat list in a full-height bottom sheet and lets the user post new
 * ones. initUi sets up the toolbar, the pull-from-bottom refresh, the send button and an empty
 * list adapter, then fetches the task. onTaskGetResponse rebuilds two parallel lists, allComments
 * (raw comments) and allMessages (display form), calls RComments.clearUnseen and redraws through
 * refreshList. onSend posts the typed text, and onTaskCommentResponse appends the returned comment
 * to both lists. When the view is destroyed, allComments is handed to the callback given to
 * setFragmentCallback, if one was set.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RComments;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskAddComment;
import com.teltanor.wimi.models.api.task.TaskConversationClearUnseen;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.home.chat.OldMessageItemAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * The fragment is its own listener for the task fetch, the comment post and the clear-unseen
 * request, so each server response arrives in one of the three callback methods below.
 */
public class TaskCommentFragment extends AppBottomSheetDialogFragment implements RTasks.TaskGetListener, RTasks.TaskCommentListener, RComments.CommentsUnclearSeenListener {

    public static final String TAG = "TaskCommentFragment";
    private static final String ARG_TASK_ID = "currentTaskId";
    private static final String ARG_WORKSPACE_ID = "currentWorkspaceId";

    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.closeLayout)
    LinearLayout closeLayout;
    @BindView(R.id.toolbar)
    WToolBar wToolBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipyRefreshLayout swipeRefreshLayout;

    @BindView(R.id.chatLv)
    ListView chatLv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.layoutNoData)
    ConstraintLayout layoutNoData;
    @BindView(R.id.sendBtn)
    Button sendBtn;
    @BindView(R.id.messageLayout)
    ConstraintLayout messageLayout;

    private TaskCommentCallback fragmentCallback;


    private OldMessageItemAdapter commentListAdapter;

    /**
     * Set directly by newInstance and again from the arguments bundle in onCreateView, so the ids
     * are still there when Android recreates the fragment from its arguments.
     */
    private Integer currentTaskId;
    private Integer currentWorkspaceId;
    /**
     * allMessages and allComments are appended together in the same order. A fetch swaps
     * allMessages for a new list but clears allComments in place, so anyone holding the old
     * message list keeps stale data.
     */
    ArrayList<WApiMessage> allMessages = new ArrayList<>();
    ArrayList<WApiComment> allComments = new ArrayList<>();
    private TaskObject taskBase;


    /**
     * The adapter must be created before getTaskDetail runs, because the response path calls
     * refreshList, which uses commentListAdapter.
     */
    @Override
    public void initUi(View view) {
        super.setFullHeight();
        closeLayout.setVisibility(View.VISIBLE);
        chatLv.setNestedScrollingEnabled(true);
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        configureToolBar();
        configureSwipeDown();
        configureSendBtn();
        TreeMap<Integer, User> usersList = SessionData.getInstance().getWimiUsersListMap();
        configureChatList(usersList);
        showGridLoading();
        getTaskDetail();

    }

    private void configureSendBtn() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps whitespace-only input from enabling the button: "   " trims to
                // length 0, so the button turns grey and is disabled.
                if (s.toString().trim().length() == 0) {
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mid_gray)));
                    sendBtn.setEnabled(false);
                } else {
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                    sendBtn.setEnabled(true);
                }
            }
        });
    }

    private void configureToolBar() {
        setToolbarTitle(null);
    }

    /**
     * A null or empty name falls back to the fixed title "Commentaires". That title shows until a
     * fetched task supplies its label.
     */
    private void setToolbarTitle(String taskName) {
        if (taskName == null || taskName.isEmpty()) {
            wToolBar.setSmallTitle("Commentaires");
        }else {
            wToolBar.setSmallTitle(taskName);
        }
    }


    private void configureSwipeDown() {
        // Only the BOTTOM direction triggers a refetch. The spinner is turned off in
        // onTaskGetResponse, whether or not the response is null.
        swipeRefreshLayout.setOnRefreshListener(direction -> {
            swipeRefreshLayout.setRefreshing(true);
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getTaskDetail();
            }
        });
    }

    /**
     * The ids are stored both in fields and in the arguments bundle; onCreateView later reads them
     * back from the bundle.
     */
    public static TaskCommentFragment newInstance(Integer currentTaskId, Integer currentWorkspaceId) {
        TaskCommentFragment fragment = new TaskCommentFragment();
        fragment.currentTaskId = currentTaskId;
        fragment.currentWorkspaceId = currentWorkspaceId;
        Bundle args = new Bundle();
        args.putSerializable(ARG_TASK_ID, currentTaskId);
        args.putSerializable(ARG_WORKSPACE_ID, currentWorkspaceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values from the bundle overwrite the fields. They were stored with putSerializable, so
        // they are cast back to Integer here.
        if (getArguments() != null) {
            currentTaskId = (Integer) getArguments().getSerializable(ARG_TASK_ID);
            currentWorkspaceId = (Integer) getArguments().getSerializable(ARG_WORKSPACE_ID);
        }
        View view = inflater.inflate(R.layout.fragment_task_comments, container, false);
        unbinder = ButterKnife.bind(this, view);
        // SOFT_INPUT_ADJUST_RESIZE is set on both the dialog window and the activity window, so
        // the layout resizes when the soft keyboard opens instead of being drawn under it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    private void configureChatList(TreeMap<Integer, User> usersList) {
        // The adapter starts with an empty list. refreshList supplies the real data once the task
        // has been fetched.
        this.commentListAdapter = new OldMessageItemAdapter(
                getContext(), new ArrayList<>(), usersList, 0);
        chatLv.setAdapter(commentListAdapter);
    }


    private void refreshList() {
        // The no-data state is decided by allMessages, which also holds comments sent in this
        // session.
        hideGridLoading();
        // hideGridLoading has just made chatLv visible, so this branch must come after it to hide
        // the list again when there is nothing to show.
        if (allMessages.size() <= 0) {
            layoutNoData.setVisibility(View.VISIBLE);
            chatLv.setVisibility(View.GONE);
        } else {
            layoutNoData.setVisibility(View.GONE);
            chatLv.setVisibility(View.VISIBLE);
        }
        this.commentListAdapter.setMessagesDataset(allMessages);

        // The adapter is set again after its dataset is replaced. Selecting position getCount(),
        // which is one past the last row, moves the list to its end so the newest entry is
        // visible.
        chatLv.setAdapter(commentListAdapter);
        chatLv.setSelectionFromTop(commentListAdapter.getCount(), 0);
    }

    /**
     * The list is reversed in place before it is handed over. Fetched comments are stored in the
     * reverse of the server order, so this puts them back in server order, with comments posted in
     * this session placed ahead of them, newest first.
     */
    @Override
    public void onDestroyView() {
        if (fragmentCallback != null) {
            Collections.reverse(allComments);
            fragmentCallback.onCloseTaskCommentFragment(allComments);
        }
        super.onDestroyView();
    }

    private void getTaskDetail() {
        RTasks.taskGet(currentWorkspaceId, currentTaskId, this);
    }

    @OnClick(R.id.sendBtn)
    void onSend() {
        // The button stays disabled until onTaskCommentResponse re-enables it, which blocks a
        // second post while one is in flight. The raw, untrimmed text is what gets sent.
        sendBtn.setEnabled(false);
        RTasks.taskAddComment(currentWorkspaceId, currentTaskId, contentEt.getText().toString(), this);
    }

    private void showGridLoading() {
        progressBar.setVisibility(View.VISIBLE);
        chatLv.setVisibility(View.GONE);
    }

    private void hideGridLoading() {
        progressBar.setVisibility(View.GONE);
        chatLv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskGetResponse(TaskGet.ResData responseObject) {
        // If the response is null, nothing else changes, so the loading indicator shown by initUi
        // stays up.
        swipeRefreshLayout.setRefreshing(false);
        if (responseObject != null) {
            taskBase = responseObject.task;
            setToolbarTitle(taskBase.getTask().getLabel());
            // The task's own comment list is reversed in place. The messages below are then built
            // in that reversed order.
            Collections.reverse(taskBase.getComments());
            allMessages = new ArrayList<>();
            allComments.clear();
            for (WApiComment comment : taskBase.getComments()) {
                WApiMessage wApiMessage = new WApiMessage();
                wApiMessage.setContent(comment.getText());
                wApiMessage.setMessage_id(comment.getComment_id());
                wApiMessage.setDateTime(comment.getDate());
                wApiMessage.setUserID(comment.getUser_id());
                // A value of 0 marks a comment written by the logged-in user, and 1 marks a
                // comment from anyone else.
                if (CredentialStore.getInstance().getCurrentCredentials().userID.equals(comment.getUser_id())) {
                    wApiMessage.setFromOther(0);
                } else {
                    wApiMessage.setFromOther(1);
                }
                allComments.add(comment);
                allMessages.add(wApiMessage);
            }
            RComments.clearUnseen(currentWorkspaceId, currentTaskId, this);
            refreshList();
        }
    }

    @Override
    public void onCommentsClearUnseen(TaskConversationClearUnseen.ResData responseObject) {

    }

    @Override
    public void onTaskCommentResponse(TaskAddComment.ResData responseObject) {
        // A null contentEt means the view has been unbound, so view updates are skipped. The
        // comment lists below are still updated. The input is cleared only when a comment came
        // back, while the button is re-enabled either way.
        if (contentEt != null) {
            sendBtn.setEnabled(true);
            if (responseObject != null) {
                contentEt.setText("");
            }
            forceHideKeyboard(getView());
        }
        if (responseObject != null) {
            WApiComment comment = responseObject.comment;
            WApiMessage message = new WApiMessage();
            message.setContent(comment.getText());
            message.setMessage_id(comment.getComment_id());
            message.setDateTime(comment.getDate());
            message.setUserID(comment.getUser_id());
            allComments.add(comment);
            allMessages.add(message);
        }
        // Runs whether or not a comment came back, so the list is redrawn after every send
        // attempt while the view exists.
        RComments.clearUnseen(currentWorkspaceId, currentTaskId, this);
        if (contentEt != null) {
            refreshList();
        }
    }

    /**
     * The callback is optional. It must be set before the view is destroyed to receive the
     * comments.
     */
    public void setFragmentCallback(TaskCommentCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * Called from onDestroyView with the comments collected while the sheet was open.
     */
    public interface TaskCommentCallback {
        void onCloseTaskCommentFragment(ArrayList<WApiComment> comments);
    }
}
