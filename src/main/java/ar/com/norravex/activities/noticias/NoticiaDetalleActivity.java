/*
 * Hosts the news detail fragment and passes it the launching intent's extras as its arguments.
 * When the screen was opened from a notification, back navigation changes: instead of returning to
 * whatever was below, it starts the configured home screen and closes itself. The up button takes
 * the same path as back.
 */
package ar.com.norravex.activities.noticias;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

/**
 * Muestra una noticia (NoticiaDetalleFragment). Abierta desde una notificacion ("notificacion"
 * true), back y up van a la pantalla de inicio.
 */
public class NoticiaDetalleActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_noticia_detalle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crearActionBar();

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // Los extras (NOTICIA_BUNDLE, NOTICIAS_TYPE_BUNDLE) son los argumentos del fragment
            NoticiaDetalleFragment fragment = new NoticiaDetalleFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("notificacion", false)) {
            // The home screen is picked by the league setting, either the upcoming matches or the
            // tournament.
            Intent intent = new Intent(this, Liga.INSTANCE.isEncuentrosHomeScreen() ? ProximosPartidosActivity.class : TorneoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up reuses the back logic, so both lead to the same screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
