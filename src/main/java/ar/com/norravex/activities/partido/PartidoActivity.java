/*
 * Shows one match: a header with crests, team names, score, penalties, clock or TV channel,
 * stadium and referee, above a tab pager whose tabs depend on the match state. onCreate reads the
 * match from the intent or from saved state. It then builds the header, listeners, pager and tabs,
 * and may start a background survey lookup that enables a Previa tab for started matches. The
 * overridden refresh hooks replace mPartido with fetched or cached data and rebuild tabs and
 * header. The floating button toggles the incidences mode exposed by getModoIncidencias, and
 * setFragmentoIncidencias shows or hides that button.
 */
package ar.com.norravex.activities.partido;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.ProximosPartidosActivity;
import ar.com.norravex.activities.TorneoActivity;
import ar.com.norravex.activities.ads.AdsFactory;
import ar.com.norravex.activities.core.PartidoFragment;
import ar.com.norravex.activities.core.UpdaterBaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.equipo.EquipoActivity;
import ar.com.norravex.activities.equipo.TwitterTimelineFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Pronostico;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class PartidoActivity extends UpdaterBaseActivity {

    /**
     * Keys shared by the launching intent and the saved instance state; only torneo and the match
     * travel in both, the video link only in the intent.
     */
    public static final String TORNEO_BUNDLE_KEY = "TORNEO_BUNDLE_KEY";
    public static final String PARTIDO_BUNDLE_KEY = "PARTIDO_BUNDLE_KEY";
    public static final String VIDEO_BUNDLE_KEY = "VIDEO_BUNDLE_KEY";

    /**
     * Read from resources once, when the class is loaded, and passed as the server address to the
     * survey request.
     */
    static final String APP_SERVER_URL = Liga.INSTANCE.getResources().getString(R.string.gcm_server);

    // EXTRAS
    String torneo;
    /**
     * Read from the intent only on first creation and never saved, so after a recreation it is
     * null when handed to AppUtils.abrirVideo.
     */
    String linkVideo;

    // RESULT CONTROLS
    private TextView resultadoText;
    private TextView resultadoPenalesText;
    private TextView tiempo;
    private TextView estadio;
    private TextView equipoLocal;
    private TextView equipoVisitante;

    // STATE
    private int modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES;
    private FloatingActionButton fab;
    /**
     * Set or cleared through setFragmentoIncidencias; the button click asks it to refresh when
     * present.
     */
    private PartidoFragment incidenciasFragment;
    /**
     * Working copy of the match: it builds header and tabs, goes into saved state, and supplies
     * the id for every request.
     */
    private Partido mPartido;
    /**
     * Assigned only by actualizarDatos and actualizarDatosCache, so getPartido returns null until
     * one of them gets a non-null result.
     */
    private Partido partido;
    private ImageView escudoLocal;
    private ImageView escudoVisitante;
    private TextView televisa;
    private TextView arbitro;
    /**
     * True when the match carries a pronostico or the survey lookup returned one. In onCreate it
     * is set after crearTabs, so a started match gets its Previa tab only on a later crearTabs
     * call.
     */
    private Boolean previa = false;

    // Tabs
    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPager pager;

    @Override
    public int getContentView() {
        return R.layout.activity_partido;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ads = AdsFactory.buildAds(this, "PARTIDO_ITT_ADS_TYPE");


        escudoLocal = findViewById(R.id.escudo_local);
        equipoLocal = findViewById(R.id.equipo_local);
        escudoVisitante = findViewById(R.id.escudo_visitante);
        equipoVisitante = findViewById(R.id.equipo_visitante);
        tiempo = findViewById(R.id.tiempo);
        televisa = findViewById(R.id.televisa);
        resultadoText = findViewById(R.id.resultado);
        resultadoPenalesText = findViewById(R.id.penales);
        estadio = findViewById(R.id.estadio);
        arbitro = findViewById(R.id.arbitro);
        fab = findViewById(R.id.fab);

        // Fresh start reads the extras, assuming the intent has them; a recreation reads the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            torneo = getIntent().getExtras().getString(TORNEO_BUNDLE_KEY);
            mPartido = (Partido) getIntent().getExtras().getSerializable(PARTIDO_BUNDLE_KEY);
            if (mPartido != null) {
                // The match's own YouTube link is cleared; the video opened at the end comes only
                // from the separate VIDEO_BUNDLE_KEY extra.
                mPartido.setLinkYoutube(null);
            }
            linkVideo = getIntent().getExtras().getString(VIDEO_BUNDLE_KEY);
        } else {
            torneo = savedInstanceState.getString(TORNEO_BUNDLE_KEY);
            mPartido = (Partido) savedInstanceState.getSerializable(PARTIDO_BUNDLE_KEY);
        }

        // Order matters: crearPageAdapter must precede crearTabs, which returns early without
        // pagerAdapter and also uses the tabLayout assigned there.
        crearHeader(mPartido);

        crearOnclickListeners();

        crearActionBar();

        crearPageAdapter();

        crearTabs(mPartido);

        if (getSupportActionBar() != null) {
            // Unlike crearHeader and crearTabs, this line and the checks below dereference
            // mPartido directly, so the activity needs a non-null match.
            getSupportActionBar().setTitle(Liga.INSTANCE.getEquipoDescripcion(mPartido.getEquipoLocal()) + " - " + Liga.INSTANCE.getEquipoDescripcion(mPartido.getEquipoVisitante()));
        }

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: in main mode a click switches to extended mode and the "less" icon; the
                // fragment is then refreshed so it can pick up the new mode.
                if (IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES == modoIncidencias) {
                    modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_EXTENDIDAS;
                    fab.setImageResource(R.drawable.less);
                } else {
                    modoIncidencias = IncidenciasFragment.MODO_INCIDENCIAS_PRINCIPALES;
                    fab.setImageResource(R.drawable.plus);
                }
                if (incidenciasFragment != null) {
                    incidenciasFragment.actualizar();
                }
            }

        });

        // The survey is fetched only for a started match with a positive id and no pronostico, on
        // a separate thread; any exception is logged to Crashlytics and previa stays false.
        if (mPartido.isIniciado() && mPartido.getId() != null && mPartido.getId() > 0 && mPartido.getPronostico() == null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Pronostico p = AdminRequest.INSTANCE.obtenerSurvey(mPartido.getId().toString(), APP_SERVER_URL);
                        previa = (p != null);
                    } catch (Exception e) {
                        // En caso de algún error el user no llena el form.
                        Crashlytics.logException(e);
                    }
                }
            }).start();
        } else if (mPartido.getPronostico() != null) {
            previa = true;
        }
        updateCache();

        AppUtils.abrirVideo(this, linkVideo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The video link is not saved, so it is not reopened after recreation.
        outState.putString(TORNEO_BUNDLE_KEY, torneo);
        outState.putSerializable(PARTIDO_BUNDLE_KEY, mPartido);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getDefaultInitRightFragment() {
        // No right-hand fragment by default; in dual pane crearTabs picks the statistics fragment
        // instead.
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean valor;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button takes the same exit path as the back key.
                volverAtras();
                valor = true;
                break;
            default:
                valor = super.onOptionsItemSelected(item);
        }

        return valor;
    }


    public int getModoIncidencias() {
        return modoIncidencias;
    }

    private void crearOnclickListeners() {

        escudoLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads mPartido at click time, so a refreshed match is used; both crests use
                // request code 999.
                Intent equipoIntent = new Intent(Liga.CONTEXT, EquipoActivity.class);
                equipoIntent.putExtra("EQUIPO_BUNDLE_KEY", mPartido.getEquipoLocal());
                startActivityForResult(equipoIntent, 999);
            }
        });

        escudoVisitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent equipoIntent = new Intent(Liga.CONTEXT, EquipoActivity.class);
                equipoIntent.putExtra("EQUIPO_BUNDLE_KEY", mPartido.getEquipoVisitante());
                startActivityForResult(equipoIntent, 999);
            }
        });

    }

    private void crearPageAdapter() {
        pager = findViewById(R.id.pager);
        // Starts with an empty page list that crearTabs fills; the same list object is mutated
        // afterwards, never replaced.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new ArrayList<SimpleFragmentPagerAdapter.FragmentPage>());
        pager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Adds only pages whose title is still missing, so it can run on every refresh without
     * duplicating tabs. Formation tabs sit at 0 and 1; other tabs are appended in order of the
     * checks below.
     */
    private void crearTabs(Partido partido) {

        if (partido != null && pagerAdapter != null) {

            int fijarPosicion = 0;
            boolean cambioPagerAdapter = false;

            // When lineups first appear, every existing page is dropped so the formation tabs take
            // positions 0 and 1. Example: a started match showing Incidencias at 0 gets Local and
            // Visitante inserted, then Incidencias re-added at 2 with fijarPosicion 2.
            if (partido.tieneFormaciones() && !tienePagina(getString(R.string.tab_local))) {

                if (pagerAdapter.getPages().size() > 0) {
                    pagerAdapter.getPages().clear();
                }

                Bundle bLocal = new Bundle();
                bLocal.putBoolean("FORMACION_LOCAL", true);
                pagerAdapter.getPages().add(0, new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_local), FormacionFragment.class, bLocal));

                Bundle bVisita = new Bundle();
                bVisita.putBoolean("FORMACION_LOCAL", false);
                pagerAdapter.getPages().add(1, new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_visitante), FormacionFragment.class, bVisita));
                cambioPagerAdapter = true;

            }

            // Pending or postponed matches with a real id get Previa and Twitter tabs instead of
            // the in-play tabs.
            if (((partido.isPendienteDeEmpezar() || partido.isPostergado()) && partido.getId() != null && partido.getId() > 0)) {

                if (!tienePagina(getString(R.string.tab_previa))) {

                    Bundle b = new Bundle();
                    b.putString("PARTIDO_ID", mPartido.getId().toString());
                    if (mPartido.getPronostico() != null) {
                        b.putSerializable("PRONOSTICO", mPartido.getPronostico());
                    }
                    b.putBoolean("INICIADO", false);
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_previa), PreviaFragment.class, b));

                    cambioPagerAdapter = true;

                    // With formation tabs Previa lands at index 2 and is selected; without them it
                    // is index 0 and fijarPosicion stays 0.
                    if (tienePagina(getString(R.string.tab_visitante))) {
                        fijarPosicion = 2;
                    }

                }

                String twitterPartidoQuery = Liga.INSTANCE.getTwitterPartidoQuery(partido.getEquipoLocal(), partido.getEquipoVisitante());
                if (twitterPartidoQuery != null && !tienePagina(getString(R.string.tab_twitter))) {

                    Bundle bundleTw = new Bundle();
                    bundleTw.putString(TwitterTimelineFragment.QUERY_BUNDLE, twitterPartidoQuery);
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_twitter), TwitterTimelineFragment.class, bundleTw));

                    cambioPagerAdapter = true;
                }

            } else if (partido.isIniciado()) {

                if (!tienePagina(getString(R.string.tab_incidencias))) {
                    // Records the index Incidencias receives: 2 after formation tabs, 0 otherwise,
                    // which leaves the selection untouched.
                    fijarPosicion = pagerAdapter.getPages().size();
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_incidencias), IncidenciasFragment.class));
                    cambioPagerAdapter = true;
                }

                // Videos come only after Incidencias exists, keeping it the first in-play tab.
                if (!tienePagina(getString(R.string.tab_videos)) && partido.tieneVideos() && tienePagina(getString(R.string.tab_incidencias))) {
                    Bundle bVideos = new Bundle();
                    bVideos.putString("PARTIDO_BUNDLE", "partido");
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_videos), VideosFragment.class, bVideos));
                    cambioPagerAdapter = true;
                }

                // Si no hay dual pane y tiene estadisticas
                if (!isDualPane() && (partido.tieneIncidenciasExtendidas() && tienePagina(getString(R.string.tab_incidencias)) || partido.tieneEstadisticas()) && !tienePagina(getString(R.string.tab_estadisticas))) {
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_estadisticas), EstadisticasFragment.class));
                    cambioPagerAdapter = true;
                }

                // For a started match Previa waits until Estadisticas is present whenever the
                // match has statistics, which keeps Previa after it in the tab order.
                if (previa && !tienePagina(getString(R.string.tab_previa)) && partido.getId() != null && partido.getId() > 0 && (!partido.tieneEstadisticas() || tienePagina(getString(R.string.tab_estadisticas)))) {
                    Bundle b = new Bundle();
                    b.putString("PARTIDO_ID", mPartido.getId().toString());
                    b.putBoolean("INICIADO", true);
                    if (mPartido.getPronostico() != null) {
                        b.putSerializable("PRONOSTICO", mPartido.getPronostico());
                    }

                    // Defino en el Extra el resultado esperado.
                    if (partido.isFinalizado() && StringUtils.isNotEmpty(partido.getResultadoLocal()) && StringUtils.isNotEmpty(partido.getResultadoVisitante())) {
                        int l = Integer.parseInt(partido.getResultadoLocal());
                        int v = Integer.parseInt(partido.getResultadoVisitante());
                        if (l > v) {
                            b.putInt("RESULTADO", 0);
                        } else if (v > l) {
                            b.putInt("RESULTADO", 1);
                        } else {
                            // Ambos Empatados, miro los penales.
                            if (StringUtils.isNotEmpty(partido.getPenalesVisitante()) && StringUtils.isNotEmpty(partido.getPenalesLocal())) {
                                if (Integer.parseInt(partido.getPenalesLocal()) > Integer.parseInt(partido.getPenalesVisitante())) {
                                    b.putInt("RESULTADO", 0);
                                } else {
                                    b.putInt("RESULTADO", 1);
                                }
                            } else {
                                // En caso de no tener penales, empate.
                                b.putInt("RESULTADO", 2);
                            }
                        }
                    }

                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_previa), PreviaFragment.class, b));
                    cambioPagerAdapter = true;
                }

                String twitterPartidoQuery = Liga.INSTANCE.getTwitterPartidoQuery(partido.getEquipoLocal(), partido.getEquipoVisitante());
                // For a started match Twitter is added only after Previa exists.
                if (twitterPartidoQuery != null && tienePagina(getString(R.string.tab_previa)) && !tienePagina(getString(R.string.tab_twitter))) {
                    Bundle bundleTw = new Bundle();
                    bundleTw.putString(TwitterTimelineFragment.QUERY_BUNDLE, twitterPartidoQuery);
                    pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_twitter), TwitterTimelineFragment.class, bundleTw));
                    cambioPagerAdapter = true;
                }
            }

            if (isDualPane()) {
                // Dual pane refreshes the right-hand statistics fragment on every call, whether or
                // not pages changed.
                changeRightFragment("ESTADISTICAS_RIGHT_FRAGMENT");
            }
            if (cambioPagerAdapter) {
                pagerAdapter.notifyDataSetChanged();
                // Example: Local, Visitante, Incidencias and Videos give 4 pages, more than 3, so
                // the tabs scroll; 3 or fewer are fixed.
                if (pagerAdapter.getCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }

            // Zero means leave the selected tab alone; a positive value selects the tab just added,
            // Previa or Incidencias, which sits right after the formation tabs when there are any.
            if (fijarPosicion > 0) {
                pager.setCurrentItem(fijarPosicion);
            }

        }

    }

    /**
     * Crests load with a default image; name views are null-checked because a layout may omit
     * them. The score and status parts are delegated to actualizarHeader.
     */
    public void crearHeader(Partido partido) {
        if (partido != null) {
            AppUtils.loadImageView(escudoLocal, Liga.INSTANCE.getImageServerEscudos(), partido.getEquipoLocal(), R.drawable.escudo_default);
            AppUtils.loadImageView(escudoVisitante, Liga.INSTANCE.getImageServerEscudos(), partido.getEquipoVisitante(), R.drawable.escudo_default);

            if (equipoVisitante != null && equipoLocal != null) {
                equipoLocal.setText(Liga.INSTANCE.getEquipoDescripcion(partido.getEquipoLocal()));
                equipoVisitante.setText(Liga.INSTANCE.getEquipoDescripcion(partido.getEquipoVisitante()));
            }
            actualizarHeader(partido);
        }
    }

    public void actualizarHeader(final Partido partido) {
        if (partido != null) {

            // Live or finished matches show "home - away"; the penalties line appears only when
            // both penalty values are non-empty.
            if (partido.isVivo() || partido.isFinalizado()) {
                resultadoText.setText(partido.getResultadoLocal() + " - " + partido.getResultadoVisitante());
                if (resultadoPenalesText != null) {
                    if (StringUtils.isNotEmpty(partido.getPenalesLocal()) && StringUtils.isNotEmpty(partido.getPenalesVisitante())) {
                        resultadoPenalesText.setText("(" + partido.getPenalesLocal() + " - " + partido.getPenalesVisitante() + ")");
                        resultadoPenalesText.setVisibility(View.VISIBLE);
                    } else {
                        resultadoPenalesText.setVisibility(View.GONE);
                    }
                }

            } else {

                // Before kickoff the score slot shows, in priority: the versus label when the
                // detail contains "vs", then the kickoff time from the date, then the raw detail,
                // then the versus label.
                if (partido.getDetalle() != null && partido.getDetalle().contains("vs")) {
                    resultadoText.setText(R.string.versus);
                } else if (partido.getDate() != null) {
                    resultadoText.setText(NorravexUtils.getHora(partido.getDate()));
                } else if (StringUtils.isNotEmpty(partido.getDetalle())) {
                    resultadoText.setText(partido.getDetalle());
                } else {
                    resultadoText.setText(R.string.versus);
                }
            }

            // Shown in every state but a pending match without a channel, which hides it.
            tiempo.setVisibility(View.VISIBLE);
            if (partido.isVivo()) {

                // Si tiempo es igual no lo recargo para que no haya ese delay entre cambios.
                if (tiempo.getText().toString().equals(partido.getTiempo())) {
                    tiempo.setText(partido.getTiempo());
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            tiempo.setText(partido.getTiempo());
                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(500);
                            tiempo.setAnimation(fadeIn);
                        }
                    });
                }

                // A channel shows only when its trimmed text is longer than 2 characters; for
                // example "TV" has length 2 and hides the view.
                if (televisa != null && partido.getTv() != null && partido.getTv().trim().length() > 2) {

                    televisa.setVisibility(View.VISIBLE);
                    televisa.setText(partido.getTv());
                } else if (televisa != null) {
                    televisa.setVisibility(View.GONE);
                }
            } else if (partido.isFinalizado()) {

                tiempo.setText(getString(R.string.final_label));

            } else if (partido.getTv() != null && partido.getTv().trim().length() > 2) {

                // A pending match with a channel shows it in the clock slot and hides the separate
                // channel view, which is not null-checked here.
                televisa.setVisibility(View.GONE);
                tiempo.setText(partido.getTv());

            } else {
                tiempo.setVisibility(View.GONE);
            }

            // Filled only while the view is still empty, so later refreshes never change a shown
            // stadium. The label prefix is added unless the text already contains the label word.
            if (estadio != null && StringUtils.isEmpty(estadio.getText().toString()) && StringUtils.isNotEmpty(partido.getEstadio())) {
                estadio.setVisibility(View.VISIBLE);
                if (partido.getEstadio().contains(getString(R.string.estadio))) {
                    estadio.setText(partido.getEstadio());
                } else {
                    estadio.setText(getString(R.string.estadio) + ": " + partido.getEstadio());
                }
            } else if (estadio != null && StringUtils.isEmpty(estadio.getText().toString())) {
                estadio.setVisibility(View.GONE);
            }

            // Same fill-once rule as the stadium, always with the referee label prefix.
            if (arbitro != null && StringUtils.isEmpty(arbitro.getText().toString()) && StringUtils.isNotEmpty(partido.getArbitro())) {
                arbitro.setVisibility(View.VISIBLE);
                arbitro.setText(getString(R.string.arbitro_del_partido) + ": " + partido.getArbitro());
            } else if (arbitro != null && StringUtils.isEmpty(arbitro.getText().toString())) {
                arbitro.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void actualizarDatos() {

        // Needs a tournament and a match; a null response keeps the previous match. The current
        // page is then refreshed, and the cast requires every page fragment to implement
        // FragmentActionInterface.
        if (StringUtils.isNotEmpty(torneo) && mPartido != null) {

            Resultado resultado = HTTPService.INSTANCE.obtenerPartido(torneo, mPartido.getId());

            if (resultado != null) {
                mPartido = (Partido) resultado;
                partido = (Partido) resultado;
            }

            if (pagerAdapter != null && pager != null) {

                FragmentActionInterface fragment = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                if (fragment != null) {
                    fragment.actualizar();
                }

            }

        }

    }

    @Override
    protected void actualizarDatosCache() {

        if (StringUtils.isNotEmpty(torneo) && mPartido != null) {

            Resultado resultado = HTTPService.INSTANCE.obtenerPartidoCache(torneo, mPartido.getId());

            if (resultado != null) {
                Partido partidoCache = (Partido) resultado;
                // Cache wins when its version is equal or newer. Example: mPartido at version 5
                // and cache at 4 keeps mPartido and copies it into partido.
                if (mPartido.getVersion() <= partidoCache.getVersion()) {
                    mPartido = partidoCache;
                    partido = (Partido) resultado;
                } else {
                    partido = mPartido;
                }
                // Unlike actualizarDatos, this path assumes pagerAdapter and pager already exist.
                FragmentActionInterface fragment = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
                if (fragment != null) {
                    fragment.actualizar();
                }
            }

        }

    }

    @Override
    protected void actualizarVista() {
        if (mPartido != null) {
            // Tabs are rebuilt before the header, both from the latest mPartido.
            crearTabs(mPartido);
            crearHeader(mPartido);
        }
    }

    @Override
    protected void actualizarTabs() {
        if (mPartido != null) {
            crearTabs(mPartido);
        }
    }


    public Partido getPartido() {
        return partido;
    }

    public Partido getPartidoCache() {
        // Queries the cache on every call instead of storing the result; null when there is no
        // match or id.
        return (mPartido != null && mPartido.getId() != null) ? (Partido) HTTPService.INSTANCE.obtenerPartidoCache(torneo, mPartido.getId()) : null;
    }

    @Override
    public void onBackPressed() {
        volverAtras();
    }

    private void volverAtras() {
        // When this screen is the task root, a home screen is started first, chosen by the
        // league's encuentros setting, so closing it does not leave the app empty.
        if (isTaskRoot()) {
            if (Liga.INSTANCE.isEncuentrosHomeScreen()) {
                startActivity(new Intent(Liga.CONTEXT, ProximosPartidosActivity.class));
            } else {
                startActivity(new Intent(Liga.CONTEXT, TorneoActivity.class));
            }
        }
        // RESULT_OK tells the caller the screen was left normally.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    private boolean tienePagina(String titulo) {
        // Linear search comparing titles exactly; titles are localized strings, so callers pass
        // getString values.
        ArrayList<SimpleFragmentPagerAdapter.FragmentPage> pages = pagerAdapter.getPages();
        for (SimpleFragmentPagerAdapter.FragmentPage fragmentPage : pages) {
            if (fragmentPage.getTitle().equals(titulo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Show and hide are posted to the UI thread, so this can be called from any thread; passing
     * null detaches the fragment and hides the button.
     */
    public void setFragmentoIncidencias(IncidenciasFragment incidenciasFragment) {
        if (incidenciasFragment != null) {
            this.incidenciasFragment = incidenciasFragment;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!fab.isShown()) {
                        fab.show();
                    }
                }
            });
        } else {
            this.incidenciasFragment = null;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (fab.isShown()) {
                        fab.hide();
                    }
                }
            });
        }
    }

}
