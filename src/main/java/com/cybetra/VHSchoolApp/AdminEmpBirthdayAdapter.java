package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminEmpBirthdayAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<ClsAdmEmpBirthday> mainDataList;
    int Resource;
    ImageLoaderFromUrl imageLoader;

    public AdminEmpBirthdayAdapter(Context context, int resource, ArrayList<ClsAdmEmpBirthday> mainDataList) {
        mContext = context;
        Resource = resource;
        this.mainDataList = mainDataList;
        inflater = LayoutInflater.from(mContext);
        imageLoader = new ImageLoaderFromUrl(mContext);
    }

    @Override
    public int getCount() {
        return mainDataList.size();
    }

    @Override
    public ClsAdmEmpBirthday getItem(int position) {
        return mainDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(Resource, parent, false);
            holder.tvName = (TextView) view.findViewById(R.id.AEBEmpName);
            holder.tvEmployeeCode = (TextView) view.findViewById(R.id.AEBEmpCode);
            holder.tvDesignation = (TextView) view.findViewById(R.id.AEBDesignation);
            holder.tvDepartment = (TextView) view.findViewById(R.id.AEBDepartment);
            holder.imageview = (ImageView) view.findViewById(R.id.AEBImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ClsAdmEmpBirthday emp = mainDataList.get(position);
        holder.tvName.setText(emp.getName());
        holder.tvEmployeeCode.setText(emp.getEmployeeCode());
        holder.tvDesignation.setText(emp.getDesignation());
        holder.tvDepartment.setText(emp.getDepartment());
        imageLoader.DisplayImage(emp.getImage(), R.drawable.no_image, holder.imageview);
        return view;
    }

    static class ViewHolder {
        protected TextView tvName;
        protected TextView tvEmployeeCode;
        protected TextView tvDesignation;
        protected TextView tvDepartment;
        protected ImageView imageview;
    }
}
