/*
 * Builds three sample MallBean entries, each with a number, an amount and a code, inside a
 * Runnable handed to a new Thread. TestCallBack separates a success that carries a value from a
 * failure that carries nothing.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.mall.MallBean;

import java.util.ArrayList;
import java.util.List;

public class MallBl {

    public static void getMallTest(String params, final TestCallBack<BaseBean> callBack){
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<MallBean> list = new ArrayList<>();
                list.add(new MallBean("18888888888",10000.0,"01"));
                list.add(new MallBean("18666666666",10000.0,"02"));
                list.add(new MallBean("18866668888",20000.0,"03"));

            }
        });
    }

    public interface TestCallBack<T>{
        void success(T t);
        void failed();
    }

}
