/*
 * Runs a foreground service that keeps a floating bubble menu over other apps and drives screen
 * recording and screenshots from it and from a custom notification. Each start command posts the
 * notification, runs any action carried by a notification button, and on the first start with
 * overlay permission inflates the bubble and hands it to FloatingViewManager. Recording and
 * first-time screenshot requests open ActivityRequestPermissions, whose result returns as a local
 * broadcast that either caches the screenshot grant or starts RecordingManager, optionally after a
 * countdown. RecordingManager events arrive through the RecorderListener methods, which update the
 * bubble icons, chronometer and buttons. While recording, a handler loop pauses or resumes by
 * screen state and shares baseTime and isRecorderPaused with the manual pause button.
 */
package com.priberio.screenrecorder.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priberio.bubblemenu.FloatingViewListener;
import com.priberio.bubblemenu.FloatingViewManager;
import com.priberio.screenrecorder.R;
import com.priberio.screenrecorder.utils.FileManger;
import com.priberio.screenrecorder.utils.RecordingManager;
import com.priberio.screenrecorder.utils.ScreenshotManager;
import com.priberio.screenrecorder.utils.SettingsSharedPref;
import com.priberio.screenrecorder.view.activity.ActivityRequestPermissions;
import com.priberio.screenrecorder.view.activity.MainActivity;
import com.priberio.screenrecorder.view.activity.RecorderActivity;

/**
 * The service is the click listener for every bubble button and the RecorderListener for its own
 * RecordingManager; the view fields below stay null until initFloatingMenu fills them.
 */
public class CustomFloatingViewService extends LifecycleService implements FloatingViewListener, View.OnClickListener, RecordingManager.RecorderListener {

    private static final String TAG = "FloatingViewManager";

    /**
     * Parcelable extra read from the start intent and handed to the floating manager as its safe
     * inset rectangle, only when the bubble is first built.
     */
    public static final String EXTRA_CUTOUT_SAFE_AREA = "cutout_safe_area";

    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_RESULT_INTENT = "resultIntent";

    /**
     * Local broadcast actions that make the whole bubble opaque or transparent through its alpha.
     */
    public static final String ENABLED_MENU = "ENABLED_MENU";
    public static final String DISABLED_MENU = "DISABLED_MENU";

    /**
     * Local broadcast actions carrying the permission activity's result back to this service's
     * receiver.
     */
    public static final String RESULT_CODE_RECORDING = "RESULT_CODE_RECORDING";
    public static final String RESULT_CODE_SCREENSHOT = "RESULT_CODE_SCREENSHOT";

    /**
     * Extra keys under which those broadcasts carry an ActivityResult.
     */
    public static final String RESULT_DATA_RECORDING = "RESULT_DATA_RECORDING";
    public static final String RESULT_DATA_SCREENSHOT = "RESULT_DATA_SCREENSHOT";

    /**
     * One id serves both notify and startForeground, so repeated start commands update a single
     * notification instead of stacking new ones.
     */
    private static final int NOTIFICATION_ID = 9083150;

    public static final String KEY_CLOSE_APP = "close app";

    public static final String KEY_START_RECORDING = "start recording";

    public static final String KEY_STOP_RECORDING = "stop recording";

    public static final String KEY_EXTRA_RECORDING = "KEY_EXTRA_RECORDING";

    public static final String KEY_EXTRA_SCREENSHOT = "extra screenshot";

    /**
     * Int extra naming the ACTION_ constant a start command carries; a missing extra reads as -1,
     * which handlerAction only logs.
     */
    public static final String KEY_RECORDER_ACTION = "key recorder action";

    /**
     * Boolean extra for chronometer visibility during a recording; when absent it defaults to
     * true, so the time is shown.
     */
    public static final String KEY_SHOW_RECORDING_TIME = "KEY_SHOW_RECORDING_TIME";

    /**
     * These values double as PendingIntent request codes in getPendingIntent, so each must differ;
     * two buttons sharing a code would share one PendingIntent, and FLAG_CANCEL_CURRENT would
     * cancel the earlier one.
     */
    static final int ACTION_RECORDING = 1232;
    static final int ACTION_CAMERA = 1233;
    static final int ACTION_HOME = 1234;
    static final int ACTION_SETTING = 1235;
    static final int ACTION_CLOSE_APP = 1236;

