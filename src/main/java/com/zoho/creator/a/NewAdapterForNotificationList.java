/*
 * Adapter for a pinned-header list of notifications, with a "new" section added only when there
 * are new messages and an "old" section always present. headerNames fixes the section order, and
 * each header string is the key to its list in notificationList. Each row's timestamp is parsed
 * from the Date.toString layout and reformatted to "dd-MMM-yyyy hh:mm a". getDateString then turns
 * it into a relative label such as today, yesterday, a weekday or a day and month.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class NewAdapterForNotificationList extends SectionedBaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private DateFormat fromDateFormat;
    private DateFormat toDateFormat;

    /**
     * Section order; entries double as keys into notificationList.
     */
    private List<String> headerNames = new ArrayList<String>();
    private HashMap<String, List<ZCNotification>> notificationList = new HashMap<String, List<ZCNotification>>();

    public NewAdapterForNotificationList(Context context,List<ZCNotification> newMessagesList,List<ZCNotification> oldList) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The new-message header embeds the count, so the section count is 1 or 2.
        if(newMessagesList.size()>0){
            headerNames.add(context.getResources().getString(R.string.notificationscreen_label_newnotificationscount,""+newMessagesList.size()));
            notificationList.put(context.getResources().getString(R.string.notificationscreen_label_newnotificationscount, ""+newMessagesList.size()), newMessagesList);
        }
        headerNames.add(context.getResources().getString(R.string.notificationscreen_label_oldnotifications));
        notificationList.put(context.getResources().getString(R.string.notificationscreen_label_oldnotifications), oldList);

        // Matches the Date.toString layout: weekday, month, day, time, zone, year. Strict parsing
        // rejects out-of-range fields.
        fromDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy",Locale.ENGLISH);
        fromDateFormat.setLenient(false);
        // Produces three space-separated tokens, date, clock time and AM/PM marker, which
        // getDateString relies on.
        toDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
        toDateFormat.setLenient(false);
    }

    @Override
    public ZCNotification getItem(int section, int position) {
        // Section index maps to a header string, which maps to that section's list.
        return notificationList.get(headerNames.get(section)).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return headerNames.size();
    }

    @Override
    public int getCountForSection(int section) {
        return notificationList.get(headerNames.get(section)).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        ViewHolder holder;
        // Row widgets are looked up once per inflated view and cached in its tag for reuse.
        if(currentView==null){
            currentView = inflater.inflate(R.layout.list_item_notification,null);

            holder = new ViewHolder();
            holder.title = (TextView)currentView.findViewById(R.id.textViewNotificationText);
            holder.subTitle = (TextView)currentView.findViewById(R.id.textViewSubtitleNotificationText);
            holder.timeStampTxt = (TextView)currentView.findViewById(R.id.textViewNotificationTimeStamp);

            currentView.setTag(holder);
        }else{
            holder =  (ViewHolder)currentView.getTag();
        }

        ZCNotification zcNotification = notificationList.get(headerNames.get(section)).get(position);
        
        String timeStampData = zcNotification.getTimeStamp();
        String actualString = "";
        try {
            Date date = fromDateFormat.parse(timeStampData);
            actualString = toDateFormat.format(date);
        } catch (ParseException e) {
            Log.e("Notification-NewAdapter", e.getMessage());
            // On a parse failure the raw timestamp is passed on. getDateString returns an empty
            // string for it unless its first token parses as dd-MMM-yyyy.
            actualString = timeStampData;
        }

        actualString = getDateString(actualString);
        // The message body is rendered as HTML; the title is plain text.
        holder.subTitle.setText(Html.fromHtml(zcNotification.getNotificationMessage()));
        holder.title.setText(zcNotification.getTitle());
        holder.timeStampTxt.setText(actualString);

        return currentView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if(currentView==null){
            // Padding, background and icon hiding run only for a newly inflated header. Recycled
            // headers keep them, while the title below is set on every call.
            currentView = inflater.inflate(R.layout.list_header_sectionlist,null,false);

            float scale = context.getResources().getDisplayMetrics().density;
            RelativeLayout parentHeaderLayout = (RelativeLayout)currentView.findViewById(R.id.sectionlist_header_parent_layout);
            // Converts dp to pixels with the screen density; at density 2, 6 dp becomes 12 px and
            // 15 dp becomes 30 px.
            int parentHeaderLayoutVerticalPadding = (int)(scale*6);
            parentHeaderLayout.setPadding(0,parentHeaderLayoutVerticalPadding,0,parentHeaderLayoutVerticalPadding);
            parentHeaderLayout.setBackgroundColor(Color.parseColor("#efefef"));

            LinearLayout headerLinearLayout = (LinearLayout)currentView.findViewById(R.id.sectionlist_header_title_layout);
            RelativeLayout.LayoutParams headerLinearLayoutParams = (RelativeLayout.LayoutParams)headerLinearLayout.getLayoutParams();
            headerLinearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            ProximaNovaTextView headerTitle = (ProximaNovaTextView)currentView.findViewById(R.id.list_header_title_sectionlist);
            int headerTitlePadding = (int)(15*scale);
            headerTitle.setPadding(headerTitlePadding,0,0,0);

            ProximaNovaTextView iconTextView = (ProximaNovaTextView)currentView.findViewById(R.id.section_HeaderIcon_TextView);
            iconTextView.setVisibility(View.GONE);
        }
        ProximaNovaTextView headerTitle = (ProximaNovaTextView)currentView.findViewById(R.id.list_header_title_sectionlist);
        headerTitle.setText(headerNames.get(section));
        return currentView;
    }

    private class ViewHolder{
        TextView title;
        TextView subTitle;
        TextView timeStampTxt;
    }

    /**
     * Compares calendar days only, since both dates are parsed from their dd-MMM-yyyy parts. Any
     * parse failure leaves the result as an empty string.
     */
    private String getDateString(String actualString) {
        String currentTime;
        String[] tempString = actualString.split(" ");
        actualString = "";
        currentTime = getCurrentTime("dd-MMM-yyyy");
        // tempString[0] is the date, [1] the clock time and [2] the AM/PM marker.
        String timeStamp = tempString[0];
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        try {

            Date currentDate = formatter.parse(currentTime);
            Date oldDate = formatter.parse(timeStamp);

            long diffInMillis = currentDate.getTime() - oldDate.getTime();
            // Rounding absorbs day lengths that differ by an hour. For example, 23 hours gives
            // 0.958, which rounds to 1 day.
            long diffInDays = Math.round(diffInMillis / (24.0 * 60 * 60 * 1000));

            if (diffInDays == 0) {// Today
                actualString = context.getResources().getString(R.string.recordlisting_customsearch_label_today) + " " + context.getResources().getString(R.string.ui_label_at) + " " + tempString[1] + " " + tempString[2];
            } else if (diffInDays == 1) {// Yesterday
                actualString = context.getResources().getString(R.string.recordlisting_customsearch_label_yesterday) + " " + context.getResources().getString(R.string.ui_label_at) + " " + tempString[1] + " " + tempString[2];
            } else if (diffInDays > 1 && diffInDays < 5) {// within the last few days: show the weekday
                // A gap of 2 to 4 days shows the weekday abbreviation in the default locale plus
                // the time.
                @SuppressLint("SimpleDateFormat") DateFormat formatterDays = new SimpleDateFormat("EEE");
                Date dateFormat = formatter.parse(timeStamp);
                String finalString = null;
                if (actualString != null) {
                    finalString = formatterDays.format(dateFormat);
                }
                actualString = finalString + " at " + tempString[1] + " " + tempString[2];
            } else {
                // Gaps of 5 days or more, and negative gaps from timestamps after today, show day
                // and month.
                @SuppressLint("SimpleDateFormat") DateFormat formatterDate = new SimpleDateFormat("dd MMM");
                Date dateFormat = formatter.parse(timeStamp);
                String finalString = null;
                if (actualString != null) {
                    finalString = formatterDate.format(dateFormat);
                }
                actualString = finalString + " at " + tempString[1] + " " + tempString[2];

            }
        } catch (java.text.ParseException e) {
            Log.e("Notification-NewAdapter", e.getMessage());
        }
        return actualString;
    }

    /**
     * Gets today's date in the requested pattern by parsing Date.toString and formatting the
     * result. Returns an empty string if that parse fails, which makes the caller's parse fail and
     * return an empty label.
     */
    private static String getCurrentTime(String requiredFormat) {
        String currentTime;
        // Date.toString() is always in English
        String currentTimeFormat = new Date(System.currentTimeMillis()).toString();

        DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = formatter.parse(currentTimeFormat);
        } catch (ParseException e1) {
            e1.printStackTrace();

        }
        SimpleDateFormat newFormatter = new SimpleDateFormat(requiredFormat, Locale.US);
        if (date != null) {
            currentTime = newFormatter.format(date);
        } else {
            currentTime = "";
        }
        return currentTime;
    }
}
