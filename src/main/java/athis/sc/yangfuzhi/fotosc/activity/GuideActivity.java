/*
 * Presents a swipeable first-run guide of three pages, each built from matching image, title and
 * subtitle resources, above a row of dot indicators. onCreate first records in shared preferences
 * that the guide has been seen, then builds the pages and dots. The pager's change listener is
 * bound to this activity and can call updateIndicator to move the highlight. Only the last page
 * shows the start button, whose listener is also bound to this activity.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.adapter.ViewPagerAdapter;
import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;

import java.util.ArrayList;
import java.util.List;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class GuideActivity extends BaseAcitivity implements View.OnClickListener {
    ViewPager viewPager;


    LinearLayout indicatorLayout;
    /**
     * Dots in page order; the list is created in initState, so initState must run before initViews
     * adds to it.
     */
    private List<ImageView> indicators;
    private List<View> pages = new ArrayList<>();

    /**
     * Matches titles and subtitles by index: entry i of each array fills page i, so all three
     * arrays need the same length.
     */
    int[] images = new int[]{
            R.mipmap.start1,
            R.mipmap.start2,
            R.mipmap.start3
    };

    private int[] titles = new int[]{
            R.string.start11,
            R.string.start21,
            R.string.start31,
    };
    private int[] subtitles = new int[]{
            R.string.start12,
            R.string.start22,
            R.string.start32,
    };

    int lastPosition;
    int currentPage;
    int previousPage;
    Animation animation;

    View.OnClickListener buttonClickListener = new GuideButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        initState();
        initViews();
    }

    private void initViews() {
        indicatorLayout = (LinearLayout) findViewById(R.id.mViewGroup);
        viewPager = (ViewPager) findViewById(R.id.mViewPagerGuide);

        // Inflates one page per image; the pages reach the adapter in this order.
        for (int i = 0; i < images.length; i++) {

            View pageView = getLayoutInflater().inflate(R.layout.guide_viewpager_item, null);
            ImageView guideImage = (ImageView) pageView.findViewById(R.id.mGuideImg);
            TextView subtitleView = (TextView) pageView.findViewById(R.id.mTextViewSmall);
            TextView titleView = (TextView) pageView.findViewById(R.id.mTextViewBig);
            Button startButton = (Button) pageView.findViewById(R.id.mBtnStart);
            pages.add(pageView);

            titleView.setText(getResources().getString(titles[i]));
            subtitleView.setText(getResources().getString(subtitles[i]));
            guideImage.setImageResource(images[i]);

            // With three images only i == 2 shows the start button; on the other pages it is GONE,
            // so it takes no space.
            if (i == images.length - 1) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
            startButton.setOnClickListener(buttonClickListener);
        }

        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(32, 32);

            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            indicators.add(imageView);
            // The first dot starts highlighted to match page 0, the pager's initial page.
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.indexed);
            } else {
                imageView.setBackgroundResource(R.mipmap.index);
            }
            indicatorLayout.addView(imageView);


            // After addView the dot holds layout params from its parent; they are copied here so
            // every dot, the first included, gets a left margin of dd_dimen_16px.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(imageView
                    .getLayoutParams());
            margin.setMargins((int) getResources().getDimension(R.dimen.dd_dimen_16px), 0, 0,
                    0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
            imageView.setLayoutParams(lp);
            imageView.setLayoutParams(layoutParams);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pages));


        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Highlights the dot at index and resets all the others; an index outside 0..size-1 leaves
     * every dot plain.
     */
    void updateIndicator(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == index) {
                indicators.get(i).setBackgroundResource(R.mipmap.indexed);
            } else {
                indicators.get(i).setBackgroundResource(R.mipmap.index);
            }
        }
    }

    /**
     * Opens the main screen; finish removes the guide, so Back does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnStart:
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Sets isFirstIn to false in the private first_pref file as soon as the guide opens, before
     * any page is seen; commit writes synchronously.
     */
    private void initState() {
        indicators = new ArrayList<ImageView>();
        SharedPreferences sp = getSharedPreferences("first_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }
}
