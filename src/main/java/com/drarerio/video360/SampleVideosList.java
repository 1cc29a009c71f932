/*
 * Shows a searchable, sortable list of online 360° videos kept in a local SQLite table, keeps that
 * table in step with a web service, and opens a chosen video in a player screen. onCreate shows
 * the cached rows through getDataFromDB and then calls hitGetAllVideos_Webservice, which writes
 * the videos changed since the saved last-update time and reloads the list. On the very first run
 * it waits for the service instead. getDataFromDB fills list and the three per-resolution URL
 * lists in one shared order and hands them to the player together, so a row's position indexes all
 * four. A tap asks the service for a direct link, then shows a VR/360 choice or uses the saved
 * default_player, and falls back to YouTube when there is no link. Google sign-in is posted to the
 * server and saved in shared preferences, and the favourite option depends on it.
 */
package com.drarerio.video360;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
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
import android.widget.Toast;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.RetroModels.GetOnlineVideoList_retro_model;
import com.drarerio.video360.RetroModels.GoogleVerification_retro_model;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SampleVideosList extends MyActivity implements PopupMenu.OnMenuItemClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * List view whose adapter is replaced each time getDataFromDB runs.
     */
    ListView lv;
    EditText edittext_search;
    /**
     * Rows on screen. The adapter keeps this same object, so its filter clears and refills this
     * field in place, and click handlers index into it by the visible position.
     */
    ArrayList<SampleVideo> list = new ArrayList<>();
    VideosAdapter adapter;
    /**
     * Records the family of the last sort picked in the sort dialog: "name", "dur" or "type".
     */
    String whatSortSelected = "name";
    /**
     * db holds the online_videos cache and the bookmarks table; db2 holds the bglist table of
     * gallery backgrounds.
     */
    CopyOfDataBaseManager db;
    CopyOfDataBaseManager_BG db2;

    /**
     * Shared by the sort dialog and the player-choice dialog. openVRplayer and openMDplayer
     * dismiss it, so it must already exist when they run.
     */
    Dialog dialog;
    private static final String TAG = "samplevideolist";
    /**
     * "OPEN_VIA" preferences hold googleID, email, username and userpic. An empty googleID is read
     * as "not signed in".
     */
    SharedPreferences sharedPreferences;
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 0;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Sign-in values copied from the Google account in hitSignIn_Webservice and read again inside
     * its server callback.
     */
    String googleID;
    String emailforSignin;
    String googleName;
    String user_profile_pic;
    private ProgressDialog pdialog;
    String googleTokenID;
    int id = 1;
    String video_name = "";
    Boolean showDownload = false;
    /**
     * Image view behind the list that setbackground loads into.
     */
    ImageView gallerybg;

    /**
     * Filled by getBGfromDB. bgTheme chooses the row text colour in getView, so it must be set
     * before the adapter draws any row.
     */
    String bgPath, bgTheme, bgType;
    /**
     * Each entry is a row's stored URL with ".mp4" appended, kept in the same order as list so
     * index "pos" picks the matching row.
     */
    ArrayList<String> video480list;
    ArrayList<String> video720list;
    ArrayList<String> video1440list;

    /**
     * Layout click handler that closes this screen.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Order matters: databases and background come first, then the list load, which needs bgTheme
     * for row colours, then the listeners that read list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_videos_list);

        // createDataBase failures are only printed, and the queries below still run against
        // whatever is there.
        db = new CopyOfDataBaseManager(getApplicationContext());
        db2 = new CopyOfDataBaseManager_BG(getApplicationContext());
        try {
            db.createDataBase();
            db2.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        gallerybg = (ImageView) findViewById(R.id.gallerybg);
        video480list = new ArrayList<>();
        video720list = new ArrayList<>();
        video1440list = new ArrayList<>();
        edittext_search = (EditText) findViewById(R.id.search);
        lv = (ListView) findViewById(R.id.listView);

        // AdMob banner
        adwork();
        // end add admob

        sharedPreferences = this.getSharedPreferences("OPEN_VIA", MODE_PRIVATE);

        // Requests an ID token for the app's client ID plus the email, both needed by the server
        // sign-in call.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(StringUTIL.CLIENT_ID)
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        /* GET USER SELECTION FROM SAVED STATE*/
        if (getInt("gallery_bg_id") == 0) {
            // 0 means no background was ever stored, so background 1 becomes the saved default.
            this.writeInt("gallery_bg_id", 1);
        }

        // Stored value 4 means "random": an id from 1 to 9 is drawn, and a draw of 4 is replaced
        // by 1, so the random choice never lands on itself.
        if (getInt("gallery_bg_id") == 4) {
            Random rand = new Random();
            int min = 1;
            int max = 9;
            // (9 - 1) + 1 = 9, so nextInt returns 0..8 and adding 1 gives 1..9. Example: nextInt
            // gives 3, id 4, so background 1 is loaded.
            int randomBgId = rand.nextInt((max - min) + 1) + min;
            if (randomBgId != 4) {
                getBGfromDB(randomBgId);
            } else {
                getBGfromDB(1);
            }
        } else {
            getBGfromDB(this.getInt("gallery_bg_id"));
        }

        // Needs getBGfromDB to have found a row; otherwise bgType is still null when it is
        // compared here.
        setbackground(bgPath, bgType);


        // An empty last-update time means the cache was never filled, so the service call shows
        // its dialog and fills the list. Otherwise the cached rows appear at once, shuffled, and
        // the service refreshes them quietly.
        if (getString(StringUTIL.lastdateupdate).equals("")) {
            hitGetAllVideos_Webservice("name", "asc", true);
        } else {
            getDataFromDB("video_title", "ASC", true);
            hitGetAllVideos_Webservice("name", "asc", false);
        }

        TextView title = (TextView) findViewById(R.id.title_sample);
        title.setText("VR Videos");

        // A tap sends the row's video_desc to the direct-link service as the YouTube link. Rows
        // whose video_desc is null do nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyboard();
                if (list.get(position).getVideo_desc() != null) {
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getVideo_desc(), position, false);
                }
            }
        });

        // Same as a tap but with isLongpressed true, which always shows the player choice.
        // Returning true consumes the event, so no click follows.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyboard();

                if (list.get(position).getVideo_desc() != null) {
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getVideo_desc(), position, true);
                }
                return true;
            }
        });
        // Every edit re-filters the current adapter. Before the first load the adapter is null and
        // the exception is ignored.
        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String text = edittext_search.getText().toString().toLowerCase(Locale.getDefault());
                try {
                    adapter.filter(text);
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * Tries the YouTube app through the vnd.youtube scheme with the bare id in fullscreen. Only
     * when no app handles that does it open the full link in a browser.
     */
    public void playVideoOnYouttube(String url, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.putExtra("force_fullscreen", true);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(browserIntent);
        }
    }

    /**
     * Set by the two player openers just before they put it in the intent as "vr".
     */
    boolean isVr;
    boolean vr;

    /**
     * Opens the player in VR mode with the one direct link set as every resolution path. "pos" and
     * the three URL lists let the player locate this row among the others.
     */
    void openVRplayer(int position, String PathURL) {
        isVr = true;
        dialog.dismiss();
        Intent intent = new Intent(SampleVideosList.this, SimplePlayerActivity.class);
        intent.putExtra("path", PathURL);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("showResText", false);
        intent.putExtra("vr", isVr);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("video_id", list.get(position).getVideo_id());
        intent.putExtra("type", "sample");
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);

        startActivity(intent);
    }

    /**
     * Same as openVRplayer but with vr false, noNavigation true and no plain "path" extra.
     */
    void openMDplayer(int position, String PathURL) {
        isVr = false;
        dialog.dismiss();
        Intent intent = new Intent(SampleVideosList.this, SimplePlayerActivity.class);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("noNavigation", true);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putExtra("video_id", list.get(position).getVideo_id());
        intent.putExtra("type", "sample");
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);

        startActivity(intent);
    }

    /**
     * Without a stored googleID the user is asked to sign in; otherwise the Bookmarks screen
     * opens.
     */
    public void bookmark(View v) {
        if (sharedPreferences.getString("googleID", "").equals("")) {
            dialog_SignIn();
        } else {
            Intent intent = new Intent(SampleVideosList.this, Bookmarks.class);
            startActivity(intent);
            Log.e("bookmark", "bookmark");
        }
    }

    public void sort(View v) {
        dialogSort();
        Log.e("sort", "sort");
    }

    public void invert(View v) {
        // The current list, filtered or not, is reversed in place, and the URL lists with it.
        // Before the first load the adapter is null and the exception is ignored.
        try {
            Collections.reverse(list);
            Collections.reverse(video480list);
            Collections.reverse(video720list);
            Collections.reverse(video1440list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Purpose: warn that the phone has no gyro sensor and show the given dialog if the user continues
     */

    private void dialog_GyroContinue(final Dialog selectdialog) {
        // builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set message
        builder.setMessage("Your phone lacks Gyro Sensor. You can only swipe finger to explore 360 video. Do you want to continue?")
                .setCancelable(true)
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // "No" only closes the alert; the passed dialog is never shown.
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                            }
                        })
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                // The given dialog appears only after the user agrees to go on
                                // without the sensor.
                                selectdialog.show();
                            }
                        });
        // create alert dialog
        AlertDialog alert = builder.create();

        // show alert
        alert.show();
    }

    /**
     * Asks the user to sign in. "Sign In" starts Google sign-in only when a network is connected,
     * else it shows the no-internet message.
     */
    private void dialog_SignIn() {
        // builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set message
        builder.setMessage("Please Sign In...!")
                .setCancelable(true)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .setPositiveButton("Sign In",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (!checkInternetConnection(getApplicationContext())) {
                                    toastSnack(StringUTIL.NOINTERNET);
                                } else {
                                    signIn();
                                }
                            }
                        });
        // create alert dialog
        AlertDialog alert = builder.create();

        // show alert
        alert.show();
    }

    /**
     * True only when an active network exists and reports both available and connected; no active
     * network gives false.
     */
    public boolean checkInternetConnection(Context context) {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        return connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected();
    }


    /**
     * The account picker's result comes back through onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * A successful result goes on to the server sign-in; any other result only shows the sign-in
     * error.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            hitSignIn_Webservice(acct);
        } else {
            toastSnack(StringUTIL.ERRORSIGNIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        // A cancelled sign-in (no result data) is a failure too: "Can not sign in!".
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Required by the connection callback interfaces. Sign-in works through the intent result, so
     * these do nothing.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Sends googleTokenID, so it needs a prior hitSignIn_Webservice to have set it. googleID is
     * stored only when the server reports the email as verified.
     */
    public void hitGoogleVerification_Webservice() {

        // Any exception from showing the spinner is ignored and the request still goes out.
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }

        // A new RestAdapter is built for each request. The Callback runs once the call finishes,
        // and the spinner is dismissed on both success and failure.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);

        git.getgoogleidfromtokenid(googleTokenID, new Callback<GoogleVerification_retro_model>() {
            @Override
            public void success(GoogleVerification_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // A null model, or a verification other than "true", leaves the stored googleID
                // unchanged.
                if (model != null) {
                    if (model.getEmailVerified().equalsIgnoreCase("true")) {
                        sharedPreferences.edit().putString("googleID", model.getGoogleId()).apply();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Copies the account into fields, saves the photo URL, then posts the account with app name,
     * language and country. googleID is saved only after the server accepts, so bookmark() keeps
     * asking to sign in until then.
     */
    public void hitSignIn_Webservice(GoogleSignInAccount acct) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        googleID = acct.getId();
        emailforSignin = acct.getEmail();
        googleName = acct.getDisplayName();
        googleTokenID = acct.getIdToken();
        // With no photo the preference becomes "nopic" while user_profile_pic keeps its earlier
        // value, which starts as null, and that value is what is sent.
        try {
            if (acct.getPhotoUrl() != null) {
                sharedPreferences.edit().putString("userpic", acct.getPhotoUrl().toString()).apply();
                user_profile_pic = acct.getPhotoUrl().toString();
            } else {
                sharedPreferences.edit().putString("userpic", "nopic").apply();
            }
        } catch (Exception e) {

        }
        git.signin(googleID, googleTokenID, emailforSignin, googleName, user_profile_pic, getAppName(), getUserLanguage(), getUserCountry(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // On success, user_id, is_admin and session_id go to the activity's own storage
                // and googleID, email and username to OPEN_VIA. A refusal shows the server's
                // message, and a network failure only dismisses the spinner.
                if (model.getSuccess().equalsIgnoreCase("true")) {
                    writeString("user_id", model.getUser_id());
                    writeString("is_admin", model.getIs_admin());
                    writeString("session_id", model.getSession_id());
                    sharedPreferences.edit().putString("googleID", googleID).apply();
                    sharedPreferences.edit().putString("email", emailforSignin).apply();
                    sharedPreferences.edit().putString("username", googleName).apply();

                    toastSnack(StringUTIL.SUCCESSFULLYLOGGEDIN);
                } else {
                    toast(model.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
            }
        });
    }

    /**
     * Each of the six options reloads from the database in its column and direction without
     * shuffling, then closes the dialog. The reload builds a new adapter, so any search filter is
     * dropped.
     */
    void dialogSort() {
        dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        final ViewGroup namea2z = (ViewGroup) dialog.findViewById(R.id.popup_name);
        final ViewGroup namez2a = (ViewGroup) dialog.findViewById(R.id.popup_name2);
        final ViewGroup durationL = (ViewGroup) dialog.findViewById(R.id.popup_duration);
        final ViewGroup durationS = (ViewGroup) dialog.findViewById(R.id.popup_duration2);
        final ViewGroup typeR = (ViewGroup) dialog.findViewById(R.id.popup_type);
        final ViewGroup typeS = (ViewGroup) dialog.findViewById(R.id.popup_type2);

        namea2z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_title", "ASC", false);
                whatSortSelected = "name";
                dialog.dismiss();
            }
        });

        namez2a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_title", "DESC", false);
                whatSortSelected = "name";
                dialog.dismiss();
            }
        });

        //SORT BE DURATION
        durationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_duration", "DESC", false);
                whatSortSelected = "dur";
                dialog.dismiss();
            }
        });

        durationS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_duration", "ASC", false);
                whatSortSelected = "dur";
                dialog.dismiss();
            }
        });

        //SORT BE TYPE
        typeR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_type", "ASC", false);
                whatSortSelected = "type";
                dialog.dismiss();
            }
        });

        typeS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDB("video_type", "DESC", false);
                whatSortSelected = "type";
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * sortColumn and order go straight into the SQL text. Every caller in this class passes a fixed
     * column name and "ASC" or "DESC". This clears and refills list together with the three URL
     * lists and replaces the adapter. Any active search filter is dropped, but the search box
     * keeps its text.
     */
    public void getDataFromDB(String sortColumn, String order, boolean shuffle) {
        // Row values come back in the given order; the SELECT * result must include every column
        // read below.
        String q = "SELECT * FROM online_videos ORDER BY " + sortColumn + " " + order;
        Cursor c = db.selectQuery(q);
        list.clear();
        video480list.clear();
        video720list.clear();
        video1440list.clear();
        // An empty table leaves all four lists empty, and the new adapter shows no rows.
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                int video_id = c.getInt(c.getColumnIndex("video_id"));
                String video_name = c.getString(c.getColumnIndex("video_title"));
                String video_desc = c.getString(c.getColumnIndex("video_desc"));
                String video_image = c.getString(c.getColumnIndex("video_thumbnail"));
                String video_duration = c.getString(c.getColumnIndex("video_duration"));
                String video_type = c.getString(c.getColumnIndex("video_type"));
                String video_url_480 = c.getString(c.getColumnIndex("resolution_type_480"));
                String video_url_720 = c.getString(c.getColumnIndex("resolution_type_720"));
                String video_url_1440 = c.getString(c.getColumnIndex("resolution_type_1440"));
                list.add(new SampleVideo(String.valueOf(video_id), video_name, video_desc, video_image, video_duration, video_url_480, video_url_720, video_url_1440, video_type));

                // The suffix is added even to a URL saved as empty, which then becomes just
                // ".mp4".
                video720list.add(video_url_720 + ".mp4");
                video480list.add(video_url_480 + ".mp4");
                video1440list.add(video_url_1440 + ".mp4");


            } while (c.moveToNext());
        }
        c.close();
        // The four lists are shuffled with the same seed, so they keep one order and "pos" still
        // picks the row's own URLs.
        if (shuffle) {
            long seed = System.nanoTime();
            Collections.shuffle(list, new Random(seed));
            Collections.shuffle(video480list, new Random(seed));
            Collections.shuffle(video720list, new Random(seed));
            Collections.shuffle(video1440list, new Random(seed));
        }
        // A new adapter is made on every load. Its constructor copies the current rows, and filter
        // later treats that copy as the full set.
        adapter = new VideosAdapter(list);
        lv.setAdapter(adapter);
    }

    /**
     * Activity-level menu callback. Each row popup replaces it with its own listener before
     * showing, so this one returns false and handles nothing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Adapter whose list field is the activity's list object itself. arraylist is a separate copy
     * made at construction, and filter rebuilds list from it.
     */
    private class VideosAdapter extends BaseAdapter {

        ArrayList<SampleVideo> list = new ArrayList<>();
        /**
         * Unfiltered rows as they stood when the adapter was built. invert reverses only list, so
         * clearing the search restores this order.
         */
        private ArrayList<SampleVideo> arraylist;

        public VideosAdapter(ArrayList<SampleVideo> list) {
            this.list = list;
            this.arraylist = new ArrayList<>();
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

        /**
         * Every row reports id 0. All listeners here work by position, not by id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            TextView name;
            ImageView thumb;
            ImageView option;
            TextView type;
            TextView duration;
            ImageView download;
        }

        /**
         * Binds name, type label, duration and thumbnail for a row and attaches a per-row options
         * menu.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // A recycled view is reused only if it carries a holder tag; otherwise a new row is
            // inflated and tagged.
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.duration = (TextView) v.findViewById(R.id.duration);

                // Colours are applied only at inflation, so recycled rows keep the theme read
                // then. "white" gives white text and a white icon, and any other theme gives
                // black.
                if (bgTheme.equalsIgnoreCase("white")) {
                    holder.name.setTextColor(Color.parseColor("#ffffff"));
                    holder.option.setImageResource(R.drawable.menu_option_icon_white);
                } else {
                    holder.name.setTextColor(Color.parseColor("#000000"));
                    holder.option.setImageResource(R.drawable.menu_option_icon_black);
                }
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.name.setText(list.get(position).getName());
            // Type "0" is labelled Real, and every other value Simulated.
            if (list.get(position).getType().equalsIgnoreCase("0")) {
                holder.type.setText("Real");
            } else {
                holder.type.setText("Simulated");
            }
            holder.duration.setText(list.get(position).getDuration());
            // Picasso fetches the thumbnail resized to 200x112, with the same placeholder shown
            // while loading and on error.
            Picasso.with(getApplicationContext())
                    .load(list.get(position).getThumb())
                    .placeholder(R.drawable.video_image_placeholder)
                    .error(R.drawable.video_image_placeholder)
                    .resize(200, 112)
                    .into(holder.thumb);

            // Final copy so the click listener below can anchor the popup to this row's option
            // icon.
            final ViewHolder finalViewHolder = holder;
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context wrapper = new android.support.v7.view.ContextThemeWrapper(SampleVideosList.this, R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, finalViewHolder.option);
                    // Replaced by the row-specific listener set a few lines below, before the menu
                    // is shown.
                    popupMenu.setOnMenuItemClickListener(SampleVideosList.this);
                    popupMenu.getMenu().add(1, R.id.share, 1, "Share").setIcon(R.drawable.share_menu_icon);
                    // Favourite is offered only when a non-empty user_id is stored, which happens
                    // after a successful server sign-in.
                    if ((getString("user_id") != null) && (!getString("user_id").equals(""))) {
                        popupMenu.getMenu().add(1, R.id.bookmark, 2, "Favourite").setIcon(R.drawable.star_menu_icon);
                    }
                    popupMenu.getMenu().add(1, R.id.download, 3, "Download").setIcon(R.drawable.download_menu_icon_);
                    setForceShowIcon(popupMenu);
                    // Handles the three menu items for this row's position: share text with the
                    // video id, server bookmark, or the pro-version prompt for download.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share:
                                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sharingIntent.setType("text/*");
                                    // Takes the last "/"-separated part of the 720 URL; a URL with
                                    // no "/" gives the whole string.
                                    String urlParts[] = list.get(position).getUrl_720().split("/");
                                    int lastIndex = urlParts.length - 1;
                                    String fileName = urlParts[lastIndex];
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi\n\nHow are you doing?\n\nI found an awesome 360° Video " + "   http://vrclips.example/sample/" + list.get(position).getVideo_id() + "\n\nThis video is part of this app:\n" + "https://play.google.com/store/apps/details?id=com.drarerio.video360");
                                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                    return true;
                                case R.id.bookmark:
                                    hitSetbookmark_Webservice(list.get(position).getVideo_id());
                                    return true;
                                case R.id.download:
                                    buyDialog();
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

        /**
         * Loads every video_url from the bookmarks table and returns true when one matches this
         * row's URL, ignoring case. An empty table gives false.
         */
        public Boolean isVideoExistinDB(int position) {
            Boolean exist = false;
            ArrayList<String> bookmarkedUrls = new ArrayList<String>();
            String q = "SELECT video_url FROM " + "bookmarks";
            Cursor c = db.selectQuery(q);
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    String videoUrl = c.getString(c.getColumnIndex("video_url"));
                    bookmarkedUrls.add(videoUrl);
                } while (c.moveToNext());
            }
            for (int i = 0; i < bookmarkedUrls.size(); i++) {
                if (list.get(position).getUrl().equalsIgnoreCase(bookmarkedUrls.get(i))) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        // Filter by name
        public void filter(String charText) {
            // Case-insensitive substring match on the name using the default locale. Example:
            // "ocean" matches "Deep Ocean Dive" but not "Forest Walk".
            String s = charText.toLowerCase(Locale.getDefault());
            list.clear();
            // An empty query restores every row from arraylist.
            if (s.length() == 0) {
                adapter.notifyDataSetChanged();
                list.addAll(arraylist);
            } else {
                for (SampleVideo video : arraylist) {
                    if (video.getName().toLowerCase(Locale.getDefault()).contains(s)) {
                        list.add(video);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Download is offered only as a prompt for the pro version. "Buy" opens its store page.
     */
    private void buyDialog() {
        // builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set message
        builder.setMessage("This feature is in Pro Version..!")
                .setCancelable(true)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .setPositiveButton("Buy",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                proApp();
                            }
                        });
        // create alert dialog
        AlertDialog alert = builder.create();

        // show alert
        alert.show();
    }

    /**
     * Tries the market scheme first and falls back to the web store page when no app handles it.
     * The flags open the page as a separate task that is not kept in history.
     */
    void proApp() {
        Uri uri = Uri
                .parse("market://details?id=com.drarerio.video360_pro");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.drarerio.video360_pro")));
        }
    }

    /**
     * Uses reflection to reach the PopupMenu's private "mPopup" helper and call its
     * setForceShowIcon(true), so the icons set on menu items are drawn. Any failure is printed and
     * the menu shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Only the field with this exact name is used, and the loop stops after the first
                // match.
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
     * On non-emulated external storage, broadcasts ACTION_MEDIA_MOUNTED for its root and returns
     * true. On emulated storage nothing is sent and it returns false.
     */
    public static boolean resetExternalStorageMedia(Context context) {
        boolean rebooted = false;
        if (Environment.isExternalStorageEmulated()) {
            // No SDCARD available.
        } else {
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
            context.sendBroadcast(intent);
            rebooted = true;
        }
        return rebooted;
    }

    /**
     * Hides the keyboard only when a view has focus, since its window token is what gets passed.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Reads path, type and theme for one bglist id into the bg fields. When several rows match the
     * last one wins, and when none match the fields keep their previous values.
     */
    public void getBGfromDB(int idtofetch) {
        String path = "";
        String type = "";
        String theme = "";
        String q = "SELECT * FROM bglist WHERE id=" + idtofetch;

        Cursor c = db2.selectQuery(q);
        if (c.getCount() > 0 && c.moveToFirst()) {
            do {
                path = c.getString(c.getColumnIndex("path"));
                type = c.getString(c.getColumnIndex("type"));
                theme = c.getString(c.getColumnIndex("theme"));
                bgPath = path;
                bgTheme = theme;
                bgType = type;


            } while (c.moveToNext());
        }
        c.close();
    }

    //setting up background
    void setbackground(String bgpath, String bgtype) {
        // "project" means bgpath names a drawable in this app, looked up by name with
        // getIdentifier. Any other type treats bgpath as a file path.
        if (bgtype.equalsIgnoreCase("project")) {
            if (isTablet()) {
                Glide.with(getApplicationContext())
                        .load(getResources().getIdentifier(
                                bgpath, "drawable", getApplicationContext().getPackageName()))
                        .centerCrop()
                        .override(300, 468)
                        .into(gallerybg);
            } else {
                Glide.with(getApplicationContext())
                        .load(getResources().getIdentifier(
                                bgpath, "drawable", getApplicationContext().getPackageName()))
                        .centerCrop()
                        .override(300, 516)
                        .into(gallerybg);
            }
        } else {
            // A missing file loads nothing and leaves the view as it was. Tablets get a 300x468
            // request size and others 300x516.
            File f = new File(bgpath);
            if (f.exists()) {
                if (isTablet()) {
                    Glide.with(getApplicationContext())
                            .load(f)
                            .centerCrop()
                            .override(300, 468)
                            .into(gallerybg);
                } else {

                    Glide.with(getApplicationContext())
                            .load(f)
                            .centerCrop()
                            .override(300, 516)
                            .into(gallerybg);
                }
            }
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(Object value) {
        // Example: O'Brien becomes O''Brien. A null value becomes the text "null" through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Asks the server for videos changed since the saved time. It writes or removes each one in
     * online_videos, then reloads the list shuffled and saves the server's time for the next call.
     */
    public void hitGetAllVideos_Webservice(String sortby, String orderby, Boolean showdialog) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            // With showdialog false the spinner is created but not shown, so the sync runs quietly
            // behind the cached list.
            if (showdialog)
                pdialog.show();
        } catch (Exception e) {

        }

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        String lastupdate;
        // With no saved time a fixed early start time is sent, so the server returns every video.
        if (getString(StringUTIL.lastdateupdate).equals("")) {
            lastupdate = "2016-01-01 00:00:00";
        } else {
            lastupdate = getString(StringUTIL.lastdateupdate);
        }
        git.getVideoList(sortby, orderby, lastupdate, getAppName(), "android", new Callback<GetOnlineVideoList_retro_model>() {
            @Override
            public void success(GetOnlineVideoList_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // A null model or a status other than "true" changes nothing, and the list already
                // shown stays.
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        if (model.getVideos().size() > 0) {
                            for (int i = 0; i < model.getVideos().size(); i++) {
                                String v480 = "";
                                String v720 = "";
                                String v1440 = "";
                                // Reads up to three URL entries. Each entry's text is split at
                                // "=", its key is split at "_", and the third key part picks the
                                // resolution. A later entry with the same resolution overwrites an
                                // earlier one.
                                if (model.getVideos().get(i).getVideoUrls().size() > 0) {
                                    try {
                                        // Example: "{a_b_720=xyz}" splits into "{a_b_720" and
                                        // "xyz}", the key's third part is "720", so v720 becomes
                                        // "xyz". A missing entry or a short key throws, is
                                        // printed, and leaves that resolution empty.
                                        String[] videoURL = model.getVideos().get(i).getVideoUrls().get(0).toString().split("=");
                                        String videotype[] = videoURL[0].split("_");
                                        if (videotype[2].equals("480")) {
                                            v480 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("720")) {
                                            v720 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("1440")) {
                                            v1440 = videoURL[1].replace("}", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        String[] videoURL = model.getVideos().get(i).getVideoUrls().get(1).toString().split("=");
                                        String videotype[] = videoURL[0].split("_");
                                        if (videotype[2].equals("480")) {
                                            v480 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("720")) {
                                            v720 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("1440")) {
                                            v1440 = videoURL[1].replace("}", "");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        String[] videoURL = model.getVideos().get(i).getVideoUrls().get(2).toString().split("=");
                                        String videotype[] = videoURL[0].split("_");
                                        if (videotype[2].equals("480")) {
                                            v480 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("720")) {
                                            v720 = videoURL[1].replace("}", "");
                                        } else if (videotype[2].equals("1440")) {
                                            v1440 = videoURL[1].replace("}", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Checked for each video; a denial ends the sync as described
                                    // below.
                                    if (isStoragePermissionGranted()) {
                                        // isdeleted "0" replaces the row, first deleting by
                                        // video_id and then inserting. Any other value only
                                        // deletes it.
                                        if (model.getVideos().get(i).getIsdeleted().equals("0")) {
                                            db.delete("DELETE FROM " + "online_videos" + " WHERE video_id='" + sqlEscape(model.getVideos().get(i).getVideoId()) + "'");
                                            //put videos to database
                                            db.insert_update("INSERT INTO online_videos (video_id, video_title, video_desc, video_thumbnail, video_duration, video_type,video_bookmark,resolution_type_480,resolution_type_720,resolution_type_1440) VALUES (" +
                                                    "'" + sqlEscape(model.getVideos().get(i).getVideoId()) + "','" +
                                                    sqlEscape(model.getVideos().get(i).getVideoTitle()) + "','" +
                                                    sqlEscape(model.getVideos().get(i).getVideoDesc()) + "','" +
                                                    sqlEscape(model.getVideos().get(i).getVideoThumbnail()) + "','" +
                                                    sqlEscape(model.getVideos().get(i).getVideo_duration()) + "','" +
                                                    sqlEscape(model.getVideos().get(i).getVideo_type()) + "','" +
                                                    "" + "','" +
                                                    sqlEscape(v480) + "','" +
                                                    sqlEscape(v720) + "','" +
                                                    sqlEscape(v1440) +
                                                    "')");
                                        } else {
                                            db.delete("DELETE FROM " + "online_videos" + " WHERE video_id='" + sqlEscape(model.getVideos().get(i).getVideoId()) + "'");

                                        }
                                    } else {
                                        // Without storage permission the screen closes and the
                                        // sync stops here. Rows already written stay, and the
                                        // last-update time is not saved.
                                        finish();
                                        return;
                                    }
                                }
                            }
                            // Runs only when the response had at least one video. An empty
                            // response shows "no video" and keeps the old time, so the next sync
                            // asks again from the same point.
                            getDataFromDB("video_title", "ASC", true);
                            toastSnack(StringUTIL.VIDEOSUPDATED);
                            // Saving the server's clock, not the device's, means the next request
                            // asks only for changes after this response.
                            writeString(StringUTIL.lastdateupdate, model.getServer_time());
                        } else {
                            toastSnack(StringUTIL.NOVIDEOFOUND);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // When the cache was never shown at startup, the rows already in the table are
                // loaded so the screen is not left empty.
                if (getString(StringUTIL.lastdateupdate).equals("")) {
                    getDataFromDB("video_title", "ASC", true);
                }
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * From Android M both read and write external storage must already be granted; this only
     * checks and never asks. Earlier versions always return true.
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
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission is granted", "Permission is granted");
            return true;
        }
    }

    //set bookmarks
    public void hitSetbookmark_Webservice(String video_id) {

        // Bookmarks a video on the server using googleID, user_id and session_id. A success shows
        // the server's message, and an expired session signs the user out.
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {

        }


        // Stored by a successful hitSignIn_Webservice; they stay empty if that never happened.
        String session_id = getString("session_id");
        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        git.setbookmark(googleid, user_id, session_id, video_id, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }

                // Status "true" shows the server message. Otherwise session_status "false" clears
                // the stored sign-in and restarts at MainActivity, and any other refusal just
                // shows the message.
                if (model.getStatus().equalsIgnoreCase("true")) {
                    toastSnack(model.getMessage());
                } else {
                    if (model.getSession_status().equals("false")) {
                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot
                        // return to screens that were signed in.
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
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                Toast.makeText(SampleVideosList.this.getApplicationContext(), StringUTIL.ERRORINCONNECTION, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Kept as a field so onPause can dismiss it. The callbacks check it for null because onPause
     * clears it.
     */
    SpotsDialog spotdialog;

    /**
     * Gets a direct video link for a YouTube link. With a link, a long press always shows the
     * VR/360 choice, while a tap follows default_player. Without one, the video opens on YouTube.
     */
    public void hitgetYoutubeDirectLink_Webservice(final String youtubelink, final int position, final boolean isLongpressed) {
        spotdialog = new SpotsDialog(this, R.style.Custom);
        spotdialog.setCanceledOnTouchOutside(false);
        try {
            spotdialog.show();
        } catch (Exception e) {
        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();
        gitapi git = restAdapter.create(gitapi.class);
        git.youtube_direct_link(youtubelink, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (spotdialog != null && spotdialog.isShowing()) {
                    spotdialog.dismiss();
                }
                if (model != null) {
                    // Reaches the choice dialog only when status is "true" and the direct link is
                    // non-empty.
                    if (model.getStatus().equalsIgnoreCase("true")) { // direct link found on server
                        if (model.getDirect_link() != null && !model.getDirect_link().equals("")) {
                            dialog = new Dialog(SampleVideosList.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            final ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            final ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            final ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                            // Only VR and 360 are offered here; the 2D option is hidden.
                            _2d.setVisibility(View.GONE);

                            ViewGroup bgview = (ViewGroup) dialog.findViewById(R.id.popup_bg);
                            bgview.setBackgroundResource(R.drawable.pop_up_bg_new_small);

                            // The long-press choice is saved as the default: 2 for VR and 1 for
                            // 360. Later taps then skip the dialog.
                            if (isLongpressed) {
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
                                try {
                                    // The dialog is not shown once the activity is finishing.
                                    if (!SampleVideosList.this.isFinishing()) {
                                        dialog.show();
                                    }
                                } catch (Exception ex) {
                                }

                            } else {
                                // default_player 0 shows the choice, 1 opens the 360 player and 2
                                // opens VR directly. Any other stored value does nothing.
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

                                    try {
                                        dialog.show();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (getInt("default_player") == 1) {
                                    openMDplayer(position, model.getDirect_link());
                                } else if (getInt("default_player") == 2) {
                                    openVRplayer(position, model.getDirect_link());
                                }
                            }
                        } else { // no direct link found on server
                            // play on YouTube instead
                            String splitonequal[] = youtubelink.split("=");
                            // The id is the text after the first "=". Example: a link "x?v=ID"
                            // gives "ID". The full link is kept for the browser fallback.
                            playVideoOnYouttube(youtubelink, splitonequal[1]);
                        }
                    } else { // no direct link found on server, server error
                        // play on YouTube instead
                        String splitonequal[] = youtubelink.split("=");
                        playVideoOnYouttube(youtubelink, splitonequal[1]);
                    }
                } else {
                    // play on YouTube instead
                    String splitonequal[] = youtubelink.split("=");
                    playVideoOnYouttube(youtubelink, splitonequal[1]);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (spotdialog != null && spotdialog.isShowing()) {
                    spotdialog.dismiss();
                }
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Dismisses a pending spinner when the screen pauses. The request itself goes on, and its
     * callback later finds the field null and skips the dismiss.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (spotdialog != null && spotdialog.isShowing()) {
            spotdialog.dismiss();
        }
        spotdialog = null;
    }


    /*ADMOB*/
    RelativeLayout adLayout;
    /**
     * Banner view created in adwork, using the unit id held in publisherId.
     */
    AdView adView;
    String publisherId = AppConstants.ADMOB2;

    /**
     * Required by MyActivity; this screen ignores the callback.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }

    /**
     * Adds a banner to the ad layout, chooses its size from the display width in pixels, and
     * starts loading it.
     */
    void adwork() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // deprecated
        int screenWidth = display.getWidth();
        adView = new AdView(SampleVideosList.this);
        adView.setAdUnitId(publisherId);
        // Widths of 301 to 320 pixels get the fixed BANNER size, and all other widths
        // SMART_BANNER.
        if (screenWidth > 300 && screenWidth <= 320) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        adLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // The ad layout becomes visible only when an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }

}
