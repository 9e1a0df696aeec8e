/*
 * A horizontally swipeable row that lays two children side by side. Child 0 fills the window
 * width, and child 1, the action panel, sits just past its right edge, so scrolling the group left
 * by the panel's width reveals the panel. onTouchEvent drags the content with scrollBy, clamped
 * between 0 and the panel width. On release it snaps to whichever side is nearer, through
 * switchScreen, the Scroller and computeScroll. dispatchTouchEvent sees every event first and
 * stops the parent from intercepting once a horizontal drag passes 10 pixels, and taps are
 * reported to the OnSlideListener, which must be set before any touch arrives.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;

public class SlideMenu extends ViewGroup {
    private static final String TAG = "SlideMenu";
    private Scroller myScroller;
    private View headView;
    private View changeAndDeleteView;

    /**
     * Set once a single move step exceeds 20 pixels horizontally; while it stays false, the
     * release is handled as a tap rather than a drag.
     */
    private boolean isMove;

    /**
     * Last touch position, updated on every move so that each step scrolls by the change since the
     * previous event rather than since the down point.
     */
    private int newX;
    private int newY;
    /**
     * Position of the initial down event, used on release to decide which part of the open panel
     * was tapped.
     */
    private int firstX;
    private int firstY;
    private int downX;


    /**
     * These values serve both as screen states and as child indexes, so the layout must put the
     * main content first and the panel second.
     */
    private final int HEAD_SCREEN = 0;//显示头像
    private final int CHANGE_DELETE_SCREEN = 1;// 显示删除和改名按钮

    private int CurrentScreen = CHANGE_DELETE_SCREEN;

    private int touchSlop;

    /**
     * Height of the taller of the two children, used as this view's own height.
     */
    private int mHeight;
    private OnSlideListener mOnSlideListener;
    private boolean isManager;
    private boolean isBinding;

    public SlideMenu(Context context) {
        super(context);
        myScroller = new Scroller(context);
        init();
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        myScroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // Both flags are read by attribute name from a custom namespace, and a missing attribute
        // gives false.
        isManager = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.o2o.customer", "isManager", false);
        isBinding = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.o2o.customer", "isBinding", false);// 是否显示修改按钮
        init();
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        myScroller = new Scroller(context);
        isManager = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.o2o.customer", "isManager", false);
        isBinding = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.o2o.customer", "isBinding", false);
        init();
    }

    /**
     * Makes the panel visible when either flag is set: with isBinding the change button is shown,
     * and with only isManager it is hidden. When both flags are false nothing is touched, so the
     * panel keeps the visibility the layout gave it.
     */
    private void init() {
        if (getChildAt(CHANGE_DELETE_SCREEN) == null) {
            return;
        }
        if (isBinding) {
            getChildAt(CHANGE_DELETE_SCREEN).findViewById(R.id.iv_change).setVisibility(View.VISIBLE);
            getChildAt(CHANGE_DELETE_SCREEN).setVisibility(View.VISIBLE);
        } else {
            if (isManager) {
                getChildAt(CHANGE_DELETE_SCREEN).setVisibility(View.VISIBLE);
                getChildAt(CHANGE_DELETE_SCREEN).findViewById(R.id.iv_change).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureView(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Measures each child by its layout-param width and height, then sizes
     * this view to the window width plus the panel width. For example, 1080 + 300 gives 1380
     * pixels, so the panel lies outside the visible area until the view is scrolled.
     */
    private void measureView(int widthMeasureSpec, int heightMeasureSpec) {
        headView = getChildAt(HEAD_SCREEN);
        changeAndDeleteView = getChildAt(CHANGE_DELETE_SCREEN);// 删除和修改布局

        measureChild(headView, widthMeasureSpec, heightMeasureSpec);
        measureChild(changeAndDeleteView, widthMeasureSpec, heightMeasureSpec);

        mHeight = changeAndDeleteView.getMeasuredHeight() > headView.getMeasuredHeight() ? changeAndDeleteView.getMeasuredHeight() : headView.getMeasuredHeight();
        setMeasuredDimension(GlobalParams.windowWidth + changeAndDeleteView.getMeasuredWidth(), mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores l, t, r and b, and relies on onMeasure having assigned headView and
        // changeAndDeleteView and on GlobalParams.windowWidth being set.
        headView.layout(0, 0, GlobalParams.windowWidth, headView.getMeasuredHeight());
        changeAndDeleteView.layout(GlobalParams.windowWidth, 0, GlobalParams.windowWidth + changeAndDeleteView.getMeasuredWidth(), changeAndDeleteView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point and clears isMove, tells the listener a touch began, and
                // stops any running snap so the drag starts from the current offset.
                newX = (int) event.getX();
                firstX = newX;
                newY = (int) event.getY();
                firstY = newY;
                isMove = false;

                mOnSlideListener.onSlide(changeAndDeleteView, OnSlideListener.SLIDE_TOUCH);
                if (!myScroller.isFinished()) {
                    myScroller.abortAnimation();
                }
                // The highlight lasts only until the next event, because dispatchTouchEvent resets
                // the background to transparent before every event.
                setBackgroundResource(R.color.lightblue);
                break;
            case MotionEvent.ACTION_UP:
                // Opens the panel only if more than half of it is exposed: with a 300-pixel panel,
                // an offset of 151 opens it and 150 closes it.
                int scrollX = getScrollX();
                int menuXCenter = getChildAt(CHANGE_DELETE_SCREEN).getMeasuredWidth() / 2;
                if (scrollX > menuXCenter) {
                    CurrentScreen = CHANGE_DELETE_SCREEN;
                } else {
                    CurrentScreen = HEAD_SCREEN;
                }
                // Releasing exactly where the last event was, with no drag, on a closed row
                // reports SLIDE_HEAD and returns without animating. A small drag under the
                // threshold also reports SLIDE_HEAD but then falls through to the snap.
                int ccc = (int) event.getX();
                if (newX == ccc && !isMove && CurrentScreen == HEAD_SCREEN) {
                    mOnSlideListener.onSlide(changeAndDeleteView, OnSlideListener.SLIDE_HEAD);
                    break;
                }
                if (!isMove && CurrentScreen == HEAD_SCREEN) {
                    mOnSlideListener.onSlide(changeAndDeleteView, OnSlideListener.SLIDE_HEAD);
                }
                // A tap on the open row is matched by firstX against the panel's on-screen area.
                // With isBinding, the left half reports 1 and the right half 0. For example, with
                // a 1080 window and a 300 panel, x from 781 to 929 is change and 931 to 1079 is
                // delete; without binding, 781 to 1079 reports 0. firstY must lie strictly inside
                // the panel height.
                if (!isMove && CurrentScreen == CHANGE_DELETE_SCREEN) {
                    if (firstX > (GlobalParams.windowWidth - changeAndDeleteView.getMeasuredWidth()) && firstX < (GlobalParams.windowWidth - (isBinding ? changeAndDeleteView.getMeasuredWidth() / 2 : 0)) && firstY > 0 && firstY < changeAndDeleteView.getMeasuredHeight()) {
                        if (isBinding) {
                            mOnSlideListener.onSlide(changeAndDeleteView, 1);
                        } else {
                            mOnSlideListener.onSlide(changeAndDeleteView, 0);
                        }
                    } else if (firstX > (GlobalParams.windowWidth - (isBinding ? changeAndDeleteView.getMeasuredWidth() / 2 : changeAndDeleteView.getMeasuredWidth())) && firstX < GlobalParams.windowWidth && firstY > 0 && firstY < changeAndDeleteView.getMeasuredHeight()) {
                        mOnSlideListener.onSlide(changeAndDeleteView, 0);
                    }
                }
                // A drag, or a tap on the open row, always ends with an animated snap to the state
                // chosen above.
                switchScreen();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // The 20-pixel check compares against the previous event, not the down point, so
                // isMove depends on the size of a single step.
                int tDistance = (int) Math.abs(event.getX() - newX);
                int deltaX = newX - moveX;
                if (tDistance > 20) {
                    isMove = true;
                }
                newY = moveY;
                newX = moveX;
                // Clamps the offset to the range 0 through panel width: with a 300 panel at offset
                // 290, a delta of 25 gives 315, so the view is set to exactly 300.
                int lastX = getScrollX() + deltaX;
                if (lastX < 0) {
                    scrollTo(0, 0);
                } else if (lastX > getChildAt(CHANGE_DELETE_SCREEN).getMeasuredWidth()) {
                    scrollTo(getChildAt(CHANGE_DELETE_SCREEN).getMeasuredWidth(), 0);
                } else {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                CurrentScreen = getScrollX() > getChildAt(CHANGE_DELETE_SCREEN).getMeasuredWidth() / 2 ? CHANGE_DELETE_SCREEN : HEAD_SCREEN;
                switchScreen();
                break;
        }
        // Consumes every event so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Re-runs init, which changes visibility only while at least one flag is true.
     */
    public void setManager(boolean flag) {
        this.isManager = flag;
        init();
    }

    public void setBinding(boolean flag) {
        this.isBinding = flag;
        init();
    }

    /**
     * Animates from the current offset to 0 or to the panel width at 3 milliseconds per pixel, so
     * 120 pixels remaining take 360 ms. invalidate leads to computeScroll, which applies each
     * frame.
     */
    private void switchScreen() {
        int scrollX = getScrollX();

        int dx = 0;
        if (CurrentScreen == CHANGE_DELETE_SCREEN) {
            dx = getChildAt(CHANGE_DELETE_SCREEN).getMeasuredWidth() - scrollX;
        } else if (CurrentScreen == HEAD_SCREEN) {
            dx = 0 - scrollX;
        }
        myScroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; keeps requesting redraws until the Scroller reports completion,
        // moving only along x.
        if (myScroller.computeScrollOffset()) {
            scrollTo(myScroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Returns true when the state is HEAD_SCREEN.
     */
    public boolean isShowMenu() {
        return CurrentScreen == HEAD_SCREEN;
    }

    /**
     * Animates back to offset 0 whatever the current state, without notifying the listener.
     */
    public void hideMenu() {
        CurrentScreen = HEAD_SCREEN;
        switchScreen();
    }

    public void showMenu() {
        CurrentScreen = CHANGE_DELETE_SCREEN;
        switchScreen();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        setBackgroundResource(R.color.trans);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                newX = (int) ev.getX();
                downX = newX;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffx = (int) (ev.getX() - newX);
                if (Math.abs(diffx) == 0) {
                    return flag;
                }
                if (Math.abs((int) (ev.getX() - downX)) > 10) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * onTouchEvent passes the literals 0 and 1 for SLIDE_DELETE and SLIDE_CHANGE, and the view
     * argument is always the action panel.
     */
    public interface OnSlideListener {
        int SLIDE_DELETE = 0;
        int SLIDE_CHANGE = 1;
        int SLIDE_HEAD = 2;
        int SLIDE_TOUCH = 3;

        void onSlide(View view, int status);
    }

}
