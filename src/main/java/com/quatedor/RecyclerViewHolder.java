/*
 * Holds the views of one product row, looked up once by ID when the holder is created, so binding
 * code can reuse them without calling findViewById again. The fields are public for direct access.
 * A field is null when its ID is not in the inflated row layout.
 */
package com.quatedor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView title, weight,recycler_view_product_stock,id,price,product_img_path,txt_is_custom,txt_is_custom_array,txt_is_custom_description;
    public Button btn_add_to_cart,btn_go_to_cart;
    public ImageView imageview,iv_stock_clearance;
    public ProgressBar progressView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        id = itemView.findViewById(R.id.recycler_view_product_id);
        title = itemView.findViewById(R.id.tvProductTitle);
        btn_add_to_cart = itemView.findViewById(R.id.recycler_view_btn_add_to_cart);
        btn_go_to_cart = itemView.findViewById(R.id.recycler_view_btn_go_to_cart);
        weight = itemView.findViewById(R.id.tvProductWeight);
        price = itemView.findViewById(R.id.recycler_view_product_price);
        imageview = itemView.findViewById(R.id.ivProductImage);
        product_img_path = itemView.findViewById(R.id.recycler_view_product_img_path);
        txt_is_custom = itemView.findViewById(R.id.txt_is_custom);
        txt_is_custom_array = itemView.findViewById(R.id.txt_is_custom_array);
        txt_is_custom_description = itemView.findViewById(R.id.txt_is_custom_description);
        recycler_view_product_stock = itemView.findViewById(R.id.recycler_view_product_stock);
        iv_stock_clearance = itemView.findViewById(R.id.iv_stock_clearance);
        // Unlike the other lookups, this one is cast explicitly to ProgressBar.
        progressView = (ProgressBar) itemView.findViewById(R.id.progressView);
    }

}
