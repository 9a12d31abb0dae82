/*
 * Retrofit endpoint declarations, resolved against the base URL of the Retrofit instance that
 * creates them.
 */
package com.quatedor;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitAPI {
    @POST("product_feature.php")
    Call<ArrayList<ProductCategory>> getProductList();

    /**
     * The map's entries are sent as form-encoded fields, and the reply body is converted to a
     * String.
     */
    @FormUrlEncoded
    @POST("MobileAppCheckVersion.php?action=checkUpdate")
    Call<String> checkAppVersion(@FieldMap Map<String, String> params);
}
