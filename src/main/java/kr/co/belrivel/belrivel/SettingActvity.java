/*
 * Builds the settings screen from the shared app data and stored preferences, then wires each row
 * to its action. onCreate inflates the binding and stores the app data in mElandData, and only
 * after that calls the setup methods, which read that field and the binding. Login state is read
 * once at creation and decides which result code the login button returns. The push toggle flips a
 * stored preference and reports it to the SDK, and the version row enables an update when
 * compareVersions ranks the installed version below the preload's. A password dialog reveals the
 * test area, where the chosen server index is saved as a preference and shown on the server
 * button.
 */
package kr.co.belrivel.belrivel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.SetConfig;

import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.LoginData;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.data.ResPreload;
import kr.co.belrivel.belrivel.databinding.ActivitySettingBinding;
import kr.co.belrivel.belrivel.network.HttpUrl;

import org.json.JSONObject;

/**
 * Settings screen, opened by MainActivity with REQUEST_CODE_ACT_SET; the login button hands the
 * login or logout back as RESULT_LOG_IN or RESULT_LOG_OUT.
 */
public class SettingActvity extends ElandActivity {

    /**
     * Unlocks the server switch behind the developerMode corner.
     */
    private static final String DEVELOPER_PASSWORD = "belrivel";

    /**
     * Set by setContentView in onCreate; every setup method and listener reads its views from
     * here, so none of them may run before that call.
     */
    ActivitySettingBinding binding;

