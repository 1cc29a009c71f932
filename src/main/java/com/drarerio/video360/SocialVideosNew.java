/*
 * Shows a paged feed of shared videos from the web service, with search, a type filter and per-row
 * actions, and turns a tapped row into a player launch. On start the cached first page appears at
 * once and a fresh fetch then replaces it. Reaching the list footer asks for the next 20 rows,
 * guarded by loadingMore and do_not_hitmore. A tap first looks for a downloaded copy in the paths
 * table, else asks the service for a direct link for the row's source. Row actions update the
 * shared list on success, and a reply with session_status "false" clears the saved identity and
 * restarts MainActivity.
 */
package com.drarerio.video360;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.StringUtils;
import com.drarerio.video360.RetroModels.GetUploadedVideo_retro_model;
import com.drarerio.video360.RetroModels.GoogleVerification_retro_model;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import xyz.hanks.library.SmallBang;
import xyz.hanks.library.SmallBangListener;

/**
 * Activity behind the feed. The scroll listener drives both paging and the add button's
 * visibility. The popup-menu and Google connection callbacks it implements have empty or
 * false-returning bodies: each row's popup installs its own item listener, and the Google client
 * is used here to build the sign-in intent.
 */
public class SocialVideosNew extends MyActivity implements PopupMenu.OnMenuItemClickListener, AbsListView.OnScrollListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Pattern used to parse both the server's time_stamp and each row's timestamp into Date
     * values. The adapter hands these dates to StringUtils.getFormattedRelativeTime to print a
     * row's age.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Three parallel URL lists, one entry per feed row in list order, each filled with the same
     * URL. openVRplayer and openMDplayer pass them together with "pos", so the player can step
     * through the feed. A first page clears them before refilling, and load-more appends to them,
     * which keeps index i matching list row i.
     */
    ArrayList<String> video480list = new ArrayList<>();
    ArrayList<String> video720list = new ArrayList<>();
    ArrayList<String> video1440list = new ArrayList<>();
    /**
     * Rows shown in the feed. VideosAdapter keeps this same object, so clearing or appending here
     * and then calling notifyDataSetChanged updates the screen. Click positions index straight
     * into it. storage.getSocialList() may return null, so each reassignment from the cache is
     * followed by a null check before an adapter is built.
     */
    ArrayList<SampleVideo> list = new ArrayList<>();
    /**
     * True while a feed request is in flight. Both fetch methods set it at their start and clear
     * it in their callbacks, so the repeated onScroll calls at the bottom of the list start one
     * load-more at a time.
     */
    boolean loadingMore = false;
    /**
     * Footer row, which makes the list's total item count one larger than the number of rows. It
     * is removed when paging ends or a load-more fails, and a successful first page adds it back
     * if it is missing.
     */
    View loadMoreView;
    ListView lv;
    /**
     * Load-more window: 20..40 after every first page, then advanced by 20 after every page that
     * returned rows.
     */
    int start = 0;
    /**
     * Always 20 above start, so each load-more asks for a window of 20 rows; doSearch, the first
     * page and load-more change both values together.
     */
    int end = 20;
    VideosAdapter adapter;
    int total_count = 0;
    /**
     * First-page window sent by hitGetAllVideos_Webservice as strings. doSearch writes the same
     * "0" and "20" back, so a first page asks for rows 0 to 20 whether it comes from start,
     * search, filter or closing search.
     */
    String start_initial = "0";
    String end_initial = "20";
    CopyOfDataBaseManager db;
    /**
     * Latest player-choice popup. openVRplayer and openMDplayer call dismiss on it before
     * launching, so they rely on it having been assigned earlier in the flow that calls them.
     */
    Dialog dialog;
    Animation animScale;
    /**
     * Sent as the "vr" extra. openVRplayer sets it true, while openMDplayer and the 2D buttons set
     * it false. Launches that do not set it, such as the facebook direct-URL case and the
     * finished-download notification, send whatever value the last choice left.
     */
    boolean isVr;
    ImageView social_add_btn;
    /**
     * Progress spinner shared by the calls that assign this field; their callbacks dismiss
     * whatever the field holds when they run. The two feed fetches, hitDelete_Webservice and
     * hitSetbookmark_Webservice declare a local spinner of the same name instead, so they do not
     * touch this field.
     */
    SpotsDialog pdialog;
    ImageView filter, showsearch, clear;
    EditText edittext_search;
    LinearLayout search_box_layout;
    TextView title;
    /**
     * Cache for the first page. saveSocialList writes up to 20 rows after an unfiltered,
     * unsearched fetch, and getSocialList reads them back on start, when search closes and after a
     * failed first-page fetch.
     */
    StorageUtils storage;
    /**
     * Server clock taken from the latest response's time_stamp. It is stored in each row beside
     * the row's own timestamp and both go to StringUtils.getFormattedRelativeTime; a response
     * without time_stamp leaves the previous value in place.
     */
    Date currentTime;
    SmallBang smallBang;
    /**
     * Session token sent with the feed and row-action requests. onCreate reads the stored value,
     * and hitSignIn_Webservice replaces it after a successful sign-in.
     */
    String session_id;
    /**
     * Preferences file "OPEN_VIA" holding googleID, email, username and userpic. add() reads an
     * empty googleID as signed out, and each session-expiry branch writes googleID back to empty.
     */
    SharedPreferences sharedPreferences;
    /**
     * Shared by the report, filter and device-video dialogs. Each builder overwrites it, and the
     * handlers inside those dialogs dismiss it through this field.
     */
    Dialog dialog2;
    /**
     * Upload source, set to "myaccount" by the device-video picker; the same value is put straight
     * into the UploadProgress bundle.
     */
    String videosource;
    /**
     * Path of the device video picked for upload; getDuration's URI lookup and the UploadProgress
     * bundle both read it.
     */
    String selectedPicUrl;
    ListView lv2;
    /**
     * Display name of the picked device video, passed to UploadProgress as "videoname".
     */
    String videoName;
    VideosAdapter2 adapter2;
    /**
     * Title set by JSOUP_Async from the parsed page; it holds "downloadFile" until a parse runs.
     */
    String parsedName = "downloadFile";
    /**
     * Page address that getThumb matches REG_EXP_FB_VIDEO_ID against when the parsed page has no
     * thumbnail element.
     */
    String fbUrl = "";
    /**
     * Thumbnail address set by JSOUP_Async through getThumb.
     */
    private String thumbnailLink = "";
    /**
     * Tells back() and onBackPressed whether to close the search UI and reload the feed, or to
     * finish the activity.
     */
    boolean isSearchBoxShowing = false;
    boolean isMenuShowing = false;
    /**
     * Filter argument sent with each feed request: "all", "spherical" or "plain". The filter
     * dialog sets it and uses it to highlight the active choice; closing search resets it to
     * "all".
     */
    String selectedVideoFilterType = "all";
    /**
     * Report category sent by hitSetReport_Webservice. It holds the lowercased spinner label; the
     * starting value matches the first label, "Unethical".
     */
    String reportTypeS = "unethical";
    /**
     * Set once a short, empty or null page shows there is nothing more to load; a first page clears
     * it.
     */
    boolean do_not_hitmore = false;
    /**
     * mm:ss length of the picked device video, passed to UploadProgress. When the duration lookup
     * throws, it keeps the value from the previous pick.
     */
    String video_duration = "";

    /**
     * Device videos listed in the upload picker. loadDeviceVideos clears and rebuilds it each time
     * the picker opens, and the picker's click positions index into it.
     */
    ArrayList<SampleVideo> list2 = new ArrayList<>();
    /**
     * Database of finished downloads. Its paths table maps user_video_id to local_path;
     * DownloadFileFromURL.onPostExecute writes it and getLocalPathByVideoID reads it.
     */
    CopyOfDataBaseManager_downloaded db3;
    /**
     * Photo address of the signed-in account, sent to the sign-in service. It is left unchanged
     * when the account has no photo.
     */
    String user_profile_pic;
    String emailforSignin;
    /**
     * ID token of the signed-in account, set by hitSignIn_Webservice and sent to both the sign-in
     * and the verification calls.
     */
    String googleTokenID;
    String googleName;
    /**
     * Most recent download task; each confirmed download replaces it with a new one.
     */
    public static DownloadFileFromURL downloadFile;
    /**
     * Request code matched in onActivityResult to pick out the sign-in result. The storage
     * permission request also uses 100, but permission results arrive through
     * onRequestPermissionsResult, so the two codes never meet in one callback.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Built in onCreate with enableAutoManage, which connects and disconnects it with this
     * activity's lifecycle and reports failures to onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Notification service and builder shared between showdialogtodownload, which creates them
     * before the task starts, and DownloadFileFromURL, which updates them and finally replaces
     * both.
     */
    private NotificationManager mNotifyManager;
    private Notification.Builder mBuilder;
    String email;
    String googleID;
    public static String DOWNLOAD_DIRECTORY = "FB Video Downloader";
    /**
     * Captures the numeric id after "/videos/". getThumb uses the whole match, for example
     * "/videos/123", and strips the "/videos/" prefix to get "123".
     */
    public static String REG_EXP_FB_VIDEO_ID = "/videos/(?:t.d+/)?(\\d+)";
    public static String REG_EXP_URL = "@^(http://|https://)?([a-z0-9][a-z0-9\\-]*\\.)+[a-z0-9][a-z0-9\\-]*$@i";
    /**
     * Browser identity and timeout in milliseconds used by the Jsoup page fetch in JSOUP_Async.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1;) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.94 Mobile Safari/537.36";
    public static int TIMEOUT = 8000;


    /**
     * Notification id for downloads, also used as the request code of the finished notification's
     * tap intent. With one fixed id, a new download's notification takes the place of the previous
     * one.
     */
    int id = 1;
    /**
     * Name of the video being downloaded; it names the file and titles the notification. The
     * download task reads this field while it runs rather than keeping its own copy.
     */
    String video_name = "";
    /**
     * Action broadcast by the download notification's delete intent when the notification is
     * dismissed.
     */
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_video_new);

        isTablet();
        // Restores the session token from a previous sign-in, read through MyActivity's
        // stored-string helper.
        session_id = getString("session_id");
        // Opens the downloaded-videos database used by getLocalPathByVideoID and the download
        // task.
        db3 = new CopyOfDataBaseManager_downloaded(getApplicationContext());

        // Attaches the burst animation to this window; the like button's handler plays it before
        // sending a like.
        smallBang = SmallBang.attach2Window(this);
        sharedPreferences = getSharedPreferences("OPEN_VIA", MODE_PRIVATE);

        edittext_search = (EditText) findViewById(R.id.search);
        search_box_layout = (LinearLayout) findViewById(R.id.search_box_layout);
        showsearch = (ImageView) findViewById(R.id.showsearch);
        filter = (ImageView) findViewById(R.id.filter);
        social_add_btn = (ImageView) findViewById(R.id.social_add_btn);
        clear = (ImageView) findViewById(R.id.clear);

        lv = (ListView) findViewById(R.id.listView);

        //Load More button logic
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = layoutInflater.inflate(R.layout.loadmore, null, false);
        lv.setOnScrollListener(this);
        // The footer is added before setAdapter runs further down because older ListView versions
        // reject addFooterView once an adapter is set. Registering the scroll listener here lets
        // onScroll start paging as soon as the list reaches its last row.
        lv.addFooterView(loadMoreView);


        // Scale animation played on the add button when scrolling stops.
        animScale = AnimationUtils.loadAnimation(this, R.anim.accelerate_decelerate_for_verify_btn);

        Bundle b = getIntent().getExtras();
        // The intent may carry no extras, in which case email stays null.
        if (b != null) {
            email = b.getString("email");
        }

        // Requests an ID token for StringUTIL.CLIENT_ID and the email address, so the account
        // returned by sign-in carries the values hitSignIn_Webservice sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(StringUTIL.CLIENT_ID)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Storage helper holding the cached first page of the feed.
        storage = StorageUtils.makeInstance(getApplicationContext());

        // Clears the empty starting list, then takes the cached first page, which may be null.
        list.clear();
        list = storage.getSocialList();

        // With a cache the rows appear at once and the refresh runs without a spinner, updating
        // the existing adapter in place. Without one, the fetch shows a spinner and sets a new
        // adapter itself when the reply arrives.
        if (list != null) {
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);
            hitGetAllVideos_Webservice(false, false, true);
        } else {
            list = new ArrayList<>();
            hitGetAllVideos_Webservice(true, false, true);
        }

        title = (TextView) findViewById(R.id.title_sample);
        title.setText("Social Videos");

        // Tap handling. A local copy found in the paths table is played directly; otherwise each
        // source needs a different kind of playable URL, fetched from the service or built here.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looked up before branching. It returns "" when there is no row or storage
                // permission is missing, and in the second case the lookup also requests the
                // permission.
                final String localpath = getLocalPathByVideoID(list.get(position).getVideo_id());

                if (list.get(position).getVideo_source().equals("sendvid")) {

                    // No local copy: the service resolves the stored sendvid address into a direct
                    // link, and hitgetSendVidDirectLink_Webservice then shows the same chooser
                    // with that link.
                    if (localpath.equals("")) {
                        hitgetSendVidDirectLink_Webservice(list.get(position).getUrl(), position);
                    } else {
                        // Three-way chooser (VR, 360, 2D) kept in the shared dialog field, which
                        // the player helpers dismiss before launching.
                        dialog = new Dialog(SocialVideosNew.this, R.style.CustomDialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_main_new);
                        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                        ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                        ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                        ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);


                        // For plain videos the chooser is shown on each tap and no choice is
                        // stored.
                        if (list.get(position).getVideo_type().equals("plain")) {

                            vr.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openVRplayer(position, localpath);
                                }
                            });
                            _2d.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    isVr = false;
                                    dialog.dismiss();

                                    Intent intent = new Intent(SocialVideosNew.this, Player2d.class);

                                    // A local file is passed under all four path keys, so Player2d
                                    // gets the same file whichever quality it reads.
                                    intent.putExtra("path", localpath);
                                    intent.putExtra("path480", localpath);
                                    intent.putExtra("path720", localpath);
                                    intent.putExtra("path1440", localpath);
                                    intent.putExtra("video_id", list.get(position).getVideo_id());
                                    intent.putExtra("type", "uploaded");
                                    intent.putExtra("sample", "0");
                                    intent.putExtra("vr", isVr);
                                    intent.putExtra("showResText", false);
                                    startActivity(intent);
                                }
                            });
                            _360.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openMDplayer(position, localpath);
                                }
                            });

                            dialog.show();

                        } else {
                            // default_player 0 means no choice stored yet: the chooser is shown,
                            // picking VR stores 2 and picking 360 stores 1, while picking 2D
                            // stores nothing. Example: after one VR pick, the next tap on a
                            // spherical video goes straight to openVRplayer without the chooser.
                            if (getInt("default_player") == 0) {

                                // Writes back the value just read, so the stored setting stays 0
                                // until a VR or 360 pick changes it.
                                writeInt("default_player", 0);
                                vr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        writeInt("default_player", 2);
                                        openVRplayer(position, localpath);

                                    }
                                });
                                _360.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        writeInt("default_player", 1);
                                        openMDplayer(position, localpath);
                                    }
                                });
                                _2d.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isVr = false;
                                        dialog.dismiss();

                                        Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                        intent.putExtra("path", localpath);
                                        intent.putExtra("path480", localpath);
                                        intent.putExtra("path720", localpath);
                                        intent.putExtra("path1440", localpath);
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                        intent.putExtra("sample", "0");
                                        intent.putExtra("vr", isVr);
                                        intent.putExtra("showResText", false);
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();

                            } else if (MyActivity.getInt("default_player") == 1) {
                                openMDplayer(position, localpath);
                            } else if (MyActivity.getInt("default_player") == 2) {
                                openVRplayer(position, localpath);
                            }

                        }
                    }
                } else if (list.get(position).getVideo_source().equals("facebook")) {
                    // Facebook rows. With no full URL, a url containing "fbcdn" is played directly
                    // as a file address; otherwise url holds a video id, which is put into the
                    // embed page address and sent to the service for a direct link.
                    if (list.get(position).getVideo_url_full().equalsIgnoreCase("")) {

                        if (list.get(position).getUrl().contains("fbcdn")) {

                            SampleVideo model = list.get(position);

                            Intent intent = new Intent(SocialVideosNew.this, SimplePlayerActivity.class);
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("video_id", list.get(position).getVideo_id());
                            intent.putExtra("type", "uploaded");
                            intent.putExtra("sample", "1");
                            intent.putExtra("vr", isVr);
                            intent.putExtra("showResText", false);
                            startActivity(intent);

                        } else {

                            if (localpath.equals("")) {
                                hitgetFBDirectLink_Webservice("https://www.facebook.com/video/embed?video_id=" + list.get(position).getUrl(), position);
                            } else {
                                openMDplayer(position, localpath);
                            }

                        }
                    } else {

                        // With a full URL present, the row still plays getUrl() rather than
                        // video_url_full, as sample "1" in SimplePlayerActivity.
                        SampleVideo model = list.get(position);

                        Intent intent = new Intent(SocialVideosNew.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getUrl());
                        intent.putExtra("path720", model.getUrl());
                        intent.putExtra("path1440", model.getUrl());
                        intent.putExtra("video_id", list.get(position).getVideo_id());
                        intent.putExtra("type", "uploaded");
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        startActivity(intent);
                    }

                } else if (list.get(position).getVideo_source().equals("youtube")) {

                    // YouTube rows: url is the watch address built during the fetch, which the
                    // service turns into a direct stream link unless a local copy exists.
                    if (localpath.equals("")) {
                        hitgetYoutubeDirectLink_Webservice(list.get(position).getUrl(), position);
                    } else {
                        openMDplayer(position, localpath);
                    }
                }

                // Runs after each tap branch, so a tap while the search keyboard is up also closes
                // it.
                hideSoftKeyboard();
            }
        });
        // Long press. A sendvid row without a local copy fetches a link just as a tap does; one
        // with a local copy shows the chooser regardless of default_player and stores no choice.
        // Rows from other sources only close the keyboard, and returning true keeps the click
        // listener from also firing.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                final String localpath = getLocalPathByVideoID(list.get(position).getVideo_id());

                if (list.get(position).getVideo_source().equals("sendvid")) {

                    if (localpath.equals("")) {
                        hitgetSendVidDirectLink_Webservice(list.get(position).getUrl(), position);
                    } else {
                        dialog = new Dialog(SocialVideosNew.this, R.style.CustomDialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_main_new);
                        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                        ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                        ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                        ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                        if (list.get(position).getVideo_type().equals("plain")) {

                            vr.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (localpath.equals("")) {
                                        openVRplayer(position, list.get(position).getUrl());
                                    } else {
                                        openVRplayer(position, localpath);
                                    }

                                }
                            });
                            _2d.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    isVr = false;
                                    dialog.dismiss();

                                    SampleVideo model = list.get(position);
                                    Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                    if (localpath.equals("")) {
                                        intent.putExtra("path", model.getUrl());
                                        intent.putExtra("path480", model.getUrl());
                                        intent.putExtra("path720", model.getUrl());
                                        intent.putExtra("path1440", model.getUrl());
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                    } else {
                                        intent.putExtra("path", localpath);
                                        intent.putExtra("path480", localpath);
                                        intent.putExtra("path720", localpath);
                                        intent.putExtra("path1440", localpath);
                                    }
                                    intent.putExtra("sample", "0");
                                    intent.putExtra("vr", isVr);
                                    intent.putExtra("showResText", false);
                                    startActivity(intent);
                                }
                            });

                            _360.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (localpath.equals("")) {
                                        openMDplayer(position, list.get(position).getUrl());
                                    } else {
                                        openMDplayer(position, localpath);
                                    }

                                }
                            });

                            dialog.show();

                        } else {

                            vr.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (localpath.equals("")) {
                                        openVRplayer(position, list.get(position).getUrl());
                                    } else {
                                        openVRplayer(position, localpath);
                                    }
                                }
                            });

                            _360.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (localpath.equals("")) {
                                        openMDplayer(position, list.get(position).getUrl());
                                    } else {
                                        openMDplayer(position, localpath);
                                    }

                                }
                            });
                            _2d.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    isVr = false;
                                    dialog.dismiss();

                                    SampleVideo model = list.get(position);
                                    Intent intent = new Intent(SocialVideosNew.this, Player2d.class);

                                    if (localpath.equals("")) {
                                        intent.putExtra("path", model.getUrl());
                                        intent.putExtra("path480", model.getUrl());
                                        intent.putExtra("path720", model.getUrl());
                                        intent.putExtra("path1440", model.getUrl());
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                    } else {
                                        intent.putExtra("path", localpath);
                                        intent.putExtra("path480", localpath);
                                        intent.putExtra("path720", localpath);
                                        intent.putExtra("path1440", localpath);
                                    }
                                    intent.putExtra("sample", "0");
                                    intent.putExtra("vr", isVr);
                                    intent.putExtra("showResText", false);
                                    startActivity(intent);

                                }
                            });

                            dialog.show();

                        }
                    }
                }
                hideSoftKeyboard();
                return true;
            }
        });

        // Runs a search on the keyboard's search action. Blank text still reports the action as
        // handled but starts no fetch; other actions are left to the default handling.
        edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!isEmpty(edittext_search.getText().toString())) {
                        doSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Bound from the layout. In search mode it closes the search UI and restores the unfiltered
     * feed the same way onCreate does: cached rows first, then a refresh. Outside search mode it
     * finishes the activity. onBackPressed repeats the same steps.
     */
    public void back(View v) {
        if (isSearchBoxShowing) {
            hideSoftKeyboard();
            // The text is cleared before the refetch because the feed request sends the search box
            // text as its query.
            edittext_search.setText("");
            search_box_layout.setVisibility(View.GONE);
            showsearch.setVisibility(View.VISIBLE);
            filter.setVisibility(View.VISIBLE);
            clear.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            isSearchBoxShowing = false;

            list.clear();
            list = storage.getSocialList();
            // The filter goes back to "all" here as well, so the restored feed matches the cache,
            // which holds unfiltered rows.
            selectedVideoFilterType = "all";
            if (list != null) {
                adapter = new VideosAdapter(list);
                lv.setAdapter(adapter);
                hitGetAllVideos_Webservice(false, false, true);
            } else {
                list = new ArrayList<>();
                hitGetAllVideos_Webservice(true, false, true);
            }
        } else {
            finish();
        }
    }

    /**
     * Hides the list until a search result arrives; the first-page fetch makes it visible again in
     * its success callback, and closing search restores it too.
     */
    public void showSearch(View v) {

        search_box_layout.setVisibility(View.VISIBLE);
        showsearch.setVisibility(View.INVISIBLE);
        filter.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        clear.setVisibility(View.VISIBLE);
        lv.setVisibility(View.INVISIBLE);
        showKeyboard();
        isSearchBoxShowing = true;

    }

    public void filter(View v) {

        // Opens the filter dialog, which refetches the first page with the chosen type.
        dialogVideoFilter();
    }

    public void clear(View v) {

        // Only empties the box; the list keeps its current results until a new search runs or
        // search is closed.
        edittext_search.setText("");
    }

    @Override
    public void onBackPressed() {
        // Same steps as back(View): close search and reload the unfiltered feed, or leave the
        // screen when search is not open.
        if (isSearchBoxShowing) {
            hideSoftKeyboard();
            edittext_search.setText("");
            search_box_layout.setVisibility(View.GONE);
            showsearch.setVisibility(View.VISIBLE);
            filter.setVisibility(View.VISIBLE);
            clear.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            isSearchBoxShowing = false;

            list.clear();
            list = storage.getSocialList();
            selectedVideoFilterType = "all";
            if (list != null) {
                adapter = new VideosAdapter(list);
                lv.setAdapter(adapter);
                hitGetAllVideos_Webservice(false, false, true);
            } else {
                list = new ArrayList<>();
                hitGetAllVideos_Webservice(true, false, true);
            }
        } else {
            finish();
        }
    }


    /**
     * Upload entry point. From Android 6 storage permission is checked first; when it is missing a
     * request is made and this tap ends, so the user taps again after granting. A non-empty
     * googleID goes straight to the device-video picker; otherwise, when online, a sign-in prompt
     * appears, and a successful sign-in opens the picker.
     */
    public void add(View v) {

        String googleid = sharedPreferences.getString("googleID", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (isStoragePermissionGranted()) {

                if (!googleid.equals("")) {

                    dialog_SelectVideo();

                } else {

                    // Without a connection the sign-in prompt is not shown, only a no-internet
                    // message.
                    if (checkInternetConnection(getApplicationContext()) == false) {
                        toastSnack(StringUTIL.NOINTERNET);
                    } else {
                        dialog_SignIn();
                    }

                }

            } else {

                isStoragePermissionGranted();
            }

        } else {
            if (!googleid.equals("")) {

                dialog_SelectVideo();

            } else {

                if (checkInternetConnection(getApplicationContext()) == false) {
                    toastSnack(StringUTIL.NOINTERNET);
                } else {
                    dialog_SignIn();
                }

            }
        }
    }


    /**
     * Opens SimplePlayerActivity in VR mode for the row at position, with PathURL under every path
     * key. The three URL lists and "pos" let the player step through the feed. dialog must be
     * non-null, because it is dismissed first.
     */
    void openVRplayer(int position, String PathURL) {

        isVr = true;
        dialog.dismiss();

        Intent intent = new Intent(SocialVideosNew.this, SimplePlayerActivity.class);
        intent.putExtra("path", PathURL);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("showResText", false);
        intent.putExtra("vr", isVr);
        intent.putExtra("pos", position);
        intent.putExtra("noNavigation", false);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("video_id", list.get(position).getVideo_id());
        intent.putExtra("type", "uploaded");
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    /**
     * Same launch as openVRplayer but with VR off and without the plain "path" extra.
     */
    void openMDplayer(int position, String PathURL) {

        isVr = false;
        dialog.dismiss();

        Intent intent = new Intent(SocialVideosNew.this, SimplePlayerActivity.class);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("noNavigation", false);
        intent.putExtra("video_id", list.get(position).getVideo_id());
        intent.putExtra("type", "uploaded");
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    /**
     * Resets paging to the first window and reloads with the search text. searched=true keeps the
     * result out of the first-page cache. The list is cleared at once, so the old rows are gone as
     * soon as the list redraws.
     */
    void doSearch() {
        if (list != null) {
            list.clear();
            start = 0;
            end = 20;
            total_count = 0;
            start_initial = "0";
            end_initial = "20";
            hideSoftKeyboard();
            hitGetAllVideos_Webservice(true, true, true);
        }
    }

    /**
     * Handles the storage request made by isStoragePermissionGranted, whatever the request code.
     * Only the first result is checked, which for that request is read access. On grant the
     * download folder and the database are prepared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // An empty grantResults, as when the request is cancelled, throws here and is reported
            // through the not-granted toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createDir();
                createDBS();
            }
        } catch (Exception e) {
            toastSnack(StringUTIL.PERMISSIONNOTGRANTED);
        }
    }

    /**
     * Checks read and write external storage from Android 6. When either is missing it asks for
     * both under request code 100 and returns false at once, without waiting for the answer.
     * Callers such as add() and the download button then stop, and getLocalPathByVideoID returns
     * "".
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission is granted", "Permission is granted");
                return true;
            } else {

                Log.v("Permission is revoked", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission is granted", "Permission is granted");
            return true;
        }
    }

    /**
     * Hides the add button while the list moves and brings it back with a scale animation when
     * scrolling stops; the listener set here makes it visible again in onAnimationEnd.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            social_add_btn.startAnimation(animScale);

            // A new listener replaces the previous one at each idle state; only its end callback
            // does any work.
            animScale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    social_add_btn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            social_add_btn.setVisibility(View.INVISIBLE);
        } else if (scrollState == SCROLL_STATE_FLING) {
            social_add_btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastInScreen counts the footer too. With rows 10 to 19 and the footer on screen, 10 + 11
        // = 21 equals a total of 21 (20 rows plus footer), and load-more starts.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastInScreen == totalItemCount) {
            // onScroll fires many times per gesture. loadingMore stops duplicate requests,
            // do_not_hitmore stops paging after the last page, and the size check keeps load-more
            // from running before a first page has filled the list.
            if (!loadingMore) {
                if (list != null && !do_not_hitmore) {
                    if (list.size() > 0) {
                        hitGetAllVideos_Webservice_LOADMORE();
                    }
                }
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Shown when a build other than the pro one taps download; "Buy" opens the store listing
     * through proApp.
     */
    private void buyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SocialVideosNew.this);
        builder.setMessage("This feature is in Pro Version..!")
                .setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        proApp();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the pro app's store page. The market: scheme needs a store app to handle it; when none
     * does, ActivityNotFoundException leads to the web address instead. The flags open the page in
     * its own task and keep it out of history.
     */
    void proApp() {
        Uri uri = Uri.parse("market://details?id=com.drarerio.video360_pro");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.drarerio.video360_pro")));
        }
    }

    /**
     * True when "360 Vr Videos/<name>.mp4" exists on external storage, the path the download task
     * writes to, so a second download under the same name is refused with a toast.
     */
    Boolean isVideoAlreadyDownloaded(int position) {
        Boolean exists = false;
        File myFile = new File(Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + list.get(position).getName() + ".mp4");

        if (myFile.exists()) {
            exists = true;
        } else {
            exists = false;
        }
        return exists;
    }


    /**
     * Creates the download folder when absent; the mkdirs result is not checked, so a failure only
     * shows up later when the file is opened.
     */
    void createDir() {
        File myDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator);
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
    }

    /**
     * Prepares the downloaded-videos database. An IOException is printed and the caller carries on
     * with its query.
     */
    public void createDBS() {

        try {
            db3.createDataBase(); // create db

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_MOUNTED for the external storage root and returns true. On emulated
     * storage it sends nothing and returns false. The download task calls it after a file is
     * complete.
     */
    public static boolean resetExternalStorageMedia(Context context) {

        // Dont run if device has an Emulates storage
        if (Environment.isExternalStorageEmulated()) {
            return false;
        }

        Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());

        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri);
        context.sendBroadcast(intent);

        return true;
    }

    /**
     * Confirm dialog for a download. On Yes the row switches to its animated icon, the
     * notification builder is prepared, and a DownloadFileFromURL task fetches the row's url with
     * ".mp4" appended, tagged with the video id for the paths table.
     */
    private void showdialogtodownload(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to download this video?")
                .setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The flag lives on the row model, so the animation survives view
                        // recycling. Nothing in this class sets it back; a later fetch rebuilds
                        // the rows with the flag false.
                        list.get(position).setShowDownloadAnim(true);
                        adapter.notifyDataSetChanged();

                        video_name = list.get(position).getName();

                        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mBuilder = new Notification.Builder(getApplicationContext());

                        Intent intent = new Intent(NOTIFICATION_DELETED_ACTION);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, 0);

                        // The content text starts at 0%; onProgressUpdate rewrites it as
                        // percentages arrive.
                        mBuilder
                                .setContentTitle(video_name)
                                .setDeleteIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(NOTIFICATION_DELETED_ACTION), 0))
                                .setContentText("Downloading... 0%").setSmallIcon(android.R.drawable.stat_sys_download);

                        downloadFile = new DownloadFileFromURL();
                        DownloadingParams params = new DownloadingParams(list.get(position).getVideo_id(), list.get(position).getUrl() + ".mp4");

                        // From Honeycomb, AsyncTask.execute runs tasks one after another, so
                        // executeOnExecutor with the thread pool lets the download run beside
                        // other tasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (list.get(position).getUrl() != null) {

                                downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                            }
                        } else {
                            if (list.get(position).getUrl() != null) {
                                downloadFile.execute(params);
                            }
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows icons in a PopupMenu through reflection: it finds the menu's private "mPopup" field
     * and calls setForceShowIcon(true) on the helper it holds. Any failure, such as the field
     * being absent, is printed and the menu shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds SampleVideo rows to row_sample_social. list is the activity's own list object at
     * construction, so activity updates show after notifyDataSetChanged; arraylist is a snapshot
     * taken at construction that filter() rebuilds from.
     */
    private class VideosAdapter extends BaseAdapter {

        /**
         * Shadows the activity's list field: inside this class, list means this reference.
         */
        ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();
        private ArrayList<SampleVideo> arraylist;

        boolean tempposBoolean0 = false;
        boolean tempposBoolean1 = false;
        boolean tempposBoolean2 = false;

        public VideosAdapter(ArrayList<SampleVideo> list) {
            this.list = list;

            arraylist = new ArrayList<SampleVideo>();
            this.arraylist.addAll(list);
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

        /**
         * Reuses a recycled row only when it carries a holder tag; otherwise it inflates a fresh
         * row and caches its child views in a ViewHolder. Branches below that set nothing leave
         * what the recycled row showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null || v.getTag() == null) {

                v = getLayoutInflater().inflate(R.layout.row_sample_social, parent, false);
                ViewHolder holder = new ViewHolder();

                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);

                holder.sourceType = (ImageView) v.findViewById(R.id.source_type);
                holder.video_type = (ImageView) v.findViewById(R.id.video_type);
                holder.video_privacy = (ImageView) v.findViewById(R.id.video_privacy);
                holder.social_share = (ImageView) v.findViewById(R.id.social_share);
                holder.social_download = (ImageView) v.findViewById(R.id.social_download);
                holder.social_like = (ImageView) v.findViewById(R.id.social_like);
                holder.userpic = (CircleImageView) v.findViewById(R.id.userpic);

                holder.social_menu = (LinearLayout) findViewById(R.id.social_menu);
                holder.social_delete = (LinearLayout) findViewById(R.id.social_delete);
                holder.social_report = (LinearLayout) findViewById(R.id.social_report);
                holder.social_approve = (LinearLayout) findViewById(R.id.social_approve);

                holder.duration = (TextView) v.findViewById(R.id.duration);
                holder.username = (TextView) v.findViewById(R.id.username);
                holder.time = (TextView) v.findViewById(R.id.time);

                v.setTag(holder);
            }

            ViewHolder viewHolder = (ViewHolder) v.getTag();

            // Final copies so the anonymous listeners below can reach this row's views.
            final ViewHolder likeHolder = viewHolder;
            final ViewHolder optionHolder = viewHolder;

            viewHolder.name.setText(list.get(position).getName());
            viewHolder.username.setVisibility(View.VISIBLE);

            StringBuilder tmp = new StringBuilder();
            // Shows at most four words of the user name: the loop appends a word and a space and
            // stops after index 3. Example: "A B C D E" gives "A B C D " with a trailing space; a
            // name without spaces is shown as it is.
            if (list.get(position).getUser_name().contains(" ")) {
                String[] u_nameArr = list.get(position).getUser_name().split((" "));
                for (int i = 0; i < u_nameArr.length; i++) {
                    tmp.append(u_nameArr[i] + " ");
                    if (i >= 3) {
                        break;
                    }
                }
                viewHolder.username.setText(tmp.toString());
            } else {
                viewHolder.username.setText(list.get(position).getUser_name());
            }

            // Plays the frame animation in download_icon_anim while the model's flag is set,
            // otherwise shows the static download icon.
            if (list.get(position).isShowDownloadAnim()) {
                viewHolder.social_download.setImageDrawable(getResources().getDrawable(R.drawable.download_icon_anim));
                AnimationDrawable animation = (AnimationDrawable) viewHolder.social_download.getDrawable();
                animation.start();

            } else {
                viewHolder.social_download.setImageResource(R.drawable.social_download_icon);
            }

            // The age is worked out against the server clock stored in the row, not the device
            // clock, and is shown only when both dates were parsed.
            if (list.get(position).getTimestamp() != null && list.get(position).getCurrentTime() != null) {
                String relativeTime = StringUtils.getFormattedRelativeTime(list.get(position).getTimestamp(), list.get(position).getCurrentTime());
                viewHolder.time.setText(relativeTime + " via");
            }


            if (list.get(position).getIsLike() != null) {
                // "1" shows the filled like icon; any other non-null value shows the outline.
                if (list.get(position).getIsLike().equals("1")) {
                    viewHolder.social_like.setImageResource(R.drawable.social_likefilled_icon);
                } else {
                    viewHolder.social_like.setImageResource(R.drawable.social_like_icon);
                }
            }
            // Sources other than these three leave the icon as it was.
            if (list.get(position).getVideo_source() != null) {

                if (list.get(position).getVideo_source().equalsIgnoreCase("sendvid")) {
                    viewHolder.sourceType.setImageResource(R.drawable.icon);
                } else if (list.get(position).getVideo_source().equalsIgnoreCase("facebook")) {
                    viewHolder.sourceType.setImageResource(R.drawable.social_facebook_icon);
                } else if (list.get(position).getVideo_source().equalsIgnoreCase("youtube")) {
                    viewHolder.sourceType.setImageResource(R.drawable.social_youtube_icon);
                }
            }

            // Any type other than "plain" gets the 360 icon.
            if (list.get(position).getVideo_type().equals("plain")) {
                viewHolder.video_type.setImageResource(R.drawable.social_2d_icon);
            } else {
                viewHolder.video_type.setImageResource(R.drawable.social_360_icon);
            }

            // The privacy icon is shown to a signed-in admin or the video's owner. "private" picks
            // the private icon; any other non-null value picks the public one.
            if (!MyActivity.getString("user_id").equals("") && MyActivity.getString("user_id") != null) {
                if (MyActivity.getString("is_admin").equals("1") || list.get(position).getUser_id().equals(MyActivity.getString("user_id"))) {

                    if (list.get(position).getVideo_privacy() != null) {

                        if (list.get(position).getVideo_privacy().equals("private")) {

                            viewHolder.video_privacy.setImageResource(R.drawable.social_private_icon);

                        } else {
                            viewHolder.video_privacy.setImageResource(R.drawable.social_public_icon);
                        }

                        viewHolder.video_privacy.setVisibility(View.VISIBLE);

                    }

                } else {
                    viewHolder.video_privacy.setVisibility(View.INVISIBLE);
                }

            }

            viewHolder.duration.setText(list.get(position).getDuration());

            // Thumbnails are resized to 650x240 on tablets and 400x240 otherwise, center-cropped.
            // An empty thumb loads a local placeholder image instead.
            if (list.get(position).getThumb() != null && !list.get(position).getThumb().equals("")) {

                if (isTablet()) {

                    Picasso.with(getApplicationContext())
                            .load(list.get(position).getThumb()).resize(650, 240).centerCrop()
                            .placeholder(R.drawable.social_placeholder).error(R.drawable.social_placeholder)
                            .into(viewHolder.thumb);

                } else {

                    Picasso.with(getApplicationContext())
                            .load(list.get(position).getThumb()).resize(400, 240).centerCrop()
                            .placeholder(R.drawable.social_placeholder).error(R.drawable.social_placeholder)
                            .into(viewHolder.thumb);
                }

            } else {

                Picasso.with(getApplicationContext())
                        .load(R.drawable.video_image_placeholder).resize(400, 240)
                        .placeholder(R.drawable.social_placeholder).error(R.drawable.social_placeholder)
                        .into(viewHolder.thumb);
            }

            // User photos are loaded at 50x50, with the user icon for missing values and failed
            // loads.
            if (list.get(position).getUser_pic_url() != null && !list.get(position).getUser_pic_url().equals("")) {

                Picasso.with(getApplicationContext())
                        .load(list.get(position).getUser_pic_url()).resize(50, 50)
                        .placeholder(R.drawable.social_user_icon).error(R.drawable.social_user_icon)
                        .into(viewHolder.userpic);

            } else {
                Picasso.with(getApplicationContext())
                        .load(R.drawable.social_user_icon).resize(50, 50)
                        .placeholder(R.drawable.social_user_icon).error(R.drawable.social_user_icon)
                        .into(viewHolder.userpic);
            }

            // The download button appears for rows whose owner differs from the signed-in user.
            if (list.get(position).getUser_id() != null && MyActivity.getString("user_id") != null && !list.get(position).getUser_id().equals(MyActivity.getString("user_id"))) {
                viewHolder.social_download.setVisibility(View.VISIBLE);
            }

            // Like toggle for signed-in users on rows with a known like state. Liking plays the
            // burst, fills the icon when it starts and sends "1" when it ends; unliking shows the
            // outline and sends "0" at once. The row's isLike changes only after the server
            // agrees, and a failed call redraws the old icon through notifyDataSetChanged.
            viewHolder.social_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!MyActivity.getString("user_id").equals("") && list.get(position).getIsLike() != null) {

                        if (list.get(position).getIsLike().equals("0")) {

                            smallBang.bang(likeHolder.social_like, new SmallBangListener() {
                                @Override
                                public void onAnimationStart() {
                                    likeHolder.social_like.setImageResource(R.drawable.social_likefilled_icon);
                                }

                                @Override
                                public void onAnimationEnd() {
                                    hitSetLike_Webservice(list.get(position).getVideo_id(), position, "1");
                                }
                            });

                        } else {
                            likeHolder.social_like.setImageResource(R.drawable.social_like_icon);
                            hitSetLike_Webservice(list.get(position).getVideo_id(), position, "0");
                        }

                    }

                }
            });
            viewHolder.social_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares a text message with the video id and this app's store link through
                    // the system chooser.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/*");

                    String[] urlParts = list.get(position).getUrl().split("/");
                    int lastIndex = urlParts.length - 1;
                    String lastPart = urlParts[lastIndex];

                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi\n\nHow are you doing?\n\nI found an awesome 360\u00b0 Video    http://videos.example/uploaded/" + list.get(position).getVideo_id() + "\n\nThis video is part of this app:\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "");
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                }
            });

            // Downloads are offered only when the package name is the pro one; other builds get
            // the buy dialog. In the pro build an existing file is refused. From Android 6 a
            // missing permission only triggers the request, so the folder and confirmation come on
            // a later tap.
            viewHolder.social_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    video_name = list.get(position).getName();

                    if (getPackageName().equals("com.drarerio.video360_pro")) {
                        if (isVideoAlreadyDownloaded(position)) {
                            toastSnack(StringUTIL.ALREADYDOWNLOADED);
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isStoragePermissionGranted()) {
                                    createDir();
                                    showdialogtodownload(position);
                                }
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                createDir();
                                showdialogtodownload(position);
                            }
                        }

                    } else {
                        buyDialog();
                    }
                }
            });

            // Admin switch between "plain" and "spherical" through the service. The icon changes
            // once hitSetType_Webservice updates the row.
            viewHolder.video_type.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (MyActivity.getString("user_id") != null) {

                        if (MyActivity.getString("is_admin").equals("1") && !MyActivity.getString("user_id").equals("")) {

                            if (list.get(position).getVideo_type().equals("plain")) {
                                hitSetType_Webservice("spherical", position);
                            } else {
                                hitSetType_Webservice("plain", position);
                            }
                        }
                    }

                }
            });

            // Flips the privacy value through the service; the row's privacy must be non-null when
            // this runs.
            viewHolder.video_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (list.get(position).getVideo_privacy().equals("private")) {

                        hitSetPrivacy_Webservice("public", position);

                    } else {
                        hitSetPrivacy_Webservice("private", position);
                    }


                }
            });

            // Builds the row's popup: Report for everyone, Delete for the owner or an admin,
            // Approve for an admin when is_approved is "0".
            viewHolder.option.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Context wrapper = new ContextThemeWrapper(SocialVideosNew.this, R.style.PopupMenu);

                    PopupMenu popupMenu = new PopupMenu(wrapper, optionHolder.option);
                    popupMenu.setOnMenuItemClickListener(SocialVideosNew.this);
                    popupMenu.getMenu().add(1, R.id.report, 1, "Report").setIcon(R.drawable.social_report_icon);

                    if (list.get(position).getUser_id() != null && MyActivity.getString("user_id") != null) {
                        if (list.get(position).getUser_id().equals(MyActivity.getString("user_id")) || MyActivity.getString("is_admin").equals("1")) {
                            popupMenu.getMenu().add(1, R.id.delete, 2, "Delete").setIcon(R.drawable.social_delete_icon);
                        }
                    }

                    // is_approved must be non-null for this check.
                    if (list.get(position).getIsApproved().equals("0") && MyActivity.getString("is_admin").equals("1")) {
                        popupMenu.getMenu().add(1, R.id.approve, 3, "Approve").setIcon(R.drawable.scoail_approve_icon);
                    }

                    setForceShowIcon(popupMenu);

                    // Replaces the listener set above, so the activity's onMenuItemClick is not
                    // used for these items.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.report:

                                    // Reports need a signed-in user; without one the item closes
                                    // the menu and does nothing else.
                                    if (!MyActivity.getString("user_id").equals("") && MyActivity.getString("user_id") != null) {

                                        dialogReport(list.get(position).getVideo_id(), list.get(position).getName());
                                    }

                                    return true;
                                case R.id.approve:

                                    hitSetApprove_Webservice(list.get(position).getVideo_id(), position);

                                    return true;
                                case R.id.delete:

                                    dialog_DeleteVideo(list.get(position).getVideo_id(), position);

                                    return true;
                            }
                            return false;
                        }
                    });

                    popupMenu.show();
                }
            });

            return v;

        }

        /**
         * Collects each video_url from the bookmarks table through db and reports whether the
         * row's url matches one of them, ignoring case.
         */
        public Boolean isVideoExistinDB(int position) {
            Boolean exist = false;
            ArrayList<String> bookmarkedUrls = new ArrayList<String>();
            String q = "SELECT video_url FROM bookmarks";
            Cursor c = db.selectQuery(q);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        bookmarkedUrls.add(c.getString(c.getColumnIndex("video_url")));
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

        /**
         * Rebuilds list from the construction-time snapshot, keeping rows whose name contains the
         * text, compared in lower case for the default locale. Empty text restores the whole
         * snapshot. Because list is the activity's list object, this also changes the activity's
         * rows.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (SampleVideo video : arraylist) {
                    if (video.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(video);
                    }
                }
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView name;
            TextView duration;
            TextView username;
            TextView time;
            ImageView thumb;
            CircleImageView userpic;
            ImageView download;
            RelativeLayout duration_layout;
            ImageView option;
            ImageView sourceType;
            ImageView video_type;
            ImageView video_privacy;
            ImageView social_share;
            ImageView social_download;
            ImageView social_like;

            LinearLayout social_menu;
            LinearLayout social_delete;
            LinearLayout social_report;
            LinearLayout social_approve;
        }

    }

    /**
     * Confirms a delete. The position was captured when the menu opened, and it is the row
     * hitDelete_Webservice removes on success.
     */
    private void dialog_DeleteVideo(final String videoID, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this video?")
                .setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hitDelete_Webservice(videoID, position);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Report form. Submitting needs a description and a connection; it then closes the dialog and
     * sends the id, the category in reportTypeS and the text. Empty fields get inline errors; the
     * name field is filled with the video name here.
     */
    public void dialogReport(final String videoID, String videoname) {

        dialog2 = new Dialog(this);
        // No dimming and a transparent window, so only the layout's own background shows.
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_report);
        dialog2.setCanceledOnTouchOutside(false);

        final ImageView report = (ImageView) dialog2.findViewById(R.id.dialog_report_btn);
        final Spinner reportType = (Spinner) dialog2.findViewById(R.id.dialog_report_spinner);
        final TextView name = (TextView) dialog2.findViewById(R.id.dialog_report_videoname);
        final EditText desc = (EditText) dialog2.findViewById(R.id.dialog_report_desc);

        final ArrayList<String> araylist_spinner_report = new ArrayList<>();
        araylist_spinner_report.add("Unethical");
        araylist_spinner_report.add("Copyright");
        araylist_spinner_report.add("Controversial");

        name.setText(videoname);

        ArrayAdapter<String> adap_spinner_report = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu, araylist_spinner_report);
        reportType.setAdapter(adap_spinner_report);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(desc.getText().toString())) {
                    if (checkInternetConnection(getApplicationContext()) == false) {
                        toastSnack(StringUTIL.NOINTERNET);
                    } else {
                        dialog2.dismiss();

                        hitSetReport_Webservice(videoID, desc.getText().toString());
                    }
                }
                if (isEmpty(name.getText().toString())) {
                    name.setError("Enter video name");
                }
                if (isEmpty(desc.getText().toString())) {
                    desc.setError("Enter description");
                }
            }
        });

        reportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reportTypeS = araylist_spinner_report.get(position).toLowerCase();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog2.show();
    }

    /**
     * Filter dialog; the active choice is drawn with the grey background. Each choice stores the
     * filter and fetches a first page with a spinner, and searched true with dosave false keeps
     * filtered results out of the cache. The search box text is sent along as well.
     */
    public void dialogVideoFilter() {

        dialog2 = new Dialog(this);
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_socialfilter);
        dialog2.setCanceledOnTouchOutside(false);

        final LinearLayout all = (LinearLayout) dialog2.findViewById(R.id.all);
        final LinearLayout _360 = (LinearLayout) dialog2.findViewById(R.id._360);
        final LinearLayout _2d = (LinearLayout) dialog2.findViewById(R.id._2d);

        if (selectedVideoFilterType.equals("all")) {
            all.setBackgroundResource(R.drawable.social_videos_filter_dialog_grey_bg);
            _360.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
            _2d.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
        } else if (selectedVideoFilterType.equals("spherical")) {
            all.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
            _360.setBackgroundResource(R.drawable.social_videos_filter_dialog_grey_bg);
            _2d.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
        } else if (selectedVideoFilterType.equals("plain")) {
            all.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
            _360.setBackgroundResource(R.drawable.social_videos_filter_dialog_white_bg);
            _2d.setBackgroundResource(R.drawable.social_videos_filter_dialog_grey_bg);
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVideoFilterType = "all";
                hitGetAllVideos_Webservice(true, true, false);
                dialog2.dismiss();
            }
        });
        _360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVideoFilterType = "spherical";
                hitGetAllVideos_Webservice(true, true, false);
                dialog2.dismiss();
            }
        });
        _2d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVideoFilterType = "plain";
                hitGetAllVideos_Webservice(true, true, false);
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * Resolves dir/name.mp4 and rejects names whose canonical path leaves dir. Example: "clip"
     * gives ".../360 Vr Videos/clip.mp4" and passes; "../clip" resolves to ".../clip.mp4", fails
     * the prefix check and throws, which doInBackground catches and reports as null. Adding the
     * separator to base keeps a sibling folder such as "360 Vr Videos2" from passing.
     */
    private static File videoFileInDir(File dir, String name) throws IOException {
        File file = new File(dir, name + ".mp4");
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid video name: " + name);
        }
        return file;
    }

    /**
     * Inputs for one download: the row's video id, which ends up in the paths table, and the URL
     * to fetch.
     */
    public static class DownloadingParams {
        public String user_video_id;
        public String url;

        public DownloadingParams(String user_video_id, String url) {
            this.user_video_id = user_video_id;
            this.url = url;
        }
    }

    //  Files Downloader Class
    class DownloadFileFromURL extends AsyncTask<DownloadingParams, String, String> {

        /**
         * Video id of the running download, kept for the paths insert in onPostExecute.
         */
        String uservid = "";

        @Override
        protected void onPreExecute() {
            // Shows the notification at 0% before the transfer. mBuilder and mNotifyManager must
            // already be set, as showdialogtodownload does before starting the task.
            super.onPreExecute();
            mBuilder.setProgress(100, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(DownloadingParams... f_url) {
            try {
                URL url = new URL(f_url[0].url);

                uservid = f_url[0].user_video_id;

                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 32768);
                File videoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos");
                // The file name comes from video_name through videoFileInDir, which refuses names
                // that step outside the folder.
                OutputStream output = new FileOutputStream(videoFileInDir(videoDir, video_name));
                byte data[] = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // Checked before writing, so the chunk read when the cancel is noticed is
                    // dropped.
                    if (isCancelled()) {
                        Log.e("Task Cancelled", "Task Cancelled");
                        break;
                    }

                    total += count;
                    // total is a long, so total * 100 cannot overflow for large files. For
                    // example, 4,096,000 of 8,192,000 bytes gives 409,600,000 / 8,192,000 = 50.
                    // The result is passed on as a decimal string that onProgressUpdate parses
                    // back. Without a known length (-1, or 0) no percentage is published.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                // Reached both on normal end of stream and after a cancel break. Any exception
                // skips to the catch, and the task then reports null to onPostExecute.
                output.flush();
                output.close();
                input.close();
                return f_url[0].url;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses the percentage string, updates the bar and notifies. The title and
         * "Downloading... N%" text set after notify reach the screen with the next notify; at 100
         * the text switches to the app label.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
            mNotifyManager.notify(id, mBuilder.build());

            mBuilder.setContentTitle(video_name).setDeleteIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(NOTIFICATION_DELETED_ACTION), 0));
            mBuilder.setContentText("Downloading... " + progress[0] + "%");

            if (Integer.parseInt(progress[0]) == 100) {
                mBuilder.setContentTitle(video_name);
                mBuilder.setContentText("360 VR App");
            }

            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A failed download records no local path, so later taps stream the video.
            if (file_url == null) {
                mNotifyManager.cancel(id);
                return;
            }
            // Removes the progress bar from the builder in use before it is replaced below.
            mBuilder.setProgress(0, 0, false);

            // Requests a media rescan; on emulated storage the call returns without sending
            // anything.
            resetExternalStorageMedia(getApplicationContext());

            // Must be built the same way as the file opened in doInBackground. The row inserted
            // next maps user_video_id to this path, and getLocalPathByVideoID reads it so later
            // taps play the local copy instead of fetching a link. The insert runs only after
            // doInBackground finished the file.
            String local_path = Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + video_name + ".mp4";
            // quotes are doubled so names containing an apostrophe stay valid SQL literals
            db3.insert_update("INSERT INTO paths (user_video_id, local_path) VALUES ('" + String.valueOf(uservid).replace("'", "''") + "','" + local_path.replace("'", "''") + "')");

            // Replaces the progress notification with a fresh one under the same id. Tapping it
            // opens SimplePlayerActivity on the local file in a new, cleared task;
            // FLAG_UPDATE_CURRENT refreshes the extras of an earlier pending intent with the same
            // request code.
            mNotifyManager.cancel(id);
            mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mBuilder = new Notification.Builder(getApplicationContext());

            mBuilder
                    .setContentTitle(video_name)
                    .setContentText("360 VR Application")
                    .setSmallIcon(R.drawable.icon);

            Intent i = new Intent(getApplicationContext(), SimplePlayerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle b = new Bundle();
            b.putString("path", Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + video_name + ".mp4");
            b.putString("path480", Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + video_name + ".mp4");
            b.putString("path720", Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + video_name + ".mp4");
            b.putString("path1440", Environment.getExternalStorageDirectory() + File.separator + "360 Vr Videos" + File.separator + video_name + ".mp4");
            b.putString("sample", "0");
            b.putBoolean("vr", isVr);
            b.putBoolean("showResText", false);
            b.putString("sample", "0");
            i.putExtras(b);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), id, i, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(contentIntent);
            mNotifyManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Rows for the device-video picker, built from list2. It reuses row_sample with the option
     * button hidden and the type text blank, and Glide loads a 200x112 center-cropped thumbnail
     * from the row's thumb.
     */
    private class VideosAdapter2 extends BaseAdapter {

        ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();
        private ArrayList<SampleVideo> arraylist;

        public VideosAdapter2(ArrayList<SampleVideo> list) {
            this.list = list;

            arraylist = new ArrayList<SampleVideo>();
            this.arraylist.addAll(list);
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;

            if (v == null || v.getTag() == null) {

                v = getLayoutInflater().inflate(R.layout.row_sample, parent, false);
                ViewHolder holder = new ViewHolder();

                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.duration = (TextView) v.findViewById(R.id.duration);

                // The text colour is set once at inflation; recycled rows keep it.
                holder.name.setTextColor(Color.parseColor("#1e202c"));

                v.setTag(holder);
            }

            ViewHolder viewHolder = (ViewHolder) v.getTag();

            viewHolder.name.setText(list.get(position).getName());
            viewHolder.type.setText("");
            viewHolder.option.setVisibility(View.GONE);
            viewHolder.duration.setText(list.get(position).getDuration());

            Glide.with(getApplicationContext()).load(list.get(position).getThumb()).placeholder(R.drawable.video_image_placeholder).error(R.drawable.video_image_placeholder).override(200, 112)
                    .centerCrop().into(viewHolder.thumb);
            return v;

        }

        class ViewHolder {
            TextView name;
            TextView duration;
            TextView type;
            ImageView thumb;
            ImageView download;
            RelativeLayout duration_layout;
            ImageView option;
        }

    }

    /**
     * Thumbnail of a parsed page. With a "_lt3" element, its style is cut after "url" and before
     * the closing quote and bracket, then two characters are dropped: url("a.jpg") gives ("a.jpg
     * after the splits and a.jpg after substring(2). Without one, the last REG_EXP_FB_VIDEO_ID
     * match in fbUrl supplies a video id for a picture address.
     */
    private String getThumb(Element bodyElement) {
        String thumb;
        Elements elements = bodyElement.getElementsByClass("_lt3");
        if (elements.size() > 0) {
            thumb = elements.get(0).attr("style").split("url")[1].split("\"\\)")[0];
            thumb = thumb.substring(2);
        } else {
            String videoId = "";

            Pattern videoIdPattern = Pattern.compile(REG_EXP_FB_VIDEO_ID, Pattern.CASE_INSENSITIVE);
            Matcher m = videoIdPattern.matcher(fbUrl);
            while (m.find()) {
                videoId = m.group(0);
            }

            thumb = "https://graph.facebook.com/" + videoId.replaceAll("/videos/", "") + "/picture";
        }

        return thumb;

    }

    /**
     * Title of a parsed page: inside the first "_52jd" element it takes the first descendant's
     * text, appends ".mp4" and strips the two bidirectional marks. In Java, \P{Print} matches
     * anything outside printable ASCII, so non-Latin letters are removed too. Without such an
     * element the result is "downloadedVideo".
     */
    private String getName(Element bodyElement) {

        String parsedName = "downloadedVideo";
        Elements elements = bodyElement.getElementsByClass("_52jd");
        if (elements.hasText()) {
            Element titleElement = null;
            Iterator<Element> iterator = elements.get(0).getAllElements().iterator();
            while (iterator.hasNext()) {
                Element element = iterator.next();
                titleElement = element.getAllElements().get(1);
                parsedName = (titleElement.text() + ".mp4").replaceAll("\\u200F", "").replaceAll("\\u200E", "");
                parsedName = parsedName.replaceAll("\\P{Print}", "");
                break;
            }
        }
        return parsedName;
    }

    /**
     * Loads the first window of the feed. showProgress shows a spinner and sets a new adapter on
     * success; false reuses the adapter already set. The result is cached only when searched is
     * false and dosave is true. Success clears the rows before reading the status, so an error
     * reply leaves an empty list. Failure falls back to the cached page.
     */
    public void hitGetAllVideos_Webservice(final boolean showProgress, final boolean searched, final boolean dosave) {

        loadingMore = true;
        final SpotsDialog pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            try {
                pdialog.show();
            } catch (Exception e) {
            }
        }
        final String user_id = getString("user_id");

        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        // Sends the search box text as the query. Closing search clears the box before refetching,
        // so that fetch sends no query.
        git.getsocialvideos(googleid, user_id, session_id, edittext_search.getText().toString(), start_initial, end_initial, selectedVideoFilterType, getAppName(), "android", new retrofit.Callback<GetUploadedVideo_retro_model>() {
            @Override
            public void success(GetUploadedVideo_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }


                // Clearing here lets a cached list shown on start be replaced by the fresh page;
                // the three URL lists are cleared with it so their positions stay aligned with
                // list.
                list.clear();
                video480list.clear();
                video720list.clear();
                video1440list.clear();
                // A null status skips the branches below and only refreshes the now empty list.
                if (model.getStatus() != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {

                        // Session expiry: the stored Google id, user id and admin flag are
                        // cleared, and MainActivity starts in a new, cleared task while this
                        // screen finishes.
                        if (model.getSession_status().equals("false")) {

                            sharedPreferences.edit().putString("googleID", "").apply();
                            writeString("user_id", "");
                            writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {

                            if (model.getVideo() != null) {
                                if (model.getVideo().size() > 0) {

                                    // The previous server time is kept when this response has no
                                    // time_stamp.
                                    if (model.getTime_stamp() != null) {
                                        currentTime = StringUtils.ConvertToDate(model.getTime_stamp(), DATE_FORMAT);
                                    }

                                    ArrayList<SampleVideo> listtoSave = new ArrayList<>();
                                    // Every first page (also after back, search or filter)
                                    // starts paging again: the next load-more asks for 20..40.
                                    start = 20;
                                    end = 40;
                                    do_not_hitmore = false;
                                    // Puts back the footer removed by an earlier end of paging or
                                    // a failure.
                                    if (lv.getFooterViewsCount() == 0) {
                                        lv.addFooterView(loadMoreView);
                                    }
                                    for (int i = 0; i < model.getVideo().size(); i++) {

                                        String videoimage = "";
                                        String videourl = "";
                                        String video_url_full = "";

                                        // Builds playable and thumbnail URLs per source. sendvid
                                        // paths get StringUTIL.video_BASEURL in front, plus ".jpg"
                                        // on the image; facebook values are used as sent; youtube
                                        // ids become a watch address and a thumbnail address. Any
                                        // other or empty source leaves both empty.
                                        if (model.getVideo().get(i).getVideo_source() != null && !model.getVideo().get(i).getVideo_source().equals("")) {


                                            if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                                videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl();
                                                videoimage = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage() + ".jpg";
                                            } else if (model.getVideo().get(i).getVideo_source().equals("facebook")) {
                                                videoimage = model.getVideo().get(i).getVideoImage();
                                                videourl = model.getVideo().get(i).getVideoUrl();
                                                if (model.getVideo().get(i).getVideo_url_full() != null) {
                                                    video_url_full = model.getVideo().get(i).getVideo_url_full();
                                                }
                                            } else if (model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                                videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get(i).getVideoUrl();
                                                videoimage = "https://i.ytimg.com/vi/" + model.getVideo().get(i).getVideoImage() + "/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                                            }
                                        }

                                        Date time = StringUtils.ConvertToDate(model.getVideo().get(i).getTimestamp(), DATE_FORMAT);

                                        // The row starts with the download-animation flag false;
                                        // the same values go into the cached copy below.
                                        list.add(new SampleVideo(model.getVideo().get(i).getUserId(), model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl,
                                                videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), model.getVideo().get(i).getUser_name(),
                                                model.getVideo().get(i).getVideo_type(), "", model.getVideo().get(i).getIs_approved(), model.getVideo().get(i).getIs_like(), currentTime,
                                                time, model.getVideo().get(i).getUser_pic_url(), video_url_full, false, model.getVideo().get(i).getVideo_privacy()));

                                        // Same URL in all three lists, at the index matching list.
                                        video480list.add(videourl);
                                        video720list.add(videourl);
                                        video1440list.add(videourl);

                                        // Caches at most the first 20 rows: a 25-row reply saves
                                        // rows 0 to 19.
                                        if (i < 20) {
                                            listtoSave.add(new SampleVideo(model.getVideo().get(i).getUserId(), model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl,
                                                    videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), model.getVideo().get(i).getUser_name(),
                                                    model.getVideo().get(i).getVideo_type(), "", model.getVideo().get(i).getIs_approved(), model.getVideo().get(i).getIs_like(), currentTime,
                                                    time, model.getVideo().get(i).getUser_pic_url(), video_url_full, false, model.getVideo().get(i).getVideo_privacy()));
                                        }

                                    }

                                    // Only unsearched loads that ask to save overwrite the cache;
                                    // search and filter results are not saved.
                                    if (!searched && dosave) {
                                        storage.saveSocialList(listtoSave);
                                    }


                                } else {
                                    // Empty page: a toast only. The list stays empty, and
                                    // onScroll's size check keeps load-more from starting.
                                    toastSnack(StringUTIL.NOVIDEOUPLOADED);
                                }
                            }
                        }
                    } else {

                        // Even with a false status, an expired session takes the same sign-out
                        // path.
                        if (model.getSession_status().equals("false")) {


                            sharedPreferences.edit().putString("googleID", "").apply();
                            writeString("user_id", "");
                            writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }

                    }
                }

                // Undoes showSearch's hiding of the list.
                lv.setVisibility(View.VISIBLE);

                // A new adapter is set when none may exist yet. The refresh path relies on the
                // adapter built from the cache, which still holds this same list object, so
                // notifyDataSetChanged is enough.
                if (showProgress) {
                    adapter = new VideosAdapter(list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                loadingMore = false;
            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
                lv.removeFooterView(loadMoreView);
                loadingMore = false;

                // Replaces the rows with the cached page when there is one; without a cache the
                // cleared list is shown.
                list.clear();

                if (storage.getSocialList() != null) {
                    list = storage.getSocialList();
                }

                if (list != null) {
                    try {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);
                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * Appends the next window (start to end) to the feed; its spinner is created but not shown. A
     * page shorter than 20 rows or an empty one ends paging; otherwise the window moves on by 20.
     * Example: window 20..40 returns 20 rows, so the next request asks for 40..60; if that returns
     * 7, paging stops and the footer goes.
     */
    public void hitGetAllVideos_Webservice_LOADMORE() {

        loadingMore = true;

        final SpotsDialog pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        // Sends the current query and filter with the window, so paging continues the search or
        // filtered view that the first page showed.
        git.getsocialvideos(googleid, user_id, session_id, edittext_search.getText().toString(), String.valueOf(start), String.valueOf(end), selectedVideoFilterType, getAppName(), "android", new retrofit.Callback<GetUploadedVideo_retro_model>() {
            @Override
            public void success(GetUploadedVideo_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }


                // A null body also ends paging.
                if (model != null) {

                    if (model.getStatus().equalsIgnoreCase("true")) {
                        if (model.getSession_status().equals("false")) {


                            sharedPreferences.edit().putString("googleID", "").apply();
                            writeString("user_id", "");
                            writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            if (model.getVideo() != null) {
                                if (model.getVideo().size() > 0) {

                                    if (model.getTime_stamp() != null) {
                                        currentTime = StringUtils.ConvertToDate(model.getTime_stamp(), DATE_FORMAT);
                                    }

                                    // The window moves before the row count is checked, so after
                                    // the last page start and end already point past it.
                                    start = start + 20;
                                    end = end + 20;

                                    // Fewer than 20 rows means the server has no further page.
                                    if (model.getVideo().size() < 20) {
                                        do_not_hitmore = true;
                                        lv.removeFooterView(loadMoreView);
                                    }

                                    total_count = 50;

                                    for (int i = 0; i < model.getVideo().size(); i++) {

                                        String videoimage = "";
                                        String videourl = "";
                                        String video_url_full = "";

                                        if (model.getVideo().get(i).getVideo_source() != null && !model.getVideo().get(i).getVideo_source().equals("")) {


                                            if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                                videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl();
                                                videoimage = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage() + ".jpg";
                                            } else if (model.getVideo().get(i).getVideo_source().equals("facebook")) {
                                                videoimage = model.getVideo().get(i).getVideoImage();
                                                videourl = model.getVideo().get(i).getVideoUrl();

                                                if (model.getVideo().get(i).getVideo_url_full() != null) {
                                                    video_url_full = model.getVideo().get(i).getVideo_url_full();
                                                }

                                            } else if (model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                                videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get(i).getVideoUrl();
                                                videoimage = "https://i.ytimg.com/vi/" + model.getVideo().get(i).getVideoImage() + "/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                                            }
                                        }

                                        Date time = StringUtils.ConvertToDate(model.getVideo().get(i).getTimestamp(), DATE_FORMAT);

                                        list.add(new SampleVideo(model.getVideo().get(i).getUserId(), model.getVideo().get(i).getUser_video_id(), model.getVideo().get(i).getVideoTitle(), videourl,
                                                videoimage, model.getVideo().get(i).getVideoDuration(), model.getVideo().get(i).getVideo_source(), model.getVideo().get(i).getUser_name(),
                                                model.getVideo().get(i).getVideo_type(), "", model.getVideo().get(i).getIs_approved(), model.getVideo().get(i).getIs_like(), currentTime,
                                                time, model.getVideo().get(i).getUser_pic_url(), video_url_full, false, model.getVideo().get(i).getVideo_privacy()));

                                        video480list.add(videourl);
                                        video720list.add(videourl);
                                        video1440list.add(videourl);

                                    }

                                } else {
                                    // An empty page also ends paging.
                                    do_not_hitmore = true;
                                    lv.removeFooterView(loadMoreView);
                                    toastSnack(StringUTIL.VIDEOLISTENDED);
                                }
                            }
                        }

                    } else {

                        if (model.getSession_status().equals("false")) {

                            sharedPreferences.edit().putString("googleID", "").apply();
                            writeString("user_id", "");
                            writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    }
                } else {
                    do_not_hitmore = true;
                    lv.removeFooterView(loadMoreView);
                }

                // Redraws with the appended rows; the adapter shares list, so no new adapter is
                // needed.
                adapter.notifyDataSetChanged();
                loadingMore = false;
            }


            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                // A failed page removes the footer but leaves do_not_hitmore false and start
                // unchanged, so reaching the bottom again retries the same window.
                lv.removeFooterView(loadMoreView);
                loadingMore = false;

            }
        });

    }

    /**
     * Sends like "1" or unlike "0" for a video; the spinner is created but not shown. On success
     * the row's isLike takes the new value. Otherwise notifyDataSetChanged redraws the icon from
     * the unchanged model, undoing the change the click made.
     */
    public void hitSetLike_Webservice(String videoID, final int pos, final String likeStatus) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_like(googleid, user_id, session_id, videoID, likeStatus, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    list.get(pos).setIsLike(likeStatus);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    if (model.getSession_status().equals("false")) {


                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                adapter.notifyDataSetChanged();
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Sends a dislike; on success the row's like state becomes "0", otherwise the list is redrawn
     * from the unchanged model.
     */
    public void hitSetDisLike_Webservice(String videoID, final int pos) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_dislike(googleid, user_id, session_id, videoID, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    list.get(pos).setIsLike("0");
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    if (model.getSession_status().equals("false")) {


                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                adapter.notifyDataSetChanged();
                toastSnack(StringUTIL.ERRORINCONNECTION);

            }
        });

    }

    /**
     * Deletes a video after confirmation. The server message is toasted whatever the status; on
     * success the row at pos is removed locally and the list redrawn.
     */
    public void hitDelete_Webservice(String video_id, final int pos) {

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        final SpotsDialog pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }
        pdialog.show();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_deleted(googleid, user_id, session_id, video_id, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }
                toastSnack(model.getMessage());
                if (model.getStatus().equals("true")) {
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                toastSnack(StringUTIL.ERRORINCONNECTION);

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

            }
        });

    }

    /**
     * Approves a pending video. On success the row's is_approved becomes "1", so the Approve item
     * no longer appears in its menu.
     */
    public void hitSetApprove_Webservice(String videoID, final int pos) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_approved(googleid, user_id, session_id, videoID, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                    list.get(pos).setIsApproved("1");
                    adapter.notifyDataSetChanged();
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toastSnack(model.getMessage());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Sends a report with the category held in reportTypeS and the description typed in the
     * dialog.
     */
    public void hitSetReport_Webservice(String videoID, String desc) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_reported(googleid, user_id, session_id, videoID, reportTypeS, desc, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }
                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toastSnack(model.getMessage());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Sets a video's type, reading the video id from list at call time. Success updates the row,
     * so both the type icon and the tap routing follow the new value.
     */
    public void hitSetType_Webservice(final String videoType, final int pos) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_type(googleid, user_id, session_id, list.get(pos).getVideo_id(), videoType, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                    list.get(pos).setVideo_type(videoType);
                    adapter.notifyDataSetChanged();
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toastSnack(model.getMessage());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Sets a video's privacy. On success the row keeps the new value, so the next click on the
     * icon sends the opposite one.
     */
    public void hitSetPrivacy_Webservice(final String videoPrivacy, final int pos) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        final String user_id = getString("user_id");
        final String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.set_privacy(googleid, user_id, session_id, list.get(pos).getVideo_id(), videoPrivacy, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                    list.get(pos).setVideo_privacy(videoPrivacy);
                    adapter.notifyDataSetChanged();
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toastSnack(model.getMessage());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Bookmarks a video. It reads session_id from storage into a local that shadows the field.
     */
    public void hitSetbookmark_Webservice(String video_id) {
        final SpotsDialog pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        final String googleid = sharedPreferences.getString("googleID", "");
        final String user_id = getString("user_id");

        final String session_id = getString("session_id");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.setbookmark(googleid, user_id, session_id, video_id, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                } else {
                    if (model.getSession_status().equals("false")) {

                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    public void hitgetSendVidDirectLink_Webservice(String sendvidlink, final int position) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.sendvid_direct_link(sendvidlink, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {

                        if (model.getDirect_link() == null || model.getDirect_link().equals("")) {
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        } else {

                            dialog = new Dialog(SocialVideosNew.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);
                            // Plain videos show the chooser each time; spherical ones follow
                            // default_player exactly as the tap handler does.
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

                                        Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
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
                                _360.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openMDplayer(position, "http://" + model.getDirect_link());
                                    }
                                });

                                dialog.show();

                            } else {
                                if (getInt("default_player") == 0) {

                                    writeInt("default_player", 0);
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

                                            Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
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

                                } else if (MyActivity.getInt("default_player") == 1) {

                                    openMDplayer(position, "http://" + model.getDirect_link());

                                } else if (MyActivity.getInt("default_player") == 2) {

                                    openVRplayer(position, "http://" + model.getDirect_link());

                                }

                            }

                        }

                    } else {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                } else {
                    toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Same flow for YouTube, using the returned link as it is. When the service cannot resolve it,
     * the watch address opens in whatever app handles it, with a toast if none does.
     */
    public void hitgetYoutubeDirectLink_Webservice(String youtubelink, final int position) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.youtube_direct_link(youtubelink, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {

                        if (model.getDirect_link() == null || model.getDirect_link().equals("")) {
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        } else {

                            dialog = new Dialog(SocialVideosNew.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);
                            if (list.get(position).getVideo_type().equals("plain")) {

                                vr.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openVRplayer(position, model.getDirect_link());
                                    }
                                });
                                _2d.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        isVr = false;
                                        dialog.dismiss();

                                        Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                        intent.putExtra("path", model.getDirect_link());
                                        intent.putExtra("path480", model.getDirect_link());
                                        intent.putExtra("path720", model.getDirect_link());
                                        intent.putExtra("path1440", model.getDirect_link());
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                        intent.putExtra("sample", "0");
                                        intent.putExtra("vr", isVr);
                                        intent.putExtra("showResText", false);
                                        startActivity(intent);

                                    }
                                });
                                _360.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openMDplayer(position, model.getDirect_link());
                                    }
                                });

                                dialog.show();

                            } else {

                                if (getInt("default_player") == 0) {

                                    writeInt("default_player", 0);
                                    vr.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 2);
                                            openVRplayer(position, model.getDirect_link());
                                        }
                                    });
                                    _360.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 1);
                                            openMDplayer(position, model.getDirect_link());
                                        }
                                    });
                                    _2d.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            isVr = false;
                                            dialog.dismiss();


                                            Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                            intent.putExtra("path", model.getDirect_link());
                                            intent.putExtra("path480", model.getDirect_link());
                                            intent.putExtra("path720", model.getDirect_link());
                                            intent.putExtra("path1440", model.getDirect_link());
                                            intent.putExtra("video_id", list.get(position).getVideo_id());
                                            intent.putExtra("type", "uploaded");
                                            intent.putExtra("sample", "0");
                                            intent.putExtra("vr", isVr);
                                            intent.putExtra("showResText", false);
                                            startActivity(intent);
                                        }
                                    });
                                    dialog.show();

                                } else if (MyActivity.getInt("default_player") == 1) {
                                    openMDplayer(position, model.getDirect_link());
                                } else if (MyActivity.getInt("default_player") == 2) {
                                    openVRplayer(position, model.getDirect_link());
                                }

                            }

                        }

                    } else {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else {

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Same flow for the embed address built in the tap handler. When the link cannot be resolved,
     * that address itself is opened outside the app.
     */
    public void hitgetFBDirectLink_Webservice(String FBlink, final int position) {

        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.facebook_direct_link(FBlink, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model modelf, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (modelf != null) {
                    if (modelf.getStatus().equalsIgnoreCase("true")) {

                        if (modelf.getDirect_link() == null || modelf.getDirect_link().equals("")) {
                            toastSnack(StringUTIL.VIDEOISONOLONGER);
                        } else {

                            dialog = new Dialog(SocialVideosNew.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);
                            if (list.get(position).getVideo_type().equals("plain")) {

                                vr.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openVRplayer(position, modelf.getDirect_link());
                                    }
                                });
                                _2d.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        isVr = false;
                                        dialog.dismiss();

                                        Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                        intent.putExtra("path", modelf.getDirect_link());
                                        intent.putExtra("path480", modelf.getDirect_link());
                                        intent.putExtra("path720", modelf.getDirect_link());
                                        intent.putExtra("path1440", modelf.getDirect_link());
                                        intent.putExtra("video_id", list.get(position).getVideo_id());
                                        intent.putExtra("type", "uploaded");
                                        intent.putExtra("sample", "0");
                                        intent.putExtra("vr", isVr);
                                        intent.putExtra("showResText", false);
                                        startActivity(intent);

                                    }
                                });
                                _360.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openMDplayer(position, modelf.getDirect_link());
                                    }
                                });

                                dialog.show();

                            } else {

                                if (getInt("default_player") == 0) {

                                    writeInt("default_player", 0);
                                    vr.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 2);
                                            openVRplayer(position, modelf.getDirect_link());
                                        }
                                    });
                                    _360.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 1);
                                            openMDplayer(position, modelf.getDirect_link());
                                        }
                                    });
                                    _2d.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            isVr = false;
                                            dialog.dismiss();

                                            Intent intent = new Intent(SocialVideosNew.this, Player2d.class);
                                            intent.putExtra("path", modelf.getDirect_link());
                                            intent.putExtra("path480", modelf.getDirect_link());
                                            intent.putExtra("path720", modelf.getDirect_link());
                                            intent.putExtra("path1440", modelf.getDirect_link());
                                            intent.putExtra("video_id", list.get(position).getVideo_id());
                                            intent.putExtra("type", "uploaded");
                                            intent.putExtra("sample", "0");
                                            intent.putExtra("vr", isVr);
                                            intent.putExtra("showResText", false);
                                            startActivity(intent);
                                        }
                                    });
                                    dialog.show();

                                } else if (MyActivity.getInt("default_player") == 1) {
                                    openMDplayer(position, modelf.getDirect_link());
                                } else if (MyActivity.getInt("default_player") == 2) {
                                    openVRplayer(position, modelf.getDirect_link());
                                }


                            }

                        }

                    } else {

                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else {

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        toastSnack(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    @Override
    public void onTaskComplete(String result, String key) {

    }

    /**
     * Picker of device videos for upload. It loads the list before showing. A tap closes the
     * dialog, works out the duration and starts UploadProgress with path, name, duration and
     * source "myaccount", unless StringUTIL.isvideoAlreayUploading says an upload is running.
     */
    public void dialog_SelectVideo() {

        loadDeviceVideos(getApplicationContext());

        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_video_select);
        dialog2.setCanceledOnTouchOutside(false);

        lv2 = (ListView) dialog2.findViewById(R.id.list);

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                videosource = "myaccount";
                videoName = list2.get(position).getName();

                if (dialog2.isShowing() && dialog2 != null) {
                    dialog2.dismiss();

                }

                try {
                    selectedPicUrl = list2.get(position).getUrl();
                    // getVideoContentUri may add a MediaStore row for the file. A null URI or a
                    // failed query lands in the catch, leaving video_duration as it was.
                    video_duration = getDuration(getApplicationContext(), SocialVideosNew.getVideoContentUri(getApplicationContext(), new File(selectedPicUrl)));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    String[] pathParts = selectedPicUrl.split("\\.");

                    // While another upload runs, only a toast is shown and UploadProgress is not
                    // started.
                    if (StringUTIL.isvideoAlreayUploading) {
                        toastSnack(StringUTIL.VIDEOALREADYUPLOADING);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("video_duration", video_duration);
                        b.putString("videosource", "myaccount");
                        b.putString("selectedPicUrl", selectedPicUrl);
                        b.putString("videoname", videoName);
                        startMyActivity(UploadProgress.class, b);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });

        adapter2 = new VideosAdapter2(list2);
        lv2.setAdapter(adapter2);

        dialog2.show();
    }

    /**
     * Reads path, duration and date taken for each external video from MediaStore into list2, then
     * reverses the order. The file name is the last path segment, or "No Name" for a null path.
     */
    public void loadDeviceVideos(Context context) {

        list2.clear();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};

        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c != null) {

            while (c.moveToNext()) {

                String fileName = "";

                if (c.getString(0) != null) {
                    String[] pathParts = c.getString(0).split("/");
                    int lastIndex = pathParts.length - 1;
                    fileName = pathParts[lastIndex];
                } else {
                    fileName = "No Name";
                }


                String duration = c.getString(1);
                String dateTaken = c.getString(2);

                // A missing date becomes "0", which formats as the epoch.
                if (dateTaken == null) {
                    dateTaken = "0";
                } else if (dateTaken.equals("")) {
                    dateTaken = "0";
                }

                String min = "00";
                String sec = ":00";

                // Converts milliseconds to zero-padded mm:ss. Example: 125000 gives 2 min and 5 s,
                // "02:05"; 3720000 gives "62:00", since minutes are not wrapped into hours. A null
                // duration or one already holding ":" keeps "00:00".
                if (duration != null && !duration.contains(":")) {
                    min = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)));
                    sec = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) % 60);

                    if (sec.length() == 1) {
                        sec = ":0" + sec;
                    } else {
                        sec = ":" + sec;
                    }

                    if (min.length() == 1) {
                        min = "0" + min;
                    } else {
                        min = min + "";
                    }
                }

                // The current time and the date taken go through string form and
                // StringUtils.ConvertToDate; the strings hold whole seconds. currentTime here is a
                // local that shadows the field.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String cur_time = sdf.format(new Date());

                Date currentTime = StringUtils.ConvertToDate(cur_time, "yyyy-MM-dd HH:mm:ss");

                String str_date = sdf.format(new Date(Long.parseLong(dateTaken)));

                Date finalTime = StringUtils.ConvertToDate(str_date, "yyyy-MM-dd HH:mm:ss");

                list2.add(new SampleVideo(fileName, c.getString(0), c.getString(0), min + "" + sec, dateTaken, finalTime, currentTime));
            }
            Collections.reverse(list2);
            c.close();
        }
    }

    /**
     * Finds the MediaStore _ID whose DATA equals the file's absolute path and returns that row's
     * content URI. With no row but an existing file, it inserts a row for the path and returns the
     * new URI; otherwise it returns null. The cursor is closed on both branches.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        Uri uri = null;

        String filePath = videoFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (videoFile.exists()) {

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Reads the duration of the row behind uri as mm:ss, using the same padding as
     * loadDeviceVideos. It returns null when the query yields no cursor or no rows, and "00:00"
     * for a null duration.
     */
    public String getDuration(Context context, Uri uri) {

        String duration = null;
        String min = null;
        String sec = null;
        String durationofVideo = null;
        String[] projection = new String[]{MediaStore.Video.Media.DURATION};

        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c != null) {

            // Each row overwrites durationofVideo; an _ID URI matches a single row.
            while (c.moveToNext()) {
                duration = c.getString(0);

                if (duration != null) {
                    min = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)));
                    sec = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) % 60);


                    if (sec.length() == 1) {
                        sec = ":0" + sec;
                    } else {
                        sec = ":" + sec;
                    }

                    if (min.length() == 1) {
                        min = "0" + min;
                    } else {
                        min = min + "";
                    }

                } else {
                    min = "00";
                    sec = ":00";
                }

                durationofVideo = min + "" + sec;

            }
            c.close();
        }

        return durationofVideo;
    }

    /**
     * Returns the local_path stored for a video, or "" when storage permission is missing (a
     * request is then made) or no row exists. With several rows the last one read wins. createDBS
     * runs before each query.
     */
    public String getLocalPathByVideoID(String user_video_id) {

        String localPath = "";
        // quotes are doubled so the id stays a single SQL literal
        String q = "SELECT * FROM paths WHERE user_video_id='" + String.valueOf(user_video_id).replace("'", "''") + "'";
        if (isStoragePermissionGranted()) {

            createDBS();
            Cursor c = db3.selectQuery(q);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        localPath = c.getString(c.getColumnIndex("local_path"));
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return localPath;

    }

    /**
     * Sign-in prompt shown by add() when no Google id is stored.
     */
    private void dialog_SignIn() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SocialVideosNew.this);
        builder.setMessage("Please Sign In...!")
                .setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        signIn();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Starts the Google sign-in screen; its result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Needs a focused view for its window token; with nothing focused it does nothing.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Focuses the search box first so the forced keyboard types into it.
        edittext_search.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext_search, InputMethodManager.SHOW_FORCED);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A successful account is sent to the service; any failure shows the sign-in error
        // message.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            hitSignIn_Webservice(acct);

        } else {
            toastSnack(StringUTIL.ERRORSIGNIN);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled sign-in (no result data) is a failure too: "Can not sign in!".
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Exchanges googleTokenID for a Google id through the service and stores it as googleID only
     * when emailVerified is "true".
     */
    public void hitGoogleVerification_Webservice() {
        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.getgoogleidfromtokenid(googleTokenID, new retrofit.Callback<GoogleVerification_retro_model>() {
            @Override
            public void success(GoogleVerification_retro_model model, Response response) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                if (model != null) {

                    if (model.getEmailVerified().equalsIgnoreCase("true")) {

                        sharedPreferences.edit().putString("googleID", model.getGoogleId()).apply();

                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Registers the signed-in account with the service. The photo address is stored, or "nopic"
     * when there is none. On success the user id, admin flag and session are saved, googleID,
     * email and username go to preferences, and the picker opens, so the add() tap continues into
     * the upload. A failure only closes the spinner.
     */
    public void hitSignIn_Webservice(GoogleSignInAccount acct) {
        pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);

        try {
            pdialog.show();
        } catch (Exception e) {
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        googleID = acct.getId();
        emailforSignin = acct.getEmail();
        googleName = acct.getDisplayName();
        googleTokenID = acct.getIdToken();

        try {
            if (acct.getPhotoUrl() != null) {
                sharedPreferences.edit().putString("userpic", acct.getPhotoUrl().toString()).apply();
                user_profile_pic = acct.getPhotoUrl().toString();
            } else {
                sharedPreferences.edit().putString("userpic", "nopic").apply();
            }
        } catch (Exception ex) {
        }

        // user_profile_pic may still be null here when the account has no photo and no earlier
        // sign-in set it.
        git.signin(googleID, googleTokenID, emailforSignin, googleName, user_profile_pic, getAppName(), getUserLanguage(), getUserCountry(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {

                pdialog.dismiss();
                // This reply is read through getSuccess rather than the getStatus used by the
                // other calls.
                if (model.getSuccess().equalsIgnoreCase("true")) {

                    writeString("user_id", model.getUser_id());
                    writeString("is_admin", model.getIs_admin());
                    writeString("session_id", model.getSession_id());
                    session_id = model.getSession_id();

                    sharedPreferences.edit().putString("googleID", googleID).apply();
                    sharedPreferences.edit().putString("email", emailforSignin).apply();
                    sharedPreferences.edit().putString("username", googleName).apply();

                    toastSnack(StringUTIL.SUCCESSFULLYLOGGEDIN);

                    dialog_SelectVideo();

                }

            }

            @Override
            public void failure(RetrofitError error) {

                pdialog.dismiss();

            }
        });
    }

    public boolean checkInternetConnection(Context context) {

        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports itself both available and connected.
        return (con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isAvailable() && con_manager.getActiveNetworkInfo().isConnected());
    }

    /**
     * Returns a copy of bitmap with a 6-pixel shadow on the right and bottom. The image is scaled
     * down by 6 in each dimension and drawn at the top left, and gradients from gray to light gray
     * fill the strips. Example for 100x80: image 94x74, right strip x 94..100 over y 6..74, bottom
     * strip y 74..80 over x 6..94, flat light-gray corner. Width and height must exceed 6.
     */
    public Bitmap getDropShadow3(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        int thickness = 6;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int newW = w - thickness;
        int newH = h - thickness;

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(w, h, conf);

        // scaled bitmap
        Bitmap sbmp = Bitmap.createScaledBitmap(bitmap, newW, newH, false);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas c = new Canvas(bmp);

        // rightside shadow
        Shader shader = new LinearGradient(newW, 0, w, 0, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        c.drawRect(newW, thickness, w, newH, paint);

        // bottom shadow
        shader = new LinearGradient(0, newH, 0, h, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        c.drawRect(thickness, newH, newW, h, paint);

        // bottom-right corner shadow
        shader = new LinearGradient(0, newH, 0, h, Color.LTGRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        c.drawRect(newW, newH, w, h, paint);


        c.drawBitmap(sbmp, 0, 0, null);

        return bmp;
    }

    /**
     * Background fetch of a video page with Jsoup. It stores the title and thumbnail in fields and
     * reads the video address from the "src" key of the data-store JSON on the "_53mw" element. A
     * found http address plays in SimplePlayerActivity; anything else opens a fixed page outside
     * the app.
     */
    private class JSOUP_Async extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            // Uses the shared pdialog field, which onPostExecute dismisses.
            pdialog = new SpotsDialog(SocialVideosNew.this, R.style.Custom);
            pdialog.setCanceledOnTouchOutside(false);
            try {
                pdialog.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            String videoLink = "";
            try {

                // Fetches with the mobile USER_AGENT and TIMEOUT milliseconds.
                Document document = Jsoup.connect(url).userAgent(USER_AGENT).timeout(TIMEOUT).get();
                if (document.body().hasText()) {
                    Element bodyElement = document.body();

                    parsedName = getName(bodyElement);
                    thumbnailLink = getThumb(bodyElement);

                    Elements elements = bodyElement.getElementsByClass("_53mw");

                    //check whether video link exist or not
                    if (elements.hasText()) {
                        String dataStore = elements.attr("data-store");

                        try {
                            JSONObject jsonObject = new JSONObject(dataStore);

                            if (jsonObject.has("src")) {
                                videoLink = jsonObject.getString("src");

                                Log.e("videoLink", "link:  " + videoLink);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Toasts go through runOnUiThread because doInBackground runs on a worker
                        // thread; startActivity is called directly from there.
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

            // "" after an IOException, an empty body or a missing src, which onPostExecute sends
            // to the browser.
            return videoLink;
        }

        @Override
        protected void onPostExecute(String videoLink) {
            super.onPostExecute(videoLink);
            pdialog.dismiss();

            //check videoLink is validity
            if (videoLink.startsWith("http") || videoLink.startsWith("https")) {


                Intent intent = new Intent(SocialVideosNew.this, SimplePlayerActivity.class);
                intent.putExtra("path480", videoLink);
                intent.putExtra("path720", videoLink);
                intent.putExtra("path1440", videoLink);
                intent.putExtra("sample", "1");
                intent.putExtra("vr", isVr);
                intent.putExtra("showResText", false);
                startActivity(intent);

            } else {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                startActivity(browserIntent);
            }

        }

    }

}
