/*
 * Declares no members and, unlike the other beans, does not extend BaseBean.
 */
package com.soltalor.bld.bean;

public class MeListBean {
}
