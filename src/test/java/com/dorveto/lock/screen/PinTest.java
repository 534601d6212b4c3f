/*
 * Tests setting, checking and changing the PIN through the settings rows, LoginStep's keypad and
 * the PIN dialogs, all against the shared "Preference" file. A PIN is stored only after two equal
 * four-digit entries. A correct PIN in row 0's dialog disables the lock and removes "pass", while
 * in row 1's dialog it opens LoginStep. A wrong PIN clears the field and keeps everything stored.
 */
package com.dorveto.lock.screen;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveto.lock.screen.service.OnOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends Screens {

    /** Row 0 of the settings while the lock is disabled opens LoginStep and closes the settings. */
    LoginStep openPinSetup() {
        SettingActivity settings = openSettings();
        tapRow(settings, 0);
        // This consumes the queued intent, so each started activity can be read only once.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginStep.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // setup() creates, starts and resumes the activity, so the keypad is laid out and
        // clickable.
        return Robolectric.buildActivity(LoginStep.class, next).setup().get();
    }

    /** Row 0 or 1 of the settings with the lock enabled and PIN 1234 shows that row's PIN dialog. */
    Dialog openPinDialog(SettingActivity settings, int position) {
        tapRow(settings, position);
        // Returns the most recently shown dialog, so this must run right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void typeInDialog(Dialog dialog, String digits) {
        EditText field = dialog.findViewById(R.id.old_pass);
        for (char digit : digits.toCharArray()) {
            // Digits are appended one at a time, as typing would deliver them.
            field.append(String.valueOf(digit));
        }
        // Lets work posted by the text changes run before assertions.
        ShadowLooper.idleMainLooper();
    }

    void enableWithPin1234() {
        // Both keys together make the settings treat the lock as enabled with a known PIN.
        prefs.edit().putString("SERVICE_START", "1").putString("pass", "1234").commit();
    }

    @Test
    public void aPinEnteredTwiceIsStoredAndTheLockEnabled() {
        LoginStep login = openPinSetup();
        View keypad = login.getWindow().getDecorView();

        type(keypad, "1234");
        // After the first entry, the header switches to the confirmation prompt.
        assertEquals("Re-Enter Password", ((TextView) login.findViewById(R.id.header)).getText().toString());
        type(keypad, "1234");

        assertEquals("1234", prefs.getString("pass", null));
        assertEquals("1", prefs.getString("SERVICE_START", null));
        // Enabling starts OnOffService and then sends the user to the home screen.
        assertEquals(OnOffService.class.getName(), nextStartedService());
        assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aDifferentConfirmationStoresNothingAndAsksAgain() {
        LoginStep login = openPinSetup();
        View keypad = login.getWindow().getDecorView();

        type(keypad, "1234");
        type(keypad, "5678");
        // A mismatch stores nothing and leaves LoginStep open.
        assertNull(prefs.getString("pass", null));
        assertFalse(login.isFinishing());

        type(keypad, "1234");
        // A single further entry is enough: the keypad stays in the confirm step and keeps 1234 as
        // the first entry.
        assertEquals("1234", prefs.getString("pass", null));
    }

    @Test
    public void digitsTappedWhileTheDotsAnimateAreIgnored() {
        LoginStep login = openPinSetup();
        View keypad = login.getWindow().getDecorView();

        // The fifth digit of each group arrives while the dots animate and is dropped, so these
        // act as 1234 and then the mismatched 5678.
        type(keypad, "12345");
        type(keypad, "56781");
        type(keypad, "1234");

        assertEquals("1234", prefs.getString("pass", null));
    }

    @Test
    public void theRightPinDisablesTheLock() {
        enableWithPin1234();
        SettingActivity settings = openSettings();
        Dialog dialog = openPinDialog(settings, 0);

        typeInDialog(dialog, "1234");

        assertFalse(dialog.isShowing());
        assertEquals(OnOffService.class.getName(), nextStoppedService());
        // "2" marks the lock as disabled, and "pass" is removed along with it.
        assertEquals("2", prefs.getString("SERVICE_START", null));
        assertNull(prefs.getString("pass", null));
        assertEquals("Disable / Keypad Lock Screen Disable", rowText(settings, 0));
    }

    @Test
    public void aWrongPinLeavesTheLockEnabledAndBackCloses() {
        enableWithPin1234();
        SettingActivity settings = openSettings();
        Dialog dialog = openPinDialog(settings, 0);

        typeInDialog(dialog, "9999");

        assertTrue(dialog.isShowing());
        // A wrong PIN changes the header and empties the field for another try.
        assertEquals("Re-Enter Password", ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        assertEquals("", ((EditText) dialog.findViewById(R.id.old_pass)).getText().toString());
        assertEquals("1", prefs.getString("SERVICE_START", null));
        assertEquals("1234", prefs.getString("pass", null));

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePinWithTheRightPinOpensLoginStep() {
        enableWithPin1234();
        SettingActivity settings = openSettings();
        Dialog dialog = openPinDialog(settings, 1);

        typeInDialog(dialog, "1234");

        assertFalse(dialog.isShowing());
        assertEquals(LoginStep.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Opened again on the same screen, the dialog still rejects a wrong PIN.
        dialog = openPinDialog(settings, 1);
        typeInDialog(dialog, "9999");
        assertEquals("Re-Enter Password", ((TextView) dialog.findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void changePinWithNoPinAsksToSetOneFirst() {
        SettingActivity settings = openSettings();
        tapRow(settings, 1);

        // With no "pass" stored, a toast is shown instead of the dialog.
        assertEquals("First Set Password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
