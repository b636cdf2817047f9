// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any registry):
// fixes are the newest last-known location of Android's LocationManager, addressed by Geocoder,
// delivered to the registered listeners on the main thread.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            handler.post(once);
        }
    }

    /** There is no location service of its own to put in the foreground. */
    public void enableLocInForeground(int id, Notification notification) {
    }

    /** Lets the page's own geolocation requests through. */
    public void enableAssistantLocation(WebView webView) {
        webView.getSettings().setGeolocationEnabled(true);
    }

    /** No hotspot detection here: the request is never sent. */
    public boolean requestHotSpotState() {
        return false;
    }

    private void deliver() {
        BDLocation bd = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bd);
        }
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the cached last-known fixes are read here: no provider is asked for a new one,
            // unlike the Baidu SDK, which locates actively on each scan or request.
            for (String provider : lm.getProviders(false)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            bd.locType = BDLocation.TypeServerError;  // the SDK's answer when permission is missing
            return bd;
        }
        if (best == null) {
            bd.locType = BDLocation.TypeCriteriaException;
            return bd;
        }
        // These are Android's own WGS84 coordinates as LocationManager gives them, and the
        // coordinate type set on the option is not applied, unlike the Baidu SDK, which returns
        // coordinates in the requested type.
        bd.latitude = best.getLatitude();
        bd.longitude = best.getLongitude();
        bd.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context)
                        .getFromLocation(bd.latitude, bd.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address address = found.get(0);
                    bd.address = new Address(address.getAddressLine(0), address.getLocality(), address.getPostalCode(),
                            address.getSubLocality());
                }
            } catch (Exception e) {
                // no address: the fields stay null
            }
        }
        return bd;
    }
}
