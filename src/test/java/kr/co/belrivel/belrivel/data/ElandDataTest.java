/*
 * Checks ElandData's login and logout URLs in three states. Before any preload they are the page's
 * javascript calls, after IntroActivity has run against the shop server they are the server's
 * pages, and a preload with empty data brings back the scripts. Also checks that JsonUtils returns
 * an 11-digit number and a decimal as strings.
 */
package kr.co.belrivel.belrivel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import kr.co.belrivel.belrivel.AppHarness;
import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.IntroActivity;
import kr.co.belrivel.belrivel.common.JsonUtils;

/** The login and logout pages: the preload's, else the site's script; numbers in the server's JSON. */
public class ElandDataTest extends AppHarness {

    @Test
    public void loginAndLogoutUrlsComeFromThePreloadElseTheScript() {
        ElandData data = ElandApplication.get().getElandData();
        assertEquals("javascript:belrivel.login();", data.getLoginUrl());
        assertEquals("javascript:belrivel.logout();", data.getLogoutUrl());

        // Both flags are set before IntroActivity runs. The wait ends once it starts another
        // activity, and from then on the preload's URLs are expected.
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(shop.url() + "/login/initLogin.action", data.getLoginUrl());
        assertEquals(shop.url() + "/login/logout.action", data.getLogoutUrl());

        data.setResPreload(new Gson().fromJson("{\"code\":200,\"data\":{}}", ResPreload.class));
        assertEquals("javascript:belrivel.login();", data.getLoginUrl());
        assertEquals("javascript:belrivel.logout();", data.getLogoutUrl());
    }

    @Test
    public void longAndDecimalNumbersAreRead() throws Exception {
        JSONObject json = new JSONObject("{\"id\":12345678901,\"rate\":4.5}");
        // 12345678901 is above int's maximum of 2147483647, so it must be read as a long to come
        // back intact.
        assertEquals("12345678901", JsonUtils.getLong(json, "id"));
        assertEquals("12345678901", JsonUtils.getStringFromJson(json, "id"));
        assertEquals("4.5", JsonUtils.getFloatFromJson(json, "rate"));
    }
}
