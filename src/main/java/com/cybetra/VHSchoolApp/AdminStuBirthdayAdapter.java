/*
 * Fills each student birthday row from a ClsAdmStuBirthday: name, scholar number and class as
 * text, plus the photo from getImage's URL, which shows no_image until it loads or if loading
 * fails.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class AdminStuBirthdayAdapter extends PhotoListAdapter<ClsAdmStuBirthday> {

    public AdminStuBirthdayAdapter(Context context, int resource, ArrayList<ClsAdmStuBirthday> mainDataList) {
        super(context, resource, mainDataList);
    }

    @Override
    void bind(View row, ClsAdmStuBirthday item) {
        text(row, R.id.ASBStudentName, item.getName());
        text(row, R.id.ASBScholarNo, item.getScholarNo());
        text(row, R.id.ASBClass, item.getClassName());
        photo(row, R.id.ASBImage, item.getImage());
    }
}
