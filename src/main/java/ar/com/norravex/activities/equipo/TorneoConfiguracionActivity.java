/*
 * Hosts a TorneoConfiguracionFragment in the container and reports RESULT_OK to its caller whether
 * the user leaves by the action bar's home button or by Back.
 */
package ar.com.norravex.activities.equipo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.liga.R;

public class TorneoConfiguracionActivity extends BaseActivity {

	private TorneoConfiguracionFragment torneosFragment;

	@Override
	public int getContentView() {
		return R.layout.activity_equipo_configuracion;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a recreation the fragment manager restores the fragment, so a new one is added
		// only when none is found, which avoids stacking duplicates.
		torneosFragment = (TorneoConfiguracionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (torneosFragment == null) {
			torneosFragment = new TorneoConfiguracionFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, torneosFragment, "torneosFragment").commit();
		}

		crearActionBar();
		getSupportActionBar().setTitle(R.string.configuracion_torneos_action_title);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Set before finish so the caller's onActivityResult sees OK on this exit too.
                setResult(Activity.RESULT_OK);
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }
	
	@Override
	public void onBackPressed() {
		// Must come before super.onBackPressed, which finishes the activity.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
}
