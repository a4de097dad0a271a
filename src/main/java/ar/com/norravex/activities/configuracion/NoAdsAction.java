/*
 * Lets the user buy an ad-free subscription through the IabManager singleton. If a subscription is
 * already active, onCreate disables the buy button and shows the active notice; otherwise it wires
 * the button to start a monthly or yearly purchase for the checked option. onActivityResult then
 * passes the purchase result to the billing helper and updates the button and notice from the
 * subscription state.
 */
package ar.com.norravex.activities.configuracion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import ar.com.norravex.core.billing.IabManager;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;

public class NoAdsAction extends AppCompatActivity {

    /**
     * Holds this activity so the click listener can pass it to the purchase calls.
     */
    NoAdsAction _instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;

        AppUtils.lockOrientation(this);

        setContentView(R.layout.no_ads_layout);

        final RadioGroup suscripcionTipo = (RadioGroup) findViewById(R.id.suscripcion);
        botonSuscripcion = (Button) findViewById(R.id.suscripcion_button);
        suscripcionActiva = (TextView) findViewById(R.id.suscripcion_activa);

        if(IabManager.INSTANCE.isSuscripcionActiva(NoAdsAction.this)) {
            botonSuscripcion.setEnabled(false);
            suscripcionActiva.setVisibility(View.VISIBLE);
        } else {
            botonSuscripcion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled before the purchase starts so a second tap cannot
                    // start another one. With neither option checked it stays disabled and nothing
                    // is bought.
                    botonSuscripcion.setEnabled(false);
                    if (R.id.suscripcion_mensual == suscripcionTipo.getCheckedRadioButtonId()) {
                        IabManager.INSTANCE.comprarSuscripcionMensual(_instance);
                    } else if (R.id.suscripcion_anual == suscripcionTipo.getCheckedRadioButtonId()) {
                        IabManager.INSTANCE.comprarSuscripcionAnual(_instance);
                    }
                }
            });
        }

        crearActionBar(getString(R.string.noads_label));
    }

    private void crearActionBar(String title) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    Button botonSuscripcion;

    TextView suscripcionActiva;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result the helper does not recognise goes to the normal activity handling. Otherwise,
        // including when getIabHelper returns null, the screen is refreshed from the subscription
        // state.
        if (IabManager.INSTANCE.getIabHelper(NoAdsAction.this) != null && !IabManager.INSTANCE.getIabHelper(NoAdsAction.this).handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Without an active subscription the button is enabled again for another try; with
            // one, the notice is shown and the button keeps its current state.
            if (!IabManager.INSTANCE.isSuscripcionActiva(NoAdsAction.this)) {
                botonSuscripcion.setEnabled(true);
                suscripcionActiva.setVisibility(View.GONE);
            } else if (IabManager.INSTANCE.isSuscripcionActiva(NoAdsAction.this)) {
                suscripcionActiva.setVisibility(View.VISIBLE);
            }
        }
    }
}
