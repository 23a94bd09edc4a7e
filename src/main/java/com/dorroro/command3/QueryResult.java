/*
 * Carries the outcome of one processor run built by QueryRunner: a status code, a message, the
 * last exception and a success flag. It starts as BEFORE with success false.
 */
package com.dorroro.command3;

public class QueryResult {

    public static final int BEFORE = 0;
    public static final int AFTER = 1;
    private String message;
    private Exception error;
    private boolean success = false;
    /**
     * QueryRunner sets AFTER here when a processor throws, and BEFORE when none did.
     */
    private int status = BEFORE;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean hasError() {
        return this.success;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }


    public Exception getError() {
        return error;
    }
}
