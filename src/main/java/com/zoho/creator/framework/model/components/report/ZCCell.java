/*
 * Holds the display settings of one cell: field type, names, margins, size, font, alignment,
 * padding, corner radii, borders and an optional tap action. The constructor fills only the field
 * type, display name and link name. Every other private field keeps its initializer value, and the
 * getters return the stored values as they are.
 */
package com.zoho.creator.framework.model.components.report;

import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.ArrayList;
import java.util.List;

public class ZCCell
{
    private int fieldType = 1;
    private String type = "";

    private int labelType = 1;

    private double marginLeft = 0d;
    private double marginTop = 0d;

    private int fontSize = 1;
    private String fontStyle = null;

    private String opacity = null;

    private int horizontalAlignment = 0;
    private int verticalAlignment = 0;

    private boolean isHidden = false;

    private double componentWidth = 0d;
    private double componentHeight = 0d;

    private String displayName = null;

    private String iconString = null;
    private String iconLocation = null;

    private int displayType = 1;

    private String linkName = null;
    private boolean isFieldsList = false;
    private List<String> fieldListNames = new ArrayList<>();

    private int recordComponentDisplayType = 2;

    /**
     * Padding, corner-radius, border and component fields have package access and no accessor
     * here, so only code in this package can read or set them.
     */
    double leftPadding = 0;
    double rightPadding = 0;
    double bottomPadding = 0;
    double topPadding = 0;

    private int background = 1;
    /**
     * The field is public, so callers can assign the tap action directly. getOnTapCellAction
     * returns whatever was last assigned, or null by default.
     */
    public ZCRecordAction onTapCellAction = null;
    private String iconName = "";
    private String iconSize = "";
    private boolean hideComponentName = false;

    int topRightCornerRadius = 0;
    int bottomLeftCornerRadius = 0;
    int bottomRightCornerRadius = 0;
    int topLeftCornerRadius = 0;

    int borderTop = 0;
    int borderBottom = 0;
    int borderRight = 0;
    int borderLeft = 0;

    ZCComponent zcComponent = null;
    private int calendarType = 2;

    /**
     * Only these three values are taken. Margins, sizes, fonts and alignments stay at their
     * defaults (zero offsets, font size 1, null font style) because nothing in the class assigns
     * them.
     */
    public ZCCell(int fieldType,String displayName,String linkName)
    {
        this.fieldType = fieldType;
        this.displayName = displayName;
        this.linkName = linkName;
    }

    public ZCRecordAction getOnTapCellAction()
    {
        return onTapCellAction;
    }

    public int getFieldType() {
        return fieldType;
    }

    public double getMarginLeft() {
        return marginLeft;
    }

    public double getMarginTop() {
        return marginTop;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getOpacity() {
        return opacity;
    }

    public double getComponentWidth() {
        return componentWidth;
    }

    public double getComponentHeight() {
        return componentHeight;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getRecordComponentDisplayType() {
        return recordComponentDisplayType;
    }

    public String getLinkName() {
        return linkName;
    }

    /**
     * Returns the internal list itself, so additions by a caller are seen by every later call. It
     * starts empty and is never reassigned, so it is never null.
     */
    public List<String> getFieldsList() {
        return fieldListNames;
    }
}
