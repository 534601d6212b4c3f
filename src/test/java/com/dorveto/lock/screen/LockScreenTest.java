/*
 * Robolectric tests of the lock flow. They cover LockerService's overlay and PIN check,
 * OnOffService reacting to screen-off, call-state and boot broadcasts, and wallpapers chosen in
 * ThemeFromApp or the gallery reaching a newly created lock screen. Windows are read from the
 * shadow WindowManager, and service starts and stops from the shadow application's queues via
 * Screens. Every broadcast is followed by idling the main looper so receivers have run before the
 * assertions.
 */
package com.dorveto.lock.screen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.dorveto.lock.screen.service.LockerService;
import com.dorveto.lock.screen.service.OnOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import media.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends Screens {

    final WindowManager windowManager = (WindowManager) app.getSystemService(Activity.WINDOW_SERVICE);

    /** The windows shown, the lock screen last once LockerService is created. */
    List<View> windows() {
        // Views come back in the order they were added.
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    int wallpaperOfNewLockScreen() {
        // Creating the service is enough: onCreate adds the window with its background, and no
        // start command is needed.
        Robolectric.buildService(LockerService.class).create();
        List<View> windows = windows();
        Bitmap wallpaper = ((BitmapDrawable) windows.get(windows.size() - 1).getBackground()).getBitmap();
        // Only the centre pixel is compared, so a one-pixel picture and a full theme are both
        // checked by a single colour.
        return wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
    }

    void sendBroadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper; idling it delivers the broadcast before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLockScreenOpensOnlyForTheStoredPin() {
        prefs.edit().putString("pass", "1234").commit();
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create();
        assertEquals(1, windows().size());
        View lockScreen = windows().get(0);

        // A wrong PIN shakes. type() idles the looper, so the shake ends and clears the entry
        // before the right PIN is typed.
        type(lockScreen, "5678");
        assertEquals(1, windows().size());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        type(lockScreen, "1234");
        assertEquals(0, windows().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // After stopSelf, lockView is null, so destroy() does not remove the window again.
        service.destroy();

        // Stopped by a call while it shows, the lock screen goes with it.
        Robolectric.buildService(LockerService.class).create().destroy();
        assertEquals(0, windows().size());
    }

    @Test
    public void screenOffLocksAndACallLiftsTheLockUntilIdle() {
        // "1" is the value that marks the lock as enabled.
        prefs.edit().putString("SERVICE_START", "1").commit();
        ServiceController<OnOffService> onOff = Robolectric.buildService(OnOffService.class).create()
                .startCommand(0, 1).startCommand(0, 2);

        sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen-off first stops and then starts LockerService, so each lock is a freshly created
        // overlay.
        assertEquals(LockerService.class.getName(), nextStoppedService());
        assertEquals(LockerService.class.getName(), nextStartedService());

        sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Ringing only stops the lock; nothing is started until the call ends.
        assertEquals(LockerService.class.getName(), nextStoppedService());
        assertNull(android.getNextStartedService());

        sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Idle brings the lock back exactly once.
        assertEquals(LockerService.class.getName(), nextStartedService());
        assertNull(android.getNextStartedService());

        // Once OnOffService is destroyed, screen-off starts nothing.
        onOff.destroy();
        sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(android.getNextStartedService());
    }

    @Test
    public void screenOffWithTheLockDisabledStartsNothing() {
        // "2" marks the lock as disabled.
        prefs.edit().putString("SERVICE_START", "2").commit();
        Robolectric.buildService(OnOffService.class).create().startCommand(0, 1);

        sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(android.getNextStartedService());
    }

    @Test
    public void bootStartsTheLockScreenOnlyWhenEnabled() {
        // With SERVICE_START unset, boot starts nothing.
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(android.getNextStartedService());

        prefs.edit().putString("SERVICE_START", "1").commit();
        sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LockerService.class.getName(), nextStartedService());
    }

    @Test
    public void aThemeChosenInTheAppBecomesTheWallpaper() {
        SettingActivity settings = openSettings();
        tapRow(settings, 2);
        Intent next = shadowOf(settings).getNextStartedActivity();
        ThemeFromApp themes = Robolectric.buildActivity(ThemeFromApp.class, next).setup().get();

        ((ViewPager) themes.findViewById(R.id.viewPager)).setCurrentItem(2);
        themes.findViewById(R.id.selectBtn).performClick();

        assertEquals("2", prefs.getString("ThemeFromApp", null));
        assertTrue(themes.isFinishing());
        // The reference is theme3's corner pixel while the lock screen samples its centre; the
        // assertion holds only where those colours agree.
        int theme3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.theme3).getPixel(0, 0);
        assertEquals(theme3, wallpaperOfNewLockScreen());
    }

    @Test
    public void aGalleryPictureBecomesTheWallpaper() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1x1 red PNG, so its centre pixel is red.
            Bitmap.createBitmap(new int[] { Color.RED }, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers MediaStoreProvider for the media authority so that the picked uri resolves to
        // the file path in the DATA column.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getPath());
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // An app theme is set first because wallpaper() prefers it; the test checks that picking a
        // gallery picture removes it.
        prefs.edit().putString("ThemeFromApp", "2").commit();

        SettingActivity settings = openSettings();
        tapRow(settings, 3);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the settings screen the pick result, as the gallery would, carrying the uri
        // inserted above.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(picture.getPath(), prefs.getString("theme", null));
        assertNull(prefs.getString("ThemeFromApp", null));
        assertEquals(Color.RED, wallpaperOfNewLockScreen());

        // A picture that cannot be read leaves the settings screen running.
        values.put(MediaStore.Images.Media.DATA, new File(app.getCacheDir(), "gone.png").getPath());
        picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(settings.isFinishing());
    }
}
