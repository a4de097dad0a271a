package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' GCM InstanceID (play-services-gcm is not served). There is no GCM
 * service: the token for a sender is made once per install (UUID based) and kept in this class's
 * own SharedPreferences.
 */
public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String clave = "token|" + authorizedEntity;
            String token = prefs.getString(clave, null);
            if (token == null) {
                token = "iid-" + UUID.randomUUID().toString();
                prefs.edit().putString(clave, token).commit();
            }
            return token;
        }
    }
}
