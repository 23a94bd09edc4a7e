/*
 * Field-less record that ReaderResponse names as the result of its generic reply.
 */
package com.dorroro.reply;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

/**
 * 通用响应信息
 * 
 */
@RecordAnnotation
public final class ResponseInfo extends RecordBase {
	private static final long serialVersionUID = -4351088268290398302L;

}
