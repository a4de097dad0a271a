/*
 * Sets mCampania after the FixtureAdapter constructor, changing finished-match labels, skipping
 * shield clicks and hiding footer buttons.
 */
package ar.com.norravex.activities.core.adapter;

import android.content.Context;

import ar.com.norravex.servicios.dto.Partido;

import java.util.List;

public class FixtureAdapterCampania extends FixtureAdapter {

	public FixtureAdapterCampania(Context context, List<ViewType<Partido>> datosList) {
		super(context, datosList);
		mCampania = true;
	}

}