    /**
     * Non-null only between initFloatingMenu and destroyFloatingView; onStartCommand treats it as
     * the sign that the bubble already exists.
     */
    private FloatingViewManager mFloatingViewManager;

    /**
     * Source of the busy and paused state checked throughout; its events reach the
     * RecorderListener methods near the end of the class.
     */
    private final RecordingManager recordingManager = new RecordingManager(this, this);

    private SettingsSharedPref sharedPref;

    private View widgetBubbleMenu;

    private LocalBroadcastManager mLocalBroadcastManager;

    private ImageView collapseView;

    private View btnHome, btnCamera, btnRecording, btnSetting, btnPauseOrResume;

    private View containerView;

    private ImageView imgRecordingMainMenu;

    private ImageView imgPauseOrResume;

    private Chronometer chronometer;

    private View expandedView;

    /**
     * Screen capture grant cached from the first accepted screenshot request; once dataScreenshot
     * is set, later screenshots skip the permission activity.
     */
    private int resultCodeScreenshot;

    private Intent dataScreenshot;

    /**
     * Created on the thread that builds the service; it runs the screen-state loop, and clearing
     * its callbacks ends that loop.
     */
    private final Handler handler = new Handler();

    /**
     * Recorded time in ms kept across a pause: after 5000 ms of recording a pause stores 5000, and
     * the resume sets the chronometer base to now minus 5000 so it shows 0:05 again.
     */
    private long baseTime = 0L;

    /**
     * True only after a pause by the bubble button, so the screen loop does not resume a recording
     * the user paused.
     */
    private boolean isRecorderPaused = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before registerLocalBroadcast, which registers through it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        registerLocalBroadcast();

        sharedPref = SettingsSharedPref.getInstance(this);

        Log.e(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Log.e(TAG, "onStartCommand");
        // A sticky restart after the process was killed comes with no intent: an empty one gives
        // every extra its default below.
        if (intent == null) intent = new Intent();

        // Runs on every start command, before any action, so the service is in the foreground with
        // its notification before recording or capture work begins.
        startNotification(this);

        // Notification buttons set this extra; commands from elsewhere carry none and fall to the
        // default branch.
        int action = intent.getIntExtra(KEY_RECORDER_ACTION, -1);
        handlerAction(action);

        boolean showRecoderTime = intent.getBooleanExtra(KEY_SHOW_RECORDING_TIME, true);

        // The chronometer is null when the bubble was never built, which is why the
        // NullPointerException is caught here.
        if (recordingManager.isBusyRecording()) {
            try {
                if (showRecoderTime) {
                    chronometer.setVisibility(View.VISIBLE);
                } else {
                    chronometer.setVisibility(View.GONE);
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }

        // The bubble already exists, so this command only served the action above; returning early
        // avoids inflating a second bubble, and START_STICKY makes a restart arrive with a null
        // intent.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }

        // From M on the bubble needs overlay permission; without it the manager stays null, so a
        // later start command tries again once permission is granted.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    initFloatingMenu(intent);
                }

            } else {
                initFloatingMenu(intent);

            }
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
        }

        // A restart redelivers this intent, so the cutout extra and action come back with it.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Views are removed from the window before the receiver is unregistered, since receiver
        // cases also touch the bubble.
        destroyFloatingView();
        // Stops the screen polling loop of a recording still running.
        handler.removeCallbacksAndMessages(null);

