package com.zoho.android.zmlpagebuilder.parser;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLine;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageProgress;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.CharacterData;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class for parsing ZML nodes into page components.
 **/
public class ZMLPageComponentsBuilder {

    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    protected Fragment fragment = null;
    protected List<ZCPageComponent> externalDataComps;
    private boolean isOptimizedFlow = true;

    /**
     * Compares the two strings as floats, so "1" and "1.0" count as equal. If either string fails
     * to parse, the NumberFormatException is caught and the result is false. "NaN" never matches,
     * even itself, because float NaN is never == to anything.
     */
    private boolean isCompareDataAndSeriesDataEqualsAsFloat(String dataValue,String seriesData){
        boolean isValid = false;
        try{
            float dataFloat = Float.parseFloat(dataValue);
            float seriesDataFloat = Float.parseFloat(seriesData);
            if(dataFloat == seriesDataFloat){
                isValid = true;
            }
        }catch(NumberFormatException exception){
            isValid = false;
        }
        return  isValid;
    }

    //To populate the series array based on index
    private ChartSeries[] getSeriesArrayFromList(List<ChartSeries> chartSeriesList, int fromIndex, int toIndex) {
        if(chartSeriesList == null)
            return null;
        // The array always has toIndex - fromIndex + 1 slots, one for each requested position, so
        // toIndex must be at least fromIndex - 1. For example, fromIndex 2 and toIndex 4 on a list
        // of size 3 gives [list[2], null, null].
        ChartSeries[] chartSeriesArray = new ChartSeries[toIndex-fromIndex+1];
        int index = 0;
        for(int i = fromIndex; i <= toIndex ; i++) {
            // Positions outside the list stay as null entries rather than being dropped. This
            // keeps each slot lined up with its requested position.
            if(i < 0 || i >= chartSeriesList.size()) {
                chartSeriesArray[index++] = null;
                continue;
            }
            ChartSeries series = chartSeriesList.get(i);
            chartSeriesArray[index++] = series;
        }
        return  chartSeriesArray;
    }

