package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit's request result: the data a successful request answered.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
