/*
 * Lets the current user toggle a reaction on one message from a searchable emoji panel. The
 * message travels through the fragment arguments from newInstance to onCreate. onViewCreated
 * collects the codes the user already reacted with, builds the EmojiRowAdapter with the device
 * language and a click handler, and wires the search box to the adapter's filter. A click removes
 * an existing reaction or adds a new one through the activity-scoped ChatViewModel, then closes
 * the sheet.
 */
package com.teltanor.wimi.ui.home.chat.reaction;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.database.entities.Message;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.utils.WimiEmoji;
import com.teltanor.wimi.viewmodels.ChatViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Map;

public class EmojisBottomSheet extends BottomSheetDialogFragment {

    /**
     * Receives the clicked emoji's short name and whether the current user had already reacted
     * with it.
     */
    public interface EmojiClickListener {
        void click(String emojiCode, boolean existing);
    }

    public static final String TAG = "EmojisBottomSheet";

    private ChatViewModel chatViewModel;
    private Message message;

    /**
     * The sheet must be created here, because onViewCreated reads message.reactions and fails if
     * the "message" argument is missing.
     */
    public static EmojisBottomSheet newInstance(Message message) {
        EmojisBottomSheet bottomSheet = new EmojisBottomSheet();
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("message", message);
        bottomSheet.setArguments(dataBundle);
        return bottomSheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = (Message) getArguments().getSerializable("message");
        }
        // Set AppBottomSheetDialogTheme as the theme
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_emoji_bottomsheet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ViewModel is scoped to the activity, so it is shared with any code that gets
        // ChatViewModel from the same activity. It is set after onViewCreated, but the click
        // handler reads it only on a later user click.
        this.chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Integer myUserId = SessionData.getInstance().getCurrentUser().getId();
        ArrayList<String> myReactionCodes = new ArrayList<>();
        // collect all emojis reacted by me
        for (Message.Reaction reaction : this.message.reactions) {
            // if i have reacted to this message
            if (reaction.user_id_list.contains(myUserId)) {
                myReactionCodes.add(reaction.code);
            }
        }

        // all available emojis
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = WimiEmoji.getEmojiPanel().emojiData;
        String language = "";
        // Reading the locale list needs API N. Below that the language stays empty, and the
        // adapter ignores the language there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        }

        // existing comes from the adapter's activeEmojis check, so a pressed button deletes the
        // reaction and any other button adds it. The sheet is dismissed either way.
        EmojiRowAdapter rowAdapter = new EmojiRowAdapter(getContext(), myReactionCodes, language, (emojiCode, existing) -> {
            if (existing)
                this.chatViewModel.deleteReaction(this.message, emojiCode);
            else
                this.chatViewModel.addReaction(this.message, emojiCode);
            this.dismiss();
        });
        // The adapter returns positions as ids.
        rowAdapter.setHasStableIds(true);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(rowAdapter);
        // Draws the current section's title as a sticky header, using the adapter's
        // StickyHeaderInterface methods.
        recyclerView.addItemDecoration(new HeaderItemDecoration(recyclerView, rowAdapter));

        WSearch searchBox = view.findViewById(R.id.wSearch);
        searchBox.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String searchString) {

            }

            @Override
            public void onSearchChange(String searchString) {
                // Refilters on every text change, not only on the search click.
                rowAdapter.setFilter(searchString);
            }
        });
    }
}
