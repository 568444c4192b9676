package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class StudentListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private ArrayList<Actors> mainDataList;
    int Resource;
    ImageLoaderFromUrl imageLoader;

    public StudentListAdapter(Context context, int resource, ArrayList<Actors> mainDataList) {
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
    public Actors getItem(int position) {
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
            holder.tvName = (TextView) view.findViewById(R.id.SLStudentName);
            holder.tvScholarNo = (TextView) view.findViewById(R.id.SLScholarNo);
            holder.imageview = (ImageView) view.findViewById(R.id.SLImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Actors actor = mainDataList.get(position);
        holder.tvName.setText(actor.getName());
        holder.tvScholarNo.setText(actor.getScholarNo());
        imageLoader.DisplayImage(actor.getImage(), R.drawable.no_image, holder.imageview);
        return view;
    }

    static class ViewHolder {
        protected TextView tvName;
        protected TextView tvScholarNo;
        protected ImageView imageview;
    }
}
