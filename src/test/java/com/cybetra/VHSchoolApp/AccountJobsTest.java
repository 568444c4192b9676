/*
 * Robolectric tests that drive real screens through statically imported AppFlow helpers: typing,
 * clicking, waiting with until, and next, which returns an activity of the class passed. start
 * seeds a saved login before StartActivity; the tests that change a password change it back.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, saved login, registration, forgotten and changed passwords, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * start seeds saved credentials in this preferences file, and the login tests check the data
     * cached there.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(String user, String pass, int admin, Class<T> opens) {
        // commit, not apply, writes synchronously, so StartActivity sees the credentials when it
        // is built on the next line.
        prefs().edit().putString("User", user).putString("Password", pass).putInt("IsAdmin", admin).commit();
        return next(Robolectric.buildActivity(StartActivity.class).setup().get(), opens);
    }

    /**
     * Field ids of the change-password fragment opened from the menu, in submit's order: old, new,
     * confirm, then the button.
     */
    static final int[] MENU = {R.id.CPEoldpassF, R.id.CPENewPassF, R.id.CPENewConPassF, R.id.buttonCPSubmitF};
    static final int[] ACCOUNT = {R.id.CPEoldpass, R.id.CPENewPass, R.id.CPENewConPass, R.id.buttonCPSubmit};

    /** Types old, new and confirmed password into the screen's fields and submits them. */
    static void submit(Activity a, int[] ids, String... passwords) {
        for (int i = 0; i < 3; i++) type(a, ids[i], passwords[i]);
        click(a, ids[3]);
    }

    static Login change(Activity a, int[] ids, String from, String to) {
        // The new password is typed twice so the confirmation matches; a successful change must
        // open Login and show the toast.
        submit(a, ids, from, to, to);
        Login login = next(a, Login.class);
        assertEquals("Password Changed", ShadowToast.getTextOfLatestToast());
        return login;
    }

    static Login changeInMenu(MSSQLCHECK host, String from, String to) {
        shadowOf(host).clickMenuItem(R.id.menuChangePassword);
        // The menu's show commits asynchronously, so the test waits for the form to exist before
        // checking the title and typing.
        until(() -> host.findViewById(R.id.CPEoldpassF) != null);
        assertEquals("Change Password", host.getTitle().toString());
        return change(host, MENU, from, to);
    }

    /** The screen's texts and the names of the children in its list. */
    static String children(StudentList list) {
        ListView lv = list.findViewById(R.id.listViewSL);
        StringBuilder sb = new StringBuilder(texts(list));
        for (int i = 0; i < lv.getCount(); i++) sb.append(((Actors) lv.getItemAtPosition(i)).getName()).append('\n');
        return sb.toString();
    }

    static MSSQLCHECK openChild(StudentList list) {
        ((ListView) list.findViewById(R.id.listViewSL)).performItemClick(null, 0, 0);
        return next(list, MSSQLCHECK.class);
    }

    @Test
    public void savedLoginLogsInAgain() {
        // IsAdmin 0 must lead to the parent's StudentList, and 1 to the admin home.
        assertTrue(children(start("verma", "parent123", 0, StudentList.class)).contains("Rohan Verma"));
        assertEquals("Admin Home", start("admin", "admin123", 1, AdminNavigatoractivity.class).getTitle().toString());
    }

    @Test
    public void parentLogsIn() {
        String t = children(login("verma", "parent123", false, StudentList.class));
        // Each assertion uses the whole screen text as its message, so a failure shows what was
        // found instead.
        for (String s : new String[] {"Valley High School", "Welcome verma", "2026-2027", "Happy Birthday", "Asha Verma", "SCH1001", "Rohan Verma"})
            assertTrue(t, t.contains(s));
        // Logging in caches the school profile, recognised here by the school code VHS01.
        assertTrue(prefs().getString("SchoolProfile_Sp", "").contains("VHS01"));
    }

    @Test
    public void adminLogsIn() {
        AdminNavigatoractivity home = login("admin", "admin123", true, AdminNavigatoractivity.class);
        assertEquals("Admin Home", home.getTitle().toString());
        assertTrue(texts(home).contains("Valley High School"));
        // Each key must hold a JSON array of objects, so one admin login fills all thirteen
        // caches.
        for (String k : new String[] {"AdmjsonClass", "AdmjsonClass_ForMsg", "SjsonStuBirthday_Admin", "SjsonEmpBirthday_Admin",
                "SjsonEmpListday_Admin", "Adm_SjsonInbox_MSG", "Adm_SjsonSentApp_MSG", "Adm_SjsonSentMob_MSG", "SjsonGroupList_MSG",
                "SjsonMemberList_MSG", "Adm_SjsonSentGroup_MSG", "SjsonActiveGroupList_MSG", "SchoolProfile_Sp"})
            assertTrue(k, prefs().getString(k, "").startsWith("[{"));
    }

    @Test
    public void registers() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.txtRegisterHere);
        MainActivity reg = next(login, MainActivity.class);
        String[] replies = {"Successfully Registered", "Mobile No. already registered"};
        // The same mobile number is registered twice under new usernames: the first must succeed
        // and return to Login, the second must be refused as a duplicate.
        for (int n = 1; n <= 2; n++) {
            type(reg, R.id.editTextSScholarNo, "VHS01");
            type(reg, R.id.editSTextMobileNo, "5550100002");
            type(reg, R.id.editSTextUsername, "nair" + n);
            click(reg, R.id.buttonSRegister);
            // A final copy of n, because the lambda below cannot capture the changing loop
            // variable.
            int shown = n;
            // The reply arrives asynchronously; waiting for the n-th toast keeps the first reply
            // from being read as the second.
            until(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(replies[n - 1], ShadowToast.getTextOfLatestToast());
            if (n == 1) next(reg, Login.class);
        }
    }

    @Test
    public void forgotPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.txtforgetpassword);
        Forgot_Password fp = next(login, Forgot_Password.class);
        type(fp, R.id.txtFPSchoolCode, "VHS01");
        type(fp, R.id.txtFPMobileNo, "5550100001");
        // After the reset request the app must return to Login, and singh's usual password must
        // still log in.
        click(fp, R.id.btnFPSubmit);
        login = next(fp, Login.class);
        assertEquals("Password has been send", ShadowToast.getTextOfLatestToast());
        login(login, "singh", "parent456", false, StudentList.class);
    }

    @Test
    public void parentChangesPasswordInMenuAndAccount() {
        MSSQLCHECK host = openChild(login("singh", "parent456", false, StudentList.class));
        // Changes parent456 to kabir789 from the menu, then logs in again with the new password
        // and reopens the child.
        MSSQLCHECK again = openChild(login(changeInMenu(host, "parent456", "kabir789"), "singh", "kabir789", false, StudentList.class));
        shadowOf(again).clickMenuItem(R.id.menuAccount);
        UserProfile account = next(again, UserProfile.class);
        click(account, R.id.buttonUPChangePasword);
        ChangePassword cp = next(account, ChangePassword.class);
        // A confirmation differing by one character must be refused with a toast and no change, as
        // the next step still uses kabir789 as the old password.
        submit(cp, ACCOUNT, "kabir789", "parent456", "parent45");
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        // Changes back to parent456, the password the other tests log in with.
        login(change(cp, ACCOUNT, "kabir789", "parent456"), "singh", "parent456", false, StudentList.class);
    }

    @Test
    public void changePasswordScreenLeftWhileRequestRuns() {
        MSSQLCHECK host = openChild(login("singh", "parent456", false, StudentList.class));
        for (Fragment screen : new Fragment[] {new ChangePasswordNew(), new ChangePasswordFrag()}) {
            host.show(screen);
            until(() -> screen.getView() != null);
            CountDownLatch go = holdTasks();
            // parent000 is not the current password; Back is pressed between holdTasks and
            // runTasks, so the request finishes after its screen is gone, and the frame must then
            // hold FeragmentMenu.
            submit(host, MENU, "parent000", "kabir789", "kabir789");
            host.onBackPressed();
            runTasks(go);
            assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeragmentMenu);
        }
    }

    @Test
    public void adminChangesPassword() {
        MSSQLCHECK host = login("admin", "admin123", true, AdminNavigatoractivity.class);
        // Changes admin123 to office789 and back, logging in after each change, so admin123 stays
        // valid for the other admin tests.
        host = login(changeInMenu(host, "admin123", "office789"), "admin", "office789", true, AdminNavigatoractivity.class);
        login(changeInMenu(host, "office789", "admin123"), "admin", "admin123", true, AdminNavigatoractivity.class);
    }
}
