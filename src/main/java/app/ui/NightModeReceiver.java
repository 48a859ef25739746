/*
 * Night mode source for a WindowDelegate, built in one of two ways. Mode 0 uses a PowerManager,
 * where power saving means night; mode 1 uses twilight inputs, where night follows the sun at the
 * last known location. Mode decides which broadcasts are registered and how computeNightMode
 * answers (2 for night, 1 otherwise). Any change makes the delegate re-apply night mode.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

import permission.PermissionChecker;
import receiver.ReceiverBase;
import twilight.TwilightInputs;

public final class NightModeReceiver extends ReceiverBase {
  public final int mode;
  public final WindowDelegate delegate;
  public final Object state;

  public NightModeReceiver(WindowDelegate delegate, TwilightInputs inputs) {
    super(delegate);
    this.mode = 1;
    this.delegate = delegate;
    this.state = inputs;
  }

  @Override
  public final IntentFilter createIntentFilter() {
    switch (this.mode) {
      case 0:
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
        return filter;
      default:
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.TIME_SET");
        filter2.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter2.addAction("android.intent.action.TIME_TICK");
        return filter2;
    }
  }

  @Override
  public final int computeNightMode() {
    switch (mode) {
      case 0:
        return ((PowerManager) state).isPowerSaveMode() ? 2 : 1;
      default:
        TwilightInputs inputs = (TwilightInputs) state;
        TwilightState twilightState = (TwilightState) inputs.state;
        LocationManager locationManager = (LocationManager) inputs.locationManager;

        boolean isNight;

        // A cached answer is reused until nextUpdate passes, so location and solar work run at
        // most once per scheduled window.
        if (twilightState.nextUpdate > System.currentTimeMillis()) {
          isNight = twilightState.isNight;
        } else {
          Location lastKnown = null;
          Context context = (Context) inputs.context;
          // Only a check result of 0 lets a provider be queried. Lookup errors are logged and
          // leave that fix null.
          if (PermissionChecker.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            try {
              if (locationManager.isProviderEnabled("network")) {
                lastKnown = locationManager.getLastKnownLocation("network");
              }
            } catch (Exception e) {
              Log.d("TwilightManager", "Failed to get last known location", e);
            }
          }

          Location gpsLocation = null;
          if (PermissionChecker.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
              if (locationManager.isProviderEnabled("gps")) {
                gpsLocation = locationManager.getLastKnownLocation("gps");
              }
            } catch (Exception e) {
              Log.d("TwilightManager", "Failed to get last known location", e);
            }
          }

          // The GPS fix is used when it is newer than the network fix, or when it is the only fix.
          if (gpsLocation != null && lastKnown != null) {
            if (gpsLocation.getTime() > lastKnown.getTime()) {
              lastKnown = gpsLocation;
            }
          } else if (gpsLocation != null) {
            lastKnown = gpsLocation;
          }

          if (lastKnown != null) {
            long nowMs = System.currentTimeMillis();
            if (SubmitCallback.instance == null) {
              SubmitCallback.instance = new SubmitCallback();
            }
            SubmitCallback calc = SubmitCallback.instance;
            // Three runs at 86400000 ms (24 hours) apart. isNight, sunrise and sunset come from
            // the middle run before the third run overwrites them; only tomorrow's sunrise is read
            // from the last.
            calc.compute(nowMs - 86400000L, lastKnown.getLatitude(), lastKnown.getLongitude());
            calc.compute(nowMs, lastKnown.getLatitude(), lastKnown.getLongitude());
            isNight = calc.state == 1;
            long sunrise = calc.sunrise;
            long sunset = calc.sunset;
            calc.compute(nowMs + 86400000L, lastKnown.getLatitude(), lastKnown.getLongitude());
            long tomorrowSunrise = calc.sunrise;
            long nextUpdate;
            // -1 in either time means no sunrise or sunset today; the state is then rechecked
            // after 43200000 ms, i.e. 12 hours.
            if (sunrise == -1L || sunset == -1L) {
              nextUpdate = nowMs + 43200000L;
            } else {
              // Schedule the next check a minute after the next sunrise or sunset.
              if (nowMs > sunset) {
                sunrise = tomorrowSunrise;
              } else if (nowMs > sunrise) {
                sunrise = sunset;
              }
              // sunrise now holds the next solar event. For example, with sunset 18:00, now 19:00
              // and tomorrow's sunrise 06:00, nextUpdate is 06:01.
              nextUpdate = sunrise + 60000L;
            }
            // Only a location-based answer is cached; the clock fallback leaves twilightState
            // untouched, so it runs again on every call.
            twilightState.isNight = isNight;
            twilightState.nextUpdate = nextUpdate;
          } else {
            Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
            // Field 11 is Calendar.HOUR_OF_DAY, so hours 22 through 5 count as night: 23 is night,
            // 6 is day.
            int hour = Calendar.getInstance().get(11);
            isNight = hour < 6 || hour >= 22;
          }
        }
        return isNight ? 2 : 1;
    }
  }

  @Override
  public final void onChanged() {
    switch (mode) {
      case 0:
        delegate.applyNightMode(true, true);
        break;
      default:
        delegate.applyNightMode(true, true);
        break;
    }
  }

  public NightModeReceiver(WindowDelegate delegate, Context context) {
    super(delegate);
    this.mode = 0;
    this.delegate = delegate;
    this.state = (PowerManager) context.getApplicationContext().getSystemService("power");
  }
}
