/*
 * Result event for a named operation: constructors without a Throwable mark it SUCCESS with no
 * cause, those with one mark it FAILED with that cause, and the source session may be given or
 * left out.
 */
package com.dorroro.device9;

import com.dorroro.event.ResultEvent;
import com.dorroro.event.ResultStatus;

public class OperationResult extends ResultEvent {

    public OperationResult(DeviceSession source, String name) {
        super(source, name, ResultStatus.SUCCESS, null);
    }

    public OperationResult(DeviceSession source, String name, Throwable throwable) {
        super(source, name, ResultStatus.FAILED, throwable);
    }

    public OperationResult(String name) {
        super(name, ResultStatus.SUCCESS, null);
    }

    public OperationResult(String name, Throwable throwable) {
        super(name, ResultStatus.FAILED, throwable);
    }
}
