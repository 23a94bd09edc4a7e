/*
 * Callback that reports a progress message with the current and total step counts.
 */
package com.branono.reader;

public interface ProgressListener {
    void onProgress(String message, int currentStep, int totalSteps);
}
