/*
 * Gathers static helpers that show toasts and dialogs. Confirm and alert dialogs are built by
 * AlertDialogFragment.newInstance with a type constant and shown through the activity's support
 * fragment manager under a tag, so the fragment manager owns them. The short overloads fill in
 * defaults and delegate to the full ones. List dialogs use a plain platform AlertDialog instead,
 * and the network and push helpers combine the others with fixed resources.
 */
package kr.co.belrivel.belrivel.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.belrivel.belrivel.R;

public class DialogUtil {

    /**
     * Uses Toast.LENGTH_SHORT; the other overloads take the duration or a String.
     */
    public static void showToast(Context context, int msgResId) {
        Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int msgResId, int duration) {
        Toast.makeText(context, msgResId, duration).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    /**
     * TYPE_CONFIRM asks AlertDialogFragment for the two-button confirm layout; listener is optional and
     * set only when non-null.
     */
    public static void showConfirmDialog(FragmentActivity activity, int titleRes, int msgRes, AlertDialogFragment.OnDialogButtonClick listener, String tag, int positiveRes, int negativeRes) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(titleRes, msgRes, AlertDialogFragment.TYPE_CONFIRM, positiveRes, negativeRes);
        if(listener != null) alertDialogFragment.setOnDialogButtonClick(listener);
        alertDialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * The single resource goes into the title slot and the message is 0, with the tag Default_Tag
     * and both button labels 0.
     */
    public static void showConfirmDialog(FragmentActivity activity, int msgRes, AlertDialogFragment.OnDialogButtonClick listener) {
        showConfirmDialog(activity, msgRes, 0, listener, "Default_Tag", 0, 0);
    }

    /**
     * Same as the overload above, but with a positive label resource.
     */
    public static void showConfirmDialog(FragmentActivity activity, int msgRes, AlertDialogFragment.OnDialogButtonClick listener, int positiveRes) {
        showConfirmDialog(activity, msgRes, 0, listener, "Default_Tag", positiveRes, 0);
    }

    /**
     * Delegates with message 0, so only titleRes carries the text.
     */
    public static void showConfirmDialog(FragmentActivity activity, int titleRes, AlertDialogFragment.OnDialogButtonClick listener, String tag, int positiveRes, int negativeRes) {
        showConfirmDialog(activity, titleRes, 0, listener, tag, positiveRes, negativeRes);
    }

    public static void showConfirmDialog(FragmentActivity activity, String title, String msg, AlertDialogFragment.OnDialogButtonClick listener,
                                         String tag, int positiveRes, int negativeRes) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, msg, AlertDialogFragment.TYPE_CONFIRM, positiveRes, negativeRes);
        if(listener != null) alertDialogFragment.setOnDialogButtonClick(listener);
        alertDialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Listener and tag are null and the positive label is 0.
     */
    public static void showAlertDialog(FragmentActivity activity, int titleRes, int msgRes) {
        showAlertDialog(activity, titleRes, msgRes, null, null, 0);
    }

    public static void showAlertDialog(FragmentActivity activity, int titleRes, int msgRes, AlertDialogFragment.OnDialogButtonClick listener) {
        showAlertDialog(activity, titleRes, msgRes, listener, null, 0);
    }

    /**
     * TYPE_OK is the alert variant; the negative resource is fixed at 0.
     */
    public static void showAlertDialog(FragmentActivity activity, int titleRes, int msgRes, AlertDialogFragment.OnDialogButtonClick listener, String tag, int positiveRes) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(titleRes, msgRes, AlertDialogFragment.TYPE_OK, positiveRes, 0);
        if(listener != null) alertDialogFragment.setOnDialogButtonClick(listener);
        alertDialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Unlike the resource overload, this one passes alert_dialog_cancel as the negative label
     * while keeping TYPE_OK.
     */
    public static void showAlertDialog(FragmentActivity activity, String title, String msg, AlertDialogFragment.OnDialogButtonClick listener, String tag, int positiveRes) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, msg, AlertDialogFragment.TYPE_OK, positiveRes, R.string.alert_dialog_cancel);
        if(listener != null) alertDialogFragment.setOnDialogButtonClick(listener);
        alertDialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    public static void showListDialog(Context context, int itemArrResId, DialogInterface.OnClickListener onClickListener) {
        // Items come from a string-array resource. Each one is shown in the text1 view of
        // item_dialog_list, and onClickListener receives the picked index as which.
        String[] itemArr = context.getResources().getStringArray(itemArrResId);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_dialog_list, R.id.text1);
        adapter.addAll(itemArr);

        new AlertDialog.Builder(context)
                .setAdapter(adapter, onClickListener)
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showNetworkAvailable(Context context, AlertDialogFragment.OnDialogButtonClick listener) {
        // Only a FragmentActivity can host the fragment, so any other context shows nothing and
        // the listener is never called.
        if (context instanceof FragmentActivity) {
            // Uses an empty tag; retry maps to the positive button and app close to the negative
            // one.
            showConfirmDialog((FragmentActivity) context, R.string.err_no_network, listener, "", R.string.btn_retry, R.string.btn_app_close);
        }
    }

    public static void showPushAcceptToast(Context context, boolean isGranted) {
        // Formats today's date with the pattern yyyy.MM.dd in the Korean locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
        String appName = context.getString(R.string.app_name);
        int msgId = isGranted ? R.string.toast_push_accept : R.string.toast_push_deny;
        // The chosen message is a format string given two arguments: the app name, then the
        // formatted date.
        DialogUtil.showToast(context, String.format(context.getString(msgId), appName, sdf.format(new Date())));
    }


}
