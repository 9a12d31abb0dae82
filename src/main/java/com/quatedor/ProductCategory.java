/*
 * A category entry as returned by getProductList through the Gson converter. It holds a name, an
 * ID, a product count and a list of ProductDetails. Getters and setters give mutable access to
 * each value.
 */
package com.quatedor;

import java.util.ArrayList;

public class ProductCategory {
    /**
     * stockClearance has no constructor parameter, so it stays null unless set or parsed from
     * JSON.
     */
    String categoryName,categoryId,productCount,stockClearance;

    public ProductCategory(String categoryName, String categoryId, String productCount, ArrayList<ProductDetails> productDetails) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.productCount = productCount;
        this.productDetails = productDetails;
    }

    public ArrayList<ProductDetails> getProductDetails() {
        return productDetails;
    }

    /**
     * Declared after its getter; field placement doesn't affect initialisation here.
     */
    private ArrayList<ProductDetails> productDetails;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductDetails(ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    public String getStockClearance() {
        return stockClearance;
    }

    public void setStockClearance(String stockClearance) {
        this.stockClearance = stockClearance;
    }
}
