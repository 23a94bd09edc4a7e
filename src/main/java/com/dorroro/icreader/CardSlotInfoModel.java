/*
 * Empty record used as the reply type of the {-31, 4} request; it declares no fields.
 */
package com.dorroro.icreader;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public class CardSlotInfoModel extends RecordBase {

}
