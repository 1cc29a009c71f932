/*
 * Drives the VRHeadsetBuyForm order screen for product "1" ("Cardboard") through its buy button.
 * The tests cover four cases: a signed-in order going out, validation of every required address
 * field, a signed-out buyer who is asked to sign in with Google and whose order is then sent
 * without a second tap, and a session the server no longer knows, which logs the user out to
 * MainActivity.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VRHeadsetBuyFormTest {

    /**
     * Each of these must show its own error when empty; street2 is optional and must not.
     */
    private static final int[] REQUIRED = {R.id.fname, R.id.lname, R.id.country, R.id.street1, R.id.city,
            R.id.postal, R.id.phone};
    private VRHeadsetBuyForm form;

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    private void open() {
        Intent start = new Intent().putExtra("p_id", "1").putExtra("name", "Cardboard");
        form = Robolectric.buildActivity(VRHeadsetBuyForm.class, start).setup().get();
    }

    private void fillAndBuy() {
        for (int id : REQUIRED) {
            ((EditText) form.findViewById(id)).setText("x" + id);
        }
        buy();
    }

    private void buy() {
        // The buy button is found by position, as the last child of the phone field's parent, so
        // this breaks if the layout reorders that group.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.phone).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
    }

    @Test
    public void signedInOrderIsSentAndFormCloses() throws Exception {
        TestEnv.signIn("100000000000000000002");
        open();
        fillAndBuy();
        TestEnv.until(form::isFinishing);
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEmptyRequiredFieldShowsItsOwnError() {
        open();
        buy();
        for (int id : REQUIRED) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        assertNull(((EditText) form.findViewById(R.id.street2)).getError());
        // Validation stops before the sign-in prompt, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
    }

    @Test
    public void signedOutSignsInThenTheOrderGoesOutByItself() {
        open();
        fillAndBuy();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Sign In...!", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the click's posted work runs and the sign-in activity is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(form).getNextStartedActivityForResult();
        Intent account = new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "100000000000000000003")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "token")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "three@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Three");
        shadowOf(form).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        TestEnv.until(form::isFinishing);
        // After sign-in the stored user_id is "3" for Google id ...003, and the order goes out
        // with no further tap.
        assertEquals("3", TestEnv.prefs().getString("user_id", ""));
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSessionLogsOutToMainActivity() {
        // A session id of "gone" for user 2 is one the server rejects.
        TestEnv.prefs().edit().putString("user_id", "2").putString("session_id", "gone").commit();
        TestEnv.prefs("OPEN_VIA").edit().putString("googleID", "100000000000000000002").commit();
        open();
        fillAndBuy();
        TestEnv.until(form::isFinishing);
        assertEquals(StringUTIL.SESSIONEXPIRE, ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // googleID is expected as "" rather than removed; a removed key would return the null
        // default here.
        assertEquals("", TestEnv.prefs("OPEN_VIA").getString("googleID", null));
    }
}
