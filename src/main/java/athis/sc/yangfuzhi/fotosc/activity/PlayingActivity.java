/*
 * Now-playing screen. onCreate wires the controls, reads the track from the intent, draws it
 * through updateTrack, and starts the disc spinning when the application reports
 * PlaybackState.Playing. The three playback buttons don't touch the player; each sends an action
 * (musicPAUSE, musicNEXT, musicPREVIOUS) to MusicPlayerService. PlaybackReceiver, registered for
 * the player's progress, data-change, play and pause broadcasts, is handed this activity and its
 * package-level views. WallpaperLoader runs on a new thread per updateTrack call to produce the
 * background.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.playback.PlaybackState;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.share.widget.ShareDialog;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * Now-playing screen for the "track" extra. The player's broadcasts keep it current.
 */
public class PlayingActivity extends BaseAcitivity implements View.OnClickListener {

    Track currentTrack;
    TextView positionText;
    TextView durationText;
    SimpleDraweeView discView;
    Animation rotateAnimation;
    ImageView playButton;
    ImageView wallpaperView;
    Bitmap blurredBitmap;
    /**
     * Created on the thread that builds the activity, the main thread, so anything posted to it
     * runs where views may be changed.
     */
    Handler wallpaperHandler = new WallpaperHandler(this);
    private WallpaperLoader wallpaperLoader = new WallpaperLoader(this);
    private TextView titleText;
    private TextView authorText;
    private ShareDialog shareDialog;
    private BroadcastReceiver playbackReceiver = new PlaybackReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing);
        wallpaperView = (ImageView) findViewById(R.id.mIvWallpaper);
        discView = (SimpleDraweeView) findViewById(R.id.mCircleImageTrack);
        titleText = (TextView) findViewById(R.id.mTVTitle);
        authorText = (TextView) findViewById(R.id.mTextViewAuthor);
        positionText = (TextView) findViewById(R.id.mTVposition);
        durationText = (TextView) findViewById(R.id.mTVduration);
        playButton = (ImageView) findViewById(R.id.mIvPlayTrack);
        playButton.setOnClickListener(this);
        findViewById(R.id.mImagevieFast).setOnClickListener(this);
        findViewById(R.id.mIvPre).setOnClickListener(this);
        findViewById(R.id.mIvShare).setOnClickListener(this);
        findViewById(R.id.mIvback).setOnClickListener(this);
        // Loaded once and reused; LinearInterpolator keeps the rotation at a constant speed
        // instead of easing in and out.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(new ShareCallback(this));

        // updateTrack reads currentTrack, so it must be set first, and a missing extra fails on
        // getTitle.
        currentTrack = (Track) getIntent().getSerializableExtra("track");
        updateTrack();
        // Only the state at opening is applied here; when not playing, the disc stays still and
        // the button keeps the layout's image.
        if (FotoApplication.getInstance().getPlaybackState() == PlaybackState.Playing) {
            discView.startAnimation(rotateAnimation);
            playButton.setImageResource(R.mipmap.pause);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicPROGRESS");
        filter.addAction("musicDATACHAGE");
        filter.addAction("musicPLAY");
        filter.addAction("musicPAUSE");
        registerReceiver(playbackReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playbackReceiver);
        // Stops the disc rotation so the animation no longer drives the view.
        discView.clearAnimation();
    }

    /**
     * Shows currentTrack; the background is its cached artwork blurred, or the default wallpaper.
     */
    void updateTrack() {
        titleText.setText(currentTrack.getTitle());
        // A track without a user shows an empty author line.
        authorText.setText(currentTrack.getUser() != null ? currentTrack.getUser().getUsername() : "");
        String artworkUrl = currentTrack.getArtwork_url();
        if (TextUtils.isEmpty(artworkUrl)) {
            discView.setImageResource(R.mipmap.noimage);
        } else {
            discView.setImageURI(Uri.parse(artworkUrl));
        }
        ActivityHolder holder = new ActivityHolder();
        // Appending an empty string turns a null url into the text "null", so md5 always gets a
        // string. For a non-null url, the key equals the one cacheArtwork writes under.
        String key = AppUtils.md5(artworkUrl + "");
        // The path is passed only when the cached file exists; null leaves the loader to fall back
        // to the default wallpaper.
        wallpaperLoader.setPath(holder.exists(key) ? holder.getCacheDirectory() + key : null);
        // The loader runs off the main thread; each call starts another thread with the same
        // loader object.
        new Thread(wallpaperLoader).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvback:
                finish();
                break;
            case R.id.mIvPlayTrack:
                // One action serves both pausing and resuming, and the button image is not changed
                // here.
                AppUtils.startServiceAction(this, "musicPAUSE", MusicPlayerService.class);
                break;
            case R.id.mImagevieFast:
                AppUtils.startServiceAction(this, "musicNEXT", MusicPlayerService.class);
                break;
            case R.id.mIvPre:
                AppUtils.startServiceAction(this, "musicPREVIOUS", MusicPlayerService.class);
                break;
            case R.id.mIvShare:
                // Shares the app's link from the play_app_url string, not the current track.
                shareDialog.show(Uri.parse(getString(R.string.play_app_url)));
                break;
        }
    }
}
