/*
 * Runs the app's main screen: a three-page tab pager, a search bar with an all/original scope
 * popup, a three-row selection panel, a bottom now-playing bar, a chart banner ad and a start
 * interstitial ad. onCreate binds the views, fills the selection adapters, runs the launch-count,
 * reminder-alarm and first-run dialog logic, requests version data and starts the ads, then
 * attaches the listeners. Searches go out as "musicSEARCH" broadcasts with a numeric "type" extra,
 * and playback commands go to MusicPlayerService as intent actions. updateTrack sets currentTrack
 * from an intent's "track" extra, and that field decides whether the bottom bar shows and whether
 * play and next do anything. onDestroy unregisters the receiver, stops the service, cancels the
 * pending chart-ad check and clears the stored ad flag.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import athis.sc.yangfuzhi.fotosc.Fragment.MyListFragment;
import athis.sc.yangfuzhi.fotosc.Fragment.PlayListFragment;
import athis.sc.yangfuzhi.fotosc.Fragment.TopTrackFragment;
import athis.sc.yangfuzhi.fotosc.ads.AdListener;
import athis.sc.yangfuzhi.fotosc.ads.BaseAdView;
import athis.sc.yangfuzhi.fotosc.ads.event.AdBase;
import athis.sc.yangfuzhi.fotosc.adapter.SelectAdapter;
import athis.sc.yangfuzhi.fotosc.interfaces.ItemActionListener;
import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.main.FotoApplication;
import athis.sc.yangfuzhi.fotosc.model.Track;
import athis.sc.yangfuzhi.fotosc.model.Version;
import athis.sc.yangfuzhi.fotosc.service.MusicPlayerService;
import athis.sc.yangfuzhi.fotosc.utils.AlarmUtils;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.EventLogger;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;
import athis.sc.yangfuzhi.fotosc.views.PromptDialog;
import athis.sc.yangfuzhi.fotosc.views.RateDialog;
import athis.sc.yangfuzhi.fotosc.views.SearchDialog;
import athis.sc.yangfuzhi.fotosc.views.SystemBarTintManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

/**
 * The activity is its own listener for pager scrolling, view clicks, chart-ad callbacks
 * (AdListener) and start-interstitial callbacks (InterstitialAdListener), so the onAdLoaded and
 * onAdClicked overloads below are told apart only by their parameter type: Ad for the
 * interstitial, AdBase for the chart banner.
 */
