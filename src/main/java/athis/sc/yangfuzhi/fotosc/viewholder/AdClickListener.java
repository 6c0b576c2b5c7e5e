/*
 * Click handler for a single ad: it records a Flurry event and then opens the ad's jumpurl through
 * an ACTION_VIEW intent, ignoring any exception thrown along the way.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.model.AdMine;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class AdClickListener implements View.OnClickListener {

    final AdmineHolder holder;
    final AdMine ad;
    final Context context;

    AdClickListener(final AdmineHolder holder,AdMine ad,Context context) {
        this.holder = holder;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try{
            //사용자 이벤트 정보에 대한 입력
            HashMap<String, String> oneEvent = new HashMap<String, String>();
            // Unlike the chart listener, the event parameter is the ad's own title rather than a
            // label supplied by the caller.
            oneEvent.put("musicADFOTO", ad.title );
            FlurryAgent.logEvent("musicADFOTO", oneEvent);
            Uri uri = Uri.parse(ad.jumpurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception ex){
        }

    }

}
