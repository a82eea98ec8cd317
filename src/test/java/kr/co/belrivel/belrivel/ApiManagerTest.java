/*
 * Drives the push SDK's request classes against the push server the harness runs, reading each
 * result code from a callback and the requests from push.received. register() sends a DeviceCert,
 * waits for a licence flag, then forces the licence active so later calls pass the licence check.
 * setConfig and call wait through until on an AtomicReference the callback fills. The tests cover
 * refusals made before the server is reached, codes for bad input and no network, server errors,
 * and session expiry with re-registration.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.api.request.SetConfig;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

/** The rules APIManager applies to every push-server call: licence, network, request, session. */
public class ApiManagerTest extends AppHarness {

    @Before
    public void forgetEarlierRequests() {
        // The push server is shared by the whole class, so counts are cleared to make them per
        // test.
        push.received.clear();
    }

    @Test
    public void refusedLicenceOrLockStopsCallsBeforeTheServer() throws Exception {
        new DeviceCert(app).request(null);
        assertTrue(until(() -> !PMSUtil.getLicenseFlag(app).isEmpty()));
        assertEquals(IPMSConsts.CODE_LICENSE_EXPIRED, setConfig("Y")); // as the licence answer refuses

        // A pending licence has its own code.
        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_PENDING);
        assertEquals(IPMSConsts.CODE_LICENSE_PENDING, setConfig("Y"));

        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_ACTIVITY);
        // Even with an active licence, the SDK lock flag gives the expired code.
        PMSUtil.setSDKLockFlag(app, IPMSConsts.FLAG_Y);
        assertEquals(IPMSConsts.CODE_LICENSE_EXPIRED, setConfig("Y"));
        // None of the three refused calls reached the server.
        assertTrue(push.received(IPMSConsts.API_SET_CONFIG).isEmpty());
    }

    @Test
    public void noNetworkMissingUrlOrParamsGetTheirOwnCodes() throws Exception {
        register();
        // An empty API name and a null params object each fail before any request is sent.
        assertEquals(IPMSConsts.CODE_URL_IS_NULL, call("", new JSONObject()));
        assertEquals(IPMSConsts.CODE_PARAMS_IS_NULL, call(IPMSConsts.API_SET_CONFIG, null));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The mobile network is reported as disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        assertEquals(IPMSConsts.CODE_CONNECTION_ERROR, setConfig("Y"));
        // The one request received is register()'s DeviceCert; the SetConfig never left the phone.
        assertEquals(1, push.received.size());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only tablet
        // With no mobile network info at all, the 3G state is false.
        assertFalse(PhoneState.get3GState(app));
    }

    @Test
    public void serverErrorCodeReachesTheCallerAndNothingIsKept() throws Exception {
        register();
        // The server refuses "maybe" and its code reaches the caller unchanged.
        assertEquals(IPMSConsts.CODE_WRONG_PARAM, setConfig("maybe"));
        assertEquals(IPMSConsts.CODE_WRONG_PARAM, push.received(IPMSConsts.API_SET_CONFIG).get(0).code);
        // The stored marketing flag is still FLAG_Y after the refusal.
        assertEquals(IPMSConsts.FLAG_Y, DataKeyUtil.getDBKey(app, IPMSConsts.DB_MKT_FLAG));
    }

    @Test
    public void expiredSessionRegistersTheDeviceAgainAndRetries() throws Exception {
        register();
        // A key the server does not know makes its next answer a wrong-session code.
        PMSUtil.setEncKey(app, "key of an expired session");
        // the retry after the new registration meets that registration's licence refusal
        assertEquals(IPMSConsts.CODE_LICENSE_EXPIRED, setConfig("Y"));
        assertEquals(IPMSConsts.CODE_WRONG_SESSION, push.received(IPMSConsts.API_SET_CONFIG).get(0).code);
        // Two DeviceCert requests: register() and the re-registration.
        assertEquals(2, push.received(IPMSConsts.API_DEVICE_CERT).size());

        // the phone's own clock ends a session after half an hour without a call
        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_ACTIVITY);
        // 1,900,000 ms is about 31.7 minutes, which is past the half-hour limit of 1,800,000 ms.
        new Prefs(app).putString("pref_last_api_time", "" + (System.currentTimeMillis() - 1900000L));
        setConfig("Y");
        // The stale time alone causes a third registration.
        assertEquals(3, push.received(IPMSConsts.API_DEVICE_CERT).size());
    }

    @Test
    public void expiredSessionWhoseNewRegistrationFailsStillAnswersTheCaller() throws Exception {
        register();
        PMSUtil.setEncKey(app, "key of an expired session");
        AtomicReference<String> code = new AtomicReference<>();
        // The request is sent while the server is still reachable; only the re-registration meets
        // the unreachable URL.
        new SetConfig(app).request("Y", "Y", "Y", (c, result) -> code.set(c));
        DataKeyUtil.setDBKey(app, IPMSConsts.DB_SERVER_URL, "http://127.0.0.1:1/"); // out of reach from now on
        assertTrue(until(() -> code.get() != null));
        assertEquals(IPMSConsts.CODE_CONNECTION_ERROR, code.get());
        // Only the first registration arrived, yet the caller still got a connection error code.
        assertEquals(1, push.received(IPMSConsts.API_DEVICE_CERT).size());
    }

    private void register() {
        new DeviceCert(app).request(null);
        assertTrue(until(() -> !PMSUtil.getLicenseFlag(app).isEmpty()));
        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_ACTIVITY);
    }

    /**
     * Waits, for at most 10 s, until the callback sets a code.
     */
    private String setConfig(String mktFlag) {
        AtomicReference<String> code = new AtomicReference<>();
        new SetConfig(app).request("Y", "Y", mktFlag, (c, result) -> code.set(c));
        assertTrue(until(() -> code.get() != null));
        return code.get();
    }

    private String call(String api, JSONObject params) throws Exception {
        AtomicReference<String> code = new AtomicReference<>();
        // Goes straight to APIManager so that empty or null arguments can be passed.
        new APIManager(app).call(api, params, (c, result) -> code.set(c));
        assertTrue(until(() -> code.get() != null));
        return code.get();
    }
}
