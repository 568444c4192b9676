/*
 * Hosts the send-to-mobile screen as four action-bar tabs: Student, Class, Employee and Other.
 * Student and Class use the same fragment classes as Admin_MSG_Activity, but the listeners here
 * are AdminMsgOnMobTabListener instances. Each listener wraps one fragment created along with the
 * activity. Tabs appear in addTab order, and the first tab added becomes selected.
 */
package com.cybetra.VHSchoolApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class Admin_MSG_On_Mobile extends AppCompatActivity {
    ActionBar.Tab studentTab,classTab,empTab,otherTab;
    Fragment studentFragmentTab = new AdminMSGStudentTab();
    Fragment classFragmentTab = new AdminMSGClassTab();
    Fragment employeeFragmentTab = new AdminMSGEmployeeTab();
    Fragment otherFragmentTab = new AdminMSGOtherTab();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__msg__on__mobile);
        ActionBar actionBar = getSupportActionBar();

        // Hide Actionbar Icon
        actionBar.setDisplayShowHomeEnabled(false);

        // Hide Actionbar Title
        actionBar.setDisplayShowTitleEnabled(false);

        // Create Actionbar Tabs
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Set Tab Titles
        studentTab = actionBar.newTab().setText("Student");
        classTab = actionBar.newTab().setText("Class");
        empTab = actionBar.newTab().setText("Employee");
        otherTab=actionBar.newTab().setText("Other");

        // Set Tab Listeners
        studentTab.setTabListener(new AdminMsgOnMobTabListener(studentFragmentTab));
        classTab.setTabListener(new AdminMsgOnMobTabListener(classFragmentTab));
        empTab.setTabListener(new AdminMsgOnMobTabListener(employeeFragmentTab));
        otherTab.setTabListener(new AdminMsgOnMobTabListener(otherFragmentTab));

        // Add tabs to actionbar
        actionBar.addTab(studentTab);
        actionBar.addTab(classTab);
        actionBar.addTab(empTab);
        actionBar.addTab(otherTab);
    }

}
