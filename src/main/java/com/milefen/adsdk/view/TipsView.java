/*
 * Builds a tips panel from view_tips with the given title and text. show adds the panel to the
 * activity's decor view, and the close button removes it again.
 */
package com.milefen.adsdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milefen.adsdk.R;

/**
 * Full-window tips overlay with a title, a text and a close button, added to the activity's decor
 * view like YolooInfoView.
 */
public class TipsView extends RelativeLayout {

    private ViewGroup group;

    public TipsView(Activity activity, String title, String content) {
        super(activity);
        // The decor view is taken once, at construction, so show and close both act on the window
        // of the activity that was passed in.
        group = (ViewGroup) activity.getWindow().getDecorView();

        LayoutInflater.from(activity).inflate(R.layout.view_tips, this);
        ((TextView) findViewById(R.id.tv_tips_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tips_content)).setText(content);
        Button btn_close = findViewById(R.id.btn_tips_close);
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the panel from the same group that show added it to.
                group.removeView(TipsView.this);
            }
        });
    }

    public void show() {
        group.addView(this);
    }
}