    /**
     * The fallback is returned when the array is null, the index is not below its length, or
     * getString throws a JSONException.
     */
    public static String getStringFromJsonArray(JSONArray jsonArray, int index, String returnStringValueOnFailure) {
        if(jsonArray != null && index < jsonArray.length()) {
            try {
                return jsonArray.getString(index);
            }catch(JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return returnStringValueOnFailure;
    }

    public static float getFloatFromJsonArray(JSONArray jsonArray, int index, float defaultValue) {
        if(jsonArray != null && index < jsonArray.length()) {
            try {
                // The element is read as a string and then parsed. For example, "12.5" gives
                // 12.5f, while "abc" hits the NumberFormatException and gives defaultValue.
                return Float.valueOf(jsonArray.getString(index));
            }catch(JSONException | NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Text, CDATA and comment nodes are all CharacterData in the DOM. The first such child with
     * non-whitespace content is returned untrimmed. When no child qualifies, the result is "".
     */
    public static String getCharacterDataFromElement(Node e) {
        NodeList childNodes = e.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++){
            if(childNodes.item(i) instanceof CharacterData) {
                CharacterData child = (CharacterData) childNodes.item(i);
                String data = child.getData();
                if(data != null && data.trim().length() > 0) {
                    return child.getData();
                }
            }
        }
        return "";
    }

    protected ZCPageComponent getComponentWithProperties(ZCPageComponent nodeComponent, Node node){

        NamedNodeMap nodeAttributes = node.getAttributes();
        // The ID is handled before the attribute loop. The action built for a "63" attribute
        // copies getComponentID(), so it needs the ID already set whatever the attribute order.
        if(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)) != null) {
            nodeComponent.setComponentID(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)).getNodeValue());
            Node externalDataNode = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_EXTERNAL_DATA));
            // Only a component with an ID and an external-data attribute that parses as true is
            // registered. externalDataComps must be non-null before this method runs.
            if(externalDataNode != null && Boolean.parseBoolean(externalDataNode.getNodeValue())) {
                nodeComponent.setIsExternalDataType(true);
                Node externalDataType = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TYPE_ATTRIBUTE));
                if(externalDataType != null) {
                    nodeComponent.setExternalDataType(externalDataType.getNodeValue());
                }
                // The component is added once per call. Calling this twice on the same component
                // adds it twice.
                externalDataComps.add(nodeComponent);
            }

        }
        // Every attribute is dispatched by the ordinal of its PageBuilderAttributes constant.
        // Reordering or inserting constants in that enum changes which setter each case number
        // reaches. Where several attributes call the same setter (22, 30 and 113 all reach
        // setFieldValues), the one processed last wins.
        for(int j=0; j<nodeAttributes.getLength();j++){
            String attributeKey = nodeAttributes.item(j).getNodeName();
            String attributeValue = nodeAttributes.item(j).getNodeValue();
            // cases are PageBuilderAttributes ordinals
            switch(PageBuilderAttributes.getTagType(attributeKey).ordinal()){
                case 15:
                    nodeComponent.setWidth(attributeValue);
                    break;
                case 16:
                    nodeComponent.setHeight(attributeValue);
                    break;
                case 5:
                    nodeComponent.setMarginTop(getDPValue(attributeValue));
                    break;
                case 7:
                    nodeComponent.setMarginRight(getDPValue(attributeValue));
                    break;
                case 6:
                    nodeComponent.setMarginLeft(getDPValue(attributeValue));
                    break;
                case 8:
                    nodeComponent.setMarginBelow(getDPValue(attributeValue));
                    break;
                case 10:
                    nodeComponent.setRightOf(attributeValue);
                    break;
                case 9:
                    nodeComponent.setLeftOf(attributeValue);
                    break;
                case 11:
                    nodeComponent.setBelow(attributeValue);
                    break;
                case 12:
                    nodeComponent.setAbove(attributeValue);
                    break;
                case 24:
                    // An empty alignment is ignored, so the component keeps whatever alignment it
                    // already had.
                    if(!attributeValue.equals("")) {
                        nodeComponent.setHAlignment(attributeValue);
                    }
                    break;
                case 23:
                    if(!attributeValue.equals("")){
                        nodeComponent.setVAlignment(attributeValue);
                    }
                    break;
                case 25:
                    nodeComponent.setMinHeight(attributeValue);
                    break;
                case 26:
                    nodeComponent.setPaddingLeft(getDPValue(attributeValue));
                    break;
                case 27:
                    nodeComponent.setPaddingRight(getDPValue(attributeValue));
                    break;
                case 28:
                    nodeComponent.setPaddingTop(getDPValue(attributeValue));
                    break;
                case 29:
                    nodeComponent.setPaddingBottom(getDPValue(attributeValue));
                    break;
                case 21:
                    nodeComponent.setBgColor(attributeValue);
                    break;
                case 20:
                    nodeComponent.setCornerRadius(attributeValue);
                    break;
                case 22:
                    nodeComponent.setFieldValues(attributeValue);
                    break;
                case 14:
                    // The size attribute is routed by component type. Types not listed here ignore
                    // it.
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setTxtSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage){
                        ((ZCPageImage) nodeComponent).setImageSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxtSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setLineSize(attributeValue);
                    }
                    break;
                case 13:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage){
                        ((ZCPageImage) nodeComponent).setTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setLineColor(attributeValue);
                    }
                    break;
                case 30:
                    nodeComponent.setFieldValues(attributeValue);
                    // Field values are recorded from the raw value before any URL decoding.
                    if(nodeComponent instanceof  ZCPageText) {
                        ((ZCPageText) nodeComponent).setValue(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage) {
                        // Image values are URL-decoded before use. The image type is read straight
                        // from this node's attributes, so the result does not depend on whether
                        // the type attribute comes before or after the value.
                        attributeValue = ZMLUtil.getURLDecodedValue(attributeValue);
                        ((ZCPageImage) nodeComponent).setValue(attributeValue);
                        String type = "";
                        if(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IMAGE_TYPE_ATTRIBUTE)) != null) {
                             type = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IMAGE_TYPE_ATTRIBUTE)).getNodeValue();
                        }
                        // "computer" images are replaced by the download URL from
                        // pageBuilderHelper, which must be set along with fragment. "weburl" keeps
                        // the decoded value. Any other or absent type also leaves the decoded
                        // value set above.
                        if(type.equals("computer")){
                            String imageURL = pageBuilderHelper.getImageDownloadURLForPage(attributeValue,fragment);
                            ((ZCPageImage) nodeComponent).setValue(imageURL);

                        } else if(type.equals("weburl")){
                            ((ZCPageImage) nodeComponent).setValue(attributeValue);
                        }
                    }
                    break;
                case 19:
                    ((ZCPageText) nodeComponent).setTxtAlignment(attributeValue);
                    break;
                case 32:
                    // Only the exact string "true" turns italics on. Any other value leaves the
                    // style unchanged and never clears it.
                    if(attributeValue.equals("true")){
                        if(nodeComponent instanceof ZCPageText) {
                            ((ZCPageText) nodeComponent).getTextStyle().setItalic(true);
                        } else if(nodeComponent instanceof ZCPageButton) {
                            ((ZCPageButton) nodeComponent).getTextStyle().setItalic(true);
                        }
                    }
                    break;
                case 31:
                    if(attributeValue.equals("true")){
                        if(nodeComponent instanceof ZCPageText) {
                            ((ZCPageText) nodeComponent).getTextStyle().setBold(true);
                        } else if(nodeComponent instanceof ZCPageButton) {
                            ((ZCPageButton) nodeComponent).getTextStyle().setBold(true);
                        }
                    }
                    break;
                case 107:
                    // Boolean.parseBoolean ignores case and treats anything but "true" as false,
                    // so unlike bold and italics this attribute can switch underline off.
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setUnderlineEnabled(Boolean.parseBoolean(attributeValue));
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setUnderlineEnabled(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 59:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setNumOfLines(attributeValue);
                    }
                    break;
                case 46:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    } else if(nodeComponent instanceof  ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    }
                    break;
                case 106:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setUppercase(Boolean.parseBoolean(attributeValue));
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setUppercase(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 62:
                    if(nodeComponent instanceof ZCPageButton){
                        ((ZCPageButton) nodeComponent).setBtnType(attributeValue);
                    }
                    break;
                case 60:
                    if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxt(attributeValue);
                    }
                    break;
                case 63:
                    // An empty value or "none" attaches no action. Otherwise every attribute on
                    // the node is scanned again to collect the action's parameters.
                    if(!attributeValue.isEmpty() && !attributeValue.equals("none")) {
                        ZCPageAction action = getActionForComponent(nodeAttributes,attributeValue);
                        action.setAssociatedCompoenentID(nodeComponent.getComponentID());
                        nodeComponent.setPageAction(action);
                    }
                    break;
                case 73:
                    if(nodeComponent instanceof  ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setMaxProgress(attributeValue);
                    }
                    break;
                case 74:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setCurrentProgress(attributeValue);
                    }
                    break;
                case 75:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setOuterColor(attributeValue);
                    }
                    break;
                case 76:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setInnerColor(attributeValue);
                    }
                    break;
                case 72:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setBarHeight(attributeValue);
                    }
                    break;
                case 33:
                    if(nodeComponent instanceof ZCPageGraph) {
                        ((ZCPageGraph) nodeComponent).setGraphType(attributeValue);
                    } else if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setBarType(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setType(attributeValue);
                    }
                    break;
                case 34:
                    ((ZCPageImage) nodeComponent).setImageType(attributeValue);
                    break;
                case 35:
                    nodeComponent.setPadding(getDPValue(attributeValue));
                    break;
                case 36:
                    nodeComponent.setMargin(getDPValue(attributeValue));
                    break;
                case 37:
                    if(nodeComponent instanceof ZCPageImage) {
                        ((ZCPageImage) nodeComponent).setFontAwesome(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 113:
                    // Field values are only recorded when the value holds a "${" placeholder. The
                    // URL-decoded image value is stored for every component type, not only
                    // columns.
                    if(attributeValue.contains("${")) {
                        nodeComponent.setFieldValues(attributeValue);
                    }
                    if(nodeComponent instanceof ZCPageColumn){
                        ((ZCPageColumn) nodeComponent).setBackgroundImage(getBackgroundImage(nodeAttributes,attributeValue));
                    }
                    nodeComponent.setBgImageValue(ZMLUtil.getURLDecodedValue(attributeValue));
                    break;
                case 53:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderTopColor(attributeValue);
                    }
                    break;
                case 52:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderRightColor(attributeValue);
                    }
                    break;
                case 51:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderLeftColor(attributeValue);
                    }
                    break;
                case 54:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderBottomColor(attributeValue);
                    }
                    break;
                case 55:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderColor(attributeValue);
                    }
                    break;
                case 56:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderWidth(attributeValue);
                    }
                    break;
                case 100: {
                    nodeComponent.setErrorOccurred(Boolean.parseBoolean(attributeValue));
                    break;
                }

                case 101:{
                    nodeComponent.setErrorMsg(attributeValue);
                    break;
                }
                case 40: {
                    // Only the exact string "true" marks the image solid. Other values leave it
                    // unchanged.
                    if(nodeComponent instanceof ZCPageImage && attributeValue.equals("true")) {
                        ((ZCPageImage) nodeComponent).setSolid(true);
                    }
                    break;
                }
                case 119:
                    // Color.TRANSPARENT is passed as the fallback color for the overlay.
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setOverlayColor(ZMLUtil.getColorFromString(attributeValue, Color.TRANSPARENT));
                    }
                    break;
            }
        }
        return nodeComponent;
    }

    protected ZCPageAction getActionForComponent(NamedNodeMap nodeAttributes,String actionTypeString){
        // compType is first preset from the action type alone. Attributes 65, 66 and 67 overwrite
        // it when present. Action types other than form, report and page start with no compType.
        PageActionType actionType = PageActionType.getActionType(actionTypeString);
        ZCPageAction action = new ZCPageAction(actionType);
        HashMap<String,String> actionParams = new HashMap<>();

        if(actionType.equals(PageActionType.OPEN_FORM)) {
            actionParams.put("compType", "form");
        } else if(actionType.equals(PageActionType.OPEN_REPORT)) {
            actionParams.put("compType","report");
        } else if(actionType.equals(PageActionType.OPEN_PAGE)) {
            actionParams.put("compType","page");
        }

        // Several attributes write "linkName" (47, 65, 66, 67, 68). When more than one is present,
        // the one processed last decides the value.
        for(int j=0; j<nodeAttributes.getLength();j++){
            String attributeKey = nodeAttributes.item(j).getNodeName();
            String attributeValue = nodeAttributes.item(j).getNodeValue();
            // cases are PageBuilderAttributes ordinals
            switch(PageBuilderAttributes.getTagType(attributeKey).ordinal()){
                case 65:
                    actionParams.put("compType","form");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 66:
                    actionParams.put("compType","report");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 67:
                    actionParams.put("compType","report");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 70:
                    actionParams.put("link", attributeValue);
                    break;
                case 48:
                    actionParams.put("appLinkName", attributeValue);
                    break;
                case 47:
                    actionParams.put("linkName", attributeValue);
                    break;
                case 68:
                    actionParams.put("linkName", attributeValue);
                    break;
                case 49:
                    actionParams.put("target", attributeValue);
                    break;
                case 69:
                    actionParams.put("fn", attributeValue);
                    break;
                case 64:
                    // Attributes 64 and 102 are stored under their own attribute names rather than
                    // a fixed key.
                    actionParams.put(attributeKey,attributeValue);
                    break;
                case 102:
                    actionParams.put(attributeKey,attributeValue);
                    break;
                case 103:
                    action.setContentString(attributeValue);
                    break;
                case 105:
                    action.setStaticParamsForCustomFunction(attributeValue);
                    break;
            }
        }
        action.setParamsMap(actionParams);
        return action;
    }

    protected ZCPageText getTextObject(Node textNode) {
        ZCPageText textObj = new ZCPageText(1);
        // Shared properties are applied to the text object first. Only then are its prefix and
        // suffix child elements read.
        getComponentWithProperties(textObj, textNode);
        ZCPageText txtObj = (ZCPageText) textObj;

        NodeList nodeList = textNode.getChildNodes();
        PageBuilderTags tagType;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node nNode = nodeList.item(i);
            NamedNodeMap nodeAttributes = nNode.getAttributes();
            // Only prefix and suffix children are examined. Any other child node is skipped
            // without its attributes being read.
            tagType =  PageBuilderTags.getTagType(nNode.getNodeName());
            switch(tagType){
                case PREFIX_TEXT_TAG:
                    for(int j=0; j<nodeAttributes.getLength();j++){
                        String attributeKey = nodeAttributes.item(j).getNodeName();
                        String attributeValue = nodeAttributes.item(j).getNodeValue();
                        PageBuilderAttributes attr = PageBuilderAttributes.getTagType(attributeKey);

                        switch(attr){
                            case VALUE_ATTRIBUTE:
                                txtObj.setPrefixValue(attributeValue);
                                break;
                            case SIZE_ATTRIBUTE:
                                txtObj.setPrefixSize(attributeValue);
                                break;
                            case FG_COLOR_ATTRIBUTE:
                                txtObj.setPrefixColor(attributeValue);
                                break;
                            case ITALICS_ATTRIBUTE:
                                // As on the main text, prefix italics and bold turn on only for
                                // the exact string "true" and are never cleared.
                                if(attributeValue.equals("true")){
                                    txtObj.getPrefixTextStyle().setItalic(true);
                                }
                                break;
                            case BOLD_ATTRIBUTE:
                                if(attributeValue.equals("true")){
                                    txtObj.getPrefixTextStyle().setBold(true);
                                }
                                break;
                        }
                    }
                    break;
                case SUFFIX_TEXT_TAG:
                    for(int j1=0; j1<nodeAttributes.getLength();j1++){
                        String attributeKey = nodeAttributes.item(j1).getNodeName();
                        String attributeValue = nodeAttributes.item(j1).getNodeValue();
                        PageBuilderAttributes attr = PageBuilderAttributes.getTagType(attributeKey);

                        switch(attr){
                            case VALUE_ATTRIBUTE:
                                txtObj.setSuffixValue(attributeValue);
                                break;
                            case SIZE_ATTRIBUTE:
                                txtObj.setSuffixSize(attributeValue);
                                break;
                            case FG_COLOR_ATTRIBUTE:
                                txtObj.setSuffixColor(attributeValue);
                                break;
                            case ITALICS_ATTRIBUTE:
                                // Suffix styling follows the same exact "true" rule as the prefix.
                                if(attributeValue.equals("true")){
                                    txtObj.getSuffixTextStyle().setItalic(true);
                                }
                                break;
                            case BOLD_ATTRIBUTE:
                                if(attributeValue.equals("true")){
                                    txtObj.getSuffixTextStyle().setBold(true);
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        return txtObj;
    }

    private ZCPageLine getLineObject(Node lineNode) {
        ZCPageLine lineObj = new ZCPageLine(7);
        getComponentWithProperties(lineObj, lineNode);
        ZCPageLine tempObj = (ZCPageLine) lineObj;
        return tempObj;
    }

    private ZCPageButton getButtonObject(Node btnNode) {
        ZCPageButton btnObj = new ZCPageButton(8);
        getComponentWithProperties(btnObj, btnNode);
        ZCPageButton pageButton = (ZCPageButton) btnObj;
        return pageButton;
    }

    public void setLayoutOptimizeFlow(boolean isNewOptimizeFlowEnabled) {
        // This only stores the flag. Nothing else in this class changes when it is set.
        isOptimizedFlow = isNewOptimizeFlowEnabled;
    }
}
