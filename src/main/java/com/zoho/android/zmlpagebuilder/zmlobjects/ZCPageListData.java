package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.List;

/**
 * One row of list or table data: the values of the row, each under its column header.
 */
public class ZCPageListData {

    private List<ZCPageListDataValue> dataValues;

    public ZCPageListData(List<ZCPageListDataValue> dataValues) {
        this.dataValues = dataValues;
    }

    public List<ZCPageListDataValue> getDataValues() {
        return dataValues;
    }
}
