/*
 * Receives an integer state code each time a reader component changes state.
 */
package com.branono.reader;

public interface StateListener {
    void stateChanged(int state); // 状态变化
}
