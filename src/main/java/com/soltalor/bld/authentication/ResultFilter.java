/*
 * Turns a response whose valid() is false into a stream error carrying its desc; valid responses
 * pass through unchanged.
 */
package com.soltalor.bld.authentication;

import com.soltalor.bld.bean.BaseBean;

import io.reactivex.functions.Function;

public class ResultFilter<T extends BaseBean> implements Function<T, T> {
    @Override
    public T apply(T t) throws Exception {
        if(!t.valid()){
            throw new Exception(t.getDesc());
        }
        return t;
    }
}