        unregisterLocalBroadcast();

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        super.onBind(intent);
        // Binding is not supported; clients talk to the service through start intents and local
        // broadcasts.
        return null;
    }

    //Khởi tạo view menu nổi
    private void initFloatingMenu(@NonNull Intent intent) {
        // Inflated with no parent because the floating manager adds it to the window itself.
        widgetBubbleMenu = LayoutInflater.from(this).inflate(R.layout.widget_bubble_menu, null);

        mFloatingViewManager = new FloatingViewManager(this, this);

        // Must run before the setters below, which read collapseView and chronometer from the
        // fields it fills.
        initView();

        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);
        // Yields null when the start intent has no cutout extra.
        mFloatingViewManager.setSafeInsetRect(intent.getParcelableExtra(EXTRA_CUTOUT_SAFE_AREA));

        final FloatingViewManager.Options options = new FloatingViewManager.Options();

        mFloatingViewManager.setExpandedView(widgetBubbleMenu.findViewById(R.id.expanded_container));
        mFloatingViewManager.setCollapseImageView(collapseView);
        mFloatingViewManager.setChronometer(chronometer);

        // Added to the window only after the expanded, collapse and chronometer views have been
        // handed to the manager.
        mFloatingViewManager.addViewToWindow(widgetBubbleMenu, options);

        mFloatingViewManager.getCountDownHideBubbleMenu().start();
    }

    //Khởi tạo view
    private void initView() {
        // Guards against a call before inflation; the view fields then stay null.
        if (widgetBubbleMenu != null) {
            btnHome = widgetBubbleMenu.findViewById(R.id.btn_home_main_menu);
            btnCamera = widgetBubbleMenu.findViewById(R.id.btn_camera_main_menu);
            btnRecording = widgetBubbleMenu.findViewById(R.id.btn_recording_main_menu);
            btnSetting = widgetBubbleMenu.findViewById(R.id.btn_setting_main_menu);
            btnPauseOrResume = widgetBubbleMenu.findViewById(R.id.btn_pause_or_resume_menu);
            collapseView = widgetBubbleMenu.findViewById(R.id.collapse_view);
            containerView = widgetBubbleMenu.findViewById(R.id.root_container);
            imgRecordingMainMenu = widgetBubbleMenu.findViewById(R.id.img_recording_main_menu);
            imgPauseOrResume = widgetBubbleMenu.findViewById(R.id.img_pause_or_resume);

            chronometer = widgetBubbleMenu.findViewById(R.id.chronometer);

            expandedView = widgetBubbleMenu.findViewById(R.id.expanded_container);

            setOnclickButtonMainMenu();
        }
    }

    //Set sự kiện click cho view
    private void setOnclickButtonMainMenu() {
        // If any view is missing, the NullPointerException skips the listeners after it, so those
        // buttons stay without a click handler.
        try {
            btnSetting.setOnClickListener(this);
            btnRecording.setOnClickListener(this);
            btnCamera.setOnClickListener(this);
            btnHome.setOnClickListener(this);
            collapseView.setOnClickListener(this);
            btnPauseOrResume.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, whatever the button, first toggles the expanded panel; while recording the
        // collapse icon stays the stop icon, otherwise it alternates between the bubble icon and
        // the close icon.
        if (!recordingManager.isBusyRecording()) {
            if (expandedView.getVisibility() == View.VISIBLE) {
                expandedView.setVisibility(View.GONE);
                collapseView.setImageResource(R.drawable.ic_bubble_menu);
            } else {
                expandedView.setVisibility(View.VISIBLE);
                collapseView.setImageResource(R.drawable.ic_close_main_menu);
            }
        } else {
            if (expandedView.getVisibility() == View.VISIBLE) {
                expandedView.setVisibility(View.GONE);
            } else {
                expandedView.setVisibility(View.VISIBLE);
            }
            collapseView.setImageResource(R.drawable.ic_recording_stop);
        }

        // Then dispatches by id; the collapse view has no case, so clicking it only toggles the
        // panel.
        switch (view.getId()) {
            case R.id.btn_home_main_menu:
                openHomeActivity();
                break;

            case R.id.btn_recording_main_menu:
                startOrStopRecording();

                break;

            case R.id.btn_camera_main_menu:
                takeScreenshot();

                break;

            case R.id.btn_setting_main_menu:
                showDialogQuickSetting();
                break;

            case R.id.btn_pause_or_resume_menu:
                pauseOrResumeRecording();
                break;
        }
    }

    @Override
    public void onFinishFloatingView() {
        destroyFloatingView();
    }

    /**
     * A finishing touch, such as a drop on the trash, is only logged; otherwise the views are
     * mirrored by the drop side, e.g. on a 1080 px wide screen x = 700 is not below 540, so they
     * get scale -1.
     */
    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
        if (isFinishing) {
            Log.d(TAG, "getString(R.string.deleted_soon)");
        } else {
            if (x < getResources().getDisplayMetrics().widthPixels / 2) {
                containerView.setScaleX(1f);
                collapseView.setScaleX(1f);
                chronometer.setScaleX(1f);
            } else {
                containerView.setScaleX(-1f);
                collapseView.setScaleX(-1f);
                chronometer.setScaleX(-1f);
            }
        }
    }

    /**
     * Nulling the manager lets onStartCommand build the bubble again and makes the null checks in
     * the recorder callbacks skip it.
     */
    private void destroyFloatingView() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }

    //Tạo và kích hoạt thông báo về record và take screenshot
    private void startNotification(@NonNull Context context) {
        Log.d(FloatingViewManager.class.getSimpleName(), "start notification");

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from O on; creating the same channel id on every call leaves a
        // single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(context.getString(R.string.default_floating_view_channel_id),
                            getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));

        }

        // Each button gets its own PendingIntent that restarts this service, so its action extra
        // reaches handlerAction through onStartCommand.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_small);

        contentView.setOnClickPendingIntent(R.id.notify_recording, getPendingIntent(this, ACTION_RECORDING));
        contentView.setOnClickPendingIntent(R.id.notify_screenshot, getPendingIntent(this, ACTION_CAMERA));
        contentView.setOnClickPendingIntent(R.id.notify_home, getPendingIntent(this, ACTION_HOME));
        contentView.setOnClickPendingIntent(R.id.notify_setting, getPendingIntent(this, ACTION_SETTING));
        contentView.setOnClickPendingIntent(R.id.notify_close, getPendingIntent(this, ACTION_CLOSE_APP));


        // The content intent uses request code and action 100, which matches no ACTION_ constant,
        // so tapping the notification body restarts the service with an action handlerAction only
        // logs.
        Notification notification = new NotificationCompat.Builder(this, context.getString(R.string.default_floating_view_channel_id))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setShowWhen(false)
                .setSilent(true)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setCustomContentView(contentView)
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(getPendingIntent(getApplicationContext(), 100))
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);

        startForeground(NOTIFICATION_ID, notification);

    }

    //Lấy pending intent
    @NonNull
    private PendingIntent getPendingIntent(@NonNull Context context, int action) {
        // Targets this service, so a button tap comes back as a start command rather than a
        // broadcast.
        Intent intent = new Intent(this, CustomFloatingViewService.class);
        intent.putExtra(KEY_RECORDER_ACTION, action);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // each repost of the notification gets fresh intents.
        return PendingIntent.getService(context.getApplicationContext(), action, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Maps a notification button's action code to the same operation the bubble buttons run.
     */
    private void handlerAction(int action) {
        switch (action) {
            case ACTION_RECORDING:
                Log.d("ACTION", "ACTION_RECORDING");
                startOrStopRecording();
                break;
            case ACTION_CAMERA:
                takeScreenshot();
                Log.d("ACTION", "ACTION_CAMERA");
                break;
            case ACTION_HOME:
                Log.d("ACTION", "ACTION_HOME");
                openHomeActivity();
                break;
            case ACTION_SETTING:
                showDialogQuickSetting();
                Log.d("ACTION", "ACTION_SETTING");
                break;
            case ACTION_CLOSE_APP:
                Log.d("ACTION", "ACTION_CLOSE_APP");
                closeApp();
                break;
            default:
                Log.d("ACTION", "DEFAULT");

        }
    }

    //Mở ra giao diện chủ
    private void openHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //Đóng app
    private void closeApp() {
        // A running recording is stopped first, then listeners are told via KEY_CLOSE_APP, and
        // stopSelf finally leads to onDestroy, which removes the bubble and the polling loop.
        if (recordingManager.isBusyRecording())
            recordingManager.stopRecording();
        sendLocalBroadcast(new Intent(KEY_CLOSE_APP));
        stopSelf();
    }

    //Ghi màn hình
    private void startOrStopRecording() {
        // Starting goes through the permission activity; its result comes back as a
        // RESULT_CODE_RECORDING broadcast handled by the receiver.
        if (recordingManager.isBusyRecording()) {
            recordingManager.stopRecording();
        } else {
            startActivity(ActivityRequestPermissions.createIntent(this, "ACTION_RECORDING"));

        }
    }

    //Chụp ảnh màn hình
    private void takeScreenshot() {
        // The bubble is made transparent so it stays out of the image; alpha returns to 1 in the
        // timer below, in the receiver on a denied grant, or in recorderTakeScreenshotSuccess.
        if (widgetBubbleMenu != null) {
            widgetBubbleMenu.setAlpha(0f);

        }
        // While recording, the recording manager captures the frame and reports through
        // recorderTakeScreenshotSuccess.
        if (recordingManager.isBusyRecording()) {
            recordingManager.takeScreenshot();
        } else {
            // First screenshot: the permission result arrives as RESULT_CODE_SCREENSHOT, which
            // caches the grant and calls this method again, now taking the else branch.
            if (dataScreenshot == null) {
                startActivity(ActivityRequestPermissions.createIntent(this, "ACTION_SCREENSHOT"));
            } else {
                // A 10 ms timer moves the capture to a later pass of the main loop, after the
                // alpha change has been posted for drawing.
                new CountDownTimer(10, 10) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        ScreenshotManager.INSTANCE.takeScreenshot(CustomFloatingViewService.this, resultCodeScreenshot, dataScreenshot);
                        if (widgetBubbleMenu != null) {
                            widgetBubbleMenu.setAlpha(1f);

                        }
                    }
                }.start();


            }
        }
    }

    private void showDialogQuickSetting() {
        startActivity(RecorderActivity.createIntent(this, "ACTION_SHOW_DIALOG_QUICK_SETTING"));
    }

    /**
     * A resume rebuilds the chronometer base from baseTime so paused time is not counted; a pause
     * stops it and stores the elapsed ms, e.g. base at T and pause at T + 8000 gives baseTime
     * 8000.
     */
    private void pauseOrResumeRecording() {
        if (recordingManager.isPaused()) {
            recordingManager.resumeRecording();
            imgPauseOrResume.setImageResource(android.R.drawable.presence_video_online);
            //set base
            chronometer.setBase(SystemClock.elapsedRealtime() - baseTime);
            chronometer.start();

            isRecorderPaused = false;
        } else {
            recordingManager.pauseRecording();
            imgPauseOrResume.setImageResource(android.R.drawable.presence_video_busy);

            chronometer.stop();
            // get base
            baseTime = SystemClock.elapsedRealtime() - chronometer.getBase();

            isRecorderPaused = true;
        }
    }

    //Đăng ký listener local broadcast manager
    private void registerLocalBroadcast() {
        // Only broadcasts sent through LocalBroadcastManager reach this receiver; the screenshot
        // success action is listed by its literal string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RESULT_CODE_SCREENSHOT);
        intentFilter.addAction(RESULT_CODE_RECORDING);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("on screenshot success");
        intentFilter.addAction(ENABLED_MENU);
        intentFilter.addAction(DISABLED_MENU);

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    //Hủy bỏ đăng ký listener local broadcast manager
    private void unregisterLocalBroadcast() {
        // Paired with the registration in onCreate, so the receiver lives exactly as long as the
        // service.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    //Broadcast cho lớp nghe ở listener local broadcast manager
    private void sendLocalBroadcast(@NonNull Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //Nhận dữ liệu từ listener local broadcast manager
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            Log.d(TAG, intent.getAction());
            switch (intent.getAction()) {
                case RESULT_CODE_SCREENSHOT:
                    ActivityResult result = intent.getParcelableExtra(RESULT_DATA_SCREENSHOT);

                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    // An accepted grant is cached and the capture retried; a refusal only makes
                    // the bubble visible again, catching the null when it was never built.
                    if (resultCode == Activity.RESULT_OK) {
                        resultCodeScreenshot = resultCode;
                        dataScreenshot = data;
                        takeScreenshot();

                    } else {
                        try {
                            widgetBubbleMenu.setAlpha(1f);

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case RESULT_CODE_RECORDING:
                    // The permission activity's static instance goes to startRecoding together
                    // with the grant.
                    Activity activity = ActivityRequestPermissions.getInstance();
                    ActivityResult resultRecording = intent.getParcelableExtra(RESULT_DATA_RECORDING);

                    int resultCodeRecording = resultRecording.getResultCode();
                    Intent dataRecording = resultRecording.getData();
                    // With no result data nothing starts, and the bubble state is left as it was.
                    if (dataRecording != null) {
                        // With countdown on, the bubble is hidden and its collapse button disabled
                        // until the count ends, while the manager's countdown text shows the
                        // digits.
                        if (sharedPref.getCountdown()) {
                            try {
                                mFloatingViewManager.setHideCountdownTextView(false);

                                collapseView.setEnabled(false);

                                widgetBubbleMenu.setAlpha(0f);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }


                            // The timer runs for the countdown setting in seconds less one
                            // millisecond, so a value of 3 gives 2999 ms with a tick every 1000
                            // ms. The recording itself only starts in onFinish, after the last
                            // digit.
                            new CountDownTimer((sharedPref.getCountdownValue() * 1000L) - 1L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Rounds up to whole seconds: with 2999 ms total the ticks
                                    // near 2999, 1999 and 999 ms show 3, 2 and 1.
                                    long secondsLeft = (millisUntilFinished / 1000) + 1;
                                    try {
                                        mFloatingViewManager.getCountdownTextView().setText(String.valueOf(secondsLeft));

                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        // Cancelling stops further ticks and skips onFinish, so
                                        // the recording does not start once the countdown text is
                                        // gone.
                                        cancel();

                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (mFloatingViewManager != null)
                                        mFloatingViewManager.setHideCountdownTextView(true);
                                    collapseView.setEnabled(true);
                                    widgetBubbleMenu.setAlpha(1f);
                                    // Recording starts only here, after the bubble and its
                                    // collapse button are restored.
                                    recordingManager.startRecoding(dataRecording, resultCodeRecording, activity);


                                }
                            }.start();
                        } else {
                            recordingManager.startRecoding(dataRecording, resultCodeRecording, activity);


                        }
                    }

                    break;

                case Intent.ACTION_SCREEN_ON:
                    break;

                case "on screenshot success":
                    // With the camera preference set and a path present, a preview dialog opens;
                    // otherwise listeners get ACTION_UPDATE.
                    String imgPath = intent.getStringExtra("EXTRA_PATH_SCREENSHOT");
                    if (SettingsSharedPref.getInstance(context).getCamera()) {
                        if (imgPath != null) {
                            startActivity(RecorderActivity.createIntent(context, "ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT", imgPath));
                        }
                    } else {
                        sendLocalBroadcast(new Intent("ACTION_UPDATE"));

                    }
                    break;
                // Both cases act only when the bubble exists, changing its alpha.
                case ENABLED_MENU:
                    if (widgetBubbleMenu != null) {
                        widgetBubbleMenu.setAlpha(1f);
                        widgetBubbleMenu.setEnabled(true);
                    }

                    break;
                case DISABLED_MENU:
                    if (widgetBubbleMenu != null) {
                        widgetBubbleMenu.setAlpha(0f);
                        widgetBubbleMenu.setEnabled(true);
                    }
                    break;

            }
        }
    };

    //Kiểm tra screen on
    private boolean isScreenOn() {
        // Interactive means the device is awake for user input, which the loop below uses as
        // screen on.
        return ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).isInteractive();

    }

    //Theo dõi màn hình bật/tắt để tạm dừng hoặc tiếp tục ghi
    private void initRunnable() {
        // Each run re-posts itself 1 ms later, so it polls until the handler is cleared by
        // recorderOnCompleted, recorderOnErred or onDestroy; from N a screen-off pauses and a
        // screen-on resumes unless the user paused, and below N a screen-off stops the recording.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isScreenOn()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (recordingManager.isPaused() && !isRecorderPaused) {
                            recordingManager.resumeRecording();

                            imgPauseOrResume.setImageResource(android.R.drawable.presence_video_online);

                            //set base
                            chronometer.setBase(SystemClock.elapsedRealtime() - baseTime);
                            chronometer.start();
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (!recordingManager.isPaused()) {
                            recordingManager.pauseRecording();
                            imgPauseOrResume.setImageResource(android.R.drawable.presence_video_busy);

                            chronometer.stop();

                            // get base
                            baseTime = SystemClock.elapsedRealtime() - chronometer.getBase();

                        }
                    } else {
                        if (recordingManager.isBusyRecording())
                            recordingManager.stopRecording();
                    }
                }
                handler.postDelayed(this, 1L);
            }
        };

        handler.post(runnable);
    }

    @Override
    public void recorderOnStarted() {
        // Base set to now, so the chronometer counts from zero for this recording.
        chronometer.setBase(SystemClock.elapsedRealtime());

        //set bubble menu status; the manager is gone once the bubble was dragged to the trash
        if (mFloatingViewManager != null)
            mFloatingViewManager.setIcCollapseImageView(R.drawable.ic_recording_stop);
        collapseView.setImageResource(R.drawable.ic_recording_stop);


        chronometer.setOnChronometerTickListener(chronometer1 -> {
        });


        // Holds the base, not an elapsed time, until the first pause replaces it with elapsed ms.
        baseTime = chronometer.getBase();
        // A manual pause of an earlier recording doesn't carry over to this one.
        isRecorderPaused = false;
        chronometer.start();
        if (sharedPref.getShowRecodingTime()) {
            chronometer.setVisibility(View.VISIBLE);
        }

        imgRecordingMainMenu.setImageResource(R.drawable.ic_recording);

        // The pause button is offered only from N, matching the version checks in the screen loop,
        // and it takes the settings button's place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btnSetting.setVisibility(View.GONE);
            btnPauseOrResume.setVisibility(View.VISIBLE);

        }

        // Starts the screen-state loop for this recording; it runs until the recording completes
        // or fails.
        initRunnable();
    }

    @Override
    public void recorderOnCompleted(String pathFile) {
        // Passes the finished file's path to FileManger.scanUpdateFile before the UI is reset.
        FileManger.INSTANCE.scanUpdateFile(this, pathFile);

        if (mFloatingViewManager != null) {
            mFloatingViewManager.setHideCountdownTextView(true);
            mFloatingViewManager.setIcCollapseImageView(R.drawable.ic_bubble_menu);
        }
        collapseView.setImageResource(R.drawable.ic_bubble_menu);

        imgRecordingMainMenu.setImageResource(R.drawable.ic_recording_stop);

        chronometer.setVisibility(View.GONE);
        chronometer.stop();
        // Ends the screen-state loop together with the chronometer.
        handler.removeCallbacksAndMessages(null);

        btnSetting.setVisibility(View.VISIBLE);
        btnPauseOrResume.setVisibility(View.GONE);

        // Opens the preview dialog for the finished file.
        startActivity(RecorderActivity.createIntent(this, "ACTION_SHOW_DIALOG_PREVIEW_RECORD", pathFile));

    }

    @Override
    public void recorderOnErred(int type, String what) {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.setHideCountdownTextView(true);
            mFloatingViewManager.setIcCollapseImageView(R.drawable.ic_bubble_menu);
        }
        collapseView.setImageResource(R.drawable.ic_bubble_menu);

        imgRecordingMainMenu.setImageResource(R.drawable.ic_recording_stop);

        chronometer.setVisibility(View.GONE);
        chronometer.stop();
        // Ends the screen-state loop after a failed recording.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void recorderTakeScreenshotSuccess(@Nullable String imgPath) {
        widgetBubbleMenu.setAlpha(1f);

        // The camera preference decides between a preview dialog and an ACTION_UPDATE broadcast,
        // as in the receiver's screenshot success case.
        if (sharedPref.getCamera()) {
            startActivity(RecorderActivity.createIntent(this, "ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT", imgPath));

        } else {
            sendLocalBroadcast(new Intent("ACTION_UPDATE"));

        }
    }

}
