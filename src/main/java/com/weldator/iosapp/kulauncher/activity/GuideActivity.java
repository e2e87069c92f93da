/*
 * First screen at launch. It goes full screen and shows the guide layout only while
 * "show_guide_weldator" in "guide_preferences_weldator" is true, which is the default; otherwise
 * it starts Home at once. Preferences.hideGuide is called whenever the guide is shown, and also on
 * landscape displays before the flag is read. The activity finishes after starting Home, so it
 * does not remain on the back stack.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.kulauncher.R;

/**
 * This class is used to show the launcher guide.
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    private Button startButton;
    ImageView guideImage;

    RelativeLayout guideLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); 
        // Width greater than height means landscape.
        if (display.getWidth() > display.getHeight()) {            
            Preferences.hideGuide(this);
        }
        
        SharedPreferences guidePrefs = getSharedPreferences("guide_preferences_weldator",
                Context.MODE_PRIVATE);
        boolean showGuide = guidePrefs.getBoolean("show_guide_weldator", true);
        if (showGuide) {
            Preferences.hideGuide(this);
            setContentView(R.layout.guide_activity);
            startButton = (Button) findViewById(R.id.start_button);
            startButton.setOnClickListener(this);
            guideImage = (ImageView)findViewById(R.id.guide_image);
            GuideStartTask guideStartTask = new GuideStartTask(this);
            // onCreate runs on the UI thread, so runOnUiThread executes the task immediately.
            runOnUiThread(guideStartTask);
        } else {
            // Home.swallowNextTouch is cleared before Home starts, on both paths.
            Home.swallowNextTouch = false;
            goHome();
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void goHome() {
        Intent homeIntent = new Intent(this, Home.class);
        startActivity(homeIntent);
        // Finishing here means back from Home does not return to the guide.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            Home.swallowNextTouch = false;
            goHome();
        }

    }
}
