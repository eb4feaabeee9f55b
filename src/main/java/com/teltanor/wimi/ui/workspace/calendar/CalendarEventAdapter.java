/*
 * Draws one row per calendar event in a RecyclerView, with each row tinted in a color taken from
 * an array read once in the constructor. onBindViewHolder picks the color from the task-list color
 * when the event is a task and from its own color id otherwise. It resolves the attendee ids to
 * User objects through SessionData, formats the time range and builds a string of icon tokens. Row
 * clicks are forwarded to the OnItemClickListener given at construction.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.ui.components.AvatarAdapter;
import com.teltanor.wimi.ui.components.ItemDecorator;
import com.teltanor.wimi.ui.components.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.MyViewHolder> {
	public static final String TAG = CalendarEventAdapter.class.getSimpleName();
	private List<CalendarEvent> eventArrayList = new ArrayList<>();
	private LayoutInflater inflater;
	private final OnItemClickListener listener;
	private AvatarAdapter avatarAdapter;
	private Context ctx;
	private TagAdapter tagAdapter;
	private int[] colors;

	public interface OnItemClickListener {
		void onItemClick(CalendarEvent calendarEvent);
	}


	/**
	 * The colors resource array is copied into colors once, and the TypedArray is recycled right
	 * after so its resources are released.
	 */
	public CalendarEventAdapter(Context ctx, final OnItemClickListener listener) {
		inflater = LayoutInflater.from(ctx);
		this.listener = listener;
		this.ctx = ctx;
		TypedArray colorArray = ctx.getResources().obtainTypedArray(R.array.calendar_events_colors);
		colors = new int[colorArray.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = colorArray.getColor(i, 2);
		}
		colorArray.recycle();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_calendar_event, parent, false);
		final MyViewHolder holder = new MyViewHolder(view);

		holder.users.addItemDecoration(new ItemDecorator());
		// With a reversed horizontal layout anchored at the end, the first avatar sits at the
		// right edge and later ones extend leftward.
		LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
		layoutManager.setReverseLayout(true);
		layoutManager.setStackFromEnd(true);
		holder.users.setLayoutManager(layoutManager);
		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView titleTv;
		TextView hourTv;
		RecyclerView users;
		TextView iconsTv;
		ConstraintLayout layout;

		public MyViewHolder(View itemView) {
			super(itemView);
			titleTv = itemView.findViewById(R.id.titleTv);
			hourTv = itemView.findViewById(R.id.hourTv);
			iconsTv = itemView.findViewById(R.id.iconsTv);
			users = itemView.findViewById(R.id.usersRv);
			layout = itemView.findViewById(R.id.layout);
		}

		/**
		 * Binding again replaces the click listener on a recycled view, so a click always reports
		 * the event currently shown.
		 */
		public void bind(final CalendarEvent item, final OnItemClickListener listener) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(item);
				}
			});
		}

	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		CalendarEvent calendarEvent = eventArrayList.get(position);

		// Color ids are 1-based indexes into the calendar colors array
		Integer color = 0;
		// Example: a task with tsklist color 3 uses colors[2]. Both ids must be between 1 and
		// colors.length, otherwise the array index is out of bounds.
		if (calendarEvent.getTask()) {
			color =  colors[calendarEvent.getTsklist_color() - 1];
		} else {
			color =  colors[calendarEvent.getColor_id() - 1];
		}

		holder.titleTv.setText(calendarEvent.getTitle());
		holder.titleTv.setTextColor(color);


		ArrayList<User> usersList = new ArrayList<>();
		// Ids that are missing from the session's user map are skipped, so an unknown attendee
		// gets no avatar.
		for (Integer userId : calendarEvent.getUsers()) {
			User user = SessionData.getInstance().getWimiUsersListMap().get(userId);
			if (user != null) {
				usersList.add(user);
			}
		}

		this.avatarAdapter = new AvatarAdapter(this.ctx, usersList);
		holder.users.setAdapter(this.avatarAdapter);

		String allDayText = ctx.getResources().getString(R.string.calendar_all_day);
		// All-day events show the resource text; other events show "start - end", with both times
		// parsed from their strings and converted to the local time zone.
		String hourText = calendarEvent.getAll_day() ? allDayText : String.format("%s - %s", DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(DateTimeUtils.fromStringDateTimeToDate(calendarEvent.getStart_date())), DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(DateTimeUtils.fromStringDateTimeToDate(calendarEvent.getEnd_date())));
		holder.hourTv.setText(hourText);
		holder.hourTv.setTextColor(color);

		String iconCalendarEvent = getIcons(calendarEvent);
		holder.iconsTv.setText(iconCalendarEvent);
		holder.iconsTv.setTextColor(color);

		// SRC_ATOP tints the row background with the event color, and alpha 20 of 255 keeps it
		// faint behind the colored text.
		holder.layout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		holder.layout.getBackground().setAlpha(20);


		holder.bind(calendarEvent, listener);
	}

	/**
	 * Each token is added with a trailing space. For example, a description plus two comments
	 * gives "{fa-info-circle} {fa-comments} ". Description and location must not be null, because
	 * isEmpty is called on both.
	 */
	private String getIcons(CalendarEvent calendarEvent) {
		String icons = "";
		if (!calendarEvent.getDescription().isEmpty()) {
			icons += "{fa-info-circle} ";
		}
		if (!calendarEvent.getLocation().isEmpty()) {
			icons += "{fa-map-marker} ";
		}
		if (calendarEvent.getNb_attachments() > 0) {
			icons += "{fa-paperclip} ";
		}
		if (calendarEvent.getNb_comments() > 0) {
			icons += "{fa-comments} ";
		}
		return icons;
	}


	@Override
	public int getItemCount() {
		return eventArrayList.size();
	}

	/**
	 * This only swaps the list reference; the caller must notify the adapter afterwards so the
	 * rows are redrawn.
	 */
	public void setItems(List<CalendarEvent> events) {
		this.eventArrayList = events;
	}
}
