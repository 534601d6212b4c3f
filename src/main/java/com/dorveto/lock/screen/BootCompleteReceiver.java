/*
 * Starts LockerService after the device finishes booting, but only if the "SERVICE_START" entry in
 * the "Preference" shared preferences is "1". LoginStep writes that value once a PIN is confirmed,
 * so the service comes back on reboot only after the lock has been set up.
 */
package com.dorveto.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dorveto.lock.screen.service.LockerService;

public class BootCompleteReceiver extends BroadcastReceiver 
{
   SharedPreferences prefs;
   SharedPreferences.Editor edit;

   public BootCompleteReceiver() {
            
    }

    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	prefs = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    	edit = prefs.edit();
    	
    	Intent in = new Intent(context, LockerService.class);
    	    	
    	// A null value means no PIN was ever confirmed, and the null check keeps equals from being
    	// called on it.
    	String Start_Service = prefs.getString("SERVICE_START", null);
    	if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
        		&& (Start_Service!=null)) 
        {
    		if(Start_Service.equals("1"))
    		{
    			Toast.makeText(context, "Service", 1000).show();
    			// Records "ss" = "8" and commits it before the service is started.
    			edit.putString("ss", "8");
    	        edit.commit();
    	    	
        		context.startService(in);
    		}
        }
    }
}
