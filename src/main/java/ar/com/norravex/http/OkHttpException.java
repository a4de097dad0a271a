/*
 * Checked exception type with no members of its own.
 */
package ar.com.norravex.http;

public class OkHttpException extends Exception {
}
