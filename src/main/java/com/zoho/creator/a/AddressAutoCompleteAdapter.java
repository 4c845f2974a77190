/*
 * Supplies address suggestions to an auto-complete list. The filter sends each typed constraint to
 * a geocoder lookup that returns at most mLimit results. It publishes a result only while that
 * result's constraint still equals the latest search string, so an older lookup that finishes late
 * cannot overwrite newer suggestions. getView draws each SearchedAddress's display text in a row,
 * can show a divider, and can show a select icon that copies the row text into the linked edit
 * text.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAutoCompleteAdapter extends BaseAdapter implements Filterable {

	private List<SearchedAddress> addressList;
	private Context mContext;
	/**
	 * Maximum number of geocoder results per lookup; every constructor replaces this default with
	 * its limit argument.
	 */
	private int mLimit = 10;
	private boolean isDividerNeeded=false;
	/**
	 * Only the four-argument constructor sets this and turns on isUseIconNeeded; getView uses
	 * locationText only when that flag is set.
	 */
	private ProximaNovaEditText locationText=null;
	private boolean isUseIconNeeded=false;
	/**
	 * Last constraint seen by performFiltering; publishResults compares each result's constraint
	 * with it to discard results of searches that have since been replaced.
	 */
	private String currentSearchString="";

	public AddressAutoCompleteAdapter(Context context, int limit) {

		addressList = new ArrayList<SearchedAddress>();
		mContext = context;
		mLimit = limit;
	}

	public AddressAutoCompleteAdapter(Context context, int limit, boolean isDividerNeeded) {

		addressList = new ArrayList<SearchedAddress>();
		mContext = context;
		mLimit = limit;
		this.isDividerNeeded=isDividerNeeded;
	}
	
	public AddressAutoCompleteAdapter(Context context, int limit, boolean isDividerNeeded,ProximaNovaEditText locationText) {

		addressList = new ArrayList<SearchedAddress>();
		mContext = context;
		mLimit = limit;
		this.isDividerNeeded=isDividerNeeded;	
		this.locationText=locationText;
		this.isUseIconNeeded=true;
	}

	@Override
	public int getCount() {

		// Returns 0 when there is no list, so an empty dropdown is drawn instead of failing.
		if (addressList != null) {
			return addressList.size();
		} else
			return 0;
	}

	@Override
	public SearchedAddress getItem(int position) {

		return addressList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.address_autocomplete_list_item,
					parent, false);
		}
		LinearLayout selctLay=(LinearLayout) view.findViewById(R.id.autoCompleteselectArrowLay);
		TextView textView = ((TextView) view.findViewById(R.id.text1));
		textView.setText(getItem(position).getDisplayAddress());
		
		if(isDividerNeeded){
			View deviderView=view.findViewById(R.id.listviewdivider);
			deviderView.setVisibility(View.VISIBLE);
		}
		
		// Both branches set the visibility because a recycled convertView keeps whatever state its
		// previous row left.
		if(isUseIconNeeded){
			selctLay.setVisibility(View.VISIBLE);
			
			selctLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click handler reads the row's TextView at click time, so it copies the
					// address the row currently shows.
					locationText.setText(""); 
					locationText.append(""+textView.getText());
					
				}
			});
		}else{
			selctLay.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the results with no values and a count of 0;
				// publishResults then leaves the list unchanged because its constraint check
				// fails.
				if (constraint != null) {

					// Recorded before the slow lookup starts, so a later keystroke can replace it
					// while this lookup is still running.
					currentSearchString=constraint.toString();
					
					List<SearchedAddress> searchedAddress = findAddress(mContext,
							constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = searchedAddress;
					filterResults.count = searchedAddress.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				
				if (results != null) {
					
					
					// Example: typing "Ma" and then "Mai" starts two lookups. If "Ma" finishes
					// last, its constraint no longer equals currentSearchString ("Mai"), and its
					// list is dropped.
					if(constraint!=null && constraint.toString().equals(currentSearchString)){
					addressList = (List<SearchedAddress>) results.values;
					notifyDataSetChanged();
					}
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return myFilter;
	}

	private List<SearchedAddress> findAddress(Context context, String addressSt) {

		// Passes mLimit as the maximum number of addresses to return.
		return MobileUtil.getSearchedAddressFromGeocoder(context, addressSt,
				mLimit);
	}

}
