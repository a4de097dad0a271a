package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: the type of the parts handed to {@link Fabric#with}
 * (Crashlytics, Twitter). It carries nothing.
 */
public abstract class Kit {
}
