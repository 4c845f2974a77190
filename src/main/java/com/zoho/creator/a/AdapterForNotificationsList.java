/*
 * Shows notifications as rows with a title, an HTML message and a friendly time. Each timestamp
 * arrives in the Date.toString() form, is parsed with fromDateFormat and rewritten as dd-MMM-yyyy
 * hh:mm a. getDateString then compares that day with today's date from getCurrentTime and picks a
 * label: today, yesterday, a weekday for two to four days back, or day and month otherwise. Row
 * views are recycled through a ViewHolder kept in the row tag.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCNotification;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdapterForNotificationsList extends ArrayAdapter<ZCNotification> 
{
	private Context context;
	private LayoutInflater inflator;
	private List<String> headerList = new ArrayList<String>();
	private List<ZCNotification> notificationList;
	/**
	 * Parses the English Date.toString() shape strictly, because leniency is turned off.
	 */
	private DateFormat fromDateFormat;
	/**
	 * Output shape that getDateString later splits on spaces into date, time and AM/PM marker.
	 */
	private DateFormat toDateFormat;
	private HashMap<String, List<ZCNotification>> notificationMap = new HashMap<String, List<ZCNotification>>();

	public AdapterForNotificationsList(Context context, List<ZCNotification> notificationList) 
	{
		super(context, 0, notificationList);
		this.context=context;
		this.notificationList = notificationList;
		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fromDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);	
		fromDateFormat.setLenient(false);
		toDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);	
		toDateFormat.setLenient(false);
	}
	
	@Override
	public ZCNotification getItem(int position) {
		return notificationList.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Looks up the three text views once per new row and caches them in the tag.
		if (v == null) {
			v = inflator.inflate(R.layout.list_item_notification, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.textViewNotificationText);
			holder.subTitle = (TextView) v.findViewById(R.id.textViewSubtitleNotificationText);
			holder.timeStampTxt = (TextView) v.findViewById(R.id.textViewNotificationTimeStamp);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		ZCNotification notification = notificationList.get(position);
		String timeStampValue = notification.getTimeStamp();

		Date date = null;
		// If parsing fails, the raw string is kept and passed on unchanged.
		try {
			date = fromDateFormat.parse(timeStampValue);
		} catch (ParseException e) {
			Log.e("AdapterForNotification", e.getMessage());
		}
		if (date != null) {
			timeStampValue = toDateFormat.format(date);
		}
		String dateString = getDateString(timeStampValue);
		// Html.fromHtml renders markup in the message instead of showing the tags as text.
		holder.subTitle.setText(Html.fromHtml(notification.getNotificationMessage()));
		holder.title.setText(notification.getTitle());
		holder.timeStampTxt.setText(dateString);
		return v;
	}
	private class ViewHolder
	{
		TextView title;
		TextView subTitle;
		TextView timeStampTxt;
	}

	// Expects "dd-MMM-yyyy hh:mm a"; shows today, yesterday, weekday or day and month
	private String getDateString(String dateString) {

		String[] dateStringSplit = dateString.split(" ");
		String dateValue = "";
		String todayDate = getCurrentTime("dd-MMM-yyyy");
		// The first piece is the date; pieces 1 and 2, the hh:mm time and the AM/PM marker, are
		// added to every label.
		String listDateString = dateStringSplit[0];
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			Date todayValue = format.parse(todayDate);
			Date listDateValue = format.parse(listDateString);
			long diff = todayValue.getTime() - listDateValue.getTime();
			// Whole days, found by dividing the difference between two midnights by 86,400,000 ms
			// and rounding, since a day may be 23 or 25 hours long. A gap of 2 days gives 2.
			long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

			// The label depends on the day gap. For example, a gap of 3 gives the short weekday
			// name, the at-label and the time.
			if (diffDays == 0) {
				dateValue = context.getResources().getString(R.string.recordlisting_customsearch_label_today) + " "
						+ context.getResources().getString(R.string.ui_label_at) + " " + dateStringSplit[1] + " " + dateStringSplit[2];


			} else if (diffDays == 1) {
				dateValue = context.getResources().getString(R.string.recordlisting_customsearch_label_yesterday) + " "
						+ context.getResources().getString(R.string.ui_label_at) + " " + dateStringSplit[1] + " " + dateStringSplit[2];

			} else if (diffDays > 1 && diffDays < 5) {
				// This pattern uses the default locale, while parsing uses the US locale.
				DateFormat df = new SimpleDateFormat("EEE");
				Date dateMillis = format.parse(listDateString);
				dateValue = dateString != null ? df.format(dateMillis) : "";
				dateValue = dateValue + " " + context.getResources().getString(R.string.ui_label_at) + " "
						+ dateStringSplit[1] + " " + dateStringSplit[2];
			} else {
				// Gaps of 5 or more, and negative gaps for future days, show the day and short
				// month.
				DateFormat df = new SimpleDateFormat("dd MMM");
				Date dateMillis = format.parse(listDateString);
				dateValue = dateString != null ? df.format(dateMillis) : "";
				dateValue = dateValue + " " + context.getResources().getString(R.string.ui_label_at) + " "
						+ dateStringSplit[1] + " " + dateStringSplit[2];
			}
		} catch (ParseException e) {
			Log.e("AdapterForNotification", e.getMessage());

		}
		return dateValue;
	}
	
	/**
	 * Gets today's date by turning the current Date into text and parsing it back with an English
	 * pattern. If that parse fails it returns an empty string, and getDateString then logs a
	 * ParseException and returns an empty label.
	 */
	private static String getCurrentTime(String dateFormat) {
		
		Date dateObj = new Date(System.currentTimeMillis());
		String dateString = dateObj.toString();
		String format = "E MMM dd HH:mm:ss Z yyyy";
		String format2 = dateFormat;
		DateFormat inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
		DateFormat outputFormat = new SimpleDateFormat(format2, Locale.US);
		Date date = null;
		try {
		  date = inputFormat.parse(dateString);
		} catch (ParseException e) {
		  e.printStackTrace();
		}
		String str = "";
		if(date != null)
		 str = outputFormat.format(date);
		
		return str;
	}
}
