/*
 * Settings screen with rows for help, rating, feedback, cache clearing and version info. onCreate
 * inflates the layout, looks up the rows and then wires them. This activity is the shared click
 * handler and dispatches by view id. Feedback opens FeedBackActivity with a URL built from device
 * and locale details. Cache clearing asks for confirmation first, and the confirming button hands
 * off to ClearCacheDialogListener, which clears the cache on a background thread.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import athis.sc.yangfuzhi.fotosc.main.BaseAcitivity;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;
import athis.sc.yangfuzhi.fotosc.utils.DeviceUuidFactory;
import athis.sc.yangfuzhi.fotosc.utils.ShareUtils;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import java.util.Locale;
import java.util.UUID;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

public class SettingActivity extends BaseAcitivity implements View.OnClickListener{

	private LinearLayout clearLayout;
	private RelativeLayout versionLayout,helpLayout,rateLayout,feedbackLayout;
	private TextView versionText;
	/**
	 * initListeners sets this to this activity, and it then serves as the Context for intents,
	 * dialogs and ShareUtils; onCreate sets it before any click can arrive.
	 */
	private SettingActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// findViews must run first, because initListeners dereferences the layouts that findViews
		// fills and would throw if they were still null.
		findViews();
		initListeners();
	}

	private void initListeners() {
		activity = this; 
		helpLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		ImageView backImageView = (ImageView) findViewById(R.id.mIvback);
		backImageView.setOnClickListener(new SettingBackListener(this));
		
		ShareUtils shareUtils = new ShareUtils(activity);
		// The rate row is shown only when the stored launch count is above 3. Values 0 to 3 hide it.
		int launchCount = shareUtils.getInt("startIndex", "startIndex");
		if(launchCount > 3)
		{
			rateLayout.setVisibility(View.VISIBLE);
		}else{
			rateLayout.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		helpLayout = (RelativeLayout) findViewById(R.id.mRLhelp);
		rateLayout = (RelativeLayout) findViewById(R.id.mRLrate);
		feedbackLayout = (RelativeLayout) findViewById(R.id.mRLfeedback);
		clearLayout = (LinearLayout) findViewById(R.id.mLLclear);
		versionLayout = (RelativeLayout) findViewById(R.id.mRLversion);
		versionText = (TextView) findViewById(R.id.mTVversion);
	}

	@Override
	public void onClick(View v) {
		
		// Each row id maps to one action; a view with any other id is ignored.
		switch (v.getId()) {
		case R.id.mRLhelp:
			Intent intent = new Intent();
			intent.setClass(activity, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.mRLrate:
			AppUtils.rateApp(activity);
			break;
		case R.id.mRLfeedback:
			sendFeedback();
			break;
		case R.id.mLLclear:
			confirmClearCache();
			break;	
		case R.id.mRLversion:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(activity, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}
	}
	
	/**
	 * Opens the feedback page only when a device UUID is available; when the UUID is null, the
	 * click does nothing.
	 */
	private void sendFeedback() {
		DeviceUuidFactory uuidFactory = new DeviceUuidFactory(activity);
		UUID uuid = uuidFactory.getDeviceUuid();
		if (uuid != null) {
			// Removing the hyphens turns the 36-character UUID text into 32 hex digits, for
			// example 123e4567-e89b-12d3-a456-426614174000 becomes
			// 123e4567e89b12d3a456426614174000.
			String fotouuid = uuid.toString().replace("-", "");
			Intent messageIntent = new Intent(activity, FeedBackActivity.class);
			// The URL is the base path, a question mark, the query from getFeedbackQuery and then
			// &fotouuid= with the hyphen-free UUID; it travels in the webUriString extra.
			String url = String.format("%s?%s&fotouuid=%s","http://api.music-app.example/home/FeedMsg/", getFeedbackQuery(), fotouuid);
			messageIntent.putExtra("webUriString", url);
			startActivity(messageIntent);
			// Called right after startActivity, this applies the center_scale_in and hold
			// animations to the switch to the feedback screen.
			activity.overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
		}
	}
	
	/**
	 * Builds seven query parameters in a fixed order: osver, appid, appver, countrycode, langcode,
	 * prelang and devicetype. langcode and prelang both come from the default locale's language,
	 * so on an English device both read en.
	 */
	private String getFeedbackQuery() {
		String appId = getApplicationContext().getPackageName();
		String prelang = Locale.getDefault().getLanguage();
		String langCode = Locale.getDefault().getLanguage();
		String countryCode = Locale.getDefault().getCountry();
		String deviceType = android.os.Build.MODEL;
		String osver = android.os.Build.VERSION.RELEASE;
		PackageInfo pinfo = null;
		// A failed package lookup is printed and reported to Crashlytics instead of being thrown,
		// and pinfo stays null.
		try {
			pinfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// When pinfo is null, appVer is null, and String.format writes it as the text null, giving
		// appver=null in the query.
		String appVer = pinfo != null ? pinfo.versionName : null;
		return String.format(
				"osver=%s&appid=%s&appver=%s&countrycode=%s&langcode=%s&prelang=%s&devicetype=%s",
				osver, appId, appVer, countryCode, langCode, prelang,
				deviceType);
	}
	
	/**
	 * Logs the musicCLEARCACHE event and then loads the dialog title, message and button labels
	 * from resources.
	 */
	private void confirmClearCache()
	{
		FlurryAgent.logEvent("musicCLEARCACHE");
		Resources resources = getResources();
		String title = resources.getString(R.string.title);
		String message = resources.getString(R.string.sure);
		String no = resources.getString(R.string.no);
		String yes = resources.getString(R.string.yes);
		// Both labels are non-null resource strings, so showConfirmDialog takes its two-button
		// branch, where the yes text labels the button that starts the clear.
		showConfirmDialog(title, message, yes, no);
	}
	
	/**
	 * The dialog is not cancelable, so the user must press a button. If yesText is null, there is
	 * a single inert button labeled noText. Otherwise the positive button shows noText and
	 * only dismisses, and the negative button shows yesText and starts the cache clear.
	 */
	private void showConfirmDialog(String title, String message, String yesText,String noText) {
		try {
			if (yesText == null) {
				new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(noText,
								new EmptyDialogListener(this)).show();
			} else if (noText != null && yesText != null) {
				// This branch runs only when both labels are set; a set yesText with a null noText
				// matches neither branch, and no dialog is shown.
				new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(noText,
								new DismissDialogListener(this))
						.setNegativeButton(yesText,
								new ClearCacheDialogListener(this)).show();
			}
		} catch (Exception e) {}
		
	}

}
