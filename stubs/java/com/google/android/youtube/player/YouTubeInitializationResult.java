package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization error. The stand-in player always
 * initializes, so it never hands one out.
 */
public enum YouTubeInitializationResult {
}
