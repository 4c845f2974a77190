/*
 * Read-only holder for one row's cells and height; nothing in this class assigns either field.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.List;

public class ZCRow {

    private List<ZCCell> columns;
    private double height;
    
    public List<ZCCell> getColumns(){
        return columns;
    }
    
    public double getHeight(){
        return height;
    }
	
}
