/*
 * Holds app-wide constant values read elsewhere: identifiers for the mall, the preference file
 * name, package and class name strings, counts, analytics category labels and the integer codes
 * that tell server types apart.
 */
package kr.co.belrivel.belrivel.common;

/**
 * Define Constants
 * Mall Strings, MALL_NUMBER....
 */
public class Constants {

    public static final String REQUEST_MALL_CD = "40";

    public static final String MALL_NUMBER = "0000053";
    public static final String MALL_NAME = "shoopen";

    public static final String PREF_NAME = "BelrivelPref";
    public static final String NOTICE_CHECK = "";

    // 서버 타입
    public static final int SERVER_TYPE_TOBE = 0;

    public static final String PackageName = "kr.co.belrivel.shoopen";
    public static final String ClassName =   "kr.co.belrivel.shoopen";

    public static final int MAXCOUNT = 1;

    public static final int INTRO_COUNT = 3;

    //GA 카테고리
    public static final String GA_Label_Home = "홈";
    public static final String GA_Category_App ="슈펜_메인";
    public static final String GA_Category_Button ="APP_SH_공통";

    /**
     * The server type codes 0 to 3 are distinct ints, so callers can switch on them.
     */
    public static final int SERVER_TYPE_DEV = 1;

    public static final int SERVER_TYPE_QA = 2;

    public static final int SERVER_TYPE_STG = 3;

}
