/*
 * Wraps a list of YouTube videos with a more-records flag that starts true and can only be
 * cleared, by setearFlagUltimosVideos, so paging callers know when to stop.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.interfaces.Paginable;

import java.util.ArrayList;

public class ResultadoVideos implements Resultado, Paginable {
	private static final long serialVersionUID = 1265475380286564863L;
	private ArrayList<VideoYoutube> videos;
	private boolean hayMasRegistros = true;

	public ResultadoVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	public ArrayList<VideoYoutube> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoYoutube> videos) {
		this.videos = videos;
	}

	public boolean hayMasRegistros() {
		return hayMasRegistros;
	}

	/**
	 * Returns this, so a result can be marked as the last page in the same expression that returns
	 * it.
	 */
	public ResultadoVideos setearFlagUltimosVideos() {
		this.hayMasRegistros = false;
		return this;
	}

	public boolean tieneVideos(){
		return videos != null && videos.size() > 0;
	}

	public String toString() {
		// A null list prints a count of 0 followed by the text null.
		return "\n Videos: " + (this.videos == null ? 0 : this.videos.size()) + this.videos;
	}
}
