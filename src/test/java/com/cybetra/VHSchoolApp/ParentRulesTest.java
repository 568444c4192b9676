/*
 * Checks the edge cases behind the parent screens, reusing ParentJobsTest's login, open, tap and
 * frag helpers. It covers a child with no fees or exams next to one who has them, the exam filter,
 * a refused empty message, and a session with no children. Alert messages are read through dialog,
 * and lists through rows.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AppFlow.*;
import static com.cybetra.VHSchoolApp.ParentJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules behind the parent screens: per-child empty markers, the exam filter, empty messages, empty sessions. */
@RunWith(RobolectricTestRunner.class)
public class ParentRulesTest {
    /**
     * Reads the message of the newest alert dialog, so each call checks whatever dialog came last.
     */
    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Rohan's empty fee and exam screens are checked first, then Asha's from the same StudentList,
     * so Rohan's markers must not carry over to her.
     */
    @Test
    public void childWithoutFeesOrExamsThenChildWithThem() {
        StudentList sl = parent();
        MSSQLCHECK h = open(sl, "Rohan Verma");
        tap(h, R.id.FFMimageViewFee);
        assertEquals("Fee not assigned yet", dialog());
        // Popping returns to the home fragment, where the exam image can be tapped.
        h.getSupportFragmentManager().popBackStackImmediate();
        tap(h, R.id.FFMimageViewExam);
        assertEquals("Exam not assigned yet", dialog());
        MSSQLCHECK a = open(sl, "Asha Verma");
        tap(a, R.id.FFMimageViewFee);
        assertShows(rows(frag(a).findViewById(R.id.listViewF)), "April", "July");
        a.getSupportFragmentManager().popBackStackImmediate();
        tap(a, R.id.FFMimageViewExam);
        assertShows(rows(frag(a).findViewById(R.id.listViewSExamList)), "Unit Test 1");
        a.getSupportFragmentManager().popBackStackImmediate();
        tap(a, R.id.FFMimageViewmsgSend);
        Student_Send_MSG_On_App_Tabs t = next(a, Student_Send_MSG_On_App_Tabs.class);
        tab(t, 1);
        // Asha's Sent tab lists "Leave", which shows that the Sent list belongs to the child
        // opened.
        assertShows(rows(t.findViewById(R.id.listViewSSentMSGL)), "Leave");
    }

    @Test
    public void examResultsListOnlyTheChosenExam() {
        MSSQLCHECK h = open(parent(), "Asha Verma");
        tap(h, R.id.FFMimageViewExam);
        pick(frag(h).findViewById(R.id.listViewSExamList), "Unit Test 1");
        ListView marks = frag(h).findViewById(R.id.listViewExamDetailsF);
        // The exact count of 3 and the missing 24.00 check that the picked exam's rows stand alone
        // in the marks list.
        assertEquals(3, marks.getAdapter().getCount());
        assertShows(rows(marks), "22.00", "Science");
        assertFalse(rows(marks).contains("24.00"));
    }

    @Test
    public void emptyMessageRefused() {
        // Both fields are blank, the subject being only spaces.
        Student_Send_MSG_On_App_Tabs t = sendScreen("  ", "");
        click(t, R.id.btnSSMsgSend);
        assertEquals("Please write a msg to send", ShadowToast.getTextOfLatestToast());
        // The refused send leaves the progress header hidden.
        assertEquals(View.GONE, t.findViewById(R.id.SSMlinlaHeaderProgress).getVisibility());
    }

    @Test
    public void sessionWithNoChildren() {
        StudentList sl = parent();
        ((Spinner) sl.findViewById(R.id.UPSessionF)).setSelection(2);
        // The empty-session message comes with the reply, so the test waits for the dialog before
        // reading it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No Record Found in 2024-2025 Please Change Session", dialog());
        // The list is emptied as well as the message being shown.
        assertEquals(0, ((ListView) sl.findViewById(R.id.listViewSL)).getCount());
    }
}
