/*
 * Looks up the device position through LocationManager and keeps it for the getters, preferring
 * the last network fix over the last GPS fix. startGPS checks the fine location permission,
 * registers this object for updates from each enabled provider and reads each provider's last
 * known location. stopGPS must be called afterwards to unregister. The listener callbacks are
 * empty, so the stored location changes only on another startGPS call. Though declared a Service,
 * it is built directly with a Context, and onBind returns null.
 */
package com.SyvaLio.IncheonBus.Common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSTracker extends Service implements LocationListener {
    /**
     * Used for the permission check and the system service lookup; it is the Context passed in,
     * not this Service's own.
     */
    private final Context context;

    // Flags
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    // 위치 데이터 저장 객체
    Location location;
    double latitude;
    double longitude;

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100; // 갱신 거리 100미터
    private static final long MIN_TIME_BW_UPDATES = 30000; // 갱신 시간 설정 (1/1000 초 단위)

    protected LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
    }

    public Location startGPS() {
        // Without permission nothing is read, and the method returns whatever location is already
        // stored, which is null on a first call.
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 권한이 없으면 위치를 구하지 않는다
        } else {
            // 퍼미션이 허용된 상태일 때


            try {
                // 처음으로 GPS 서비스를 관리하는 LocationManager를 생성한다.
                // 현재 GPS, Network를 사용할 수 있는 상태인지 체크한다.
                locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!isGPSEnabled && !isNetworkEnabled) {
                    // 아무것도 사용이 불가능하다. GPS, Network 사용 불가
                    canGetLocation = false;
                } else {
                    // true means a provider is enabled, not that a fix exists, so location can
                    // still be null.
                    canGetLocation = true;
                    // GPS를 통해 위치를 구하기
                    if (isGPSEnabled) {
                        // The GPS branch runs only while no location is stored, so once any fix is
                        // kept, a later call skips GPS registration and reads only the network
                        // provider.
                        if (location == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude(); // 위도
                                    longitude = location.getLongitude(); // 경도
                                }
                            }
                        }
                    }

                    // ( 한번더 Network를 통해서 위치 구하기 설정을 위도와 경도를 한번더 구해주어야 함 )
                    if (isNetworkEnabled) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (locationManager != null) {
                            Location networkLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (networkLocation != null) { // 없으면 GPS로 구한 위치를 그대로 둔다.
                                // When both providers have a last fix, the network fix replaces
                                // the GPS one.
                                location = networkLocation;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }
        }
        // Null when permission is missing, no provider is enabled, neither provider has a last
        // fix, or an exception was swallowed.
        return location;
    }

    // GPS 사용을 중지하는 함수
    public void stopGPS() {
        if (locationManager != null) {
            // One removeUpdates call ends both the GPS and the network requests, since both were
            // registered with this listener.
            locationManager.removeUpdates(this);
        }
    }

    // GPS 위도 값을 반환
    public double getLatitude() {
        // Without a fix the stored value is returned, 0.0 until one has been read.
        if (location != null) {
            latitude = location.getLatitude();
        }
        // 위도값을 반환받는다.
        return latitude;

    }

    // GPS 경도 값을 반환
    public double getLongitude() {
        // Same fallback as getLatitude: 0.0 until a fix has been read.
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    // GPS, Network 사용 유무, 활성화 판단 함수
    public boolean getIsCanGetLocation() {
        return this.canGetLocation;
    }

    @Override
    public void onLocationChanged(Location location) {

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

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means no component can bind to this service.
        return null;
    }
}
