package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player: the calls the app makes on it, and the
 * provider/listener types of its initialization.
 */
public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);
}
