/*
 * Plays a 360° video in a full-screen Panframe view with overlay controls for play/pause, stop,
 * touch/motion navigation, a scrubber and a resolution popup. The source comes either from intent
 * extras (480, 720 and 1440 paths, starting at 720) or from an ACTION_VIEW link whose path yields
 * a video id appended to a base URL. onCreate wires the controls and, unless the VR player is
 * requested, clicks play, which builds the view and asset through loadVideo. Asset status
 * callbacks in onStatusMessage then drive the loading bar, the keep-screen-on flag, the scrubber
 * and a polling timer. Stop releases the asset and removes its view, so the next play builds a
 * fresh pair, and a resolution change is stop, swap source, play.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;
import com.panframe.android.lib.PFAsset;
import com.panframe.android.lib.PFAssetObserver;
import com.panframe.android.lib.PFAssetStatus;
import com.panframe.android.lib.PFHotspot;
import com.panframe.android.lib.PFHotspotClickListener;
import com.panframe.android.lib.PFNavigationMode;
import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * The Cardboard stereo renderer callbacks are implemented with empty bodies; the Panframe view
 * shows the picture.
 */
public class SimplePlayerActivity extends CardboardActivity implements CardboardView.StereoRenderer, PFAssetObserver, SeekBar.OnSeekBarChangeListener, PFHotspotClickListener,
		PopupMenu.OnMenuItemClickListener {

    /**
     * The starting navigation mode, and the mode each newly built view is given in loadVideo.
     */
    PFNavigationMode _currentNavigationMode = PFNavigationMode.MOTION;

	ViewGroup _frameContainer;
	ViewGroup _playButton;
	ViewGroup _stopButton;
	ViewGroup _touchButton;
	ImageView playPause,touchMotion;
	TextView change_resolution;
	PFView	_pfview;
	PFAsset		_pfasset;
	Timer		_scrubberMonitorTimer;
	SeekBar 	_scrubber;
	ProgressBar bar;
	/**
	 * Cleared while the user drags the scrubber so the polling timer does not move the thumb under
	 * their finger.
	 */
	boolean _updateThumb = true;
	OrientationEventListener ol;
	/**
	 * The path actually handed to loadVideo; the resolution menu overwrites it before replaying.
	 */
	String source="";
	String source480="";
	String source720="";
	String source1440="";
	boolean isSample = true;
	/**
	 * Playback time seen at the previous timer tick, compared against the current one to detect
	 * buffering.
	 */
	float previous=0;
	/**
	 * Set on LOADED and cleared on PLAYING, PAUSED or ERROR; while set, play, stop and resolution
	 * changes are ignored.
	 */
	boolean isLoading = false;
	boolean paused = false;
	/**
	 * Starts at "720" to match the initial source taken from path720, so picking 720p first does
	 * nothing.
	 */
	String lastStateResulotion = "720";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
        _frameContainer = (ViewGroup) findViewById(R.id.AbsoluteLayout1);
		_frameContainer.setBackgroundColor(Color.BLACK);
		_playButton = (ViewGroup)findViewById(R.id.playbutton);
		_stopButton = (ViewGroup)findViewById(R.id.stopbutton);
		_touchButton = (ViewGroup)findViewById(R.id.touchbutton);
		playPause = (ImageView)findViewById(R.id.playPause);
		touchMotion = (ImageView)findViewById(R.id.touchMotion);
		_scrubber = (SeekBar) findViewById(R.id.scrubber);
		bar = (ProgressBar) findViewById(R.id.progressBar);
		change_resolution = (TextView) findViewById(R.id.resolution);

		bar.setVisibility(View.GONE);
		_playButton.setOnClickListener(playListener);
		_stopButton.setOnClickListener(stopListener);
		_touchButton.setOnClickListener(touchListener);
		_scrubber.setOnSeekBarChangeListener(this);
		// Seeking stays off until PLAYING sets the scrubber's maximum from the asset duration.
		_scrubber.setEnabled(false);
		showControls(true);
        if(getIntent().getData()==null){
            Boolean showResText = getIntent().getBooleanExtra("showResText",false);

            if(!showResText||showResText==null){
                change_resolution.setVisibility(View.INVISIBLE);
            }

            // Playback starts at the 720 path; the other two are kept only for the resolution
            // menu.
            source = getIntent().getStringExtra("path720");

            source480 = getIntent().getStringExtra("path480");
            source720 = getIntent().getStringExtra("path720");
            source1440 = getIntent().getStringExtra("path1440");
        }else{
            // A link carries one source only, so there is no other resolution to pick.
            change_resolution.setVisibility(View.INVISIBLE);
            getDataFromLink();

        }

		// Only the exact string "1" marks a sample; a missing extra gives false.
		isSample="1".equals(getIntent().getStringExtra("sample"));


		if(isSample){
			// finish() does not return from onCreate, so the return stops the asset from being
			// created for this closing instance.
			if(!isNetworkConnected()){
				Toast.makeText(SimplePlayerActivity.this, "Internet Connection Required for sample videos", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
        // The chooser's VR choice ("vr" true) goes on to the Cardboard VR player on the same source.
        if(getIntent().getBooleanExtra("vr",false)){
            switchToVr(null);
            return;
        }
        // Goes through playListener, so one click both builds the asset and starts it.
        _playButton.performClick();

        change_resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ChangeR","ChangeR");

// Create the PopupMenu
                Context wrapper = new ContextThemeWrapper(SimplePlayerActivity.this, R.style.PopupMenu);
                PopupMenu popupMenu = new PopupMenu(wrapper, change_resolution);
                popupMenu.setOnMenuItemClickListener(SimplePlayerActivity.this);

                // When the 1440 path is exactly this text, the menu offers only 480p and 720p.
                if(source1440.equalsIgnoreCase("1440p Quality not Available for this Video.mp4")){
                    popupMenu.getMenu().add(1,R.id.r480,1, "480p");
                    popupMenu.getMenu().add(1,R.id.r720,2, "720p");
                }else{
                    popupMenu.getMenu().add(1,R.id.r480,1, "480p");
                    popupMenu.getMenu().add(1,R.id.r720,2, "720p");
                    popupMenu.getMenu().add(1,R.id.r1440,3, "1440p");
                }

// Setup menu item selection
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.r480:
                                 // Stopping first releases the asset and removes its view, so the
                                 // play click that follows builds a new one from the swapped
                                 // source.
                                 if(!isLoading && !lastStateResulotion.equalsIgnoreCase("480")){
                                    _stopButton.performClick();
                                    source = source480;
                                    _playButton.performClick();
                                    change_resolution.setText("480p");
                                    lastStateResulotion = "480";
                                }

                                return true;
                            case R.id.r720:
                                if(!isLoading && !lastStateResulotion.equalsIgnoreCase("720")){
                                    _stopButton.performClick();
                                    source = source720;
                                    _playButton.performClick();
                                    change_resolution.setText("720p");
                                    lastStateResulotion = "720";
                                }
                                return true;
                            case R.id.r1440:
                                if(!isLoading && !lastStateResulotion.equalsIgnoreCase("1440")){
                                    _stopButton.performClick();
                                    source = source1440;
                                    _playButton.performClick();
                                    change_resolution.setText("1440p");
                                    lastStateResulotion = "1440";
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();

            }
        });
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (_pfview != null){
			_pfview.handleOrientationChange(); // Tell Panframe View the device configuration has changed
		}
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
	private View.OnClickListener playListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isLoading){
				try{
					// After loadVideo the code falls through: a new asset is not PLAYING, so
					// play() is called at once.
					if (_pfasset == null ) {
						loadVideo(source);
						bar.setVisibility(View.VISIBLE);
					}
					// Toggle: a playing asset is paused, and any other status leads to play().
					if (_pfasset.getStatus() == PFAssetStatus.PLAYING){
						_pfasset.pause();
					} else {
						if (_pfview!=null){
							_pfview.injectImage(null);
						}
						_pfasset.play();
						bar.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();

				}
			}
		}
	};
	
	private View.OnClickListener stopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isLoading){
				try{
					// A null asset means nothing is loaded, so stop does nothing; loadVideo sets
					// view and asset together, so the view is assumed present here.
					if (_pfasset != null ) {
						_pfasset.stop();
						_pfasset.release();
						_pfasset = null;
						// Removing the view and clearing both references lets the next play click
						// rebuild from the current source.
						_frameContainer.removeView(_pfview.getView());
						_pfview = null;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	private View.OnClickListener touchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Before a video is loaded the button does nothing; the icon afterwards shows the mode
			// now active.
			if (_pfview != null) {
				if (_currentNavigationMode == PFNavigationMode.TOUCH) {
					_currentNavigationMode = PFNavigationMode.MOTION;
					touchMotion.setImageResource(R.drawable.motion);
				} else {
					_currentNavigationMode = PFNavigationMode.TOUCH;
					touchMotion.setImageResource(R.drawable.touch);
				}
				_pfview.setNavigationMode(_currentNavigationMode);
			}
		}
	};

	public void showControls(boolean bShow) {
		int mode = (bShow == true) ? View.VISIBLE : View.GONE;
		_playButton.setVisibility(mode);
		_stopButton.setVisibility(mode);
		_touchButton.setVisibility(mode);
		_scrubber.setVisibility(mode);
		if (_pfview != null){
			// Only checked once a view exists; at the call in onCreate the view is still null, so
			// all four controls are shown.
			if (_pfview.supportsNavigationMode(PFNavigationMode.MOTION) == false){
				_touchButton.setVisibility(View.GONE); // Hide the button if it's going to do nothing
			}
		}
	}

	public void loadVideo(String filename) {
		_pfview = PFObjectFactory.view(this);
		_pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(filename), this);
		_pfview.displayAsset(_pfasset);
		_pfview.setNavigationMode(_currentNavigationMode);
		// Index 0 puts the video view first in the container, drawn beneath the controls.
		_frameContainer.addView(_pfview.getView() ,0);
	}

	@Override
	public void onStatusMessage(final PFAsset asset, PFAssetStatus status) {
		switch (status) {
			// The LOADED case updates the bar through runOnUiThread; until PLAYING, PAUSED or
			// ERROR arrives, the play and stop listeners are blocked.
			case LOADED:
				Log.d("SimplePlayer", "Loaded");
				isLoading=true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bar.setVisibility(View.VISIBLE);
					}
				});

				break;
			case DOWNLOADING:
				Log.d("SimplePlayer", "Downloading 360\ufffd movie: " + _pfasset.getDownloadProgress() + " percent complete");
				
				break;
			case DOWNLOADED:
				Log.d("SimplePlayer", "Downloaded to " + asset.getUrl());
				break;
			case DOWNLOADCANCELLED:
				Log.d("SimplePlayer", "Download cancelled");
				break;
			case PLAYING:
				isLoading=false;
				paused=false;
				Log.d("SimplePlayer", "Playing");
				bar.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				_scrubber.setEnabled(true);
				// The same units flow back in onStopTrackingTouch, where the progress is passed to
				// setPLaybackTime.
				_scrubber.setMax((int) asset.getDuration());
				playPause.setImageResource(R.drawable.pause);
				// Only one timer exists; resuming after a pause reuses the running one, while
				// STOPPED and COMPLETE discard it so the next PLAYING makes another.
				if (_scrubberMonitorTimer == null){
					_scrubberMonitorTimer = new Timer();
					TimerTask scrubberMonitorTimerTask = new TimerTask() {
						@Override
						public void run() {
							if (_updateThumb == true ){
								// An unchanged playback time since the last tick is treated as buffering
								final boolean isBuffering = previous==asset.getPlaybackTime();
								// Runs on the timer thread; only the progress bar change is posted
								// to the UI thread.
								_scrubber.setProgress((int) asset.getPlaybackTime());

								previous = asset.getPlaybackTime();
								Log.d("Buffering", String.valueOf(isBuffering));
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										bar.setVisibility(isBuffering && !paused?View.VISIBLE:View.GONE);
									}
								});
							}
						}
					};
					// First tick runs at once, then every 500 ms.
					_scrubberMonitorTimer.schedule(scrubberMonitorTimerTask, 0L, 500L);
				}
				break;
			case PAUSED:
				paused=true;
				Log.d("SimplePlayer", "Paused");
				playPause.setImageResource(R.drawable.play);
				isLoading=false;
				break;
			case STOPPED:
				Log.d("SimplePlayer", "Stopped");
				try {
					// If no timer was ever created, cancel throws, the remaining lines of this
					// block are skipped, and the exception is printed; the screen flag below is
					// cleared either way.
					playPause.setImageResource(R.drawable.play);
					_scrubberMonitorTimer.cancel();
					_scrubberMonitorTimer.purge();
					_scrubberMonitorTimer = null;
					_scrubber.setProgress(0);
					_scrubber.setEnabled(false);
				}catch (Exception e){
					e.printStackTrace();
					
				}
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			case COMPLETE:
				Log.d("SimplePlayer", "Complete");
				try {
					// The scrubber keeps its last position and stays enabled after completion;
					// only the timer and the screen flag are dropped.
					playPause.setImageResource(R.drawable.play);
					_scrubberMonitorTimer.cancel();
					_scrubberMonitorTimer.purge();
					_scrubberMonitorTimer = null;
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case ERROR:
				Log.d("SimplePlayer", "Error");
				// Clearing isLoading here lets the play and stop buttons respond again after a
				// failed load.
				isLoading=false;
				bar.setVisibility(View.GONE);
				break;
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a playing asset is paused; a loading or stopped one is left alone.
		if (_pfasset!=null && _pfasset.getStatus() == PFAssetStatus.PLAYING) {
			_pfasset.pause();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		// Paired with onStopTrackingTouch, which seeks and then lets the timer update the thumb
		// again.
		_updateThumb = false;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		try {
			// The seek target is the thumb position in the scrubber's units, which PLAYING set
			// from the asset's duration and playback time.
			_pfasset.setPLaybackTime(seekbar.getProgress());
			_updateThumb = true;
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(PFHotspot hotspot) {
		// Called when a hotspot is clicked. Tag is used to identify the hotspot.
		hotspot.animate();
		Log.d("SimplePlayer", "Hotspot clicked: " + hotspot.getTag());
	}


	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts, with no check of its connection state.
		return cm.getActiveNetworkInfo() != null;
	}
	private void enableButtons(boolean enabled){
		_playButton.setEnabled(enabled);
		_stopButton.setEnabled(enabled);
		_touchButton.setEnabled(enabled);

	}


    /**
     * Nothing is rendered through these stereo callbacks.
     */
    @Override
    public void onNewFrame(HeadTransform headTransform) {

    }

    @Override
    public void onDrawEye(Eye eye) {

    }

    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {

    }

    @Override
    public void onRendererShutdown() {

    }

    public void switchToVr(View view){
        // The VR player receives the current source under the key "path".
        Intent intent = new Intent(this,PlayerActivity.class);
        intent.putExtra("path",source);
        startActivity(intent);
        // Called from onCreate before any play, the asset is still null; the exception is
        // swallowed and the activity still finishes.
        try{
            _pfasset.stop();
            _pfasset.release();
        }catch(Exception e){}
        finish();
    }
    @Override
    public void onBackPressed() {
        // The asset is released after the default back handling; a null asset is covered by the
        // try.
        super.onBackPressed();
        try{
            _pfasset.stop();
            _pfasset.release();
        }catch(Exception e){}
    }

    public void getDataFromLink() {
        Intent intent = getIntent();
        // Any failure, such as a null action or too few path pieces, leaves source unchanged.
        if (intent != null) try {
            String action = intent.getAction();
            Uri data = intent.getData();

            if (action.equals(Intent.ACTION_VIEW) && data != null) {
                Log.e("Data", data.toString());
                URLDecoder.decode(data.toString(), "UTF-8");
                // Splitting on "/" gives scheme, an empty piece, host, then path segments, so
                // index 4 is the second path segment, used as the video id.
                String[] splitted = data.toString().split("/");
                splitted.toString();
                Log.e("videoid",splitted[4]);
                source = StringUTIL.video_BASEURL+splitted[4];

            }
        } catch (Exception e) {

        }
    }
}
