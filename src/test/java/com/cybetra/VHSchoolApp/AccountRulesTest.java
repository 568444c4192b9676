/*
 * Checks, under Robolectric, that the login, registration and change-password screens refuse bad
 * input with the expected toast and start no further activity. It also checks that a saved login
 * which no longer matches lands on Login, and that starting with no network shows an alert instead
 * of moving on. The tests drive the screens through AppFlow's static helpers and AccountJobsTest's
 * submit, start and prefs helpers. Results are read from Robolectric's toast, alert-dialog and
 * started-activity shadows.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Waits until the most recent toast has exactly this text. An earlier toast with the same text
     * would already satisfy the wait, so tests that expect a repeat also check the toast count.
     */
    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.txtUsername, "verma");
        type(login, R.id.txtPassward, "parent124");
        click(login, R.id.btnLogin);
        toast("Invalid Username or Password");
        // No started activity means the refused login kept the user on the Login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void usernameMustBeGivenWithoutSpaces() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.txtRegisterHere);
        MainActivity reg = next(login, MainActivity.class);
        type(reg, R.id.editTextSScholarNo, "VHS01");
        type(reg, R.id.editSTextMobileNo, "5550100003");
        click(reg, R.id.buttonSRegister);
        // Scholar number and mobile are filled but the username is not, so the empty-username rule
        // is the one that fires.
        toast("Username is Empty");
        type(reg, R.id.editSTextUsername, "arjun mehta");
        click(reg, R.id.buttonSRegister);
        toast("Username does not allow space");
        // Exactly two toasts, one for each press of Register.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void newPasswordsMustMatchAndOldOneBeRight() {
        AdminNavigatoractivity host = login("admin", "admin123", true, AdminNavigatoractivity.class);
        shadowOf(host).clickMenuItem(R.id.menuChangePassword);
        until(() -> host.findViewById(R.id.CPEoldpassF) != null);
        // Each of the three submits breaks one rule: the two new passwords differ, then the new
        // password has only three characters, then the old password is wrong. The expected toast
        // follows each submit.
        AccountJobsTest.submit(host, AccountJobsTest.MENU, "admin123", "office789", "office788");
        toast("Password does not match");
        AccountJobsTest.submit(host, AccountJobsTest.MENU, "admin123", "off", "off");
        toast("Password is too small");
        AccountJobsTest.submit(host, AccountJobsTest.MENU, "admin124", "office789", "office789");
        toast("Old Password is wrong");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void savedLoginThatNoLongerHoldsOpensLogin() {
        // The same check runs twice: with admin 0 for the user login and with admin 1 for the
        // admin login, both saved with the password "changed1".
        for (int admin = 0; admin < 2; admin++) {
            // Resetting clears the previous pass's toast, so the assertion reads only this pass's
            // message.
            ShadowToast.reset();
            AccountJobsTest.start(admin == 0 ? "verma" : "admin", "changed1", admin, Login.class);
            assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noNetworkAtStart() {
        // Clearing the active network info makes the app see no connection from launch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int saved = 0; saved < 2; saved++) {
            // The second pass first stores a user and password in preferences, so the offline
            // start is checked both with and without a saved login.
            if (saved == 1) AccountJobsTest.prefs().edit().putString("User", "verma").putString("Password", "parent123").commit();
            // Resetting here stops the wait below from being satisfied by the previous pass's
            // dialog.
            ShadowAlertDialog.reset();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet Connection", shadowOf(d).getTitle().toString());
            assertNull(shadowOf(start).getNextStartedActivity());
        }
    }
}
