/*
 * Sets mTorneo after the base constructor, so footer rows hide their button layout while all other
 * rows bind unchanged.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;

import ar.com.norravex.servicios.dto.Partido;

import java.util.List;

public class FixtureAdapterTorneos extends FixtureAdapter {


    public FixtureAdapterTorneos(Context context, List<ViewType<Partido>> datosList) {
        super(context, datosList);
        this.mTorneo = true;
    }

}
