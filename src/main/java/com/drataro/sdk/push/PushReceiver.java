/*
 * Turns an incoming push broadcast into an Android notification and, depending on stored flags, an
 * optional popup activity or toast. onReceive copies the JSON payload's fields into the intent
 * extras, onPushMessage optionally downloads a picture with Volley, and onMessage then drops
 * incomplete or already stored messages, records the new one, may wake the screen, shows the
 * notification and may show the popup. The image download and the notification builders share
 * state through mbPushImage and mPushImage, so the download callback must set them before it calls
 * onMessage. A wake lock taken in onMessage is released by finishRunnable after
 * DEFAULT_SHOWING_TIME.
 */
package com.drataro.sdk.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.QueueManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.PushMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.view.BitmapLruCache;

import java.lang.reflect.Field;
import java.util.List;

import kr.co.belrivel.belrivel.PushElandPopupActivity;

import org.json.JSONObject;

/**
 * push serviceにより受信したメッセージをAndroid Notificationに加工
 */
public class PushReceiver extends BroadcastReceiver implements IPMSConsts {
    private static final int START_TASK_TO_FRONT = 2;
    /**
     * Used as the postDelayed delay in milliseconds, so the wake lock is held for 30 seconds.
     */
    private static final int DEFAULT_SHOWING_TIME = 30 * 1000; // push screen on 후 화면이 켜진 시간
    private static final String USE = "Y";
    public static final int NOTIFICATION_ID = 2438256;
    private static int sNotificationId = 2;
    /**
     * Posts finishRunnable so the wake lock taken in onMessage is released later without blocking
     * the receiver.
     */
    private final Handler mFinishHandler = new Handler();
    private PowerManager powerManager;
    /**
     * Replaced on every message that wakes the screen, and finishRunnable releases whichever lock
     * this field holds when it runs.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Set by the image download callback before it calls onMessage; showNotification reads it to
     * choose the big picture layout over the text layout.
     */
    private boolean mbPushImage = false;
    /**
     * The downloaded picture that showNotificationImageStyle passes to BigPictureStyle.
     */
    private Bitmap mPushImage;
    private static final String NOTIFICATION_GROUP = "com.tms.sdk.notification_type";
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;

