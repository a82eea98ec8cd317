/*
 * Opens SettingActvity through Robolectric and drives it through its view binding. It covers the
 * push opt-out reported to the push server, the login state shown and returned as a result code,
 * the server's version offering a market update, the call-centre buttons and the CALL_PHONE
 * request, and the password-guarded developer corner that switches server. Each test first sets
 * state through ElandApplication's data, the SDK or PreferenceManager. It then reads back toasts,
 * dialogs, started intents and the result code recorded by the activity's shadow.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.common.util.PMSUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.data.LoginData;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.data.ResPreload;
import kr.co.belrivel.belrivel.databinding.ActivitySettingBinding;
import kr.co.belrivel.belrivel.network.HttpUrl;

/** The settings screen MainActivity opens with request code 10001. */
public class SettingActivityTest extends AppHarness {

    private SettingActvity open() {
        // setup runs create through resume, so the binding is filled before a test touches it.
        return Robolectric.buildActivity(SettingActvity.class, new Intent(app, SettingActvity.class)).setup().get();
    }

    @Test
    public void pushSwitchTellsServerAndLoginGoesBackToMain() {
        // A one-element array lets the lambda record the result code. The wait ends when any code
        // arrives, whether registration succeeded or not.
        String[] code = {null};
        new DeviceCert(app).request((c, r) -> code[0] = c);
        assertTrue(until(() -> code[0] != null));
        // Setting the licence flag passes the SDK's licence check before the push switch sends its
        // change to the server.
        PMSUtil.setLicenseFlag(app, "A");
        SettingActvity settings = open();
        ActivitySettingBinding b = settings.binding;
        // No login data is set, so the guide text shows instead of a name.
        assertEquals(app.getString(R.string.setting_login_guide), b.tvNameMsg.getText().toString());
        // This is the installed version label, so the expected value has to follow the app's
        // version.
        assertEquals("1.6.4", b.tvCurVersion.getText().toString());

        // One tap turns push off. The change is stored, a refusal toast shows, and the server's
        // record for this device changes.
        b.pushLayout.performClick();

        // The preference is read with default true, so the assertion passes only if the switch
        // actually wrote false.
        assertFalse(PreferenceManager.getInstance().getBoolean(app, CommonConst.PREF_KEY_PUSH_SET, true));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.app_name) + " 푸시 알림 수신을 거부"));
        // The server update happens in the background, so mktFlag N is polled for.
        assertTrue(until(() -> "N".equals(push.device(PMSUtil.getAppUserId(app)).mktFlag)));

        assertEquals(app.getString(R.string.setting_login), b.btnLogin.getText().toString());
        // Without a login, the button returns RESULT_LOG_IN for Main and the screen finishes
        // itself.
        b.btnLogin.performClick();
        assertEquals(CommonConst.RESULT_LOG_IN, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggedInUserSeesNameAndLogsOut() {
        // Login data set before the screen opens is what it reads for the name, the auto-login row
        // and the logout label.
        ElandApplication.get().getElandData().setLoginData(new LoginData("홍길동", "Y", "0"));
        SettingActvity settings = open();
        ActivitySettingBinding b = settings.binding;

        assertEquals("홍길동", b.tvName.getText().toString());
        assertEquals(View.VISIBLE, b.lyAutoLogin.getVisibility());
        assertEquals(app.getString(R.string.setting_auto_login_on), b.tvAutoLogin.getText().toString());
        assertEquals(app.getString(R.string.setting_logout), b.btnLogin.getText().toString());
        b.btnLogin.performClick();
        assertEquals(CommonConst.RESULT_LOG_OUT, shadowOf(settings).getResultCode());
    }

    @Test
    public void newerServerVersionOffersUpdateAndCloseFinishes() {
        // Only the app version section of the preload data is filled. Version 9.9.9 with
        // app_update Y makes the update button enabled.
        ElandApplication.get().getElandData().setResPreload(new Gson().fromJson(
                "{\"data\":{\"App_version\":{\"app_version\":\"9.9.9\",\"app_update\":\"Y\"}}}", ResPreload.class));
        SettingActvity settings = open();
        ActivitySettingBinding b = settings.binding;

        assertEquals("9.9.9", b.tvNewVersion.getText().toString());
        assertTrue(b.btnUpdate.isEnabled());
        b.btnUpdate.performClick();
        // The market page is for the app's package id, which differs from the Java package name.
        assertEquals("market://details?id=kr.co.belrivel.shoopen", shadowOf(settings).getNextStartedActivity().getDataString());

        b.ibClose.performClick();
        assertTrue(settings.isFinishing());

        // With no preload data there is no newer version to offer, and a fresh screen keeps the
        // button disabled.
        ElandApplication.get().getElandData().setResPreload(null);
        assertFalse(open().binding.btnUpdate.isEnabled());
    }

    @Test
    public void callCentreAsksPermissionThenCalls() {
        SettingActvity settings = open();
        // CALL_PHONE has not been granted, so the tap asks for it instead of calling.
        settings.binding.callLayoutLuxury.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric shows no permission dialog, so the grant is delivered by hand with request
        // code 100. After it, the pending luxury number is called.
        settings.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1588-0001", call.getDataString());

        // With CALL_PHONE now granted, the other number starts at once, as ACTION_DIAL rather than
        // ACTION_CALL.
        settings.binding.callLayout.performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1588-0000", dial.getDataString());
    }

    @Test
    public void callPermissionGrantedAfterRecreationStillCalls() {
        ActivityController<SettingActvity> screen = Robolectric.buildActivity(SettingActvity.class, new Intent(app, SettingActvity.class)).setup();
        screen.get().binding.callLayout.performClick();
        SettingActvity settings = screen.recreate().get(); // e.g. turned while the permission dialog shows
        // The result reaches the recreated instance, which must still start the number chosen on
        // the old one.
        settings.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:1588-0000", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void developerCornerUnlocksServerSwitch() {
        SettingActvity settings = open();
        ActivitySettingBinding b = settings.binding;
        assertEquals(View.GONE, b.llTestAction.getVisibility());

        // A wrong password shows the fail toast and leaves the test row hidden.
        enterPassword(b, "wrong");
        assertEquals(CommonConst.DEVELOPERMODE_PASSWORDFAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.llTestAction.getVisibility());

        enterPassword(b, "belrivel");
        assertEquals(View.VISIBLE, b.llTestAction.getVisibility());

        b.btnServerSet.performClick();
        ListView servers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks position 3 in the server list. The application's server type, HttpUrl's base URL
        // and the button label, which ends with the host in brackets, must all follow the choice.
        servers.performItemClick(servers, 3, 3);
        assertEquals(3, ElandApplication.get().getServerType());
        assertEquals("http://stg-m-shop.mall.example", HttpUrl.getInstance().getServerUrl());
        assertTrue(b.btnServerSet.getText().toString().endsWith("(stg-m-shop.mall.example)"));
    }

    /**
     * Opens the developer dialog, checks its title, types into the first EditText in its view tree
     * and confirms. Idling the main looper then runs what the click posted, before the caller
     * checks the result.
     */
    private void enterPassword(ActivitySettingBinding b, String password) {
        b.developerMode.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(CommonConst.DEVELOPERMODE_TITLE, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        findEditText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first, visiting children in order, and returns the first
     * EditText. It returns null when the tree has none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
