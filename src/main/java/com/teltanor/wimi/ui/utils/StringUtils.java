/*
 * Text helpers for chat display: capitalising, turning newlines and HTML into displayable text,
 * replacing emoji codes, and expanding user mention tokens of the form "@u:<id>@".
 * parseUserToString yields plain names, while parseUserToLink yields clickable spans built by
 * extractUser that open a profile dialog. Both look users up in the session's shared data.
 * loadJSONFromAsset reads a whole asset as UTF-8 text and feeds the emoji loader.
 */
package com.teltanor.wimi.ui.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.util.AppLog;

import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello"; null
     * and empty strings come back unchanged.
     */
    public static String capitalize(String value) {
        if (value != null && !value.isEmpty()) {
            return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
        }
        return value;
    }

    public static String parseNewLine(String value) {
        // Each newline becomes an HTML line break, so the result can be rendered through
        // parseLinks.
        return value.replaceAll("\n", "<br />");
    }

    public static String parseEmojis(String value) {
        // Runs two passes: the Emoji helper first, then WimiEmoji's shortcode replacement. If the
        // second pass throws, for example on an unmapped ":name:" key, the error is logged and the
        // first-pass result is returned.
        String result = Emoji.replaceInText(value);

        try {
            result = WimiEmoji.parse(result);
        } catch (Exception e) {
            AppLog.e(AppLog.LOG_CHAT, e.getMessage());
        }
        return result;
    }

    public static Spanned parseLinks(String st) {
        return Html.fromHtml(st);
    }

    public static String parseUserToString(String st) {
        while (st.contains("@u:")) {
            int startIndex = st.indexOf("@u:");
            // The search starts past the three-character prefix so that the "@" of "@u:" is not
            // taken as the end.
            int endIndex = st.indexOf("@", startIndex + 3);
            if (endIndex == -1)
                break;
            Integer id;
            try {
                id = Integer.valueOf(st.substring(startIndex + 3, endIndex));
            } catch (NumberFormatException e) {
                break;
            }

            User user = SessionData.getInstance().getUserByID(id);
            st = st.substring(0, startIndex) + (user != null ? user.getName() : "") + st.substring(endIndex + 1);
        }
        return st;
    }

    public static SpannableStringBuilder parseUserToLink(final String st, final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(st);

        String text = st;
        while (text.contains("@u:")) {
            int startIndex = text.indexOf("@u:");
            int endIndex = text.indexOf("@", startIndex + 3);
            if (endIndex == -1)
                break;
            Integer id;
            try {
                id = Integer.valueOf(text.substring(startIndex + 3, endIndex));
            } catch (NumberFormatException e) {
                break;
            }
            User user = SessionData.getInstance().getUserByID(id);
            SpannableString userString = extractUser(user, context);
            // endIndex + 1 takes in the closing "@", so the whole "@u:<id>@" token is replaced.
            builder.replace(startIndex, endIndex + 1, userString);

            // Keep the plain text in step with the builder so indices stay aligned
            text = text.substring(0, startIndex) + userString + text.substring(endIndex + 1);
        }
        return builder;
    }

    private static SpannableString extractUser(final User user, final Context context) {
        // The span covers the "@" plus the name; when there is no user it covers only the "@"
        // (length 1).
        SpannableString span = new SpannableString("@" + (user != null ? user.getName() : ""));
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // The click handler captures the user, which is null when the id was unknown.
                ProfileDialog.showProfileDialog(context, user);
            }
        }, 0, user != null ? user.getName().length() + 1 : 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Reads the named asset into one buffer sized by available() and decodes it as UTF-8; on an
     * IOException it logs and returns null, which callers must handle.
     */
    public static String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = MainApplication.getApplication().getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            AppLog.e(AppLog.LOG_CHAT, "IOException: " + ex.getMessage());
            return null;
        }
        return json;
    }
}
