/*
 * Drives a five-button tab bar drawn by a TabMainView that folds open and closed. Touches on each
 * button are passed to the back view as down and up events. Clicks go through handleClick, which
 * reports the tapped position and its screen centre to an OnTabBarClickListener and tells the back
 * view which tab was chosen. When the back view's animation ends, the bar enables or disables the
 * buttons and, once open, starts a timer that reselects the current tab after three seconds.
 * setDrawable must be called before init, which binds a bitmap to each button and sets the
 * starting page.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltanor.wimi.R;

import java.util.Timer;
import java.util.TimerTask;

public class WFoldableTabbar extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Tab buttons indexed by their tag, 0 to 4; index 2 stays clickable even while the bar is
     * folded.
     */
    private View[] views;
    public TabMainView tabBackview;
    private RelativeLayout layout;
    private boolean clickable;
    /**
     * Holds the last value passed to setAllViewClickable from the animation callback: true after
     * opening, false after closing.
     */
    private boolean btnsClickable;
    private Timer myTimer;
    private int page;
    private OnTabBarClickListener onTabBarClickListener;
    private TabMainView.OnAnimationEndListener onAnimationEndListener;
    /**
     * The view last handled; the timer and openWithDelay reuse it, and when it is null handleClick
     * falls back to the back view's current position.
     */
    private View viewClicked;

    public WFoldableTabbar(Context context) {
        this(context, null);
    }

    public WFoldableTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new View[5];
        this.clickable = true;
        this.btnsClickable = false;
        this.page = 0;
        this.onAnimationEndListener = new TabMainView.OnAnimationEndListener() {
            public void onAnimationEnd() {
                if (WFoldableTabbar.this.tabBackview.isOpened()) {
                    // btnsClickable is assigned true inside this call, which makes the next
                    // condition true, so each opening schedules a timer.
                    WFoldableTabbar.this.setAllViewClickable(WFoldableTabbar.this.btnsClickable = true);
                    if (WFoldableTabbar.this.btnsClickable || WFoldableTabbar.this.tabBackview.isNewPosition()) {
                        WFoldableTabbar.this.myTimer = new Timer();
                        // The first run comes after 3000 ms. handleClick cancels the timer, so the
                        // 1000 ms repeat never fires. TimerTask runs on the Timer's own thread, so
                        // it posts handleClick to the UI thread.
                        WFoldableTabbar.this.myTimer.schedule(new TimerTask() {
                            public void run() {
                                WFoldableTabbar.this.post(() -> WFoldableTabbar.this.handleClick(WFoldableTabbar.this.viewClicked, false));
                                Log.d("TIMER", "TIMER");
                            }
                        }, 3000, 1000);
                        // Clearing viewClicked makes the timer's handleClick take its view from
                        // the back view's position at the moment the timer runs.
                        WFoldableTabbar.this.viewClicked = null;
                    }
                } else {
                    // Closing disables every button except index 2 and drops any pending timer.
                    WFoldableTabbar.this.setAllViewClickable(WFoldableTabbar.this.btnsClickable = false);
                    WFoldableTabbar.this.cancelTimer();
                }
                WFoldableTabbar.this.clickable = true;
            }
        };
        this.viewClicked = null;
        // One slot per button index, holding a bitmap resource id or null; setDrawable replaces
        // the whole array.
        this.drawable = new Integer[5];
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.component_foldable_tabbar, this, true);
        this.initView();
        this.initListener();
        this.btnsClickable = false;
        // The bar starts folded, so only index 2 accepts clicks until the back view reports that
        // it has opened.
        this.setAllViewClickable(false);
    }
    private Integer[] drawable;

    private void initView() {
        this.tabBackview = (TabMainView) this.findViewById(R.id.tabBackView);
        this.layout = (RelativeLayout) this.findViewById(R.id.layout);
        // Array order differs from layout order: the centre button is index 0, and the tags set
        // below follow these indexes.
        this.views[2] = this.findViewById(R.id.firstIV);
        this.views[3] = this.findViewById(R.id.secondIV);
        this.views[0] = this.findViewById(R.id.centerIV);
        this.views[1] = this.findViewById(R.id.fourIV);
        this.views[4] = this.findViewById(R.id.fiveIV);

        for (int i = 0; i < this.views.length; ++i) {
            this.views[i].setTag(i);
        }

        // The back view is sized from the container's declared layout width and height before its
        // init() runs.
        this.tabBackview.setWidthHeight(this.layout.getLayoutParams().width, this.layout.getLayoutParams().height);
        this.tabBackview.init();
    }

    private void initListener() {
        View[] allViews = this.views;
        int count = allViews.length;

        for (int i = 0; i < count; ++i) {
            View view = allViews[i];
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
        }

        this.tabBackview.setOnAnimationEndListener(this.onAnimationEndListener);
    }

    private void setAllViewClickable(boolean bool) {
        for (int i = 0; i < this.views.length; ++i) {
            if (i == 2) {
                this.views[i].setClickable(true);
            } else {
                this.views[i].setClickable(bool);
            }
        }

    }

    public boolean onTouch(View view, MotionEvent event) {
        int position = (Integer) view.getTag();
        // Returning false lets the click listener still fire.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.tabBackview.onDown(position);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.tabBackview.onUp(position);
        }

        return false;
    }

    public void onClick(View view) {
        this.handleClick(view, true);
    }

    public void openWithDelay() {
        this.handleClick(this.viewClicked, false);
    }

    /**
     * hasToReturnClick is true only for real clicks, so runs from the timer and openWithDelay
     * update the back view without notifying the listener.
     */
    private void handleClick(View view, Boolean hasToReturnClick) {
        this.cancelTimer();
        if (this.viewClicked == null) {
            this.viewClicked = this.views[this.tabBackview.getPosition()];
        }

        if (view == null) {
            view = this.viewClicked;
        }

        this.clickable = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Moves the top-left screen position to the button's centre. Example: a 60×60 button at
        // (100, 40) is reported at (130, 70).
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        int position = (Integer) view.getTag();
        if (position < 10) {
            // Tags 0 and 1 keep their value and higher tags drop by one, so tags 1 and 2 both give
            // page 1 and tag 4 gives page 3.
            this.page = position > 1 ? position - 1 : position;
            if (this.onTabBarClickListener != null && hasToReturnClick) {
                this.onTabBarClickListener.onMainBtnsClick(position, location);
            }

            this.tabBackview.onClick(position);
            // The main button's bitmap is swapped only when the back view reports no new position
            // and a drawable exists for that tab.
            if (!this.tabBackview.isNewPosition() && this.drawable[position] != null) {
                this.tabBackview.setMainBtnBitmap(this.drawable[position]);
            }
        }

        this.viewClicked = view;
    }

    /**
     * The array is indexed by button tag, and init reads indexes 0 to 4, so it needs at least five
     * entries.
     */
    public void setDrawable(Integer[] drawable) {
        this.drawable = drawable;
    }

    /**
     * Binding may move page through bindBtnsForPage, so the last initializePage call settles on
     * the requested starting page.
     */
    public void init(Integer page) {
        for (int i = 0; i < this.views.length; ++i) {
            if (this.drawable[i] != null) {
                this.bindBtnsForPage(i, this.drawable[i]);
            }
        }

        this.initializePage(page);
    }

    /**
     * Registers the menu bitmap for a slot and, when that slot is not the current page, also moves
     * the back view to it.
     */
    public void bindBtnsForPage(int pageIndex, int drawable) {
        this.tabBackview.setMenuBitmaps(pageIndex, drawable);
        if (this.page != pageIndex) {
            this.initializePage(pageIndex);
        }

    }

    public void initializePage(int index) {
        this.page = index;
        this.tabBackview.initPosition(index);
    }

    public void setMainBitmap(int bitmap) {
        this.tabBackview.setMainBtnBitmap(bitmap);
    }

    public void setOnTabBarClickListener(OnTabBarClickListener onTabBarClickListener) {
        this.onTabBarClickListener = onTabBarClickListener;
    }

    /**
     * Cancelling here stops a pending timer from posting handleClick to a view that is no longer
     * attached.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.cancelTimer();
    }

    private void cancelTimer() {
        if (this.myTimer != null) {
            this.myTimer.cancel();
        }

    }

    public boolean isOpened() {
        return this.tabBackview.isOpened();
    }

    public interface OnTabBarClickListener {
        /**
         * handleClick calls only this two-argument form.
         */
        void onMainBtnsClick(int position, int[] location);

        void onMainBtnsClick(int position);
    }
}
