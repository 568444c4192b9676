package com.cybetra.VHSchoolApp;

import static com.cybetra.VHSchoolApp.AdminMessagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminMessagesRulesTest {
    @Test
    public void nothingTickedIsNotSent() {
        AdminNavigatoractivity home = messages();
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        AppFlow.type(a, R.id.ASMsgSubject, "Untold");
        assertEquals("Please select a student from the list", toast(() -> AppFlow.click(a, R.id.btnASMsgSend)));
        tab(a, 1);
        AppFlow.type(a, R.id.AClsMsgSubject, "Untold");
        assertEquals("Please select a class from the list", toast(() -> AppFlow.click(a, R.id.btnAClsMsgSend)));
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
        tick(g, R.id.ASMTGMlistView, "Neha Sharma");
        AppFlow.type(g, R.id.ASMTGMSubject, "Only a subject");
        assertEquals("Please write a msg to send", toast(() -> AppFlow.click(g, R.id.btnASMTGMSend)));
    }

    @Test
    public void groupNameThatExistsIsRefused() {
        AdminMSGAddressBook_Tabs b = open(messages(), R.id.AMbtnCreareGroup, AdminMSGAddressBook_Tabs.class);
        AppFlow.type(b, R.id.AGrpName, "Teachers");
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
        AppFlow.type(b, R.id.ABMobileNo, " 5550200001 ");
        assertEquals("Mobile No. already exist", toast(() -> AppFlow.click(b, R.id.ABbtnSubmit)));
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
        row(b, R.id.ASPFlistView, "Neha Sharma");
        AppFlow.type(b, R.id.ASPersonName, "o'neil");
        assertEquals("No record found", toast(() -> AppFlow.click(b, R.id.btnASPSearch)));
        assertEmpty(b, R.id.ASSSearchCount, R.id.ASPFlistView);
        Admin_MSG_Activity a = open(home, R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        choose(a, R.id.ASMsgClassF, "Class I-A");
        AppFlow.click(a, R.id.btnASMsgSearch);
        row(a, R.id.ASMsglistView, "Rohan Verma");
        AppFlow.type(a, R.id.ASMsgName, "zz");
        assertEquals("No result Found", toast(() -> AppFlow.click(a, R.id.btnASMsgSearch)));
        assertEmpty(a, R.id.ASMsgSearchCount, R.id.ASMsglistView);
    }

    @Test
    public void studentSearchWithoutAClassLooksInAllClasses() {
        Admin_MSG_Activity a = open(messages(), R.id.AMbtnSendMSGToApp, Admin_MSG_Activity.class);
        assertEquals("Please select a class", toast(() -> AppFlow.click(a, R.id.btnASMsgSearch)));
        AppFlow.type(a, R.id.ASMsgName, "asha");
        AppFlow.click(a, R.id.btnASMsgSearch);
        row(a, R.id.ASMsglistView, "Asha Verma");
    }

    static void assertEmpty(Activity a, int count, int list) {
        AppFlow.until(() -> true);
        assertEquals("0", ((TextView) a.findViewById(count)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(list)).getChildCount());
    }
}
