package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@SuppressLint({ "NewApi", "ValidFragment" })
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker, View.OnClickListener, View.OnLongClickListener,RelatedViewDownloaderTask.BottomSummaryViewObserver{

	private TableLayout table;
	private ZCRecord zcRecord = null;
	private List<ZCRecordValue> zcRecValues;
	private View v;
	private Context context;
	private ZCBaseActivity mActivity;
	private boolean isFromPrint = false;
	private float tableWidth;
	float scale = 0;
	/**Layout holder for custom XML layouts*/
	private LinearLayout customlayout;
	/**Layout holder for summary view*/
	private LinearLayout summarylayout;
	/**Text view shown when there are no fields to display*/
	private ProximaNovaTextView noFieldsTextView;
	private Display display;
	private ZCFragment frag;
	private ZCReport zcReport = null;
	private ZohoMarkUpBuilder markUpBuilder = null;
	private boolean isTableView = false;
	private TableViewFragment tableFragment = null;
	// Holds the first link found in each field's value, read by that field's click handler.
	private HashMap<ZCField, String> hrefStrings = new HashMap<ZCField, String>();
	

	@Override
	public View getFragmentView() {
		return v;
	}

	@SuppressWarnings("deprecation")
	private void setViewForCustomLayout(ZCTab tab) {
		// Only the custom layout is shown. The summary, table and no-fields views are hidden
		// first.
		noFieldsTextView.setVisibility(View.GONE);
		summarylayout.removeAllViews();
		table.setVisibility(View.GONE);
		customlayout.setVisibility(View.VISIBLE);
		customlayout.removeAllViews();
		summarylayout.setVisibility(View.GONE);
		// On any failure the stack trace is printed, and the custom layout stays visible but
		// empty.
		try {			
			String structuredHtml = tab.getCustomLayoutXML();
			View view = markUpBuilder.buildUI(structuredHtml, true);
			ZCViewUtil.setRecordValuesForViews(view, zcRecord, mActivity, frag, this, false);
			if(view instanceof CustomLinearLayout)
			((CustomLinearLayout)view).setCornerRadius(10);
			customlayout.addView(view);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	

	private void constructTableLayout(List<ZCCell> cells) {
		 Drawable tLDrawable = null , tRDrawable =null,bLDrawable= null,bRDrawable = null,sLDrawable=null,sRDrawable=null;
		// Middle dividers are only set above API 16. Older versions get no divider.
		if(Build.VERSION.SDK_INT>16){
			table.setDividerDrawable(getResources().getDrawable(R.drawable.dividerfortable));
			table.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE);
		}
		else
			table.setDividerDrawable(null);	
	
		Resources res = getResources();
		
				
				tLDrawable = res.getDrawable(R.drawable.rnd_cornr_tlft);
				tRDrawable = res.getDrawable(R.drawable.rnd_cornr_trgt);
				bLDrawable = res.getDrawable(R.drawable.rnd_cornr_blft);
				bRDrawable = res.getDrawable(R.drawable.rnd_cornr_brgt);
				sLDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_lft);
				sRDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_rgt);
				
				// Below API 11 the corner drawables come from the _gb variants instead.
				if (Build.VERSION.SDK_INT < 11) {
					sLDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_lft_gb);
					sRDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_rgt_gb);
					bLDrawable = res.getDrawable(R.drawable.rnd_cornr_blft_gb);
					bRDrawable = res.getDrawable(R.drawable.rnd_cornr_brgt_gb);
				}

		 
		 
		
		// In landscape table view the sheet spans the table header rather than the whole display,
		// so the width comes from that header.
		if(isTableView && tableFragment!=null && getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			tableWidth = tableFragment.getHeaderLayoutWidthForBottomSheet() - ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale*2;
		else
			tableWidth = display.getWidth() - ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale*2;

		// The int cast binds before the multiply, so the value column gets two thirds of the
		// truncated width using integer division. For example, a 1080 px display with padding 16
		// and scale 2 gives 1080 - 64 = 1016, and 1016 * 2 / 3 = 677.
		TableRow.LayoutParams params = new TableRow.LayoutParams((int)tableWidth*2/3, android.widget.TableRow.LayoutParams.MATCH_PARENT);
		
		table.removeAllViews();
		table.setVisibility(View.VISIBLE);
		summarylayout.setVisibility(View.GONE);
		summarylayout.removeAllViews();
		int size = 0;
		int offset = 0 ;
		// When printing, rows are counted from the record values rather than from the cells.
		if (!isFromPrint)
			size = cells.size();
		else
			size = zcRecValues.size();
		// Global search results can carry an ID value first. Dropping it shrinks the row count by
		// one and shifts every row index up by one.
		if (zcReport != null && zcReport.isGlobalSearchResultView()) {// skip the ID cell in global search results
			if (zcRecValues.get(0).getField().getFieldName().equals("ID")) {
				size = size - 1;
				offset =1;
			}

		}				
		if (size > 0) {
			noFieldsTextView.setVisibility(View.GONE);
			// A lone row needs both its top and bottom corners rounded, so it uses the single-row
			// drawables.
			if(size == 1)
				insertRowIntoTable(params, sLDrawable,sRDrawable,offset,cells);	
			else if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired()){
				insertRowIntoTable(params, tLDrawable, tRDrawable,offset,cells);	
				for(int i=offset + 1;i < size+ offset-1 ;i++)
					insertRowIntoTable(params, null,null,i,cells);
				insertRowIntoTable(params, bLDrawable, bRDrawable,(size + offset-1),cells);
			}
			else{
				for(int i=0;i < size ;i++)
					insertRowIntoTable(params, null,null,i,cells);
			}
			imageFillingTask();
		}

		else {
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
	}

	
	
	// This trims a CharSequence rather than a String, so the spans from Html.fromHtml survive. An
	// empty or all-whitespace input yields an empty sequence.
	public static CharSequence trim(CharSequence charSequence) {
        int len = charSequence.length();
        int st = 0;

        while ((st < len) && (Character.isWhitespace(charSequence.charAt(st)))) {
            st++;
        }
        while ((st < len) && (Character.isWhitespace(charSequence.charAt(len - 1)))) {
            len--;
        }

        return charSequence.subSequence(st, len);
    }

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void createView(TableRow row, TextView tv, String value,
			ZCFieldType fieldType, boolean isLeftView, final ZCField field, int position) {

		if (fieldType != null && !isLeftView && fieldType.equals(ZCFieldType.PHONE_NUMBER)) {
			boolean phNo = Patterns.PHONE.matcher(value).matches();
			if (value.contains(".")) {// values containing a dot are not treated as phone numbers
				phNo = false;
			}
			// The tel: link is only added when the value holds no anchor already, so existing
			// markup is not wrapped twice.
			if (value != null && !value.contains("<a href=") && phNo) {
				tv.setText(Html.fromHtml("<a href=tel:" + value + ">" + value + "</a>"));
				Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
				tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
				stripUnderlines(tv);
				tv.setOnClickListener(this);
				tv.setOnLongClickListener(this);
			}

		} else if (fieldType != null && !isLeftView && fieldType == ZCFieldType.RICH_TEXT ) {
			setChangesToTextView(tv,value, position,isLeftView);
		
		} 
		else if (fieldType != null && !isLeftView && fieldType == ZCFieldType.EXTERNAL_FIELD) {
			tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
			setChangesToTextView(tv,Html.fromHtml(value).toString(),position,isLeftView);
		} 

		else if (fieldType != null && !isLeftView && fieldType != ZCFieldType.EXTERNAL_FIELD) {
			boolean emailTest = Patterns.EMAIL_ADDRESS.matcher(value).matches();
			// A value becomes a mailto link if it matches the email pattern, or if the field is
			// typed EMAIL even when the pattern fails.
			if (value != null && !value.contains("<a href")
					&& (emailTest || fieldType == ZCFieldType.EMAIL)) {
				tv.setText(Html.fromHtml("<a href=\"mailto:"+ value + "\">" + value + "</a>"));
				Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
				tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
				tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
				stripUnderlines(tv);
				tv.setOnClickListener(this);
				tv.setOnLongClickListener(this);
			} 
			else if(value!=null && !emailTest){ // use the first link in the value, if any
				Document doc = Jsoup.parse(value);
				Element element = doc.select("a").first();
				String href = "";
				if(element!=null)
					href  = element.attr("href");
				// The first anchor's href is stored per field. An empty string is stored when
				// there is no anchor.
				hrefStrings.put(field, href);
				if(href != null && !href.isEmpty()){
					tv.setFocusable(true);
					tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
					tv.setText(Html.fromHtml(value).toString());
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setLinksClickable(true);
					tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								// The href is looked up when the user clicks, so it reflects the
								// latest value stored for this field.
								loadUrl(hrefStrings.get(field));
							} catch (ZCException e) {
								e.printStackTrace();
							}
						}
					});
					
				} else{	

					setChangesToTextView(tv,value,position,isLeftView);
					tv.setTextIsSelectable(true);
					tv.setOnClickListener(this);
					tv.setOnLongClickListener(this);
				}
			}
			else{	
					
					setChangesToTextView(tv,value,position,isLeftView);
					tv.setTextIsSelectable(true);
					tv.setOnClickListener(this);
					tv.setOnLongClickListener(this);
			}
		} 
		
		else {
			setChangesToTextView(tv,value,position,isLeftView);
		}
		// Padding depends on the row's place among the record values. The first row gets extra top
		// space, the last gets extra bottom space, and a single row gets both. Values are
		// multiplied by scale.
		if(isLeftView){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			if(zcRecValues.size() == 1)
				tv.setPadding((int)(15 *scale ),(int)(19*scale), (int)(10 *scale), (int)(18 *scale));
			else if(position == 0)
				tv.setPadding((int)(15 *scale),(int)(19*scale), (int)(10 *scale), (int)(8 *scale));		
			else if(position == zcRecValues.size() - 1 )
				tv.setPadding((int)(15 *scale),(int)(9*scale), (int)(10 *scale), (int)(18 *scale));		
			else
				tv.setPadding((int)(15 *scale),(int)(9*scale), (int)(10 *scale), (int)(8 *scale));		
		}else{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			if(zcRecValues.size() == 1)
				tv.setPadding((int)(10 *scale),(int)(17*scale), (int)(15 *scale), (int)(17 *scale));
			else if(position == 0)
				tv.setPadding((int)(10 *scale),(int)(17*scale), (int)(15 *scale), (int)(7 *scale));		
			else if(position == zcRecValues.size() - 1 )
				tv.setPadding((int)(10 *scale),(int)(7*scale), (int)(15 *scale), (int)(17 *scale));		
			else
				tv.setPadding((int)(10 *scale),(int)(7*scale), (int)(15 *scale), (int)(7 *scale));		
		}
		if(isLeftView && ZCTheme.getRecordSummaryContentTableTextAlignment() == 5)
			tv.setGravity(Gravity.RIGHT);
		row.addView(tv);
	}

	private void setChangesToTextView(TextView tv, String value,final int position,final boolean isLeftView) {
		Spanned sp = Html.fromHtml(value);
		CharSequence text = trim(sp);
		// Label cells show only the trimmed text. Value cells also get the field's display
		// properties applied.
		if(isLeftView){
			tv.setText(text);
		}else{
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			// Field display properties come from zcRecValues at this position, so position must be
			// a valid index into that list.
			ZCViewUtil.getPropertyAppliedSpannableStringBuilderForSummary(spannableStringBuilder, text.toString(), zcRecValues.get(position), false, context);
			tv.setText(spannableStringBuilder);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setLinksClickable(true);
		tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
		stripUnderlines(tv);
		tv.setFocusable(true);
	}
	
	private void setChangesToTextView(TextView tv,String value){
		tv.setText(Html.fromHtml(value));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setLinksClickable(true);
		tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
		stripUnderlines(tv);
		tv.setFocusable(true);
	}
}
