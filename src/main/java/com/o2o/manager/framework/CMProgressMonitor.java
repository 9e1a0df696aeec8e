/*
 * Shows a progress dialog while a task runs, removes it when the task finishes, fails or is
 * canceled, and then hands the outcome to subclass hooks. beginTask creates the dialog handle
 * through showProgressBar only when showProgress was set. done, taskFailed and taskCanceled each
 * cancel and clear that handle before calling handleDone, handleFailed or handleConceled. Dialog
 * creation and dismissal are posted to a main-looper handler, so these callbacks may arrive from a
 * worker thread.
 */
package com.o2o.manager.framework;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * dialog progress monitor.
 */
public abstract class CMProgressMonitor extends AbstractProgressMonitor {

    /**
     * 是否显示进度框
     */
    private boolean isShowProgress = false;
    /**
     * 当前句柄
     */
    private Context context;
    // progress box.
    private ICancellable progess;

    /**
     * 主线程的Handler
     */
    private Handler handler;


    public CMProgressMonitor(Context context, boolean showProgress) {
        this.context = context;
        this.isShowProgress = showProgress;
        // Bound to the context's main looper so posted dialog work runs on the UI thread,
        // whichever thread calls the monitor.
        this.handler = new Handler(context.getMainLooper());
    }

    public void beginTask() {
        if (this.isShowProgress) {
            this.progess = this.showProgressBar();
        }
    }

    public final void done(Object result) {
        if (this.isShowProgress && this.progess != null) {
            this.progess.cancel();
            this.progess = null;
        }
        handleDone(result);
    }

    public void taskFailed(Throwable e) {
        if (this.isShowProgress && this.progess != null) {
            this.progess.cancel();
            this.progess = null;
        }
        handleFailed(e);
    }

    public void taskCanceled(boolean isCanceled) {
        if (this.isShowProgress && this.progess != null) {
            this.progess.cancel();
            this.progess = null;
        }
        handleConceled(isCanceled);
    }

    protected abstract void handleFailed(Throwable e);

    protected void handleConceled(boolean isCanceled) {
    }

    protected abstract void handleDone(Object result);


    /**
     * 显示等待框
     */
    protected ICancellable showProgressBar() {
        // The one-slot array lets the posted runnable store the dialog where the cancel handle can
        // find it later; because show happens later on the main thread, the handle is returned
        // before the dialog exists.
        final Dialog[] dialogHolder = new Dialog[1];
        //在主线程中运行
        this.handler.post(new Runnable() {

            public void run() {
                dialogHolder[0] = createProgressDialog();
                if (dialogHolder[0] != null) {
                    dialogHolder[0].show();
                }
            }

        });

        ICancellable cancelHandle = new ICancellable() {

            boolean cancelled = false;

            public boolean isCancelled() {
                return cancelled;
            }

            public void cancel() {
                // Dismissal is posted to the same handler after the show runnable, so on the main
                // looper it runs after the dialog was created, even if cancel is called right
                // away.
                handler.post(new Runnable() {
                    public void run() {
                        if (dialogHolder[0] != null) {
                            dialogHolder[0].dismiss();
                        }
                    }
                });
                cancelled = true;
            }
        };

        return cancelHandle;
    }


    /**
     * Neither back press nor an outside touch closes it, so it stays until the task ends; an
     * override may return null to show nothing, and both posted runnables check for that.
     */
    protected ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("数据处理中,请稍后……");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
