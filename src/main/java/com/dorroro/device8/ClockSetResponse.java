/*
 * Fieldless reply record for ClockSetRequest, holding only what RecordBase provides.
 */
package com.dorroro.device8;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class ClockSetResponse extends RecordBase {
}
