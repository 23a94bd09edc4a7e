package com.soltalor.bld.bean;

import java.io.Serializable;

public class BaseListBean<T> implements Serializable {
}
