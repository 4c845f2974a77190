package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * An element of the page that depends on a form or report: its id in the page and its type (for
 * example "dspZml" for a panel matched by its DSP ZML id, or "report").
 */
public class RelatedElement {

    private String id = "";
    private String type = "";

    public RelatedElement(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
