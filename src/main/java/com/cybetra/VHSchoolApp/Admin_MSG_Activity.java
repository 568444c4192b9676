/*
 * Hosts the in-app message screen as three action-bar tabs, Student, Class and School, each bound
 * through a TabListener to a fragment created once with the activity. Tabs appear in the order of
 * the addTab calls, and the first tab added becomes selected.
 */
package com.cybetra.VHSchoolApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class Admin_MSG_Activity extends AppCompatActivity {
    ActionBar.Tab studentTab,classTab,schoolTab;
    /**
     * Created during field initialization, so each tab keeps the same fragment instance for the
     * lifetime of this activity.
     */
    Fragment studentFragmentTab = new AdminMSGStudentTab();
    Fragment schoolFragmentTab = new AdminMSGSchoolTab();
    Fragment classFragmentTab = new AdminMSGClassTab();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__msg_);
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
         schoolTab = actionBar.newTab().setText("School");

        // Set Tab Listeners
        studentTab.setTabListener(new TabListener(studentFragmentTab));
        classTab.setTabListener(new TabListener(classFragmentTab));
        schoolTab.setTabListener(new TabListener(schoolFragmentTab));

        // Add tabs to actionbar
        actionBar.addTab(studentTab);
        actionBar.addTab(classTab);
        actionBar.addTab(schoolTab);
    }

}
