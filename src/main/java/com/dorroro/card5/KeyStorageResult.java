package com.dorroro.card5;

import com.dorroro.packet.RecordAnnotation;
import com.dorroro.packet.RecordBase;

/**
 * 密钥存储应答
 * 
 */
@RecordAnnotation
public class KeyStorageResult extends RecordBase {

}