public class MainActivity extends BaseAcitivity implements OnPageChangeListener,
        View.OnClickListener, AdListener,
        InterstitialAdListener {

    /**
     * Each of these three selection rows contains a label with the same id, mTextViewGenes, so
     * initAdapters searches inside each row separately rather than across the whole activity.
     */
    LinearLayout genreTabLayout;
    LinearLayout lengthTabLayout;
    LinearLayout timeTabLayout;
    /**-----------------------------------------按钮---------------------------------------------**/
    ImageView aboutButton;
    ImageView closeButton;
    private ImageView searchButton;
    ImageView nextButton;
    ImageView clearSearchButton;
    ImageView playButton;
    /**-----------------------------------------按钮---------------------------------------------**/


    /**-----------------------------------------选择控制Layout区域--------------------------------**/
    LinearLayout selectLayout;
    /**-----------------------------------------选择区域------------------------------------------**/


    /**-----------------------------------------播放Layout区域------------------------------------**/
    ImageView artworkView;
    /**
     * titleTextView and authorView show the current track in the bottom bar; updateTrack writes
     * both.
     */
    TextView titleTextView;
    TextView authorView;
    /**
     * Plays an animated loading image that bindViews sets up with auto-play turned on.
     */
    SimpleDraweeView gifView;
    /**-----------------------------------------播放区域------------------------------------------**/


    /**-----------------------------------------广告与搜索Layout区域-------------------------------**/
    RelativeLayout adLayout;
    /**
     * adIncludeLayout and adLayout are shown together when the chart ad loads and hidden together
     * when it fails.
     */
    RelativeLayout adIncludeLayout;
    RelativeLayout searchLayout;
    EditText searchInput;
    /**-----------------------------------------广告与搜索区域-------------------------------------**/

    RelativeLayout bottomBar;//底部播放条
    /**
     * The header title shows the app name normally, and in search mode shows the search scope (All
     * or original); tapping it in search mode opens the scope popup.
     */
    private TextView titleView;//标题

    /**-----------------------------------------选择区域------------------------------------------**/
    private RecyclerView genreRecycler;

    private RecyclerView lengthRecycler;

    private RecyclerView timeRecycler;

    private TabLayout tabs;

    /**-----------------------------------------适配器区域-----------------------------------------**/
    private SelectAdapter genesAdapter;
    private SelectAdapter lengthAdapter;
    private SelectAdapter timeAdapter;
    /**
     * Reassigned three times in bindSelectViews, so in the end it holds only the time row's
     * manager. Each RecyclerView still gets its own instance, because one layout manager cannot be
     * attached to two RecyclerViews.
     */
    private StaggeredGridLayoutManager layoutManager;

    private LayoutInflater inflater;
    private ViewPager viewPager;

    private SectionsPagerAdapter pagerAdapter;

    @SuppressWarnings("rawtypes")
    private Class<?>[] fragmentClasses = new Class[]{TopTrackFragment.class, PlayListFragment.class, MyListFragment.class};  //FragmentPagerAdapter所对应的Fragment。

    private int[] tabTitleIds = new int[]{R.string.chart, R.string.playlist, R.string.me};
    /**-----------------------------------------适配器区域-----------------------------------------**/

    /**-----------------------------------------弹出popup区域--------------------------------------**/
    private PopupWindow optionsPopup;
    /**-----------------------------------------弹出popup区域--------------------------------------**/


    Context context;
    /**
     * Stores small flags and counters under key pairs such as "startIndex", "pro", "search" and
     * "isLoadSuc".
     */
    private ShareUtils shareUtils;
    RateDialog rateDialog;
    PromptDialog promptDialog;
    SearchDialog searchDialog;
    /**
     * Set by the All and Original popup entries and sent as the "isOri" extra with every submitted
     * search; it starts false, so searches cover all results until Original is picked.
     */
    private boolean originalOnly;
    /**
     * Launch counter read from "startIndex"; it runs 0, 2, 3, 4, 5 and on, never 1, because
     * updateLaunchCount jumps from 0 to 2.
     */
    private int launchCount;
    Version version;
    /**
     * Null until updateTrack receives a track; while null the bottom bar is hidden and the play,
     * next and bar taps do nothing.
     */
    private Track currentTrack;
    private FotoApplication app;
    Animation rotateAnimation;

    /**
     * Created only when the Facebook app is installed, so it can stay null; onDestroy checks for
     * that before destroying it.
     */
    private InterstitialAd startAd;
    /**
     * The chart banner view; onAdLoaded(AdBase) adds it to adLayout once it has loaded.
     */
    private BaseAdView chartAd;

    int chartAdRetryCount;
    /**
     * Becomes true only in onAdLoaded(AdBase) and is never reset in this class.
     */
    boolean chartAdLoaded;

    public MainActivity() {
        originalOnly = false;
        // The chart ad retry count starts at 1, the same value loadChartAd resets it to.
        chartAdRetryCount = 1;
        chartAdLoaded = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters. bindViews creates the adapters and views that initViews fills. initViews,
        // through initAdapters, assigns context, app and shareUtils for the startup and version
        // steps. setListeners needs searchInput, clearSearchButton and viewPager already bound.
        bindViews();
        initViews();
        setListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Every view used here must already be bound, which is why onCreate runs this last. The rotate
     * animation gets a linear interpolator so the rotation speed stays constant instead of easing
     * in and out.
     */
    private void setListeners() {
        nextButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        registerListeners();
        closeButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        //初始化加载动画
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }


    /**
     * The receiver listens for six actions, including "musicSEARCH" and "musicDISMISS". This
     * activity sends those two itself from cancelSearch, submitSearch and the close button, so its
     * own broadcasts also reach playerReceiver. onDestroy unregisters it.
     */
    public void registerListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicDATACHAGE");
        filter.addAction("musicSEARCH");
        filter.addAction("musicPLAY");
        filter.addAction("musicPAUSE");
        filter.addAction("musicSELECT");
        filter.addAction("musicDISMISS");
        registerReceiver(playerReceiver, filter);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        clearSearchButton.setOnClickListener(this);
        // Passes this activity to the pager. onPageScrolled(int, float, int) below hides the selection panel
        // whenever it is called.
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * initAdapters must run first, because it assigns context and app, which handleStartup,
     * loadVersion and the Facebook check all use.
     */
    private void initViews() {
        initAdapters();
        handleStartup();
        loadVersion();

        // If Facebook is not installed, no interstitial is requested at all and startAd stays
        // null.
        if (AppUtils.isFacebookInstalled(context)) {
            loadStartAd();
        }
    }


    /**
     * Sends the version string resource to the CDN API and passes the reply to a
     * VersionCheckCallback holding this activity.
     */
    private void loadVersion() {
        app.getCdnApi().getVersion(context.getResources().getString(R.string.version))
                .enqueue(new VersionCheckCallback(this));
    }

    /**
     * 加载Facebook启动广告
     */
    private void loadStartAd() {
        // The activity is the interstitial's listener, and onAdLoaded(Ad) shows the ad as soon as
        // it arrives; onError only logs.
        FlurryAgent.logEvent("musicSTARTAD"); //加载启动Facebook广告
        startAd = new InterstitialAd(this, getString(R.string.facebook_app_ad_start));
        startAd.setAdListener(this);
        startAd.loadAd();
    }


    /**
     * 弹出对话框
     */
    void showDialog(final String title, String message,
                            final String leftbtn, final String rightbtn) {
        // A null left button gives a one-button dialog backed by MainPositiveListener. Two
        // non-null buttons give a positive MainDismissListener and a negative
        // MainNegativeListener. A left button without a right button matches neither branch, so no
        // dialog appears. Each dialog is non-cancelable, so the user must press a button.
        if (leftbtn == null) {
            new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(rightbtn, new MainPositiveListener(this))
                    .show();
        } else if (rightbtn != null && leftbtn != null) {
            new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(rightbtn, new MainDismissListener(this))
                    .setNegativeButton(leftbtn, new MainNegativeListener(this))
                    .show();
        }
    }


    /**
     * 打开下载市场
     */
    final void openDownloadPage() {
        // Uses the download URL from version and falls back to the play_app_url resource when that
        // URL is null or empty; version is dereferenced directly, so it must be set before this
        // runs.
        String url = version.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.play_app_url);
        }
        FlurryAgent.logEvent("musicUPDATE");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


    /**
     * 启动预处理：提醒闹钟、启动次数、提示对话框、顶部广告
     */
    private void handleStartup() {
        // Picks the reminder interval from the stored launch count. A count of 0 gives 1, a count
        // of 2 gives 2, and any other count gives 4; for example, a stored count of 3 gives 4.
        int delay = 2;
        shareUtils = new ShareUtils(context);
        launchCount = shareUtils.getInt("startIndex", "startIndex");
        //根据启动次数决定提醒间隔天数
        if (launchCount == 0) {
            delay = 1;//间隔一天
        } else if (launchCount == 2) {
            delay = 2;//间隔两天
        } else {
            delay = 4;//间隔四天
        }

        final long triggerAt = AlarmUtils.getLastAlarmTime(this);
        if (triggerAt > 0) {
            final long diff = System.currentTimeMillis() - triggerAt;
            // The threshold is delay days less 100 seconds, in milliseconds; for delay 2 that is
            // (172800 - 100) * 1000 = 172,700,000 ms. The event is logged only when a previous
            // alarm time exists and at least that much time has passed.
            if (diff > (delay * 24 * 60 * 60 - 100) * 1000) {
                FlurryAgent.logEvent("AlarmLaunchBadgenum");
            }
        }
        // Cancels the previous alarm before scheduling a new one with the chosen delay.
        // updateLaunchCount runs after this because the delay is based on the count before it is
        // incremented.
        AlarmUtils.cancelAlarm(this);
        AlarmUtils.setAlarm(this, delay);
        updateLaunchCount();

        // The prompt dialog appears only while "pro" is 0. The value 110 is written only after
        // show() succeeds, so a launch where show throws will try again next time. The exception
        // is swallowed so that startup continues.
        int prompt_index = shareUtils.getInt("pro", "pro");
        if (prompt_index == 0) {
            try {
                promptDialog = new PromptDialog(this, promptListener);
                promptDialog.show();
                shareUtils.putInt("pro", "pro", 110);
            } catch (Exception e) {
            }
        }
        loadChartAd();
    }


    /**
     * Also assigns context, app and shareUtils, which later steps use. Each selection adapter gets
     * its own string array, with 0 passed as the second argument to setItems.
     */
    private void initAdapters() {
        context = this;
        app = FotoApplication.getInstance();
        shareUtils = new ShareUtils(this);
        Resources res = getResources();
        String[] genes = res.getStringArray(R.array.genes);
        String[] lengh = res.getStringArray(R.array.lengh);
        String[] time = res.getStringArray(R.array.time);
        genesAdapter.setItems(genes, 0);
        lengthAdapter.setItems(lengh, 0);
        timeAdapter.setItems(time, 0);

        TextView genreLabel = (TextView) genreTabLayout.findViewById(R.id.mTextViewGenes);
        TextView lengthLabel = (TextView) lengthTabLayout.findViewById(R.id.mTextViewGenes);
        TextView timeLabel = (TextView) timeTabLayout.findViewById(R.id.mTextViewGenes);
        genreLabel.setText(res.getString(R.string.genes));
        lengthLabel.setText(res.getString(R.string.lengh));
        timeLabel.setText(res.getString(R.string.time));
    }

    /**
     * 更新启动次数，第5次启动时弹出评分
     */
    public void updateLaunchCount() {
        // Logs the count before it changes. The rate dialog opens when the stored count is 5,
        // which is the fifth launch (0, 2, 3, 4, 5); a failure to show it is swallowed.
        EventLogger.logEvent("startindex" + launchCount);
        if (launchCount == 5) {
            try {
                rateDialog = new RateDialog(context, rateListener);
                rateDialog.show();
            } catch (Exception e) {
            }
        }
        // Skips 1, so the second launch reads 2 and gets the two-day interval in handleStartup.
        if (launchCount == 0) {
            launchCount = 2;
        } else {
            launchCount = launchCount + 1;
        }
        shareUtils.putInt("startIndex", "startIndex", launchCount);
    }

    /**
     * The search input and clear button are bound first, and the status bar is tinted with the
     * main color only on KitKat or later, where translucent bars are available.
     */
    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.mETinput);
        clearSearchButton = (ImageView) findViewById(R.id.mIVcancel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//状态栏透明化
            setStatusBarTranslucent();
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.main);//设置状态栏的颜色
        }
        searchButton = (ImageView) findViewById(R.id.mImageviewSearch);
        inflater = LayoutInflater.from(this);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
        // The pager adapter supplies the three pages, and setupWithViewPager builds the tabs from
        // the adapter's page titles.
        pagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        artworkView = (ImageView) findViewById(R.id.mCircleImageTrack);
        titleTextView = (TextView) findViewById(R.id.mTVTitle);
        authorView = (TextView) findViewById(R.id.mTextViewAuthor);
        playButton = (ImageView) findViewById(R.id.mIvPlayTrack);

        gifView = (SimpleDraweeView) findViewById(R.id.mIvGif);
        DraweeController dc = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.mipmap.loading))
                .setAutoPlayAnimations(true)
                .build();
        gifView.setController(dc);

        nextButton = (ImageView) findViewById(R.id.mImagevieFast);
        bottomBar = (RelativeLayout) findViewById(R.id.mBottom);
        bindSelectViews();
        titleView = (TextView) findViewById(R.id.mTextViewTitle);
        adLayout = (RelativeLayout) findViewById(R.id.mRootAd);
        adIncludeLayout = (RelativeLayout) findViewById(R.id.mRootAdInclude);
    }

    /**
     * Builds three identical single-row horizontal lists. They all share selectListener and differ
     * only in their filter type: 0 for genre, 1 for length, 2 for time. Their items are filled
     * later by initAdapters.
     */
    private void bindSelectViews() {
        genreTabLayout = (LinearLayout) findViewById(R.id.mSelectTabOne);
        lengthTabLayout = (LinearLayout) findViewById(R.id.mSelectTabTwo);
        timeTabLayout = (LinearLayout) findViewById(R.id.mSelectTabThree);
        aboutButton = (ImageView) findViewById(R.id.mIVabout);
        closeButton = (ImageView) findViewById(R.id.mIVframe);
        selectLayout = (LinearLayout) findViewById(R.id.mLLselect);
        searchLayout = (RelativeLayout) findViewById(R.id.mLLinput);
        genreRecycler = (RecyclerView) findViewById(R.id.mSelectItemOne);
        genreRecycler.setHasFixedSize(true);
        lengthRecycler = (RecyclerView) findViewById(R.id.mSelectItemTwo);
        lengthRecycler.setHasFixedSize(true);
        timeRecycler = (RecyclerView) findViewById(R.id.mSelectItemThree);
        timeRecycler.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        genreRecycler.setLayoutManager(layoutManager);
        genesAdapter = new SelectAdapter(this);
        genesAdapter.setOnItemClickListener(selectListener);
        genreRecycler.setAdapter(genesAdapter);
        genesAdapter.setFilterType(0);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        lengthRecycler.setLayoutManager(layoutManager);
        lengthAdapter = new SelectAdapter(this);
        lengthAdapter.setOnItemClickListener(selectListener);
        lengthRecycler.setAdapter(lengthAdapter);
        lengthAdapter.setFilterType(1);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        timeRecycler.setLayoutManager(layoutManager);
        timeAdapter = new SelectAdapter(this);
        timeAdapter.setOnItemClickListener(selectListener);
        timeAdapter.setFilterType(2);
        timeRecycler.setAdapter(timeAdapter);
    }


    /**
     * Makes both the status bar and the navigation bar translucent; the inner version check
     * repeats the one in bindViews and guards any other caller.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)//设置透明化状态栏
    private void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back resets the application's playing playlist id and finishes,
        // returning true so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            app.setPlayingPlaylistId(0);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIVabout:
                //如果还在搜索页面就取消，否则就进入设置页面
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    cancelSearch();
                    searchButton.setClickable(true);
                    searchButton.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    aboutButton.setImageResource(R.mipmap.about);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    titleView.setText(getResources().getString(R.string.app_name));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mBottom:
                //点击播放音乐条处理
                FlurryAgent.logEvent("musicCLICKPLAYINFO"); //点击播放音乐条上报
                if (currentTrack != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, PlayingActivity.class);
                    intent.putExtra("track", currentTrack);
                    startActivity(intent);
                }
                break;
            case R.id.mIVframe:
                selectLayout.setVisibility(View.GONE);
                // Hides the selection panel and announces it through "musicDISMISS", which
                // playerReceiver also receives.
                sendBroadcast(new Intent("musicDISMISS"));
                break;
            case R.id.mTextViewTitle:
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    showOptionsPopup(titleView);
                }
                break;
            case R.id.mIvPlayTrack:
                FlurryAgent.logEvent("musicPLAY"); //底部播放条点击播放/暂停
                if (currentTrack != null) {
                    // Play and pause are the same action: "musicPAUSE" is sent to the service and
                    // the service switches the state, and nothing is sent while there is no
                    // current track.
                    AppUtils.startServiceAction(this, "musicPAUSE", MusicPlayerService.class);
                }
                break;
            case R.id.mImagevieFast:
                //下一首歌曲
                FlurryAgent.logEvent("musicCLICKBOTTOMNEXT"); //底部Button表明切换下一首歌曲
                if (currentTrack != null) {
                    AppUtils.startServiceAction(this, "musicNEXT", MusicPlayerService.class);
                }
                break;
            case R.id.mImageviewSearch:
                //搜索按钮点击处理
                searchButton.setClickable(false);
                searchLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                aboutButton.setImageResource(R.mipmap.bigcancel);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                titleView.setText(getResources().getString(R.string.All));
                try {
                    // The search help dialog appears only while "search" is 0. Writing 168
                    // afterwards stops it from showing again, and the dialog reuses rateListener
                    // for its buttons.
                    if (shareUtils.getInt("search", "search") == 0) {
                        searchDialog = new SearchDialog(context, rateListener);
                        searchDialog.show();
                        shareUtils.putInt("search", "search", 168);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.mIVcancel:
                searchInput.setText("");
                break;
            case R.id.mTVall:
                originalOnly = false;
                titleView.setText(getResources().getString(R.string.All));
                // optionsPopup is non-null here because these two ids exist only inside the popup
                // created by showOptionsPopup.
                optionsPopup.dismiss();
                break;
            case R.id.mTVoriginal:
                originalOnly = true;
                titleView.setText(getResources().getString(R.string.original));
                optionsPopup.dismiss();
                break;

        }
    }

    /**
     * Inflates a new popup each time, with the All and Original entries clicked through this
     * activity's onClick. It is shown below the title, shifted 16 px right and 10 px up.
     */
    private void showOptionsPopup(View anchor) {
        View optionsView = LayoutInflater.from(MainActivity.this)
                .inflate(R.layout.removeconver, null);
        final TextView origTV = (TextView) optionsView.findViewById(R.id.mTVoriginal);
        final TextView allTV = (TextView) optionsView.findViewById(R.id.mTVall);

        // The last argument makes the popup focusable, so it takes input while it is open.
        optionsPopup = new PopupWindow(optionsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionsPopup.setTouchable(true);
        optionsPopup.setTouchInterceptor(new NoopTouchListener(this));
        origTV.setOnClickListener(this);
        allTV.setOnClickListener(this);
        optionsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop));
        optionsPopup.showAsDropDown(titleView, 16, -10);
    }


    /**
     * Type 5 marks a cancelled search; no input text is sent.
     */
    private void cancelSearch() {
        Intent intent = new Intent();
        intent.setAction("musicSEARCH");
        intent.putExtra("type", 5);
        sendBroadcast(intent);
        hideKeyboard();
    }

    /**
     * Blank input only shows a toast. Otherwise the text and the originalOnly scope are broadcast
     * with type 4, the same type onActivityResult uses to forward search results.
     */
    final void submitSearch() {
        //搜索输入处理
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.empty), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction("musicSEARCH");
            intent.putExtra("input", searchInput.getText().toString());
            intent.putExtra("isOri", originalOnly);
            intent.putExtra("type", 4);
            sendBroadcast(intent);
            hideKeyboard();
        }
    }

    /**
     * Creates each page's fragment on demand by position and logs which page was created. getCount
     * and both switches cover exactly positions 0 to 2, so any other position would return null.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        final MainActivity activity;

        public SectionsPagerAdapter(MainActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    EventLogger.logEvent("@@@@@@@@Chart");
                    fragment = new TopTrackFragment();
                    break;
                case 1:
                    EventLogger.logEvent("@@@@@@@@Playlist");
                    fragment = new PlayListFragment();
                    break;
                case 2:
                    EventLogger.logEvent("@@@@@@@@my");
                    fragment = new MyListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Tab labels are fixed English strings here, not string resources.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Chart";
                    break;
                case 1:
                    title = "Playlist";
                    break;
                case 2:
                    title = "My";
                    break;
            }
            return title;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player service with a "musicSTOP" action, and removes any pending chart-ad
        // check so it cannot run after the activity is gone.
        super.onDestroy();
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
        }
        Intent intent = new Intent();
        intent.setAction("musicSTOP");
        intent.setClass(context, MusicPlayerService.class);
        startService(intent);
        artworkView.clearAnimation();
        handler.removeCallbacks(chartAdRetryTask);
        // Clears the flag written by onAdLoaded(AdBase), so the next launch starts without it.
        shareUtils.clear("isLoadSuc");
        if (startAd != null) {
            startAd.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 888 marks a returned search. The returned intent is re-sent as a type 4
        // "musicSEARCH" broadcast, the same form submitSearch uses.
        if (resultCode == 888) {
            data.setAction("musicSEARCH");
            data.putExtra("type", 4);
            sendBroadcast(data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    /**
     * A missing "track" extra clears currentTrack and hides the bottom bar. The author text
     * changes only when both the user and the username are non-null, so otherwise the previous
     * author stays on screen. An empty artwork URL shows the noimage placeholder.
     */
    public void updateTrack(Intent intent) {
        currentTrack = (Track) intent.getSerializableExtra("track");
        if (currentTrack != null) {
            if (currentTrack.getUser() != null && currentTrack.getUser().getUsername() != null) {
                authorView.setText(currentTrack.getUser().getUsername());
            }
            titleTextView.setText(currentTrack.getTitle());
            String artworkUrl = currentTrack.getArtwork_url();
            if (TextUtils.isEmpty(artworkUrl)) {
                artworkView.setImageResource(R.mipmap.noimage);
            } else {
                artworkView.setImageURI(Uri.parse(artworkUrl));
            }
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Uses the search field's window token, so the keyboard is hidden for the window holding
        // that field.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selectLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {
        EventLogger.logEvent("mStartAdError");

    }

    @Override
    public void onAdLoaded(Ad ad) {
        EventLogger.logEvent("mStartSuc");
        // Shows the interstitial as soon as it has loaded, so it appears over the screen during
        // startup.
        startAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * 加载Chart页面顶部广告
     */
    final void loadChartAd() {
        // The retry count is reset on every load. The check task posted below runs 120000 ms (two
        // minutes) later.
        chartAdRetryCount = 1;
        FlurryAgent.logEvent("musicChart_AD");
        // Passes this activity as the ad listener, so the banner's result comes back to
        // onAdLoaded(AdBase) or onAdError(AdBase).
        chartAd = new BaseAdView(context, 4,
                context.getResources().getString(R.string.facebook_app_ad_chart), 1200000, this);
        handler.postDelayed(chartAdRetryTask, 120000L);
    }

    /** 两分钟后执行的定时任务 **/
    Runnable chartAdRetryTask = new PeriodicCheckTask(this);


    @Override
    public void onAdLoaded(AdBase ad) {
        EventLogger.logEvent("mAdSuc");
        FlurryAgent.logEvent("musicChart_AD_SUC"); //Chart广告加载成功
        chartAdLoaded = true;
        adIncludeLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        adLayout.addView(chartAd);
        FlurryAgent.logEvent("musicSTARTADSHOW");
        sendBroadcast(new Intent("musicChart_AD_SUC"));
        shareUtils.putBoolean("isLoadSuc", "isLoadSuc", true);
    }

    @Override
    public void onAdClicked(AdBase ad) {
        FlurryAgent.logEvent("musicChart_AD_CLICK");
        EventLogger.logEvent("mAdCliker");
    }

    @Override
    public void onAdError(AdBase ad) {
        FlurryAgent.logEvent("musicChart_AD_ERROR");
        adLayout.setVisibility(View.GONE);
        adIncludeLayout.setVisibility(View.GONE);
        EventLogger.logEvent("mAdError");
    }
    //-----------------------------------监听相关区域---------------------------------------------
    /**
     * 对话框按钮监听
     */
    View.OnClickListener promptListener = new CancelDialogListener(this);
    /**
     * Used by both RateDialog and SearchDialog. These listener fields are initialized when the
     * activity is constructed, before onCreate, so they are ready when bindSelectViews and
     * handleStartup use them.
     */
    View.OnClickListener rateListener = new MainDialogClickListener(this);

    /**
     * 播放与搜索相关广播接收器
     */
    private BroadcastReceiver playerReceiver = new PlaybackStateReceiver(this);

    /**
     * 搜索选项监听器
     */
    ItemActionListener selectListener = new SearchSelectionListener(this);

    /**
     * 搜索输入框变化监听器
     */
    TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * 软键盘按钮监听器
     */
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * 消息处理器
     */
    Handler handler = new MainHandler(this);
}
