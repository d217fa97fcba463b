package com.milefen.adsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.milefen.adsdk.R;

/**
 * Full-window container of the in-app splash ad, laid over the game's window while the ad shows.
 */
public class YolooSplashView extends FrameLayout {
    public YolooSplashView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_yl_panel));
        // Making the panel clickable means taps stop here instead of reaching the game's views
        // beneath.
        setClickable(true);
    }
}
