package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter kit's request callback: one of the two methods is called on the main
 * thread when a request ends.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
