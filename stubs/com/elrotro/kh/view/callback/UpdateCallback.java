/*
 * Stand-in for the broker's account-opening package (code and server can't be had):
 * UpdateManager's callback.
 */
package com.elrotro.kh.view.callback;

/** UpdateManager 的检查、下载结果回调 */
public interface UpdateCallback {
	void checkUpdateCompleted(Boolean hasUpdate, CharSequence errorMsg);

	void downloadProgressChanged(int progress);

	void downloadCompleted(Boolean success, CharSequence errorMsg);

	void downloadCanceled();

	void finishApp();
}
