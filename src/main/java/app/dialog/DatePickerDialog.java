/*
 * Shows a DatePicker in a bottom dialog and reports the chosen day to an OnDateSelectListener.
 * initViews seeds year, month and day with today and binds the picker to them; onDateChanged then
 * copies every user change into those three fields, and the OK tap builds a Date from them, passes
 * it on and dismisses. Months are zero-based throughout, as in Calendar and DatePicker. setMaxDate
 * and setMinDate call the picker directly, so they need initView to have run first.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.evvenia.common.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends BaseDialog implements DatePicker.OnDateChangedListener, View.OnClickListener {
    public View submitButton;
    public View cancelButton;

    public DatePicker datePicker;

    public DatePickerDialog.OnDateSelectListener dateSelectListener;

    public int year;
    public int month;
    public int day;

    /**
     * Assigned only in onDateChanged, so it is null when OK is tapped before the user changes the
     * date.
     */
    public DatePicker selectedPicker;

    public static final String SUBMIT_TAG = "submit";
    public static final String CANCEL_TAG = "cancel";


    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        submitButton = findViewById(R.id.btn_OK);
        submitButton.setTag(SUBMIT_TAG);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setTag(CANCEL_TAG);


        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        datePicker = findViewById(R.id.date_picker);
        // Blocking descendant focus keeps the picker's inner text fields from taking focus, so the
        // date is changed by scrolling rather than typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        Calendar calendar = Calendar.getInstance();
        if (null != calendar) {
            //获取当前的系统时间
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);//月份需要+1
            int day = calendar.get(Calendar.DATE);

            //设置初始时间
            this.year = year;
            this.month = month;
            this.day = day;
        }
        // Shows the seeded date and registers this dialog as the change listener that keeps the
        // fields current.
        datePicker.init(this.year, this.month, this.day, this);
    }


    public void setDate(Date date) {
        // A null date means now; the month is stored zero-based, so a March date stores 2.
        Date result = date == null ? new Date(System.currentTimeMillis()) : date;

        Calendar calendar = Calendar.getInstance();
        if (null != calendar) {
            calendar.setTime(result);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);//月份需要+1
            int day = calendar.get(Calendar.DATE);

            //设置初始时间
            this.year = year;
            this.month = month;
            this.day = day;

        }
    }


    public void setMaxDate(Date date) {
        Date result = date == null ? new Date() : date;
        datePicker.setMaxDate(result.getTime());
    }

    public void setMinDate(Date date) {
        // A null bound means five minutes before now: 5 * 60 * 1000 = 300000 ms.
        Date result = date == null ? new Date(System.currentTimeMillis() - 5 * 60 * 1000) : date;
        datePicker.setMinDate(result.getTime());
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_OK) {
            if (dateSelectListener != null) {
                // The new Calendar keeps the current time of day; only year, month and day are
                // replaced.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                Date value = calendar.getTime();
                dateSelectListener.onDateSelected(selectedPicker, value);
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        selectedPicker = view;
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }


    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }


    public interface OnDateSelectListener {
        void onDateSelected(DatePicker datePicker, Date date);
    }
}
