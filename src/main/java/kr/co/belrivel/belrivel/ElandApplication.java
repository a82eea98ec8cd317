/*
 * Holds process-wide state for screens: the shared ElandData, the notification count, the login
 * type, a cookie string and whether the app is running, all reachable through the static get().
 * onCreate builds ElandData, obtains the analytics instance, initialises Stetho only in debuggable
 * builds and sends one request through NewMsg. getTracker lazily creates its tracker from that
 * analytics instance, so it needs onCreate to have run first.
 */
package kr.co.belrivel.belrivel;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyLog;
import com.facebook.stetho.Stetho;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.drataro.sdk.api.request.NewMsg;

import java.io.IOException;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.data.ElandData;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;

public class ElandApplication extends MultiDexApplication {

    private static ElandApplication instance;
    private String trackingId = "UA-XXXXXXXX-X";
    private Tracker tracker;
    private static GoogleAnalytics analytics;

    public enum TrackerName {
        APP_TRACKER, // 앱에 대한 트래커
        GLOBAL_TRACKER, // 웹사이트 및 모든 앱에 대한 트래커
        ECOMMERCE_TRACKER // 전자상거래에 대한 트래커
    }

    private ElandData elandData;
    private int notiCnt; // 알림 메시지 개수
    private String loginType = ""; // 로그인 타입 (카카오, 일반, 페북 등..)
    private String cookieStr = ""; // 쿠키 스트링 (팝업창 으로 쿠키 전달용)
    private boolean appRunning = false; // 어플 백그라운드 상태 (푸시 처리용)

    /**
     * The constructor, not onCreate, assigns instance, so get() returns this object as soon as it
     * is constructed.
     */
    public ElandApplication() {
        instance = this;
        VolleyLog.DEBUG = true;
    }

    public static ElandApplication get() {
        return instance;
    }

    public boolean getAppRuning() {
        return appRunning;
    }

    public String getCookieStr() {
        return cookieStr;
    }

    public ElandData getElandData() {
        return elandData;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getNotiCnt() {
        return notiCnt;
    }

    /**
     * Reads the server selection stored under PREF_KEY_TEST_SERVER, or 0 when nothing was stored.
     */
    public int getServerType() {
        return PreferenceManager.getInstance().getInt(this, CommonConst.PREF_KEY_TEST_SERVER, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(this, "OnCreate!!!!!!!!!!!!!");
        elandData = new ElandData(getApplicationContext());
        analytics = GoogleAnalytics.getInstance(this); // 애널리틱스 관련..

        int flags = this.getApplicationInfo().flags;
        if ((flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // 디버그 모드일 경우
            // Stetho 라이브러리 초기화하여 디버깅 중 네트워크 상태 확인한다.
            Stetho.initializeWithDefaults(this);
        }

        // Sends one request with fixed arguments at every process start.
        NewMsg newMsg = new NewMsg(this);
        newMsg.request("P", "-1", "-1", "1", "50", null);
    }

    public void setAppRuning(boolean running) {
        appRunning = running;
    }

    public void setCookieStr(String cookieStr) {
        this.cookieStr = cookieStr;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNotiCnt(int cnt) {
        this.notiCnt = cnt;
    }

    /**
     * Synchronized so that concurrent first callers share a single tracker. The tracker is built
     * once, with its &cid value copied into &cd11 and &cd7 set to App. Every call, though, sets
     * the clientId cookie for HttpUrl.getDomain() again and starts a new background lookup of the
     * advertising id.
     */
    synchronized Tracker getTracker() {

        if (tracker == null) {
            tracker = analytics.newTracker(trackingId);
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.set("&cd11", tracker.get("&cid"));
            tracker.set("&cd7", "App");
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.setCookie(HttpUrl.getDomain(), "clientId=" + tracker.get("&cid"));

        // The advertising id lookup blocks, so it runs on the AsyncTask pool. &cd12 is therefore
        // set only after getTracker has returned, and it stays unset when Play services fail,
        // which is only printed.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    String deviceAdId = adInfo.getId();

                    tracker.set("&cd12", deviceAdId);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services.
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        });
        return tracker;
    }
}
