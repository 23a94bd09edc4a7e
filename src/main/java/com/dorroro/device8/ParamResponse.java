/*
 * Reply to ParamTypesRequest holding up to 1024 raw parameter bytes, which parseParams loads into
 * a Store.
 */
package com.dorroro.device8;

import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;

@RecordAnnotation
public class ParamResponse extends RecordBase {
    @FieldAnnotation(name = "参数数据内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] paramData;

    /**
     * Creates a new Store on each call; if no bytes arrived, the Store comes back empty rather
     * than null.
     */
    public Store parseParams() {
        Store params = ByteConverter.newStore();
        if (this.paramData != null) {
            params.write(this.paramData);
        }
        return params;
    }
}
