package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdminStuBirthdayAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<ClsAdmStuBirthday> mainDataList;
    int Resource;
    ImageLoaderFromUrl imageLoader;

    public AdminStuBirthdayAdapter(Context context, int resource, ArrayList<ClsAdmStuBirthday> mainDataList) {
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
    public ClsAdmStuBirthday getItem(int position) {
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
            holder.tvName = (TextView) view.findViewById(R.id.ASBStudentName);
            holder.tvScholarNo = (TextView) view.findViewById(R.id.ASBScholarNo);
            holder.tvClassName = (TextView) view.findViewById(R.id.ASBClass);
            holder.imageview = (ImageView) view.findViewById(R.id.ASBImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ClsAdmStuBirthday stu = mainDataList.get(position);
        holder.tvName.setText(stu.getName());
        holder.tvScholarNo.setText(stu.getScholarNo());
        holder.tvClassName.setText(stu.getClassName());
        imageLoader.DisplayImage(stu.getImage(), R.drawable.no_image, holder.imageview);
        return view;
    }

    static class ViewHolder {
        protected TextView tvName;
        protected TextView tvScholarNo;
        protected TextView tvClassName;
        protected ImageView imageview;
    }
}
