/*
 * Base class for the Robolectric tests. It shares the application, its shadow and the "Preference"
 * file the app reads. Row helpers idle the main looper before fetching ListView children, so the
 * adapter has laid them out. type() taps KEYS buttons by digit value and then idles, so
 * LoginStep's and LockerService's keypads are driven the same way.
 */
package com.dorveto.lock.screen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the user and as Android: open the settings, tap its rows and the keypad. */
abstract class Screens {
    /**
     * Same order as LockerService.KEYS: the index is the digit.
     */
    static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication android = shadowOf(app);
    final SharedPreferences prefs = app.getSharedPreferences("Preference", Context.MODE_PRIVATE);

    SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static View row(SettingActivity settings, int position) {
        ListView list = settings.findViewById(R.id.listView);
        // getChildAt returns only rows that are laid out, so the looper runs first.
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position);
    }

    static String rowText(SettingActivity settings, int position) {
        View row = row(settings, position);
        return ((TextView) row.findViewById(R.id.header)).getText() + " / "
                + ((TextView) row.findViewById(R.id.text)).getText();
    }

    /**
     * Passes the row's own view, with its position used as both position and id.
     */
    static void tapRow(SettingActivity settings, int position) {
        ((ListView) settings.findViewById(R.id.listView)).performItemClick(row(settings, position), position, position);
    }

    /** Taps the digits on the keypad, then lets the animations they start run to their end. */
    static void type(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns the character into its index, e.g. '7' selects KEYS[7].
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    String nextStartedService() {
        // Takes the next queued intent, and throws a NullPointerException when none is queued.
        // Tests expecting none call getNextStartedService directly.
        return android.getNextStartedService().getComponent().getClassName();
    }

    String nextStoppedService() {
        return android.getNextStoppedService().getComponent().getClassName();
    }
}
