/*
 * Horizontal scroll view that lives in FundProfitActivity, where several instances can scroll
 * together. The instance that last got a touch stores itself in activity.mTouchView. Only that
 * instance passes its scroll changes to the OnSlidingListener, so the listener can move the others
 * without their scroll changes echoing back. A press and release within 5px horizontally counts as
 * a tap, which goes to OnSlideListener.onSlideNO and is consumed.
 */
package com.o2o.manager.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.o2o.manager.activity.FundProfitActivity;

public class MHorizontalScrollView extends HorizontalScrollView{
    private OnSlidingListener mOnSlidingListener;
    private OnSlideListener mOnSlideListener;
    private FundProfitActivity activity;
    private int newX;

    public MHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a FundProfitActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (FundProfitActivity) context;
    }

    public MHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FundProfitActivity) context;
    }

    public MHorizontalScrollView(Context context) {
        super(context);
        activity = (FundProfitActivity) context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                newX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                int diffx = (int) (ev.getX() - newX);
                // Example: down at 100 and up at 103 gives a difference of 3, which is a tap. The
                // release then never reaches super, and the slide listener must already be set.
                if (Math.abs(diffx) < 5) {
                    mOnSlideListener.onSlideNO(MHorizontalScrollView.this);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        activity.mTouchView = MHorizontalScrollView.this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, int oldl, int oldt) {
        // For the touched instance, the sliding listener is called instead of
        // super.onScrollChanged.
        if (activity.mTouchView == MHorizontalScrollView.this) {
            mOnSlidingListener.onSliding(MHorizontalScrollView.this, l, t);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        mOnSlidingListener = onSlidingListener;
    }

    public interface OnSlidingListener {
        public void onSliding(View view, int l, int t);
    }

    public interface OnSlideListener {
        public void onSlideNO(View view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }
}
