/*
 * Holds a single page of tweets. Unlike tweet-ui's adapter, it fetches no older tweets as the list
 * nears its end, and its rows are plain text rather than tweet views.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the tweet-ui timeline list adapter: a plain list of the timeline's tweets, one
 * row each with the author and the text (android.R.layout.simple_list_item_2). refresh runs the
 * search on a background thread and answers on the main thread.
 */
public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final SearchTimeline timeline;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<Tweet> tweets = new ArrayList<>();

    TweetTimelineListAdapter(Context context, SearchTimeline timeline) {
        this.context = context;
        this.timeline = timeline;
    }

    public void refresh(final Callback<TimelineResult<Tweet>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final TimelineResult<Tweet> resultado = timeline.buscar(context);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tweets = resultado.items;
                            notifyDataSetChanged();
                            callback.success(new Result<>(resultado));
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(new TwitterException("Error en la busqueda de tweets: " + e.getMessage(), e));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Tweet tweet = getItem(position);
        String autor = "";
        if (tweet.user != null) {
            autor = tweet.user.name + " @" + tweet.user.screenName;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(autor);
        ((TextView) view.findViewById(android.R.id.text2)).setText(tweet.text);
        return view;
    }

    public static class Builder {

        private final Context context;
        private SearchTimeline timeline;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(SearchTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        /**
         * The plain rows have one look; the style is accepted and not applied.
         */
        public Builder setViewStyle(int styleResId) {
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(context, timeline);
        }
    }
}
