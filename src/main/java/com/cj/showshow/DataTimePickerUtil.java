/*
 * Turns a "yyyy-MM-dd" string into a DatePickerDialog and writes the picked date back into a
 * TextView. The constructor parses the start date once into m_calendar. dateTimePickDialog reads
 * year, month and day from m_calendar to seed the dialog, then shows it, and the listener formats
 * the picked fields into the given view.
 */
package com.cj.showshow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog that starts at the given "yyyy-MM-dd" date (today when it is empty or
 * not a date) and writes the chosen date as "yyyy-MM-dd" into a TextView.
 */
public class DataTimePickerUtil {
    private Activity m_activity;
    /**
     * Starts as the current moment, so a failed parse leaves the dialog opening on today.
     */
    private Calendar m_calendar = Calendar.getInstance();

    public DataTimePickerUtil(Activity activity, String sInitDate) {
        m_activity = activity;
        try {
            // Locale.US keeps digit parsing independent of the device language, and a
            // ParseException leaves m_calendar as it was.
            m_calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(sInitDate));
        } catch (ParseException e) {
        }
    }

    public DatePickerDialog dateTimePickDialog(final TextView tvDate) {
        DatePickerDialog dlg = new DatePickerDialog(m_activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int iYear, int iMonth, int iDay) {
                // DatePicker months count from 0, hence iMonth + 1: picking the third month gives
                // iMonth 2, written as "03". m_calendar is not updated here, so a later call opens
                // at the start date again.
                tvDate.setText(String.format(Locale.US, "%04d-%02d-%02d", iYear, iMonth + 1, iDay));
            }
        }, m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH), m_calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog is already showing when it is returned.
        dlg.show();
        return dlg;
    }
}
