package com.soltalor.jdtx.model;

/**
 * 注册
 */
public class RegResult extends ResponseResult{
}
