/*
 * Builds the request for the image-file print command (bytes 0x1B 0x54), whose reply is read as
 * ResponseCodeResultV3. The constructor fills three annotated fields (file name, offset and
 * threshold flag at indexes 0 to 2), which the base framework handles through each field's length
 * bounds and converter.
 */
package com.dorroro.fb;

import com.dorroro.serial.BooleanSerializer;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.util4.ByteConverter;
import com.dorroro.hi.ConfigAnnotation;
import com.dorroro.hi.FieldAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 打印图片文件
 */
@ConfigAnnotation(command = {0x1B, 0x54},  response = ResponseCodeResultV3.class)
public class ImageFileParams extends BaseConnection {


	/**
	 * 文件名称
	 */
	@FieldAnnotation(name = "图片文件名称", index = 0, maxLength = 128, converter = ByteArraySerializer.class)
	private byte[] imageFileName;

	/**
	 * 偏移量
	 */
	@FieldAnnotation(name = "偏移量", index = 1, maxLength = 2, minLength = 2, converter = ByteArraySerializer.class)
	private byte[] offset;

	/**
	 * 是否自动获取阈值
	 */
	@FieldAnnotation(name = "是否自动获取阈值", index = 2, maxLength = 1, minLength = 1, converter = BooleanSerializer.class)
	private Boolean autoFetchThreshold;

	/**
	 *
	 * @param imageFileName   图片文件名称
	 * @param offset 偏移量
	 * @param autoFetchThreshold 是否自动获取阈值
	 */
	public ImageFileParams(final byte[] imageFileName, final int  offset, final Boolean autoFetchThreshold) {
		this.imageFileName = imageFileName;
		this.autoFetchThreshold = autoFetchThreshold;
		// Converting here lets callers pass a plain int while the field holds exactly the 2 bytes
		// its annotation requires (min and max length both 2).
		this.offset = ByteConverter.intToBytes(offset, 2, true);
	}
}
