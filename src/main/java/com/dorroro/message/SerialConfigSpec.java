/*
 * Reply record for the serial settings command; it declares no fields.
 */
package com.dorroro.message;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class SerialConfigSpec extends RecordBase {

}
