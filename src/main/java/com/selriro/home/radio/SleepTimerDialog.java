package com.selriro.home.radio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.NumberPicker;

/**
 * The sleep-timer dialog. The user picks the minutes left before the app closes, starting from
 * the time that still runs; OK hands them to the activity in milliseconds, and zero cancels.
 */
public class SleepTimerDialog extends DialogFragment {
    private static final String REMAINING = "remaining";

    /**
     * Told the chosen time when OK is pressed.
     */
    public interface OnDialogOkClickListener {
        void onDialogOkClick(long timerMillis);
    }

    public static SleepTimerDialog newInstance(long remaining) {
        SleepTimerDialog dialog = new SleepTimerDialog();
        Bundle args = new Bundle();
        args.putLong(REMAINING, remaining);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NumberPicker minutes = new NumberPicker(getActivity());
        minutes.setMinValue(0);
        minutes.setMaxValue(180);
        minutes.setValue((int) Math.ceil(getArguments().getLong(REMAINING) / 60000.0));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Sleep timer (minutes)")
                .setView(minutes)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> ((OnDialogOkClickListener) getActivity()).onDialogOkClick(minutes.getValue() * 60000L))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
