package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * One cell of list or table data: the column header (the field a ${field} placeholder names) and
 * its value.
 */
public class ZCPageListDataValue {

    private String field;
    private String value;

    public ZCPageListDataValue(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
