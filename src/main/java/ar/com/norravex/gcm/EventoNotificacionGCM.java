/*
 * Holds the data of one match event for a GCM notification: teams, scores, author, minute,
 * tournament, link, event type and the Partido itself. Values are filled in through the nested
 * Builder, whose build passes the builder to the constructor to copy every field; the getters then
 * read them back.
 */
package ar.com.norravex.gcm;

import ar.com.norravex.servicios.dto.Partido;

public class EventoNotificacionGCM{
	/**
	 * These "" initializers are overwritten by the constructor, so autor and equipoNovedad end up
	 * null unless the Builder set them.
	 */
	String local="",visitante="",autor="",resLocal="",resVisitante="",equipoNovedad="";
	String torneo,link,minuto,tipoNotificacion;
	Partido partido;
	int grupo,partidoId;
	
	
	/**
	 * Copies each builder value as it stands, nulls included; the builder's notificacion becomes
	 * tipoNotificacion, which getNotificacion returns.
	 */
	public EventoNotificacionGCM(Builder builder) {
		torneo=builder.torneo;
		local=builder.local;
		visitante=builder.visitante;
		grupo=builder.grupo;
		partidoId=builder.partidoId;
		link=builder.link;
		equipoNovedad=builder.equipoNovedad;
		resLocal=builder.resLocal;
		resVisitante=builder.resVisitante;
		autor=builder.autor;
		minuto=builder.minuto;
		tipoNotificacion=builder.notificacion;
		partido=builder.partido;
	}
	
	public String getLocal() {
		return local;
	}
	public String getVisitante() {
		return visitante;
	}
	public String getResLocal(){
		return resLocal;
	}
	public String getResVisitante(){
		return resVisitante;
	}	
	public String getAutor(){
		return autor;
	}

	public int getGrupo(){
		return grupo;
	}
	public String getEquipoNovedad(){
		return equipoNovedad;
	}
	public String getMinuto(){
		return minuto;
	}
	public String getTorneo() {
		return torneo;
	}

	public String getLink() {
		return link;
	}

	public int getPartidoId() {
		return partidoId;
	}
	
	/**
	 * Returns the value given to Builder.notificacion, or "" if it was never set.
	 */
	public String getNotificacion(){
		return tipoNotificacion;
	}

	public Partido getPartido() {
		return partido;
	}
	
	public static class Builder{
		private int  grupo, partidoId;
		/**
		 * Defaults: notificacion, local, visitante, resLocal and resVisitante start as "", while
		 * autor, equipoNovedad, minuto, torneo and link start as null; grupo and partidoId start
		 * at 0.
		 */
		private String notificacion="",local="",visitante="",resLocal="",resVisitante="",autor=null,equipoNovedad=null,minuto=null,torneo=null,link;
		private Partido partido;
		
		public Builder torneo(String torneo){
			this.torneo=torneo;
			return this;
		}
		public Builder local(String local){
			this.local=local;
			return this;
		}
		public Builder visitante(String visitante){
			this.visitante=visitante;
			return this;
		}
	
		public Builder grupo(int grupo){
			this.grupo=grupo;
			return this;
		}
		public Builder partidoId(int partidoId){
			this.partidoId=partidoId;
			return this;
		}
		public Builder resLocal(String resLocal){
			this.resLocal=resLocal;
			return this;
		}
		public Builder resVisitante(String resVisitante){
			this.resVisitante=resVisitante;
			return this;
		}
		public Builder notificacion(String notificacion){
			this.notificacion=notificacion;
			return this;
		}
		public Builder autor(String autor){
			this.autor=autor;
			return this;
		}
		public Builder link(String link){
			this.link=link;
			return this;
		}
		public Builder equipoNovedad(String equipo){
			this.equipoNovedad=equipo;
			return this;
		}
		public Builder minuto(String minuto){
			this.minuto=minuto;
			return this;
		}
		public Builder partido(Partido partido){
			this.partido=partido;
			return this;
		}
		/**
		 * Each call makes a new event from the builder's current values, so one builder can
		 * produce several events; they share the same Partido reference.
		 */
		public EventoNotificacionGCM build(){
			return new EventoNotificacionGCM(this);
		}
	}


}
