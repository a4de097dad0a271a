/*
 * Plays one YouTube video full screen through the YouTube Android Player API. The video id comes
 * from the launching intent's video_id extra or, after recreation, from the saved state, and is
 * held in the static VIDEO_ID. onResume initializes the player the first time, and
 * onInitializationSuccess then plays the video. A later resume with a player already set leaves
 * the screen. If initialization fails, the video opens in a browser, unless this activity is the
 * task's root.
 */
package ar.com.norravex.activities.video;

import android.content.Intent;
import android.os.Bundle;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Because the field is static, every launch overwrites the id left by an earlier instance. It
     * stays empty until onCreate sets it.
     */
    public static String VIDEO_ID = "";

    // Objeto para mostrar el video
    YouTubePlayerView youTubePlayerView;

    YouTubePlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(YoutubeActivity.API_KEY)) {
                // onSaveInstanceState stores the id using the API_KEY constant as the bundle key,
                // so both methods must keep using the same key.
                VIDEO_ID = savedInstanceState.getString(YoutubeActivity.API_KEY);
            }
        } else {
            VIDEO_ID = getIntent().getStringExtra("video_id");
        }

        youTubePlayerView = findViewById(R.id.youtube_player);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(YoutubeActivity.API_KEY, VIDEO_ID);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A non-null player means the video was already shown and the activity is coming back into
        // view, so it leaves. As task root it opens ProximosPartidosActivity; otherwise it
        // finishes back to the caller.
        if (player != null){
        	if (this.isTaskRoot())
            	startActivity(new Intent(this, ProximosPartidosActivity.class));
        	else
            	finish();
        }
        else
        	youTubePlayerView.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    	// As task root there is no caller to return to, so it opens ProximosPartidosActivity
    	// without finishing. Otherwise the video is handed to a browser.
    	if (this.isTaskRoot())
        	startActivity(new Intent(this, ProximosPartidosActivity.class));
    	else {
	    	AppUtils.abrirVideoEnBrowser(this, "http://www.youtube.com/watch?v=" + VIDEO_ID);
	        finish();    	
    	}
    }

    @Override
    public void onInitializationSuccess(
            YouTubePlayer.Provider provider,
            YouTubePlayer player,
            boolean wasRestored) {
        this.player = player;
        // Full screen is set before loadVideo, which starts playing VIDEO_ID once it has loaded.
        this.player.setFullscreen(true);
        this.player.loadVideo(VIDEO_ID);

    }

}
