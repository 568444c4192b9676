/*
 * Fills each employee birthday row from a ClsAdmEmpBirthday: name, code, designation and
 * department as text, and the photo at getImage's URL loaded in the background, while
 * PhotoListAdapter inflates and recycles the rows.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class AdminEmpBirthdayAdapter extends PhotoListAdapter<ClsAdmEmpBirthday> {

    public AdminEmpBirthdayAdapter(Context context, int resource, ArrayList<ClsAdmEmpBirthday> mainDataList) {
        super(context, resource, mainDataList);
    }

    @Override
    void bind(View row, ClsAdmEmpBirthday item) {
        text(row, R.id.AEBEmpName, item.getName());
        text(row, R.id.AEBEmpCode, item.getEmployeeCode());
        text(row, R.id.AEBDesignation, item.getDesignation());
        text(row, R.id.AEBDepartment, item.getDepartment());
        photo(row, R.id.AEBImage, item.getImage());
    }
}
