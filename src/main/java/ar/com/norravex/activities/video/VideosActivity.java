/*
 * Builds a four-tab video screen. onCreate sets up the action bar, and then crearTabs gives each
 * tab a VideosFragment whose arguments carry one TipoVideo name under VIDEO_TIPO_BUNDLE. The
 * TabLayout is bound to the pager, so selecting a tab and swiping a page stay in step.
 */
package ar.com.norravex.activities.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.liga.R;
import ar.com.norravex.videos.TipoVideo;

import java.util.ArrayList;

public class VideosActivity extends BaseActivity {

    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected ViewPager pager;

    @Override
    public int getContentView() {
        return R.layout.drawer_activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the window background cleared, only the layout's own views paint the screen.
        getWindow().setBackgroundDrawable(null);

        // crearActionBar has to run before getSupportActionBar is read, and the null check still
        // guards against an activity without an action bar.
        crearActionBar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.videos);

        crearTabs();

    }

    private void crearTabs() {
        // The order of the adds is the tab order: ULTIMOS is at position 0, then GOLES and
        // JUGADAS, with NOTAS at position 3.
        ArrayList<SimpleFragmentPagerAdapter.FragmentPage> fragments = new ArrayList<>();

        Bundle bundleUltimos = new Bundle();
        // The enum is stored by its name, and VideosFragment turns it back with TipoVideo.valueOf.
        bundleUltimos.putString(VideosFragment.VIDEO_TIPO_BUNDLE, TipoVideo.ULTIMOS.toString());
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_ultimos), VideosFragment.class, bundleUltimos));

        Bundle bundleGoles = new Bundle();
        bundleGoles.putString(VideosFragment.VIDEO_TIPO_BUNDLE, TipoVideo.GOLES.toString());
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_goles), VideosFragment.class, bundleGoles));

        Bundle bundleJugadas = new Bundle();
        bundleJugadas.putString(VideosFragment.VIDEO_TIPO_BUNDLE, TipoVideo.JUGADAS.toString());
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_jugadas), VideosFragment.class, bundleJugadas));

        Bundle bundleNotas = new Bundle();
        bundleNotas.putString(VideosFragment.VIDEO_TIPO_BUNDLE, TipoVideo.NOTAS.toString());
        fragments.add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_notas), VideosFragment.class, bundleNotas));


        pager = findViewById(R.id.pager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // esto esta saliendo del layout
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        // This runs after setAdapter so the tabs can be built from the adapter's pages.
        tabLayout.setupWithViewPager(pager);
    }


}
