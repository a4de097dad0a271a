package ar.com.norravex.activities.configuracion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ar.com.norravex.core.Liga;
import ar.com.norravex.core.sql.DBHelper;
import ar.com.norravex.http.HTTPService;
import ar.com.norravex.liga.R;
import ar.com.norravex.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AcercaDeActivity extends Activity{

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
		AppUtils.lockOrientation(this);

        setContentView( R.layout.acerca );

        final Button botonConfig = findViewById( R.id.config );
        // The click works only once: the listener is removed and the button hidden, so the config
        // is sent at most once per screen. The toast appears right away, before the send has
        // finished, and says nothing about whether it succeeded.
        botonConfig.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Enviar config.
                sendConfig();
                // Hide Button
                botonConfig.setOnClickListener( null );
                botonConfig.setVisibility( View.INVISIBLE );
                Toast.makeText( Liga.CONTEXT, "Datos enviados. Gracias!",
                                Toast.LENGTH_LONG ).show();
            }
        });
    }

    private void sendConfig() {
        // The database read and the HTTP call run off the main thread; the executor is shut down
        // once its one task is queued, so its thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute( new Runnable() {
            @Override
            public void run() {
				HTTPService.INSTANCE.enviarFeedback( "configuracion@example.com",
                                       DBHelper.INSTANCE.getConfig() );
            }
        });
        executor.shutdown();
    }

}
