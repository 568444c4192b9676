package com.cybetra.VHSchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class ALLClassAdapter extends ArrayAdapter<ClsAllClass> implements Filterable
{

	Bitmap mIcon11 = null;
	LayoutInflater vi;
	int Resource;
	ViewHolder holder;
	ArrayList<ClsAllClass> classList;
	ValueFilter valueFilter;
	ArrayList<ClsAllClass> mStringFilterList;
	ArrayList<ClsAllClass> arraylist;

	public ALLClassAdapter(Context context, int resource,
			ArrayList<ClsAllClass> objects)
	{
		super(context, resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		classList = objects;

		mStringFilterList = classList;
		mStringFilterList = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is the View we are going to 'recycle' if we
		// can

		if (convertView == null)
		{
			// there is no recyclable view
			// create a View to be returned and inflate it from xml
			holder = new ViewHolder();

			convertView = vi.inflate(Resource, null);

			holder.tvClassId = (TextView) convertView
					.findViewById(R.id.ASSClassId);

			holder.tvClassName = (TextView) convertView
					.findViewById(R.id.ASSClassName);
			holder.tvSession = (TextView) convertView
					.findViewById(R.id.ASSSession);

			convertView.setTag(holder);
		}
		else
		{
			// otherwise, convertView is a View that we
			// can use, but we still have to adapt it
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvClassId.setText(classList.get(position).getClassId());
		holder.tvClassName.setText(classList.get(position).getClassName());
		holder.tvSession.setText(classList.get(position).getSession());

		return convertView;
	}

	public void GetString(String charText)
	{

		ArrayList<ClsAllClass> filterList = new ArrayList<ClsAllClass>();
		// If there is a query string

		if (charText != null && charText.length() > 0)
		{

			// Run through the list of classes
			for (int i = 0; i < mStringFilterList.size(); i++)
			{
				// Check if the session matches the query string
				if (mStringFilterList.get(i).getSession().toUpperCase()
						.contains(charText.toString().toUpperCase()))
				{

					// If it matches add it

					ClsAllClass cls = new ClsAllClass(mStringFilterList
							.get(i).getClassId(), mStringFilterList.get(i)
							.getClassName(), mStringFilterList.get(i)
							.getSession());

					filterList.add(cls);

				}

			}

		}
		this.arraylist = filterList;
	}

	static class ViewHolder
	{
		public TextView tvClassId;
		public TextView tvClassName;
		public TextView tvSession;
	}

	@Override
	public Filter getFilter()
	{
		if (valueFilter == null)
		{

			valueFilter = new ValueFilter();
		}

		return valueFilter;
	}

	private class ValueFilter extends Filter
	{

		// Invoked in a worker thread to filter the data according to the
		// constraint.
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();

			// If there is a query string
			if (constraint != null && constraint.length() > 0)
			{
				ArrayList<ClsAllClass> filterList = new ArrayList<ClsAllClass>();

				// Run through the list of classes
				for (int i = 0; i < mStringFilterList.size(); i++)
				{
					// Check if the class id matches the query string
					if (mStringFilterList.get(i).getClassId().toUpperCase()
							.contains(constraint.toString().toUpperCase()))
					{

						// If it matches add it
						ClsAllClass cls = new ClsAllClass(mStringFilterList
								.get(i).getClassId(), mStringFilterList.get(i)
								.getClassName(), mStringFilterList.get(i)
								.getSession());
						filterList.add(cls);
					}
				}
				arraylist = filterList;

				results.count = filterList.size();
				results.values = filterList;

			}
			else
			{
				results.count = mStringFilterList.size();
				results.values = mStringFilterList;
			}
			return results;
		}

		// Invoked in the UI thread to publish the filtering results in the user
		// interface.
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results)
		{
			arraylist = (ArrayList<ClsAllClass>) results.values;
			notifyDataSetChanged();
		}
	}

	public ArrayList<ClsAllClass> getSelectStudentList1()
	{
		return arraylist;
	}

}
