package com.brabevik.teacher.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonToRequestBodyFactory {

    public static RequestBody toJson(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
