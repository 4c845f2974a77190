package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    static float scale;
    private static ZCForm bulkSubmitform = null;
	LinearLayout containerSubformEntries;
	ZCField baseSubFormField;
    Activity mActivity;
    LinearLayout fieldsLinearLayout= null;
    private ZCButton zcButton = null;
    private boolean isOnUserInputRunning = false, isButtonClickDone = false, isCoordinatesFetchRunning = false, isAddressCoordinatesTaskRunning = false;
    private int state = 100;
    private int formEntryType = 1;
	private LinearLayout parentLinearLayout = null;
    private LinearLayout buttonsLinearLayout = null;
    private ZCActionResult response = null;
	ZCForm loadedForm = null;
	private ZCField changedInputField = null, pendingChangedInputField = null;
    private ZCRecordValue changedPrevRecordValue = null, changedRecordValue = null;
    private boolean isSubFormOnuserInputRunning = false, isSubformOnAddRowPending = false, isSubmitAfterScan = false;
	private List<ZCField> zcFields = null;
	private List<ZCSection> zcSections = null;
	private boolean isZCComponentObtained = false;
	private String formtitle = "Form";
	private ZCAsyncTask formTask = null;
	private List<ZCField> subFormOnLoadInputScanningList = new ArrayList<ZCField>();
	View  fragmentView = null;
	private View extraView = null;
	private boolean isRulesRunning = false;
	private boolean isFormContainsVideoField = true;
	private List<ZCField> subFormFieldsList = new ArrayList<ZCField>();
	private boolean isOfflineEntryEdit = false;
	private LinearLayout androidFormLayoutContainer = null;
	private RelativeLayout bulkSubmitEntryCountLayout = null;
	private boolean bulkSubmitEntriesUnsyned = false;
    private boolean isSubFormEntry = false;
    private boolean intent_isFailedEntry = false;
    private boolean isIndividualFormFlow = false;
    private ZCRecord subformRecord = null;
    private OpenUrlValueHolder openUrlValueHolder;
    private ZCHtmlTag zcHtmlTag;
    
    /**
     * Renders the fragment for the current value of state. Every branch ends with the rules-flag
     * reset and the loader-type reset at the bottom.
     */
    private void buildUI() {
        ZOHOCreator.getCurrentForm();
        if (loadedForm != null) {
            setRulesRunning(loadedForm.isRulesRunning());
        }
        // Clearing isZCComponentObtained and setting state back to 100 before execute means a
        // second 108 result shows the error dialog instead of retrying again, unless the flag is
        // set again.
        if (state == 108) {
            if (isZCComponentObtained) {
                formTask = new ZCAsyncTask(this);
                isZCComponentObtained = false;
                state = 100;
                formTask.execute();
            } else {
            	 // The OK button records ISLINKNAMEERROR and finishes the activity, so a form that
            	 // failed to load cannot stay open.
            	 final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, getResources().getString(R.string.generalinfo_errormessage_linkname)+"\""+formtitle+"\"", "");
     	        Button btnOk =  MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
     	        btnOk.setOnClickListener(new View.OnClickListener() {
     	            @Override
     	            public void onClick(View v) {
    	            	MobileUtil.setUserObject("ISLINKNAMEERROR", true);
     	            	dialog.dismiss();
     	            	mActivity.finish();
     	            }
     	        });
            }
        } else if (state == 109) {
            // State 109 records a separate key, ISAPPLINKNAMEERROR, and shows the title without
            // quotes.
            final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, getResources().getString(R.string.generalinfo_errormessage_linkname) + formtitle, "");
            Button btnOk = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileUtil.setUserObject("ISAPPLINKNAMEERROR", true);
                    dialog.dismiss();
                    mActivity.finish();
                }
            });
        } else if ((state == 110
                || state == 100
                || state == 113 ||
                state == 334 ||
                state == 114) && loadedForm != null) {
            // Each view lookup in this block is null-checked, so a layout without these views is
            // skipped rather than failing.
            if (isIndividualFormFlow) {
                RelativeLayout drawerLayout = (RelativeLayout) fragmentView.findViewById(R.id.drawer_layout_formActivity);
                if (drawerLayout != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) drawerLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            
                if (isIndividualFormFlow && fragmentView.findViewById(getProgressBarId()) != null) {
                    fragmentView.findViewById(getProgressBarId()).setVisibility(View.GONE);
                }
            
                TextView loadingMessageTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.form_in_html_view_loading_message_textview);
                if(loadingMessageTextView!=null)
                    loadingMessageTextView.setVisibility(View.GONE);
            
                LinearLayout formLayout = (LinearLayout) fragmentView.findViewById(R.id.formLayout);
                if(formLayout!=null)
                    formLayout.setBackgroundColor(mActivity.getResources().getColor(
                            R.color.bg));
            
                // In the individual form flow, the tag overrides apply only for entry type 1.
                // Empty strings count as absent, and only the first SUBMIT button is renamed.
                if(zcHtmlTag!=null && loadedForm!=null && formEntryType == 1){
                  if(zcHtmlTag.getSuccessMessage()!=null && !zcHtmlTag.getSuccessMessage().isEmpty()){
                        loadedForm.setToShowSuccessMessage(true);
                            loadedForm.setSuccessMessage(zcHtmlTag.getSuccessMessage());
                    }
                  if(zcHtmlTag.getSubmitBtnName()!=null && !zcHtmlTag.getSubmitBtnName().isEmpty()){
                      List<ZCButton> buttons = loadedForm.getButtons();
                      for(int buttonIndex=0;buttonIndex<buttons.size();buttonIndex++){
                          // This local zcButton shadows the field of the same name, so renaming a
                          // button here never changes the button that doButtonClick replays later.
                          ZCButton zcButton = buttons.get(buttonIndex);
                          if(zcButton.getButtonType() == ZCButtonType.SUBMIT){
                              zcButton.setName(zcHtmlTag.getSubmitBtnName());
                              break;
                          }
                      }
                  }
                  if(zcHtmlTag.getNextUrl()!=null && !zcHtmlTag.getNextUrl().isEmpty()){
                    loadedForm.setOpenurlValue(zcHtmlTag.getNextUrl());
                  }
                  if(zcHtmlTag.hasTitle()){
                      TextView html_view_title_textview = (ProximaNovaTextView) fragmentView.findViewById(R.id.form_in_html_view_header_textView);
                      if(html_view_title_textview!=null){
                          html_view_title_textview.setText(loadedForm.getComponentName());
                          html_view_title_textview.setVisibility(View.VISIBLE);
                          // A header colour of -1 keeps the text view's existing colour.
                          if(zcHtmlTag.getHeaderTextColor()!=-1){
                              html_view_title_textview.setTextColor(zcHtmlTag.getHeaderTextColor());
                          }
                      }
                  }
                }
            } else {
                // Outside the individual flow the same tag overrides apply for every entry type,
                // and loadedForm is already known to be non-null.
                if(zcHtmlTag!=null){
                  if(zcHtmlTag.getSuccessMessage()!=null && !zcHtmlTag.getSuccessMessage().isEmpty()){
                        loadedForm.setToShowSuccessMessage(true);
                        loadedForm.setSuccessMessage(zcHtmlTag.getSuccessMessage());
                  }
                  if(zcHtmlTag.getSubmitBtnName()!=null && !zcHtmlTag.getSubmitBtnName().isEmpty()){
                      List<ZCButton> buttons = loadedForm.getButtons();
                      for(int buttonIndex=0;buttonIndex<buttons.size();buttonIndex++){
                          ZCButton zcButton = buttons.get(buttonIndex);
                          if(zcButton.getButtonType() == ZCButtonType.SUBMIT){
                              zcButton.setName(zcHtmlTag.getSubmitBtnName());
                              break;
                          }
                      }
                  }
                  if(zcHtmlTag.getNextUrl()!=null && !zcHtmlTag.getNextUrl().isEmpty()){
                    loadedForm.setOpenurlValue(zcHtmlTag.getNextUrl());
                  }
                }
            }
            
            System.currentTimeMillis();
            // constructs the layout for the form components..
            scale = this.getResources().getDisplayMetrics().density;
            // In layout type 1, androidFormLayoutContainer is assigned only in this branch of this
            // method. The theme colour must be a hex string without '#', or Color.parseColor
            // throws IllegalArgumentException.
            if(ZCTheme.getLayoutType() == 1){
                LinearLayout formActivityLayout = (LinearLayout) fragmentView.findViewById(R.id.form_activity_linearlayout);
                formActivityLayout.setVisibility(View.GONE);
                androidFormLayoutContainer = (LinearLayout) fragmentView.findViewById(R.id.androidFormLayoutContainer);
                androidFormLayoutContainer.setVisibility(View.VISIBLE);
                androidFormLayoutContainer.setBackgroundColor(Color.parseColor("#"+ZCTheme.getFormCardBackgroundColor()));
                LinearLayout formLayout = (LinearLayout) fragmentView.findViewById(R.id.formLayout);
                formLayout.setBackgroundColor(Color.parseColor("#"+ZCTheme.getFormCardBackgroundColor()));
                LinearLayout formContainerRightLeft = (LinearLayout) fragmentView.findViewById(R.id.formContainerRightLeft);
                // Form layout type 1 uses the top-bottom container. Any other value hides it and
                // uses the right-left container.
                if(loadedForm.getFormLayoutType() == 1){
                    parentLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.androidFormLayoutTopBottom);
                }else{
                	((LinearLayout)fragmentView.findViewById(R.id.androidFormLayoutTopBottom)).setVisibility(View.GONE);
                    formContainerRightLeft.setVisibility(View.VISIBLE);
                    parentLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.androidFormLayoutRightLeft);
                    
                }
                
                // Elevation needs API 21. Older versions get a shadowless drawable and bottom
                // padding instead. setBackgroundDrawable covers versions before API 16, where
                // setBackground is unavailable.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    if(loadedForm.getFormLayoutType() == 1){
                        parentLinearLayout.setElevation(8);
                    }else{
                    	formContainerRightLeft.setElevation(8);
                    }
                }else{
                	if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
                        parentLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_form_layout_bg_without_shadow));
                    }else{
                        parentLinearLayout.setBackground(getResources().getDrawable(R.drawable.android_form_layout_bg_without_shadow));
                    }
                    // The padding is 35dp converted to pixels and rounded. At density 2.0, 35 * 2
                    // + 0.5 = 70.5, which truncates to 70 px.
                    parentLinearLayout.setPadding(0, 0, 0, (int) ((35 * scale) + 0.5f));
                }
            }else{
                parentLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.form_activity_linearlayout);
            }
            
            SoftKeyboardHandledLinearLayout linearlayout_scrollview = (SoftKeyboardHandledLinearLayout) fragmentView.findViewById(R.id.linearlayout_scrollview);
            configureSoftKeyBoardHandler(linearlayout_scrollview);
            
        	fieldsLinearLayout = new LinearLayout(getActivity());
            fieldsLinearLayout.setOrientation(LinearLayout.VERTICAL);

            // Which fields are shown depends on the entry type. Type 4 uses the bulk edit fields.
            // Type 6 uses only the first field whose name equals the FIELD_LINK_NAME extra, so
            // that extra must be present.
            if(formEntryType == 4){
                zcFields = loadedForm.getBulkEditFields();
            }else if(formEntryType == 6){
                zcFields = new ArrayList<ZCField>();
                for(int index = 0;index<loadedForm.getFields().size();index++){
                    if(getActivity().getIntent().getStringExtra("FIELD_LINK_NAME").equals(loadedForm.getFields().get(index).getFieldName())){
                        zcFields.add(loadedForm.getFields().get(index));
                        break;
                    }
                }
            }else if (isSubFormEntry) {
                if(subformRecord!=null){
                    zcFields = baseSubFormField.getSubFormNewFlow(subformRecord).getFields();
                }
            }else {
                zcFields = loadedForm.getFields();
            }
        	
            onResume();
            // adding the layout to the fragment and then doing setup of fields
            openUrl(true,false,false);
            // The list is cleared so that a rebuild does not collect the same subform fields
            // twice.
            subFormFieldsList.clear();
            // With no fields, the field area is hidden, but buttons are still built.
            if(zcFields.size()==0){
                parentLinearLayout.setVisibility(View.GONE);
            }else{
                if (loadedForm.getFormLayoutType() != 1) {
                    CreatorJAnalyticsUtil.addEvent("Form", "Form layout right left");
                }                
                for(int fieldIndex = 0;fieldIndex<zcFields.size();fieldIndex++){
                    ZCField field = zcFields.get(fieldIndex);
                    if(field.getType() == ZCFieldType.VIDEO){
                    	isFormContainsVideoField = true;
                    }
                	if(field.getType().equals(ZCFieldType.SUB_FORM)){
                		subFormFieldsList.add(field);
                	}
                    // Field layouts are added in zcFields order, so the later getChildAt lookups
                    // on fieldsLinearLayout depend on that order being kept.
                    ZCFieldlLayoutAndroid fieldLayout = new ZCFieldlLayoutAndroid(this,field,loadedForm.getFormLayoutType());
                    fieldLayout.constructLayout();
                    fieldLayout.setFocusable(true);
                    fieldLayout.setFocusableInTouchMode(true);
                    fieldLayout.setClickable(true);
                    fieldsLinearLayout.addView(fieldLayout,setZCFieldLayoutParams());
                    if (loadedForm.getFormLayoutType() != 1){
                    	checkForSectionAsFirstField();
                    }
                    // Subform fields whose user input runs on load are queued for scanning. For
                    // entry type 8, a field is queued only when its value, URL value and display
                    // value are all null or empty.
                    if(isSubFormEntry){
                        ZCUserInput zcUserInput = field.getZCUserInput();
                        if(zcUserInput!=null && zcUserInput.isShowOnLoad()){
                        	if(formEntryType == 8){
                        		ZCRecordValue recordValue = field.getRecordValue();
                                if(recordValue==null || ((recordValue.getValue()==null || recordValue.getValue().length()==0) && (recordValue.getUrlValue()==null || recordValue.getUrlValue().length()==0) && (recordValue.getDisplayValue()==null || recordValue.getDisplayValue().length()==0))){
                                	subFormOnLoadInputScanningList.add(field);
                                }
                        	}else{
                        		subFormOnLoadInputScanningList.add(field);
                        	}
                        }
                    }
                }
            }
            buttonsLinearLayout = new LinearLayout(getActivity());
        	buttonsLinearLayout.setOrientation(LinearLayout.VERTICAL);
        	buttonsLinearLayout.setTag("FORM_BUTTON_LAYOUT");

        	List<ZCButton> buttonList = null;
            // Entry type 7 replaces the form's buttons with one generated Submit button, using the
            // localized label as both its name and link name.
            if(formEntryType == 7){
            	buttonList = new ArrayList<ZCButton>();
            	buttonList.add(new ZCButton(getResources().getString(R.string.ui_label_submit), getResources().getString(R.string.ui_label_submit), ZCButtonType.SUBMIT));
            }else{
            	buttonList = loadedForm.getButtons();
            }

            for(int buttonIndex = 0;buttonIndex < buttonList.size();buttonIndex++){
                final ZCButton button = buttonList.get(buttonIndex);
                ZCButtonLayout buttonLayout = new ZCButtonLayout(getActivity(), button, this);
                buttonsLinearLayout.addView(buttonLayout);
                // In state 334 the submit button is stored both in MobileUtil and as zcButton. The
                // button row is not attached to the container in this state.
                if (state == 334 && button.getButtonType() == ZCButtonType.SUBMIT) {
                    MobileUtil.setBulkSubmitEntryEditSubmitBtn(button);
                    setZCButton(button);
                }
            }
            
            // bulk submit entry count banner
            if (bulkSubmitEntryCountLayout != null) {
            	// bulkSubmitform is static, so it is shared by every instance, and the last form
            	// rendered with a banner is the one the click opens.
            	if (displayBulkEntriesCount(loadedForm)) {
            		bulkSubmitform = loadedForm;
                	if(ZCTheme.getLayoutType()==3){
                        bulkSubmitEntryCountLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.ios_layout_background_color));
                        ((TextView)bulkSubmitEntryCountLayout.findViewById(R.id.no_bulksubmit_entries)).setTextColor(MobileUtil.getThemeColor(getActivity()));   
                        bulkSubmitEntryCountLayout.findViewById(R.id.flat_theme_banner_bottomline).setVisibility(View.VISIBLE);
                    }else{
                        bulkSubmitEntryCountLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.bulksubmit_banner_backgroundColor));
                        ((TextView)bulkSubmitEntryCountLayout.findViewById(R.id.no_bulksubmit_entries)).setTextColor(getActivity().getResources().getColor(R.color.bulksubmit_banner_textColor));
                        bulkSubmitEntryCountLayout.findViewById(R.id.flat_theme_banner_bottomline).setVisibility(View.GONE);
                    }
                	
                	bulkSubmitEntryCountLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
                            // Taps are ignored while an async task runs. BulkSubmitActivity opens
                            // only when at least one bulk entry exists, with request code 333.
                            if (isAsyncTaskRunning()){
                                return;
                            }
                            if (ZOHOCreator.getBulkSubmitEntryCount(bulkSubmitform, 0) > 0) {
                                ZOHOCreator.setCurrentForm(bulkSubmitform);
                                Intent i = new Intent(getActivity(), BulkSubmitActivity.class);
                                i.putExtra("ZC_FORM_TYPE", bulkSubmitform.getFormType());
                                startActivityForResult(i, 333);
                            }
						}
					});
				}
			}
            
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parentLinearLayout.addView(fieldsLinearLayout,layoutParams);
            if(state != 334){
            	androidFormLayoutContainer.addView(buttonsLinearLayout);
        	}
        	//lets add a view for handling keyboard scolling
            extraView = new View(getActivity());
            extraView.setBackgroundColor(getResources().getColor(R.color.bg));
            extraView.setTag("EXTRA_VIEW_LAYOUT");
            LinearLayout.LayoutParams extraViewParams = null;
            // The spacer takes the keyboard height if known, otherwise the number pad height,
            // otherwise wrap content. It starts hidden.
            if(MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity())!=0){
                extraViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity()));
            }else if(MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity())!=0){
                extraViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity()));
            }else{
                extraViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            extraView.setVisibility(View.GONE);
            // In layout type 1 the spacer goes into the card container; in other layouts it goes
            // into the parent layout.
            if(ZCTheme.getLayoutType() == 1){
                androidFormLayoutContainer.addView(extraView, extraViewParams);
            }else{
                parentLinearLayout.addView(extraView,extraViewParams);
            }
            showAlertMessagesAndReloadForm();
            setBorderForAllFields();
            if(isSubFormEntry){
                displayMandatoryErrorForSubForm();
            	// The base subform field is stored before scanning starts, so the scan can reach
            	// it through MobileUtil.
            	if(subFormOnLoadInputScanningList.size()>0){
                	MobileUtil.setUserObject("SUB_FORM_BASE_SUBFORM_FIELD", baseSubFormField);
                	checkAndDoSubFormOnLoadInputScanning();
            	}
            }
            
            // In state 110, a submit requested during scanning runs only after the form is built.
            if(state == 110){
            	if(isSubmitAfterScan){
            		submitAfterScan();
            	}
            }else if(state == 113 || state == 334){
            	ZCRecordsDBHelper recDBHelper = ZOHOCreator.getRecordDBHelper();
            	// The record id defaults to 0 when RECORDLINKID is missing. For failed entries it
            	// is replaced by the id of FAILEDENTRYRECORD (state 113) or BULKSUBMITENTRY (state
            	// 334).
            	long linkID = getActivity().getIntent().getLongExtra("RECORDLINKID", 0);
            	if(getActivity().getIntent().getBooleanExtra("ISFAILEDENTRY", false)){
            	    if(state == 113)
                        linkID = ((ZCRecord)MobileUtil.getUserObject("FAILEDENTRYRECORD")).getRecordId();
            	    else
            	        linkID = ((ZCRecord)MobileUtil.getUserObject("BULKSUBMITENTRY")).getRecordId();
            	}
            	// The stored response is read from a table named from three parts. For app link
            	// name "app", owner "owner" and component "form", the table is zc_app_owner_form.
            	Map<?,?> result = recDBHelper.readValueFromTableWithRecId("zc_" + loadedForm.getAppLinkName() + "_" 
            			                                                        + loadedForm.getAppOwner() + "_" + loadedForm.getComponentLinkName() , linkID+"");
            	String responsemessage = (String) result.get("ERROR_MES");
            	// getExtras() must be non-null here. The stored response is parsed only when
            	// neither unsynced flag is set. A ZCException is only printed, and the form stays
            	// open.
            	if(!getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false) && !bulkSubmitEntriesUnsyned){
            		try {
            			response = ZOHOCreator.getZCResponseFromDocument(ZOHOCreator.convertXMLStringToDocument(responsemessage), "add",loadedForm);
            			handleZCResponseAfterSubmit();
            			if(intent_isFailedEntry)
    					setExitFormWithAlert(false);
            		} catch (ZCException e) {
            			e.printStackTrace();
            		}
            	}
            }
            
        } else if (state == 104 || state == 105 || state == 117 || state == 118){
            if (state == 118) {
                // shows the coordinates fetched for the changed address field
                isAddressCoordinatesTaskRunning = false;
                if (changedInputField != null && changedInputField.isAdjustLocation()) {
                    LinearLayout addressFieldLinearLayout;
                    if (changedInputField.isSubformField()) {
                        // A subform address row is looked up by field name. The key is removed
                        // right after it is read, so each stored view is used once.
                        addressFieldLinearLayout = (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + changedInputField.getFieldName());
                        MobileUtil.removeUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + changedInputField.getFieldName());
                    } else {
                        int addressFieldPosition = getPosition(changedInputField);
                        addressFieldLinearLayout = (LinearLayout) fieldsLinearLayout.getChildAt(addressFieldPosition);
                    }
                    TextView latLngTextView = (ProximaNovaTextView) addressFieldLinearLayout.findViewById(R.id.fieldValueLatLng);
                    TextView locationIconTextView = (ProximaNovaTextView) addressFieldLinearLayout.findViewById(R.id.location_icon);
                    TextView latLngInfoTextView = (ProximaNovaTextView) addressFieldLinearLayout.findViewById(R.id.latLngValueInfo);
                    RelativeLayout locationLayout = (RelativeLayout) addressFieldLinearLayout.findViewById(R.id.locationLayout);
                    // Coordinates are shown if either latitude or longitude is non-empty. The
                    // theme-coloured icon appears only when both are valid.
                    if ((changedInputField.getRecordValue().getLatitude() != null && !changedInputField.getRecordValue().getLatitude().isEmpty())
                            || (changedInputField.getRecordValue().getLongitude() != null && !changedInputField.getRecordValue().getLongitude().isEmpty())) {
                        latLngTextView.setText(changedInputField.getRecordValue().getLatitude() + ", " + changedInputField.getRecordValue().getLongitude());
                        latLngInfoTextView.setText(getResources().getString(R.string.form_addressfield_label_adjustlocationtoimproveaccuracy));
                        if (MobileUtil.isValidCoordinate(changedInputField.getRecordValue().getLatitude())
                                && MobileUtil.isValidCoordinate(changedInputField.getRecordValue().getLongitude())) {
                            locationIconTextView.setTextColor(MobileUtil.getThemeColor(mActivity));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_border_address_lat_lng_in_form));
                        } else {
                            locationIconTextView.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        }
                    } else {
                        latLngTextView.setText("");
                        locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        locationIconTextView.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                        // With no coordinates, the message depends on the previous display value.
                        // A non-empty one means an address was entered but the map service could
                        // not place it.
                        if (changedInputField.getPreviousRecordValue().getDisplayValue() != null
                                && !changedInputField.getPreviousRecordValue().getDisplayValue().isEmpty()) {
                            latLngInfoTextView.setText(Html.fromHtml("<font color=#D3943C>" + getResources().getString(R.string.form_addressfield_label_mapserviceunabletofindaddress) + "</font>"));
                        } else {
                            latLngInfoTextView.setText(getResources().getString(R.string.form_addressfield_label_enteraddresstoplotonmap));
                        }
                    }
                }
            } else {
                reBuildUI();
            }
            // The changed-field tracking is cleared after every 104, 105, 117 and 118 result, so
            // the next change starts from nothing.
            changedInputField = null;
            changedPrevRecordValue = null;
            changedRecordValue = null;
            setBorderForAllFields();
            // openUrl runs again when user input finished with no button click waiting, and always
            // for states 105 and 117.
            if((isOnUserInputRunning && !isButtonClickDone) || state == 105 || state == 117){
                openUrl(true,false,false);
            }
            
            // A field that changed while the previous input was running takes priority: its input
            // is run now, and any deferred button click waits for that run to finish.
            if(pendingChangedInputField==null){
                // A button pressed while user input or a coordinates fetch was running is replayed
                // here. All three flags are reset before the replay.
                if((isOnUserInputRunning || isCoordinatesFetchRunning) && isButtonClickDone){
                    isCoordinatesFetchRunning = false;
                    isOnUserInputRunning = false;
                    isButtonClickDone = false;
                    if (zcButton.getName().equalsIgnoreCase("submit"))
                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                    else if (zcButton.getLinkName().equalsIgnoreCase("update"))
                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                    doButtonClick(zcButton, false);
                }else{
                    isCoordinatesFetchRunning = false;
                    isOnUserInputRunning = false;
                    // A pending click on a choice field is replayed once its input has finished.
                    // The flag and link name are cleared whether or not the field is found.
                    if(getOnCLickTriggeredForChoiceFields()){
                        int linearLayoutPosition = -1;

                        List<ZCField> fieldsList ;
                        if(isSubFormEntry){
                            if(baseSubFormField != null){
                                fieldsList = baseSubFormField.getSubForm().getFields();
                            }
                            else
                                fieldsList = null;
                        } else {
                            fieldsList = zcFields;
                        }

                        if(fieldsList != null) {
                            for (int i = 0; i < fieldsList.size(); i++) {
                                ZCField field = fieldsList.get(i);
                                if (getChoiceFieldLinkName().equals(field.getFieldName())) {
                                    LinearLayout changedChoiceUiLinearlayout = null;
                                    if (field != null && field.isSubformField()) {
                                        // The subform entry position is treated as 1-based here,
                                        // so position 3 selects child 2. A position of 0 or less
                                        // skips the row lookup.
                                        int subformEntityPosition = baseSubFormField.getSubFormEntryPosition()-1;

                                        if(subformEntityPosition>=0) {
                                            LinearLayout subFormLinearLayout = (LinearLayout) containerSubformEntries.getChildAt(subformEntityPosition);

                                            LinearLayout subFormFieldsLinearLayout = (LinearLayout) subFormLinearLayout.findViewById(R.id.subFormFieldsLinearLayout);
                                            if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE && i>=0) {
                                                changedChoiceUiLinearlayout = (LinearLayout) subFormFieldsLinearLayout.getChildAt(i);
                                            }
                                        }
                                    } else {
                                        linearLayoutPosition = getPosition(field);
                                        changedChoiceUiLinearlayout = (LinearLayout) fieldsLinearLayout.getChildAt(linearLayoutPosition);
                                    }
                                    if (changedChoiceUiLinearlayout != null) {
                                        LinearLayout fieldContainer = (LinearLayout) changedChoiceUiLinearlayout.findViewById(R.id.fieldValueContainerLayout);
                                        if (fieldContainer != null) {
                                            // callOnClick exists from API 15; earlier versions
                                            // fall back to performClick.
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                                fieldContainer.callOnClick();
                                            } else {
                                                fieldContainer.performClick();
                                            }
                                        }
                                    }
                                    setOnCLickTriggeredForChoiceFields(false);
                                    setChoiceFieldLinkName("");
                                    break;
                                }
                            }
                        }
                        setOnCLickTriggeredForChoiceFields(false);
                        setChoiceFieldLinkName("");
                    }
                }
                if(isSubmitAfterScan){
                    submitAfterScan();
                }
            } else{
                isCoordinatesFetchRunning = false;
            	checkAndCallOnUserInput(pendingChangedInputField);
            	pendingChangedInputField = null;
            }

            // A subform add-row request made during subform user input is deferred until input
            // completes (states 104 and 117) or coordinates return (state 118).
            if((state == 104 || state == 117) && isSubFormOnuserInputRunning){
            	isSubFormOnuserInputRunning = false;
                if(isSubformOnAddRowPending){
                	isSubformOnAddRowPending = false;
                	doSubformOnAddRow(baseSubFormField);
                }
            }
            if(state == 118 && isSubformOnAddRowPending) {
                isSubformOnAddRowPending = false;
                doSubformOnAddRow(baseSubFormField);
            }
        } else if (state == 102) {
            resetButtonClick();
        } else if (state == 101) {
            keyboard();

            // An offline entry edit that is not being submitted online and is neither a synced
            // record nor a failed entry returns RESULT_OK with OFFLINE_EDIT. Every other case
            // handles the submit response.
            if(loadedForm != null && loadedForm.isSubmittingOnline() == false && isOfflineEntryEdit && (!getActivity().getIntent().getBooleanExtra("RECORDSTATUS", false)) && (!getActivity().getIntent().getBooleanExtra("ISFAILEDENTRY", false))){
                MobileUtil.setinOfflineRecordEdit(false);
                Intent intent = new Intent();
            	intent.putExtra("OFFLINE_EDIT", true);
            	getActivity().setResult(getActivity().RESULT_OK, intent);
            	getActivity().finish();
            }else{
                handleZCResponseAfterSubmit();
            }
        }  else if (state == 116){
            reBuildUI();
            openUrl(true,false,false);
        	MobileUtil.dismissProgressBar((RelativeLayout)fragmentView.findViewById(getProgressBarId()));
        } else if (state == 106) {
            // The base subform field is looked up under BASESUBFORMFIELD plus the component link
            // name. Its last entry is removed, so with no entries the index passed is -1.
            ZCField baseSubformField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD"+loadedForm.getComponentLinkName());
            baseSubformField.removeSubFormEntry(baseSubformField.getSubFormEntriesSize()-1);
            loadedForm.getBaseSubFormField().setSubFormEntryPosition(-1);

            if(baseSubformField.getSubFormEntriesSize() == 0){
                mActivity.setResult(Activity.RESULT_CANCELED);
            }else{
                mActivity.setResult(Activity.RESULT_CANCELED);
            }
            // The listing screen is flagged as modified before the activity finishes with
            // RESULT_CANCELED.
            SUBFormRecordListingActivity.subFormRecordListingStateModified = true;
            mActivity.finish();
        } else if(state == 4003){
        	MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections,((AppCompatActivity)mActivity),openUrlValueHolder);
            openUrlValueHolder = null;
        }
        // The rules flag is cleared on both the form and the fragment after every branch, whatever
        // the state was.
        if (loadedForm != null && loadedForm.isRulesRunning()) {
            loadedForm.setRulesRunning(false);
            setRulesRunning(false);
        }
        MobileUtil.setLoaderType(998);
    }
    
}
