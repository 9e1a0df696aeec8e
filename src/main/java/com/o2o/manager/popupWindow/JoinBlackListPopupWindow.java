/*
 * Shows a fading confirm-or-cancel prompt for adding someone to the blacklist, relays the tapped
 * button to a single listener and then dismisses. initViews finds the buttons, initEvents routes
 * their clicks to onClick, and onClick notifies and then closes, so initViews must come before
 * initEvents.
 */
package com.o2o.manager.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.o2o.manager.R;

/**
 * @ClassName: JoinBlackListPopupWindow
 * @Description:加入黑名单PopupWindow
 *
 */
public class JoinBlackListPopupWindow extends BasePopupWindow implements View.OnClickListener {

	private Button mBtnSure;
	private Button mBtnCancel;
	private onJoinBlackListPopupItemClickListener mOnJoinBlackListPopupItemClickListener;

	public JoinBlackListPopupWindow(Context context) {
	}

	public JoinBlackListPopupWindow(Context context, int w, int h) {
		// Inflates the layout with no parent and passes it, with the given width and height, to
		// the base class.
		super(LayoutInflater.from(context).inflate(
				R.layout.o2o_join_black, null), w, h);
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
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mOnJoinBlackListPopupItemClickListener != null) {
				mOnJoinBlackListPopupItemClickListener.onCancel();
			}
			break;
		case R.id.btn_sure:
			if (mOnJoinBlackListPopupItemClickListener != null) {
				mOnJoinBlackListPopupItemClickListener.onSure();
			}
			break;

		default:
			break;
		}
		// Closes the popup on every click, whether or not a listener was registered.
		dismiss();
	}

	public void setOnJoinBlackListPopupItemClickListener(
			onJoinBlackListPopupItemClickListener listener) {
		mOnJoinBlackListPopupItemClickListener = listener;
	}

	public interface onJoinBlackListPopupItemClickListener {
		void onSure();

		void onCancel();
	}

}
