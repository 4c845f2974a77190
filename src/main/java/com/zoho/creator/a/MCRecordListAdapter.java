/*
 * Adapts a list of report records to list rows. Each row is built either from the report's custom
 * layout (ZML or XML markup) or from a calendar event-title item. getView inflates a container row
 * once, attaches the record content view inside it and stores a ViewHolder on the row. It then
 * binds the record's values on every call, so recycled rows are only rebound. In calendar mode a
 * left panel shows an event's times, or its day position within a multi-day event, worked out from
 * the report's current calendar date. Mode flags and the record list are set through setters that
 * getView, getCount and getItem read directly.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCRow;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class MCRecordListAdapter extends ArrayAdapter<ZCRecord> {

	/**
	 * Backing list read by getCount, getItem and getView; replaced by setRecords.
	 */
	private List<ZCRecord> zcRecords = null;
	private LayoutInflater layoutInflater = null;
	private Context context = null;
	private ZCReport zcReport = null;
	private ZCFragment containerFrag = null;
	private List<ZCRow> rows = new ArrayList<ZCRow>();
	private RelativeLayout isrecsListOrGridLayout = null;
	private Display display = null;
	public boolean isFromActions = false;
	/**
	 * Checked state keyed by row position, filled with false for each record when the adapter is
	 * built.
	 */
	public HashMap<Integer, Boolean> recsChecked = new HashMap<Integer, Boolean>();
	private ZohoMarkUpBuilder markUpBuilder = null;
	private boolean setEventTitleForCalander = false;
	private View itemView = null;
	private ZCKanbanColumn zcKanbanColumn = null;
	/**
	 * When false, recycled rows in the ZML path are bound with the last argument of
	 * setRecordValuesForViews set to true; freshly inflated rows always pass false.
	 */
	private boolean updateListItems = true;
	/**
	 * Turns on the four view types from getItemViewType so the list can tell the first, last and
	 * only rows apart.
	 */
	private boolean isListDrawableForC4 = false;
	private boolean isRecordsFromBaseAdapter = false;
	private ZMLPageComponentsBuilder builderObj;
	private ZCPageLayout pageLayout;
	/**
	 * Read both when a row is inflated and when it is bound; rows inflated while it was false hold
	 * no left-panel views, so set it before the list first draws.
	 */
	private boolean isCalendarView;

	/**
	 * The context must be an AppCompatActivity, since the display is taken from its window
	 * manager. Every position starts unchecked in recsChecked.
	 */
	public MCRecordListAdapter(Context context, List<ZCRecord> objects, ZCReport zcReport, ZCFragment fragment, RelativeLayout isrecsListOrGridLayout, View mainLayout) {
		super(context, 0, objects);
		this.zcRecords = objects;
		this.context = context;
		this.zcReport = zcReport;
		this.markUpBuilder = new ZohoMarkUpBuilder();
		this.containerFrag = fragment;
		this.rows = zcReport.getRows();
		this.isrecsListOrGridLayout = isrecsListOrGridLayout;
		this.display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < zcRecords.size(); i++) {
			recsChecked.put(i, false);
		}

	}
	
	/**
	 * This constructor sets builderObj and pageLayout for the ZML path in getView.
	 */
	public MCRecordListAdapter(Context context, List<ZCRecord> objects, ZCReport zcReport, ZCFragment fragment, RelativeLayout isrecsListOrGridLayout,
			ZMLPageComponentsBuilder builderObj, ZCPageLayout pageLayout) {
		super(context, 0, objects);
		this.zcRecords = objects;
		this.context = context;
		this.zcReport = zcReport;
		this.builderObj=builderObj;
		this.pageLayout=pageLayout;
		this.markUpBuilder = new ZohoMarkUpBuilder();
		this.containerFrag = fragment;
		this.rows = zcReport.getRows();
		this.isrecsListOrGridLayout = isrecsListOrGridLayout;
		this.display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < zcRecords.size(); i++) {
			recsChecked.put(i, false);
		}
	}

	/**
	 * Same as the six-argument constructor, plus the flag that makes getView build calendar
	 * event-title rows instead of custom-layout rows.
	 */
	public MCRecordListAdapter(Context context, List<ZCRecord> objects, ZCReport zcReport, ZCFragment fragment, RelativeLayout isrecsListOrGridLayout,
			View mainLayout, boolean setEventTitleForCalander) {
		this(context, objects, zcReport, fragment, isrecsListOrGridLayout, mainLayout);
		this.setEventTitleForCalander = setEventTitleForCalander;
		this.context = context;

	}

	/**
	 * A new row gets a container from recordlisting_itemview_layout, left-panel views in calendar
	 * mode, and a content view chosen by mode, all kept in a ViewHolder under the holder_id tag.
	 * The binding step below runs for new and recycled rows alike, so every row is refreshed for
	 * the current record. A row that is neither a calendar event-title row nor a custom layout
	 * gets no content view and is returned unbound.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZCRecord zcRecord = zcRecords.get(position);
		ViewHolder viewHolder = null;
		// 1 while the row is built in this call, 0 when convertView is recycled; the ZML binding
		// uses it together with updateListItems.
		int viewCreated = 1;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.recordlisting_itemview_layout, null);
			viewHolder.contentView = (RelativeLayout) convertView;
			viewHolder.recordContentView = null;
			if (isCalendarView) {
				viewHolder.leftPanelLinearLayout = (LinearLayout) convertView.findViewById(R.id.leftpanel_layout);
				viewHolder.leftPanelLinearLayout.setVisibility(View.VISIBLE);
				viewHolder.leftPanelPrimaryTextView = (ProximaNovaTextView) convertView.findViewById(R.id.day_or_time_textview);
				viewHolder.leftPanelSecondaryTextView = (ProximaNovaTextView) convertView.findViewById(R.id.allday_or_time_textview);
				viewHolder.contentView.setMinimumHeight(MobileUtil.dp2px(72, context));
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.leftPanelLinearLayout.getLayoutParams();
			}

			if (setEventTitleForCalander) {

				viewHolder.recordContentView = (View) layoutInflater.inflate(R.layout.calender_list_view_item, null);
				if (isCalendarView) {
					viewHolder.recordContentView.setMinimumHeight(MobileUtil.dp2px(72, context));				}
				addContentViewToContainer(viewHolder);

			} else {

				// The ZML branch needs builderObj and pageLayout, which only the ZML constructor
				// sets; the page layout is marked as a record listing before each row is built.
				if (zcReport.isCustomLayout()) {
					if (zcReport.isLayoutsTagFound()) {
						pageLayout.setRecordListing(true);
						viewHolder.recordContentView = (View) ZCViewUtil.constructRecordListingCustomLayoutFromZml(builderObj,zcReport,context,zcRecord,position,-1,pageLayout); 
					} else {
						viewHolder.recordContentView = (View) ZCViewUtil.constructRecordListingCustomLayoutFromXml(markUpBuilder, zcReport, context, zcRecord, position, -1);
					}
					addContentViewToContainer(viewHolder);
					viewHolder.contentView.setBackgroundColor(Color.WHITE);
					// This plain tag is separate from the keyed holder tag set next, so both stay
					// on the row.
					convertView.setTag("##recordlisting_itemview##");
				}
			}
			convertView.setTag(R.id.holder_id, viewHolder);
		} else {
			// Recycled rows keep the holder and content view made for them, so the mode chosen
			// when they were inflated carries over.
			viewHolder = (ViewHolder) convertView.getTag(R.id.holder_id);
			viewCreated = 0;
		}

		if (zcReport.isCustomLayout() || setEventTitleForCalander) {
			if (convertView != null) {
				if (isCalendarView) {
					setLeftPanelValues(viewHolder.leftPanelLinearLayout,viewHolder.leftPanelPrimaryTextView,viewHolder.leftPanelSecondaryTextView,zcRecord);
				}
				if (setEventTitleForCalander) {
					ZCViewUtil.setEventTitleForCalendarRecordListing(viewHolder.recordContentView, zcRecord,context, isCalendarView);
				} else {
					if (zcReport.isLayoutsTagFound()) {
						if (viewCreated == 0 && !updateListItems) {
							ZCViewUtil.setRecordValuesForViews(viewHolder.recordContentView, zcRecord, context,containerFrag, null, true);
						} else {
							ZCViewUtil.setRecordValuesForViews(viewHolder.recordContentView, zcRecord, context,containerFrag, null, false);
						}

					} else {
						// XML layouts are bound through the first child of the content view rather
						// than the view itself.
						View contentView = ((ViewGroup) viewHolder.recordContentView).getChildAt(0);
						ZCViewUtil.setRecordValuesForXMLViews(contentView, zcRecord, context, containerFrag, null);

					}
				}

			}

		}

		return convertView;
	}

	/**
	 * Puts the record content at index 0 of the row container, full width and vertically centred,
	 * to the right of the left panel, so a visible panel and the content sit side by side. Does
	 * nothing if either view is missing.
	 */
	private void addContentViewToContainer(ViewHolder viewHolder) {
		if (viewHolder != null) {
			if (viewHolder.recordContentView != null && viewHolder.contentView != null) {
				viewHolder.recordContentView.setId(R.id.content_layout);
				RelativeLayout.LayoutParams contentParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.leftpanel_layout);
				contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
				viewHolder.contentView.addView(viewHolder.recordContentView,0,contentParams);
			}

		}
	}
	
	/**
	 * In day view a single-day event shows its start and end times. A multi-day event shows Day
	 * n/total, with n counted from the event start to the report's current calendar date. For
	 * example, a Monday-to-Wednesday event gives Day 2/3 with the all-day label on Tuesday, the
	 * start time on Monday and the end time on Wednesday. Outside day view the panel is hidden and
	 * both texts are set to empty strings.
	 */
	private void setLeftPanelValues(LinearLayout leftPanelLinearLayout, ProximaNovaTextView leftPanelPrimaryTextView, ProximaNovaTextView leftPanelSecondaryTextView, ZCRecord zcRecord) {
		String primaryTextViewValue="";
		String secondaryTextViewValue="";
		if(zcReport.isCalenderDayView()) {
			leftPanelLinearLayout.setVisibility(View.VISIBLE);
			int days=calculateNoOfDaysBetweenTwoDates(zcRecord.getStartTime(),zcRecord.getEndTime());
			if(days==1) {
				leftPanelPrimaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				leftPanelPrimaryTextView.setTextColor(context.getResources().getColor(R.color.calendar_leftpanel_alldayOrTimeColor));
				primaryTextViewValue=getTimeInMeridian(zcRecord.getStartTime());
				secondaryTextViewValue=getTimeInMeridian(zcRecord.getEndTime());
			}else {
				leftPanelPrimaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				leftPanelPrimaryTextView.setTextColor(context.getResources().getColor(R.color.calendar_leftpanel_dayOrTimeColor));
				int dayNo=calculateNoOfDaysBetweenTwoDates(zcRecord.getStartTime(),zcReport.getCalendarInstance().getTime());
				int totalNoOfDays=calculateNoOfDaysBetweenTwoDates(zcRecord.getStartTime(),zcRecord.getEndTime());
				primaryTextViewValue=context.getResources().getString(R.string.calendar_label_day)+" "+dayNo+"/"+totalNoOfDays;
				if(calculateNoOfDaysBetweenTwoDates(zcRecord.getStartTime(),zcReport.getCalendarInstance().getTime())==1) {
					secondaryTextViewValue=getTimeInMeridian(zcRecord.getStartTime());
				}else if(calculateNoOfDaysBetweenTwoDates(zcReport.getCalendarInstance().getTime(),zcRecord.getEndTime())==1) {
					secondaryTextViewValue=getTimeInMeridian(zcRecord.getEndTime());
				}else {
					secondaryTextViewValue=context.getResources().getString(R.string.calendar_label_allday);
				}
			}
		}else {
			leftPanelLinearLayout.setVisibility(View.GONE);
		}
		leftPanelPrimaryTextView.setText(primaryTextViewValue);
		leftPanelSecondaryTextView.setText(secondaryTextViewValue);
	}
	

	/**
	 * Uses a 12-hour clock with an AM/PM marker in the default locale and time zone, e.g. 14:05
	 * becomes 02:05 PM in an English locale.
	 */
	private String getTimeInMeridian(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
		String timeInMeridian = simpleDateFormat.format(date);
		return timeInMeridian; 
	}
	
	/**
	 * Counts calendar days inclusively: the start is moved to midnight and the end to the last
	 * millisecond of its day, so the same day gives 1 and Monday to Wednesday gives 3.
	 */
	private int calculateNoOfDaysBetweenTwoDates(Date fromDate,Date toDate) {
	    Calendar calendar = GregorianCalendar.getInstance(); // creates a new calendar instance
	    calendar.setTime(fromDate);   // assigns calendar to given date 
	    calendar.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero
	    calendar.set(Calendar.MINUTE, 0); // set minutes to zero
	    calendar.set(Calendar.SECOND, 0); // set seconds to zero
	    calendar.set(Calendar.MILLISECOND, 0); // set millis to zero
	    fromDate=calendar.getTime();
	    
	    Calendar calendar1 = GregorianCalendar.getInstance(); // creates a new calendar instance
	    calendar1.setTime(toDate);   // assigns calendar to given date 
	    calendar1.set(Calendar.HOUR_OF_DAY, 23); // set hours to the last hour of the day
	    calendar1.set(Calendar.MINUTE, 59); // set minutes to the last minute
	    calendar1.set(Calendar.SECOND, 59); // set seconds to the last second
	    calendar1.set(Calendar.MILLISECOND, 999); // set millis to the last millisecond
	    toDate=calendar1.getTime();
	    
	    // Adding the end's zone and DST offsets and subtracting the start's keeps a
	    // daylight-saving change between the dates from shifting the total by an hour.
	    long diff = toDate.getTime() - fromDate.getTime()
	            + (calendar1.get(Calendar.ZONE_OFFSET) + calendar1.get(Calendar.DST_OFFSET))
	            - (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
	    // Integer division drops the extra 23:59:59.999, then 1 is added; same day: 86,399,999 ms
	    // / 86,400,000 = 0, plus 1 = 1.
	    int diffDays = (int) (diff / (24 * 60 * 60 * 1000)) + 1; 
	    return diffDays;
	}
	

	/**
	 * Holds the views of one row so a recycled row is rebound without searching its hierarchy
	 * again.
	 */
	public class ViewHolder {
		public RelativeLayout contentView;
		public LinearLayout leftPanelLinearLayout;
		public ProximaNovaTextView leftPanelPrimaryTextView,leftPanelSecondaryTextView;
		public View recordContentView;

	}
	
	@Override
	public ZCRecord getItem(int position) {
		return zcRecords.get(position);
	}

	public void setListDrawableForC4(boolean isListDrawableForC4) {
		this.isListDrawableForC4 = isListDrawableForC4;
	}
	
	/**
	 * True only when both the C4 list drawable and calendar event titles are on.
	 */
	public boolean isC4CalendarView() {
		boolean isC4View = (isListDrawableForC4 && setEventTitleForCalander) ;
		return isC4View;
	}
	
	/**
	 * With the C4 drawable, a single row is type 3, the first row type 1 and the last row type 2;
	 * middle rows fall back to the default type 0. For example, with five rows positions 1 to 3
	 * are type 0 and position 4 is type 2.
	 */
	@Override
	public int getItemViewType(int position) {
		if(!isListDrawableForC4) {
			return super.getItemViewType(position);
		} else {
			if(getCount() == 1) {
				return 3; // single view
			} else if(position == 0) {
				return 1; // top layout
			} else if(position == (getCount()-1)) {
				return 2; // bottom layout
			}
			return super.getItemViewType(position);
		}
	}
	
	/**
	 * Must cover every value getItemViewType returns: 0 to 3 with the C4 drawable, otherwise a
	 * single type.
	 */
	@Override
	public int getViewTypeCount() {
		if(!isListDrawableForC4) {
			return 1;
		} else {
			return 4;
		}
	}

	public void setCalendarView(boolean isCalendarView) {
		this.isCalendarView = isCalendarView;
	}
	
	/**
	 * Reads zcRecords rather than the list given to ArrayAdapter, so after setRecords the count
	 * follows the new list.
	 */
	@Override
	public int getCount() {
		return zcRecords.size();
	}

	public void setRecordsFromBaseAdapter(boolean isRecordsFromBaseAdapter) {
		this.isRecordsFromBaseAdapter = isRecordsFromBaseAdapter;
	}

	/**
	 * Swaps the list read by getCount, getItem and getView; it does not notify the list view
	 * itself.
	 */
	public void setRecords(List<ZCRecord> zcRecords) {
		this.zcRecords = zcRecords;
	}

	public List<ZCRecord> getRecords() {
		return zcRecords;
	}

	public void setUpdateListItems(boolean updateListItems) {
		this.updateListItems = updateListItems;
	}
	
	public ZCFragment getContainerFragment() {
		return containerFrag;
	}

	/**
	 * Ids are positions, so they change whenever the record list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * Bitmap drawable that keeps a weak reference to the task loading its bitmap
	 */
	static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the drawable does not keep a download task alive; getBitmapWorkerTask returns
		 * null once the task is collected.
		 */
		private final WeakReference<MCImageDownloaderTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, MCImageDownloaderTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference =
					new WeakReference<MCImageDownloaderTask>(bitmapWorkerTask);
		}

		public MCImageDownloaderTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

}
