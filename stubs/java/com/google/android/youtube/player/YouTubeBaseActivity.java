package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity, which hosts YouTubePlayerView.
 * The stand-in player needs nothing from its activity.
 */
public class YouTubeBaseActivity extends Activity {
}
