/*
 * Shows one team's screen: a header with crest and name, a pager of tabs for that team, and
 * action-bar toggles for favourite and notifications that are stored through DBHelper. The team
 * code comes from the launching intent and reaches the tabs through a shared bundle. Tabs are
 * added in two stages: Twitter (only when the league has a query for the team) and the campaign
 * tab at once, then news, videos and squad after a background request checks which content exists.
 * Turning a toggle on sets a flag that makes onPause start a subscription sync on its own thread.
 */
package ar.com.norravex.activities.equipo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.activities.FragmentActionInterface;
import ar.com.norravex.activities.core.BaseActivity;
import ar.com.norravex.activities.core.adapter.SimpleFragmentPagerAdapter;
import ar.com.norravex.activities.noticias.NoticiasActivity;
import ar.com.norravex.activities.noticias.NoticiasFragment;
import ar.com.norravex.activities.partido.FormacionEquipoFragment;
import ar.com.norravex.activities.video.VideosFragment;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Resultado;
import ar.com.norravex.servicios.dto.ResultadoNoticias;
import ar.com.norravex.servicios.dto.ResultadoVideos;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class EquipoActivity extends BaseActivity {
	/**
	 * Intent extra key for the team code; onCreate reads the extras without a null check, so the
	 * activity must be started with this extra.
	 */
	public static final String EQUIPO_BUNDLE_KEY = "EQUIPO_BUNDLE_KEY";
	private String equipo;
	ImageView escudoView;
	TextView equipoView;
	TextView directorTecnicoView;
	private MenuItem favorito;
	private MenuItem notificar;
	/**
	 * Written by the toggle background tasks and read in onPause on the main thread; volatile
	 * makes the write visible across those threads.
	 */
	volatile boolean sincronizarUsuario;
    @Override
    public int getContentView(){
    	return R.layout.activity_equipo;
    }
	
	protected ViewPager pager;
	protected SimpleFragmentPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        this.getWindow().setBackgroundDrawable(null);
        
		equipo =  getIntent().getExtras().getString(EQUIPO_BUNDLE_KEY);
		escudoView = findViewById(R.id.escudo);
		equipoView = findViewById(R.id.equipo);
		directorTecnicoView = findViewById(R.id.director_tecnico);
		
        crearActionBar();
		// Must run before crearTabs, which adds pages to the adapter created here.
		crearPageAdapter();
		crearTabs();
		actualizarHeader();
		if (getSupportActionBar() != null){
			getSupportActionBar().setTitle(R.string.campania_label);
		}
		setFabImage(R.drawable.today);
		setFabListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (pagerAdapter != null && pager != null){
					// Every page is cast to FragmentActionInterface, so each page class added in
					// crearTabs must implement it.
					FragmentActionInterface fragment = (FragmentActionInterface) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
					if (fragment != null){
						fragment.scroll();
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item){
		// Starts as handled; only the default branch can turn this to false through the
		// superclass.
		boolean handled = true;
		switch(item.getItemId()){
    	case android.R.id.home:
	    	finish();
	    	break;
    	default:
    		handled = super.onOptionsItemSelected(item);
    		break;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu){

		// Both items start with their "off" icons; the runnable at the end of this method sets
		// them from the stored state.
		favorito = menu.add(R.string.menu_favorito).setIcon(R.drawable.ic_star_action_bar);
		notificar = menu.add(R.string.menu_notificacion).setIcon(R.drawable.ic_speaker_action_bar_off);
		
		if (notificar != null){
			MenuItemCompat.setShowAsAction(notificar, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		    notificar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	// The click arrives on the UI thread, so this runnable runs at once, before
	            	// the task below changes the stored state. It therefore reads the old state:
	            	// if notifications were on, the icon switches to off.
	            	runOnUiThread(new Runnable() {
	                    public void run() {
	                    	if (DBHelper.INSTANCE.isEquipoNotificacionEnable(equipo)){
	                            notificar.setIcon(R.drawable.ic_speaker_action_bar_off);
	                    	} else {
	                            notificar.setIcon(R.drawable.ic_speaker_action_bar_on);                    		
	                    	}
	                    }
	            	});
					// Flips the stored notification state off the UI thread. Either way, the push
					// preferences are marked as pending.
					new AsyncTask<Boolean, Void, Void>() {
					    @Override
					    protected Void doInBackground(Boolean...params) {
	                    	if (DBHelper.INSTANCE.isEquipoNotificacionEnable(equipo)){
	                    		DBHelper.INSTANCE.removeEquipoNotificacion(equipo);
	                    	} else {
	                    		DBHelper.INSTANCE.setEquipoNotificacion(equipo);
	                    		// Only turning notifications on requests a sync in onPause;
	                    		// turning them off just marks the preferences as pending.
	                    		sincronizarUsuario = true;
	                    	}
	    					DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
					        return null;
					    }
					}.execute();
	            	
	                // Returning false leaves the item unconsumed, so it still reaches
	                // onOptionsItemSelected and falls to the default branch there.
	                return false;
	            }
	        });
		}
		
		if (favorito != null){
			MenuItemCompat.setShowAsAction(favorito, MenuItem.SHOW_AS_ACTION_IF_ROOM);
			favorito.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	runOnUiThread(new Runnable() {
	                    public void run() {
	                    	if (DBHelper.INSTANCE.isEquipoFavoritoEnable(equipo)){
	                            favorito.setIcon(R.drawable.ic_star_action_bar);
	                    	} else {
	                    		// Making a team a favourite also turns its notifications on (see
	                    		// the task below), so the speaker icon is switched on here too.
	                    		if (notificar != null){
	                                notificar.setIcon(R.drawable.ic_speaker_action_bar_on);               			
	                    		}
	                            favorito.setIcon(R.drawable.ic_star_action_bar_on);
	                    	}	                    		                    		
	                    }
	            	});
					new AsyncTask<Boolean, Void, Void>() {
					    @Override
					    protected Void doInBackground(Boolean...params) {
	                    	if (DBHelper.INSTANCE.isEquipoFavoritoEnable(equipo)){
	                    		// Removing a favourite leaves the notification setting as it is.
	                    		DBHelper.INSTANCE.removeEquipoFavorito(equipo);
	                    	} else {
	                    		DBHelper.INSTANCE.setEquipoNotificacion(equipo);
	                    		DBHelper.INSTANCE.setEquipoFavorito(equipo);
	                    		sincronizarUsuario = true;
	                    	}
	    					DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
					        return null;
					    }
					}.execute();
	            	
	                return false;
	            }               
	        });
			
        	// Sets both icons from the stored state each time the menu is built.
        	runOnUiThread(new Runnable() {
                public void run() {
                	if (DBHelper.INSTANCE.isEquipoFavoritoEnable(equipo)){
                        favorito.setIcon(R.drawable.ic_star_action_bar_on);
                	} else {
                        favorito.setIcon(R.drawable.ic_star_action_bar);
                	}
                	if (DBHelper.INSTANCE.isEquipoNotificacionEnable(equipo)){
                        notificar.setIcon(R.drawable.ic_speaker_action_bar_on);
                	} else {
                        notificar.setIcon(R.drawable.ic_speaker_action_bar_off);
                	}
                }
        	});
        }
		return super.onCreateOptionsMenu(menu);
	}
			
	private void crearPageAdapter () {
		pager = findViewById(R.id.pager);
		pagerAdapter = new SimpleFragmentPagerAdapter(
				getSupportFragmentManager(), new ArrayList<SimpleFragmentPagerAdapter.FragmentPage>());
		pager.setAdapter(pagerAdapter);
		// At most five pages are ever added (Twitter, campaign, news, videos, squad), so with four
		// pages kept on each side, every tab stays alive.
		pager.setOffscreenPageLimit(4);
		// tabLayout is an inherited field; it mirrors the pager's pages as tabs.
		tabLayout = findViewById(R.id.tablayout);
		tabLayout.setupWithViewPager(pager);
	}
	
	private void crearTabs () {
		// solo tabs
		final Bundle bundle = new Bundle();
		// This one bundle is shared by the campaign, news, videos and squad pages;
		// CampaniaFragment reads the team code from this key.
		bundle.putString("EQUIPO_BUNDLE", equipo);		
		bundle.putString("NOTICIAS_TYPE_BUNDLE", String.valueOf(NoticiasActivity.NOTICIAS_EQUIPO));

		// The Twitter tab exists only when the league has a query for this team, and it always
		// comes first.
		if (StringUtils.isNotEmpty(Liga.INSTANCE.getTwitterQuery(equipo))){
			final Bundle bundleTw = new Bundle();
			bundleTw.putString(TwitterTimelineFragment.QUERY_BUNDLE, Liga.INSTANCE.getTwitterQuery(equipo));
			pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_twitter), TwitterTimelineFragment.class, bundleTw));
		}		
		
		pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_campania), CampaniaFragment.class, bundle));		
		
		// Fetches news and videos off the UI thread only to decide which tabs to add; the tab
		// fragments load their own content.
		new AsyncTask<Boolean, Void, List<Resultado>>() {
		    @Override
		    protected List<Resultado> doInBackground(Boolean...params) {
		    	List<Resultado> resultados = new ArrayList<>();
		    	try {
			    	Resultado noticias = HTTPService.INSTANCE.obtenerNoticiasEquipo(equipo);
			    	Resultado videos = HTTPService.INSTANCE.obtenerVideosEquipo(equipo);			    	
			    	if (noticias != null && ((ResultadoNoticias)noticias).tieneNoticias()){
			    		// News always goes first and videos after it. For example, both found
			    		// gives [news, videos]; only videos gives [videos]; nothing gives [].
			    		resultados.add(0, noticias);
			    	}
			    	if (videos != null && ((ResultadoVideos)videos).tieneVideos()){
			    		if (resultados.size() == 0){
			    			resultados.add(0, videos);			    			
			    		} else {
			    			resultados.add(1, videos);
			    		}
			    	}
		    	} catch (Exception e){
		    		Crashlytics.setString("METODO", "EquipoActivity - AsyncTask");
		    		Crashlytics.setString("equipo", equipo);
		    		Crashlytics.logException(e);
		    	}
		    	return resultados;
		    }
		    protected void onPostExecute(List<Resultado> result){
		    	// News, when present, come first and videos last, so the first result decides the
		    	// news tab and the last one the videos tab. The squad tab is always last.
		    	if (result.size() > 0 && result.get(0) instanceof ResultadoNoticias){
					pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_noticias), NoticiasFragment.class, bundle));
		    	}
		    	if (result.size() > 0 && result.get(result.size() - 1) instanceof ResultadoVideos){
					pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_videos), VideosFragment.class, bundle));
				}
				pagerAdapter.getPages().add(new SimpleFragmentPagerAdapter.FragmentPage(getString(R.string.tab_plantel), FormacionEquipoFragment.class, bundle));
				
				// The adapter must be told about the pages just appended, or the pager will not
				// show them.
				pagerAdapter.notifyDataSetChanged();
				// More than three tabs scroll. For example, campaign + news + videos + squad = 4
				// gives scrollable; campaign + squad = 2 gives fixed.
				if (pagerAdapter.getCount() > 3){
					tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
				} else {
					tabLayout.setTabMode(TabLayout.MODE_FIXED);
				}
		    }
		}.execute();		

		// Publishes the pages added synchronously (Twitter and campaign) while the background
		// fetch is still running.
		pagerAdapter.notifyDataSetChanged();
		
	}
	
	private void actualizarHeader (){
    	AppUtils.loadImageView(escudoView, Liga.INSTANCE.getImageServerEscudos(), equipo, R.drawable.escudo_default);
    	equipoView.setText(Liga.INSTANCE.getEquipoDescripcion(equipo));
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // The flag is never reset here, so once it is set, every later pause starts another sync
        // thread.
        if (sincronizarUsuario){
			new Thread(new Runnable() {
				public void run () {
					GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
				}
			}).start();
        }
    }

    /**
     * May be called from any thread, since the text update is posted to the UI thread.
     */
    public void setNombreDT(final String nombreDT){
    	runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    			directorTecnicoView.setText(getString(R.string.director_tecnico_equipos) + " " + nombreDT);
    	    }
    	});
    }

}
