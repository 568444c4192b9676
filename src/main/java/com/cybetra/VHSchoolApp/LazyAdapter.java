/*
 * Rows of list_row_lazy filled from one map per item, read with CustomizedListView's key
 * constants: the scholar number, three student id fields and the thumbnail URL. A missing key
 * yields null, and a missing thumbnail leaves no_image showing.
 */
package com.cybetra.VHSchoolApp;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends PhotoListAdapter<HashMap<String, String>> {

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, R.layout.list_row_lazy, d);
    }

    @Override
    void bind(View row, HashMap<String, String> item) {
        text(row, R.id.LRScholarNo, item.get(CustomizedListView.KEY_SCHOLARNO));
        text(row, R.id.LRStudentId, item.get(CustomizedListView.KEY_STUDENTID));
        text(row, R.id.LRStudentId1, item.get(CustomizedListView.KEY_STUDENTID1));
        text(row, R.id.LRStudentId2, item.get(CustomizedListView.KEY_STUDENTID2));
        photo(row, R.id.LRImage, item.get(CustomizedListView.KEY_THUMB_URL));
    }
}
