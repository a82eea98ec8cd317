/*
 * Builds an alert dialog or a confirm dialog from a Bundle of arguments. Each newInstance stores
 * the title and message either as resource ids or as strings, marks which one with RES_TYPE, and
 * adds the dialog type and the button labels. onCreateDialog reads these back and picks
 * AlertOKDialog, AlertOKCancelDialog or ConfirmDialog. Clicks go to a listener set with
 * setOnDialogButtonClick or, if there is none, to the hosting activity when it implements
 * OnDialogButtonClick, always with the fragment tag. The listener is a plain field, so a fragment
 * the system recreates starts without it and falls back to the activity.
 */
package kr.co.belrivel.belrivel.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kr.co.belrivel.belrivel.R;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * The number stored under RES_TYPE: 0 makes onCreateDialog read the title and message with
	 * getInt, and any other value makes it use getString.
	 */
	private enum ResType {
		RES_TYPE_INT(0), RES_TYPE_STRING(1);

		private int resType;

		private ResType(int resType) {
			this.resType = resType;
		}

		public int getResType() {
			return resType;
		}
	}

	/**
	 * Argument keys.
	 */
	private enum ParamType {
		/**
		 * Each constant's string is the Bundle key; TITLE and MESG hold an int or a String
		 * depending on RES_TYPE.
		 */
		TITLE("title"), MESG("mesg"), TYPE("type"), RES_TYPE("res_type"), POS_BTN("pos_btn"), NEG_BTN("neg_btn");

		private String paramType;

		private ParamType(String paramType) {
			this.paramType = paramType;
		}

		public String getParamType() {
			return paramType;
		}
	}
	
	/**
	 * Only 0 and 1 are tested, so 2 or any other value builds the confirm dialog.
	 */
	public static final int TYPE_OK = 0;
	public static final int TYPE_OK_CANCEL = 1;
	public static final int TYPE_CONFIRM = 2;

	public interface OnDialogButtonClick {
		void doPositiveClick(String tag);
		void doNegativeClick(String tag);
	}

	/**
	 * When set, it takes every click instead of the hosting activity.
	 */
	private OnDialogButtonClick listener = null;

	/**
	 * A title of 0 means no title. For TYPE_CONFIRM the title id becomes the main message and mesg
	 * becomes the sub-message, where 0 means none. Button ids of 0 get the default OK or cancel
	 * label in the alert types.
	 */
	public static AlertDialogFragment newInstance(int title, int mesg, int type, int posBtn, int negBtn) {
		AlertDialogFragment f = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ParamType.TITLE.getParamType(), title);
		args.putInt(ParamType.MESG.getParamType(), mesg);
		putArguments(args, ResType.RES_TYPE_INT.getResType(), type, posBtn, negBtn);

		f.setArguments(args);

		return f;
	}

	/**
	 * Same argument layout as the int form, but the texts are stored as given, with no check for
	 * 0.
	 */
	public static AlertDialogFragment newInstance(String title, String mesg, int type, int posBtn, int negBtn) {
		AlertDialogFragment f = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString(ParamType.TITLE.getParamType(), title);
		args.putString(ParamType.MESG.getParamType(), mesg);
		putArguments(args, ResType.RES_TYPE_STRING.getResType(), type, posBtn, negBtn);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A key that was never put reads as 0.
		int posBtn = getArguments().getInt(ParamType.POS_BTN.getParamType());
		int negBtn = getArguments().getInt(ParamType.NEG_BTN.getParamType());
		
		int resType = getArguments().getInt(ParamType.RES_TYPE.getParamType());

		if(resType == ResType.RES_TYPE_INT.getResType()) {
			int title = getArguments().getInt(ParamType.TITLE.getParamType());
			int mesg = getArguments().getInt(ParamType.MESG.getParamType());
			
			int type = getArguments().getInt(ParamType.TYPE.getParamType());
			if ( type == TYPE_OK ) {
				return AlertOKDialog(title, mesg, posBtn);
			} else if ( type == TYPE_OK_CANCEL ) {
				return AlertOKCancelDialog(title, mesg, posBtn, negBtn);
			} else {
				return ConfirmDialog(title, mesg, posBtn, negBtn);
			}
		} else {
			String title = getArguments().getString(ParamType.TITLE.getParamType());
			String mesg = getArguments().getString(ParamType.MESG.getParamType());
			
			int type = getArguments().getInt(ParamType.TYPE.getParamType());
			if ( type == TYPE_OK ) {
				return AlertOKDialog(title, mesg, posBtn);
			} else if ( type == TYPE_OK_CANCEL ) {
				return AlertOKCancelDialog(title, mesg, posBtn, negBtn);
			} else {
				return ConfirmDialog(title, mesg, posBtn, negBtn);
			}
		}
	}

	public void setOnDialogButtonClick(OnDialogButtonClick listener) {
		this.listener = listener;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger.e("Dialog IllegalStateException", e);
		}
	}

	/**
	 * Shared by both newInstance forms, so the non-text arguments always use the same keys.
	 */
	private static void putArguments(Bundle args, int resType, int type, int posBtn, int negBtn) {
		args.putInt(ParamType.RES_TYPE.getParamType(), resType);
		args.putInt(ParamType.TYPE.getParamType(), type);
		args.putInt(ParamType.POS_BTN.getParamType(), posBtn);
		args.putInt(ParamType.NEG_BTN.getParamType(), negBtn);
	}

	public Dialog AlertOKCancelDialog(int title, int mesg, int posBtn, int negBtn) {
		// A title id of 0 becomes a null title; the message id goes to getString as it is, so it
		// must be a real resource.
		return AlertOKCancelDialog(title == 0 ? null : getString(title), getString(mesg), posBtn, negBtn);
	}

	public Dialog AlertOKDialog(int title, int mesg, int posBtn) {
		return AlertOKDialog(title == 0 ? null : getString(title), getString(mesg), posBtn);
	}

	public Dialog ConfirmDialog(int mesg, int subMesg, int posBtn, int negBtn) {
		// Here the first id is the main message and must be real, while a sub-message of 0 becomes
		// null.
		return ConfirmDialog(getString(mesg), subMesg == 0 ? null : getString((subMesg)), posBtn, negBtn);
	}

	/**
	 * Used only when no listener is set; an activity that does not implement the interface gets no
	 * callback, and the click then does nothing.
	 */
	public void doNegativeClick() {
		if (getActivity() instanceof OnDialogButtonClick) {
			((OnDialogButtonClick) getActivity()).doNegativeClick(getTag());
		}
	}

	public void doPositiveClick() {
		if (getActivity() instanceof OnDialogButtonClick) {
			((OnDialogButtonClick) getActivity()).doPositiveClick(this.getTag());
		}
	}

	public Dialog AlertOKCancelDialog(String title, String mesg, int posBtn, int negBtn) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(mesg)
				.setPositiveButton(posBtn == 0 ? R.string.alert_dialog_ok : posBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if ( listener == null) {
							doPositiveClick();
						} else {
							listener.doPositiveClick(getTag());
						}
					}
				}).setNegativeButton(negBtn == 0 ? R.string.alert_dialog_cancel : negBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if ( listener == null) {
							doNegativeClick();
						} else {
							listener.doNegativeClick(getTag());
						}
					}
				}).create();
	}

	public Dialog AlertOKDialog(String title, String mesg, int posBtn) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(mesg)
				.setPositiveButton(posBtn == 0 ? R.string.alert_dialog_ok : posBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if ( listener == null) {
							doPositiveClick();
						} else {
							listener.doPositiveClick(getTag());
						}
					}
				}).create();
	}

	public Dialog ConfirmDialog(String mesg, String subMesg, int posBtn, int negBtn) {
		// ConfirmDialog takes the negative label before the positive one and the negative click
		// handler before the positive one, so the argument order here must match.
		return new ConfirmDialog(getActivity(), mesg, subMesg, negBtn,
				posBtn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( listener == null) {
							doNegativeClick();
						} else {
							listener.doNegativeClick(getTag());
						}
					}

				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( listener == null) {
							doPositiveClick();
						} else {
							listener.doPositiveClick(getTag());
						}
					}
				});
	}
}
