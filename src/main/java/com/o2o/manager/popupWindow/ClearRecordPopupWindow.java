/*
 * Shows a fading two-button prompt for clearing records, reports which button was tapped to one
 * registered listener, then closes itself. initViews fills the button fields that initEvents
 * attaches this class to, so initViews has to run first or initEvents would dereference null
 * buttons.
 */
package com.o2o.manager.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.o2o.manager.R;

/**
 * @ClassName: ClearRecordPopupWindow
 * @Description:清除记录PopupWindow
 *
 */
public class ClearRecordPopupWindow extends BasePopupWindow implements View.OnClickListener {

	private Button mBtnClear;
	private Button mBtnCancel;
	private onClearPopupItemClickListener mOnClearPopupItemClickListener;

	public ClearRecordPopupWindow(Context context) {
	}

	/**
	 * Inflates the layout without a parent view and hands it to the base class with the requested
	 * width and height.
	 */
	public ClearRecordPopupWindow(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.o2o_clear_record, null), w, h);
		setAnimationStyle(R.style.Popup_Animation_Alpha);
	}

	@Override
	public void initViews() {
		mBtnClear = (Button) findViewById(R.id.btn_clear);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);

	}

	@Override
	public void initEvents() {
		mBtnClear.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mOnClearPopupItemClickListener != null) {
				mOnClearPopupItemClickListener.onCancel();
			}
			break;

		case R.id.btn_clear:
			if (mOnClearPopupItemClickListener != null) {
				mOnClearPopupItemClickListener.onClear();

			}
			break;

		default:
			break;
		}
		// Runs after either button, even with no listener set, so a tap always closes the popup.
		dismiss();
	}

	public void setOnClearPopupItemClickListener(
			onClearPopupItemClickListener listener) {
		mOnClearPopupItemClickListener = listener;
	}

	public interface onClearPopupItemClickListener {
		void onClear();

		void onCancel();
	}

}
