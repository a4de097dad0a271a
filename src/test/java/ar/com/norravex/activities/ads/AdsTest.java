package ar.com.norravex.activities.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.partido.PartidoActivity;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: banner, interstitial and native ad rows, while ads are on. */
public class AdsTest extends LigaTest {

    /** The list the user sees (the current tab's, on screen). */
    public static RecyclerView listaVisible(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.getId() == R.id.list && view.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView lista = listaVisible(((ViewGroup) view).getChildAt(i));
                if (lista != null) {
                    return lista;
                }
            }
        }
        return null;
    }

    private static AdsInterface anuncio(Activity activity) throws Exception {
        Field ads = BaseActivity.class.getDeclaredField("ads");
        ads.setAccessible(true);
        return (AdsInterface) ads.get(activity);
    }

    @Test
    public void conAnunciosHayNativoEnLaListaBannerSinRellenoOcultoEIntersticialCadaTresPartidos() throws Exception {
        configurar();
        ActivityController<ProximosPartidosActivity> controller = Robolectric.buildActivity(
                ProximosPartidosActivity.class, new Intent(contexto(), ProximosPartidosActivity.class)).setup();
        esperar(3000);
        Activity home = controller.get();

        // Today's card (header, 3 matches, footer) is followed by a native app-install ad row.
        RecyclerView hoy = listaVisible(home.getWindow().getDecorView());
        RecyclerView.Adapter<?> adapter = hoy.getAdapter();
        assertEquals(6, adapter.getItemCount());
        assertEquals(ViewType.FOOTER, adapter.getItemViewType(4));
        assertEquals(ViewType.NATIVE_ADMOB, adapter.getItemViewType(5));

        // The banner is requested on each resume; the network fills nothing and it is hidden.
        View banner = home.findViewById(R.id.moPubView);
        banner.setVisibility(View.VISIBLE);
        controller.pause().resume();
        esperar(500);
        assertEquals(View.GONE, banner.getVisibility());

        // Setup: PARTIDO_ITT_ADS_TYPE rate 3, the third match screen gets the interstitial.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }
        for (int vez = 1; vez <= 3; vez++) {
            hoy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable).performClick();
            Activity partido = siguiente(home);
            assertTrue(partido instanceof PartidoActivity);
            assertEquals(vez == 3 ? ITTAds.class : BannerAds.class, anuncio(partido).getClass());
            partido.onBackPressed();
            assertTrue(partido.isFinishing());
        }
    }
}
