// Stand-in for the ViewPager dots indicator library (not served here): one dot per page, the
// current page's dot bigger and opaque, a tapped dot moving the pager to its page.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class SpringDotsIndicator extends LinearLayout {

    private ViewPager pager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            styleDots();
        }
    };

    /**
     * XML attributes are ignored here, while the real indicator reads the dot colour, size and
     * spacing from them.
     */
    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the dots for the pager's current adapter; call it again after replacing the adapter. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int page = i;
            View dot = new View(getContext());
            dot.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(dot);
        }
        styleDots();
    }

    private void styleDots() {
        float density = getResources().getDisplayMetrics().density;
        int current = pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            boolean isCurrent = i == current;
            int size = (int) ((isCurrent ? 12 : 8) * density);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(isCurrent ? 0xFF1565C0 : 0x661565C0);
            View dot = getChildAt(i);
            dot.setLayoutParams(params);
            dot.setBackground(background);
        }
    }
}
