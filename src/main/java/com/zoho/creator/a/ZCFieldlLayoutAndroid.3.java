package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCSubField;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

/**
 * One form field rendered as a LinearLayout. setFieldEnabled expects zcField, formLayoutType and v
 * to be set and the field's views to exist already. Each findViewById result is cast to a fixed
 * view class, so a layout with a different view type for an id throws ClassCastException, and a
 * missing id fails with a NullPointerException.
 */
public class ZCFieldlLayoutAndroid extends LinearLayout {

	/**
	 * Must be non-null before setFieldEnabled runs. Its type picks the branch, and the NAME and
	 * ADDRESS branches also read its sub-field list and label names.
	 */
	ZCField zcField = null;

	AppCompatActivity mActivity = null;

	/**
	 * Every branch treats 2 and 3 alike and every other value alike. NAME and ADDRESS also test
	 * for exactly 1 before applying the background styling.
	 */
	int formLayoutType;

	View v = null;

	// Enables or disables the views of this field; disabled views are greyed out with an alpha animation.
	@SuppressLint("NewApi")
	public void setFieldEnabled(boolean enabled) {
		// A type that matches none of the branches below falls through, and the call changes
		// nothing.
		ZCFieldType zcFieldType = zcField.getType();

		// Duration 0 with fill-after makes the view jump straight from full opacity to 30% and
		// stay there until clearAnimation() is called. One instance is shared by every view dimmed
		// in this call.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.30f);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);

		ZCRecordValue recordValue = zcField.getRecordValue();

		// These text-like types share one layout and one set of view ids. SUB_FORM is included,
		// but the scan button step at the end skips it.
		if (zcFieldType.equals(ZCFieldType.SINGLE_LINE) || zcFieldType.equals(ZCFieldType.DECIMAL) || zcFieldType.equals(ZCFieldType.NUMBER) || zcFieldType.equals(ZCFieldType.EMAIL) || zcFieldType.equals(ZCFieldType.FORMULA) || zcFieldType.equals(ZCFieldType.CURRENCY) || zcFieldType.equals(ZCFieldType.PERCENTAGE) || zcFieldType.equals(ZCFieldType.MULTI_LINE) || zcFieldType.equals(ZCFieldType.RICH_TEXT) || zcFieldType.equals(ZCFieldType.EXTERNAL_LINK) || zcFieldType.equals(ZCFieldType.DATE) || zcFieldType.equals(ZCFieldType.DATE_TIME) || zcFieldType.equals(ZCFieldType.SUB_FORM)) {
			// The first child of this view must be a LinearLayout, or this cast throws.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);
			// Layout types 2 and 3 dim each view on its own. Every other type either dims the
			// whole fieldLayout or, in the branch below, swaps backgrounds instead of animating.
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				// This branch changes backgrounds and the container ripple only. It never
				// recolours the field name and never starts an alpha animation.
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					if(enabled) {
						// The date and date-time icon is shown only while enabled, so a disabled
						// date field offers no picker cue.
						if(zcFieldType.equals(ZCFieldType.DATE)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(getDateTimeFieldLeftDrawable(), null, null, null);
						}
						else if(zcFieldType.equals(ZCFieldType.DATE_TIME)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(getDateTimeFieldLeftDrawable(), null, null, null);
						}
						else {
							ZCUserInput zcUserInput = zcField.getZCUserInput();
							// The scan button is touched only for barcode or QR input. With no
							// user input set, its visibility is left as it was.
							if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
								((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
							}
						}
					}
					else {
						if(zcFieldType.equals(ZCFieldType.DATE)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						else if(zcFieldType.equals(ZCFieldType.DATE_TIME)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						else {
							ZCUserInput zcUserInput = zcField.getZCUserInput();
							if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
								((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
							}
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						// The theme colour is stored without the leading '#'. For example,
						// "1A2B3C" becomes "#1A2B3C". A malformed value makes Color.parseColor
						// throw IllegalArgumentException.
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				// The tooltip's enabled state is set only in the per-view layouts 2 and 3.
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			// The alpha animation is only visual and does not stop input. These setEnabled calls
			// do that, and they run in every layout.
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			// SUB_FORM is skipped, so its scan button keeps whatever state it had.
			if(!zcFieldType.equals(ZCFieldType.SUB_FORM)) {
				v.findViewById(R.id.scanInputButton).setEnabled(enabled);
			}
		}
		else if(zcFieldType.equals(ZCFieldType.URL)) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout linLayoutUrl = (LinearLayout) v.findViewById(R.id.linlayouturl);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			ProximaNovaEditText linkNameEditText =(ProximaNovaEditText)v.findViewById(R.id.linkNameEdittext);
			ProximaNovaEditText titleEditText  = (ProximaNovaEditText)v.findViewById(R.id.titleEditText);
			// extraInfoLayout is looked up for all layouts here because it is enabled or disabled
			// at the end regardless of layout type.
			LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);

			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setDisabledBackgroundEditText(linkNameEditText, enabled);
					setDisabledBackgroundEditText(titleEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					if(enabled) {
						ZCUserInput zcUserInput = zcField.getZCUserInput();
						if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
							((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
						}
					}
					else {
						ZCUserInput zcUserInput = zcField.getZCUserInput();
						if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
							((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					linkNameEditText.startAnimation(alphaAnimation);
					titleEditText.startAnimation(alphaAnimation);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					linkNameEditText.clearAnimation();
					titleEditText.clearAnimation();
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}

			((LinearLayout) v.findViewById(R.id.scanInputButton)).setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			linkNameEditText.setEnabled(enabled);
			titleEditText.setEnabled(enabled);
			extraInfoLayout.setEnabled(enabled);
		}
		else if(ZCFieldType.isChoiceField(zcFieldType)) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			ProximaNovaEditText allowOtherEdittext = (ProximaNovaEditText) v.findViewById(R.id.allowOtherChoiceEdittext);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);

			if(formLayoutType!=3 && formLayoutType!=2) {
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setDisabledBackgroundEditText(allowOtherEdittext, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) v.findViewById(R.id.fieldLayoutContainer),enabled);

					if(enabled) {
						// getExternalFieldType() must not be null here, because equals is called
						// on its result.
						if(zcField.getExternalFieldType().equals("ZOHOCRM")) {
							((LinearLayout) v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
						}
						FontIconDrawable dropdownDrawable = getDropDownDrawable();
						// The add-new-entry button is shown only for lookups that allow new
						// entries.
						if(zcField.isLookup() && zcField.isNewEntriesAllowed()) {
							((LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton)).setVisibility(View.VISIBLE);
						}
						// The dropdown arrow appears only when choices are loaded. With an empty
						// choice list, the field stays enabled but shows no arrow.
						if(recordValue.getChoices().size() > 0) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null,null, dropdownDrawable ,null);
							if(ZCFieldType.isSingleChoiceField(zcFieldType)) {
								if(recordValue.getChoiceValue() == null) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										// The placeholder wraps the select label in dashes. For
										// example, a label "Select" gives the hint "-Select-".
										fieldValueEditText.setHint("-"+ mActivity.getResources().getString(R.string.ui_label_select) + "-");
									}
								}
							}
							else {
								// A null list and an empty list of selected values are treated the
								// same, as nothing selected.
								if(recordValue.getChoiceValues() == null || (recordValue.getChoiceValues()!=null && recordValue.getChoiceValues().size() == 0)) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("-"+ mActivity.getResources().getString(R.string.ui_label_select) + "-");
									}
								}
							}
						}
					}
					else {
						if(zcField.getExternalFieldType().equals("ZOHOCRM")) {
							((LinearLayout) v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
						}
						if(zcField.isLookup() && zcField.isNewEntriesAllowed()) {
							((LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton)).setVisibility(View.GONE);
						}
						// Lookups lose the arrow on disable even when no choices are loaded. This
						// matches fields that may have no choice list yet.
						if(recordValue.getChoices().size()>0 || zcField.isLookup()) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null,null, null ,null);
							if(ZCFieldType.isSingleChoiceField(zcFieldType)) {

								if(recordValue.getChoiceValue() == null) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										// The hint is emptied so a disabled field shows no select
										// prompt.
										fieldValueEditText.setHint("");
									}
								}
							}
							else {
								if(recordValue.getChoiceValues() == null || (recordValue.getChoiceValues()!=null && recordValue.getChoiceValues().size() == 0)) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("");
									}
								}
							}
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						toolTipView.startAnimation(alphaAnimation);
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
						toolTipView.clearAnimation();
					}
				}
			}

			else {
				// These two containers are dimmed only in layouts 2 and 3. In other layouts,
				// dimming fieldLayout already covers them.
				LinearLayout linLayoutAllowOtherChoiceEdittext = (LinearLayout) v.findViewById(R.id.allowOtherChoiceEdittextContainer);
				LinearLayout linLayoutLookupAddNewEntry = (LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton);
				toolTipView.setEnabled(enabled);

				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					linLayoutAllowOtherChoiceEdittext.startAnimation(alphaAnimation );
					linLayoutLookupAddNewEntry.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);

				}else {

					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					linLayoutAllowOtherChoiceEdittext.clearAnimation();
					linLayoutLookupAddNewEntry.clearAnimation();
					toolTipView.clearAnimation();
				}
			}

			// These are enabled after the layout branches so that input is blocked in every
			// layout.
			LinearLayout linearLayoutFieldAddNewEntry = (LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton);
			LinearLayout fieldValueLayout = (LinearLayout)v.findViewById(R.id.fieldValueContainerLayout);
			linearLayoutFieldAddNewEntry.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			fieldValueLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			allowOtherEdittext.setEnabled(enabled);

		}
		else if(zcFieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
			// The checkbox type ignores formLayoutType. Only the background-styling check changes
			// its behaviour.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldValueLayout = (LinearLayout)findViewById(R.id.fieldValueContainerLayout);
			LinearLayout mandatoryAlertView = (LinearLayout)findViewById(R.id.mandatoryAlertView);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			SwitchCompat switchButton = (SwitchCompat)findViewById(R.id.switchButton);
			// The first child of the value container must be a CompoundButton. Both it and
			// switchButton receive the enabled state.
			CompoundButton switchButton1 =  (CompoundButton)fieldValueLayout.getChildAt(0);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			TextView fieldDisplayName = (ProximaNovaTextView) findViewById(R.id.fieldDispalyName);

			// Only the ripple changes here. The field name colour is left as it is.
			if(isJetAirWaysApp()) {
				setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
			} else {
				if(enabled==false){
					toolTipView.startAnimation(alphaAnimation);
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					toolTipView.clearAnimation();
				}
			}
			fieldLayout.setEnabled(enabled);
			switchButton1.setEnabled(enabled);
			switchButton.setEnabled(enabled);
		}
		else if (zcFieldType.equals(ZCFieldType.IMAGE) && zcField.getImageType() == 1) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);

				if (enabled == false) {
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				} else {
					fieldDisplayName.setTextColor(Color.parseColor("#" + ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
		}
		else if(zcFieldType.equals(ZCFieldType.IMAGE) || zcFieldType.equals(ZCFieldType.FILE_UPLOAD) || zcFieldType.equals(ZCFieldType.VIDEO)) {
			// Media types share one layout holding a link edit text, a remove button, an image
			// preview and a file preview.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			RelativeLayout fieldValueBeforeSelect = (RelativeLayout) v.findViewById(R.id.fieldValueBeforeSelect);
			ProximaNovaEditText linkValueEditText =(ProximaNovaEditText)v.findViewById(R.id.linkValueEditText);
			LinearLayout removeLink = (LinearLayout) v.findViewById(R.id.removeLink);
			ProximaNovaEditText mediaFieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.mediaFieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);

			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			RelativeLayout previewImageLayout = (RelativeLayout) v.findViewById(R.id.previewImageLayout);
			LinearLayout filePreviewLayout = v.findViewById(R.id.filePreviewLayout);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(mediaFieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					// The prompt text depends on the type when enabled and is blanked when
					// disabled, so a disabled field shows no call to action.
					if(enabled) {
						if(zcFieldType.equals(ZCFieldType.IMAGE)) {
							mediaFieldValueEditText.setText(R.string.form_mediafield_label_taptoaddphoto);
						}
						else if(zcFieldType.equals(ZCFieldType.FILE_UPLOAD)){
							mediaFieldValueEditText.setText(R.string.form_fileupload_add);
						}
						else if(zcFieldType.equals(ZCFieldType.VIDEO)){
							mediaFieldValueEditText.setText(R.string.form_videofield_recordvideo);
						}
					}
					else {
						mediaFieldValueEditText.setText("");
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					mediaFieldValueEditText.startAnimation(alphaAnimation);
					linkValueEditText.startAnimation(alphaAnimation);
					removeLink.startAnimation(alphaAnimation);
					previewImageLayout.startAnimation(alphaAnimation);
					filePreviewLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
					// The video preview image sits inside fieldLayout and is dimmed on its own in
					// this layout, because fieldLayout itself is not animated here.
					if (zcFieldType.equals(ZCFieldType.VIDEO)) {
						LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

						ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
						videoPreviewImageView.startAnimation(alphaAnimation);
					}
				}
				else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					mediaFieldValueEditText.clearAnimation();
					linkValueEditText.clearAnimation();
					removeLink.clearAnimation();
					previewImageLayout.clearAnimation();
					filePreviewLayout.clearAnimation();
					toolTipView.clearAnimation();
					if (zcFieldType.equals(ZCFieldType.VIDEO)) {
						LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

						ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
						videoPreviewImageView.clearAnimation();
					}
				}
			}

			linkValueEditText.setEnabled(enabled);
			removeLink.setEnabled(enabled);
			filePreviewLayout.setEnabled(enabled);
			mediaFieldValueEditText.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			previewImageLayout.setEnabled(enabled);
			fieldValueBeforeSelect.setEnabled(enabled);
			// fieldLayout is enabled in every layout for media types, not only in the branch that
			// dims it.
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			fieldLayout.setEnabled(enabled);

			if (zcFieldType.equals(ZCFieldType.VIDEO)) {
				ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
				videoPreviewImageView.setEnabled(enabled);
			}
		}
		else if(zcFieldType.equals(ZCFieldType.SIGNATURE)) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) findViewById(R.id.fieldValueEditText);
			LinearLayout signatureContainerLayout = (LinearLayout) v.findViewById(R.id.signatureContainerLayout);
			ImageView signatureImageView = (ImageView) v.findViewById(R.id.signatureImageView);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					// The tap-to-sign prompt is shown only while enabled.
					if(enabled) {
						fieldValueEditText.setText(R.string.form_label_tapsign);
					}
					else {
						fieldValueEditText.setText("");
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				// signatureAfterSelectLayout is looked up only for layouts 2 and 3, where it is
				// dimmed on its own.
				LinearLayout signatureAfterSelectLayout = (LinearLayout) v.findViewById(R.id.signatureAfterSelectLayout);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					signatureAfterSelectLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					signatureAfterSelectLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			signatureImageView.setEnabled(enabled);
			signatureContainerLayout.setEnabled(enabled);
		}
		//for Audio field
		else if(zcFieldType.equals(ZCFieldType.AUDIO)) {
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			RelativeLayout fieldValueBeforeSelect = (RelativeLayout) v.findViewById(R.id.fieldValueBeforeSelect);
			// This reads the media value edit text id, and every later step on it uses that view.
			ProximaNovaEditText linkValueEditText =(ProximaNovaEditText) v.findViewById(R.id.mediaFieldValueEditText);

			LinearLayout playBackLayout = (LinearLayout) v.findViewById(R.id.playBackLayout);
			LinearLayout playBackLayoutContainer = (LinearLayout) v.findViewById(R.id.playBackLayoutContainer);
			if(formLayoutType!=3 && formLayoutType!=2) {
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(linkValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					linkValueEditText.startAnimation(alphaAnimation);
					playBackLayout.startAnimation(alphaAnimation);
					playBackLayoutContainer.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					linkValueEditText.clearAnimation();
					playBackLayout.clearAnimation();
					playBackLayoutContainer.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			LinearLayout fieldLayout1 = (LinearLayout) findViewById(R.id.fieldLayout);
			fieldLayout1.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			linkValueEditText.setEnabled(enabled);
			playBackLayout.setEnabled(enabled);
			playBackLayoutContainer.setEnabled(enabled);
			fieldValueBeforeSelect.setEnabled(enabled);
		}
		else if(zcFieldType.equals(ZCFieldType.NAME))
		{

			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout nameFieldContainer = (LinearLayout) linearLayout.findViewById(R.id.linLayoutNameField);
			ProximaNovaEditText prefixEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPrefix);
			ProximaNovaEditText firstNameEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextFirstName);
			ProximaNovaEditText lastNameEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextLastName);
			ProximaNovaEditText suffixEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextSuffix);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			// The enabled state is applied before the styling so that the sub-field loop below can
			// turn individual parts back off.
			linearLayout.setEnabled(enabled);
			firstNameEdittext.setEnabled(enabled);
			lastNameEdittext.setEnabled(enabled);
			suffixEdittext.setEnabled(enabled);
			prefixEdittext.setEnabled(enabled);
			toolTipView.setEnabled(enabled);

			// Background styling applies here only for layout type 1. Other values, including
			// those the text types style this way, take the alpha path.
			if(isJetAirWaysApp() && formLayoutType == 1) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				setDisabledBackgroundEditText(firstNameEdittext, enabled);
				setDisabledBackgroundEditText(lastNameEdittext, enabled);
				setDisabledBackgroundEditText(suffixEdittext, enabled);
				setDisabledBackgroundEditText(prefixEdittext, enabled);
				setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
			} else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					if(formLayoutType!=3 && formLayoutType!=2) {
						fieldLayout.startAnimation(alphaAnimation);
					}
					else{
						prefixEdittext.startAnimation(alphaAnimation);
						firstNameEdittext.startAnimation(alphaAnimation);
						lastNameEdittext.startAnimation(alphaAnimation);
						suffixEdittext.startAnimation(alphaAnimation);
						toolTipView.startAnimation(alphaAnimation);
					}
				} else {
					// Enabling clears every part, including parts the disable path did not animate
					// in this layout. A cleared view returns to full opacity.
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldLayout.clearAnimation();
					prefixEdittext.clearAnimation();
					firstNameEdittext.clearAnimation();
					lastNameEdittext.clearAnimation();
					suffixEdittext.clearAnimation();
					toolTipView.clearAnimation();
					// sub fields disabled on their own stay disabled
					for(int i=0;i<zcField.getZcSubFieldsList().size();i++) {
						// Null entries are skipped, and every other entry must be a ZCSubField.
						// Each entry is matched by link name against the label names. The first
						// match wins, and an entry matching none is ignored.
						if(zcField.getZcSubFieldsList().get(i)!=null) {
							if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getPrefixLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									prefixEdittext.startAnimation(alphaAnimation);
								}
								else {
									prefixEdittext.clearAnimation();
								}
								prefixEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getFirstNameLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									firstNameEdittext.startAnimation(alphaAnimation);
								}
								else {
									firstNameEdittext.clearAnimation();
								}
								firstNameEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getLastNameLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									lastNameEdittext.startAnimation(alphaAnimation);
								}
								else {
									lastNameEdittext.clearAnimation();
								}
								lastNameEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getSuffixLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									suffixEdittext.startAnimation(alphaAnimation);
								}
								else {
									suffixEdittext.clearAnimation();
								}
								suffixEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
						}
					}
				}
			}
		}
		else if(zcFieldType.equals(ZCFieldType.ADDRESS))
		{
			// The address layout is found under the first child, so every part listed here must
			// live inside it.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout addressFieldContainer = (LinearLayout) linearLayout.findViewById(R.id.linLayoutAddressField);
			ProximaNovaEditText address1Edittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
			AutoCompleteTextView fieldValueAutoCompleteTextView = (DelayAutoCompleteTextView) linearLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
			ProximaNovaEditText address2Edittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
			ProximaNovaEditText cityEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextCity);
			ProximaNovaEditText stateEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextState);
			ProximaNovaEditText postalCodeEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPostalCode);
			ProximaNovaEditText countryEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextCountry);
			LinearLayout latLngLayout = linearLayout.findViewById(R.id.latLngLayout);
			LinearLayout locationIconLayout = (LinearLayout) v.findViewById(R.id.location_icon_layout);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			RelativeLayout locationLayout = (RelativeLayout) v.findViewById(R.id.locationLayout);
			linearLayout.setEnabled(enabled);
			address1Edittext.setEnabled(enabled);
			fieldValueAutoCompleteTextView.setEnabled(enabled);
			address2Edittext.setEnabled(enabled);
			cityEdittext.setEnabled(enabled);
			stateEdittext.setEnabled(enabled);
			postalCodeEdittext.setEnabled(enabled);
			countryEdittext.setEnabled(enabled);
			locationIconLayout.setEnabled(enabled);
			locationLayout.setEnabled(enabled);
			toolTipView.setEnabled(enabled);

			if(isJetAirWaysApp() && formLayoutType == 1) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				setDisabledBackgroundEditText(address1Edittext, enabled);
				setDisabledBackgroundEditText(address2Edittext, enabled);
				setDisabledBackgroundEditText(cityEdittext, enabled);
				setDisabledBackgroundEditText(stateEdittext, enabled);
				setDisabledBackgroundEditText(postalCodeEdittext, enabled);
				setDisabledBackgroundEditText(countryEdittext, enabled);
				setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
			}
			else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					if(formLayoutType!=3 && formLayoutType!=2) {
						fieldLayout.startAnimation(alphaAnimation);
					}
					else{
						address1Edittext.startAnimation(alphaAnimation);
						fieldValueAutoCompleteTextView.startAnimation(alphaAnimation);
						address2Edittext.startAnimation(alphaAnimation);
						cityEdittext.startAnimation(alphaAnimation);
						countryEdittext.startAnimation(alphaAnimation);
						postalCodeEdittext.startAnimation(alphaAnimation);
						stateEdittext.startAnimation(alphaAnimation);
						locationIconLayout.startAnimation(alphaAnimation);
						latLngLayout.startAnimation(alphaAnimation);
						toolTipView.startAnimation(alphaAnimation);
					}
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					// When the background check holds but the layout type is not 1, disabling dims
					// with alpha while enabling also resets the backgrounds and ripple.
					if(isJetAirWaysApp()) {
						TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
						setDisabledBackgroundEditText(address1Edittext, enabled);
						setDisabledBackgroundEditText(address2Edittext, enabled);
						setDisabledBackgroundEditText(cityEdittext, enabled);
						setDisabledBackgroundEditText(stateEdittext, enabled);
						setDisabledBackgroundEditText(postalCodeEdittext, enabled);
						setDisabledBackgroundEditText(countryEdittext, enabled);
						setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
					}
					fieldLayout.clearAnimation();
					address1Edittext.clearAnimation();
					fieldValueAutoCompleteTextView.clearAnimation();
					address2Edittext.clearAnimation();
					cityEdittext.clearAnimation();
					countryEdittext.clearAnimation();
					postalCodeEdittext.clearAnimation();
					stateEdittext.clearAnimation();
					locationIconLayout.clearAnimation();
					latLngLayout.clearAnimation();
					toolTipView.clearAnimation();
					// sub fields disabled on their own stay disabled
					for(int i=0;i<zcField.getZcSubFieldsList().size();i++) {
						if(zcField.getZcSubFieldsList().get(i)!=null) {
							if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getAddressLine1LabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									address1Edittext.startAnimation(alphaAnimation);
									locationIconLayout.startAnimation(alphaAnimation);
									fieldValueAutoCompleteTextView.startAnimation(alphaAnimation);
								}
								else {
									address1Edittext.clearAnimation();
									locationIconLayout.clearAnimation();
									fieldValueAutoCompleteTextView.clearAnimation();
								}
								address1Edittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
								locationIconLayout.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
								fieldValueAutoCompleteTextView.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getAddressLine2LabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									address2Edittext.startAnimation(alphaAnimation);
								}
								else {
									address2Edittext.clearAnimation();
								}
								address2Edittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getDistrictCityLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									cityEdittext.startAnimation(alphaAnimation);
								}
								else {
									cityEdittext.clearAnimation();
								}
								cityEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getStateProvinceLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									stateEdittext.startAnimation(alphaAnimation);
								}
								else {
									stateEdittext.clearAnimation();
								}
								stateEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getPostalCodeLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									postalCodeEdittext.startAnimation(alphaAnimation);
								}
								else {
									postalCodeEdittext.clearAnimation();
								}
								postalCodeEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getCountryLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									countryEdittext.startAnimation(alphaAnimation);
								}
								else {
									countryEdittext.clearAnimation();
								}
								countryEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
						}
					}
				}
			}
		}
		else if(zcFieldType.equals(ZCFieldType.PHONE_NUMBER)) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout phoneNumberField = (LinearLayout) linearLayout.findViewById(R.id.linLayoutPhoneNumber);
			ProximaNovaEditText dialCodeEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextDialCode);
			ProximaNovaEditText phoneNumberEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
			LinearLayout contactIconLayout = (LinearLayout) v.findViewById(R.id.contacts_icon_layout);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			// fieldLayoutContainer is needed only for the ripple, so it is looked up only outside
			// layouts 2 and 3.
			if(formLayoutType!=3 && formLayoutType!=2) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(dialCodeEdittext, enabled);
					setDisabledBackgroundEditText(phoneNumberEdittext, enabled);
					setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				// The tooltip's enabled state is set only in layouts 2 and 3, the same as for the
				// text types.
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					dialCodeEdittext.startAnimation(alphaAnimation);
					phoneNumberEdittext.startAnimation(alphaAnimation);
					contactIconLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					dialCodeEdittext.clearAnimation();
					phoneNumberEdittext.clearAnimation();
					contactIconLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			// These enable and disable calls run in every layout, whichever dimming path ran
			// above.
			linearLayout.setEnabled(enabled);
			dialCodeEdittext.setEnabled(enabled);
			phoneNumberEdittext.setEnabled(enabled);
			contactIconLayout.setEnabled(enabled);
		}
	}
}
