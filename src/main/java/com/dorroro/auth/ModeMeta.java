/*
 * Empty record with no fields, named as DeviceMode's declared response type.
 */
package com.dorroro.auth;

import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;

@RecordAnnotation
public class ModeMeta extends RecordBase {
}
