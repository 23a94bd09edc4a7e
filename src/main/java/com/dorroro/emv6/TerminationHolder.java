/*
 * Empty reply type for command {28, 7}, declaring no fields of its own.
 */
package com.dorroro.emv6;

import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public final class TerminationHolder extends RecordBase {
}
