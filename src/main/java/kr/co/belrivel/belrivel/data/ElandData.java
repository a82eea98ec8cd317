/*
 * Holds the app's shared session data: the bottom-tab layout, the preload response and the
 * logged-in user. The constructor loads the bottom-tab JSON from a bundled asset, stores it in
 * preferences and parses it into a TabMapper, then builds that mapper's tag lookup. Later,
 * setResPreload merges server URLs into those tabs. The login and logout URL getters use the
 * preload's values when present and fall back to built-in constants otherwise.
 */
package kr.co.belrivel.belrivel.data;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;

public class ElandData
{
    private ResPreload resPreload = null;
    private LoginData loginData   = null;
    private TabMapper tabMapper;

    public ElandData(Context context)
    {
        String strBottomTab = PreferenceManager.getInstance().getString(context, CommonConst.PREF_KEY_BOTTOM_TAB, "");
        // The asset content replaces whatever was read from preferences and is then written back
        // under the same key, so after construction the preferences hold the bundled layout.
        strBottomTab = Util.readAsset(context, CommonConst.DEFAULT_BUTTOMTAB_JSON);
        PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_BOTTOM_TAB, strBottomTab);

        if (strBottomTab != null && strBottomTab.length() > 0)
        {
            // initMaps must follow parsing because Gson fills only the tab list, and the tag
            // lookup stays empty until it runs. When the asset is empty, tabMapper stays null.
            tabMapper = new Gson().fromJson(strBottomTab, TabMapper.class);
            tabMapper.initMaps();
        }
        else
        {
            Logger.d(this, "strBottomTab is null ");
        }
    }

    public LoginData getLoginData()
    {
        return loginData;
    }

    /**
     * Returns CommonConst.LOGIN_URL when no preload is set or when Util.isNull rejects its
     * login_url entry. getLogoutUrl follows the same fallback with logout_url.
     */
    public String getLoginUrl()
    {
        if (resPreload != null)
        {
            String urlLogin = resPreload.getLoginUrl();
            if (!Util.isNull(urlLogin))
            {
                return urlLogin;
            }
        }
        return CommonConst.LOGIN_URL;
    }

    public String getLogoutUrl()
    {
        if (resPreload != null)
        {
            String urlLogout = resPreload.getLogoutUrl();
            if (!Util.isNull(urlLogout))
            {
                return urlLogout;
            }
        }
        return CommonConst.LOGOUT_URL;
    }

    public ResPreload getResPreload()
    {
        return resPreload;
    }

    public TabMapper getTabMapper()
    {
        return tabMapper;
    }

    public void setLoginData(LoginData loginData)
    {
        this.loginData = loginData;
    }

    /**
     * The server URL map is pushed into the tabs before the preload is stored, which relies on the
     * constructor having built tabMapper. Passing null skips the merge and clears the stored
     * preload.
     */
    public void setResPreload(ResPreload resPreload)
    {
        if (resPreload != null)
        {
            tabMapper.setServerMaps(resPreload.getMapTabUrl());
        }
        this.resPreload = resPreload;
    }
}
