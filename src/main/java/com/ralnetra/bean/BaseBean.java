/*
 * A generic envelope that Gson fills: the answer's data field lands in data, typed by the
 * subclass's T.
 */
package com.ralnetra.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Every answer of the server has the form {"data": ...}. Subclasses read data directly.
 */
public class BaseBean<T> implements Serializable {
    protected T data;

    public T getData() {
        return data;
    }

    /**
     * The bean as JSON, which AppConfig parses back with Gson.
     */
    @Override
    public String toString() {
        // Gson leaves out null fields.
        return new Gson().toJson(this);
    }
}
