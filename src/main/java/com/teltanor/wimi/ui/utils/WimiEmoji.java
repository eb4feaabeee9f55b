/*
 * Maps emoji shortcodes to emoji text and supplies data for an emoji picker, both loaded from JSON
 * assets through StringUtils.loadJSONFromAsset. getMap lazily parses the "emojis" object of
 * emojis.json into an insertion-ordered map, which parse uses to replace each ":key:" in a string.
 * getEmojiPanel caches the parsed emojiPanel.json. getFilteredEmojiPanel parses a fresh copy on
 * each call and trims each section except "Recent" to the entries that match a filter.
 */
package com.teltanor.wimi.ui.utils;

import com.teltanor.wimi.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WimiEmoji {
    /**
     * Filled on the first getMap call; the LinkedHashMap keeps the key order of the asset file.
     */
    private static LinkedHashMap<String, String> emojiMap;
    private static EmojiPanel emojiPanel;

    public static LinkedHashMap<String, String> getMap() {
        if (emojiMap == null) {
            try {
                // Parses with org.json first, then re-serialises the inner object so Gson can
                // build the typed map. On a JSONException the cache becomes an empty map, so later
                // lookups find nothing and the load is not retried.
                JSONObject emojiObj = new JSONObject(StringUtils.loadJSONFromAsset("emojis.json")).getJSONObject("emojis");

                // The anonymous TypeToken subclass captures the generic type, so Gson produces a
                // LinkedHashMap<String, String> rather than a raw map.
                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                emojiMap = new Gson().fromJson(emojiObj.toString(), type);
            } catch (JSONException ex) {
                AppLog.e(AppLog.LOG_CHAT, "JSONException: " + ex.getMessage());
                emojiMap = new LinkedHashMap<String, String>();
            }
        }

        return emojiMap;
    }

    public static Set<String> getKeys() {
        return getMap().keySet();
    }

    public static String parse(String template) {
        StringBuffer sb = new StringBuffer();
        // Matches a colon-delimited run of word characters, commas, plus signs and hyphens, such
        // as ":thumbs_up:" or ":+1:"; an empty "::" also matches, with an empty key.
        Pattern regex = Pattern.compile(":([\\w,_,+,-]*):", Pattern.DOTALL);
        Matcher regexMatcher = regex.matcher(template);
        while (regexMatcher.find()) {
            String key = regexMatcher.group(1);
            // Validate key
            String value = WimiEmoji.getMap().get(key);
            // One unmapped key aborts the whole parse; StringUtils.parseEmojis catches this and
            // keeps the text from its earlier pass.
            if (value == null) {
                throw new IllegalArgumentException(
                        "Template contains unmapped key: " + key);
            }
            // appendReplacement treats "$" and "\" in the value as special; the text between
            // matches is copied as it is.
            regexMatcher.appendReplacement(sb, value);
        }

        // Copies the text after the last match, so a template with no codes comes back unchanged.
        regexMatcher.appendTail(sb);
        return sb.toString();
    }

    public static EmojiPanel getEmojiPanel() {
        // On a JSONException the field stays null, so the load is tried again on the next call.
        if (emojiPanel == null) {

            try {
                JSONObject emojiPanelObj = new JSONObject(StringUtils.loadJSONFromAsset("emojiPanel.json"));
                emojiPanel = new Gson().fromJson(emojiPanelObj.toString(), EmojiPanel.class);
            } catch (JSONException ex) {
                AppLog.e(AppLog.LOG_CHAT, "JSONException: " + ex.getMessage());
                emojiPanel = null;
            }
        }

        return emojiPanel;
    }

    /**
     * Parses a fresh panel on each call, so filtering never changes the cached one. In every
     * section except "Recent", an emoji is kept when its name or one of its short_names contains
     * the filter as a case-sensitive substring; for example, the filter "smile" keeps an emoji
     * whose short name is "smiley".
     */
    public static EmojiPanel getFilteredEmojiPanel(String filter) {
        EmojiPanel emojiPanel = null;
        try {
            JSONObject emojiPanelObj = new JSONObject(StringUtils.loadJSONFromAsset("emojiPanel.json"));
            emojiPanel = new Gson().fromJson(emojiPanelObj.toString(), EmojiPanel.class);
        } catch (JSONException ex) {
            AppLog.e(AppLog.LOG_CHAT, "JSONException: " + ex.getMessage());
            emojiPanel = null;
        }

        for (String key : emojiPanel.sections) {
            if (key.equals("Recent")) continue;

            ArrayList<EmojiPanel.Emoji> result = new ArrayList<>();
            for (EmojiPanel.Emoji emoji : emojiPanel.emojiData.get(key)) {
                if (emoji.name != null && emoji.name.contains(filter)) {
                    result.add(emoji);
                    // continue stops an emoji from being added twice when its name matches too;
                    // the break below does the same across short names.
                    continue;
                }

                for (String shortName: emoji.short_names) {
                    if (shortName.contains(filter)) {
                        result.add(emoji);
                        break;
                    }
                }
            }

            // Replaces the section's list in place, so a section with no matches ends up empty
            // rather than removed.
            emojiPanel.emojiData.put(key, result);
        }
        return emojiPanel;
    }

    public static class EmojiPanel {
        /**
         * Gson fills these entries from the panel JSON by matching field names to keys.
         */
        public static class Emoji implements Comparable<Emoji> {
            public String name;
            public String short_name;
            public ArrayList<String> short_names;
            public Integer sort_order;

            @Override
            public int compareTo(Emoji t) {
                // Orders by ascending sort_order; both values are unboxed, so they must be set.
                return sort_order - t.sort_order;
            }
        }

        /**
         * sections lists the keys that getFilteredEmojiPanel walks when it looks up lists in
         * emojiData.
         */
        public ArrayList<String> sections;
        public Map<String, String> sectionHeaders;
        public Map<String, ArrayList<Emoji>> emojiData;
        public Map<String, Map<String, String>> sectionLabels;
    }
}
