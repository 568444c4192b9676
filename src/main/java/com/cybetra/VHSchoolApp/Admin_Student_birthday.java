/*
 * Fragment that shows today's student birthdays from JSON cached in the "MyPrefs" shared
 * preferences. onCreateView binds an AdminStuBirthdayAdapter to StuBirthdayList once, then calls
 * showStudentListNew. That method fills the same list object in place and calls
 * notifyDataSetChanged so the bound ListView refreshes. A stored marker string instead shows a "no
 * birthday" toast.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

   public class Admin_Student_birthday extends Fragment {

    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Marker key: when its value is "There is no birthday today", the array key is not read at
     * all.
     */
    public static final String SJSONBIRTHTMSG_ADMIN = "SjsonBirthMsg_Admin";
    /**
     * Key of the cached JSON array of student objects.
     */
    public static final String SJSONSTUBIRTHDAY_ADMIN = "SjsonStuBirthday_Admin";

    /**
     * The adapter keeps a reference to this list. Rows must be added to or removed from this same
     * instance, because assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<ClsAdmStuBirthday> StuBirthdayList;
    ListView listview;
    AdminStuBirthdayAdapter adapter;

    LinearLayout Progressbar;

    public Admin_Student_birthday() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Student Birthday List");
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_admin__student_birthday, container, false);
        StuBirthdayList = new ArrayList<ClsAdmStuBirthday>();
        Progressbar=(LinearLayout)rootView.findViewById(R.id.ASBLProgress);

        listview = (ListView) rootView.findViewById(R.id.listViewASB);
        // The adapter is created with the application context rather than the activity.
        adapter=new AdminStuBirthdayAdapter(getActivity().getApplicationContext(),R.layout.listview_admin_student_birthdaylist,
                StuBirthdayList);
        listview.setAdapter(adapter);

        showStudentListNew();

        return rootView;
    }

    protected void showStudentListNew() {
        try {
            String result ;
            final SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            result =shared.getString(SJSONBIRTHTMSG_ADMIN,"");
            // A missing marker gives "", which goes to the else branch. There, a missing array key
            // makes new JSONArray("") throw, which is handled in the catch below.
            if(result.equals("There is no birthday today")){
                Progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "There is no birthday today", Toast.LENGTH_LONG).show();
            }
            else {

                JSONArray jarray = new JSONArray( shared.getString(SJSONSTUBIRTHDAY_ADMIN, ""));

                // Clearing the list in place keeps the adapter's reference valid and drops any
                // rows from an earlier call.
                StuBirthdayList.clear();

                for (int i = 0; i < jarray.length(); i++) {
                    // Each element needs name, cScholarNo, cClassname, nStudentId and iPhoto. A
                    // missing key throws and ends the loop; only the rows already added are shown.
                    JSONObject object = jarray.getJSONObject(i);
                    ClsAdmStuBirthday Birth = new ClsAdmStuBirthday();

                    Birth.setName(object.getString("name"));
                    Birth.setScholarNo(object.getString("cScholarNo"));
                    Birth.setClassName(object.getString("cClassname"));
                    Birth.setStudentId(object.getString("nStudentId"));
                    Birth.setImage(object.getString("iPhoto"));

                    StuBirthdayList.add(Birth);

                }
                // The adapter's image loader cache is cleared before the refresh, so the new rows
                // request their photos again.
                adapter.imageLoader.clearCache();
                adapter.notifyDataSetChanged();
                Progressbar.setVisibility(View.GONE);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            Progressbar.setVisibility(View.GONE);
        }
    }

}
