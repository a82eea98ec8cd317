package kr.co.belrivel.belrivel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.co.belrivel.belrivel.AppHarness;
import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.IntroActivity;

/** The login and logout pages: the preload's, else the site's script. */
public class ElandDataTest extends AppHarness {

    @Test
    public void loginAndLogoutUrlsComeFromThePreloadElseTheScript() {
        ElandData data = ElandApplication.get().getElandData();
        assertEquals("javascript:belrivel.login();", data.getLoginUrl());
        assertEquals("javascript:belrivel.logout();", data.getLogoutUrl());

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
}
