/*
 * Lock-screen panel that shows the time, date, AM/PM markers and a weekday strip, and on a double
 * tap swaps the clock area for a music controller. onFinishInflate fills the child view fields,
 * and only after that can updateTimeDisplay paint them all; the constructors call it earlier and
 * it skips every view that is still null. Attaching to a window registers a minute-tick receiver
 * and starts the slide-to-unlock shimmer, and detaching undoes both. A stored preference records
 * that the toggle has been used, and it hides the prompt on later inflations.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldator.control.music.activity.MusicControllerView;
import com.weldator.iosapp.lockscreen.util.LockScreenChecker;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;
import com.weldator.iosapp.lockscreen.util.DateTimeHelper;
import com.weldator.lockscreen.R;

import java.util.Calendar;

public class LockScreenView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private TextView timeView;
    private TextView dateView;
    private TextView amView;
    private TextView pmView;
    private TextView promptView;
    private View timeContainer;
    private MusicControllerView musicController;
    private MaskedTextView slideToUnlockView;

    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private TextView sundayView;

    /**
     * Created once per view and given this view; it is registered in onAttachedToWindow and
     * unregistered in onDetachedFromWindow, so each attach must be matched by a detach.
     */
    private TimeTickReceiver timeTickReceiver = new TimeTickReceiver(this);

    /**
     * Time of the last tap that was not the second tap of a double tap; 0 means no first tap is
     * pending.
     */
    private long lastClickTime;
    /**
     * False shows the music controller and true shows the clock; setClockMode changes it and can
     * force it to true.
     */
    private boolean clockMode;

    public LockScreenView(Context context) {
        super(context);
        this.context = context;
        // Runs before inflation has set any child view, so only the time and date strings are
        // computed here, and the null checks in updateTimeDisplay skip every view update.
        updateTimeDisplay();
    }

    public LockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateTimeDisplay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow; unregistering a receiver that was
        // never registered throws, so attach and detach must stay paired.
        getContext().unregisterReceiver(timeTickReceiver);
        if (slideToUnlockView != null) {
            // Stops the shimmer loop so the text view no longer schedules redraws for itself while
            // off screen.
            slideToUnlockView.setStart(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered in
        // code, as this one is.
        getContext().registerReceiver(timeTickReceiver, filter);
        if (slideToUnlockView != null) {
            slideToUnlockView.setStart(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeView = (TextView) findViewById(R.id.time);
        dateView = (TextView) findViewById(R.id.date);
        amView = (TextView) findViewById(R.id.am);
        pmView = (TextView) findViewById(R.id.pm);
        promptView = (TextView) findViewById(R.id.prompt);
        // The hint is hidden once the toggle has been used (onClick stores this flag) or when the
        // music widget is off, because setClockMode then keeps the clock up and there is nothing
        // to toggle to; the layout editor skips this check.
        if (!isInEditMode() && (PreferenceUtil.getBoolean(getContext(),
                "KEY_MUSIC_TOGGLE_SHOWED", false) || !LockScreenChecker.isMusicWidgetEnabled(context))) {
            promptView.setVisibility(View.GONE);
        }

        timeContainer = findViewById(R.id.time_container);
        slideToUnlockView = (MaskedTextView) findViewById(R.id.slideToUnlock);
        musicController = (MusicControllerView) findViewById(R.id.music_controller);

        mondayView = (TextView) findViewById(R.id.monday);
        tuesdayView = (TextView) findViewById(R.id.tuesday);
        wednesdayView = (TextView) findViewById(R.id.wednesday);
        thursdayView = (TextView) findViewById(R.id.thursday);
        fridayView = (TextView) findViewById(R.id.friday);
        saturdayView = (TextView) findViewById(R.id.saturday);
        sundayView = (TextView) findViewById(R.id.sunday);

        mondayView.getPaint().setFakeBoldText(true);
        tuesdayView.getPaint().setFakeBoldText(true);
        wednesdayView.getPaint().setFakeBoldText(true);
        thursdayView.getPaint().setFakeBoldText(true);
        fridayView.getPaint().setFakeBoldText(true);
        saturdayView.getPaint().setFakeBoldText(true);
        sundayView.getPaint().setFakeBoldText(true);

        // First run with the views in place, so the text, the AM/PM state and the weekday
        // highlight are applied now.
        updateTimeDisplay();
        DateTimeHelper.applyFont(timeView, getContext());
        // The parent of the Monday label is taken as the group that holds every weekday label.
        DateTimeHelper.applyFontToGroup((ViewGroup) mondayView.getParent(), getContext());
    }

    public final void updateTimeDisplay() {
        final boolean is24Hour = DateFormat.is24HourFormat(getContext());
        final String time = DateTimeHelper.formatTime(is24Hour);
        final String date = DateTimeHelper.formatDate(getContext());
        DateTimeHelper.refresh();

        Calendar calendar = Calendar.getInstance();
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.AM_PM is 0 before noon and 1 after; e.g. at 09:15 the AM marker gets the light
        // color and the PM marker the normal one, and at 21:15 the colors swap.
        final int amPm = calendar.get(Calendar.AM_PM);

        if (time != null && timeView != null) {
            timeView.setText(time);
        }
        if (date != null && dateView != null) {
            dateView.setText(date);
        }
        if (amView != null && pmView != null) {
            // The markers appear only in 12-hour format and while the date is visible; otherwise
            // they are set INVISIBLE, so they keep their layout space.
            if (!is24Hour && dateView.getVisibility() == View.VISIBLE) {
                amView.setVisibility(View.VISIBLE);
                pmView.setVisibility(View.VISIBLE);
                amView.setTextColor(getResources().getColor(
                        amPm == 0 ? R.color.lockscreen_ampm_text_light
                                : R.color.lockscreen_ampm_text_normal
                ));
                pmView.setTextColor(getResources().getColor(
                        amPm == 0 ? R.color.lockscreen_ampm_text_normal
                                : R.color.lockscreen_ampm_text_light
                ));
            } else {
                amView.setVisibility(View.INVISIBLE);
                pmView.setVisibility(View.INVISIBLE);
            }
        }

        // Every weekday label is first reset to the normal color and the switch below then lights
        // only today's, so the previous day's highlight does not linger after midnight.
        if (mondayView != null) {
            mondayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (tuesdayView != null) {
            tuesdayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (wednesdayView != null) {
            wednesdayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (thursdayView != null) {
            thursdayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (fridayView != null) {
            fridayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (saturdayView != null) {
            saturdayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        if (sundayView != null) {
            sundayView.setTextColor(getResources().getColor(
                    R.color.lockscreen_ampm_text_normal
            ));
        }

        // DAY_OF_WEEK runs from SUNDAY to SATURDAY; e.g. on a Wednesday only wednesdayView gets
        // the light color.
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                if (mondayView != null) {
                    mondayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.TUESDAY:
                if (tuesdayView != null) {
                    tuesdayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.WEDNESDAY:
                if (wednesdayView != null) {
                    wednesdayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.THURSDAY:
                if (thursdayView != null) {
                    thursdayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.FRIDAY:
                if (fridayView != null) {
                    fridayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.SATURDAY:
                if (saturdayView != null) {
                    saturdayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;

            case Calendar.SUNDAY:
                if (sundayView != null) {
                    sundayView.setTextColor(getResources().getColor(
                            R.color.lockscreen_ampm_text_light
                    ));
                }
                break;
        }
    }

    public final void setClockMode(boolean value) {
        clockMode = value;
        // Without the music widget the requested value is overridden, so the clock stays up.
        if (!LockScreenChecker.isMusicWidgetEnabled(getContext())) {
            clockMode = true;
        }

        if (!clockMode) {
            // Music mode hides the whole time container, not the individual labels.
            timeContainer.setVisibility(View.GONE);
            musicController.setVisibility(View.VISIBLE);
        } else {
            if (timeView != null) {
                timeView.setVisibility(View.VISIBLE);
            }
            if (dateView != null) {
                dateView.setVisibility(View.VISIBLE);
            }
            // The AM/PM markers are made visible only in 12-hour format; in 24-hour format they
            // keep whatever visibility updateTimeDisplay last gave them.
            if (!DateFormat.is24HourFormat(getContext())) {
                amView.setVisibility(View.VISIBLE);
                pmView.setVisibility(View.VISIBLE);
            }
            timeContainer.setVisibility(View.VISIBLE);
            musicController.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Two taps no more than 300 ms apart count as a double tap; e.g. taps at t=1000 and t=1250
        // toggle, while taps at 1000 and 1400 only record the second one as a new first tap.
        long now = System.currentTimeMillis();
        // A double tap toggles between the clock and the music controller
        if (now - lastClickTime <= 300) {
            setClockMode(!clockMode);
            // The stored flag keeps the hint hidden in later inflations as well.
            PreferenceUtil.putBoolean(getContext(), "KEY_MUSIC_TOGGLE_SHOWED", true);
            promptView.setVisibility(View.GONE);
            // Clearing the time makes a third quick tap start a new pair instead of toggling
            // again.
            lastClickTime = 0;
        } else {
            lastClickTime = now;
        }
    }
}
