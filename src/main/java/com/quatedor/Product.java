/*
 * A mutable cart-line bean holding product ID, name, prices, weight, price unit, image, currency,
 * option and stock values, all as strings. It can be filled through the full constructor, or
 * created empty and filled through the setters. getProduct_ returns product_price and
 * getsingleProduct_ returns single_prod_price.
 */
package com.quatedor;

public class Product {

    String product_id;
    String product_name;
    String product_price;
    String product_weight;
    String product_price_unit;
    String product_image;
    String product_currency;
    String stockin_value;
    String options_id;
    String options_id_value;
    String single_prod_price;

    /**
     * Parameter order differs from field order: options_id and options_id_value come before
     * stockin_value, and single_prod_price is last, so positional calls must follow this
     * signature.
     */
    public Product(String product_id, String product_name, String product_price, String product_weight, String product_price_unit, String product_image,String product_currency,String options_id,String options_id_value,String stockin_value,String single_prod_price) {
        this.product_id = product_id;
        this.product_price = product_price;
        this.product_name = product_name;
        this.product_weight = product_weight;
        this.product_price_unit = product_price_unit;
        this.product_image = product_image;
        this.product_currency = product_currency;
        this.options_id = options_id;
        this.options_id_value = options_id_value;
        this.stockin_value = stockin_value;
        this.single_prod_price = single_prod_price;
    }
    

    /**
     * Leaves every field null until set.
     */
    public Product() {
    }

      /**
       * Currency, options, stock and single price are left out of this text, so two products that
       * differ only in those fields print the same.
       */
      @Override
          public String toString() {
              return "Product [ product_id=" + product_id + ", product_name=" + product_name + ","
                      + " product_price="
                      + product_price + ",product_weight=" + product_weight + ",product_price_unit=" + product_price_unit + ",product_image=" + product_image
                      + "]";
          }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_weight() {
        return product_weight;
    }

    public void setProduct_weigh(String product_weight) {
        this.product_weight = product_weight;
    }


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    /**
     * Returns single_prod_price, set by setsingleProduct_price or by the last constructor
     * argument.
     */
    public String getsingleProduct_() {
        return single_prod_price;
    }

    public void setsingleProduct_price(String single_prod_price) {
        this.single_prod_price = single_prod_price;
    }


    public String getProduct_price_unit() {
        return product_price_unit;
    }

    public void setProduct_price_unit(String product_price_unit) {
        this.product_price_unit = product_price_unit;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_currency() {
        return product_currency;
    }

    public void setProduct_currency(String product_currency) {
        this.product_currency = product_currency;
    }
    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }


    /**
     * Returns stockin_value, which is the tenth constructor argument.
     */
    public String getstock_val() {
        return stockin_value;
    }

    public void setstock_val(String stockin_value) {
        this.stockin_value = stockin_value;
    }

    public String getOptions_id_value() {
        return options_id_value;
    }

    public void setOptions_id_value(String options_id_value) {
        this.options_id_value = options_id_value;
    }
}
