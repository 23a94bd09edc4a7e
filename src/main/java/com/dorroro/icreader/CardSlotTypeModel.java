/*
 * Empty record used as the reply type of the {-31, 2} request; it declares no fields.
 */
package com.dorroro.icreader;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class CardSlotTypeModel extends RecordBase {

}
