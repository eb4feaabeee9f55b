/*
 * Holds shared Gson instances, a default one and one that also writes null fields, and turns any
 * object into a JSON string.
 */
package com.teltanor.wimi.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Serialization {
    public static Gson gson = new Gson();
    public static Gson gsonBuilder = new GsonBuilder().serializeNulls().create();

    public static String objectToStringJson(Object object)
    {
        gson = new Gson();
        return gson.toJson(object);
    }
}
