package com.soltalor.bld.bean.message;

import com.soltalor.bld.bean.BaseBean;

/**
 * des:
 * 类型的bean
 */

public class MessageKindListBean extends BaseBean {

}
