/*
 * Identifies a linked component by its app link name, component link name and owner id. It
 * collects the related elements attached to it in the order they were added.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class RelatedComponent {

    private String appLinkName = "";
    private String componentLinkName = "";
    private long ownerZUID = -1;
    /**
     * Starts empty and is only ever appended to. getRelatedElements returns this same list, so
     * changes made through the returned list show up here.
     */
    private List<RelatedElement> relatedElements = new ArrayList<>();
    private int type = -1;


    public RelatedComponent(String appLinkName, String componentLinkName, long ownerZUID) {
        this.appLinkName = appLinkName;
        this.componentLinkName = componentLinkName;
        this.ownerZUID = ownerZUID;
    }

    public void addRelatedElement(RelatedElement relatedElement) {
        relatedElements.add(relatedElement);
    }

    public List<RelatedElement> getRelatedElements() {
        return relatedElements;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public String getComponentLinkName() {
        return componentLinkName;
    }

    public void setType(int type) {
        this.type = type;
    }

}
