package com.teltanor.wimi.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns typed emoticons such as ":)" or "<3" into their Unicode emoji. Only an emoticon standing
 * alone (at the start or end of the text, or next to whitespace or an HTML tag such as a
 * "<br />" line break) is replaced, so URLs, times and the tags themselves are left as they are.
 * The :code: names are handled afterwards by the callers (EmojiParser, WimiEmoji).
 */
public class Emoji {

    private static final Map<String, String> EMOTICONS = new LinkedHashMap<>();
    private static final Pattern PATTERN;

    static {
        EMOTICONS.put(":-)", "\uD83D\uDE42");
        EMOTICONS.put(":)", "\uD83D\uDE42");
        EMOTICONS.put(";-)", "\uD83D\uDE09");
        EMOTICONS.put(";)", "\uD83D\uDE09");
        EMOTICONS.put(":-D", "\uD83D\uDE00");
        EMOTICONS.put(":D", "\uD83D\uDE00");
        EMOTICONS.put(":-(", "\uD83D\uDE41");
        EMOTICONS.put(":(", "\uD83D\uDE41");
        EMOTICONS.put(":-P", "\uD83D\uDE1B");
        EMOTICONS.put(":P", "\uD83D\uDE1B");
        EMOTICONS.put(":-p", "\uD83D\uDE1B");
        EMOTICONS.put(":p", "\uD83D\uDE1B");
        EMOTICONS.put(":-O", "\uD83D\uDE2E");
        EMOTICONS.put(":O", "\uD83D\uDE2E");
        EMOTICONS.put(":'(", "\uD83D\uDE22");
        EMOTICONS.put("<3", "\u2764\uFE0F");

        StringBuilder alternatives = new StringBuilder();
        for (String emoticon : EMOTICONS.keySet()) {
            if (alternatives.length() > 0) alternatives.append('|');
            alternatives.append(Pattern.quote(emoticon));
        }
        PATTERN = Pattern.compile("(?<=^|\\s|>)(" + alternatives + ")(?=$|\\s|<)");
    }

    /**
     * For example "ok :)" gives "ok 🙂"; "http://x" and "a:)" are unchanged. Null stays null.
     */
    public static String replaceInText(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        Matcher matcher = PATTERN.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(EMOTICONS.get(matcher.group(1))));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
