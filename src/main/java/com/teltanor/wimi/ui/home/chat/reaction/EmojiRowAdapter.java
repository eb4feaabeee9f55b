/*
 * Lays out the emoji panel as one flat RecyclerView list. Each section other than "Recent" adds a
 * title item followed by rows of up to colCount emojis. Positions are never stored: isTitle,
 * getSection, getEmojiRow, getItemCount and getHeaderPositionForItem each walk the panel's
 * sections in the same order and recompute the same title-plus-rows layout, so any change to one
 * walk must be mirrored in the others. The sticky-header callbacks reuse this arithmetic to redraw
 * the current section's title on top, and setFilter swaps in a filtered panel before refreshing.
 */
package com.teltanor.wimi.ui.home.chat.reaction;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.utils.WimiEmoji;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class EmojiRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {
    /**
     * Emojis per row. Every section takes ceil(count / colCount) rows, so 10 emojis give one full
     * row plus one row of 3, which is 2 rows.
     */
    public static final int colCount = 7;

    public static final int EMOJI_ROW = 1;
    public static final int TITLE = 2;

    private final Context context;
    /**
     * Maps section keys to the titles shown. It starts as the "default" labels and is replaced by
     * the device language's labels when the panel has them.
     */
    private Map<String, String> labelToString;

    /**
     * The panel that all the position arithmetic reads; setFilter replaces it.
     */
    private WimiEmoji.EmojiPanel emojiPanel = WimiEmoji.getEmojiPanel();

    private final EmojisBottomSheet.EmojiClickListener listener;

    /**
     * Short names the current user already reacted with. A button for one of these is shown
     * pressed and reports existing=true when clicked.
     */
    private final ArrayList<String> activeEmojis;

    public EmojiRowAdapter(Context context, ArrayList<String> activeEmojis, String lang, EmojisBottomSheet.EmojiClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.activeEmojis = activeEmojis;
        Map<String, Map<String, String>> sectionLabels = this.emojiPanel.sectionLabels;
        this.labelToString = sectionLabels.get("default");
        // Language-specific labels are looked up only on API N and later; older versions keep the
        // default labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(sectionLabels.containsKey(lang))
                this.labelToString = sectionLabels.get(lang);
        }
        // Sorting here means the first binding already sees every section in comparator order.
        sortEmojis();
    }

    /**
     * Sorts each non-Recent section's list in place with the Emoji comparator. The API N guard
     * matters because List.sort exists only from that level, so on older versions sections stay in
     * panel order.
     */
    public void sortEmojis(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for(String section : this.emojiPanel.sections){
                if(section.equals("Recent")) continue;
                this.emojiPanel.emojiData.get(section).sort(WimiEmoji.EmojiPanel.Emoji::compareTo);
            }
        }
    }

    /**
     * Checks whether position equals the current section's title index, then advances past that
     * title and its rows. Once the counter passes position, the position lies inside that
     * section's rows. With sections of 10 and 5 emojis, titles sit at 0 and 3 and rows at 1, 2 and
     * 4.
     */
    public boolean isTitle(int position) {
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = this.emojiPanel.emojiData;
        Set<String> emojiSections = emojiData.keySet();

        int counter = 0;
        for (String section : this.emojiPanel.sections) {
            if(section.equals("Recent")) continue;
            if (position == counter)
                return true;
            counter += 1;
            // find total rows for section
            int count = emojiData.get(section).size();
            counter += count / colCount;
            if (count % colCount != 0)
                counter += 1;
            if (counter > position)
                return false;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(position) ? TITLE : EMOJI_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE)
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_chat_emoji_bottomsheet_section_title, parent, false));
        return new EmojiRowViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_chat_emoji_bottomsheet_emoji_row, parent, false));
    }

    @Override
    public int getItemCount() {
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = this.emojiPanel.emojiData;

        int counter = 0;
        for (String section : this.emojiPanel.sections) {
            if(section.equals("Recent")) continue;
            counter += 1;
            int count = emojiData.get(section).size();
            counter += count / colCount;
            if (count % colCount != 0)
                counter += 1;
        }
        return counter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TITLE)
            ((TitleViewHolder) holder).bind(position);
        else
            ((EmojiRowViewHolder) holder).bind(position);
    }

    /**
     * Replaces the panel with the one filtered by prompt and resorts it. The whole list is
     * refreshed because every position may shift.
     */
    public void setFilter(String prompt){
        WimiEmoji.getEmojiPanel();
        this.emojiPanel = WimiEmoji.getFilteredEmojiPanel(prompt);
        sortEmojis();
        notifyDataSetChanged();
    }

    private class EmojiRowViewHolder extends RecyclerView.ViewHolder{
        LinearLayout rowLL;

        EmojiRowViewHolder(View itemView) {
            super(itemView);
            this.rowLL = itemView.findViewById(R.id.row);
        }

        /**
         * Fills the first colCount buttons of the row layout, which must have at least that many
         * Button children, from getEmojiRow. Unused buttons become INVISIBLE rather than GONE, so
         * the remaining ones keep their column positions.
         */
        void bind(int position) {
            ArrayList<WimiEmoji.EmojiPanel.Emoji> emojis = getEmojiRow(position);
            for (int i = 0; i < colCount; i++) {
                Button btn = (Button) this.rowLL.getChildAt(i);
                if (i < emojis.size()) {
                    btn.setVisibility(View.VISIBLE);
                    String shortName = emojis.get(i).short_name;
                    btn.setText(WimiEmoji.parse(String.format(":%s:", shortName)));
                    // existing is captured at bind time, so the click reports the same state the
                    // pressed look shows.
                    boolean existing = activeEmojis.contains(shortName);
                    btn.setPressed(existing);
                    btn.setOnClickListener(v -> {
                        listener.click(shortName, existing);
                    });
                } else {
                    btn.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Uses the same walk as isTitle but steps past the rows before reaching the next title. With
     * sections of 10 and 5 emojis, 0 gives the first label and 3 the second; any other position
     * returns an empty string.
     */
    public String getSection(int position) {
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = this.emojiPanel.emojiData;

        int counter = 0;
        for (String section : this.emojiPanel.sections) {
            if(section.equals("Recent")) continue;
            if (position == counter)
                return this.labelToString.get(section);
            // find total rows for section
            int count = emojiData.get(section).size();
            counter += count / colCount;
            if (count % colCount != 0)
                counter += 1;
            counter += 1;
        }
        return "";
    }

    private ArrayList<WimiEmoji.EmojiPanel.Emoji> getEmojiRow(int position) {
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = this.emojiPanel.emojiData;
        Set<String> emojiSections = emojiData.keySet();

        ArrayList<WimiEmoji.EmojiPanel.Emoji> result = new ArrayList<>();
        int counter = 0;
        for (String section : this.emojiPanel.sections) {
            if(section.equals("Recent")) continue;
            counter += 1;
            int count = emojiData.get(section).size();
            int rowCount = (count / colCount) + ((count % colCount) > 0 ? 1 : 0);
            counter += rowCount;
            // Skips every section that ends before position. Only row positions reach here,
            // because bind calls this method only for EMOJI_ROW items.
            if (counter < position) continue;
            {
                ArrayList<WimiEmoji.EmojiPanel.Emoji> emojis = emojiData.get(section);
                // counter now points just past the section's last row, so subtracting and adding
                // rowCount gives the row inside the section. For 10 emojis at position 2: counter
                // 3, rowCount 2, row 1, which yields emojis 7 to 9.
                int row = position - counter + rowCount;
                // The loop stops early on the last, partial row.
                for (int i = row * colCount; i < row * colCount + colCount; i++) {
                    if (i >= emojis.size())
                        break;
                    else
                        result.add(emojis.get(i));

                }
                return result;
            }
        }
        return result;
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.titleTV = itemView.findViewById(R.id.sectionTitle);
        }

        void bind(int position) {
            this.titleTV.setText(getSection(position));
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        Map<String, ArrayList<WimiEmoji.EmojiPanel.Emoji>> emojiData = this.emojiPanel.emojiData;

        int headerPosition = 0;
        for (String section : this.emojiPanel.sections) {
            if(section.equals("Recent")) continue;
            int count = emojiData.get(section).size();
            int rowCount = (count / colCount) + ((count % colCount) > 0 ? 1 : 0);
            if (headerPosition + rowCount >= itemPosition)
                return headerPosition;
            headerPosition += rowCount + 1;
        }
        return 0;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView tv = header.findViewById(R.id.sectionTitle);
        tv.setText(getSection(headerPosition));
        header.findViewById(R.id.sectionTitleCL).setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return isTitle(itemPosition);
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.fragment_chat_emoji_bottomsheet_section_title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
