/*
 * Reply to the delete command; it declares no fields of its own.
 */
package com.dorroro.file;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class DeleteFileResponse extends RecordBase {

}
