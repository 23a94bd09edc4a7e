/*
 * Empty record type with no fields, named as PinpadConfig's reply class.
 */
package com.dorroro.pinpad5;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation()
public class ServiceRecord extends RecordBase {
}
