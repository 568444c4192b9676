/*
 * Shows the admin's list of employees with a birthday, built from JSON already saved in the
 * "MyPrefs" shared preferences rather than from a network call. onCreateView inflates the layout,
 * binds the progress panel and list view, attaches an adapter over EmpBirthdayList and then calls
 * showEmployeeList once. showEmployeeList either reports that there is no birthday or parses the
 * saved array into ClsAdmEmpBirthday rows, refreshes the adapter and hides the progress panel.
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

public class Admin__Empolyee_birthday extends Fragment {

    /**
     * Passed to the adapter's constructor; showEmployeeList clears and refills this same instance
     * rather than replacing it, then calls notifyDataSetChanged.
     */
    ArrayList<ClsAdmEmpBirthday> EmpBirthdayList;

    LinearLayout Progressbar;
    ListView listview;
    AdminEmpBirthdayAdapter adapter;

    public static final String SJSONEMPBIRTHDAY_ADMIN = "SjsonEmpBirthday_Admin";
    public static final String SJSONEMPBIRTHTMSG_ADMIN = "SjsonEmpBirthMsg_Admin";
    public static final String MyPREFERENCES = "MyPrefs" ;

    public Admin__Empolyee_birthday() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Employee Birthday List");
        getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View rootView = inflater.inflate(R.layout.fragment_admin__employee_birthday, container, false);
        EmpBirthdayList = new ArrayList<>();

        Progressbar = (LinearLayout) rootView.findViewById(R.id.AEBLProgress);
        listview = (ListView) rootView.findViewById(R.id.listViewAEB);
        adapter = new AdminEmpBirthdayAdapter(getActivity().getApplicationContext(), R.layout.listview_admin_employee_birthdaylist, EmpBirthdayList);
        listview.setAdapter(adapter);

        showEmployeeList();


        return rootView;
    }

    protected void showEmployeeList(){

        try {
            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            String msg = shared.getString(SJSONEMPBIRTHTMSG_ADMIN,"");

            // Exact, case-sensitive match; when it holds, the saved array is never parsed.
            if (msg.equals("There is no birthday today")) {

                Progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "There is no birthday today", Toast.LENGTH_LONG).show();
            } else {

                // If the array was never saved, the default "" is not valid JSON, so the
                // constructor throws JSONException and control goes to the catch block.
                JSONArray jarray = new JSONArray(shared.getString(SJSONEMPBIRTHDAY_ADMIN,""));
                EmpBirthdayList.clear();

                // getString throws when a key is missing, which ends the loop early and keeps the
                // rows already added; a missing key in the third object leaves two rows.
                for (int i = 0; i < jarray.length() ; i++) {

                    JSONObject object = jarray.getJSONObject(i);

                    ClsAdmEmpBirthday Birth = new ClsAdmEmpBirthday();

                    Birth.setName(object.getString("name"));
                    Birth.setEmployeeCode(object.getString("cEmpCode"));
                    Birth.setEmployeeId(object.getString("nEmployeeID"));
                    Birth.setDepartment(object.getString("cDepartment"));
                    Birth.setDesignation(object.getString("cDesignation"));
                    Birth.setImage(object.getString("iEmpPhoto"));

                    EmpBirthdayList.add(Birth);

                }

                adapter.imageLoader.clearCache();
                adapter.notifyDataSetChanged();
                Progressbar.setVisibility(View.GONE);
            }
        }
        catch(JSONException e){
            e.printStackTrace();
            // Refreshing and hiding the progress panel here too shows any rows added before the
            // error and keeps the panel from staying visible.
            adapter.notifyDataSetChanged();
            Progressbar.setVisibility(View.GONE);
        }
        }

}
