/*
 * A single Robolectric case opens the transfer screen and checks the tournament spinner, each team
 * row's coach, incoming, outgoing and doubtful lines, and the news tab, which must list one
 * headline and leave out another. Private helpers find a laid-out row by team name and read a
 * row's field only while it is shown, so a hidden line reads as null.
 */
package ar.com.norravex.activities.noticias;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import ar.com.norravex.LigaTest;
import ar.com.norravex.liga.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the transfer market, per tournament and team, and the transfer news. */
public class PasesTest extends LigaTest {

    /** The transfers list's row of the team. */
    private static View fila(RecyclerView lista, String equipo) {
        // Only laid-out children are searched, which is why the test scrolls before looking for a
        // lower row.
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (equipo.equals(texto(lista.getChildAt(i), R.id.equipo))) {
                return lista.getChildAt(i);
            }
        }
        throw new AssertionError("sin fila " + equipo);
    }

    private static String texto(View fila, int id) {
        TextView t = (TextView) fila.findViewById(id);
        // A hidden field yields null instead of its text, so an empty category can be asserted as
        // null.
        return t.isShown() ? t.getText().toString() : null;
    }

    private static String subtitulo(Spinner spinner) {
        // The subtitle is read from the spinner's selected view, so it follows the current
        // selection.
        return ((TextView) spinner.getSelectedView().findViewById(R.id.subtitle)).getText().toString();
    }

    @Test
    public void muestraAltasBajasYDudasPorEquipoYLasNoticiasDePases() {
        configurar();
        PasesActivity pases = abrir(PasesActivity.class);
        esperar(1000);

        Spinner spinner = (Spinner) pases.findViewById(R.id.spinner);
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Mercado de pases", ((TextView) spinner.getSelectedView().findViewById(R.id.title)).getText().toString());
        assertEquals("Liga MX", subtitulo(spinner));

        RecyclerView lista = (RecyclerView) pases.findViewById(R.id.list);
        View america = fila(lista, "América");
        assertEquals("DT: Gustavo Cabrera", texto(america, R.id.director_tecnico));
        assertEquals("Altas: Ricardo Rojas", texto(america, R.id.altas));
        // This team has no outgoing players, so its outgoing line is hidden and texto returns
        // null.
        assertEquals(null, texto(america, R.id.bajas));
        assertEquals("En duda: Diego Villalba", texto(america, R.id.en_duda));
        // Scrolling to position 7 lays out the later rows; fila cannot see a row that is not laid
        // out yet.
        lista.scrollToPosition(7);
        esperar(500);
        View leon = fila(lista, "León");
        assertEquals("Altas: Carlos González, Marco García (DT)", texto(leon, R.id.altas));
        assertEquals("Bajas: Brayan Delgado (DT)", texto(leon, R.id.bajas));

        // Another tournament in the spinner, and back.
        spinner.setSelection(1);
        esperar(1000);
        assertEquals("B_NACIONAL", subtitulo(spinner));
        spinner.setSelection(0);
        esperar(1000);
        assertEquals("Liga MX", subtitulo(spinner));

        ((ViewGroup) ((TabLayout) pases.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
        esperar(2000);
        List<String> textos = textos(pases);
        assertTrue(textos.contains("Monterrey suma refuerzo para la defensa"));
        // The second headline must be absent, so the page does not show every news item.
        assertFalse(textos.contains("Chivas apuesta por la cantera"));
    }
}
