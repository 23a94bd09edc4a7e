/*
 * An empty final class with no members.
 */
package com.dorroro.bluetooth2;

public final class Constants {
}
