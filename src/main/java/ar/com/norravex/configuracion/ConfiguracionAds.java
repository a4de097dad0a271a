/*
 * String constants naming ad types sit beside a small value holder pairing an ad type string with
 * an integer sample rate. Instances come only from newInstance, and the class offers no setters.
 */
package ar.com.norravex.configuracion;

public class ConfiguracionAds {
    public static final String NO_ADS = "NO_ADS";
    public static final String PARTIDO_ITT_ADS_TYPE = "PARTIDO_ITT_ADS_TYPE";
    public static final String GOL_ITT_ADS_TYPE = "GOL_ITT_ADS_TYPE";
    public static final String BANNER_ADS = "BANNER_ADS";
    public static final String NATIVE_ADS = "NATIVE_ADS";
    public static final String NOTICIAS_ITT_ADS_TYPE = "NOTICIAS_ITT_ADS_TYPE";
    public static final String NATIVE_CONTENT_ADS = "NATIVE_CONTENT_ADS";
    private String adsTipo;
    private int sampleRate;

    /**
     * Private, so newInstance is the only way to create an instance; neither value is validated.
     */
    private ConfiguracionAds(String adsTipo, int sampleRate) {

	this.adsTipo = adsTipo;
	this.sampleRate = sampleRate;
    }

    public static ConfiguracionAds newInstance(String adsTipo, int sampleRate) {
	return new ConfiguracionAds(adsTipo, sampleRate);
    }

    public String getAdsTipo() {
	return adsTipo;
    }

    public int getSampleRate() {
	return sampleRate;
    }

}
