package com.soltalor.bld.dialogfragment.z;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog with a date picker and a time picker that starts at the given time; OK hands the
 * picked time, in milliseconds, to the listener.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDateTimeSetListener listener;

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            listener.onDateTimeSet(this, calendar.getTimeInMillis());
        }
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(AlertDialog dialog, long date);
    }
}
