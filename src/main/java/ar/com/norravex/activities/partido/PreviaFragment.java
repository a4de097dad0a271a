/*
 * Shows a pre-match poll for one match as three rows (home, draw, away) that either take a vote or
 * show each option's share as an animated percentage. The match id, started flag, cached poll and
 * known result come from the saved state bundle, or else from the fragment arguments, and are
 * written back in onSaveInstanceState. An Updater created in onCreateView supplies the poll data.
 * getCache reads the poll held in memory or the JSON stored through DBHelper, and getDatos takes
 * it from the host PartidoActivity's match or from the server. A vote bumps the counts locally,
 * redraws them and sends the vote on a background thread.
 */
package ar.com.norravex.activities.partido;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.Updater;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.AdminRequest;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Partido;
import ar.com.norravex.servicios.dto.Pronostico;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.GsonUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

public class PreviaFragment extends Fragment implements FragmentActionInterface {

    /**
     * Keys shared by the fragment arguments and the saved state bundle, so both restore paths in
     * onCreateView read the same names.
     */
    public final static String PARTIDO_ID = "PARTIDO_ID";
    public final static String INICIADO = "INICIADO";
    public final static String PRONOSTICO = "PRONOSTICO";
    public final static String RESULTADO = "RESULTADO";
    private static final String LOG_TAG = PreviaFragment.class.getSimpleName();
    /**
     * Resolved when the class is first initialized, so Liga.INSTANCE must already be available by
     * then.
     */
    static final String APP_SERVER_URL = Liga.INSTANCE.getResources().getString(R.string.gcm_server);
    private TextView localText;
    private TextView empateText;
    private TextView visitanteText;
    private TextView titulo;
    private ProgressBar localProgress;
    private ProgressBar empateProgress;
    private ProgressBar visitanteProgress;
    /**
     * Last percentages drawn for home, draw and away, starting at 0; mostrarPrevia animates from
     * these and fades in a label whose value goes from 0 to above 0.
     */
    private int pre_l;
    private int pre_e;
    private int pre_v;
    private View local;
    private View empate;
    private View visitante;
    private String partidoId;
    /**
     * True once the match has started: voting is then closed, and the updater stops after its
     * first fetch.
     */
    private Boolean iniciado;
    private Pronostico mPronostico;
    private Updater<Pronostico> updater;
    private TextView visitanteTitle;
    private TextView empateTitle;
    private TextView localTitle;
    /**
     * Option code of the actual outcome when known (0 home, 1 away, 2 draw, the same codes as a
     * vote); null means no result yet.
     */
    private Integer resultado;

