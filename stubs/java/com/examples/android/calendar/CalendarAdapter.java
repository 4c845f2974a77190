// Stand-in for the calendar sample's CalendarAdapter (the sample library is not served here): the
// cells of one month for a 7-column grid, weeks starting on the given day (0 = Sunday). Cells
// before and after the month hold the neighbouring months' days, shown only when asked. A cell
// shows its day number, a dot (id eventIndicat) when the day has records, a mark on the current
// date and, when asked, a background on the selected cell.
package com.examples.android.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manageengine.creator.a.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CalendarAdapter extends BaseAdapter {

    private final Context context;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final List<String> dayStrings = new ArrayList<>();
    private final List<Integer> dayNumbers = new ArrayList<>();
    private final Set<String> eventDays = new HashSet<>();
    private final int leading;
    private final int daysInMonth;
    private boolean selectionBgNeeded;
    private boolean previousNextMonthDaysVisible = true;
    private String currentDate;
    private int selectedPosition = -1;

    public CalendarAdapter(Context context, Calendar month, Map<Date, ? extends List<?>> eventRecordsMap, int weekStartsOn, boolean monthView) {
        this.context = context;
        if (eventRecordsMap != null) {
            for (Map.Entry<Date, ? extends List<?>> entry : eventRecordsMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    eventDays.add(dayFormat.format(entry.getKey()));
                }
            }
        }
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        leading = ((day.get(Calendar.DAY_OF_WEEK) - 1) - weekStartsOn + 14) % 7;
        int cells = (int) Math.ceil((leading + daysInMonth) / 7.0) * 7;
        day.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < cells; i++) {
            dayStrings.add(dayFormat.format(day.getTime()));
            dayNumbers.add(day.get(Calendar.DAY_OF_MONTH));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setSelectionBgNeeded(boolean needed) {
        selectionBgNeeded = needed;
    }

    public void setPreviousNextMonthDaysVisible(boolean visible) {
        previousNextMonthDaysVisible = visible;
    }

    /** The date to mark, as yyyy-MM-dd, or null for none. */
    public void setCurrentDate(String date) {
        currentDate = date;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getMaxWeekNumber() {
        return dayStrings.size() / 7;
    }

    public List<String> getDayString() {
        return dayStrings;
    }

    private boolean inMonth(int position) {
        return position >= leading && position < leading + daysInMonth;
    }

    /** The day of the month a cell shows, or -1 for a cell that shows none. */
    public int getDayOfMonth(int position) {
        if (position < 0 || position >= dayNumbers.size() || (!inMonth(position) && !previousNextMonthDaysVisible)) {
            return -1;
        }
        return dayNumbers.get(position);
    }

    /** The cell of the current date when it is in this month, else of today, else of the 1st. */
    public int getTodayPosition() {
        int position = currentDate == null ? -1 : dayStrings.indexOf(currentDate);
        if (!inMonth(position)) {
            position = dayStrings.indexOf(dayFormat.format(new Date()));
        }
        return inMonth(position) ? position : leading;
    }

    @Override
    public int getCount() {
        return dayStrings.size();
    }

    @Override
    public Object getItem(int position) {
        return dayStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setMinimumHeight((int) (48 * density));
        TextView number = new TextView(context);
        number.setGravity(Gravity.CENTER);
        int day = getDayOfMonth(position);
        number.setText(day < 0 ? "" : String.valueOf(day));
        number.setTextColor(inMonth(position) ? Color.DKGRAY : Color.LTGRAY);
        String date = dayStrings.get(position);
        if (date.equals(currentDate)) {
            number.setTypeface(Typeface.DEFAULT_BOLD);
            number.setTextColor(Color.rgb(25, 118, 210));
        }
        cell.addView(number);
        View dot = new View(context);
        dot.setId(R.id.eventIndicat);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(25, 118, 210));
        dot.setBackground(circle);
        dot.setVisibility(day >= 0 && eventDays.contains(date) ? View.VISIBLE : View.INVISIBLE);
        cell.addView(dot, new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density)));
        if (selectionBgNeeded && position == selectedPosition) {
            cell.setBackgroundColor(Color.rgb(227, 236, 250));
        }
        return cell;
    }
}
