package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Shows a record's fields and routes clicks and long clicks on each label, value and column to
 * this fragment.
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker,
		View.OnClickListener, View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver  {
	private Context context;
	private LayoutInflater inflater;
	private ZCFragment frag;
	private List<ZCRecordValue> zcRecValues ;
	// Multiplies every scaled margin and padding below. At 2.0 a 15 becomes 30 px, and while it is
	// still 0 all of them are 0.
	float scale = 0f;
	
	private ZCBaseActivity mActivity;

	// Its record id is passed when building the audio media view.
	private ZCRecord zcRecord = null;
	String displayValue = "";
	
	
	// Adds one labelled field to columnlayout for the given cell. Video, image, signature and file
	// fields get a loader or an offline retry view. Audio gets a media view. Multi-line and rich
	// text render HTML. Other types render text with phone and email links. profileType 2 and 3
	// choose between margins and padding.
	private void constructFields(final ZCCell cell, final LinearLayout columnlayout, final int profileType){
		
		ZCRecordValue zcRecordValue = null;
		ZCField zcFld = null;
		String fieldvalue = "";
		for (int i = 0; i < zcRecValues.size(); i++) {
			zcRecordValue = zcRecValues.get(i);
		
			// The first record value whose field name equals the cell's link name wins. If none
			// matches, field stays null and only the click listeners at the end are attached.
			if(zcRecordValue .getField().getFieldName().equals(cell.getLinkName())){
				zcFld = zcRecordValue.getField();
				// The label shows the cell's display name, not the field name.
				fieldvalue = cell.getDisplayName();
				break;
			}
			
		}
		
		ZCField field = zcFld;
		LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(field != null){
		if (field.getType() == ZCFieldType.VIDEO) {
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {

				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
			
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			columnlayout.addView(label,
					layoutParamsForLabel);
			
			final RelativeLayout loader = (RelativeLayout) layoutInflater
					.inflate(R.layout.layout_for_small_progressbar, null)
					.findViewById(R.id.relativelayout_progressbar);
			
			// The loader is made visible before constructImageField receives it.
			loader.setVisibility(View.VISIBLE);
			
			if (MobileUtil.isNetworkAvailable(mActivity)) {

				constructImageField(columnlayout, loader,
						zcRecordValue, profileType);
			} else {
				final View view = inflater.inflate(R.layout.networkerror_layout_loadmore, null);
				// Final copies let the retry listener capture the loader and the record value.
				final RelativeLayout rel = loader;
				final ZCRecordValue recordValue = zcRecordValue;

				view.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() { 

					@Override
					public void onClick(View v) {
						if (MobileUtil.isNetworkAvailable(mActivity)) {
							// The error view is removed before the image is built, so the two
							// never show together.
							columnlayout.removeView(view);
							constructImageField(columnlayout, rel,
									recordValue, profileType);
						}

					}
				});
				// without a cached image the network error view is shown
				boolean isNetError = true;
				Bitmap bitmap = null;
				// Only a DetailViewListFragment has a memory cache, keyed by the value's display
				// string. For any other fragment the error view is always shown while offline.
				if (frag != null && frag instanceof DetailViewListFragment) {
					 bitmap = ((DetailViewListFragment)frag).getBitmapFromMemCache(zcRecordValue.getDisplayValue());
					if (bitmap != null) {
						isNetError = false;
					} else {
						isNetError = true;
					}
				}

				if (isNetError) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// These margins and padding are raw pixels and are not multiplied by scale.
					layoutParams.setMargins(30, 0, 30, 0);
					columnlayout.setPadding(20, 20, 20, 20);
					columnlayout.addView(view, layoutParams);
				} else {
					// A cached bitmap lets the image be built even without a network.
					constructImageField(columnlayout, loader,
							zcRecordValue, profileType);

				}

			}
		} 
		else if (field.getType() == ZCFieldType.AUDIO) {
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {
	
				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));	
			columnlayout.addView(label);
			// A null or empty value still adds a blank text view with the same padding, keeping
			// the spacing under the label.
			if (zcRecordValue.getDisplayValue() != null && zcRecordValue.getDisplayValue().length() > 0) {
				LinearLayout mediaLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(context,frag, this, zcRecordValue, null, zcRecord.getRecordId());
				mediaLayout
						.setPadding(
								(int)(15 * scale),
								 (int)(5 * scale),
								 (int)(15 * scale),
								 (int)(15 * scale));
				mediaLayout.setGravity(Gravity.CENTER);
				mediaLayout.setOrientation(LinearLayout.HORIZONTAL);

				columnlayout.addView(mediaLayout);
			} else {
				TextView textViewForNull = new ProximaNovaTextView(
						mActivity, null);
	
				textViewForNull
						.setPadding(
								(int)(15 * scale),
								(int)(5 * scale),
								(int)(15 * scale),
								(int)(15 * scale));
	
				columnlayout.addView(textViewForNull);
			}
		} 
	
		else if (field.getType() == ZCFieldType.IMAGE
				|| field.getType() == ZCFieldType.SIGNATURE
				|| field.getType() == ZCFieldType.FILE_UPLOAD) {
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {
	
				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			final ImageView imageView = new ImageView(
					mActivity);
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
			
			// Image, signature and file fields use the full-size progress bar, while video uses
			// the small one.
			final RelativeLayout loader = (RelativeLayout) layoutInflater
					.inflate(R.layout.layout_for_progressbar, null)
					.findViewById(R.id.relativelayout_progressbar);
			
			// Profile 2 spaces the label with margins and profile 3 with padding. Any other
			// profile adds no label but still builds the image.
			if (profileType == 2) {
				LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
				layoutParamsForLabel.setMargins((int)(15 * scale),
						(int)(15 * scale), (int)(15 * scale),
						(int)(5 * scale));
	
				layoutParamsForValues.setMargins(30, 30, 30, 30);
						
				columnlayout.addView(label,
						layoutParamsForLabel);
	
			} 
			else if (profileType == 3) {
	
				imageView.setPadding(
								(int)(10 * scale),
								(int)(5 * scale),
								(int)(10 * scale),
								(int)(5 * scale));
	
				label.setPadding((int)(15 * scale),
						(int)(15 * scale), (int)(15 * scale),
						(int)(5 * scale));
				columnlayout.addView(label);
			
			}
			
			
			imageView.setTag(cell.getLinkName());
			if (MobileUtil.isNetworkAvailable(mActivity)) {
				
					constructImageField(columnlayout, loader,
							zcRecordValue, profileType);
				} else {
					final View view = inflater.inflate(R.layout.networkerror_layout_loadmore, null);
					final ZCRecordValue recordValue = zcRecordValue;
					
					view.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() { 

						@Override
						public void onClick(View v) {
							if (MobileUtil.isNetworkAvailable(mActivity)) {
								columnlayout.removeView(view);
								constructImageField(columnlayout, loader,
										recordValue, profileType);
							}

						}
					});
					// without a cached image the network error view is shown
					boolean isNetError = true;
					Bitmap bitmap = null;
					if (frag != null && frag instanceof DetailViewListFragment) {
						bitmap = ((DetailViewListFragment) frag).getBitmapFromMemCache(zcRecordValue
								.getDisplayValue());
						if (bitmap != null) {
							isNetError = false;
						} else {
							isNetError = true;
						}
					}

					if (isNetError) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(30, 0, 30, 0);
						columnlayout.setPadding(20, 20, 20, 20);
						columnlayout.addView(view, layoutParams);
					} else {
						constructImageField(columnlayout, loader,
								zcRecordValue, profileType);

					}

				}
	}
	else if(field.getType() == ZCFieldType.MULTI_LINE || field.getType() == ZCFieldType.RICH_TEXT){
		ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
		
		if (cell.getFontStyle() != null
				&& cell.getFontStyle().equals("bold")) {

			labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
		}
		
		ProximaNovaTextView userSummaryTextView = new ProximaNovaTextView(mActivity,
				null);
		ProximaNovaTextView dummyTextView = new ProximaNovaTextView(mActivity,
				null);
		dummyTextView.setText(zcRecordValue.getField().getFieldName());
		
		 ProximaNovaTextView  label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
		userSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.record_summary_label_textsize));
		 dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.record_summary_label_textsize));
		userSummaryTextView.setOnClickListener(this);
		userSummaryTextView.setOnLongClickListener(this);
		userSummaryTextView.setTextColor(Color.BLACK);
		
		// Same profile split as for images. Any other profile adds neither the label nor the value
		// view.
		if (profileType == 2) {
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
	
			
			layoutParamsForValues.setMargins((int)(15 * scale),
					(int)(5 * scale), (int)(15 * scale),
					(int)(15 * scale));
			
			
			columnlayout.addView(label, layoutParamsForLabel);

			columnlayout.addView(userSummaryTextView, layoutParamsForValues);
		} else if (profileType == 3) {
			columnlayout.addView(label);

			columnlayout.addView(userSummaryTextView);
			
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));

			userSummaryTextView.setPadding(
					(int)(15 * scale),
					(int)(5 * scale),
					(int)(15 * scale),
					(int)(15 * scale));
			
		}
		
		
		TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
		tp.setTextSize(16);
		tp.setTypeface(Typeface.DEFAULT);
		
		// The value is parsed as HTML, so tags in it render as formatting rather than as text.
		userSummaryTextView.setText(Html.fromHtml(zcRecordValue.getDisplayValue()));
		
	}
	else{
		ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
		
		if (cell.getFontStyle() != null
				&& cell.getFontStyle().equals("bold")) {

			labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
		}
		
		ProximaNovaTextView userSummaryTextView = new ProximaNovaTextView(mActivity,
				null);
		userSummaryTextView.setTextStyle(labeltextStyle);
		userSummaryTextView.setTextColor(Color.BLACK);
		userSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources()
						.getDimension(
								R.dimen.record_summary_label_textsize));
		
		// displayValue is a field shared by every call and is overwritten here for each cell. The
		// media branches never assign it.
		displayValue = zcRecordValue.getDisplayValue();
		if(zcRecordValue.getField().getType() != null &&
				(zcRecordValue.getField().getType().equals(ZCFieldType.NUMBER) ||
						zcRecordValue.getField().getType().equals(ZCFieldType.SINGLE_LINE)
								|| zcRecordValue.getField().getType()
										.equals(ZCFieldType.EMAIL))){
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					boolean isEmail = emailPattern.matcher(displayValue).matches();
					
					Pattern phonePattern = Patterns.PHONE;
					boolean isPhone = phonePattern.matcher(displayValue).matches();
					// values with a decimal point are not linked as phone numbers
					if(displayValue.contains(".") )
						isPhone = false;
					
					// Phone is tested before email, so a value that matches both becomes a tel:
					// link. A value that already contains an anchor tag falls through to
					// setChangesToTextView as it is.
					if (displayValue != null && !displayValue.contains("<a href=") && isPhone) {
						userSummaryTextView
								.setText(Html.fromHtml("<a href=tel:"
										+ displayValue + ">" + displayValue
										+ "</a>"));
						// Linkify runs on the text already set from the tel: anchor.
						Linkify.addLinks(userSummaryTextView, Linkify.PHONE_NUMBERS);
						
						userSummaryTextView.setLinkTextColor(MobileUtil.getThemeColor(mActivity));
						stripUnderlines(userSummaryTextView);
					}
					else if (displayValue != null
							&& !displayValue.contains("<a href=") && isEmail) {

						// The address is wrapped in a mailto: anchor. Unlike the phone case, no
						// Linkify pass follows.
						userSummaryTextView
								.setText(Html
										.fromHtml("<a href  = \"mailto:"
												+ displayValue
												+ "\">"
												+ displayValue
												+ "</a>"));
						
						userSummaryTextView.setLinkTextColor(MobileUtil.getThemeColor(mActivity));
						stripUnderlines(userSummaryTextView);
					}
					else{
						setChangesToTextView(userSummaryTextView, displayValue);
					}
				}
		else if(zcRecordValue.getField().getType() != null && ZCFieldType.SUB_FORM.equals(zcRecordValue.getField().getType())) {
			LinkedHashMap<Long, String> subformEntriesKeyValueList = zcRecordValue.getSubformEntriesKeyValueList();
			if(displayValue == null) {
				displayValue = "";
			}
			
			// With no entry map, the subform's own display value (or "" when that is null) is the
			// whole text.
			if(subformEntriesKeyValueList != null) {
				Set<Map.Entry<Long, String>> subformValues = subformEntriesKeyValueList.entrySet();
				
				for (Map.Entry<Long, String> subformEntry : subformValues) {
					// Entries are appended in the map's insertion order, each after one space. A
					// display value of "" with entries "A" and "B" becomes " A B", with a leading
					// space.
					displayValue += " "+ subformEntry.getValue();
				}
			}
			setChangesToTextView(userSummaryTextView, displayValue);
		} else {
			if(displayValue == null) {
				displayValue = "";
			}
			setChangesToTextView(userSummaryTextView, displayValue);
		}
		
		ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
				null);
		label.setText(fieldvalue);
		label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
		label.setTextStyle(labeltextStyle);
		label.setOnClickListener(this);
		label.setOnLongClickListener(this);
		
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources()
						.getDimension(
								R.dimen.record_summary_label_textsize));
		
		userSummaryTextView.setOnClickListener(this);
		userSummaryTextView.setOnLongClickListener(this);
		
		// A fully transparent background is replaced by white in both profiles.
		int bgColor = zcRecordValue.getBgColor();
		if (profileType == 2) {
			// a transparent background is shown as white
			if(bgColor == Color.parseColor("#00000000")){
				bgColor = Color.parseColor("#ffffff");
			}
			userSummaryTextView.setBackgroundColor(bgColor);
			
			setConditionFormatingChanges(bgColor, userSummaryTextView, zcRecordValue);
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));

			layoutParamsForValues.setMargins((int)(15 * scale),
					(int)(5 * scale), (int)(15 * scale),
					(int)(15 * scale));
			
			columnlayout.addView(label,
					layoutParamsForLabel);
			
			columnlayout.addView(userSummaryTextView, layoutParamsForValues);
			
		
	} else if (profileType == 3) {
			if(bgColor == Color.parseColor("#00000000")){
				bgColor = Color.parseColor("#ffffff");
			}
			
			// In profile 3 an empty value keeps the view's default background and gets no
			// conditional formatting. Profile 2 always applies both.
			if (!displayValue.equals("")) {
				userSummaryTextView.setBackgroundColor(bgColor);
				setConditionFormatingChanges(bgColor, userSummaryTextView, zcRecordValue);
			}
			
			
			columnlayout.addView(label);
			columnlayout.addView(userSummaryTextView);
			
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			
			userSummaryTextView.setPadding(
					(int)(15 * scale),
					(int)(5 * scale),
					(int)(15 * scale),
					(int)(15 * scale));
			
			
	} 
	
		
	}
	}
		
		// The column itself takes clicks and long clicks for every cell, including cells whose
		// field was not found.
		columnlayout.setOnClickListener(this);
		columnlayout.setOnLongClickListener(this);
	}
	

}
