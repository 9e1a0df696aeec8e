/*
 * A full-width confirmation popup with sure, delete and cancel buttons that passes the tapped
 * button to an OnDialogListener and then closes itself. The constructor picks the mode: if
 * isShowMd is false the delete button is hidden, otherwise the sure button is hidden and the
 * message names the contact given in changePerson. The popup is focusable, allows outside touches
 * and has a background drawable set.
 */
package com.o2o.manager.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.o2o.manager.R;

public class ModelPopup extends PopupWindow implements View.OnClickListener {

    private View mPopView;

    private OnDialogListener listener;

    private String changePerson;

    public ModelPopup(Context context, OnDialogListener listener, boolean isShowMd, String changePerson) {
        super(context);
        this.changePerson = changePerson;
        this.listener = listener;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = mLayoutInflater.inflate(
                R.layout.data_dialog_get_model, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = (LinearLayout) mPopView.findViewById(R.id.liear_main);
        Button btn_sure = (Button) mPopView.findViewById(R.id.btn_sure);
        Button btn_delete = (Button) mPopView.findViewById(R.id.btn_delete);
        Button btn_cancel = (Button) mPopView.findViewById(R.id.btn_cancel);
        TextView tv_show_content = (TextView) mPopView.findViewById(R.id.tv_show_content);
        btn_sure.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        if (!isShowMd) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_sure.setVisibility(View.GONE);
            tv_show_content.setText("将联系人\"" + changePerson + "\"删除,同时删除与该联系人的聊天记录");
        }
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体可Touch
        setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }


    public interface OnDialogListener {
        void onCancel();

        void onDelete();

        void onSure();
    }

    /**
     * The listener call runs before dismiss, so a listener must be supplied and the popup is still
     * showing while it runs. All three buttons close the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onCancel();
                break;
            case R.id.btn_sure:
                listener.onSure();
                break;
            case R.id.btn_delete:
                listener.onDelete();
                break;

        }
        dismiss();
    }

}
