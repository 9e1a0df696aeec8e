/*
 * Contract for a touch gesture detector that reports drags, flings and scales to an
 * OnGestureListener.
 */
package com.o2o.manager.slidepictures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
