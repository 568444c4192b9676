/*
 * Fills each student row from an Actors item: name and scholar number as text, and the photo from
 * getImage's URL, shown after a background load.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class StudentListAdapter extends PhotoListAdapter<Actors> {

    public StudentListAdapter(Context context, int resource, ArrayList<Actors> mainDataList) {
        super(context, resource, mainDataList);
    }

    @Override
    void bind(View row, Actors item) {
        text(row, R.id.SLStudentName, item.getName());
        text(row, R.id.SLScholarNo, item.getScholarNo());
        photo(row, R.id.SLImage, item.getImage());
    }
}
