/*
 * Checks what the admin screens show when a search, class, date, month or student has nothing to
 * list. Each test starts from a new admin home and opens screens by tapping menu images, using
 * helpers shared with AdminJobsTest. It waits with AppFlow.until on fields the screens expose
 * (nClassId, cSession, Progressbar visibility), then checks toasts, alert messages, counts and
 * list contents. After each spinner change it waits for the field that change sets before
 * searching or reading the class list, so the read is not made against the earlier class or
 * session.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AdminJobsTest.back;
import static com.cybetra.VHSchoolApp.AdminJobsTest.find;
import static com.cybetra.VHSchoolApp.AdminJobsTest.home;
import static com.cybetra.VHSchoolApp.AdminJobsTest.open;
import static com.cybetra.VHSchoolApp.AdminJobsTest.pick;
import static com.cybetra.VHSchoolApp.AdminJobsTest.screen;
import static com.cybetra.VHSchoolApp.AdminJobsTest.shown;
import static com.cybetra.VHSchoolApp.AdminJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the admin screens rest on: empty searches, the class filter, dates without entries, a student without fees. */
@RunWith(RobolectricTestRunner.class)
public class AdminRulesTest {
    /**
     * The "r" search first proves that Kabir Singh is listed, so the later empty result shows a
     * no-match search clearing a filled list and not a list that was empty from the start.
     */
    @Test
    public void searchWithNoMatchEmptiesTheList() {
        AdminNavigatoractivity a = home();
        AdminSearchStudent f = open(a, R.id.FFAMimageViewStudent, AdminSearchStudent.class);
        assertTrue(find(a, f, "", "r").contains("Kabir Singh"));
        // Resetting here limits shownToastCount to the "zzz" search, so the count of 1 means a
        // no-match search shows exactly one message.
        ShadowToast.reset();
        String s = find(a, f, "", "zzz");
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The count label and the ListView are both checked, because either could keep the earlier
        // search's result on its own.
        assertEquals("0", text(f, R.id.ASSSearchCount));
        assertEquals(0, ((ListView) f.getView().findViewById(R.id.ASSFlistView)).getCount());
        assertTrue(s, !s.contains("Kabir Singh"));
    }

    /**
     * Before any class is chosen, a search only gives the "Please select a class" toast, and
     * position 0 of the class list is the "Select Class" entry.
     */
    @Test
    public void classFilterListsOnlyThatClassOfTheSession() {
        AdminNavigatoractivity a = home();
        AdminSearchStudent f = open(a, R.id.FFAMimageViewStudent, AdminSearchStudent.class);
        find(a, f, "", "");
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
        assertEquals("[Select Class, Class I-A, Class III-B, Class V-A, Class VIII-C]", names(f));
        ((Spinner) f.getView().findViewById(R.id.ASSSClassF)).setSelection(2);
        // Position 2 is "Class III-B" in the list above, and its id must become "12" before the
        // search runs.
        AppFlow.until(() -> f.nClassId.equals("12"));
        String s = find(a, f, "", "");
        // Two students of that class are listed, and Priya, who is not in it, is absent.
        assertEquals("2", text(f, R.id.ASSSearchCount));
        assertTrue(s, s.contains("Asha Verma") && s.contains("Kabir Singh") && !s.contains("Priya"));
        ((Spinner) f.getView().findViewById(R.id.ASSFSession)).setSelection(1);
        // Session position 1 is "2025-2026", and choosing it reloads the class list with that
        // session's classes only.
        AppFlow.until(() -> f.cSession.equals("2025-2026"));
        assertEquals("[Select Class, Class II-B, Class IV-A, Class VII-C]", names(f));
        ((Spinner) f.getView().findViewById(R.id.ASSFSession)).setSelection(2);
        AppFlow.until(() -> f.cSession.equals("2024-2025"));
        // A session with no classes leaves only the placeholder entry.
        assertEquals("[Select Class]", names(f));
    }

