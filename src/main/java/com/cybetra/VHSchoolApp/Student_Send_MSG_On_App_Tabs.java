/*
 * Hosts two action-bar tabs, "Send Msg" and "Sent Msg". Each tab gets its own
 * Student_Send_Msg_TabListener, which wraps one of two fragment instances created when the
 * activity object is constructed.
 */
package com.cybetra.VHSchoolApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class Student_Send_MSG_On_App_Tabs extends AppCompatActivity {

    ActionBar.Tab StuSendMsg, StuSentMsg;
    /**
     * Created once per activity instance, so each listener keeps the same fragment object across
     * tab switches.
     */
    Fragment StuSendMsgFragmentTab = new Student_Send_MSG_Tab();
    Fragment StuSentMsgFragmentTab = new Student_Sent_MSG_list_Tab();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student__send__msg__on__app);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Tabs added to the action bar are shown only in tab navigation mode, so this must be set
        // before addTab.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        StuSendMsg = actionBar.newTab().setText("Send Msg");
        StuSentMsg = actionBar.newTab().setText("Sent Msg");

        StuSendMsg.setTabListener(new Student_Send_Msg_TabListener(StuSendMsgFragmentTab));
        StuSentMsg.setTabListener(new Student_Send_Msg_TabListener(StuSentMsgFragmentTab));

        // The first tab added becomes the selected one, so "Send Msg" is shown first.
        actionBar.addTab(StuSendMsg);
        actionBar.addTab(StuSentMsg);
    }
}
