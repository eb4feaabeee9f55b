/*
 * Provides text helpers for the app's screens. It turns message text into styled Spannables, with
 * emoticon images and *bold* or _italic_ markup, and converts a bracket-tag markup into HTML. It
 * also builds the text-and-icon pairs that describe wall events. A static table of compiled
 * patterns is filled once in the static initializer and is read by every call to addSmiles.
 * formatMessage decodes chat HTML and passes it through getSmiledText, which wraps it in a
 * Spannable and hands it to addSmiles. The remaining methods are stateless converters for byte
 * counts, task status and duration-unit codes, initials, capitalization and email checks.
 */
package com.teltanor.wimi.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.Patterns;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.wall.Event;
import com.teltanor.wimi.core.data.wapi.models.wall.EventVersion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private final static Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Maps each compiled emoticon pattern to the drawable shown in its place. Pattern does not
     * override equals, so keys compare by identity and every put adds its own entry, even for the
     * same text.
     */
    private final static Map<Pattern, Integer> emoticons = new HashMap<>();

    static {
        // Entries added through addPattern match their text literally. Their order does not
        // matter, because addSmiles settles overlapping matches by containment.
        addPattern(emoticons, ":)", R.drawable.ic_action_emo_basic);
        addPattern(emoticons, ":D", R.drawable.ic_action_emo_laugh);
        addPattern(emoticons, "B)", R.drawable.ic_action_emo_cool);
        addPattern(emoticons, ":')", R.drawable.ic_action_emo_cry);
        addPattern(emoticons, ":'(", R.drawable.ic_action_emo_cry);
        // Matches the crying face with its apostrophe written as the HTML numeric character
        // reference. Text that still carries the escaped form is handled as well as the plain
        // form.
        addPattern(emoticons, ":&#39;)", R.drawable.ic_action_emo_cry);
        addPattern(emoticons, ";)", R.drawable.ic_action_emo_wink);
        addPattern(emoticons, ":@", R.drawable.ic_action_emo_angry);
        addPattern(emoticons, ":O", R.drawable.ic_action_emo_wonder);
        addPattern(emoticons, ":0", R.drawable.ic_action_emo_wonder);
        addPattern(emoticons, ":*", R.drawable.ic_action_emo_kiss);
        addPattern(emoticons, ":P", R.drawable.ic_action_emo_tongue);
        emoticons.put(Pattern.compile(":/(?!/)"), R.drawable.ic_action_emo_err);
        // The Java literal is a colon and a single backslash, and Pattern.quote makes that
        // backslash literal.
        addPattern(emoticons, ":\\", R.drawable.ic_action_emo_err);
        addPattern(emoticons, ":$", R.drawable.ic_action_emo_shame);
        // This contains ":)" as well. When ">:)" is handled, an image over its inner ":)" lies
        // inside the match and is replaced. When ":)" is handled, the wider span reaches outside
        // the match, so it is skipped.
        addPattern(emoticons, ">:)", R.drawable.ic_action_emo_evil);

        addPattern(emoticons, ":-)", R.drawable.ic_action_emo_basic);
        addPattern(emoticons, ":-D", R.drawable.ic_action_emo_laugh);
        addPattern(emoticons, "B-)", R.drawable.ic_action_emo_cool);
        addPattern(emoticons, ":'-)", R.drawable.ic_action_emo_cry);
        addPattern(emoticons, ":&#39;-)", R.drawable.ic_action_emo_cry);
        addPattern(emoticons, ":&#39;-)", R.drawable.ic_action_emo_cry);
        addPattern(emoticons, ";-)", R.drawable.ic_action_emo_wink);
        addPattern(emoticons, ":-@", R.drawable.ic_action_emo_angry);
        addPattern(emoticons, ":-O", R.drawable.ic_action_emo_wonder);
        addPattern(emoticons, ":-0", R.drawable.ic_action_emo_wonder);
        addPattern(emoticons, "=e-0", R.drawable.ic_action_emo_wonder);
        addPattern(emoticons, ":-*", R.drawable.ic_action_emo_kiss);
        addPattern(emoticons, ":-P", R.drawable.ic_action_emo_tongue);
        addPattern(emoticons, ":-/", R.drawable.ic_action_emo_err);
        addPattern(emoticons, ":-\\", R.drawable.ic_action_emo_err);
        addPattern(emoticons, ":-$", R.drawable.ic_action_emo_shame);
        addPattern(emoticons, ">:-)", R.drawable.ic_action_emo_evil);
    }

    /**
     * Wraps the input in a Spannable from the shared factory and lets addSmiles add spans to it.
     * The boolean that reports changes is dropped, so callers get the spanned text either way.
     */
    public static Spannable getSmiledText(Context context, CharSequence input) {
        Spannable text = spannableFactory.newSpannable(input);
        addSmiles(context, text);
        return text;
    }

    /**
     * Adds spans to text in place and returns true if at least one span was set. It makes three
     * passes in order: emoticon images, then *bold*, then _italic_. For each match, existing spans
     * of the same class that overlap it are checked. Those lying fully inside the match are
     * removed, and a new span covering the match is added. If any span reaches outside the match,
     * the match is left alone. So the widest match wins whatever order the patterns run in.
     */
    public static boolean addSmiles(Context context, Spannable text) {
        boolean hasChanges = false;
        // Iteration order of the map is unspecified; the containment check below makes the result
        // independent of it.
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            // Only spans change, never characters, so match offsets stay valid while spans are
            // added during the search.
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : text.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (text.getSpanStart(span) >= matcher.start()
                            && text.getSpanEnd(span) <= matcher.end())
                        text.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                if (set) {
                    // The image span covers the emoticon characters, so the drawable is drawn in
                    // their place, aligned to the bottom of the line. EXCLUSIVE_EXCLUSIVE keeps
                    // text inserted at either edge out of the span.
                    text.setSpan(new ImageSpan(context, entry.getValue(), ImageSpan.ALIGN_BOTTOM),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasChanges = true;
                }
            }
        }

        // Matches an asterisk, a word character, any word characters or spaces, a word character
        // and an asterisk. So "*hi there*" matches, while "*a*" and "* hi*" do not. The asterisks
        // stay in the text and are styled along with it.
        Matcher matcher = Pattern.compile("\\*\\w[\\w ]*\\w\\*").matcher(text);
        while (matcher.find()) {
            boolean set = true;
            for (TextAppearanceSpan span : text.getSpans(matcher.start(),
                    matcher.end(), TextAppearanceSpan.class))
                if (text.getSpanStart(span) >= matcher.start()
                        && text.getSpanEnd(span) <= matcher.end())
                    text.removeSpan(span);
                else {
                    set = false;
                    break;
                }
            if (set) {
                // The bold style is applied as a text appearance, and the asterisks are kept in
                // the text.
                text.setSpan(new TextAppearanceSpan(context, R.style.bold),
                        matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }

        // Underscore counts as a word character in \w. A name such as "snake_case_name" therefore
        // yields the match "_case_".
        matcher = Pattern.compile("\\_\\w[\\w ]*\\w\\_").matcher(text);
        while (matcher.find()) {
            boolean set = true;
            // Bold and italic both use TextAppearanceSpan, so they block each other. In "*_ab_*"
            // the bold pass matches all six characters, because '_' is a word character. The
            // italic match "_ab_" then finds the bold span reaching past it and is skipped.
            for (TextAppearanceSpan span : text.getSpans(matcher.start(),
                    matcher.end(), TextAppearanceSpan.class))
                if (text.getSpanStart(span) >= matcher.start()
                        && text.getSpanEnd(span) <= matcher.end())
                    text.removeSpan(span);
                else {
                    set = false;
                    break;
                }
            if (set) {
                text.setSpan(new TextAppearanceSpan(context, R.style.italic),
                        matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }

        return hasChanges;
    }

    /**
     * Pattern.quote makes characters such as ')', '*', '$' and '\' match literally instead of as
     * regex syntax.
     */
    private static void addPattern(Map<Pattern, Integer> map, String smile,
                                   int resource) {

        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * Looks up a string resource id by its name in the app's own package. Resources.getIdentifier
     * returns 0 when no resource has that name.
     */
    public static int getStringResourceByName(String aString, Context mContext) {
        String packageName = mContext.getPackageName();
        return mContext.getResources().getIdentifier(aString, "string", packageName);
    }

    /**
     * Formats a byte count with one decimal and a unit prefix taken from string resources. For
     * example, 1536 with si=false gives unit 1024 and exp = (int)(ln 1536 / ln 1024) = (int)1.06 =
     * 1. That selects the first prefix character plus the binary suffix, with value 1536 / 1024 =
     * 1.5. Counts below the unit, including negative ones, are written as the plain number
     * followed by the bytes string, with no space.
     */
    public static String humanReadableByteCount(long bytes, boolean si, Resources mResources) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + mResources.getString(R.string.bytes);
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // The prefix strings need one character per power, indexed from exp - 1, so the first
        // character is used for thousands or kibi.
        String pre = (si
                ? mResources.getString(R.string.byte_sizes_si)
                : mResources.getString(R.string.byte_sizes)).charAt(exp - 1) + (si ? "" : mResources.getString(R.string.byte_sizes_suffix));
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        return String.format("%.1f %s" + mResources.getString(R.string.bytes), bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Returns "" for null or empty input. Otherwise it upper-cases only the first character and
     * leaves the rest unchanged, so "hello" gives "Hello".
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) return "";
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Maps the numeric task status codes 1 to 5 to English labels, and any other code to "". The
     * switch unboxes the Integer, so the argument must not be null.
     */
    public static String getTaskStatusString(Integer taskStatus) {
        switch (taskStatus) {
            case 1:
                return "Not Started";
            case 2:
                return "In Progress";
            case 3:
                return "Completed";
            case 4:
                return "Rejected";
            case 5:
                return "Accepted";
            default:
                return "";
        }
    }

    /**
     * Maps a duration unit code to an English label, with "" for unknown codes. A switch on a
     * String needs a non-null argument.
     */
    public static String getTaskWeightUnitString(String units) {
        switch (units) {
            case "d":
                return "day(s)";
            case "w":
                return "week(s)";
            case "h":
                return "hour(s)";
            case "m":
                return "minute(s)";
            case "mo":
                return "month(s)";
        }
        return "";
    }

    /**
     * Converts a position into a unit code, the inverse of getTaskWeightUnitPosition. Position 1
     * and every unknown position give "h".
     */
    public static String getTaskWeightUnitPositionToString(int value) {
        switch (value) {
            case 0:
                return "m";
            case 1:
            default:
                return "h";
            case 2:
                return "d";
            case 3:
                return "w";
            case 4:
                return "mo";
        }
    }

    /**
     * "h" has no case of its own and falls into the default, position 1. Unknown codes also land
     * on 1, which converts back to "h".
     */
    public static int getTaskWeightUnitPosition(String units) {
        switch (units) {
            case "m":
                return 0;
            case "d":
                return 2;
            case "w":
                return 3;
            case "mo":
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Returns the first character upper-cased with the default locale, or a single space for null
     * or empty input.
     */
    public static String getFistLetter(String aString){
        return (aString != null && !aString.isEmpty())?
                aString.substring(0, 1).toUpperCase() : " ";
    }

    /**
     * Builds initials from both names. Each missing name becomes a space, so ("ada", null) gives
     * "A ".
     */
    public static String getFistLetters(String firstName, String lastName){
        return ((firstName != null && !firstName.isEmpty())? firstName.substring(0, 1).toUpperCase(): " ")
                +
                ((lastName != null && !lastName.isEmpty())? lastName.substring(0, 1).toUpperCase(): " ");
    }

    /**
     * Builds a map with a "text" entry, a CharSequence, and an "icon" entry, a drawable id, for
     * one version of a wall event. It returns null when the version lookup or the event type is
     * null. The event type picks the icon, and a per-version sub-code picks the formatted string.
     * Some branches leave keys out, so callers must allow a missing "text" or "icon".
     */
    public static HashMap<String, Object> formatMessage (
            Context mContext, Event event, Integer versionID, TreeMap<Integer, User> members
    ) {
        HashMap<String, Object> data = new HashMap<>();
        EventVersion version = event.getVersions().get(versionID);
        if(version == null)
            return null;
        if (event.getType() == null)
            return null;

        switch (event.getType()) {
            case 1:
                // Chat text is HTML that is decoded into spanned text first. Emoticon and emphasis
                // spans are then added over the decoded characters.
                data.put("text", StringUtils.getSmiledText(mContext, Html.fromHtml(version.getText())));
                data.put("icon", R.drawable.ic_action_chat_dark);
                break;
            case 2:
                data.put("icon", R.drawable.ic_action_event_files);
                switch (version.getEvent_type()) {
                    case 1:
                        // The resource string is formatted with the file name and then parsed as
                        // HTML, so the format string may carry markup around the name.
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_file_new, version.getFile_name())));
                        break;
                    case 2:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_file_delete, version.getFile_name())));
                        break;
                    case 3:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_file_update, version.getFile_name())));
                        break;
                    case 4:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_file_mkdir, version.getFile_name())));
                        break;
                    case 5:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_file_undelete, version.getFile_name())));
                        break;
                    case 6:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_document_download, version.getFile_name())));
                        break;
                    default:
                        // An unknown sub-code still sets the icon, paired with empty text.
                        data.put("text", "");
                        break;
                }
                break;
            case 3:
                data.put("icon", R.drawable.ic_action_event_agenda);
                switch (version.getEvent_type()) {
                    case 1:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_agenda_new, version.getSummary())));
                        break;
                    case 2:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_agenda_delete, version.getSummary())));
                        break;
                    case 3:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_agenda_update, version.getSummary())));
                        break;
                    default:
                        data.put("text", "");
                        break;
                }
                break;
            case 4:
                data.put("icon", R.drawable.ic_action_event_todo);

                // The message needs both a label and a sub-type string. If either is null, only
                // the icon is stored.
                if (version.getEvent_data().getLabel() != null && version.getSpa_event_type() != null) {
                    String spa_type = version.getSpa_event_type();
                    switch (spa_type) {
                        case "create":
                            data.put("text", Html.fromHtml(mContext.getString(R.string.event_tasks_new, version.getEvent_data().getLabel())));
                            break;
                        case "status":
                            data.put("text", Html.fromHtml(mContext.getString(R.string.event_tasks_status, version.getEvent_data().getLabel())));
                            break;
                        case "owners":
                            data.put("text", Html.fromHtml(mContext.getString(R.string.event_tasks_assigned, version.getEvent_data().getLabel())));
                            break;
                        case "comment":
                            data.put("text", Html.fromHtml(mContext.getString(R.string.event_tasks_comment, version.getEvent_data().getLabel())));
                            break;
                        default:
                            data.put("text", "");
                            break;
                    }
                }
                break;
            case 5:
                data.put("icon", R.drawable.ic_action_event_meeting);
                switch (version.getEvent_type()) {
                    case 1:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_reunion_new, version.getSummary())));
                        break;
                    case 2:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_reunion_delete, version.getSummary())));
                        break;
                    case 3:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_reunion_update, version.getSummary())));
                        break;
                    case 4:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_reunion_fixed, version.getSummary())));
                        break;
                    default:
                        data.put("text", "");
                        break;
                }
                break;
            case 6:
                User user = null;
                String name = "";
                // The name comes from the members map keyed by the version's user id. A missing id
                // or member leaves it empty, and the message is still built with that blank name.
                if (version.getUser_id() != null) {
                    user = members.get(version.getUser_id());
                }
                if (user != null) {
                    name = user.getFirst_name() + " " + user.getLast_name();
                }
                data.put("icon", R.drawable.ic_action_event_user);
                switch (version.getEvent_type()) {
                    case 1:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_contributor_new, name)));
                        break;
                    case 2:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_contributor_delete, name)));
                        break;
                    case 3:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_contributor_add, name)));
                        break;
                    case 4:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_contributor_remove, name)));
                        break;
                    default:
                        data.put("text", "");
                        break;
                }
                break;
            case 7:
                // Project events reuse the user icon, and their strings take no arguments.
                data.put("icon", R.drawable.ic_action_event_user);
                switch (version.getEvent_type()) {
                    case 1:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_project_create)));
                        break;
                    case 2:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_project_delete)));
                        break;
                    case 3:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_project_archive)));
                        break;
                    case 4:
                        data.put("text", Html.fromHtml(mContext.getString(R.string.event_project_restore)));
                        break;
                    default:
                        data.put("text", "");
                        break;
                }
                break;
            // Type 0 returns an empty but non-null map, with neither text nor icon.
            case 0:
                break;
            // An unknown type gets empty text and no icon.
            default:
                data.put("text", "");
                break;
        }

        return data;
    }

    /**
     * Returns false for null or empty input. Otherwise the whole sequence, not just part of it,
     * must match Android's EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Converts bracket-tag markup to HTML after escaping the raw input. It replaces one tag pair
     * per loop and rescans from the start until no pair is left. Tags it does not recognize, and
     * url or email tags it refuses, lose their brackets but keep their inner text. Remaining
     * newlines become <br> at the end.
     */
    public static String bbcodeToHtml(String s) {
        Log.d("text","TTTEEEXXXTTT");
        // Html.escapeHtml writes control characters such as a line feed as numeric character
        // references. Newlines are therefore swapped for [br] before escaping and restored
        // afterwards.
        s = s.replaceAll("\\n", "[br]");
        Log.d("text",s);
         s = Html.escapeHtml(s);
        Log.d("textescape",s);
         s = s.replaceAll("\\[br]", "\n");
        Log.d("textnn;",s);
         // Drops the references that escaping produced for carriage returns and any line feeds
         // left over, so a CRLF pair ends as one newline.
         s = s.replaceAll("&#13;", "");
         s = s.replaceAll("&#10;", "");
        Log.d("text&#10;",s);
        // Captures a tag name, an optional =value without brackets, quotes or '=', and the content
        // up to the last matching closing tag. DOTALL lets the content span lines. The lookahead
        // rejects an opening tag when another opening tag of the same name follows anywhere later.
        // For "[b]x[b]y[/b][/b]", the second [b] is replaced first, and the outer one on the next
        // pass. An optional newline right after the opening tag and after the closing tag is
        // consumed, so it never turns into <br>.
        Pattern pattern = Pattern.compile("\\[(?<markup>[a-z]*)(=(?<value>[^\\]\"'=]+))?](\\n)?(?!.*\\[\\k<markup>(=.*)?])(?<text>.+)\\[\\/\\k<markup>]\\n?", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            String text = matcher.group("text");
            String value = matcher.group("value");
            switch (matcher.group("markup")) {

                case "b":
                    text = "<b>" + text + "</b>";
                    break;
                case "i":
                    text = "<i>" + text + "</i>";
                    break;
                case "u":
                    text = "<u>" + text + "</u>";
                    break;
                case "s":
                    text = "<s>" + text + "</s>";
                    break;
                case "color":
                    if (value != null) {
                        text = "<span style='color:" + value + "'>" + text + "</span>";
                    }
                    break;
                case "url":
                    // The link is added only when the value has no scheme or an allowed one.
                    // Otherwise the tags are stripped and the text is left unlinked.
                    if (value != null && hasLinkScheme(value)) {
                        text = "<a href='" + value + "'>" + text + "</a>";
                    }
                    break;
                case "email":
                    if (value != null && hasLinkScheme(value)) {
                        text = "<a href='" + value + "'>" + text + "</a>";
                    }
                    break;
                case "left":
                    text = "<div style='text-align:start'>" + text + "</div>";
                    break;
                case "center":
                    text = "<div style='text-align:center'>" + text + "</div>";
                    break;
                case "right":
                    text = "<div style='text-align:end'>" + text + "</div>";
                    break;
                case "justify":
                    text = "<div style='text-align:justify'>" + text + "</div>";
                    break;
                case "list":
                    String listType;
                    String tag;
                    String content;
                    // A null value is mapped to the text "null" because a switch on a null String
                    // throws. The default case is a bullet list with disc markers.
                    switch (value == null ? "null" : value) {
                        case "1":
                            tag = "ol";
                            listType = "decimal";
                            break;
                        case "a":
                            tag = "ol";
                            listType = "lower-alpha";
                            break;
                        case "A":
                            tag = "ol";
                            listType = "upper-alpha";
                            break;
                        case "i":
                            tag = "ol";
                            listType = "lower-roman";
                            break;
                        case "I":
                            tag = "ol";
                            listType = "upper-roman";
                            break;
                        case "o":
                            tag = "ul";
                            listType = "circle";
                            break;
                        default:
                            tag = "ul";
                            listType = "disc";
                            break;
                    }
                    // Splits the content on [*] markers. For "[*]a[*]b" the tokens are "", "a" and
                    // "b", giving "<li>a</li><li>b</li>". Text before the first marker is kept
                    // outside any item. Without markers the content becomes the text followed by
                    // one empty item.
                    String[] tokens = text.split("\\[\\*]");
                    content = tokens[0] + "<li>" + String.join("</li><li>", Arrays.copyOfRange(tokens, 1, tokens.length)) + "</li>";
                    text = "<" + tag + " style='padding-left: 0; list-style-position:inside; list-style-type:" + listType + "'>" + content + "</" + tag + ">";
                    break;
            }
            // The replacement is literal text, so '$' and '\' in user input must not be read as group references
            s = pattern.matcher(s).replaceFirst(Matcher.quoteReplacement(text));
            // A fresh matcher over the updated string restarts the search at the beginning. The
            // next find and replaceFirst therefore act on the same first match.
            matcher = pattern.matcher(s);
        }
        s = s.replaceAll("\n", "<br>");
        Log.d("text",s);
        return s;
    }

    private static boolean hasLinkScheme(String value) {
        Matcher schemeMatcher = Pattern.compile("^([^:/?#]*):").matcher(value);
        if (!schemeMatcher.find()) {
            return true;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, for example the
        // Turkish dotted and dotless i.
        String scheme = schemeMatcher.group(1).toLowerCase(Locale.ROOT);
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("mailto");
    }
}
