/*
 * Picks colors in two ways. Instances hold a palette and return either a random entry or one
 * chosen from a key's hash. Static helpers turn an account's "H-S-L" setting into an "#FFRRGGBB"
 * string. getAccountColorHEX null-checks the account chain, parseColorStringToHEX parses and
 * scales the three numbers, and hslToRgb converts them, calling hueToRgb once per channel. A parse
 * mismatch or a conversion exception leaves the fixed fallback color.
 */
package com.teltanor.wimi.core.utils;

import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.util.AppLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorGenerator {

    public static ColorGenerator MATERIAL = create(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD,
            0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1,
            0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F,
            0xFF90A4AE
    ));

    public static ColorGenerator DEFAULT = create(Arrays.asList(
            0xFFF16364,
            0xFFF58559,
            0xFFF9A43E,
            0xFFE4C62E,
            0xFF67BF74,
            0xFF59A2BE,
            0xFF2093CD,
            0xFFAD62A7,
            0xFF805781
    ));

    public static ColorGenerator TRANSPARENT = create(Arrays.asList(
            0x00000000
    ));

    private final List<Integer> mColors;
    private final Random mRandom;

    private ColorGenerator(List<Integer> colors) {
        this.mColors = colors;
        // Seeded with the construction time, so getRandomColor sequences differ from run to run.
        this.mRandom = new Random(System.currentTimeMillis());
    }

    /**
     * The list must not be empty: getRandomColor would pass 0 to nextInt, which throws, and
     * getColor would take a remainder by zero.
     */
    public static ColorGenerator create(List<Integer> colorList) {
        return new ColorGenerator(colorList);
    }

    /******************** Get Accounts Colors *********************/

    public static String getAccountColorHEX(Account account) {
        String bgColor = "#FF036DB6";

    // Each link of the chain is checked, so a missing account, custom UI or color setting returns
    // the fallback instead of throwing.
    if (account != null
            && account.getCustom_ui() != null
            && account.getCustom_ui().getUi_setting_main_bg_color() != null) {
        String bgStringHsl = account.getCustom_ui().getUi_setting_main_bg_color();
        bgColor = parseColorStringToHEX(bgStringHsl);
    }

    return bgColor;
}

    public static String parseColorStringToHEX(String bgStringHsl){
        Integer LOG_TAG = AppLog.LOG_UI;
        String bgColor = "#FF036DB6";

        AppLog.i(LOG_TAG, "Wimi Account Color: "+bgStringHsl);

        // matches() below requires the whole string to be three digit groups joined by dashes, so
        // signs, spaces or decimals keep the default color. A digit group too large for an int
        // makes Integer.valueOf throw, and that happens outside the try.
        Pattern pattern = Pattern.compile("([0-9]+)-([0-9]+)-([0-9]+)");
        Matcher matcher = pattern.matcher(bgStringHsl);

        if(matcher.matches()){
            int H = Integer.valueOf(matcher.group(1));
            int S = Integer.valueOf(matcher.group(2));
            int L = Integer.valueOf(matcher.group(3));

            // Scales hue from degrees, and saturation and lightness from percent, to the 0..1
            // range hslToRgb expects. For example, "0-100-50" gives h 0, s 1, l 0.5.
            float h = (float)H/360;
            float s =(float)S/100;
            float l = (float)L/100;

            AppLog.i(LOG_TAG, "Wimi Account HSL Color H: "+H);
            AppLog.i(LOG_TAG, "Wimi Account HSL Color S: "+S);
            AppLog.i(LOG_TAG, "Wimi Account HSL Color L: "+L);

            // Stays empty if hslToRgb throws, so the length check below keeps the fallback.
            int rgb[] = {};
            try{
                rgb = hslToRgb(h,s,l);
            }catch(Exception e){
                AppLog.e(LOG_TAG, "Wimi Account Color: crashed with exception"+e.getMessage());
            }

            if((rgb.length == 3)){
                // each channel is written with two hex digits
                bgColor = "#FF"
                        +String.format(Locale.ROOT, "%02X", rgb[0])
                        +String.format(Locale.ROOT, "%02X", rgb[1])
                        +String.format(Locale.ROOT, "%02X", rgb[2]);
            }
        }

        return bgColor;
    }

    /**
     * Converts an HSL color value to RGB.
     * Assumes h, s, and l are contained in the set [0, 1] and
     * returns r, g, and b in the set [0, 255].
     *
     * @param h       The hue
     * @param s       The saturation
     * @param l       The lightness
     * @return int array, the RGB representation
     */
    public static int [] hslToRgb(float h, float s, float l) {
        float r, g, b;

        Integer LOG_TAG = AppLog.LOG_UI;

        AppLog.i(LOG_TAG, "Wimi Account HSL Converted H: "+h);
        AppLog.i(LOG_TAG, "Wimi Account HSL Converted S: "+s);
        AppLog.i(LOG_TAG, "Wimi Account HSL Converted L: "+l);

        // With zero saturation every channel equals the lightness, so "0-0-100" becomes 255, 255,
        // 255.
        if (s == 0f) {
            r = g = b = l; // achromatic
        } else {
            // For h 0, s 1, l 0.5: l is not below 0.5, so q = 0.5 + 1 - 0.5 = 1 and p = 0. Red (t
            // = 1/3) returns q, green (t = 0) returns p, and blue (t wraps to about 2/3) returns
            // about p, giving "#FFFF0000".
            float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
            float p = 2 * l - q;
            r = hueToRgb(p, q, h + 1f/3f);
            g = hueToRgb(p, q, h);
            b = hueToRgb(p, q, h - 1f/3f);
        }
        // The cast truncates rather than rounds, so a channel of 0.5 becomes 127, not 128.
        int rgb[] = {(int)(r * 255),(int)(g * 255),(int)(b * 255)};

        AppLog.i(LOG_TAG, "Wimi Account Color Red: "+rgb[0]);
        AppLog.i(LOG_TAG, "Wimi Account Color Green: "+rgb[1]);
        AppLog.i(LOG_TAG, "Wimi Account Color Blue: "+rgb[2]);

        return rgb;
    }

    public static float hueToRgb(float p, float q, float t) {
        // Wraps t into 0..1 first. One step each way is enough for an h in 0..1 shifted by plus or
        // minus a third.
        if (t < 0f)
            t += 1f;
        if (t > 1f)
            t -= 1f;
        // The curve rises from p to q over the first sixth, stays at q up to one half, falls back
        // to p by two thirds, and is p after that.
        if (t < 1f/6f)
            return p + (q - p) * 6f * t;

        if (t < 1f/2f)
            return q;
        if (t < 2f/3f)
            return p + (q - p) * (2f/3f - t) * 6f;

        return p;
    }

    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    public int getColor(Object key) {
        // hashCode may be negative and % keeps the sign, so abs is applied after the remainder: a
        // hash of -20 with nine colors gives -2, so index 2. Equal keys always map to the same
        // color of a given palette.
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }

}
