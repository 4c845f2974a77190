/*
 * Fragment that shows one tab by handing its stored row list to the page builder given to init
 * whenever its view is created.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;

import java.util.List;

/**
 * init must run before the view is created; a tab recreated without it has no view.
 */
public class TabFragment extends Fragment {

    private ZMLPageComponentsBuilder pageBuilderObj;
    private List<ZCPageRow> pageRows;

    public void init(ZMLPageComponentsBuilder pageBuilderObj, List<ZCPageRow> pageRows) {
        this.pageBuilderObj = pageBuilderObj;
        this.pageRows = pageRows;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without init, such as after the system recreates the fragment, this falls back to the
        // base Fragment's default view.
        if (pageBuilderObj == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The view is rebuilt from the stored rows on each view creation, so the rows passed to
        // init are reused every time the tab returns.
        return pageBuilderObj.getViewForMainLayoutObject(pageRows,false, true);
    }

}
