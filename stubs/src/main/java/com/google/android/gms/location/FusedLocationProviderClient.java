// Stand-in for Google Play services location (the fused provider needs the Play services app), written from the project's callers, over LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Location from the platform LocationManager. The last location is the newest of the providers'
 * last known locations; updates come from the GPS and network providers at the request's interval
 * and reach the callback as a LocationResult on the looper given (the caller's looper when none
 * is given), with its availability and then the newest known location at the start, and its
 * availability whenever a provider is switched on or off.
 */
public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Map<LocationCallback, Registration> registrations = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static boolean isAnyProviderEnabled(LocationManager manager) {
        if (manager == null) return false;
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) return true;
        }
        return false;
    }

    /** Succeeds with the newest last known location of any provider, or with null when none has one. */
    public Task<Location> getLastLocation() {
        LocationManager manager = locationManager();
        Location newest = null;
        try {
            if (manager != null) {
                for (String provider : manager.getAllProviders()) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(new LocationAvailability(isAnyProviderEnabled(locationManager())));
    }

    /** A callback registered again replaces its earlier request. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        LocationManager manager = locationManager();
        if (manager == null) {
            return Tasks.forException(new IllegalStateException("No location service"));
        }
        final Registration registration = new Registration(callback, manager, new Handler(target));
        synchronized (registrations) {
            unregister(callback);
            try {
                for (String provider : PROVIDERS) {
                    if (manager.getAllProviders().contains(provider)) {
                        manager.requestLocationUpdates(provider, request.getInterval(), 0f, registration, target);
                    }
                }
            } catch (SecurityException e) {
                manager.removeUpdates(registration);
                return Tasks.forException(e);
            }
            registrations.put(callback, registration);
        }
        Location last = getLastLocation().getResult();
        registration.handler.post(() -> {
            registration.reportAvailability();
            if (last != null) registration.onLocationChanged(last);
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (registrations) {
            unregister(callback);
        }
        return Tasks.forResult(null);
    }

    private void unregister(LocationCallback callback) {
        Registration registration = registrations.remove(callback);
        if (registration != null) {
            registration.active = false;
            registration.manager.removeUpdates(registration);
        }
    }

    private static final class Registration implements LocationListener {
        final LocationCallback callback;
        final LocationManager manager;
        final Handler handler;
        volatile boolean active = true;

        Registration(LocationCallback callback, LocationManager manager, Handler handler) {
            this.callback = callback;
            this.manager = manager;
            this.handler = handler;
        }

        void reportAvailability() {
            if (active) callback.onLocationAvailability(new LocationAvailability(isAnyProviderEnabled(manager)));
        }

        @Override
        public void onLocationChanged(Location location) {
            if (active) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            reportAvailability();
        }

        @Override
        public void onProviderDisabled(String provider) {
            reportAvailability();
        }
    }
}
