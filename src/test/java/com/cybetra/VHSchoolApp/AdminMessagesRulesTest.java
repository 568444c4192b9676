/*
 * Checks what the admin messaging screens refuse or survive. The refusal cases are: sending with
 * nothing ticked or no message, adding a group name or mobile number that already exists, searches
 * with no match, and a search with no class chosen. The other cases are a send made while the web
 * service is unreachable and switching tabs while a request is still running. The tests reuse
 * AdminMessagesTest's helpers (messages, open, choose, tick, row and toast) and AppFlow's tab,
 * type, click, offline and settle. Each refusal is read as the toast raised by that one press.
 */
package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AdminMessagesTest.*;
import static com.cybetra.VHSchoolApp.AppFlow.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminMessagesRulesTest {
    @Test
    public void nothingTickedIsNotSent() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        AppFlow.type(a, R.id.ASMsgSubject, "Untold");
        // toast() returns the text of a toast shown after this click, so an earlier toast cannot
        // satisfy the check.
        assertEquals("Please select a student from the list", toast(() -> AppFlow.click(a, R.id.btnASMsgSend)));
        tab(a, 1);
        AppFlow.type(a, R.id.AClsMsgSubject, "Untold");
        assertEquals("Please select a class from the list", toast(() -> AppFlow.click(a, R.id.btnAClsMsgSend)));
        // The group-send screen is opened from the same messages home. Its second tab expects a
        // group to be ticked.
        AdminSendGroupMsg_Tabs g = open(home, R.id.AMbtnSendMsg, AdminSendGroupMsg_Tabs.class);
        tab(g, 1);
        AppFlow.type(g, R.id.ASMMessage, "Untold");
        assertEquals("Please select a group from the list", toast(() -> AppFlow.click(g, R.id.btnASMSend)));
    }

    @Test
    public void emptyMessageIsNotSent() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        choose(a, R.id.ASMsgClassF, "Class I-A");
        AppFlow.click(a, R.id.btnASMsgSearch);
        tick(a, R.id.ASMsglistView, "Rohan Verma");
        assertEquals("Please write a msg to send", toast(() -> AppFlow.click(a, R.id.btnASMsgSend)));
        AdminSendGroupMsg_Tabs g = open(home, R.id.AMbtnSendMsg, AdminSendGroupMsg_Tabs.class);
        // A member is ticked and only a subject is typed, so the empty message body is what gets
        // refused.
        tick(g, R.id.ASMTGMlistView, "Neha Sharma");
        AppFlow.type(g, R.id.ASMTGMSubject, "Only a subject");
        assertEquals("Please write a msg to send", toast(() -> AppFlow.click(g, R.id.btnASMTGMSend)));
    }

    @Test
    public void groupNameThatExistsIsRefused() {
        AdminMSGAddressBook_Tabs b = open(messages(), R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        AppFlow.type(b, R.id.AGrpName, "Teachers");
        // The same submit gives different wording depending on whether a group row was ticked
        // first, so both toasts are checked.
        assertEquals("Group Name Already Exist", toast(() -> AppFlow.click(b, R.id.buttonCPSubmitF)));
        tick(b, R.id.ACGrplistView, "Parents Committee");
        AppFlow.type(b, R.id.AGrpName, "Transport Staff");
        assertEquals("Groupname already exist", toast(() -> AppFlow.click(b, R.id.buttonCPSubmitF)));
    }

    @Test
    public void mobileAlreadyInTheBookIsRefused() {
        AdminMSGAddressBook_Tabs b = open(messages(), R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        tab(b, 1);
        choose(b, R.id.ABSelectGroup, "Transport Staff");
        AppFlow.type(b, R.id.ABPersonName, "Second Neha");
        // The number is typed with spaces around it. The app is still expected to recognise it as
        // one already in the book.
        AppFlow.type(b, R.id.ABMobileNo, " 5550200001 ");
        assertEquals("Mobile No. already exist", toast(() -> AppFlow.click(b, R.id.ABbtnSubmit)));
        // After the refusal, the name field keeps its text and the entry is not added to the
        // member list.
        assertEquals("Second Neha", ((TextView) b.findViewById(R.id.ABPersonName)).getText().toString());
        assertFalse(AppFlow.texts(b.findViewById(R.id.ABlistView)).contains("Second Neha"));
    }

    @Test
    public void searchWithNoMatchEmptiesTheList() {
        AdminNavigatoractivity home = messages();
        AdminMSGAddressBook_Tabs b = open(home, R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        tab(b, 2);
        choose(b, R.id.ASPGroup, "Teachers");
        AppFlow.click(b, R.id.btnASPSearch);
        // Waiting for a known member first means the list is filled before the no-match search, so
        // the test really sees it emptied.
        row(b, R.id.ASPFlistView, "Neha Sharma");
        AppFlow.type(b, R.id.ASPersonName, "o'neil");
        assertEquals("No record found", toast(() -> AppFlow.click(b, R.id.btnASPSearch)));
        assertEmpty(b, R.id.ASSSearchCount, R.id.ASPFlistView);
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        choose(a, R.id.ASMsgClassF, "Class I-A");
        AppFlow.click(a, R.id.btnASMsgSearch);
        row(a, R.id.ASMsglistView, "Rohan Verma");
        AppFlow.type(a, R.id.ASMsgName, "zz");
        // The student search words its refusal differently from the person search ("result" versus
        // "record").
        assertEquals("No result Found", toast(() -> AppFlow.click(a, R.id.btnASMsgSearch)));
        assertEmpty(a, R.id.ASMsgSearchCount, R.id.ASMsglistView);
    }

    @Test
    public void studentSearchWithoutAClassLooksInAllClasses() {
        Admin_MSG_Activity a = open(messages(), R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        // With no class and no name the search is refused. With only a name it still finds the
        // student.
        assertEquals("Please select a class", toast(() -> AppFlow.click(a, R.id.btnASMsgSearch)));
        AppFlow.type(a, R.id.ASMsgName, "asha");
        AppFlow.click(a, R.id.btnASMsgSearch);
        row(a, R.id.ASMsglistView, "Asha Verma");
    }

    @Test
    public void failedSendHidesTheProgress() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        tab(a, 1);
        tick(a, R.id.AClsMsglistView, "Class III-B");
        // Each offline call types a subject, presses send while the service is out of reach, then
        // checks that the progress view is not left visible and that the connection toast was
        // shown.
        offline(a, R.id.AClsMsgSubject, R.id.btnAClsMsgSend, R.id.AClsMlinlaHeaderProgress);
        tab(a, 2);
        offline(a, R.id.ASchMsgSubject, R.id.btnASchMsgSend, R.id.ASchlinlaHeaderProgress);
        Admin_MSG_On_Mobile m = open(home, R.id.AMbtnSendMSGToMobile, Admin_MSG_On_Mobile.class);
        // The fourth tab (index 3) takes a typed mobile number instead of ticked rows.
        tab(m, 3);
        AppFlow.type(m, R.id.AOtherMobNo, "5550100099");
        offline(m, R.id.AOtherSubject, R.id.btnAOtherSend, R.id.AOtherlinlaHeaderProgress);
    }

    @Test
    public void leavingATabWhileItsRequestRunsDoesNotCrash() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        tab(a, 1);
        tick(a, R.id.AClsMsglistView, "Class V-A");
        // The test passes if nothing throws when a reply arrives after its tab has been left.
        leave(a, R.id.AClsMsgSubject, R.id.btnAClsMsgSend, 0);
        Admin_MSG_On_Mobile m = open(home, R.id.AMbtnSendMSGToMobile, Admin_MSG_On_Mobile.class);
        tab(m, 2);
        tick(m, R.id.AEMEmpMsglistView, "Anita Das");
        leave(m, R.id.AEMEmpMsgSubject, R.id.btnAEMEmpMsgSend, 3);
        AppFlow.type(m, R.id.AOtherMobNo, "5550100099");
        leave(m, R.id.AOtherSubject, R.id.btnAOtherSend, 0);
        AdminSendGroupMsg_Tabs g = open(home, R.id.AMbtnSendMsg, AdminSendGroupMsg_Tabs.class);
        tick(g, R.id.ASMTGMlistView, "Anita Das");
        leave(g, R.id.ASMTGMMessage, R.id.btnASMTGMSend, 1);
        tick(g, R.id.ASMlistView, "Transport Staff");
        leave(g, R.id.ASMMessage, R.id.btnASMSend, 2);
        AdminMSGAddressBook_Tabs b = open(home, R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        // In the address book, the group-name submit is left for tab 2 and the person search for
        // tab 0.
        leave(b, R.id.AGrpName, R.id.buttonCPSubmitF, 2);
        leave(b, R.id.ASPersonName, R.id.btnASPSearch, 0);
    }

    /** Sends while the web service is out of reach (through a proxy that refuses) and checks that it says so and hides the progress view. */
    private static void offline(Activity a, int subject, int button, int progress) {
        AppFlow.type(a, subject, "No line");
        AppFlow.offline(() -> AppFlow.click(a, button));
        // Not VISIBLE admits both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, a.findViewById(progress).getVisibility());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the request of the button and switches to another tab before its reply comes. */
    private static void leave(AppCompatActivity a, int field, int button, int toTab) {
        AppFlow.type(a, field, "Left early");
        AppFlow.click(a, button);
        // Switching tabs straight after the click means the reply comes back while another tab is
        // shown.
        tab(a, toTab);
        AppFlow.settle();
    }

    static void assertEmpty(Activity a, int count, int list) {
        AppFlow.until(() -> true);
        // Both checks must hold: the count text reads "0" and the list has no child rows.
        assertEquals("0", ((TextView) a.findViewById(count)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(list)).getChildCount());
    }
}