    /**
     * Builds the class names in MyArrList order and prints them in List.toString form, "[a, b]",
     * so a change in the order of the screen's list fails the tests that compare against it.
     */
    static String names(AdminSearchStudent f) {
        return f.MyArrList.stream().map(m -> m.get("ClassName")).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void dateAndMonthWithNoEntriesShowNothing() {
        AdminNavigatoractivity a = home();
        open(a, R.id.FFAMimageViewAccount, AdminAccountMenu.class);
        AdminAccountGetTodayBal d = open(a, R.id.AAMbtnGetTodayBal, AdminAccountGetTodayBal.class);
        // The wait lets the screen's opening request finish before a date is picked, so the toast
        // and totals checked below come from the submitted date.
        AppFlow.until(() -> d.Progressbar.getVisibility() == View.GONE);
        // The month argument counts from 0: the same 0 gives "Jan-2020" on the month screen below.
        pick(a, R.id.imageButtonCalendar, 2020, 0, 15);
        d.btnSubmit.performClick();
        AppFlow.until(() -> d.Progressbar.getVisibility() == View.GONE);
        assertEquals("Nothing found Select another date", ShadowToast.getTextOfLatestToast());
        // All four totals are joined with spaces, so each must read exactly "0.0" for the empty
        // date.
        assertEquals("0.0 0.0 0.0 0.0", d.TFeeCollec.getText() + " " + d.TIncome.getText() + " " + d.TExpenditure.getText() + " " + d.TBalance.getText());
        back(a, AdminAccountMenu.class);
        AdminGetMonthlyAbstract m = open(a, R.id.AAMbtnGetMonthStat, AdminGetMonthlyAbstract.class);
        // Waiting for more than one row before picking means the final count of 0 shows that the
        // empty month cleared rows that were already there.
        AppFlow.until(() -> m.MAbstrsctList.getCount() > 1);
        pick(a, R.id.AGMAimageButtonCalendar, 2020, 0, 1);
        m.btnSubmit.performClick();
        AppFlow.until(() -> m.Progressbar.getVisibility() == View.GONE);
        assertEquals("Nothing found Select another month", ShadowToast.getTextOfLatestToast());
        assertEquals("Jan-2020", m.EditDate.getText().toString());
        assertEquals(0, m.MAbstrsctList.getCount());
    }

    /**
     * Has no asserts of its own beyond those in leave: it passes if each screen can be left while
     * its request is still out and the late reply is handled without an exception.
     */
    @Test
    public void leavingAScreenBeforeItsReplyComes() {
        AdminNavigatoractivity a = home();
        AdminSearchStudent f = open(a, R.id.FFAMimageViewStudent, AdminSearchStudent.class);
        // With nClassId set, the click below is a real search and not the no-class case checked in
        // the class-filter test.
        AppFlow.until(() -> !f.nClassId.isEmpty());
        ((TextView) f.getView().findViewById(R.id.ASSFName)).setText("zzz");
        f.getView().findViewById(R.id.btnASSSearch).performClick();
        leave(a, AdminFragmentMenu.class);
        open(a, R.id.FFAMimageViewAccount, AdminAccountMenu.class);
        AdminAccountGetTodayBal d = open(a, R.id.AAMbtnGetTodayBal, AdminAccountGetTodayBal.class);
        AppFlow.until(() -> d.Progressbar.getVisibility() == View.GONE);
        pick(a, R.id.imageButtonCalendar, 2020, 0, 15);
        d.btnSubmit.performClick();
        leave(a, AdminAccountMenu.class);
        AdminGetMonthlyAbstract m = open(a, R.id.AAMbtnGetMonthStat, AdminGetMonthlyAbstract.class);
        AppFlow.until(() -> m.Progressbar.getVisibility() == View.GONE);
        pick(a, R.id.AGMAimageButtonCalendar, 2020, 0, 1);
        m.btnSubmit.performClick();
        leave(a, AdminAccountMenu.class);
    }

    /** Goes back before the shown screen's request replies, then waits until the reply has been handled. */
    private static void leave(AdminNavigatoractivity a, Class<?> to) {
        // popBackStackImmediate removes the fragment at once, so the isInstance check can run
        // without first running the looper.
        a.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(to.isInstance(shown(a)));
        // Settling afterwards makes the popped screen's reply arrive and be handled inside this
        // test, where any exception it throws fails the test.
        AppFlow.settle();
    }

    /** From the search screen: finds the student by scholar no., opens the record and its fee screen. */
    static String fees(AdminNavigatoractivity a, String scholarNo) {
        AdminSearchStudent f = (AdminSearchStudent) shown(a);
        find(a, f, scholarNo, "");
        // Taps only the first result row, so the scholar no. passed in must put the wanted student
        // first.
        shadowOf((ListView) f.getView().findViewById(R.id.ASSFlistView)).performItemClick(0);
        // The row tap opens the student menu only after the looper runs, so the test waits for it
        // before tapping the fee image.
        AppFlow.until(() -> shown(a) instanceof AdminStudentMenu);
        open(a, R.id.FASMimageViewFee, FeeStatus.class);
        return screen(a);
    }

    /**
     * Opens SCH1001 (fees), then SCH1002 (none), then SCH1001 again, checking that months do not
     * carry over to the second student and return for the first.
     */
    @Test
    public void studentWithNoFeesAfterOneWithFees() {
        AdminNavigatoractivity a = home();
        open(a, R.id.FFAMimageViewStudent, AdminSearchStudent.class);
        assertTrue(fees(a, "SCH1001").contains("July"));
        back(a, AdminStudentMenu.class);
        back(a, AdminSearchStudent.class);
        // Clearing old dialogs means the dialog messages checked below can only come from
        // SCH1002's screens.
        ShadowAlertDialog.reset();
        String s = fees(a, "SCH1002");
        assertTrue(s, s.contains("Rohan Verma") && !s.contains("July"));
        assertEquals("Fee not assigned yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        back(a, AdminStudentMenu.class);
        open(a, R.id.FASMimageViewExam, ExamStatus.class);
        // getLatestAlertDialog returns the newest dialog, so this message comes from the exam
        // screen and not the earlier fee dialog.
        assertEquals("Exam not assigned yet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        back(a, AdminStudentMenu.class);
        back(a, AdminSearchStudent.class);
        s = fees(a, "SCH1001");
        assertTrue(s, s.contains("Asha Verma") && s.contains("July"));
    }
}
