/*
 * Response type for CharsetCommand. It adds no fields to RecordBase.
 */
package com.dorroro.printer3;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class CharsetReply extends RecordBase {
}
