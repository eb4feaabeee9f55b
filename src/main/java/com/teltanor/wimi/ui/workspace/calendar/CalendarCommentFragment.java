/*
 * Shows the comments of one calendar event in a full-height bottom sheet and lets the user add a
 * new one. newInstance puts the title, workspace id, event id and comment list into fields. initUi
 * sets up the views, then setList turns each WApiComment into a WApiMessage and gives the result
 * to an OldMessageItemAdapter. A send posts through RCalendar.addComment, and a non-null reply
 * appends the returned comment before the list is rebuilt. commentArrayList is the shared state:
 * setList draws it, and onDestroyView passes it to the optional callback.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.home.chat.OldMessageItemAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.TreeMap;

public class CalendarCommentFragment extends AppBottomSheetDialogFragment {
	public static final String TAG = CalendarCommentFragment.class.getSimpleName();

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
	private Integer offset;
	@Nullable
	private CalendarCommentCallback fragmentCallback;
	private OldMessageItemAdapter commentListAdapter;
	private String title;
	private Integer workspaceId;
	private Integer calendarEventId;
	/**
	 * newInstance assigns the caller's list object itself, not a copy, so comments appended in
	 * onSend also show up in the caller's list.
	 */
	ArrayList<WApiComment> commentArrayList = new ArrayList<>();

	/**
	 * commentArrayList must not be null, because setList reads its size and clones it during
	 * initUi.
	 */
	public static CalendarCommentFragment newInstance(String title, Integer workspaceId, Integer calendarEventId, ArrayList<WApiComment> commentArrayList) {
		CalendarCommentFragment calendarCommentFragment = new CalendarCommentFragment();
		calendarCommentFragment.commentArrayList = commentArrayList;
		calendarCommentFragment.title = title;
		calendarCommentFragment.calendarEventId = calendarEventId;
		calendarCommentFragment.workspaceId = workspaceId;
		return calendarCommentFragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_comments, container, false);
		// Binding fills every @BindView field and wires sendBtn to onSend; the returned Unbinder
		// is kept in the base class's unbinder field.
		super.unbinder = ButterKnife.bind(this, view);

		return view;
	}

	/**
	 * Order matters here: configureChatList must create the adapter before setList, because
	 * refreshList calls setMessagesDataset on it.
	 */
	@Override
	public void initUi(View view) {
		super.setFullHeight();
		this.closeLayout.setVisibility(View.VISIBLE);
		chatLv.setNestedScrollingEnabled(true);
		// The refresh gesture starts at the bottom edge, which matches a list scrolled to its
		// newest entry.
		swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

		configureToolBar();
		configureSwipeDown();
		configureSendBtn();

		offset = 0;

		configureChatList(SessionData.getInstance().getWimiUsersListMap());
		// The spinner is shown and then hidden again by setList at once, because the comments are
		// already in memory and nothing is fetched.
		showGridLoading();
		setList();
	}

	private void configureToolBar() {
		wToolBar.setSmallTitle(this.title);
	}

	private void configureSendBtn() {
		this.contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is only enabled when there is non-blank text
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


	private void configureSwipeDown() {
		this.swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Rebuilds the list from the stored comments, then turns the indicator off.
				setList();
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void configureChatList(TreeMap<Integer, User> usersMap) {
		// The adapter starts with an empty dataset; refreshList replaces it each time the list is
		// rebuilt.
		commentListAdapter = new OldMessageItemAdapter(getContext(), new ArrayList<WApiMessage>(), usersMap, 0);
		chatLv.setAdapter(commentListAdapter);
	}

	private void setList() {
		refreshList(buildMessageList(commentArrayList));

	}

	/**
	 * hideGridLoading makes chatLv visible, so the emptiness check must come after it to hide the
	 * list again when there are no comments. The check reads the field commentArrayList, which has
	 * the same size as the messages built from it.
	 */
	private void refreshList(ArrayList<WApiMessage> wApiMessagesList) {
		hideGridLoading();
		if (commentArrayList.size() <= 0) {
			layoutNoData.setVisibility(View.VISIBLE);
			chatLv.setVisibility(View.GONE);
		} else {
			layoutNoData.setVisibility(View.GONE);
			chatLv.setVisibility(View.VISIBLE);
		}


		commentListAdapter.setMessagesDataset(wApiMessagesList);
		chatLv.setAdapter(commentListAdapter);
		// Selecting the position equal to the item count scrolls to the end, so the newest comment
		// is visible.
		chatLv.setSelectionFromTop(commentListAdapter.getCount(), 0);
	}

	@Override
	public void onDestroyView() {
		// The callback runs before super.onDestroyView, and it receives the list including any
		// comments sent while the sheet was open.
		if (this.fragmentCallback != null) {
			fragmentCallback.onCloseCalendarCommentFragment(commentArrayList);
		}
		cancelRequest();
		super.onDestroyView();
	}

	@OnClick(R.id.sendBtn)
	void onSend() {
		// The button stays disabled until the reply arrives, so a second tap cannot send the same
		// text twice.
		sendBtn.setEnabled(false);
		RCalendar.addComment(workspaceId, calendarEventId, new WApiComment(contentEt.getText().toString()), (calendarEventAddComment) -> {
			// Views are null once the fragment's bindings have been cleared
			if (this.contentEt != null) {
				// After re-enabling, setText("") below fires afterTextChanged with blank text,
				// which greys out and disables the button again. A failed send keeps the text, so
				// the button stays enabled.
				sendBtn.setEnabled(true);
				forceHideKeyboard(getView());
				// A null response keeps the typed text and redraws the list as it was.
				if (calendarEventAddComment != null) {
					contentEt.setText("");
					WApiComment comment = calendarEventAddComment.comment;
					WApiMessage message = new WApiMessage();
					message.setContent(comment.getText());
					message.setMessage_id(comment.getComment_id());
					message.setDateTime(comment.getDate());
					message.setUserID(comment.getUser_id());
					commentArrayList.add(comment);
				}
				setList();
			}
		});
	}

	private void cancelRequest() {
	}

	private void showGridLoading() {
		progressBar.setVisibility(View.VISIBLE);
		chatLv.setVisibility(View.GONE);
	}

	private void hideGridLoading() {
		progressBar.setVisibility(View.GONE);
		chatLv.setVisibility(View.VISIBLE);
	}

	/**
	 * The local commentArrayList holds messages and shadows the field. The loop runs over a
	 * shallow clone of data. A comment whose user_id equals the current user's id (for example 5
	 * and 5, compared with equals) gets fromOther 0; any other author gets 1.
	 */
	private ArrayList<WApiMessage> buildMessageList(ArrayList<WApiComment> data) {
		ArrayList<WApiMessage> commentArrayList = new ArrayList<>();
		ArrayList<WApiComment> clone = (ArrayList<WApiComment>) data.clone();
		for (WApiComment wApiComment : clone) {
			WApiMessage message = new WApiMessage();
			message.setContent(wApiComment.getText());
			message.setMessage_id(wApiComment.getComment_id());
			message.setDateTime(wApiComment.getDate());
			message.setUserID(wApiComment.getUser_id());
			if (SessionData.getInstance().getCurrentUser().getId().equals(wApiComment.getUser_id())) {
				message.setFromOther(0);
			} else {
				message.setFromOther(1);
			}
			commentArrayList.add(message);
		}
		return commentArrayList;
	}

	/**
	 * Implemented by the caller that opens the sheet, to receive the final comment list when the
	 * view is destroyed.
	 */
	public interface CalendarCommentCallback {
		void onCloseCalendarCommentFragment(ArrayList<WApiComment> commentArrayList);
	}

	/**
	 * Optional; when it is left null, onDestroyView reports nothing.
	 */
	public void setFragmentCallback(@Nullable CalendarCommentCallback fragmentCallback) {
		this.fragmentCallback = fragmentCallback;
	}
}
