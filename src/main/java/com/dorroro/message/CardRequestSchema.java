/*
 * Marks the reply to CardRequest as a record with no fields of its own.
 */
package com.dorroro.message;

import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;

@RecordAnnotation
public class CardRequestSchema extends RecordBase {
}