    /**
     * Returns channelID unchanged and only creates the channel when none with that ID exists yet,
     * so badge, vibration and sound are fixed at creation and later flag changes do not touch an
     * existing channel with the same ID.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotiChannel(Context context, NotificationManager mm, String channelID) {
        // The user-visible name of the channel.
        CharSequence name = PMSUtil.getApplicationName(context);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = mm.getNotificationChannel(channelID);

        // Badges are shown only when the properties value equals FLAG_Y; a missing value turns
        // them off.
        boolean showBadge = FLAG_Y.equals(ProPertiesFileUtil.getString(context, PRO_NOTI_O_BADGE));
        // Vibration and sound both default to on: an empty stored flag counts the same as FLAG_Y,
        // and only another non-empty value turns them off.
        boolean isEnableVibe = FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))
                || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG));
        boolean isPlaySound = FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_RING_FLAG))
                || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_RING_FLAG));

        CLog.d(" isPlaySound " + DataKeyUtil.getDBKey(context, DB_RING_FLAG)
                + " isEnableVibe " + DataKeyUtil.getDBKey(context, DB_VIBE_FLAG));

        if (notificationChannel == null) {
            CLog.d("notification initialized");
            NotificationChannel channel = new NotificationChannel(channelID, name, importance);
            channel.setShowBadge(showBadge);
            channel.enableVibration(isEnableVibe);
            channel.setLightColor(1);
            channel.setImportance(importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (isEnableVibe) {
                // Android reads the pattern as a wait and then a vibration, so this waits 1000 ms
                // and then vibrates for 1000 ms.
                long[] vibrate = {1000, 1000};
                channel.setVibrationPattern(vibrate);
            }

            if (isPlaySound) {
                Uri defaultRingtoneUri = null;
                try {
                    // A raw resource id above zero is turned into an android.resource URI under
                    // this package.
                    int ringRawIndex = PMSUtil.getNotiSound(context);
                    if (ringRawIndex > 0) {
                        defaultRingtoneUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + ringRawIndex);
                        CLog.d("notiSound " + ringRawIndex + " uri " + defaultRingtoneUri.toString());
                    } else {
                        // Thrown on purpose so that a zero id and any failure inside getNotiSound
                        // both fall into the same fallback to the system notification sound.
                        throw new Exception("default ringtone is set");
                    }
                } catch (Exception e) {
                    defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    CLog.e(e.getMessage());
                }

                // The usage attribute marks the sound as a notification sound.
                channel.setSound(defaultRingtoneUri,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
                CLog.d("setChannelSound ring with initialize notichannel");

            } else {
                // With ringing turned off, a null sound creates a silent channel.
                channel.setSound(null, null);
                CLog.d("setChannelSound muted with initialize notichannel");
            }

            // Registering a channel whose ID already exists would not change its sound or
            // vibration, which is why the null check above decides whether the settings are
            // applied at all.
            mm.createNotificationChannel(channel);
        } else {
            CLog.d("notification is exist");
        }
        return channelID;
    }


    /**
     * Returns true only when PhoneState reports the newer notification style and the KEY_NOTI_IMG
     * extra is non-empty and contains "http"; every failure is thrown and caught so that it just
     * returns false.
     */
    private boolean isImagePush(Bundle extras) {

        try {
            if (!PhoneState.isNotificationNewStyle())
                throw new Exception("wrong os version");

            String img = extras.getString(KEY_NOTI_IMG);
            CLog.i("notiImg:" + img);

            // A plain substring test, so any value containing "http", including one starting with
            // https, passes.
            if (img == null || "".equals(img) || img.indexOf("http") == -1)
                throw new Exception("no image type");

        } catch (Exception e) {
            CLog.e("isImagePush:" + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Finds the package or process currently in front and decides whether a popup may be started
     * over it; showPopup calls it only when PMSUtil.getPopupActivity is true.
     */
    @SuppressLint("DefaultLocale")
    private boolean isOtherApp(Context context) {
        String currActivity;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 on, the running tasks of other apps are not visible, so the newer branch
        // inspects running processes instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // Lollipop
            Field field;
            Integer processState = null;
            ActivityManager.RunningAppProcessInfo currentInfo = null;

            try {
                // processState is read by reflection; if the field is missing it stays null and no
                // process can be picked as the top one.
                field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                field = null;
            }

            List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo app : appList) {
                // Only foreground processes are checked, and the first one whose processState
                // reads 2 is taken as the one in front.
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    try {
                        processState = field == null ? null : field.getInt(app);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        processState = null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        processState = null;
                    }

                    // processState 2 : top process
                    if (processState != null && processState == 2) {
                        currentInfo = app;
                        break;
                    }
                }
            }
            // the list holds only this app's processes: none on top means another screen is in front
            currActivity = currentInfo == null ? "" : currentInfo.processName;

        } else {
            // On older releases the top activity of the first running task gives the package in
            // front.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
            currActivity = taskInfo.get(0).topActivity.getPackageName();
        }

        CLog.e("TOP Activity : " + currActivity);

        // With the popup flag set to FLAG_Y, the popup is allowed over this app, over any package
        // whose lowercased name contains "launcher" or "locker", over a fixed set of other
        // packages, or when nothing was found; otherwise it is allowed only while this app is in
        // front.
        if (FLAG_Y.equals(ProPertiesFileUtil.getString(context, PRO_PUSH_POPUP_SHOWINT_FLAG))) {
            // launcher/locker가 떠있으면 popup 날림
            if (currActivity.isEmpty()
                    || currActivity.toLowerCase().indexOf("launcher") != -1
                    || currActivity.toLowerCase().indexOf("locker") != -1
                    || currActivity.equals("com.google.android.googlequicksearchbox")
                    || currActivity.equals("com.cashslide")
                    || currActivity.equals("com.kakao.home")
                    || currActivity.equals(context.getPackageName())) {
                return true;
            }
        } else {
            // app실행중일때만 popup 날림
            if (currActivity.equals(context.getPackageName()))
                return true;
        }

        // Any other package in front blocks the popup.
        return false;

    }

