/*
 * Feeds a list of ready-made views to a ViewPager, using each view as its own page key.
 */
package com.drataro.mch.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class SplashPagerAdapter extends PagerAdapter {

    private ArrayList<View> viewLists;

    public SplashPagerAdapter() {
    }

    public SplashPagerAdapter(ArrayList<View> viewLists) {
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is added as it is, so it must have no parent at this point or addView throws;
        // returning it lets isViewFromObject match it.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check works because instantiateItem returns the page view itself.
        return view == object;
    }
}
