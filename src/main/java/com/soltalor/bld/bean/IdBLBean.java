package com.soltalor.bld.bean;

import java.io.Serializable;

public class IdBLBean extends BaseBean implements Serializable {
}
