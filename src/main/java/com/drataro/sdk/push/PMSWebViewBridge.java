/*
 * Exposes methods to JavaScript running in a WebView that shows rich push content. A click
 * reported by the page is appended to a pending click list in preferences, a read report for the
 * message is sent, and then the whole pending list is sent. The list is cleared only when the
 * click request returns the success code, so clicks from failed sends are retried with the next
 * click. isReplaceLink always answers true to the page.
 */
package com.drataro.sdk.push;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.ClickMsg;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMSWebViewBridge implements IPMSConsts {
    private final Context mContext;

    public PMSWebViewBridge(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void addRichClick(String msgId, String linkSeq, String msgPushType) {
        CLog.i("call onRichClick");
        JSONObject clickParam = new JSONObject();
        try {
            clickParam.put("msgId", msgId);
            clickParam.put("linkSeq", linkSeq);
            clickParam.put("msgPushType", msgPushType);
            // The click is stamped with the current date from DateUtil.
            clickParam.put("workday", DateUtil.getNowDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CLog.d(String.format("msgId:%s,linkSeq:%s,pushMsgId:%s", msgId, linkSeq, msgPushType));
        // The click is stored before any request, so it survives a failed send.
        PMSUtil.arrayToPrefs(mContext, PREF_CLICK_LIST, clickParam);
        CLog.d("clickList:" + PMSUtil.arrayFromPrefs(mContext, PREF_CLICK_LIST));
        JSONArray readParams = new JSONArray();
        readParams.put(PMSUtil.getReadParam(msgId));
        // The read report is sent with no callback, so its result is ignored.
        new ReadMsg(mContext).request(readParams, null);
        // Sends every stored click, not only the current one.
        new ClickMsg(mContext).request(PMSUtil.arrayFromPrefs(mContext, PREF_CLICK_LIST), new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject json) {
                // stored clicks were sent, clear the pending list
                if (CODE_SUCCESS.equals(code)) {
                    new Prefs(mContext).putString(PREF_CLICK_LIST, "");
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isReplaceLink() {
        CLog.i("call isReplaceLink");
        return true;
    }

}
