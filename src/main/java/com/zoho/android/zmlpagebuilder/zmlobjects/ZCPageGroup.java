package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of text, image and nested group components inside a layout.
 */
public class ZCPageGroup extends ZCPageComponent {

    private List<ZCPageComponent> pageComponents = new ArrayList<>();

    public ZCPageGroup(int compType) {
        super(compType);
    }

    public List<ZCPageComponent> getPageComponents() {
        return pageComponents;
    }

    public void setPageComponents(List<ZCPageComponent> pageComponents) {
        this.pageComponents = pageComponents;
    }
}
