/*
 * Shows a full-screen policy text chosen by the activity_type intent extra: "1" gives the privacy
 * policy, "2" the user agreement, and a missing or other value the older policy text. The back
 * button finishes the activity. The body is filled in after the title by replacing placeholders
 * with the app name and, for types 1 and 2, with a company name from the assets config.
 */
package com.milefen.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvarel.common.PropertiesUtils;
import com.milefen.adsdk.R;
import com.milefen.gaming.GameSDK;

public class YolooPolicyActivity extends Activity {

    String activityType ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoloo_policy);

        ImageButton ib_back = findViewById(R.id.btn_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any value other than "1" or "2" leaves the title as the layout sets it.
        activityType = getIntent().getStringExtra("activity_type");
        if(activityType!=null){
            if(activityType.equals("1")){
                ((TextView)findViewById(R.id.tv_policy_title)).setText("隐私政策");
            }else if(activityType.equals("2")){
              ((TextView)findViewById(R.id.tv_policy_title)).setText("用户协议");
            }
        }
        updatePolicyContent();
    }

    private void updatePolicyContent(){
        String gameName = GameSDK.getAppName();
        String companyName = PropertiesUtils.getBasicConfigValueFromAssets("company_name");

        // Type 1 reads policy_new_txt and type 2 reads user_protocol_txt, and both replace 我们游戏
        // with the app name; null or any other type reads policy_txt and replaces 本游戏 instead.
        String txt = null!=activityType? (activityType.equals("1")?getString(R.string.policy_new_txt).replaceAll("我们游戏", gameName):(activityType.equals("2")?getString(R.string.user_protocol_txt).replaceAll("我们游戏", gameName):getString(R.string.policy_txt).replaceAll("本游戏", gameName))):getString(R.string.policy_txt).replaceAll("本游戏", gameName);
        // only the new policy and the user protocol carry the company placeholder
        if(null!=companyName&&null!=activityType&&(activityType.equals("1")||activityType.equals("2")))txt = txt.replaceAll("我们公司",companyName);
        ((TextView)findViewById(R.id.tv_policy_txt)).setText(txt);

    }

}
