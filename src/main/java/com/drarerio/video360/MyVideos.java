/*
 * Lists the user's uploaded videos, showing the StorageUtils cache when there is one and then
 * refreshing it by a Retrofit call. Tapping a row resolves a playable link by the video's source
 * (sendvid, Facebook or YouTube) and starts a player activity with intent extras. The add button
 * opens an upload menu when a Google ID is stored in the OPEN_VIA preferences, otherwise it offers
 * Google sign-in. Uploading runs in order: pick a video, check it is mp4, ask a title, start
 * VRService, then post the file in a multipart AsyncTask that reports progress in a notification.
 * The adapter filters the same list object the click handlers index.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RecoverySystem;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.StringUtils;
import com.drarerio.video360.RetroModels.GetUploadedVideo_retro_model;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity behind the uploaded-videos screen; it is also its own PopupMenu listener, Google API
 * connection callback and Plus people-load callback, so all of those events arrive on methods of
 * this class.
 */
public class MyVideos extends MyActivity implements PopupMenu.OnMenuItemClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {

    ImageView add_video;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TAG = "LoginActivity";
    /**
     * Request code shared by the Google sign-in intent and the Play services resolution started in
     * resolveSignInError; onActivityResult reads a result under this code as a GoogleSignInResult
     * either way.
     */
    private static final int RC_SIGN_IN = 0;
    public static String video_id;
    private GoogleApiClient mGoogleApiClient;
    private ConnectionResult mConnectionResult;
    /**
     * Set by signInWithGplus and cleared in onConnected; onConnectionFailed starts a resolution
     * only while it is true.
     */
    private boolean mSignInClicked;
    /**
     * True while a resolution intent is pending, so onConnectionFailed does not overwrite
     * mConnectionResult in the meantime.
     */
    private boolean mIntentInProgress;
    /**
     * dialog holds the player-choice popup that openVRplayer and openMDplayer dismiss, so it must
     * be assigned before either is called; dialog2 holds the URL and upload-title dialogs.
     */
    Dialog dialog, dialog2;
    EditText edittext_search;
    /**
     * Rows shown by the list view. VideosAdapter keeps this same object as its own list, so
     * filtering shrinks it and click positions stay aligned with the visible rows. It is replaced
     * whole when a cached list is loaded.
     */
    ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();
    VideosAdapter adapter;
    Boolean signup_pressed = false;
    String email;
    String videoURL_BASE = "http://www.sendvid.com/";
    /**
     * Formatted length of the picked local video from getDurationofLocalVideo, passed to VRService
     * together with the title.
     */
    String video_duration = "";
    SharedPreferences sharedPreferences;
    StorageUtils storage;
    SpotsDialog pdialog;
    /**
     * Server time from the video-list response; every row gets it alongside its own timestamp, so
     * the adapter's relative time is measured between two server values.
     */
    Date currentTime;
    ListView lv;
    /**
     * Byte length of the whole multipart body, set in doInBackground before the request runs and
     * used as the divisor for upload percentages.
     */
    long totalSize = 0;
    /**
     * File system path of the video picked for upload, read by uploadImage and checked for the mp4
     * extension.
     */
    String selectedPicUrl;
    String googlePlus_name, googlePlus_pic, googlePlus_email, googlePlus_id;
    CopyOfDataBaseManager db;
    CopyOfDataBaseManager_BG db2;
    ImageView gallerybg;
    /**
     * Per-resolution URL lists handed to the players. hitGetAllVideos_Webservice fills all three
     * with the same URL per video, in the order of list, and they stay empty while only cached
     * rows are shown.
     */
    ArrayList<String> video720list, video480list, video1440list;
    /**
     * parsedName is overwritten by getName when a page is parsed; fbUrl is the text getThumb
     * searches for a video id.
     */
    String parsedName = "downloadFile", fbUrl = "";
    private String thumbnailLink = "";
    public static final String IMAGE_UPLOAD_KEY = "video";
    private android.app.Notification.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private android.app.Notification.Builder mBuilder2;
    private NotificationManager mNotifyManager2;
    /**
     * Notification id used for every notify and cancel of the upload progress notification.
     */
    int id = 1;
    /**
     * Matches '/videos/' followed by digits captured in group 1, with an optional segment between;
     * getThumb uses group 0, which keeps the '/videos/' prefix, and strips that prefix itself.
     */
    public static String REG_EXP_FB_VIDEO_ID = "/videos/(?:t.d+/)?(\\d+)";
    public static String REG_EXP_URL = "@^(http://|https://)?([a-z0-9][a-z0-9\\-]*\\.)+[a-z0-9][a-z0-9\\-]*$@i";
    /**
     * User agent string sent with the Jsoup page request in JSOUP_Async.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1;) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.94 Mobile Safari/537.36";
    public static String DOWNLOAD_DIRECTORY = "FB Video Downloader";
    /**
     * Jsoup connect timeout in milliseconds, here eight seconds.
     */
    public static int TIMEOUT = 8000;
    public static Boolean isVideoUploadedtoSendVID = false;
    /**
     * Background image source, theme and type read by getBGfromDB; bgTheme also decides text and
     * icon colours in adapter rows.
     */
    String bgPath, bgTheme, bgType;
    boolean isVr;
    /**
     * Ad unit id given to the banner created in adwork.
     */
    String publisherId = AppConstants.ADMOB2;
    AdView adView;
    RelativeLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        db2 = new CopyOfDataBaseManager_BG(getApplicationContext());
        db = new CopyOfDataBaseManager(getApplicationContext());

        gallerybg = (ImageView) findViewById(R.id.gallerybg);

