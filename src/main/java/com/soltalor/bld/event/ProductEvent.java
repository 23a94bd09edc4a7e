package com.soltalor.bld.event;

/**
 * The product picked in a product list.
 */
public class ProductEvent {
    private String productCode;
    private String productName;
    private String productDesc;
    private int position;

    public ProductEvent(String productCode, String productName, String productDesc, int position) {
        this.productCode = productCode;
        this.productName = productName;
        this.productDesc = productDesc;
        this.position = position;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPosition() {
        return position;
    }
}
