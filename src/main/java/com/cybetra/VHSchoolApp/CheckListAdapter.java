/*
 * Subclasses supply the row binding and where an item's tick is kept; this class inflates and
 * recycles rows, keeps checkBox1 in step with that state in both directions, and collects the
 * ticked items.
 */
package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/** A multi-select list over the caller's live list: each row's checkBox1 ticks its item. */
public abstract class CheckListAdapter<T> extends BaseAdapter {

	LayoutInflater inflater;
	int Resource;
	private ArrayList<T> mainDataList;

	CheckListAdapter(Context context, int resource, ArrayList<T> mainDataList) {
		Resource = resource;
		this.mainDataList = mainDataList;
		inflater = LayoutInflater.from(context);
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

	/**
	 * Builds a new list of the items whose flag is set, in list order; it is empty when nothing is
	 * ticked.
	 */
	public ArrayList<T> getSelectStudentList() {
		ArrayList<T> selectList = new ArrayList<T>();
		for (T item : mainDataList) {
			if (isSelected(item)) {
				selectList.add(item);
			}
		}
		return selectList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The checkbox listener is attached only once per inflated row; it finds its item
			// through the tag, which is rebound on every call.
			view = inflater.inflate(Resource, parent, false);
			((CheckBox) view.findViewById(R.id.checkBox1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton vw, boolean isChecked) {
					setSelected(mainDataList.get((Integer) vw.getTag()), isChecked);
				}
			});
		}
		CheckBox check = (CheckBox) view.findViewById(R.id.checkBox1);
		// The tag must change before setChecked below: setChecked fires the listener, and with the
		// old tag a reused row would copy this item's state onto the item it showed before.
		check.setTag(position);
		bind(view, mainDataList.get(position));
		check.setChecked(isSelected(mainDataList.get(position)));
		return view;
	}

	abstract void bind(View row, T item);

	abstract boolean isSelected(T item);

	abstract void setSelected(T item, boolean selected);
}
