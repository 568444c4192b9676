/*
 * The admin home: MSSQLCHECK with the admin layout and frame, opening on AdminFragmentMenu.
 */
package com.cybetra.VHSchoolApp;

import android.support.v4.app.Fragment;

public class AdminNavigatoractivity extends MSSQLCHECK {
    {
        layout = R.layout.activity_admin_navigator;
        frame = R.id.admincontent_frame;
    }

    @Override
    Fragment home() {
        return new AdminFragmentMenu();
    }
}
