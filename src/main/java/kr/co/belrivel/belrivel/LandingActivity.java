/*
 * Acts as a pass-through for push and link launches. onCreate marks the pushed message as read and
 * builds the Kakao link prefix. It then hands the message ID and launch URI to goPMSLanding, which
 * picks a target screen, attaches landing extras and always finishes this activity. If the app is
 * not running, every launch goes through IntroActivity with the same extras, so that screen
 * receives the landing details.
 */
package kr.co.belrivel.belrivel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.common.util.PMSUtil;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingActivity extends ElandActivity {

    /**
     * Stays empty until onCreate fills it; because every string starts with "", calling
     * goPMSLanding earlier would send any non-http, non-InAppMsg URL down the Kakao branch.
     */
    private String kakaoPrefix = "";

    /**
     * Sends a read report for one message ID through the SDK and ignores the response, so a failed
     * report is silent.
     */
    public void ReadMSG(String msgID) {
        JSONArray jarray = new JSONArray();
        jarray.put(PMSUtil.getReadParam(msgID));

        ReadMsg rCall = new ReadMsg(getApplicationContext());
        rCall.request(jarray,
                new APIManager.APICallback() {
                    @Override
                    public void response(String code, JSONObject json) {
                    }
                });
    }

    public void goPMSLanding(String msgID, String url) {
        Intent intent = null;

        // A cold start ignores the URL for routing; only the extras added below tell the intro
        // screen where to land.
        if (!ElandApplication.get().getAppRuning())
        {
            intent = new Intent(this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else
        {
            // With the app running and no URL, intent stays null and nothing is started, but the
            // activity still finishes.
            if (url != null) {
                if (url.startsWith("http")) {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(CommonConst.PARAM_LANDING_HISTORY, true);
                } else if (url.startsWith("belrivel://InAppMsg")) {
                    intent = new Intent(this, ShoppingAlarmActivity.class);
                } else if (url.startsWith(kakaoPrefix)) {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        }

        // Every non-null URL leaves intent non-null here: either IntroActivity or one of the
        // running-app targets.
        if (url != null) {
            if (url.startsWith("http")) {
                intent.putExtra(CommonConst.PARAM_LANDING_INFO, url);
                intent.putExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_WEB);
            } else if (url.startsWith("belrivel://InAppMsg")) {
                intent.putExtra(CommonConst.PARAM_LANDING_INFO, msgID);
                intent.putExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_ALIM);
            } else if (url.startsWith(kakaoPrefix)) {
                try {
                    intent.putExtra(CommonConst.PARAM_LANDING_INFO, url.substring(kakaoPrefix.length()));
                    intent.putExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_WEB);
                    intent.putExtra(CommonConst.PARAM_LANDING_KAKAO, true);
                } catch (Exception e) {
                }
            }
        }

        if (intent != null) {
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String msgID =null;
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            msgID = getIntent().getStringExtra("msgID");
            if(!Util.isNull(msgID)){
                ReadMSG(msgID);
            }
            String url = null;
            if (uri != null) {
                url = uri.toString();
            }
            // Must be set before goPMSLanding runs, because its routing compares against this
            // prefix.
            kakaoPrefix = getString(R.string.kakao_scheme)
                    + "://kakaolink?"; // 카카오톡 스키마

            goPMSLanding(msgID, url);

         }

    }

}
