package ar.com.norravex.activities.noticias;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.Noticia;

/**
 * Detalle de una noticia (argumento NOTICIA_BUNDLE): titulo, fuente y su pagina en un WebView,
 * con JavaScript solo si la noticia lo indica. Se usa en NoticiaDetalleActivity y en el panel
 * derecho de las tablets.
 */
public class NoticiaDetalleFragment extends Fragment {

    public NoticiaDetalleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noticia_detalle, container, false);

        Noticia noticia = getArguments() != null ? (Noticia) getArguments().getSerializable(NoticiasActivity.NOTICIA_BUNDLE) : null;
        if (noticia != null) {
            ((TextView) view.findViewById(R.id.noticia_detalle_titulo)).setText(noticia.getTitulo());
            ((TextView) view.findViewById(R.id.noticia_detalle_fuente)).setText(noticia.getFuente());

            WebView web = view.findViewById(R.id.noticia_detalle_web);
            web.getSettings().setJavaScriptEnabled(noticia.isJSactivado());
            // Los links se siguen dentro del WebView
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(noticia.getUrl());
        }
        return view;
    }
}
