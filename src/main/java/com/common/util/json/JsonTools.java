/*
 * Binds an org.json object to a typed bean by turning it back into text for Gson.
 */
package com.common.util.json;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON to beans with Gson.
 */
public class JsonTools {

    /**
     * The object's fields filled from the JSON members of the same names.
     */
    public static <T> T jsonObj(JSONObject jsonObject, Class<T> cls) {
        // A new Gson per call; members without a matching field are ignored.
        return new Gson().fromJson(jsonObject.toString(), cls);
    }
}
