/*
 * Reply record for MenuQueryRequest; it declares no fields of its own to decode.
 */
package com.dorroro.command2;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class MenuQueryResponse extends RecordBase {
}
