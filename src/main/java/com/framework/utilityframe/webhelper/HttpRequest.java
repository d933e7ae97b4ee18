package com.framework.utilityframe.webhelper;

/**
 * The web helper Global keeps one instance of. The app sends its requests through Volley and
 * Retrofit (package web and vod.network), so no member of this one is called.
 */
public class HttpRequest {

	public HttpRequest() {
	}
}
