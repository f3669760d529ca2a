/*
 * Stand-in for the Tencent location SDK (see TencentLocation): a location request's settings.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	long interval;
	boolean allowCache;
	int requestLevel;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public TencentLocationRequest setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
		return this;
	}

	/** 4 asks for the address too. */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}
}
