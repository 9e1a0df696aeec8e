package com.o2o.manager.framework;

/**
 * 执行任务进度控制器.
 *
 */
public interface IProgressMonitor {

    /**
     * 任务开始.
     *
     */
    void beginTask();

    void done(Object result);

    /**
     * 任务失败.
     *
     * @param t
     */
    void taskFailed(Throwable t);

    /**
     * 任务取消.
     *
     * @param canceled
     */
    void taskCanceled(boolean canceled);

}
