/*
 * Empty record type that receives the reply to BlinkConfig; it declares no fields of its own.
 */
package com.dorroro.indicator;

import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;

@RecordAnnotation
public class BlinkConfigInfo extends RecordBase {

}
