/*
 * Loads the user's bookmarks into a plain list when the screen opens, and plays one on a tap or a
 * long press. onCreate builds the web service client in git and fills titles and links in step, so
 * a row's position indexes both lists. play asks the server for a direct stream of that row's
 * YouTube link, then either hands the link to a YouTube-capable app or opens SimplePlayerActivity
 * through openPlayer. The chosen player is kept in the pref default_player of MyActivity's shared
 * store.
 */
package com.drarerio.video360;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.RetroModels.GetOnlineVideoList_retro_model;
import com.drarerio.video360.RetroModels.SignIn_retro_model;

import java.util.ArrayList;

import dmax.dialog.SpotsDialog;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The signed-in user's bookmarks (getbookmark.php). A tap plays the video as a SampleVideosList
 * row does: youtube_direct_link.php, then the VR / 360 chooser or the remembered default_player
 * (1 = 360, 2 = VR); a long press always shows the chooser; no direct link opens YouTube.
 */
public class Bookmarks extends MyActivity {
    /**
     * Parallel lists: titles[i] is shown in row i, and links[i] is the link that row plays.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> links = new ArrayList<>();
    ArrayAdapter<String> adapter;
    gitapi git;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        ListView lv = (ListView) findViewById(R.id.listView);
        // The adapter is backed by titles itself, so appending to titles and calling
        // notifyDataSetChanged shows the new rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(links.get(position), false);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                play(links.get(position), true);
                return true;
            }
        });

        // git must exist before any row is tapped, because play sends its request through the same
        // client.
        git = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build().create(gitapi.class);
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        // Read from the separate "OPEN_VIA" preference file, not the app's store; it is "" when
        // never written.
        String googleid = getSharedPreferences("OPEN_VIA", MODE_PRIVATE).getString("googleID", "");
        git.getbookmark(googleid, getString("user_id"), getString("session_id"), getAppName(), "android", new Callback<GetOnlineVideoList_retro_model>() {
            @Override
            public void success(GetOnlineVideoList_retro_model model, Response response) {
                pdialog.dismiss();
                // Expired session: clears the stored sign-in and restarts MainActivity as a new
                // task with the back stack cleared, so back can't return to this screen.
                if (model != null && "false".equals(model.getSession_status())) {
                    getSharedPreferences("OPEN_VIA", MODE_PRIVATE).edit().putString("googleID", "").apply();
                    writeString("user_id", "");
                    writeString("is_admin", "");
                    toastSnack(StringUTIL.SESSIONEXPIRE);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    return;
                }
                if (model != null && "true".equalsIgnoreCase(model.getStatus()) && model.getVideos() != null) {
                    for (int i = 0; i < model.getVideos().size(); i++) {
                        titles.add(model.getVideos().get(i).getVideoTitle());
                        // The video's desc field carries the YouTube link that play sends to
                        // youtube_direct_link.
                        links.add(model.getVideos().get(i).getVideoDesc());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Also reached when status isn't "true" or the list is missing, so any such reply
                // ends with the no-video message. A failed request shows the connection error
                // instead.
                if (titles.isEmpty()) toastSnack(StringUTIL.NOVIDEOFOUND);
            }

            @Override
            public void failure(RetrofitError error) {
                pdialog.dismiss();
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    void play(final String youtubelink, final boolean isLongpressed) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.show();
        git.youtube_direct_link(youtubelink, getAppName(), "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                pdialog.dismiss();
                if (model == null || !"true".equalsIgnoreCase(model.getStatus())
                        || model.getDirect_link() == null || model.getDirect_link().equals("")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubelink.split("=")[1]));
                    try {
                        startActivity(appIntent);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink)));
                    }
                    return;
                }
                final String url = model.getDirect_link();
                // getInt gives 0 when no player was ever chosen, so the first plain tap shows the
                // chooser.
                int player = getInt("default_player");
                if (!isLongpressed && (player == 1 || player == 2)) {
                    openPlayer(url, player == 2);
                    return;
                }
                final Dialog dialog = new Dialog(Bookmarks.this, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_main_new);
                // Only the VR and 360 choices are offered here.
                dialog.findViewById(R.id.popup_2d).setVisibility(View.GONE);
                dialog.findViewById(R.id.popup_vr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Saving the choice lets later plain taps skip the dialog; a long press
                        // still shows it.
                        writeInt("default_player", 2);
                        openPlayer(url, true);
                    }
                });
                dialog.findViewById(R.id.popup_360).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        writeInt("default_player", 1);
                        openPlayer(url, false);
                    }
                });
                dialog.show();
            }

            @Override
            public void failure(RetrofitError error) {
                pdialog.dismiss();
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * The same URL fills all three quality extras, so whichever quality the player picks plays
     * this one stream.
     */
    void openPlayer(String url, boolean isVr) {
        Intent intent = new Intent(this, SimplePlayerActivity.class);
        intent.putExtra("path480", url);
        intent.putExtra("path720", url);
        intent.putExtra("path1440", url);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        startActivity(intent);
    }
}
