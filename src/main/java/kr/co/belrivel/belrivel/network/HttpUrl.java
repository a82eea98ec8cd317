package kr.co.belrivel.belrivel.network;

import kr.co.belrivel.belrivel.ElandApplication;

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

    public String getSecureServerUrl() {
        switch (ElandApplication.get().getServerType()) {
            case 0:
                return HTTPS;
            case 1:
                return DEV_HTTPS;
            case 2:
                return QA_HTTPS;
            case 3:
                return STG_HTTPS;
            default:
                return HTTPS;
        }
    }

    public String getServerUrl() {
        switch (ElandApplication.get().getServerType()) {
            case 0:
                return http + TOBE;
            case 1:
                return "https://" + DEV ;
            case 2:
                return http + QA;
            case 3:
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
