/*
 * Runs a sticky background service that listens for screen-off and phone-state broadcasts while
 * the stored "SERVICE_START" preference is "1". On screen off it restarts LockerService; when a
 * call starts ringing it stops LockerService, and when the phone returns to idle it starts it
 * again. Each of these events also writes "ss" = "1" to the same preferences. onCreate must set
 * prefs and edit before the receiver, registered in onStartCommand, handles any broadcast.
 */
package com.dorveto.lock.screen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class OnOffService extends Service {

    public static int ONOFF = 0;
    ScreenOnOffReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        edit = prefs.edit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // One receiver for the service's life, however often it is started.
        if (mReceiver == null) {
            mReceiver = new ScreenOnOffReceiver();
            registerReceiver(mReceiver, filter);
        }

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so registers a new receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class ScreenOnOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read on every broadcast, so changing the setting takes effect without restarting
            // this service.
            String Start_Service = prefs.getString("SERVICE_START", null);
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && Start_Service != null && Start_Service.equals("1")) {
                edit.putString("ss", "1");
                edit.commit();
                ii = new Intent(context, LockerService.class);
                // Stopping before starting means a running LockerService gets a stop request
                // before the new start request.
                context.stopService(ii);
                context.startService(ii);
            } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && Start_Service != null && Start_Service.equals("1")) {
                // A phone-state broadcast can arrive before any screen-off has created the intent.
                if (ii == null) {
                    ii = new Intent(context, LockerService.class);
                }
                state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    edit.putString("ss", "1");
                    edit.commit();
                    context.stopService(ii);
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && Start_Service.equals("1")) {
                    edit.putString("ss", "1");
                    edit.commit();
                    context.startService(ii);
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    //Do Nothing
                }
            }
        }
    }

    /**
     * Intent for LockerService, reused across broadcasts.
     */
    Intent ii;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    String state;
}
