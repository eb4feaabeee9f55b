/*
 * Loads images into ImageView widgets, mostly through Picasso's shared instance. The rounded and
 * oval variants build a RoundedImageView transformation and pass it to the private setImage, which
 * applies it to the loaded image. The other overloads load a path or resource untransformed or set
 * a drawable directly. Picasso loads run asynchronously, so the view changes after the call
 * returns.
 */
package com.teltanor.wimi.ui.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.teltanor.wimi.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class Image {

    /**
     * The corner radius is in dp; oval(false) keeps a rectangle with rounded corners.
     */
    public static void setRoundedCorner(String path, ImageView image, Integer cornerRadius) {
        setImage(path, image, new RoundedTransformationBuilder().
                cornerRadiusDp(cornerRadius)
                .oval(false)
                .build());
    }

    /**
     * Adds a 2 dp border in the given colour around the rounded image; both Integer arguments are
     * unboxed, so null would throw.
     */
    public static void setRoundedCornerWithBorder(String path, ImageView image, Integer borderColor, Integer cornerRadius) {
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(borderColor)
                .borderWidthDp(2)
                .cornerRadiusDp(cornerRadius)
                .oval(false)
                .build();
        setImage(path, image, transformation);
    }

    /**
     * oval(true) clips the image to an ellipse, which is a circle when the view is square.
     */
    public static void setOval(String path, ImageView image) {
        setImage(path, image, new RoundedTransformationBuilder()
                .oval(true)
                .build());
    }

    private static void setImage(String path, ImageView image, Transformation transformation) {
        Picasso.get()
                .load(path)
                .transform(transformation)
                .into(image);
    }

    public static void setImage(String path, ImageView image) {
        Picasso.get()
                .load(path)
                .into(image);
    }

    /**
     * Sets the drawable at once, without going through Picasso.
     */
    public static void setImage(Drawable icon, ImageView image) {
        image.setImageDrawable(icon);
    }

    /**
     * A null resource id falls back to the default avatar, so callers can pass an unset id.
     */
    public static void setImage(@DrawableRes Integer id, ImageView image) {
        if (id == null) {
            id = R.drawable.img_default_avatar;
        }
        Picasso.get()
                .load(id)
                .into(image);
    }
}
