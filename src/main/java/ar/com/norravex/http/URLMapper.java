/*
 * Builds the base URLs of the league servers from two string resources. Both are read once, when
 * the enum constant is first used. Local URLs join LIGA_SERVER and PAIS_SERVER. International ones
 * add "internacional/" instead. POST URLs append the servlet name, and the news URL depends on
 * whether a country part is set.
 */
package ar.com.norravex.http;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.StringUtils;

public enum URLMapper
{
	INSTANCE;

	/**
	 * Read at enum initialization, so Liga.INSTANCE must already provide its resources by then.
	 */
	private String LIGA_SERVER = Liga.INSTANCE.getResources().getString( R.string.liga_server );
	private String PAIS_SERVER = Liga.INSTANCE.getResources().getString( R.string.pais_server );
	private static final String DEFAULT_POST_SERVLET = "futbolv2";

	public String getGETServerLocal()
	{
		return getServer( true );
	}

	public String getGETServerInternacional()
	{
		return getServer( false );
	}

	public String getPOSTServer( String torneo )
	{
		// The torneo picks the server: an international one gives LIGA_SERVER +
		// "internacional/futbolv2".
		return Liga.INSTANCE.isInternacional( torneo ) ? getPOSTServerInternacional() : getPOSTServerLocal();
	}

	public String getPOSTServerLocal()
	{
		return getServer( true ) + DEFAULT_POST_SERVLET;
	}

	private String getPOSTServerInternacional()
	{
		return getServer( false ) + DEFAULT_POST_SERVLET;
	}

	private String getServer( boolean local )
	{
		return local ? LIGA_SERVER + PAIS_SERVER : LIGA_SERVER + "internacional/";
	}
	
	/**
	 * For PAIS_SERVER "p" this gives LIGA_SERVER + "noticias_p/noticias"; if it is empty, it gives
	 * LIGA_SERVER + "noticias".
	 */
	public String getNewsServer() {
		return ( StringUtils.isNotEmpty( PAIS_SERVER ) ? 
				LIGA_SERVER + "noticias_" + PAIS_SERVER + "/noticias" : 
					LIGA_SERVER + "noticias" );
	}
}
