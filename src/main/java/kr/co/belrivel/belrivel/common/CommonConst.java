/*
 * Holds the app's shared constants as static finals with no behavior. They cover request and
 * result codes for activity results, push landing types, intent extra, parameter and preference
 * keys, an HTTP header pair, page paths, file names and analytics strings. In this document
 * ShoppingAlarmActivity uses RESULT_MOVE_URL with EXTRA_MOVE_URL, LANDING_ALIM,
 * PREF_KEY_GET_NEWMSG and PAGE_ROW.
 */
package kr.co.belrivel.belrivel.common;

public class CommonConst {
	public static final boolean IS_DEBUG = true;
	public static final boolean IS_SHOW_FIRST = false;
	public static final String RETAIL_DOMAIN = "shop.example";
	/**
	 * Ends with a slash, so a file name can be appended directly.
	 */
	public static final String FOLDER_NAME = "belrivel/";

	public static final int REQUEST_CODE_BASE = 10000;
	/**
	 * Offsets from the base give 10001 and 10002.
	 */
	public static final int REQUEST_CODE_ACT_SET = REQUEST_CODE_BASE + 1;
	public static final int REQUEST_CODE_ACT_ALIM = REQUEST_CODE_BASE + 2;

	public static final int RESULT_BASE = 20000;
	/**
	 * 20001, far from Activity's RESULT_OK (-1) and RESULT_CANCELED (0); the log-in and log-out
	 * results follow as 20002 and 20003. ShoppingAlarmActivity returns it with the URL under
	 * EXTRA_MOVE_URL.
	 */
	public static final int RESULT_MOVE_URL = RESULT_BASE + 1;
	public static final int RESULT_LOG_IN = RESULT_BASE + 2;
	public static final int RESULT_LOG_OUT = RESULT_BASE + 3;

	/**
	 * The same numbers as the HTTP status codes 200 OK and 204 No Content.
	 */
	public static final int RES_OK = 200;
	public static final int RES_OK_NO_MESG = 204;

	// push landing type
	public static final int LANDING_NO = 0;
	/**
	 * ShoppingAlarmActivity compares its landing type with this value to open the pushed message's
	 * detail at once instead of the list.
	 */
	public static final int LANDING_ALIM = 1;
	public static final int LANDING_WEB = 2;
	public static final int LANDING_URL = 3;

	/**
	 * Key for the URL in the result intent returned with RESULT_MOVE_URL.
	 */
	public static final String EXTRA_MOVE_URL = "extra_move_url";
	public static final String PREF_KEY_PUSH_SET = "push_set";
	public static final String PREF_KEY_AUTO_LOGIN_ID = "auto_lgn_id";

	public static final String PREF_KEY_IS_LAUNCHED = "launced";
	public static final String PREF_KEY_HISTORY_URL = "PREF_KEY_HISTORY_URL";
	public static final String PREF_KEY_SPLASH_URL  = "PREF_KEY_SPLASH_URL";

	public static final String PREF_KEY_SEARCH_COACHMARK  = "search_coachmark";

	public static final String PARAM_LANDING_TYPE = "landing_type";
	public static final String PARAM_LANDING_INFO = "landing_info";
	public static final String PARAM_LANDING_HISTORY = "landing_history";
	public static final String PARAM_LANDING_KAKAO = "landing_kakao";

	/**
	 * A header name and the value this app sends with it.
	 */
	public static final String HTTP_HEADER_APP_KIND = "appKind";
	public static final String HTTP_HEADER_APP_KIND_ANDROID = "Android";

	public static final String URL_SCHEME_BASE = "elandbridge";

	/**
	 * Path pieces wrapped in slashes, not full URLs.
	 */
	public static final String MY_PAGE = "/mypage/";
	public static final String CUST_CENTER = "/custcenter/";
	public static final String CART = "/cart/";

	public static final int MESSAGE_INIT_ORIGINAL = 0;
	public static final int MESSAGE_INIT_SPLASH = 1;

	// preferencemanger key
	public static final String PREF_KEY_ANNIVERSARY_DATE = "anniversary_date";
	public static final String PREF_KEY_BIRTH_DATE = "birth_date";
	public static final String PREF_KEY_BOTTOM_TAB = "bottom_tab";
	public static final String PREF_KEY_CACHEKEY = "cacahkey";
	/**
	 * Read with a default of true in requestNewMessages, where true means paging forward from the
	 * highest stored message id; set to true after each successful fetch.
	 */
	public static final String PREF_KEY_GET_NEWMSG = "get_new_msg";
	
	public static final String PREF_KEY_IS_PERMISSION = "isPermission";

	public static final String PREF_KEY_TEST_SERVER = "test_server";
	public static final String PREF_KEY_IS_PMSSET = "pmssetting";
	
	// fragment
	public static final String TAG_FRAGMENT_PERMISSION = "FragmentPermission";
	
	public static final String DEFAULT_BUTTOMTAB_JSON = "bottomTab.json";
	public static final String DEVELOPERMODE_PASSWORDFAIL = "비밀번호가 틀렸습니다.";
	public static final String DEVELOPERMODE_TITLE = "서버 변경";

	public static final String REQUEST_APP_CD = "10";

	public static final int SCROLL_GAP = 10; 
	
	/**
	 * Kept as a String because it goes to NewMsg.request next to the other string paging
	 * arguments.
	 */
	public static final String PAGE_ROW = "100";
	
	/**
	 * Strings with the javascript: scheme; loaded as a page URL, they run the named script
	 * functions instead of navigating.
	 */
	public static final String LOGIN_URL = "javascript:belrivel.login();";
	public static final String LOGOUT_URL = "javascript:belrivel.logout();";
	
	/**
	 * The leading dot hides the file from normal listings on Unix-like file systems, Android
	 * included.
	 */
	public static final String FILE_TEMP_NAME = ".eland_temp";

	public static final String GA_Action_AppButton = "하단 앱버튼";
	public static final String GA_Action_Barcode = "검색 검색";
	public static final String GA_Action_Main = "메인 클릭";

	public static final String GA_Label_App = "APP 실행";
	public static final String GA_Label_Barcode = "바코드";
	public static final String GA_Label_Cart = "장바구니";
	public static final String GA_Label_Counsel = "1:1문의";
	public static final String GA_Label_Curation = "큐레이션";
	public static final String GA_Label_More = "더보기";
	public static final String GA_Label_Mypage = "마이페이지";
	public static final String GA_Label_Mypage_SHOOPEN = "마이슈펜";
	public static final String GA_Label_Noti = "공지사항";
	public static final String GA_Label_Order = "주문조회";
	public static final String GA_Label_Point = "포인트카드";
	public static final String GA_Label_Recent = "최근본상품";
	public static final String GA_Label_Setting = "설정";
	public static final String GA_Label_View = "카테고리";
	public static final String GA_Label_WISH = "위시리스트";
	public static final String GA_Label_Alim = "쇼핑알림";

	public static final String INIT_APP_AUTO_LOGIN = "/login/initAppAutoLogin.action";
}
