/*
 * Decides from the attempt count whether another attempt should be made.
 */
package com.branono.reader;

public interface RetryPolicy {
    boolean tryAgain(int attempts);
}
