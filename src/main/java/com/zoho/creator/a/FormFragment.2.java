package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface
{

    private int state = 100;
    private int formEntryType = 1;
    ZCForm loadedForm=null;

    Activity mActivity;
    
    /**
     * Static and overwritten by each new view with the current display density.
     */
    static float scale;

    private int formType = 0;
    
    ZCField baseSubFormField;

    LinearLayout containerSubformEntries;

    Display display;
    DisplayMetrics metrics = null;
    protected LocationManager locationManager;

    private String calSelectedStartDate = null;
    private String calSelectedEndDate = null;

    private String calStartDateField = null;
    private String calEndDateField = null;

    private boolean isFeedbackForm = false;
    private String logMessageForFeebbackForm = null;

    private HashMap<String, Bitmap> bitmapHashMap = null;

    private int groupPosition =0;
    private int childPosition =0;

    private ZOHOUser zohoUser=null;

    private String formtitle = "Form";

    private boolean isAccessedComponent = false;

    View fragmentView = null;

    List<String> valueList;

    /**
     * Static, so queued items are shared by every instance of this fragment.
     */
    static List<VideoCompressionManager> videoQueue = new ArrayList<>();

    public int statusBarHeight = 0;

    private boolean isOfflineEntryEdit = false;
    private boolean doSync = false;
    private boolean isUnsyncedEntries = false;
    private boolean isFromHtmlView=false;
    private float activityFontScale =0;
    private RelativeLayout bulkSubmitEntryCountLayout = null;
    private boolean bulkSubmitEntriesUnsyned = false;

    private LruCache<String,Bitmap> imageCache = null;

    private boolean isSubFormEntry = false;

    int actionBarHeight = 0;

    private boolean intent_isFailedEntry = false;
    private boolean intent_isBulkSubmission = false;
    private boolean bulkSubmission = false;
    private int intent_recordPosition = 0;
    private int intent_recordPositionWithDefaultMinusOne = -1;
    private long intent_recordLinkIdWithDefaultMinusOne = -1;
    private long intent_recodLinkId = 0;

    private String intent_record_id;
    private String intent_view_link_name;
    private String intent_form_link_name;
    private boolean intent_open_record = false;
    private long intent_recId = 0;
    private int intent_zc_form_type = 1;

    private String filesDirectoryFilePath = "";
    
    private boolean isCustomerPortal = false;
    
    private String zc_nexturl_after_update = "";

    private boolean isOpenedAsPopup = false;
	
	private ProximaNovaTextView titleTextView;

    private ZCComponent zcComponent = null;
    private ZCComponent dummyZCComponentFromHtmlView;
    private ZCHtmlTag zcHtmlTag;
    private ZCApplication zcApplication = null;
    private boolean isIndividualFormFlow = false;
    private boolean isFromSignInError = false;
    private String logMessageToAppendDuringSubmit = null;
    private ZCRecord subformRecord = null;
    private ZCRecord subFormRecordBeforeUpdate = null;

    private boolean isRelatedViewAddRecord = false;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{

		mActivity = getActivity();
		// Falls back to a font scale of 1 when the system setting is missing.
		activityFontScale  = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, 1);
		fragmentView = inflater.inflate(R.layout.activity_form_layout, container, false);
        // Looked up in this first inflation; of the branches below, only the component branch
        // looks it up again after inflating a new layout.
        bulkSubmitEntryCountLayout = (RelativeLayout) fragmentView.findViewById(R.id.bulk_submit_entries_container);

        // Returns the first inflated layout before any intent extra is read, so every field below
        // keeps its declared default.
        if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
            return fragmentView;
        }

        zcApplication = ZOHOCreator.getCurrentApplication();
        setReloadPageId(R.id.networkerrorlayout);
        setProgressBar();
        setHasOptionsMenu(true);

		// Runtime.maxMemory() is in bytes, so this is the heap limit in KB; a 256 MB heap gives
		// 262144 KB and a cache of 65536 KB, a quarter of the heap.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory()/1024);
		int cacheSize = maxMemory/4; 
		imageCache = new LruCache<String,Bitmap>(cacheSize){
			protected int sizeOf(String key, Bitmap value){
				// Sizes are returned in KB to match the cache size above; a bitmap under 1 KB
				// counts as 0 and does not use up capacity.
				return value.getByteCount()/1024;
			}
		};

		// Static, so every instance shares it and the last created view sets it.
		scale = getResources().getDisplayMetrics().density;

		display = mActivity.getWindowManager().getDefaultDisplay();
		metrics = getResources().getDisplayMetrics();
		locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

		Intent intent = mActivity.getIntent();

		groupPosition = intent.getIntExtra("GROUPPOSITION",0);
		childPosition = intent.getIntExtra("CHILDPOSITION",0);
		zohoUser = intent.getParcelableExtra("ZOHOUSER");
		formEntryType = intent.getIntExtra("FORM_ENTRY_TYPE",1);

        // In the individual form flow the intent's accessed-component flag is ignored and the
        // field keeps its current value.
        if (!isIndividualFormFlow)
            isAccessedComponent = intent.getBooleanExtra("isAccessedComponent",false);

		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("CUSTOMERPORTAL",Context.MODE_PRIVATE);

		isCustomerPortal = sharedPreferences.getBoolean("ISCUSTOMERPORTAL",false);

		// An intent extra takes precedence over the current component's next URL; a null from
		// either source is turned into "" just below.
		if (mActivity.getIntent().hasExtra("zc_NextUrl")) {
            zc_nexturl_after_update = getActivity().getIntent().getStringExtra("zc_NextUrl");
        } else if (ZOHOCreator.getCurrentComponent() != null) {
            zc_nexturl_after_update = ZOHOCreator.getCurrentComponent().getFormZCNextUrl();
        }

        if (zc_nexturl_after_update==null)
            zc_nexturl_after_update = "";

		if (mActivity.getIntent().hasExtra("ISFAILEDENTRY")) {
            intent_isFailedEntry = mActivity.getIntent().getBooleanExtra("ISFAILEDENTRY", false);
        }

		if(mActivity.getIntent().hasExtra("BULK_SUBMISSION")){
			intent_isBulkSubmission = mActivity.getIntent().getBooleanExtra("BULK_SUBMISSION", false);
		}
		
		// Both fields read the same extra and differ only in fallback; when the extra is absent
		// they keep 0 and -1, so the second can tell "absent" from position 0.
		if (mActivity.getIntent().hasExtra("recordposition")) {
            intent_recordPosition = mActivity.getIntent().getExtras().getInt("recordposition");
            intent_recordPositionWithDefaultMinusOne = mActivity.getIntent().getIntExtra("recordposition",-1);
		}

        // Same pattern as the record position: the -1 variant keeps absence distinguishable from a
        // link id of 0.
        if (mActivity.getIntent().hasExtra("RECORDLINKID")) {
            intent_recordLinkIdWithDefaultMinusOne = mActivity.getIntent().getLongExtra("RECORDLINKID",-1);
            intent_recodLinkId = getActivity().getIntent().getLongExtra("RECORDLINKID",0);
        }

        if (mActivity.getIntent().hasExtra("open_record")) {
            intent_open_record = getActivity().getIntent().getBooleanExtra("open_record", false);
        }

        if (mActivity.getIntent().hasExtra("RECORD_ID"))
            intent_record_id = getActivity().getIntent().getStringExtra("RECORD_ID");

        if (mActivity.getIntent().hasExtra("VIEW_LINK_NAME"))
            intent_view_link_name = getActivity().getIntent().getStringExtra("VIEW_LINK_NAME");

        if (mActivity.getIntent().hasExtra("FORM_LINK_NAME"))
            intent_form_link_name = getActivity().getIntent().getStringExtra("FORM_LINK_NAME");

        if (mActivity.getIntent().hasExtra("RECID")) {
            intent_recId = getActivity().getIntent().getLongExtra("RECID", 0);
        }

        if (mActivity.getIntent().hasExtra("ZC_FORM_TYPE")){
            intent_zc_form_type = getActivity().getIntent().getIntExtra("ZC_FORM_TYPE", 1);
        }
		
		if (mActivity.getIntent().hasExtra("openAsPopup"))
            isOpenedAsPopup = mActivity.getIntent().getBooleanExtra("openAsPopup",false);

        isFromHtmlView = mActivity.getIntent().getBooleanExtra("ISFROMHTMLVIEW",false);

		filesDirectoryFilePath = mActivity.getFilesDir().getPath().toString();

		// Only ever set to true here; a missing or false extra leaves doSync unchanged.
		if (getActivity().getIntent().hasExtra("ISFROMSECTION")) {
            if (getActivity().getIntent().getExtras().getBoolean("ISFROMSECTION", false)) {
                doSync = true;
            }
        }

		isOfflineEntryEdit = getActivity().getIntent().getBooleanExtra("OFFLINE_ENTRY_EDIT", false);
        isUnsyncedEntries = getActivity().getIntent().getBooleanExtra("UNSYNCED_ENTRIES", false);

		// Sets a global flag only to true; this method never clears it.
		if (getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED")) {
            if (getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false)) {
                MobileUtil.setinOfflineRecordEdit(true);
            }
        }

		// Reads the same extra as intent_isBulkSubmission above; the bulk-submission record edit
		// only matters when bulk submission is on.
		if (getActivity().getIntent().hasExtra("BULK_SUBMISSION")) {
			if (getActivity().getIntent().getExtras().getBoolean("BULK_SUBMISSION",false)){
				bulkSubmission = true;
				bulkSubmitEntriesUnsyned = getActivity().getIntent().getBooleanExtra("BULK_SUBMIT_ENTRIES_UNSYNCED", false);
                if (getActivity().getIntent().getBooleanExtra("BULK_SUBMISSION_RECORD_EDIT", false))
                    state = 334;
            }
		}

		SoftKeyboardHandledLinearLayout softKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout)fragmentView.findViewById(R.id.linearlayout_scrollview);
		bitmapHashMap = new HashMap<String, Bitmap>();

		isFeedbackForm = mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false);
        calSelectedStartDate = mActivity.getIntent().getStringExtra("CAL_SELECTED_STARTDATE");
        calSelectedEndDate = mActivity.getIntent().getStringExtra("CAL_SELECTED_ENDDATE");
		calStartDateField = mActivity.getIntent().getStringExtra("START_DATE_FIELD");
		calEndDateField = mActivity.getIntent().getStringExtra("END_DATE_FIELD");
        isSubFormEntry = mActivity.getIntent().getBooleanExtra("isSubFormEntry",false);

        isRelatedViewAddRecord = mActivity.getIntent().getBooleanExtra("RELATED_VIEW_ADD_RECORD", false);

        // When the current form is null the activity is finished, but this method still returns
        // the first inflated layout.
        if(formEntryType == 4) {

            if(ZOHOCreator.getCurrentForm() == null){
                mActivity.finish();
            } else {

                loadedForm = ZOHOCreator.getCurrentForm();
                fragmentView = inflater.inflate(R.layout.activity_form, container, false);

                // For geo-location forms the UI is built through the location-range check rather
                // than directly.
                if(loadedForm != null && loadedForm.isGeoLocationEnabled()) {
                    constructFormIfUserLocationWithinTheRange(true);
                }else {
                    buildUI();
                }
            }

        }else if (isSubFormEntry && formEntryType!= 5) {

        	// Requires the LOADEDFORM object to be stored, because its link name forms the key for
        	// the base subform field.
        	loadedForm = (ZCForm) MobileUtil.getUserObject("LOADEDFORM");
            baseSubFormField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD" + loadedForm.getComponentLinkName());


        	// With no stored base field nothing is built, and the first inflated layout is
        	// returned.
        	if (baseSubFormField != null) {
				if (!baseSubFormField.isAutoSaveEnabled()) {

					formType=1;
					fragmentView  = inflater.inflate(R.layout.activity_form_layout, container, false);

                    titleTextView = (ProximaNovaTextView)fragmentView.findViewById(R.id.actionBarTitle);
                    titleTextView.setSelected(true);
                    titleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    titleTextView.setText(baseSubFormField.getDisplayName());


                    // getIdentifier returns 0 when the platform dimension is not found, and
                    // statusBarHeight then stays 0.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			        if (resourceId > 0) {
			        	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			        }

			        boolean isSubFormEditEntry = mActivity.getIntent().getBooleanExtra("isSubFormEditEntry",false);
                    if (baseSubFormField.getDescriptiontype() == 1) {
                        ProximaNovaTextView toolTiptv = (ProximaNovaTextView) fragmentView.findViewById(R.id.ToolTipTextViewSubForm);
                        toolTiptv.setVisibility(View.VISIBLE);
                        toolTiptv.setText(baseSubFormField.getDescriptionMessage());
                    }

					if (isSubFormEditEntry) {
						formEntryType = 8;
                        // -1 means no index was passed; in that case no record is loaded and
                        // buildUI is never called.
                        int subFormIndex = mActivity.getIntent().getIntExtra("subformRecordIndex", -1);

                        if (subFormIndex != -1) {
                            subformRecord = baseSubFormField.getSubFormEntry(subFormIndex);
                            // Keeps a copy of the record as it was before editing, separate from
                            // the instance the form edits.
                            subFormRecordBeforeUpdate = baseSubFormField.getCopyOfRecord(subformRecord);
                            buildUI();
                        }
						
					} else {
						formEntryType = 7;
						subformRecord = baseSubFormField.getNewSubFormEntry(false);
						buildUI();
					}
				} else {

					formType=1;
					fragmentView  = inflater.inflate(R.layout.subform_form_layout, container, false);

                    containerSubformEntries = (LinearLayout) fragmentView.findViewById(R.id.containerSubformEntries);

                    ProximaNovaTextView addNewEntryTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.addNewEntryTextView);
                    ProximaNovaTextView addNewEntryTextViewBelowForm = (ProximaNovaTextView) fragmentView.findViewById(R.id.addNewEntryTextViewBelowForm);
                    ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();

                    if (zcApplication != null) {
                        addNewEntryTextView.setTextColor(MobileUtil.getThemeColor(zcApplication.getThemeColor(),getActivity()));
                        addNewEntryTextViewBelowForm.setTextColor(MobileUtil.getThemeColor(zcApplication.getThemeColor(),getActivity()));
                    }

					int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			        if (resourceId > 0) {
			        	statusBarHeight = getResources().getDimensionPixelSize(resourceId); 
			        }

                    // Read again from the stored objects using the same keys as above.
                    loadedForm = (ZCForm) MobileUtil.getUserObject("LOADEDFORM");
                    baseSubFormField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD"+ loadedForm.getComponentLinkName());

                    if (baseSubFormField.getDescriptiontype() == 1) {
                        ProximaNovaTextView toolTiptv = (ProximaNovaTextView) fragmentView.findViewById(R.id.ToolTipTextViewSubForm);
                        toolTiptv.setVisibility(View.VISIBLE);
                        toolTiptv.setText(baseSubFormField.getDescriptionMessage());
                    }

					if (baseSubFormField != null) {
						LinearLayout subFormLayout_newLayout = (LinearLayout) fragmentView.findViewById(R.id.subFormLayout);
						
						// The no-records layout is hidden only when entries exist; with zero
						// entries it stays visible and the entry list is hidden.
						if (baseSubFormField.getSubFormEntriesSize() > 0) {
							LinearLayout noRecordsLayout = (LinearLayout) fragmentView.findViewById(R.id.norecordslayout);
							noRecordsLayout.setVisibility(View.GONE);
							subFormLayout_newLayout.setVisibility(View.VISIBLE);
						}else {
							subFormLayout_newLayout.setVisibility(View.GONE);
						}
						
						TypedValue typedValue = new TypedValue();

                        // actionBarHeight stays 0 if the theme does not resolve the action bar
                        // size.
                        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) 
			            {
                            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                        }
						
						buildSubformUI();
					}	
				}
			}
        } else if (isFeedbackForm) {
        	
        	logMessageForFeebbackForm = mActivity.getIntent().getStringExtra("LOGS");
        	
        	String logDetails;
        	// Without logs the detail text is empty, so no log header is added.
        	if (logMessageForFeebbackForm != null) {
				logDetails = "\n\n------- Log Details -------\n" + logMessageForFeebbackForm;
			} else {
				logDetails = "";
			}

			isFromSignInError = mActivity.getIntent().getBooleanExtra("IS_ERROR_OCCURRED_DURING_LOGIN",false);

			// The last argument is the negation of the sign-in-error flag, so it is true only for
			// an ordinary feedback entry.
			loadedForm = MobileUtil.getFeedBackForm(logDetails,mActivity.getIntent().getBooleanExtra("GENERALERROROCCURED",false), MobileUtil.isZohoBoxApp(getContext()), !isFromSignInError);
			loadedForm.setFormLayoutType(1);
			fragmentView = inflater.inflate(R.layout.activity_feedback_form, container,false);

			// Code for form auto fill during session expired
			if(isFromSignInError)
            {
				logMessageToAppendDuringSubmit = mActivity.getIntent().getStringExtra("LOGS_TO_APPEND_DURING_SUBMIT");
				String title = mActivity.getIntent().getStringExtra("TITLE");
				List<ZCField> zcFields = loadedForm.getFields();
				for (int i = 0; i < zcFields.size(); i++)
                {
					ZCField zcField = zcFields.get(i);
					if(zcField.getFieldName().equals("Title"))
                    {
						zcField.getRecordValue().setValue(title);
						zcField.setDisabled(true);
					}
					else if(zcField.getFieldName().equals("edit_access_field"))
                    {
						zcField.setHidden(true);
					}
					else if(zcField.getFieldName().equals("Email"))
                    {
						zcField.setHidden(false);
						zcField.setRequired(true);
					} else if (zcField.getFieldName().equals("Send_Anonymous")) {
						zcField.setHidden(true);
					}
				}
			}
			// Code for form auto fill ends here

			boolean isHideTitle = mActivity.getIntent().getBooleanExtra("FEEDBACK_FORM_HIDE_TITLE",false);
			String title = mActivity.getIntent().getStringExtra("TITLE");

			//code to show/hide the DynamicField for Code signed apps
			if(ZCreatorApplication.isCodeSignedApp){
				List<ZCField> zcFieldList = loadedForm.getFields();
				for(int i = 0; i < zcFieldList.size(); i++){
					ZCField zcField = (zcFieldList.get(i));
					if(zcField.getFieldName().equals("edit_access_field") || zcField.getFieldName().equals("Send_Anonymous") || zcField.getFieldName().equals("Include_Error_Log")){
						zcField.setHidden(true);
					}else if(zcField.getFieldName().equals("Title")){
						zcField.setHidden(isHideTitle);
						zcField.getRecordValue().setValue(title);
					}
				}
			}
				
            buildUI();

		} else {

        	zcComponent = ZOHOCreator.getCurrentComponent();
            // In the individual form flow the dummy component replaces the current component.
            if (isIndividualFormFlow)
                zcComponent = dummyZCComponentFromHtmlView;

        	// The queue is static and shared by all instances; only this branch clears it, each
        	// time a component form is created.
        	videoQueue.clear();
        	// With a null component nothing is built or loaded, and the first inflated layout is
        	// returned.
        	if (zcComponent!=null) {
        		zcHtmlTag = zcComponent.getZCHtmlTag();
        		fragmentView = inflater.inflate(R.layout.activity_form_layout, container, false);

                if (isIndividualFormFlow && zcComponent.isZMLInlineComponent())
                    fragmentView.setMinimumHeight(MobileUtil.dp2px(300, mActivity));
                
                bulkSubmitEntryCountLayout = (RelativeLayout) fragmentView.findViewById(R.id.bulk_submit_entries_container);

                titleTextView = (ProximaNovaTextView)fragmentView.findViewById(R.id.actionBarTitle);
                titleTextView.setSelected(true);
                titleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

                if(zcComponent != null)
                    formtitle = zcComponent.getComponentName();

                if (isIndividualFormFlow) {
                    fragmentView.findViewById(R.id.toolBar_activity).setVisibility(View.GONE);
                    // This local shadows the static scale field. The bottom padding is 22 dp, so
                    // density 3 gives 66 px.
                    float scale = mActivity.getResources().getDisplayMetrics().density;
                    RelativeLayout layoutForSlidingDrawer = (RelativeLayout) fragmentView.findViewById(R.id.drawer_layout_formActivity);
                    if (layoutForSlidingDrawer != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutForSlidingDrawer.getLayoutParams();
                        marginLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    }
                    LinearLayout formContentViewWrapperLayout = (LinearLayout) fragmentView.findViewById(R.id.androidFormLayoutContainer);
                    if (formContentViewWrapperLayout != null) {
                        formContentViewWrapperLayout.setPadding(formContentViewWrapperLayout.getPaddingLeft(),
                                        formContentViewWrapperLayout.getPaddingTop(),
                                        formContentViewWrapperLayout.getPaddingRight(),
                                        (int) (22 * scale));
                    }

                    if (zcHtmlTag != null) {
                        if (zcHtmlTag.hasTitle()) {
                            ProximaNovaTextView headerTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.form_in_html_view_header_textView);
                            headerTextView.setText(ZCViewUtil.getDisplayNameFromLinkName(zcComponent.getComponentName()));
                            // -1 means no header color was set, so the layout's default color
                            // stays.
                            if (zcHtmlTag.getHeaderTextColor() != -1) {
                                headerTextView.setTextColor(zcHtmlTag.getHeaderTextColor());
                            }
                        }
                    }
                }
                // Looked up in the activity's layout, not in this fragment's view, so it may be
                // null.
                ProximaNovaTextView formTitle = (ProximaNovaTextView)getActivity().findViewById(R.id.actionBarTitle);
                // Read from the intent again rather than taken from formEntryType; the title comes
                // from the current view's base form only for entry type 2.
                int entryType = getActivity().getIntent().getIntExtra("FORM_ENTRY_TYPE",1);
                if(entryType == 2)
                {
                    formtitle = ZOHOCreator.getCurrentView().getBaseFormDisplayName();
                    if (formTitle != null) {
                        formTitle.setText(formtitle);
                    }
                }
                // The title is rendered as HTML, so markup in the component name is interpreted.
                if(formtitle != null)
                    titleTextView.setText(Html.fromHtml(formtitle));

                // Exact class comparison: subclasses of the dashboard activity do not get their
                // component buttons disabled.
                if(mActivity.getClass() == ApplicationDashBoardActivity.class) {
                    if (((ApplicationDashBoardActivity) mActivity).getLayoutType() == 4) {

                        LinearLayout layoutForBtns = (LinearLayout) mActivity.findViewById(R.id.layoutForDispOfCompBtn);

                        for (int i = 0; i < layoutForBtns.getChildCount(); i++)
                            layoutForBtns.getChildAt(i).setClickable(false);
                    }
                }

                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

                if (resourceId > 0)
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);

                // Unsynced entries win over an offline edit. Either one overwrites a state set
                // earlier by the bulk-submission block.
                if (isUnsyncedEntries) {
                    state = 112;
                } else if (isOfflineEntryEdit) {
                    state = 113;
                }

                // The loader settings are made before the task starts; the overlay below may turn
                // loading off again.
                MobileUtil.setLoaderType(998);
                MobileUtil.setShowLoading(true);

                if (isIndividualFormFlow) {
                    ProximaNovaTextView header_loading_form_message_overlay_textView = (ProximaNovaTextView) fragmentView.findViewById(R.id.form_in_html_view_loading_message_textview);
                    if (!zcComponent.isZMLInlineComponent()) {
                        if (header_loading_form_message_overlay_textView != null && zcHtmlTag != null && zcHtmlTag.getLoadingMessage() != null) {
                            // An empty loading message is replaced by the default string followed
                            // by "...".
                            if(zcHtmlTag.getLoadingMessage().isEmpty()) {
                                zcHtmlTag.setLoadingMessage(getResources().getString(R.string.htmlpage_loadingform) + "...");
                            }
                            header_loading_form_message_overlay_textView.setText(zcHtmlTag.getLoadingMessage());
                            LinearLayout formLayout = (LinearLayout) fragmentView.findViewById(R.id.formLayout);
                            formLayout.setBackgroundColor(Color.WHITE);
                            header_loading_form_message_overlay_textView.setVisibility(View.VISIBLE);
                            // Loading is turned off only while the overlay message is shown, so
                            // that the overlay is the only loading indicator.
                            MobileUtil.setShowLoading(false);
                        }
                    }
                }


                // Started last, after all the fields and flags it may depend on have been set.
                startTask(false);

            }
		}

		// Unlike the check above, this instanceof check also matches subclasses.
		if(getActivity() instanceof ApplicationDashBoardActivity){
			Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolBarStartScreen);
			MobileUtil.changeToolbarDrawable(getActivity(), toolbar, false, false);
		}
		// Hides the toolbar and sliding drawer in whichever layout was inflated last, if that
		// layout contains them.
		if(fragmentView != null) {
            if (fragmentView.findViewById(R.id.toolbar) != null)
                fragmentView.findViewById(R.id.toolbar).setVisibility(View.GONE);
            if (fragmentView.findViewById(R.id.layout_for_slidingdrawer_new) != null)
                fragmentView.findViewById(R.id.layout_for_slidingdrawer_new).setVisibility(View.GONE);

        }

        // The title is shown through the fragment's own title view, so the action bar title is
        // hidden.
        if(mActivity instanceof FormActivity ) {
            if(((FormActivity) mActivity).getSupportActionBar()!=null)
                ((FormActivity) mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        // A new list with the same four fixed strings is created each time the view is created.
        valueList = new ArrayList<String>();
        valueList.add("Sample User");
        valueList.add("address one, address two, three, city, district, state-123456");
        valueList.add("sample.user@mail.example");
        valueList.add("0000000000");

        return fragmentView;
    }

}
