package com.dorroro.emv9;

import java.util.List;

/**
 * The fields of a frame in the order FrameParser reads them.
 */
public interface FrameLayout {

	List<FrameField> getFields();
}
