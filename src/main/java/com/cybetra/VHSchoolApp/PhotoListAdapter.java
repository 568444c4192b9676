/*
 * Subclasses only fill a row: bind gets a new or recycled view and calls text and photo once per
 * field. Each adapter owns its ImageLoaderFromUrl, so its bitmap cache lasts as long as the
 * adapter.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** A list over the caller's live list whose rows show texts and a photo loaded from its URL. */
public abstract class PhotoListAdapter<T> extends BaseAdapter {

    LayoutInflater inflater;
    private ArrayList<T> mainDataList;
    int Resource;
    ImageLoaderFromUrl imageLoader;

    PhotoListAdapter(Context context, int resource, ArrayList<T> mainDataList) {
        Resource = resource;
        this.mainDataList = mainDataList;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoaderFromUrl(context);
    }

    @Override
    public int getCount() {
        return mainDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mainDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Convert views are reused as they are, so bind must set every field each time or a
        // recycled row keeps the last item's values.
        if (view == null) {
            view = inflater.inflate(Resource, parent, false);
        }
        bind(view, mainDataList.get(position));
        return view;
    }

    abstract void bind(View row, T item);

    static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    void photo(View row, int id, String url) {
        // no_image shows while loading and stays when the URL fails; a later request for the same
        // view stops an earlier one from being displayed there.
        imageLoader.DisplayImage(url, R.drawable.no_image, (ImageView) row.findViewById(id));
    }
}
