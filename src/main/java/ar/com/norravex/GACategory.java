/*
 * Lists four category constants as plain values without fields or methods.
 */
package ar.com.norravex;

public enum GACategory {
    USER_ACTION, CONFIGURATION, NOTIFICATION, SYSTEM
}
