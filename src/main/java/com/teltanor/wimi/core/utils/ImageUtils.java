/*
 * Decodes Base64 image text into bitmaps and shows them in an ImageView as a centred circle. The
 * text comes either from the caller or from AppData's custom-image store, looked up by id. Every
 * path that displays an image goes through the circular crop, and every path does nothing when the
 * id, the text or the decoded bitmap is null.
 */
package com.teltanor.wimi.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;
import android.widget.ImageView;

import com.teltanor.wimi.core.accounts.models.AppData;

public class ImageUtils {
    /**
     * Returns false only when the id is null or no stored image exists. It returns true even if
     * decoding then yields no bitmap.
     */
    public static boolean setCircleBitmap(Integer iID, ImageView iView) {
        if (iID == null) {
            return false;
        }
        String encodedImage = AppData.getInstance().getCustomImage(iID);

        if (encodedImage == null) {
            return false;
        }

        setCircleBitmap(encodedImage, iView);
        return true;
    }

    public static void setCircleBitmap(String iEncodedBitmap, ImageView iView) {
        Bitmap bitmap = stringToBitmap(iEncodedBitmap);
        if (bitmap == null) {
            return;
        }
        iView.setImageBitmap(getCircularBitmap(bitmap));
    }

    public static Bitmap stringToBitmap(String encodedImage) {
        if (encodedImage == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed text. BitmapFactory returns
        // null when the bytes are not an image.
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int diameter = Math.min(width, height);
        // The square crop is centred on the shorter side. For a 200x100 bitmap the diameter is 100
        // and the crop starts at x=50, y=0.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, width / 2 - diameter / 2, height / 2
                - diameter / 2, diameter, diameter);

        Bitmap circularBitmap = Bitmap.createBitmap(diameter, diameter,
                Bitmap.Config.ARGB_8888);

        float radius = diameter / 2.0F;
        Rect rect = new Rect(0, 0, diameter, diameter);
        Paint paint = new Paint();
        Canvas c = new Canvas(circularBitmap);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // Only this circle's alpha matters for the SRC_IN mask below, so the colour is irrelevant;
        // anti-aliasing smooths its edge.
        c.drawCircle(radius, radius, radius, paint);

        // Draw the cropped image only where the circle was painted
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(croppedBitmap, null, rect, paint);

        return circularBitmap;
    }

    /**
     * Does the same as the id-based setCircleBitmap, including the circular crop, but reports
     * nothing back.
     */
    public static void setBitmap(Integer iID, ImageView iView) {
        if (iID == null) {
            return;
        }

        Bitmap bitmap = stringToBitmap(AppData.getInstance().getCustomImage(iID));
        if (bitmap == null) {
            return;
        }
        iView.setImageBitmap(getCircularBitmap(bitmap));
    }
}
