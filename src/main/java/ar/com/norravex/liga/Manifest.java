/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package ar.com.norravex.liga;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="ar.com.norravex.liga.permission.C2D_MESSAGE";
    }
}
