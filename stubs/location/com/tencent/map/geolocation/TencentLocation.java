/*
 * Stand-in for the Tencent location SDK, which no registry here serves: only the members the app
 * calls. It reports the fix of Android's LocationManager with the address of Android's Geocoder.
 */
package com.tencent.map.geolocation;

/** A location fix with its address. */
public interface TencentLocation {
	int ERROR_OK = 0;
	/** No location permission. */
	int ERROR_PERMISSION = 1001;
	/** No fix could be had. */
	int ERROR_NETWORK = 1;

	double getLatitude();

	double getLongitude();

	float getAccuracy();

	String getAddress();
}
