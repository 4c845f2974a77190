package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "ValidFragment" })
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker, View.OnClickListener, View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver{
	
	private TableLayout table = null;
	
	private ZCRecord zcRecord = null;
	private List <ZCRecordValue> zcRecValues,imgRecValues = new ArrayList<ZCRecordValue>();
	private float tableWidth;
	private boolean isFromPrint = false;
	private ZCBaseActivity mActivity;
	float scale=0;
	private Context context;
	String displayValue = "";
	private boolean offline = false;
	private ZCReport zcReport = null;
	private String typeForFileUpload = null;
	
	private LinearLayout summarylayout;
	
	private LinearLayout customlayout;
	
	/* TextView that notifies the user if there are no fields to display */
	private ProximaNovaTextView noFieldsTextView;
	
	/* Intent Object used to pass information between activities */
	private Intent intent;
	
	private void insertRowIntoTable(ViewGroup.LayoutParams layoutParam, Drawable lftCardColor, Drawable lftColor,int position, List<ZCCell> zcCells) {
		String label = "";
		int fieldIndex = -1;
		
		ZCField zcField = null;
		ZCRecordValue zcRecVal = null;
		typeForFileUpload = null;//Type specifies the context of a file
		
		if(!isFromPrint)
		{
			ZCCell zcCell = zcCells.get(position);
			
			for(int recordFieldCount=0; recordFieldCount<zcRecValues.size(); recordFieldCount++)
			{
				zcRecVal = zcRecValues.get(recordFieldCount);
				if((zcRecVal.getField().getFieldName()).equals(zcCell.getLinkName()))
				{
					zcField = zcRecVal.getField();
					fieldIndex = recordFieldCount;
					label = zcCell.getDisplayName();
					break;
				}
				else
				{
					zcField = null;
					fieldIndex = -1;
					label = "";
				}
			}
		}
		else
		{
			fieldIndex = position;
			zcRecVal = zcRecValues.get(position);
			zcField = zcRecVal.getField();
			label = zcField.getDisplayName();
		}
		
		if(zcRecVal == null)
		{
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		
		if(zcField != null && zcRecVal != null)
		{
			
			if(zcReport != null)
			{
				if(zcReport.isGlobalSearchResultView())
				{
					if(position == 0 && zcField.getFieldName().equals("ID"))
					{
						return;
					}
				}
			}
			
			TableRow row = new TableRow(mActivity);
			
			LayerDrawable divider = (LayerDrawable) context.getResources().getDrawable(R.drawable.dividerfortable);
			divider.mutate();
			GradientDrawable dividerfilter = (GradientDrawable)divider.findDrawableByLayerId(R.id.table_divider);
			dividerfilter.setColor(Color.parseColor("#FFFFFF"));
			table.setDividerDrawable(divider);
			row.setMinimumHeight((int) (28 * scale));
			
			ProximaNovaTextView tv1 = new ProximaNovaTextView(mActivity,null);
			tv1.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
			tv1.setTextStyle(ProximaNovaTextStyle.NORMAL);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setLayoutParams(new TableRow.LayoutParams((int)(tableWidth/3), ViewGroup.LayoutParams.MATCH_PARENT));
			if(lftCardColor != null)
			{
				LayerDrawable tempsubformdrawable =(LayerDrawable) lftCardColor;
				tempsubformdrawable.mutate();
				GradientDrawable subformtemp = (GradientDrawable) tempsubformdrawable.findDrawableByLayerId(R.id.item_for_divider);
				subformtemp.setColor(Color.parseColor("#FFFFFF"));
				tv1.setBackgroundDrawable(tempsubformdrawable);
			}
			else
			{
				LayerDrawable tempsubformdrawable =(LayerDrawable) context.getResources().getDrawable(R.drawable.reg_lft);
				tempsubformdrawable.mutate();
				GradientDrawable subformtemp = (GradientDrawable) tempsubformdrawable.findDrawableByLayerId(R.id.item_for_divider);
				subformtemp.setColor(Color.parseColor("#FFFFFF"));
				tv1.setBackgroundDrawable(tempsubformdrawable);
			}
			
			//Derive the media type of the file from the display value.
			if(zcRecVal.getDisplayValue() != null)
			{
				String extensionOfFileName = MimeTypeMap.getFileExtensionFromUrl(zcRecVal.getDisplayValue());
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOfFileName);
				if(type != null)
				{
					typeForFileUpload = type.split("\\/")[0];
				}
			}
			
			createView(row, tv1, label, zcField.getType(),true, zcField, fieldIndex);
			
			// When opened from a form, media fields are shown as images only if they hold a file value
			if(((mActivity.getIntent().getStringExtra("FROM")!=null && mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM") 
					&& zcRecVal.getFileValue()!=null) 
					|| (mActivity.getIntent().getStringExtra("FROM")==null|| !(mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM"))))
					&& zcField.getType() != null && (ZCFieldType.isPhotoField(zcField.getType()) || zcField.getType().equals(ZCFieldType.SIGNATURE) || zcField.getType().equals(ZCFieldType.VIDEO) ))
			{
				LinearLayout imagelay = new LinearLayout(mActivity);
				imagelay.setLayoutParams(layoutParam);
				setBgColor(imagelay, zcRecVal, lftColor);
				imgRecValues.add(zcRecVal);
				imagelay.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				if(lftColor != null)
				imagelay.setBackgroundDrawable(lftColor);
				createImageView(row, imagelay, emptyCheck(zcRecVal.getDisplayValue()), (zcField.getType().equals(ZCFieldType.SIGNATURE)),zcRecVal);
			}
			else if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.AUDIO))
			{
				LinearLayout layout = (LinearLayout) ZCViewUtil.getViewForMediaField(context, frag, this, zcRecVal, null,zcRecord.getRecordId());
				layout.setPadding(((int) (10 * scale)),(int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				setBgColor(layout, zcRecVal, lftColor);
				
				if(lftColor != null)
				{
					if(Build.VERSION.SDK_INT < 16)
					layout.setBackgroundDrawable(lftColor);
					else
					layout.setBackground(lftColor);	
				}
				else
				{
					layout.setBackgroundResource(R.color.rec_summary_rgt_col_bg_color);
				}
				layout.setLayoutParams(layoutParam);
				row.addView(layout);
			}
			else if((zcRecVal.getField().getType() != null && ZCFieldType.SUB_FORM.equals(zcRecVal.getField().getType())) || zcRecVal.getField().isLookup())
			{
				ZCField tempField = zcRecVal.getField();
				LinkedHashMap subformRecords = zcRecVal.getSubformEntriesKeyValueList();
				
				String webDisplayValue =  "<head><style>@font-face {font-family: 'normal';src: url('file:///android_asset/"+ MobileUtil.getTypefaceManager().getAssetsPath(ProximaNovaTextStyle.NORMAL) + "');}body {font-family: 'normal';}</style></head>";
				webDisplayValue = "<html>"+webDisplayValue+"<body style=\"font-family: normal\">";
				Iterator iterator = subformRecords.entrySet().iterator();
				int i = 1;
				while(iterator.hasNext())
				{
					Map.Entry mapEntry = (Map.Entry)iterator.next();
					String displayValue = (String) mapEntry.getValue();
					Long recId = (Long) mapEntry.getKey();
					
					if(displayValue.contains("<img src = \"") || displayValue.contains("<img src=\""))
					{
						displayValue = displayValue.replaceAll("<img src=\"", "<img src = \"");
						
						int startIndex = 0;
						
						while(displayValue.substring(startIndex).contains("<img src = \""))
						{
							String remainingPart = displayValue.substring(startIndex);
							int msgStart = remainingPart.indexOf("<img src = \"")+12;
							int msgEnd = remainingPart.indexOf("\"", msgStart);
							
							String imageName = remainingPart.substring(msgStart, msgEnd);
							
							if(imageName.startsWith("/") || imageName.startsWith(MobileUtil.getCreatorServerDomainWithPrefix()))
							 {
								 String appPath = imageName;
								 
								 if(imageName.startsWith(MobileUtil.getCreatorServerDomainWithPrefix()))
								 {
									 imageName = imageName.substring(MobileUtil.getCreatorServerDomainWithPrefix().length());
								 }
	
		                         String [] parts = imageName.split("/");
		                         
		                         imageName = parts[parts.length - 1]+"&zcDownloadType=image";
		                         
		                         imageName = imageName+"&fieldLinkName="+parts[parts.length - 3]+"&recLinkID="+zcRecord.getRecordId();
		                         
		                         String newImagePath = ZOHOCreator.getFileDownloadURL(imageName, zcReport.getAppOwner() , zcReport.getAppLinkName() , zcReport.getComponentLinkName(), true,null,null,null);
		                         
		                         displayValue = displayValue.replace(appPath+"\"", newImagePath+"\""+" height=\"100\" width=\"100\"");
		                         
		                         if(startIndex == startIndex+appPath.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+appPath.length();
		                         }
		                         
							 }
							 else if( imageName.startsWith("https://") || imageName.startsWith("http://") || imageName.contains("/") || zcReport == null || offline)
		                	 {
		                    	 displayValue = displayValue.replace(imageName+"\"", imageName+"\""+" height=\"100\" width=\"100\"");
		                    	 if(startIndex == startIndex+imageName.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+imageName.length();
		                         }
		                    	 
		                	 }
		                	 else	
		                	 {
		                		 String 	url  = ZOHOCreator.getFileDownloadURL(imageName, zcReport.getAppOwner() , zcReport.getAppLinkName() , zcReport.getComponentLinkName(), true, null, null, null);
		                		 displayValue = displayValue.replace(imageName+"\"", url+"\""+" height=\"100\" width=\"100\"");
		                		 if(startIndex == startIndex+imageName.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+imageName.length();
		                         }
		                	 }
						}
					}
					
					//Linked subform and lookup entries open their own summary when not showing the offline view
					boolean ifLinkedSubViewAndNotOffline = (zcRecVal.getField().isLinkedSubform() || zcRecVal.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView() ? true : false;
					if(ifLinkedSubViewAndNotOffline) 
					{
						displayValue =  "<a href=\"#\" style=\"color:#0063FF\" onclick=\"Component.openSubformSummary("+i+")\">"+displayValue+"</a>";
					}
				    if(i != subformRecords.size()) 
					{
						displayValue = displayValue+"<br><br>";
					}
				    webDisplayValue = webDisplayValue+displayValue;
				    i++;
				}
				
				webDisplayValue = webDisplayValue+"</body></html>";
				
				LinearLayout tempLayout = new LinearLayout(mActivity);
				tempLayout.setLayoutParams(layoutParam);
				
				WebView webView = new WebView(mActivity);
				TableRow.LayoutParams params = new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT);
				List<String> subFormValues = new ArrayList<String>(subformRecords.values());
				boolean isTextSubFrmEmty = true;
				for (int j = 0; j < subformRecords.size(); j++)
				{
					if(isTextSubFrmEmty && (subFormValues.get(j).equals("") || subFormValues.get(j).isEmpty()))
					{
						isTextSubFrmEmty = true;
					}
					else
					{
						isTextSubFrmEmty = false;
					}
				}
				if(isTextSubFrmEmty == false)
				{
					webView.setLayoutParams(params);
					if(Build.VERSION.SDK_INT >= 16)
					webView.setScrollBarSize(1);
				}
				else
				{
					tv1.measure(0, 0);
					webView.setLayoutParams(new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				
				webView.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				
				LinearLayout linearLayout = new LinearLayout(mActivity);
				linearLayout.setLayoutParams(layoutParam);
				linearLayout.setBackgroundColor(Color.WHITE);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				webView.getSettings().setDefaultFontSize(15);
				linearLayout.setMinimumHeight((int)(28 * scale));
				linearLayout.setPadding((int) (3 * scale), (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));
				if(lftColor != null)
				{
					linearLayout.setBackgroundDrawable(lftColor);
				}
				webView.getSettings().setJavaScriptEnabled(true);
				 class JavaScriptInterface {
			            Context mContext;
	
			                /** Instantiate the interface and set the context */
			                JavaScriptInterface(Context c) {
			                    mContext = c;
			                }
	
			                @JavascriptInterface
			                public void openSubformSummary(int subFrmPos) throws ZCException
			                {
			                	List subFrmRecIds = new ArrayList(subformRecords.keySet());
			                	Intent intent = new Intent(getContext(), DetailViewListActivity.class);
								intent.putExtra("SUBFORM_REC_ID", (Serializable)subFrmRecIds.get(subFrmPos-1));
								intent.putExtra("LINKED_VIEW_APP_LINKNAME", tempField.getSubformAppLinkName());
								intent.putExtra("LINKED_VIEW_LINK_NAME", tempField.getSubformViewLinkName());
								intent.putExtra("LINK_SUB_VIEW_COMPONENT_ID", tempField.getLinkSubViewCompId());
								intent.putExtra("IS_LINKED_SUBFORM", tempField.isLinkedSubform());
								intent.putExtra("IS_INLINE_SUBFORM", tempField.isInlineSubform());
								intent.putExtra("LINKED_BASE_VIEW_LINK_NAME", tempField.getLinkedBaseViewLinkName());
								intent.putExtra("IS_SUBFORM_RECORD_SUMMAR", true);
								intent.putExtra("BASE_SUBFORM_FIELD_LINK_NAME", tempField.getFieldName());
								intent.putExtra("BASE_SUBFORM_FIELD_LINK_NAME", tempField.getFieldName());
								intent.putExtra("BASE_VIEW_LINK_NAME", zcReport.getComponentLinkName());
								intent.putExtra("BASE_VIEW_APP_LINK_NAME", zcReport.getAppLinkName());
								intent.putExtra("BASEFORM_REC_ID", zcRecord.getRecordId());  
								startActivity(intent);
			                }
			            }
			          webView.addJavascriptInterface(new JavaScriptInterface(mActivity), "Component");
		              webView.loadDataWithBaseURL(null, webDisplayValue,"text/html", "utf-8", null);
					try 
					{
						if(ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser( true ) != null))
						{
							webView.setWebViewClient(MobileUtil.getWebviewClientWithAuthorizationHeader());
						}
					} catch (ZCException e) {
						e.printStackTrace();
					}
					linearLayout.addView(webView);
					row.addView(linearLayout);
			}
			else if(zcRecVal.getField().getType() != null && ZCFieldType.FORMULA.equals(zcRecVal.getField().getType()) && zcRecVal.getDisplayValue().contains("<div")) 
			{
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setLayoutParams(layoutParam);
				String webPageContent = zcRecVal.getDisplayValue();
				
				WebView webView = new WebView(mActivity);
				webView.setLayoutParams(new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT));
				webView.getSettings().setDefaultFontSize(15);
				webView.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				if(lftColor != null)
				{
					webView.setBackgroundDrawable(lftColor);
				}
				
				webView.getSettings().setJavaScriptEnabled(true);
				if(Build.VERSION.SDK_INT >= 16)
				webView.setScrollBarSize(1);
				 webView.loadData(webPageContent, "text/html", "utf-8");
				
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(webView);
				row.addView(layout);
			}
			else
			{
				String cellValue = zcRecVal.getDisplayValue();
				ProximaNovaTextView tv2 = new ProximaNovaTextView(mActivity,null);
				tv2.setLayoutParams(layoutParam);
				tv2.setTextStyle(ProximaNovaTextStyle.NORMAL);
				
				if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.MULTI_LINE))
				{
					tv2.setSingleLine(false);
				}
				else
				{	
					if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.CURRENCY))
					{
						String cs = zcField.getCurrencySymbol();
						if(cs != null && !cs.isEmpty() && cellValue != null && !cellValue.isEmpty()){
							cellValue = cs+" "+cellValue;
						}
					}
				}
				
				int bgColor = zcRecVal.getBgColor();
				if(mActivity.getIntent().getBooleanExtra("STORED_VIEW", false) == true){
					HashMap<String,String> fieldHashSet = (HashMap<String, String>) ZOHOCreator.getRecordDBHelper().getDownloadedViewDetails("view_details").get(ZOHOCreator.getCurrentComponent().getOfflineStoredTableName());
					
					String dateformat = fieldHashSet.get("DATE_FORMAT");
					String timezone = fieldHashSet.get("TIME_ZONE");
					
					if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.DATE))
					{
						cellValue = ZCOfflineUtil.convertLongtoDateString(cellValue, dateformat, timezone);
					}
					else if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.DATE_TIME))
					{
						cellValue = ZCOfflineUtil.convertLongTimetoDateTimeString(cellValue, dateformat, timezone);
					}
				}
				
				if(bgColor == Color.parseColor("#00000000"))
				{
					bgColor = Color.parseColor("#ffffff");
				}
				
				if(lftColor != null)
				{
				
				float alpha=0;
				float red=(bgColor&0x00ff0000)/65535;
				float green=(bgColor&0x0000ff00)/255;
				float blue=bgColor&0x000000ff;
				
				
				final float[] NEGATIVE = {
					0,0,0,0, red,
					0,0,0,0, green,
					0,0,0,0,blue ,
					0,0,0,1, alpha
				};
				new ColorMatrixColorFilter(NEGATIVE);
				tv2.setBackgroundDrawable(lftColor);
				}
				
				if(zcRecVal.getField().getType() != null && ZCFieldType.EXTERNAL_FIELD.equals(zcRecVal.getField().getType()))
				{
					final ZCRecordValue recordValue = zcRecVal;
				    tv2.setOnClickListener(new View.OnClickListener() 
				    {
						public void onClick(View v) 
						{
							Intent subformRecords = new Intent(getContext(),DialogActivity.class);
							subformRecords.putExtra("ISFROMRECORDSUMMARY", true);
							MobileUtil.setUserObject("choiceValue", recordValue);
							startActivity(subformRecords);
						}
					});
				}
				
				createView(row, tv2,emptyCheck(cellValue), zcField.getType(), false, zcField,fieldIndex);
			}
			row.setTag(zcField.getFieldName());//Set the tag to the row when its added
			table.addView(row);
		}
	}
	
	private ZCFragment frag;
}
