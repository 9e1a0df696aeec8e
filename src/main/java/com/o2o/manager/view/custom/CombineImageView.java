/*
 * Builds a fixed 48dp square tile that shows a small grid of image thumbnails. The three-argument
 * constructor or setImages stores the image list, init styles the container as a vertical
 * LinearLayout, and testcompute derives the grid shape from the image count. drawImageView then
 * adds one horizontal row layout per grid row and records every thumbnail in allView in creation
 * order. displayImage pairs allView with images by index, so it must run after the grid has been
 * built for the same list.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CombineImageView extends LinearLayout {
    private int viewCount;
    private List<String> images;
    private List<ImageView> allView = new ArrayList<>();

    public CombineImageView(Context context) {
        super(context);
    }

    public CombineImageView(Context context, int viewCount, List<String> images) {
        super(context);
        // The grid size always follows images.size(); the viewCount argument is not read.
        this.viewCount = images.size();
        this.images = images;
        init();
    }

    public CombineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden so the tile is always 48dp by 48dp.
        // super.onMeasure still runs first, so the child rows get measured.
        setMeasuredDimension(DensityUtil.dip2px(getContext(), 48), DensityUtil.dip2px(getContext(), 48));
    }

    public void setImages(List<String> images) {
        this.images = images;
        this.viewCount = images.size();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.meeting_bg);
        testcompute(viewCount);
    }

    /**
     * 计算每行摆放图片个数
     */
    private void testcompute(int count) {
        // A single image gets one 46dp by 22dp row holding one 22dp square. With row 1 and keep 1,
        // drawImageView takes its keep branch, and base 2 is never used.
        if (count == 1) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(getContext(), 46), DensityUtil.dip2px(getContext(), 22));
            drawImageView(DensityUtil.dip2px(getContext(), 22), DensityUtil.dip2px(getContext(), 22), 1, 1, 2, layoutParams);
        } else if (count > 1) {
            // Example: with a count of 5, base = ceil(sqrt 5) = 3, row = ceil(5/3) = 2 and keep =
            // 5 % 3 = 2. That gives width (48-6)/3 = 14dp and height (48-4)/2 = 22dp.
            int base = (int) Math.ceil(Math.sqrt(count));
            int row = (int) Math.ceil(count * 1.0 / base);  //行
            int keep = count % base;
            // Integer division in dp, with 2dp per cell taken off the 48dp side to leave room for
            // the half-dp margins.
            int width = (48 - base * 2) / base;
            int heigth = (48 - row * 2) / row;
            int dipWidth = DensityUtil.dip2px(getContext(), width);
            int dipHeigth = DensityUtil.dip2px(getContext(), heigth);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(getContext(), 46), dipHeigth);
            marginParams(layoutParams);
            // dipWidth is passed for both thumbnail dimensions, so thumbnails are square, while
            // each row's height uses dipHeigth.
            drawImageView(dipWidth, dipWidth, row, keep, base, layoutParams);
        }
    }

    /**
     * 小图标间距
     */
    private void marginParams(LinearLayout.LayoutParams layoutParams) {
        final int margin = DensityUtil.dip2px(getContext(), 0.5f);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
    }

    /**
     * 动态添加ImageView到LinearLayout中
     *
     * @param row  行
     * @param keep 维持，预留位置
     * @param base 基数
     */
    private void drawImageView(int dipWidth, int dipHeight, int row, int keep, int base, LayoutParams layoutParams) {
        // All thumbnails share this one params object, so they all get the same size and margins.
        LinearLayout.LayoutParams params = new LayoutParams(dipWidth, dipHeight);
        marginParams(params);
        // allView and the rows of an earlier build are cleared so that index i refers to the i-th
        // thumbnail of the latest build.
        allView.clear();
        removeAllViews();
        for (int i = 0; i < row; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            // The partial row of keep thumbnails is always the top row, and CENTER gravity centers
            // it. Every other row holds base thumbnails, so the total is keep + (row-1)*base,
            // which equals count. For example, 8 gives 2 + 2*3.
            if (i == 0 && keep > 0) {        //有预留位置
                for (int j = 0; j < keep; j++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(params);
                    linearLayout.addView(imageView);
                    allView.add(imageView);
                }
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(layoutParams);
                addView(linearLayout);
            } else {
                for (int j = 0; j < base; j++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(params);
                    linearLayout.addView(imageView);
                    allView.add(imageView);
                }
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(layoutParams);
                addView(linearLayout);
            }
        }
        invalidate();
    }

    public void displayImage(BitmapUtils bitmapUtils) {
        // The loop relies on allView holding at least images.size() views, which holds after a
        // build from this same list.
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = allView.get(i);
            // Each entry is treated as a relative path and appended to a fixed base address before
            // BitmapUtils loads it into the matching thumbnail.
            bitmapUtils.display(imageView, "https://www.sample-site.example" + images.get(i));
        }
    }
}
