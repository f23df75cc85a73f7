/*
 * Checks the date-selection screen's begin-date picker without any server: the picker opens at the
 * date in the field and writes the picked date back into the screen's result.
 */
package com.cj.showshow.Main;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cj.showshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CActivityDateSelTest {
    @Test
    public void PickerStartsAtTheFieldAndWritesTheChosenDate() {
        CActivityDateSel activity = Robolectric.buildActivity(CActivityDateSel.class).setup().get();
        ((TextView) activity.findViewById(R.id.tvDateSelInputBeg)).setText("2020-01-05");

        activity.onBtnDateBeg(null);
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker dp = dlg.getDatePicker();
        // DatePicker months count from zero, so a field with month 01 and day 05 opens the picker
        // at month 0, day 5.
        assertEquals("2020-0-5", dp.getYear() + "-" + dp.getMonth() + "-" + dp.getDayOfMonth());
        dlg.updateDate(2021, 2, 9);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the dialog's date-set callback write the field before OK
        // reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.onBtnOK(null);

        assertEquals(0, Shadows.shadowOf(activity).getResultCode());
        // Picking month index 2 and day 9 comes back as month 03, day 09, zero-padded, under
        // "DateBeg".
        assertEquals("2021-03-09", Shadows.shadowOf(activity).getResultIntent().getStringExtra("DateBeg"));
    }
}
