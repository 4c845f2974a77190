/*
 * Feeds a pinned-header sectioned list in which each section title keys into a map of rows, and
 * each row is one saved history entry held as a string map. For every row, getItemView turns the
 * entry's SEARCH_CRITERIA text into one readable line through getSearchHistoryString, which calls
 * itself for subcolumn blocks. It shows a time string built from the entry's TIME_ZONE value
 * underneath. Field types used while formatting come from the current view's column list, taken
 * when the adapter is built, and item and header views both write the shared v field.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SearchFilterHistoryAdapter extends SectionedBaseAdapter {

    private android.content.Context context;
    private LayoutInflater inflator;
    private List<ZCColumn> zcColumns;
    private View v;

    List<String> historyListHeader = new ArrayList<String>();
    private List<HashMap<Integer, Boolean>> checked = new ArrayList<HashMap<Integer, Boolean>>();
    /**
     * Maps a section title to a map of row position to entry map. Rows must be keyed 0 to n-1 with
     * no gaps, because getCountForSection counts the inner map's entries and getItem looks rows up
     * by position.
     */
    private HashMap<String,HashMap<Integer,HashMap<String,String>>> historyListValueMap = new HashMap<String, HashMap<Integer,HashMap<String,String>>>();

    public SearchFilterHistoryAdapter(android.content.Context context, List<String> historyListHeader, HashMap<String,HashMap<Integer,HashMap<String,String>>> historyListValueMap) {
        this.context = context;
        this.historyListHeader = historyListHeader;
        this.historyListValueMap = historyListValueMap;
        this.inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ZOHOCreator must have a current view when the adapter is built; getColumnType searches
        // the list taken here.
        this.zcColumns = ZOHOCreator.getCurrentView().getCopiedColumnsList();
    }

    /**
     * Every title in historyListHeader must be a key of historyListValueMap, or the chained get is
     * made on null.
     */
    @Override
    public Object getItem(int section, int position) {
        return historyListValueMap.get(historyListHeader.get(section)).get(position);
    }

    @Override
    public int getSectionCount() {
        return historyListHeader.size();
    }

    @Override
    public int getCountForSection(int section) {
        return historyListValueMap.get(historyListHeader.get(section)).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        // A recycled card is reused and only its texts, foreground and tag are set again; a null
        // convertView inflates the card against parent without attaching it.
        v = convertView;
        if (v == null) {
            v = this.inflator.inflate(R.layout.search_filter_history_view_card, parent, false);
        } else {
            v = convertView;
        }
        TextView mSortFieldView = (TextView) v.findViewById(R.id.textViewSortFieldName);
        TextView mSubtitleSort = (TextView) v.findViewById(R.id.textViewSubtitleSort);
        if (MobileUtil.IS_ABOVE_LOLLIPOP) {
            ((CardView) v.findViewById(R.id.table_layout_selection_card)).setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
        }
        
        // The whole entry map is stored as the row's tag, so code handling the row can read the
        // full entry back.
        v.setTag(historyListValueMap.get(historyListHeader.get(section)).get(position));

        String headerStr = historyListHeader.get(section);
        HashMap<String, String> searchAndFilter = historyListValueMap.get(headerStr).get(position);
        String searchCriteria = searchAndFilter.get("SEARCH_CRITERIA");
        String filterCriteria = searchAndFilter.get("FILTER_CRITERIA");
        String timeZone = searchAndFilter.get("TIME_ZONE");
        String parseFormat = "dd MMM yyyy HH:mm:ss";
        String displayformat = "hh:mm a";
        // The TIME_ZONE value is passed to ZCViewUtil with a parse pattern and a 12-hour display
        // pattern (hour, minutes, AM/PM); the returned string becomes the subtitle.
        String time = ZCViewUtil.getDateFormatModifiedDateTime(parseFormat, displayformat, timeZone);
        mSortFieldView.setText(getSearchHistoryString(searchCriteria , null));
        mSubtitleSort.setText(time);
        return v;
    }

    // Builds a readable expression from the stored criteria; subcolumn criteria are prefixed with their parent field.
    private String getSearchHistoryString(String searchCriteria, String parentField) {
        StringBuffer searchCriteriaBuffer = new StringBuffer();

        if (searchCriteria == null || searchCriteria.isEmpty()) {
            return searchCriteriaBuffer.toString();
        }
        String searchExpressionToolTip = "";
        // Each newline-separated line is one criterion: column name, a tab, then the condition;
        // the limit of 2 below keeps any later tabs inside the condition.
        String[] values = searchCriteria.split("\n");
        for (int valueLength = 0; valueLength < values.length; valueLength++) {
            String[] criteria = values[valueLength].split("\t", 2);
            // A line with no tab keeps its text as the column name and gets an empty condition.
            if (criteria.length < 2) {
                criteria = new String[] {criteria[0], ""};
            }
            ZCFieldType zcFieldType = getColumnType(criteria[0]);
            String columnName = criteria[0];
            String operator = "";
            String value = "";
            String subcolumns = "";
            // Decision check box conditions have no separate value: is "true" loses its leading
            // "is " and its quotes and becomes the operator true.
            if (ZCFieldType.DECISION_CHECK_BOX == zcFieldType) {
                operator = criteria[1].replaceFirst("is ", "").replace("\"", "");
            } else {
                value = criteria[1];
                // Everything from the first <zc_subcolumns> tag on is cut off here and formatted
                // later by the call for subcolumns.
                int subcolIndex = value.indexOf("<zc_subcolumns>");

                if(subcolIndex!=-1) {
                    subcolumns = value.substring(subcolIndex);
                    value = value.substring(0, subcolIndex);
                }
                // A quoted value splits into operator and value: for contains "abc" the first
                // quote is at index 9, so the operator is the 8 characters before the space,
                // contains. Because the text ends in a quote, the value is abc; without a closing
                // quote at the end the value becomes empty.
                if(value.contains(" \"")){
                    int index = value.indexOf("\"");
                    operator = value.substring(0, index - 1);
                    String lastValue = ""+value.charAt(value.length()-1);
                    if(lastValue.equals("\"")){
                        value = value.substring(index+1,value.length()-1);
                    }else{
                        value = "";
                    }
                }
            }

            // When no operator was split out, the whole condition text is looked up as the
            // operator key, and the line is printed with that text as its value.
            int operatorIndx = -1;
            if (!operator.isEmpty()) {
                operatorIndx = ZCViewUtil.getSearchOperatorFromKey(operator);
            } else {
                operatorIndx = ZCViewUtil.getSearchOperatorFromKey(value);
            }
            // A line whose operator is not recognised (-1) adds no text, but its subcolumns below
            // are still formatted.
            if (operatorIndx != -1) {
                // Inside a call for subcolumns the parent column is prefixed, giving text such as
                // Parent.Child.
                String parentFieldName = !TextUtils.isEmpty(parentField) ? parentField + "." : "";
                String expressionStr = parentFieldName + columnName + " ";

                if (ZCFieldType.DECISION_CHECK_BOX == zcFieldType) {
                    expressionStr += "is " + operator;
                }else {
                    expressionStr += operator.toLowerCase();
                }
                if (!TextUtils.isEmpty(value)) {
                    // Tabs become spaces, quotes are dropped and each @zohocomma@ marker is shown
                    // as a comma and a space.
                    expressionStr += " " + value.replaceAll("\t", " ").replace("\"", "").replace("@zohocomma@", ", ");
                }
                // Only the last line goes without a trailing " and ". Subcolumn text is joined to
                // the text around it with " and ".
                if (valueLength != values.length - 1) {
                    searchExpressionToolTip = expressionStr + " and ";
                    searchCriteriaBuffer.append(searchExpressionToolTip);
                } else {
                    searchCriteriaBuffer.append(expressionStr);
                }
            }
            if(!TextUtils.isEmpty(subcolumns)){
                // Each </zc_subcolumn> tag becomes a line break and the outer wrapper tags are
                // removed, so the call below sees newline-separated criteria with this column as
                // their parent.
                String replaceString = subcolumns.replaceAll("</zc_subcolumn>","\n").replaceFirst("<zc_subcolumns>","").replaceFirst("</zc_subcolumns>","");
                String subcolumnStr = getSearchHistoryString(replaceString, columnName);
                if (!subcolumnStr.isEmpty()) {
                    // A joining " and " is added only when text already exists and does not
                    // already end in one, so an earlier line's separator is not doubled.
                    if (searchCriteriaBuffer.length() > 0 && !searchCriteriaBuffer.toString().endsWith(" and ")) {
                        searchCriteriaBuffer.append(" and ");
                    }
                    searchCriteriaBuffer.append(subcolumnStr);
                    if (valueLength != values.length - 1) {
                        searchCriteriaBuffer.append(" and ");
                    }
                }
            }
        }

        return searchCriteriaBuffer.toString();
    }

    /**
     * Searches the column list in order by display name and returns the first match's type. It
     * returns UNKNOWN when the list or the name is null or nothing matches.
     */
    private ZCFieldType getColumnType(String columnName){
        ZCFieldType columnType = ZCFieldType.UNKNOWN;
        if(zcColumns!= null) {
            if (columnName != null) {
                Iterator<ZCColumn> iterator = zcColumns.iterator();
                while (iterator.hasNext()) {
                    ZCField field = iterator.next();
                    if (columnName.equals(field.getDisplayName())) {
                        columnType = field.getType();
                        return columnType;
                    }
                }
            }
        }
        return columnType;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        v = convertView;
        if (v == null) {
            v = this.inflator.inflate(R.layout.list_header_sortsectionlist, null);
        } else {
            v = convertView;
        }

        TextView mListHeaderTitle = (TextView) v.findViewById(R.id.list_header_title_sectionlist);

        // Density is kept as a float and each margin is scaled before the cast to int: at 2.75 the
        // first header's top margin is 13 * 2.75 = 35px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) mListHeaderTitle.getLayoutParams();

        // Only the top margin differs: 13dp for the first header and 10dp for the rest, with 5dp
        // sides and an 8dp bottom on all.
        if (section == 0) {
            textViewParams.setMargins((int) (5 * density), (int) (13 * density), (int) (5 * density), (int) (8 * density));
        } else {
            textViewParams.setMargins((int) (5 * density), (int) (10 * density), (int) (5 * density), (int) (8 * density));
        }

        mListHeaderTitle.setLayoutParams(textViewParams);

        mListHeaderTitle.setText(historyListHeader.get(section));

        return v;
    }

    /**
     * Rows have no stable ids; every row reports 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

}
