/*
 * Binds a list of YouTube video items to list rows, inflating the given layout with the static
 * Liga.CONTEXT and caching each row's thumbnail, description and live-icon views in a ViewHolder
 * stored as the view's tag. Each getView call fills a row from one item: the thumbnail loads
 * through AppUtils or falls back to a default drawable, the description is set, and a live icon
 * appears only for matching descriptions.
 */
package ar.com.norravex.activities.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.norravex.core.Liga;
import ar.com.norravex.liga.R;
import ar.com.norravex.servicios.dto.VideoYoutube;
import ar.com.norravex.util.AppUtils;
import ar.com.norravex.util.StringUtils;

import java.util.List;

public class VideosAdapter extends ArrayAdapter<VideoYoutube> {


    /**
     * Layout id given both to the ArrayAdapter superclass and to the inflation in getView; that
     * layout must provide list_image and en_vivo_icon, while description may be absent.
     */
    private int resourceId;

    public VideosAdapter(int resourceId, List<VideoYoutube> videos) {
        super(Liga.CONTEXT, resourceId, videos);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideoYoutube videoYoutube = getItem(position);
        ViewHolder holder;

        // Inflating and looking up child views only for fresh rows lets recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null) {
            convertView = View.inflate(Liga.CONTEXT, resourceId, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.list_image);
            holder.description = convertView.findViewById(R.id.description);
            holder.enVivoIcon = convertView.findViewById(R.id.en_vivo_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing or empty link falls back to default_video, so a recycled row never keeps the
        // previous item's thumbnail.
        if (StringUtils.isNotEmpty(videoYoutube.getLinkImagen())) {

            AppUtils.loadImageView(holder.image, videoYoutube.getLinkImagen(), R.drawable.default_video);
        } else {
            holder.image.setImageResource(R.drawable.default_video);
        }

        if (holder.description != null) {
            holder.description.setText(videoYoutube.getDescripcion());
        }
        // The match is case-sensitive, so "En vivo" does not show the icon; both branches set
        // visibility so a recycled row drops its old state.
        if (videoYoutube.getDescripcion().contains("EN VIVO")) {
            holder.enVivoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.enVivoIcon.setVisibility(View.GONE);
        }

        return convertView;
    }


    public class ViewHolder {
        ImageView image;
        TextView description;
        ImageView enVivoIcon;
    }
}
