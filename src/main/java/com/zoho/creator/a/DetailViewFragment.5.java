package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker,
View.OnClickListener, View.OnLongClickListener,
RelatedViewDownloaderTask.BottomSummaryViewObserver
{
    private ProximaNovaTextView noFieldsTextView;
	private ZCBaseActivity mActivity;
	private int recordPosition = -1;
	private int groupPosition = -1;
	private int positionOfRecordInGroup = -1;
	private TableLayout table;	
	private LinearLayout customlayout;
	private LinearLayout summarylayout;
	private LayoutInflater inflater;
	private ZCRecord zcRecord = null;
	
	
	// This is static, so it is shared by every instance: 1 marks a fill in progress and 1001 marks
	// a cancelled one. A cancel in one fragment is seen by all of them.
	private static int state = 1;
    private int pagenumber;
	
    private List<ZCRecordValue> imgRecValues=new ArrayList<ZCRecordValue>();
    
	private static List<ZCAsyncTask> imgFillingTaskList = new ArrayList<ZCAsyncTask>();
	private ZCAsyncTask imgFillTask = null;
	
	private boolean isFromPrint=false;
	private ZCReport zcReport=null;
	private ZCFragment frag;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void  setBgColor(LinearLayout columnlayout,ZCRecordValue value, Drawable d) {
		// tint the drawable with the background colour through a colour matrix
		int bgColor = value.getBgColor();
		// Only a fully transparent colour (value 0) is replaced with white. Partly transparent
		// colours are kept as they are.
		if(bgColor==Color.parseColor("#00000000"))
			bgColor=Color.parseColor("#ffffff");
		columnlayout.setBackgroundColor(bgColor);
		if(d!=null)
		{
			// Integer division stands in for a shift: for red 0x80 the masked value 0x800000
			// (8388608) divided by 0xffff gives 128. The result is used directly as a 0-255
			// offset.
			int red = (bgColor&0xff0000)/0xffff;
			int green = (bgColor&0xff00)/0xff;
			int blue = bgColor&0xff;
			// Every input channel is multiplied by zero, so each pixel takes the background colour
			// as its RGB. Alpha passes through unchanged, so the drawable's shape is kept.
			float[] matrix=new float[]{
					0, 0, 0,0, red, 
					0, 0, 0,0, green, 
					0, 0, 0,0, blue, 
					0, 0, 0,1, 0
			};
			ColorFilter colorFilter=new ColorMatrixColorFilter(matrix);

			/* apply the colorfilter on a drawable 
			 * and then set the background 
			 */
			d.setColorFilter(colorFilter);
			columnlayout.setBackgroundDrawable(d);
		}
	}
	
	private void setConditionFormatingChanges(int startTime,ProximaNovaTextView textView, ZCRecordValue recordValue) {
		textView.setTextColor(recordValue.getTextColor());
		// When the text is neither bold nor italic, the style is left as it was and is not reset.
		if(recordValue.isBold() && recordValue.isItalic())
			textView.setTextStyle(ProximaNovaTextStyle.BOLD_ITALIC);
		else if(recordValue.isBold())
			textView.setTextStyle(ProximaNovaTextStyle.BOLD);
		else if(recordValue.isItalic())
			textView.setTextStyle(ProximaNovaTextStyle.ITALIC);
		if(recordValue.isUnderLine())
			textView.setPaintFlags(textView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		if(recordValue.isLineThrough())
			textView.setPaintFlags(textView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
	}
		
	public void createImageView(TableRow tableRow,
			final LinearLayout columnlayout,String text,boolean fromReport,final ZCRecordValue recordValue){
		
		final RelativeLayout rl= new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(mActivity,null,android.R.attr.progressBarStyleSmall);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		progressBar.setLayoutParams(params);
		rl.addView(progressBar);
		boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
		if(!isNetworkAvailable)
		{
			final View imageErrorView=inflater.inflate(R.layout.networkerror_layout_loadmore, null);
			View reloadImage = imageErrorView.findViewById(R.id.imageViewReloadForNetwork);
			reloadImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
					// Reload retries only once the network is back. Otherwise the error view
					// stays.
					if(isNetworkAvailable){
						columnlayout.removeView(imageErrorView);
						constructImageField(columnlayout, rl, recordValue,1);
					}
					
				}
			});
			
			// When offline, an image already in the list fragment's memory cache can still be
			// shown. Otherwise the error view is shown.
			final Bitmap bitmap=frag!=null && frag instanceof DetailViewListFragment ?((DetailViewListFragment)frag).getBitmapFromMemCache(recordValue.getDisplayValue()):null;
			if(bitmap!=null) {
				constructImageField(columnlayout, rl, recordValue,1);
			}else {
				columnlayout.setPadding(20, 20, 20, 20);
				columnlayout.addView(imageErrorView);
			}
			
		}else
			constructImageField(columnlayout, rl, recordValue,1);
		tableRow.addView(columnlayout);
	}
		
	public String emptyCheck(String str)
	{
		// null becomes "". Any other string, including an empty one, is returned unchanged.
		if(str!=null)
		{
			if(str.isEmpty())
				str="";
		}
		else
		{
			str="";
		}
		return str;
		
	}

	
	private void imageFillingTask() {
		boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
		if(isNetworkAvailable)
		{
			imgFillTask = new ZCAsyncTask(this);
			state=1;
			imgFillTask.execute();
			
		}
	}

	public void cancelTask(){
		if(imgFillTask!=null) {
			// true lets a running task be interrupted. The task is also dropped from the list
			// shared by all instances.
			imgFillTask.cancel(true);
			
			if (imgFillingTaskList.contains(imgFillTask)) {
				imgFillingTaskList.remove(imgFillTask);
			}
			state=1001;
		}
	}

	@Override
	public void onClick(View v) {
		zcReport=ZOHOCreator.getCurrentView();
		// Without braces this if covers only the action dispatch. The clipboard copy below always
		// runs.
		if(zcRecord.getOnTapRecordActionInSummary()!=null) 
			if(zcRecord.getOnTapRecordActionInSummary().getRecordActionType()!=ZCRecordActionType.DO_NOTHING){
				if(zcRecord.getOnTapRecordActionInSummary().getRecordActionType()==ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION){
					// Only the first action of the on-tap record action is executed.
					if(frag!=null && frag instanceof DetailViewListFragment)
						((DetailViewListFragment) frag).executeAction((ZCAction) zcRecord.getOnTapRecordActionInSummary().getActions().get(0));
				}else{
					ZCViewUtil.setMoreActionsDialog(mActivity, null, zcRecord.getOnTapRecordActionInSummary(), 0, recordPosition,groupPosition, positionOfRecordInGroup, null, zcReport, false);
				}
			}
		
			// If the tapped view is not a TextView, the cast fails and nothing is copied.
			try {
				CharSequence copiedVal = ((TextView) v).getText();
				ClipboardManager cpm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cpm.setText(copiedVal);
			} catch (Exception e1) {
			}
	}
	
	@Override
	public void onPostExecute() {
		// After cancelTask has set 1001, no print summary is added.
		if(state==1001)
			return;
		if(state==1){
				if(table!=null){
					
					// The summary table is added only for the record on the current page, and only
					// when printing. isFromPrint is cleared afterwards so it is added once.
					if(recordPosition==pagenumber && isFromPrint){//print implementation
						// This is posted so the table is handled after the rows queued before it.
						table.post(new Runnable() {
							
							@Override
							public void run() {
								ZCViewUtil.addRecordSummaryTable(table);
								isFromPrint=false;
							}
						});
					}
					
				}else if(imgRecValues.size()==0){
					// This is reached only when table is null.
					if(recordPosition==pagenumber && isFromPrint)
						ZCViewUtil.addRecordSummaryTable(table);
				}
			
		}
	}

	@Override
	public Context getContext() {
		return mActivity;
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		// imgFillTask must already be set by imageFillingTask before this runs.
		if(imgFillTask.isCancelled())
			return;
	}

	public RelativeLayout constructTopBottomSummary(List<ZCCell> sharedElements, List<ZCRecordValue> columnsList){

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view=inflater.inflate(R.layout.recorditemlayout, null);
		RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.overallparentlayout);
		LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.parentlinLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
			mainLinearLayout.setBackgroundResource(R.drawable.rnd_crnr_summarylay);
		else
			mainLinearLayout.setBackgroundResource(R.drawable.flat_crnr_summarylay);
		// With no cells, the summary, table and custom layouts are hidden and the no-fields text
		// is shown. These views must already be set.
		if(sharedElements.size()==0){
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < sharedElements.size(); i++) {
			noFieldsTextView.setVisibility(View.GONE);
			View row=(View)inflater.inflate(R.layout.sectionitemlayout, null);
			RelativeLayout sectionlayout= (RelativeLayout) row.findViewById(R.id.relativelayout);
			View actualRow =inflater.inflate(R.layout.sectionitemlayoutwithlin, null);
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout rlLayout= (RelativeLayout) actualRow.findViewById(R.id.rellinlayout);
			LinearLayout columnlayout1;
			ZCCell zcCell = sharedElements.get(i);
			View view2 = inflater.inflate(R.layout.records_summary_topbottom_child_layout, null);
			columnlayout1 = (LinearLayout) view2;
			constructFields(zcCell, columnlayout1,2);
			// The last cell gets a rounded white background instead of a bottom border, so no
			// divider follows the final row.
			if(i!=sharedElements.size()-1)//to avoid last line
			columnlayout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottomborderforsummary));
			else
			columnlayout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rnd_crnr_white_bg));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rlLayout.addView(columnlayout1, params2);
			sectionlayout.addView(actualRow,rlParams);
			mainLinearLayout.addView(row,params);
		}
		
		return rLayout;
		
	}

}
