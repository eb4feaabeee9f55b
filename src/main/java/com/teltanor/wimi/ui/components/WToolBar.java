/*
 * Toolbar that inflates its own layout into itself, binds click handlers through ButterKnife, and
 * shows a title or small title, a company logo, a user avatar with a status dot on the right or
 * the left, a back link, and a right-hand icon or text button. Each constructor inflates and binds
 * first, reads optional XML attributes into fields where it has an AttributeSet, and then calls
 * initUi, which looks up the child views and applies those fields. Public setters change content
 * and visibility afterwards. Taps on the bound views are forwarded to a single WToolbarListener as
 * either a left or a right press.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.account.Account;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.utils.Image;
import com.joanzapata.iconify.IconDrawable;

public class WToolBar extends Toolbar {

    /**
     * Child views of component_wtoolbar; initUi fills these in with findViewById, so they are null
     * until it runs.
     */
    ImageView avatarImageView;
    ImageView rightIcon;
    LinearLayout backLayout;
    RelativeLayout rightLayout;
    TextView smallTitleTV;
    TextView titleTV;
    TextView backTitleTextView;
    TextView rightBtnTv;
    ImageView userStatusImageView;
    ConstraintLayout userLayout;
    ConstraintLayout userLayoutLeft;
    ImageView avatarImageViewLeft;
    ImageView userStatusImageViewLeft;
    ImageView companyLogoImageView;
    /**
     * Values that initAttr copies from XML attributes; initUi applies each one only when it is
     * non-null.
     */
    private Drawable logo;
    private Drawable avatar;
    private String smallTitle;
    private String title;
    private String backButtonTitle;
    /**
     * Receives tap callbacks; initUi clears it, so callers must set it afterwards with
     * setListener.
     */
    private WToolbarListener listener;
    private Drawable status;
    /**
     * Constructor context, used for the color lookup in setLogo(Integer) and the load in
     * setLogo(Credentials); other methods call getContext().
     */
    private Context context;
    protected Unbinder unbinder;

    /**
     * Code-only constructor: with no attributes it skips initAttr, so initUi leaves every view as
     * the layout defines it.
     */
    public WToolBar(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the layout's views to the toolbar and returns it, so
        // ButterKnife can find and wire the clickable views before initUi runs.
        unbinder = ButterKnife.bind(this, inflate(getContext(), R.layout.component_wtoolbar, this));

        initUi();
    }

    public WToolBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        unbinder = ButterKnife.bind(this, inflate(getContext(), R.layout.component_wtoolbar, this));

        // Attributes must be read before initUi, because initUi is what applies the resulting
        // fields.
        initAttr(attributeSet);
        initUi();
    }

    public WToolBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        unbinder = ButterKnife.bind(this, inflate(getContext(), R.layout.component_wtoolbar, this));

        initAttr(attributeSet);
        initUi();
    }


    /**
     * A Resources.NotFoundException thrown while a referenced resource is read is swallowed, and
     * any field not read by then stays null.
     */
    private void initAttr(AttributeSet attributeSet) {
        try {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.WToolbar);
            if (a == null) {
                return;
            }

            // Unset attributes come back null, and initUi then leaves the matching view as the
            // layout has it.
            this.smallTitle = a.getString(R.styleable.WToolbar_wtSmallTitle);
            this.title = a.getString(R.styleable.WToolbar_wtTitle);
            this.logo = a.getDrawable(R.styleable.WToolbar_wtLogo);
            this.avatar = a.getDrawable(R.styleable.WToolbar_wtAvatar);
            this.backButtonTitle = a.getString(R.styleable.WToolbar_wtBackTitle);
            // After recycle the TypedArray is returned for reuse and must not be read again.
            a.recycle();

        } catch (Resources.NotFoundException nfe) {
            // missing attribute resources are ignored
        }
    }

    private void initUi() {
        // Any earlier listener is dropped here, and the click handlers call the listener without a
        // null check, so setListener must be called before the user can tap a bound view.
        listener = null;

        titleTV = findViewById(R.id.titleTextView);
        smallTitleTV = findViewById(R.id.smallTitleTV);
        smallTitleTV = findViewById(R.id.smallTitleTV);


        companyLogoImageView = findViewById(R.id.companyLogoImageView);
        avatarImageView = findViewById(R.id.avatarImageView);
        userStatusImageView = findViewById(R.id.userStatusImageView);


        backTitleTextView = findViewById(R.id.wLinkTextView);
        userLayout = findViewById(R.id.userLayout);
        userLayoutLeft = findViewById(R.id.userLayoutLeft);
        avatarImageViewLeft = findViewById(R.id.avatarImageViewLeft);
        userStatusImageViewLeft = findViewById(R.id.userStatusImageViewLeft);
        backLayout = findViewById(R.id.backLayout);
        rightLayout = findViewById(R.id.rightLayout);
        rightIcon = findViewById(R.id.rightIconIv);
        rightBtnTv = findViewById(R.id.rightBtnTv);

        if (title != null) {
            setTitle(title);
        }

        // If both title attributes are set, this runs second, and setSmallTitle hides titleTV, so
        // the small title is the one shown.
        if (smallTitle != null) {
            setSmallTitle(smallTitle);
        }

        if (logo != null) {
            companyLogoImageView.setImageDrawable(logo);
            setCompanyLogoVisibility(View.VISIBLE);
        }

        if (avatar != null) {
            avatarImageView.setImageDrawable(avatar);
            setUserLayoutVisibility(View.VISIBLE);
        }

        if (status != null) {
            setStatus("offline");
        }

        if (backButtonTitle != null) {
            setBackButtonTitle(backButtonTitle);
            backLayout.setVisibility(View.VISIBLE);
        }

        // The avatar attribute also becomes the right icon, with the text button hidden so only
        // the icon appears; with no avatar, the whole right layout stays hidden until a setter
        // shows it.
        if (avatar != null) {
            rightIcon.setImageDrawable(avatar);
            setRightLayoutVisibility(View.VISIBLE);
            rightBtnTv.setVisibility(GONE);
        } else {
            setRightLayoutVisibility(GONE);
        }

        // The fade-in runs on every construction, whether or not backLayout is visible.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        backLayout.startAnimation(fadeInAnimation);
    }


    /**
     * Puts the right slot in text mode by showing rightLayout and rightBtnTv and hiding rightIcon.
     * The setRightIcon overloads only set the image and show rightLayout, leaving the visibility
     * of rightIcon and rightBtnTv as it is.
     */
    public void setRightBtnText(String title) {
        setRightLayoutVisibility(View.VISIBLE);
        rightIcon.setVisibility(GONE);
        rightBtnTv.setVisibility(View.VISIBLE);
        rightBtnTv.setText(title);
    }

    /**
     * Setting the text also shows backLayout.
     */
    public void setBackButtonTitle(String title) {
        backTitleTextView.setText(title);
        setBackButtonVisibility(View.VISIBLE);
    }

    /**
     * titleTV and smallTitleTV exclude each other: each setter shows its own view and hides the
     * other.
     */
    public void setSmallTitle(String smallTitle) {
        this.smallTitleTV.setText(smallTitle);
        this.smallTitleTV.setVisibility(View.VISIBLE);
        this.titleTV.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        this.titleTV.setText(title);
        this.titleTV.setVisibility(View.VISIBLE);
        this.smallTitleTV.setVisibility(View.GONE);
    }

    /**
     * Resolves the string resource and routes it through setTitle(String), so the text lands in
     * titleTV rather than in the Toolbar's own title.
     */
    @Override
    public void setTitle(int resId) {
        CharSequence title = getResources().getText(resId);
        this.setTitle(title.toString());
    }

    /**
     * Builds the image URL from the company id through XLinks and loads it into the logo view with
     * rounded corners and a light gray border of width 2.
     */
    public void setLogo(Integer companyId) {
        String url = XLinks.getInstance().getImageURL(companyId);
        Image.setRoundedCornerWithBorder(url, companyLogoImageView, ContextCompat.getColor(context,R.color.light_gray), 2);
        setCompanyLogoVisibility(View.VISIBLE);
    }

    /**
     * Both the Credentials and Account overloads hand loading to UserUtils.setAvatarAccount with
     * the same final argument 5 and differ only in the source object.
     */
    public void setLogo(Credentials credentials) {
        UserUtils.setAvatarAccount(credentials, companyLogoImageView,context,5);
        setCompanyLogoVisibility(View.VISIBLE);
    }

    public void setLogo(Account account) {
        UserUtils.setAvatarAccount(account, companyLogoImageView, this.getContext(),5);
        setCompanyLogoVisibility(View.VISIBLE);
    }

    /**
     * Loads the user's avatar into the right-side user layout and shows that layout; setAvatarLeft
     * does the same for the left side.
     */
    public void setAvatar(User user) {
        UserUtils.setAvatar(user, avatarImageView, this.getContext(), 1);
        setUserLayoutVisibility(View.VISIBLE);
    }

    public void setCompanyLogoVisibility(int visibility) {
        companyLogoImageView.setVisibility(visibility);
    }


    public void setUserLayoutVisibility(int visibility) {
        userLayout.setVisibility(visibility);
    }

    public void setAvatarLeft(User user) {
        UserUtils.setAvatar(user, avatarImageViewLeft, this.getContext(), 1);
        setUserLayoutLeftVisibility(View.VISIBLE);
    }

    public void setUserLayoutLeftVisibility(int visibility) {
        userLayoutLeft.setVisibility(visibility);
    }

    /**
     * Tints the left status dot from the chat_status_colors array: index 1 for online, 2 for idle,
     * 3 for away, 4 for busy, and 0 for offline or any other value. If an entry is not a color,
     * getColor returns 0, which is transparent. A null status leaves the current tint unchanged.
     */
    public void setStatusLeft(String status) {
        TypedArray colors = this.getContext().getResources().obtainTypedArray(R.array.chat_status_colors);

        if (status != null) {
            switch (status) {
                case "online":
                    userStatusImageViewLeft.setColorFilter(colors.getColor(1, 0));
                    break;
                case "idle":
                    userStatusImageViewLeft.setColorFilter(colors.getColor(2, 0));
                    break;
                case "away":
                    userStatusImageViewLeft.setColorFilter(colors.getColor(3, 0));
                    break;
                case "busy":
                    userStatusImageViewLeft.setColorFilter(colors.getColor(4, 0));
                    break;
                case "offline":
                    userStatusImageViewLeft.setColorFilter(colors.getColor(0, 0));
                    break;
                default:
                    userStatusImageViewLeft.setColorFilter(colors.getColor(0, 0));
            }
        }
        // Recycled on every path, including when status is null.
        colors.recycle();
    }


    public void setBackButtonVisibility(int visibility) {
        backLayout.setVisibility(visibility);
    }

    /**
     * The Integer is unboxed, so it must be a non-null drawable resource id.
     */
    public void setRightIcon(Integer drawable) {
        rightIcon.setImageResource(drawable);
        setRightLayoutVisibility(View.VISIBLE);
    }


    public void setRightIcon(IconDrawable drawable) {
        rightIcon.setImageDrawable(drawable);
        setRightLayoutVisibility(View.VISIBLE);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }


    /**
     * Same status-to-index mapping as setStatusLeft, applied to the right-side
     * userStatusImageView.
     */
    public void setStatus(String status) {
        TypedArray colors = this.getContext().getResources().obtainTypedArray(R.array.chat_status_colors);

        if (status != null) {
            switch (status) {
                case "online":
                    userStatusImageView.setColorFilter(colors.getColor(1, 0));
                    break;
                case "idle":
                    userStatusImageView.setColorFilter(colors.getColor(2, 0));
                    break;
                case "away":
                    userStatusImageView.setColorFilter(colors.getColor(3, 0));
                    break;
                case "busy":
                    userStatusImageView.setColorFilter(colors.getColor(4, 0));
                    break;
                case "offline":
                    userStatusImageView.setColorFilter(colors.getColor(0, 0));
                    break;
                default:
                    userStatusImageView.setColorFilter(colors.getColor(0, 0));
            }
        }
        colors.recycle();
    }


    /**
     * Replaces any previous listener, since only one listener receives callbacks.
     */
    public void setListener(WToolbarListener listener) {
        this.listener = listener;
    }

    //ACTIONS
    @OnClick(R.id.userLayout)
    void onClickRight() {
        // The right user layout, right icon and right text button all map to onPressRight, and the
        // left user layout, company logo and back layout all map to onPressLeft, so the listener
        // cannot tell which view on a side was tapped.
        listener.onPressRight();
    }

    @OnClick(R.id.userLayoutLeft)
    void onClickUserLayoutLeft() {
        listener.onPressLeft();
    }

    @OnClick(R.id.companyLogoImageView)
    void onClickLeft() {
        listener.onPressLeft();
    }

    @OnClick(R.id.backLayout)
    void onClickBack() {
        listener.onPressLeft();
    }

    @OnClick(R.id.rightIconIv)
    void onClickRightIcon() {
        listener.onPressRight();
    }

    @OnClick(R.id.rightBtnTv)
    void onClickRightIBtn() {
        listener.onPressRight();
    }


    /**
     * Tap callbacks split only by side of the toolbar.
     */
    public interface WToolbarListener {
        void onPressLeft();

        void onPressRight();
    }
}
