/*
 * Lays a consent panel over an activity's window: the constructor inflates the layout and wires
 * its buttons and links, and show attaches the view to the activity's decor view. Agreeing removes
 * the overlay; disagreeing finishes the activity and exits the game through GalvarelActivity. The
 * message text gets two blue, non-underlined clickable spans. Both open YolooPolicyActivity, with
 * activity_type "2" for the user agreement and "1" for the privacy policy.
 */
package com.milefen.adsdk.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvarel.common.GalvarelActivity;
import com.milefen.adsdk.R;
import com.milefen.adsdk.activity.YolooPolicyActivity;

public class YolooInfoView extends RelativeLayout {

    private ViewGroup group;
    Activity mActivity;

    public YolooInfoView(final Activity activity) {
        super(activity);
        mActivity = activity;
        // The decor view is the parent that show adds this view to and that the agree button
        // removes it from.
        group = (ViewGroup) activity.getWindow().getDecorView();


        LayoutInflater.from(activity).inflate(R.layout.view_tips_self_info, this);
        Button btn_confirm = findViewById(R.id.btn_info_agree);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                group.removeView(YolooInfoView.this);
            }
        });
        Button btn_disagree = findViewById(R.id.btn_info_disagree);
        btn_disagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                GalvarelActivity.exitGame();
            }
        });


        TextView tvInfo = findViewById(R.id.tv_info_message);
        // Sets the colour painted behind a link while it is pressed, taken from the color_yl_clear
        // resource.
        tvInfo.setHighlightColor(getResources().getColor(R.color.color_yl_clear));
        String message = activity.getString(R.string.self_info_message);
        String protocolTitle = "《用户协议》";
        String policyTitle = "《隐私政策》";
        // Each span covers the first occurrence of its title, so the message resource must contain
        // both titles. For example, if "《用户协议》" starts at index 10, its span runs from 10 to 16,
        // because the title is six characters long.
        int protocolStart = message.indexOf(protocolTitle);
        int policyStart = message.indexOf(policyTitle);
        SpannableString spannableInfo = new SpannableString(message);

        ClickableSpan clickProtocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, YolooPolicyActivity.class);
                intent.putExtra("activity_type","2");//1打开隐私政策  2打开用户协议
                mActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the colour given by the foreground span below but drops ClickableSpan's
                // default underline.
                ds.setUnderlineText(false);
            }
        };
        spannableInfo.setSpan(clickProtocol, protocolStart, protocolStart + protocolTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mActivity, YolooPolicyActivity.class);
                intent.putExtra("activity_type", "1");//1打开隐私政策  2打开用户协议
                mActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableInfo.setSpan(clickPolicy, policyStart, policyStart + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_dialog_blue)), protocolStart, protocolStart + protocolTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_dialog_blue)), policyStart, policyStart + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(spannableInfo);
    }

    public void show() {
        group.addView(this);
    }
}
