/*
 * A product record set once by the constructor, with getters only, that can be passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same eleven
 * strings in the same order, followed by a presence byte and, when present, the package value.
 * CREATOR is how the platform rebuilds an instance from a parcel.
 */
package com.quatedor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class Data_Model implements Parcelable {

    private String product_id;
    private String title;
    private String image;
    private String weight;
    private String price;
    private String product_img_path;
    private String is_custom;
    private String is_custom_array;
    private String description;
    private String chk_stock;
    private String type_id;
    /**
     * Boxed so a null can travel through the parcel, although the public constructor takes a
     * primitive long and so always sets a value.
     */
    private Long str_package;
    private ArrayList<HashMap<String, Object>> grouped_category;


    /**
     * Fields are assigned as given; grouped_category keeps the caller's list, so later changes to
     * that list show through the getter.
     */
    public Data_Model(String product_id, String title, String image, String weight, String price, String product_img_path, String is_custom, String is_custom_array, String description, String chk_stock, String type_id, ArrayList<HashMap<String, Object>> grouped_category, long str_package) {
        this.product_id = product_id;
        this.title = title;
        this.image = image;
        this.weight = weight;
        this.price = price;
        this.product_img_path = product_img_path;
        this.is_custom = is_custom;
        this.is_custom_array = is_custom_array;
        this.description = description;
        this.chk_stock = chk_stock;
        this.type_id = type_id;
        this.grouped_category=grouped_category;
        this.str_package=str_package;
    }

    /**
     * The read order must match writeToParcel exactly; moving a line on either side shifts every
     * later field.
     */
    protected Data_Model(Parcel in) {
        product_id = in.readString();
        title = in.readString();
        image = in.readString();
        weight = in.readString();
        price = in.readString();
        product_img_path = in.readString();
        is_custom = in.readString();
        is_custom_array = in.readString();
        description = in.readString();
        chk_stock = in.readString();
        type_id = in.readString();
        // Presence byte: 0 means null; any other value means a long follows.
        if (in.readByte() == 0) {
            str_package = null;
        } else {
            str_package = in.readLong();
        }
    }

    /**
     * The platform looks up this static CREATOR to unparcel instances; newArray lets it build
     * typed arrays.
     */
    public static final Creator<Data_Model> CREATOR = new Creator<Data_Model>() {
        @Override
        public Data_Model createFromParcel(Parcel in) {
            return new Data_Model(in);
        }

        @Override
        public Data_Model[] newArray(int size) {
            return new Data_Model[size];
        }
    };

    public Long getStr_package() {
        return str_package;
    }

    public ArrayList<HashMap<String, Object>> getGrouped_category() {
        return grouped_category;
    }

    public String getType_id() {
        return type_id;
    }


    public String getId() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrice() {
        return price;
    }

    public String getImagePath()
    {
        return product_img_path;
    }

    public String getIs_Custom()
    {
        return is_custom;
    }
    public String getIs_Custom_Array()
    {
        return is_custom_array;
    }

    public String get_Description()
    {
        return description;
    }
    public String get_stock()
    {
        return chk_stock;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(weight);
        dest.writeString(price);
        dest.writeString(product_img_path);
        dest.writeString(is_custom);
        dest.writeString(is_custom_array);
        dest.writeString(description);
        dest.writeString(chk_stock);
        dest.writeString(type_id);
        // A flag byte comes before the long so null can round-trip; e.g. 5 writes 1 then 5, while
        // null writes only 0.
        if (str_package == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(str_package);
        }
    }
}
