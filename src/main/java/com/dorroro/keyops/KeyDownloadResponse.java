/*
 * Reply to KeyDownloadRequest: a two-byte answer code decoded by KeyResultCodeConverter into a
 * SecurityResult constant.
 */
package com.dorroro.keyops;

import com.dorroro.message.FieldAnnotation;
import com.dorroro.message.RecordAnnotation;
import com.dorroro.message.RecordBase;
import com.dorroro.pinpad6.SecurityResult;

@RecordAnnotation
public class KeyDownloadResponse extends RecordBase{

	@FieldAnnotation(name = "应答码", index = 0, maxLength = 2, minLength = 2, codec = KeyResultCodeConverter.class)
	private SecurityResult answerCode;
	
	public SecurityResult getAnswerCode() {
		return answerCode;
	}


}
