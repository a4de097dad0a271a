/*
 * Hosts the fragment that lists a tournament's teams for configuration. The tournament comes from
 * the intent extra or, when that is missing, from the league's current tournament, and it is also
 * used to title the action bar. Leaving by Back or Up always reports RESULT_OK; when the
 * notification flag was passed as true, Up also brings TorneoActivity forward before finishing.
 */
package ar.com.norravex.activities.equipo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

public class EquipoConfiguracionActivity extends BaseActivity {
    public static final String TORNEO_BUNDLE_KEY = "TORNEO_BUNDLE_KEY";
    public static final String NOTIFICACION_BUNDLE_KEY = "NOTIFICACION_BUNDLE_KEY";

	private EquiposConfiguracionFragment equiposFragment;
	private String torneo;
	private boolean notificacion = false;
	
    @Override
    public int getContentView(){
    	return R.layout.activity_equipo_configuracion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		
		// The extras may be absent entirely, so both lookups check for null before checking the
		// key.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(TORNEO_BUNDLE_KEY)){
			torneo = getIntent().getExtras().getString(TORNEO_BUNDLE_KEY);
		} else {
        	torneo = Liga.INSTANCE.getTorneo();
		}
		
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(NOTIFICACION_BUNDLE_KEY)){
			notificacion = getIntent().getExtras().getBoolean(NOTIFICACION_BUNDLE_KEY);
		} 
		
		equiposFragment = (EquiposConfiguracionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	    // The fragment is created only when none exists yet; a restored one is told its tournament
	    // again, since the tournament is not part of its saved state.
	    if (equiposFragment == null){
		    equiposFragment = new EquiposConfiguracionFragment();
		    getSupportFragmentManager().beginTransaction().add(R.id.container, equiposFragment, "equiposFragment").commit();
	    }
	    equiposFragment.setTorneo(torneo);

	    crearActionBar();
		// When the league has no entry for the code, the raw code is shown instead; a null torneo
		// is printed as "null" by string concatenation.
		if (torneo != null && Liga.INSTANCE.getTorneos().get(torneo) != null){
	    	getSupportActionBar().setTitle(getString(R.string.menu_equipos_habilitados) + " " + Liga.INSTANCE.getTorneos().get(torneo).getDescripcionTorneo());
		} else {
			getSupportActionBar().setTitle(getString(R.string.menu_equipos_habilitados) +" " + torneo);
		}
    	
    }
    
	@Override
	public boolean onOptionsItemSelected(final MenuItem item){
		boolean handled = true;
		switch(item.getItemId()){
    	case android.R.id.home:
	    	setResult(RESULT_OK);
	    	if (notificacion){
		        Intent notificationIntent = new Intent(Liga.CONTEXT, TorneoActivity.class);
		        // REORDER_TO_FRONT brings an existing TorneoActivity forward instead of stacking a
		        // new one.
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(notificationIntent);	    		
	    	}
	    	finish();
	    	break;
		default:
    		handled = super.onOptionsItemSelected(item);
    		break;
		}
		return handled;
	}
    
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed, which finishes the activity, so the caller
		// receives RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
