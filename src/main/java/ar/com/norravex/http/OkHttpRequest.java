/*
 * Holds a URL and its form parameters for OkHttp.request, filled through the nested Builder.
 */
package ar.com.norravex.http;

import java.util.HashMap;
import java.util.Map;

public class OkHttpRequest {
	
	private String url;
	private Map<String, String> parametros;
	
	public OkHttpRequest(Builder builder) {
		url=builder.url;
		parametros=builder.parametros;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParametros() {
		return parametros;
	}
	
	public static class Builder {
		private String url;
		private Map<String, String> parametros=new HashMap<String, String>();
		
		public Builder url(String url){
			this.url=url;
			return this;
		}
		
		/**
		 * Ignores the call when the name or value is null.
		 */
		public Builder parametro(String parametro, String valor){
			if(parametro!=null && valor!=null){
				parametros.put(parametro, valor);
			}
			return this;
		}
		
		/**
		 * Replaces the whole map, so earlier parametro calls are lost and later ones write into
		 * the caller's map.
		 */
		public Builder parametros(Map<String, String> parametros){
			this.parametros=parametros;
			return this;
		}
		
		public OkHttpRequest build(){
			return new OkHttpRequest(this);
		}
		
	}

}
