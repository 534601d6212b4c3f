/*
 * Builds the lock overlay once in onCreate: it inflates the keypad, sets the wallpaper from
 * wallpaper(), tags each key with its digit and adds the view as a full-screen window. Each tap
 * appends a digit to entered and fills the next dot. At four digits, onClick either removes the
 * window and stops the service, or starts the shake; onAnimationEnd then clears entered and the
 * dots. lockView also tells onDestroy whether the window is still attached.
 */
package com.dorveto.lock.screen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorveto.lock.screen.R;
import com.dorveto.lock.screen.ThemeFromApp;

/**
 * The keypad lock screen. While the service runs, the keypad of login_step covers everything in
 * an overlay window over the chosen wallpaper. Four digits equal to "pass" remove it and stop the
 * service; other digits shake the dots and start over.
 */
public class LockerService extends Service implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Indexed by digit: KEYS[d] is the button for d, and d becomes its tag.
     */
    static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
    /**
     * Its length, four, is the PIN length that onClick checks against.
     */
    static final int[] DOTS = { R.id.blank1, R.id.blank2, R.id.blank3, R.id.blank4 };

    WindowManager windowManager;
    View lockView;
    Animation animShake;
    SharedPreferences prefs;
    /**
     * Digits typed so far, never longer than DOTS.length; only onAnimationEnd empties it.
     */
    String entered = "";

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // No parent, because the view becomes the root of its own window rather than part of a
        // layout.
        lockView = LayoutInflater.from(this).inflate(R.layout.login_step, null);
        lockView.setBackground(new BitmapDrawable(getResources(), wallpaper()));
        for (int digit = 0; digit < KEYS.length; digit++) {
            View key = lockView.findViewById(KEYS[digit]);
            // Lets onClick append the tag without knowing which key fired, e.g. KEYS[7] carries
            // "7".
            key.setTag(String.valueOf(digit));
            key.setOnClickListener(this);
        }
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        animShake.setAnimationListener(this);

        // From API 26 on, TYPE_APPLICATION_OVERLAY is the window type for apps drawing over
        // others; older versions use TYPE_SYSTEM_ERROR.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(lockView, params);
    }

    /** The app theme chosen in ThemeFromApp, else the gallery picture, else the blurred default. */
    Bitmap wallpaper() {
        String themeFromApp = prefs.getString("ThemeFromApp", null);
        if (themeFromApp != null) {
            // The stored value is the page index written by ThemeFromApp, e.g. "2" gives
            // THEMES[2], theme3.
            return BitmapFactory.decodeResource(getResources(), ThemeFromApp.THEMES[Integer.parseInt(themeFromApp)]);
        }
        String theme = prefs.getString("theme", null);
        if (theme != null) {
            // The value under "theme" is a file path, decoded directly from disk.
            return BitmapFactory.decodeFile(theme);
        }
        // Last choice: a PNG kept Base64-encoded under "bitmap".
        byte[] png = Base64.decode(prefs.getString("bitmap", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Override
    public void onClick(View key) {
        // Taps are ignored while a wrong PIN shakes.
        if (entered.length() == DOTS.length) {
            return;
        }
        entered += key.getTag();
        // The dot index is one less than the digit count, so the first digit fills DOTS[0].
        lockView.findViewById(DOTS[entered.length() - 1]).setBackgroundResource(R.drawable.fill);
        if (entered.length() == DOTS.length) {
            // With no "pass" stored, equals(null) is false, so every full entry shakes.
            if (entered.equals(prefs.getString("pass", null))) {
                windowManager.removeView(lockView);
                // Nulling lockView tells onDestroy the window is already removed, so it is not
                // removed twice.
                lockView = null;
                stopSelf();
            } else {
                // entered stays full during the shake, so the guard above drops taps until
                // onAnimationEnd resets it.
                lockView.findViewById(R.id.lay1).startAnimation(animShake);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        entered = "";
        for (int dot : DOTS) {
            lockView.findViewById(dot).setBackgroundResource(R.drawable.blank);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onDestroy() {
        // OnOffService stops the service while the phone rings, with the lock screen still showing.
        if (lockView != null) {
            windowManager.removeView(lockView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
