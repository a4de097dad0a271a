package ar.com.norravex.serializacion;

import ar.com.norravex.utils.NorravexUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class JsonGzipContainer
{
	private byte[] gzip = null;
	
	private Integer version = 0;
	
	public JsonGzipContainer( String json )
	{
		// A blank json leaves gzip null, and getJson then returns null.
		if ( NorravexUtils.isNotBlank( json ) )
		{
			try
			{
				// Checked compression errors are rethrown unchecked so this constructor declares
				// none.
				gzip = toGzip( json );
			}
			catch ( Exception e )
			{
				throw new RuntimeException( e );
			}
		}
	}
	public JsonGzipContainer(String json, int version) throws Exception  {
		// The version is kept only when json is not blank; otherwise it stays 0.
		if ( NorravexUtils.isNotBlank( json ) )
		{
			gzip = toGzip( json );
			this.version=version;
		}
		
	}
	public byte[] getGzip()
	{
		return gzip;
	}

	public void setGzip( byte[] gzip )
	{
		this.gzip = gzip;
	}

	public Integer getVersion()
	{
		return version;
	}

	public void setVersion( Integer version )
	{
		this.version = version;
	}

	public String getJson( ) throws Exception
	{
		return fromGzip( gzip );
	}

	/**
	 * Método que devuelve en un array de bytes el parametro recibido comprimido con gzip.
	 * 
	 * @param data
	 *            El parametro es un String.
	 * @return byte[] Un array de bytes.
	 */
	private static byte[] toGzip( String data ) throws Exception
	{
		// Closing the gzip stream writes the trailer, so the bytes are read only after close.
		ByteArrayOutputStream baos = new ByteArrayOutputStream( );
		GZIPOutputStream gz = new GZIPOutputStream( baos );
		gz.write( data.getBytes( "UTF-8" ) );
		gz.close( );

		return baos.toByteArray( );
	}

	/**
	 * Método que devuelve un String a partir de un array de byes comprimido con gzip.
	 * 
	 * @param bytes El parametro es un array de bytes.
	 * @return String Un String.
	 */
	private String fromGzip( byte[] bytes ) throws Exception
	{
		String json = "";
		if ( bytes != null )
		{
			GZIPInputStream gzipInputStream = new GZIPInputStream( new ByteArrayInputStream( bytes ) );
			InputStreamReader reader = new InputStreamReader( gzipInputStream, "UTF-8" );
			BufferedReader in = new BufferedReader( reader );
			String readed;
			// Line terminators are dropped while joining. The text matches the input only when the
			// input held none.
			while ( ( readed = in.readLine( ) ) != null )
			{
				json += readed;
			}
			in.close( );

			return json;
		}
		else
		{
			return null;
		}
	}
}
