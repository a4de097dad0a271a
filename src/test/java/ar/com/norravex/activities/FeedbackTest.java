package ar.com.norravex.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: "Tu opinión" on the home screen sends the user's e-mail and text to the server. */
public class FeedbackTest extends LigaTest {

    private static void tuOpinion(Activity home) {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        menu.findMenuItem(home.getString(R.string.sliding_menu_tuopinion)).click();
    }

    /** The request the activity started for a result with that code, or null. */
    private static Intent pedido(Activity activity, int codigo) {
        ShadowActivity.IntentForResult pedido;
        while ((pedido = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (pedido.requestCode == codigo) {
                return pedido.intent;
            }
        }
        return null;
    }

    /** Accepts the dialog with that text; the stored e-mail and the text reach the server. */
    private void enviar(AlertDialog dialogo, String texto) {
        ((EditText) dialogo.findViewById(R.id.feedback)).setText(texto);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(1000);

        List<String> contactos = server.contactos();
        assertEquals(1, contactos.size());
        assertTrue(contactos.get(0).contains("\"emailConctacto\":\"hincha@example.com\""));
        assertTrue(contactos.get(0).contains("\"comentario\":\"" + texto + " - "));
    }

    @Test
    public void laCuentaElegidaQuedaYLaOpinionLlegaAlServidor() {
        configurar();
        ProximosPartidosActivity home = abrir(ProximosPartidosActivity.class);

        // No stored e-mail: the account picker comes first, and no dialog yet.
        Dialog antes = ShadowDialog.getLatestDialog();
        tuOpinion(home);
        Intent selector = pedido(home, 1999);
        assertTrue(selector != null);
        assertTrue(ShadowDialog.getLatestDialog() == antes);

        shadowOf(home).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "hincha@example.com"));
        assertEquals("hincha@example.com", Liga.INSTANCE.getStringPreference("EMAIL_USUARIO", ""));
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hincha@example.com", ((EditText) dialogo.findViewById(R.id.email)).getText().toString());
        enviar(dialogo, "Muy buena app");

        // The stored e-mail opens the dialog straight away next time.
        tuOpinion(home);
        assertNull(pedido(home, 1999));
        assertTrue(ShadowDialog.getLatestDialog() != dialogo);
        assertEquals("hincha@example.com", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email)).getText().toString());
    }

    /** On a tablet the entry opens the same dialog, not a right-hand panel. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-mdpi")
    public void enTabletaLaOpinionTambienLlegaAlServidor() {
        configurar();
        Liga.INSTANCE.setStringPreference("EMAIL_USUARIO", "hincha@example.com");
        ProximosPartidosActivity home = abrir(ProximosPartidosActivity.class);

        Dialog antes = ShadowDialog.getLatestDialog();
        tuOpinion(home);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo != null && dialogo != antes);
        enviar(dialogo, "Desde la tableta");
    }
}
