package com.twitter.sdk.android.tweetui;

import java.util.List;

/**
 * Stand-in for the tweet-ui timeline page: the items one request answered.
 */
public class TimelineResult<T> {

    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
