package com.quatedor;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

/**
 * Volley request whose reply is a JSON array: a GET without a body, a POST of the body otherwise.
 */
public class JSONArrayRequest extends JsonArrayRequest {

    public JSONArrayRequest(String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null body selects GET. Any array, even an empty one, is sent as a POST.
        super(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }
}
