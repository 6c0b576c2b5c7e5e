/*
 * Retrofit callback for the main screen's version check. A successful response is stored in
 * activity.version. When its versionCode is higher than the installed app's, the callback picks an
 * update dialog by update_mode. A failed request is ignored.
 */
package athis.sc.yangfuzhi.fotosc.activity;

import android.content.res.Resources;
import android.text.TextUtils;

import athis.sc.yangfuzhi.fotosc.model.Version;
import athis.sc.yangfuzhi.fotosc.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soundcloud.spotify.mp3.pandora.music.download.itunes.player.R;

class VersionCheckCallback implements Callback<Version> {

	final MainActivity activity;

	VersionCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<Version> call, Response<Version> response) {
		// An empty body is stored as null and ends the check without a dialog.
		activity.version = response.body();
		if (activity.version != null) {
			int versionCode = AppUtils.getAppVersionCode(activity.context);
			// The server sends versionCode as text; with installed code 12, the value "15" leads
			// on to a dialog, while "12" or "10" shows none.
			if (activity.version.getVersionCode() != null&& versionCode < Integer.parseInt(activity.version.getVersionCode())) {
				Resources resources = activity.context.getResources();
				String title = resources.getString(R.string.update);
				String message = resources.getString(R.string.newversion);
				String updateNow = resources.getString(R.string.now);
				String notNow = resources.getString(R.string.not);
				// A non-empty description replaces the newversion message. Mode "0" passes null as
				// the third argument with only updateNow, and mode "1" passes both updateNow and
				// notNow. Any other mode shows nothing.
				if (!TextUtils.isEmpty(activity.version.getDescription())) {
					if ("0".equals(activity.version.getUpdate_mode())) {
						activity.showDialog(title,activity.version.getDescription(), null, updateNow);
					} else if ("1".equals(activity.version.getUpdate_mode())) {
						activity.showDialog(title,activity.version.getDescription(), updateNow, notNow);
					}
				} else if ("0".equals(activity.version.getUpdate_mode())) {
					activity.showDialog(title, message, null, updateNow);
				} else if ("1".equals(activity.version.getUpdate_mode())) {
					activity.showDialog(title, message, updateNow, notNow);
				}
			}
		}
	}

	@Override
	public void onFailure(Call<Version> call, Throwable t) {

	}

}
