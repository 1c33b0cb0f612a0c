package com.alvilin.copy.bean;

/**
 * Envelope of every API response: code 1 means success, any other code carries an error message.
 * data is the payload and may be null.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    /**
     * No-arg constructor for JSON deserialization. code defaults to 0, which is not success.
     */
    public BaseBean() {
    }

    /**
     * Used for local failures; data stays null.
     */
    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
