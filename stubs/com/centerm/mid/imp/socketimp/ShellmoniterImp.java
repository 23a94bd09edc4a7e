package com.centerm.mid.imp.socketimp;

/**
 * Stand-in for the Centerm MID shell monitor (a device). SecureChannelFactory only checks that the
 * class is there before it opens the LCD.
 */
public class ShellmoniterImp {
}
