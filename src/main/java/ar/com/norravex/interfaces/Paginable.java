/*
 * Declares one check, hayMasRegistros, for types whose results come in pages.
 */
package ar.com.norravex.interfaces;

public interface Paginable
{
	boolean hayMasRegistros( );
}
