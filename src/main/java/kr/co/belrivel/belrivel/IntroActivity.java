/*
 * Runs the launch screen and decides when the app may leave it for the main flow. onCreate sets
 * the default background, loads cached splash image URLs and hands off to checkNetworkAndLaunch.
 * That method shows the anniversary or birthday banner and, after 1.5 seconds, checks the network,
 * root status and push consent before requestStartupData. requestStartupData starts two requests
 * side by side: preload, which sets the server protocol, handles the cache key and checks the app
 * version, and the splash image list. Each request path ends with a message to messageHandler,
 * which sets one of the two readyFlags; only when both are set, and the activity is neither
 * destroyed nor marked finishOnError, does it go on to the permission screen or goMain. Answers to
 * the update and push dialogs return through dialogClickListener, keyed by a string parameter.
 */
package kr.co.belrivel.belrivel;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;
import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Constants;
import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.common.JsonUtils;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.NetworkManager;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.data.ResPreload;
import kr.co.belrivel.belrivel.data.SplashData;
import kr.co.belrivel.belrivel.databinding.ActivityIntroBinding;
import kr.co.belrivel.belrivel.network.HttpUrl;
import kr.co.belrivel.belrivel.network.api.ElandApiService;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends ElandActivity {
    /**
     * Holds a string set of splash image URLs. onCreate reads it, and splashCallback replaces it
     * with the newest server list after each successful response.
     */
    private static final String PREF_KEY_SPLASH_URL = "PREF_KEY_SPLASH_URL"; // 캐시스플래시 URL
    /**
     * Stored as a yyyyMMdd string and parsed in showAnniversaryBanner; a value that fails to parse
     * is reset there to "".
     */
    private static final String PREF_KEY_ANNI_DATE = "anniversary_date"; // 기념일
    /**
     * Same yyyyMMdd format and reset rule as the anniversary date, but the birthday window is one
     * day longer.
     */
    private static final String PREF_KEY_BIRTH_DATE = "birth_date"; // 생일
    /**
     * Holds the last cache key from the preload response. checkAppVersion clears the cache
     * directory when the server sends a key that differs from this one.
     */
    private static final String PREF_KEY_CACHE_KEY = "cacahkey"; // 캐쉬제거용

    /**
     * Set only in onCreate, and only when the stored URL set is non-empty. splashCallback reads it
     * to decide whether to compare URLs with the stored set, and annHandler reads it to decide
     * whether to pick a random splash.
     */
    boolean hasCachedSplash = false; // 캐쉬된 스플래시가 있는지 여부

    /**
     * messageHandler checks this so that a network callback arriving after onDestroy does not open
     * the next screen.
     */
    boolean destroyed = false; // 종료 여부

    /**
     * Set by the failure branches of detectSSLGateway. Once true, messageHandler does not go on
     * even when both ready flags are set.
     */
    boolean finishOnError = false; // 에러에 따른 종료 여부 처리(ex-ssl)

    /**
     * Index 0 is set by MESSAGE_INIT_ORIGINAL and index 1 by MESSAGE_INIT_SPLASH; both must be
     * true before the intro ends. No code in this class sets them back to false.
     */
    boolean[] readyFlags = {false, false}; // 스플래시 후 바로메인진입 대기상태 [apiInitFinishedFlag, splashReadyFlag]

    /**
     * Starts with cached URLs, each given rank "0", and splashCallback appends the server entries
     * after them. A URL that is both cached and returned by the server therefore appears twice.
     */
    ArrayList<SplashData> splashList; // 스플래시리스트

    ActivityIntroBinding binding;

    /**
     * A missing preference counts as false, so a user who has never agreed sees
     * FragmentPermission. A user who has agreed goes straight to goMain. Only messageHandler calls
     * this, once both startup steps are done.
     */
    public void checkPermissonPopup() {
        //미동의 사용자
        if (!PreferenceManager.getInstance().getBoolean(this, CommonConst.PREF_KEY_IS_PERMISSION, false)) {
            FragmentPermission fragmentPermission = new FragmentPermission();
            FragmentManager fragmentManager = getFragmentManager();
            // Replacing android.R.id.content puts the permission fragment over the whole intro
            // layout, and commit applies the change later, not right away.
            fragmentManager.beginTransaction().replace(android.R.id.content, fragmentPermission, CommonConst.TAG_FRAGMENT_PERMISSION).commit();
        } else {
            // 동의 사용자
            goMain();
        }
    }

    /**
     * Deletes files depth first; a null argument starts at the app cache directory. Subdirectories
     * are emptied but not removed themselves. Any exception, including one from a null listing, is
     * logged and ends the walk of that directory.
     */
    public void clearApplicationCache(java.io.File dir) {

        if (dir == null)
            dir = this.getCacheDir();
        if (dir == null)
            return;
        java.io.File[] files = dir.listFiles();
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    clearApplicationCache(files[i]);
                } else {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            Logger.e("clearApplicationCache", e);
        }
    }


    /**
     * 프로세스 종료
     */
    public void finishAlert(int titleId) {

        // 종료 상태로 바꿈
        ElandApplication.get().setAppRuning(false);

        // The app is marked as not running before the dialog appears. The dialog is skipped when
        // the activity is already finishing, since it cannot be shown on a closing window.
        if (!IntroActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
            builder.setTitle(titleId);
            // The setCancelable(true) here is overridden by setCancelable(false) below, so the
            // back key cannot dismiss the dialog and the only way out is the close button, which
            // finishes the activity.
            builder.setMessage("").setCancelable(true).setPositiveButton(R.string.btn_app_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters: the app is marked running, the layout is bound, analytics
        // starts, the default background is set, and only then are the cached splash URLs loaded.
        super.onCreate(savedInstanceState);

        // 구동상태로 바꿈
        ElandApplication.get().setAppRuning(true);

        // 데이터 바인딩
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);

        // 파이어베이스연결
        FirebaseAnalytics.getInstance(IntroActivity.this);

        // 스플래시 설정
        binding.ivIntroBrandLogo.setVisibility(View.GONE);
        binding.ivIntroBg.setBackgroundResource(R.drawable.bgimage00);

        // 스플래시리스트 데이터준비
        splashList = new ArrayList<>();
        // 배너안스플래시 설정(캐쉬된 스플래시건만)
        Set<String> cachedImages = PreferenceManager.getInstance().getStringSet(this, PREF_KEY_SPLASH_URL);
        // The banner is shown at once only when there is a cached set. checkNetworkAndLaunch calls
        // showAnniversaryBanner again, so with a cache it runs twice.
        if (cachedImages != null && cachedImages.size() > 0) {
            hasCachedSplash = true;
            for (String s : cachedImages) {
                // Rank "0" marks entries that come from the cache and not from the server.
                splashList.add(new SplashData("0", s));
            }
            showAnniversaryBanner(); // 특수일 배너표시처리
        }


        // STEP1. 네트워크 상태체크
        // STEP2. 루팅체크
        // STEP3. 푸시설정여부에 따른 팝업표시
        checkNetworkAndLaunch();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that any later handler message sees the
        // activity as gone.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only PERMISSION_READ_PHONE_STATE is handled. When the grant is given, goMain runs. When
        // it is denied, or grantResults is empty because the request was cancelled, an alert
        // appears whose positive button closes the activity; its negative button does nothing.
        switch (requestCode) {
            case PERMISSION_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goMain();
                } else {
                    DialogUtil.showAlertDialog(IntroActivity.this, R.string.title_alert, R.string.alert_permission_denined, new AlertDialogFragment.OnDialogButtonClick() {
                        @Override
                        public void doPositiveClick(String s) {
                            finish();
                        }

                        @Override
                        public void doNegativeClick(String s) {

                        }
                    });
                }
                break;
        }

    }

    /**
     * api 초기화 작업이 완료되었음을 표시.
     */
    private void markFirstStepDone() {
        // Message 0 tells the handler the startup and version step is done. It is sent on preload
        // failure, on a null body or a result code other than 200/204, when no update is needed and
        // when the user declines an optional update.
        messageHandler.sendEmptyMessage(CommonConst.MESSAGE_INIT_ORIGINAL);
    }

    /**
     * 필수 처리항목에 따른 단위별 처리결과 수신 핸들러
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        // The two messages can arrive in either order. Each one sets its flag, and the check runs
        // after every message, so whichever arrives last triggers the move on. For example, splash
        // first gives [false, true] and the handler waits; preload next gives [true, true] and
        // checkPermissonPopup runs. A message that arrives again after both flags are set runs
        // checkPermissonPopup again.
        @Override
        public boolean handleMessage(Message msg) {
            // 공통절차로 진입필수 처리항목에따른 플래그 상태 설정(0: 앱 사전구동 준비상태, 1: 스플래시 이미지 준비상태)
            switch (msg.what) {
                case CommonConst.MESSAGE_INIT_ORIGINAL:
                    readyFlags[0] = true;
                    break;
                case CommonConst.MESSAGE_INIT_SPLASH:
                    readyFlags[1] = true;
                    break;
            }
            // 준비상태가 완료되었는지 확인하여 필수처리과정이 모두 완료된 경우만 메인으로 진입
            boolean isReady = true;
            for (boolean configStep : readyFlags) {
                if (!configStep) {
                    isReady = false;
                    break;
                }
            }
            if (isReady) {
                if (!destroyed && !finishOnError)
                    checkPermissonPopup();
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * 스플래시이미지 확인 리퀘스트 콜백
     */
    Callback<ResponseBody> splashCallback = new Callback<ResponseBody>() {

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A failed splash request still sends message 1, so startup never waits on the splash
            // list.
            messageHandler.sendEmptyMessage(CommonConst.MESSAGE_INIT_SPLASH);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // An unsuccessful HTTP response skips parsing and falls through to the message at the
            // end, so message 1 is sent exactly once on every path.
            if (response.isSuccessful()) {
                try {
                    Set<String> fileList = new HashSet<>(); // 서버관리항목로 이미지 파일들과 매칭

                    // The body can be read only once, so it is turned into a string first and then
                    // closed.
                    JSONObject json = new JSONObject(response.body().string());
                    response.body().close();

                    // The code expects data.splash_image to be an array. If either key is missing,
                    // a JSONException is thrown and the catch below handles it.
                    JSONArray splashArray = json.getJSONObject("data").getJSONArray("splash_image");
                    for (int i = 0; i < splashArray.length(); i++) {
                        JSONObject item = splashArray.getJSONObject(i);
                        splashList.add(new SplashData(JsonUtils.getStringFromJson(item, "rank"), JsonUtils.getStringFromJson(item, "link_url")));
                        // 새롭게 추가되거나 변경된 스플래시를 캐쉬 다운로드
                        String imgUrl = JsonUtils.getStringFromJson(item, "link_url");
                        // With a cache, each server URL is checked case-insensitively against the
                        // stored set. Without a cache, every URL goes to the else branch.
                        if (hasCachedSplash) {// 기존캐시가 있을경우 새로운 스플래시인경우만 먼저 다운
                            // 저장된 이미지풀에 새로추가된 이미지 체크하여 다운받기
                            boolean isExist = false; // 저장된 이미지들중 새이미지가 있는지 체크
                            // The stored set is read again for each item. It still holds the old
                            // list at this point, because it is overwritten only after the loop.
                            Set<String> infoFileList = PreferenceManager.getInstance().getStringSet(IntroActivity.this, PREF_KEY_SPLASH_URL);
                            if (infoFileList != null && infoFileList.size() > 0) {
                                for (String name : infoFileList) { // 기존이미지에 새 이미지가 있는경우 이미 다운로드 되어있으므로
                                    // 새로 다운받지 않는다.
                                    if (imgUrl.equalsIgnoreCase(name)) {
                                        isExist = true;
                                    }
                                }
                                if (!isExist) {
                                    Glide.with(IntroActivity.this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
                                }
                            }
                        } else { // 캐시가 없을경우 다 다운로드
                            Glide.with(IntroActivity.this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
                        }

                        // fileList ends up holding every server URL, so the stored set becomes
                        // exactly the server list and any cached URL the server no longer returns
                        // is dropped.
                        fileList.add(imgUrl);
                    }
                    // An empty splash_image array stores an empty set, so on the next launch
                    // hasCachedSplash stays false.
                    PreferenceManager.getInstance().setStringSet(IntroActivity.this, PREF_KEY_SPLASH_URL, fileList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 1 is sent here, and the return keeps the one after the if block
                    // from sending it again.
                    messageHandler.sendEmptyMessage(CommonConst.MESSAGE_INIT_SPLASH);
                    return;
                }
            }

            messageHandler.sendEmptyMessage(CommonConst.MESSAGE_INIT_SPLASH);
        }
    };

    /**
     * The param string names the dialog that was answered. Each case here matches a value passed
     * to DialogUtil.showConfirmDialog in this class, and any other value is ignored.
     */
    private AlertDialogFragment.OnDialogButtonClick dialogClickListener = new AlertDialogFragment.OnDialogButtonClick() {
        @Override
        public void doPositiveClick(String param) {
            switch (param) {
                case "update":
                case "Force_update":
                    // Both update kinds start updateApp and then close the intro, so startup does
                    // not continue in the background.
                    updateApp();
                    finish();
                    break;
                case "Push":
                    // 푸시설정( 동의) 적용
                    PreferenceManager.getInstance().setBoolean(IntroActivity.this, CommonConst.PREF_KEY_PUSH_SET, true);
                    DialogUtil.showPushAcceptToast(IntroActivity.this, true); // 푸시동의 토스트 표시
                    // Either push answer saves the choice and then goes on to requestStartupData.
                    // The answer only changes the stored flag and the toast.
                    requestStartupData();
                    break;
            }
        }

        @Override
        public void doNegativeClick(String param) {
            switch (param) {
                case "update":
                    // Declining an optional update counts as finishing the version step. Declining
                    // a forced update, in the next case, closes the app.
                    markFirstStepDone(); // 업데이트 하지 않을 경우 다음 단계 진행
                    break;
                case "Force_update":
                    finish();
                    break;
                case "Push":
                    // 푸시설정(비동의)적용
                    PreferenceManager.getInstance().setBoolean(IntroActivity.this, CommonConst.PREF_KEY_PUSH_SET, false);
                    DialogUtil.showPushAcceptToast(IntroActivity.this, false); // 푸시거부 토스트 표시
                    requestStartupData();
                    break;
            }
        }
    };

    /**
     * The tracker is fetched once when it is missing. If it is still null, the analytics event is
     * skipped and startup continues.
     */
    private void requestStartupData() {
        // 구글 애널리틱스
        if (mTracker == null)
            mTracker = ElandApplication.get().getTracker();
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(Constants.GA_Category_App).setAction(CommonConst.GA_Action_Main).setLabel(CommonConst.GA_Label_App).build());
            Logger.d("GA_TAGGING", "Category : 슈펜_메인," + "\n Action : 메인 클릭," + "\n Label : APP 실행");
        }

        // preload리스트 요청(네트워크상태 확인되었기에 바로 데이터요청)
        ElandApiService api = getApiService();
        // The API version is checked only for result codes 200 and 204. Any other code goes on as a
        // failed preload does.
        Call<ResPreload> requestPreLoad = api.preLoad(CommonConst.REQUEST_APP_CD, Constants.REQUEST_MALL_CD);
        // The preload and splash requests are queued one after the other and run side by side;
        // each ends in its own message to messageHandler.
        requestPreLoad.enqueue(new Callback<ResPreload>() {
            @Override
            public void onFailure(Call<ResPreload> call, Throwable t) {
                Logger.e("PreLoad API error : " + t.getMessage());

                markFirstStepDone();
            }

            @Override
            public void onResponse(Call<ResPreload> call, Response<ResPreload> response) {
                ResPreload body = response.body();
                if (body == null) {
                    Logger.e("PreLoad API error : response is null");

                    markFirstStepDone();
                } else {
                    int resCode = body.getResCode();
                    // On success, the server type chooses which protocol goes into HttpUrl. A
                    // server type that matches no case, or a null protocol, leaves HttpUrl
                    // unchanged.
                    if (resCode == CommonConst.RES_OK || resCode == CommonConst.RES_OK_NO_MESG) {
                        Logger.d("PreLoad API success : " + body.getResMesg());

                        if (body.getmData().getProtocol() != null) {
                            int server = ElandApplication.get().getServerType();
                            Log.i("ProtocolLog", "getDev_protocol = " + body.getmData().getProtocol().getDev_protocol());
                            Log.i("ProtocolLog", "getQas_protocol = " + body.getmData().getProtocol().getQas_protocol());
                            Log.i("ProtocolLog", "getPrd_protocol = " + body.getmData().getProtocol().getPrd_protocol());
                            Log.i("ProtocolLog", "getStg_protocol = " + body.getmData().getProtocol().getStg_protocol());

                            switch (server) {
                                case Constants.SERVER_TYPE_TOBE: // 상용서버
                                    HttpUrl.getInstance().setHttp(body.getmData().getProtocol().getPrd_protocol());
                                    break;
                                case Constants.SERVER_TYPE_DEV: // 개발서버
                                    HttpUrl.getInstance().setHttp(body.getmData().getProtocol().getDev_protocol());
                                    break;
                                case Constants.SERVER_TYPE_QA: // qas서버
                                    HttpUrl.getInstance().setHttp(body.getmData().getProtocol().getQas_protocol());
                                    break;
                                case Constants.SERVER_TYPE_STG: // stg서버
                                    HttpUrl.getInstance().setHttp(body.getmData().getProtocol().getStg_protocol());
                                    break;
                            }
                        }

                        // The preload body is stored app-wide before the version check, so later
                        // screens can read it whatever the update dialog's outcome.
                        ElandApplication.get().getElandData().setResPreload(body);

                        checkAppVersion(body);
                    } else {
                        markFirstStepDone();
                    }
                }
            }
        });


        // 스플래시 리퀘스트
        Call<ResponseBody> callSplash = api.getSplashImage(Constants.MALL_NUMBER);
        // The splash request is sent whatever happens to the preload request.
        callSplash.enqueue(splashCallback);
    }


    /**
     * 스플래시 특수일 처리(기념일 및 생일)
     */
    private void showAnniversaryBanner() {
        // An unset preference gives "". SimpleDateFormat cannot parse "", so the catch below
        // resets that key and leaves the date null.
        String anniDate = PreferenceManager.getInstance().getString(this, PREF_KEY_ANNI_DATE, ""); // 기념일
        String birthDate = PreferenceManager.getInstance().getString(this, PREF_KEY_BIRTH_DATE, ""); // 생일

        Logger.d(IntroActivity.this, "anniDate = " + anniDate + ", birthDay = " + birthDate);

        boolean isAnniVisible = false; // 아니버서리 배너 노출 유무
        boolean isBirth = false;
        boolean isAnni = false;
        // Parsing runs when Util.isNull reports at least one of the two strings as set.
        if (!Util.isNull(anniDate) || !Util.isNull(birthDate)) { // 2곳중 한곳이라도 날짜가 셋팅되면.
            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
            Date oldDate = null;
            Date birthDay = null;

            try {
                oldDate = simpleDate.parse(anniDate);
            } catch (ParseException ex) {
                Logger.e(ex.getMessage(), ex);
                // 캐시초기화
                PreferenceManager.getInstance().setString(IntroActivity.this, PREF_KEY_ANNI_DATE, "");
            }

            try {
                // 생일날짜처리
                birthDay = simpleDate.parse(birthDate);
            } catch (ParseException ex) {
                Logger.e(ex.getMessage(), ex);
                // 캐시초기화
                PreferenceManager.getInstance().setString(IntroActivity.this, PREF_KEY_BIRTH_DATE, "");
            }

            // 아니버서리 경과처리
            if (oldDate != null) {

                // The stored month and day are moved into the current year, keeping midnight as
                // the time. A date in early January is therefore not found in late December.
                cal.setTime(oldDate);

                // 올해년도로 계산
                cal.set(curYear, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                Calendar today = Calendar.getInstance();

                long diff = cal.getTimeInMillis() - today.getTimeInMillis();
                long sec = diff / 1000;
                // The difference in whole days is truncated toward zero. For example, with now at
                // Mar 3 10:00: Mar 3 00:00 gives -10 hours, which is 0, so it is shown; Mar 2
                // gives -34 hours, which is -1, so it is not; Mar 10 gives 6 days 14 hours, which
                // is 6, so it is shown.
                long result = sec / (24 * 60 * 60);
                Logger.d(IntroActivity.this, "anni result ==" + result);
                // 배너처리
                if (result > -1l && result < 8l) {
                    isAnni = true;
                    isAnniVisible = true;
                }

            }

            // 생일
            if (birthDay != null) {
                cal.setTime(birthDay);

                // 올해년도로 계산
                cal.set(curYear, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                Calendar today = Calendar.getInstance();

                long diff = cal.getTimeInMillis() - today.getTimeInMillis();
                long sec = diff / 1000;
                long result = sec / (24 * 60 * 60);

                Logger.d(IntroActivity.this, "BirthDay result ==" + result);
                // The birthday window is results 0 to 8, one day longer than the anniversary
                // window.
                if (result > -1l && result < 9l) { // 설정기간에 해당할경우
                    isBirth = true;
                    isAnniVisible = true;
                }

            }
        }

        // 핸들러통한 ui처리 사전진행 준비
        Message msg = new Message();
        // 기념일 배너 노출상태
        if (isAnniVisible) {
            binding.ivIntroBrandLogo.setVisibility(View.GONE); // logoView를 감추기 위해
            findViewById(R.id.layout_intro_ann).setVisibility(View.VISIBLE);
            // 핸들러에 메시지 전송
            msg.what = 0; // 아니버서리 배너 노출상태
            if (isBirth) {
                msg.arg1 = 0; // 생일
            } else {
                msg.arg1 = 1; // 기념일
            }
        } else {// 일반 스플래시
            // annHandler does not read arg1 when what is 1.
            msg.what = 1;// 일반스플래시 노출상태
            findViewById(R.id.layout_intro_ann).setVisibility(View.GONE);
            msg.arg1 = (new Random()).nextInt(1); // 스플래시 값 설정

        }
        // The UI change is sent through annHandler, not applied here, so it runs on a later pass
        // of the main thread's message loop.
        annHandler.sendMessage(msg); // what : 배너 노출상태, arg1 : 생일/기념일 구분
    }

    /**
     * The handler is built without a looper while the activity is being constructed, so it runs on
     * the main thread. The same handler also carries the delayed launch task in
     * checkNetworkAndLaunch.
     */
    private final Handler annHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The banner case sets the background; only the anniversary case swaps the logo, and a
            // birthday keeps the layout's own logo. The return stops a random splash from covering
            // the banner.
            if (msg.what == 0) { // 아니버서리 안스플래시 처리
                // ui thread흐름을 고려하여 backImage값을 적용해주기 위해 바로 resource직접 이미지연결처리
                findViewById(R.id.layout_intro_ann).setBackgroundResource(R.drawable.img_bg);

                if (msg.arg1 == 1) //기념일인 경우
                    binding.ivAnnLogo.setImageResource(R.drawable.wedding);
                return;
            }

            // 스플래시 랜덤처리
            if (splashList.size() > 0 && hasCachedSplash) { // 캐쉬된 스플래시가 하나라도 있을경우에 한하여
                // nextInt(size) returns a value from 0 to size-1, so the index is always a valid
                // position in splashList.
                int rnd = new Random().nextInt(splashList.size());
                if (rnd < 0) { // 최소값 보정
                    rnd = 0;
                }

                if (rnd < splashList.size()) {
                    // Glide is not started for an activity that is already finishing.
                    if (!IntroActivity.this.isFinishing()) { // 미진입 및 진행중 상태에서만 액션

                        // The image is loaded into the background layout through a ViewTarget.
                        // When it is ready, it becomes the layout's background and the brand logo
                        // is hidden.
                        Glide.with(IntroActivity.this).load(splashList.get(rnd).getmImgURL()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new
                                ViewTarget<RelativeLayout, GlideDrawable>(binding.ivIntroBg) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                            glideAnimation) {
                                        RelativeLayout layout = this.view;

                                        // logoView를 감추기 위해
                                        binding.ivIntroBrandLogo.setVisibility(View.GONE);
                                        layout.setBackground(resource);
                                    }
                                });

                    }
                }
            }
        }
    };

    /**
     * 특수일 배너 처리 후 네트워크 상태에 따른 동작 sequence 진행
     */
    private void checkNetworkAndLaunch() {
        // 백그라운드 프로세싱동작 등
        new Thread(new Runnable() {
            // The thread only posts the banner work back to the UI thread; all view changes still
            // happen on the main thread.
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 특수일처리
                        showAnniversaryBanner();
                    }
                });
            }
        }).start();


        // After a delay of 1500 ms on the main thread, login data is cleared and the network check
        // begins, so the launch chain starts after the splash has had time to show.
        annHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mElandData = ElandApplication.get().getElandData(); // 앱전역변수처리
                mElandData.setLoginData(null);

                // 네트워크 사용가능여부
                NetworkManager networkManager = NetworkManager.getInstance(IntroActivity.this);
                // When no network is available, the manager's finishApp callback closes the intro.
                // When one is available, a rooted device stops here, because isRooted shows its
                // own dialog. Otherwise the push dialog appears when checkIsLaunched returns
                // false, and in every other case the startup data is requested directly.
                networkManager.checkNetworkAvailable(new NetworkManager.OnNetworkListener() {
                    @Override
                    public void finishApp() {
                        // app종료
                        finish();
                    }

                    @Override
                    public void networkAvailable() {
                        // 시스템 변조 루팅여부
                        if (!isRooted()) {

                            // 푸시설정여부
                            if (!checkIsLaunched()) {
                                // 푸시 동의
                                DialogUtil.showConfirmDialog(IntroActivity.this, R.string.txt_push_approve, R.string.txt_push_approve_sub, dialogClickListener, "Push", R
                                        .string.btn_approve, R.string.btn_not_approve);
                            } else {
                                // 데이터 요청
                                requestStartupData();
                            }
                        }
                    }
                });
            }
        }, 1500);
    }

    /**
     * 루팅여부 체크
     */
    private boolean isRooted() {

        // When the device counts as rooted, a dialog whose button finishes the activity is shown,
        // unless the activity is already finishing. The caller then does not continue startup.
        boolean isRooted;
        try {
            // A device counts as rooted only if starting "su" does not throw. A process that does
            // start is ended at once, which also closes its streams.
            Runtime.getRuntime().exec("su").destroy();
            isRooted = true;
        } catch (Exception e) {
            isRooted = false;
        }

        if (isRooted) {
            if (!IntroActivity.this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
                builder.setTitle("루팅된 폰에서는 앱을 실행할 수 없습니다.");
                builder.setMessage("").setCancelable(true).setPositiveButton(R.string.btn_app_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                builder.show();
            }
        }

        return isRooted;
    }

    /**
     * 프로세스 종료
     */
    public void finishAlert(String titleStr) {

        // 종료 상태로 바꿈
        ElandApplication.get().setAppRuning(false);

        // This works like the int version, but the title is a text string, so server-supplied
        // notices can be shown.
        if (!IntroActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
            builder.setTitle(titleStr);
            builder.setMessage("").setCancelable(true).setPositiveButton(R.string.btn_app_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }


    /**
     * SSL 예외처리.
     */
    Callback<ResponseBody> detectSSLGateway = new Callback<ResponseBody>() {

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Every failure path in this callback shows the SSL alert and sets finishOnError, so
            // messageHandler will not go on.
            finishAlert(R.string.alert_txt_ssl_page);
            finishOnError = true;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The server's text is shown only for a successful response whose body holds
            // data.notiMsg with a value Util.isNull does not flag. Every other outcome shows the
            // SSL alert.
            if (response.isSuccessful()) {

                try {
                    JSONObject json = new JSONObject(response.body().string());
                    response.body().close();
                    // RESPONSE
                    if (json.has("data")) {
                        JSONObject serverCheck = json.getJSONObject("data");
                        if (serverCheck.has("notiMsg")) {
                            String noti = JsonUtils.getStringFromJson(serverCheck, "notiMsg");
                            if (!Util.isNull(noti)) {
                                // A server notice is shown without setting finishOnError, unlike
                                // every other branch in this callback.
                                finishAlert(noti);
                            } else {
                                finishAlert(R.string.alert_txt_ssl_page);
                                finishOnError = true;
                            }
                        } else {
                            finishAlert(R.string.alert_txt_ssl_page);
                            finishOnError = true;
                        }
                    } else {
                        finishAlert(R.string.alert_txt_ssl_page);
                        finishOnError = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishAlert(R.string.alert_txt_ssl_page);
                    finishOnError = true;
                }

            } else {
                finishAlert(R.string.alert_txt_ssl_page);
                finishOnError = true;
            }
        }
    };


    /**
     * 버전체크
     */
    private void checkAppVersion(ResPreload preData) {

        // A null server version becomes "", which compareVersions reads as 0. For example, "1.2.0"
        // compared with "" gives 1 > 0, so no update is offered.
        String curAppVer = Util.getAppVersion(this);
        if (preData.getAppVersion() == null) {
            preData.setAppVersion("");
        }
        String cmpAppVer = preData.getAppVersion();


        // 캐쉬키처리
        if (preData.getCacheKey() != null) {
            // The stored key defaults to "". A different key, compared case-insensitively, clears
            // the cache, and the server's key is then always stored for the next launch.
            String cacheKey = PreferenceManager.getInstance().getString(this, PREF_KEY_CACHE_KEY, "");
            if (!preData.getCacheKey().equalsIgnoreCase(cacheKey)) {
                clearApplicationCache(null);
            }
            PreferenceManager.getInstance().setString(this, PREF_KEY_CACHE_KEY, preData.getCacheKey());
        }


        // The versions are compared part by part as numbers, so "1.10.0" is newer than "1.9.0".
        if (compareVersions(curAppVer, cmpAppVer) < 0) {
            // A forced update overrides appUpdate to "Y". Any value other than "N" shows a dialog.
            boolean isForce = preData.isForceUpdate();

            // 강제 업데이트인 경우 Y
            String appUpdate = !isForce ? preData.getAppUpdate() : "Y";

            // 업데이트 가 없으면 main으로
            if (appUpdate.equals("N")) {
                markFirstStepDone();

            } else { // 업데이트 있으면 다이얼로그 보여주기.
                // The param values here match the cases in dialogClickListener, which decide what
                // each button does.
                String param = "update";
                if (isForce)
                    param = "Force_update";

                int negativeLabel = R.string.alert_btn_later;
                if (isForce)
                    negativeLabel = R.string.alert_btn_close;
                // The title depends on isForce, and the 0 means there is no sub-message. A forced
                // update gets a close button, while an optional one gets a later button.
                DialogUtil.showConfirmDialog(IntroActivity.this, isForce ? R.string.alert_txt_force_update : R.string.alert_txt_update, 0, dialogClickListener, param, R.string
                        .btn_update, negativeLabel);

            }
        } else {
            markFirstStepDone();
        }
    }//end checkAppVersion

    /**
     * Dotted versions compared part by part as numbers; a missing part or one without digits counts as 0.
     */
    static int compareVersions(String a, String b) {
        // split drops trailing empty strings, so "1." becomes ["1"]. The loop runs to the longer
        // array, so a missing part compares as "".
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Prefixing "0" turns an empty part into "0", and removing non-digits turns "2-beta"
            // into "2". BigInteger keeps very long parts from overflowing. For example, "1.10"
            // against "1.9.3": 1 equals 1, then 10 is greater than 9, so the result is positive.
            int diff = new BigInteger("0" + (i < x.length ? x[i] : "").replaceAll("\\D", ""))
                    .compareTo(new BigInteger("0" + (i < y.length ? y[i] : "").replaceAll("\\D", "")));
            if (diff != 0)
                return diff;
        }
        // All parts are equal here, so, for example, "2.0" and "2" compare as equal.
        return 0;
    }

}
