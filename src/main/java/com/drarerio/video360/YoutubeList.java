/*
 * Shows a list of YouTube search results for 360° videos and opens the chosen one in the app's
 * player. On start it shows the list cached in storage, if there is one, and then refreshes it
 * from the YouTube search API. Further pages load as the user scrolls, and the search box narrows
 * the query. Tapping a row asks the app's own web service for a direct stream link, then opens the
 * player in VR or 360 mode using the saved "default_player" choice or a chooser dialog. If no link
 * comes back, it falls back to the YouTube app or a browser. The callbacks share list, pageToken,
 * loadMoreItems and adapter, so pageToken must be reset before any request meant to start from the
 * first page.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.StringUtils;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.drarerio.video360.RetroModels.Youtubesearch_retro_model;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class YoutubeList extends MyActivity {
    EditText search;
    ListView lv;
    /**
     * Rows currently shown. Each adapter is built over this same object, so changes made in place
     * with clear/add appear after notifyDataSetChanged, but reassigning the field (onCreate,
     * failure) needs a new adapter.
     */
    ArrayList<SampleVideo> list = new ArrayList<>();
    ArrayList<String> video480list, video720list, video1440list;
    boolean vr;
    /**
     * Set by openVRplayer/openMDplayer just before it is sent as the "vr" extra.
     */
    boolean isVr;
    VideosAdapter adapter;
    StorageUtils storage;
    /**
     * A new dialog is created for every request and replaces this reference, so onPause and each
     * callback act only on the most recent one.
     */
    SpotsDialog pdialog;
    String youtube_baseurl="https://www.googleapis.com/youtube/v3";
    /**
     * The player chooser built in hitgetYoutubeDirectLink_Webservice; openVRplayer and
     * openMDplayer dismiss it, so they rely on it having been created first.
     */
    Dialog dialog;
    Boolean hittingwebservice=false;
    /**
     * True only after a page came back with a nextPageToken; onScroll reads it to decide whether
     * to start a load.
     */
    private boolean loadMoreItems = false;
    /**
     * An empty token asks for the first page. After each successful response it holds the next
     * page's token, which is null on the last page.
     */
    private String pageToken="",searchText="";
    private View loadMore_progressBar;
    /**
     * Prefix put before every query so results stay on 360° videos.
     */
    String degre360TEXT="360°";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_list);
        video480list = new ArrayList<>();
        video720list = new ArrayList<>();
        video1440list = new ArrayList<>();
        list = new ArrayList<>();
        search = (EditText)this.findViewById(R.id.search);
        lv = (ListView) this.findViewById(R.id.listView);
        // The footer is added before any setAdapter call, which older Android versions require. It
        // stays hidden until a scroll-triggered load shows it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMore_progressBar = inflater.inflate(R.layout.loadmore, null, false);
        lv.addFooterView(loadMore_progressBar);
        loadMore_progressBar.setVisibility(View.GONE);

        vr = getIntent().getBooleanExtra("vr", false);
        storage = StorageUtils.makeInstance(getApplicationContext());

        // getYoutubeList may return null when nothing was cached, which the branch below handles.
        list.clear();
        list = storage.getYoutubeList();
        if(list!=null){
            // With a cached list an adapter exists right away, so the refresh can run without the
            // progress dialog. Its success callback then only calls notifyDataSetChanged on this
            // adapter.
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);
            //hitting to get new videos and then addi to the listview
            hitGetYoutubeVideos_Webservice(true,false);
        }else {
            // No adapter exists yet, so the request shows progress, which makes its success
            // callback build the adapter.
            list=new ArrayList<>();
            hitGetYoutubeVideos_Webservice(true,true);
        }

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // last_item equals totalItemCount once the bottom row is on screen. For example,
                // firstVisibleItem 25 with 6 visible out of 31 gives 31 == 31.
                int last_item = firstVisibleItem + visibleItemCount;
                if (isNetworkConnectionAvailable()) {
                    // Paging only runs for the unfiltered list. While the box holds text, only the
                    // first page of results is shown.
                    if (last_item == totalItemCount) {
                        //check if loadMoreItems var is true to load new available items
                        if (loadMoreItems && isEmpty(search.getText().toString())) {
                            // hitting api for more data
                            loadMore_progressBar.setVisibility(View.VISIBLE);
                            // Cleared before the request so the many onScroll callbacks fired
                            // while the footer is visible start only one load. A page with a
                            // nextPageToken sets it back to true.
                            loadMoreItems=false;
                            hitGetYoutubeVideos_Webservice_LoadMore(false);
                        }
                    }
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Hides the keyboard so it doesn't stay over the player or the chooser.
                hideSoftKeyboard();
                // The position indexes the activity's list directly, because getItemId returns 0
                // for every row. The loading footer, one past the last row, plays nothing.
                if (position < list.size()) {
                    // isLongpressed is false here, so a saved default player is used directly when
                    // one is set.
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getUrl(),position,false);
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //use search
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the box brings back the unfiltered list. The token is reset, first_hit
                // replaces the rows, and no progress dialog is shown.
                if (isEmpty(search.getText().toString())) {
                    pageToken="";
                    hitGetYoutubeVideos_Webservice(true,false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }
    /**
     * Takes a View so it fits the XML onClick handler signature.
     */
    public void searchIcon(View v){
        doSearch();
    }
    /**
     * Starts a new query from the first page. first_hit clears the old rows, and showProgress
     * makes the success callback build a fresh adapter.
     */
    void doSearch(){
        hideSoftKeyboard();
        loadMore_progressBar.setVisibility(View.GONE);
        pageToken="";
        hitGetYoutubeVideos_Webservice(true,true);
    }
    public void back(View v){
        finish();
    }

    /**
     * first_hit decides whether the response replaces the rows or is appended to them.
     * showProgress both shows the dialog and makes success rebuild the adapter instead of
     * notifying the existing one.
     */
    public void hitGetYoutubeVideos_Webservice(final boolean first_hit,final boolean showProgress) {
        pdialog = new SpotsDialog(YoutubeList.this,R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if(showProgress){
            // Any exception from show is swallowed so the request is still sent.
            try {
                pdialog.show();
            }catch (Exception ex){

            }
        }

        // Retrofit 1 on Android delivers callbacks on the main thread, which lets both callbacks
        // touch views and the list directly.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_YOUTUBEBASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        // Every query is prefixed with "360°", so an empty search box sends just "360°". The 30
        // is the page size.
        git.searchYoutubeVideo("snippet", pageToken, degre360TEXT+search.getText().toString(), "date", "video", 30, "YOUR_YOUTUBE_API_KEY", new retrofit.Callback<Youtubesearch_retro_model>() {
            @Override
            public void success(Youtubesearch_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                List<Youtubesearch_retro_model.Item> modelItemsList;
                if (model != null) {
                    modelItemsList = model.getItems();
                    if (modelItemsList != null) {

                        // its first time then clear the list
                        if (first_hit) {
                            list.clear();
                        }

                        //check ishasmore items
                        if (model.getNextPageToken()!=null) {
                            loadMoreItems = true;
                        } else {
                            lv.removeFooterView(loadMore_progressBar);
                        }

                        pageToken=model.getNextPageToken();
                        if(model.getItems().size()>0){
                            try{
                                // Every item is appended to the shown list, but only the first 20
                                // go into listtoSave. A 30-item page adds 30 rows and caches items
                                // 0 to 19.
                                ArrayList<SampleVideo> listtoSave = new ArrayList<>();
                                for(int i=0;i<model.getItems().size();i++){
                                    // The row URL is the video base URL plus the id. The
                                    // direct-link fallback later splits this URL on "=".
                                    // publishedAt is kept as text and parsed in getView.
                                    list.add(new SampleVideo(model.getItems().get(i).getId().getVideoId(), StringUTIL.YOUTUBE_VIDEO_BASEURL+model.getItems().get(i).getId().getVideoId(), model.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl(), model.getItems().get(i).getSnippet().getTitle(), model.getItems().get(i).getSnippet().getChannelTitle(), model.getItems().get(i).getSnippet().getPublishedAt()));
                                    if(i<20){
                                        listtoSave.add(new SampleVideo(model.getItems().get(i).getId().getVideoId(), StringUTIL.YOUTUBE_VIDEO_BASEURL+model.getItems().get(i).getId().getVideoId(), model.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl(), model.getItems().get(i).getSnippet().getTitle(), model.getItems().get(i).getSnippet().getChannelTitle(), model.getItems().get(i).getSnippet().getPublishedAt()));
                                    }
                                }

                                // only the unfiltered home screen list is cached
                                if(isEmpty(search.getText().toString())){
                                    //save list into storage
                                    storage.saveYoutubeList(listtoSave);
                                }
                            }catch (Exception e){
                                // A null anywhere in an item's nested fields throws to here. Rows
                                // added before it stay in the list, and saveYoutubeList is skipped
                                // for this page.
                                e.printStackTrace();
                            }

                        }else {
                            // An empty page stops paging and empties the shown list. The adapter
                            // step below then shows no rows.
                            loadMoreItems = false;
                            loadMore_progressBar.setVisibility(View.GONE);
                            toastSnack(StringUTIL.NOVIDEOFOUND);
                            list.clear();
                        }
                    }else{
                        modelNull();
                    }
                }else{
                    modelNull();
                }
                // The else branch assumes an adapter already exists, as set in onCreate's cached
                // branch.
                if(showProgress){
                    adapter = new VideosAdapter(list);
                    lv.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // On failure paging stops, the footer is taken off and the cached list is shown
                // instead.
                loadMoreItems = false;
                loadMore_progressBar.setVisibility(View.GONE);
                toastSnack(StringUTIL.ERRORINCONNECTION);
                lv.removeFooterView(loadMore_progressBar);
                // The list is cleared in place first. With no cache it stays this now-empty
                // object, and the adapter is rebuilt over zero rows.
                list.clear();
                if(storage.getYoutubeList()!=null){
                    list = storage.getYoutubeList();
                }
                if(list!=null){
                    try{
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);
                    }catch (Exception e){}
                }
            }
        });
    }


    /**
     * Called from onScroll with false. It sends the same query with the current pageToken. Its
     * dialog is created but never shown, so the scroll footer is the only loading sign.
     */
    public void hitGetYoutubeVideos_Webservice_LoadMore(final boolean first_hit) {
        pdialog = new SpotsDialog(YoutubeList.this,R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_YOUTUBEBASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        git.searchYoutubeVideo("snippet", pageToken,degre360TEXT+search.getText().toString(), "date", "video", 30, "YOUR_YOUTUBE_API_KEY", new retrofit.Callback<Youtubesearch_retro_model>() {
            @Override
            public void success(Youtubesearch_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // The footer is hidden on any successful reply, whether or not rows came back.
                loadMore_progressBar.setVisibility(View.GONE);
                List<Youtubesearch_retro_model.Item> modelItemsList;
                if (model != null) {
                    modelItemsList = model.getItems();
                    if (modelItemsList != null) {

                        // its first time then clear the list
                        if (first_hit) {
                            list.clear();
                        }

                        //check ishasmore items
                        if (model.getNextPageToken()!=null) {
                            loadMoreItems = true;
                        } else {
                            lv.removeFooterView(loadMore_progressBar);
                        }

                        pageToken=model.getNextPageToken();
                        if(model.getItems().size()>0){
                            try{
                                // Later pages are appended and not cached; only the first page is
                                // saved.
                                for(int i=0;i<model.getItems().size();i++){
                                    list.add(new SampleVideo(model.getItems().get(i).getId().getVideoId(), StringUTIL.YOUTUBE_VIDEO_BASEURL+model.getItems().get(i).getId().getVideoId(), model.getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl(), model.getItems().get(i).getSnippet().getTitle(), model.getItems().get(i).getSnippet().getChannelTitle(), model.getItems().get(i).getSnippet().getPublishedAt()));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Called even if the loop stopped early, so any rows already added are
                            // shown.
                            adapter.notifyDataSetChanged();

                        }else {
                            loadMoreItems = false;
                            loadMore_progressBar.setVisibility(View.GONE);
                            toastSnack(StringUTIL.NOVIDEOFOUND);
                            // An empty follow-up page keeps the rows already shown.
                            if (first_hit) {
                                list.clear();
                            }
                        }
                    }else{
                        modelNull();
                    }
                }else{
                    modelNull();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                // loadMoreItems stays false until a later first-page success returns a token. The
                // footer is removed from the list here.
                loadMoreItems = false;
                loadMore_progressBar.setVisibility(View.GONE);
                toastSnack(StringUTIL.ERRORINCONNECTION);
                lv.removeFooterView(loadMore_progressBar);
            }
        });
    }

    /**
     * Sends the YouTube link, the app name and "android" to the app's own service at
     * Webservice_BASEURL. Every outcome except a network failure ends in a player, the chooser or
     * YouTube itself.
     */
    public void hitgetYoutubeDirectLink_Webservice(final String youtubelink,final int position,boolean isLongpressed) {
        pdialog = new SpotsDialog(YoutubeList.this,R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        }catch (Exception ex){

        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();

        gitapi git = restAdapter.create(gitapi.class);
        git.youtube_direct_link(youtubelink, getAppName(), "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                if (model != null) {
                    if(model.getStatus().equalsIgnoreCase("true")){
                        // A usable direct link leads to the app's player. A missing or empty link,
                        // a status other than "true", or a null model all fall back to YouTube
                        // below.
                        if (model.getDirect_link()!=null && !model.getDirect_link().equals("")){

                            // The chooser is rebuilt on each tap. The 2D option is hidden, and the
                            // smaller background fits the two options left.
                            dialog = new Dialog(YoutubeList.this,R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

                            ViewGroup VR = (ViewGroup)dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup)dialog.findViewById(R.id.popup_360);
                            ViewGroup _2D = (ViewGroup)dialog.findViewById(R.id.popup_2d);
                            ViewGroup _BG = (ViewGroup)dialog.findViewById(R.id.popup_bg);

                            _2D.setVisibility(View.GONE);
                            _BG.setBackgroundResource(R.drawable.pop_up_bg_new_small);

                            // A long press always shows the chooser. Picking an option also stores
                            // it as the default: 2 for VR, 1 for the 360 (MD) player.
                            if(isLongpressed){
                                VR.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MyActivity.writeInt("default_player",2);
                                        openVRplayer(position,model.getDirect_link());
                                    }
                                });
                                _360.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MyActivity.writeInt("default_player",1);
                                        openMDplayer(position,model.getDirect_link());
                                    }
                                });
                                try {
                                    // Skips showing the dialog if the activity is finishing, since
                                    // the reply may arrive after the user has left.
                                    if(!isFinishing()){
                                        //show dialog
                                        dialog.show();
                                    }} catch (Exception e) {
                                }
                            }else {
                                // With no default stored (0), the chooser is shown, and the choice
                                // made there is saved, so later taps open that player directly.
                                if(MyActivity.getInt("default_player")==0){
                                    MyActivity.writeInt("default_player",0);
                                    VR.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MyActivity.writeInt("default_player",2);
                                            openVRplayer(position,model.getDirect_link());
                                        }
                                    });
                                    _360.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MyActivity.writeInt("default_player",1);
                                            openMDplayer(position,model.getDirect_link());
                                        }
                                    });
                                    try{
                                        dialog.show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }else {
                                    // Goes straight to the stored player. Any value other than 1
                                    // or 2 opens nothing, and the dialog built above is left
                                    // unshown.
                                    if(MyActivity.getInt("default_player")==1){  //MD
                                        openMDplayer(position,model.getDirect_link());
                                    } else if(MyActivity.getInt("default_player")==2){   //VR
                                        openVRplayer(position,model.getDirect_link());
                                    }
                                }
                            }

                        }else {
                            // The video id is the text after the first "=" in the link. For a link
                            // ending in "?v=abc", splitonequal[1] is "abc".
                            String[] splitonequal = youtubelink.split("=");
                            playVideoOnYouttube(youtubelink,splitonequal[1]);
                        }
                    }else {
                        String[] splitonequal = youtubelink.split("=");
                        playVideoOnYouttube(youtubelink,splitonequal[1]);
                    }
                }else {
                    String[] splitonequal = youtubelink.split("=");
                    playVideoOnYouttube(youtubelink,splitonequal[1]);
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // A network failure only shows a message; it doesn't fall back to YouTube.
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * First tries the YouTube app through the vnd.youtube: scheme in full screen. If no activity
     * handles that, ActivityNotFoundException sends the original URL to whatever app opens web
     * links.
     */
    public void playVideoOnYouttube(String url,String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.putExtra("force_fullscreen", true);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(browserIntent);
        }
    }

    void openVRplayer(int position,String PathURL){
        isVr = true;
        // When reached from the stored-default path, the dialog was built but never shown.
        // Dismissing a dialog that isn't showing does nothing.
        dialog.dismiss();
        SampleVideo video = list.get(position);
        Intent intent = new Intent(YoutubeList.this, SimplePlayerActivity.class);
        // The direct link is a single stream, so the same URL fills every resolution slot and
        // showResText hides the resolution label.
        intent.putExtra("path", PathURL);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("showResText", false);
        intent.putExtra("vr", isVr);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo",true);
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    void openMDplayer(int position,String PathURL){
        isVr = false;
        dialog.dismiss();
        SampleVideo video = list.get(position);
        Intent intent = new Intent(YoutubeList.this, SimplePlayerActivity.class);
        // Unlike the VR path, this sends no "path" extra and adds noNavigation.
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("noNavigation", true);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo",true);
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);
        startActivity(intent);
    }

    /**
     * Keeps the list reference it is given, not a copy, so in-place changes to the activity's list
     * show after notifyDataSetChanged.
     */
    private class VideosAdapter extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<>();
        public VideosAdapter(ArrayList<SampleVideo> videoList){
            this.list = videoList;
        }
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Rows are recycled. The holder and its one-time setup (hidden option and duration,
            // visible time, orange channel text) run only when a new row is inflated, because
            // recycled rows keep those settings.
            if (v == null) {
                LayoutInflater vi = getLayoutInflater();
                v = vi.inflate(R.layout.row_sample, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.duration_layout = (RelativeLayout) v.findViewById(R.id.duration_layout);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.foldername = (TextView) v.findViewById(R.id.foldername);
                holder.option.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                holder.duration_layout.setVisibility(View.GONE);
                holder.foldername.setTextColor(Color.parseColor("#FFA500"));
                v.setTag(holder);
            }
            final ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.name.setText(list.get(position).getName());
            // Picasso loads the medium thumbnail at 200x112 and shows the placeholder both while
            // loading and on error.
            Picasso.with(getApplicationContext()).load(list.get(position).getThumb()).placeholder(R.drawable.video_image_placeholder).error(R.drawable.video_image_placeholder).resize(200, 112).into(viewHolder.thumb);
            viewHolder.foldername.setText(list.get(position).getChannelTitle());
            //set time which is passed
            String[] videoPostTime_split = list.get(position).getPostTime().split("T");
            String[] time = videoPostTime_split[1].split("\\.");
            Date converted_postTime = StringUtils.ConvertToDate(videoPostTime_split[0] + " " + time[0], "yyyy-MM-dd HH:mm:ss");
            Date converted_currentTime = new Date();
            String timeDiff = StringUtils.getFormattedRelativeTime(converted_postTime, converted_currentTime);
            viewHolder.time.setText(timeDiff);

            return v;
        }
        class ViewHolder {
            TextView name,foldername,time,duration;
            ImageView  download, thumb, option;
            RelativeLayout duration_layout;
        }
    }

    /**
     * Shared handler for a null reply or null item list. It stops paging and removes the footer,
     * like the network-failure path.
     */
    public void modelNull() {
        loadMoreItems = false;
        loadMore_progressBar.setVisibility(View.GONE);
        toastSnack("Something went wrong");
        lv.removeFooterView(loadMore_progressBar);
    }

    @Override
    public void onTaskComplete(String result, String key) {

    }

    /**
     * A network that is still CONNECTING counts as available. No active network gives false.
     */
    public boolean isNetworkConnectionAvailable(){
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            NetworkInfo.State network = info.getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                connected = true;
            }
        }
        return connected;
    }

    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so with nothing focused there is nothing
        // to hide.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog so a request still in flight doesn't leave it on screen
        // while paused. The callback's own dismiss then finds it no longer showing.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }
}
