// Points the app at the stand-in servers by settings only: the shop host through HttpUrl and the
// "test_server" preference (2, the QA slot), the push server through the SDK keys
// "api_server_check" = "Y" and "server_url". Used by the start and by the tests.
package standin;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.DataKeyUtil;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;

public final class Servers {
    /** The server slot (test_server) the shop host is put in: 2 = QA, reached over http. */
    public static final int SHOP_SERVER_TYPE = 2;

    private Servers() {
    }

    /** Either server may be null to leave that part as it is. */
    public static void pointApp(Context context, ShopServer shop, PushServer push) {
        if (shop != null) {
            HttpUrl urls = HttpUrl.getInstance();
            urls.setHttp("http://");
            urls.QA = shop.host();
            urls.QA_HTTPS = shop.url();
            PreferenceManager.getInstance().setInt(context, CommonConst.PREF_KEY_TEST_SERVER, SHOP_SERVER_TYPE);
        }
        if (push != null) {
            DataKeyUtil.setDBKey(context, IPMSConsts.DB_API_SERVER_CHECK, IPMSConsts.FLAG_Y);
            DataKeyUtil.setDBKey(context, IPMSConsts.DB_SERVER_URL, push.url());
        }
    }
}
