package com.dorroro.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void integerRangeIsInclusiveAndRejectsNonNumbers() throws Exception {
		Validator v = new IntegerRangeValidator();
		assertNull(v.validate(null, null, "10", "min:1,max:10"));
		assertEquals("数值必需在区间[1,10]内", v.validate(null, null, 11, "min:1,max:10"));
		assertEquals("数值不能小于[1]", v.validate(null, null, "0", "min:1"));
		assertEquals("数字格式不正确", v.validate(null, null, "1x", "max:10"));
	}

	@Test
	public void lengthCountsUtf8BytesThenChecksThePattern() throws Exception {
		Validator v = new LengthValidator();
		assertNull(v.validate(null, null, "1234", "length:4,pattern:\\d+"));
		assertEquals("文本长度不能超过[4]字节", v.validate(null, null, "中文", "length:4"));
		assertEquals("数据格式不正确", v.validate(null, null, "12a", "length:4,pattern:\\d+"));
	}
}
