package com.dorroro.config;

/**
 * Terminal mode flags; a terminal starts in FLAG_1.
 */
public class TerminalMode {
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
}
