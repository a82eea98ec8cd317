/*
 * Shows one push message on a detail screen, either as scrollable plain text or in a WebView, and
 * passes back-navigation and link taps to the host activity. A factory sets the message and an
 * optional flag before attach, and the host must implement OnBackListener, which is checked on
 * attach. onCreateView inflates the binding and hides the back button if the flag is set.
 * onActivityCreated then picks the text view or the web view by message type and binds the
 * content. With no message, it asks the host to go back to the list instead.
 */
package kr.co.belrivel.belrivel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.push.PMSWebViewBridge;

import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.databinding.FragmentAlarmDetailBinding;

public class AlarmDetailFragment extends Fragment {

    private Msg msg;
    private FragmentAlarmDetailBinding binding;
    private OnBackListener backListener;

    /**
     * 상세화면 TOP 더보기 버튼 숨김
     */
    private boolean hideBackButton = false;

    /**
     * Callbacks the host activity provides: one to leave the detail screen and one to open a link
     * that starts with "http" outside this fragment.
     */
    public interface OnBackListener {
        void backToList();
        void moveUrl(String url);
    }

    /**
     * The message is kept in a plain field rather than in an arguments Bundle.
     */
    public static AlarmDetailFragment getInstance(Msg msg) {
        AlarmDetailFragment f = new AlarmDetailFragment();
        f.msg = msg;
        return f;
    }

    /**
     * 상세화면 TOP 더보기 버튼 숨김
     */
    public static AlarmDetailFragment getInstance(Msg msg, boolean hideBackBtn) {
        AlarmDetailFragment f = new AlarmDetailFragment();
        f.msg = msg;
        f.hideBackButton = hideBackBtn;
        return f;
    }

    /**
     * The fragment must be attached first, because backListener stays null until onAttach runs.
     */
    public void backToList() {
        backListener.backToList();
    }

    public AlarmDetailFragment() {

    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the activity, so a host that does
            // not implement OnBackListener fails at attach time.
            backListener = (OnBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment built with the no-argument constructor has no message, so the host is asked
        // to go back to the list and nothing is bound.
        if (msg == null) {
            backListener.backToList();
            return;
        }

        // Type "T" means plain text, and every other type, "L" included, is shown in the WebView.
        // msgType must be non-null here.
        if (msg.msgType.equals("T")) {
            binding.tvMsg.setMovementMethod(new ScrollingMovementMethod());
            binding.tvMsg.setVisibility(View.VISIBLE);
            binding.webMsg.setVisibility(View.GONE);
        } else {
            binding.webMsg.setVisibility(View.VISIBLE);
            binding.tvMsg.setVisibility(View.GONE);
        }

        bindMessage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            try {
                backListener = (OnBackListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement OnBackListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlarmDetailBinding.inflate(inflater, container, false);

        Logger.d(this, "onCreateView Msg = " + (msg == null ? null : msg.msgText));

        /**
         * 상세화면 TOP 더보기 버튼 숨김
         */
        if(hideBackButton) {
            // Only hides the button when the flag is set; the layout's own visibility applies
            // otherwise.
            binding.btnBack.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // Clears cache, history and form data so nothing from earlier loads in this WebView
        // carries over to this message.
        binding.webMsg.clearCache(true);
        binding.webMsg.clearHistory();
        binding.webMsg.clearFormData();
        binding.webMsg.setHorizontalScrollBarEnabled(false);
        binding.webMsg.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = binding.webMsg.getSettings();
        webSettings.setJavaScriptEnabled(true); // Javascript 사용
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true); // 새창 띄우기 허용여부
        webSettings.setUseWideViewPort(true); // 화면 사이즈 맞추기 허용 여부
        webSettings.setLoadWithOverviewMode(true); // 화면 사이즈 맞추기 허용 여부
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 브라우저 캐시 허용 여부
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); // wide viewport설정
        // setTextZoom is only called above API 14. Fixing it at 100 keeps the page text at its
        // authored size whatever the system font scale is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");

        binding.webMsg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http로 시작하는 url만 moveUrl로 넘기고
                // 나머지url은 웹뷰에서 오픈함
                CLog.e("webViewClient:url=" + url);
                // Any URL starting with "http", https included, goes to the host. Other schemes
                // load in this same WebView. Both branches return true, so the WebView never runs
                // the navigation on its own.
                if (url.startsWith("http")) {
                    backListener.moveUrl(url);
                    return true;
                } else {
                    binding.webMsg.loadUrl(url);
                    return true;
                }
            }
        });

        // Exposes a PMSWebViewBridge object to page scripts under the name "pms".
        binding.webMsg.addJavascriptInterface(new PMSWebViewBridge(getActivity()), "pms");

        final String type = msg.msgType;
        final String text = msg.msgText;

        ((ShoppingAlarmActivity) getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A type "L" message whose text starts with "http" is loaded as a URL. Any other
                // text is treated as HTML markup and loaded directly after the density cleanup.
                if ("L".equals(type) && text.startsWith("http")) {
                    binding.webMsg.loadUrl(text);
                } else {
                    binding.webMsg.loadData(removeTargetDensity(text), "text/html; charset=UTF-8", null);
                }
            }
        });
    }

    /**
     * Called from onActivityCreated after the visibility is set. Text messages go straight into
     * the TextView, and all others set up and load the WebView.
     */
    private void bindMessage() {
        if (msg.msgType.equals("T")) {
            binding.tvMsg.setText(msg.msgText);
        } else {
            setupWebView();
        }
    }

    /**
     * html 내에 포함된 target-densitydpi=device-dpi 제거
     */
    private String removeTargetDensity(String html) {
        // target-densitydpi 를 정상 처리 하는 디바이스는 제거함.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && html.indexOf("target-densitydpi") != -1) {
            // Only the exact substring ", target-densitydpi=device-dpi" is removed. For example,
            // "width=device-width, target-densitydpi=device-dpi" becomes "width=device-width". On
            // API 16 and lower the HTML is returned unchanged.
            html = html.replace(", target-densitydpi=device-dpi", "");
        }

        return html;
    }
}
