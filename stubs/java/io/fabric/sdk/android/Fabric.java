package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's entry point. There is no Fabric service: {@link #with} only records that
 * it ran, so {@link #isInitialized()} answers true from then on.
 */
public class Fabric {

    private static Fabric instancia;

    private Fabric() {
    }

    public static synchronized boolean isInitialized() {
        return instancia != null;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instancia == null) {
            instancia = new Fabric();
        }
        return instancia;
    }
}
