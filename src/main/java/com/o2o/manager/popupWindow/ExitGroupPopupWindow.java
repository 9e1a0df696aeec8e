/*
 * Shows a fading confirm-or-cancel prompt for leaving a group and passes the choice to one
 * registered listener before closing. The button lookups in initViews must happen before
 * initEvents attaches the click handler, or initEvents would dereference null fields.
 */
package com.o2o.manager.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.o2o.manager.R;

/**
 * @ClassName: ExitGroupPopupWindow
 * @Description:退出群组PopupWindow
 *
 */
public class ExitGroupPopupWindow extends BasePopupWindow implements View.OnClickListener {

	private Button mBtnSure;
	private Button mBtnCancel;
	private onExitGroupPopupItemClickListener mOnExitGroupListPopupItemClickListener;

	public ExitGroupPopupWindow(Context context) {
	}

	public ExitGroupPopupWindow(Context context, int w, int h) {
		super(LayoutInflater.from(context).inflate(
				R.layout.o2o_exit_group, null), w, h);
		setAnimationStyle(R.style.Popup_Animation_Alpha);
	}

	@Override
	public void initViews() {
		mBtnSure = (Button) findViewById(R.id.btn_sure);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);

	}

	@Override
	public void initEvents() {
		mBtnSure.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; a click from any other view only reaches the dismiss
		// below.
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mOnExitGroupListPopupItemClickListener != null) {
				mOnExitGroupListPopupItemClickListener.onCancel();
			}
			break;
		case R.id.btn_sure:
			if (mOnExitGroupListPopupItemClickListener != null) {
				mOnExitGroupListPopupItemClickListener.onSure();
			}
			break;

		default:
			break;
		}
		dismiss();
	}

	/**
	 * Only one listener is held: a later call replaces the earlier one, and passing null means
	 * neither button notifies anyone.
	 */
	public void setOnExitGroupListPopupItemClickListener(
			onExitGroupPopupItemClickListener listener) {
		mOnExitGroupListPopupItemClickListener = listener;
	}

	public interface onExitGroupPopupItemClickListener {
		void onSure();

		void onCancel();
	}

}