    public PreviaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_previa, container, false);
        // The null check inside crearUpdater keeps a recreated view from building a second updater
        // for the same fragment instance.
        crearUpdater();

        // Saved state wins over the arguments, so a recreated fragment keeps the poll and result
        // it last had.
        if (savedInstanceState != null) {
            partidoId = savedInstanceState.getString(PARTIDO_ID);
            iniciado = savedInstanceState.getBoolean(INICIADO);
            // containsKey matters because a missing key read with getInt would give 0, which would
            // then be treated as a home result.
            if (savedInstanceState.containsKey(PRONOSTICO)) {
                mPronostico = (Pronostico) savedInstanceState.getSerializable(PRONOSTICO);
            }
            if (savedInstanceState.containsKey(RESULTADO)) {
                resultado = savedInstanceState.getInt(RESULTADO);
            }
        } else if (getArguments() != null) {
            partidoId = getArguments().getString(PARTIDO_ID);
            iniciado = getArguments().getBoolean(INICIADO);
            if (getArguments().containsKey(PRONOSTICO)) {
                mPronostico = (Pronostico) getArguments().getSerializable(PRONOSTICO);
            }
            if (getArguments().containsKey(RESULTADO)) {
                resultado = getArguments().getInt(RESULTADO);
            }
        }

        localProgress = view.findViewById(R.id.local);
        empateProgress = view.findViewById(R.id.empate);
        visitanteProgress = view.findViewById(R.id.visitante);
        localText = view.findViewById(R.id.local_value);
        empateText = view.findViewById(R.id.empate_value);
        visitanteText = view.findViewById(R.id.visitante_value);
        titulo = view.findViewById(R.id.tittle);
        local = view.findViewById(R.id.local_layout);
        empate = view.findViewById(R.id.empate_layout);
        visitante = view.findViewById(R.id.visitante_layout);
        localTitle = view.findViewById(R.id.local_text);
        empateTitle = view.findViewById(R.id.empate_text);
        visitanteTitle = view.findViewById(R.id.vistante_text);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARTIDO_ID, partidoId);
        // Only keys with a value are written, so the containsKey checks on restore leave resultado
        // and mPronostico null otherwise.
        outState.putBoolean(INICIADO, iniciado);
        if (resultado != null) {
            outState.putInt(RESULTADO, resultado);
        }
        if (mPronostico != null) {
            outState.putSerializable(PRONOSTICO, mPronostico);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluated on every resume: once a vote is recorded or the match has started, the
        // title switches to the results text and no vote listeners are attached.
        if (isAdded()) {
            if (!isVotable()) {
                titulo.setText(R.string.survey_tittle_voted);
            } else {
                titulo.setText(R.string.survey_tittle);
                prepararVoto();
            }
        }
        // The ad and the analytics hit only fire when this fragment's menu is visible, meaning its
        // page is the one on screen; the cast requires the host to be a BaseActivity.
        if (getActivity() != null && isMenuVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).loadAd();
                }
            });
        }
        if (isMenuVisible()) {
            GATracker.INSTANCE.send(this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled so the updater does no more work while the fragment is paused.
        if (updater != null) {
            Log.d(LOG_TAG, "Cancel Updater");
            updater.cancel();
        }
    }

    /**
     * The labels show the vote prompt, and the rows map to option codes 0 (home), 2 (draw) and 1
     * (away), the same codes stored after a vote and compared with resultado.
     */
    private void prepararVoto() {

        localText.setText(R.string.survey_vota);
        visitanteText.setText(R.string.survey_vota);
        empateText.setText(R.string.survey_vota);

        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);

        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realizarVoto(0, getActivity());
            }
        });
        empate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realizarVoto(2, getActivity());
            }
        });
        visitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realizarVoto(1, getActivity());
            }
        });
    }

    private void desactivarVoto() {
        // Clearing the listeners stops a second tap from sending another vote before the first is
        // recorded in DBHelper.
        local.setOnClickListener(null);
        visitante.setOnClickListener(null);
        empate.setOnClickListener(null);
    }

    private void crearUpdater() {

        if (updater == null) {
            Log.d(LOG_TAG, "Crear Updater");
            updater = new Updater<Pronostico>(this, 30, 0) {
                @Override
                public Pronostico getDatos() {
                    // Returns null if the fragment is detached or any step throws, and
                    // loadCallback ignores null.
                    Pronostico result = null;
                    Log.d(LOG_TAG, "Get Datos");
                    try {
                        if (getActivity() != null) {
                            // The cast requires the host to be a PartidoActivity; the match's own
                            // poll is used when present, otherwise the server is asked.
                            Partido partido = ((PartidoActivity) getActivity()).getPartido();
                            if (partido == null || partido.getPronostico() == null) {
                                result = AdminRequest.INSTANCE.obtenerSurvey(partidoId, APP_SERVER_URL);
                            } else {
                                result = partido.getPronostico();
                            }
                            if (result != null) {
                                // Stored as JSON so that getCache can rebuild the poll later
                                // without a network call.
                                DBHelper.INSTANCE.setSurvey(partidoId, GsonUtils.newInstance().toJson(result));
                            }

                            // A started match's poll is not refreshed again, so the updater is
                            // stopped after this one fetch.
                            if (iniciado) {
                                updater.cancel();
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return result;
                }

                @Override
                protected void loadCallback(Pronostico p) {
                    Log.d(LOG_TAG, "loadCallback");
                    // While voting is still open the rows keep the vote prompt, so fresh data is
                    // only drawn after a vote or once the match has started.
                    if (!isVotable() && p != null) {
                        mostrarPrevia(p);
                    }
                }

                @Override
                public Pronostico getCache() {
                    Log.d(LOG_TAG, "Get Cache");
                    try {

                        // The poll passed in through arguments or saved state takes priority over
                        // the stored JSON; an empty stored string or a parse failure gives null.
                        if (mPronostico != null) {
                            return mPronostico;
                        }

                        String survey = DBHelper.INSTANCE.getSurvey(partidoId);
                        if (StringUtils.isNotEmpty(survey)) {
                            return GsonUtils.newInstance().fromJson(survey, Pronostico.class);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return null;
                }
            };
        }
    }

    private void mostrarPrevia(Pronostico pronostico) {
        try {
            if (pronostico != null) {

                final AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500);

                // The counts are summed as a float so the percentage division below is not integer
                // division.
                float total = pronostico.getLocal() + pronostico.getEmpate() + pronostico.getVisitante();
                int l = 0, v = 0, e = 0;

                // Home and away are rounded on their own and the draw takes the remainder, so the
                // three add up to 100. Example: 1, 0, 199 votes gives total 200, l = round(0.5) =
                // 1, v = round(99.5) = 100; since 101 exceeds 100, v becomes 99 and e becomes 0.
                // With no votes at all, every value stays 0.
                if (total > 0) {
                    l = Math.round(pronostico.getLocal() * 100 / total);
                    v = Math.round(pronostico.getVisitante() * 100 / total);
                    if (l + v > 100) {
                        v = 100 - l;
                        e = 0;
                    } else {
                        e = 100 - (l + v);
                    }
                }

                // The vote count is only added to the title when there are more than 100 votes.
                if (total > 100) {
                    String titulostr = (Liga.CONTEXT.getString(R.string.survey_tittle_voted) + " (" + (int) total + " " + Liga.CONTEXT.getString(R.string.survey_votos) + ")");
                    titulo.setText(titulostr);
                }

                // ObjectAnimator needs API 11; older devices jump straight to the new values,
                // while newer ones animate from the previously drawn ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    ObjectAnimator localAnimation = ObjectAnimator.ofInt(localProgress, "progress", pre_l, l);
                    localAnimation.setDuration(2000);
                    localAnimation.setInterpolator(new DecelerateInterpolator());

                    ObjectAnimator visitanteAnimation = ObjectAnimator.ofInt(visitanteProgress, "progress", pre_v, v);
                    visitanteAnimation.setDuration(2000);
                    visitanteAnimation.setInterpolator(new DecelerateInterpolator());

                    ObjectAnimator empateAnimation = ObjectAnimator.ofInt(empateProgress, "progress", pre_e, e);
                    empateAnimation.setDuration(2000);
                    empateAnimation.setInterpolator(new DecelerateInterpolator());

                    localAnimation.start();
                    visitanteAnimation.start();
                    empateAnimation.start();
                } else {
                    localProgress.setProgress(l);
                    visitanteProgress.setProgress(v);
                    empateProgress.setProgress(e);
                }

                localText.setText(String.valueOf(l) + "%");
                // A label fades in only when its value goes from 0 to above 0, such as on the
                // first draw after a vote.
                if (pre_l == 0 && l > 0) {
                    localText.setAnimation(animation);
                }

                empateText.setText(String.valueOf(e) + "%");
                if (pre_e == 0 && e > 0) {
                    empateText.setAnimation(animation);
                }

                visitanteText.setText(String.valueOf(v) + "%");
                if (pre_v == 0 && v > 0) {
                    visitanteText.setAnimation(animation);
                }

                // These values become the starting point for the next call's animations and fade
                // checks.
                pre_l = l;
                pre_v = v;
                pre_e = e;
                // Highlights the option stored by a successful vote. Right after a tap,
                // realizarVoto calls this before its thread stores the vote, so the highlight
                // shows up on a later draw.
                String optionVoted = DBHelper.INSTANCE.getSurveyOptionVoted(partidoId);
                if (StringUtils.isNotEmpty(optionVoted)) {
                    int option = Integer.parseInt(optionVoted);
                    Log.d(LOG_TAG, "Opcion votada: " + option);
                    if (option == 0) {
                        changeTextColor(option, localTitle);
                    } else if (option == 1) {
                        changeTextColor(option, visitanteTitle);
                    } else if (option == 2) {
                        changeTextColor(option, empateTitle);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure, for example a non-numeric stored option, is logged and the rest of the
            // drawing is skipped.
            Crashlytics.logException(e);
        }
    }

    /**
     * The accent color is used while the result is unknown; otherwise the pronostico_ok or
     * pronostico_ko color shows whether the voted option matched resultado.
     */
    private void changeTextColor(int option, TextView text) {
        if (text != null) {
            if (resultado == null) {
                text.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.colorAccent));
            } else if (resultado.intValue() == option) {
                text.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.pronostico_ok));
            } else {
                text.setTextColor(ContextCompat.getColor(Liga.CONTEXT, R.color.pronostico_ko));
            }
        }
    }

    private boolean isVotable() {
        // A poll can be voted on only if no vote is stored for this match and the match has not
        // started.
        return !DBHelper.INSTANCE.isVotedSurvey(partidoId) && !iniciado;
    }

    private void realizarVoto(int voto, Activity activity) {
        final int _voto = voto;
        Pronostico p;
        // Counts start from the updater's cache (in-memory poll or stored JSON), or from zeros,
        // and the user's vote is added locally so it shows at once.
        if (updater.cache() != null) {
            p = updater.cache();
        } else {
            p = new Pronostico.Builder().local(0).empate(0).visitante(0).build();
        }
        if (p != null) {
            if (_voto == 0) p.addLocal();
            if (_voto == 1) p.addVisitante();
            if (_voto == 2) p.addEmpate();
        }
        desactivarVoto();
        mostrarPrevia(p);

        // The server gets a hash of the match id. The vote and the updated counts are stored only
        // if that call returns without throwing. On failure a toast is posted on the UI thread and
        // nothing is stored, so the poll is votable again on a later resume.
        final Pronostico finalP = p;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdminRequest.INSTANCE.votar(AppUtils.getHash(partidoId), _voto, APP_SERVER_URL);
                    DBHelper.INSTANCE.setSurveyVoted(partidoId, String.valueOf(_voto), GsonUtils.newInstance().toJson(finalP));
                } catch (Exception e) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Liga.CONTEXT, Liga.CONTEXT.getString(R.string.survey_error_conexion), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void actualizar() {
    }

    @Override
    public void scroll() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            GATracker.INSTANCE.send(this.getClass().getSimpleName());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
