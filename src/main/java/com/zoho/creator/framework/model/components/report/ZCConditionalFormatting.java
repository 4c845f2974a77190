/*
 * Holds one conditional-formatting rule: its id, name, the link names it covers, text styling
 * flags, text and background colours, and whether it uses criteria. The constructor sets all of
 * those. The event-title flag, format type, and map icon name and colour are set afterwards
 * through setters. isRecordSpecificConditionalFormatting derives its answer from the format type
 * alone.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.List;

public class ZCConditionalFormatting
{

    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderlined = false;
    private boolean isLineThrough = false;
    /**
     * The constructor overwrites both colours, so these initial values are never seen through the
     * getters.
     */
    private String textColor = "#000000";
    private String bgColor = "#00000000";

    private String ruleName = "";
    private List<String> linkNameList = new ArrayList<String>();
    
    private long ruleId = -1L;
    private boolean isCriteria = false;
    private boolean isTextColorApplied = false;
    private boolean isEventTitle = false;
    /**
     * Defaults to 1, which isRecordSpecificConditionalFormatting reads as not record-specific
     * until setFormatType changes it.
     */
    private int formatType = 1;
    private String mapIconName = null;
    private String mapIconColor = null;

    /**
     * linkNameList is stored as given, not copied: getLinkNameList returns the caller's own list,
     * and a null argument stays null.
     */
    public ZCConditionalFormatting(long ruleId, List<String> linkNameList, String ruleName,
            boolean isBold, boolean isItalic, boolean isUnderlined,
            boolean isLineThrough, String textColor, String bgColor,
            boolean isCriteria,boolean isTextColorApplied)
    {
        super();
        this.ruleId = ruleId;
        this.linkNameList = linkNameList;
        this.ruleName = ruleName;
        this.isBold = isBold;
        this.isItalic = isItalic;
        this.isUnderlined = isUnderlined;
        this.isLineThrough = isLineThrough;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.isCriteria = isCriteria;
        this.isTextColorApplied = isTextColorApplied;
    }

    public boolean isBold()
    {
        return isBold;
    }

    public boolean isItalic()
    {
        return isItalic;
    }

    public boolean isUnderlined()
    {
        return isUnderlined;
    }

    public boolean isLineThrough()
    {
        return isLineThrough;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public String getBgColor()
    {
        return bgColor;
    }
    
    public List<String> getLinkNameList()
    {
        return linkNameList;
    }

    public boolean isCriteria()
    {
        return isCriteria;
    }
    
    public long getRuleId(){
        return this.ruleId;
    }

    public boolean isTextColorApplied()
    {
        return isTextColorApplied;
    }

    public boolean isEventTitle()
    {
        return isEventTitle;
    }

    public void setEventTitle(boolean isEventTitle)
    {
        this.isEventTitle = isEventTitle;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setMapIconName(String mapIconName) {
        this.mapIconName = mapIconName;
    }

    public String getMapIconName() {
        return mapIconName;
    }

    public void setMapIconColor(String mapIconColor) {
        this.mapIconColor = mapIconColor;
    }

    public String getMapIconColor() {
        return mapIconColor;
    }

    /**
     * Returns true only when the format type is 3; the default of 1, or any other value, gives
     * false.
     */
    public boolean isRecordSpecificConditionalFormatting() {
        boolean isRecordSpecific = false;
        if(formatType == 3) {
            isRecordSpecific = true;
        }
        return isRecordSpecific;
    }
}
