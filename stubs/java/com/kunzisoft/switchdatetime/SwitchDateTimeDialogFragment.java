// Stand-in for SwitchDateTime's dialog (the library is not served here): a dialog that picks a
// date, then (unless it is set to the date alone) a time. It opens on the calendar; while the
// calendar shows for a date and time, the positive button moves on to the clock. Each positive
// click is told to the listener with the date picked so far, and the dialog stays open until it is
// dismissed; the neutral button tells the listener and closes. A header shows the picked date in
// the month-and-day format, and an error line is shown when asked.
package com.kunzisoft.switchdatetime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SwitchDateTimeDialogFragment extends DialogFragment {

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    /** Thrown for a month-and-day format that has no month or no day in it. */
    public static class SimpleDateMonthAndDayFormatException extends Exception {
        SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    private static final String TITLE = "title", POSITIVE = "positive", NEGATIVE = "negative", COLOR = "color";

    private final Calendar calendar = Calendar.getInstance();
    private OnButtonClickListener onButtonClickListener;
    private int alertStyle;
    private boolean is24Hours;
    private boolean dateOnly;
    private boolean showError;
    private SimpleDateFormat monthAndDayFormat = new SimpleDateFormat("MMMM dd");
    private String positiveButtonText;
    private TextView header;
    private TextView errorTextView;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private boolean updating;

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton, int color) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(POSITIVE, positiveButton);
        args.putString(NEGATIVE, negativeButton);
        args.putInt(COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAlertStyle(int styleId) {
        alertStyle = styleId;
    }

    /** Opens on the calendar (the date is picked first). */
    public void startAtCalendarView() {
        if (datePicker != null) {
            showCalendar(true);
        }
    }

    public void set24HoursMode(boolean is24Hours) {
        this.is24Hours = is24Hours;
        if (timePicker != null) {
            timePicker.setIs24HourView(is24Hours);
        }
    }

    /** True: the date alone is picked. */
    public void setDateField(boolean dateOnly) {
        this.dateOnly = dateOnly;
    }

    public void setDefaultDateTime(Date date) {
        calendar.setTime(date);
        if (datePicker != null) {
            showDate();
        }
    }

    /**
     * This stub asks only that the pattern contain an M and a d, whereas the library accepts only
     * month, week and day letters and spaces. So a pattern that adds a year passes here but throws
     * there, and one with a month alone throws here but not there.
     */
    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        String pattern = format.toPattern();
        if (!pattern.contains("M") || !pattern.contains("d")) {
            throw new SimpleDateMonthAndDayFormatException("The format needs a month and a day: " + pattern);
        }
        monthAndDayFormat = format;
        if (header != null) {
            showDate();
        }
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public TextView getErrorTextView() {
        return errorTextView;
    }

    public String getPositiveButtonText() {
        return positiveButtonText != null ? positiveButtonText : getArguments().getString(POSITIVE);
    }

    public void setPositiveButtonText(String text) {
        positiveButtonText = text;
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(getActivity());
        header.setTextSize(22);
        header.setTextColor(0xFFFFFFFF);
        header.setBackgroundColor(args.getInt(COLOR));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar(datePicker.getVisibility() != View.VISIBLE || dateOnly);
            }
        });
        content.addView(header);
        datePicker = new DatePicker(getActivity());
        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (updating) {
                    return;
                }
                calendar.set(year, month, day);
                showDate();
            }
        });
        content.addView(datePicker);
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(is24Hours);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                if (updating) {
                    return;
                }
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                showDate();
            }
        });
        content.addView(timePicker);
        errorTextView = new TextView(getActivity());
        errorTextView.setTextColor(0xFFD32F2F);
        errorTextView.setPadding(pad, 0, pad, pad / 2);
        errorTextView.setVisibility(View.GONE);
        content.addView(errorTextView);
        showDate();
        showCalendar(true);

        AlertDialog.Builder builder = alertStyle != 0 ? new AlertDialog.Builder(getActivity(), alertStyle) : new AlertDialog.Builder(getActivity());
        String title = args.getString(TITLE);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setView(content);
        // The null listener, replaced in onShow, keeps the dialog open after a positive click. The
        // library's positive button closes the dialog once it has told the listener.
        builder.setPositiveButton(getPositiveButtonText(), null);
        builder.setNeutralButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onNegativeButtonClick(calendar.getTime());
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorTextView.setVisibility(View.GONE);
                        boolean onCalendar = datePicker.getVisibility() == View.VISIBLE;
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onPositiveButtonClick(calendar.getTime());
                        }
                        if (onCalendar && !dateOnly) {
                            showCalendar(false);
                        }
                        if (!showError) {
                            errorTextView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        return dialog;
    }

    private void showCalendar(boolean calendarView) {
        datePicker.setVisibility(calendarView ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(calendarView || dateOnly ? View.GONE : View.VISIBLE);
    }

    private void showDate() {
        updating = true;
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        updating = false;
        header.setText(monthAndDayFormat.format(calendar.getTime()));
    }
}
