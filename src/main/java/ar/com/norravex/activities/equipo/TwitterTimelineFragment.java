/*
 * Shows tweets matching a search query in a pull-to-refresh list. onCreateView takes the query
 * from the arguments, or from saved state after recreation, then builds the timeline adapter only
 * while none exists. onSaveInstanceState stores the query for that recreation. onResume and the
 * swipe listener set in onViewCreated both reload the adapter and stop the refresh spinner when
 * the load succeeds. Each time the fragment becomes visible to the user, its class name is sent to
 * GATracker.
 */
package ar.com.norravex.activities.equipo;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.core.MultiSwipeRefreshLayout;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import io.fabric.sdk.android.Fabric;

public class TwitterTimelineFragment extends ListFragment implements FragmentActionInterface {
    /**
     * Argument keys. For DARK_STYLE only the key's presence is checked, never its value.
     */
    public static  String QUERY_BUNDLE = "QUERY_BUNDLE" ;
    public static String DARK_STYLE = "DARK_STYLE";

    /**
     * Kept on the fragment instance, so a recreated view reuses the existing adapter.
     */
    TweetTimelineListAdapter adapter;
    String query;
    MultiSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline, container, false);
        // getArguments() must be non-null here, and again when DARK_STYLE is checked below.
        if (savedInstanceState == null) {
            query = getArguments().getString(QUERY_BUNDLE);
        }else{
            query = savedInstanceState.getString(QUERY_BUNDLE);
        }
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The colors are set only when the layout has the swipe view and the device runs API 14 or
        // later.
        if (mSwipeRefreshLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_blue_light);
        }


        // When Fabric reports it is initialized, it is set up with Crashlytics and the Twitter
        // kit, using the values from Liga.INSTANCE.getK() and getS() for the auth config.
        if (Fabric.isInitialized()) {
            final TwitterAuthConfig authConfig = new TwitterAuthConfig(Liga.INSTANCE.getK(), Liga.INSTANCE.getS());
            Fabric.with(Liga.CONTEXT, new Crashlytics(), new Twitter(authConfig));
        }
        if(adapter == null){
            // Each request asks for at most 10 tweets for the query.
            SearchTimeline searchTimeline = new SearchTimeline.Builder()
                    .maxItemsPerRequest(10)
                    .query(query)
                    .build();
            TweetTimelineListAdapter.Builder builder = new TweetTimelineListAdapter.Builder(getActivity())
                    .setTimeline(searchTimeline);
            if(getArguments().containsKey(DARK_STYLE)) {
                builder.setViewStyle(R.style.tw__TweetDarkStyle);
            }
            adapter = builder.build();
            setListAdapter(adapter);
        }
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(QUERY_BUNDLE, query);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when there is a non-empty query and an adapter; on success the spinner is
        // stopped.
        if(StringUtils.isNotEmpty(query) && adapter != null) {
            adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                @Override
                public void success(Result<TimelineResult<Tweet>> tweets) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void failure(TwitterException e) {
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(mSwipeRefreshLayout != null) {
            // Lets the refresh gesture follow the scroll state of the list view with the standard
            // list id.
            mSwipeRefreshLayout.setSwipeableChildren(android.R.id.list);
            // A pull gesture reloads the timeline; the spinner stops on success and on failure,
            // where the error is also logged.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (adapter != null) {
                        adapter.refresh(new Callback<TimelineResult<Tweet>>() {
                            @Override
                            public void success(Result<TimelineResult<Tweet>> tweets) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            @Override
                            public void failure(TwitterException e) {
                                Log.e("Erros en actualizacion", e.getMessage(), e);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            });
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void actualizar() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports only when the fragment becomes visible, sending "TwitterTimelineFragment" as the
        // screen name.
        if (isVisibleToUser) {
            GATracker.INSTANCE.send(this.getClass().getSimpleName());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void scroll() {

    }
}
