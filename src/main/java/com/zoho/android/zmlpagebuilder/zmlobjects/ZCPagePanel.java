/*
 * Models a panel component holding sections, a nested page layout, a title, background colour and
 * image settings, a card flag, and an overlay colour. Related child elements are collected through
 * addRelatedChildElements, which creates the list on first use and skips null.
 * hasRelatedChildElement checks membership with the list's contains, so matching depends on
 * RelatedElement's equals. The class overrides ZCPageComponent's background colour and background
 * image value accessors to use its own fields.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ZCPagePanel extends ZCPageComponent {
    /**
     * Starts empty, and getSections returns this live list, so sections are added by changing the
     * returned list.
     */
    private List<ZCPageSection> sections = new ArrayList<>();
    private ZCTitle title = null;
    private String bgColor = "";
    private Bitmap bgImage = null;
    private String bgImageValue = "";
    private String alignment = "";
    private boolean isTitleEnabled = false;
    private ZCPageLayout pageLayout = null;
    /**
     * Defaults to true, so a panel is a card unless setCard(false) is called.
     */
    private boolean isCard = true;
    private String dspZMLId = "";
    /**
     * Null until the first non-null element is added through addRelatedChildElements.
     */
    private List<RelatedElement> relatedChildElements;
    private int overlayColor = 0;
    /**
     * Kept apart from the bgImageValue string. It starts null and is set only through
     * setBackgroundImage.
     */
    private BackgroundImage backgroundImage = null;

    public List<ZCPageSection> getSections() {
        return sections;
    }

    public ZCPageLayout getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(ZCPageLayout pageLayout) {
        this.pageLayout = pageLayout;
    }

    public boolean isTitleEnabled() {
        return isTitleEnabled;
    }

    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
    }

    @Override
    public String getBgColor() {
        return bgColor;
    }

    @Override
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public ZCTitle getTitle() {
        return title;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(boolean isCard) {
        this.isCard = isCard;
    }

    @Override
    public void setBgImageValue(String bgImage) {
        this.bgImageValue = bgImage;
    }

    @Override
    public String getBgImageValue() {
        return this.bgImageValue;
    }

    public void setDspZMLId(String dspZMLId) {
        this.dspZMLId = dspZMLId;
    }

    public String getDspZMLId() {
        return this.dspZMLId;
    }

    public void addRelatedChildElements(RelatedElement elements) {
        if (elements == null) {
            return;
        }

        if (relatedChildElements == null) {
            relatedChildElements = new ArrayList<>();
        }
        relatedChildElements.add(elements);
    }

    public boolean hasRelatedChildElement(RelatedElement element) {
        // Returns false before any element has been added and for a null argument, and in neither
        // case does it create the list.
        if (relatedChildElements == null || element == null) {
            return false;
        }
        return relatedChildElements.contains(element);
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
    }

    public int getOverlayColor() {
        return this.overlayColor;
    }

    public void setBackgroundImage(BackgroundImage backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public BackgroundImage getBackgroundImage() {
        return this.backgroundImage;
    }
}
