/*
 * Lets the user reorder list rows by dragging. On ACTION_DOWN, onInterceptTouchEvent finds the
 * pressed row. If the press lies near or right of the row's iv_drager handle, it snapshots the row
 * into a bitmap, and startDrag shows that bitmap as a floating window. While the floating image
 * exists, onTouchEvent consumes every event: moves call onDrag, which makes the image follow the
 * finger, updates the target row and auto-scrolls near the edges. A release calls stopDrag and
 * then onDrop, which passes the source and target adapter positions to the OnSlideListener. The
 * press-time fields dragPoint, dragOffset, the scroll bounds and the positions are shared by all
 * these steps.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.o2o.manager.R;

public class DragListView extends ListView {
    /**
     * Together with dragOffset, this turns a list-local y into a window y: window y = y -
     * dragPoint + dragOffset.
     */
    private int dragPoint; // 点击时候的坐标（所点击item的位置-item的顶部位置）
    private int dragOffset; // 当前点击点的，相对于手机屏幕的偏移位置Y坐标
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private int dragSrcPosition; // 拖动项原始位置
    private int dragPosition; // 拖动项位置
    /**
     * Both bounds are in list-local pixels and are fixed when the press starts.
     */
    private int upScrollBounce; // 向上滚动的边界值
    private int downScrollBounce; // 向下滚动的边界值
    private ImageView imageView; // 拖动的镜像
    /**
     * Y of the last ACTION_DOWN seen while dragging. Moves and releases within 5px of it are
     * ignored.
     */
    private int tempY;
    private int scaledTouchSlop;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Installs a long-click listener that captures ev and, when a long press fires, repeats the
     * press-time drag setup with that event's coordinates. The listener returns false, so the long
     * click is not consumed.
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                dragPosition = dragSrcPosition = pointToPosition(x, y);
                // pointToPosition returns AdapterView.INVALID_POSITION, which is -1, the same
                // value as MotionEvent.INVALID_POINTER_ID, so this check catches presses that miss
                // every row.
                if (dragPosition == MotionEvent.INVALID_POINTER_ID) {
                    return DragListView.super.onInterceptTouchEvent(ev);
                }
                // getChildAt indexes visible children, so the adapter position is shifted by the
                // first visible position.
                ViewGroup item = (ViewGroup) getChildAt(dragPosition
                        - getFirstVisiblePosition());
                dragPoint = y - item.getTop();
                dragOffset = (int) (ev.getRawY() - y);
                //按下位置的x坐标须大于iv_drager左边缘减20像素，才认为是要移动
                View dragger = item.findViewById(R.id.iv_drager);
                if (dragger != null) {
                    int left = dragger.getLeft();
                    if (x > left - 20) {
                        upScrollBounce = Math.min(y - scaledTouchSlop,
                                getHeight() / 3);
                        downScrollBounce = Math.max(scaledTouchSlop + y,
                                getHeight() * 2 / 3);
                        item.setDrawingCacheEnabled(true);
                        Bitmap bmp = Bitmap.createBitmap(item.getDrawingCache()); //根据任意View对象生成一个Bitmap对象
                        startDrag(bmp, y);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // With only one row there is nothing to reorder, so the default interception is used.
            if (getAdapter().getCount() == 1) {
                return super.onInterceptTouchEvent(ev);
            }
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            dragPosition = dragSrcPosition = pointToPosition(x, y);
            if (dragPosition == MotionEvent.INVALID_POINTER_ID) {
                return super.onInterceptTouchEvent(ev);
            }
            ViewGroup item = (ViewGroup) getChildAt(dragPosition
                    - getFirstVisiblePosition());
            dragPoint = y - item.getTop();
            dragOffset = (int) (ev.getRawY() - y);
            //按下位置的x坐标须大于iv_drager左边缘减20像素，才认为是要移动
            View dragger = item.findViewById(R.id.iv_drager);
            if (dragger != null) {
                int left = dragger.getLeft();
                // Only a press with x greater than the handle's left edge minus 20px starts a
                // drag. Presses elsewhere leave the row to behave normally.
                if (x > left - 20) {
                    // Example: with height 900, a touch slop of 24 and y 100, upScrollBounce =
                    // min(76, 300) = 76 and downScrollBounce = max(124, 600) = 600.
                    upScrollBounce = Math.min(y - scaledTouchSlop,
                            getHeight() / 3);
                    downScrollBounce = Math.max(scaledTouchSlop + y,
                            getHeight() * 2 / 3);
                    item.setDrawingCacheEnabled(true);
                    // The drawing cache is copied into a new bitmap, which becomes the floating
                    // image.
                    Bitmap bmp = Bitmap.createBitmap(item.getDrawingCache()); //根据任意View对象生成一个Bitmap对象
                    startDrag(bmp, y);
                }
            }
            // Returns false so the press is not intercepted here, even when a drag has started.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Drag mode lasts only while the floating image exists; otherwise ListView handles the
        // event.
        if (imageView != null && dragPosition != -1) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    int upY = (int) ev.getY();
                    // A release closer than 5px to tempY stops the drag without dropping the row.
                    stopDrag();
                    if (Math.abs(upY - tempY) > 5) {
                        onDrop(upY);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;
                case MotionEvent.ACTION_DOWN:
                    tempY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) ev.getY();
                    if (Math.abs(moveY - tempY) > 5) {
                        onDrag(moveY);
                    }
                    break;
            }
            // Every event is consumed during a drag, so the list itself does not scroll or click.
            return true;
        }
        return super.onTouchEvent(ev); // 自己不做处理时交给系统处理
    }

    /**
     * 准备拖动，初始化拖动项的图像
     */
    public void startDrag(Bitmap bm, int y) {
        // Any earlier floating image is removed first, so at most one drag window exists.
        stopDrag();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        // Places the snapshot so the pressed point stays under the finger.
        layoutParams.y = y - dragPoint + dragOffset;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the image to the list beneath, which keeps
        // receiving the drag events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        ImageView imageViewForDragAni = new ImageView(getContext());
        imageViewForDragAni.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); //"window"
        windowManager.addView(imageViewForDragAni, layoutParams);
        imageView = imageViewForDragAni;
    }

    /**
     * 拖动执行，在Move方法中执行
     */
    public void onDrag(int y) {
        if (imageView != null) {
            layoutParams.alpha = 0.7f;
            layoutParams.y = y - dragPoint + dragOffset;
            windowManager.updateViewLayout(imageView, layoutParams);
        }
        // The list is probed at x 0 and the finger's height. Between rows or outside the list the
        // result is invalid, and the previous target is kept.
        int temp = pointToPosition(0, y);
        if (temp != AdapterView.INVALID_POSITION) {
            dragPosition = temp;

        }
        // 滚动
        int scrollHeight = 0;
        // Above upScrollBounce, the target row is pushed 18px further down on each move; below
        // downScrollBounce, it moves 18px up. This scrolls the list toward the edge being dragged
        // to.
        if (y < upScrollBounce) {
            scrollHeight = 18;
        } else if (y > downScrollBounce) {
            scrollHeight = -18;
        }
        // 需要滚动
        if (scrollHeight != 0) {
            // getChildAt needs the target row to be visible, which holds because dragPosition
            // comes from a point inside the list.
            setSelectionFromTop(dragPosition,
                    getChildAt(dragPosition - getFirstVisiblePosition()).getTop()
                            + scrollHeight);
        }
    }

    /**
     * 停止拖动，去除拖动项的头像
     */
    public void stopDrag() {
        if (imageView != null) {
            windowManager.removeView(imageView);
            imageView = null;
        }
    }

    /**
     * 拖动下,松开后的操作。通知监听器交换元素
     */
    public void onDrop(int y) {
        int temp = pointToPosition(0, y);
        if (temp != AdapterView.INVALID_POSITION) {
            dragPosition = temp;
        }
        //超出边界处理
        if (y < getChildAt(0).getTop()) {
            //超出上边界
            dragPosition = 0;
        } else if (y < getChildAt(1).getTop()) {
            dragPosition = getFirstVisiblePosition();
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            //超出下边界
            dragPosition = getAdapter().getCount() - 1;
        }
        // setOnSlideListener must be called before any drop, since the listener is called without
        // a null check.
        if (dragPosition < getAdapter().getCount()) {
            mOnSlideListener.onSlide(dragSrcPosition, dragPosition);
        }
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Receives the source and target adapter positions; reordering the data is left to the
     * implementer.
     */
    public interface OnSlideListener {
        public void onSlide(int dragSrcPosition, int dragPosition);
    }

    private OnSlideListener mOnSlideListener;
}
