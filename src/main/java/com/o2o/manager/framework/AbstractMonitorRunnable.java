/*
 * Runs a subclass's executeTask and reports its lifecycle to an optional IProgressMonitor:
 * beginTask first, then done with the returned value, or taskFailed with whatever was thrown; with
 * a null monitor the task simply runs unreported.
 */
package com.o2o.manager.framework;

/**
 * 通用的monitorRunnable
 */
public abstract class AbstractMonitorRunnable implements Runnable {

    /**
     * 进度监听器
     */
    private final IProgressMonitor monitor;

    public AbstractMonitorRunnable(IProgressMonitor monitor) {
        this.monitor = monitor;
    }

    public void run() {
        Object ret = null;
        // 1.事前通知控制器任务开始
        if (this.monitor != null) {
            this.monitor.beginTask();
        }
        try {
            // 执行任务
            ret = executeTask();
            // 2. 完成通知控制器任务完成，并提交返回值
            if (this.monitor != null) {
                this.monitor.done(ret);
            }
        } catch(Throwable t) {
            // 3.错误通知控制器任务完全失败
            if (this.monitor != null) {
                this.monitor.taskFailed(t);
            }
        }
    }

    protected abstract Object executeTask() throws Throwable;
}
