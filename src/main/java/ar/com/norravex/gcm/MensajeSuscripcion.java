/*
 * Carries a device's push subscription: registration id, application type, news refresh interval,
 * chosen notifications, teams and favorites, plus device and app details. It is filled through the
 * nested Builder, and AdminRequest.suscribirUsuarioAGCM turns it into JSON with Gson and posts it
 * as the form field mensajeSuscripcion. Only gcmId and androidId have setters, so only these two
 * can be replaced on a built object.
 */
package ar.com.norravex.gcm;

import ar.com.norravex.appcustom.TipoApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MensajeSuscripcion implements Serializable{

	private String gcmId;
	/**
	 * Stays null unless Builder.aplicacion is called; it is read through getAplicacion.
	 */
	private TipoApplication tipoApplicacion = null;
	private int tiempoActualizacionNoticiasMinutos;
	/**
	 * These are the same list objects the builder held, so a caller that kept the list it passed
	 * in, or one taken from a getter, sees and makes changes to this subscription.
	 */
	private List<String> notificaciones, equipos, favoritos;
	private String email, mobilManufacturer, mobilModel, androidId;
	private int androidVersion, appVersion;

	/**
	 * Copies references only; the three int values are 0 when their builder methods were not
	 * called.
	 */
	public MensajeSuscripcion(Builder builder) {
		gcmId=builder.gcmId;
		tipoApplicacion = builder.aplicacion;
		tiempoActualizacionNoticiasMinutos=builder.tiempoActualizacionNoticiasMinutos;
		notificaciones=builder.notificaciones;
		equipos=builder.equipos;
		favoritos=builder.favoritos;
		email=builder.email;
		mobilManufacturer = builder.mobilManufacturer;
		mobilModel = builder.mobilModel;
		androidId = builder.androidId;
		androidVersion = builder.androidVersion;
		appVersion = builder.appVersion;
	}
	
	public String getGcmId() {
		return gcmId;
	}

	public TipoApplication getAplicacion() {
		return tipoApplicacion;
	}

	public int getTiempoActualizacionNoticiasMinutos() {
		return tiempoActualizacionNoticiasMinutos;
	}

	public List<String> getNotificaciones() {
		return notificaciones;
	}

	public List<String> getEquipos() {
		return equipos;
	}

	public List<String> getFavoritos() {
		return favoritos;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getMobilManufacturer() {
		return mobilManufacturer;
	}

	public String getMobilModel() {
		return mobilModel;
	}

	public int getAndroidVersion() {
		return androidVersion;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	
	public static class Builder{
		private String gcmId,email,mobilManufacturer, mobilModel, androidId;
		private int tiempoActualizacionNoticiasMinutos, androidVersion, appVersion;
		private TipoApplication aplicacion = null;
		/**
		 * Each builder starts with three empty lists, so a subscription built without calling
		 * notificaciones, equipos or favoritos serializes them as empty JSON arrays rather than
		 * leaving them out, unless null is passed explicitly.
		 */
		private List<String> notificaciones=new ArrayList<String>(), equipos=new ArrayList<String>(), favoritos=new ArrayList<String>();
		
		public Builder gcmId(String gcmId){
			this.gcmId=gcmId;
			return this;
		}
		
		public Builder aplicacion(TipoApplication tipo){
			this.aplicacion = tipo;
			return this;
		}
		
		public Builder tiempoActualizacionNoticiasMinutos(int tiempo){
			this.tiempoActualizacionNoticiasMinutos=tiempo;
			return this;
		}
		
		public Builder notificaciones(List<String> notificaciones){
			this.notificaciones=notificaciones;
			return this;
		}
		
		public Builder equipos(List<String> equipos){
			this.equipos=equipos;
			return this;
		}
		
		public Builder favoritos(List<String> favoritos){
			this.favoritos=favoritos;
			return this;
		}
		
		public Builder email(String email){
			this.email=email;
			return this;
		}
		
		public Builder mobilManufacturer(String manufacturer) {
			this.mobilManufacturer = manufacturer;
			return this;
		}
		
		public Builder mobilModel(String model) {
			this.mobilModel = model;
			return this;
		}
		
		public Builder androidId(String androidId){
			this.androidId = androidId;
			return this;
		}
		
		public Builder androidVersion(int androidVersion){
			this.androidVersion = androidVersion;
			return this;
		}
		
		public Builder appVersion(int appVersion){
			this.appVersion = appVersion;
			return this;
		}
		
		/**
		 * Objects built from the same builder share its lists.
		 */
		public MensajeSuscripcion build(){
			return new MensajeSuscripcion(this);
		}
		
	}
}
