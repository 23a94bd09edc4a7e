/*
 * Response type for ReadCardCommand. It adds no fields to RecordBase.
 */
package com.dorroro.card5;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class ReadCardReply extends RecordBase {
}
