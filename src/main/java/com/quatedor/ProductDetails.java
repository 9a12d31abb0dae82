/*
 * Holds nine text fields of a product, exposed only through getters. writeToParcel and the Parcel
 * constructor write and read the fields in one shared order, and CREATOR is what Android calls to
 * rebuild instances and arrays from a Parcel. Adding a field therefore means adding it to both
 * lists at the same position.
 */
package com.quatedor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of a home-screen category. Gson fills the fields by name from product_feature.php;
 * the list is handed to Act_View_more as a Parcelable.
 */
public class ProductDetails implements Parcelable {

    /**
     * Price, weight and stock are kept as text; a caller that needs a number has to parse it.
     */
    private String product_id, name, image_url, price, weight, type, type_id, stock_in, description;

    /**
     * Reads in exactly the order writeToParcel writes; swapping two lines here would swap those
     * two values on every rebuilt product.
     */
    protected ProductDetails(Parcel in) {
        product_id = in.readString();
        name = in.readString();
        image_url = in.readString();
        price = in.readString();
        weight = in.readString();
        type = in.readString();
        type_id = in.readString();
        stock_in = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(name);
        dest.writeString(image_url);
        dest.writeString(price);
        dest.writeString(weight);
        dest.writeString(type);
        dest.writeString(type_id);
        dest.writeString(stock_in);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special content flag is reported.
        return 0;
    }

    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            // Used when an array of products is read back from a Parcel.
            return new ProductDetails[size];
        }
    };

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPrice() {
        return price;
    }

    public String getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getStock_in() {
        return stock_in;
    }

    public String getDescription() {
        return description;
    }
}
