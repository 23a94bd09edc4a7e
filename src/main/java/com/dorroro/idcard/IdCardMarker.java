/*
 * An empty package-private interface that declares no members.
 */
package com.dorroro.idcard;

interface IdCardMarker {
}
