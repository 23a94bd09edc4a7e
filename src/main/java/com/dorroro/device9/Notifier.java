/*
 * Callbacks for a long task: completion, progress, numbered steps, and errors with a cause.
 */
package com.dorroro.device9;

public interface Notifier {

    void onComplete();

    void onProgress(long progress);

    void onStep(long step, long progress);

    void onError(String message, Throwable throwable);

}
