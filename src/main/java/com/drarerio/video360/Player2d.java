/*
 * Plays one flat video full screen by drawing a MediaPlayer onto a SurfaceView, with a seek bar,
 * minute and second labels, a log-scaled volume slider, mute, share, a resolution menu and
 * controls that fade away. onCreate reads the sources from the Intent extras and builds the
 * controls. It then calls playMediaPlayer to start asynchronous preparation, and only after that
 * registers the SurfaceHolder callback that attaches the player to the surface. Picking a
 * resolution relaunches this same activity through startActivityAgain, which stores an
 * "appStartedAgain" flag so the new instance takes videoPath from its extras. One CountDownTimer
 * refreshes progress every second after preparation. Another posts the fade-out runnable every two
 * seconds while the controls are visible.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.victor.loading.rotate.RotateLoading;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Player2d extends MyActivity  implements PopupMenu.OnMenuItemClickListener, SurfaceHolder.Callback{


    /**
     * Default resource URI. It survives only when the Intent carries a data URI, because
     * getDataFromLink never assigns videoPath. Otherwise onCreate replaces it with the 720 source
     * or, after a relaunch, with the path from the extras.
     */
    String videoPath = "android.resource://" + "com.drarerio.videoplayer" + "/" + "raw" + "/" + "video";
    SurfaceView surfaceView;
    SurfaceHolder sh;
    SeekBar volumeBar;
    ImageView speakerIcon;
    /**
     * Set in onCreate from the application context.
     */
    public static String PACKAGE_NAME;
    MediaPlayer mp;
    /**
     * mediaControlGone becomes true once the controls are hidden by the fade runnable or a tap.
     * isPaused is set only by the play/pause button, and it stops the fade runnable from hiding
     * the controls of a paused video.
     */
    boolean widgetsGone, mediaControlGone, isPaused = false;
    Boolean isOnlineVideo;
    ImageView videoFromList, gallery_btn, videoURL, menuBtn, playBtn, settingsBtn, interactiveModeSwitcher, playPauseBtn;
    ProgressBar bar;
    SeekBar progressBar;
    /**
     * duration and currentPosition are whole seconds, the same unit as progressBar's max and
     * progress.
     */
    int duration, progressInt = 0, currentPosition, secondsCounter, minutesCounter;
    int hours, minutes, seconds;
    String secondsString, minutesString;
    TextView secTime, minTime;
    int videoWidth, videoHeight;
    int screenwidth;

    float value_x_up = 0;
    float value_y_up = 0;
    float value_x_down = 0;
    float value_y_down = 0;
    RelativeLayout mediaControlLayout, controlsLayout;
    CountDownTimer videoTimer;
    LinearLayout widgetsLayout;

    Handler mediaControlHandler;
    Runnable mediaControlRunnable;
    RotateLoading rotateLoading;
    Bundle bundle;
    /**
     * video_position goes into the relaunch extras only when next_previous_btn_clicked is set.
     * position is the list index forwarded unchanged to the next activity.
     */
    int video_position = 0, position;
    Boolean showResText;
    ImageView previousBtn, nextBtn, bookmark, share;
    TextView vr_mode_btn, change_resolution;
    ArrayList<String> video480list, video720list, video1440list;
    /**
     * isTouching suppresses auto-hide while a seek bar is held. appStartedAgain mirrors the stored
     * flag written by startActivityAgain. videoStarted_again is set by videoFinished so that the
     * next seek-bar change restores the pause icon and schedules hiding again.
     */
    boolean isTouching, next_previous_btn_clicked, appStartedAgain, videoStarted_again, controlGone;
    private CountDownTimer timer_toHideControls;
    float volume;
    public static final String BASE_URL = "https://sendvid.com/";
    String video_id, type;
    String source = "";
    String source480 = "";
    String source720 = "";
    String source1440 = "";
    boolean isSample = true;
    float previous = 0;
    boolean isLoading = false;
    /**
     * Records that a lifecycle callback, not the user, paused a playing player, so onResume knows
     * to restart it.
     */
    boolean paused = false;
    String lastStateResulotion = "720";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Full screen, and the display stays on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player2d);

        if (!isNetworkConnectionAvailable()) {
        }


        PACKAGE_NAME = getApplicationContext().getPackageName();


        mediaControlLayout = (RelativeLayout) findViewById(R.id.mediaControlLayout);
        speakerIcon = (ImageView) findViewById(R.id.speakerIcon);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        nextBtn = (ImageView) findViewById(R.id.nextBtn);
        settingsBtn = (ImageView) findViewById(R.id.settings_btn);
        nextBtn.setEnabled(false);
        previousBtn = (ImageView) findViewById(R.id.previousBtn);
        vr_mode_btn = (TextView) findViewById(R.id.vr_mode_btn);
        share = (ImageView) findViewById(R.id.share);
        bookmark = (ImageView) findViewById(R.id.bookmark);
        previousBtn.setEnabled(false);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateLoading);
        // True only when the "sample" extra is exactly "1". startActivityAgain always passes "1",
        // so every relaunched instance counts as a sample.
        isSample = "1".equals(getIntent().getStringExtra("sample"));

        isOnlineVideo = getIntent().getBooleanExtra("isOnlineVideo", false);
        // finish() does not end onCreate, so the setup below still runs before the activity
        // closes.
        if (isOnlineVideo && !isNetworkConnected()) {
            toastSnack(StringUTIL.NOINTERNET);
            finish();
        }

        // Two entry paths. A launch from inside the app carries the source paths as extras and no
        // data URI. A VIEW link carries a data URI and goes to getDataFromLink.
        if (getIntent().getData() == null) {
            // The settings button opens the resolution menu, so it stays visible only when the
            // caller passes showResText as true.
            showResText = getIntent().getBooleanExtra("showResText", false);
            if (!showResText || showResText == null) {
                settingsBtn.setVisibility(View.INVISIBLE);
            }
            source480 = getIntent().getStringExtra("path480");
            source720 = getIntent().getStringExtra("path720");
            source1440 = getIntent().getStringExtra("path1440");
            video480list = getIntent().getStringArrayListExtra("480list");
            video720list = getIntent().getStringArrayListExtra("720list");
            video1440list = getIntent().getStringArrayListExtra("1440list");
            position = getIntent().getIntExtra("pos", 0);
            video_id = getIntent().getStringExtra("video_id");
            type = getIntent().getStringExtra("type");
            // Playback starts on the 720 source. If the "path720" extra is absent, videoPath is
            // null and playMediaPlayer skips setDataSource.
            videoPath=source720;
            lastStateResulotion="720";
        } else {

            getDataFromLink();
        }


        bundle = getIntent().getExtras();
        // The flag is cleared at once on the next line, so only the first instance created after
        // startActivityAgain takes the relaunch path.
        appStartedAgain = getBoolean("appStartedAgain");
        if (appStartedAgain) {
            writeBoolean("appStartedAgain", false);
            videoPath = bundle.getString("videoPath");
            // For example "…/clip" becomes "…/clip.mp4", while a path that already contains ".mp4"
            // is left as is.
            if (!videoPath.contains(".mp4")) videoPath = videoPath + ".mp4";
            // The resolution menu stores this flag before relaunching, so next and previous are
            // enabled after any resolution switch.
            if (getBoolean("fromVideoListActivity")) {
                nextBtn.setEnabled(true);
                previousBtn.setEnabled(true);
            }
            video_id = getIntent().getStringExtra("video_id");
            type = getIntent().getStringExtra("type");

            // getInt returns 0 when startActivityAgain left the key out, that is, when
            // next_previous_btn_clicked was false.
            video_position = bundle.getInt("video_position");
            isOnlineVideo = bundle.getBoolean("isOnlineVideo", false);
        }


        // Fades the three control layers over 900 ms and sets each to GONE when its fade ends. It
        // does nothing while the user has paused, so a paused video keeps its controls on screen.
        mediaControlRunnable = new Runnable() {
            @Override
            public void run() {

                if (!isPaused) {
                    new FadeOutAnimation(mediaControlLayout).setDuration(900).setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mediaControlLayout.setVisibility(View.GONE);
                        }
                    }).animate();
                    new FadeOutAnimation(widgetsLayout).setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            widgetsLayout.setVisibility(View.GONE);
                        }
                    }).setDuration(900).animate();
                    new FadeOutAnimation(controlsLayout).setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            controlsLayout.setVisibility(View.GONE);
                        }
                    }).setDuration(900).animate();
                    // Set at once rather than when the fades end, so a tap during the fade treats
                    // the controls as hidden and shows them again.
                    mediaControlGone = true;
                }

            }
        };
        mediaControlHandler = new Handler();
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        minTime = (TextView) findViewById(R.id.minTime);
        secTime = (TextView) findViewById(R.id.secTime);

        volumeBar = (SeekBar) findViewById(R.id.volumeBar);
        // The 0..99 range keeps 100 - progress at 1 or more, so the log in the volume formula
        // never sees zero. The setProgress call clamps to 99 until playMediaPlayer applies the
        // stored value.
        volumeBar.setMax(99);
        volumeBar.setProgress(100);


        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        playPauseBtn = (ImageView) findViewById(R.id.playPauseBtn);
        interactiveModeSwitcher = (ImageView) findViewById(R.id.button_interactive_mode_switcher);
        interactiveModeSwitcher.setTag(R.drawable.motion);
        // Play/pause and seeking stay disabled until the first frame renders. The onInfo listener
        // in playMediaPlayer enables them.
        playPauseBtn.setEnabled(false);
        progressBar.setEnabled(false);

        // Hands the same sources and id to SimplePlayerActivity and closes this player. The list
        // position and the 720 list are forwarded only when a 720 list exists.
        vr_mode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SimplePlayerActivity.class);
                intent.putExtra("path", videoPath);
                intent.putExtra("showResText", showResText);
                intent.putExtra("path480", source480);
                intent.putExtra("path720", source720);
                intent.putExtra("path1440", source1440);
                intent.putExtra("isOnlineVideo", isOnlineVideo);
                intent.putExtra("video_id", video_id);
                intent.putExtra("type", type);

                if (video720list != null) {
                    intent.putExtra("pos", position);
                    intent.putStringArrayListExtra("720list", video720list);
                }
                startActivity(intent);
                finish();
            }
        });
        controlsLayout = (RelativeLayout) findViewById(R.id.controlsLayout);
        widgetsLayout = (LinearLayout) findViewById(R.id.widgetsLayout);
        menuBtn = (ImageView) findViewById(R.id.selectVideo);
        videoFromList = (ImageView) findViewById(R.id.videoFromList);
        videoURL = (ImageView) findViewById(R.id.videoURL);
        gallery_btn = (ImageView) findViewById(R.id.gallery_btn);
        change_resolution = (TextView) findViewById(R.id.resolution);

        // The menu is built once. Its item listener is set again on every click, each time
        // replacing the one before.
        final PopupMenu popupMenu_settingsBtn = new PopupMenu(this, settingsBtn);
        popupMenu_settingsBtn.getMenuInflater().inflate(R.menu.popup_menu_settingsbtn, popupMenu_settingsBtn.getMenu());
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu_settingsBtn.show();

                popupMenu_settingsBtn.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Items are matched by title text without regard to case. Each choice
                        // swaps videoPath and relaunches at video_position. Setting
                        // next_previous_btn_clicked makes startActivityAgain include that
                        // position.
                        if (item.getTitle().toString().equalsIgnoreCase("480p")) {
                            writeBoolean("fromVideoListActivity", true);
                            videoPath = source480;
                            next_previous_btn_clicked = true;
                            startActivityAgain(videoPath, video_position);
                        } else if (item.getTitle().toString().equalsIgnoreCase("720p")) {
                            writeBoolean("fromVideoListActivity", true);
                            videoPath = source720;
                            next_previous_btn_clicked = true;
                            startActivityAgain(videoPath, video_position);
                        } else if (item.getTitle().toString().equalsIgnoreCase("1440p")) {
                            writeBoolean("fromVideoListActivity", true);
                            videoPath = source1440;
                            next_previous_btn_clicked = true;
                            startActivityAgain(videoPath, video_position);
                        }
                        return true;
                    }
                });
            }
        });

        // playMediaPlayer creates mp before the SurfaceHolder callback is registered, so mp
        // already exists when surfaceCreated calls setDisplay.
        playMediaPlayer();
        sh = surfaceView.getHolder();
        sh.addCallback(this);

        // 86,400,000 ms is 24 hours, ticking every 2000 ms. On each tick where all three layers
        // are visible and no seek bar is held, the fade runnable is posted to run one second
        // later.
        timer_toHideControls = new CountDownTimer(86400000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //check if user is touching the seekBar to show new progress and don't hide controls
                if (!isTouching && mediaControlLayout.getVisibility() == View.VISIBLE && widgetsLayout.getVisibility() == View.VISIBLE && controlsLayout.getVisibility() == View.VISIBLE) {
                    mediaControlHandler.postDelayed(mediaControlRunnable, 1000);
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Maps the 0..99 slider onto a logarithmic gain: volume = 1 - ln(100 - p) /
                    // ln(100). For example, p = 0 gives 0, p = 50 gives 1 - 3.912/4.605 ≈ 0.15,
                    // and p = 99 gives ln(1) = 0, so full gain 1.0. Low slider positions stay
                    // quiet and most of the rise comes near the top.
                    volume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
                    mp.setVolume(volume, volume);
                    // The raw slider position is stored as a string, so mute() and playMediaPlayer
                    // can rebuild the same gain later.
                    writeString("soundProgress", String.valueOf(progress));
                    writeBoolean("mute", false);
                    speakerIcon.setImageResource(R.drawable.unmute_icon);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouching = false;
            }
        });

        // Pausing forces the controls and widgets visible, and isPaused keeps the fade runnable
        // from hiding them. Resuming clears isPaused and posts a hide two seconds later.
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    mp.pause();
                    isPaused = true;
                    playPauseBtn.setImageResource(android.R.drawable.ic_media_play);
                    controlsLayout.setVisibility(View.VISIBLE);
                    widgetsLayout.setVisibility(View.VISIBLE);
                } else {
                    mp.start();
                    isPaused = false;
                    playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);
                    mediaControlHandler.postDelayed(mediaControlRunnable, 2000);
                }
            }
        });

        // The share link is built from video_id, so the button shows only when an id was passed.
        if (video_id == null) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(type);
            }
        });

    }

    @Override
    public void share(String type) {

        // The message includes the type and video_id in a clip link plus a store link for this
        // package, and is sent through a chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi" + "\n\nHow are you doing?" + "\n\nI found an awesome 360° Video" +
                "    " + "http://clipshare.example/" + type + "/" + video_id +
                "\n\n" + "This video is part of this app:" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        log("LifeCycle", "onResume");
        // paused is set only by onPause/onStop, so a pause the user made with the play/pause
        // button (isPaused) stays when the activity returns.
        if (paused) {
            // Starts the player again only if onPause or onStop stopped it.
            mp.start();
            paused = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log("LifeCycle", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("LifeCycle", "onPause");

        // onPause and onStop both check isPlaying. The second call finds the player already paused
        // and leaves paused as true.
        if (mp.isPlaying()) {
            mp.pause();
            paused = true;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mp.isPlaying()) {
            mp.pause();
            paused = true;
        }
        log("LifeCycle", "onStop");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("LifeCycle", "onDestroy");
        rotateLoading.stop();
        // The timers tick on this main thread, so cancelling them in the same call means no tick
        // runs against the released player afterwards.
        mp.release();
        if (videoTimer != null)
            videoTimer.cancel();
        if (timer_toHideControls != null)
            timer_toHideControls.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                //ACTION_DOWN recognized first time when touch the screen

                value_x_down = event.getX();
                value_y_down = event.getY();


                // Taps are ignored while the loading spinner runs, so the controls cannot be shown
                // before the first frame. Otherwise each tap toggles all three layers together.
                if (!rotateLoading.isStart()) {
                    if (mediaControlGone) {
                        mediaControlGone = false;
                        mediaControlLayout.setVisibility(View.VISIBLE);
                        controlsLayout.setVisibility(View.VISIBLE);
                        widgetsLayout.setVisibility(View.VISIBLE);

                    } else {
                        mediaControlGone = true;
                        mediaControlLayout.setVisibility(View.GONE);
                        controlsLayout.setVisibility(View.GONE);
                        widgetsLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                /*
                    Value x,y up represent the values x, y of the touched point when the touch
                    of the screen end, and do not longer touch the screen.
                */
                value_x_up = event.getX();

                value_y_up = event.getY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Marks a drag on the screen so the hide timer skips its ticks. Only a seek bar's
                // onStopTrackingTouch clears the flag.
                isTouching = true;
                log("Action Moving");

                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Toggles the stored "mute" flag. Unmuting rebuilds the gain from the saved slider position
     * with the same log curve as the volume bar and moves the slider back to that position.
     */
    public void mute(View v) {
        if (getBoolean("mute")) {
            speakerIcon.setImageResource(R.drawable.unmute_icon);
            writeBoolean("mute", false);
            int volumeFromPrefs = Integer.valueOf(getString("soundProgress"));
            volume = (float) (1 - (Math.log(100 - volumeFromPrefs) / Math.log(100)));
            mp.setVolume(volume, volume);
            volumeBar.setProgress(volumeFromPrefs);
        } else {
            speakerIcon.setImageResource(R.drawable.mute_icon);
            writeBoolean("mute", true);
            mp.setVolume(0, 0);
            // Muting sets the slider to 0 but keeps "soundProgress", so the next unmute restores
            // the earlier level.
            volumeBar.setProgress(0);
        }
    }


    /**
     * Builds a new MediaPlayer on every call and sets looping from the "OPEN_VIA" preferences. It
     * applies the stored mute state or volume, starts the spinner and begins asynchronous
     * preparation. It also registers the listeners that run the rest of playback.
     */
    public void playMediaPlayer() {

        SharedPreferences sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
        mp = new MediaPlayer();
        // An absent or zero "video_ends" value means the video loops. Any other value plays it
        // once.
        if (sharedPreferences.getInt("video_ends", 0) == 0) {
            mp.setLooping(true);
        } else {
            mp.setLooping(false);
        }
        if (getBoolean("mute")) {
            speakerIcon.setImageResource(R.drawable.mute_icon);
            mp.setVolume(0, 0);
            volumeBar.setProgress(0);
        } else {
            speakerIcon.setImageResource(R.drawable.unmute_icon);
            // On first use "soundProgress" is empty, so it is seeded with "99". That gives gain 1
            // - ln(1)/ln(100) = 1.0, which is full volume.
            if (getString("soundProgress").equals("")) {
                writeString("soundProgress", "99");
                volumeBar.setProgress(Integer.valueOf(getString("soundProgress")));
                final int soundProgress = Integer.valueOf(getString("soundProgress"));
                volume = (float) (1 - (Math.log(100 - soundProgress) / Math.log(100)));
                mp.setVolume(volume, volume);
            } else {
                volumeBar.setProgress(Integer.valueOf(getString("soundProgress")));
                final int soundProgress = Integer.valueOf(getString("soundProgress"));
                volume = (float) (1 - (Math.log(100 - soundProgress) / Math.log(100)));
                mp.setVolume(volume, volume);
            }

        }
        rotateLoading.start();
        surfaceView.setVisibility(View.VISIBLE);
        try {
            log("videoPath_againMethod", videoPath);

            if (videoPath != null) {
                mp.setDataSource(getApplicationContext(), Uri.parse(videoPath));
                // prepareAsync returns at once. Player callbacks are delivered on this thread's
                // looper after this method returns, so the listeners registered below still catch
                // onPrepared and onInfo.
                mp.prepareAsync();
            }
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {

                    // On the first rendered frame the spinner stops, play/pause and seeking are
                    // enabled, and the controls are set to fade two seconds later.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        log("video first frame");
                        rotateLoading.stop();
                        mediaControlHandler.postDelayed(mediaControlRunnable, 2000);
                        playPauseBtn.setEnabled(true);
                        progressBar.setEnabled(true);

                    }
                    return false;
                }
            });


            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    int width = mp.getVideoWidth();
                    int height = mp.getVideoHeight();
                    // Orientation follows the frame shape. 1920x1080 gives landscape, while a
                    // square or taller frame gives portrait.
                    if (width > height)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    else
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    playBtn.setVisibility(View.VISIBLE);

                    mp.start();
                    // Whole seconds, truncated. 125,700 ms gives 125, which becomes the seek bar's
                    // max.
                    duration = mp.getDuration() / 1000;


                    progressBar.setMax(duration);

                    // For 3725 s: hours 1, minutes 62 - 60 = 2, seconds 3725 - 3600 - 120 = 5.
                    hours = duration / 3600;
                    minutes = (duration / 60) - (hours * 60);
                    seconds = duration - (hours * 3600) - (minutes * 60);

                    // Runs for 24 hours at one tick per second, copying the player position into
                    // the seek bar and the time labels.
                    videoTimer = new CountDownTimer(86400000, 1000) {
                        public void onTick(long millisUntilFinished) {

                            currentPosition = mp.getCurrentPosition() / 1000;
                            progressBar.setProgress(currentPosition);

                            // For 754,000 ms the minutes string is "12" and the seconds are 754 %
                            // 60 = 34. Minutes keep counting past 59 instead of rolling into
                            // hours.
                            minutesString = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(mp.getCurrentPosition()));
                            secondsString = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(mp.getCurrentPosition()) %
                                    TimeUnit.MINUTES.toSeconds(1));


                            if (mp.isPlaying()) {
                                setMins_setSecs();

                                // Ticks land on truncated seconds once a second, so either of the
                                // last two values counts as the end. With duration 125, progress
                                // 124 or 125 calls videoFinished.
                                if (progressBar.getProgress() == (duration - 1) || progressBar.getProgress() == (duration)) {
                                    videoFinished();
                                }

                            } else if (isPaused == true)
                                setMins_setSecs();
                        }

                        public void onFinish() {
                            videoTimer.cancel();

                        }
                    }.start();


                }
            });

            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (fromUser) {
                        // Seek bar units are seconds and seekTo takes milliseconds, so 42 becomes
                        // 42000.
                        mp.seekTo(progress * 1000);


                        if (mp.isPlaying()) {
                            setMins_setSecs();

                            if (progressBar.getProgress() == (duration - 1) || progressBar.getProgress() == (duration)) {
                                videoFinished();
                            }


                        } else if (isPaused == true)
                            setMins_setSecs();

                        if (videoStarted_again) {
                            videoStarted_again = false;
                            playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);
                            mediaControlHandler.postDelayed(mediaControlRunnable, 4000);
                        }

                    }

                    // Also runs for progress set by the timer, so the first change after
                    // videoFinished restores the pause icon and re-arms hiding even without a
                    // drag. For user drags the inner block has already cleared the flag, so this
                    // runs at most once.
                    if (videoStarted_again) {
                        videoStarted_again = false;
                        playPauseBtn.setImageResource(android.R.drawable.ic_media_pause);
                        mediaControlHandler.postDelayed(mediaControlRunnable, 4000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isTouching = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isTouching = false;
                }
            });


        } catch (IOException e) {
            // A source that cannot be set ends the activity with a message instead of leaving the
            // spinner running.
            e.printStackTrace();
            rotateLoading.stop();
            toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
            finish();
        }
        // Any playback error stops the spinner, shows a message and closes the activity. Returning
        // true marks the error as handled, so MediaPlayer does not go on to report completion.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                rotateLoading.stop();
                playBtn.setVisibility(View.VISIBLE);
                toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                finish();
                return true;
            }
        });
    }


    /**
     * Counts the active network as available when it is connected or still connecting. No active
     * network gives false.
     */
    private boolean isNetworkConnectionAvailable() {
        boolean isConnectedToInternet = false;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            NetworkInfo.State network = netInfo.getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                isConnectedToInternet = true;
            }
        }
        return isConnectedToInternet;
    }

    /**
     * The flag is written before starting the new instance so that it reads videoPath from the
     * extras. The extras always mark the launch as a sample with the resolution menu shown. This
     * instance finishes, so only one player is left.
     */
    public void startActivityAgain(String videoPath, int video_position) {

        writeBoolean("appStartedAgain", true);
        Intent intent = new Intent(getApplicationContext(), Player2d.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("path480", source480);
        intent.putExtra("path720", source720);
        intent.putExtra("path1440", source1440);
        intent.putExtra("sample", "1");
        intent.putExtra("showResText", true);
        intent.putExtra("pos", position);
        intent.putStringArrayListExtra("720list", video720list);
        if (next_previous_btn_clicked)
            intent.putExtra("video_position", video_position);
        startActivity(intent);
        finish();

    }

    /**
     * Puts every control back on screen with the play icon. videoStarted_again makes the next
     * seek-bar change switch the icon back to pause and schedule hiding.
     */
    public void videoFinished() {

        playPauseBtn.setImageResource(android.R.drawable.ic_media_play);
        videoStarted_again = true;
        controlsLayout.setVisibility(View.VISIBLE);
        widgetsLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        mediaControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pads single digits: seconds "7" show as ":07" and minutes "3" show as "03". Longer values
     * are shown as they are, for example minutes "75".
     */
    public void setMins_setSecs() {

        if (secondsString.length() == 1) {
            secTime.setText(":0" + secondsString);
        } else {
            secTime.setText(":" + secondsString);
        }
        if (minutesString.length() == 1) {
            minTime.setText("0" + minutesString);
        } else {
            minTime.setText("" + minutesString);
        }
    }


    @Override
    public void onTaskComplete(String result, String key) {
    }


    /**
     * Checks only that an active network exists, whatever its state, unlike
     * isNetworkConnectionAvailable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public void getDataFromLink() {

        Intent intent = getIntent();
        if (intent != null) {
            try {
                String action = intent.getAction();
                Uri videoUrl = intent.getData();
                if (action.equals(Intent.ACTION_VIEW) && videoUrl != null) {

                    String decodedUrl = URLDecoder.decode(videoUrl.toString(), "UTF-8");
                    String[] splittedUrl = videoUrl.toString().split("/");
                    splittedUrl.toString();
                    Log.e("videoid", splittedUrl[4]);
                }

            } catch (Exception ex) {
            }

        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player has no display until the surface exists, so attaching it happens here rather
        // than in playMediaPlayer.
        mp.setDisplay(sh);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // After onDestroy has released mp, detaching can throw IllegalStateException, which is
        // caught and ignored.
        try{
            mp.setDisplay(null);
        }catch (IllegalStateException ex){

        }

    }


    /**
     * Takes a frame with MediaMetadataRetriever and sets orientation from its width and height,
     * using the same rule as onPrepared. Any failure, including a null frame, is swallowed and
     * leaves the orientation unchanged.
     */
    public void getvideoResolution(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bmp = null;
        try {
            retriever.setDataSource(videoPath);
            bmp = retriever.getFrameAtTime();
            videoHeight = bmp.getHeight();
            videoWidth = bmp.getWidth();
            if (videoWidth > videoHeight)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } catch (Exception e) {

        }
    }
}
