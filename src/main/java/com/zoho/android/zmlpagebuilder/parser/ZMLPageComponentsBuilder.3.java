package com.zoho.android.zmlpagebuilder.parser;
import android.graphics.Color;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartColumnData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartDataSet;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGroup;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageProgress;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSpacer;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZMLPageComponentsBuilder {

	private Object getTableObject(Node node) {
		Object object;
		ZCPageTable zcPageTable = new ZCPageTable();
		NamedNodeMap attributes = node.getAttributes();

		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)) != null) {
			// Integer.valueOf throws NumberFormatException for a non-numeric column count.
			zcPageTable.setNumberOfCols(Integer.valueOf(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)).getNodeValue()));
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_ATTRIBUTE)) != null) {
			zcPageTable.setBorder(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_WIDTH_ATTRIBUTE)) != null) {
			zcPageTable.setBorderWidth(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_WIDTH_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_ATTRIBUTE)) != null) {
			zcPageTable.setDivider(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_WIDTH_ATTRIBUTE)) != null) {
			zcPageTable.setDividerWidth(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_WIDTH_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_HEADER_SCROLLABLE_ATTRIBUTE)) != null) {
			// Only the exact text "true" enables the flag. Any other value keeps the default.
			if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_HEADER_SCROLLABLE_ATTRIBUTE)).getNodeValue().equals("true")) {
				zcPageTable.setHeaderScrollable(true);
			}
		}

		NodeList elementTableArray = node.getChildNodes();
		for (int i = 0; i < elementTableArray.getLength(); i++) {
			Node e1 = elementTableArray.item(i);
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {

				case LAYOUT_TAG:
				case ITEM_TAG:

					int offset = 0;
					// A header is recognised only when the child has exactly two nodes and the
					// first is a table header. The row is then read from index 1 instead of 0.
					if(e1.getChildNodes().getLength() == 2) {
						Node tableHeaderNode = e1.getChildNodes().item(0);
						if(tableHeaderNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_HEADER_TAG))) {
							offset = 1;
							List<ZCPageLayout> rowTableHeaderArray = getLayoutObjectForTableRow(tableHeaderNode);
							zcPageTable.setTableHeader(rowTableHeaderArray);
						}
					}
					Node tableRowNode = e1.getChildNodes().item(offset);
					// If no table row tag is found at the computed index, the previously set row
					// layout is left unchanged.
					if(tableRowNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_ROW_TAG))) {
						List<ZCPageLayout> rowTableArray = getLayoutObjectForTableRow(tableRowNode);
						zcPageTable.setTableRow(rowTableArray);
					}
					break;
				case DATA_TAG:
					zcPageTable.setData(getDataForListView(e1));
					break;
			}
		}
		object = zcPageTable;

		return object;
	}

	private Object getTabViewObject(Node text) {
		ZCPageTabView zcPageTabView = new ZCPageTabView();
		NamedNodeMap attributes = text.getAttributes();
		ZCTitle zcTitle = null;

		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
			zcTitle = new ZCTitle();
			zcTitle.setTitle(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
			zcPageTabView.setTitleEnabled(true);
			// The title text is set first, then the remaining title styling is read from the same
			// attributes.
			getTitleWithAttributeParams(zcTitle, attributes);
		}

		List<List<ZCPageRow>> tabLayouts = new ArrayList<>();
		List<String> tabNames = new ArrayList<>();
		NodeList elementArray = text.getChildNodes();
		for (int j = 0; j < elementArray.getLength(); j++) {
			Node e1 = elementArray.item(j);
			List<ZCPageRow> rowLayoutArray = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
				case LAYOUT_TAG:
				case ITEM_TAG:
					rowLayoutArray = getRowsForThePage(e1);
					// The default name numbers tabs by child position, counting non-layout
					// children too. A layout that is the third child is named "Tab 3" even if it
					// is the first tab.
					String tabName = "Tab " + (j + 1);
					NamedNodeMap tabAttributes = e1.getAttributes();
					if (tabAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TAB_TEXT_ATTRIBUTE)) != null) {
						tabName = tabAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TAB_TEXT_ATTRIBUTE)).getNodeValue();
					}
					tabLayouts.add(rowLayoutArray);
					tabNames.add(tabName);
					break;
			}
		}
		zcPageTabView.setTitle(zcTitle);
		zcPageTabView.setTabLayouts(tabLayouts);
		zcPageTabView.setTabNames(tabNames);

		return zcPageTabView;
	}

	private Object getIndividualList(Node node) {

		String listRowLayout = "";
		ZCPageList zcPageList = new ZCPageList();
		NamedNodeMap attributes = node.getAttributes();
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_CARD)) != null) {
			if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_CARD)).getNodeValue().equals("true")) {
				zcPageList.setCard(true);
			}
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)) != null) {
			zcPageList.setNumberOfCols(Integer.valueOf(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)).getNodeValue()));
		}
		NodeList elementArray = node.getChildNodes();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
				case LAYOUT_TAG:
				case ITEM_TAG:

					ZCPageLayout zcPageListRowLayout = getLayoutObject(e1);
					// Both the parsed layout and its string form are kept. A later layout or item
					// child replaces both.
					listRowLayout = getString(e1);
					zcPageList.setLayoutString(listRowLayout);
					zcPageList.setListRowLayout(zcPageListRowLayout);
					break;
				case DATA_TAG:

					zcPageList.setData(getDataForListView(e1));
					break;

				// Inside menus only the footer menu is read. Other menu tags are ignored.
				case MENUS_TAG:
					NodeList elementMenuArray = e1.getChildNodes();
					for (int j = 0; j < elementMenuArray.getLength(); j++) {
						Node e2 = elementMenuArray.item(j);
						PageBuilderTags tagType2 = PageBuilderTags.getTagType(e2.getNodeName());
						switch (tagType2) {
							case FOOTER_MENU_TAG:
								zcPageList.setListfooterActions(getActionsList(e2));
								break;
						}
					}
					break;
				case ACTION_TAG:
					NodeList elementActionArray = e1.getChildNodes();
					for (int j = 0; j < elementActionArray.getLength(); j++) {
						Node e2 = elementActionArray.item(j);
						PageBuilderTags tagType2 = PageBuilderTags.getTagType(e2.getNodeName());
						switch (tagType2) {
							case ON_TAP:
								zcPageList.setOnTapActions(getActionsList(e2));
								break;
							case ON_LONG_PRESS:
								zcPageList.setOnLongPressActions(getActionsList(e2));
								break;
							case ON_LEFT_SWIPE:
								zcPageList.setOnLeftSwipeActions(getActionsList(e2));
								break;
							case ON_RIGHT_SWIPE:
								zcPageList.setOnRightSwipeActions(getActionsList(e2));
								break;
						}
					}
					break;
			}
		}

		return zcPageList;
	}

	/**
	 * Builds one layout from the child tags. Tags without a case produce no component and are
	 * dropped rather than stored as null.
	 */
	public ZCPageLayout getLayoutObject(Node e) {
		NodeList elementArray = e.getChildNodes();
		ZCPageLayout zcPageLayout = new ZCPageLayout();
		List<ZCPageComponent> pageComponents = new ArrayList<>();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			ZCPageComponent pageComponent = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
                case TEXT_TAG:
                    pageComponent = getTextObject(e1);
                    break;
                case IMAGE_TAG:
                    pageComponent = getImageObject(e1);
                    break;
                case LAYOUT_GROUP_TAG:
                    pageComponent = getGroupOfLayout(e1);
                    break;
                case ROW_TAG:
                case PANEL_ROW_TAG:
                    pageComponent = getIndividualRow(e1);
                    break;
                case COLUMN_TAG:
                case PANEL_COLUMN_TAG:
                    pageComponent = getIndividualColumn(e1);
                    break;
                case LINE_TAG:
                    pageComponent = getLineObject(e1);
                    break;
                case BUTTON_TAG:
                    pageComponent = getButtonObject(e1);
                    break;
                case PROGRESS_TAG:
                    pageComponent = getProgressObject(e1);
                    break;
                case SPACER_TAG:
                    pageComponent = getSpacerObject(e1);
                    break;
            }
            if(pageComponent != null) {
                pageComponents.add(pageComponent);
            }
		}
		zcPageLayout.setPageComponents(pageComponents);
		return zcPageLayout;
	}

	/**
	 * Groups accept only text, image and nested group children. Nesting recurses with no depth
	 * limit.
	 */
	private ZCPageGroup getGroupOfLayout(Node e) {
		NodeList elementArray = e.getChildNodes();
		ZCPageGroup zcPageGroup = new ZCPageGroup(3);
		getComponentWithProperties(zcPageGroup, e);
		List<ZCPageComponent> pageComponents = new ArrayList<>();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			ZCPageComponent pageComponent = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
                case TEXT_TAG:
                    pageComponent = getTextObject(e1);
                    break;
                case IMAGE_TAG:
                    pageComponent = getImageObject(e1);
                    break;
                case LAYOUT_GROUP_TAG:
                    pageComponent = getGroupOfLayout(e1);
                    break;
            }
			if(pageComponent != null) {
				pageComponents.add(pageComponent);
			}
		}
		zcPageGroup.setPageComponents(pageComponents);
		return zcPageGroup;
	}

	private ZCPageSpacer getSpacerObject(Node e) {
		ZCPageSpacer zcPageSpacer = new ZCPageSpacer(10);
		getComponentWithProperties(zcPageSpacer, e);
		return zcPageSpacer;
	}

	private ZCPageProgress getProgressObject(Node e) {
		ZCPageProgress zcPageProgress = new ZCPageProgress(9);
		getComponentWithProperties(zcPageProgress, e);
		return zcPageProgress;
	}

	protected ZCPageImage getImageObject(Node text) {
		ZCPageImage zcPageImage = new ZCPageImage(2);
		getComponentWithProperties(zcPageImage, text);
		return zcPageImage;
	}

	private ZCPageGraph getGraphObject(Node text) {
		ZCPageGraph zcPageGraph = new ZCPageGraph();
		// Common properties are applied before title, typed attributes and chart data, so those
		// later steps win where they overlap.
		getComponentWithProperties(zcPageGraph, text);
		NamedNodeMap attributes = text.getAttributes();
		ZCTitle zcTitle = null;
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
			zcTitle = new ZCTitle();
			zcTitle.setTitle(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
			zcPageGraph.setTitleEnabled(true);
			getTitleWithAttributeParams(zcTitle, attributes);
		}
		for (int k = 0; k < attributes.getLength(); k++) {
			String key = attributes.item(k).getNodeName();
			String attrValue = attributes.item(k).getNodeValue();
			PageBuilderAttributes tagType = PageBuilderAttributes.getTagType(key);
			// Attributes are matched by their position in PageBuilderAttributes
			switch (tagType.ordinal()) {
                case 21:
                    zcPageGraph.setBgColor(attrValue);
                    break;
                case 95:
                    zcPageGraph.setXAxisTitle(attrValue);
                    break;
                case 96:
                    zcPageGraph.setYAxisTitle(attrValue);
                    break;
                case 97:
                    // Non-numeric stack counts fall back to 1. The value is overwritten later by
                    // the stackGroup count from the chart JSON.
                    zcPageGraph.setStackedGroupCount(ZMLUtil.getIntFromString(attrValue, 1));
                    break;
                case 78:
                    zcPageGraph.setLegendPosition(attrValue);
                    break;
            }
		}
		zcPageGraph.setTitle(zcTitle);
		parseChartJsonData(text, zcPageGraph);
		return zcPageGraph;
	}

	/**
	 * Parses the chart body text as JSON. Any JSONException outside the per-cell read aborts the
	 * whole parse, so none of the setters at the end run and the graph keeps its earlier values.
	 */
	private void parseChartJsonData(Node text, ZCPageGraph zcPageGraph) {
		String chartData = getCharacterDataFromElement(text);
		List<Integer> colorsArray = new ArrayList<>();
		List<ChartSeries> chartSeriesArray = new ArrayList<>();
		try {
			boolean isArgsGraphType = ZMLUtil.isStackedChart(zcPageGraph);
			JSONObject chartJsonData = new JSONObject(chartData);
			// Clamped to at least 1, because it is used as a divisor when slicing plotdata into
			// stack groups.
			int stackedGroupCount = Math.max(1, chartJsonData.has("stackGroup") ? chartJsonData.getInt("stackGroup") : 1);
			if (chartJsonData.has("themeColors")) {
				JSONArray plotJsonArray = chartJsonData.getJSONArray("themeColors");
				Random random = new Random();
				for (int j = 0; j < plotJsonArray.length(); j++) {
					Integer colorVal;
					String colorValue = plotJsonArray.getString(j);
					// Theme colors given as the text "null" or as empty get a random color, so the
					// color list stays aligned with its index.
					if (colorValue.equals("null") || colorValue.isEmpty()) {
						colorVal = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
					} else {
						colorVal = getColorValueToSet(colorValue);
					}
					colorsArray.add(colorVal);
				}
			}
			// Falls back to 20 random colors when no theme colors were given. This keeps
			// colorsArray non-empty for the modulo below.
			if (colorsArray.size() == 0) {
				Random random = new Random();
				for (int k = 0; k < 20; k++) {
					colorsArray.add(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
				}
			}
			if (chartJsonData.has("seriesName")) {
				JSONArray seriesJsonArray = chartJsonData.getJSONArray("seriesName");
				for (int j = 0; j < seriesJsonArray.length(); j++) {
					Object object = seriesJsonArray.get(j);
					String seriesName = "";
					String seriesCompareData = "";
					// An object entry carries the display name under key "0" and the compare value
					// under key "1". A plain string serves as both. Any other type is skipped.
					if (object instanceof JSONObject) {
						JSONObject jsonObject = seriesJsonArray.getJSONObject(j);
						seriesName = jsonObject.has("0") ? jsonObject.getString("0") : "";
						seriesCompareData = jsonObject.has("1") ? jsonObject.getString("1") : "";
					} else if (object instanceof String) {
						seriesName = (String) object;
						seriesCompareData = seriesName;
					} else {
						continue;
					}
					// Colors cycle by position in seriesName. With 3 colors, the fourth entry (j =
					// 3) reuses color 0. Skipped entries still advance j.
					chartSeriesArray.add(new ChartSeries(seriesName, seriesCompareData, colorsArray.get(j % colorsArray.size())));
				}
			}
			List<ChartDataSet> chartDataSets = null;
			List<ChartColumnData> chartColumnDataArray = null;
			int dataColumnGroupCount = 0;
			// The stacked path needs at least one series plus both plotdata and compareData. A
			// stacked graph without them leaves data sets null and the column group count 0.
			if (isArgsGraphType && chartSeriesArray.size() > 0 && chartJsonData.has("plotdata") && chartJsonData.has("compareData")) {
				chartDataSets = new ArrayList<>();
				JSONArray plotJsonObjects = chartJsonData.getJSONArray("plotdata");
				JSONArray compareDataObjects = chartJsonData.getJSONArray("compareData");
				int groupChartItemsCount = plotJsonObjects.length();
				int counter = -1;
				boolean multiRow = "Stacked Area".equals(zcPageGraph.getGraphType()) || "Stacked Web".equals(zcPageGraph.getGraphType());
				List<Float> dataValuesArray = new ArrayList<>();
				List<ChartSeries> seriesArray = new ArrayList<>();
				for (int seriesIndex = 0; seriesIndex < stackedGroupCount; seriesIndex++) {
					List<ChartColumnData> groupChartColumnDataArray = new ArrayList<>();
					List<Integer> columnColorsArray = new ArrayList<>();
					List<ChartSeries> groupSeriesArray = new ArrayList<>();
					int maxStackValuesSize = 1;
					// counter holds the highest series index matched so far. Each group starts
					// matching at the series after it, so series are consumed in order across
					// groups and never reused by a later group.
					int startCounter = counter + 1;
					// Each stack group reads a contiguous slice of plotdata of
					// groupChartItemsCount/stackedGroupCount rows. With 7 rows and 2 groups, group
					// 0 reads rows 0-2 and group 1 reads rows 3-5.
					int startIteration = groupChartItemsCount/stackedGroupCount * seriesIndex;
					// Starts at 1, so a group with no matched values still reports a size of 1.
					int size = 1;
					for(int k = startIteration; k < startIteration + (groupChartItemsCount/stackedGroupCount) && k < plotJsonObjects.length(); k++) {
						JSONArray plotJsonArray = plotJsonObjects.getJSONArray(k);
						String name = getStringFromJsonArray(plotJsonArray, 0, "");
						//This is to avoid "null" string conversion from null values
						if("null".equals(name)) {
							name = "-";
						}
						JSONArray compareDataJsonArray = compareDataObjects.getJSONArray(k);
						int csCounter = startCounter;
						int stackValuesSize = 0;
						for (int i = csCounter; i < chartSeriesArray.size(); i++) {
							ChartSeries chartSeries = chartSeriesArray.get(i);
							boolean dataAdded = false;
							String compareDataString;
							// Starts at 1 because cell 0 of each compareData row lines up with the
							// label in cell 0 of the matching plotdata row.
							for (int j = 1; j < compareDataJsonArray.length(); j++) {
								compareDataString = null;
								// A failed read of one compare cell leaves it null and skips only
								// that cell, not the whole chart.
								try {
									compareDataString = compareDataJsonArray.getString(j);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// A series matches a column when the compare strings are equal or
								// equal as floats. The plotdata value at the same index j becomes
								// that series' value in this row.
								if (compareDataString != null && (compareDataString.equals(chartSeries.getSeriesCompareValue()) || isCompareDataAndSeriesDataEqualsAsFloat(compareDataString, chartSeries.getSeriesCompareValue()))) {
									stackValuesSize++;
									dataValuesArray.add(getFloatFromJsonArray(plotJsonArray, j, 0));
									seriesArray.add(chartSeries);
									columnColorsArray.add(chartSeries.getSeriesColor());
									if (!groupSeriesArray.contains(chartSeries)) {
										groupSeriesArray.add(chartSeries);
									}
									counter = Math.max(counter, i);
									dataAdded = true;
									break;
								}
							}
							// Stops scanning series once every value column of this row has been
							// matched. The row's value count also feeds the group's maximum stack
							// size and the data set size.
							if (stackValuesSize >= compareDataJsonArray.length() - 1) {
								maxStackValuesSize = Math.max(maxStackValuesSize, stackValuesSize);
								size = Math.max(size, dataValuesArray.size());
								break;
							}
							// Stacked Area and Stacked Web keep one slot per series, so a series
							// with no match in this row gets a 0 value and a null series.
							if(multiRow && !dataAdded) {
								dataValuesArray.add(0f);
								seriesArray.add(null);
							}
						}
						groupChartColumnDataArray.add(new ChartColumnData(name, ZMLUtil.getFloatArrayFromList(dataValuesArray), getSeriesArrayFromList(seriesArray, 0, seriesArray.size() - 1)));
						// The two buffers are shared across rows and emptied here, so each
						// ChartColumnData is built only from its own row.
						dataValuesArray.clear();
						seriesArray.clear();
					}
					ChartDataSet chartDataSet = new ChartDataSet(groupChartColumnDataArray, columnColorsArray, groupSeriesArray, size);
					chartDataSet.setStackValuesSize(maxStackValuesSize);
					chartDataSets.add(chartDataSet);
				}
				dataColumnGroupCount = stackedGroupCount;
			} else if (!isArgsGraphType && chartJsonData.has("plotdata")) {
				JSONArray plotJsonObjects = chartJsonData.getJSONArray("plotdata");
				chartColumnDataArray = new ArrayList<>();
				for (int k = 0; k < plotJsonObjects.length(); k++) {
					JSONArray plotJsonArray = plotJsonObjects.getJSONArray(k);
					float[] columnValues = new float[plotJsonArray.length() - 1];
					String name = "";
					// The column group count is the value count of the widest row. Cell 0 is the
					// row label, so it is not counted.
					dataColumnGroupCount = Math.max(plotJsonArray.length() - 1, dataColumnGroupCount);
					for (int j = 0; j < plotJsonArray.length(); j++) {
						if (j == 0) {
							name = getStringFromJsonArray(plotJsonArray, j, "");
							if("null".equals(name)) {
								name = "-";
							}
						} else {
							columnValues[j - 1] = getFloatFromJsonArray(plotJsonArray, j, 0f);
						}
					}
					chartColumnDataArray.add(new ChartColumnData(name, columnValues, getSeriesArrayFromList(chartSeriesArray, 0, plotJsonArray.length() - 2)));
				}
			}
			zcPageGraph.setStackedGroupCount(stackedGroupCount);
			zcPageGraph.setDataSets(chartDataSets);
			zcPageGraph.setDataColumnGroupCount(dataColumnGroupCount);
			zcPageGraph.setDataColors(colorsArray);
			zcPageGraph.setColumnDataList(chartColumnDataArray);
			zcPageGraph.setSeriesList(chartSeriesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