    // notification 을 눌렀을때 발생하는 이벤트 수신자 지정 처리
    private PendingIntent makePendingIntent(Context context, Bundle extras, int requestCode) {
        // The click intent carries all push extras and uses the configured action, falling back to
        // the application name plus ".click.receiver".
        Intent innerIntent;

        CLog.d("makePendingIntent");

        String action = ProPertiesFileUtil.getString(context, PRO_NOTI_RECEIVER_ACTION);
        if (TextUtils.isEmpty(action)) {
            action = PMSUtil.getApplicationName(context) + ".click.receiver";
        }

        String innerIntentClass = ProPertiesFileUtil.getString(context, PRO_NOTI_RECEIVER_CLASS);
        // Only a null class name skips this; an empty or unknown class name makes Class.forName
        // throw, which also falls through to the implicit intent below.
        if (innerIntentClass != null) {
            try {
                Class<?> cls = Class.forName(innerIntentClass);
                innerIntent = new Intent(context, cls).putExtras(extras).setAction(action);
            } catch (ClassNotFoundException e) {
                innerIntent = null;
                e.printStackTrace();
            }
        } else {
            innerIntent = null;
        }

        if (innerIntent == null) {
            CLog.d("makePendingIntent innerIntent is null");
            // Limiting the implicit intent to this package keeps the broadcast inside the app.
            innerIntent = new Intent(action).putExtras(extras).setPackage(context.getPackageName());
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code; from API 23 on FLAG_IMMUTABLE is added so the receiver cannot change the
        // intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // The request code is the notification id, so each notification gets its own PendingIntent
        // and its own extras.
        return PendingIntent.getBroadcast(context, requestCode, innerIntent, flags);
    }

    /**
     * Shared by both paths of onPushMessage: the immediate call and the image download callbacks.
     * It checks the required fields, forwards an event broadcast, stores the message id, and then
     * shows the notification and possibly the popup.
     */
    private synchronized void onMessage(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // Without extras there is nothing to parse or show.
        if (extras == null) {
            CLog.d("intent bundle is null!!");
            return;
        }

        PMS.getInstance(context);
        PushMsg pushMsg = new PushMsg(extras);
        CLog.i("" + pushMsg);

        // return if MsgId, NotiTitle, NotiMsg, MsgType is empty
        if (StringUtil.isEmpty(pushMsg.msgId)
                || StringUtil.isEmpty(pushMsg.notiTitle)
                || StringUtil.isEmpty(pushMsg.notiMsg)
                || StringUtil.isEmpty(pushMsg.msgType)) {
            CLog.i("msgId or notiTitle or notiMsg or msgType is null");
            return;
        }

        // The event action defaults to the application name plus ".event.receiver" when no action
        // is configured.
        String filterString = ProPertiesFileUtil.getString(context, PRO_PUSH_RECEIVER_ACTION);
        if (TextUtils.isEmpty(filterString)) {
            filterString = PMSUtil.getApplicationName(context) + ".event.receiver";
        }

        String receiverClass = ProPertiesFileUtil.getString(context, PRO_PUSH_RECEIVER_CLASS);
        // The event broadcast is sent only when a receiver class is configured; an unknown class
        // falls back to an implicit intent limited to this package.
        if (!TextUtils.isEmpty(receiverClass)) {
            Intent receiverIntent = null;
            try {
                Class<?> cls = Class.forName(receiverClass);
                receiverIntent = new Intent(context, cls).putExtras(extras).setAction(filterString);
            } catch (ClassNotFoundException e) {
                receiverIntent = null;
                e.printStackTrace();
            }

            if (receiverIntent == null) {
                CLog.d("makePendingIntent innerIntent is null");
                receiverIntent = new Intent(filterString).putExtras(extras).setPackage(context.getPackageName());
            }

            context.sendBroadcast(receiverIntent);
        }

        final String msgId = pushMsg.msgId;

        if (msgId != null && msgId.length() != 0) {

            // A message id already stored means the push was handled before, so a repeated
            // delivery neither notifies nor pops up again.
            PMSDB db = PMSDB.getInstance(context);
            Msg msg = db.selectMsgWhereMsgId(msgId);
            if (msg != null && msg.msgId.equals(msgId)) {
                CLog.i("already exist msg");
                return;
            }

            // The new message is stored unread and not deleted, so the next delivery of the same
            // id stops at the check above.
            msg = new Msg();
            msg.readYn = FLAG_N;
            msg.delYn = FLAG_N;
            msg.msgGrpCd = "999999";
            msg.expireDate = "0";
            msg.msgId = msgId;
            db.insertMsg(msg);

        } else {
            return;
        }

        // 이제 노티와 팝업을 띄운다.
        String notiFlag = DataKeyUtil.getDBKey(context, DB_NOTI_FLAG);
        CLog.i("NOTI FLAG : " + notiFlag);
        // Notifications default to on: an empty stored flag counts as FLAG_Y.
        if (FLAG_Y.equals(notiFlag)
                || StringUtil.isEmpty(notiFlag)) {

            // The screen is woken only when the properties flag equals "Y".
            if (USE.equals(ProPertiesFileUtil.getString(context, PRO_SCREEN_WAKEUP_FLAG))) {
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock((
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.SCREEN_DIM_WAKE_LOCK), "myapp:tag");
                // The lock is taken only while the screen is off, and finishRunnable is scheduled
                // only in that case, so an already lit screen is left alone.
                if (!powerManager.isScreenOn()) {
                    wakeLock.acquire();
                    mFinishHandler.postDelayed(finishRunnable, DEFAULT_SHOWING_TIME);
                }
            }
            CLog.i("version code :" + Build.VERSION.SDK_INT);

            // The same four fields were already checked at the top of this method, so this test
            // holds whenever it is reached.
            if (!StringUtil.isEmpty(pushMsg.msgId)
                    && !StringUtil.isEmpty(pushMsg.notiTitle)
                    && !StringUtil.isEmpty(pushMsg.notiMsg)
                    && !StringUtil.isEmpty(pushMsg.msgType)) {

                showNotification(context, extras);
            }

            // alert flag 와 msgId, msgType 검사
            String alertFlag = DataKeyUtil.getDBKey(context, DB_ALERT_FLAG);
            CLog.i("ALERT FLAG : " + alertFlag);
            CLog.i("NOT POPUP FLAG : " + pushMsg.notPopup);
            // A popup needs both the message's notPopup value and the stored alert flag to equal
            // FLAG_Y; an empty alert flag does not count here.
            if (FLAG_Y.equals(pushMsg.notPopup)
                    && FLAG_Y.equals(alertFlag)) {

                if (!StringUtil.isEmpty(pushMsg.msgId)
                        && !StringUtil.isEmpty(pushMsg.notiTitle)
                        && !StringUtil.isEmpty(pushMsg.notiMsg)
                        && !StringUtil.isEmpty(pushMsg.msgType)) {

                    showPopup(context, extras);
                }
            }
        }
    }

    /**
     * For an image push, onMessage runs from a Volley callback after the download, otherwise it
     * runs right away; any failure while starting the download also falls back to the text
     * notification.
     */
    private synchronized void onPushMessage(Context context, Intent intent) {

        if (isImagePush(intent.getExtras())) {
            try {

                RequestQueue queue = QueueManager.getInstance().getRequestQueue();
                // Clearing the queue's cache makes the image load again from the network instead
                // of a cached copy.
                queue.getCache().clear();

                ImageLoader imageLoader = new ImageLoader(queue, new BitmapLruCache());
                imageLoader.get(intent.getStringExtra(KEY_NOTI_IMG), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CLog.e("onErrorResponse:" + error.getMessage());
                        mbPushImage = false;
                        onMessage(context, intent);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader first calls onResponse with isImmediate true and no
                        // bitmap when the image is not cached; returning here waits for the later
                        // call that carries the picture.
                        if (response == null) {
                            CLog.e("response is null");
                            return;
                        }

                        if (response.getBitmap() == null) {
                            CLog.e("bitmap is null");
                            return;
                        }

                        // The flag and bitmap are set before onMessage so that showNotification
                        // picks the big picture layout.
                        mbPushImage = true;
                        mPushImage = response.getBitmap();
                        CLog.i("imageWidth:" + mPushImage.getWidth());
                        onMessage(context, intent);
                    }
                });
            } catch (Exception e) {
                // If the download cannot be started, mbPushImage keeps its current value and
                // onMessage still runs.
                e.printStackTrace();
                onMessage(context, intent);
            }
        } else {
            onMessage(context, intent);
        }
    }

    /**
     * Registration broadcasts are skipped; every other action has its KEY_PUSH_MSG JSON flattened
     * into string extras before the push is processed.
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        CLog.i("onReceive() -> " + intent.toString());
        if (!ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.getAction().equals(ACTION_RECEIVE)) {
                CLog.i("onReceive:receive from GCM currentTimeMillis : " + System.currentTimeMillis());
            }

            // 수신된 JSON 메시지를 파싱해서, 각 값을 intent 에 넣어준다.
            String message = intent.getStringExtra(KEY_PUSH_MSG);

            try {
                // A missing or malformed payload throws here, is caught below and only logged, so
                // nothing is shown or stored.
                JSONObject jmessage = new JSONObject(message);

                // Each key is copied only when present, so absent keys stay absent and fail the
                // required field check in onMessage.
                if (jmessage.has(KEY_MSG_ID)) {
                    intent.putExtra(KEY_MSG_ID, jmessage.getString(KEY_MSG_ID));
                }
                if (jmessage.has(KEY_NOTI_TITLE)) {
                    intent.putExtra(KEY_NOTI_TITLE, jmessage.getString(KEY_NOTI_TITLE));
                }
                if (jmessage.has(KEY_MSG_TYPE)) {
                    intent.putExtra(KEY_MSG_TYPE, jmessage.getString(KEY_MSG_TYPE));
                }
                if (jmessage.has(KEY_NOTI_MSG)) {
                    intent.putExtra(KEY_NOTI_MSG, jmessage.getString(KEY_NOTI_MSG));
                }
                if (jmessage.has(KEY_MSG)) {
                    intent.putExtra(KEY_MSG, jmessage.getString(KEY_MSG));
                }
                if (jmessage.has(KEY_SOUND)) {
                    intent.putExtra(KEY_SOUND, jmessage.getString(KEY_SOUND));
                }
                if (jmessage.has(KEY_NOTI_IMG)) {
                    intent.putExtra(KEY_NOTI_IMG, jmessage.getString(KEY_NOTI_IMG));
                }
                if (jmessage.has(KEY_NOT_POPUP)) {
                    intent.putExtra(KEY_NOT_POPUP, jmessage.getString(KEY_NOT_POPUP));
                }
                if (jmessage.has(KEY_DATA)) {
                    intent.putExtra(KEY_DATA, jmessage.getString(KEY_DATA));
                }

                // Reached only after every present key has been copied, because PushMsg and the
                // notification builders read the extras, not the JSON.
                onPushMessage(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current time in milliseconds reduced modulo Integer.MAX_VALUE, so the int cast
     * never overflows and the result is never negative.
     */
    public int getNewNotificationId() {
        long now = System.currentTimeMillis();
        // For example, 4294967300 ms gives 4294967300 - 2 * 2147483647 = 6; two calls in the same
        // millisecond return the same id.
        return (int) (now % Integer.MAX_VALUE);
    }

    /**
     * mbPushImage, set by the image download callback, decides which layout is built.
     */
    @SuppressWarnings("deprecation")
    private synchronized void showNotification(Context context, Bundle extras) {
        CLog.i("showNotification");
        CLog.i("Push Image State ->" + mbPushImage);
        if (mbPushImage)
            showNotificationImageStyle(context, extras);
        else
            showNotificationTextStyle(context, extras);
    }

    /**
     * Builds a big picture notification from the downloaded mPushImage; its channel, click intent,
     * sound and vibration handling match the text layout.
     */
    @SuppressLint("NewApi")
    private synchronized void showNotificationImageStyle(Context context, Bundle extras) {
        CLog.i("showNotificationImageStyle");

        PushMsg pushMsg = new PushMsg(extras);
        String title = pushMsg.notiTitle;
        int notificationId = getNewNotificationId();

        int iconId = PMSUtil.getIconId(context);
        int largeIconId = PMSUtil.getLargeIconId(context);

        String tickerText = pushMsg.notiMsg;
        String fullText = tickerText;
        // A non-empty big context message from PMSUtil replaces the push text in the body, while
        // the ticker keeps the push text.
        if(!StringUtil.isEmpty(PMSUtil.getBigNotiContextMsg(context))){
            fullText = PMSUtil.getBigNotiContextMsg(context);
        }
        String contentText = fullText;

        NotificationManager mm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel ID is "0" unless a channel ID is stored in the database.
        String channelId = "0";
        String currentNotiChannelID = DataKeyUtil.getDBKey(context, DB_NOTI_CHANNEL_ID);
        if (!StringUtil.isEmpty(currentNotiChannelID)) {
            channelId = currentNotiChannelID;
        }

        NotificationCompat.Builder ncBuilder;

        // Channels exist from API 26 on, so only there is the channel created and passed to the
        // builder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // Do something for newer than N
            channelId = createNotiChannel(context, mm, channelId);
            ncBuilder = new NotificationCompat.Builder(context, channelId);

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            ncBuilder = new NotificationCompat.Builder(context);

        } else {
            ncBuilder = new NotificationCompat.Builder(context);


        }

        ncBuilder.setNumber(1);
        // The PendingIntent request code equals this notification's id, which keeps click intents
        // of different notifications apart.
        ncBuilder.setContentIntent(makePendingIntent(context, extras, notificationId));
        ncBuilder.setAutoCancel(true); // 삭제 가능
        ncBuilder.setContentText(contentText); // small text
        ncBuilder.setContentTitle(title); // bold text
        ncBuilder.setTicker(tickerText);
        // Green light, on for 1000 ms and off for 2000 ms.
        ncBuilder.setLights(0xff00ff00, 1000, 2000);
        ncBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        CLog.i("small icon :" + iconId);
        if (iconId > 0) {
            ncBuilder.setSmallIcon(iconId);
        }

        // The large icon is decoded and set only above API 21 and only for a positive resource id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (largeIconId > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeIconId);
                ncBuilder.setLargeIcon(bitmap);
            }
        }

        // Sound is set only in normal ringer mode, so silent and vibrate modes stay quiet even
        // when the ring flag allows sound.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 사운드, 진동 설정 여부 및 방해금지모드 체크
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_RING_FLAG))
                    || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_RING_FLAG))) {
                try {
                    int ringRawIndex = PMSUtil.getNotiSound(context);
                    if (ringRawIndex > 0) {
                        ncBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName()
                                + "/" + ringRawIndex));
                    } else {
                        // Thrown on purpose to reuse the catch block's fallback to the default
                        // notification sound.
                        throw new Exception("DEFAULT_SOUND");
                    }
                } catch (Exception e) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ncBuilder.setSound(uri);
                }
            }
        }

        // Vibration follows the same rule as sound: FLAG_Y or an empty flag turns it on, but it
        // does not depend on the ringer mode.
        if (FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))
                || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))) {
            ncBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        if (mPushImage == null) {
            CLog.e("mPushImage is null");
        }

        // The expanded view shows the picture with the push title and uses the push text as its
        // summary, even when the body uses the big context message.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(ncBuilder)
                .bigPicture(mPushImage)
                .setBigContentTitle(pushMsg.notiTitle).setSummaryText(
                        pushMsg.notiMsg);

        ncBuilder.setStyle(bigPictureStyle);


        // Cancelling first leaves only the newest notification of this app in the shade.
        mm.cancelAll();
        Notification notification = ncBuilder.build();
        mm.notify(notificationId, notification);
    }

    /**
     * Builds the plain text notification; unlike the image layout, its body is always the push
     * text and there is no expanded style.
     */
    @SuppressLint("InlinedApi")
    private synchronized void showNotificationTextStyle(Context context, Bundle extras) {
        CLog.i("showNotificationTextStyle");

        PushMsg pushMsg = new PushMsg(extras);
        String title = pushMsg.notiTitle;
        int notificationId = getNewNotificationId();

        int iconId = PMSUtil.getIconId(context);
        int largeIconId = PMSUtil.getLargeIconId(context);

        String tickerText = pushMsg.notiMsg; // 사라지는 문자열
        String fullText = tickerText; // 확장 상태바에 나오는 문자열
        // The ticker, the expanded text and the body all hold the same push text.
        String contentText = fullText; // small text

        NotificationCompat.Builder ncBuilder;
        NotificationManager mm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "0";
        String currentNotiChannelID = DataKeyUtil.getDBKey(context, DB_NOTI_CHANNEL_ID);
        if (!StringUtil.isEmpty(currentNotiChannelID)) {
            channelId = currentNotiChannelID;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            channelId = createNotiChannel(context, mm, channelId);
            ncBuilder = new NotificationCompat.Builder(context, channelId);

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            ncBuilder = new NotificationCompat.Builder(context);

        } else {
            ncBuilder = new NotificationCompat.Builder(context);

        }

        ncBuilder.setNumber(1);
        ncBuilder.setContentIntent(makePendingIntent(context, extras, notificationId));
        ncBuilder.setAutoCancel(true); // 삭제 가능
        ncBuilder.setContentText(contentText); // small text
        ncBuilder.setContentTitle(title);
        ncBuilder.setTicker(tickerText);
        // Only the light colour differs from the image layout; the on and off times are the same.
        ncBuilder.setLights(0x00000001, 1000, 2000);
        ncBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        CLog.i("small icon :" + iconId);
        if (iconId > 0) {
            ncBuilder.setSmallIcon(iconId);
        }

        CLog.i("large icon :" + largeIconId);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (largeIconId > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeIconId);
                ncBuilder.setLargeIcon(bitmap);
            }
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 사운드, 진동 설정 여부 및 방해금지모드 체크
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_RING_FLAG))
                    || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_RING_FLAG))) {
                try {
                    int ringRawIndex = PMSUtil.getNotiSound(context);
                    if (ringRawIndex > 0) {
                        ncBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName()
                                + "/" + ringRawIndex));
                    } else {
                        throw new Exception("DEFAULT_SOUND");
                    }
                } catch (Exception e) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ncBuilder.setSound(uri);
                }
            }
        }

        if (FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))
                || StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))) {
            ncBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        // Every earlier notification of this app is removed before the new one is posted.
        mm.cancelAll();
        Notification notification = ncBuilder.build();
        mm.notify(notificationId, notification);
    }

    /**
     * Push 메시지 수신시 팝업
     *
     * @param context
     * @param extras
     */
    private synchronized void showPopup(Context context, Bundle extras) {
        // Any failure while building or starting the popup is caught and only logged, so it never
        // affects the notification already shown.
        try {
            PushMsg pushMsg = new PushMsg(extras);

            // When PMSUtil.getNotiOrPopup is true, a message of type "T" gets a short toast
            // instead of an activity.
            if (PMSUtil.getNotiOrPopup(context) && pushMsg.msgType.equals("T")) {
                Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();
            } else {
                String clsName = ProPertiesFileUtil.getString(context, PRO_PUSH_POPUP_ACTIVITY);
                // With no popup activity configured, no popup is shown.
                if (StringUtil.isEmpty(clsName)) return;

                Class<?> pushPopupActivity;
                try {
                    pushPopupActivity = Class.forName(clsName);
                } catch (ClassNotFoundException e) {
                    // An unknown configured class falls back to PushElandPopupActivity instead of
                    // giving up.
                    pushPopupActivity = PushElandPopupActivity.class;
                    CLog.e(e.getMessage());
                }

                CLog.i("pushPopupActivity :" + clsName);

                Intent intent = new Intent(context, pushPopupActivity);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity;
                // NO_HISTORY keeps the popup out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(extras);

                // When PMSUtil.getPopupActivity is true, the popup starts only if isOtherApp
                // allows it for the screen in front; otherwise it always starts.
                if (PMSUtil.getPopupActivity(context)) {
                    // 현재 root activity 바탕화면 확인 (othoer app)
                    if (isOtherApp(context)) {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Run by mFinishHandler DEFAULT_SHOWING_TIME after the screen was woken, it releases the wake
     * lock only while it is still held, so a second release cannot happen.
     */
    private final Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            // 화면 on 후 DEFAULT_SHOWING_TIME 이 지나면 wake lock 을 해제한다.
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };
}
