/*
 * Stand-in for the Tencent location SDK (see TencentLocation): asks Android's LocationManager for
 * a fix (the last known one when the request allows the cache, else a fresh one) and Android's
 * Geocoder for its address, and reports on the main thread.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a single instance, rebuilt when a different application context asks, plus a map from each
 * listener to the Android LocationListener made for it; removeUpdates drops that entry. report
 * checks the map before geocoding on a new thread and again before calling back on the main
 * looper, so a listener removed meanwhile hears nothing. A cached GPS fix is reported once, and
 * then no Android updates are registered.
 */
public class TencentLocationManager {
	private static TencentLocationManager instance;
	private final Context context;
	private final LocationManager locationManager;
	private final Map<TencentLocationListener, LocationListener> active = new HashMap<>();

	private TencentLocationManager(Context context) {
		this.context = context.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TencentLocationManager(context);
		}
		return instance;
	}

	/** Starts updates to the listener; 0 when started, 1 without permission. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			listener.onLocationChanged(null, TencentLocation.ERROR_PERMISSION, "没有定位权限");
			return 1;
		}
		LocationListener updates = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				report(location, listener);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		active.put(listener, updates);
		Location last = request.allowCache ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		if (last != null) {
			report(last, listener);
			return 0;
		}
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, Math.max(1000, request.interval), 0, updates, Looper.getMainLooper());
			}
		}
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener updates = active.remove(listener);
		if (updates != null) {
			locationManager.removeUpdates(updates);
		}
	}

	private void report(final Location location, final TencentLocationListener listener) {
		if (!active.containsKey(listener)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = "";
				try {
					List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						Address a = found.get(0);
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
							sb.append(a.getAddressLine(i));
						}
						address = sb.toString();
					}
				} catch (Exception e) {
					address = "";
				}
				final String text = address;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (active.containsKey(listener)) {
							listener.onLocationChanged(new TencentLocation() {
								public double getLatitude() {
									return location.getLatitude();
								}

								public double getLongitude() {
									return location.getLongitude();
								}

								public float getAccuracy() {
									return location.getAccuracy();
								}

								public String getAddress() {
									return text;
								}
							}, TencentLocation.ERROR_OK, "");
						}
					}
				});
			}
		}).start();
	}
}
