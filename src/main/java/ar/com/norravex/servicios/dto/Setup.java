/*
 * Holds the remote app configuration a client reads at start: the latest app version and its link,
 * the minimum API, the config and approval versions, feature flags, the FCM sender id and per-type
 * ad settings. Instances come from Builder. Builder starts from the app version and link, takes
 * the rest through chained setters, and hands itself to the public constructor in build(). After
 * that the object only offers getters. mustUpdate, isAprobacion and getRate work out answers from
 * the stored values instead of returning them as they are.
 */
package ar.com.norravex.servicios.dto;

import ar.com.norravex.configuracion.ConfiguracionAds;

import java.util.ArrayList;
import java.util.List;

public class Setup implements Resultado {

	private static final long serialVersionUID = -8275444628418206458L;
	/**
	 * These field initialisers apply only to objects made through the private no-argument
	 * constructor. The Builder path overwrites every field, so for built objects the Builder
	 * defaults win, and those differ for the YouTube flag.
	 */
	private int appVersion = -1;
	private int minApi = 8;
	private int configVersion = 1;
	private boolean isYoutubeClientEnabled = true;
	private boolean isPeriodoAprobacion = true;
	private List<ConfiguracionAds> ads = new ArrayList<ConfiguracionAds>();
	private boolean isNativoNoticiasHabilitado = false;
	private boolean isNativoEncuentrosHabilitado = false;
	private int aprobacionVersion = -1;
	private String link;
	private String remitenteIdFCM;

	private Setup(){

	}

	public Setup(Builder builder){
		this.appVersion = builder.appVersion;
		this.link = builder.link;
		this.minApi = builder.minApi;
		this.configVersion = builder.configVersion;
		this.isYoutubeClientEnabled = builder.isYoutubeClientEnabled;
		// The list is taken as given, not copied. It stays null unless Builder.ads was called,
		// which getRate allows for.
		this.ads = builder.ads;
		this.isPeriodoAprobacion = builder.isPeriodoAprobacion;
		this.remitenteIdFCM = builder.remitenteIdFCM;
		this.isNativoNoticiasHabilitado = builder.isNativoNoticiasHabilitado;
		this.isNativoEncuentrosHabilitado = builder.isNativoEncuentrosHabilitado;
		this.aprobacionVersion = builder.aprobacionVersion;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public int getMinApi() {
		return minApi;
	}

	public String getLink() {
		return link;
	}

	public boolean isPeriodoAprobacion(){
		return isPeriodoAprobacion;
	}

	public int getConfigVersion(){
		return configVersion;
	}

	public boolean isYoutubeClientEnabled(){
		return isYoutubeClientEnabled;
	}

	public List<ConfiguracionAds> getAds() {
		return ads;
	}

	/**
	 * True only when a newer version exists and the device API is strictly above minApi. For
	 * example, with appVersion 20 and minApi 8, actualVersion 18 with apiVersion 21 gives true,
	 * while apiVersion 8 or actualVersion 20 gives false.
	 */
	public boolean mustUpdate(int actualVersion, int apiVersion){
		return this.appVersion > actualVersion && this.minApi < apiVersion;
	}

	/**
	 * With the default aprobacionVersion of -1, only a caller passing -1 gets true.
	 */
	public boolean isAprobacion(int version){
		return aprobacionVersion == version;
	}

	public int getAprobacionVersion(){
		return aprobacionVersion;
	}

	public boolean isNativoNoticiasHabilitado(){
		return isNativoNoticiasHabilitado;
	}

	public boolean isNativoEncuentrosHabilitado(){
		return isNativoEncuentrosHabilitado;
	}

	public String getRemitenteIdFCM() {
		return remitenteIdFCM;
	}

	/**
	 * Scans the ads in list order and returns the sample rate of the first entry whose type equals
	 * the argument. A null list or no match gives 0.
	 */
	public int getRate(String tipoConfiguracionAd){
		if(ads != null){
			for (ConfiguracionAds configuracionAd : ads) {
				if(configuracionAd.getAdsTipo().equals(tipoConfiguracionAd)){
					return configuracionAd.getSampleRate();
				}
			}
		}
		return 0;
	}

	@Override
	public String toString(){
		return "AppVersion: " + this.appVersion + "\nConfigVersion: " + this.configVersion;
	}

	/**
	 * Collects values through chained setters that each return this. Only appVersion and link are
	 * required; every other value keeps the default below unless set.
	 */
	public static class Builder{
		private int appVersion = -1;
		private int minApi = 8;
		private int configVersion = 1;
		/**
		 * Unlike the matching Setup field initialiser, this defaults to false, and it is the value
		 * every built object gets.
		 */
		private boolean isYoutubeClientEnabled = false;
		private boolean isPeriodoAprobacion = true;
		private List<ConfiguracionAds> ads;
		private boolean isNativoNoticiasHabilitado = false;
		private boolean isNativoEncuentrosHabilitado = false;
		private int aprobacionVersion = -1;
		private String remitenteIdFCM;
		private String link;

		public Builder(int appVersion, String link) {
			this.appVersion = appVersion;
			this.link = link;
		}

		public Builder minApi(int minApi) {
			this.minApi = minApi;
			return this;
		}

		public Builder youtubeClientEnabled(boolean isYoutubeClientEnabled) {
			this.isYoutubeClientEnabled = isYoutubeClientEnabled;
			return this;
		}

		public Builder isPeriodoAprobacion(boolean isPeriodoAprobacion) {
			this.isPeriodoAprobacion = isPeriodoAprobacion;
			return this;
		}

		public Builder isNativoNoticiasHabilitado(boolean nativoNoticias) {
			this.isNativoNoticiasHabilitado = nativoNoticias;
			return this;
		}

		public Builder isNativoEncuentrosHabilitado(boolean nativoProximos) {
			this.isNativoEncuentrosHabilitado = nativoProximos;
			return this;
		}

		public Builder ads(List<ConfiguracionAds> ads){
			this.ads = ads;
			return this;
		}

		public Builder configVersion(int configVersion) {
			this.configVersion = configVersion;
			return this;
		}

		public Builder aprobacionVersion(int aprobacionVersion) {
			this.aprobacionVersion = aprobacionVersion;
			return this;
		}

		public Builder remitenteIdFCM(String id) {
			this.remitenteIdFCM = id;
			return this;
		}

		public Setup build(){
			return new Setup(this);
		}
	}
}
