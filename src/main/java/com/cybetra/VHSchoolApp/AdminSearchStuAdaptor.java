/*
 * Adapter that renders student search results, one row per ClsAdminSearchStudent showing name,
 * scholar number, class, both ids and mobile number, plus a button that dials that mobile. Rows
 * reuse inflated views through a ViewHolder kept as the view tag. Count and rows are read live
 * from the list passed in, while isSelected returns a separate copy taken at construction.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdminSearchStuAdaptor extends BaseAdapter    {

    Context mContext;
    LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, so the caller's changes appear after
     * notifyDataSetChanged.
     */
    private List<ClsAdminSearchStudent> mainDataList = null;
    /**
     * Snapshot of mainDataList taken once in the constructor; later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<ClsAdminSearchStudent> arraylist;
    /**
     * Starts empty and is returned by both getCountItem and getcheckeditemcount; nothing in this
     * adapter adds to it.
     */
    private ArrayList<Integer> checkedpositions;

    /**
     * Stored from the constructor, but getView inflates listview_adminstudentlist directly.
     */
    int Resource;
    LayoutInflater vi;

    public AdminSearchStuAdaptor(Context context, int resource, List<ClsAdminSearchStudent> mainDataList ) {

        mContext = context;
        Resource = resource;
        this.mainDataList = mainDataList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ClsAdminSearchStudent>();
        this.arraylist.addAll(mainDataList);
        checkedpositions = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        return mainDataList.size();
    }

    @Override
    public ClsAdminSearchStudent getItem(int position) {
        return mainDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    public ArrayList<ClsAdminSearchStudent> isSelected() {
        return arraylist;
    }

    public ArrayList<Integer> getCountItem() {
        return checkedpositions;
    }
    public ArrayList<Integer> getcheckeditemcount() {
        return checkedpositions;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates and looks up the child views only when no recycled view is given; otherwise the
        // holder from the tag supplies them.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_adminstudentlist, null);
            holder.tvName = (TextView) view.findViewById(R.id.ASSStudentName);
            //create to TextView Scholarno
            holder.tvScholarNo = (TextView) view.findViewById(R.id.ASSScholarNo);
            holder.tvClassName = (TextView) view.findViewById(R.id.ASSClass);
            holder.tvStudentID = (TextView) view.findViewById(R.id.ASSStudentId);
            holder.tvStudentInSessionID = (TextView) view.findViewById(R.id.ASSStudentInSessionId);
            //cretae textview STuden Mobile No
            holder.tvStudentMobileNo=(TextView) view.findViewById(R.id.ASSStuMobile);
            //Button forsatudent Mobile No cal
            holder.tvbtncall = (Button)view.findViewById(R.id.btn_Call);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ClsAdminSearchStudent user = mainDataList.get(position);
        holder.tvName.setText(user.getName());
        holder.tvScholarNo.setText(user.getScholarNo());
        holder.tvClassName.setText(user.getClassname());
        holder.tvStudentID.setText(user.getStudentId());
        holder.tvStudentInSessionID.setText(user.getStudentInSessionId());
        //code set student mobile number
        holder.tvStudentMobileNo.setText(user.getMobileNo());

        //Code Set Button to Mobile No.
        holder.tvbtncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClsAdminSearchStudent user = mainDataList.get(position);
                String stuMobiNo = user.getMobileNo();
                // ACTION_CALL with a tel: URI places the call directly and needs the CALL_PHONE
                // permission; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
                String phoneNumber = "tel:" + stuMobiNo;
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(i);

            }
        });

        return view;
    }

    static class ViewHolder {
        protected TextView tvName;
        protected TextView tvScholarNo;
        protected TextView tvClassName;
        protected TextView tvStudentID;
        protected TextView tvStudentInSessionID;
        //student mobile No add
        protected TextView tvStudentMobileNo;
        //call add
        protected Button tvbtncall;
    }
}
