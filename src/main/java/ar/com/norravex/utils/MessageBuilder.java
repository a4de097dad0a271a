/*
 * Declares an empty class with no fields or methods.
 */
package ar.com.norravex.utils;

public class MessageBuilder {
}