        // These preferences hold googleID and email; an empty googleID means no signed-in Google
        // account, which add() checks and every web service call sends along.
        sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);

        add_video = (ImageView) findViewById(R.id.add_video);
        edittext_search = (EditText) findViewById(R.id.search);
        // The three URL lists start empty so the players always receive non-null lists; only a
        // successful refresh fills them.
        video720list = new ArrayList<String>();
        video480list = new ArrayList<String>();
        video1440list = new ArrayList<String>();
        lv = (ListView) findViewById(R.id.listView);

        // The banner is set up only when the running package name equals this exact value.
        if (getPackageName().equals("com.drarerio.video360")) {
            adwork();
        }

        // A stored value of 0 is replaced by 1, so background id 1 is the default on first run.
        if (getInt("gallery_bg_id") == 0) {
            writeInt("gallery_bg_id", 1);
        }


        // Id 4 means a random background: nextInt(9)+1 gives 1 to 9, and a draw of 4 falls back to
        // 1. For example nextInt returning 3 gives id 4 and loads id 1, while returning 5 loads id
        // 6.
        if (getInt("gallery_bg_id") == 4) {
            int min = 1;
            Random r = new Random();
            int randomBgId = r.nextInt(9) + min;
            if (randomBgId != 4) {
                getBGfromDB(randomBgId);
            } else getBGfromDB(1);
        } else getBGfromDB(getInt("gallery_bg_id"));

        // Relies on getBGfromDB having set bgPath and bgType from a matching row; the adapter
        // later reads bgTheme when it inflates rows.
        setbackground(bgPath, bgType);


        // The email extra is optional; without extras the field stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            email = b.getString("email");
        }

        storage = StorageUtils.makeInstance(getApplicationContext());

        list.clear();
        list = storage.getMyVideosList();
        // A non-null cached list is shown at once and refreshed without a spinner; a null cache
        // starts from an empty list and refreshes with the progress dialog until the service
        // answers.
        if (list != null) {
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);
            hitGetAllVideos_Webservice(false);
        } else {
            list = new ArrayList<>();
            hitGetAllVideos_Webservice(true);
        }

        TextView title = (TextView) findViewById(R.id.title_sample);
        title.setText("My Videos");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, final int position, long id) {
                // Rows are routed by their source string; a source other than sendvid, facebook or
                // youtube does nothing but hide the keyboard.
                if (list.get(position).getVideo_source().equals("sendvid")) {


                    final SampleVideo model = list.get(position);

                    if (model.getUrl().contains("http://")) {
                        hitgetSendVidDirectLink_Webservice(model.getUrl(), position);
                    } else {
                        dialog = new Dialog(MyVideos.this, R.style.CustomDialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_main_new);
                        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                        // The popup layout holds three choices, VR, 360 and 2D; each listener
                        // below reads the position and model captured from this tap.
                        ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                        ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                        ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                        vr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openVRplayer(position, model.getUrl());
                            }
                        });

                        _2d.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 2D playback goes to Player2d with isVr false and the same URL
                                // for every resolution extra.
                                isVr = false;
                                dialog.dismiss();
                                SampleVideo model = list.get(position);
                                Intent intent = new Intent(MyVideos.this, Player2d.class);
                                intent.putExtra("path", model.getUrl());
                                intent.putExtra("path480", model.getUrl());
                                intent.putExtra("path720", model.getUrl());
                                intent.putExtra("path1440", model.getUrl());
                                intent.putExtra("sample", "0");
                                intent.putExtra("vr", isVr);
                                intent.putExtra("showResText", false);
                                intent.putExtra("isOnlineVideo", true);
                                intent.putExtra("video_id", model.getVideo_id());
                                intent.putExtra("type", "uploaded");
                                startActivity(intent);
                            }
                        });

                        _360.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                openMDplayer(position, model.getUrl());
                            }
                        });

                        dialog.show();
                    }
                } else if (list.get(position).getVideo_source().equals("facebook")) {
                    // Facebook entries holding a CDN link or any path containing a slash are
                    // played directly; anything else is taken as a bare video id and wrapped in an
                    // embed link for the direct-link service.
                    if (list.get(position).getUrl().contains("fbcdn")) {
                        SampleVideo model = list.get(position);
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getUrl());
                        intent.putExtra("path720", model.getUrl());
                        intent.putExtra("path1440", model.getUrl());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("video_id", model.getVideo_id());
                        intent.putExtra("type", "uploaded");
                        startActivity(intent);
                    } else if (list.get(position).getUrl().contains("/")) {
                        SampleVideo model = list.get(position);
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getUrl());
                        intent.putExtra("path720", model.getUrl());
                        intent.putExtra("path1440", model.getUrl());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("video_id", model.getVideo_id());
                        intent.putExtra("type", "uploaded");

                        startActivity(intent);
                    } else {
                        hitgetFBDirectLink_Webservice("https://www.facebook.com/video/embed?video_id=" + list.get(position).getUrl(), position);
                    }
                } else if (list.get(position).getVideo_source().equals("youtube")) {
                    // YouTube entries are always resolved through the service before anything
                    // plays.
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getUrl(), position);
                }


                // Runs after every route, including routes that start an activity or a web
                // request.
                hideSoftKeyboard();
            }
        });


        // Long press repeats only the sendvid branch of the tap handler; returning true consumes
        // the event, so the ordinary click does not also fire.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                if (list.get(position).getVideo_source().equals("sendvid")) {

                    final SampleVideo model = list.get(position);

                    if (model.getUrl().contains("http://")) {
                        hitgetSendVidDirectLink_Webservice(model.getUrl(), position);
                    } else {
                        dialog = new Dialog(MyVideos.this, R.style.CustomDialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_main_new);
                        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                        ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                        ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                        ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                        vr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openVRplayer(position, model.getUrl());
                            }
                        });

                        _2d.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isVr = false;
                                dialog.dismiss();
                                SampleVideo model = list.get(position);
                                Intent intent = new Intent(MyVideos.this, Player2d.class);
                                intent.putExtra("path", model.getUrl());
                                intent.putExtra("path480", model.getUrl());
                                intent.putExtra("path720", model.getUrl());
                                intent.putExtra("path1440", model.getUrl());
                                intent.putExtra("sample", "0");
                                intent.putExtra("vr", isVr);
                                intent.putExtra("showResText", false);
                                intent.putExtra("isOnlineVideo", true);
                                intent.putExtra("video_id", model.getVideo_id());
                                intent.putExtra("type", "uploaded");
                                startActivity(intent);
                            }
                        });

                        _360.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMDplayer(position, model.getUrl());
                            }
                        });

                        dialog.show();
                    }
                }
                hideSoftKeyboard();
                return true;

            }
        });


        // Filters on each edit. adapter is null until a list has been loaded, and the catch
        // swallows that and any other exception so typing cannot throw out of the watcher.
        edittext_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String text = edittext_search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                try {
                    adapter.filter(text);
                } catch (Exception ex) {

                }
            }
        });


        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        // enableAutoManage ties the client to this activity's lifecycle and sends unresolved
        // connection failures to onConnectionFailed; onStart and onStop connect and disconnect it
        // as well.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void back(View v) {
        finish();
    }

    /**
     * A stored googleID counts as signed in and shows the upload menu; otherwise sign-in is
     * offered, but only when a network is available, and without one a toast is shown.
     */
    public void add(View v) {
        if (!sharedPreferences.getString("googleID", "").equals("")) {
            Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);

            PopupMenu popupMenu = new PopupMenu(wrapper, add_video);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.getMenu().add(Menu.FIRST, R.id.upload_video, Menu.FIRST, "Upload Video").setIcon(R.drawable.upload_icon);

            setForceShowIcon(popupMenu);
            // This listener replaces the one set just above and handles the single Upload Video
            // item.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.upload_video:
                            // Shows the note dialog whose OK button starts the video picker.
                            diaogTakeNote();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();

        } else {
            if (!checkInternetConnection(getApplicationContext())) {
                toastSnack(StringUTIL.NOINTERNET);
            } else {
                dialog_SignIn();
            }
        }
    }

    /**
     * Starts SimplePlayerActivity in VR mode for the given row. It dismisses dialog, so callers
     * must have created it, and passes the same URL for all three resolutions plus the position
     * and the three per-row URL lists.
     */
    void openVRplayer(int position, String PathURL) {
        isVr = true;
        dialog.dismiss();
        SampleVideo model = list.get(position);
        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
        intent.putExtra("path", PathURL);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("showResText", false);
        intent.putExtra("vr", isVr);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("video_id", model.getVideo_id());
        intent.putExtra("type", "uploaded");

        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    /**
     * Same extras as openVRplayer but with vr false and no plain path extra, which gives the 360
     * player.
     */
    void openMDplayer(int position, String PathURL) {
        isVr = false;
        dialog.dismiss();
        SampleVideo model = list.get(position);
        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("video_id", model.getVideo_id());
        intent.putExtra("type", "uploaded");

        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    /**
     * Asks for confirmation; only Yes calls the delete service, while No or cancelling leaves the
     * row untouched.
     */
    private void dialog_DeleteVideo(final String videoID, final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this video?").setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        hitDelete_Webservice(videoID, position);
                    }
                });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Class-level menu listener; both popups in this class replace it with their own listener
     * right after setting it, so it returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    // Uses reflection to make the popup menu show the item icons
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Looks up PopupMenu's private mPopup field by name and calls setForceShowIcon(true) on
        // the helper it holds. If the field or method is missing, the Throwable is printed and the
        // menu simply shows without icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel does nothing; Sign In starts the Google sign-in intent, whose result returns through
     * onActivityResult.
     */
    private void dialog_SignIn() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In...!").setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("Sign In", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        signIn();
                    }
                });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Replaces the contents of list with every row of videoslist_table whose video_bookmark column
     * holds the string 'true'; an empty result leaves list empty.
     */
    public void setbookmarkArray() {
        String q = "SELECT * FROM videoslist_table WHERE video_bookmark='true'";
        Cursor c = db.selectQuery(q);
        list.clear();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int video_id = c.getInt(c.getColumnIndex("video_id"));
                    String video_name = c.getString(c.getColumnIndex("video_name"));
                    String video_url = c.getString(c.getColumnIndex("video_url"));
                    String video_image = c.getString(c.getColumnIndex("video_image"));
                    String video_duration = c.getString(c.getColumnIndex("video_duration"));
                    String video_type = c.getString(c.getColumnIndex("video_type"));
                    String video_bookmark = c.getString(c.getColumnIndex("video_bookmark"));
                    String video_url_480 = c.getString(c.getColumnIndex("video_url_480"));
                    String video_url_720 = c.getString(c.getColumnIndex("video_url_720"));
                    String video_url_1440 = c.getString(c.getColumnIndex("video_url_1440"));
                    list.add(new SampleVideo(video_id, video_name, video_url, video_duration, video_image, video_type, video_bookmark, video_url_480, video_url_720, video_url_1440));
                } while (c.moveToNext());
            }
        }
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token is taken from that
     * view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the Google client each time the activity becomes visible.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnects only when connected, so stopping during a connection attempt leaves it
        // alone.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Needs mConnectionResult stored by onConnectionFailed. With a resolution it starts the
     * resolution activity under RC_SIGN_IN; if sending the intent fails it clears the in-progress
     * flag and reconnects. Without a resolution nothing happens.
     */
    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures with no resolution show the Play services error dialog and stop here.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }

        // Resolvable failures are remembered only when no resolution is running, and resolved at
        // once only if the user asked to sign in.
        if (!mIntentInProgress) {
            mConnectionResult = result;

            if (mSignInClicked) {
                resolveSignInError();
            }
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Clears the sign-in request, saves the profile fields, then runs revokeGplusAccess, whose
        // callback connects the client again.
        mSignInClicked = false;

        // Get user's information
        getProfileInformation();

        revokeGplusAccess();
    }

    /**
     * Fetching user's information name, email, profile pic
     */
    private void getProfileInformation() {
        // Requests the visible people of 'me' with results delivered to onResult; then, when a
        // current person is available, copies name, photo URL, account name and id into fields and
        // writes the id to googleID. Any exception is printed and leaves the fields as they were.
        try {

            Plus.PlusOptions.builder();

            PendingResult<People.LoadPeopleResult> result = Plus.PeopleApi.loadVisible(mGoogleApiClient, "me");
            result.setResultCallback(this);

            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

                String personGooglePlusProfile = currentPerson.getUrl();
                String personName = currentPerson.getDisplayName();
                String personPhotoUrl = currentPerson.getImage().getUrl();

                googlePlus_name = personName;
                googlePlus_pic = personPhotoUrl;
                googlePlus_email = Plus.AccountApi.getAccountName(mGoogleApiClient);


                googlePlus_id = currentPerson.getId();

                sharedPreferences.edit().putString("googleID", googlePlus_id).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is simply started again.
        mGoogleApiClient.connect();

    }

    /**
     * Sign-in into google
     */
    private void signInWithGplus() {
        // Ignored while a connection attempt is running; otherwise records the request and
        // resolves the stored failure.
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    /**
     * Sign-out from google
     */
    private void signOutFromGplus() {
        // Only when connected: clears the default account, then disconnects and connects again.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Revoking access from google
     */
    private void revokeGplusAccess() {
        // Only when connected: clears the default account, revokes access and disconnects, and
        // once the result arrives logs it and connects the client again.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status arg0) {
                            Log.e(TAG, "User access revoked!");
                            mGoogleApiClient.connect();
                        }
                    });
        }
    }


    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {

        // On success the buffer is counted and then closed in the finally block, so it is released
        // even if reading it throws; other statuses never fetch it.
        if (loadPeopleResult.getStatus().getStatusCode()
                == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = loadPeopleResult.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                }
            } finally {
                personBuffer.close();
            }
        }

    }

    /**
     * Dialog that takes a video URL. Empty input or text failing Patterns.WEB_URL marks the field
     * with an error, no network shows a toast, and a valid URL opens SimplePlayerActivity with
     * '.mp4' appended, so input ending in /clip plays /clip.mp4. Both isVr branches pick the same
     * activity.
     */
    public void customVideo() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_url);
        // Touching outside does not close the dialog; the cancel image does.
        dialog2.setCanceledOnTouchOutside(false);
        ImageView send = (ImageView) dialog2.findViewById(R.id.go);
        ImageView cancel = (ImageView) dialog2.findViewById(R.id.cancel);
        final EditText etext = (EditText) dialog2.findViewById(R.id.forgot_email);

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!etext.getText().toString().equalsIgnoreCase("")) {

                    if (!checkInternetConnection(getApplicationContext())) {
                        toastSnack(StringUTIL.NOINTERNET);
                    } else if (Patterns.WEB_URL.matcher(etext.getText().toString()).matches()) {

                        dialog2.dismiss();

                        Intent intent;
                        if (!isVr) intent = new Intent(getApplicationContext(), SimplePlayerActivity.class);
                        else
                            intent = new Intent(getApplicationContext(), SimplePlayerActivity.class);
                        intent.putExtra("path", etext.getText().toString() + ".mp4");
                        intent.putExtra("sample", "1");
                        startActivity(intent);

                    } else {
                        etext.setError("Invalid URL");
                    }
                } else {
                    etext.setError("Enter 360 video URL");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Collects the title for the picked video. A title, a network and a cleared
     * StringUTIL.isvideoAlreayUploading flag are all required; then VRService is started with
     * user, session, title, email and duration unless it is already running, and the upload task
     * begins.
     */
    public void videoUploadTitle() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_uploadvideo);
        dialog2.setCanceledOnTouchOutside(false);
        ImageView send = (ImageView) dialog2.findViewById(R.id.go);
        ImageView cancel = (ImageView) dialog2.findViewById(R.id.cancel);
        final EditText etext = (EditText) dialog2.findViewById(R.id.forgot_email);

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isEmpty(etext.getText().toString())) {

                    if (!checkInternetConnection(getApplicationContext())) {
                        toastSnack(StringUTIL.NOINTERNET);
                    } else if(!StringUTIL.isvideoAlreayUploading) {
                        if(!isMyServiceRunning(VRService.class)) {
                        Bundle b = new Bundle();
                        Intent intent = new Intent(getApplicationContext(), VRService.class);
                        b.putString("user_id", getString("user_id"));
                        b.putString("session_id", getString("session_id"));
                        b.putString("title", etext.getText().toString());
                        b.putString("email", sharedPreferences.getString("email", ""));
                        b.putString("video_duration", video_duration);
                        intent.putExtras(b);

                        // Set before the service starts, so a second tap sees the flag and gets
                        // the already-uploading message; the upload task's failure path clears it
                        // again.
                        StringUTIL.isvideoAlreayUploading = true;
                        startService(intent);
                        }
                        // Runs even when VRService was already running, because only the service
                        // start is guarded.
                        uploadImage();
                        dialog2.dismiss();
                    } else{
                        toastSnack(StringUTIL.VIDEOALREADYUPLOADING);
                    }
                } else {
                    etext.setError("Please set Video Title");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * False when there is no active network; otherwise the active network must be both available
     * and connected.
     */
    public boolean checkInternetConnection(Context context) {

        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected();
    }

    private void signIn() {
        // Starts the Google sign-in screen; the result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 2) {

            // Request code 2 is the video picker from diaogTakeNote. A cancelled pick leaves data
            // null, and an unreadable path or duration also throws; all of these are caught and
            // printed, so nothing further happens.
            try {
                Uri selectedImageUri = data.getData();
                selectedPicUrl = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                video_duration = getDurationofLocalVideo(selectedImageUri);

                // Only the text after the last dot is tested, case-insensitively: clip.MP4 passes
                // to the title dialog, while clip.mkv gets the unsupported-format toast.
                String videotype[] = selectedPicUrl.split("\\.");
                if (videotype[videotype.length - 1].equalsIgnoreCase("mp4"))
                    videoUploadTitle();
                else toastSnack(StringUTIL.VIDEOFORMATNOTSUPPORTED);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // Success stores the account id as googleID, which then opens the upload menu and is sent
        // with service calls; failure only shows a toast.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            sharedPreferences.edit().putString("googleID", acct.getId()).apply();
            toastSnack(StringUTIL.SUCCESSFULLYLOGGEDIN);
        } else {
            toastSnack(StringUTIL.ERRORSIGNIN);
        }
    }

    private void uploadImage() {
        // Configures the task with no extra text parts, the key 'fileupload' that onTaskComplete
        // checks, and 'video' as the file part name, then builds an ongoing notification at 0/100.
        // The builder and manager must exist before execute, since onPreExecute uses them at once.
        String picUploadUrl = StringUTIL.SENDVID_UPLOAD_URL;
        Video_Upload image_uploadAsync = new Video_Upload();
        image_uploadAsync.setStringParams(null);
        image_uploadAsync.setKey("fileupload");
        image_uploadAsync.setFILE_PARAMETER(IMAGE_UPLOAD_KEY);
        String request[] = {picUploadUrl, selectedPicUrl};
        toastSnack(StringUTIL.VIDEOUPLOADING);

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new android.app.Notification.Builder(this);
        mBuilder.setContentTitle("360 VR")
                .setContentText("Video Uploading... 0/100")
                .setSmallIcon(R.drawable.icon)
                .setOngoing(true);

        // The single request array carries the upload URL at index 0 and the file path at index 1.
        image_uploadAsync.execute(new String[][]{request});
    }

    /**
     * Posts one file as multipart form data on a background thread and mirrors the progress in the
     * activity's notification; its response text goes to onTaskComplete with the key set by the
     * caller.
     */
    public class Video_Upload extends AsyncTask<String[], Integer, String> {

        RecoverySystem.ProgressListener pl;
        private FileBody fb;
        String key = null;
        boolean resizePic = false;

        public boolean isResizePic() {
            return resizePic;
        }

        public void setResizePic(boolean resizePic) {
            this.resizePic = resizePic;
        }

        /**
         * Extra text form parts; null is allowed, and then only the file part is sent.
         */
        Map<String, String> stringParams = new HashMap<>();

        private String FILE_PARAMETER = "file";
        private String CONTENT_TYPE = "application/pdf";

        public String getFILE_PARAMETER() {
            return FILE_PARAMETER;
        }

        public void setFILE_PARAMETER(String FILE_PARAMETER) {
            this.FILE_PARAMETER = FILE_PARAMETER;
        }

        public Map<String, String> getStringParams() {
            return stringParams;
        }

        public void setStringParams(Map<String, String> stringParams) {
            this.stringParams = stringParams;
        }

        public String getCONTENT_TYPE() {
            return CONTENT_TYPE;
        }

        public void setCONTENT_TYPE(String CONTENT_TYPE) {
            this.CONTENT_TYPE = CONTENT_TYPE;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        protected void onPreExecute() {
            // Shows a determinate bar at 0 of 100 before any bytes go out.
            mBuilder.setProgress(100, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String[]... params) {
            // A failed request leaves result empty; onTaskComplete cannot split an empty string
            // into enough pieces, so onPostExecute's catch treats it as a connection error.
            String result = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0][0]);
            String pathToOurFile = params[0][1];
            try {

                AndroidMultiPartEntity entity = new AndroidMultiPartEntity( new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Percent sent from the running byte count over totalSize, computed in
                        // float: 1,250,000 of 5,000,000 bytes gives 25.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });
                if (getStringParams() != null)
                    for (Map.Entry<String, String> entry : getStringParams().entrySet()) {
                        String key = entry.getKey();
                        entity.addPart(key, new StringBody(entry.getValue()));
                    }
                File sourceFile = new File(pathToOurFile);

                fb = new FileBody(sourceFile);

                entity.addPart(getFILE_PARAMETER(), fb);
                
                // Read after all parts are added, so it counts the whole body, and before execute,
                // so the progress listener divides by the final size.
                totalSize = entity.getContentLength();

                httppost.setEntity(entity);

                // Blocks this background thread until the server answers; the response body is
                // then read fully as text.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();

                result = EntityUtils.toString(httpEntity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // With a key the progress bar is removed, and the following notify also shows the
                // last text set in onProgressUpdate, such as the success message at 100.
                if (!isEmpty(getKey())) {
                    mBuilder.setProgress(0, 0, false);
                }
                mNotifyManager.notify(id, mBuilder.build());

                onTaskComplete(result, getKey());

            } catch (Exception e) {
                // Any exception here or inside onTaskComplete counts as a failed upload: error
                // toast, notification cancelled, uploading flag cleared and VRService stopped.
                e.printStackTrace();
                toastSnack(StringUTIL.ERRORINCONNECTION);
                mNotifyManager.cancel(id);
                StringUTIL.isvideoAlreayUploading = false;
                stopService(new Intent(getApplicationContext(), VRService.class));
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The bar is notified before the text changes, so each new text first appears with the
            // next notify; at 40 the bar shows 40 beside the previous update's text.
            mBuilder.setProgress(100,progress[0], false);
            mNotifyManager.notify(id, mBuilder.build());
            mBuilder.setContentText("Video Uploading... " + progress[0] +"/100");
			if (progress[0] == 100)  {
                mBuilder.setContentText("Your video has been uploaded successfully");
            }
        }
    }

    /**
     * Scrapes a page with Jsoup for a video source plus the page's title and thumbnail, then plays
     * the source or opens the browser.
     */
    private class JSOUP_Async extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner goes into the shared pdialog field, which onPostExecute dismisses; a
            // failure to show it is ignored.
            pdialog = new SpotsDialog(MyVideos.this, R.style.Custom);
            pdialog.setCanceledOnTouchOutside(false);

            try {
                pdialog.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {

            String videoLink = "";
            String url = params[0];
            try {
                Document document = Jsoup.connect(url)
                        .userAgent(USER_AGENT)
                        .timeout(TIMEOUT)
                        .get();


                // An empty body only produces a log line and a toast, leaving the link empty.
                if (document.body().hasText()) {

                    Element bodyElement = document.body();


                    // Name and thumbnail are read before the video search, so they change even
                    // when no source is found.
                    parsedName = getName(bodyElement);
                    thumbnailLink = getThumb(bodyElement);

                    // The video block's data-store attribute holds JSON whose src key, when
                    // present, is the playable link; malformed JSON leaves the link empty.
                    Elements elements = bodyElement.getElementsByClass("_53mw");
                    if (elements.hasText()) {
                        String dataStore = elements.attr("data-store");

                        try {
                            JSONObject jsonObject = new JSONObject(dataStore);
                            if (jsonObject.has("src")) {
                                videoLink = jsonObject.getString("src");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no video block the toast is posted to the UI thread, because this
                        // method runs in the background, and the browser is opened at the Facebook
                        // profile page.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                            }
                        });
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                        startActivity(browserIntent);
                    }
                } else {
                    Log.e("JSoup", "Html body was null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastSnack("HTML Body was NULL");
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return videoLink;

        }

        @Override
        protected void onPostExecute(String videoLink) {
            super.onPostExecute(videoLink);

            pdialog.dismiss();

            // Any link starting with http plays in SimplePlayerActivity; an empty link, from any
            // failure above, opens the browser instead.
            if (videoLink.startsWith("http") || videoLink.startsWith("https")) {

                Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                intent.putExtra("path480", videoLink);
                intent.putExtra("path720", videoLink);
                intent.putExtra("path1440", videoLink);
                intent.putExtra("sample", "1");
                intent.putExtra("vr", isVr);
                intent.putExtra("showResText", false);
                intent.putExtra("type", "uploaded");
                startActivity(intent);

            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                startActivity(browserIntent);

            }
        }
    }

    /**
     * Loads the user's uploaded videos for the stored Google ID, user and session. showProgress
     * decides only whether the spinner shows; both outcomes rebuild the adapter over list. The
     * spinner is a local dialog, separate from the pdialog field.
     */
    public void hitGetAllVideos_Webservice(final boolean showProgress) {

        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            try {
                pdialog.show();
            } catch (Exception e) {

            }
        }
        String user_id = getString("user_id");
        String session_id = getString("session_id");
        String googleid = sharedPreferences.getString("googleID", "");

        // A new RestAdapter is built on every call; Retrofit delivers these callbacks on the main
        // thread, so the handlers touch views directly.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.getupload_videolist(googleid, user_id, session_id, getAppName(), "android", new Callback<GetUploadedVideo_retro_model>() {
            @Override
            public void success(final GetUploadedVideo_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                // Old rows and the three URL lists are cleared before parsing, so they stay
                // parallel: index i of each refers to the same video.
                list.clear();
                video480list.clear();
                video720list.clear();
                video1440list.clear();

                // A 'true' status with videos fills the lists; a 'true' status with no videos only
                // shows a toast, leaving the screen empty.
                if (model.getStatus().equalsIgnoreCase("true")) {

                    if (model.getVideo().size() > 0) {

                        // Server time used for relative ages; when absent, the value from an
                        // earlier load, or null, is kept.
                        if(model.getTime_stamp() != null)
                        currentTime = StringUtils.ConvertToDate(model.getTime_stamp(), "yyyy-MM-dd HH:mm:ss");

                        final ArrayList<SampleVideo> listtoSave = new ArrayList<>();
                        // Each video gets a URL and thumbnail by source: sendvid ids get the video
                        // base URL with .mp4 and .jpg appended, Facebook values are used as given,
                        // YouTube ids become a watch link and a thumbnail link, and an empty
                        // source leaves both empty.
                        for (int i = 0; i < model.getVideo().size(); i++) {
                            String videoimage = "";
                            String videourl = "";
                            if(!model.getVideo().get(i).getVideo_source().equals("")) {
                                if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl()+".mp4";
                                videoimage = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage()+".jpg";
                            }
                                else if(model.getVideo().get(i).getVideo_source().equals("facebook")){
                                videoimage = model.getVideo().get(i).getVideoImage();
                                videourl = model.getVideo().get(i).getVideoUrl();
                            } else if(model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get(i).getVideoUrl();
                                videoimage = "https://i.ytimg.com/vi/" + model.getVideo().get(i).getVideoImage()+"/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                            }
                            }
                            Date time = StringUtils.ConvertToDate(model.getVideo().get(i).getTimestamp(), "yyyy-MM-dd HH:mm:ss");
                            // A stored local path replaces the service URL only when the file
                            // still exists on this device.
                            if (model.getVideo().get(i).getVideolocalpath() != null) {
                                String localpath =  model.getVideo().get(i).getVideolocalpath();
                                File file = new File(localpath);
                                if(file.exists()){
                                    list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), localpath, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime, time));
                                    video480list.add(localpath);
                                    video720list.add(localpath);
                                    video1440list.add(localpath);
                                    // Only the first 20 videos are cached: with 25 videos, list
                                    // holds 25 rows and the cache 20.
                                    if(i<20){
                                        listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), localpath, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime,time));
                                    }
                                } else{
                                    list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime, time));
                                    video480list.add( videourl);
                                    video720list.add(videourl);
                                    video1440list.add(videourl);
                                    if(i<20){
                                        listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime,time));
                                    }
                                }
                            } else {
                                // Rows without a local path always use the service URL built
                                // above.
                                list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime, time));
                                video480list.add(videourl);
                                video720list.add(videourl);
                                video1440list.add(videourl);
                                if(i<20){
                                    listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), currentTime,time));
                                }
                            }
                        }
                        // The cache is written only when the server returned at least one video;
                        // an empty result keeps the previous cache.
                        storage.saveMyVideosList(listtoSave);
                    } else{
                        toastSnack(StringUTIL.NOVIDEOUPLOADED);
                    }

                } else if (model.getSession_status().equals("false")) {
                    // An expired session clears the stored Google ID, user id and admin flag,
                    // shows a toast and returns to MainActivity with the back stack cleared.
                    sharedPreferences.edit().putString("googleID", "").apply();
                    writeString("user_id", "");
                    writeString("is_admin", "");
                    toastSnack(StringUTIL.SESSIONEXPIRE);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    // Any other status empties both the screen and the cache.
                    list.clear();
                    storage.saveMyVideosList(list);
                    adapter = new VideosAdapter(list);
                    adapter.notifyDataSetChanged();
                }
                // Both branches attach a fresh adapter over list, so the screen matches the parsed
                // result whatever showProgress was.
                if (!showProgress) {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);
                } else{
                    adapter = new VideosAdapter(list);
                    lv.setAdapter(adapter);
                }
            }


            @Override
            public void failure(RetrofitError error) {
                // On failure a non-null cached list replaces the cleared rows; the URL lists are
                // not refilled here.
                if (pdialog != null && pdialog.isShowing()) pdialog.dismiss();
                toastSnack(StringUTIL.ERRORINCONNECTION);
                list.clear();
                if(storage.getMyVideosList() != null)
                list = storage.getMyVideosList();
                if (list != null) {
                    try {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Deletes one uploaded video on the server and, on success, removes its row from the screen;
     * the server's message is shown in every success case.
     */
    public void hitDelete_Webservice(String video_id, final int pos) {
        String user_id = getString("user_id");
        final String session_id = getString("session_id");
        String googleid = sharedPreferences.getString("googleID", "");
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception ex) {
        }
        pdialog.show();
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.set_deleted(googleid, user_id, session_id, video_id, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) pdialog.dismiss();
                toastSnack(model.getMessage());
                if (model.getStatus().equals("true")) {
                    // list.remove(pos) returns the removed row, which is then removed from the
                    // adapter's unfiltered copy by equals; since the adapter shares list, both
                    // drop it. pos indexes the visible, possibly filtered, rows.
                    adapter.arraylist.remove(list.remove(pos));
                    adapter.notifyDataSetChanged();
                } else if (model.getSession_status().equals("false")) {
                    // Same session-expiry handling as the list load.
                    sharedPreferences.edit().putString("googleID", "").apply();
                    writeString("user_id", "");
                    writeString("is_admin", "");
                    toastSnack(StringUTIL.SESSIONEXPIRE);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                toastSnack(StringUTIL.ERRORINCONNECTION);
                if (pdialog != null && pdialog.isShowing()) pdialog.dismiss();
            }
        });
    }

    public void hitgetSendVidDirectLink_Webservice(final String sendvidlink, final int position) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.sendvid_direct_link(sendvidlink, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                // A missing body is handled like a failed status.
                if(model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        if(model.getDirect_link() != null && !model.getDirect_link().equals("")) {
                            dialog = new Dialog(MyVideos.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                            // Plain videos always show all three choices and never change
                            // default_player.
                            if (list.get(position).getVideo_type().equals("plain")) {
                                vr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openVRplayer(position, "http://" + model.getDirect_link());
                                    }
                                });

                                _2d.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isVr = false;
                                        dialog.dismiss();

                                        Intent intent = new Intent(MyVideos.this, Player2d.class);
                                        intent.putExtra("path", "http://" + model.getDirect_link());
                                        intent.putExtra("path480", "http://" + model.getDirect_link());
                                        intent.putExtra("path720", "http://" + model.getDirect_link());
                                        intent.putExtra("path1440", "http://" + model.getDirect_link());
                                        intent.putExtra("sample", "0");
                                        intent.putExtra("vr", isVr);
                                        intent.putExtra("showResText", false);
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                        startActivity(intent);
                                    }
                                });

                                _360.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        openMDplayer(position, "http://" + model.getDirect_link());
                                    }
                                });

                                dialog.show();
                            } else if (getInt("default_player") == 0) {

                                writeInt("default_player", 0);
                                // A default_player of 0 means no choice saved yet: picking VR
                                // saves 2 and picking 360 saves 1, so later taps on non-plain
                                // videos skip the popup; 2D saves nothing.
                                vr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        writeInt("default_player", 2);
                                        openVRplayer(position, "http://" + model.getDirect_link());
                                    }
                                });

                                _360.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        writeInt("default_player", 1);
                                        openMDplayer(position, "http://" + model.getDirect_link());
                                    }
                                });

                                _2d.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isVr = false;
                                        dialog.dismiss();

                                        Intent intent = new Intent(MyVideos.this, Player2d.class);
                                        intent.putExtra("path", "http://" + model.getDirect_link());
                                        intent.putExtra("path480", "http://" + model.getDirect_link());
                                        intent.putExtra("path720", "http://" + model.getDirect_link());
                                        intent.putExtra("path1440", "http://" + model.getDirect_link());
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");

                                        intent.putExtra("sample", "0");
                                        intent.putExtra("vr", isVr);
                                        intent.putExtra("showResText", false);
                                        startActivity(intent);
                                    }
                                });

                                dialog.show();
                            } else if (getInt("default_player") == 1) {
                                // Saved choices open the player directly; the popup built above is
                                // not shown, yet still exists for the open method to dismiss. Any
                                // other stored value leaves the tap without effect.
                                openMDplayer(position, "http://" + model.getDirect_link());
                            } else if (getInt("default_player") == 2) {
                                openVRplayer(position, "http://" + model.getDirect_link());
                            }
                        } else{
                            // A true status with an empty or missing link shows the
                            // video-no-longer-available toast.
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        }

                    } else {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                } else{
                    toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Turns a YouTube watch link into a playable link through the service. A true status with a
     * link plays it, a true status without one shows a toast, and any other status or a missing
     * body opens the watch link with ACTION_VIEW.
     */
    public void hitgetYoutubeDirectLink_Webservice(final String youtubelink, final int pos) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.youtube_direct_link(youtubelink, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                if(model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);
                        intent.putExtra("video_id", list.get(pos).getVideo_id());
                        intent.putExtra("type", "uploaded");
                        // The intent is built first but started only when the link is non-empty.
                        if(model.getDirect_link() != null && !model.getDirect_link().equals("")) {
                            startActivity(intent);
                        }
                        else{
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        }

                    } else {
                        // When no installed app can handle the link, the toast replaces the
                        // browser.
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException exception) {
                            toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else{
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException exception) {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Same flow as the YouTube call, applied to the Facebook embed link built in the tap handler.
     */
    public void hitgetFBDirectLink_Webservice(final String FBlink, final int pos) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.facebook_direct_link(FBlink, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                if(model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);
                        intent.putExtra("video_id", list.get(pos).getVideo_id());
                        intent.putExtra("type", "uploaded");
                        if (model.getDirect_link() != null && !model.getDirect_link().equals("")) {
                            startActivity(intent);
                        } else {
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        }

                    } else {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException exception) {
                            toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else{
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException exception) {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }


    @Override
    public void onTaskComplete(String result, String key) {

        // Handles only the 'fileupload' key. The id is cut from the raw response: second comma
        // piece, then the part after its first '{', then the part after its first ':', quotes
        // removed; for a,b{c:"d" this gives d. Too few pieces throw, which the upload task's catch
        // treats as failure.
        if (key.equalsIgnoreCase("fileupload")) {
            // Pull the uploaded video's id out of the raw response text
            String[] commaParts = result.split(",");
            String[] braceParts = commaParts[1].split("\\{");
            String[] colonParts = braceParts[1].split(":");
            // The id and the uploaded flag go to GalleryVideoList's static fields, not to this
            // class's fields of the same names.
            GalleryVideoList.video_id = colonParts[1].replace("\"", "");
            GalleryVideoList.isVideoUploadedtoSendVID = true;
            // The progress notification is removed once the id has been read.
            mNotifyManager.cancel(id);
        }
    }


    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Compares the class name with each running service reported by ActivityManager and
        // returns true on the first match.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void diaogTakeNote() {
        // Not cancellable; OK opens the system video picker under request code 2, which
        // onActivityResult handles.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Take Note...!");
        builder.setMessage("Please make sure that the selected video is 360. Normal video will cause glitches")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(intent, 2);
                    }
                });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    public String getDurationofLocalVideo(Uri video_path) {

        // MediaPlayer reports the length in milliseconds and is released at once; if it cannot
        // open the uri, create returns null and the resulting exception reaches the caller's
        // catch.
        MediaPlayer mp = MediaPlayer.create(this, video_path);
        int duration = mp.getDuration();
        mp.release();


        // Formatting the length as a UTC date adds no time zone offset; an hour or more uses
        // HH:mm:ss, so 754000 ms gives 12:34 and 3725000 ms gives 01:02:05.
        Date date = new Date(duration);
        DateFormat formatter = new SimpleDateFormat(duration >= 3600000 ? "HH:mm:ss" : "mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateFormatted = formatter.format(date);
        return dateFormatted;
    }


    private String getThumb(Element bodyElement) {
        String thumb = "";

        // Checking for thumbnail
        Elements elements = bodyElement.getElementsByClass("_lt3");
        if (elements.size() > 0) {
            String url = elements.get(0).attr("style").split("url")[1].split("\"\\)")[0];
            thumb = url.substring(2);

        } else {
            String videoId = "";
            Pattern videoIdPattern = Pattern.compile(REG_EXP_FB_VIDEO_ID, Pattern.CASE_INSENSITIVE);
            Matcher m = videoIdPattern.matcher(fbUrl);
            // Each find overwrites videoId, so the last match wins; group 0 includes '/videos/',
            // which is removed before the Graph picture link is built.
            while (m.find()) {
                videoId = m.group(0);
            }

            thumb = "https://graph.facebook.com/" + videoId.replaceAll("/videos/", "") + "/picture";
        }
        return thumb;
    }

    private String getName(Element bodyElement) {

        // Uses the first descendant of the first _52jd element as the title and appends .mp4;
        // without such text this default name is returned.
        String parsedName = "downloadedVideo";
        // Getting the name
        Elements elements = bodyElement.getElementsByClass("_52jd");
        if (elements.hasText()) {
            for (Element element : elements.get(0).getAllElements()) {
                Element titleElement = element.getAllElements().get(1);

                parsedName = titleElement.text() + ".mp4";
                // Strip right-to-left/left-to-right marks and non-printable characters
                parsedName = parsedName.replaceAll("\\u200F", "");
                parsedName = parsedName.replaceAll("\\u200E", "");
                // Without the UNICODE_CHARACTER_CLASS flag \P{Print} matches everything outside
                // printable ASCII, so accented and other non-ASCII letters are dropped too:
                // 'Café.mp4' becomes 'Caf.mp4'.
                parsedName = parsedName.replaceAll("\\P{Print}", "");
                break;
            }
        }

        return parsedName;
    }

    public void getBGfromDB(int idtofetch) {
        // Reads the background row with the given id into bgPath, bgTheme and bgType; if several
        // rows match the last one wins, and no match leaves the fields unchanged. The cursor is
        // closed afterwards.
        String q = "SELECT * FROM bglist WHERE id=" + idtofetch;
        Cursor c = db2.selectQuery(q);
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    String path = c.getString(c.getColumnIndex("path"));
                    String type = c.getString(c.getColumnIndex("type"));
                    String theme = c.getString(c.getColumnIndex("theme"));
                    bgPath = path;
                    bgTheme = theme;
                    bgType = type;
                } while (c.moveToNext());
            }
        }
        c.close();
    }

    void setbackground(String bgpath, String bgtype) {
        // 'project' means bgpath is a drawable resource name looked up in this package; any other
        // type is a file path that loads only if the file exists. Tablets get a 300x468 image,
        // others 300x516, both centre-cropped.
        if (bgtype.equalsIgnoreCase("project")) {
            int resID = getResources().getIdentifier(bgpath, "drawable", getApplicationContext().getPackageName());
            if (isTablet()) {
                Glide.with(getApplicationContext()).load(resID).centerCrop().override(300, 468).into(gallerybg);
            } else
                Glide.with(getApplicationContext()).load(resID).centerCrop().override(300, 516).into(gallerybg);
        } else {
            File f = new File(bgpath);
            if (f.exists()) {
                if (isTablet()) {
                    Glide.with(getApplicationContext()).load(f).centerCrop().override(300, 468).into(gallerybg);
                } else
                    Glide.with(getApplicationContext()).load(f).centerCrop().override(300, 516).into(gallerybg);
            }
        }
    }

    void adwork() {
        // Adds a banner to ad_layout: screens wider than 300 and at most 320 pixels get the fixed
        // banner, all others the smart banner. The layout becomes visible only once an ad has
        // loaded.
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int screenWidth = display.getWidth();
        adView = new AdView(this);
        adView.setAdUnitId(publisherId);
        if (screenWidth > 300 && screenWidth <= 320) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        adLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * list holds the shown, possibly filtered rows and is the same object as the activity's list;
     * arraylist is a copy taken at construction and is what filter restores from.
     */
    private class VideosAdapter extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();

        public VideosAdapter(ArrayList<SampleVideo> list) {
            this.list = list;
            arraylist = new ArrayList<SampleVideo>();
            arraylist.addAll(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup root) {
            ViewHolder holder;
            // A recycled view without a holder tag is treated as new. Colours follow bgTheme and
            // are set only when a row is inflated.
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample, root, false);
                holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.sourceType = (ImageView) v.findViewById(R.id.source_type);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.duration = (TextView) v.findViewById(R.id.duration);
                holder.time = (TextView) v.findViewById(R.id.time);

                if (bgTheme.equalsIgnoreCase("white")) {
                    holder.name.setTextColor(Color.parseColor("#ffffff"));
                    holder.time.setTextColor(Color.parseColor("#ffffff"));
                    holder.option.setImageResource(R.drawable.menu_option_icon_white);
                } else {
                    holder.name.setTextColor(Color.parseColor("#000000"));
                    holder.time.setTextColor(Color.parseColor("#000000"));
                    holder.option.setImageResource(R.drawable.menu_option_icon_black);
                }

                v.setTag(holder);
            }
            holder = (ViewHolder) v.getTag();
            holder.name.setText(list.get(position).getName());

            holder.time.setVisibility(View.VISIBLE);
            // Relative time needs both the row's timestamp and the server time.
            if(list.get(position).getTimestamp() != null && list.get(position).getCurrentTime() != null) {
                String relativeTime = StringUtils.getFormattedRelativeTime(list.get(position).getTimestamp(), list.get(position).getCurrentTime());
                holder.time.setText(relativeTime);
            }
            // The source icon follows the row's source, compared case-insensitively.
            if (list.get(position).getVideo_source().equalsIgnoreCase("sendvid"))
            {
                holder.sourceType.setImageResource(R.drawable.icon);
            }
            else if (list.get(position).getVideo_source().equalsIgnoreCase("facebook"))
            {
                holder.sourceType.setImageResource(R.drawable.fb_icon);
            } else if (list.get(position).getVideo_source().equalsIgnoreCase("youtube"))
            {
                holder.sourceType.setImageResource(R.drawable.youtube_menu_icon);
            }

            holder.duration.setText(list.get(position).getDuration());

            String url = list.get(position).getThumb();
            // Rows with a thumbnail URL load it at 200x112, with the placeholder shown while
            // loading and on error; rows without one show the placeholder.
            if (url != null && !url.equals("")) {
                Picasso.with(getApplicationContext())
                        .load(list.get(position).getThumb())
                        .resize(200, 112)
                        .centerCrop()
                        .placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder)
                        .into(holder.thumb);
            } else {
                Picasso.with(getApplicationContext())
                        .load(R.drawable.video_image_placeholder).resize(200, 112).placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder)
                        .into(holder.thumb);
            }

            // The holder is copied to a final local so the click listener can use it.
            final ViewHolder finalViewHolder = holder;
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context wrapper = new ContextThemeWrapper(MyVideos.this, R.style.PopupMenu);

                    PopupMenu popupMenu = new PopupMenu(wrapper, finalViewHolder.option);
                    popupMenu.setOnMenuItemClickListener(MyVideos.this);
                    // The row menu holds Share and Delete; the order values keep Share first.
                    popupMenu.getMenu().add(Menu.FIRST, R.id.share, Menu.FIRST, "Share").setIcon(R.drawable.share_menu_icon);
                    popupMenu.getMenu().add(Menu.FIRST, R.id.delete, Menu.FIRST+1, "Delete").setIcon(R.drawable.delete_icon);
                    MyVideos.setForceShowIcon(popupMenu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share:
                                    // Shares plain text containing the video's id in a link and a
                                    // store link for this package, through a chooser.
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/*");
                                    String videoUrl = list.get(position).getUrl();
                                    String urlParts[] = videoUrl.split("/");
                                    String lastSegment = urlParts[urlParts.length - 1];
                                    String sharesub = "Hi\n\nHow are you doing?\n\nI found an awesome 360° Video    " +
                                            "http://clips-share.example/uploaded/" + (list.get(position).getVideo_id()) +
                                            "\n\nThis video is part of this app:\n" +
                                            "https://play.google.com/store/apps/details?id=" + getPackageName();

                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharesub);
                                    startActivity(Intent.createChooser(sharingIntent, "Share using"));

                                    return true;
                                case R.id.bookmark:
                                    // Adds a bookmark only when no stored bookmark has the same
                                    // URL, compared case-insensitively by isVideoExistinDB; name,
                                    // URL and duration are quoted with sqlEscapeString.
                                    if (!isVideoExistinDB(position)) {

                                        String Query = "INSERT INTO bookmarks (video_name,video_url,video_thumbnail,video_duration) Values(" + DatabaseUtils.sqlEscapeString(list.get(position).getName()) + "," + DatabaseUtils.sqlEscapeString(list.get(position).getUrl()) + "," + list.get(position).getThumbnail() + "," + DatabaseUtils.sqlEscapeString(list.get(position).getDuration()) + ")";
                                        db.insert_update(Query);
                                        toastSnack(StringUTIL.BOOKMARKSAVED);
                                    } else {
                                        toastSnack(StringUTIL.ALREADYBOOKMARKED);
                                    }
                                    return true;
                                case R.id.delete:
                                    // Delete goes through the confirmation dialog with this row's
                                    // id and position.
                                    dialog_DeleteVideo(list.get(position).getVideo_id(), position);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });

            return v;
        }

        public Boolean isVideoExistinDB(int position) {
            // Loads every bookmarked URL and reports whether any equals this row's URL, ignoring
            // case; an empty table gives false.
            Boolean exist = false;
            ArrayList<String> bookmarkedUrls = new ArrayList<String>();
            String q = "SELECT video_url FROM bookmarks";
            Cursor c = db.selectQuery(q);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String videoUrl = c.getString(c.getColumnIndex("video_url"));
                        bookmarkedUrls.add(videoUrl);
                    } while (c.moveToNext());
                }
            }
            for (int i = 0; i < bookmarkedUrls.size(); i++) {
                if (list.get(position).getUrl().equalsIgnoreCase(bookmarkedUrls.get(i))) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        class ViewHolder {
            TextView name, type, duration, time;
            ImageView thumb, download, option, sourceType;
        }

        private ArrayList<SampleVideo> arraylist;

        public void filter(String charText) {
            // Rebuilds list from arraylist: an empty query restores every row, otherwise rows
            // whose lowercased name contains the query stay, so 'EA' keeps 'Beach'. Because list
            // is shared, the activity's clicks then index the filtered rows.
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (SampleVideo video : arraylist) {
                    if (video.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        list.add(video);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }
}
