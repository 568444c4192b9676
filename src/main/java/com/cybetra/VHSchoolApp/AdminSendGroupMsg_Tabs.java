/*
 * Hosts three action-bar tabs for group messaging: send to a group member, send to a whole group,
 * and the list of sent messages. Each tab gets its own AdminSendMsgToGroupTabListener wrapping a
 * fragment created once with the activity, so switching tabs reuses the same fragment instances.
 * The first tab added, SMS To Member, is selected at start.
 */
package com.cybetra.VHSchoolApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class AdminSendGroupMsg_Tabs extends AppCompatActivity {

    ActionBar.Tab SendMsgToGroupMember, SendMsgToGroup, SentMsg;
    Fragment AdmSendMsgToGroupMemberFragmentTab = new Admin_Send_MSG_To_Group_Member();
    Fragment AdmSendMsgToGroupFragmentTab = new Admin_Send_MSG_To_Group();
    Fragment AdmSentMsgFragmentTab = new Admin_Sent_MSG_Group_list();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_send_group_msg__tabs);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Tab navigation mode must be set for the added tabs to be shown in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        SendMsgToGroupMember = actionBar.newTab().setText("SMS To Member");
        SendMsgToGroup = actionBar.newTab().setText("SMS To Group");
        SentMsg= actionBar.newTab().setText("Sent SMS");

        SendMsgToGroupMember.setTabListener(new AdminSendMsgToGroupTabListener(AdmSendMsgToGroupMemberFragmentTab));
        SendMsgToGroup.setTabListener(new AdminSendMsgToGroupTabListener(AdmSendMsgToGroupFragmentTab));
        SentMsg.setTabListener(new AdminSendMsgToGroupTabListener(AdmSentMsgFragmentTab));

        actionBar.addTab(SendMsgToGroupMember);
        actionBar.addTab(SendMsgToGroup);
        actionBar.addTab(SentMsg);
    }
}
