/*
 * Mode argument for Printer2.setFeedMode, which takes it together with an int value.
 */
package com.dorroro.printer4;

public enum FeedMode {
    BY_LINE,
    BY_STEP;

    public static FeedMode fromName(String name) {
        return FeedMode.valueOf(FeedMode.class, name);
    }

    public static FeedMode[] copyValues() {
        return FeedMode.values().clone();
    }
}
