/*
 * A generic envelope that Gson fills from a server reply: a message, a success flag, and the JSON
 * "result" array converted to the type argument.
 */
package com.quatedor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GlobalRetroResponse<model> {

    String message;
    boolean response;

    @SerializedName("result")
    public ArrayList<model> modelArrayList;

    public String getMessage() {
        return message;
    }

    public boolean isResponse() {
        return response;
    }

    public ArrayList<model> getModelArrayList() {
        return modelArrayList;
    }
}
