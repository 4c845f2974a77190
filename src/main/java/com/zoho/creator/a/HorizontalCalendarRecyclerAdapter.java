/*
 * Feeds a RecyclerView with an effectively endless strip of day cells, each position standing for
 * one day counted from the constructor's calendar date, which sits at defaultItemPosition. Binding
 * turns a position into a date through a scratch Calendar and writes the weekday and day-of-month
 * text. It shows an event dot when the date's exact millisecond value was passed to setEvents, and
 * paints the oval highlight behind the cell whose milliseconds equal the selected date. Taps reach
 * the callback through ViewHolder, which carries the bound date's milliseconds so the receiver can
 * tell which day was chosen.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HorizontalCalendarRecyclerAdapter extends RecyclerView.Adapter<HorizontalCalendarRecyclerAdapter.ViewHolder> {

    /**
     * Just under Integer.MAX_VALUE items, so scrolling from the middle start position seems
     * unbounded in both directions.
     */
    private int itemCount = Integer.MAX_VALUE - 1;

    private LayoutInflater layoutInflater;

    private int defaultDateColor = 0xFF000000;
    private int selectedDateColor = 0xFFFFFFFF;
    private int selectedDateBgColor = 0xFF000000;
    /**
     * Stays -1 until the first holder is created, then holds one seventh of the parent's measured
     * width, reused for every later cell.
     */
    private int widthOfCell = -1;
    /**
     * One drawable shared by whichever cell is selected; setSelectedDateBgColor recolors its paint
     * in place.
     */
    private ShapeDrawable cellHighlightDrawable;
    private Calendar calendar;
    /**
     * Scratch Date that getDate returns and overwrites on every call.
     */
    private Date mAdapterDate = new Date();
    private HorizontalCalendarAdapterCallback mCallback;
    private Date mSelectedDate;

    private int defaultItemPosition;
    private Calendar mAdapterCalendar;

    private final Context mContext;

    /**
     * Epoch milliseconds of dates that have events, matched against bound dates by exact equality,
     * so a key with a different time of day than the adapter's dates shows no dot.
     */
    private List<Long> eventsIndicationList = new ArrayList<>();

    public interface HorizontalCalendarAdapterCallback {

        void OnItemClick(ViewHolder viewHolder);

    }


    HorizontalCalendarRecyclerAdapter(Context context, Calendar calendar, HorizontalCalendarAdapterCallback callback, int firstDayOfWeek) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.calendar = calendar;
        // A copy, so getDate's temporary shifts never touch the caller's calendar.
        mAdapterCalendar = (Calendar) this.calendar.clone();
        this.mCallback = callback;
        mSelectedDate = this.calendar.getTime();
        constructCellHighlightDrawable();

        // Start near the middle of the virtually endless list, aligned to a week boundary
        defaultItemPosition = itemCount / 2;
        // itemCount / 2 is 1073741823, already a multiple of 7, so nothing changes here; the base
        // stays on the multiple-of-7 grid that HorizontalCalendarSnapHelper snaps to when seven
        // cells fit.
        defaultItemPosition -= defaultItemPosition % 7;

        // Offsets by the start date's weekday index minus firstDayOfWeek; e.g. a Wednesday
        // (DAY_OF_WEEK 4) with firstDayOfWeek 0 gives 1073741823 + 3 = 1073741826.
        defaultItemPosition += mAdapterCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        defaultItemPosition -= firstDayOfWeek;
    }

    private void constructCellHighlightDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(selectedDateBgColor);
        cellHighlightDrawable = shapeDrawable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.horizontal_calendar_datecell_layout, parent, false);
        ViewHolder holder = new ViewHolder(view, mCallback);
        if (widthOfCell == -1) {
            // E.g. a parent measured at 1080 px gives 154 px cells, seven across.
            widthOfCell = parent.getMeasuredWidth() / 7;
        }
        holder.itemView.getLayoutParams().width = widthOfCell;
        // From API 21 the cell's existing background is wrapped in a ripple; older versions get
        // the list selector drawable instead.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.setBackground(holder.itemView, ((MobileUtil.getRippleDrawable(holder.itemView.getBackground()))));
        } else {
            ViewCompat.setBackground(holder.itemView, ContextCompat.getDrawable(mContext, R.drawable.listview_selector));
        }
        return holder;
    }

    private Date getDate(int position) {
        // Positions before defaultItemPosition give negative offsets and therefore earlier days.
        int i = position - defaultItemPosition;
        mAdapterCalendar.add(Calendar.DAY_OF_YEAR, i);
        mAdapterDate.setTime(mAdapterCalendar.getTimeInMillis());
        // Shifting back makes the next call start again from the constructor's date.
        mAdapterCalendar.add(Calendar.DAY_OF_YEAR, -i);
        // The same Date instance every time, so its value must be used before getDate runs again.
        return mAdapterDate;
    }

    public int getDefaultItemPosition() {
        return defaultItemPosition;
    }

    public void setEvents(HashMap<Date,List<ZCRecord>> dataMap) {
        // Replaces any earlier events; only the map's keys are read, never the record lists.
        eventsIndicationList.clear();
        Set<Date> keySet = dataMap.keySet();
        for(Date date : keySet) {
            eventsIndicationList.add(Long.valueOf(date.getTime()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Date date = getDate(position);


        holder.dayTextView.setText(DateFormat.format("EEE", date).toString());
        holder.dateTextView.setText(DateFormat.format("dd", date).toString());

        // Stored so a tap can report this cell's day through getTime.
        holder.timeInMS = date.getTime();
        Long timeInMS = date.getTime();

        // The boxed Long is compared with equals, which matches on the millisecond value.
        if (eventsIndicationList.contains(timeInMS)) {
            holder.eventIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.eventIndicator.setVisibility(View.GONE);
        }

        // Runs on every bind, so a recycled holder never keeps a stale highlight or color.
        if (isDateEqual(date, mSelectedDate)) {

            holder.dateTextView.setTextColor(selectedDateColor);
            holder.eventIndicator.setCircleColor(selectedDateColor);
            ViewCompat.setBackground(holder.dateContainer, cellHighlightDrawable);
        } else {
            holder.eventIndicator.setCircleColor(defaultDateColor);
            holder.dateTextView.setTextColor(defaultDateColor);
            ViewCompat.setBackground(holder.dateContainer, null);
        }
    }

    private boolean isDateEqual(Date date, Date date1) {
        // Exact millisecond comparison: two dates on the same day but at different times do not
        // match.
        return date.getTime() == date1.getTime();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final HorizontalCalendarAdapterCallback mCallback;

        private ProximaNovaTextView dateTextView;
        private ProximaNovaTextView dayTextView;
        private SimpleCircleView eventIndicator;
        private View dateContainer;

        private long timeInMS;

        public ViewHolder(View itemView, HorizontalCalendarAdapterCallback callback) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.date_tv);
            dayTextView = itemView.findViewById(R.id.day_tv);
            eventIndicator = itemView.findViewById(R.id.eventIndicat);
            dateContainer = itemView.findViewById(R.id.datecontainer);
            mCallback = callback;
            itemView.setOnClickListener(this);
        }

        /**
         * Milliseconds of the date last bound to this holder.
         */
        public long getTime() {
            return timeInMS;
        }

        @Override
        public void onClick(View v) {
            if(mCallback!=null){
                mCallback.OnItemClick(this);
            }
        }
    }

    public void setSelectedDateBgColor(int selectedDateBgColor) {

        // Compared with the stored color before repainting; the field is updated either way.
        if (this.selectedDateBgColor != selectedDateBgColor) {
            cellHighlightDrawable.getPaint().setColor(selectedDateBgColor);
        }
        this.selectedDateBgColor = selectedDateBgColor;
    }


    public void setSelectedDate(long l) {
        // Changes the shared selected date in place without notifying the adapter, so on-screen
        // cells change only when they are rebound.
        mSelectedDate.setTime(l);
    }
}
