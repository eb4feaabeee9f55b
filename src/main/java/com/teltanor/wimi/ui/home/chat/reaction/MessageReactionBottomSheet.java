/*
 * Shows, in a bottom sheet, every user's reaction to one chat message, with a running total and a
 * clear button on the current user's own reactions. newInstance puts the message in the arguments
 * bundle, and onCreate reads it back. onViewCreated builds the list adapter from that copy, then
 * observes the repository's live copy of the same message, so each update rebuilds the adapter's
 * rows and recounts the total. The adapter turns each reaction's user list into one row per user
 * and reaction code.
 */
package com.teltanor.wimi.ui.home.chat.reaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class MessageReactionBottomSheet extends BottomSheetDialogFragment {

	private Message message;

	public static final String TAG = "MessageReactionBottomSheet";

	/**
	 * The message goes into the arguments bundle, so Message must be Serializable, and the key
	 * "message" must match the one read back in onCreate.
	 */
	public static MessageReactionBottomSheet newInstance(Message message) {
		MessageReactionBottomSheet fragment = new MessageReactionBottomSheet();

		Bundle args = new Bundle();
		args.putSerializable("message", message);
		fragment.setArguments(args);

		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading from the arguments rather than a constructor lets the message come back when the
		// fragment is recreated, because Android restores the arguments bundle with it.
		if (getArguments() != null) {
			this.message = (Message) getArguments().getSerializable("message");
		}
		// setStyle takes effect only if it is called before the dialog is created, which is why it
		// runs here and not in onViewCreated.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_chat_emoji_message_reaction_bottomsheet, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ListView listView = view.findViewById(R.id.list);
		// The adapter first shows the message as it was passed in, until the repository emits its
		// own copy.
		ReactionAdapter adapter = new ReactionAdapter(getContext(), message);
		listView.setAdapter(adapter);
		TextView countTV = view.findViewById(R.id.countTV);
		ChatRepository chatRepository = new ChatRepository(getActivity().getApplication());
		chatRepository.refreshAll();
		// Observing with the view lifecycle owner stops updates once the view is destroyed, so
		// countTV and the list are never touched after that. The lambda parameter shadows the
		// field, so the adapter gets the fresh copy while the field keeps the original.
		chatRepository.getMessage(message.chatId, message.id)
				.observe(getViewLifecycleOwner(), message -> {
					adapter.setMessage(message);
					// The total counts user and reaction pairs. For example, a thumbs up from 2
					// users and a heart from 1 gives 3, which matches the adapter's row count.
					int i = 0;
					for (Message.Reaction r : message.reactions) {
						i += r.user_id_list.size();
					}
					countTV.setText(String.format("%d", i));
				});
	}

	public static class ReactionAdapter extends BaseAdapter {

		private final Context context;

		private ArrayList<UserReaction> userReactions = new ArrayList<>();
		private Message message;

		public ReactionAdapter(Context context, Message message) {
			this.context = context;
			setMessage(message);
		}

		@Override
		public int getCount() {
			return userReactions.size();
		}

		@Override
		public UserReaction getItem(int position) {
			return userReactions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids do not tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and does not reuse convertView.
			View adapterView = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.fragment_chat_emoji_message_reaction_bottomsheet_reaction,
					parent, false);
			UserReaction item = getItem(position);
			// The stored code is wrapped in colons before emoji parsing, so "smile" becomes
			// ":smile:".
			String code = String.format(":%s:", item.reactionCode);
			String parsedCode = StringUtils.parseEmojis(code);
			TextView codeTV = adapterView.findViewById(R.id.reactionTV);
			TextView usernameTV = adapterView.findViewById(R.id.usernameTV);
			TextView titleTV = adapterView.findViewById(R.id.titleTV);
			ImageView photoIV = adapterView.findViewById(R.id.iconIV);

			codeTV.setText(parsedCode);
			User user = SessionData.getInstance().getUserByID(item.userId);
			usernameTV.setText(user.getName());
			titleTV.setText(StringUtils.capitalize(user.getTitle()));
			UserUtils.setAvatar(user, photoIV, context, 1);

			ImageButton clearBtn = adapterView.findViewById(R.id.clearBtn);
			// Boxed Integer ids are compared with equals. Only rows belonging to the signed-in
			// user get a visible clear button.
			if (item.userId.equals(SessionData.getInstance().getCurrentUser().user_id)) {
				clearBtn.setOnClickListener(v -> {
					// The deletion uses the message last passed to setMessage together with this
					// row's code. The row itself is not removed here.
					new ChatRepository(MainApplication.getApplication()).deleteReaction(message, item.reactionCode);
				});
				clearBtn.setVisibility(View.VISIBLE);
			} else {
				clearBtn.setVisibility(View.GONE);
			}

			return adapterView;
		}

		/**
		 * Holds one row: which user reacted with which code. It is an inner class, so each
		 * instance is tied to an adapter.
		 */
		public class UserReaction {
			Integer userId;
			String reactionCode;

			public UserReaction(String reactionCode, Integer userId) {
				this.userId = userId;
				this.reactionCode = reactionCode;
			}
		}

		/**
		 * Rebuilds the rows from scratch. For example, reactions smile by users 3 and 7 and heart
		 * by user 3 give rows (smile,3), (smile,7), (heart,3), so a user with two codes appears
		 * twice. notifyDataSetChanged then redraws the list.
		 */
		public void setMessage(Message message) {
			this.userReactions = new ArrayList<>();
			for (Message.Reaction reaction : message.reactions) {
				for (Integer userId : reaction.user_id_list) {
					UserReaction userReaction = new UserReaction(reaction.code, userId);
					this.userReactions.add(userReaction);
				}
			}
			this.message = message;
			notifyDataSetChanged();
		}

	}

}
