package ar.com.norravex.core.push;

import android.util.Log;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Arrays;

/**
 * Enum singleton that holds one PushClient for all subscription calls.
 */
public enum GoogleServicesHelper {

    INSTANCE;

    private static final String TAG = GoogleServicesHelper.class.getSimpleName();

    private PushClient pushClient;

    private GoogleServicesHelper() {
        pushClient = new PushClient();
    }

    /**
     * Does nothing when Play Services are not available. A stored id that is missing or belongs to
     * another app version leads to a new id. Otherwise only a pending sync is retried.
     */
    public void registrarEnGCM() {
        if (Liga.INSTANCE.validarPlayServices()) {
            String regid = getRegistrationId();

            if (NorravexUtils.isBlank(regid)) {
                Log.d(TAG, "El movil no tiene GCMid o no es valido. Se genera un nuevo GCMid.");
                crearGCMidYSuscribir();

            } else {
                Log.d(TAG, "El movil tiene un GCMid vigente. Se verifica si tiene una actualizacion pendiente");
                sincronizarSuscripcionPendiente();
            }
        }

    }

    /**
     * Obtiene el Registration ID guardado si es válido. Caso contrario retorna vacio ("") para que se
     * pueda generar uno nuevo.
     */
    private String getRegistrationId() {
        String registrationId = DBHelper.INSTANCE.getPushRegistrationId();

        // A missing id and a version mismatch both return "", never null, so callers test for
        // empty.
        if (registrationId == null || StringUtils.isEmpty(registrationId)) {
            Log.i(TAG, "GCM Registration not found.");
            return "";
        }

        // Verifica que la app Version en uso, coincida con la App Version que registró el GCM id.
        // Si son diferentes es porque cambió la app Version y se debe registrar nuevamente.
        int registeredVersion = DBHelper.INSTANCE.getGCMAppVersionRegistered();
        if (registeredVersion != Liga.INSTANCE.getAppVersion()) {
            Log.i(TAG, "GCM Registration cambio de version de app. Se debe registrar nuevamente.");
            return "";
        }

        return registrationId;
    }

    private void crearGCMidYSuscribir() {
        String regid = null;
        try {
            // Used only when no setup is loaded.
            String remitenteId = "YOUR_FCM_SENDER_ID";
            if (Liga.INSTANCE.getSetup() != null) {
                remitenteId = Liga.INSTANCE.getSetup().getRemitenteIdFCM();
            }
            InstanceID instanceID = InstanceID.getInstance(Liga.CONTEXT);
            regid = instanceID.getToken(remitenteId, "GCM");

        } catch (IOException ex) {
            // Si hay error al intentar registrar el id en el GCM Server, no se realiza ninguna operacion.
        }

        // regid is still null when getToken threw, so nothing is stored and a later call tries
        // again.
        if (NorravexUtils.isNotBlank(regid)) {
            Log.d(TAG, "Nuevo GCMId generado: " + regid);
            // Guardo que cambio la subscripción
            DBHelper.INSTANCE.setPreferenciasPushPendiente(true);
            // The pending flag is set before the id is saved. If the sync below fails, the flag
            // stays true and the next sincronizarSuscripcionPendiente sends again.
            DBHelper.INSTANCE.setPushRegistracionId(regid);
            // Storing the current version keeps getRegistrationId from discarding this id.
            DBHelper.INSTANCE.setGCMAppVersionRegistered(Liga.INSTANCE.getAppVersion());

            // Intenta registrar el equipo en el server de notificaciones. Si no es posible queda el switch en true.
            this.sincronizarSuscripcionPendiente();
        }

    }

    /**
     * Controla que al usuario esta correctamente registrado en el GCM y en Sistemas de Liga. Sino se resuelve, se generará un reintento
     */
    public void sincronizarSuscripcionPendiente() {
        String regGCM = getRegistrationId();

        if (StringUtils.isEmpty(regGCM)) {
            //Si no esta registrado  en el GCM server o porque expiro ese registro o porque nunca se registro
            registrarEnGCM();

        } else if (DBHelper.INSTANCE.isPreferenciasPushPendiente()) {
            Log.d(TAG, "Sincronizo Usuario con GCM");
            //Si esta registrado, pero no se pudo sincronizar mis preferencias con el equipo y las noticias bien enviarle
            //al sistema de notificaciones de liga

            String[] equipos = DBHelper.INSTANCE.getEquiposNotificacion().split(DBHelper.SEPARADOR_EQUIPO_NOTIFICACION);
            // The separator is read as a regular expression. An empty team list splits into a
            // single empty string, which is sent as the only team.
            boolean sincronizacion_ok = pushClient.compartirIpConServerGCMLiga(regGCM, Arrays.asList(equipos), AppUtils.obtenerEmailPrincipal());


            // Stays pending when the request failed, so a later call retries it.
            DBHelper.INSTANCE.setPreferenciasPushPendiente(!sincronizacion_ok);

            Log.d(TAG, "Registrado en GCM y equipos suscriptos: " + sincronizacion_ok);

        } else {
            Log.d(TAG, "GCMId y suscripcion de Liga vigente. No se realiza ninguna operacion contra GCM.");
        }

    }
}
