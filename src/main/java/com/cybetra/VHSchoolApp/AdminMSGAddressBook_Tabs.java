/*
 * Hosts the messaging address book as three action-bar tabs: create group, add member and search
 * member. Each tab's fragment is built once, when the activity is created, and handed to its own
 * AdminAddressBookTabListener, which receives that tab's selection callbacks.
 */
package com.cybetra.VHSchoolApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class AdminMSGAddressBook_Tabs extends AppCompatActivity {

    ActionBar.Tab CreateGroup,AddMember,SearchMember;
    /**
     * Field initialisers, so each listener keeps the same fragment instance for the whole life of
     * this activity.
     */
    Fragment AdmCreateGroupFragmentTab=new AdminMSGCreateGroup();
    Fragment AdmAddMemberFragmentTab=new AdminMSGAddressBook();
    Fragment AdmSearchMemberFragmentTab=new AdminSearchMemberMSGGroup();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__msg__address_book__tabs);

        ActionBar actionBar=getSupportActionBar();


        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // Tab navigation mode is needed for the tabs added below to show. The order of addTab
        // calls sets the tab order, and the first tab added becomes the selected one.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        CreateGroup=actionBar.newTab().setText("Create Group");
        AddMember=actionBar.newTab().setText("Add Member");
        SearchMember=actionBar.newTab().setText("Search Member");


        CreateGroup.setTabListener(new AdminAddressBookTabListener(AdmCreateGroupFragmentTab));
        AddMember.setTabListener(new AdminAddressBookTabListener(AdmAddMemberFragmentTab));
        SearchMember.setTabListener(new AdminAddressBookTabListener(AdmSearchMemberFragmentTab));

        actionBar.addTab(CreateGroup);
        actionBar.addTab(AddMember);
        actionBar.addTab(SearchMember);
    }
}
