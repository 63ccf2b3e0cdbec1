/*
 * Drives the phone-number-and-message screen under Robolectric. Each test builds a fresh activity,
 * fills its two text fields, clicks one of its buttons, then reads back the started intent, the
 * default shared preferences, the latest toast or the snackbar text. The send button writes the
 * saved values under last_number and last_message, and the two restore buttons read them back. The
 * rating prompt is checked through its own preference file; the last test presets that file's
 * launch count and install time before starting the activity again.
 */
package in.galsatra.directmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt before every test, so field text and clicks never carry over; every helper below
     * reads from it.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // AppRate keeps the first context it is given in a static field, which would outlive
        // the application of an earlier test.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        // setup() takes the activity through its start-up lifecycle, and the launch count of one
        // asserted later comes from this call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String snackbar() {
        // Pending main-looper work runs first, so the snackbar has been added to the window before
        // its text view is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the whole window using the design support library's id for the snackbar
        // message.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return ((TextView) text).getText().toString();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private SharedPreferences ratePrefs() {
        // The rate library's preference file is read from the application context; it is separate
        // from the default preferences that hold the saved number and message.
        return RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    @Test
    public void opensTheScreenUnderAppCompatAndCountsTheStart() {
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Send Reset Last Number Last Message", text(R.id.sendbtn) + " " + text(R.id.resetbtn)
                + " " + text(R.id.lastnumber) + " " + text(R.id.lastmessage));
        // Joining the two texts lets one assertion require that both fields start empty.
        assertEquals("", text(R.id.my_phone_input) + text(R.id.editText));
        assertEquals(1, ratePrefs().getInt("android_rate_launch_times", 0));
    }

    @Test
    public void sendOpensWhatsappAndSavesNumberAndMessage() {
        view(R.id.my_phone_input).setText("919812345678");
        view(R.id.editText).setText("hi there");
        click(R.id.sendbtn);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The space in the message becomes '+' in the query, so "hi there" turns into "hi+there",
        // while the number is passed unchanged.
        assertEquals("https://api.whatsapp.com/send?phone=919812345678&text=hi+there", started.getDataString());
        assertEquals("919812345678", prefs().getString("last_number", null));
        assertEquals("hi there", prefs().getString("last_message", null));
        assertEquals("Opening Whatsapp", snackbar());
    }

    @Test
    public void sendWithAnEmptyMessageKeepsTheSavedMessage() {
        // commit() writes synchronously, so the older value is stored before the click runs.
        prefs().edit().putString("last_message", "older").commit();
        view(R.id.my_phone_input).setText("123");
        click(R.id.sendbtn);

        // With the message field empty, the number is still saved but the earlier message
        // survives.
        assertEquals("123", prefs().getString("last_number", null));
        assertEquals("older", prefs().getString("last_message", null));
    }

    @Test
    public void sendWithoutANumberOrANetworkStartsNothing() {
        click(R.id.sendbtn);
        // The first click has no number at all, so only the prompt toast appears.
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second click, which now has a number, is refused for
        // connectivity instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view(R.id.my_phone_input).setText("919812345678");
        click(R.id.sendbtn);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());

        // Neither refused click started an activity or saved a number.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(prefs().getString("last_number", null));
    }

    /** Saves {@code saved} under {@code key} (null saves nothing), then presses the restore button. */
    private void assertRestore(int button, int field, String key, String saved, String shown) {
        prefs().edit().putString(key, saved).commit();
        // The field is set to "draft" first, so the check proves that the button overwrote it,
        // including emptying it when nothing is saved.
        view(field).setText("draft");
        click(button);
        // An absent value must show as an empty field rather than as the text "null".
        assertEquals(saved == null ? "" : saved, text(field));
        assertEquals(shown, snackbar());
    }

    @Test
    public void lastNumberRestoresTheSavedNumberOrClearsTheField() {
        // The null case runs first, since the saved value from the second call would otherwise
        // still be stored.
        assertRestore(R.id.lastnumber, R.id.my_phone_input, "last_number", null, "Not Available");
        assertRestore(R.id.lastnumber, R.id.my_phone_input, "last_number", "919812345678", "Last Number Restored");
    }

    @Test
    public void lastMessageRestoresTheSavedMessageOrClearsTheField() {
        assertRestore(R.id.lastmessage, R.id.editText, "last_message", null, "Not Available");
        assertRestore(R.id.lastmessage, R.id.editText, "last_message", "hi there", "Last Message Restored");
    }

    @Test
    public void resetClearsOnlyTheMessage() {
        view(R.id.my_phone_input).setText("919812345678");
        view(R.id.editText).setText("hi there");
        click(R.id.resetbtn);
        assertEquals("", text(R.id.editText));
        // Only the message field empties; the number stays as typed.
        assertEquals("919812345678", text(R.id.my_phone_input));
        assertEquals("Message Reseted", snackbar());
    }

    @Test
    public void rateDialogShowsOnlyAfterThreeStartsAndTwoDays() {
        // The setup start counted one launch with a fresh install date, so no dialog has appeared
        // yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Two earlier starts, the first of them three days ago; the next start is the third.
        ratePrefs().edit().putInt("android_rate_launch_times", 2)
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).commit();
        // Calling start() again clears the AppRate singleton and builds a second activity, which
        // reads the preset count and date.
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
