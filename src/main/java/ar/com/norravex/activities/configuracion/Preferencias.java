/*
 * Builds the app's settings screen from an XML resource and adds entries at runtime for the
 * tournament list, each notification type and the news toggle. onCreate loads the screen, fills
 * the preferred-tournament list from Liga, adds a checkbox and a sound picker for each
 * notification type, and wires the news checkbox to an interval dialog. Ringtone picker results
 * return to onActivityResult under the notification's list index. Shared-preference changes toggle
 * the preferred-tournament entry and mark push settings as pending. Each onPause starts a thread
 * that syncs the pending subscription, and the change listener registered in onCreate is removed
 * in onDestroy.
 */
package ar.com.norravex.activities.configuracion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import ar.com.norravex.activities.equipo.TorneoConfiguracionActivity;
import ar.com.norravex.configuracion.Notificacion;
import ar.com.norravex.core.Liga;
import ar.com.norravex.core.anaytics.GATracker;
import ar.com.norravex.core.notificaciones.NotificacionHelper;
import ar.com.norravex.core.push.GoogleServicesHelper;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

public class Preferencias extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	public static final String CONFIGURAR_TORNEOS_EQUIPOS = "configurar_torneos_equipos";
	/**
	 * Starts at Liga's default news interval, not the saved one, so the first dialog preselects
	 * the default's position. It is changed by dialog item clicks and reset to the saved interval
	 * on Cancel.
	 */
	private int timeSelected = Liga.INSTANCE.getTiempoActualizacionesNewsDefault();
	// INICIO PROPIEDADES DE PREFERENCIAS
	// Configuración de equipos por Torneos
	static public final String CONFIGURACION_TORNEO_REALIZADA = "CONFIGURACION_TORNEO_REALIZADA";
	// Configuración de equipos por defecto de la App
	public static final String SETEO_EQUIPO_DEFAULT_APP = "SETEO_EQUIPO_DEFAULT_APP";
	// Sonido Notificaciones
	static public final String SONIDO_NOTIFICATION = "sonido_notification";
	// Vibrar Notificaciones
	public static final String VIBRAR_NOTIFICATION = "vibrar_notification";
	// Flag primer abertura
	public static final String PRIMER_APERTURA_APP = "PRIMER_APERTURA_APP";
	public static final String PRIMER_APERTURA_CONFIGURACION_APP = "PRIMER_APERTURA_CONFIGURACION_APP";
	// Home Screen
	public static final String HOME_SCREEN = "home_screen";
	/**
	 * Values stored under HOME_SCREEN; only FIXTURE enables the preferred-tournament list, and
	 * ENCUENTROS disables it.
	 */
	public static final String HOME_SCREEN_ENCUENTROS = "ENCUENTROS";
	public static final String HOME_SCREEN_FIXTURE = "FIXTURE";
	// Torneo Preferido para abrir en Fixture
	public static final String HOME_SCREEN_TORNEO_PREFERIDO = "home_screen_torneo_preferido";
	// Filtros de próximos partidos
	public static final String PROXIMOS_PARTIDOS_FILTRO_FAVORITOS = "PROXIMOS_PARTIDOS_FILTRO_FAVORITOS";
	public static final String PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES = "PROXIMOS_PARTIDOS_FILTRO_NOTIFICABLES";
	/**
	 * Appended to a notification's getTipo() to form per-type keys: for a type X, "X_PREFERENCE"
	 * holds the on/off checkbox and "X_SOUND_PREFERENCE" the chosen sound URI.
	 */
	public static final String PREFERENCES_SUBFIX = "_PREFERENCE";
	public static final String SOUND_PREFERENCES_SUBFIX = "_SOUND_PREFERENCE";
	public static final String NOTICIAS_PREFERENCE = "NOTICIAS_PREFERENCE";

	//Elementos IAB
	public static final String EMAIL_USUARIO = "EMAIL_USUARIO";
	public static final String IAB_PAYLOAD_TOKEN = "IAB_PAYLOAD_TOKEN";
	public static final String IAB_ORDER_ID = "IAB_ORDER_ID";
	
	//Push Settings
	public static final String DESCENSO_NOTIFY = "DESCENSO_NOTIFY";
	public static final String POSICIONES_NOTIFY = "POSICIONES_NOTIFY";
	// FIN PROPIEDADES DE PREFERENCIAS
	
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.lockOrientation(this);
    	
        SharedPreferences notificacionPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before the screen is inflated so this activity receives every change while it
        // lives; onDestroy unregisters it.
        notificacionPreferences.registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(R.xml.preferences);       
        
        //Vizualizacion del nombre de los torneos en preferencias
        ListPreference preferenceTorneoPreferido = (ListPreference) getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO);
        // Entries and entry values come from the same tournament list, so label and value
        // positions line up.
        preferenceTorneoPreferido.setEntries(StringUtils.getPreferencesEntries(Liga.INSTANCE.getTorneos()));
        preferenceTorneoPreferido.setEntryValues(StringUtils.getPreferencesEntriesValues(Liga.INSTANCE.getTorneos()));
        // A default value only applies when nothing has been stored under this key yet.
        preferenceTorneoPreferido.setDefaultValue(Liga.INSTANCE.getTorneoPreferido());
             
        crearPreferenciasTipoNotificacion(notificacionPreferences);
        
        crearNoticiasPreference();
        
        // Seteo del HOME SCREEN
        if(HOME_SCREEN_FIXTURE.equals(notificacionPreferences.getString(HOME_SCREEN, ""))){
        	preferenceTorneoPreferido.setEnabled(true);
        }
        
        GATracker.INSTANCE.send(this.getClass().getSimpleName());
    }


	private void crearNoticiasPreference() {
		// If the XML has no entry with this key, no news handling is wired.
		CheckBoxPreference noticiasCb = (CheckBoxPreference) getPreferenceScreen().findPreference(NOTICIAS_PREFERENCE);
		if(noticiasCb != null){
			noticiasCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(final Preference preference, Object newValue) {
					// newValue is the proposed state, not yet saved; the listener sets the
					// checkbox itself and then returns false.
					Boolean checked = (Boolean) newValue;
					// Checking opens the interval dialog, and the box is only checked once Accept
					// is pressed; Cancel leaves it unchecked.
					if(checked){
						//Hay que pedirle al usuario el intervalo de actualizacion
						AlertDialog.Builder builder = new AlertDialog.Builder(Preferencias.this);
						builder.setTitle(R.string.update_news)
				            .setCancelable(true)
				            .setSingleChoiceItems(R.array.newsUpdateInterval, getUpdateTimeArrayPosition(), new DialogInterface.OnClickListener() {
				   
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                	// which indexes newsUpdateIntervalValues, which must run
				                	// parallel to the newsUpdateInterval labels. The choice is
				                	// only kept in the field until Accept; accepting with no click
				                	// reuses the preselected value.
				                	timeSelected =  Integer.parseInt(getResources().getStringArray(R.array.newsUpdateIntervalValues)[which]);
				                }
				            })
				                .setPositiveButton(R.string.accion_aceptar, new DialogInterface.OnClickListener() {
				                    public void onClick(final DialogInterface dialog, int id) {
				                    	// News are on only once an interval is accepted.
				                    	((CheckBoxPreference)preference).setChecked(true);
				                    	//Realizar una vez cerrado el dialogo
				                    	new AsyncTask<Boolean, Void, Void>() {
				                    		
				                    		@Override
				                    		protected Void doInBackground(Boolean... params) {
												// The interval is saved, marked pending and synced
												// off the main thread, since these calls touch the
												// database and the push service.
												Liga.INSTANCE.setTiempoActualizacionesNews(timeSelected);
												//ponerlo como pendiente de sincronizar
												DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
												//Que se sincronice al server
												GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
												return null;
											}				                    	
				                    		
				                    	}.execute(new Boolean[]{});
				                    }
				         })
				                .setNegativeButton(R.string.accion_cancel, new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int which) {
				                    	// Restores the saved interval so the next dialog
				                    	// preselects what is really stored.
				                    	timeSelected = Liga.INSTANCE.getTiempoActualizacionesNews();
				                        dialog.dismiss();
				                    }
				                });
				        AlertDialog alert = builder.create();
				        alert.show();
						
					}else{
						// Unchecking stores 0 as the interval and marks push settings pending
						// without syncing; the sync runs from onPause.
						Liga.INSTANCE.setTiempoActualizacionesNews(0);
						//poner a pending para sincronizar
						DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
						((CheckBoxPreference)preference).setChecked(checked);
					}
					
					// Returning false stops the framework from persisting newValue, because the
					// checked state is set by hand above.
					return false; //Esto previene  que se  lance el onchange general de la preferencia
				}
			});
		}
		
	}

	/**
	 * Linear search for timeSelected in the interval values, falling back to 0. For example,
	 * values {"15","30","60"} give 1 for 30, and 0 for 45 or for an empty array.
	 */
	private int getUpdateTimeArrayPosition(){
		String[] updateTimes = getResources().getStringArray(R.array.newsUpdateIntervalValues);
		int i = 0;
		if(updateTimes != null && updateTimes.length > 0){
			while( i < updateTimes.length){
				// Integer.decode also accepts "0x" and "#" hex forms; its result is unboxed for
				// the comparison with the int.
				if(Integer.decode(updateTimes[i]) == timeSelected)
					return i;
				i++;
					
			}
			
		}
		return 0;

	}
    
    @SuppressWarnings("deprecation")
	private void crearPreferenciasTipoNotificacion(
			SharedPreferences notificacionPreferences) {
    	//Agregamos las preferencias de las notificaciones dinamicamente a la lista de preferencias de notificaciones
        PreferenceScreen preferenceNotificacion =(PreferenceScreen) getPreferenceScreen().findPreference("notificacion_screen");
        // With no notification list, no per-type checkboxes or sound pickers are added.
        if(Liga.INSTANCE.getNotificaciones() != null){
            for (final Notificacion notificacion : Liga.INSTANCE.getNotificaciones()) {
            	// The checkbox defaults to true, matching the true fallback used for the sound
            	// entry's enabled state.
            	CheckBoxPreference checkBoxPreference = new CheckBoxPreference(this);
            	checkBoxPreference.setKey(notificacion.getTipo() + PREFERENCES_SUBFIX);
            	checkBoxPreference.setTitle(notificacion.getDescripcion());
            	checkBoxPreference.setDefaultValue(true);
                preferenceNotificacion.addPreference(checkBoxPreference);
                
                Preference pf = new Preference(this);
                pf.setKey(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX);
                
                // An empty stored URI, or one containing the app's package, counts as the app's
                // own default sound and shows the default label.
                if(notificacionPreferences.getString(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX, "").length() == 0 ||
                		notificacionPreferences.getString(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX, "").contains("ar.com.norravex")){
	                pf.setSummary(getString(R.string.preferences_sonido )  + " " +  getString(R.string.preferences_sonido_default));
                }else{
                    // Any other stored URI is shown by the ringtone's title as RingtoneManager
                    // resolves it.
                    pf.setSummary(RingtoneManager.getRingtone(this,Uri.parse(notificacionPreferences.getString(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX, ""))).getTitle(this));

                }
                pf.setDefaultValue(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX);
                // Starts enabled or disabled to mirror the stored checkbox value, which defaults
                // to true.
                pf.setEnabled(notificacionPreferences.getBoolean(notificacion.getTipo() + PREFERENCES_SUBFIX, true));
                pf.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                     public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                        // Default and current sounds are handed to the system picker, so it can
                        // mark the current choice and offer the type's own default.
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, NotificacionHelper.INSTANCE.getDefaultNotificationUri(notificacion.getTipo()));
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.custom_ringtone_title));
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(notificacionPreferences.getString(notificacion.getTipo() + SOUND_PREFERENCES_SUBFIX, "")));
                        // The request code is the notification's position in Liga's list (the
                        // third type gives 2), which onActivityResult maps back to a type.
                        startActivityForResult(intent, Liga.INSTANCE.getNotificaciones().indexOf(notificacion)); //Agregamos el indice como CODIGO de Respuesta 0, 1 ,2 etc
                        return true;
                    }  
                });
                
                preferenceNotificacion.addPreference(pf);
                // Ties the sound entry to its checkbox, so the sound entry is disabled while that
                // type's notifications are off.
                pf.setDependency(notificacion.getTipo() + PREFERENCES_SUBFIX);
            }
        }
		
	}
    
    @Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	// Both branches start their activity and still fall through to the default handling in
    	// super.
    	if("screen_acerca".equals(preference.getKey())){
    		Intent intent = new Intent(this, AcercaDeActivity.class);
    		startActivity(intent);
    	}else if(CONFIGURAR_TORNEOS_EQUIPOS.equals(preference.getKey())){
    		Intent intent = new Intent(this, TorneoConfiguracionActivity.class);
    		startActivity(intent);
    	}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
		// Tracks the home-screen choice live: ENCUENTROS disables the preferred-tournament list
		// and FIXTURE enables it.
		if(HOME_SCREEN.equals(key)){
			if(HOME_SCREEN_ENCUENTROS.equals(sharedPreferences.getString(key, ""))){
				getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO).setEnabled(false);
			}
			
			if(HOME_SCREEN_FIXTURE.equals(sharedPreferences.getString(key, ""))){
				getPreferenceScreen().findPreference(HOME_SCREEN_TORNEO_PREFERIDO).setEnabled(true);
			}
		}
		
		// A change to the news interval key marks push settings as pending so the next sync sends
		// it.
		if("news_update_interval".equals(key)){
			DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled picker changes nothing.
		if(resultCode == RESULT_OK) {
			Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		    for (Notificacion not : Liga.INSTANCE.getNotificaciones()) {
			    // Matches the request code against each notification's list index to find the type
			    // the picker was opened for.
			    if(requestCode == Liga.INSTANCE.getNotificaciones().indexOf(not)){
			    	 SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			    	 SharedPreferences.Editor ed = mPrefs.edit();
			    	 Preference pref  = super.findPreference(not.getTipo() + SOUND_PREFERENCES_SUBFIX);
			    	 // A null URI or one in the app's package removes the key, so the type goes
			    	 // back to the app default and onCreate shows the default label for it.
			    	 if(uri == null || uri.toString().contains("ar.com.norravex")){
			    		 pref.setSummary(getString(R.string.preferences_sonido )+ " " + getString(R.string.preferences_sonido_default));
			    		 ed.remove(not.getTipo() + SOUND_PREFERENCES_SUBFIX);
		              }else{
		                  ed.putString(not.getTipo() + SOUND_PREFERENCES_SUBFIX, uri.toString());
		                  pref.setSummary(RingtoneManager.getRingtone(this,uri).getTitle(this));
	  
	                  }
			    	 
			    	 // apply() writes asynchronously, and the summary above is already updated, so
			    	 // the screen does not wait for the write.
			    	 ed.apply();
			     }
		    }
		}
		
        
	}
	
	@Override
	protected void onDestroy() {
		// Registered in onCreate; a destroyed screen takes no more change callbacks.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    (new Thread(new Runnable() {
			@Override
			public void run() {
				GoogleServicesHelper.INSTANCE.sincronizarSuscripcionPendiente();
			}
		})).start();
	    
	}
	
}
