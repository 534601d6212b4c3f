/*
 * Checks the settings screen as it opens. It covers the eight rows, and the lock row's text and
 * checkbox following the stored "SERVICE_START", which also starts or stops OnOffService. It also
 * covers the intents rows 4 to 7 send, and the default wallpaper written Base64-encoded under
 * "bitmap".
 */
package com.dorveto.lock.screen;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorveto.lock.screen.service.OnOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Screens {

    @Test
    public void opensWithTheEightRows() {
        SettingActivity settings = openSettings();

        assertEquals(8, ((ListView) settings.findViewById(R.id.listView)).getCount());
        assertEquals("Disable / Keypad Lock Screen Disable", rowText(settings, 0));
        assertEquals("Gallery Theme / Wallpaper From Gallery", rowText(settings, 3));
        // Only the first row shows its checkbox; the second hides it completely.
        assertEquals(View.VISIBLE, row(settings, 0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, row(settings, 1).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void serviceStartOneEnablesTheLock() {
        prefs.edit().putString("SERVICE_START", "1").commit();
        SettingActivity settings = openSettings();

        assertTrue(((CheckBox) row(settings, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("Enable / Keypad LockScreen Enable", rowText(settings, 0));
        // Opening the screen alone starts OnOffService when "1" is stored.
        assertEquals(OnOffService.class.getName(), nextStartedService());
    }

    @Test
    public void serviceStartTwoDisablesTheLock() {
        prefs.edit().putString("SERVICE_START", "2").commit();
        SettingActivity settings = openSettings();

        assertFalse(((CheckBox) row(settings, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals("Disable / Keypad Lock Screen Disable", rowText(settings, 0));
        // With "2" stored, opening the screen stops OnOffService.
        assertEquals(OnOffService.class.getName(), nextStoppedService());
    }

    @Test
    public void rowsFourToSevenOpenTheSystemAndTheStore() {
        SettingActivity settings = openSettings();

        tapRow(settings, 4);
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).getNextStartedActivity().getAction());
        // Only the endings of the data strings are compared, so the store address in front does
        // not matter.
        String[] addresses = { "details?id=com.voice.lock.screen", "developer?id=SampleDeveloper",
                "details?id=com.dorveto.lock.screen" };
        // position - 5 maps rows 5, 6 and 7 to addresses 0, 1 and 2.
        for (int position = 5; position <= 7; position++) {
            tapRow(settings, position);
            Intent view = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().endsWith(addresses[position - 5]));
        }
    }

    @Test
    public void theDefaultWallpaperIsTheme4Blurred() {
        // Opening the settings screen is what writes the default "bitmap" value.
        openSettings();

        byte[] png = Base64.decode(prefs.getString("bitmap", null), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap theme4 = BitmapFactory.decodeResource(app.getResources(), R.drawable.theme4);
        // The blurred copy keeps theme4's width and height.
        assertEquals(theme4.getWidth(), stored.getWidth());
        assertEquals(theme4.getHeight(), stored.getHeight());
        int middle = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
        // Compares the blurred centre with theme4's corner; this holds only where the blur leaves
        // that colour unchanged at the centre.
        assertEquals(theme4.getPixel(0, 0), middle);
    }
}
