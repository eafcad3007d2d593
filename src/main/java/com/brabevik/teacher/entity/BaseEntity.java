/*
 * Read-only to callers; BaseConsumer sends any code other than 200 to the failure path and shows
 * message, or a default text when message is null.
 */
package com.brabevik.teacher.entity;

/**
 * The server's answer: {"code":200,"message":"...","data":...}. 200 is success.
 */
public class BaseEntity<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
