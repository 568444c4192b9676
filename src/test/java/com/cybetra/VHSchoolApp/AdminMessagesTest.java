/*
 * Exercises the admin's messaging flows: in-app messages to students, classes and the whole
 * school, SMS to students, classes, employees and a typed number, address-book groups and members,
 * and group SMS, followed by the sent lists and message views. Each send is confirmed by waiting
 * until its subject appears in the sent record the app keeps in the "MyPrefs" shared preferences.
 * Delivery is then checked by posting through ClsGetData for a student's record or the SMS outbox.
 * The list helpers here are shared with AdminMessagesRulesTest. row scrolls a ListView until a row
 * with the text is on screen, tick clicks the check control inside that row, and shows checks
 * every adapter row.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AppFlow.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminMessagesTest {
    @Test
    public void sendOnAppToStudentsClassesAndSchool() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        choose(a, R.id.ASMsgClassF, "Class I-A");
        AppFlow.click(a, R.id.btnASMsgSearch);
        tick(a, R.id.ASMsglistView, "Rohan Verma", "Dev Patel");
        // send's last argument names the shared-preference key under which this screen's sent
        // record is expected.
        send(a, R.id.ASMsgSubject, R.id.ASMsgMessage, "Sports day", R.id.btnASMsgSend, "Adm_SjsonSentApp_MSG");
        tab(a, 1);
        tick(a, R.id.AClsMsglistView, "Class III-B", "Class V-A");
        send(a, R.id.AClsMsgSubject, R.id.AClsMsgMessage, "Class photo", R.id.btnAClsMsgSend, "Adm_SjsonSentApp_MSG");
        tab(a, 2);
        send(a, R.id.ASchMsgSubject, R.id.ASchMsgMessage, "Holiday list", R.id.btnASchMsgSend, "Adm_SjsonSentApp_MSG");
        // Rows of the sent-on-app list show the recipients, then the subject, on separate lines.
        // Ticked students appear with their class in brackets and are joined with ", ".
        ListView sent = list(home, R.id.AMbtnSentMSGApp, R.id.listViewASML);
        assertTrue(shows(sent, "All Students\nHoliday list") && shows(sent, "Class III-B, Class V-A\nClass photo")
                && shows(sent, "Dev Patel (Class I-A), Rohan Verma (Class I-A)\nSports day"));
        // Student-in-session ids "2" and "1" fetch two students' records. The school-wide message
        // reaches the first but the class message does not, and the class message reaches the
        // second.
        String rohan = inbox("2"), asha = inbox("1");
        assertTrue(rohan.contains("Sports day") && rohan.contains("Holiday list") && !rohan.contains("Class photo"));
        assertTrue(asha.contains("Class photo") && !asha.contains("Sports day"));
    }

    @Test
    public void sendSmsToStudentsClassEmployeesAndOtherMobile() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_On_Mobile m = open(home, R.id.AMbtnSendMSGToMobile, Admin_MSG_On_Mobile.class);
        choose(m, R.id.ASMsgClassF, "Class I-A");
        AppFlow.click(m, R.id.btnASMsgSearch);
        tick(m, R.id.ASMsglistView, "Dev Patel");
        send(m, R.id.ASMsgSubject, R.id.ASMsgMessage, "Bus late", R.id.btnASMsgSend, "Adm_SjsonSentMob_MSG");
        tab(m, 1);
        tick(m, R.id.AClsMsglistView, "Class VIII-C");
        send(m, R.id.AClsMsgSubject, R.id.AClsMsgMessage, "Sports kit", R.id.btnAClsMsgSend, "Adm_SjsonSentMob_MSG");
        tab(m, 2);
        tick(m, R.id.AEMEmpMsglistView, "Anita Das", "Lata Joshi");
        send(m, R.id.AEMEmpMsgSubject, R.id.AEMEmpMsgMessage, "Staff lunch", R.id.btnAEMEmpMsgSend, "Adm_SjsonSentMob_MSG");
        tab(m, 3);
        AppFlow.type(m, R.id.AOtherMobNo, "5550100099");
        send(m, R.id.AOtherSubject, R.id.AOtherMessage, "Parcel", R.id.btnAOtherSend, "Adm_SjsonSentMob_MSG");
        String out = outbox();
        // Each outbox line is expected as number, space, subject, then ": " and the body. There is
        // one line per recipient, so two ticked employees give two lines.
        for (String s : new String[] {"5550100005 Bus late", "5550100003 Sports kit", "5550200003 Staff lunch", "5550200005 Staff lunch", "5550100099 Parcel"})
            assertTrue(s, out.contains(s + ": See the notice board."));
        ListView sent = list(home, R.id.AMbtnSentMSGMOBILE, R.id.listViewASMML);
        assertTrue(shows(sent, "5550100099\nParcel") && shows(sent, "Anita Das, Lata Joshi\nStaff lunch")
                && shows(sent, "Class VIII-C\nSports kit") && shows(sent, "Dev Patel (Class I-A)\nBus late"));
    }

    @Test
    public void sentOnAppListOpensAMessage() {
        readFirst(R.id.AMbtnSentMSGApp, R.id.listViewASML, Admin_Show_Sent_MSG_App.class, R.id.AShowSentMsgSubject, R.id.AShowSentMessage);
    }

    @Test
    public void sentSmsListOpensAMessage() {
        readFirst(R.id.AMbtnSentMSGMOBILE, R.id.listViewASMML, Admin_Show_Sent_MSG_Mobile.class, R.id.AShowSentMsgSubjectmobile, R.id.AShowSentMessagemobile);
    }

    @Test
    public void addressBookGroupsAndMembers() {
        AdminMSGAddressBook_Tabs b = open(messages(), R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        AppFlow.type(b, R.id.AGrpName, "Bus Monitors");
        AppFlow.click(b, R.id.buttonCPSubmitF);
        tick(b, R.id.ACGrplistView, "Bus Monitors");
        AppFlow.type(b, R.id.AGrpName, "Bus Wardens");
        AppFlow.click(b, R.id.buttonCPSubmitF);
        row(b, R.id.ACGrplistView, "Bus Wardens");
        // The group that existed before still shows after two new ones are added.
        assertTrue(shows(b.findViewById(R.id.ACGrplistView), "Teachers"));
        tab(b, 1);
        choose(b, R.id.ABSelectGroup, "Bus Wardens");
        for (String[] p : new String[][] {{"Ravi Gupta", "5550400001"}, {"Meena Iyer", "5550400002"}}) {
            AppFlow.type(b, R.id.ABPersonName, p[0]);
            AppFlow.type(b, R.id.ABMobileNo, p[1]);
            AppFlow.click(b, R.id.ABbtnSubmit);
            // Each added member shows as name, group and mobile on three lines.
            row(b, R.id.ABlistView, p[0] + "\nBus Wardens\n" + p[1]);
        }
        row(b, R.id.ABlistView, "Ravi Gupta").findViewById(R.id.AMMDelete).performClick();
        // The delete button raises a confirmation dialog, and pressing its positive button
        // confirms the delete.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView members = b.findViewById(R.id.ABlistView);
        // Waits until the deleted member is gone from every adapter row. The remaining member of
        // the group and an unrelated member must still show.
        AppFlow.until(() -> !shows(members, "Ravi Gupta"));
        assertTrue(shows(members, "Meena Iyer") && shows(members, "Neha Sharma"));
        tab(b, 2);
        choose(b, R.id.ASPGroup, "Bus Wardens");
        // The upper-case query must still find the member, so the name match has to ignore case.
        AppFlow.type(b, R.id.ASPersonName, "IYER");
        AppFlow.click(b, R.id.btnASPSearch);
        AppFlow.until(() -> AppFlow.texts(b).contains("Meena Iyer\nMobile:\n5550400002\nGroup:\nBus Wardens"));
        assertEquals("1", ((TextView) b.findViewById(R.id.ASSSearchCount)).getText().toString());
    }

    @Test
    public void groupSmsToMembersAndGroupsThenSentList() {
        AdminSendGroupMsg_Tabs g = open(messages(), R.id.AMbtnSendMsg, AdminSendGroupMsg_Tabs.class);
        tick(g, R.id.ASMTGMlistView, "Anita Das", "Ramesh Yadav");
        send(g, R.id.ASMTGMSubject, R.id.ASMTGMMessage, "Fire drill", R.id.btnASMTGMSend, "Adm_SjsonSentGroup_MSG");
        tab(g, 1);
        tick(g, R.id.ASMlistView, "Transport Staff");
        send(g, R.id.ASMSubject, R.id.ASMMessage, "Route change", R.id.btnASMSend, "Adm_SjsonSentGroup_MSG");
        String out = outbox();
        for (String s : new String[] {"5550200003 Fire drill", "5550300001 Fire drill", "5550200004 Route change", "5550300001 Route change"})
            assertTrue(s, out.contains(s + ": See the notice board."));
        tab(g, 2);
        ListView sent = g.findViewById(R.id.listViewASMGL);
        assertTrue(shows(sent, "Transport Staff\nRoute change") && shows(sent, "Anita Das, Ramesh Yadav\nFire drill"));
        // The row view is located by its text and passed with position 1 and id 0.
        sent.performItemClick(row(g, R.id.listViewASMGL, "Fire drill"), 1, 0);
        Admin_Show_Sent_MSG_Group s = AppFlow.next(g, Admin_Show_Sent_MSG_Group.class);
        assertEquals("Anita Das, Ramesh Yadav", s.getTitle().toString());
        assertEquals("Fire drill", ((TextView) s.findViewById(R.id.AShowSentMsgSubjectgroup)).getText().toString());
    }

    /** Logs in as admin and opens the Messages tile. */
    static AdminNavigatoractivity messages() {
        // Logs in as admin, clicks the messages tile, and waits until its first button appears in
        // the activity's views.
        AdminNavigatoractivity home = AppFlow.login("admin", "admin123", true, AdminNavigatoractivity.class);
        AppFlow.click(home, R.id.FFAMimageViewSendMsg);
        AppFlow.until(() -> home.findViewById(R.id.AMbtnSendMSGToApp) != null);
        return home;
    }

    static <T extends Activity> T open(Activity home, int button, Class<T> cls) {
        AppFlow.click(home, button);
        return AppFlow.next(home, cls);
    }

    /** Waits for the list row that shows the text, scrolling the list to it. */
    static View row(Activity a, int list, String text) {
        ListView l = a.findViewById(list);
        // The one-element array lets the lambda hand the matching row back out, since a lambda
        // cannot assign a local variable.
        View[] r = new View[1];
        AppFlow.until(() -> {
            // Checks the rows currently on screen first, keeping the last one looked at in r[0].
            for (int i = 0; i < l.getChildCount(); i++) if (AppFlow.texts(r[0] = l.getChildAt(i)).contains(text)) return true;
            // If the text is not on screen, scrolls by one less than the visible row count (at
            // least 1), wrapped modulo the item count so the search loops back to the top.
            // Example: with 20 items, first visible at 16 and 5 on screen, (16 + 4) % 20 = 0 goes
            // back to the top.
            if (l.getCount() > 0) l.setSelection((l.getFirstVisiblePosition() + Math.max(1, l.getChildCount() - 1)) % l.getCount());
            return false;
        });
        return r[0];
    }

    static void tick(Activity a, int list, String... texts) {
        // For each text, the first CompoundButton in its row is clicked, which toggles the tick.
        // Naming the same row twice would untick it.
        for (String t : texts) check((ViewGroup) row(a, list, t)).performClick();
    }

    static View check(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof CompoundButton) return v;
            // Searches nested groups depth-first. Once a child group is found to hold a button, it
            // is searched again to return that button.
            if (v instanceof ViewGroup && check((ViewGroup) v) != null) return check((ViewGroup) v);
        }
        return null;
    }

    /** Picks the spinner entry of that group or class name. */
    static void choose(Activity a, int spinner, String name) {
        AdapterView<?> s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (name.equals(((Map<?, ?>) s.getItemAtPosition(i)).get(spinner == R.id.ASMsgClassF ? "ClassName" : "cGroupName"))) s.setSelection(i);
        // Idling the main looper runs the work queued by the selection before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a subject and the test's message, presses send and waits for the sent list the app keeps. */
    static void send(Activity a, int subject, int message, String text, int button, String sentKey) {
        AppFlow.type(a, subject, text);
        AppFlow.type(a, message, "See the notice board.");
        AppFlow.click(a, button);
        // Mode 0 is MODE_PRIVATE. A missing key reads as "", so the wait holds until the stored
        // record contains the subject.
        AppFlow.until(() -> a.getSharedPreferences("MyPrefs", 0).getString(sentKey, "").contains(text));
    }

    static ListView list(AdminNavigatoractivity home, int button, int list) {
        AppFlow.click(home, button);
        // Needs more than one child row, so a list with a single row would never satisfy the wait.
        AppFlow.until(() -> home.findViewById(list) != null && ((ListView) home.findViewById(list)).getChildCount() > 1);
        return home.findViewById(list);
    }

    /** Whether any row of the list, on screen or not, shows the text. */
    static boolean shows(ListView l, String text) {
        // Calling getView with a null convertView builds a fresh row for each position, so
        // off-screen rows are checked too.
        for (int i = 0; i < l.getCount(); i++) if (AppFlow.texts(l.getAdapter().getView(i, null, l)).contains(text)) return true;
        return false;
    }

    static void readFirst(int button, int list, Class<? extends Activity> show, int subject, int message) {
        AdminNavigatoractivity home = messages();
        ListView l = list(home, button, list);
        // The first visible row is clicked, and its texts are later compared with the opened
        // message.
        View first = l.getChildAt(0);
        l.performItemClick(first, 0, 0);
        Activity s = AppFlow.next(home, show);
        String row = AppFlow.texts(first);
        String title = s.getTitle().toString(), sub = ((TextView) s.findViewById(subject)).getText().toString();
        assertFalse(sub.isEmpty());
        // The row must contain the title, subject and message in that order, each followed by a
        // newline.
        assertTrue(row, row.contains(title + "\n" + sub + "\n" + ((TextView) s.findViewById(message)).getText() + "\n"));
    }

    /** The student's record as the parent side loads it on opening the child (inbox included). */
    static String inbox(String studentInSessionId) {
        // Posts the session id and school code to the student-record endpoint and returns the
        // reply body as a string.
        HashMap<String, String> p = new HashMap<>();
        p.put("studentinsessionid", studentInSessionId);
        p.put("schoolcode", "VHS01");
        return new ClsGetData().sendPostRequest("https://portal.example/AndroidMSSQL/StuFeeExamMsgProf.php", p);
    }

    static String outbox() {
        // The outbox is requested with no parameters and searched as one string by the callers.
        return new ClsGetData().sendPostRequest("https://school-portal.example/stub/outbox", new HashMap<>());
    }

    static String toast(Runnable action) {
        // Counting toasts before the action lets the wait see a new toast even when its text
        // equals the previous one.
        int n = ShadowToast.shownToastCount();
        action.run();
        AppFlow.until(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }
}
