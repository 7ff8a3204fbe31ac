/*
 * Uses the platform date dialog, then a 24-hour time dialog when hours or minutes are set. The
 * library instead draws wheels and honors each type flag; the year, month, day and seconds flags,
 * cyclic, center-label and dialog settings are ignored here.
 */
package com.bigkoo.pickerview;

// Stand-in for the bigkoo TimePickerView 3.x (com.bigkoo.pickerview.TimePickerView): show() hands on
// to the platform's date picker (and time picker when the type asks for hours or minutes) and
// calls onTimeSelect on confirm.

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar picked = Calendar.getInstance();
                // clear() leaves seconds at 0, even when the type asks for seconds, unlike the
                // library's seconds wheel.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (builder.type[3] || builder.type[4]) {
                    TimePickerDialog time = new TimePickerDialog(builder.context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            picked.set(Calendar.MINUTE, minute);
                            builder.listener.onTimeSelect(picked.getTime(), null);
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                    setUp(time);
                    time.show();
                    colorButtons(time);
                } else {
                    builder.listener.onTimeSelect(picked.getTime(), null);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        setUp(dialog);
        dialog.show();
        colorButtons(dialog);
    }

    // button texts and outside-tap; the dialog itself still handles the clicks
    private void setUp(android.app.AlertDialog dialog) {
        DialogInterface.OnClickListener self = (DialogInterface.OnClickListener) dialog;
        if (builder.submitText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText, self);
        if (builder.cancelText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, self);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    private void colorButtons(android.app.AlertDialog dialog) {
        if (builder.submitColor != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        // year, month, day, hours, minutes, seconds
        private boolean[] type = {true, true, true, true, true, true};
        private String submitText;
        private String cancelText;
        private Integer submitColor;
        private Integer cancelColor;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** The platform pickers choose their own scrolling. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /** The platform pickers draw their own labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Always shown as a dialog here. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
