/*
 * A serializable holder for two lists of scorer names, one for the home team and one for the away
 * team. The constructor sets both lists as given, and getters and setters pass the same references
 * in and out.
 */
package ar.com.norravex.servicios.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FichaPartido implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * These empty lists are always replaced by the constructor, so null arguments leave the fields
	 * null.
	 */
	ArrayList<String> goleadoresLocales = new ArrayList<String>( );
	ArrayList<String> goleadoresVisitantes = new ArrayList<String>( );
	
	public FichaPartido(ArrayList<String> goleadoresLocales, ArrayList<String> goleadoresVisitantes)
	{
		this.goleadoresLocales = goleadoresLocales;
		this.goleadoresVisitantes = goleadoresVisitantes;
	}
	
	/**
	 * Returns the stored list, not a copy; changes by the caller alter this object.
	 */
	public ArrayList<String> getGoleadoresLocales( )
	{
		return goleadoresLocales;
	}
	
	public void setGoleadoresLocales( ArrayList<String> goleadoresLocales )
	{
		this.goleadoresLocales = goleadoresLocales;
	}
	
	public ArrayList<String> getGoleadoresVisitantes( )
	{
		return goleadoresVisitantes;
	}

	public void setGoleadoresVisitantes( ArrayList<String> goleadoresVisitantes )
	{
		this.goleadoresVisitantes = goleadoresVisitantes;
	}
}
