package com.cyvonia.fp.android.phone.helplog.event;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

/**
 * Hands a location fix, or the failure and its code, to the screen that asked.
 */
public class AdressListener implements TencentLocationListener {

	/** Told the fix or the failure (code 1001: no location permission). */
	public interface RefreshLocationListener {
		void onRefreshMap(double lat, double lng, float accuracy, String address);

		void onFail(String reason, int code);
	}

	private RefreshLocationListener refreshLocationListener;

	public void setRefreshLocationistener(RefreshLocationListener listener) {
		this.refreshLocationListener = listener;
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		if (refreshLocationListener == null) {
			return;
		}
		if (error == TencentLocation.ERROR_OK) {
			refreshLocationListener.onRefreshMap(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
					location.getAddress());
		} else {
			refreshLocationListener.onFail(reason, error);
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}
}
