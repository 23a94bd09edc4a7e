/*
 * Holds one product configuration entry as immutable strings; the fragment reads CONFIG_URL,
 * CONFIG_NAME and PRODUCT_CODE on a click, and the view holder displays CONFIG_NAME, CONFIG_IMG
 * and MEMO.
 */
package com.soltalor.bld.activity.jd.opencard

class OpenCardProductBean(val CREATE_DATE_STR: String,
                          val UPDATE_DATE_STR: String,
                          val CONFIG_NAME: String,
                          val DISABLED_NAME: String,
                          val PARENT_NO: String,
                          val CONFIG_NO: String,
                          val CONFIG_IMG: String,
                          val PRODUCT_CODE: String,
                          val MEMO: String,
                          val CONFIG_URL: String)
