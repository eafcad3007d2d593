package com.brabevik.teacher.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.RequestBody;

public class ToJsonFactory {

    public static RequestBody toJson(Map<String, ?> map) {
        return JsonToRequestBodyFactory.toJson(new Gson().toJson(map));
    }
}
