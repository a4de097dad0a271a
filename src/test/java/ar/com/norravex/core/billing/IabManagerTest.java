/*
 * Tests of ad removal by subscription. `IabHelper.inventario` is static state the billing queries
 * read, and `pagado` builds an inventory that reports one purchase for its SKU only. The `@After`
 * method resets that inventory and feeds an empty query result to `IabManager`'s listener, so the
 * next test starts unpaid. One test goes through the home screen's options menu to `NoAdsAction`
 * and a purchase that isn't made. The other checks `Liga.showAds`, the active-subscription
 * preference, the `NoAdsAction` buttons and the home list rows under two paid inventories.
 */
package ar.com.norravex.core.billing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import ar.com.norravex.LigaTest;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.ads.AdsTest;
import ar.com.norravex.activities.core.adapter.ViewType;
import ar.com.norravex.activities.configuracion.NoAdsAction;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: removing ads by subscription, through IabManager and the billing stand-in. */
public class IabManagerTest extends LigaTest {

    /** Back to unpaid: the stand-in's inventory and IabManager's state, both shared by later tests. */
    @After
    public void vaciarInventario() {
        IabHelper.inventario = new Inventory();
        // Calling the listener with a successful empty result makes `IabManager` update its state
        // at once, without a helper query.
        IabManager.INSTANCE.mGotInventoryListener.onQueryInventoryFinished(
                new IabResult(IabResult.RESULTADO_OK, "sin compras"), IabHelper.inventario);
    }

    /** A paid inventory, set here among the tests alone: the stand-in always answers unpaid. */
    private static Inventory pagado(final Purchase compra) {
        return new Inventory() {
            @Override
            public Purchase getPurchase(String sku) {
                // Only the matching SKU gets the purchase; any other SKU gets null, as when
                // nothing was bought.
                return compra.getSku().equals(sku) ? compra : null;
            }
        };
    }

    private static RoboMenuItem quitarPublicidad(Activity home) {
        RoboMenu menu = new RoboMenu(home);
        // A fresh `RoboMenu` is filled by the activity itself, so the item reflects the current
        // Play services state. `findMenuItem` returns null when no item carries the label.
        home.onCreateOptionsMenu(menu);
        return menu.findMenuItem(home.getString(R.string.noads_label));
    }

    @Test
    public void quitarPublicidadSinPagarNoRealizaLaCompraYSiguenLosAnuncios() throws Exception {
        configurar();
        Activity home = abrir(ProximosPartidosActivity.class);
        assertNull("sin Play services no hay facturación", quitarPublicidad(home));

        conPlayServices();
        RoboMenuItem item = quitarPublicidad(home);
        assertNotNull(item);
        // Drains the intents the home screen started by itself, so `siguiente` below returns the
        // one the menu item starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }
        item.click();
        Activity noAds = siguiente(home);
        assertTrue(noAds instanceof NoAdsAction);
        // The active-subscription view is hidden, as nothing is paid.
        assertEquals(View.GONE, noAds.findViewById(R.id.suscripcion_activa).getVisibility());

        noAds.findViewById(R.id.suscripcion_button).performClick();
        esperar(500);
        // Shown, not necessarily last: a native ad's failure toast may follow it in debug builds.
        assertTrue(ShadowToast.showedToast(noAds.getString(R.string.noads_compra_no_realizada)));
        assertTrue(Liga.INSTANCE.showAds());
    }

    @Test
    public void suscripcionPagadaQuitaLaPublicidadSoloConElPayloadPropio() throws Exception {
        configurar();
        conPlayServices();
        // The stored payload differs from the first purchase's payload, so that purchase must not
        // remove ads even though its SKU is a subscription.
        Liga.INSTANCE.setIabPayloadToken("otro-payload");
        IabHelper.inventario = pagado(new Purchase(IabManager.ADS_SUSCRIPCION_MENSUAL, "GPA.1", "payload-ajeno"));
        IabManager.INSTANCE.getIabHelper(contexto());
        esperar(200);
        assertTrue(Liga.INSTANCE.showAds());

        // The helper is destroyed so the next `getIabHelper` builds a new one, which reads the new
        // inventory.
        IabManager.INSTANCE.destroyIabHelper();
        // The annual SKU, with a payload equal to the stored token.
        IabHelper.inventario = pagado(new Purchase(IabManager.ADS_SUSCRIPCION_ANUAL, "GPA.2", "otro-payload"));
        IabManager.INSTANCE.getIabHelper(contexto());
        esperar(200);
        assertFalse(Liga.INSTANCE.showAds());
        assertTrue(Liga.INSTANCE.getBooleanPreferenceDefaultFalse(IabManager.SUSCRIPCION_ADS_ACTIVA_FLAG));

        Activity noAds = abrir(NoAdsAction.class);
        // Once paid, the subscribe button is disabled and the active view is shown.
        assertFalse(noAds.findViewById(R.id.suscripcion_button).isEnabled());
        assertEquals(View.VISIBLE, noAds.findViewById(R.id.suscripcion_activa).getVisibility());

        // Today's card without the native ad row after it.
        Activity home = abrir(ProximosPartidosActivity.class);
        esperar(1000);
        RecyclerView.Adapter<?> hoy = AdsTest.listaVisible(home.getWindow().getDecorView()).getAdapter();
        // Five items with the footer at index 4 means no ad row was added to the list.
        assertEquals(5, hoy.getItemCount());
        assertEquals(ViewType.FOOTER, hoy.getItemViewType(4));
    }
}
