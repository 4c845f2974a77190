/*
 * Lists subform records one per row, showing each record's values as text formatted by
 * FormFragment. The row background marks records flagged with an error.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecord;

import java.util.List;

public class SubFormRecordListingArrayAdapter extends ArrayAdapter<ZCRecord> {
	
	private Context context;
	private List<ZCRecord> zcRecords;
	private ZCField zcField;
	private LayoutInflater inflater;
	public SubFormRecordListingArrayAdapter(Context context, List<ZCRecord> zcRecords,
			ZCField zcField) {
		super(context, 0, zcRecords);
		this.context = context;
		this.zcRecords = zcRecords;
		this.zcField = zcField;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused, so each returned row
		// has its own views.
		View rowView = inflater.inflate(R.layout.subform_record_list_item, null);
		
		String formattedValue = FormFragment.getFormattedRecordValueSubform(zcRecords.get(position));
		
		((ProximaNovaTextView) rowView.findViewById(R.id.recordValuesTextView)).setText(formattedValue);
		
		LinearLayout subformEntry = (LinearLayout) rowView.findViewById(R.id.subformEntryContainer);
		
		// The background is set on every call from isRecordError, so a record whose error flag
		// changes is redrawn correctly on the next refresh.
		if(zcRecords.get(position).isRecordError()){
			subformEntry.setBackgroundResource(R.drawable.subform_entry_error_bg);
		}else{
			subformEntry.setBackgroundResource(R.drawable.subform_entry_bg);
		}
		
		return rowView;
	}

}
