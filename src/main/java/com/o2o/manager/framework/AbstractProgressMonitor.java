/*
 * Gives every IProgressMonitor callback an empty body, so subclasses override only the events they
 * need.
 */
package com.o2o.manager.framework;

public abstract class AbstractProgressMonitor implements IProgressMonitor {

    public void beginTask() {

    }

    public void done(Object result) {

    }

    public void taskFailed(Throwable e) {

    }

    public void taskCanceled(boolean isCanceled) {

    }

}
