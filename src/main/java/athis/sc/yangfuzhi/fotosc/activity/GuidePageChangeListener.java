package athis.sc.yangfuzhi.fotosc.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	// Called when a page is selected: hides the indicator on the last page and animates the pager.
	@Override
	public void onPageSelected(int arg0) {
		// With 3 images, page 2 is the last one and the indicator is hidden there.
		if (arg0 == activity.images.length - 1) {
			activity.indicatorLayout.setVisibility(View.GONE);
		} else
			activity.indicatorLayout.setVisibility(View.VISIBLE);
		if (activity.scrollState == 0) {
			// Example: currentPage 2 and lastPosition 10 slide to x = 28. From state 1 the slide
			// starts at 14, which is half of that.
			activity.animation = new TranslateAnimation(0, activity.currentPage * 4 + activity.lastPosition * 2, 0, 0);
		} else if (activity.scrollState == 1) {
			activity.animation = new TranslateAnimation(activity.currentPage * 2 + activity.lastPosition, activity.currentPage * 4 + activity.lastPosition * 2, 0, 0);
		}
		// scrollState takes the page index. Pages above 1 therefore reuse the previous animation
		// object on the next selection.
		activity.scrollState = arg0;
		activity.animation.setDuration(500);
		activity.animation.setFillAfter(true);
		activity.viewPager.startAnimation(activity.animation);
		activity.updateIndicator(arg0);
	}

}
