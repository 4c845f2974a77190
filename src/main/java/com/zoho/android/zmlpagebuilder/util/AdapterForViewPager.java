/*
 * Supplies one TabFragment per tab to a ViewPager, where each tab is a list of page rows. getCount
 * is the number of row lists, and getItem builds a fresh fragment for the rows at that position,
 * initialised with the shared page builder.
 */
package com.zoho.android.zmlpagebuilder.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;

import java.util.ArrayList;
import java.util.List;

public class AdapterForViewPager extends FragmentStatePagerAdapter {
    private ArrayList<List<ZCPageRow>> tabLayouts = new ArrayList<List<ZCPageRow>>();
    private ZMLPageComponentsBuilder pageBuilderObj;

    public AdapterForViewPager(FragmentManager fm,
                               ArrayList<List<ZCPageRow>> tabLayouts, ZMLPageComponentsBuilder pageBuilderObj) {
        super(fm);
        this.tabLayouts = tabLayouts;
        this.pageBuilderObj = pageBuilderObj;
    }

    @Override
    public Fragment getItem(int position) {
        List<ZCPageRow> tabrows = tabLayouts.get(position);
        // A new fragment is made on each call, and the state pager adapter decides when to call
        // this and when to drop or restore fragments.
        TabFragment frag = new TabFragment();
        frag.init(pageBuilderObj, tabrows);
        return frag;
    }

    @Override
    public int getCount() {
        return tabLayouts.size();
    }

}
