package com.zoho.android.zmlpagebuilder.parser;

import android.text.TextUtils;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.BackgroundImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGauge;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLine;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageProgress;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSpacer;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds page component objects from parsed DOM nodes. displayType starts as "card"; when it is
 * "plain", panels are built with the card flag off and row columns get divider borders.
 * fontIconCSSFileUrl has no initial value, so embeds get null unless it is assigned.
 */
public class ZMLPageComponentsBuilder {
    private String fontIconCSSFileUrl;
    private String displayType = "card";

    private ZCPageRow getIndividualRow(Node node) {
        ZCPageComponent rowObject = new ZCPageRow(4);
        getComponentWithProperties(rowObject, node);
        ZCPageRow pageRow = (ZCPageRow) rowObject;
        List<ZCPageColumn> columns = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            Object childObject = getComponentToBeAdded(PageBuilderTags.getTagType(childNode.getNodeName()), childNode);
            if (childObject instanceof ZCPageColumn) {
                ZCPageColumn column = (ZCPageColumn) childObject;
                columns.add(column);
            }
        }
        // Find the largest title size among the row's columns so that all titles line up
        int maxValue = 0;
        // Each column counts only its first matching source, checked in this order: panels, then
        // embed, then external module, then graph. A column that has both panels and a graph never
        // looks at the graph. Title sizes must be integer strings, or parseInt throws
        // NumberFormatException and building the whole row fails.
        for (ZCPageColumn column : columns) {
            if (column.getPanels().size() > 0) {
                for (ZCPagePanel panel : column.getPanels()) {
                    if (panel.isTitleEnabled()) {
                        int panelTitleSize = Integer.parseInt(panel.getTitle().getTitleSize());
                        if (panelTitleSize > maxValue) {
                            maxValue = panelTitleSize;
                        }
                    }
                }
            } else if (column.getPageEmbed() != null) {
                if (column.getPageEmbed().isTitleEnabled()) {
                    int embedPanelTitleSize = Integer.parseInt(column.getPageEmbed().getTitle().getTitleSize());
                    if (embedPanelTitleSize > maxValue) {
                        maxValue = embedPanelTitleSize;
                    }
                }
            } else if (column.getPageExternalModule() != null) {
                if (column.getPageExternalModule().isTitleEnabled()) {
                    int externalModuleTitleSize = Integer.parseInt(column.getPageExternalModule().getTitle().getTitleSize());
                    if (externalModuleTitleSize > maxValue) {
                        maxValue = externalModuleTitleSize;
                    }
                }
            } else if (column.getGraph() != null) {
                if (column.getGraph().isTitleEnabled()) {
                    int pageGraphTitleSize = Integer.parseInt(column.getGraph().getTitle().getTitleSize());
                    if (pageGraphTitleSize > maxValue) {
                        maxValue = pageGraphTitleSize;
                    }
                }
            }
        }

        // Example: two columns have titles of size 14 and 18, and a third has an untitled embed.
        // maxValue is 18, and the embed gets a blank title of size "18". All placeholders share
        // one ZCTitle instance, so changing it later changes every placeholder.
        if (maxValue > 0) {
            ZCTitle zcTitle = new ZCTitle();
            zcTitle.setTitleSize(String.valueOf(maxValue));
            for (ZCPageColumn column : columns) {
                if (column.getPanels().size() > 0) {
                    for (ZCPagePanel panel : column.getPanels()) {
                        if (!panel.isTitleEnabled()) {
                            panel.setTitleEnabled(true);
                            panel.setTitle(zcTitle);
                            // Only the first untitled panel in a column gets the placeholder.
                            // Later untitled panels in the same column stay untitled.
                            break;
                        }
                    }
                } else if (column.getPageEmbed() != null) {
                    if (!column.getPageEmbed().isTitleEnabled()) {
                        column.getPageEmbed().setTitleEnabled(true);
                        column.getPageEmbed().setTitle(zcTitle);
                    }
                } else if (column.getPageExternalModule() != null) {
                    if (!column.getPageExternalModule().isTitleEnabled()) {
                        column.getPageExternalModule().setTitleEnabled(true);
                        column.getPageExternalModule().setTitle(zcTitle);
                    }
                } else if (column.getGraph() != null) {
                    if (!column.getGraph().isTitleEnabled()) {
                        column.getGraph().setTitleEnabled(true);
                        column.getGraph().setTitle(zcTitle);
                    }
                }
            }
        }

