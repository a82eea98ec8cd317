/*
 * Shows a full-screen translucent dialog with a message, an optional sub-message and two buttons.
 * The constructors only store the texts, label resources and listeners. The views exist only after
 * onCreate inflates dialog_confirm and binds them, so all view setup happens there in a fixed
 * order: window dim, layout, binding, text, then buttons. Each button first dismisses the dialog,
 * then calls its listener.
 */
package kr.co.belrivel.belrivel.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import kr.co.belrivel.belrivel.R;

public class ConfirmDialog extends Dialog  {

    private String message;
    /**
     * Stays null under the first constructor, which makes setSubMessage hide the sub-message view.
     */
    private String subMessage = null;
    private Button negativeButton;
    private Button positiveButton;
    private TextView messageView;
    private TextView subMessageView;
    /**
     * A negative value hides the positive button, 0 picks a default label, and any other value is
     * used as the label resource.
     */
    @StringRes
    private int positiveTextRes;
    /**
     * 0 picks a default label; unlike the positive button, the negative button is never hidden.
     */
    @StringRes
    private int negativeTextRes;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * 기본 확인 메세지
     * @param ctx 별것없음
     * @param message 확인 메세지
     * @param positiveTextRes 긍정버튼(positswve) 텍스트 없을경우 확인/취소(단축버튼임;)
     * @param negativeTextRes 부정버튼(nagative) 텍스트 없을경우 확인/취소(단축버튼임;)
     * @param positiveListener 긍정 버튼(positswve) 클릭이벤드
     * @param negativeListener 부정 버튼(positswve) 클릭이벤드
     */
    public ConfirmDialog(Context ctx, String message, @StringRes int positiveTextRes,
                         @StringRes int negativeTextRes, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // The translucent no-title theme gives a full-screen window; the dim set in onCreate
        // darkens what lies behind it.
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.positiveTextRes = positiveTextRes;
        this.negativeTextRes = negativeTextRes;
    }

    /**
     * 서브 메세지가 있는 확인 메세지
     * @param ctx 별것없음
     * @param message 확인 메세지
     * @param subMessage 서브 확인 메세지
     * @param positiveTextRes 긍정버튼(positswve) 텍스트 없을경우 확인/취소(단축버튼임;)
     * @param negativeTextRes 부정버튼(nagative) 텍스트 없을경우 확인/취소(단축버튼임;)
     * @param positiveListener 긍정 버튼(positswve) 클릭이벤드
     * @param negativeListener 부정 버튼(positswve) 클릭이벤드
     */
    public ConfirmDialog(Context ctx, String message, String subMessage,  @StringRes int positiveTextRes,
                         @StringRes int negativeTextRes,  View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.subMessage = subMessage;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.positiveTextRes = positiveTextRes;
        this.negativeTextRes = negativeTextRes;
    }

    /**
     * Needs bindViews to have run first, so it is only called from onCreate.
     */
    private void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Null hides the view with GONE so it takes no space; any other string, even an empty one,
     * shows it.
     */
    private void setSubMessage(String subMessage) {
        if(subMessage != null) {
            subMessageView.setText(subMessage);
            subMessageView.setVisibility(View.VISIBLE);
        } else {
            subMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, with FLAG_DIM_BEHIND and a 0.85
        // dim amount, so the screen behind is mostly darkened.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.85f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.dialog_confirm);
        // Must follow setContentView, because findViewById searches the inflated layout, and the
        // setters below use the bound views.
        bindViews();
        setMessage(message);
        setSubMessage(subMessage);
        setButtons(positiveTextRes, negativeTextRes, positiveListener, negativeListener);
    }

    /**
     * 별것없는 버튼설정
     */
    private void setButtons(@StringRes int positiveRes, @StringRes int negativeRes, final View.OnClickListener pListener, final View.OnClickListener nListener) {
        // Example: positiveRes -1 hides the button and attaches no listener, 0 shows it with
        // alert_dialog_cancel, and any positive id is used as it stands.
        if(positiveRes <0) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText((positiveRes == 0) ? R.string.alert_dialog_cancel : positiveRes);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener runs while the dialog is
                    // already closing, so it may open another dialog.
                    ConfirmDialog.this.dismiss();
                    pListener.onClick(v);
                }
            });
        }

        // When negativeRes is 0, the label falls back to alert_dialog_ok.
        negativeButton.setText((negativeRes == 0) ? R.string.alert_dialog_ok : negativeRes);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
                nListener.onClick(v);
            }
        });
    }

    private void bindViews() {
        messageView = findViewById(R.id.txtDlgMsg);
        subMessageView = findViewById(R.id.txtDlgMsgSub);
        positiveButton = findViewById(R.id.btnDlgPos);
        negativeButton = findViewById(R.id.btnDlgNeg);
    }

}
