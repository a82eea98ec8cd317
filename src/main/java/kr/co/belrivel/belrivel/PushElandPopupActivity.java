/*
 * Shows a pushed message in a popup that can appear over the lock screen and closes itself after
 * about half a minute. settingPopupUI renders the message, in the WebView or as plain text, and
 * starts a one-second Timer countdown. onNewIntent cancels that Timer and replaces the message.
 * The detail button forwards the current intent's extras as an in-package broadcast, cancels the
 * SDK notification and closes the popup.
 */
package kr.co.belrivel.belrivel;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.databinding.ActivityPushPopupBinding;

public class PushElandPopupActivity extends Activity implements IPMSConsts{

    private Context context;
    private PushMsg pushMsg;
    private Timer timer;
    private int closeCountdownMs;

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the popup vanish without a transition, both on button presses and
        // on timeout.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeCountdownMs = 30 * 1000;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        context	= this;
        timer = new Timer();

        // binding has to exist before setupWebView and settingPopupUI, which both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_popup);
        setupWebView();
        settingPopupUI(getIntent());

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.btnGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDetailBroadcast();
            }
        });

    }

    ActivityPushPopupBinding	 binding;



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Timer thread does not call finish again after teardown, then
        // blanks the WebView.
        timer.cancel();
        binding.pmsWv.loadData("", "Text/html", "UTF8");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // the detail button hands on the message shown
        // The new message gets a countdown of its own, from the start.
        timer.cancel();
        timer = new Timer();
        closeCountdownMs = 30 * 1000;
        settingPopupUI(intent);
    }

    public void settingPopupUI(Intent intent) {
        // Only the message carried in the given intent's extras is used; any earlier pushMsg is
        // replaced.
        pushMsg = new PushMsg(intent.getExtras());
        Logger.i("settingPopupUI pushMsg = "+pushMsg.toString());

        // Clears the previous message's page before the new one is shown.
        binding.pmsWv.loadData("", "Text/html", "UTF8");

        if ("H".equals(pushMsg.msgType) || "L".equals(pushMsg.msgType)) {

            binding.pmsTxtMsg.setVisibility(View.GONE);
            binding.pmsWv.setVisibility(View.VISIBLE);

            // A type "L" message starting with "http" is opened as a URL. Any other "H" or "L"
            // message is rendered as an HTML string with no base URL.
            if ("L".equals(pushMsg.msgType) && pushMsg.message.startsWith("http")) {
                binding.pmsWv.loadUrl(pushMsg.message);
            } else {
                binding.pmsWv.loadDataWithBaseURL(null, pushMsg.message, "text/html",
                        "utf-8", null);
            }
        } else {
            binding.pmsTxtMsg.setVisibility(View.VISIBLE);
            binding.pmsWv.setVisibility(View.GONE);
            binding.pmsTxtMsg.setText(pushMsg.notiMsg);
        }


        // The first tick runs at once, then one runs every second. From 30000 the value reaches 0
        // on the tick at 30 s and -1000 on the next decrement. The tick at 31 s cancels the Timer
        // and closes the popup.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(closeCountdownMs > -1) {
                    closeCountdownMs = closeCountdownMs - 1000;
                } else {
                    timer.cancel();
                    finish();
                }
            }
        }, 0, 1000);
    }

    private void sendDetailBroadcast() {
        // The action is the package name plus ".notification", and setPackage keeps the broadcast
        // inside this app.
        String action = getPackageName()+".notification";
        Intent intent = new Intent(action).setPackage(getPackageName());
        // Reads getIntent(), which is why onNewIntent calls setIntent first.
        intent.putExtras(getIntent().getExtras());
        context.sendBroadcast(intent);


        dismissNotification();

        finish();
    }

    private void setupWebView() {
        binding.pmsWv.clearCache(true);
        binding.pmsWv.clearHistory();
        binding.pmsWv.clearFormData();
        binding.pmsWv.setHorizontalScrollBarEnabled(false);
        binding.pmsWv.setVerticalScrollBarEnabled(false);
        WebSettings ws = binding.pmsWv.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportMultipleWindows(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Together with clearCache above, this makes each message load fresh from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setGeolocationEnabled(true);


        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        // URLs with the "pms:" scheme are swallowed and never loaded. Every other link opens
        // inside this WebView, not in an external browser.
        binding.pmsWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CLog.e("webViewClient:url="+url);
                if (url.startsWith("pms:")) {
                    return true;
                }

                return false;
            }
        });
    }
    private void dismissNotification() {
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // ID가 2438256를 해제한다.
        nm.cancel(com.drataro.sdk.push.PushReceiver.NOTIFICATION_ID);
    }
}
