/*
 * Full-screen viewer for one image in a DragImageView, taken from a URL extra or, without one, a
 * Bitmap extra. A URL of type "product" is used as is, and other URLs are prefixed with the server
 * path. After the first layout it measures the status bar and gives the view the usable screen
 * size.
 */
package com.o2o.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.view.custom.DragImageView;

public class ImageActivity extends Activity {

    private ViewTreeObserver viewTreeObserver;

    @ViewInject(R.id.iv_image)
    private DragImageView iv_image;

    /**
     * Zero until the first layout pass has measured the status bar, so it also marks that the
     * sizing has already run.
     */
    private int state_height;

    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.o2o_image_acitivity);
        ViewUtils.inject(this);
        // Must run before init, which already calls bitmapUtils.display.
        initBitmapUtils();
        init();
    }

    @OnClick({ R.id.btn_back })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        default:
            break;
        }
    }

    private void init() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String type = intent.getStringExtra("type");
        iv_image.setmActivity(this);

        String displayUrl = "";
        if ("product".equals(type)) {
            displayUrl = url;
        } else {
            displayUrl = "https://www.o2o-server.example/otos" + url;
        }

        // With a null or empty url, the Bitmap extra "ima" is shown instead. If that is also
        // missing, the view stays empty.
        if (!TextUtils.isEmpty(url))
            bitmapUtils.display(iv_image, displayUrl);
        else {
            // 没有url时显示传入的bitmap
            Bitmap bitmap = intent.getParcelableExtra("ima");
            if (bitmap != null)
                iv_image.setImageBitmap(bitmap);
        }
        viewTreeObserver = iv_image.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Global layout fires many times, so the screen size is given to the view only
                // once.
                if (state_height == 0) {

                    // 获取状态栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The visible frame starts below the status bar, so its top edge equals the
                    // bar's height.
                    state_height = frame.top;

                    // The view's drag area is the window height minus the status bar.
                    iv_image.setScreen_H(GlobalParams.windowHeight - state_height);

                    iv_image.setScreen_W(GlobalParams.windowWidth);

                }
            }
        });

    }

    /**
     * 初始化BitmapUtils
     */
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(ImageActivity.this);
        // 加载中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        // 加载失败显示的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
    }
}
