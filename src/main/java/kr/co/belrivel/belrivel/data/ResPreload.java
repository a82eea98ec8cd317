/*
 * Gson model of the preload response: a result code, message and cache key, plus a data block
 * holding a URL map, a hidden URL list, app version info and protocol strings. Most getters reach
 * straight into data and so need a parsed data object. getLoginUrl and getLogoutUrl also handle a
 * missing URL map by returning null. The same URL map feeds the login and logout lookups and,
 * through getMapTabUrl, the per-tab link overrides.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class ResPreload
{
    @SerializedName("code")
    private int             resCode;
    @SerializedName("resultMsg")
    private String          resMesg;
    @SerializedName("cache_key")
    private String          cacheKey;
    @SerializedName("data")
    private DataRoot        data;

    /**
     * Needs both data and its App_version block; if either is missing this throws
     * NullPointerException, and so do getAppVersion and setAppVersion.
     */
    public String getAppUpdate()
    {
        return data.appVersionInfo.appUpdate;
    }


    public String getAppVersion()
    {
        return data.appVersionInfo.appVersion;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    public ArrayList<String> getHiddenUrlList()
    {
        return data.hiddenUrls;
    }

    /**
     * Returns null rather than throwing when the url object is absent, which lets ElandData fall
     * back to its built-in URL.
     */
    public String getLoginUrl()
    {
        if (data.urlMap == null)
        {
            return null;
        }
         return data.urlMap.get("login_url");
    }

    public String getLogoutUrl()
    {
        if (data.urlMap == null)
        {
            return null;
        }
        return data.urlMap.get("logout_url");
    }

    /**
     * Returns the map held in data itself, so changes made by the caller show up in later
     * getLoginUrl and getLogoutUrl results.
     */
    public Map<String, String> getMapTabUrl()
    {
        return data.urlMap;
    }

    public int getResCode()
    {
        return resCode;
    }

    public String getResMesg()
    {
        return resMesg;
    }

    public DataRoot getmData()
    {
        return data;
    }

    /**
     * Only the exact "Y" forces an update; a null app_update throws here because equals is called
     * on it.
     */
    public boolean isForceUpdate()
    {
        return getAppUpdate().equals("Y");
    }

    public void setAppVersion(String appVersion)
    {
        data.appVersionInfo.appVersion = appVersion;
    }

    public class Protocol
    {
        @SerializedName("prd_protocol")
        String prdProtocol;
        @SerializedName("dev_protocol")
        String devProtocol;
        @SerializedName("qas_protocol")
        String qasProtocol;
        @SerializedName("stg_protocol")
        String stgProtocol;

        public String getDev_protocol()
        {
            return devProtocol;
        }

        public String getPrd_protocol()
        {
            return prdProtocol;
        }

        public String getQas_protocol()
        {
            return qasProtocol;
        }

        public String getStg_protocol()
        {
            return stgProtocol;
        }
    }

    class AppVersionInfo
    {
        @SerializedName("app_version")
        String appVersion;
        @SerializedName("app_update")
        String appUpdate;
    }

    public class DataRoot
    {
        @SerializedName("url")
        Map<String, String>  urlMap;
        @SerializedName("hidden")
        ArrayList<String> hiddenUrls;
        @SerializedName("App_version")
        AppVersionInfo   appVersionInfo;
        @SerializedName("app_protocol")
        Protocol         protocol;

        public ResPreload.Protocol getProtocol()
        {
            return protocol;
        }

        public void setProtocol(ResPreload.Protocol protocol)
        {
            this.protocol = protocol;
        }
    }
}
