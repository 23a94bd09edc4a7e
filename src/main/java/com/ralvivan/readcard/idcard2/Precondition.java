package com.ralvivan.readcard.idcard2;

public final class Precondition {

    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
