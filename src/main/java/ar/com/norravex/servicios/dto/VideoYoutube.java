/*
 * Describes a video by its link, description, thumbnail link and optional date. Identity rests on
 * the link alone: equals and hashCode both read only that field. So two videos with different
 * descriptions or dates still count as equal, and sets or maps keyed by them keep one per link.
 * isVivo derives a live flag from the description text.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.utils.NorravexUtils;

import java.io.Serializable;
import java.util.Date;

public class VideoYoutube implements Serializable{

	private static final long serialVersionUID = 1L;
	private String link;
	private String descripcion;
	private String linkImagen;
	private Date date = null;

	public VideoYoutube(){
		
	}
	
	
	public VideoYoutube(String link, String descripcion, String linkImagen) {
		this.link = link;
		this.descripcion = descripcion;
		this.linkImagen = linkImagen;
	}


	public VideoYoutube(String link, String descripcion, String linkImagen, Date date) {
		this.link = link;
		this.descripcion = descripcion;
		this.linkImagen = linkImagen;
		this.date = date;
	}

	/**
	 * The text check is case-sensitive. The isNotBlank guard runs first, so contains is reached
	 * only when that check passes.
	 */
	public boolean isVivo(){
		return NorravexUtils.isNotBlank(descripcion) && descripcion.contains("VIVO");
	}


	public String getLink() {
		return link;
	}


	public void setLink(String link) {
		this.link = link;
	}


	public String getDescripcion() {
		return descripcion;
	}


	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}


	public String getLinkImagen() {
		return linkImagen;
	}


	public void setLinkImagen(String linkImagen) {
		this.linkImagen = linkImagen;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Copies the link, description and image link only, so the copy's date is null. A null
	 * argument returns null.
	 */
	public static VideoYoutube newInstance(VideoYoutube videoYouTube){
		return videoYouTube != null ? new VideoYoutube(videoYouTube.link, videoYouTube.descripcion, videoYouTube.linkImagen) : null;
	}


	/**
	 * Videos are the same when their links are; an unset link equals only another unset one.
	 */
	@Override
	public boolean equals(Object obj){
		return obj instanceof VideoYoutube && NorravexUtils.mismoValor(link, ((VideoYoutube)obj).link);
	}

	@Override
	public int hashCode(){
		// A null link hashes to 0. Hashing the link alone keeps hashCode consistent with equals.
		return link == null ? 0 : link.hashCode();
	}

	@Override
	public String toString(){
		return "\n[" + link + " - " + descripcion + "]";
	}
}
