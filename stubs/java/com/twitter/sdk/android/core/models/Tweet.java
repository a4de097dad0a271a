package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Twitter kit's tweet model: the fields the replacement search reads from
 * {"id":..,"text":"..","created_at":"..","user":{..}}.
 */
public class Tweet {

    public long id;

    public String text;

    @SerializedName("created_at")
    public String createdAt;

    public User user;
}
