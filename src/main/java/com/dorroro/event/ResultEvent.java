/*
 * Event carrying a ResultStatus and an optional error, with one predicate per status.
 */
package com.dorroro.event;

import com.dorroro.device9.DeviceSession;

public class ResultEvent extends BaseEvent {
    private ResultStatus status;
    private Throwable error;

    /**
     * Protected, so only subclasses and classes in this package create instances.
     */
    protected ResultEvent(DeviceSession source, String name, ResultStatus status, Throwable error) {
        super(source, name);
        this.status = status;
        this.error = error;
    }

    protected ResultEvent(String name, ResultStatus status, Throwable error) {
        // Delegates with a null source, so getSource returns null.
        this(null, name, status, error);
    }

    /**
     * If status is null, this and the other three predicates all return false; otherwise exactly
     * one of them returns true.
     */
    public boolean isSuccess() {
        return this.status == ResultStatus.SUCCESS;
    }


    public boolean isUserCanceled() {
        return this.status == ResultStatus.USER_CANCELED;
    }

    public boolean isProcessing() {
        return this.status == ResultStatus.PROCESSING;
    }

    public boolean isFailed() {
        return this.status == ResultStatus.FAILED;
    }

    public Throwable getError() {
        return this.error;
    }
}
