/*
 * Shows the shopping-alarm list of push messages and their details in fragments that share one
 * container. requestNewMessages asks the server for new messages through NewMsg. loadMessages then
 * reads the stored ones from PMS on a worker thread and passes them to the main-thread handler.
 * The handler adds the list fragment, refreshes it, or, when the screen was opened from a push,
 * shows that single message. A five-second timer task loads the stored list if the server is slow,
 * and the server's reply either cancels that task or turns its own load into a refresh. The
 * messages list is shared by the handler, selectMessage and the list fragment, and an http link
 * goes back to the caller through setResult.
 */
package kr.co.belrivel.belrivel;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.NewMsg;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.PMSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;
import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.databinding.ActivityShoppingalarmBinding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list fragment reports taps through selectMessage, and the detail fragment calls backToList
 * or moveUrl.
 */
public class ShoppingAlarmActivity extends ElandActivity implements AlarmListFragment.OnSelectMsgListener,
																	AlarmDetailFragment.OnBackListener {

	/**
	 * Stays null when onCreate finishes a restored instance early, so nothing on that path may
	 * touch the views.
	 */
	ActivityShoppingalarmBinding binding;

	/**
	 * Page and row count passed to selectMsgList, so each read asks for page 1 with 30 rows.
	 */
	public final int DB_PAGE = 1;
	public final int DB_ROW = 30;

	/**
	 * Values of Message.what for the handler: 0 adds the list fragment, 1 refreshes it, and 2
	 * shows the pushed message without reading the stored list.
	 */
	public final int MSG_WHAT_FIRST_LIST = 0;
	public final int MSG_WHAT_REFRESH_LIST = 1;
	public final int MSG_WHAT_PUSH_MSG = 2;

	public final String TAG_LIST_FRAGMENT = "listFragment";
	public final String TAG_DETAIL_FRAGMENT = "detailFragment";

	/**
	 * Changed only on the main thread inside the handler; selectMessage's position indexes into
	 * it, so it must match what the list fragment shows.
	 */
	private List<Msg> messages;
	/**
	 * Created on the first requestNewMessages and reused for every fallback task; onDestroy
	 * cancels it so a pending task does not fire afterwards.
	 */
	private Timer timer;
	
	/**
	 * A position past the end is ignored. The read mark is sent first, and its success reloads the
	 * list as a refresh, while the screen already moves on to the link or the detail.
	 */
	@Override
	public void selectMessage(int position) {
		if ( position >= messages.size() ) return;

		Msg msg = messages.get(position);

		if ( msg != null ) {
			JSONArray msgArray = new JSONArray();
			// Only this message id is marked read, in the parameter form PMSUtil builds.
			msgArray.put(PMSUtil.getReadParam(msg.msgId));
			new ReadMsg(this).request(msgArray, new APIManager.APICallback() {

				@Override
				public void response(String code, JSONObject json) {
					if ( IPMSConsts.CODE_SUCCESS.equals(code) ) {
						loadMessages(MSG_WHAT_REFRESH_LIST);
					}
				}
			});
		}

		Logger.d(this, "selectMessage link[" +msg.appLink+"] msgType[" +msg.msgType+"]");
		String shAlmMoveUrl = msg.appLink;
		// An appLink starting with "http", which includes "https", ends the screen and returns the
		// link; an empty, null or other-scheme link opens the detail view instead.
		if(shAlmMoveUrl != null && shAlmMoveUrl.length() > 0 && shAlmMoveUrl.startsWith("http")) {
			Intent intent = new Intent();
			intent.putExtra(CommonConst.EXTRA_MOVE_URL, shAlmMoveUrl);
			setResult(CommonConst.RESULT_MOVE_URL, intent);
			finish();
		}
		else {
			AlarmDetailFragment fr = AlarmDetailFragment.getInstance(msg);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frFragment, fr, TAG_DETAIL_FRAGMENT);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// The back stack entry lets onBackPressed or backToList pop back to the list fragment.
			ft.addToBackStack(null);
			// Allows the commit even after the state was saved, where a plain commit would throw
			// IllegalStateException.
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void backToList() {
		// Pops the detail transaction, so the list fragment added by the handler shows again.
		getFragmentManager().popBackStack();
	}

	/**
	 * Entry point for a layout click handler that passes a View; it does the same as the
	 * no-argument form.
	 */
	public void backToList(View v) {
		backToList();
	}

	@Override
	public void goClose(View v) {
		finish();
	}

	@Override
	public void moveUrl(String moveUrl) {
		Intent intent = new Intent();
		intent.putExtra(CommonConst.EXTRA_MOVE_URL, moveUrl);
		setResult(CommonConst.RESULT_MOVE_URL, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		final int count = fm.getBackStackEntryCount();

		Logger.d(this, "onBack count = " + count);
		if ( count == 0 ) 	super.onBackPressed();
		else fm.popBackStack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_stay);
		// A recreated instance with saved state finishes at once instead of rebuilding the screen,
		// and registers no receiver.
		if(savedInstanceState != null) {
			finish();
			return;
		}

		binding = DataBindingUtil.setContentView(this, R.layout.activity_shoppingalarm);

		// Must come before setLoading, which reads the login data from mElandData.
		mElandData = ElandApplication.get().getElandData();
		setLoading();

		// Created before any request, because the handler fills this list.
		messages = new ArrayList<Msg>();

		if ( mLandingType == CommonConst.LANDING_ALIM ) {// opened from a push: show that message directly
			requestNewMessages(MSG_WHAT_PUSH_MSG);
		} else
			requestNewMessages(MSG_WHAT_FIRST_LIST);

		// Each "com.drataro.sdk.push" broadcast fetches from the server again and refreshes the list.
		registerReceiver(newMsgReceiver, new IntentFilter(IPMSConsts.RECEIVER_PUSH));
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Wrapped because unregisterReceiver throws IllegalArgumentException when onCreate
		// returned before registering the receiver.
		try { unregisterReceiver(newMsgReceiver); } catch (Exception e ) { e.printStackTrace(); }

		if ( timer != null ) {
			// Cancelling the timer discards any fallback task still pending.
			timer.cancel();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();


	}
	
	@Override
	protected void setLoading() {
		super.setLoading();
		
		String loadMesg = "";
		if(mElandData.getLoginData() != null && !Util.isNull(mElandData.getLoginData().getRealName())) {
			loadMesg = String.format(getString(R.string.loading_custom), mElandData.getLoginData().getRealName()) + "<br>";
		}
		
		String strLoad = loadMesg + getString(R.string.loading_default);
		binding.loading.tvPageLoading.setText(Html.fromHtml(strLoad));
	}
	
	/**
	 * Runs every fragment change on the main thread, after loadMessages has read the list on a
	 * worker thread; every message hides the loading view first, and a list read takes the place of
	 * the shown one here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoading();
			// PUSH_MSG arrives as an empty message, so obj is null and the current list is kept;
			// every list read sends a list, so an empty read clears it.
			if ( msg.obj != null ) {
				// Cleared and refilled in place rather than reassigned, so every reference to this
				// list stays current.
				messages.clear();
				messages.addAll((List<Msg>) msg.obj);
			}

			switch ( msg.what ) {
			// Added without a back stack entry, which makes the list the base of the container;
			// one requestNewMessages call sends this code at most once.
			case MSG_WHAT_FIRST_LIST:
				// Skips the fragment change when a late reply arrives after the screen has started
				// finishing.
				if ( !isFinishing() ) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// The list fragment receives the same list object that is cleared and refilled
					// above.
					ft.add(R.id.frFragment, AlarmListFragment.getInstance(messages), TAG_LIST_FRAGMENT);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.commitAllowingStateLoss();
				}
				break;

			case MSG_WHAT_REFRESH_LIST:

				if ( !isFinishing() ) {
					AlarmListFragment fragment = (AlarmListFragment) getFragmentManager().findFragmentByTag(TAG_LIST_FRAGMENT);
					// Null when the screen shows only a pushed message or the first list has not
					// been added yet; then only messages changes.
					if ( fragment != null ) {
						fragment.refreshList(messages);
					}
				}
				break;

			case MSG_WHAT_PUSH_MSG:
				// Reads the pushed message from local storage; if it is not stored yet (or only its id,
				// as the push left it), a dialog closes the screen on OK.
				Msg m = PMS.getInstance(ShoppingAlarmActivity.this).selectMsgWhereMsgId(mLandingInfo);
				if ( m != null && m.msgType != null ) {
					if (!isFinishing()) {
						AlarmDetailFragment fr = AlarmDetailFragment.getInstance(m, true);

						FragmentTransaction ft = getFragmentManager().beginTransaction();
						// Added without a back stack entry, so back leaves the activity from here.
						ft.add(R.id.frFragment, fr, TAG_DETAIL_FRAGMENT);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.commitAllowingStateLoss();
					}
				} else {
					DialogUtil.showConfirmDialog(ShoppingAlarmActivity.this, R.string.setting_push_delay, new AlertDialogFragment.OnDialogButtonClick() {

						@Override
						public void doPositiveClick(String tag) {
							finish();
						}

						@Override
						public void doNegativeClick(String tag) {
						}
					}, "", R.string.alert_dialog_ok, -1);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void loadMessages(final int msgWhat) {
		// The list is read on a worker thread into a new list, which the handler puts in place on
		// the main thread.
		Logger.d(this, "initMsg what?!!" + msgWhat);
		// The handler looks up the pushed message itself from mLandingInfo, so no list is read.
		if ( msgWhat == MSG_WHAT_PUSH_MSG ) {
			handler.sendEmptyMessage(msgWhat);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<Msg> list = new ArrayList<Msg>();
					Cursor c = PMS.getInstance(ShoppingAlarmActivity.this).selectMsgList(DB_PAGE, DB_ROW);

					// A null or empty cursor gives an empty list, which still goes to the handler
					// so the loading view is hidden.
					if ( c != null && c.getCount() > 0 ) {
						Logger.d(ShoppingAlarmActivity.this, "알림내역이 있음 = " + c.getCount());
						// Rows are turned into Msg objects one by one, from the first row until
						// moveToNext returns false.
						c.moveToFirst();
						do {
							list.add(new Msg(c));
						}
						while ( c.moveToNext() );
					} else {
						Logger.d(ShoppingAlarmActivity.this, "알림내역이 없음  " + ( c == null ? "c is null" : "c count == 0" ));
					}
					// Closed once the rows are read, on both the empty and the filled path.
					if ( c != null ) c.close();
					handler.obtainMessage(msgWhat, list).sendToTarget();
				}
			}).start();
		}
	}
	
	private void hideLoading() {
		binding.loading.rlPageLoading.setVisibility(View.GONE);
	}

	private void showLoading() {
		binding.loading.rlPageLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Registered in onCreate for IPMSConsts.RECEIVER_PUSH; every push starts a full request as a
	 * refresh and shows the loading view again.
	 */
	public final BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.i("!!!!!!!onRecvie class = " + context.getClass().getSimpleName());
			requestNewMessages(MSG_WHAT_REFRESH_LIST);
		}
	};

	private void requestNewMessages(final int msgWhat) {
		// Chooses the paging for NewMsg, which by default is TYPE_PREV with belowId "-1". When the
		// preference is true, which is also its default, the highest stored id is used instead.
		// "0" or "-1" counts as nothing stored and keeps TYPE_PREV, while an id such as "1523"
		// gives TYPE_NEXT from 1523.
		String type = IPMSConsts.TYPE_PREV;
		String belowId = "-1";

		// Every handler message hides it again, so each request ends with it hidden once a load
		// runs.
		showLoading();

		PMS pms = PMS.getInstance(this);
	
		if(PreferenceManager.getInstance().getBoolean(ShoppingAlarmActivity.this, CommonConst.PREF_KEY_GET_NEWMSG, true)) {
			belowId = pms.getMaxUserMsgId();
			if(belowId.equals("0") || belowId.equals("-1")) {
				belowId = "-1";
			} else {
				type = IPMSConsts.TYPE_NEXT;
			}
		}
		
		// fall back to the local list if the server does not answer in time
		if ( timer == null ) timer = new Timer();
		// If the server takes more than 5000 ms, the local list loads anyway; a later response
		// then only refreshes the list.
		final TimerTask fallback = new TimerTask() {
			@Override
			public void run() {
				Logger.d(ShoppingAlarmActivity.this, "The Time is now");
				loadMessages(msgWhat);
			}
		};
		// Scheduled before the request is sent, so the reply always finds the task and can cancel
		// it.
		timer.schedule(fallback, 5000);

		new NewMsg(this).request(type, belowId, "-1", "1", CommonConst.PAGE_ROW, new APIManager.APICallback(){
			@Override
			public void response(String code, JSONObject json) {
				Logger.d(ShoppingAlarmActivity.this, "PMS NewMSG response [" + code + "]");
				// Cancels this call's own fallback so the local load does not run twice on a normal
				// reply.
				boolean inTime = fallback.cancel();
				// Any other code is only logged, and the stored list is still loaded below.
				if ( IPMSConsts.CODE_SUCCESS.equals(code) ) {
					PreferenceManager.getInstance().setBoolean(ShoppingAlarmActivity.this, CommonConst.PREF_KEY_GET_NEWMSG, true);
				} else {
					Logger.d(this, "PMS NewMSG is Error ["+code+"]");
				}
				// A reply after 2 s cancels the task, cancel returns true, and msgWhat, for
				// example FIRST_LIST, adds the list. A reply after 7 s finds that the task already
				// ran at 5 s, so cancel returns false and REFRESH updates the list the fallback
				// added instead of adding a second one.
				loadMessages(inTime ? msgWhat : MSG_WHAT_REFRESH_LIST);
			}});
	}
}
