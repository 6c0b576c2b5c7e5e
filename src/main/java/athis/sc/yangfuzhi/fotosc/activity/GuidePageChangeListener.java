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
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	// Called when a page is selected: hides the indicator on the last page and animates the pager.
	@Override
	public void onPageSelected(int position) {
		// With 3 images, page 2 is the last one and the indicator is hidden there.
		if (position == activity.images.length - 1) {
			activity.indicatorLayout.setVisibility(View.GONE);
		} else
			activity.indicatorLayout.setVisibility(View.VISIBLE);
		if (activity.previousPage == 0) {
			// The slide ends at currentPage * 4 + lastPosition * 2; from page 1 it starts at half of
			// that.
			activity.animation = new TranslateAnimation(0, activity.currentPage * 4 + activity.lastPosition * 2, 0, 0);
		} else if (activity.previousPage == 1) {
			activity.animation = new TranslateAnimation(activity.currentPage * 2 + activity.lastPosition, activity.currentPage * 4 + activity.lastPosition * 2, 0, 0);
		}
		// previousPage takes the page index. Pages above 1 therefore reuse the previous animation
		// object on the next selection.
		activity.previousPage = position;
		activity.animation.setDuration(500);
		activity.animation.setFillAfter(true);
		activity.viewPager.startAnimation(activity.animation);
		activity.updateIndicator(position);
	}

}
