package com.cybetra.VHSchoolApp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;
    ImageLoaderFromUrl imageLoader;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = LayoutInflater.from(activity);
        imageLoader = new ImageLoaderFromUrl(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_lazy, parent, false);
        }
        HashMap<String, String> row = data.get(position);
        ((TextView) view.findViewById(R.id.LRScholarNo)).setText(row.get(CustomizedListView.KEY_ID));
        ((TextView) view.findViewById(R.id.LRStudentId)).setText(row.get(CustomizedListView.KEY_TITLE));
        ((TextView) view.findViewById(R.id.LRStudentId1)).setText(row.get(CustomizedListView.KEY_ARTIST));
        ((TextView) view.findViewById(R.id.LRStudentId2)).setText(row.get(CustomizedListView.KEY_DURATION));
        imageLoader.DisplayImage(row.get(CustomizedListView.KEY_THUMB_URL), R.drawable.no_image,
                (ImageView) view.findViewById(R.id.LRImage));
        return view;
    }
}
