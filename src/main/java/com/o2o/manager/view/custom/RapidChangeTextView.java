/*
 * A TextView that counts up from 0 to a target number in about 20 steps, showing it with thousands
 * separators and two decimals. setValue resets the count and computes the step, and start posts
 * the first message. The handler then re-posts itself every 50ms on the main thread until the
 * current value reaches the target, and the last message shows the exact target.
 */
package com.o2o.manager.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@SuppressLint("HandlerLeak")
public class RapidChangeTextView extends TextView {

    private static final int REFRESH = 1;

    private double mGalValue; // 最终值
    private double mCurValue; // 当前值

    private double mValue; // 存储设置的值
    private double mRate; // 速率
    /**
     * A multiplier on both the step and the comparison; it stays 1.
     */
    private int rate = 1;
    DecimalFormat fnum = new DecimalFormat("#,##0.00");

    public RapidChangeTextView(Context context) {
        super(context);
    }

    public RapidChangeTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public RapidChangeTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /** 赋值，确定数值变化数量级 */
    public void setValue(double value) {
        mCurValue = 0;
        mGalValue = value;
        mValue = value;
        // Example: 1234.56 / 20 = 61.728, rounded to 61.73, giving about 20 ticks, roughly one
        // second.
        mRate = mValue / 20;
        mRate = new BigDecimal(mRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // 步长舍入为0时直接跳到最终值，避免无限刷新
        if (mRate == 0) {
            mRate = mValue;
        }
    }

    /** 开始 */
    public void start() {
        mHandler.removeMessages(REFRESH);
        Message msg = mHandler.obtainMessage();
        msg.what = REFRESH;
        mHandler.sendMessage(msg);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case REFRESH:
                // Ends once mCurValue reaches the target. For a value of 0 or less, the first tick
                // already shows the target.
                if (mCurValue * rate < mGalValue) {
                    setText(fnum.format(mCurValue));
                    mCurValue = mCurValue + mRate * rate;
                    mHandler.sendEmptyMessageDelayed(REFRESH, 50);
                } else {
                    // The target is shown directly, so overshoot from the rounded step is never
                    // displayed.
                    setText(fnum.format(mGalValue));
                }

                break;
            }
        }
    };
}
