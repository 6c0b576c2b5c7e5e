/*
 * Frame layout that shows a blurred copy of a wallpaper resource with a translucent black mask
 * over it. Construction adds the image and the mask as two full-size children. The blurred bitmap
 * is loaded either by calling loadImage or when a musicBLURBAC broadcast arrives while the view is
 * attached. The receiver is registered on attach and unregistered on detach, so broadcasts are
 * handled only while the view is in a window.
 */
package athis.sc.yangfuzhi.fotosc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import athis.sc.yangfuzhi.fotosc.utils.ActivityHolder;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class WallPaperBlurView extends FrameLayout {

    private static final String TAG = "WallPaperBlurView";

    ImageView blurView;


    private Context mContext;

    private View foregroundMaskView;

    /**
     * Does the same work as loadImage, decoding and blurring the resource again on each broadcast.
     * This runs on the thread that delivers broadcasts to the context, which is the main thread by
     * default.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("musicBLURBAC")) {
                Bitmap originalbitmap = ActivityHolder.decodeResource(getResources(), R.mipmap.wallpaper_blur);
                Bitmap wallpaper = ActivityHolder.blurBitmap(originalbitmap, 8);
                blurView.setImageBitmap(wallpaper);
            }
        }
    };

    public WallPaperBlurView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public WallPaperBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public WallPaperBlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The blurred image goes in at index 0 and the mask at index 1, so the mask is drawn on
        // top of the image.
        blurView = new ImageView(getContext());
        blurView.setBackgroundColor(Color.TRANSPARENT);
        blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams blurLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        blurView.setLayoutParams(blurLayoutParams);
        blurLayoutParams.gravity = Gravity.CENTER;
        addView(blurView, 0);
        // Alpha 60 of 255 gives a black layer about 24 percent opaque, which darkens the image.
        // setForeMaskColor replaces this colour.
        int foreMask = Color.argb(60, 0, 0, 0);
        foregroundMaskView = new View(getContext());
        foregroundMaskView.setBackgroundColor(foreMask);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        foregroundMaskView.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        addView(foregroundMaskView, 1);
    }

    // Registered on each attach, as onDetachedFromWindow unregisters it.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("musicBLURBAC");
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    public void loadImage() {
        Bitmap originalbitmap = ActivityHolder.decodeResource(getResources(), R.mipmap.wallpaper_blur);
        Bitmap wallpaper = ActivityHolder.blurBitmap(originalbitmap, 8);
        blurView.setImageBitmap(wallpaper);
    }

    public void setForeMaskColor(int color) {
        foregroundMaskView.setBackgroundColor(color);
    }

    /**
     * The same alpha is applied to both layers, so 0 hides the image and the mask together and 1
     * shows them at full strength. The mask colour's own alpha still applies on top.
     */
    public void setBlurAlpha(float alpha) {
        blurView.setAlpha(alpha);
        foregroundMaskView.setAlpha(alpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if registration failed. The catch keeps detach from crashing.
        try {
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {

        }
    }

}
