package com.drataro.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSPopupUtil;
import com.drataro.sdk.common.util.PMSPopupUtil.btnEventListener;
import com.drataro.sdk.common.util.PMSPopupUtil.touchEventListener;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.push.PushReceiver;

import java.io.Serializable;

/**
 * Provide a way to build layout manually.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class PMSPopup implements IPMSConsts, Serializable {

	private static final long serialVersionUID = 1L;
	// Single shared instance. Both getInstance overloads return it, and only the four-argument
	// overload changes the static settings below before reuse.
	private static PMSPopup instance;
	// Set only by the four-argument getInstance and read by InitSetting and setDefaultPopup. Must
	// not be null, because the unboxing in InitSetting would throw.
	private static Boolean mPopupState = false;
	private static String mstrPackName = "";
	private static String mstrTitleName = "";

	/**
	 * Internally used for building custom popup
	 */
	public PMSPopupUtil mPmsPopUtil = null;

	/**
	 * Create an instance of PMSPopup
	 * 
	 * @param context
	 *            The application context
	 */
	public PMSPopup(Context context) {
		// A directly constructed PMSPopup is not stored in instance, but it still reads the static
		// settings from the latest four-argument getInstance call.
		InitSetting(context);
	}

	/**
	 * Set setting
	 * 
	 * @param context
	 *            The application context
	 */
	private void InitSetting(Context context) {
		// A fresh util is created on every call, so a re-initialisation drops everything set
		// through the setters on the previous one.
		mPmsPopUtil = new PMSPopupUtil();
		mPmsPopUtil.setParmSetting(context);
		mPmsPopUtil.setPackageName(mstrPackName);
		// When popupState is true, the programmatic default layout is built and committed here.
		// When it is false, the util stays unconfigured and the caller must set it up and call
		// commit.
		if (mPopupState) {
			// Always passes false here, because this branch requires mPopupState to be true.
			setXmlAndDefaultFlag(!mPopupState);
			setDefaultPopup();
		}
	}

	// Builds the instance on the first call only, using whatever static settings are current
	// (false and empty by default). Later calls ignore the context and return the existing
	// instance unchanged.
	public static PMSPopup getInstance(Context context) {
		if (instance == null) {
			instance = new PMSPopup(context);
		}
		return instance;
	}

	// The statics are assigned before construction so that InitSetting sees the new package name,
	// title and state. An existing instance is re-initialised with the new context, which discards
	// its earlier customisation.
	public static PMSPopup getInstance(Context context, String strPackName, Boolean popupState, String strTitleName) {
		mPopupState = popupState;
		mstrPackName = strPackName;
		mstrTitleName = strTitleName;
		if (instance == null) {
			instance = new PMSPopup(context);
		} else {
			instance.InitSetting(context);
		}
		return instance;
	}

	/** 노티캔슬 **/
	private void hideNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification posted under PushReceiver.NOTIFICATION_ID.
		notificationManager.cancel(PushReceiver.NOTIFICATION_ID);
	}

	// Hands the collected settings to saveMapData. setDefaultPopup already ends with this call.
	public void commit() {
		mPmsPopUtil.saveMapData();
	}

	/**
	 * Get the current activity context
	 */
	public Activity getActivity() {
		return mPmsPopUtil.getActivity();
	}

	public String getWebLinkUrl() {
		return mPmsPopUtil.getWebLinkUrl();
	}

	/**
	 * Set the bottom layout background color
	 * 
	 * @param red
	 *            Red
	 * @param green
	 *            Green
	 * @param blue
	 *            Blue
	 * @param alpha
	 *            Alpha
	 */
	public void setBottomBackColor(int red, int green, int blue, int alpha) {
		mPmsPopUtil.setBottomBackColor(red, green, blue, alpha);
	}

	/**
	 * Set the bottom layout background image
	 * 
	 * @param strImgname
	 *            Bottom background image name
	 */
	public void setBottomBackImgResource(String strImgname) {
		mPmsPopUtil.setBottomBackImgResource(strImgname);
	}

	/**
	 * Set the images for buttons
	 * <p/>
	 * <pre>
	 * setBottomBtnImageResource(String LReactBack,String LReactLine,String LReactSize); For
	 * rich popups
	 * setBottomBtnImageResource(String LReactBack,String LReactSize); For text
	 * popups
	 * </pre>
	 * 
	 * @param LReactBack
	 *            The image which is used for background pattern of a button
	 * @param LReactLine
	 *            The image which is used for line pattern of a button
	 * @param LReactSize
	 *            Line width pattern of a button
	 */
	public void setBottomBtnImageResource(String... LReactBack) {
		mPmsPopUtil.setBottomBtnImageResource(LReactBack);
	}

	/**
	 * Set the text color for popup buttons
	 * 
	 * @param red
	 *            Red
	 * @param green
	 *            Green
	 * @param blue
	 *            Blue
	 */
	public void setBottomBtnTextColor(int red, int green, int blue) {
		mPmsPopUtil.setBottomBtnTextColor(red, green, blue);
	}

	/**
	 * Set the text for each button on popup. (Maximum 4 buttons)
	 * <p/>
	 * The buttons will be shown as strings
	 * <p/>
	 * ex) setBottomBtnTextName("button1","button2,"button3","button4");
	 * <p/>
	 * When using setBottomBtnTextName(), the setXmlAndDefaultFlag() option must
	 * be "false" and rich popup must be use (Create your own xml file for rich
	 * popup)
	 * <p/>
	 * When using rich popup, upto 4 buttons can be created per layout
	 * ex)setXMLRichButtonType("image", "image", Text ,"image")
	 * <p/>
	 * -> xml will have two image buttons, one text button and another image
	 * button in the order mentioned
	 * 
	 * @param strButtonName
	 *            button text name
	 */
	public void setBottomBtnTextName(String... strButtonName) {
		mPmsPopUtil.setBottomBtnTextName(strButtonName);
	}

	/**
	 * Set the text size for popup buttons
	 * 
	 * @param txtSize
	 *            Text size
	 */
	public void setBottomBtnTextSize(int txtSize) {
		mPmsPopUtil.setBottomBtnTextSize(txtSize);
	}

	/**
	 * Set the number of default rich buttons used in the popup when using
	 * default popup
	 * 
	 * @param count
	 *            Number of buttons
	 */
	public void setBottomRichBtnCount(int count) {
		mPmsPopUtil.setBottomRichBtnCount(count);
	}

	/**
	 * Set the number of default text buttons used in the popup when using
	 * default popup
	 * 
	 * @param count
	 *            Number of buttons
	 */
	public void setBottomTextBtnCount(int count) {
		mPmsPopUtil.setBottomTextBtnCount(count);
	}

	/**
	 * set the visibility for layout of the bottom textview
	 * 
	 * @param isVisible
	 *            true if layout preference is visible or false otherwise
	 */
	public void setBottomTextViewFlag(Boolean isVisible) {
		mPmsPopUtil.setBottomTextViewFlag(isVisible);
	}

	/**
	 * Set the background color of content
	 * 
	 * @param red
	 *            Red
	 * @param green
	 *            Green
	 * @param blue
	 *            Blue
	 * @param alpha
	 *            alpha
	 */
	public void setContentBackColor(int red, int green, int blue, int alpha) {
		mPmsPopUtil.setContentBackColor(red, green, blue, alpha);
	}

	/**
	 * Set the content background image path
	 * 
	 * @param strImgname
	 *            Content background image name
	 */
	public void setContentBackImgResource(String strImgname) {
		mPmsPopUtil.setContentBackImgResource(strImgname);
	}

	/**
	 * Set the color of content
	 * 
	 * @param red
	 *            red
	 * @param green
	 *            green
	 * @param blue
	 *            blue
	 */
	public void setContentTextColor(int red, int green, int blue) {
		mPmsPopUtil.setContentTextColor(red, green, blue);
	}

	/**
	 * Set the text size of content
	 * 
	 * @param size
	 *            Content text size
	 */
	public void setContentTextSize(int size) {
		mPmsPopUtil.setContentTextSize(size);
	}

	/**
	 * Set the default popup layout
	 */
	public void setDefaultPopup() {
		// Grey background at alpha 200 of 255, a white text title showing mstrTitleName, and white
		// content text.
		setPopUpBackColor(128, 128, 128, 200);
		setTopLayoutFlag(true);
		setTopTitleType(TOP_TITLE_TEXT);
		setTopTitleTextColor(255, 255, 255);
		setTopTitleName(mstrTitleName);
		setContentTextColor(255, 255, 255);
		// Two text buttons and one rich button, with the bottom text view hidden.
		setBottomTextBtnCount(2);
		setBottomRichBtnCount(1);
		setBottomTextViewFlag(false);
		String btnList[] = {"닫기","자세히 보기"};
		// Labels pair by position with the listeners on the next line: the first label closes the
		// screen, and the second broadcasts the push data and then closes.
		setBottomBtnTextName(btnList);
		setTextBottomBtnClickListener(btnEvent, btnEvent1);
		// The single rich button reuses the close-only listener. Touching the rich link marks the
		// message read and opens the link.
		setRichBottomBtnClickListener(btnEvent);
		setRichLinkTouchListener(touchEvent);
		// Must stay last so that every value set above is included.
		commit();
	}

	/**
	 * If set (setXmlAndDefaultFlag(false)) , use single xml for rich to show a
	 * layout which will have all the elements such as title, content and
	 * buttons, all in one layout
	 * <p/>
	 * Need to set buttons type for using
	 * setXMLRichButtonType(buttontype,...) when there exists at least one
	 * button in the xml
	 * <p/>
	 * <p/>
	 * 
	 * @param resxml
	 *            Xml file name for rich layout
	 */
	public void setLayoutXMLRichResId(String resxml) {
		mPmsPopUtil.setLayoutXMLRichResId(resxml);
	}

	/**
	 * If set (setXmlAndDefaultFlag(false)), use single xml for rich to show a
	 * layout which will have all the elements such as title, content and
	 * buttons, all in one layout
	 * <p/>
	 * Need to set buttons type for using setXMLTextButtonType(buttontype,...)
	 * when there exists at least one button in the xml
	 * <p/>
	 * If don't use contents and custom text on popup, set setTopBackImgResource
	 * and setBottomBackImgResource
	 * <p/>
	 * <p/>
	 * 
	 * @param resxml
	 *            Xml file name for text layout
	 */
	public void setLayoutXMLTextResId(String resxml) {
		mPmsPopUtil.setLayoutXMLTextResId(resxml);
	}

	/**
	 * Set the PopUp background color
	 * 
	 * @param red
	 *            red
	 * @param green
	 *            green
	 * @param blue
	 *            blue
	 * @param alpha
	 *            alpha
	 */
	public void setPopUpBackColor(int red, int green, int blue, int alpha) {
		mPmsPopUtil.setPopUpBackColor(red, green, blue, alpha);
	}

	/**
	 * Set the layout background image path
	 * 
	 * @param strImgname
	 *            Layout background image name
	 */
	public void setPopupBackImgResource(String strImgname) {
		mPmsPopUtil.setPopupBackImgResource(strImgname);
	}

	/**
	 * Set onClickListener for rich buttons
	 */
	public void setRichBottomBtnClickListener(
			btnEventListener... selPopupEvent) {
		mPmsPopUtil.setRichBottomBtnClickListener(selPopupEvent);
	}

	/**
	 * Set onTouchListener for rich links
	 * <p/>
	 * If there is only one rich link then the URL is access automatically when
	 * touched.
	 * <p/>
	 * For more than one rich link, set onTouchListener per rich link in
	 * strTagName sequence for links to be accessed from the URL
	 * <p/>
	 * ex) setRichLinkTouchListener(touchEventListener1);
	 * <p/>
	 */
	public void setRichLinkTouchListener(touchEventListener selPopupEvent) {
		mPmsPopUtil.setRichLinkTouchListener(selPopupEvent);
	}

	/**
	 * Set onClickListener for text button
	 */
	public void setTextBottomBtnClickListener(
			btnEventListener... selPopupEvent) {
		mPmsPopUtil.setTextBottomBtnClickListener(selPopupEvent);
	}

	/**
	 * Set the color of the popup title
	 * 
	 * @param red
	 *            red
	 * @param green
	 *            green
	 * @param blue
	 *            blue
	 * @param alpha
	 *            alpha
	 */
	public void setTopBackColor(int red, int green, int blue, int alpha) {
		mPmsPopUtil.setTopBackColor(red, green, blue, alpha);
	}

	/**
	 * Set the image path for popup title
	 * 
	 * @param strImgname
	 *            Background image name for the title
	 */
	public void setTopBackImgResource(String strImgname) {
		mPmsPopUtil.setTopBackImgResource(strImgname);
	}

	/**
	 * Set the layout flag for popup title
	 * 
	 * @param isTitle
	 *            true if there is popup title or vice versa
	 */
	public void setTopLayoutFlag(Boolean isTitle) {
		mPmsPopUtil.setTopLayoutFlag(isTitle);
	}

	/**
	 * Set image path for the title
	 * <p/>
	 * Used when the type (setTopTitleType) of the title is image
	 * 
	 * @param strImgname
	 *            Title image name
	 */
	public void setTopTitleImgResource(String strImgname) {
		mPmsPopUtil.setTopTitleImgResource(strImgname);
	}

	/**
	 * Set title of the title layout
	 * <p/>
	 * Set setTopLayoutFlag() true in the default popup
	 * 
	 * @param title
	 *            Title
	 */
	public void setTopTitleName(String title) {
		mPmsPopUtil.setTopTitleName(title);
	}

	/**
	 * Set the text color for title.
	 * 
	 * @param red
	 *            red
	 * @param green
	 *            green
	 * @param blue
	 *            blue
	 */
	public void setTopTitleTextColor(int red, int green, int blue) {
		mPmsPopUtil.setTopTitleTextColor(red, green, blue);
	}

	/**
	 * Set the text size of the title
	 * 
	 * @param size
	 *            size
	 */
	public void setTopTitleTextSize(int size) {
		mPmsPopUtil.setTopTitleTextSize(size);
	}

	/**
	 * <p/>
	 * Possible arguments: "image", "text"
	 * <p/>
	 * Set the type of the title.
	 * <p/>
	 * Default is text
	 * 
	 * @param strTitleType
	 *            Possible arguments are "image" and "text"
	 */
	public void setTopTitleType(String strTitleType) {
		mPmsPopUtil.setTopTitleType(strTitleType);
	}

	/**
	 * Store the values of the rich xml tag in a hash table
	 * <p/>
	 * Possible arguments for following tags: "button", "button2", "button3" and
	 * "button4"
	 * <p/>
	 * ex) setXMLRichButtonTagName("button","button2","button3","button4");
	 * <p/>
	 * <p/>
	 * Note: buttons can be used in any order. Adding "buttonX" for enabling
	 * more than 4 number of buttons
	 * <p/>
	 * </>setXMLRichButtonTagName("button","button2","button3","button4","button5");/>
	 * 
	 * @param buttonTag
	 *            button TAG name(min 1/max 4)
	 */
	public void setXMLRichButtonTagName(String... buttonTag) {
		mPmsPopUtil.setXMLRichButtonTagName(buttonTag);
	}

	/**
	 * <p/>
	 * Possible arguments for following pairs: setXMLRichButtonType("text",
	 * "image") and so on ...
	 * <p/>
	 * Specify the button types as "text" or "image".
	 * <p/>
	 * The button TAG name and the button type must match
	 * 
	 * @param buttonType
	 *            button type
	 */
	public void setXMLRichButtonType(String... buttonType) {
		mPmsPopUtil.setXMLRichButtonType(buttonType);
	}

	/**
	 * Store the values of the text xml tag in a hash table
	 * <p/>
	 * Possible arguments for the following pairs: setXMLTextButtonTagName("btn1", "btn2")
	 * <p/>
	 * Note: buttons can be used in any order. Adding "btnX" for more buttons
	 * 
	 * @param buttonTag
	 *            button tag name
	 */
	public void setXMLTextButtonTagName(String... buttonTag) {
		mPmsPopUtil.setXMLTextButtonTagName(buttonTag);
	}

	/**
	 * Need to set buttonType. (the button TAG name and the button type must
	 * match.)
	 * <p/>
	 * Use images for the buttons
	 * <p/>
	 * Possible arguments for buttontype : true, false
	 * <p/>
	 * ex) setXMLTextButtonType("false", "false")
	 * 
	 * @param buttonType
	 *            ture or false
	 */
	public void setXMLTextButtonType(String... buttonType) {
		mPmsPopUtil.setXMLTextButtonType(buttonType);
	}

	/**
	 * Set the flag (true or false) if the XML layout has to be used in the new
	 * popup or the default popup.
	 * <p/>
	 * Possible arguments: true or false
	 * 
	 * @param xmlFlag
	 *            true if the popup should use xml popup or false to use
	 *            programmatically created popup
	 */
	public void setXmlAndDefaultFlag(Boolean xmlFlag) {
		mPmsPopUtil.setXmlAndDefaultFlag(xmlFlag);
	}

	/** 통계 **/
	public void startClickEvent() {
		CLog.d(String.format("msgId:%s", mPmsPopUtil.getMsgId()));
		// Adds the read parameters for the current msgId to PREF_READ_LIST. getActivity must be
		// non-null.
		PMSUtil.arrayToPrefs(getActivity(), PREF_READ_LIST, PMSUtil.getReadParam(mPmsPopUtil.getMsgId()));
	}

	/** 푸시정보 브로드캐스팅 **/
	public void startNotiReceiver() {
		CLog.d(String.format("msgId:%s", mPmsPopUtil.getMsgId()));
		PMSUtil.arrayToPrefs(getActivity(), PREF_READ_LIST, PMSUtil.getReadParam(mPmsPopUtil.getMsgId()));

		// The receiver action comes from the properties file, with the built-in action as the
		// fallback when the key is absent.
		String action = ProPertiesFileUtil.getString(getActivity(), PRO_NOTI_RECEIVER_ACTION);
		if (action == null)
			action = "com.drataro.sdk.notification";

		Intent intent = new Intent(action);
		// Forwards the current activity's extras unchanged, so the receiver gets the same push
		// data the popup was opened with.
		intent.putExtras(getActivity().getIntent().getExtras());
		getActivity().sendBroadcast(intent);
		// The read mark and the broadcast happen before the notification is cancelled.
		hideNotification(getActivity());
	}

	// Close-only listener, used for the first text button and for the rich button.
	private final btnEventListener btnEvent = new btnEventListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onClick() {
			getActivity().finish();
		}
	};

	// Second text button. finish must come after startNotiReceiver, which still needs the activity
	// for its extras and for sendBroadcast.
	private final btnEventListener btnEvent1 = new btnEventListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onClick() {
			startNotiReceiver();
			getActivity().finish();
		}
	};

	// Records the read first, then opens the link without finishing the popup. getWebLinkUrl must
	// be non-null, because Uri.parse throws on null.
	private final touchEventListener touchEvent = new touchEventListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onTouch() {
			startClickEvent();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getWebLinkUrl()));
			getActivity().startActivity(intent);
		}
	};
}
