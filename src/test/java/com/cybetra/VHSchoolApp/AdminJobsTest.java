/*
 * Drives the admin side under Robolectric: logs in as admin, waits for the home menu fragment,
 * then opens each tile and checks what the screens show against fixed reply data. The screens are
 * fragments swapped into one content frame. The helpers find the current fragment through the
 * fragment manager, click a view in it, and wait until a fragment of the expected class takes its
 * place; back returns the same way. Text checks read the whole laid-out window as one string, and
 * the date screens are driven through their picker dialogs.
 */
package com.cybetra.VHSchoolApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The admin's screens from the admin's login (students, accounts, birthdays, employees, inbox), against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Logs in with the admin credentials and returns only once the home menu fragment fills the
     * frame, so every test starts from the same screen.
     */
    static AdminNavigatoractivity home() {
        AdminNavigatoractivity a = AppFlow.login("admin", "admin123", true, AdminNavigatoractivity.class);
        AppFlow.until(() -> shown(a) instanceof AdminFragmentMenu);
        return a;
    }

    static Fragment shown(AdminNavigatoractivity a) {
        // Returns whatever fragment currently occupies the admin content frame. This is null
        // before any fragment is attached.
        return a.getSupportFragmentManager().findFragmentById(R.id.admincontent_frame);
    }

    /** Clicks a view of the shown screen and waits until the given screen is shown. */
    static <T extends Fragment> T open(AdminNavigatoractivity a, int id, Class<T> cls) {
        // If the shown fragment has no view with this id, findViewById returns null and the click
        // throws at once.
        shown(a).getView().findViewById(id).performClick();
        AppFlow.until(() -> cls.isInstance(shown(a)));
        return cls.cast(shown(a));
    }

    static void back(AdminNavigatoractivity a, Class<?> to) {
        // Backs out of the shown fragment, then waits until a fragment of the expected class is
        // back in the frame.
        a.onBackPressed();
        AppFlow.until(() -> to.isInstance(shown(a)));
    }

    /** The texts on the screen, laid out as on a 480 x 1600 px phone. */
    static String screen(AdminNavigatoractivity a) {
        // The condition is always true, so this returns on its first check.
        AppFlow.until(() -> true);
        View root = a.getWindow().getDecorView();
        // Measuring and laying out the decor view at a fixed 480 by 1600 pixels gives the list
        // views a real size. Only then do they create rows whose texts can be collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return AppFlow.texts(root);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Types scholar no. and name into the student search, presses Search and waits for the reply. */
    static String find(AdminNavigatoractivity a, AdminSearchStudent f, String scholarNo, String name) {
        // Search is pressed only once nClassId has entries, so the query runs with the fragment's
        // class data in place.
        AppFlow.until(() -> !f.nClassId.isEmpty());
        ((TextView) f.getView().findViewById(R.id.ASSFScholarNo)).setText(scholarNo);
        ((TextView) f.getView().findViewById(R.id.ASSFName)).setText(name);
        f.getView().findViewById(R.id.btnASSSearch).performClick();
        // The progress bar going to GONE marks the search reply as handled.
        AppFlow.until(() -> f.Progressbar.getVisibility() == View.GONE);
        return screen(a);
    }

    /** Opens the shown screen's date picker, picks the date and presses OK. */
    static DatePickerDialog pick(AdminNavigatoractivity a, int button, int year, int month, int day) {
        shown(a).getView().findViewById(button).performClick();
        AppFlow.until(() -> true);
        // The dialog is found among the fragment manager's fragments. The last DialogFragment in
        // the list wins, and its dialog is cast to DatePickerDialog, so the method relies on the
        // click having opened exactly that picker.
        DatePickerDialog d = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment) d = (DatePickerDialog) ((DialogFragment) f).getDialog();
        // DatePicker months are zero-based like Calendar.MONTH, so callers pass Calendar values
        // straight through.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.until(() -> true);
        return d;
    }

    /**
     * Returns true once the list has more than one row and no visible row still shows the no_image
     * placeholder resource. With zero rows the loop does not run and the count check returns
     * false, as it also does with one row.
     */
    static boolean photosLoaded(ListView list, int imageId) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (shadowOf(((ImageView) list.getChildAt(i).findViewById(imageId)).getDrawable()).getCreatedFromResId() == R.drawable.no_image) return false;
        return list.getChildCount() > 1;
    }

    @Test
    public void adminHomeOpensEachTileAndSchoolProfile() {
        AdminNavigatoractivity a = home();
        assertEquals("Valley High School", text(shown(a), R.id.txtFAMSchoolName));
        assertEquals("2", text(shown(a), R.id.FAMStutBirthCount));
        assertEquals("2", text(shown(a), R.id.FAMTeacherBirthCount));
        // tiles and screens are parallel arrays: tile i must open a fragment of class screens[i].
        // Each open is followed by a back to the home menu, so the next tile is clicked from
        // there.
        int[] tiles = {R.id.FFAMimageViewStudent, R.id.FFAMimageViewAccount, R.id.FFAMStudentBirthday, R.id.FFAMTeachersBirthday,
                R.id.FFAMimageViewEmp, R.id.FFAMimageViewSendMsg, R.id.FFAMimageViewMsgInbox};
        Class<?>[] screens = {AdminSearchStudent.class, AdminAccountMenu.class, Admin_Student_birthday.class, Admin__Empolyee_birthday.class,
                Admin_Employee_list.class, Admin_MSG_Menu.class, Admin_Inbox_MSG_list.class};
        for (int i = 0; i < tiles.length; i++) {
            open(a, tiles[i], screens[i].asSubclass(Fragment.class));
            back(a, AdminFragmentMenu.class);
        }
        shadowOf(a).clickMenuItem(R.id.menuSchoolProfile);
        AppFlow.until(() -> shown(a) instanceof SchoolProfile);
        String s = screen(a);
        assertTrue(s, s.contains("REG-2001-118") && s.contains("12 Lake Road, Hill Town") && s.contains("office@school-portal.example"));
    }

    @Test
    public void searchStudentsCallOneAndOpenTheRecord() {
        AdminNavigatoractivity a = home();
        AdminSearchStudent f = open(a, R.id.FFAMimageViewStudent, AdminSearchStudent.class);
        // The search is by name only, with the scholar number blank, and five matches are
        // expected.
        String s = find(a, f, "", "R");
        assertEquals("5", text(f, R.id.ASSSearchCount));
        assertTrue(s, s.contains("Arjun Mehta") && s.contains("Kabir Singh") && !s.contains("Meera"));
        ((Spinner) f.getView().findViewById(R.id.ASSFSession)).setSelection(1);
        AppFlow.until(() -> f.cSession.equals("2025-2026"));
        s = find(a, f, "SCH0950", "");
        assertTrue(s, s.contains("Meera Verma") && s.contains("Class VII-C") && s.contains("5550100000"));
        assertEquals("1", text(f, R.id.ASSSearchCount));
        ListView list = f.getView().findViewById(R.id.ASSFlistView);
        list.getChildAt(0).findViewById(R.id.btn_Call).performClick();
        // The Call button must start ACTION_CALL with a tel: URI of the row's mobile number. The
        // started intent is read from the application's shadow, not the activity's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
        // Clicking the first row opens the student menu fragment, whose header joins the student's
        // name and the session with " - ".
        shadowOf(list).performItemClick(0);
        AppFlow.until(() -> shown(a) instanceof AdminStudentMenu);
        assertEquals("Meera Verma - 2025-2026", text(shown(a), R.id.FASMNameSession));
        open(a, R.id.FASMimageViewFee, FeeStatus.class);
        s = screen(a);
        assertTrue(s, s.contains("April") && s.contains("May") && s.contains("1400.00"));
        back(a, AdminStudentMenu.class);
        ExamStatus e = open(a, R.id.FASMimageViewExam, ExamStatus.class);
        shadowOf((ListView) e.getView().findViewById(R.id.listViewSExamList)).performItemClick(0);
        AppFlow.until(() -> shown(a) instanceof examdetails);
        s = screen(a);
        assertTrue(s, s.contains("Annual Exam") && s.contains("Hindi") && s.contains("88"));
        back(a, ExamStatus.class);
        back(a, AdminStudentMenu.class);
        open(a, R.id.FASMimageViewStuProfile, UserDetail.class);
        s = screen(a);
        assertTrue(s, s.contains("SCH0950") && s.contains("Rakesh Verma") && s.contains("Class VII-C"));
    }

    @Test
    public void dayBalanceTodayAndPickedDate() {
        AdminNavigatoractivity a = home();
        open(a, R.id.FFAMimageViewAccount, AdminAccountMenu.class);
        AdminAccountGetTodayBal d = open(a, R.id.AAMbtnGetTodayBal, AdminAccountGetTodayBal.class);
        AppFlow.until(() -> d.Progressbar.getVisibility() == View.GONE);
        Calendar c = Calendar.getInstance();
        // The date field shows today in d/M/yyyy with no leading zeros. For example, the fifth day
        // of March is written 5/3 followed by the year.
        assertEquals(new SimpleDateFormat("d/M/yyyy", Locale.US).format(c.getTime()), d.EditDate.getText().toString());
        // Today's fee total is only bounded below by 7200, so further collections on the same day
        // still pass.
        assertTrue(d.TFeeCollec.getText().toString(), Double.parseDouble(d.TFeeCollec.getText().toString()) >= 7200);
        // Calendar.add also rolls the year, so in January the picked month is December of the year
        // before.
        c.add(Calendar.MONTH, -1);
        pick(a, R.id.imageButtonCalendar, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        d.btnSubmit.performClick();
        AppFlow.until(() -> d.Progressbar.getVisibility() == View.GONE);
        // The picked date is read back in the same unpadded form. MONTH is zero-based, hence the
        // +1.
        assertEquals("1/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR), d.EditDate.getText().toString());
        // The four totals (fee collection, income, expenditure and balance) are joined with spaces
        // and compared as one string.
        assertEquals("0.00 50000.00 0.00 50000.00", d.TFeeCollec.getText() + " " + d.TIncome.getText() + " " + d.TExpenditure.getText() + " " + d.TBalance.getText());
    }

    @Test
    public void monthlyAbstractThisMonthAndPickedMonth() {
        AdminNavigatoractivity a = home();
        open(a, R.id.FFAMimageViewAccount, AdminAccountMenu.class);
        AdminGetMonthlyAbstract m = open(a, R.id.AAMbtnGetMonthStat, AdminGetMonthlyAbstract.class);
        AppFlow.until(() -> m.Progressbar.getVisibility() == View.GONE);
        Calendar c = Calendar.getInstance();
        // The monthly screen opens on the current month, written as MMM-yyyy with US month
        // abbreviations.
        assertEquals(new SimpleDateFormat("MMM-yyyy", Locale.US).format(c.getTime()), m.EditDate.getText().toString());
        String s = screen(a);
        // The list must have more than one row, and one of them must carry today's date in
        // dd-MM-yyyy.
        assertTrue(s, m.MAbstrsctList.getCount() > 1 && s.contains(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime())));
        c.add(Calendar.MONTH, -1);
        DatePickerDialog d = pick(a, R.id.AGMAimageButtonCalendar, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        // The framework's "day" field, looked up through the system id resource, must be hidden,
        // leaving only month and year to choose.
        assertEquals(View.GONE, d.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
        m.btnSubmit.performClick();
        AppFlow.until(() -> m.Progressbar.getVisibility() == View.GONE);
        // mm is the previous month as MM-yyyy. The two expected rows are dated the 1st and the 5th
        // of that month.
        String mm = new SimpleDateFormat("MM-yyyy", Locale.US).format(c.getTime());
        s = screen(a);
        assertEquals(2, m.MAbstrsctList.getCount());
        assertTrue(s, s.contains("01-" + mm) && s.contains("05-" + mm) && s.contains("59300.00"));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void monthPickerOfADayFirstLocaleHidesTheDay() {
        AdminNavigatoractivity a = home();
        open(a, R.id.FFAMimageViewAccount, AdminAccountMenu.class);
        AdminGetMonthlyAbstract m = open(a, R.id.AAMbtnGetMonthStat, AdminGetMonthlyAbstract.class);
        AppFlow.until(() -> m.Progressbar.getVisibility() == View.GONE);
        // Month 0 is January, since DatePicker months are zero-based.
        DatePickerDialog d = pick(a, R.id.AGMAimageButtonCalendar, 2026, 0, 1);
        for (String f : new String[] {"day", "month", "year"})
            assertEquals(f, f.equals("day") ? View.GONE : View.VISIBLE,
                    d.getDatePicker().findViewById(Resources.getSystem().getIdentifier(f, "id", "android")).getVisibility());
    }

    @Test
    public void todaysStudentAndEmployeeBirthdaysWithPhotos() {
        AdminNavigatoractivity a = home();
        Admin_Student_birthday b = open(a, R.id.FFAMStudentBirthday, Admin_Student_birthday.class);
        // Waits until every visible row has replaced the no_image placeholder with a photo, and
        // the list has more than one row.
        AppFlow.until(() -> photosLoaded(b.listview, R.id.ASBImage));
        String s = screen(a);
        assertTrue(s, s.contains("Asha Verma") && s.contains("Kabir Singh") && !s.contains("Rohan"));
        back(a, AdminFragmentMenu.class);
        Admin__Empolyee_birthday e = open(a, R.id.FFAMTeachersBirthday, Admin__Empolyee_birthday.class);
        AppFlow.until(() -> photosLoaded(e.listview, R.id.AEBImage));
        s = screen(a);
        assertTrue(s, s.contains("Neha Sharma") && s.contains("Vikram Rao") && !s.contains("Anita Das"));
    }

    @Test
    public void employeeList() {
        AdminNavigatoractivity a = home();
        Admin_Employee_list e = open(a, R.id.FFAMimageViewEmp, Admin_Employee_list.class);
        AppFlow.until(() -> photosLoaded(e.listview, R.id.AELImage));
        String s = screen(a);
        // getCount counts every adapter row, not only the ones on screen.
        assertEquals(5, e.listview.getCount());
        assertTrue(s, s.contains("Anita Das") && s.contains("Receptionist") && s.contains("5550200005"));
    }

    @Test
    public void adminInboxAndReadingAMessage() {
        AdminNavigatoractivity a = home();
        Admin_Inbox_MSG_list f = open(a, R.id.FFAMimageViewMsgInbox, Admin_Inbox_MSG_list.class);
        String s = AppFlow.rows(f.list);
        assertTrue(s, s.contains("Kabir Singh") && s.contains("Bus route") && s.contains("Leave"));
        int i = 0;
        while (!"Bus route".equals(f.MSGList.get(i).get("cMsgSubject"))) i++;
        // Scrolling to the row first gives it a child view, since only visible rows have one.
        f.list.setSelection(i);
        AppFlow.until(() -> true);
        // The child index is the adapter position minus the first visible position, because
        // getChildAt counts visible rows only.
        f.list.performItemClick(f.list.getChildAt(i - f.list.getFirstVisiblePosition()), i, i);
        Admin_Show_Inbox_MSG m = AppFlow.next(a, Admin_Show_Inbox_MSG.class);
        // The opened message's title joins the sender's name and class with a space.
        assertEquals("Asha Verma Class III-B", m.getTitle().toString());
        s = AppFlow.texts(m);
        assertTrue(s, s.contains("Bus route") && s.contains("Please change the bus stop to Park Street."));
    }
}
