/*
 * Fieldless reply for BehaviorCommand, the only reply type here without RecordAnnotation.
 */
package com.dorroro.device8;

import com.dorroro.protocol.RecordBase;

public class BehaviorResponse extends RecordBase {
}
