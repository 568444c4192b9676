/*
 * Drives the parent's screens end to end: log in as "verma", wait for the children list, open a
 * child's home, then tap images or menu items and check the rows and texts that come back. The
 * static helpers here are also used by ParentRulesTest through a static import. Each screen is
 * either a fragment in the home's content_frame, read through frag and tap, or a new activity
 * followed with AppFlow.next. Tests that send messages check the shared "MyPrefs" entries that the
 * screens write, and one of them then logs in as admin to read the admin inbox entry.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The parent's screens (children, fees, exams, messages, profiles, account menu), against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {
    /**
     * The children list fills only after its reply, so waiting for a non-empty adapter keeps pick
     * from failing with "no row with" a child.
     */
    static StudentList parent() {
        StudentList sl = login("verma", "parent123", false, StudentList.class);
        until(() -> ((ListView) sl.findViewById(R.id.listViewSL)).getAdapter().getCount() > 0);
        return sl;
    }

    /**
     * The StudentList stays open, so a test can open a second child from the same list.
     */
    static MSSQLCHECK open(StudentList sl, String child) {
        pick(sl.findViewById(R.id.listViewSL), child);
        return next(sl, MSSQLCHECK.class);
    }

    /** Opens Rohan's send-message screen with the subject and message typed in. */
    static Student_Send_MSG_On_App_Tabs sendScreen(String subject, String message) {
        MSSQLCHECK h = open(parent(), "Rohan Verma");
        tap(h, R.id.FFMimageViewmsgSend);
        Student_Send_MSG_On_App_Tabs t = next(h, Student_Send_MSG_On_App_Tabs.class);
        type(t, R.id.SSMsgSubject, subject);
        type(t, R.id.SSMsgMessage, message);
        return t;
    }

    /**
     * Idling first commits pending fragment changes, so the returned view is the screen now in
     * content_frame and not the one it replaced.
     */
    static View frag(MSSQLCHECK h) {
        shadowOf(Looper.getMainLooper()).idle();
        return h.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    static void tap(MSSQLCHECK h, int id) {
        frag(h).findViewById(id).performClick();
        // Idling after the click puts the next fragment or started activity in place before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertShows(String screen, String... parts) {
        // The failure message includes the whole screen text, so a missing part can be compared
        // with what was shown.
        for (String p : parts) assertTrue(p + " not in:\n" + screen, screen.contains(p));
    }

    /** Waits for the image view to show a fetched picture instead of the placeholder. */
    static void photo(View v) {
        ImageView iv = (ImageView) v;
        // A null drawable keeps the wait going too, so it ends only on a loaded picture that was
        // not made from R.drawable.no_image.
        until(() -> iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.no_image);
    }

    @Test
    public void studentListShowsChildrenAndOtherSessions() {
        StudentList sl = parent();
        assertShows(texts(sl), "Valley High School", "Welcome verma", "2026-2027", "We Wish You Very Happy Birthday", "Asha Verma");
        ListView lv = sl.findViewById(R.id.listViewSL);
        assertShows(rows(lv), "Asha Verma", "Rohan Verma", "SCH1002");
        // getChildAt(0) is the first row as laid out, unlike rows, which builds new row views from
        // the adapter; the photo is loaded into that laid-out row.
        photo(lv.getChildAt(0).findViewById(R.id.SLImage));
        ((Spinner) sl.findViewById(R.id.UPSessionF)).setSelection(1);
        // Session position 1 lists Meera Verma and drops Rohan Verma, so the list is filled per
        // session.
        until(() -> rows(lv).contains("Meera Verma"));
        assertFalse(rows(lv).contains("Rohan Verma"));
    }

    @Test
    public void openChildShowsStudentHome() {
        MSSQLCHECK h = open(parent(), "Rohan Verma");
        assertEquals("Student Home", h.getTitle());
        assertShows(texts(frag(h)), "Rohan Verma - 2026-2027", "Fee Status", "Send Message");
    }

    @Test
    public void feeStatusAndStatement() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        tap(h, R.id.FFMimageViewFee);
        assertShows(rows(frag(h).findViewById(R.id.listViewF)), "April", "June", "750.00", "July");
        // The statement button replaces the fee list in content_frame, so frag is read again to
        // find the statement list.
        tap(h, R.id.buttonFSStatementF);
        assertShows(rows(frag(h).findViewById(R.id.listViewFDS)), "Transport Fee", "R-1001", "R-1090");
    }

    @Test
    public void examStatusAndResults() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        tap(h, R.id.FFMimageViewExam);
        assertShows(rows(frag(h).findViewById(R.id.listViewSExamList)), "Unit Test 1", "Half Yearly", "Unit Test 2");
        pick(frag(h).findViewById(R.id.listViewSExamList), "Half Yearly");
        assertShows(texts(frag(h)), "Half Yearly");
        // The details list must hold the Half Yearly marks picked above, such as the Practical row
        // with 71.00 and B+.
        assertShows(rows(frag(h).findViewById(R.id.listViewExamDetailsF)), "Practical", "71.00", "B+");
    }

    @Test
    public void inboxAndReadMessage() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        tap(h, R.id.FFMimageViewmsgReceived);
        assertShows(rows(frag(h).findViewById(R.id.listViewSMSGL)), "Homework", "Picnic", "Annual Day");
        pick(frag(h).findViewById(R.id.listViewSMSGL), "Picnic");
        ShowStudentMSG m = next(h, ShowStudentMSG.class);
        assertEquals("Picnic", m.getTitle());
        assertShows(texts(m), "goes to the zoo");
    }

    @Test
    public void sendMessageThenSentListAndAdminInbox() {
        Student_Send_MSG_On_App_Tabs t = sendScreen("Sports day", "Can Rohan join the relay?");
        click(t, R.id.btnSSMsgSend);
        // The send is done once the subject reaches the "SjsonStuSent_MSG" entry in "MyPrefs"; the
        // toast and Sent tab are checked only after that.
        until(() -> t.getSharedPreferences("MyPrefs", 0).getString("SjsonStuSent_MSG", "").contains("Sports day"));
        assertEquals("Message has been Sent Successfully", ShadowToast.getTextOfLatestToast());
        tab(t, 1);
        ListView sent = t.findViewById(R.id.listViewSSentMSGL);
        assertShows(rows(sent), "Sports day");
        pick(sent, "Sports day");
        ShowStudentSentMSG m = next(t, ShowStudentSentMSG.class);
        assertEquals("Sports day", m.getTitle());
        assertShows(texts(m), "Can Rohan join the relay?");
        // A new admin login in the same test reads the same "MyPrefs" file, so its inbox entry
        // shows the message reached the admin side with the child's name and class.
        AdminNavigatoractivity a = login("admin", "admin123", true, AdminNavigatoractivity.class);
        assertShows(a.getSharedPreferences("MyPrefs", 0).getString("Adm_SjsonInbox_MSG", ""), "Sports day", "Rohan Verma", "Class I-A");
    }

    @Test
    public void sentTabChosenWhileMessageSends() {
        Student_Send_MSG_On_App_Tabs t = sendScreen("Bus stop", "Rohan gets off at Park Street.");
        // the send waits behind this task until the Sent tab has replaced the Send tab
        CountDownLatch go = holdTasks();
        click(t, R.id.btnSSMsgSend);
        tab(t, 1);
        // After the held send's result is handled, the Sent list must still be the one shown.
        runTasks(go);
        assertTrue(t.findViewById(R.id.listViewSSentMSGL).isShown());
    }

    @Test
    public void sendWithoutConnectionSaysSoAndHidesProgress() {
        Student_Send_MSG_On_App_Tabs t = sendScreen("Uniform", "Is the winter uniform due?");
        // offline removes its proxy settings again in a finally block, so later steps and tests
        // reach the service.
        offline(() -> click(t, R.id.btnSSMsgSend));
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // The progress header must be hidden again after the failed send, not left showing.
        assertEquals(View.GONE, t.findViewById(R.id.SSMlinlaHeaderProgress).getVisibility());
    }

    @Test
    public void studentProfileFromMenu() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        // clickMenuItem runs the activity's options-menu handling directly, so no menu has to be
        // opened first.
        shadowOf(h).clickMenuItem(R.id.menuStudentProfile);
        assertShows(texts(frag(h)), "SCH1001", "Rakesh Verma", "Class III-B", "4 Park Street");
        photo(frag(h).findViewById(R.id.UDFimageView));
    }

    @Test
    public void schoolProfileFromMenu() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        shadowOf(h).clickMenuItem(R.id.menuSchoolProfile);
        assertShows(texts(frag(h)), "VHS01", "REG-2001-118", "Valley High School", "12 Lake Road");
        photo(frag(h).findViewById(R.id.SPFimageView));
    }

    @Test
    public void accountMenuProfileAndFeeStatus() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        shadowOf(h).clickMenuItem(R.id.menuAccount);
        UserProfile up = next(h, UserProfile.class);
        assertShows(texts(up), "Welcome User verma");
        click(up, R.id.btnProfile);
        UserDetailsB d = next(up, UserDetailsB.class);
        // The details come in after the screen opens, so the test waits for the scholar no. before
        // checking the other fields.
        until(() -> texts(d).contains("Scholar No. : SCH1001"));
        assertShows(texts(d), "Name : Asha Verma", "Mobile No. : 5550100000");
        photo(d.findViewById(R.id.imageView));
        // the screen's session list is fixed to 2010-2016; its first, 2015-2016, is selected
        click(up, R.id.feestatus);
        StudentFeeStatus f = next(up, StudentFeeStatus.class);
        // The wait passes once the fee screen shows the scholar no. for the session it has
        // selected.
        until(() -> texts(f).contains("SCH1001"));
    }

    @Test
    public void photoListFromMenu() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        shadowOf(h).clickMenuItem(R.id.menuPhotos);
        CustomizedListView c = next(h, CustomizedListView.class);
        ListView l = c.findViewById(R.id.list);
        assertShows(rows(l), "SCH1001", "Asha Verma", "SCH1002", "SCH0950", "Class VII-C");
        photo(l.getChildAt(0).findViewById(R.id.LRImage));
    }
}
