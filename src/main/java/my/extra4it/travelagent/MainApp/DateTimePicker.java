/*
 * Wraps the material date and time picker dialogs so a screen can ask for a date from today onward
 * or for a time of day. Each method starts its picker at the current moment. When the user
 * confirms, the result goes to the Activity if it implements the matching callback interface,
 * otherwise to the Fragment, and otherwise to nobody.
 */
package my.extra4it.travelagent.MainApp;

import android.app.Activity;
import android.app.Fragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class DateTimePicker {

    public interface GetResultDate {
        public void onGetDate(int year, int month, int day);
    }
    public interface GetResultTime {
        public void onGetTime(int hour, int minutes, int seconds,String AmPm);
    }

    /**
     * Months reach the callback one-based: a March pick arrives from the dialog as 2 and is passed
     * on as 3.
     */
    public static void onDatePicker(Activity mContext,Fragment mFragment,GetResultDate getResultDate) {
        // Retrieve the current date
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        if (mContext instanceof GetResultDate) {
                            ((GetResultDate) mContext).onGetDate(year, monthOfYear + 1, dayOfMonth);
                        } else if (mFragment instanceof GetResultDate) {
                            ((GetResultDate) mFragment).onGetDate(year, monthOfYear + 1, dayOfMonth);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        // Days before today are disabled, because the minimum is the same calendar that seeded the
        // initial date.
        datePickerDialog.setMinDate(calendar);
        // The dialog is attached to the Activity's fragment manager even when a Fragment receives
        // the result.
        datePickerDialog.show(mContext.getFragmentManager(), "Datepickerdialog");
    }


    public static void onTimePicker(Activity mContext,Fragment mFragment,GetResultTime getResultTime) {
        final Calendar calendar = Calendar.getInstance();

        // The last argument, false, selects 12-hour display in the picker.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String AmPm;
                        // Converts to 12-hour form: 15 becomes 3 PM. Hour 12 stays 12 and is
                        // tagged PM, and hour 0 stays 0 AM.
                        if(hourOfDay >= 12){
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                            AmPm = "PM";
                        }else{
                            AmPm = "AM";
                        }
                        // Example: a pick of 15:30 reaches the callback as 3, 30, the chosen
                        // seconds and "PM".
                        if (mContext instanceof GetResultTime) {
                            ((GetResultTime) mContext).onGetTime(hourOfDay, minute, second,AmPm);
                        } else if (mFragment instanceof GetResultTime) {
                            ((GetResultTime) mFragment).onGetTime(hourOfDay, minute, second,AmPm);
                        }

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND), false);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
        timePickerDialog.show(mContext.getFragmentManager(), "TimepickerDialog");

    }
}
