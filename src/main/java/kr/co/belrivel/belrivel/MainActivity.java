/*
 * Hosts the app's main web view together with the native parts around it: a bottom tab bar, an
 * extra menu sheet and a page-loading overlay. onCreate builds a start URL, optionally wrapping a
 * landing link as an encoded url parameter, registers a push receiver and loads the page. From
 * then on the web view drives the activity through the WebMoveListener and OnWebViewListener
 * callbacks; its page-start and page-finish events decide whether the bottom bar shows. Comment
 * image uploads run as a chain: attach dialog, permission checks, camera or gallery result, size
 * check, an upload-authority request, then a multipart upload whose callbacks live in separate
 * classes and report back to the page through javascript: URLs.
 */
package kr.co.belrivel.belrivel;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.api.request.SetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;
import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.NetworkManager;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.LoginData;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.data.ResBarcode;
import kr.co.belrivel.belrivel.data.ResPreload;
import kr.co.belrivel.belrivel.data.ResUploadAuthority;
import kr.co.belrivel.belrivel.data.TabMapper;
import kr.co.belrivel.belrivel.databinding.ActivityMainBinding;
import kr.co.belrivel.belrivel.network.HttpUrl;
import kr.co.belrivel.belrivel.webview.ElandWebView;
import kr.co.belrivel.belrivel.webview.ElandWebViewClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends ElandActivity implements
        ElandWebView.WebMoveListener,
        ElandWebViewClient.OnWebViewListener {
    /**
     * The URL the web view starts with. onPageStarted overwrites it with every started URL, so
     * tabbar and onPageFinished test the latest page rather than the first one.
     */
    private String mStartUrl;
    /**
     * Set by createImageFile to a file: URI of the capture target. onActivityResult reads it for
     * request code 1001 instead of taking the URI from the result intent.
     */
    private Uri mCameraImageUri;
    /**
     * Upload type passed in by commentImageUpload and held across the picker or camera round trip
     * until processSelectedImage needs it.
     */
    private String mCommentUploadType;
    /**
     * True while the current page must keep the bottom bar hidden; onScrollDown then never brings
     * the bar back.
     */
    protected boolean mHideBottomBar = false;
    /**
     * Tracks whether the bar is visible now, so onScrollDown does not animate a bar that is
     * already shown.
     */
    protected boolean mIsShowBottomBar = true;
    /**
     * Blocks a second slide-in animation from starting while one is still running.
     */
    protected boolean mIsBottomAnimating = false;
    /**
     * When true, hideExtraMenu(false) returns without hiding; instant hides still go through.
     */
    private boolean mBottomExtraPinned = false;
    /**
     * Set by the first back press at the root and cleared 2000 ms later; a second press inside
     * that window leaves the activity.
     */
    private boolean mExitPending = false;
    /**
     * True when the activity was opened on a landing link without landing history, so a back press
     * at the root loads the home tab instead of exiting.
     */
    private boolean mRedirectToHome = false;
    private String mCurrentUrl = "";
    public RequestManager mGlideRequestManager;
    ActivityMainBinding mBinding;
    /**
     * Becomes true at the first onPageStarted. onStart uses it to decide whether a dynamic link
     * can load at once or has to wait in mPendingLinkUri.
     */
    private boolean mPageStarted = false;
    /**
     * Dynamic link received before any page started; onPageStarted loads it once and then clears
     * it.
     */
    private Uri mPendingLinkUri;
    /**
     * Mirrors the layer state the page reports through setLayerOpenFlag. While it is true, back
     * closes the layer by page script.
     */
    private boolean mLayerOpen = false;

    /**
     * Launches the camera with request code 1001, writing into a file from createImageFile. From
     * API 24 (N) up the file is shared through a FileProvider content URI; older versions get a
     * plain file: URI. The result is picked up in onActivityResult.
     */
    private void takePhoto() {
        // Reset so that a URI from an earlier capture is not kept if the new file cannot be
        // created.
        mCameraImageUri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(this, "fail to take a picture", Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(this,
                                "kr.co.belrivel.shoopen.provider",
                                photoFile) :
                        Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1001 marks a camera result; onActivityResult treats 1000 as a
                // gallery result.
                startActivityForResult(intent, 1001);
            }
        } else {
            Toast.makeText(this, "can't use camera feature", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chooser over ACTION_PICK for any image type, with request code 1000. The picked
     * image's URI comes back as the result intent's data.
     */
    private void pickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(
                photoPickerIntent, getString(R.string.txt_select_image)),
                1000);
    }

    /**
     * Hides the bar, closes the extra menu instantly if it is showing, and records the hidden
     * state that onScrollDown checks.
     */
    private void hideBottomTab() {
        mBinding.lyBottomTab.getRoot().setVisibility(View.GONE);
        if (mBinding.lyBottomExtra != null && mBinding.lyBottomExtra.getRoot().getVisibility() == View.VISIBLE) {
            hideExtraMenu(true);
        }
        mIsShowBottomBar = false;
    }

    /**
     * Runs device certification through PMS. In its callback, only on the first run
     * (PREF_KEY_IS_PMSSET not yet stored) it marks setup as done and sends a SetConfig request.
     * The flag is stored before that request, so a failed SetConfig is not sent again on later
     * launches.
     */
    private void requestDeviceCert() {
        DeviceCert cert = new DeviceCert(this);
        cert.request(new APIManager.APICallback() {
            @Override
            public void response(String code, JSONObject result) {
                Logger.d("DeviceCert response");
                boolean setupComplete = PreferenceManager.getInstance().getBoolean(MainActivity.this, CommonConst.PREF_KEY_IS_PMSSET, false);
                if (!setupComplete) {
                    PreferenceManager.getInstance().setBoolean(MainActivity.this, CommonConst.PREF_KEY_IS_PMSSET, true);
                    boolean pushEnabled = PreferenceManager.getInstance().getBoolean(MainActivity.this, CommonConst.PREF_KEY_PUSH_SET, true);
                    SetConfig setConfig = new SetConfig(getApplicationContext());
                    // The first two flags are always "Y". Only the third follows the saved push
                    // setting, which defaults to enabled; a stored false sends "N".
                    setConfig.request("Y", "Y",
                            pushEnabled ? "Y" : "N",
                            new APIManager.APICallback() {
                                @Override
                                public void response(String setConfigCode, JSONObject configResult) {
                                    Logger.d("setConfig true");
                                    if (configResult != null) {
                                        Logger.d("arg1.toString() = " + configResult.toString());
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Shows the loading state, attaches this activity as the web view's finish and web listener,
     * styles the bottom bar, then loads mStartUrl. The listeners are attached before loadUrl so
     * that callbacks from the first page load reach this activity.
     */
    private void setupWebView() {
        setLoading();
        mBinding.webview.setFinishListener(this);
        mBinding.webview.setWebListener(this);
        // Tapping the extra menu's background closes it at once and unselects the fifth tab that
        // opened it.
        mBinding.lyBottomExtra.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExtraMenu(true);
                mBinding.lyBottomTab.tabFifth.setSelected(false);
            }
        });
        mBinding.lyBottomTab.tabLine.setVisibility(View.GONE);
        // withAlpha(WHITE, 0.96f) gives alpha round(0.96 * 255) = 245, a nearly opaque white bar.
        mBinding.lyBottomTab.getRoot().setBackgroundColor(withAlpha(Color.WHITE, 0.96f));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mBinding.webview.setLayerType(View.LAYER_TYPE_NONE, new Paint());
        }

        mBinding.webview.loadUrl(mStartUrl);
    }

    /**
     * Fetches the messaging token asynchronously and hands it to PMS; a failed task is dropped
     * without a retry. Popup settings are applied on every start. Ring, vibrate and popup-activity
     * modes are applied only when checkIsLaunched returns true.
     */
    private void setupPushService() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult();
                    PMS.getInstance(getApplicationContext()).setPushToken(token);
                });
        PMS.getInstance(this).setPopupSetting(true, getApplicationContext().getString(R.string.app_name));
        PMS.getInstance(this).setPopupNoti(true);
        if (checkIsLaunched()) {
            PMS.getInstance(this).setRingMode(true);
            PMS.getInstance(this).setVibeMode(true);
            PMS.getInstance(this).setIsPopupActivity(true);
            PMS.getInstance(this).setNotiOrPopup(false);
        }
    }

    /**
     * Registered in onCreate for the PMS push broadcast and unregistered in onDestroy. Each push
     * refreshes the unread count.
     */
    public final BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNewMsgCount();
        }
    };

    /**
     * Reads the unread message count from PMS and stores it on the application object, where
     * onPageFinished reads it to flag new alerts on the my-shopping page.
     */
    private void refreshNewMsgCount() {
        int count = PMS.getInstance(this).selectNewMsgCnt();
        Logger.d(this, "refreshAlarmList!!!!!!!!!!!!!!!!count = " + count);
        ElandApplication.get().setNotiCnt(count);

    }

    /**
     * Lists the attach options, including the camera only when the hardware exists. The chosen
     * index is added to PERMISSION_REQUEST_READ_STORAGE to form a request code: index 0 gives that
     * code itself, which leads to pickImage, and later indices give the codes that follow. The
     * array order therefore has to line up with those constant values.
     */
    private void showAttachDialog() {
        int menu = (Util.checkCameraHardware(this)) ? R.array.attach_menu : R.array.attach_gallery;
        DialogUtil.showListDialog(MainActivity.this, menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkPermissionAndRun(which + PERMISSION_REQUEST_READ_STORAGE);
            }
        });
    }

    /**
     * Shows the bar, closes an open extra menu instantly, and records the visible state that
     * onScrollDown checks.
     */
    private void showBottomTab() {
        mBinding.lyBottomTab.getRoot().setVisibility(View.VISIBLE);
        if (mBinding.lyBottomExtra != null && mBinding.lyBottomExtra.getRoot().getVisibility() == View.VISIBLE) {
            hideExtraMenu(true);
        }
        mIsShowBottomBar = true;
    }

    /**
     * Downloads the image at url through the API service, decodes it and hands it to
     * shareToInstagram. If the target package is not installed, it opens the package's store page
     * instead. Without read storage permission it asks for read and write storage with code 1000
     * and stops there, so the caller has to trigger it again after the grant.
     */
    @Override
    public void goInstagram(final String url) {
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_DENIED && permissionCheck != PackageManager.PERMISSION_DENIED) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.instagram.android");
            if (intent == null) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivity(myIntent);
            } else {
                try {
                    // The download runs asynchronously. A transport failure, an unsuccessful
                    // status and a read or decode exception all end in the same image-download
                    // error dialog.
                    ElandActivity.getApiService().getImage(url).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    byte[] imageBytes = response.body().bytes();
                                    // The whole body is read into bytes first and then closed
                                    // before the bitmap is decoded.
                                    response.body().close();

                                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                    shareToInstagram(bitmap);
                                } catch (Exception e) {
                                    DialogUtil.showConfirmDialog(MainActivity.this, R.string.err_image_download,
                                            null, "", R.string.alert_dialog_ok, -1);
                                }
                            } else {
                                DialogUtil.showConfirmDialog(MainActivity.this, R.string.err_image_download,
                                        null, "", R.string.alert_dialog_ok, -1);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            DialogUtil.showConfirmDialog(MainActivity.this, R.string.err_image_download,
                                    null, "", R.string.alert_dialog_ok, -1);
                        }
                    });

                } catch (Exception e) {
                    DialogUtil.showConfirmDialog(this, R.string.err_image_download,
                            null, "", R.string.alert_dialog_ok, -1);
                }
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000);
        }
    }

    /**
     * Sends an analytics event, then starts the ZXing scanner with a capture activity whose
     * orientation is not locked. The scan comes back to onActivityResult under
     * IntentIntegrator.REQUEST_CODE.
     */
    @Override
    public void barcodeSearch() {
        sendBarcodeSearchEvent();
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Steps back one page when there is history; with no history it does nothing.
     */
    @Override
    public void chatBotClose() {
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        }
    }

    /**
     * Remembers the upload type for the whole picker and upload chain, then opens the attach
     * dialog.
     */
    @Override
    public void commentImageUpload(String uploadType) {
        mCommentUploadType = uploadType;
        showAttachDialog();
    }

    /**
     * Stores the login data and turns countMyDelivery into the new-delivery badge. For example,
     * "3" shows the badge, while "0", null or an empty string hides it.
     */
    @Override
    public void doneLogin(String userId, String countMyDelivery, String userName) {
        Logger.d(this, "doneLogin(" + userId + "," + countMyDelivery + "," + userName + ")");
        LoginData loginData = new LoginData(userId, userName, countMyDelivery);
        mElandData.setLoginData(loginData);
        boolean hasNewDelivery = false;
        if (countMyDelivery != null && countMyDelivery.length() > 0) {
            // A non-empty count has to be a decimal integer; any other value makes parseInt throw
            // before the badge is refreshed.
            int count = Integer.parseInt(countMyDelivery);
            if (count > 0) {
                hasNewDelivery = true;
            }
        }

        refreshDeliveryStatus(hasNewDelivery);
    }

    /**
     * Clears the login data. Unless keepMyPage is set, it also clears web history, so back cannot
     * return to pages from the signed-in session.
     */
    @Override
    public void doneLogout(boolean keepMyPage) {
        mElandData.setLoginData(null);
        if (!keepMyPage) {
            mBinding.webview.clearHistory();
        }
    }

    /**
     * Hands control to NetworkManager. If it reports the network as usable, currUrl is reloaded;
     * if it asks to finish, the activity closes.
     */
    @Override
    public void networkNotAvailable(final String currUrl) {
        NetworkManager.getInstance(this).checkNetworkAvailable(new NetworkManager.OnNetworkListener() {
            @Override
            public void networkAvailable() {
                mBinding.webview.loadUrl(currUrl);

            }

            @Override
            public void finishApp() {
                MainActivity.this.finish();
            }
        });
    }

    @Override
    public void notiView() {
        openShoppingAlarm(false);
    }

    /**
     * Dispatches on the request code. Codes 1000 (gallery) and 1001 (camera) feed the upload
     * chain; the settings screen's result loads the login or logout URL; the alarm screen can hand
     * back a URL to load; the scanner result is routed by its format.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 1000 || requestCode == 1001) && resultCode == RESULT_OK) {
            boolean isCamera = requestCode == 1001;
            // The camera writes into the file created earlier, so its URI comes from
            // mCameraImageUri; the gallery returns the picked URI in data.
            Uri imageUri = isCamera ? mCameraImageUri : data.getData();
            Logger.d("imageUri: " + imageUri);
            if (imageUri != null) {
                processSelectedImage(mCommentUploadType, imageUri, isCamera);
            }
        } else if (requestCode == CommonConst.REQUEST_CODE_ACT_SET) {

            if (resultCode == CommonConst.RESULT_LOG_IN) {
                mBinding.webview.loadUrl(mElandData.getLoginUrl());
            } else if (resultCode == CommonConst.RESULT_LOG_OUT) {
                mBinding.webview.loadUrl(mElandData.getLogoutUrl());
            }
        } else if (requestCode == CommonConst.REQUEST_CODE_ACT_ALIM) {
            // The alarm screen's URL is read from EXTRA_MOVE_URL only with RESULT_MOVE_URL; any
            // other result changes nothing.
            if (resultCode == CommonConst.RESULT_MOVE_URL) {
                String url = data.getStringExtra(CommonConst.EXTRA_MOVE_URL);
                if (url != null) {
                    mBinding.webview.loadUrl(url);
                }
            }
        }else if(requestCode == IntentIntegrator.REQUEST_CODE){
            // A cancelled scan yields null contents and is ignored. QR codes are handled as links;
            // every other format is looked up on the server as a product barcode.
            IntentResult barcodeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (barcodeResult != null && barcodeResult.getContents() != null) {
                if (barcodeResult.getFormatName().equals(IntentIntegrator.QR_CODE)) {
                    handleQrResult(barcodeResult.getContents());
                }else {
                    handleBarcodeResult(barcodeResult.getContents());
                }

            }
        }
    }

    /**
     * Tries, in order: web history, an open layer closed by page script, a landing entry that
     * should return home, landing history, an open extra menu, and then the two-press exit. For
     * example, at the root with nothing open, the first press shows a toast and arms mExitPending
     * for 2000 ms; a second press within that time clears the global login and preload data and
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        } else if (mLayerOpen) {
            mRedirectToHome = false;
            // Clearing mRedirectToHome here means a later back press at the root no longer jumps
            // home.
            mBinding.webview.loadUrl("javascript:belrivel.goods.goodsDetailLayerClose();");
        } else if (mRedirectToHome) {
            // 랜딩으로 진입한 경우 홈 화면으로 이동
            mRedirectToHome = false;
            // The home URL is the server URL plus the HOME tab's link from the preloaded tab
            // mapping.
            String homeUrl = HttpUrl.getInstance().getServerUrl()
                    + mElandData.getTabMapper().getBottomTab(TabMapper.Tag.HOME.toString()).getLinkUrl();
            mBinding.webview.loadUrl(homeUrl);
        } else if (mLandingHistory) {
            // The landing-history flag is used up once, and the system then handles back as usual.
            mLandingHistory = false;
            super.onBackPressed();
        } else if (mBinding.lyBottomExtra.getRoot().getVisibility() == View.VISIBLE) {
            resetTabSelection((ViewGroup) mBinding.lyBottomTab.getRoot());
            // The false argument closes the menu after a 300 ms delay and respects the pinned
            // flag.
            hideExtraMenu(false);
        } else if (mExitPending) {
            // 일반 진행. 시스템이 종료하기 전에 전역 데이타 제거.
            mElandData.setLoginData(null);
            mElandData.setResPreload(null);
            super.onBackPressed();
        } else {
            mExitPending = true;
            Toast.makeText(this, R.string.guide_back_end, Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onBottomReached() {
        hideBottomTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance is not restored; the intro screen starts the flow again.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Push setup runs before checkFirstLaunch, so checkIsLaunched inside it still sees the
        // stored state from before this launch.
        setupPushService();


        mElandData = ElandApplication.get().getElandData();
        mStartUrl = HttpUrl.getInstance().getServerUrl() + CommonConst.INIT_APP_AUTO_LOGIN;
        mGlideRequestManager = Glide.with(this);
        Logger.d("랜딩 타입 : " + mLandingType);
        Logger.d("랜딩 주소 : " + mLandingInfo);
        if (mLandingType == CommonConst.LANDING_WEB) {
            // 딥링크 처리에 대한 앱 자체 처리.
            try {
                // If encoding throws, the raw landing info is appended unencoded.
                mLandingInfo = URLEncoder.encode(mLandingInfo, "utf-8");
            } catch (Exception e) {
                Logger.d("Encode" + e);
            }
            String prefix = "?url=";

            mStartUrl += prefix + mLandingInfo;
            // Without landing history, the first back press at the root goes home instead of
            // exiting.
            mRedirectToHome = !mLandingHistory;
            mLandingKakao = getIntent().getBooleanExtra(CommonConst.PARAM_LANDING_KAKAO, false);

        } else if (mLandingType == CommonConst.LANDING_URL) {
            // 웹푸시 링크 처리
            try {
                mLandingInfo = URLEncoder.encode(mLandingInfo, "utf-8");
            } catch (Exception e) {
                Logger.d("Encode" + e);
            }
            String prefix = "?url=";
            mStartUrl += prefix + mLandingInfo;
            mRedirectToHome = !mLandingHistory;
        }

        // setContentView creates mBinding, and every step below dereferences it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        getLayoutInflater();
        setupWebView();
        // Stores the launched flag and requests device certification.
        checkFirstLaunch();
        registerReceiver(newMsgReceiver, new IntentFilter(IPMSConsts.RECEIVER_PUSH));
        // An alarm landing opens the alarm screen on top, passing the landing info.
        if (mLandingType == CommonConst.LANDING_ALIM) {
            openShoppingAlarm(true);
        }

        printKeyHash();

    }

    /**
     * Unregisters the push receiver and clears the running flag. The catch covers the exception
     * unregisterReceiver throws when the receiver was never registered, as happens after the early
     * return in onCreate for recreated instances.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(newMsgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ElandApplication.get().setAppRuning(false);
    }

    /**
     * Called through the web view's finish listener; reports RESULT_OK to the caller and closes
     * the activity.
     */
    @Override
    public void onFinish() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Replaces the stored intent so that later getIntent calls, including the dynamic-link lookup
     * in onStart, see the new one. It then reloads the landing state from the new intent's extras.
     * Landing history is cleared, so back handling treats the new landing as a fresh entry.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            mLandingType = getIntent().getIntExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_NO);
            // Only positive landing types refresh mLandingInfo; otherwise the previous value
            // stays.
            if (mLandingType > 0) {
                mLandingInfo = getIntent().getStringExtra(CommonConst.PARAM_LANDING_INFO);
                Logger.d(this, "onNewIntent [" + mLandingType + "][" + mLandingInfo);
            }
            Logger.d(this, "onNewIntent [" + mLandingType + "][" + mLandingInfo);
            mLandingHistory = false;
            if (mLandingType == CommonConst.LANDING_ALIM) {
                openShoppingAlarm(true);
            } else if (mLandingType == CommonConst.LANDING_WEB) {
                loadLandingUrl(mLandingInfo);
            } else if (mLandingType == CommonConst.LANDING_URL) {
                loadLandingUrl(mLandingInfo);
            }
        }
    }

    /**
     * Loads an http or https URL on the app's own domain or the partner domain directly. Any other
     * value, such as a foreign host or a non-web scheme, is URL-encoded and passed as the url
     * parameter of the auto-login entry page. A null URL is ignored.
     */
    private void loadLandingUrl(String landingUrl) {
        if (landingUrl == null) {
            return;
        }
        Uri uri = Uri.parse(landingUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && host != null
                && (isHostOf(host, HttpUrl.getDomain()) || isHostOf(host, "partner-mall.example"))) {
            mBinding.webview.loadUrl(landingUrl);
            return;
        }
        // If encoding throws, the raw string is used.
        String encoded = landingUrl;
        try {
            encoded = URLEncoder.encode(landingUrl, "utf-8");
        } catch (Exception e) {
            Logger.d("Encode" + e);
        }
        mBinding.webview.loadUrl(HttpUrl.getInstance().getServerUrl()
                + CommonConst.INIT_APP_AUTO_LOGIN + "?url=" + encoded);
    }

    /**
     * Matches the domain itself or any subdomain on a label boundary, ignoring case. With the
     * domain example.com, shop.example.com and EXAMPLE.COM match, but badexample.com does not. A
     * domain given with a leading dot, such as .example.com, matches only subdomains. A null or
     * empty domain matches nothing.
     */
    private boolean isHostOf(String host, String domain) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        return h.equals(d) || h.endsWith(d.startsWith(".") ? d : "." + d);
    }

    /**
     * Hides the loading overlay, sets bottom-bar visibility from the loaded URL's authority, and
     * pushes app state into the page by script. When mStartUrl, which onPageStarted set to the
     * current page, contains the home tab's link, web history is cleared so back from home does
     * not return to earlier pages.
     */
    @Override
    public void onPageFinished(String url) {
        mBinding.loading.rlPageLoading.setVisibility(View.GONE);
        try {
            Uri uri = Uri.parse(url);
            String domain = uri.getAuthority();

            boolean isHiddenUrl = isHiddenUrl(url);
            // The bar shows only on the app domain or the partner domain, and only if no preload
            // hidden-URL pattern matches. A URL without an authority, such as about:blank, gives
            // null here, and the catch skips the rest of the block.
            if ((domain.contains(HttpUrl.getDomain())
                    || domain.contains("partner-mall.example")) && !isHiddenUrl) {
                mHideBottomBar = false;
                showBottomTab();
            } else {
                mHideBottomBar = true;
                hideBottomTab();
            }
            if (!url.contains(CommonConst.CART)) {
                mBinding.webview.loadUrl("javascript:spCmn.appCtrl(55)");

            }
            // An unread count of 0 passes an empty string to the page; any other count passes
            // 'active'.
            if (url.contains("mypage/shoopen/initMypageMain.action")) {
                // 마이쇼핑 페이지에 새 알림 여부를 전달
                if (ElandApplication.get().getNotiCnt() == 0) {
                    mBinding.webview.loadUrl("javascript:app_noti_active_check(" + "''" + ")");
                } else {
                    mBinding.webview.loadUrl("javascript:app_noti_active_check(" + "'active'" + ")");

                }
            }
        } catch (Exception e) {
            Logger.e("onPageFinished", e);
        }

        // This sits outside the try, so it still runs when the block above throws.
        String homeUrl = mElandData.getTabMapper().getBottomTab(TabMapper.Tag.HOME.toString()).getLinkUrl();
        if (mStartUrl.contains(homeUrl)) {
            mBinding.webview.clearHistory();
        }

    }

    /**
     * Decides whether to show the named loading overlay, records the URL as mStartUrl, sets bar
     * visibility the same way as onPageFinished, and loads any dynamic link that arrived before
     * the first page started. The overlay appears only when mCurrentUrl is on one of the listed
     * store hosts and the new URL is a my-page, cart or customer-center page.
     */
    @Override
    public void onPageStarted(String url) {
        try {
            Uri uri = Uri.parse(url);
            String domain = uri.getAuthority();
            if (!mCurrentUrl.contains("m-store01.shop.example") && !mCurrentUrl.contains("m-store02.shop.example")
                    && !mCurrentUrl.contains("m-store03.shop.example") && !mCurrentUrl.contains("m-store04.shop.example")
                    && !mCurrentUrl.contains("m-store05.shop.example") && !mCurrentUrl.contains("m-store06.shop.example")
                    && !mCurrentUrl.contains("m-store07.shop.example") && !mCurrentUrl.contains("m-store08.shop.example")
                    && !mCurrentUrl.contains("m-store09.shop.example") && !mCurrentUrl.contains("m-store10.shop.example")
                    && !mCurrentUrl.contains("m-store11.shop.example") && !mCurrentUrl.contains("m-store12.shop.example")) {
                updateLoadingText(null);
            } else {
                if (url.contains(CommonConst.MY_PAGE) || url.contains(CommonConst.CART) || url.contains(CommonConst.CUST_CENTER)) {
                    updateLoadingText(url);
                    mBinding.loading.rlPageLoading.setVisibility(View.VISIBLE);
                } else {
                    updateLoadingText(null);
                }
            }

            // Later tabbar and onPageFinished calls test this URL.
            mStartUrl = url;
            boolean isHiddenUrl = isHiddenUrl(url);
            if ((domain.contains(HttpUrl.getDomain())
                    || domain.contains("partner-mall.example")) && !isHiddenUrl) {
                mHideBottomBar = false;
                showBottomTab();
            } else {
                mHideBottomBar = true;
                hideBottomTab();
            }


            // A link that onStart stored before any page started is loaded once here and then
            // dropped. After mPageStarted becomes true, onStart loads later links directly.
            if (mPendingLinkUri != null) {
                mBinding.webview.loadUrl(mPendingLinkUri.toString());

            }
            mPendingLinkUri = null;

            mPageStarted = true;

        } catch (Exception e) {
            Logger.d("onPageStarted Exception");
            e.printStackTrace();
        }
    }

    /**
     * Continues the attach flow after a grant. A camera grant moves on to the write-storage check,
     * a write-storage grant launches the camera, and a read-storage grant opens the gallery. Only
     * the first result is examined, and a denial does nothing, so the user has to start again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case PERMISSION_REQUEST_WRITE_STORAGE:
                    takePhoto();
                    break;
                case PERMISSION_REQUEST_CAMERA:
                    checkPermissionAndRun(PERMISSION_REQUEST_WRITE_STORAGE);
                    break;
                case PERMISSION_REQUEST_READ_STORAGE:
                    pickImage();
                    break;
            }
        }
    }

    /**
     * Refreshes the unread count each time the screen comes back, and passes the stored history
     * URL, or an empty string when none is saved, to historyImgUrl.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshNewMsgCount();
        String historyUrl = PreferenceManager.getInstance().getString(this, CommonConst.PREF_KEY_HISTORY_URL, "");
        historyImgUrl(historyUrl);


    }

    /**
     * Slides the bar back in on scroll, unless the page keeps it hidden or it is already visible.
     * Visibility and mIsShowBottomBar change at once; only mIsBottomAnimating waits for
     * anim_bottom_in to end.
     */
    @Override
    public void onScrollDown(int distance) {
        if (mHideBottomBar) {
            return;
        }

        if (mIsShowBottomBar) {
            return;
        }

        if (!mIsBottomAnimating) {
            mIsBottomAnimating = true;
            Animation animIn = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);

            Animation.AnimationListener animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsBottomAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            animIn.setAnimationListener(animListener);
            mBinding.lyBottomTab.getRoot().startAnimation(animIn);
            showBottomTab();
        }
    }

    /**
     * Asks Firebase Dynamic Links for a link in the current intent. On success it sends a
     * non-interaction screen view with campaign parameters taken from the link. It then loads the
     * link at once if a page has started, or leaves it in mPendingLinkUri for onPageStarted.
     * Failures are ignored.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        // Reset first, so an intent without a link clears any link left over from
                        // a previous start.
                        mPendingLinkUri = null;
                        if (pendingDynamicLinkData != null) {
                            mPendingLinkUri = pendingDynamicLinkData.getLink();
                            Log.i("devuser", "getDynamicLink:onSuccess = " + mPendingLinkUri);

                            mTracker = ElandApplication.get().getTracker();
                            mTracker.setScreenName("Dynamic Link");
                            mTracker.send(new HitBuilders.ScreenViewBuilder()
                                    .set("&t", "screenview")
                                    .setCampaignParamsFromUrl(mPendingLinkUri.toString())
                                    .setNonInteraction(true)
                                    .build());

                            if (mPageStarted) {
                                mBinding.webview.loadUrl(mPendingLinkUri.toString());
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    /**
     * Shows the new-delivery badge when hasNew is true; otherwise hides both the badge and the
     * delivery icon.
     */
    @Override
    public void refreshDeliveryStatus(boolean hasNew) {
        if (hasNew) {
            mBinding.lyBottomTab.ivNewIcon.setVisibility(View.VISIBLE);
        } else {
            mBinding.lyBottomTab.ivNewIcon.setVisibility(View.GONE);
            mBinding.lyBottomTab.deliveryIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler for the bottom tabs, keyed by each view's tag. It first clears the selected
     * tab button and closes the extra menu unless the fifth tab was tapped. Plain tabs then load
     * their mapped URL, the fifth tab runs a my-shopping script chosen by login type, settings and
     * alarm open their screens, and counsel, my-page and wish go through a login check in the
     * page.
     */
    public void selectTab(View v) {
        Logger.d("SelectTab..");
        String tagName = (String) v.getTag();

        resetTabSelection((ViewGroup) mBinding.lyBottomTab.getRoot());
        if (v.getId() != R.id.tabFifth && mBinding.lyBottomExtra.getRoot().getVisibility() == View.VISIBLE) {
            hideExtraMenu(true);
        }
        switch (TabMapper.Tag.fromString(tagName)) {
            case FIRST:
                loadTabUrl("home");
                break;
            case SECOND:
                loadTabUrl("curation");
                break;
            case THIRD:
                loadTabUrl("view");
                break;
            case FOURTH:
                loadTabUrl("cart");
                break;
            case FIFTH:
                // 마이쇼핑
                // 다른 페이지들과 달리 MyShoopen 페이지는 마이페이지와 동일하게 Login 여부에 따라 별도로 처리 해야됨.
                sendTabMenuEvent(TabMapper.Tag.fromString("mypageshoopen"));
                if (ElandApplication.get().getLoginType().equals("LOGOUT")) {
                    mBinding.webview.loadUrl("javascript:belrivel.shoopen.mypage.link.mypageNologin();");
                } else {
                    mBinding.webview.loadUrl("javascript:belrivel.shoopen.mypage.link.mypageMain();");
                }
                break;
            case SETTING:
                // 설정 메뉴
                sendTabMenuEvent(TabMapper.Tag.fromString(tagName));
                startActivityForResult(new Intent(this, SettingActvity.class), CommonConst.REQUEST_CODE_ACT_SET);
                break;
            case ALIM:
                // 알림 메뉴
                sendTabMenuEvent(TabMapper.Tag.fromString(tagName));
                openShoppingAlarm(false);
                break;
            case COUNSEL:
            case MYPAGE:
            case WISH:
                loadLoginGatedTab(tagName);
                break;
            case NOTICE:
                // 공지사항
                sendTabMenuEvent(TabMapper.Tag.fromString(tagName));
                String url = HttpUrl.getInstance().getServerUrl();
                String tabBeta = "";
                String tabReal = "";
                if (url.contains(tabBeta)) {
                    url = url.replace(tabBeta, tabReal);
                }
                String fullUrl = url + mElandData.getTabMapper().getBottomTab(tagName).getLinkUrl();
                mBinding.webview.loadUrl(fullUrl);
                break;
            default:
                break;
        }
    }

    /**
     * The page reports the cart count, which is shown as plain text; zero is shown as "0", not
     * hidden.
     */
    @Override
    public void setCart(int cnt) {
        mBinding.lyBottomTab.cartCntIcon.setText(Integer.toString(cnt));
    }

    /**
     * Closing a layer also asks tabbar to show the bar, which still honours hidden URLs when
     * preload data exists.
     */
    @Override
    public void setLayerOpenFlag(boolean flag) {
        Logger.d("Open Flag : " + flag);
        mLayerOpen = flag;
        if (!flag) {
            tabbar(true);
        }
    }

    /**
     * The settings screen's result is handled in onActivityResult, which loads the login or logout
     * URL.
     */
    @Override
    public void settingView() {
        startActivityForResult(new Intent(this, SettingActvity.class), CommonConst.REQUEST_CODE_ACT_SET);

    }

    /**
     * Only switches the one-time search coach-mark preference off on its first request; nothing is
     * drawn here.
     */
    @Override
    public void showSearchCoachMark() {
        boolean needSearchCoachMark = PreferenceManager.getInstance().getBoolean(this, CommonConst.PREF_KEY_SEARCH_COACHMARK, true);
        if (needSearchCoachMark) {
            PreferenceManager.getInstance().setBoolean(this, CommonConst.PREF_KEY_SEARCH_COACHMARK, false);
        }

    }

    @Override
    public void showToast(String msg) {
        DialogUtil.showToast(this, msg);
    }

    /**
     * Lets the page show or hide the bar. Showing checks the preload hidden URLs against the
     * current page in mStartUrl, and does nothing on a hidden page; without preload data the bar
     * is always shown. Hiding sets mHideBottomBar, so scrolling cannot bring the bar back until
     * the page shows it again.
     */
    @Override
    public void tabbar(boolean isDisplay) {

        if (isDisplay) { // 보임
            boolean isHiddenUrl = isHiddenUrl(mStartUrl);
            if (mElandData.getResPreload() != null) {
                if (!isHiddenUrl) {
                    mHideBottomBar = false;
                    showBottomTab();
                }
            } else {
                mHideBottomBar = !isDisplay;
                showBottomTab();
            }
        } else { // 안보임
            mHideBottomBar = !isDisplay;

            hideBottomTab();
        }

    }

    /**
     * Wraps the tab's link in a call to the page's belrivel.isLogin, whose login callback
     * navigates there, so the page script decides on login. A link containing "https" is used as
     * given; any other link gets the secure server URL prefixed, so /my/main becomes the secure
     * server URL + /my/main.
     */
    private void loadLoginGatedTab(String tabTag) {

        sendTabMenuEvent(TabMapper.Tag.fromString(tabTag));
        String url = mElandData.getTabMapper().getBottomTab(tabTag).getLinkUrl();

        Logger.d("clickEventLogin", url);

        if (url != null && url.contains("https")) {
            // https 로 들어오면 url 변경 없이 그대로 사용.
            url = "javascript:belrivel.isLogin({" +
                    "login : function(){" +
                    "location.href = '" +
                    mElandData.getTabMapper().getBottomTab(tabTag).getLinkUrl() + "';}" +
                    "});";
        } else {
            // using secure server.
            url = "javascript:belrivel.isLogin({" +
                    "login : function(){" +
                    "location.href = '" +
                    HttpUrl.getInstance().getSecureServerUrl() +
                    mElandData.getTabMapper().getBottomTab(tabTag).getLinkUrl() + "';" +
                    "}" +
                    "});";
        }
        mBinding.webview.loadUrl(url);
    }

    /**
     * Logs the Base64 SHA (SHA-1) digest of each signing certificate under the KeyHash tag.
     */
    private void printKeyHash() {

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            Log.e("KeyHash", "KeyHash:null");

        for (android.content.pm.Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            } catch (NoSuchAlgorithmException e) {
                Log.e("KeyHash", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }
    }

    /**
     * Sends the tab event, clears the page's sessionStorage by script, then loads the server URL
     * plus the tab's mapped link. The clear is queued on the web view before the navigation.
     */
    private void loadTabUrl(String tabTag) {
        sendTabMenuEvent(TabMapper.Tag.fromString(tabTag));
        mBinding.webview.loadUrl("javascript:window.sessionStorage.clear();");
        String url = HttpUrl.getInstance().getServerUrl() + mElandData.getTabMapper().getBottomTab(tabTag).getLinkUrl();
        mBinding.webview.loadUrl(url);
    }

    // 페이지 로딩 문구 설정, url 이 없으면 로딩 화면을 숨김
    private void updateLoadingText(String url) {
        // The greeting uses the logged-in real name through loading_custom. It stays empty when
        // nobody is logged in or the name is null.
        LoginData loginData = mElandData.getLoginData();
        String pageName = "";
        String greeting = "";
        if (loginData != null) {
            String realName = mElandData.getLoginData().getRealName();
            if (!Util.isNull(realName)) {
                greeting = String.format(getString(R.string.loading_custom), realName);
            }
        }
        if (url == null) {
            mBinding.loading.rlPageLoading.setVisibility(View.GONE);
            return;
        }
        if (url.contains(CommonConst.MY_PAGE)) {
            pageName = getString(R.string.loading_my_page);
        } else if (url.contains(CommonConst.CART)) {
            pageName = getString(R.string.loading_cart);
        } else if (url.contains(CommonConst.CUST_CENTER)) {
            pageName = getString(R.string.loading_cust_center);
        }
        // The greeting and the page name fill loading_modern_page, and the text is rendered as
        // HTML. For example, a cart URL with nobody logged in gives a leading space followed by
        // the cart wording.
        String text = greeting + " " + String.format(getString(R.string.loading_modern_page), pageName);
        mBinding.loading.tvPageLoading.setText(Html.fromHtml(text));
    }

    /**
     * Stores the launched flag on the first run, then always requests device certification, whose
     * callback handles the first-time SetConfig.
     */
    private void checkFirstLaunch() {
        if (!checkIsLaunched()) {
            // 처음 실행하면 true로 바꿔준다.
            PreferenceManager.getInstance().setBoolean(this, CommonConst.PREF_KEY_IS_LAUNCHED, true);
        }
        requestDeviceCert();
    }

    /**
     * Creates a temp JPEG in the public Pictures directory, named Shop_JPEG_ plus a
     * yyyyMMdd_HHmmss stamp. createTempFile adds random digits, so two shots in the same second
     * still get different files. The file: URI is kept in mCameraImageUri for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Shop_" + "JPEG_" + timeStamp;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Save a file: path for reading the captured photo
        mCameraImageUri = Uri.parse("file:" + image.getAbsolutePath());
        return image;
    }

    /**
     * Looks the scanned code up on the server. A missing body or detail URL shows a not-found
     * dialog whose OK starts a new scan; a network failure offers retry (a new scan) or close. A
     * detail URL starting with http is loaded as given; a relative one such as /goods/1 becomes
     * the server URL + /goods/1.
     */
    private void handleBarcodeResult(String result) {
        ElandActivity.getApiService().getBarcode(result).enqueue(new Callback<ResBarcode>() {
            @Override
            public void onResponse(Call<ResBarcode> call, Response<ResBarcode> response) {
                ResBarcode resBarcode = response.body();
                if (resBarcode == null || resBarcode.getDetailUrl() == null) {
                    DialogUtil.showConfirmDialog(MainActivity.this,
                            R.string.result_err_barcode,
                            new AlertDialogFragment.OnDialogButtonClick() {
                                @Override
                                public void doPositiveClick(String tag) {
                                    barcodeSearch();
                                }

                                @Override
                                public void doNegativeClick(String tag) {

                                }
                            },
                            "",
                            R.string.alert_dialog_ok,
                            -1);
                } else {
                    String url = resBarcode.getDetailUrl();
                    if (url.startsWith("http")) {
                        mBinding.webview.loadUrl(url);
                    } else {
                        mBinding.webview.loadUrl(HttpUrl.getInstance().getServerUrl() + url);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResBarcode> call, Throwable t) {
                Logger.e("Get Barcode API error : " + t.getMessage());
                DialogUtil.showConfirmDialog(MainActivity.this,
                        R.string.err_network_error,
                        new AlertDialogFragment.OnDialogButtonClick() {
                            @Override
                            public void doPositiveClick(String tag) {
                                barcodeSearch();
                            }

                            @Override
                            public void doNegativeClick(String tag) {

                            }
                        },
                        "",
                        R.string.btn_retry,
                        R.string.alert_btn_close);
            }
        });
    }

    /**
     * Scales the color's own alpha by alpha and rounds. For example, opaque white (255) with 0.96
     * gives 245, and a color at 128 with 0.5 gives 64.
     */
    private int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * Color.alpha(color)), Color.red(color),
                Color.green(color), Color.blue(color));
    }

    /**
     * Collapses the menu group, then hides the sheet at once or after 300 ms. A pinned menu
     * ignores only delayed hides; an instant hide always goes through.
     */
    private void hideExtraMenu(boolean isInstantly) {
        if (mBottomExtraPinned && !isInstantly) {
            return;
        }

        mBinding.lyBottomExtra.groupMenu.toggle(false);
        if (isInstantly) {
            mBinding.lyBottomExtra.getRoot().setVisibility(View.GONE);
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBinding.lyBottomExtra.getRoot().setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    /**
     * QR contents starting with http, which also covers https, go through loadLandingUrl and its
     * host check. Anything else shows the not-found dialog, whose OK starts a new scan.
     */
    private void handleQrResult(String codeValue) {
        if (codeValue.startsWith("http") || codeValue.startsWith("https")) {
            loadLandingUrl(codeValue);
        } else {
            DialogUtil.showConfirmDialog(MainActivity.this,
                    R.string.result_err_barcode,
                    new AlertDialogFragment.OnDialogButtonClick() {
                        @Override
                        public void doPositiveClick(String tag) {
                            barcodeSearch();
                        }

                        @Override
                        public void doNegativeClick(String tag) {

                        }
                    },
                    "",
                    R.string.alert_dialog_ok,
                    -1);
        }
    }

    /**
     * Maps the request code to one permission: camera, write storage, or read storage for any
     * other code. If it is not granted, it asks, and onRequestPermissionsResult continues. If it
     * is granted, it continues directly: read storage opens the gallery, camera chains to the
     * write-storage check, and write storage starts the camera. The camera path therefore needs
     * both the camera and write-storage permissions before takePhoto runs.
     */
    private void checkPermissionAndRun(int requestCode) {
        String permission;
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            permission = Manifest.permission.CAMERA;
        } else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;

        Logger.d(this, permission + "] CheckPermission : " + ContextCompat.checkSelfPermission(this, permission));
        int result = ContextCompat.checkSelfPermission(this, permission);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
        } else {
            Logger.e(MainActivity.class.getSimpleName(), "permission deny");
            if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
                pickImage();
            } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
                checkPermissionAndRun(PERMISSION_REQUEST_WRITE_STORAGE);
            } else takePhoto();
        }
    }

    /**
     * True when the URL contains any hidden-URL pattern from the preload response as a substring.
     * Without preload data, no URL counts as hidden.
     */
    private boolean isHiddenUrl(String url) {
        ResPreload preload = mElandData.getResPreload();
        if (preload != null) {
            List<String> hiddenUrlList = preload.getHiddenUrlList();
            for (String hiddenUrl : hiddenUrlList) {
                if (url.contains(hiddenUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the application's analytics tracker on first use, then sends a barcode event in the
     * common app category.
     */
    private void sendBarcodeSearchEvent() {
        if (mTracker == null)
            mTracker = ElandApplication.get().getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("APP_SH_공통")
                .setAction(CommonConst.GA_Action_Barcode)
                .setLabel(CommonConst.GA_Label_Barcode)
                .build());

        Logger.d("GA_TAGGING", "Category : APP_SH_공통," +
                "\n Action : 검색 검색," +
                "\n Label : 바코드");
    }

    /**
     * Maps a tab tag to its analytics label and sends it under the home menu bar action. Tags with
     * no case here, such as FIRST, send an empty label.
     */
    private void sendTabMenuEvent(TabMapper.Tag tag) {
        String label = "";
        switch (tag) {
            case SETTING:
                label = CommonConst.GA_Label_Setting;
                break;
            case ALIM:
                label = CommonConst.GA_Label_Alim;
                break;
            case COUNSEL:
                label = CommonConst.GA_Label_Counsel;
                break;
            case MYPAGE:
                label = CommonConst.GA_Label_Mypage;
                break;
            case WISH:
                label = CommonConst.GA_Label_WISH;
                break;
            case NOTICE:
                label = CommonConst.GA_Label_Noti;
                break;
            case HOME:
                label = "홈";
                break;
            case DELIVERY:
                label = CommonConst.GA_Label_Order;
                break;
            case POINT:
                label = CommonConst.GA_Label_Point;
                break;
            case RECENT:
                label = CommonConst.GA_Label_Recent;
                break;
            case MORE:
                label = CommonConst.GA_Label_More;
                break;
            case CURATION:
                label = CommonConst.GA_Label_Curation;
                break;
            case VIEWCOLLECT:
            case CATEGORY:
                label = CommonConst.GA_Label_View;
                break;
            case CART:
                label = CommonConst.GA_Label_Cart;
                break;
            case SHOOPENMYPAGE:
                label = CommonConst.GA_Label_Mypage_SHOOPEN;
                break;
        }

        if (mTracker == null)
            mTracker = ElandApplication.get().getTracker();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("APP_SH_공통")
                .setAction("홈 메뉴바")
                .setLabel(label)
                .build());

        Log.i("devuser", "Category : APP_SH_공통, Action : 홈 메뉴바, Label : " + label);
        Logger.d("GA_TAGGING", "Category : APP_SH_공통," +
                "\n Action : 홈 메뉴바," +
                "\n Label : " + label);
    }

    @Override
    public void historyImgUrl(String url) {
    }

    @Override
    public void notiPop(boolean show) {
    }

    @Override
    public void onScrollUp(int distance) {
    }

    /**
     * Writes the bitmap to a temp image through Util and sends it with ACTION_SEND limited to the
     * target package, using a FileProvider URI from API 24 up. A null file shows the download
     * error dialog; any exception shows a network-data toast.
     */
    private void shareToInstagram(Bitmap bitmap) {
        try {
            File contentFile = Util.createTempImage(bitmap);
            if (contentFile != null) { // 파일 있을때

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Put the image into the intent
                shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(contentFile) :
                        FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", contentFile));
                shareIntent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(shareIntent, "Share to"));


            } else {
                DialogUtil.showConfirmDialog(MainActivity.this, R.string.err_image_download,
                        null, "", R.string.alert_dialog_ok, -1);
            }
        } catch (Exception e) {
            DialogUtil.showToast(this, R.string.err_network_data);
        }
    }

    /**
     * Turns a picked or captured image into a local file path and starts the upload. A camera shot
     * is decoded, rotated by its EXIF orientation and rewritten in place as JPEG at quality 100,
     * so the uploaded image is upright. A gallery URI is resolved to a real path through Util.
     */
    private void processSelectedImage(String uploadType, Uri imageUri, boolean isTakePhoto) {
        Logger.d(this, "processImage getPath start =" + imageUri.getPath());
        // For a camera shot this is the file: URI from createImageFile, so getPath is the file's
        // own path.
        String filePath = imageUri.getPath();
        if (isTakePhoto) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            int rotationDegrees = Util.exifOrientationToDegrees(Util.getExifOrientation(filePath));
            Bitmap rotatedPhoto = Util.rotate(bitmap, rotationDegrees);
            File file = new File(filePath);
            FileOutputStream output = null;
            try {
                file.createNewFile();
                output = new FileOutputStream(file);
                rotatedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, output);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            filePath = Util.getRealPathFromURI(this, imageUri);
        }
        Logger.d(this, "uploadImage filePath=" + filePath);
        if (filePath != null) {
            File file = new File(filePath);
            // 5 * 1024 * 1024 = 5,242,880 bytes. A file one byte larger gets the size alert and is
            // not uploaded.
            long limit = 5 * 1024 * 1024;
            if (file.length() > limit) {
                DialogUtil.showAlertDialog(MainActivity.this, R.string.title_alert, R.string.err_image_size_above_5m);
            } else {
                requestUploadAuthority(filePath, uploadType);
            }
        } else {
            DialogUtil.showToast(this, R.string.err_image_data);
        }
    }

    /**
     * Asks the server for upload authority for this file name and type. UploadAuthorityCallback
     * then moves on to uploadImage or offers a retry that calls this method again. An exception
     * while building the call ends the flow without a dialog.
     */
    void requestUploadAuthority(final String filePath, final String uploadType) {
        try {
            File file = new File(filePath);
            String fileName = file.getName();
            Call<ResUploadAuthority> call = ElandActivity.getApiService().getUploadAuthority(fileName, uploadType);
            Callback<ResUploadAuthority> uploadAuthorityCallback = new UploadAuthorityCallback(this, file, uploadType, filePath);
            call.enqueue(uploadAuthorityCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the file as a multipart part named file to the upload URL from the authority response,
     * together with its form parameters. A name ending in jpg or JPG is sent as image/jpeg; every
     * other name, for example .jpeg or .png, is sent as image/png. The server path and key from
     * the authority travel to UploadResponseCallback, which reports them to the page.
     */
    void uploadImage(final File file, final String uploadType, final ResUploadAuthority data) {
        String fileName = file.getName();
        ResUploadAuthority.Authority authority = data.mData;
        String filePath = authority.file_path;
        String fileKey = authority.file_key;
        try {
            String uploadUrl = data.getUploadUrl();
            Map<String, RequestBody> parameters = data.getParameters();
            RequestBody reqFile;
            if (fileName.endsWith("jpg") || fileName.endsWith("JPG")) {
                reqFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            } else {
                reqFile = RequestBody.create(MediaType.parse("image/png"), file);
            }
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
            // A separate API service is built on the upload URL for this one call.
            ElandActivity.getApiService(this, uploadUrl, false)
                    .newImgUpload("", parameters, imageBody)
                    .enqueue(new UploadResponseCallback(this, filePath, fileName, fileKey, file, uploadType, data));
        } catch (Exception e) {
            // An exception while building the request hides the overlay and offers a retry of this
            // same method with the same arguments.
            mBinding.loading.rlPageLoading.setVisibility(View.GONE);
            DialogUtil.showConfirmDialog(this,
                    R.string.err_network_data,
                    new AlertDialogFragment.OnDialogButtonClick() {
                        @Override
                        public void doPositiveClick(String tag) {
                            uploadImage(file, uploadType, data);
                        }

                        @Override
                        public void doNegativeClick(String tag) {

                        }
                    },
                    "",
                    R.string.btn_retry,
                    R.string.alert_dialog_cancel);
        }
    }

    /**
     * Walks the bar's view tree depth first and unselects selected Buttons. The break ends the
     * scan of the current group at its first selected Button; nested groups visited before it have
     * already been cleared.
     */
    private void resetTabSelection(ViewGroup vg) {

        for (int i = 0; i < vg.getChildCount(); i++) {
            View childView = vg.getChildAt(i);
            if (childView instanceof ViewGroup) {
                resetTabSelection((ViewGroup) childView);
            }
            if (childView instanceof Button) {
                if (childView.isSelected()) {
                    childView.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * Starts the alarm screen for a result, which may carry a URL back to onActivityResult. With
     * deepLinkFlag set, it also forwards mLandingInfo and marks the landing as an alarm landing.
     */
    private void openShoppingAlarm(boolean deepLinkFlag) {
        Intent intent = new Intent(MainActivity.this, ShoppingAlarmActivity.class);
        if (deepLinkFlag) {
            intent.putExtra(CommonConst.PARAM_LANDING_INFO, mLandingInfo);
            intent.putExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_ALIM);
        }
        startActivityForResult(intent, CommonConst.REQUEST_CODE_ACT_ALIM);
    }
}
