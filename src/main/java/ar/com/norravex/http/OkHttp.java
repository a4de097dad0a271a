/*
 * Sends every HTTP request of the app through one lazily created OkHttpClient with 10 second
 * connect and read timeouts. An interceptor added on creation retries a request whose response
 * status is not successful. request turns an OkHttpRequest into a form POST when it has
 * parameters, or a GET otherwise, and returns the response body as text.
 */
package ar.com.norravex.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public enum OkHttp {
	INSTANCE;

	private OkHttpClient client;

	/**
	 * On the first call this creates the client, sets the timeouts and adds the interceptor; later
	 * calls return that same client.
	 */
	private OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient();
			client.setConnectTimeout(10, TimeUnit.SECONDS);
			client.setReadTimeout(10, TimeUnit.SECONDS);
			// Retries unsuccessful responses up to three times
			client.interceptors().add(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Response response = null;
					boolean responseOK = false;
					int tryCount = 0;
					while (!responseOK && tryCount < 3) {
						try {
							// An IOException from this call leaves the loop at once, so only
							// unsuccessful status codes are retried, never connection failures.
							response = chain.proceed(request);
							responseOK = response.isSuccessful();
							if (!responseOK) {
								System.out.println("Request is not successful - " + tryCount);
								// Its body is never read, so its connection is released now.
								response.body().close();
								// For answers 500, 500, 503 the attempts are counted 0, 1 and 2,
								// and the third throws with the last status message, so a failed
								// response never reaches the caller.
								if (tryCount == 2) {
									throw new IOException("Max retries reached: " + response.message());
								}
							}

						} finally {
							tryCount++;
						}
					}
					return response;
				}
			});
		}
		return client;
	}

	/**
	 * Executes the request, as a form POST when it has parameters
	 * 
	 * @param okRequest
	 * @return the response body, or null if there was no request
	 * @throws Exception
	 */
	public String request(OkHttpRequest okRequest) throws Exception {
		Response response = null;
		if (okRequest != null) {
			RequestBody postBody = null;
			// Any parameter makes the call a form POST to the URL; an empty map leaves it a plain
			// GET.
			if (okRequest.getParametros().size() > 0) {
				FormEncodingBuilder formBuilder = new FormEncodingBuilder();
				if (okRequest.getParametros() != null) {
					for (String parametro : okRequest.getParametros().keySet()) {
						// Entries whose name or value is null are left out of the form.
						if (parametro != null && okRequest.getParametros().get(parametro) != null) {
							formBuilder.add(parametro, okRequest.getParametros().get(parametro));
						}
					}
				}
				postBody = formBuilder.build();
			}
			Request.Builder requestBuilder = new Request.Builder().url(okRequest.getUrl());
			if (postBody != null)
				requestBuilder.post(postBody);
			Request request = requestBuilder.build();
			response = getClient().newCall(request).execute();
		}
		if (response != null) {
			// Reads the whole body into one string; the interceptor has already ensured the status
			// was successful.
			return response.body().string();
		} else {
			System.out.println("Response null");
			return null;
		}
	}

}
