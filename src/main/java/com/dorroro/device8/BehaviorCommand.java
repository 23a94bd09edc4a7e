/*
 * Command under code {0x1D, 0x0B} carrying one single-byte integer, answered by BehaviorResponse;
 * outside the package and subclasses it can only be built through the two factories, which set the
 * value to 1 or 2.
 */
package com.dorroro.device8;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.serial.IntegerSerializer;

@ConfigAnnotation(code = {0x1D, 0x0B}, response = BehaviorResponse.class)
public class BehaviorCommand extends BaseConnection {
    @FieldAnnotation(name = "行为指示", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int behavior;

    // Protected, so only this package and subclasses can pass values other than 1 and 2.
    protected BehaviorCommand(int behavior) {
        this.behavior = behavior;
    }

    public static BehaviorCommand createModeOne() {
        return new BehaviorCommand(1);
    }

    public static BehaviorCommand createModeTwo() {
        return new BehaviorCommand(2);
    }
}
