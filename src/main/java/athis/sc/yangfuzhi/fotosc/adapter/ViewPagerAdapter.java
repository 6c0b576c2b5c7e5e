/*
 * Pages a fixed list of prebuilt Views. instantiateItem adds the page's View to the ViewPager and
 * returns that View as its key, destroyItem removes it again, and isViewFromObject matches a view
 * to its key by identity.
 */
package athis.sc.yangfuzhi.fotosc.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The list passed in is kept as is, and getCount reads its size on each call.
     */
    List<View> pages;


    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        return pages.get(position);
    }
}
