/*
 * Fills each employee list row from the same ClsAdmEmpBirthday model the birthday list uses,
 * adding the mobile number to name, code, designation and department; the photo at getImage's URL
 * loads in the background.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class AdminGetEmpListAdapter extends PhotoListAdapter<ClsAdmEmpBirthday> {

    public AdminGetEmpListAdapter(Context context, int resource, ArrayList<ClsAdmEmpBirthday> mainDataList) {
        super(context, resource, mainDataList);
    }

    @Override
    void bind(View row, ClsAdmEmpBirthday item) {
        text(row, R.id.AELEmpName, item.getName());
        text(row, R.id.AELEmpCode, item.getEmployeeCode());
        text(row, R.id.AELDesignation, item.getDesignation());
        text(row, R.id.AELDepartment, item.getDepartment());
        text(row, R.id.AELMobileNo, item.getMobileNo());
        photo(row, R.id.AELImage, item.getImage());
    }
}
