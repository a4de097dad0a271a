/*
 * Shows a swipeable intro tour of image pages and then leaves it for the app's start screen.
 * TourFragmentAdapter builds the pages and calls showSalir when it creates the last one, which
 * reveals the exit button. Both the exit button and the back key go through salirDelTour, which
 * picks the next activity from Liga's home-screen setting and finishes this one.
 */
package ar.com.norravex.activities.tour;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

public class TourActivity extends FragmentActivity {

	TourFragmentAdapter mAdapter;
    ViewPager mPager;
    TextView botonSalir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_layout);
		
        mAdapter = new TourFragmentAdapter(getSupportFragmentManager(), this);

		mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        
        botonSalir = findViewById(R.id.salir_button);
        botonSalir.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				salirDelTour();				
			}
        });
        
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so the user still reaches the chosen start screen.
		salirDelTour();
	}
	
	private void salirDelTour(){
		Intent intent;

		// When the setting is on, the tour ends in ProximosPartidosActivity; otherwise it ends in
		// TorneoActivity.
		if (Liga.INSTANCE.isEncuentrosHomeScreen()) 
			intent = new Intent(this, ProximosPartidosActivity.class);
		else
			intent = new Intent(this, TorneoActivity.class);
		
		startActivity(intent);
		finish();		
	}
	
	
	/**
	 * Waits 2000 ms, then shows the exit button with a 500 ms fade from transparent to opaque. The
	 * no-argument Handler uses the calling thread's looper, so this has to be called from the UI
	 * thread.
	 */
	public void showSalir(){
	    new Handler().postDelayed(new Runnable(){
	        public void run() {
	            botonSalir.setVisibility(View.VISIBLE);
	    		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	    		fadeIn.setDuration(500);
	    		botonSalir.setAnimation(fadeIn);
	        }}, 2000);
    } 
	
}
