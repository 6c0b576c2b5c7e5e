/*
 * Click handler for an ad shown in a chart row. It logs a Flurry event named musicADFOTO whose
 * only parameter holds the label given at construction, then opens the ad's jumpurl in whatever
 * activity handles ACTION_VIEW for that URI.
 */
package athis.sc.yangfuzhi.fotosc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import athis.sc.yangfuzhi.fotosc.model.AdMine;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class AdChartClickListener implements View.OnClickListener {

    final AdmineChartHolder holder;
    final String label;
    final AdMine ad;
    final Context context;

    AdChartClickListener(final AdmineChartHolder holder,String label,AdMine ad,Context context) {
        this.holder = holder;
        this.label = label;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Logging comes before opening, so the event is recorded even if the URI cannot be opened.
        // Any exception is swallowed and the click ends silently.
        try{
            //사용자 이벤트 정보에 대한 입력
            HashMap<String, String> oneEvent = new HashMap<String, String>();
            oneEvent.put("musicADFOTO", label);
            FlurryAgent.logEvent("musicADFOTO", oneEvent);
            Uri uri = Uri.parse(ad.jumpurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception ex){
        }

    }

}
