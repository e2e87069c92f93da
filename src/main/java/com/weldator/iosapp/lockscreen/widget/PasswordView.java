/*
 * Four-digit PIN keypad that shows each press as a filled dot and hands the finished PIN to a
 * PasswordListener. Digit presses append to a StringBuilder and advance filledCount, the index of
 * the last filled dot, and delete presses walk it back. A delete press with no digits entered
 * resets the keypad and reports a cancel. On the fourth digit the PIN is passed on and the input
 * cleared at once, while a PasswordResetHandler clears the dots 50 ms later.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.lockscreen.R;

public final class PasswordView extends LinearLayout implements View.OnClickListener {
    public TextView promptLabel;
    /**
     * Package-visible so that PasswordResetHandler can reset the dots and the button labels.
     */
    Button deleteButton;
    Button deleteTextButton;
    ImageView[] dots = new ImageView[4];
    StringBuilder input = new StringBuilder();
    
    private Button digit0Button;
    private View digit1Button;
    private View digit2Button;
    private View digit3Button;
    private View digit4Button;
    private View digit5Button;
    private View digit6Button;
    private View digit7Button;
    private View digit8Button;
    private View digit9Button;
    private Button emergencyCallButton;

    /**
     * Index of the last filled dot, from -1 for none up to 3; e.g. after two digits it is 1, so
     * dots[0] and dots[1] show filled.
     */
    private int filledCount = -1;

    private PasswordListener listener;

    public final void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the prompt text and its color; reset puts the default text back but keeps the
     * color.
     */
    public final void setPrompt(int resId, int color) {
        promptLabel.setText(resId);
        promptLabel.setTextColor(color);
    }

    public final void setEnableEcc(boolean enabled) {
        // Intentionally does nothing
    }

    public PasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(
                R.layout.lockscreen_password_unlock, this, true);
        dots[0] = (ImageView) findViewById(R.id.passwd_input_1);
        dots[1] = (ImageView) findViewById(R.id.passwd_input_2);
        dots[2] = (ImageView) findViewById(R.id.passwd_input_3);
        dots[3] = (ImageView) findViewById(R.id.passwd_input_4);
        digit0Button = (Button) findViewById(R.id.passwd_num_0);
        digit0Button.setOnClickListener(this);
        digit1Button = findViewById(R.id.passwd_num_1);
        digit1Button.setOnClickListener(this);
        digit2Button = findViewById(R.id.passwd_num_2);
        digit2Button.setOnClickListener(this);
        digit3Button = findViewById(R.id.passwd_num_3);
        digit3Button.setOnClickListener(this);
        digit4Button = findViewById(R.id.passwd_num_4);
        digit4Button.setOnClickListener(this);
        digit5Button = findViewById(R.id.passwd_num_5);
        digit5Button.setOnClickListener(this);
        digit6Button = findViewById(R.id.passwd_num_6);
        digit6Button.setOnClickListener(this);
        digit7Button = findViewById(R.id.passwd_num_7);
        digit7Button.setOnClickListener(this);
        digit8Button = findViewById(R.id.passwd_num_8);
        digit8Button.setOnClickListener(this);
        digit9Button = findViewById(R.id.passwd_num_9);
        digit9Button.setOnClickListener(this);
        emergencyCallButton = (Button) findViewById(R.id.emergencyCall);
        emergencyCallButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.passwd_num_del);
        deleteButton.setOnClickListener(this);
        deleteTextButton = (Button) findViewById(R.id.passwd_num_del_text);
        deleteTextButton.setOnClickListener(this);
        promptLabel = (TextView) findViewById(R.id.enter_password_label);
        promptLabel.setText(R.string.input_password);
        dots[0].setFocusable(true);
        dots[0].setFocusableInTouchMode(true);
    }

    /**
     * Returns to the empty state: no filled dots, the default prompt, cancel labels and a fresh
     * input buffer.
     */
    private void reset() {
        filledCount = -1;
        dots[0].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        dots[1].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        dots[2].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        dots[3].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        promptLabel.setText(R.string.input_password);
        deleteButton.setText(R.string.lockscreen_cancel);
        deleteTextButton.setText(R.string.lockscreen_cancel);
        input = new StringBuilder();
    }

    @Override
    public final void onClick(View view) {
        // Pressing the emergency call button here only clears the entry.
        if (view == emergencyCallButton) {
            reset();
        } else if (view == deleteButton || view == deleteTextButton) {
            // With nothing entered, delete acts as cancel and tells the listener.
            if (filledCount == -1) {
                reset();
                if (listener != null) {
                    listener.onCancel();
                }
            } else {
                // Empties the last filled dot and drops the matching digit, which keeps the input
                // length equal to filledCount + 1.
                dots[filledCount].setImageResource(R.drawable.lockscreen_passwd_inputtext);
                filledCount--;
                input.deleteCharAt(input.length() - 1);
            }
            // The label reads cancel when no digits remain and delete otherwise; e.g. deleting the
            // only digit takes filledCount from 0 to -1 and switches the label to cancel.
            if (filledCount < 0) {
                deleteButton.setText(R.string.lockscreen_cancel);
                deleteTextButton.setText(R.string.lockscreen_cancel);
            } else {
                deleteButton.setText(R.string.delete);
                deleteTextButton.setText(R.string.delete);
            }
        } else {
            // Only the ten digit buttons reach this branch, since they are the only other views
            // with this listener.
            int id = view.getId();
            if (id == R.id.passwd_num_0) {
                input.append(0);
            } else if (id == R.id.passwd_num_1) {
                input.append(1);
            } else if (id == R.id.passwd_num_2) {
                input.append(2);
            } else if (id == R.id.passwd_num_3) {
                input.append(3);
            } else if (id == R.id.passwd_num_4) {
                input.append(4);
            } else if (id == R.id.passwd_num_5) {
                input.append(5);
            } else if (id == R.id.passwd_num_6) {
                input.append(6);
            } else if (id == R.id.passwd_num_7) {
                input.append(7);
            } else if (id == R.id.passwd_num_8) {
                input.append(8);
            } else if (id == R.id.passwd_num_9) {
                input.append(9);
            }
            // Advances to the next dot; from -1 the first digit fills dots[0].
            filledCount++;
            dots[filledCount].setImageResource(R.drawable.lockscreen_passwd_inputtext_input);
            deleteButton.setText(R.string.delete);
            deleteTextButton.setText(R.string.delete);
            // At index 3 four digits have been entered; the counter is reset before the callback,
            // so the next entry starts at dots[0].
            if (filledCount == 3) {
                filledCount = -1;
                String pin = input.toString();
                if (listener != null) {
                    listener.onPasswordEntered(pin);
                }
                input = new StringBuilder();
                // The dots are cleared 50 ms later rather than at once, so the fourth filled dot
                // is briefly visible; the input buffer has already been replaced.
                new PasswordResetHandler(this).sendEmptyMessageDelayed(1, 50);
            }
        }
    }
}
