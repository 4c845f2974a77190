/*
 * Backs a single-choice list of strings in a dialog. Each row shows a radio button whose state
 * comes from a map keyed by the row's string. toggleChecked unchecks every other value and flips
 * the tapped one, so at most one value is checked at a time. getCheckedItem returns the first
 * checked value, or null when none is checked.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.util.HashMap;
import java.util.List;

public class AlertDialogListAdapter extends ArrayAdapter<String> {
	private Context context; 
	private List<String> values;
	/**
	 * Keyed by value, not position, so duplicate strings share one checked state.
	 */
	private HashMap<String,Boolean> checkedChoice = new HashMap<String,Boolean>();
	private LayoutInflater inflater;
	
	
	public AlertDialogListAdapter(Context position, List<String> values) {
		super(position, 0, values);
		this.context=position;
		this.values=values;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<values.size();i++){
			checkedChoice.put(values.get(i), false);
		}
	}
	
	public void toggleChecked(int pos){
		for(int i=0;i<values.size();i++){
			// Comparing by value also skips entries equal to the tapped string at other positions,
			// which share its map entry.
			if(!values.get(i).equals(values.get(pos))){
				if(Boolean.TRUE.equals(checkedChoice.get(values.get(i)))){
					checkedChoice.put(values.get(i), false);
				}
			}
		}
		// Tapping the value that is already checked unchecks it, so nothing is selected and
		// getCheckedItem returns null.
		if(Boolean.TRUE.equals(checkedChoice.get(values.get(pos)))){
			checkedChoice.put(values.get(pos), false);	
		}else{
			checkedChoice.put(values.get(pos), true);
		}
		notifyDataSetChanged();
	}
	
	public String getCheckedItem(){
		for(int i=0;i<values.size();i++){
			if(Boolean.TRUE.equals(checkedChoice.get(values.get(i)))){
				return (String) values.get(i);
			}
		}	
		return null;
	}
	
	
	@Override

	  public View getView(int position, View convertView, ViewGroup parent) {
	       View rowView = convertView;
	  
	       // Reuse views
	       if (rowView == null) {
	          rowView = inflater.inflate(R.layout.chooser_list_view, null);
	         }
	  
	       // Set data into the view.
	       TextView textViewSelection=(TextView) rowView.findViewById(R.id.chooserNameFormProp);
	       textViewSelection.setText(values.get(position));
	       RadioButton radioChooser=(RadioButton) rowView.findViewById(R.id.chooserRadioButton);
	        
	       // A value with no map entry, such as one absent at construction, is drawn unchecked.
	       Boolean isChecked=checkedChoice.get(values.get(position));
	       if(isChecked!=null){
	    	   if(isChecked)
	    		   radioChooser.setChecked(true);
	    	   else
	    		   radioChooser.setChecked(false);
	       }else{
	    	   radioChooser.setChecked(false);
	       }
	       return rowView;
	     }
	

	
}
