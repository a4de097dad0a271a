/*
 * The query is sent as given, with no -filter:retweets appended as tweet-ui's SearchTimeline does.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the tweet-ui search timeline. It asks the server named by the string resource
 * tw__api_server: GET {base}search/tweets?q={query}&count={maxItemsPerRequest}, answering
 * {"statuses":[tweet, ...]}.
 */
public class SearchTimeline {

    private final String query;
    private final int maxItemsPerRequest;

    SearchTimeline(String query, int maxItemsPerRequest) {
        this.query = query;
        this.maxItemsPerRequest = maxItemsPerRequest;
    }

    /**
     * Blocking: runs the search and returns the tweets found. Called off the main thread.
     */
    TimelineResult<Tweet> buscar(Context context) throws IOException {
        int idServidor = context.getResources().getIdentifier("tw__api_server", "string", context.getPackageName());
        String url = context.getString(idServidor) + "search/tweets?q=" + URLEncoder.encode(query, "UTF-8")
                + "&count=" + maxItemsPerRequest;
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        Respuesta respuesta = new Gson().fromJson(response.body().string(), Respuesta.class);
        List<Tweet> tweets = new ArrayList<>();
        if (respuesta != null && respuesta.statuses != null) {
            tweets.addAll(respuesta.statuses);
        }
        return new TimelineResult<>(tweets);
    }

    private static class Respuesta {
        List<Tweet> statuses;
    }

    public static class Builder {

        private String query;
        private int maxItemsPerRequest = 30;

        public Builder() {
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public Builder maxItemsPerRequest(int maxItemsPerRequest) {
            this.maxItemsPerRequest = maxItemsPerRequest;
            return this;
        }

        /**
         * A null query is accepted here, where tweet-ui's build throws IllegalStateException;
         * buscar then fails inside URLEncoder.encode.
         */
        public SearchTimeline build() {
            return new SearchTimeline(query, maxItemsPerRequest);
        }
    }
}
