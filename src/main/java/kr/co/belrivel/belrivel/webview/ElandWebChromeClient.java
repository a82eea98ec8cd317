package kr.co.belrivel.belrivel.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client of ElandWebView; the default WebChromeClient behaviour (JavaScript dialogs,
 * progress) is all the web shell uses.
 */
public class ElandWebChromeClient extends WebChromeClient {

    public ElandWebChromeClient(Context context, ElandWebView webView) {
        // Keeps all of WebChromeClient's defaults. Nothing is overridden.
        super();
    }
}
