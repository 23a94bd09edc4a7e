package com.soltalor.bld.bean.mall;

import java.io.Serializable;

/**
 * A premium number on sale: the number, its price and its level.
 */
public class MallBean implements Serializable {
    private String number;
    private double price;
    private String level;

    public MallBean(String number, double price, String level) {
        this.number = number;
        this.price = price;
        this.level = level;
    }
}
