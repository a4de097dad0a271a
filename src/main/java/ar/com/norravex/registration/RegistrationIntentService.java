/*
 * Fetches a push token from InstanceID and stores it through DBHelper. The sender id comes from
 * the Liga setup, with a fixed placeholder when the setup is null or its id is empty. A blank
 * token is not stored. An IOException is logged and swallowed.
 */
package ar.com.norravex.registration;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.servicios.dto.Setup;
import ar.com.norravex.util.StringUtils;
import ar.com.norravex.utils.NorravexUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService
{
	private static final String LOG_TAG = RegistrationIntentService.class.getSimpleName( );

	public RegistrationIntentService( String name )
	{
		super( name );
	}

	/**
	 * The system creates the service through this public no-argument constructor.
	 */
	public RegistrationIntentService( )
	{
		super( null );
	}

	@Override
	public void onHandleIntent( Intent intent )
	{
		InstanceID instanceID = InstanceID.getInstance ( this );
		
		try
		{
			Setup setup = Liga.INSTANCE.getSetup();
			String senderId = (setup != null) ? setup.getRemitenteIdFCM() : "";
		
			// Falls back to the default sender id when the setup has none
			String token = instanceID.getToken( StringUtils.isEmpty( senderId) ? "YOUR_GCM_SENDER_ID" : senderId, "GCM" );

			// A blank token leaves any stored registration id untouched.
			if ( NorravexUtils.isNotBlank( token ) )
			{
				DBHelper.INSTANCE.setPushRegistracionId( token );
			}
		}
		catch ( IOException e )
		{
			Log.e( LOG_TAG, "Error al registrar en Identity ID " + e.getMessage( ), e );
		}
	}
}
