/*
 * Shows a draggable hammer icon in a system alert window and reports how it is used over a target
 * view. Only the (Context, View) constructor sets the window manager, context and target, and
 * showView and clearView depend on them. showView adds the inflated hammer_window layout at one
 * third of the stored screen width and height, then attaches a touch listener that moves the
 * window with the finger. During a drag, each move that puts the window's top-left corner inside
 * the target's bounds calls onHammerTouch. A tap plays the hammer_rotate animation, and when it
 * lands inside the target and clicks are enabled, onHammerClick fires once the animation ends.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;

public class HammerView extends View {
    private OnHammerClickListener mOnHammerClickListener;
    private WindowManager mWindowManager;
    private Context mContext;
    private View mCtrlView;
    private OnCtrlViewTouchListener mCtrlViewTouchListener;
    private View iv_hammer;
    private View targetView;
    private boolean isClickable = true;

    public HammerView(Context context) {
        super(context);
    }

    public HammerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HammerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public HammerView(Context context, View view) {
        super(context);
        this.mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        targetView = view;
    }

    public void showView() {
        // showCtrlView inflates again and replaces mCtrlView, so the listener is attached to the
        // second view, the one actually added to the window.
        mCtrlView = LayoutInflater.from(mContext).inflate(R.layout.hammer_window, null);
        // The colour 0x000000 has zero alpha, so the background is fully transparent.
        mCtrlView.setBackgroundColor(0x000000);
        // showCtrlView runs as an argument here, so the window is added before the listener is
        // built around its params.
        mCtrlViewTouchListener = new OnCtrlViewTouchListener(mWindowManager, showCtrlView(mWindowManager));
        mCtrlView.setOnTouchListener(mCtrlViewTouchListener);
    }

    private LayoutParams showCtrlView(WindowManager windowManager) {
        mCtrlView = LayoutInflater.from(mContext)
                .inflate(R.layout.hammer_window, null);
        iv_hammer = mCtrlView.findViewById(R.id.iv_hammer);
        mCtrlView.setBackgroundColor(0x000000);
        // Measuring with 0,0 (UNSPECIFIED) gives the layout's natural size, which becomes the
        // window size.
        mCtrlView.measure(0, 0);
        LayoutParams layoutParams = new LayoutParams();
        // This system alert overlay type needs the overlay-window permission.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        // NOT_TOUCH_MODAL lets touches outside the small hammer window reach the windows behind
        // it.
        layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        int[] location = new int[2];
        targetView.getLocationInWindow(location); //手机上控件位置
        // Example: with windowWidth 1080, the window starts at x 360.
        layoutParams.x = GlobalParams.windowWidth / 3;
        layoutParams.y = GlobalParams.windowHeight / 3;
        layoutParams.width = mCtrlView.getMeasuredWidth();
        layoutParams.height = mCtrlView.getMeasuredHeight();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        windowManager.addView(mCtrlView, layoutParams);
        return layoutParams;
    }

    private class OnCtrlViewTouchListener implements OnTouchListener {
        /**
         * A press released within 100ms counts as a click however far it moved.
         */
        private static final long MAX_MILLI_TREAT_AS_CLICK = 100;
        private WindowManager mWindowManager;
        private LayoutParams mLayoutParams;
        float mLastX;
        float mLastY;
        int mOldOffsetX, mOldOffsetY;
        long mTouchDur;
        /**
         * 0 means the window's start position is saved on the next event. It becomes 1 after a
         * move and returns to 0 only after a release counted as a drag.
         */
        int mRecordFlag = 0;


        public OnCtrlViewTouchListener(WindowManager windowManager, LayoutParams layoutParams) {
            this.mWindowManager = windowManager;
            this.mLayoutParams = layoutParams;
        }


        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            if (mRecordFlag == 0) {
                mOldOffsetX = mLayoutParams.x;
                mOldOffsetY = mLayoutParams.y;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                mLastX = x;
                mLastY = y;
                mTouchDur = System.currentTimeMillis();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // mLastX/mLastY are never updated on move. Because the window follows the finger,
                // the local coordinates stay near the press point, and this delta keeps the
                // grabbed spot under the finger.
                mLayoutParams.x += (int) (x - mLastX);
                mLayoutParams.y += (int) (y - mLastY);
                // The hit test uses the window's top-left corner against the target's
                // on-screen bounds, not the finger position.
                if (isInTarget(mLayoutParams.x, mLayoutParams.y))
                    if (mOnHammerClickListener != null)
                        mOnHammerClickListener.onHammerTouch();
                mRecordFlag = 1;
                mWindowManager.updateViewLayout(mCtrlView, mLayoutParams);
            } else if (action == MotionEvent.ACTION_UP) {
                // mTouchDur holds the press time until here, then the elapsed milliseconds.
                mTouchDur = System.currentTimeMillis() - mTouchDur;
                int newOffsetX = mLayoutParams.x;
                int newOffsetY = mLayoutParams.y;
                // A release counts as a click if it came within 100ms, or if the window ended
                // where it started. For example, a 300ms hold without moving still clicks.
                if (mTouchDur < MAX_MILLI_TREAT_AS_CLICK
                        || (mOldOffsetX == newOffsetX && mOldOffsetY == newOffsetY)) {
                    if (isClickable) {
                        if (isInTarget(newOffsetX, newOffsetY))
                            showClick();
                        else {
                            Animation animation = AnimationUtils.loadAnimation(
                                    mContext, R.anim.hammer_rotate);
                            iv_hammer.startAnimation(animation);
                        }


                    }
                } else {
                    mRecordFlag = 0;
                }

            }
            return true;
        }
    }

    private boolean isInTarget(int x, int y) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        return x > location[0] && x < location[0] + targetView.getWidth()
                && y > location[1] && y < location[1] + targetView.getHeight();
    }

    public void setOnHammerClickListener(OnHammerClickListener listner) {
        mOnHammerClickListener = listner;
    }

    public interface OnHammerClickListener {
        public void onHammerClick();

        public void onHammerTouch();
    }

    /**
     * mCtrlView is nulled, so later calls do nothing.
     */
    public void clearView() {
        if (mCtrlView != null) {
            mWindowManager.removeView(mCtrlView);
            mCtrlView = null;
        }
    }

    /**
     * The listener is told after the swing animation ends, not at the tap itself.
     */
    private void showClick() {
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.hammer_rotate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnHammerClickListener != null) {
                    mOnHammerClickListener.onHammerClick();
                }
            }
        });
        iv_hammer.startAnimation(animation);
    }

    @Override
    public void setClickable(boolean flag) {
        isClickable = flag;
    }
}
