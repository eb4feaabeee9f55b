/*
 * Builds avatars and text labels for users and company accounts in ImageViews. Each avatar first
 * gets a TextDrawable of initials, tinted by a color derived from an ID, or a random color when no
 * ID is at hand. The drawable's shape is picked by the same int type code the Picasso loaders use.
 * When a custom image ID exists, Picasso then loads the remote picture into the view, using the
 * text drawable as its placeholder for some types. The loaders cancel any pending Picasso request
 * on the view first, so an older load cannot land over a newer avatar. The name helpers fall back
 * to "NA" or "N/A" when data is missing.
 */
package com.teltanor.wimi.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.util.PicassoUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class UserUtils {
    public static boolean setAvatar(User user, ImageView imageView, Context context, int type) {
        // The color is derived from the user ID; only a null user gets a random color.
        int color = user != null ? ColorGenerator.MATERIAL.getColor(user.getId()): ColorGenerator.MATERIAL.getRandomColor();

        TextDrawable drawable = getTextDrawable(getInitials(user), color, type, context);

        // The initials drawable is set before any image work, so the view shows something even
        // with no user or no custom image.
        imageView.setImageDrawable(drawable);
        if (user == null) {
            return false;
        }
        // The return value is whatever ImageUtils.setCircleBitmap reports for the user's custom
        // image ID.
        return ImageUtils.setCircleBitmap(user.getCustom_image_id(), imageView);

    }

    public static void setAvatarAccount(Credentials credentials, ImageView imageView, Context context, int type) {

        // Cancelling first keeps an earlier Picasso load into this view from finishing over the
        // new avatar.
        Picasso.get().cancelRequest(imageView);
        int color = (credentials != null && credentials.wimiID != null) ?ColorGenerator.MATERIAL.getColor(credentials.wimiID): ColorGenerator.MATERIAL.getRandomColor();

        // The label is the first letter of the company name, or of the Wimi value when the name is
        // empty; see getInitialsCompany.
        TextDrawable drawable = getTextDrawable(getInitialsCompany(credentials), color, type,context);
        // With a custom image, the drawable is only handed on to setPicassoAvatarAccount. That
        // method uses it as a placeholder for types 0, 1 and 2, while types 3 to 5 show
        // default_avatar on error instead.
        if (credentials == null || credentials.getCompanyCustomImageID() == null)
            imageView.setImageDrawable(drawable);
        else
            setPicassoAvatarAccount(credentials, context, drawable, imageView, type);

    }

    public static void setAvatarAccount(Account account, ImageView imageView, Context context, int type) {

        Picasso.get().cancelRequest(imageView);

        int color = (account != null) ?ColorGenerator.MATERIAL.getColor(account.getAccount_id()): ColorGenerator.MATERIAL.getRandomColor();

        TextDrawable drawable = getTextDrawable(getInitials(account != null ? account.getCompany_name() : null), color, type,context);
        // Unlike the Credentials overload, the drawable is always set first, so it stays visible
        // if the square loader returns early or ignores the type.
        imageView.setImageDrawable(drawable);
        if (account != null && account.getCustom_image_id() != null)
            setPicassoAvatarSquare(account.getCustom_image_id(), context, drawable, imageView, type);
    }

    /**
     * The ID string itself becomes the drawn text. For example, id "AB" draws AB in a color
     * derived from "AB", while null draws empty text on a random color.
     */
    public static void setTextIcon(String id, ImageView imageView, int type, Context context) {
        Picasso.get().cancelRequest(imageView);
        int color;
        if (id != null)  {
            color = ColorGenerator.MATERIAL.getColor(id);
        } else {
            color = ColorGenerator.MATERIAL.getRandomColor();
            id = "";
        }
        TextDrawable drawable = getTextDrawable(id, color, type,context);
        imageView.setImageDrawable(drawable);
    }

    public static String getInitials(Integer userID) {
        // A user missing from the session yields null, which getInitials(User) turns into "NA".
        User user = SessionData.getInstance().getUserByID(userID);
        return getInitials(user);
    }

    /**
     * Stored initials take precedence; otherwise they are built from the first and last names.
     */
    public static String getInitials(User user) {
        if (user != null && user.getInitials() != null && !user.getInitials().isEmpty())
            return user.getInitials();
        else
            return (user != null) ? StringUtils.getFistLetters(user.getFirst_name(), user.getLast_name()): "NA";
    }

    public static String getInitials(Credentials credentials) {
        if (credentials != null && credentials.initials != null && !credentials.initials.isEmpty())
            return credentials.initials;
        else
            return (credentials != null) ? StringUtils.getFistLetters(credentials.firstName, credentials.lastName): "NA";

    }

    /**
     * Returns a single letter, unlike getInitials(User), and falls back to "N/A" rather than "NA"
     * for null credentials.
     */
    public static String getInitialsCompany(Credentials credentials) {
        if (credentials != null && credentials.companyName != null && !credentials.companyName.isEmpty())
            return StringUtils.getFistLetter(credentials.companyName);
        else
            return (credentials != null) ? StringUtils.getFistLetter(credentials.getWimi()): "N/A";

    }

    public static String getInitials(String name) {
        if (name == null || name.isEmpty()) return "N/A";
        return  StringUtils.getFistLetter(name);
    }

    /**
     * Example traces: name null, first "Ann" and last null gives "Ann". With first and last both
     * "", the result is " ", which the final check maps to "NA" just like an empty result.
     */
    public static String getFullName(User user) {
        String name = "";
        if (user == null)
            return "NA";
        if (user.getName() != null)
            name = user.getName();
        else {
            if (user.getFirst_name() != null)
                name = name + user.getFirst_name();
            if (user.getLast_name() != null)
                name = name + " " + user.getLast_name();
        }
        return (name.isEmpty() || name.equals(" ")) ? "NA" : name;
    }

    // type: 0 square, 1 circle, 2 small rounded, 3 blue border, 4 gray border, 5 small gray border
    public static void setPicassoAvatarAccount(Credentials credentials, Context context, TextDrawable drawable, View imageView, int type) {
        // Uses the default Picasso instance and the account image URL built from the credentials.
        // Any type outside 0 to 5 loads nothing and leaves the view as it was.
        Picasso.get().cancelRequest((ImageView) imageView);
        switch (type) {
            case 1:
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).placeholder(drawable).fit().centerInside().transform(new CropCircleTransformation()).into((ImageView) imageView);
                break;
            case 0:
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).placeholder(drawable).fit().centerInside().into((ImageView) imageView);
                break;
            case 3:
                // The bordered types load with no placeholder and fall back to default_avatar on
                // error; here the border is 2dp with 16dp corners.
                Transformation transform = new RoundedTransformationBuilder()
                        .borderColor(ContextCompat.getColor(context, R.color.blue))
                        .borderWidthDp(2)
                        .cornerRadiusDp(16)
                        .oval(false)
                        .build();
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).error(R.drawable.default_avatar).fit().transform(transform).into((ImageView) imageView);

                break;
            case 4:
                Transformation transformation = new RoundedTransformationBuilder()
                                .borderColor(ContextCompat.getColor(context, R.color.light_gray))
                                .borderWidthDp(2)
                                .cornerRadiusDp(16)
                                .oval(false)
                                .build();
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).error(R.drawable.default_avatar).fit().transform(transformation).into((ImageView) imageView);

                break;
            case 5:
                // Differs from type 4 only in its 2dp corner radius.
                Transformation roundedTranformation = new RoundedTransformationBuilder()
                        .borderColor(ContextCompat.getColor(context, R.color.light_gray))
                        .borderWidthDp(2)
                        .cornerRadiusDp(2)
                        .oval(false)
                        .build();
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).error(R.drawable.default_avatar).fit().transform(roundedTranformation).into((ImageView) imageView);
                break;
            case 2:
                // RoundedCornersTransformation(25, 0) rounds the corners by 25 with no margin, the
                // same radius the type 2 text drawable uses.
                Picasso.get().load(XLinks.getAccountImageURL(credentials)).placeholder(drawable).fit().centerInside()
                        .transform(new RoundedCornersTransformation(25, 0))
                        .into((ImageView)imageView);
                break;
            default:
                break;
        }

    }

    public static void setPicassoAvatarSquare(Integer customImageID, Context context, TextDrawable drawable, View imageView, int type) {
        Picasso.get().cancelRequest((ImageView) imageView);

        // Builds a Picasso instance that sends cookies for this image URL; the URL itself is
        // recomputed from XLinks at each use below.
        Picasso picassoWithCookies = PicassoUtils.getPicassoUrlWithCookies(context, XLinks.getInstance().getImageURL(customImageID));
        // With no ID or an empty URL nothing is loaded, so the placeholder the caller already set
        // stays in place.
        if (customImageID == null || XLinks.getInstance().getImageURL(customImageID).isEmpty()) {
            return;
        }

        switch (type) {
            case 1:
                picassoWithCookies.load(XLinks.getInstance().getImageURL(customImageID)).placeholder(drawable).fit().centerInside().transform(new CropCircleTransformation()).into((ImageView) imageView);
                break;
            case 0:
                picassoWithCookies.load(XLinks.getInstance().getImageURL(customImageID)).placeholder(drawable).fit().centerInside().into((ImageView) imageView);
                break;
            case 3:
            case 4:
                // Types 3 and 4 share one shape, 8dp corners with a 2dp border, and differ only in
                // border color; neither sets a placeholder. Types 2 and 5 fall through to default
                // and load nothing.
                int cornerRadiusDp = 8;
                int borderWidth = 2;
                int borderColor = (type == 3) ? R.color.blue: R.color.light_gray;
                Transformation transform = new RoundedTransformationBuilder()
                        .borderColor(ContextCompat.getColor(context, borderColor))
                        .borderWidthDp(borderWidth)
                        .cornerRadiusDp(cornerRadiusDp)
                        .oval(false)
                        .build();
                picassoWithCookies.load(XLinks.getInstance().getImageURL(customImageID)).fit().transform(transform).into((ImageView) imageView);
                break;

            default:
                break;
        }
    }

    /**
     * Loads the image through an XLinks built for the given credentials rather than the shared
     * instance, using plain Picasso without cookies. Only square (0) and circle (1) are handled.
     */
    public static void setPicassoAvatarSquare(Integer customImageID, Credentials credentials, Context context, Drawable drawable, View imageView, int type) {
        Picasso.get().cancelRequest((ImageView) imageView);

        XLinks xLinks = XLinks.temporaryInstance(credentials);
        switch (type) {
            case 0:
                Picasso.get().load(xLinks.getImageURL(customImageID)).placeholder(drawable).fit().centerInside().into((ImageView) imageView);
                break;
            case 1:
                Picasso.get().load(xLinks.getImageURL(customImageID)).placeholder(drawable).fit().centerInside().transform(new CropCircleTransformation()).into((ImageView) imageView);
                break;
            default:
                break;
        }
    }

    /**
     * Type codes match the avatar loaders: 0 is a rectangle, 2 is rounded by 25, and 5 is rounded
     * by 16 with no border. Types 3 and 4 are rounded by 32 with a width-4 border in blue or light
     * gray. Type 1 and every other value give a circle.
     */
    public static TextDrawable getTextDrawable(String initials, int color, int type, Context context) {
        TextDrawable drawable;
        switch(type) {
            case 0:
                drawable  = TextDrawable.builder().buildRect(initials, color);
                break;
            case 2:
                drawable = TextDrawable.builder().buildRoundRect(initials, color, 25);
                break;
            case 5:
                drawable = TextDrawable.builder().beginConfig().endConfig().buildRoundRect(initials, color, 16);
                break;
            case 4:
                drawable = TextDrawable.builder().beginConfig().withBorder(4, context.getResources().getColor(R.color.light_gray)).endConfig().buildRoundRect(initials, color, 32);
                break;
            case 3:
                drawable = TextDrawable.builder().beginConfig().withBorder(4, context.getResources().getColor(R.color.blue)).endConfig().buildRoundRect(initials, color, 32);
                break;
            default:
                drawable = TextDrawable.builder().buildRound(initials, color);
        }
        return drawable;
    }
}
