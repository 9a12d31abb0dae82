/*
 * A mutable bean for one product: ID, name, price, description, image and a list of SpinnerDetails
 * options. Every field starts null until its setter runs.
 */
package com.quatedor;

import java.util.ArrayList;

public class ProductDetail {

    private String Id;
    private String Name;
    private String Price;
    private String Description;
    private String Image;

    /**
     * setItems stores the given list itself, so changes made through either reference show in
     * both.
     */
    private ArrayList<SpinnerDetails> Items;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }



    public ArrayList<SpinnerDetails> getItems() {
        return Items;
    }

    public void setItems(ArrayList<SpinnerDetails> items) {
        Items = items;
    }
}
