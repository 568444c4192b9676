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

/**
 * Lists exams and filters them by a case-insensitive substring of the exam id, e.g. "ab" matches
 * "xAB1".
 */
public class ExamAdapter extends ArrayAdapter<ClsExams> implements Filterable   {


	
	 /**
	  * Holds the latest filtered result for getSelectStudentList1. It stays null until GetString or a filter
	  * runs. getView never reads it.
	  */
	 ArrayList<ClsExams> arraylist;

	    Bitmap mIcon11 = null;
	    LayoutInflater vi;
	    int Resource;

	    /**
	     * A single holder field is reassigned on every getView call. Only the local reference
	     * within that call is meaningful.
	     */
	    ViewHolder holder;

	    ArrayList<ClsExams> examList;


	    public ExamAdapter(Context context, int resource, ArrayList<ClsExams> objects) {
	        super(context, resource, objects);
	        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        Resource = resource;
	        this.examList = objects;
	        // examList and mStringFilterList both refer to the caller's list itself. Changes to
	        // that list show up in both the rows and the filter source.
	        mStringFilterList = examList;
	        mStringFilterList = objects;
	        
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View v = convertView;
	        // A recycled row already carries its holder in the tag, so lookups are done only once
	        // per inflated view.
	        if (v == null) {
	            // Convert resource xml to view object
	            holder = new ViewHolder();
	            v = vi.inflate(Resource, null);
	            // Convert all the textviews
	            holder.tvExamId =(TextView) v.findViewById(R.id.EDAFexamId);
	            holder.tvExamName = (TextView) v.findViewById(R.id.EDAFExamName);
	            holder.tvSubject = (TextView) v.findViewById(R.id.EDAFSubject);
	            holder.tvSubSubject =(TextView) v.findViewById(R.id.EDAFSubSubject);
	            holder.tvMMarks =(TextView) v.findViewById(R.id.EDAFMMarks);
	            holder.tvObtMarks =(TextView) v.findViewById(R.id.EDAFMObtain);
	            holder.tvGrade =(TextView) v.findViewById(R.id.EDAFGrade);
	            v.setTag(holder);
	        } else {
	            holder = (ViewHolder) v.getTag();
	        }

	        // Setup view with data
	        holder.tvExamId.setText(examList.get(position).getExamId());
	        holder.tvExamName.setText(examList.get(position).getExamName());
	        holder.tvSubject.setText(examList.get(position).getSubjectName());
	        holder.tvSubSubject.setText(examList.get(position).getSubSubjectName());
	        holder.tvMMarks.setText(examList.get(position).getMaxMarks());
	        holder.tvObtMarks.setText(examList.get(position).getObtMarks());
	        holder.tvGrade.setText(examList.get(position).getGrade());
	        
	        return v;
	    }

	    ValueFilter valueFilter;

	    
	    ArrayList<ClsExams> mStringFilterList;

	    
	    // Stores the exams whose id is the given text in arraylist
	    public void GetString(String charText) {
	    	
	    	ArrayList<ClsExams> filterList = new ArrayList<ClsExams>();
	    	

	        // Null or empty input leaves arraylist empty.
	        if (charText != null && charText.length() > 0) {
	        	
	        	for (int i=0;i<mStringFilterList.size();i++) {
				    // A null exam id in the source would throw here.
				    if  (mStringFilterList.get(i).getExamId().toUpperCase().equals(charText.toString().toUpperCase()))  {
				    	// Matches are copied, so later edits to the result do not touch the source
				    	// entries.
				    	ClsExams exam = new ClsExams(mStringFilterList.get(i).getExamId(),mStringFilterList.get(i).getExamName(),mStringFilterList.get(i).getSubjectName(),mStringFilterList.get(i).getSubSubjectName(),mStringFilterList.get(i).getMaxMarks(),mStringFilterList.get(i).getObtMarks(),mStringFilterList.get(i).getGrade());
				    	filterList.add(exam);
				    }
				}
	            
	        } 
	        // This is assigned on every call. If nothing matches, arraylist becomes empty
	        // rather than keeping its previous value.
	        arraylist=filterList;
	    }
	    
