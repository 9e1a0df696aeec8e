/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class, logs them and reports the event as not
 * intercepted.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ForSlidePicturesViewPager extends ViewPager {
    private static final String TAG = "ForSlidePicturesViewPager";

    public ForSlidePicturesViewPager(Context context) {
        super(context);
    }

    public ForSlidePicturesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts as false so that when super throws, the event is left with the child page instead
        // of the pager.
        boolean onInterceptTouchEvent = false;
        try {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            System.out.println("错误IllegalArgumentException错误" + e.toString());
            Log.e(TAG, "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("错误ArrayIndexOutOfBoundsException错误" + e.toString());
            Log.e(TAG, "hacky viewpager error2");
        }
        return onInterceptTouchEvent;
    }

}
