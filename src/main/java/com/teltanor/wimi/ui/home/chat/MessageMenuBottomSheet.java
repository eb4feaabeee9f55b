/*
 * Bottom sheet of actions for one long-pressed message: quick reactions, copy, reply, edit and
 * delete. The message arrives serialized in the arguments. Every action goes through the
 * activity-scoped ChatViewModel, so the list screen sees the result through its own observers, as
 * with replyTo. For chats of type taskComment, the reaction row, the reply button and the first
 * divider are hidden, and deletion goes to deleteComment with the project id. Edit and delete are
 * shown and get listeners only when the message belongs to the current user.
 */
package com.teltanor.wimi.ui.home.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.home.chat.reaction.EmojisBottomSheet;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.teltanor.wimi.viewmodels.ChatViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class MessageMenuBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "MessageMenuBottomSheet";
    WButton copyBtn,saveBtn,replyBtn, editBtn, deleteBtn;
    View divider, divider2;
    private Message message;
    private MessageMenuListener listener;
    private ChatViewModel chatViewModel;

    public interface MessageMenuListener {
        void onReply();
    }

    public static MessageMenuBottomSheet newInstance(Message message) {
        MessageMenuBottomSheet fragment = new MessageMenuBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets the arguments. Without them, message stays null, and
        // onViewCreated reads it.
        if (getArguments() != null) {
            message = (Message) getArguments().getSerializable("message");
        }
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message_menu_bottomsheet, container, false);
        copyBtn = view.findViewById(R.id.copy);
        saveBtn = view.findViewById(R.id.save);
        replyBtn = view.findViewById(R.id.reply);
        editBtn = view.findViewById(R.id.edit);
        deleteBtn = view.findViewById(R.id.delete);
        divider = view.findViewById(R.id.divider);
        divider2 = view.findViewById(R.id.divider2);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Same activity-scoped instance as MessageListFragment uses, so replyTo and reaction
        // changes reach the list.
        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        final var currentUserId = SessionData.getInstance().getCurrentUser().getId();
        LinearLayout reactionLayout = view.findViewById(R.id.reactionLayout);
        if(chatViewModel.chat.type.equals("taskComment")){
            reactionLayout.setVisibility(View.GONE);
        } else {
            // buttons and codes are parallel lists of seven, where index i pairs a button with a
            // reaction code; for example, button3 goes with open_mouth.
            final var buttons = new ArrayList<Integer>();
            buttons.add(R.id.button0);
            buttons.add(R.id.button1);
            buttons.add(R.id.button2);
            buttons.add(R.id.button3);
            buttons.add(R.id.button4);
            buttons.add(R.id.button5);
            buttons.add(R.id.button6);

            final var codes = new ArrayList<String>();
            codes.add("heart");
            codes.add("joy");
            codes.add("cry");
            codes.add("open_mouth");
            codes.add("rage");
            codes.add("+1");
            codes.add("-1");

            // Collects the codes the current user has already reacted with, from each reaction
            // whose user list contains their id.
            final var currentCodes = new ArrayList<>();
            for (final var r : message.reactions) {
                if (r.user_id_list.contains(currentUserId))
                    currentCodes.add(r.code);
            }

            for (int i = 0; i < buttons.size(); i++) {
                Button b = reactionLayout.findViewById(buttons.get(i));
                final var code = codes.get(i);
                // The label is the code wrapped in colons, then converted to an emoji by
                // StringUtils.
                b.setText(StringUtils.parseEmojis(String.format(":%s:", code)));

                // A reaction the user already has is shown pressed, and a tap removes it;
                // otherwise a tap adds it. Either way the sheet is dismissed.
                if (currentCodes.contains(code)) {
                    b.setPressed(true);
                    b.setOnClickListener(v -> {
                        chatViewModel.deleteReaction(message, code);
                        dismiss();
                    });
                } else {
                    b.setOnClickListener(v -> {
                        chatViewModel.addReaction(message, code);
                        dismiss();
                    });
                }
            }

            ImageView emotes = view.findViewById(R.id.button7);
            // Opens the full emoji sheet on top of this one, which stays open.
            emotes.setOnClickListener(v -> {
                final var emojisBottomSheet = EmojisBottomSheet.newInstance(message);
                emojisBottomSheet.show(getParentFragmentManager(), "EmojisBottomSheet");
            });
        }

        copyBtn.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the raw content string, before any emoji parsing.
            ClipData clip = ClipData.newPlainText("Copied Text", message.content);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getResources().getString(R.string.text_copied), Toast.LENGTH_SHORT).show();

            dismiss();
        });

        if(chatViewModel.chat.type.equals("taskComment")) {
            replyBtn.setVisibility(View.GONE);
        } else {
            // Setting replyTo is what makes MessageListFragment show its reply bar.
            replyBtn.setOnClickListener(v -> {
                chatViewModel.replyTo.setValue(this.message);
                dismiss();
            });
        }

        divider.setVisibility(chatViewModel.chat.type.equals("taskComment") ? View.GONE : View.VISIBLE);

        // Compares the message's author id with the current user's id.
        final boolean isMyMessage = message.userId == currentUserId;
        editBtn.setVisibility(isMyMessage ? View.VISIBLE : View.GONE);
        deleteBtn.setVisibility(isMyMessage ? View.VISIBLE : View.GONE);
        divider2.setVisibility(isMyMessage ? View.VISIBLE : View.GONE);
        // Non-owners stop here, so the hidden edit and delete buttons never get listeners.
        if (!isMyMessage)
            return;

        // Deletion waits for a confirmation dialog, and either answer also closes the sheet.
        deleteBtn.setOnClickListener(v -> {
            final var context = getContext();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(getString(R.string.delete_message_confirmation));
            alertDialogBuilder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                // Task comments are deleted by message together with the chat's project id.
                if(chatViewModel.chat.type.equals("taskComment")){
                    chatViewModel.deleteComment(message, chatViewModel.chat.projectId);
                } else {
                    chatViewModel.deleteMessage(this.message);
                }

                dismiss();
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                dismiss();
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });

        editBtn.setOnClickListener(v -> {
            final var context = getContext();
            // The field is prefilled with the current content. On OK, the text is passed to
            // editMessage exactly as typed, together with the message id.
            final var edit = new EditText(context);
            edit.setText(message.content);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(getString(R.string.edit_message));
            alertDialogBuilder.setView(edit);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                chatViewModel.editMessage(
                        this.message.id,
                        edit.getText().toString()
                );

                dismiss();
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                dismiss();
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        });
    }
}
