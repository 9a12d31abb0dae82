/*
 * One option of a product: ID, weight, price and special price. toString rounds each to two
 * decimals and joins them as a single display line.
 */
package com.quatedor;

public class SpinnerDetails {

    private Long id;
    private String weight;
    private String price;
    private String specialprice;
    private String description;

    /**
     * description has no parameter or accessor here, so it stays null.
     */
    public SpinnerDetails(Long id, String weight, String price, String specialprice) {
        this.id = id;
        this.price = price;
        this.weight = weight;
        this.specialprice = specialprice;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecialPrice(String specialprice) {
        this.specialprice = specialprice;
    }

    public String getSpecialPrice() {
        return specialprice;
    }

    // Values rounded to two decimals
    @Override
    public String toString() {
        // Each value is parsed, scaled by 100, rounded and divided back; e.g. "3.14159" gives
        // 314.159, then 314, then "3.14", and "10" prints "10.0". A null or non-numeric string
        // makes parseDouble throw.
        double r_weight = Math.round(Double.parseDouble(weight)*100);
        String weight_new=""+r_weight/100;
        double r_p = Math.round(Double.parseDouble(price) * 100);
        String actual_price=""+r_p/100;
        double r_specialp = Math.round(Double.parseDouble(specialprice) * 100);
        String special_price=""+r_specialp/100;
        // The three values are separated by two spaces each.
        return  weight_new +"  "+actual_price+"  "+special_price;
    }
}
