/*
 * Stores how a page refers to another module: its link name, app link name, id, type and query
 * parameters, plus title, background and height settings. getHeight holds the only logic. While
 * the height type is zero, which is the default, getHeight reports -1 whatever height was set, so
 * setHeightType must be given a non-zero value before setHeight has any visible effect. Every
 * string field except type starts empty.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

public class ZCPageExternalModule {
    private ZCTitle title = null;
    private String bgColor = "";
    private String bgImage = "";
    private String linkName = "";
    private String appLinkName = "";
    private boolean isTitleEnabled = false;
    private String id = "";
    /**
     * Has no default, unlike the other strings, so getType returns null until setType is called.
     */
    private String type;
    private String queryParams = "";
    private int heightType = 0;
    /**
     * Starts at -1, the same value getHeight reports while heightType is 0.
     */
    private int height = -1;

    public ZCPageExternalModule() {
    }

    public ZCTitle getTitle() {
        return title;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public boolean isTitleEnabled() {
        return isTitleEnabled;
    }

    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public void setHeightType(int heightType) {
        this.heightType = heightType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        // Example: after setHeight(200) alone this returns -1. After setHeightType(1) as well, it
        // returns 200.
        if (this.heightType == 0) {
            return -1;
        }
        return this.height;
    }
}