	    // Returns the exams whose id contains the given text
	    public ArrayList<ClsExams> getSelectStudentList(String charText) {
	    	
	    	ArrayList<ClsExams> filterList = new ArrayList<ClsExams>();
	    	

	        // Null or empty input returns an empty list, not the full list.
	        if (charText != null && charText.length() > 0) {
	        	
	        	for (int i=0;i<mStringFilterList.size();i++) {
				    if  (mStringFilterList.get(i).getExamId().toUpperCase().contains(charText.toString().toUpperCase()))  {
				    	ClsExams exam = new ClsExams(mStringFilterList.get(i).getExamId(),mStringFilterList.get(i).getExamName(),mStringFilterList.get(i).getSubjectName(),mStringFilterList.get(i).getSubSubjectName(),mStringFilterList.get(i).getMaxMarks(),mStringFilterList.get(i).getObtMarks(),mStringFilterList.get(i).getGrade());
				    	filterList.add(exam);
				    }
				}
	       
	        } 
			return filterList;
	        
	    }
	    
// Will Return Filter Result
	    @Override
	    public Filter getFilter() {
	        // Created lazily, and one filter instance is reused for every call.
	        if (valueFilter == null) {

	            valueFilter = new ValueFilter();
	        }

	        return valueFilter;
	    }
	    
//	    Returns the last filtered list
	    

	    public ArrayList<ClsExams> getSelectStudentList1() {
	    	
	    		// This is null before any filtering. After an empty constraint it is the source
	    		// list itself, not a copy.
	    		return arraylist;
	        
	    }
	    
	    private class ValueFilter extends Filter {

	        //Invoked in a worker thread to filter the data according to the constraint.
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {
	            FilterResults results = new FilterResults();
	            // An empty or null constraint returns the unfiltered source list by reference.
	            if (constraint != null && constraint.length() > 0) {
	                ArrayList<ClsExams> filterList = new ArrayList<ClsExams>();

	                for (int i = 0; i < mStringFilterList.size(); i++) {
	                    if ((mStringFilterList.get(i).getExamId().toUpperCase()).contains(constraint.toString().toUpperCase())) {

	                    	ClsExams exam = new ClsExams(mStringFilterList.get(i).getExamId(),mStringFilterList.get(i).getExamName(),mStringFilterList.get(i).getSubjectName(),mStringFilterList.get(i).getSubSubjectName(),mStringFilterList.get(i).getMaxMarks(),mStringFilterList.get(i).getObtMarks(),mStringFilterList.get(i).getGrade());

	                        filterList.add(exam);
	                    }
	                }
	                
	                // This runs on the worker thread; publishResults assigns the same list again
	                // on the UI thread.
	                arraylist=filterList;
	                
	                results.count = filterList.size();
	                results.values = filterList;
	            } else {
	                results.count = mStringFilterList.size();
	                results.values = mStringFilterList;
	            }
	            return results;

	        }

	        //Invoked in the UI thread to publish the filtering results in the user interface.
	        @SuppressWarnings("unchecked")
	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            // Rows are still drawn from examList, so this only changes what
	            // getSelectStudentList1 returns.
	            arraylist = (ArrayList<ClsExams>) results.values;
	            notifyDataSetChanged();
	        }

	    }
	    
	    
	    /** The view holder. */
	    static class ViewHolder {
	    	
	    	public TextView tvExamId;
	    	public TextView tvExamName;
	    	public TextView tvSubject;
	    	public TextView tvSubSubject;
	    	public TextView tvMMarks;
	    	protected TextView tvObtMarks;
	    	protected TextView tvGrade;
	    	
	    }

}
