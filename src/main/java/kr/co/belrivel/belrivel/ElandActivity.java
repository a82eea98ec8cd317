/*
 * Base screen that other screens extend to share landing-parameter handling, the phone-call
 * permission flow, a looping loading animation and Retrofit service construction. onCreate reads
 * the landing extras into fields, and goMain later forwards them to MainActivity. startCallIntent
 * stores the number in phoneNumber, which survives recreation through the saved-instance bundle
 * and is read back in onRequestPermissionsResult when the CALL_PHONE request returns. The two
 * static getApiService factories build a new OkHttp client and Retrofit instance on each call. The
 * one taking a context shares a single static disk cache across all its clients and sets response
 * freshness with a short or long Cache-Control interceptor.
 */
package kr.co.belrivel.belrivel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.ElandData;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;
import kr.co.belrivel.belrivel.network.api.ElandApiService;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ElandActivity extends AppCompatActivity implements Serializable {

    /**
     * Request codes passed to requestPermissions; only PERMISSIONS_REQUEST_CALL_PHONE is acted on
     * in this class.
     */
    protected final int PERMISSIONS_REQUEST_CALL_PHONE = 100;
    protected final int PERMISSION_REQUEST_READ_STORAGE = 101;
    protected final int PERMISSION_REQUEST_CAMERA = 102;
    protected final int PERMISSION_READ_PHONE_STATE = 103;
    protected final int PERMISSION_REQUEST_WRITE_STORAGE = 104;

    /**
     * Filled from the launching intent in onCreate; goMain forwards the type, info and history
     * flag, but never mLandingKakao.
     */
    protected int mLandingType;
    protected String mLandingInfo;
    protected boolean mLandingHistory;
    protected boolean mLandingKakao;
    protected ElandData mElandData;
    protected Tracker mTracker = null;

    /**
     * Builds a new client and Retrofit instance on every call, with no disk cache, against the
     * server URL taken from HttpUrl.
     */
    public static ElandApiService getApiService() {
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(HttpUrl.getInstance().getServerUrl());
        Log.i("ElandApi", "HttpUrl.getServerUrl() = " + HttpUrl.getInstance().getServerUrl());

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(new CustomHeaderInterceptor());

        client.addNetworkInterceptor(new StethoInterceptor());
        // Application interceptors run in the order they are added, so this body logger sees each
        // request after CustomHeaderInterceptor has handled it.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.addInterceptor(logging);
        // A connect or read that takes longer than 10 seconds fails the call with an IOException.
        client.connectTimeout(10, TimeUnit.SECONDS);
        client.readTimeout(10, TimeUnit.SECONDS);

        builder.addConverterFactory(GsonConverterFactory.create()).client(client.build());
        final Retrofit retrofit = builder.build();
        return retrofit.create(ElandApiService.class);
    }


    protected boolean checkIsLaunched() {
        // The stored key is spelled "launced", so any code that writes this flag must use that
        // same spelling.
        return PreferenceManager.getInstance().getBoolean(ElandActivity.this, CommonConst.PREF_KEY_IS_LAUNCHED, false);
    }

    public void goClose(View v) {
        finish();
    }

    public void goMain() {

        Logger.d(this, "goMain");
        Logger.d(this, "mLandingType : " + mLandingType);
        Logger.d(this, "mLandingHistory : " + mLandingHistory);

        Intent intent = new Intent(this, MainActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task: screens above it
        // are removed and the intent goes to its onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A landing type of zero or below adds no extras, so MainActivity falls back to its own
        // defaults.
        if (mLandingType > 0) {
            intent.putExtra(CommonConst.PARAM_LANDING_INFO, mLandingInfo);
            intent.putExtra(CommonConst.PARAM_LANDING_TYPE, mLandingType);
            intent.putExtra(CommonConst.PARAM_LANDING_HISTORY, mLandingHistory);
        }

        startActivity(intent);

        // A MainActivity that calls goMain on itself must stay open, because the intent is
        // delivered back to it; every other screen closes after handing off.
        if (!(this instanceof MainActivity)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to LANDING_NO, null info and false flags.
        mLandingType = getIntent().getIntExtra(CommonConst.PARAM_LANDING_TYPE, CommonConst.LANDING_NO);
        mLandingInfo = getIntent().getStringExtra(CommonConst.PARAM_LANDING_INFO);
        mLandingHistory = getIntent().getBooleanExtra(CommonConst.PARAM_LANDING_HISTORY, false);
        mLandingKakao = getIntent().getBooleanExtra(CommonConst.PARAM_LANDING_KAKAO, false);
        // Restores a number saved while a permission request was pending, so the call can still be
        // placed after recreation.
        if (savedInstanceState != null)
            phoneNumber = savedInstanceState.getString("phoneNumber");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
    }

    /**
     * Holds the number given to startCallIntent so that the call can still be placed after the
     * permission dialog returns, also when the screen was recreated meanwhile.
     */
    private String phoneNumber;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked because startCallIntent asks for CALL_PHONE alone. On
        // denial, or on an empty result from a cancelled request, nothing happens; after a grant
        // the call is placed directly with ACTION_CALL, and a failure to start it is only printed.
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing on layouts without ivPageLoading. Otherwise it loops drawables
     * icon_pageloading01 to icon_pageloading04, looked up by name, at 300 ms each, so one cycle
     * takes 4 × 300 = 1200 ms.
     */
    protected void setLoading() {
        ImageView ivIcon = findViewById(R.id.ivPageLoading);
        if (ivIcon == null) return;

        AnimationDrawable animationDrawable = new AnimationDrawable();

        for (int i = 1; i <= 4; i++) {
            animationDrawable.addFrame(Util.getMyDrawable(this, getResources().getIdentifier("icon_pageloading0" + i, "drawable", getPackageName())), 300);
        }

        animationDrawable.setOneShot(false);
        ivIcon.setImageDrawable(animationDrawable);

        animationDrawable.start();
    }

    protected void startCallIntent(String data) {
        // The number is stored first so that the permission callback can use it. data goes
        // straight to Uri.parse, so it must already be a full URI string such as tel:…
        phoneNumber = data;
        // Below API 23 permissions are granted at install, so the dialer opens at once. On 23 and
        // up it opens only if CALL_PHONE is already held; otherwise the request dialog is shown
        // and onRequestPermissionsResult takes over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(data));
            startActivity(intent);
        }
    }

    protected void updateApp() {
        // startActivity throws ActivityNotFoundException when no installed app handles the market:
        // scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrivel.shoopen")));
    }

    /**
     * Overwrites each network response's Cache-Control with max-age=1, so the shared cache treats
     * a stored response as fresh for one second, whatever the server sent. An
     * IllegalStateException from the builder is rethrown as IOException, the only checked type
     * intercept may throw.
     */
    private static final Interceptor cacheShortInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(1, TimeUnit.SECONDS)
                    .build();

            try {
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            } catch (IllegalStateException e) {
                throw new IOException(e);
            }
        }
    };

    /**
     * Same as cacheShortInterceptor, but stored responses stay fresh for 60 seconds.
     */
    private static final Interceptor cacheLongInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(60, TimeUnit.SECONDS)
                    .build();

            try {
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            } catch (IllegalStateException e) {
                throw new IOException(e);
            }
        }
    };

    /**
     * The one disk cache over the app cache directory that every service built with a context
     * shares.
     */
    private static Cache cache;

    /**
     * Unlike the no-argument factory, this one takes its base URL from the caller and adds no
     * header or logging interceptor. It caps concurrency at 8 requests in total and 8 per host,
     * and caches on disk when a context is given.
     */
    public static ElandApiService getApiService(Context context, String url, boolean bLongCache) {
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);

        OkHttpClient.Builder client = new OkHttpClient.Builder();

        client.addNetworkInterceptor(new StethoInterceptor());

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(8);
        dispatcher.setMaxRequestsPerHost(8);
        client.dispatcher(dispatcher);

        client.connectTimeout(10, TimeUnit.SECONDS);
        client.readTimeout(10, TimeUnit.SECONDS);

        // Without a context no cache is attached, so the Cache-Control rewrite has no local
        // effect. The cache is created once, in the application's cache directory, capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes; later calls reuse it whatever context they pass.
        if (context != null) {
            if (cache == null)
                cache = new Cache(context.getApplicationContext().getCacheDir(), 10 * 1024 * 1024);
            client.cache(cache);
        }

        // Network interceptors run only for responses fetched from the server, so the rewritten
        // header is what the cache stores; a response served from the cache is not rewritten
        // again.
        if (bLongCache)
            client.addNetworkInterceptor(cacheLongInterceptor);
        else
            client.addNetworkInterceptor(cacheShortInterceptor);

        builder.addConverterFactory(GsonConverterFactory.create()).client(client.build());
        final Retrofit retrofit = builder.build();
        return retrofit.create(ElandApiService.class);
    }
}