        // Borders are applied only in plain mode, and only when the node's name is exactly the row
        // tag. The first column gets no left border, so the outer edge has no divider. Example:
        // with three columns, columns two and three get a left border and all three get a bottom
        // border.
        if ("plain".equals(displayType) && node.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {
            for (int i = 0; i < columns.size(); i++) {
                ZCPageColumn pageColumn = columns.get(i);
                pageColumn.setBorderWidth("0.6");
                if (i != 0) {
                    pageColumn.setBorderLeftColor("#d0d0d0");
                }
                pageColumn.setBorderBottomColor("#d0d0d0");
            }
        }
        pageRow.setColumns(columns);
        return pageRow;
    }

    /**
     * Sorts each child into a typed list or slot. Graph, gauge, embed, external module and tab are
     * single slots, so if the same kind appears more than once, the last one wins. pageComponents
     * keeps document order only among rows, text, images, progress, lines, buttons and spacers.
     * Panels, lists, tables and rich text go into separate lists, so their position relative to
     * those components is lost.
     */
    private ZCPageColumn getIndividualColumn(Node node) {
        ZCPageComponent rowObject = new ZCPageColumn(5);
        getComponentWithProperties(rowObject, node);
        ZCPageColumn pageColumn = (ZCPageColumn) rowObject;
        List<ZCPageComponent> pageComponents = new ArrayList<>();
        List<ZCPagePanel> pagePanels = new ArrayList<>();
        List<ZCPageList> pageLists = new ArrayList<>();
        List<ZCPageTable> pageTables = new ArrayList<>();
        List<ZCPageRichText> pageRichTexts = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            Object childObject = getComponentToBeAdded(PageBuilderTags.getTagType(childNode.getNodeName()), childNode);
            if (childObject instanceof ZCPageRow) {
                ZCPageRow pageRow = (ZCPageRow) childObject;
                pageComponents.add(pageRow);
                if (!pageColumn.isHasRowChild()) {
                    pageColumn.setHasRowChild(true);
                }
            } else if (childObject instanceof ZCPagePanel) {
                pagePanels.add((ZCPagePanel) childObject);
            } else if (childObject instanceof ZCPageList) {
                pageLists.add((ZCPageList) childObject);
            } else if (childObject instanceof ZCPageTable) {
                pageTables.add((ZCPageTable) childObject);
            } else if (childObject instanceof ZCPageText) {
                pageComponents.add((ZCPageText) childObject);
            } else if (childObject instanceof ZCPageImage) {
                pageComponents.add((ZCPageImage) childObject);
            } else if (childObject instanceof ZCPageProgress) {
                pageComponents.add((ZCPageProgress) childObject);
            } else if (childObject instanceof ZCPageGraph) {
                pageColumn.setGraph((ZCPageGraph) childObject);
            } else if (childObject instanceof ZCPageGauge) {
                pageColumn.setPageGauge((ZCPageGauge) childObject);
            } else if (childObject instanceof ZCPageRichText) {
                pageRichTexts.add((ZCPageRichText) childObject);
            } else if (childObject instanceof ZCPageEmbed) {
                pageColumn.setPageEmbed((ZCPageEmbed) childObject);
            } else if (childObject instanceof ZCPageExternalModule) {
                pageColumn.setPageExternalModule((ZCPageExternalModule) childObject);
            } else if (childObject instanceof ZCPageLine) {
                pageComponents.add((ZCPageLine) childObject);
            } else if (childObject instanceof ZCPageButton) {
                pageComponents.add((ZCPageButton) childObject);
            } else if (childObject instanceof ZCPageSpacer) {
                pageComponents.add((ZCPageSpacer) childObject);
            } else if (childObject instanceof ZCPageTabView) {
                pageColumn.setPageTab((ZCPageTabView) childObject);
            }
        }
        // All five lists are always set, even when empty, never null. getIndividualRow relies on
        // this when it calls getPanels().size() without a null check.
        pageColumn.setPageComponents(pageComponents);
        pageColumn.setPanels(pagePanels);
        pageColumn.setPageLists(pageLists);
        pageColumn.setPageTables(pageTables);
        pageColumn.setPageRichTxt(pageRichTexts);
        return pageColumn;
    }

    /**
     * Copies title styling from the node's attributes onto panelTitle. A null title means nothing
     * is applied. Bold is accepted as "true" or "600", and italic as "true" or "italic" in any
     * case. Both are only ever switched on, never cleared. The general bold and italics attributes
     * style the title too.
     */
    private void getTitleWithAttributeParams(ZCTitle panelTitle, NamedNodeMap namedNodeMap) {
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes attrTagType = PageBuilderAttributes.getTagType(attributeName);
            switch (attrTagType) {

                case TITLE_COLOR_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleColor(attributeValue);
                    }
                    break;
                case TITLE_BG_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleBgColor(attributeValue);
                    }
                    break;
                case TITLE_BOLD_ATTRIBUTE:
                case BOLD_ATTRIBUTE:
                    if (panelTitle != null && (Boolean.parseBoolean(attributeValue) || "600".equals(attributeValue))) {
                        panelTitle.getTextStyle().setBold(true);
                    }
                    break;
                case TITLE_ITALICS_ATTRIBUTE:
                case ITALICS_ATTRIBUTE:
                    if (panelTitle != null && (Boolean.parseBoolean(attributeValue) || "italic".equalsIgnoreCase(attributeValue))) {
                        panelTitle.getTextStyle().setItalic(true);
                    }
                    break;
                case TITLE_SIZE_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleSize(attributeValue);
                    }
                    break;
                case TITLE_FONT_FAMILY:
                    if (panelTitle != null) {
                        panelTitle.getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    }
                    break;
            }
        }
    }
    
    /**
     * Matches by prefix and is case-sensitive, so "Lato" falls through to "default". "Robotoslab"
     * must be tested before "Roboto" because it also starts with "Roboto". Example:
     * "Robotoslab-bold" gives "Robotoslab", and "Roboto-medium" gives "Roboto".
     */
    protected String getFontNameFromResponseValue(String fontResponseValue){
        if (fontResponseValue.startsWith("lato")) {
            return "lato";
        } else if (fontResponseValue.startsWith("Robotoslab")) {
            return "Robotoslab";
        } else if (fontResponseValue.startsWith("Roboto")) {
            return "Roboto";
        }
        return "default";
    }

    /**
     * A title is created only when the title attribute is present. Otherwise setTitle(null) below
     * leaves the panel untitled, which getIndividualRow may later fill with a placeholder. Plain
     * mode clears the card flag before attributes are read.
     */
    private Object getIndividualPanel(Node node) {
        ZCPagePanel panel = new ZCPagePanel();
        ZCPageLayout pageLayout = getLayoutObject(node);
        panel.setPageLayout(pageLayout);
        NamedNodeMap namedNodeMap = node.getAttributes();
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            panel.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        if (displayType.equals("plain")) {
            panel.setCard(false);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes currTagNameMap = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (currTagNameMap.ordinal()) {
                // These case numbers depend on the declaration order of PageBuilderAttributes.
                // Inserting, removing or reordering constants there silently sends attributes to
                // the wrong branch, with no compile error.
                case 21:
                    panel.setBgColor(attributeValue);
                    break;
                case 104:
                    panel.setDspZMLId(attributeValue);
                    break;
                case 113:
                    // The full attribute map is passed so that position, alignment, repeat and
                    // type attributes are picked up wherever they appear on the node. An empty
                    // value yields null and clears any background.
                    BackgroundImage backgroundImage = getBackgroundImage(namedNodeMap, attributeValue);
                    panel.setBackgroundImage(backgroundImage);
                    break;
                case 119:
                    // The current overlay color is passed as the second argument to the color
                    // parse.
                    panel.setOverlayColor(ZMLUtil.getColorFromString(attributeValue, panel.getOverlayColor()));
                    break;
                default:
                    break;
            }
        }
        panel.setTitle(panelTitle);
        return panel;
    }

    /**
     * Returns null for a null or empty image value. Each alignment or repeat attribute is run
     * through a helper that receives the current value as its fallback, so an unrecognized string
     * leaves the existing setting unchanged.
     */
    private BackgroundImage getBackgroundImage(NamedNodeMap attributeNodeMap, String bgImage){
        if (TextUtils.isEmpty(bgImage)) {
            return null;
        }

        BackgroundImage bg = new BackgroundImage(bgImage);
        for (int nodeMapPosition = 0; nodeMapPosition < attributeNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = attributeNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = attributeNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes currTagNameMap = PageBuilderAttributes.getTagType(attributeName);
            switch (currTagNameMap){
                case BG_IMAGE_POSITION:
                    bg.setPosition(getBGImagePositionType(attributeValue, bg.getPosition()));
                    break;
                case BG_HORIZONTAL_ALIGN:
                    bg.setHorizontalAlign(getBGImageHorizontalAlignment(attributeValue, bg.getHorizontalAlign()));
                    break;
                case BG_VERTICAL_ALIGN:
                    bg.setVerticalAlign(getBGImageVerticalAlignment(attributeValue, bg.getVerticalAlign()));
                    break;
                case BG_IMAGE_REPEAT:
                    bg.setRepeatMode(getBGImageRepeatMode(attributeValue, bg.getRepeatMode()));
                    break;
                case BG_TYPE:
                    bg.setBgType(attributeValue);
                    break;
            }
        }
        return bg;
    }

    /**
     * Matching is exact and case-sensitive. Null or any other string, such as "Fit", returns the
     * fallback unchanged.
     */
    private int getBGImagePositionType(String positionType, int fallback) {
        if (positionType != null) {
            switch (positionType) {
                case "fit":
                    return 10001;
                case "fill":
                    return 10002;
                case "tile":
                    return 10003;
            }
        }
        return fallback;
    }

    private int getBGImageRepeatMode(String repeatMode, int fallback){
        if (repeatMode != null) {
            switch (repeatMode) {
                case "no-repeat":
                    return 10011;
                case "repeat":
                    return 100014;
                case "repeat-x":
                    return 10012;
                case "repeat-y":
                    return 10013;
            }
        }
        return fallback;
    }

    private int getBGImageVerticalAlignment(String verticalAlign, int fallback){
        if (verticalAlign != null) {
            switch (verticalAlign) {
                case "top":
                    return 10024;
                case "bottom":
                    return 10026;
                case "center":
                    return 10025;
            }
        }
        return fallback;
    }

    private int getBGImageHorizontalAlignment(String horizontalAlign, int fallback) {
        if (horizontalAlign != null) {
            switch (horizontalAlign) {
                case "left":
                    return 10021;
                case "right":
                    return 10023;
                case "center":
                    return 10022;
            }
        }
        return fallback;
    }

    /**
     * Builds a query string in the order the attribute map lists its attributes. Entries are
     * joined with "&", with none at the start. Values are appended exactly as given, without
     * encoding. Example: two mapped attributes a="1" and b="2", followed by a raw "x=y", give
     * "a=1&b=2&x=y".
     */
    private Object getExternalModuleObject(Node node, String componentType) {
        ZCPageExternalModule externalModule = new ZCPageExternalModule();
        externalModule.setType(componentType);
        NamedNodeMap namedNodeMap = node.getAttributes();
        StringBuilder params = new StringBuilder("");
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            externalModule.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes pageAttrObj = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (pageAttrObj.ordinal()) {
                // Same ordinal dependency as in getIndividualPanel. Ordinals 21 and 113 must stay
                // aligned across all three switches in this class.
                case 1:
                    externalModule.setId(attributeValue);
                    break;
                case 21:
                    externalModule.setBgColor(attributeValue);
                    break;
                case 113:
                    externalModule.setBgImage(attributeValue);
                    break;
                case 47:
                    externalModule.setLinkName(attributeValue);
                    break;
                case 48:
                    externalModule.setAppLinkName(attributeValue);
                    break;
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                    // Appended to the query string as attribute=value
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(PageBuilderAttributes.getTagType(pageAttrObj) + "=" + attributeValue);
                    break;
                case 93:
                    // Appended to the query string as given
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(attributeValue);
                    break;
                // Height type is 1 only for exactly "custom"; any other value gives 0.
                case 110:
                    if ("custom".equals(attributeValue)) {
                        externalModule.setHeightType(1);
                    } else {
                        externalModule.setHeightType(0);
                    }
                    break;
                case 111:
                    // 0 is passed as the default for height.
                    externalModule.setHeight(ZMLUtil.getIntFromString(attributeValue, 0));
                    break;
                default:
                    break;
            }
        }
        externalModule.setQueryParams(params.toString());
        externalModule.setTitle(panelTitle);
        return externalModule;
    }

    /**
     * An html attribute takes priority and marks the embed as not DSP. Only when the html value is
     * still empty is the node's character data used, and that marks it as DSP. If both are empty,
     * the embed keeps an empty html value.
     */
    private Object getEmbedObject(Node node) {
        ZCPageEmbed embed = new ZCPageEmbed();
        NamedNodeMap namedNodeMap = node.getAttributes();
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            embed.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes pageAttrObj = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (pageAttrObj.ordinal()) {
                case 21:
                    embed.setBgColor(ZMLUtil.getColorFromString(attributeValue));
                    break;
                case 15:
                    embed.setWidth(attributeValue);
                    break;
                case 16:
                    embed.setHeight(attributeValue);
                    break;
                case 70:
                    // The attribute value is URL-decoded before it is stored. The character-data
                    // path below stores its text without decoding.
                    embed.setHtmlValue(ZMLUtil.getURLDecodedValue(attributeValue));
                    embed.setDSPEmbed(false);
                    break;
                default:
                    break;
            }
        }
        embed.setTitle(panelTitle);
        embed.setFontIconCSSFileUrl(fontIconCSSFileUrl);
        if (embed.getHtmlValue().isEmpty()) {
            String data = getCharacterDataFromElement(node);
            if(!data.isEmpty()) {
                embed.setHtmlValue(data);
                embed.setDSPEmbed(true);
            }
        }

        return embed;
    }

    /**
     * Only children whose tag maps to the text tag are kept, in document order. Other children,
     * including whitespace nodes, are skipped. Each text's value defaults to "" when the node
     * yields none.
     */
    private Object getRichTextObject(Node node) {
        ZCPageRichText richTxtObj = new ZCPageRichText();
        List<ZCPageText> textList = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            if (PageBuilderTags.getTagType(childNode.getNodeName()).equals(PageBuilderTags.TEXT_TAG)) {
                ZCPageText text = getTextObject(childNode);
                text.setValue(getStringValue(childNode, ""));
                textList.add(text);
            }
        }
        richTxtObj.setTextValues(textList);
        return richTxtObj;
    }

    /**
     * Produces one layout per child named exactly as the table column tag. A row with no such
     * children returns an empty list, not null.
     */
    private List<ZCPageLayout> getLayoutObjectForTableRow(Node node) {
        List<ZCPageLayout> tableRows = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int nodePosition = 0; nodePosition < childNodes.getLength(); nodePosition++) {
            Node currNode = childNodes.item(nodePosition);
            if (currNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_COLUMN_TAG))) {
                tableRows.add(getLayoutObject(currNode));
            }
        }
        return tableRows;
    }
}