    /**
     * Fixed when setLoginInfo runs; the login button's listener reads it at click time to pick the
     * result code.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right while the previous one stays in place.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_stay);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // The included loading overlay starts hidden, and nothing in this class shows it again.
        binding.include.rlPageLoading.setVisibility(View.GONE);

        // Must be assigned before the setup calls below, which read the login data and the preload
        // from it.
        mElandData = ElandApplication.get().getElandData();

        setLoginInfo();
        setPushInfo();
        setVersionInfo();

        binding.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialled is whatever text the view shows, prefixed with tel: to form
                // the URI.
                startCallIntent("tel:" + binding.tvElandCallNumber.getText());
            }
        });
        binding.callLayoutLuxury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallIntent("tel:" + binding.tvElandCallNumberLuxury.getText());
            }
        });

        // The hidden corner opens the password prompt, and the server controls stay out of sight
        // until the password is accepted.
        binding.developerMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeveloperPassword();
            }
        });
        // Labels the server button with the current host even while its area is still hidden.
        setServerText();
        binding.btnServerSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServerList();
            }
        });
    }

    /**
     * Logged in when MainActivity holds login data from the web bridge.
     */
    private void setLoginInfo() {
        LoginData loginData = mElandData.getLoginData();
        // Null login data means logged out; no other field of it is checked.
        isLogin = loginData != null;

        if (isLogin) {
            binding.tvName.setText(loginData.getRealName());
            // The name line is hidden when the real name is null or empty, which leaves only the
            // welcome message.
            binding.tvName.setVisibility(Util.isNull(loginData.getRealName()) ? View.GONE : View.VISIBLE);
            binding.tvNameMsg.setText(R.string.setting_welcome);
            binding.btnLogin.setText(R.string.setting_logout);
            binding.lyAutoLogin.setVisibility(View.VISIBLE);
            binding.tvAutoLogin.setText(loginData.isAutoLogin() ? R.string.setting_auto_login_on : R.string.setting_auto_login_off);
        } else {
            binding.tvName.setVisibility(View.GONE);
            binding.tvNameMsg.setText(R.string.setting_login_guide);
            binding.btnLogin.setText(R.string.setting_login);
            binding.lyAutoLogin.setVisibility(View.GONE);
        }

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity loads the login or logout URL for these results.
                setResult(isLogin ? CommonConst.RESULT_LOG_OUT : CommonConst.RESULT_LOG_IN);
                // Closing returns control to the caller, which acts on the result set just above.
                finish();
            }
        });
    }

    private void setPushInfo() {
        // With no stored value the switch shows as on, the same default that the click handler
        // uses.
        showPushState(PreferenceManager.getInstance().getBoolean(this, CommonConst.PREF_KEY_PUSH_SET, true));

        View.OnClickListener pushClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the stored one inverted, not the button's selected state, so
                // both listeners below stay in step. For example, stored true becomes false, and
                // the false value is saved and shown.
                boolean pushSet = !PreferenceManager.getInstance().getBoolean(SettingActvity.this, CommonConst.PREF_KEY_PUSH_SET, true);
                PreferenceManager.getInstance().setBoolean(SettingActvity.this, CommonConst.PREF_KEY_PUSH_SET, pushSet);
                showPushState(pushSet);
                DialogUtil.showPushAcceptToast(SettingActvity.this, pushSet);

                // Same push config as MainActivity sends after the device registration.
                SetConfig setConfig = new SetConfig(getApplicationContext());
                // Sent after the preference is saved; the response is only logged, so the local
                // setting stays as toggled whatever code comes back.
                setConfig.request("Y", "Y", pushSet ? "Y" : "N", new APIManager.APICallback() {
                    @Override
                    public void response(String code, JSONObject result) {
                        Logger.d(SettingActvity.this, "setConfig response [" + code + "]");
                    }
                });
            }
        };
        binding.pushLayout.setOnClickListener(pushClick);
        // The row and the button share one listener, so a tap on either toggles the setting once.
        binding.btnPush.setOnClickListener(pushClick);
    }

    private void showPushState(boolean pushSet) {
        binding.btnPush.setSelected(pushSet);
        binding.btnPush.setImageResource(pushSet ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // The state announced for accessibility follows the same flag as the image.
        binding.btnPush.setContentDescription(getString(pushSet ? R.string.setting_push_on : R.string.setting_push_off));
    }

    /**
     * The server version comes from the preload; an update is offered on the same comparison
     * IntroActivity uses.
     */
    private void setVersionInfo() {
        String curAppVer = Util.getAppVersion(this);
        ResPreload preload = mElandData.getResPreload();
        // A missing preload leaves the server version null, which is handled the same way as an
        // empty one.
        String serverAppVer = preload == null ? null : preload.getAppVersion();

        binding.tvCurVersion.setText(curAppVer);
        binding.tvNewVersion.setText(Util.isNull(serverAppVer) ? "-" : serverAppVer);

        // An update is offered only when a server version exists and compareVersions returns a
        // negative value. With no server version, the row shows "-" and the button stays disabled.
        boolean hasUpdate = !Util.isNull(serverAppVer) && IntroActivity.compareVersions(curAppVer, serverAppVer) < 0;
        binding.btnUpdate.setEnabled(hasUpdate);
        binding.btnUpdate.setText(hasUpdate ? R.string.setting_update : R.string.setting_latest);
        // The listener is attached even when the button is disabled, but a disabled button
        // delivers no clicks.
        binding.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApp();
            }
        });
    }

    private void showDeveloperPassword() {
        final EditText input = new EditText(this);
        // Masks the typed text.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        new AlertDialog.Builder(this)
                .setTitle(CommonConst.DEVELOPERMODE_TITLE)
                .setView(input)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text must match exactly, case included. Only then does the
                        // test area appear, and nothing on this screen hides it again.
                        if (DEVELOPER_PASSWORD.equals(input.getText().toString())) {
                            binding.llTestAction.setVisibility(View.VISIBLE);
                        } else {
                            DialogUtil.showToast(SettingActvity.this, CommonConst.DEVELOPERMODE_PASSWORDFAIL);
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .show();
    }

    /**
     * Hosts in test_server order: 0 real, 1 dev, 2 QA, 3 staging.
     */
    private String[] getServerHosts() {
        // The index order must match the server type values stored under PREF_KEY_TEST_SERVER,
        // because showServerList saves the picked index directly.
        HttpUrl url = HttpUrl.getInstance();
        return new String[]{url.TOBE, url.DEV, url.QA, url.STG};
    }

    private void setServerText() {
        String[] hosts = getServerHosts();
        int server = ElandApplication.get().getServerType();
        // An out-of-range type falls back to the first host; for example, -1 or 4 both show
        // hosts[0].
        String host = server >= 0 && server < hosts.length ? hosts[server] : hosts[0];
        binding.btnServerSet.setText(getString(R.string.setting_server_set) + " (" + host + ")");
    }

    private void showServerList() {
        // The current server type becomes the preselected row.
        new AlertDialog.Builder(this)
                .setTitle(CommonConst.DEVELOPERMODE_TITLE)
                .setSingleChoiceItems(getServerHosts(), ElandApplication.get().getServerType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // HttpUrl reads test_server on every call, so the next request goes there.
                        PreferenceManager.getInstance().setInt(SettingActvity.this, CommonConst.PREF_KEY_TEST_SERVER, which);
                        // Relabels the button from the server type right after the choice is
                        // saved.
                        setServerText();
                        // Closes on the first pick; there is no confirm step.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .show();
    }
}
