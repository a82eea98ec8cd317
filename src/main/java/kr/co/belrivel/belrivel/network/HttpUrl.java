/*
 * Picks plain and secure base URLs for the deployment stage that the application reports at each
 * call. A single eagerly created instance is shared, and its fields are public and mutable, so a
 * setHttp call or a field write affects every later caller.
 */
package kr.co.belrivel.belrivel.network;

import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.common.Constants;

public class HttpUrl {
    private static final HttpUrl instance = new HttpUrl();
    public String http = "https://";
    public String TOBE = "m-shop.mall.example";
    public String DEV = "dev-m-shop.mall.example";
    public String QA = "qas-m-shop.mall.example";
    public String STG = "stg-m-shop.mall.example";
    public String HTTPS = "https://m-secure.mall.example";
    public String DEV_HTTPS = "https://dev-m-secure.mall.example";
    public String QA_HTTPS = "https://qas-m-secure.mall.example";
    public String STG_HTTPS = "https://stg-m-secure.mall.example";

    private HttpUrl() {}

    public static HttpUrl getInstance() {
        return instance;
    }

    public String getHttp() {
        return http;
    }

    /**
     * Secure URLs carry their own scheme, so setHttp has no effect here, and an unrecognised
     * server type falls back to the production secure host.
     */
    public String getSecureServerUrl() {
        switch (ElandApplication.get().getServerType()) {
            case Constants.SERVER_TYPE_TOBE:
                return HTTPS;
            case Constants.SERVER_TYPE_DEV:
                return DEV_HTTPS;
            case Constants.SERVER_TYPE_QA:
                return QA_HTTPS;
            case Constants.SERVER_TYPE_STG:
                return STG_HTTPS;
            default:
                return HTTPS;
        }
    }

    public String getServerUrl() {
        switch (ElandApplication.get().getServerType()) {
            case Constants.SERVER_TYPE_TOBE:
                return http + TOBE;
            case Constants.SERVER_TYPE_DEV:
                return "https://" + DEV ;
            case Constants.SERVER_TYPE_QA:
                return http + QA;
            case Constants.SERVER_TYPE_STG:
                return http + STG;
            default:
                return http + TOBE;
        }
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public static String getDomain() {
        return ".mall.example";
    }
}
