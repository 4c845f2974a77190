package com.zoho.creator.a;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;

import com.agimind.widget.SlideHolder;
import com.google.android.material.snackbar.Snackbar;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;
import androidx.appcompat.widget.SwitchCompat;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import androidx.appcompat.app.AppCompatActivity;
import android.content.DialogInterface;
import android.widget.Button;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import java.util.Map;
import android.text.TextUtils;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.core.content.FileProvider;
import com.zoho.creator.a.camera.CameraUtil;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;
import java.util.Iterator;
import android.text.Spannable;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import info.degois.damien.android.CustomFontHtml.CaseInsensitiveAssetFontLoader;
import info.degois.damien.android.CustomFontHtml.CustomHtml;
import android.app.Dialog;
import android.location.Location;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.appcompat.app.ActionBar;
import android.content.res.Resources;
import android.view.WindowManager;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.Configuration;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Animatable;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.LayerDrawable;
import android.widget.AutoCompleteTextView;
import android.graphics.Rect;
import android.util.Patterns;
import androidx.core.widget.NestedScrollView;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import androidx.fragment.app.FragmentTransaction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import com.zoho.creator.framework.model.components.form.ZCGeoFence;
import android.content.ContentResolver;
import android.provider.OpenableColumns;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import java.io.FileNotFoundException;
import java.io.InputStream;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;

/**
 * This turns off API-level lint checks for the whole class, so calls above the minimum SDK are not
 * flagged here and need their own version guards.
 *
 * Form screen fragment. onActivityResult applies the results of every picker, camera, scanner,
 * crop, annotation, video and open-url activity it starts back onto the field rows and record
 * values.
 *
 * Suppresses lint on calls that need a newer API level than the minimum, such as
 * View.setBackground in the address branch. The fragment shows a form or a subform entry and
 * refreshes field views in place when field values change.
 *
 * This fragment shows a form. It handles the submit response, runtime permission results and
 * navigation after a submit.
 *
 * Fragment that shows a ZCForm, including the collapsible rows of a subform field, and can be
 * embedded in a page. Newer APIs are guarded by Build.VERSION checks where they are called.
 */
@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker,
		ZCFormMethodsInterface {

	private ZCComponent zcComponentBeforeOpenUrl = null;
	private ZCReport zcCurrentViewBeforeOpenUrl = null;

	LinearLayout fieldsLinearLayout = null;
	
	private ZCButton zcButton = null;

	private boolean isOnUserInputRunning = false;

	private boolean isButtonClickDone = false;

	private boolean isCoordinatesFetchRunning = false;

	private boolean isAddressCoordinatesTaskRunning = false;

	/**
	 * This map is static, so it is shared by every FormFragment and outlives any single instance.
	 * It has no synchronization, so it should only be touched from one thread.
	 * This map is static, so it is shared by every FormFragment instance and keyed by controller
	 * name. Finished entries are removed only in runningCoordinatesTaskCount.
	 * Shared by every FormFragment instance and keyed by field name, or by name plus entry
	 * position for subform rows. Each key holds at most one task: any earlier one is cancelled and
	 * removed before a new one is stored.
	 * Static, so it is shared by every FormFragment instance and outlives any one of them. It is
	 * keyed by field name, and replaceFieldLayout keeps at most one geo-coordinate task per name.
	 */
	private static HashMap<String, CaptureGeoCoordinatesTask> captureGeoCoordinatesTaskList = new HashMap<String, CaptureGeoCoordinatesTask>();

	private int state = 100;

	/**
	 * 3 selects the "updating" loader text in showSubmitProgressBar. Any other value shows
	 * "submitting".
	 * The bulk-entry banner is shown only for entry types 1 and 2.
	 */
	private int formEntryType = 1;

	LinearLayout containerSubformEntries;

	private LinearLayout parentLinearLayout = null;
	private LinearLayout buttonsLinearLayout = null;

	private ZCActionResult response = null;
	private ZCHtmlTag zcHtmlTag;

	ZCField baseSubFormField;

	ZCForm loadedForm = null;

	private ZCField changedInputField = null;

	private ZCField pendingChangedInputField = null;

	private ZCRecordValue changedPrevRecordValue = null;

	private ZCRecordValue changedRecordValue = null;

	private boolean isSubFormOnuserInputRunning = false;

	private boolean isSubformOnAddRowPending = false;

	/**
	 * 1 selects loader type 999 with the "loading" text. Any other value uses type 997 and the
	 * submit or update text.
	 */
	private int formType = 0;

	private String calSelectedStartDate = null;

	private String calSelectedEndDate = null;
	private String calStartDateField = null;

	private String calEndDateField = null;

	private boolean isFeedbackForm = false;
	private boolean isShowCrouton = false;

	private boolean isSubmitAfterScan = false;

	private String logMessageForFeebbackForm = null;

	public boolean isSubmitting = false;

	private List<ZCField> zcFields = null;

	private boolean isRebuildingUI = false;

	private HashMap<String, Bitmap> bitmapHashMap = null;

	/**
	 * Compared with a multi-choice or multi-select result; rules fire only when compareLists finds
	 * a difference.
	 */
	private List<ZCChoice> tempChoices = new ArrayList<ZCChoice>();

	private boolean iserrorOccuredWhileHandlingOpenUrl = false;

	private boolean isOpenUrlContainsPage = false;

	private String compLinkName = null;

	private String queryString = null;

	private String appLinkName = null;

	private String appOwnerName = null;

	private List<ZCSection> zcSections = null;

	private int groupPosition = 0;

	private int childPosition = 0;

	private boolean isSavedInstanceState = false;

	private ZOHOUser zohoUser = null;

	private boolean isZCComponentObtained = false;

	/**
	 * This default is used until a title is assigned.
	 */
	private String formtitle = "Form";

	private ZCAsyncTask formTask = null;

	private ZCAsyncTask subFormTask = null;

	private boolean isAccessedComponent = false;

	/**
	 * This is created eagerly, like the other lists and maps here, so entries can be added without
	 * a null check. zcFields and zcSections start null instead.
	 */
	private List<ZCField> onLoadInputScanningList = new ArrayList<ZCField>();

	private List<ZCField> subFormOnLoadInputScanningList = new ArrayList<ZCField>();

	View fragmentView = null;

	/**
	 * Collected on load input scan data, handed to the form events parser
	 */
	private JSONArray jsonArrayOnLoadInputScan = new JSONArray();

	private boolean isBackButtonPressed = false;

	private View extraView = null;

	private ZCField focusedField = null;

	private int focusedFieldLocation = 0;

	/**
	 * Keeps phone-field rules from starting again while a rule pass is rebuilding the UI.
	 */
	private boolean isRulesRunning = false;

	/**
	 * Path of the uncropped image, deleted once its crop result is stored.
	 */
	private String originalImagePath = null;

	private int fieldLocation = 0;

	RelativeLayout parentLay = null;
	RelativeLayout r = null;
	RelativeLayout centerlay = null;

	ObjectAnimator objectAnimatortranslatereverse = null;

	Activity mActivity;
	boolean pausePlaying = false;
	boolean recordcompleted = false;
	boolean stop = false;
	boolean pause = false;
	int recordViewFirstOnclick = 0;

	/**
	 * The Handler binds to the Looper of the thread that constructs the fragment, so the fragment
	 * must be created on a thread that has one, normally the main thread.
	 */
	Handler handler = new Handler();
	int pro = 0;
	int increasecount = 0;
	int decreasecount = 0;

	boolean play = false;

	MediaPlayer mPlayer = null;
	int tmp = 0;

	Display display;
	DisplayMetrics metrics = null;
	MediaRecorder mMediaRecorder = null;
	String targetFile = null;

	ZCField currentAudioField = null;

	public int statusBarHeight = 0;

	TextView dValue = null;

	TextView rectxt = null;
	TextView stptxt = null;

	ProximaNovaTextView recimg = null;
	ProximaNovaTextView stpimg = null;
	TextView iValue = null;
	RelativeLayout recrdView = null;
	RelativeLayout stpView = null;

	/**
	 * Static and overwritten by each new view with the current display density.
	 * Shared across all instances. It multiplies the unit sizes above into pixels.
	 * This is shared by all instances and used to convert dp values to pixels.
	 */
	static float scale;

	boolean isVideoCompressionRunning = false;

	/**
	 * This queue is static and shared across all instances, so entries added by one fragment stay
	 * visible after that fragment is gone.
	 * Static, so queued items are shared by every instance of this fragment.
	 * A static queue of pending video compressions shared by all instances; only the head of the
	 * queue runs.
	 * Static, so one queue is shared by every FormFragment and outlives any single instance.
	 */
	static List<VideoCompressionManager> videoQueue = new ArrayList<VideoCompressionManager>();

	private boolean isFormContainsVideoField = true;

	private List<ZCField> subFormFieldsList = new ArrayList<ZCField>();

	List<String> valueList;

	SeekBar seekBar = null;

	private boolean isOfflineEntryEdit = false;

	private boolean doSync = false;

	private boolean isUnsyncedEntries = false;
	private FileUploadTask fileUploadTask;

	private SubmitHandler submitHandler;

	private Intent galleryIntent = null;
	private int galleryRequestCode = 0;

	private Intent fileUploadPickerIntent = null;
	private int fileUploadPickerRequestCode = 0;

	private Intent cameraIntent = null;
	private int cameraRequestCode = 0;

	private Intent contactIntent = null;
	private int contactRequestCode = 0;
	private ZCButton zcreatorButtonForLocation = null;
	private LinearLayout androidFormLayoutContainer = null;

	/**
	 * Static, so every instance shares one crop output file. The crop results for request codes
	 * 19, 34, 33 and 36 read this file and then delete it, and a cancelled crop deletes it too.
	 * This is static and always points to the same path, so each crop overwrites the previous
	 * result.
	 */
	private static File cropedImageFile;
	private int valueOfIncreaseCountToSet = 0;
	private boolean isFromHtmlView = false;
	private boolean openurleditRecord = false;
	private String openUrlOtherAppWindowType = null;
	/**
	 * This starts at -1 until a request code is stored.
	 * -1 means no open-url to another app is pending.
	 */
	private int openUrlOtherAppRequestCode = -1;
	private float activityFontScale = 0;
	private boolean exitFromForm = false;
	private RelativeLayout bulkSubmitEntryCountLayout = null;
	private boolean bulkSubmitEntriesUnsyned = false;
	private boolean bulkSubmission = false;
	private boolean isOpenRecSummary = false;
	/**
	 * This stays null until a cache is created, so readers must check for null.
	 */
	private LruCache<String, Bitmap> imageCache = null;
	private boolean isSubFormEntry = false;
	private boolean isSubformDeleteMode = false;
	/**
	 * This starts at -1, which is never a list index, so it means no entry is chosen until it is
	 * set.
	 */
	private int subformEntryPositionToDelete = -1;
	int actionBarHeight = 0;
	private boolean intent_isFailedEntry = false;
	private boolean intent_isBulkSubmission = false;
	private int intent_recordPosition = 0;
	/**
	 * This starts at -1, unlike intent_recordPosition, which starts at 0, so the two fields differ
	 * while nothing is assigned.
	 */
	private int intent_recordPositionWithDefaultMinusOne = -1;
	/**
	 * This starts at -1, unlike intent_recodLinkId, which starts at 0, so an unassigned value can
	 * be told from an assigned 0.
	 */
	private long intent_recordLinkIdWithDefaultMinusOne = -1;
	private long intent_recodLinkId = 0;
	private boolean intent_open_record = false;
	private long intent_recId = 0;
	private int intent_zc_form_type = 1;
	private String intent_form_link_name;
	private String intent_record_id;
	private String intent_view_link_name;
	
	/**
	 * This is static, so the form is held beyond the life of the fragment that set it until it is
	 * overwritten or cleared.
	 * Static; read when the bulk-entry result (333) returns.
	 */
	private static ZCForm bulkSubmitform = null;
	private String filesDirectoryFilePath = "";
	private boolean isCustomerPortal = false;
	private String zc_nexturl_after_update = "";
	/**
	 * This starts at -1 until an edit record id is stored.
	 */
	private long openurl_edit_record_id = -1;

	private boolean isOpenedAsPopup = false;
	private ZCComponent zcComponent = null;
	private ZCApplication zcApplication = null;
	private boolean isIndividualFormFlow = false;
	private boolean isRecordPdfOrPrint = false;
	private boolean isFragmentDetached = false;
	private String selectedCardScanResult = "";
	/**
	 * This starts at -1, which is never a list index, and pairs with isScanResultSelected being
	 * false.
	 */
	private int selectedScanResultPosition = -1;
	private boolean isScanResultSelected = false;
	private boolean isFromSignInError = false;
	private String logMessageToAppendDuringSubmit = null;
	@SuppressWarnings("unused")
	private boolean ignoreOnSoftKeyBoardHideFocusHandling = false;
	private boolean retainActionLoader = false;
	private PaymentHandling paymentHandling = null;
	private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
	/**
	 * Keyed storage for callers; a key that was never set reads back as null.
	 */
	private HashMap<String, Object> userObjects = new HashMap<String, Object>();
	private ZCRecord subformRecord = null;
	private ZCRecord subFormRecordBeforeUpdate = null;
	private String choiceFieldLinkName = "";
	/**
	 * This is boxed but starts at false, so unboxing it is safe until something assigns null.
	 */
	private Boolean onCLickTriggeredForChoiceFields = false;
	private boolean isScanEngineInitialize = true;
	private boolean showCardScanIcon = false;
	private Fragment parentPageFragment = null;
	private String subFormFieldName = "";
	private boolean isRelatedViewAddRecord = false;
	/**
	 * This is static and shared, so a snackbar shown by one instance can be reached from another.
	 * Static, so it holds the last snackbar shown by any instance, and any instance can dismiss
	 * it.
	 */
	private static Snackbar fieldDisabledSnackbar = null;

	private ProximaNovaEditText dummyEditTextViewForKeyboardFocus;
	private ZCComponent dummyZCComponentFromHtmlView;
	/**
	 * This is a boxed Boolean left null until assigned, so unboxing it before then throws a
	 * NullPointerException.
	 * Stays null until formTask is cancelled from the exit dialog.
	 */
	private Boolean isTaskCancelledSuccess;
	protected LocationManager locationManager;
	private SlideHolder mSlideHolder;
	private MCLocation.MCLocationListener mcLocationListener;
	private OpenUrlValueHolder openUrlValueHolder;
	private Menu optionsMenu;
	private AlertDialog progressBarForLocationFetching;
	private int progressBarId;
	private int reloadPageId;
	private int themeColorBeforeOpenUrl;
	private ProximaNovaTextView titleTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag is cleared before super.onCreate, so anything the superclass runs during that
		// call already sees the fragment as attached.
		isFragmentDetached = false;
		super.onCreate(savedInstanceState);
	}
	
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

    @Override
    public View getFragmentView() {
        return fragmentView;
    }

    @Override
    public ZCForm getLoadedForm() {
        return loadedForm;
    }

    public void setOnUserInputRunning(boolean isOnUserInputRunning) {
        this.isOnUserInputRunning = isOnUserInputRunning;
    }

    @Override
    public boolean isOnUserInputRunning() {
        return isOnUserInputRunning;
    }

    private void setProgressBar() {
        setProgressBarId(R.id.relativelayout_progressbar);
    }

    @Override
    public void showSubmitProgressBar() {
        // The loader is shown 100 ms after the call, on the Looper of the thread that calls this,
        // so that thread must have one. The check below runs when the delay ends, not when this
        // method is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing a loader if one is already visible, so repeated calls within the
                // delay do not stack dialogs.
                if (MobileUtil.getAsyncTaskProgressBar() == null || !MobileUtil.getAsyncTaskProgressBar().isShowing()) {
                    if (formType == 1) {
                        // Type and text are set before showProgressBar so they are in place when
                        // the dialog is shown.
                        MobileUtil.setLoaderType(999);
                        MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                    } else {
                        MobileUtil.setLoaderType(997);
                        if (formEntryType == 3) {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                        } else {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                        }
                    }
                    MobileUtil.showProgressBar(mActivity, null);
                    setRetainActionLoader(true);
                }
            }
        }, 100);
    }

    private void startTask(boolean isShowCrouton) {
        // Each call makes a new task and replaces the stored reference. The crouton flag is set
        // before execution so the task sees it.
        formTask = new ZCAsyncTask(this);
        setShowCrouton(isShowCrouton);
        MobileUtil.executeTask(formTask);
    }

    public int getState() {
        return state;
    }

    /**
     * Subform rows carry their values in ZCRecordValue rather than in views. Returns true when a
     * non-empty phone number fails validation, even on an optional field, or when a required field
     * lacks a value by its type's own rule. Types not listed below always pass.
     */
    private boolean isMandatoryFieldValueExistsForSubForm(ZCRecordValue zcRecordValue) {

        if (zcRecordValue.getField().getType().equals(ZCFieldType.PHONE_NUMBER)) {
            // An empty phone number is accepted here. Only a non-empty one is validated.
            if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() > 0
                    && !MobileUtil.validatePhoneNumber(zcRecordValue.getValue())) {
                return true;
            }
            if ((zcRecordValue.getField().isRequired() && zcRecordValue.getValue() != null) && zcRecordValue.getValue().length() == 0) {
                return true;
            }
        } else if (zcRecordValue.getField().isRequired()) {

            ZCFieldType fieldType = zcRecordValue.getField().getType();

            if (fieldType.equals(ZCFieldType.IMAGE) ||
                    fieldType.equals(ZCFieldType.SIGNATURE) ||
                    fieldType == ZCFieldType.FILE_UPLOAD ||
                    fieldType == ZCFieldType.VIDEO) {
                // Image type 1 counts only the string value. Other image types also accept a
                // picked file value.
                if (fieldType.equals(ZCFieldType.IMAGE)) {
                    if (zcRecordValue.getField().getImageType() != 1) {
                        if (zcRecordValue.getFileValue() == null && (zcRecordValue.getValue() == null ||
                                (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0))) {
                            return true;
                        }
                    } else {
                        if (zcRecordValue.getValue() == null ||
                                (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0)) {
                            return true;
                        }
                    }
                } else if (fieldType.equals(ZCFieldType.SIGNATURE) || fieldType == ZCFieldType.FILE_UPLOAD) {
                    // A signature or upload counts as present if it has either a file value or a
                    // non-empty string value.
                    if (zcRecordValue.getFileValue() == null && (zcRecordValue.getValue() == null ||
                            (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0))) {
                        return true;
                    }
                } else if (fieldType == ZCFieldType.VIDEO) {
                    // A video or audio value counts as present if it has either a non-empty string
                    // or a local file path.
                    if ((zcRecordValue.getValue() == null || zcRecordValue.getValue().length() == 0) && zcRecordValue.getFilePath() == null) {
                        return true;
                    }
                }
            } else if (fieldType.equals(ZCFieldType.AUDIO)) {
                if ((zcRecordValue.getValue() == null || zcRecordValue.getValue().length() == 0) && zcRecordValue.getFilePath() == null) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {
                // Each name part is checked only when the field enables that part. The first empty
                // enabled part, in this order, makes the row fail.
                if (zcRecordValue.getPrefixValue() != null && zcRecordValue.getPrefixValue().length() == 0 && zcRecordValue.getField().isPrefix()) {
                    return true;
                } else if (zcRecordValue.getFirstNameValue() != null && zcRecordValue.getFirstNameValue().length() == 0 && zcRecordValue.getField().isFirstName()) {
                    return true;
                } else if (zcRecordValue.getLastNameValue() != null && zcRecordValue.getLastNameValue().length() == 0 && zcRecordValue.getField().isLastName()) {
                    return true;
                } else if (zcRecordValue.getSuffixValue() != null && zcRecordValue.getSuffixValue().length() == 0 && zcRecordValue.getField().isSuffix()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                // Address parts follow the same rule as name parts. The order here matches
                // mandatoryFieldErrorMessageForSubForm, so the message names the part that failed.
                if (zcRecordValue.getAddressLine1Value() != null && zcRecordValue.getAddressLine1Value().length() == 0 && zcRecordValue.getField().isAddressLine1()) {
                    return true;
                } else if (zcRecordValue.getAddressLine2Value() != null && zcRecordValue.getAddressLine2Value().length() == 0 && zcRecordValue.getField().isAddressLine2()) {
                    return true;
                } else if (zcRecordValue.getDistrictCityValue() != null && zcRecordValue.getDistrictCityValue().length() == 0 && zcRecordValue.getField().isDistrictCity()) {
                    return true;
                } else if (zcRecordValue.getStateProvinceValue() != null && zcRecordValue.getStateProvinceValue().length() == 0 && zcRecordValue.getField().isStateProvince()) {
                    return true;
                } else if (zcRecordValue.getPostalCodeValue() != null && zcRecordValue.getPostalCodeValue().length() == 0 && zcRecordValue.getField().isPostalCode()) {
                    return true;
                } else if (zcRecordValue.getCountryValue() != null && zcRecordValue.getCountryValue().length() == 0 && zcRecordValue.getField().isCountry()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.EMAIL)
                    || fieldType.equals(ZCFieldType.NUMBER)
                    || fieldType.equals(ZCFieldType.DECIMAL)
                    || fieldType.equals(ZCFieldType.CURRENCY)
                    || fieldType.equals(ZCFieldType.PERCENTAGE)
                    || fieldType.equals(ZCFieldType.MULTI_LINE)
                    || fieldType.equals(ZCFieldType.RICH_TEXT)
                    || fieldType.equals(ZCFieldType.DATE)
                    || fieldType.equals(ZCFieldType.DATE_TIME)
                    || fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
                // Text, numeric, date and link types share one rule: an empty string is missing.
                if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
                // A decision box is stored as the text "true" or "false". Required means it must
                // be checked.
                if (zcRecordValue.getValue().equals("false")) {
                    return true;
                }
            } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                if (zcRecordValue.getChoiceValue() == null) {
                    return true;
                }
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                if (zcRecordValue.getChoiceValues() == null || zcRecordValue.getChoiceValues().size() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
                // The entry count comes from the field, not from the record value.
                if (zcRecordValue.getField().getSubFormEntriesSize() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.URL)) {
                // URL values are read through getUrlValue, not getValue.
                if ((zcRecordValue.getUrlValue() != null && zcRecordValue.getUrlValue().length() == 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Method to check if the value is present for a mandatory field.
     * @param - field -> the ZCField is passed to do the check on.
     */
    private boolean isMandatoryFieldValueExists(ZCField field) {
        // container stays null for subform fields. The phone, name, address, text and decision box
        // branches read from it, so those branches need a top-level field.
        LinearLayout container = null;

        if (!field.isSubformField()) {
            // The field's position is its child index in fieldsLinearLayout. The first child of
            // that container holds the field's input views.
            Integer containerIndex = getPosition(field);
            container = (LinearLayout) fieldsLinearLayout.getChildAt(containerIndex);
        }

        if (field.getType().equals(ZCFieldType.PHONE_NUMBER)) {
            LinearLayout linearLayout = (LinearLayout) container.getChildAt(0);
            final ProximaNovaEditText fieldValueEditTextDialCode = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextDialCode);
            final ProximaNovaEditText fieldValueEditTextPhoneNumber = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
            String dialCode = fieldValueEditTextDialCode.getText().toString();
            String phoneNumber = fieldValueEditTextPhoneNumber.getText().toString();
            // The dial code is prepended before validation, e.g. "+1" and "5551234" are checked as
            // "+15551234". An optional empty number passes. A required one must be non-empty.
            if ((phoneNumber.length() > 0 && !MobileUtil.validatePhoneNumber(dialCode + phoneNumber)) ||
                    (field.isRequired() && phoneNumber.length() == 0)) {
                return true;
            }
        } else if (field.isRequired()) {

            ZCFieldType fieldType = field.getType();

            // Media values are read from the record value, because picked files are not held in
            // any text view.
            if (fieldType.equals(ZCFieldType.IMAGE) ||
                    fieldType.equals(ZCFieldType.SIGNATURE) ||
                    fieldType == ZCFieldType.FILE_UPLOAD ||
                    fieldType == ZCFieldType.VIDEO) {
                if (fieldType.equals(ZCFieldType.IMAGE)) {
                    if (field.getImageType() != 1) {
                        if (field.getRecordValue().getFileValue() == null && (field.getRecordValue().getValue() == null ||
                                (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0))) {
                            return true;
                        }
                    } else {
                        if (field.getRecordValue().getValue() == null ||
                                (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0)) {
                            return true;
                        }
                    }
                } else if (fieldType.equals(ZCFieldType.SIGNATURE) || fieldType == ZCFieldType.FILE_UPLOAD) {
                    if (field.getRecordValue().getFileValue() == null && (field.getRecordValue().getValue() == null ||
                            (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0))) {
                        return true;
                    }
                } else if (fieldType == ZCFieldType.VIDEO) {
                    if ((field.getRecordValue().getValue() == null || field.getRecordValue().getValue().length() == 0) && field.getRecordValue().getFilePath() == null) {
                        return true;
                    }
                }
            } else if (fieldType.equals(ZCFieldType.AUDIO)) {
                if ((field.getRecordValue().getValue() == null || field.getRecordValue().getValue().length() == 0) && field.getRecordValue().getFilePath() == null) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {

                LinearLayout nameFieldLayout = (LinearLayout) container.getChildAt(0);

                final ProximaNovaEditText firstNameEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                final ProximaNovaEditText prefixEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                final ProximaNovaEditText lastNameEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                final ProximaNovaEditText suffixEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextSuffix);

                // Only enabled parts are checked. Any empty one fails, so the order here does not
                // change the result.
                if (firstNameEditText.getText().length() == 0 && field.isFirstName()) {
                    return true;
                } else if (lastNameEditText.getText().length() == 0 && field.isLastName()) {
                    return true;
                } else if (suffixEditText.getText().length() == 0 && field.isSuffix()) {
                    return true;
                } else if (prefixEditText.getText().length() == 0 && field.isPrefix()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                LinearLayout addressLayout = (LinearLayout) container.getChildAt(0);

                final ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                final DelayAutoCompleteTextView autoCompleteTextView = (DelayAutoCompleteTextView) addressLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
                final ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                final ProximaNovaEditText cityEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextCity);
                final ProximaNovaEditText stateEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextState);
                final ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                final ProximaNovaEditText countryEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextCountry);

                String addressLine1Value = field.isSearchEnabled() ? autoCompleteTextView.getText().toString() : addressLine1EditText.getText().toString();

                if (addressLine1Value.length() == 0 && field.isAddressLine1()) {
                    return true;
                } else if (cityEditText.getText().length() == 0 && field.isDistrictCity()) {
                    return true;
                } else if (addressLine2EditText.getText().length() == 0 && field.isAddressLine2()) {
                    return true;
                } else if (stateEditText.getText().length() == 0 && field.isStateProvince()) {
                    return true;
                } else if (postalCodeEditText.getText().length() == 0 && field.isPostalCode()) {
                    return true;
                } else if (countryEditText.getText().length() == 0 && field.isCountry()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.EMAIL)
                    || fieldType.equals(ZCFieldType.NUMBER)
                    || fieldType.equals(ZCFieldType.DECIMAL)
                    || fieldType.equals(ZCFieldType.CURRENCY)
                    || fieldType.equals(ZCFieldType.PERCENTAGE)
                    || fieldType.equals(ZCFieldType.MULTI_LINE)
                    || fieldType.equals(ZCFieldType.RICH_TEXT)
                    || fieldType.equals(ZCFieldType.DATE)
                    || fieldType.equals(ZCFieldType.DATE_TIME)
                    || fieldType.equals(ZCFieldType.EXTERNAL_LINK)
                    || fieldType.equals(ZCFieldType.URL)) {

                // All these types share the view id fieldValueEditText. Unlike the subform check,
                // URL is read from this text box here.
                ProximaNovaEditText singleLineLayoutTextbox = (ProximaNovaEditText) ((LinearLayout) container.getChildAt(0)).findViewById(R.id.fieldValueEditText);
                if (singleLineLayoutTextbox.getText().length() == 0) {
                    return true;
                }

            } else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {

                LinearLayout decisionBoxLayout = (LinearLayout) container.getChildAt(0);
                SwitchCompat switchButton = (SwitchCompat) decisionBoxLayout.findViewById(R.id.switchButton);
                // A required decision box fails unless the switch is on.
                if (!switchButton.isChecked()) {
                    return true;
                }
            } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                // Choice selections are read from the record value, since they are not held in an
                // edit text.
                if (field.getRecordValue().getChoiceValue() == null) {
                    return true;
                }
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                ZCRecordValue zcRecordValue = field.getRecordValue();
                if (zcRecordValue.getChoiceValues() == null || zcRecordValue.getChoiceValues().size() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
                if (field.getSubFormEntriesSize() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the message for a subform value's failing part. Phone, name and address check their
     * values and return "" if no part fails or the field is not a subform field. Every other type
     * gets a message without its value being looked at, so call this only after
     * isMandatoryFieldValueExistsForSubForm has returned true.
     */
    private String mandatoryFieldErrorMessageForSubForm(ZCRecordValue zcRecordValue) {

        if (zcRecordValue.getField().getType().equals(ZCFieldType.PHONE_NUMBER)) {
            // Phone messages are produced only for subform fields. Otherwise control reaches the
            // final return "".
            if (zcRecordValue.getField().isSubformField()) {
                if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() > 0
                        && !MobileUtil.validatePhoneNumber(zcRecordValue.getValue())) {
                    // The invalid-number message takes priority over the missing-value message,
                    // matching the order of the checks in isMandatoryFieldValueExistsForSubForm.
                    return getString(R.string.form_field_phonenumber_enteravalidphonenumber);
                } else if ((zcRecordValue.getField().isRequired() && zcRecordValue.getValue() != null) && zcRecordValue.getValue().length() == 0) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDisplayName());
                }
            }
        } else if (zcRecordValue.getField().getType().equals(ZCFieldType.NAME)) {
            if (zcRecordValue.getField().isSubformField()) {

                // Parts are checked in the same order as the subform check (prefix, first, last,
                // suffix). The message therefore uses the display name of the part that made the
                // row fail.
                if (zcRecordValue.getPrefixValue().length() == 0 && zcRecordValue.getField().isPrefix()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getPrefixDisplayName());
                } else if (zcRecordValue.getFirstNameValue().length() == 0 && zcRecordValue.getField().isFirstName()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getFirstNameDisplayName());
                } else if (zcRecordValue.getLastNameValue().length() == 0 && zcRecordValue.getField().isLastName()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getLastNameDisplayName());
                } else if (zcRecordValue.getSuffixValue().length() == 0 && zcRecordValue.getField().isSuffix()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getSuffixDisplayName());
                }
            }
        } else if (zcRecordValue.getField().getType().equals(ZCFieldType.ADDRESS)) {
            if (zcRecordValue.getField().isSubformField()) {

                if (zcRecordValue.getAddressLine1Value().length() == 0 && zcRecordValue.getField().isAddressLine1()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getAddressLine1DisplayName());
                } else if (zcRecordValue.getAddressLine2Value().length() == 0 && zcRecordValue.getField().isAddressLine2()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getAddressLine2DisplayName());
                } else if (zcRecordValue.getDistrictCityValue().length() == 0 && zcRecordValue.getField().isDistrictCity()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDistrictCityDisplayName());
                } else if (zcRecordValue.getStateProvinceValue().length() == 0 && zcRecordValue.getField().isStateProvince()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getStateProvinceDisplayName());
                } else if (zcRecordValue.getPostalCodeValue().length() == 0 && zcRecordValue.getField().isPostalCode()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getPostalCodeDisplayName());
                } else if (zcRecordValue.getCountryValue().length() == 0 && zcRecordValue.getField().isCountry()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getCountryDisplayName());
                }
            }
        } else {

            // Types other than phone, name and address get a message chosen by kind: check, select
            // one, select at least one, add an entry, or enter a value.
            if (zcRecordValue.getField().getType().equals(ZCFieldType.DECISION_CHECK_BOX)) {

                return getString(R.string.form_label_check, zcRecordValue.getField().getDisplayName());

            } else if (ZCFieldType.isSingleChoiceField(zcRecordValue.getField().getType())) {
                return getString(R.string.form_label_selectvaluefor, zcRecordValue.getField().getDisplayName());
            } else if (ZCFieldType.isMultiChoiceField(zcRecordValue.getField().getType())) {
                return getString(R.string.form_label_selectatleastonevaluefor, zcRecordValue.getField().getDisplayName());
            } else if (zcRecordValue.getField().getType().equals(ZCFieldType.SUB_FORM)) {
                return getString(R.string.form_subform_addatleastonevalue, zcRecordValue.getField().getDisplayName());
            } else {
                return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDisplayName());
            }
        }
        // Reached only by phone, name or address values where no part matched, including fields
        // that are not subform fields.
        return "";
    }
	
	/**
	 * Builds the message for a field already found lacking a mandatory value. Returns "" when no
	 * branch applies, e.g. a complete name or address, or a subform phone field that is null or
	 * empty and not required.
	 */
	private String mandatoryFieldErrorMessage(ZCField field) {
		
		String returnerrorMessage = "";
		
		int position = getPosition(field);
		
		// The row for a field is the child of fieldsLinearLayout at getPosition(field). Complex
		// fields keep their inputs in the first child of that row.
		LinearLayout mainLinearLayout = (LinearLayout) fieldsLinearLayout.getChildAt(position);

		if (field.getType().equals(ZCFieldType.PHONE_NUMBER)) {
			if (field.isSubformField()) {
				if (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() > 0) {
					// Only a non-empty subform value is checked for format. An empty one is
					// reported only if the field is required.
					if (!MobileUtil.validatePhoneNumber(field.getRecordValue().getValue())) {
						returnerrorMessage = getString(R.string.form_field_phonenumber_enteravalidphonenumber);
					}
				}
				else if (field.isRequired() 
						&& field.getRecordValue().getValue() != null
						&& field.getRecordValue().getValue().length() == 0) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				ProximaNovaEditText phoneNumberEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
				String phoneNumber = phoneNumberEditText.getText().toString();
				
				if (field.isRequired() && phoneNumber.length() == 0) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
				}
				else {
					// Any case other than a required, empty number gets the invalid-number
					// message. The typed text is not validated in this branch.
					returnerrorMessage = getString(R.string.form_field_phonenumber_enteravalidphonenumber);
				}
			}
		}
		else if(field.getType().equals(ZCFieldType.NAME)) {
			if (field.isSubformField()) {
				// Subform name parts are checked in the order prefix, first, last, suffix. Only
				// the first missing part is reported.
				if ( field.getRecordValue().getPrefixValue().length() == 0 && field.isPrefix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPrefixDisplayName());
				}
				else if (field.getRecordValue().getFirstNameValue().length() == 0 && field.isFirstName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getFirstNameDisplayName());
				}
				else if (field.getRecordValue().getLastNameValue().length() == 0 && field.isLastName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getLastNameDisplayName());
				}
				else if (field.getRecordValue().getSuffixValue().length() == 0 && field.isSuffix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getSuffixDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				
				ProximaNovaEditText firstNameEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextFirstName);
				ProximaNovaEditText prefixEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPrefix);
				ProximaNovaEditText lastNameEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextLastName);
				ProximaNovaEditText suffixEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextSuffix);
				
				// On the form, name parts are checked in the order first, last, suffix, prefix.
				// This is not the same as the subform order above.
				if (firstNameEditText.getText().length() == 0 && field.isFirstName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getFirstNameDisplayName());
				}
				else if (lastNameEditText.getText().length() == 0 && field.isLastName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getLastNameDisplayName());
				}
				else if (suffixEditText.getText().length() == 0 && field.isSuffix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getSuffixDisplayName());
				}
				else if (prefixEditText.getText().length() == 0 && field.isPrefix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPrefixDisplayName());
				}
			}
			
		}
		else if(field.getType().equals(ZCFieldType.ADDRESS)) {
			if(field.isSubformField()) {
				if (field.getRecordValue().getAddressLine1Value().length() == 0 && field.isAddressLine1()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine1DisplayName());
				}
				else if (field.getRecordValue().getAddressLine2Value().length() == 0 && field.isAddressLine2()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine2DisplayName());
				}
				else if (field.getRecordValue().getDistrictCityValue().length() == 0 && field.isDistrictCity()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDistrictCityDisplayName());
				}
				else if (field.getRecordValue().getStateProvinceValue().length() == 0 && field.isStateProvince()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getStateProvinceDisplayName());
				}	
				else if (field.getRecordValue().getPostalCodeValue().length() == 0 && field.isPostalCode()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPostalCodeDisplayName());
				}
				else if (field.getRecordValue().getCountryValue().length() == 0 && field.isCountry()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getCountryDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				
				ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
				DelayAutoCompleteTextView addressLine1AutoCompleteTextView = (DelayAutoCompleteTextView) complexFieldsLinearLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
				ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
				ProximaNovaEditText districtCityEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextCity);
				ProximaNovaEditText stateProvinceEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextState);
				ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPostalCode);
				ProximaNovaEditText countryEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextCountry);
				
				String addressLine1 = field.isSearchEnabled() ? addressLine1AutoCompleteTextView.getText().toString() : addressLine1EditText.getText().toString();
				if (addressLine1.length() == 0 && field.isAddressLine1()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine1DisplayName());
				}
				else if (districtCityEditText.getText().length() == 0 && field.isDistrictCity()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDistrictCityDisplayName());
				}
				else if (addressLine2EditText.getText().length() == 0 && field.isAddressLine2()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine2DisplayName());
				}
				else if (stateProvinceEditText.getText().length() == 0 && field.isStateProvince()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getStateProvinceDisplayName());
				}	
				else if (postalCodeEditText.getText().length() == 0 && field.isPostalCode()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPostalCodeDisplayName());
				}
				else if (countryEditText.getText().length() == 0 && field.isCountry()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getCountryDisplayName());
				}
			}
		}
		else {
			
			// The remaining types get a message chosen by type alone. No value is read here.
			if (field.getType().equals(ZCFieldType.DECISION_CHECK_BOX)) {
				returnerrorMessage = getString(R.string.form_label_check, field.getDisplayName());
			}
			else if (ZCFieldType.isSingleChoiceField(field.getType())) {
				returnerrorMessage = getString(R.string.form_label_selectvaluefor, field.getDisplayName());
			}
			else if (ZCFieldType.isMultiChoiceField(field.getType())) {
				returnerrorMessage = getString(R.string.form_label_selectatleastonevaluefor, field.getDisplayName());
			}
			else if (field.getType().equals(ZCFieldType.SUB_FORM)) { // Condition is triggered, means SUBFORM is mandatory and SUB FORM is empty
				returnerrorMessage = getString(R.string.form_subform_addatleastonevalue, field.getDisplayName());
			}
			else {
				returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
			}
		}
		
		return returnerrorMessage;
	}
	
	/**
	 * Checks every field and returns one entry per error. Subform errors add one entry per failing
	 * value, so one field can appear several times. The list is empty when nothing fails.
	 */
	private List<MandatoryErrorFieldAndMessage> mandatoryFieldsCheck() {
		
		List<MandatoryErrorFieldAndMessage> mandatoryErrorFieldsAndMessage = new ArrayList<MandatoryErrorFieldAndMessage>();
		
		for (int i = 0; i < zcFields.size(); i++) {
			ZCField zcField = zcFields.get(i);
			
			// A subform with entries is checked value by value. An empty subform falls through to
			// the plain mandatory check below.
			if (zcField.getType().equals(ZCFieldType.SUB_FORM) && zcField.getSubFormEntriesSize() > 0) {
				List<ZCRecord> subFormEntries = zcField.getSubFormEntries();
				for (int j = 0; j < subFormEntries.size(); j++) {
					ZCRecord zcRecord = subFormEntries.get(j);
					List<ZCRecordValue> zcRecordValues = zcRecord.getValues();
					for (int j2 = 0; j2 < zcRecordValues.size(); j2++) {
						ZCRecordValue zcRecordValue = zcRecordValues.get(j2);
						boolean mandatoryFieldValueExistsForSubForm = isMandatoryFieldValueExistsForSubForm(zcRecordValue);
						if (mandatoryFieldValueExistsForSubForm) {
							// Both the record and the value are marked, and the message is stored
							// on the value, so each row can show its own error.
							zcRecord.setRecordError(true);
							zcRecordValue.setErrorOccured(true);
							String message = mandatoryFieldErrorMessageForSubForm(zcRecordValue);
							mandatoryErrorFieldsAndMessage.add(new MandatoryErrorFieldAndMessage(zcField, message));
							zcRecordValue.setErrorMessage(message);
						}
					}
				}
				// This size counts errors from every field checked so far, not only from this
				// subform.
				if (mandatoryErrorFieldsAndMessage.size() > 0) {
					getTextViewTosetVisibility(zcField, fieldsLinearLayout, getResources().getString(R.string.form_buttonclick_message_checkyourentry),View.VISIBLE, true, false);
				}
			}
			else {
				Boolean isMantoryError = false;
				String mandatoryErrorMsg = "";
				boolean mandatoryValueExists = isMandatoryFieldValueExists(zcField);
				int viewVisibility = View.GONE;
				
				if (mandatoryValueExists) {
					viewVisibility = View.VISIBLE;
					mandatoryErrorMsg = mandatoryFieldErrorMessage(zcField);
					mandatoryErrorFieldsAndMessage.add(new MandatoryErrorFieldAndMessage(zcField, mandatoryErrorMsg));
					isMantoryError = true;
				}
				
				// Called for every field, including those without an error. Those get an empty
				// message and View.GONE.
				getTextViewTosetVisibility(zcField, fieldsLinearLayout, mandatoryErrorMsg, viewVisibility, isMantoryError, false);
			}
		}
		
		return mandatoryErrorFieldsAndMessage;
	}

	private static final int STATE_BUTTON_CLICK = 101;
	private static final int STATE_LOAD_FORM = 100;
	private static final int STATE_ON_USER_INPUT = 104;
	private static final int ADD_ROW_FOR_SUBFORM = 105;

	private static final int UPDATE_COMPONENT_DETAILS = 108;
	private static final int UPDATE_APPLICATION_LIST = 109;
	private static final int ON_LOAD_INPUT_SCAN = 110;
	private static final int OPEN_EDIT_RECORD_PAGE = 113;
	private static final int RELOAD_SUBFROM_ROW = 112;
	private static final int STATE_BULK_ENTRY_DELETE = 400;
	private static final int ON_LOAD_EVENT_FOR_BULK_EDIT = 334;
	private static final int ADD_ROW_FOR_SUBFORM_LOOP = 117;
	private static final int DELETE_ROW_FOR_SUBFORM_LOOP = 116;
	private static final int STATE_SETTING_FORM_LOAD_MESSAGE = 118;
	private static final int STATE_OPEN_URL_CUSTOMACTION = 4003;

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {

		if (isAccessedComponent) {
			ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSectionList(ZOHOCreator.getCurrentApplication(), false));
		}

		if (state == STATE_BUTTON_CLICK) {
			ZCActionResult response;
			ZCButton b = zcButton;
			if (b != null) {
				// The wait is skipped entirely when the form has no video field. Otherwise the
				// click is not sent until isVideoCompressionRunning is cleared elsewhere.
				if(isFormContainsVideoField){
					// Wait until the video compression finishes
					while (isVideoCompressionRunning) {

					}
				}
				// The bulk submission flag is raised only when a failed entry is being resubmitted
				// as part of a bulk submission.
				if (intent_isFailedEntry && intent_isBulkSubmission) {
					ZOHOCreator.setBulkSubmissionRunning(true);
				}
				boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(getContext());
				response = b.click(isNetworkAvailable);
				this.response = response;
				// Feedback forms grant edit access unless "Send_Anonymous" holds "true". The key
				// of the "edit_access_field" choice is granted to the owner of the first
				// application with category 1. If no such application exists, nothing is granted.
				if (isFeedbackForm) {
					boolean isAnonymous = false;
					for (int i = 0; i < zcFields.size(); i++) {
						if (zcFields.get(i).getFieldName().equals("Send_Anonymous")) {
							ZCField f = zcFields.get(i);
							ZCRecordValue recValue = f.getRecordValue();
							// Comparing from the literal side gives false for a null value instead
							// of throwing.
							isAnonymous = "true".equals(recValue.getValue());
							break;
						}
					}
					if (!isAnonymous) {
						for (int i = 0; i < zcFields.size(); i++) {
							if (zcFields.get(i).getFieldName().equals("edit_access_field")) {
								ZCField f = zcFields.get(i);
								ZCRecordValue recValue = f.getRecordValue();
								if(recValue.getChoiceValue() != null){
									String appOwner_name = null;
									for (ZCApplication application : ZOHOCreator.getApplicationList(true)) {
										if (application.getAppCategory() == 1) {
											appOwner_name = application.getAppOwner();
											break;
										}
									}

									if (appOwner_name != null) {
										ZOHOCreator.enableEditAccessToTheApplication(appOwner_name, recValue.getChoiceValue().getKey());
									}
								}
								break;
							}
						}
					}
				}
			}
		} else if (state == STATE_LOAD_FORM) {
			/**
			 * This if .. else block contains the logic for checking whether redirected to the add or edit record form page from view component via URL intent
			 */
			if (formEntryType == 1) {
				ZCComponent zcComponent = this.zcComponent;
				if (zcComponent != null) {
					queryString = zcComponent.getQueryString();

					if (queryString != null && queryString.length() > 0) {
						if (queryString.contains("?")) {
							int qMarkIndex = queryString.indexOf("?");
							// Only the first "?" is rewritten, so that a query and a path with
							// parameters both split on "&". For example,
							// "x=1?viewLinkName=V&recLinkID=42" becomes
							// "x=1&viewLinkName=V&recLinkID=42".
							queryString = queryString.substring(0, qMarkIndex) + "&" + queryString.substring(qMarkIndex + 1, queryString.length());
						}
						String[] querySplit = queryString.split("&");
						String viewLinkName = null;
						boolean containsViewLink = false;
						boolean containsKeyAccessRecLink = false;
						// A non-numeric recLinkID ends the whole loop. Keys found before it stay
						// set, and openurl_edit_record_id keeps its earlier value.
						try {
							long recordLinkID;
							for (String querySplit1 : querySplit) {
								String[] keyValueSplit = querySplit1.split("=");
								// Only exact key=value pairs are read. "k=" splits to one part
								// because trailing empty strings are dropped, and "k=a=b" splits
								// to three, so both are skipped.
								if (keyValueSplit.length == 2) {
									if (keyValueSplit[0].equalsIgnoreCase("viewLinkName")) {
										if (keyValueSplit[1] != null && keyValueSplit[1].length() > 0) {
											viewLinkName = keyValueSplit[1];
											containsViewLink = true;
										}
									} else if (keyValueSplit[0].equalsIgnoreCase("recLinkID")) {
										if (keyValueSplit[1] != null && keyValueSplit[1].length() > 0) {
											recordLinkID = Long.valueOf(keyValueSplit[1]);
											openurl_edit_record_id = recordLinkID;
											containsKeyAccessRecLink = true;
										}
									}
								}
							}
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						}

						// Both keys are needed. Switching formEntryType to 3 makes the edit branch
						// below run in this same call, and that branch reads the view set here
						// through getCurrentView.
						if (containsViewLink && containsKeyAccessRecLink) {
							openurleditRecord = true;
							formEntryType = 3;
							ZOHOCreator.setCurrentView(new ZCReport(zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getType(), viewLinkName, viewLinkName, queryString));
						}
					}
				}
			}
			if (formEntryType == 1) {
				/**
				 * Create form
				 */
				if (!isSavedInstanceState) {
					ZOHOCreator.getSelectedForm(zcComponent, MobileUtil.isNetworkAvailable(getContext()));
					ZCForm currentForm = ZOHOCreator.getCurrentForm();
					if (currentForm != null) {
						ZCOfflineUtil.setDBSyncStatus(ZOHOCreator.getCurrentForm());
					}
				}
			} else if (formEntryType == 2) {
				/**
				 * Add record
				 */
				long requestStartTime = System.currentTimeMillis();
				ZOHOCreator.getFormForAddRecord(ZOHOCreator.getCurrentView(), calSelectedStartDate, calSelectedEndDate, MobileUtil.isNetworkAvailable(getContext()));
				try {
					ZCForm currentForm = ZOHOCreator.getCurrentForm();
					ZCComponent zcComponent = new ZCComponent(currentForm.getAppOwner(), currentForm.getAppLinkName(), ZCComponentType.FORM, currentForm.getComponentName(), currentForm.getComponentLinkName(), -1);

					ZCOfflineUtil.updateComponentStoredInformationForOffline(zcApplication, zcComponent, MobileUtil.isNetworkAvailable(getContext()), null, currentForm, requestStartTime, true, ZOHOCreator.getCurrentView().getComponentLinkName());
				} catch (ZCException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (formEntryType == 3 || formEntryType == 6) {
				/**
				 * Edit the record
				 */
				ZCRecord zcRecord = null;
				if (openurleditRecord) {
					ZCRecord openUrlRecord = new ZCRecord(openurl_edit_record_id);
					ZOHOCreator.getFormForEditRecord(ZOHOCreator.getCurrentView(), openUrlRecord, MobileUtil.isNetworkAvailable(mActivity));
				} else if (intent_open_record) {
					String reportLinkName = intent_view_link_name;
					String recordId = intent_record_id;
					String formLinkName = intent_form_link_name;
					String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
					String app_owner = ZOHOCreator.getCurrentApplication().getAppOwner();

					ZCComponent reportComponent = new ZCComponent(app_owner, appLinkName, ZCComponentType.REPORT, reportLinkName, reportLinkName, 0);
					ZCReport zcReport = ZOHOCreator.getReport(reportComponent, true, recordId, true);

					// The report is fetched for one record id, and its first record is the one
					// edited, so the report must contain at least one record.
					loadedForm = ZOHOCreator.getFormForEditRecord(zcReport, (ZCRecord) zcReport.getRecords().get(0), MobileUtil.isNetworkAvailable(getContext()));

				} else {
					List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
					// With an empty record list no edit form is requested, and loadedForm comes
					// only from the current form below.
					if (recordList.size() > 0) {
						// A record link id of -1 means none was given. A given id that matches no
						// current record also falls back to the record at intent_recordPosition.
						if (intent_recordLinkIdWithDefaultMinusOne != -1) {
							zcRecord = ZCViewUtil.getRecordFromCurrentRecords(intent_recordLinkIdWithDefaultMinusOne, ZOHOCreator.getCurrentView());
						}

						zcRecord = zcRecord == null ? recordList.get(intent_recordPosition) : zcRecord;
						loadedForm = ZOHOCreator.getFormForEditRecord(ZOHOCreator.getCurrentView(), zcRecord, MobileUtil.isNetworkAvailable(getContext()));
					}
				}

				ZCForm currentForm = ZOHOCreator.getCurrentForm();

			} else if (formEntryType == 5) {
				ZCField lookUpField = (ZCField) MobileUtil.getUserObject("LOOKUP_FIELD");
				ZOHOCreator.getFormForAddToLookup(lookUpField);
				loadedForm = lookUpField.getLookupForm();
			}

			/**
			 * Setting the current form if there is any loaded form available
			 * For lookup field the lookup form stays as the loaded form
			 */
			if (formEntryType != 5) {
				// For every type except lookup, a non-null current form replaces whatever was
				// loaded above.
				ZCForm currentForm = ZOHOCreator.getCurrentForm();
				if (currentForm != null) {
					loadedForm = currentForm;
				}
			}
		} else if (state == STATE_SETTING_FORM_LOAD_MESSAGE) {
			setGeoCoordinates(changedInputField);
			if (isbuttonClickDone()) {
				setRetainActionLoader(true);
			}
		} else if (state == STATE_ON_USER_INPUT) {
			if (changedInputField != null) {
				setGeoCoordinates(changedInputField);
				if (changedInputField.isSubformField()) {
					ZCForm subForm = changedInputField.getBaseForm();
					ZCField subFormField = subForm.getBaseSubFormField();
					try {
						// The entry position is read as one-based here, hence the -1.
						ZCRecord subFormRecord = subFormField.getSubFormEntry(subFormField.getSubFormEntryPosition() - 1);
						String subFormRowID = subFormRecord.getRecordId() + "";

						if (changedInputField.isHasOnUserInput()) {
							subForm.onUserInputForSubFormField(changedInputField);
						}

						if (changedInputField.isHasOnUserInputForFormula()) {
							subForm.onUserInputForSubFormFieldForFormula(changedInputField, false, false, false);
						}
					} catch (Exception e) {
						// Errors in subform input handlers are swallowed once the three flags are
						// reset, so the task still completes normally.
						isOnUserInputRunning = false;
						isButtonClickDone = false;
						retainActionLoader = false;
						e.printStackTrace();
					}
				} else {
					// The action loader is kept only while an input handler is running and a
					// button click is also done.
					if (isOnUserInputRunning() && isbuttonClickDone()) {
						setRetainActionLoader(true);
					}
					try {
						if (changedInputField.isHasOnUserInputForFormula()) {
							changedInputField.onUserInputForFormula(null, false, false);
						}

						if (changedInputField.isHasOnUserInput()) {
							changedInputField.onUserInput(null, false);
						}
					} catch (Exception e) {
						// For main form fields the flags are reset and the exception is rethrown,
						// so the failure reaches the task caller.
						isOnUserInputRunning = false;
						isButtonClickDone = false;
						retainActionLoader = false;
						throw e;
					}
				}
			}

		} else if (state == ADD_ROW_FOR_SUBFORM) {
			if (this.baseSubFormField != null) {
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onAddRowForSubForm(baseSubFormField);
			}
		} else if (state == ADD_ROW_FOR_SUBFORM_LOOP) {
			if (baseSubFormField != null) {
				baseSubFormField.getSubForm();
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onAddRowForSubForm(baseSubFormField);
			}
			ZCRecordValue subFormFieldValue = (ZCRecordValue) getUserObject(getSubFormFieldName());
			ZCField subFormField = subFormFieldValue.getField();
			if (subFormField != null && subFormField.isSubformField()) {
				ZCForm subForm = subFormField.getBaseForm();
				ZCField subFormParentField = subForm.getBaseSubFormField();
				try {
					ZCRecord subFormRecord = subFormParentField.getSubFormEntry(subFormParentField.getSubFormEntryPosition() - 1);
					String subFormRowID = subFormRecord.getRecordId() + "";

					if (subFormField.isHasOnUserInput()) {
						subForm.onUserInputForSubFormField(subFormField);
					}

					if (subFormField.isHasOnUserInputForFormula()) {
						subForm.onUserInputForSubFormFieldForFormula(subFormField, false, false, false);
					}
				} catch (Exception e) {
					isOnUserInputRunning = false;
					isButtonClickDone = false;
					retainActionLoader = false;
					e.printStackTrace();
				}
			}

		} else if (state == DELETE_ROW_FOR_SUBFORM_LOOP) {
			if (baseSubFormField != null) {
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onDeleteRowForSubFormNew(baseSubFormField);
				baseSubFormField.removeSubFormEntry(baseSubFormField.getSubFormEntryPosition());
			}
		} else if (state == UPDATE_COMPONENT_DETAILS) {
			// This deletes the stored section list of the current application before sections are
			// fetched again. For example, directory "/d", owner "o" and app "a" give
			// "/d/sections_o_aList.xml".
			File file = new File(filesDirectoryFilePath + "/sections_" + ZOHOCreator.getCurrentApplication().getAppOwner() + "_" + ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml");
			if (file.exists()) {
				file.delete();
			}
			List<ZCSection> sections = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
			// The search stops at the first FORM component with a matching name across all
			// sections. If there is none, isZCComponentObtained stays false and the current
			// component is unchanged.
			checkPage: {
				for (int j = 0; j < sections.size(); j++) {
					ZCSection selectedSection = sections.get(j);
					List<ZCComponent> components = selectedSection.getComponents();
					String compName = zcComponent.getComponentName();
					for (int i = 0; i < components.size(); i++) {
						ZCComponent component = components.get(i);
						if (component.getType().equals(ZCComponentType.FORM) && component.getComponentName().equals(compName)) {
							ZOHOCreator.setCurrentComponent(component);
							isZCComponentObtained = true;
							break checkPage;
						}
					}
				}
			}

		} else if (state == UPDATE_APPLICATION_LIST) {
			File applicationFile = new File(filesDirectoryFilePath + "/personalAppList.json");
			File applicationListFile = new File(filesDirectoryFilePath + "/navList.xml");

		} else if (state == ON_LOAD_INPUT_SCAN) {
			JSONParser.parseAndCallFormEvents(jsonArrayOnLoadInputScan.toString(), loadedForm, false, false, false);
		} else if (state == OPEN_EDIT_RECORD_PAGE) {
			boolean isFailedEntry = intent_isFailedEntry;
			// The form is reloaded without network only for offline edits or failed entries.
			// Otherwise the current form is used as it is.
			if (isOfflineEntryEdit || isFailedEntry) {
				ZOHOCreator.getSelectedForm(ZOHOCreator.getCurrentComponent(), false);
			}
			loadedForm = ZOHOCreator.getCurrentForm();
			// An early return here also skips storeCurrentComponentForOpenUrl's later companion
			// step, storeZCObjectsForNotificationFlow, at the end of this method.
			if (loadedForm == null) {
				return;
			}
			loadedForm.setOfflineEntryEdit(true);
			if (isFailedEntry) {
				ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
				constructFormForOfflineEdit(isFailedEntry, zcRecord);
			} else {
				List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
				long recLinkID = intent_recodLinkId;
				// The record id is set on the form before searching. If no record matches, the
				// form stays marked for offline edit but is not filled.
				loadedForm.setOfflineEntryToEditRecordId(recLinkID);
				for (ZCRecord record : recordList) {
					if (record.getRecordId() == recLinkID) {
						constructFormForOfflineEdit(isFailedEntry, record);
						break;
					}
				}
			}
		} else if (state == RELOAD_SUBFROM_ROW) {
			loadedForm = ZOHOCreator.getCurrentForm();
			if (loadedForm == null) {
				return;
			}
			// Offline submissions are loaded into the current view first, so the record looked up
			// below can be one that exists only offline.
			ZOHOCreator.loadRecordsFromOfflineSubmissions(ZOHOCreator.getCurrentForm(), true);
			List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
			long recordId = intent_recId;
			for (int i = 0; i < recordList.size(); i++) {
				ZCRecord zcRecord = recordList.get(i);
				if (zcRecord.getRecordId() == recordId) {
					List<ZCRecordValue> values = zcRecord.getValues();
					List<ZCField> formFields = loadedForm.getFields();
					for (ZCField field : formFields) {
						for (int j = 0; j < values.size(); j++) {
							ZCRecordValue recValue = values.get(j);
							ZCField loopedField = recValue.getField();
							// Values are matched to form fields by field name, and only the first
							// matching value is applied to each field.
							if (field.getFieldName().equals(loopedField.getFieldName())) {
								if (field.getType().equals(ZCFieldType.SUB_FORM)) {
									String subFormIds = recValue.getValue();
									if (subFormIds != null && !subFormIds.isEmpty()) {
										/**
										 * get the value and fetch it from the db and updated the data
										 */
										String subRecIds[] = subFormIds.split(",");
										if (subRecIds.length > 0) {
											ZCForm subForm = field.getSubForm();
											ZCRecordsDBHelper recordHelper = ZOHOCreator.getRecordDBHelper();
											for (int k = 0; k < subRecIds.length; k++) {
												String subRecId = subRecIds[k];
												HashMap<String, String> subFormValue = recordHelper.readValueFromTableWithRecId("zc_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName() + "_" + subForm.getComponentLinkName(), subRecId);
												ZCRecord subFormEntry = null;
												List<ZCRecordValue> subRecValues = new ArrayList<ZCRecordValue>();
												List<ZCField> subFormFields = subForm.getFields();
												for (int l = 0; l < subFormFields.size(); l++) {
													ZCField field1 = subFormFields.get(l);
													String value = subFormValue.get(field1.getFieldName());
													// A column missing from the stored row is treated as
													// an empty value.
													value = value == null ? "" : value;
													ZCRecordValue recordValue = ZCOfflineUtil.getRecordValueForOfflineValue(value, subForm, field1);
													if (ZCFieldType.isChoiceField(field1.getType())) {
														// Offline values carry no choice list, so it is
														// copied from the form's own field.
														recordValue.addChoices(field1.getRecordValue().getChoices());
													}
													subRecValues.add(recordValue);
													if (field1.isLookup()) {
														// Lookup fields in a subform row get their subform
														// and base subform field linked before the row is
														// added.
														subForm.setBaseSubFormField(field);
														recordValue.getField().setBaseForm(subForm);
														field1.setBaseForm(subForm);
													}

												}
												// Rows rebuilt from the offline table get record id
												// -1.
												subFormEntry = new ZCRecord(-1L, subRecValues);
												// Rows are appended to any entries the subform field
												// already holds.
												field.addSubFormEntry(subFormEntry);

											}

										}
									}
								}
								/**
								 * In off line form load the choice values from the form ui.
								 */
								if (ZCFieldType.isChoiceField(field.getType())) {
									recValue.addChoices(field.getRecordValue().getChoices());
								}
								if (field.isLookup()) {
									recValue.getField().setBaseForm(loadedForm);
									field.setBaseForm(loadedForm);
								}
								field.setRecordValue(recValue);
								break;
							}
						}
					}
					break;
				}
			}

		} else if (state == ON_LOAD_EVENT_FOR_BULK_EDIT) {
			// Both form types are loaded without network, and any other type just uses the current
			// form.
			if (intent_zc_form_type == 1) {
				ZOHOCreator.getSelectedForm(zcComponent, false);

			} else if (intent_zc_form_type == 2) {
				ZOHOCreator.getFormForAddRecord(ZOHOCreator.getCurrentView(), calSelectedStartDate, calSelectedEndDate, false);
			}
			loadedForm = ZOHOCreator.getCurrentForm();
			if (loadedForm == null) {
				return;
			}
			loadedForm.setOfflineEntryEdit(true);
			loadedForm.setOfflineEntryToEditRecordId(intent_recodLinkId);
			ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("BULKSUBMITENTRY");
			constructFormForOfflineEdit(intent_isFailedEntry, zcRecord);
		} else if (state == STATE_BULK_ENTRY_DELETE) {
			ZCRecordsDBHelper dbhelper = ZOHOCreator.getRecordDBHelper();
			ZCRecord deletingRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
			// The offline mode passed with the delete depends on the record's sync status. The
			// same record id and mode are removed from the form's table and from "offline_action".
			String offlineMode = deletingRecord.getSyncStatus() ? "3" : "2";
			dbhelper.deleteValueFromOfflineSubmissionsTable("zc_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName(), "" + deletingRecord.getRecordId(), offlineMode);
			dbhelper.deleteValueFromOfflineSubmissionsTable("offline_action", "" + deletingRecord.getRecordId(), offlineMode);
		} else if (state == STATE_OPEN_URL_CUSTOMACTION) {
			storeCurrentComponentForOpenUrl();
			if (openUrlValueHolder != null) {
				if (openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null) {
					if (openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
						// The app link name is used as both the link name and the display name of
						// the application.
						ZCApplication zcApp = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(),
								false, null);
						zcSections = ZOHOCreator.getSectionList(zcApp, MobileUtil.isNetworkAvailable(mActivity));
						
					}
				}
			}
		}
		// This runs after every state, except where a null form caused an early return.
		MobileUtil.storeZCObjectsForNotificationFlow(mActivity);
	}

    public HashMap<String, Bitmap> getBitMapHashMap() {
        return this.bitmapHashMap;
    }

    /**
     * Called when the background task ends. It branches on state: 400 shows the delete message,
     * 114 resumes on-load input scanning, and every other state sets the form up for display.
     */
    public void onPostExecute() {
        // Returns early once the fragment is detached, because the view and resource calls below
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Without a host activity nothing can be shown, so the stored activity is closed instead.
        if (getActivity() == null) {
            this.mActivity.finish();
            return;
        }
        ProximaNovaTextView titleTextView;
        // The action bar title is set only for entry types 2, 3 or 6, outside the individual form
        // flow, and only when a form has loaded.
        if (!(this.isIndividualFormFlow || this.loadedForm == null || !(this.formEntryType == 2 || this.formEntryType == 3 || this.formEntryType == 6))) {
            titleTextView = (ProximaNovaTextView) getActivity().findViewById(R.id.actionBarTitle);
            titleTextView.setText(this.loadedForm.getComponentName());
        }
        AlertDialog dialog;
        if (this.state == 400) {
            dialog = MobileUtil.showAlertDialog(this.mActivity, getActivity().getResources().getString(R.string.recordsummary_delete_successmessage), "");
            // -3 is the neutral button. Pressing it returns -1 (RESULT_OK) to the caller before
            // finishing.
            MobileUtil.getAlertDialogButton(dialog, -3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FormFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    FormFragment.this.getActivity().finish();
                    dialog.dismiss();
                }
            });
        } else if (this.state == 114) {

            // If scan fields are still pending, building the UI is left to the scanning step.
            if (this.onLoadInputScanningList.size() > 0) {
                checkAndDoOnLoadInputScanning();
            } else {
                buildUI();
            }
        } else {
            if (this.formEntryType == 5 && (getActivity() instanceof FormActivity) && this.loadedForm != null) {
                ((FormActivity) getActivity()).setTitle(this.loadedForm.getComponentName());
            }
            // For entry types 4 and 6 and for subform entries, the existing field list is kept
            // rather than taken from the form.
            if (!(this.formEntryType == 4 || this.formEntryType == 6 || this.isSubFormEntry)) {
                if (this.loadedForm != null) {
                    this.zcFields = this.loadedForm.getFields();
                }
            }
            int i;
            if (this.mActivity.getClass() == ApplicationDashBoardActivity.class && ((ApplicationDashBoardActivity) this.mActivity).getLayoutType() == 4) {
                LinearLayout layout = (LinearLayout) this.mActivity.findViewById(R.id.layoutForDispOfCompBtn);
                for (i = 0; i < layout.getChildCount(); i++) {
                    layout.getChildAt(i).setClickable(true);
                }
            }
            // Cleared before the field scan below so that entries from an earlier pass are not
            // carried over.
            this.onLoadInputScanningList = new ArrayList();
            this.jsonArrayOnLoadInputScan = new JSONArray();
            if (this.state == 100) {
                if (this.loadedForm == null || !this.loadedForm.isGeoLocationEnabled()) {
                    findAndDoOnLoadInputInFields();
                } else {
                    constructFormIfUserLocationWithinTheRange(true);
                }
            } else if (this.state == 101 && (getActivity() instanceof ApplicationDashBoardActivity) && (MobileUtil.isCustomerPortalApp(getContext()) || MobileUtil.isIndividualMobileCreatorApp(getContext()))) {
                ((ApplicationDashBoardActivity) getActivity()).setOfflineEntriesLayout();
                buildUI();
            } else {
                buildUI();
            }
            if (this.mActivity instanceof FormActivity && ((FormActivity) this.mActivity).getSupportActionBar() != null) {
                ((FormActivity) this.mActivity).getSupportActionBar().setTitle("");
                ((FormActivity) this.mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);

            }
        }
        // This runs after every branch, including the delete dialog.
        if (this.zcComponent != null && this.zcComponent.getOpenUrlList().size() > 0) {

            MobileUtil.openUrl("", (AppCompatActivity) this.mActivity, this.zohoUser, "", "", 25, true, null, false, this, this.zcComponent.getOpenUrlList(), false);

        }
    }
    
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
            // Only layout type 1 shows androidFormLayoutContainer; other types build the form, and
            // its buttons, in form_activity_linearlayout. The theme colour must be a hex string
            // without '#', or Color.parseColor throws IllegalArgumentException.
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
                androidFormLayoutContainer = (LinearLayout) fragmentView.findViewById(R.id.androidFormLayoutContainer);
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
            	(ZCTheme.getLayoutType() == 1 ? androidFormLayoutContainer : parentLinearLayout).addView(buttonsLinearLayout);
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

    // Only the individual form flow refreshes related elements, and only when the parent fragment
    // implements the refresh helper.
    private void refreshRelatedElementsIfAvailableInPage() {
        if (this.isIndividualFormFlow && (this.parentPageFragment instanceof ZCPageUtil.RelatedElementRefreshHelper)) {
            ((ZCPageUtil.RelatedElementRefreshHelper) this.parentPageFragment).refreshRelatedElementsIfAvailableInPage(this, this.loadedForm);
        }
    }

    // Runs once a submit response has arrived and picks exactly one follow-up, in this order:
    // payment, offline return, bulk sync, unsynced or failed entry, feedback, lookup add, related
    // or typed forms, then plain open-url navigation. The back-navigation check at the end runs
    // after whichever branch was taken.
    private void actionsToPerFormAfterSubmit() {
        MobileUtil.setLoaderType(998);
        this.zcButton.setButtonClickDisabled(false);
        // The response's open-url settings are copied onto the form first, so every later
        // getOpenUrl call in this method reads the server's values.
        this.loadedForm.setOpenUrl(this.response.getOpenUrlValue());
        this.loadedForm.setOpenUrlIframeName(this.response.getOpenUrlIframeName());
        this.loadedForm.setOpenUrlWindowType(this.response.getOpenUrlWindowType());
        if (this.loadedForm.getPaymentURL() != null) {
            this.paymentHandling.show();
        } else {
            // An entry opened from the offline list only reports RESULT_OK (-1) and closes.
            // Syncing is left to the caller.
            if (this.mActivity.getIntent().getBooleanExtra("FROM_OFFLINE", false)) {
                this.mActivity.setResult(Activity.RESULT_OK);
                this.mActivity.finish();
            } else if (this.mActivity.getIntent().getBooleanExtra("BULK_SUBMISSION", false)) {
                if (this.response != null && !this.response.isError()) {
                    ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
                    String linkName = this.loadedForm.getAppLinkName() + "_" + this.loadedForm.getAppOwner() + "_" + this.loadedForm.getComponentLinkName();
                    long recordLink = ((ZCRecord) MobileUtil.getUserObject("BULKSUBMITENTRY")).getRecordId();
                    // With RECORDSTATUS set, rows are keyed by the plain record id and still carry
                    // the failed status. Otherwise the key is the id with a "*" suffix, for
                    // example 42 becomes "42*".
                    if (this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false)) {
                        dbHelper.deleteValueFromOfflineSubmissionsTable("zc_" + linkName, recordLink + "", ZCOfflineUtil.getFailedDBSyncStatus());
                        dbHelper.deleteValueFromOfflineSubmissionsTable("offline_action", recordLink + "", ZCOfflineUtil.getFailedDBSyncStatus());
                    } else {
                        // Rows are marked synced before the delete because the delete matches on
                        // the synced status. Swapping the two calls would leave the rows in place.
                        dbHelper.updateValuesInOfflineTable("zc_" + linkName, ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", recordLink + "*");
                        dbHelper.updateValuesInOfflineTable("offline_action", ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", recordLink + "*");
                        dbHelper.deleteValueFromOfflineSubmissionsTable("zc_" + linkName, recordLink + "*", ZCOfflineUtil.getDBSyncStatus());
                        dbHelper.deleteValueFromOfflineSubmissionsTable("offline_action", recordLink + "*", ZCOfflineUtil.getDBSyncStatus());
                    }
                    Intent intent = new Intent();
                    this.mActivity.setResult(Activity.RESULT_OK, intent);
                    this.mActivity.finish();
                }
                // The bulk flag is cleared even when the response is an error, so a failed item
                // does not leave bulk submission marked as running.
                ZOHOCreator.setBulkSubmissionRunning(false);
            } else if (this.isUnsyncedEntries || this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false) || this.mActivity.getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                if (this.response != null && !this.response.isError()) {
                    long record_link = this.mActivity.getIntent().getLongExtra("RECORDLINKID", 0L);
                    String compLinkName = this.mActivity.getIntent().getStringExtra("COMPCOMPLETELINK");
                    // For a failed entry, the table name is rebuilt from the form, and the record
                    // id from the intent is replaced by the stored failed record's id, except
                    // during bulk submission.
                    if (this.mActivity.getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                        compLinkName = this.loadedForm.getAppLinkName() + "_" + this.loadedForm.getAppOwner() + "_" + this.loadedForm.getComponentLinkName();
                        if (!this.mActivity.getIntent().getBooleanExtra("BULK_SUBMISSION", false)) {
                            ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
                            record_link = zcRecord.getRecordId();
                        }
                    }
                    ZCRecordsDBHelper dbhelper = ZOHOCreator.getRecordDBHelper();
                    // Same order as the bulk path: status is updated first, then rows with that
                    // status are deleted.
                    dbhelper.updateValuesInOfflineTable("zc_" + compLinkName, ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", record_link + "");
                    dbhelper.updateValuesInOfflineTable("offline_action", ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", record_link + "");
                    dbhelper.deleteValueFromOfflineSubmissionsTable("zc_" + compLinkName, record_link + "", ZCOfflineUtil.getDBSyncStatus());
                    dbhelper.deleteValueFromOfflineSubmissionsTable("offline_action", record_link + "", ZCOfflineUtil.getDBSyncStatus());
                    Intent intent2 = new Intent();
                    // The caller gets RECORDSTATUS back so it can tell which kind of entry was
                    // just synced.
                    intent2.putExtra("RECORDSTATUS", this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false));
                    this.mActivity.setResult(Activity.RESULT_OK, intent2);
                    this.mActivity.finish();
                }
            } else if (this.isFeedbackForm) {
                this.mActivity.finish();
            } else if (this.formEntryType == 5) {
                // A lookup add (entry type 5) stores the new choice and its field, for the caller
                // to read after the activity finishes.
                MobileUtil.setUserObject("LOOKUP_VALUE", this.response.getSuccessLookUpChoiceValue());
                MobileUtil.setUserObject("LOOKUP_FIELD", this.loadedForm.getBaseLookupField());
                Intent intent3 = new Intent();
                this.mActivity.setResult(Activity.RESULT_OK, intent3);
                this.mActivity.finish();
            } else if (this.isRelatedViewAddRecord || this.loadedForm.getFormType() == 2 || this.loadedForm.getFormType() == 3 || this.loadedForm.getFormType() == 4) {
                if (this.openurleditRecord) {
                    ZOHOCreator.getCurrentComponent().setQueryString(null);
                    this.mActivity.setResult(Activity.RESULT_OK);
                    String url = getOpenurl(false);
                    // For a print url, the activity is flagged to finish once printing is done
                    // instead of finishing here.
                    if (isPrintUrl(url)) {
                        openUrl(false, true, false);
                        setFinishAfterPrint(true);
                    } else if (url != null && !url.isEmpty()) {
                        openUrl(false, true, false);
                    } else {
                        this.mActivity.finish();
                    }
                } else {
                    openUrlAfterSubmit();
                }
            } else {
                String openUrlType = this.loadedForm.getOpenUrlType();
                String openUrlValue = this.loadedForm.getOpenUrlValue();
                storeCurrentComponentForOpenUrl();
                Class activityClass = FormActivity.class;
                boolean isOpenRefresh = false;
                // A next-url set after an update takes precedence over every other navigation rule
                // below.
                if (!this.zc_nexturl_after_update.isEmpty()) {
                    openUrl(false, true, true);
                } else if (isInlineFormHavingZCNextUrlParam()) {
                    String nextUrl = this.zcHtmlTag.getNextUrl();
                    // The next url is appended only when the response already has an open-url
                    // list, so it opens together with those urls.
                    if (this.response.getOpenUrlList() != null) {
                        ZCOpenUrl zcOpenUrl = new ZCOpenUrl(this.zcHtmlTag.getNextUrl(), this.zcHtmlTag.getNextUrlWindowType());
                        this.response.addOpenUrl(zcOpenUrl);
                    }
                    MobileUtil.openUrl(nextUrl, (ZCBaseActivity) this.mActivity, this.zohoUser, this.zcHtmlTag.getNextUrlWindowType(), "", 27, true, null, this.isIndividualFormFlow, this, this.response.getOpenUrlList(), false);
                } else if (openUrlType.equals("") || openUrlValue.equals("") || this.response.getOpenUrlValue().length() != 0) {
                    // Type empty, value set and no url from the response: the form's value is
                    // opened directly instead of reloading the form.
                    if (openUrlType.equals("") && !openUrlValue.equals("") && this.response.getOpenUrlValue().length() == 0) {
                        MobileUtil.openUrl(openUrlValue, (AppCompatActivity) this.mActivity, this.zohoUser, this.loadedForm.getOpenUrlWindowType(), this.loadedForm.getOpenUrlIframeName(), 27, true, null, this.isIndividualFormFlow, this, null, isOpenRefresh);
                    } else {
                        showAlertMessagesAndReloadForm();
                        List<String> infos = this.loadedForm.getInfos();
                        if (infos != null) {
                            String infoMsgs = "";
                            // Infos are joined with commas and no trailing comma, for example
                            // ["a", "b"] gives "a,b".
                            for (int i = 0; i < infos.size(); i++) {
                                if (i == infos.size() - 1) {
                                    infoMsgs = infoMsgs + infos.get(i);
                                } else {
                                    infoMsgs = infoMsgs + infos.get(i) + ",";
                                }
                            }
                            MobileUtil.showAlertDialog(this.mActivity, infoMsgs, "");
                        }
                        // Navigation happens only when the form has a non-empty open url that is
                        // not "#Form:" plus its own link name. With link name "orders", an open
                        // url of "#Form:orders" just refreshes related elements and re-enables the
                        // button.
                        if ((this.loadedForm == null || this.loadedForm.getOpenUrl().length() <= 0 || !this.loadedForm.getOpenUrl().equals("#Form:" + this.loadedForm.getComponentLinkName())) && this.loadedForm.getOpenUrl().length() > 0) {
                            openUrl(false, true, true);
                        } else {
                            refreshRelatedElementsIfAvailableInPage();
                            resetButtonClick();
                        }
                    }
                } else {
                    // A "page" type, or a form that already has an open url, skips component
                    // navigation entirely.
                    if (!openUrlType.equalsIgnoreCase("page") && this.loadedForm.getOpenUrl().length() == 0) {
                        if (openUrlType.equalsIgnoreCase("form")) {
                            ZCComponent zcComponent = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), ZCComponentType.FORM, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent);
                            // A form opened as the next component keeps the offline-storage flag
                            // of the current component.
                            if (this.zcComponent != null && this.zcComponent.getShouldStoredInOffline()) {
                                ZOHOCreator.getCurrentComponent().setShouldStoredInOffline(true);
                            }
                        } else if (openUrlType.equalsIgnoreCase("view")) {
                            // Falls back to REPORT when no component in the current sections has
                            // this link name.
                            ZCComponentType type = ZCComponentType.REPORT;
                            List<ZCSection> sections = ZOHOCreator.getCurrentSectionList();
                            int k = 0;
                            // stops at the first component whose link name matches
                            sectionSearch:
                            while (true) {
                                if (k >= sections.size()) {
                                    break;
                                }
                                List<ZCComponent> components = sections.get(k).getComponents();
                                int m = 0;
                                while (true) {
                                    if (m >= components.size()) {
                                        break;
                                    }
                                    String link = components.get(m).getComponentLinkName();
                                    if (!openUrlValue.equals(link)) {
                                        m++;
                                    } else {
                                        type = components.get(m).getType();
                                        break sectionSearch;
                                    }
                                }
                                k++;
                            }
                            Class activityClass2 = MobileUtil.chooseActivity(type);
                            activityClass = activityClass2;
                            ZCComponent zcComponent2 = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), type, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent2);
                        } else if (openUrlType.equalsIgnoreCase("html")) {
                            // Falls back to ZML_PAGE when no component in the current sections has
                            // this link name.
                            ZCComponentType type2 = ZCComponentType.ZML_PAGE;
                            List<ZCSection> sections2 = ZOHOCreator.getCurrentSectionList();
                            int k2 = 0;
                            // stops at the first component whose link name matches
                            sectionSearch:
                            while (true) {
                                if (k2 >= sections2.size()) {
                                    break;
                                }
                                List<ZCComponent> components2 = sections2.get(k2).getComponents();
                                int m2 = 0;
                                while (true) {
                                    if (m2 >= components2.size()) {
                                        break;
                                    }
                                    String link2 = components2.get(m2).getComponentLinkName();
                                    if (!openUrlValue.equals(link2)) {
                                        m2++;
                                    } else {
                                        type2 = components2.get(m2).getType();
                                        break sectionSearch;
                                    }
                                }
                                k2++;
                            }
                            Class activityClass3 = MobileUtil.chooseActivity(type2);
                            activityClass = activityClass3;
                            ZCComponent zcComponent3 = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), type2, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent3);
                        }
                        // Exact, case-sensitive match, unlike the equalsIgnoreCase checks on the
                        // type above.
                        if (openUrlType.equals("url")) {
                            MobileUtil.openUrl(openUrlValue, (AppCompatActivity) this.mActivity, this, this.zohoUser, this.loadedForm.getNextUrlWindowType(), "", 27, true, null);
                        } else if (this.loadedForm.getNextUrlWindowType().equalsIgnoreCase("New window") || this.loadedForm.getNextUrlWindowType().equalsIgnoreCase("Popup window")) {
                            Intent intent4 = new Intent(this.mActivity, activityClass);
                            startActivityForResult(intent4, 27);
                        } else {
                            Activity activity = this.mActivity;
                            if (activity instanceof ApplicationDashBoardActivity) {
                                ((ApplicationDashBoardActivity) activity).setUpFragmentForComponent(ZOHOCreator.getCurrentComponent(), true);
                            } else {
                                Intent intent5 = new Intent(activity, activityClass);
                                startActivity(intent5);
                                this.mActivity.finish();
                            }
                        }
                    }
                }
            }
        }
        // When the caller passed a backNavigation extra, it is handed back as the result and the
        // activity finishes, whichever branch ran above.
        if (getActivity().getIntent().getStringExtra("backNavigation") != null) {
            Intent intent6 = new Intent();
            intent6.putExtra("backNavigation", getActivity().getIntent().getStringExtra("backNavigation"));
            this.mActivity.setResult(Activity.RESULT_OK, intent6);
            this.mActivity.finish();
        }
    }

    // True only in the individual form flow with an html tag whose next url is non-empty.
    private boolean isInlineFormHavingZCNextUrlParam() {
        return this.isIndividualFormFlow && this.zcHtmlTag != null && !TextUtils.isEmpty(this.zcHtmlTag.getNextUrl());
    }

    // Clears the error flag on every subform entry and on each of its values, then hides every
    // field's error text.
    public void resetBorderForAllFields() {
        for (int i = 0; i < this.zcFields.size(); i++) {
            ZCField field = this.zcFields.get(i);
            LinearLayout frameLayout = (LinearLayout) this.parentLinearLayout.getChildAt(0);
            if (field.getType() == ZCFieldType.SUB_FORM) {
                int subformEntriesSize = field.getSubFormEntriesSize();
                for (int j = 0; j < subformEntriesSize; j++) {
                    ZCRecord record = field.getSubFormEntry(j);
                    record.setRecordError(false);
                    List<ZCRecordValue> keys = record.getValues();
                    int k = 0;
                    while (true) {
                        if (k >= keys.size()) {
                            break;
                        }
                        ZCRecordValue recordValue = keys.get(k);
                        recordValue.setErrorOccured(false);
                        k++;
                    }
                }
            }
            getTextViewTosetVisibility(field, frameLayout, "", View.GONE, false, false);
        }
    }

    // Subform entries always use the subform's own open url. Otherwise a pending next-url wins
    // unless ifExcutKno is true.
    private String getOpenurl(boolean ifExcutKno) {
        ZCForm form = this.isSubFormEntry ? this.baseSubFormField.getSubForm() : this.loadedForm;
        String openurl = form.getOpenUrl();
        if (this.isSubFormEntry) {
            return openurl;
        }
        if (ifExcutKno || this.zc_nexturl_after_update.isEmpty()) {
            return openurl;
        }
        return this.zc_nexturl_after_update;
    }

    // Opens the form's open url with request code 28 for subform entries, 26 for print and 27
    // otherwise. It returns the url that was opened, which is the next-url when that branch runs.
    private String openUrl(boolean isPrinturl, boolean killCurrentActivity, boolean blnFormReferesh) {
        ZCForm form = this.isSubFormEntry ? this.baseSubFormField.getSubForm() : this.loadedForm;
        String openUrl = form.getOpenUrl();
        final ZCForm zcForm = form;
        storeCurrentComponentForOpenUrl();
        if (this.isSubFormEntry) {
            if (zcForm.getOpenUrlWindowType().equalsIgnoreCase("Same window") || zcForm.getOpenUrlWindowType().equalsIgnoreCase("Parent window")) {
                // Same-window and parent-window targets from a subform report result 28 to the
                // caller before the url opens.
                this.mActivity.setResult(28);
            }
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, zcForm.getOpenUrlWindowType(), zcForm.getOpenUrlIframeName(), 28, false, null, false, this, zcForm.getOpenUrlList(), blnFormReferesh);
        } else if (isPrinturl) {
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, zcForm.getOpenUrlWindowType(), zcForm.getOpenUrlIframeName(), 26, killCurrentActivity, null, this.isIndividualFormFlow, this, zcForm.getOpenUrlList(), blnFormReferesh);
            // A print url is cleared after it is opened, so a later openUrl call on this form does
            // not print again.
            if (isPrintUrl(openUrl)) {
                zcForm.setOpenUrl("");
            }
        } else if (!this.zc_nexturl_after_update.isEmpty()) {
            openUrl = this.zc_nexturl_after_update;
            // contains is case-sensitive, so both "#script" and "#Script" spellings are listed.
            // Refresh and reload scripts go to the parent window, and every other next-url opens
            // in the same window.
            if (openUrl.contains("#script:page.refresh") || openUrl.contains("#script:page.reload") || openUrl.contains("#script:page.parent.refresh") || openUrl.contains("#script:page.parent.reload") || openUrl.contains("#Script:page.refresh") || openUrl.contains("#Script:page.reload") || openUrl.contains("#Script:page.parent.refresh") || openUrl.contains("#Script:page.parent.reload")) {
                MobileUtil.openUrl(this.zc_nexturl_after_update, (AppCompatActivity) this.mActivity, this.zohoUser, "Parent window", "", 27, killCurrentActivity, null, this.isIndividualFormFlow, this, null, blnFormReferesh);
            } else {
                MobileUtil.openUrl(this.zc_nexturl_after_update, (AppCompatActivity) this.mActivity, this.zohoUser, "Same window", "", 27, killCurrentActivity, null, this.isIndividualFormFlow, this, null, blnFormReferesh);
            }
        } else {
            // Form types 2 and 3 always open their url in the same window, ignoring the configured
            // window type.
            String windowType = zcForm.getFormType() != 2 && zcForm.getFormType() != 3 ? zcForm.getOpenUrlWindowType() : "Same window";
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, windowType, zcForm.getOpenUrlIframeName(), 27, killCurrentActivity, null, this.isIndividualFormFlow, this, zcForm.getOpenUrlList(), blnFormReferesh);
        }
        return openUrl;
    }

    public boolean isStateLess() {
        return this.loadedForm.isStateLess();
    }

    // isRebuildingUI stays true while layouts are replaced. An auto-save subform entry rebuilds
    // only its entries container. Otherwise only fields flagged for rebuild are replaced, and
    // buttons are rebuilt only on stateless forms.
    @Override
    public void reBuildUI() {
        this.isRebuildingUI = true;
        if (isSubFormEntry() && this.baseSubFormField.isAutoSaveEnabled()) {
            replaceFieldLayout(this.baseSubFormField, 0, this.containerSubformEntries);
            showAlertMessagesAndReloadForm();
        } else {
            if (this.zcFields != null) {
                for (int i = 0; i < this.zcFields.size(); i++) {
                    ZCField field = this.zcFields.get(i);
                    if (field.isRebuildRequired()) {
                        int position = getPosition(field);
                        replaceFieldLayout(field, position, this.fieldsLinearLayout);
                    }
                }
            }
            if (this.loadedForm != null && this.loadedForm.isStateLess()) {
                List<ZCButton> buttons = this.loadedForm.getButtons();
                for (int m = 0; m < buttons.size(); m++) {
                    ZCButton button = buttons.get(m);
                    if (button.isReBuildRequired()) {
                        reBuildButtonLayout(button);
                    }
                }
            }
            showAlertMessagesAndReloadForm();
        }
        this.isRebuildingUI = false;
    }

    // The scan flag is cleared first so this runs once per scan. The first SUBMIT button found is
    // clicked, and nothing is submitted when there is none.
    public void submitAfterScan() {
        this.isSubmitAfterScan = false;
        ZCButton submitButton = null;
        List<ZCButton> listOfButtons = this.loadedForm.getButtons();
        if (this.formType == 1 && this.buttonsLinearLayout != null) {
            for (int i = 0; i < this.buttonsLinearLayout.getChildCount(); i++) {
                // For form type 1, buttons shown in the button layout are appended to the list
                // returned by getButtons, so they are searched as well.
                listOfButtons.add(((ZCButtonLayout) this.buttonsLinearLayout.getChildAt(i)).getButton());
            }
        }
        int i2 = 0;
        while (true) {
            if (i2 < listOfButtons.size()) {
                ZCButton button = listOfButtons.get(i2);
                if (button.getButtonType() != ZCButtonType.SUBMIT) {
                    i2++;
                } else {
                    submitButton = listOfButtons.get(i2);
                    setButtonClickDone(true);
                    setZCButton(submitButton);
                    // Focus is moved off the current view before the click.
                    if (this.mActivity.getCurrentFocus() != null) {
                        requestFocusToParent();
                    }
                    break;
                }
            } else {
                break;
            }
        }
        if (submitButton == null) {
            return;
        }
        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
        doButtonClick(submitButton, false);
    }


    private void showAlertMessagesAndReloadForm() {

        // A subform entry reads its messages and reload flag from the subform, not from the loaded
        // form.
        ZCForm form;
        if (isSubFormEntry) {
            form = baseSubFormField.getSubForm();
        } else {
            form = loadedForm;
        }

        if (form != null) {
            //For Html string Alert
            String errorMsg = form.getErrorMessage();
            List<String> msgs = form.getAlertMessages();

            if (errorMsg != null) {
                MobileUtil.showAlertDialog(getContext(),
                        errorMsg, "");
                // Cleared once shown, so a later call does not show the same message again. The
                // alert list is cleared the same way after the loop.
                form.setErrorMessage(null);
            }

            if (msgs != null) {
                // Each message opens its own dialog, in list order.
                for (int i = 0; i < msgs.size(); i++) {
                    final String msg = msgs.get(i);
                    if (MobileUtil.isHTMLString(msg)) {
                        String undecodedImgImgURL = JSONParser.replaceURLForCreatorImage(msg);

                        String icktableHTML = setImageSizeForImageTag(undecodedImgImgURL);

                        // This lowercased, space-stripped copy is used only for detection, so
                        // "ZC_MobileViewport = true" matches too. The dialog shows the unmodified
                        // HTML.
                        String sysModal = icktableHTML.toLowerCase().replaceAll(" ", "");
                        WebView webView = MobileUtil.getWebviewForDialog(getActivity(), icktableHTML, null, sysModal.contains("zc_mobileviewport=true"));

                        final AlertDialog dialog = MobileUtil.getCustomViewDialogWithOneButton(getActivity(), webView, "");
                        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setBackgroundColor(Color.WHITE);
                        // The dialog cannot be dismissed by tapping outside, so each HTML message
                        // must be closed with its button.
                        dialog.setCanceledOnTouchOutside(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Messages containing an image get a fixed 350dp WebView height. Others
                        // wrap their content.
                        if (sysModal.contains("<img")) {
                            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MobileUtil.dp2px(350, getContext())));
                        } else {
                            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }
                    } else {

                        // Plain messages are passed through Html.fromHtml and shown as text, so
                        // entities are decoded and any tags are dropped.
                        String htmlAsSpanned = Html.fromHtml(msg).toString();
                        MobileUtil.showAlertDialog(getContext(),
                                htmlAsSpanned, "");
                    }
                }
                form.setAlertMessages(null);
            }

            // The flag is cleared before the task starts, so the next call does not reload again.
            // The reload runs as a reset action (state 102).
            if (form.isReLoadForm()) {
                form.setReLoadForm(false);
                setState("ONRESETBUTTONCLICK");
                startTask(true);
            }
        }


    }

    /**
     * isVisible is a View visibility constant. Showing any error (View.VISIBLE) also marks the
     * form to exit with an alert.
     */
    private void getTextViewTosetVisibility(ZCField field, LinearLayout rootLinearLayout, String errorMsg, int isVisible, boolean fromInit, boolean isSubformRecordsError){
        if(isVisible == View.VISIBLE){
            setExitFormWithAlert(true);
        }

        // Locates the subform's row layouts by position. Child j of the records container must
        // line up with getSubFormEntries().get(j), and child k of a row's field container must
        // line up with value k.
        if(isSubformRecordsError){
            LinearLayout subformFieldsAndRecordsLayout = (LinearLayout) rootLinearLayout.getChildAt(getPosition(field));
            LinearLayout subformCompleteRecordsContainer = (LinearLayout) subformFieldsAndRecordsLayout.findViewById(R.id.subFormFieldsAndRecordsLayoutContainer);

            List<ZCRecord> subformEntries = field.getSubFormEntries();
            LinearLayout singleRecordLayout;
            LinearLayout singleRecordFieldsContainer;
            for(int j=0; j<subformEntries.size(); j++) {

                ZCRecord zcRecord = subformEntries.get(j);
                if (zcRecord.isRecordError()) {
                    singleRecordLayout = (LinearLayout) subformCompleteRecordsContainer.getChildAt(j);
                    singleRecordFieldsContainer = (LinearLayout) singleRecordLayout.findViewById(R.id.subFormFieldsLayoutContainer);
                    int singleRecordFieldContainerVisibility  = singleRecordFieldsContainer.getVisibility();

                    // Expanded rows get per-field errors through a recursive call with
                    // isSubformRecordsError false. Collapsed rows only get a generic "check your
                    // entry" message on the row.
                    if(singleRecordFieldContainerVisibility == View.VISIBLE){
                        List<ZCRecordValue> values = zcRecord.getValues();
                        ZCField zcField;

                        for(int k=0; k<values.size(); k++){
                            ZCRecordValue zcRecordValue = values.get(k);
                            if (zcRecordValue.isErrorOccured()) {
                                zcField = zcRecordValue.getField();
                                LinearLayout singleRecordFieldLayout = (LinearLayout)singleRecordFieldsContainer.getChildAt(k);
                                getTextViewTosetVisibility(zcField, singleRecordFieldLayout, zcRecordValue.getErrorMessage(), isVisible, fromInit, false);
                            }
                        }
                    }else {
                        TextView tv = (ProximaNovaTextView) singleRecordLayout.findViewById(R.id.errorTextView);
                        tv.setText(getString(R.string.form_buttonclick_message_checkyourentry));
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else {
            ZCFieldType zcFieldType;
            LinearLayout fieldLayout = null;
            // For auto-saved subform fields, rootLinearLayout is already the single field's
            // layout, as passed from the recursive call above. No position lookup is needed.
            // baseSubFormField is read only when the field is a subform field, so it must be set
            // in that case.
            if (field.isSubformField() && baseSubFormField.isAutoSaveEnabled()) {
                zcFieldType = field.getType();
                fieldLayout = rootLinearLayout;
            } else {
                zcFieldType = field.getType();
                fieldLayout = (LinearLayout) rootLinearLayout.getChildAt(getPosition(field));
            }

            // All four name parts are cleared first, then at most one part is marked. It is the
            // first one, in prefix, first, last, suffix order, whose display name appears in
            // errorMsg. If none match, the field ends up with no alert. errorMsg must be non-null
            // here.
            if (zcFieldType == ZCFieldType.NAME) {
                ProximaNovaEditText prefixedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                ProximaNovaEditText firstnameedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                ProximaNovaEditText lastnameedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                ProximaNovaEditText suffixedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);

                LinearLayout prefixMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
                LinearLayout firstnameMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
                LinearLayout lastnameMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
                LinearLayout suffixMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);

                clearColorFiter(prefixedt);
                clearColorFiter(firstnameedt);
                clearColorFiter(lastnameedt);
                clearColorFiter(suffixedt);

                prefixMandatoryAlertView.setVisibility(View.GONE);
                firstnameMandatoryAlertView.setVisibility(View.GONE);
                lastnameMandatoryAlertView.setVisibility(View.GONE);
                suffixMandatoryAlertView.setVisibility(View.GONE);

                TextView tv;
                EditText et;
                LinearLayout linearlayout;
                if (errorMsg.contains(field.getPrefixDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                } else if (errorMsg.contains(field.getFirstNameDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                } else if (errorMsg.contains(field.getLastNameDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                } else if (errorMsg.contains(field.getSuffixDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);
                } else {
                    et = null;
                    linearlayout = null;
                }

                if(linearlayout != null){
                    linearlayout.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) linearlayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }

                    if (et != null && isVisible == View.VISIBLE) {
                        // The red tint is applied only when the form layout type is 1. Otherwise
                        // only the alert text is shown.
                        if(loadedForm.getFormLayoutType() == 1) {
                            Drawable drawable = et.getBackground();
                            // mutate() gives this view its own drawable state, so the tint does
                            // not spread to other views sharing the same background resource.
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

            } else if (zcFieldType == ZCFieldType.ADDRESS) {
                ProximaNovaEditText addressLine1ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                DelayAutoCompleteTextView fullAddressAutoCompleteTextView = (DelayAutoCompleteTextView) fieldLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
                ProximaNovaEditText addressLine2ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                ProximaNovaEditText cityET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                ProximaNovaEditText stateET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                ProximaNovaEditText pinET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                ProximaNovaEditText countryET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);

                LinearLayout addressLine1mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                LinearLayout addressLine2mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                LinearLayout citymandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                LinearLayout statemandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                LinearLayout pinmandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                LinearLayout countrymandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);

                clearColorFiter(addressLine1ET);
                clearColorFiter(fullAddressAutoCompleteTextView);
                clearColorFiter(addressLine2ET);
                clearColorFiter(cityET);
                clearColorFiter(stateET);
                clearColorFiter(pinET);
                clearColorFiter(countryET);

                addressLine1mandatoryalertview.setVisibility(View.GONE);
                addressLine2mandatoryalertview.setVisibility(View.GONE);
                citymandatoryalertview.setVisibility(View.GONE);
                statemandatoryalertview.setVisibility(View.GONE);
                pinmandatoryalertview.setVisibility(View.GONE);
                countrymandatoryalertview.setVisibility(View.GONE);

                TextView tv;
                EditText et;
                LinearLayout linearlayout;
                if (errorMsg.contains(field.getAddressLine1DisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                    if(field.isSearchEnabled() && loadedForm.getFormLayoutType() == 1) {
                        Drawable drawable = fullAddressAutoCompleteTextView.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);

                        et = null;
                    }else{
                        et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                    }
                } else if (errorMsg.contains(field.getAddressLine2DisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                } else if (errorMsg.contains(field.getDistrictCityDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                } else if (errorMsg.contains(field.getStateProvinceDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                } else if (errorMsg.contains(field.getPostalCodeDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                } else if (errorMsg.contains(field.getCountryDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);
                } else {
                    et = null;
                    linearlayout = null;
                }

                if(linearlayout != null){
                    linearlayout.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) linearlayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }

                    if (et != null && isVisible == View.VISIBLE) {
                        if(loadedForm.getFormLayoutType() == 1) {
                            Drawable drawable = et.getBackground();
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }

            // NAME and ADDRESS fields also fall through to the generic branch below. There the
            // lookups for fieldValueEditText and mandatoryAlertView may return null, which is why
            // they are checked.
            EditText et;
            TextView tv;
            // For phone numbers only the number input is tinted, not the dial code input.
            if (zcFieldType == ZCFieldType.PHONE_NUMBER) {
                if (isVisible == View.VISIBLE) {
                    EditText editTextForDialCode = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextDialCode);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
                    if (loadedForm.getFormLayoutType() == 1) {
                        if (et != null) {
                            Drawable drawable = et.getBackground();
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }


                LinearLayout mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                if (mandatoryalertview != null) {
                    mandatoryalertview.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }
                }
            } else {
                // The tint is cleared before it may be reapplied. A call with isVisible not
                // VISIBLE therefore restores the normal background.
                ProximaNovaEditText fieldVal = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText);

                if (fieldVal != null) {
                    clearColorFiter(fieldVal);
                }

                if (fieldVal != null && isVisible == View.VISIBLE) {
                    if(loadedForm.getFormLayoutType() == 1) {
                        Drawable drawable = fieldVal.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }


                LinearLayout mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                if (mandatoryalertview != null) {
                    mandatoryalertview.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }
                }


            }
        }
    }


    /**
     * Full width, height wraps the content.
     */
    private LinearLayout.LayoutParams setZCFieldLayoutParams() {
        return new LinearLayout.LayoutParams((int) LinearLayout.LayoutParams.FILL_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList) {
        // Ignored when no component is set.
        if (zcComponent != null)
            zcComponent.addOpenUrlList(openUrlList);
    }

    public void resetButtonClick() {

        // Drops payment progress, the restored-state flag and the exit alert before the form is
        // rebuilt.
        paymentHandling = null;
        isSavedInstanceState = false;
        setExitFormWithAlert(false);
        if (parentLinearLayout != null) {
            if(isIndividualFormFlow){
                LinearLayout linearLayout = (SoftKeyboardHandledLinearLayout) fragmentView.findViewById(R.id.linearlayout_scrollview);
                if(linearLayout != null){
                    RelativeLayout rlyt = (RelativeLayout) fragmentView.findViewById(R.id.drawer_layout_formActivity);
                    if(rlyt != null){
                        // Pins the drawer layout to the current height of the scrolling layout
                        // before its views are removed and rebuilt.
                        rlyt.getLayoutParams().height = linearLayout.getHeight();
                    }
                }
            }
            if(fieldsLinearLayout != null){
                fieldsLinearLayout = null;
            }
            if(buttonsLinearLayout != null){
                buttonsLinearLayout= null;
            }
            // A failure while removing views is only printed, and the reset continues.
            try {
                parentLinearLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Removes the button and extra-view children while walking the container. Decrementing the
        // index after a removal keeps the next child from being skipped. For example, removing
        // index 2 shifts the old index 3 down to 2, and that index must be visited again.
        for(int childIndex=0; childIndex < androidFormLayoutContainer.getChildCount(); childIndex++){
            View childView = androidFormLayoutContainer.getChildAt(childIndex);
            if(childView != null){
                String tagName = (String)childView.getTag();
                if(tagName != null && (tagName.equals("FORM_BUTTON_LAYOUT") || tagName.equals("EXTRA_VIEW_LAYOUT"))) {
                    androidFormLayoutContainer.removeViewAt(childIndex);
                    childIndex--;
                }
            }
        }

        androidFormLayoutContainer.setVisibility(View.GONE);

        // Returns to the initial state value that the field starts with.
        state = 100;
        // Feedback forms and form type 1 are rebuilt locally. All others are reloaded through a
        // task.
        if(!isFeedbackForm && formType != 1){
            // For entry type 5 the lookup field is stored before the task starts, so this must
            // stay ahead of startTask.
            if(formEntryType == 5){
                MobileUtil.setUserObject("LOOKUP_FIELD", loadedForm.getBaseLookupField());
            }
            startTask(false);
        }else {
            buildUI();
        }

    }

    public boolean isFeedBackForm() {
        return isFeedbackForm;
    }

    /**
     * Returns the activity held in mActivity, so the result is null until that field is set.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }


    /**
     * Maps an action name to its numeric state code. Unknown names leave state unchanged.
     * userAction must be non-null.
     */
    public void setState(String userAction) {
        if (userAction.equals("ONSUBMITBUTTONCLICK"))
            state = 101;
        else if (userAction.equals("ONRESETBUTTONCLICK"))
            state = 102;
        else if (userAction.equals("ONUSERINPUT"))
            state = 104;
        else if (userAction.equals("ONADDROWEXISTS"))
            state = 105;
        else if (userAction.equals("ONDELETEROWEXISTS"))
            state = 106;
        else if (userAction.equals("OPENURL"))
            state = 4003;
        else if (userAction.equals("LINK_NAME_ERROR"))
            state = 108;
        else if (userAction.equals("APP_LINK_NAME_ERROR")) {
            state = 109;
        } else if (userAction.equals("ONDELETEROWNEW"))
            state = 116;
        else if (userAction.equals("SUBFORMONADDROWANDONUSERINPUT"))
            state = 117;
        else if (userAction.equals("ADDRESS_COORDINATES"))
            state = 118;
    }

    @Override
    public void setTempChoices(List<ZCChoice> tempChoices) {
        this.tempChoices = tempChoices;
    }

    /**
     * Compares two choice lists by key and ignores order. The sizes must match, and then every key
     * in choicesChecked must occur somewhere in tempChoices. Two empty lists compare equal.
     * Duplicates are not counted, so keys [a, a] and [a, b] compare equal.
     */
    public boolean compareLists(List<ZCChoice> choicesChecked, List<ZCChoice> tempChoices) {
        boolean result = true;
        boolean match = false;
        if (choicesChecked.size() != tempChoices.size()) {
            result = false;
        } else {
            for (int i = 0; i < choicesChecked.size(); i++) {
                match = false;
                for (int k = 0; k < tempChoices.size(); k++) {
                    if (choicesChecked.get(i).getKey().equals(tempChoices.get(k).getKey())) {
                        match = true;
                    }
                }
                if (!match) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Applies every result this fragment started back onto the form. The host-finish, script
     * open-url and popup-refresh checks run before super, so a result they consume never reaches
     * the parent class or the per-request branches. Most branches read the picked value from
     * MobileUtil user objects such as "choiceValue", not from the Intent.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the fragment is detached, or MobileUtil reports that a same-window open-url popup
        // was already handled, the host activity is closed through the kept mActivity reference,
        // since getActivity() may be null here.
        if (this.getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(this.mActivity, resultCode, data)) {
            this.mActivity.finish();
            return;
        }
        // A result that ZCPageUtil treats as a script open-url for the page ends here, and no form
        // branch sees it.
        if (ZCPageUtil.isScriptOpenUrlExecuted(this.isIndividualFormFlow, this.parentPageFragment, data)) {
            return;
        }
        // The popup script-refresh check is made only for these four request codes; any other code
        // skips it.
        if ((requestCode == 27 || requestCode == 26 || requestCode == 28 || requestCode == 3) && MobileUtil.isScriptRefreshActionInPopupWindow((AppCompatActivity)this.mActivity, this, data, resultCode, requestCode)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked before any resultCode test, so the location step is handled on cancel as
        // well as on OK.
        if (requestCode == 54) {
            this.constructFormIfUserLocationWithinTheRange(false);
            return;
        }
        // Single-choice picker result. A cancelled picker leaves the field untouched.
        if (requestCode == 13) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            final ZCRecordValue recVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField zcField = recVal.getField();
            final int position = this.getPosition(zcField);
            LinearLayout fieldContainerLayout;
            if (zcField.isSubformField()) {
                // Subform fields are not children of fieldsLinearLayout. Their row is read from
                // the user object stored under "CHOICE_FIELD_UI_OBJECT" plus the field name, and
                // removing it straight away means each stored row serves one result only. The same
                // lookup repeats in the branches below. Main-form rows are found by index, which
                // requires the children of fieldsLinearLayout to stay in getPosition order.
                fieldContainerLayout = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName());
            }
            else {
                fieldContainerLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(position);
            }
            final LinearLayout fieldValueLayout = (LinearLayout)fieldContainerLayout.getChildAt(0);
            final TextView fieldValueText = (TextView)fieldValueLayout.findViewById(R.id.fieldValueEditText);
            final ZCChoice choice = recVal.getChoiceValue();
            final LinearLayout otherChoiceLayout = (LinearLayout)fieldValueLayout.findViewById(R.id.allowOtherChoiceEdittextContainer);
            final ProximaNovaEditText otherChoiceEditText = (ProximaNovaEditText)fieldValueLayout.findViewById(R.id.allowOtherChoiceEdittext);
            if (choice != null) {
                // A choice with a null or empty value counts as no selection, so the text and the
                // other-choice box are both cleared.
                if (choice.getValue() != null && !choice.getValue().equals("")) {
                    // The allow-other choice shows its free-text box filled with the earlier other
                    // value, focuses it and forces the soft keyboard open (SHOW_FORCED with
                    // HIDE_IMPLICIT_ONLY).
                    if (choice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                        fieldValueText.setText(choice.getValue());
                        otherChoiceLayout.setVisibility(View.VISIBLE);
                        otherChoiceEditText.setText(recVal.getOtherChoiceValue());
                        otherChoiceEditText.requestFocus();
                        ((InputMethodManager)this.mActivity.getSystemService("input_method")).toggleSoftInput(2, 1);
                    }
                    else {
                        fieldValueText.setText(choice.getDisplayValue());
                        otherChoiceLayout.setVisibility(View.GONE);
                        otherChoiceEditText.setText("");
                    }
                }
                else {
                    fieldValueText.setText("");
                    otherChoiceLayout.setVisibility(View.GONE);
                    otherChoiceEditText.setText("");
                }
            }
            else {
                // Both layout types clear the text in the same way.
                if (this.loadedForm.getFormLayoutType() == 1) {
                    fieldValueText.setText("");
                }
                else {
                    fieldValueText.setText("");
                }
                otherChoiceLayout.setVisibility(View.GONE);
                otherChoiceEditText.setText("");
            }
            // For the allow-other choice, rules and the user-input callback are not run here; they
            // run only for a normal choice or a cleared one. Field actions run only on condition
            // fields that have actions. The UI is rebuilt after them so the layout shows whatever
            // they changed.
            if (recVal.getChoiceValue() == null || !recVal.getChoiceValue().getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                if (zcField.isFieldActionsExists() && zcField.isConditionField()) {
                    zcField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(zcField);
            }
            return;
        }
        // Multi-choice picker result. The row is found the same way as for the single choice.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            final ZCRecordValue zcRecordValue = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField zcField2 = zcRecordValue.getField();
            final int position2 = this.getPosition(zcField2);
            LinearLayout fieldContainerLayout2;
            if (zcField2.isSubformField()) {
                fieldContainerLayout2 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + zcField2.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + zcField2.getFieldName());
            }
            else {
                fieldContainerLayout2 = (LinearLayout)this.fieldsLinearLayout.getChildAt(position2);
            }
            final LinearLayout fieldValueLayout2 = (LinearLayout)fieldContainerLayout2.getChildAt(0);
            final List<ZCChoice> choices = zcRecordValue.getChoiceValues();
            final TextView fieldValueText2 = (TextView)fieldValueLayout2.findViewById(R.id.fieldValueEditText);
            if (choices.size() == 0) {
                if (this.loadedForm.getFormLayoutType() == 1) {
                    fieldValueText2.setText("");
                }
                else {
                    fieldValueText2.setText("");
                }
            }
            else {
                String displayValue = "";
                // Display values are joined with ", ", so "Red" and "Blue" give "Red, Blue". An
                // empty list clears the text.
                for (int i = 0; i < choices.size(); ++i) {
                    if (i == 0) {
                        displayValue = choices.get(i).getDisplayValue();
                    }
                    else {
                        displayValue = displayValue + ", " + choices.get(i).getDisplayValue();
                    }
                }
                fieldValueText2.setText(displayValue);
            }
            // Rules and onUserInput run only when compareLists finds that the returned choices
            // differ from tempChoices. Confirming an unchanged selection fires nothing.
            if (!this.compareLists(this.tempChoices, choices)) {
                if (zcField2.isFieldActionsExists() && zcField2.isConditionField()) {
                    zcField2.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(zcField2);
            }
            return;
        }
        // Lookup picker. Any OK result marks the form as changed and blanks the visible text
        // first.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue tempRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField lookUpField = tempRecVal.getField();
                final int posOfLookUpField = this.getPosition(lookUpField);
                LinearLayout fieldContainerLayout3;
                if (lookUpField.isSubformField()) {
                    fieldContainerLayout3 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + lookUpField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + lookUpField.getFieldName());
                }
                else {
                    fieldContainerLayout3 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfLookUpField);
                }
                final ProximaNovaEditText editTextForLookUpField = (ProximaNovaEditText)fieldContainerLayout3.findViewById(R.id.fieldValueEditText);
                editTextForLookUpField.setText("");
                // With the DESELECT extra, the hidden companion field named "<lookup name>_ID" is
                // emptied as well. Subform lookups search their base form's fields, and main-form
                // lookups search zcFields.
                if (data != null && data.getBooleanExtra("DESELECT", false)) {
                    final String tempIdFieldLinkName = lookUpField.getFieldName() + "_ID";
                    ZCField tempIDField = null;
                    if (lookUpField.isSubformField()) {
                        final List<ZCField> lookUpFieldsList = lookUpField.getBaseForm().getFields();
                        for (int j = 0; j < lookUpFieldsList.size(); ++j) {
                            tempIDField = lookUpFieldsList.get(j);
                            if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                break;
                            }
                        }
                    }
                    else {
                        for (int k = 0; k < this.zcFields.size(); ++k) {
                            tempIDField = this.zcFields.get(k);
                            if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                break;
                            }
                        }
                    }
                    if (tempIDField != null) {
                        tempIDField.getRecordValue().setValue("");
                    }
                }
            }
            return;
        }
        // Address coordinate picker. After the choice-row object is removed, the row is stored
        // again under "ADDRESS_FIELD_COORDINATES_UI_OBJECT" plus the field name, so it stays
        // reachable by that key.
        if (requestCode == 39) {
            if (resultCode == Activity.RESULT_OK) {
                final ZCRecordValue latLongRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField latLongField = latLongRecVal.getField();
                final int posLatLongField = this.getPosition(latLongField);
                LinearLayout fieldContainerLayout4;
                if (latLongField.isSubformField()) {
                    fieldContainerLayout4 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + latLongField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + latLongField.getFieldName());
                }
                else {
                    fieldContainerLayout4 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posLatLongField);
                }
                MobileUtil.setUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + latLongField.getFieldName(), fieldContainerLayout4);
                final LinearLayout fieldContLayout = (LinearLayout)fieldContainerLayout4.getChildAt(0);
                final TextView countryTextView = (TextView)fieldContLayout.findViewById(R.id.fieldValueEditTextCountry);
                if (latLongRecVal.getCountryValue() != null) {
                    countryTextView.setText(latLongRecVal.getCountryValue());
                }
                else {
                    countryTextView.setText("");
                }
                // Flags the previous record value as having an address change; the 997 branch
                // clears this flag once it writes the coordinates.
                latLongField.getPreviousRecordValue().setAddressValueChange(true);
                this.checkAndCallOnUserInput(latLongField);
            }
            return;
        }
        if (requestCode == 40) {
            if (resultCode == Activity.RESULT_OK) {
                final ZCRecordValue prefixRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView prefixTextView = new TextView(this.mActivity);
                final ZCField prefixField = prefixRecVal.getField();
                final int posOfPrefixField = this.getPosition(prefixField);
                LinearLayout fieldContainerLayout5;
                if (prefixField.isSubformField()) {
                    fieldContainerLayout5 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + prefixField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + prefixField.getFieldName());
                }
                else {
                    fieldContainerLayout5 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPrefixField);
                }
                final LinearLayout fieldContLayout2 = (LinearLayout)fieldContainerLayout5.getChildAt(0);
                final TextView prefixTextView2 = (TextView)fieldContLayout2.findViewById(R.id.fieldValueEditTextPrefix);
                if (prefixRecVal.getPrefixValue() != null) {
                    prefixTextView2.setText(prefixRecVal.getPrefixValue());
                }
                else {
                    prefixTextView2.setText("");
                }
                this.checkAndCallOnUserInput(prefixField);
            }
            return;
        }
        // Dial-code picker for a phone field.
        if (requestCode == 41) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue phoneNumptRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView editTextForField = new TextView(this.mActivity);
                final ZCField phoneNumberField = phoneNumptRecVal.getField();
                final int posOfPhoneNumberField = this.getPosition(phoneNumberField);
                LinearLayout fieldContainerLayout6;
                if (phoneNumberField.isSubformField()) {
                    fieldContainerLayout6 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                }
                else {
                    fieldContainerLayout6 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPhoneNumberField);
                }
                final LinearLayout fieldContLayout3 = (LinearLayout)fieldContainerLayout6.getChildAt(0);
                final ProximaNovaEditText dialCodeEditText = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextDialCode);
                final ProximaNovaEditText phoneNumberEditText = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextPhoneNumber);
                final LinearLayout warningAlertView = (LinearLayout)fieldContLayout3.findViewById(R.id.mandatoryAlertView);
                final ProximaNovaTextView alertMessageText = (ProximaNovaTextView)fieldContLayout3.findViewById(R.id.mandatoryAlertTextView);
                if (phoneNumptRecVal.getDialCode() != null) {
                    dialCodeEditText.setText(phoneNumptRecVal.getDialCode());
                    // The hint shows a sample number for the chosen region. The result of
                    // country.getResId is not used.
                    Country country = MobileUtil.getCountryFromRegionCode(phoneNumptRecVal.getselectedRegionCode());
                    if (country != null) {
                        country.getResId(this.getContext());
                        phoneNumberEditText.setHint(MobileUtil.getSamplePhoneNumber(country.getCode(), country.getDialCode()));
                    }
                }
                final String dialCodeTxt = dialCodeEditText.getText().toString();
                final String phoneNumberTxt = phoneNumberEditText.getText().toString();
                // An empty number is never flagged. A non-empty one is checked together with its
                // dial code, so "+1" and "5550100" are validated as "+15550100". An invalid number
                // shows the alert and, in layout type 1, tints the number box with the alert
                // colour. mutate() keeps that tint from spreading to other views that share the
                // same background drawable.
                if (phoneNumberTxt.length() > 0 && !MobileUtil.validatePhoneNumber(dialCodeTxt + phoneNumberTxt)) {
                    alertMessageText.setText(this.getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));
                    warningAlertView.setVisibility(View.VISIBLE);
                    if (this.loadedForm != null && this.loadedForm.getFormLayoutType() == 1 && phoneNumberEditText != null) {
                        final Drawable drawable = phoneNumberEditText.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(this.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                else {
                    warningAlertView.setVisibility(View.GONE);
                    this.clearColorFiter(dialCodeEditText);
                    this.clearColorFiter(phoneNumberEditText);
                }
                // The stored value is the dial code followed by the number, but only when a number
                // was typed. An empty number stores "", so a dial code on its own is never saved.
                String phoneNumber = phoneNumberEditText.getText().toString();
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    phoneNumber = dialCodeEditText.getText().toString() + phoneNumber;
                }
                phoneNumptRecVal.setValue(phoneNumber);
                // isRulesRunning keeps phone-field rules from starting again while
                // executeFieldActions and reBuildUI are still running. The flag is set back to
                // false once both return.
                if (phoneNumberField.isFieldActionsExists() && phoneNumberField.isConditionField() && !this.isRulesRunning()) {
                    this.setRulesRunning(true);
                    phoneNumberField.executeFieldActions();
                    this.reBuildUI();
                    this.setRulesRunning(false);
                }
                this.checkAndCallOnUserInput(phoneNumberField);
            }
            return;
        }
        // Contact picker for a phone field. It needs both OK and a non-null Intent, because the
        // contact URI comes from data.getData().
        if (requestCode == 42) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue phoneNumptRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField phoneNumberField = phoneNumptRecVal.getField();
                final int posOfPhoneNumberField = this.getPosition(phoneNumberField);
                LinearLayout fieldContainerLayout6;
                if (phoneNumberField.isSubformField()) {
                    fieldContainerLayout6 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                }
                else {
                    fieldContainerLayout6 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPhoneNumberField);
                }
                final LinearLayout fieldContLayout3 = (LinearLayout)fieldContainerLayout6.getChildAt(0);
                final ProximaNovaEditText dialCodeEditText2 = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextDialCode);
                final ProximaNovaEditText phoneNumberEditText2 = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextPhoneNumber);
                final LinearLayout warningAlertView = (LinearLayout)fieldContLayout3.findViewById(R.id.mandatoryAlertView);
                final ProximaNovaTextView alertMessageText = (ProximaNovaTextView)fieldContLayout3.findViewById(R.id.mandatoryAlertTextView);
                String phoneContactNumber = null;
                final Uri contactData = data.getData();
                final Cursor c = this.getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    final String contactId = c.getString(c.getColumnIndexOrThrow("_id"));
                    final String hasPhone = c.getString(c.getColumnIndex("has_phone_number"));
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // Phone rows are looked up by contact id only when the contact's
                        // has_phone_number is "1".
                        final Cursor phones = this.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
                        if (phones != null && phones.moveToFirst()) {
                            // "data4" is the contacts normalized (E.164) number column and "data1"
                            // is the number as the user entered it. The normalized number is
                            // preferred, and the entered one is used only when the normalized one
                            // is null. Only the first phone row of the contact is read.
                            phoneContactNumber = phones.getString(phones.getColumnIndex("data4"));
                            if (phoneContactNumber == null) {
                                phoneContactNumber = phones.getString(phones.getColumnIndex("data1"));
                            }
                        }
                        phones.close();
                        if (phoneContactNumber != null && !phoneContactNumber.isEmpty()) {
                            // A number without "+" goes into the number box unchanged, and the
                            // dial-code box keeps its earlier content. With "+", the region and
                            // dial code are worked out from the number, and the local part is what
                            // follows the first dialCode.length() characters. For example, a
                            // two-character dial code turns "+15550100" into "5550100".
                            if (!phoneContactNumber.startsWith("+")) {
                                phoneNumberEditText2.setText(phoneContactNumber);
                            }
                            else {
                                final String regionCode = MobileUtil.getRegionCodeFromNumber(phoneContactNumber);
                                final String dialCode = MobileUtil.getDialCodeFormRegion(regionCode);
                                // When the field restricts countries, the boxes are filled only if
                                // the number's region is in the allowed list (compared
                                // case-insensitively); otherwise they keep their earlier content.
                                // An empty allowed list accepts any region.
                                if (phoneNumberField.getAllowedCountries().size() > 0) {
                                    for (final String allowedCountryCode : phoneNumberField.getAllowedCountries()) {
                                        if (allowedCountryCode.equalsIgnoreCase(regionCode)) {
                                            phoneNumberEditText2.setText(phoneContactNumber.substring(dialCode.length()));
                                            final Country country = MobileUtil.getCountryFromRegionCode(regionCode);
                                            dialCodeEditText2.setText(dialCode);
                                            phoneNumptRecVal.setselectedRegionCode(regionCode);
                                            if (country != null) {
                                                country.getResId(this.getContext());
                                                phoneNumberEditText2.setHint(MobileUtil.getSamplePhoneNumber(country.getCode(), country.getDialCode()));
                                            }
                                        }
                                    }
                                }
                                else {
                                    phoneNumberEditText2.setText(phoneContactNumber.substring(dialCode.length()));
                                    final Country country2 = MobileUtil.getCountryFromRegionCode(regionCode);
                                    dialCodeEditText2.setText(dialCode);
                                    phoneNumptRecVal.setselectedRegionCode(regionCode);
                                    if (country2 != null) {
                                        country2.getResId(this.getContext());
                                        phoneNumberEditText2.setHint(MobileUtil.getSamplePhoneNumber(country2.getCode(), country2.getDialCode()));
                                    }
                                }
                            }
                            // Validation and the stored value follow the same rules as the
                            // dial-code branch, using whatever the boxes hold after the contact
                            // was applied.
                            final String dialCodeTxt2 = dialCodeEditText2.getText().toString();
                            final String phoneNumberTxt2 = phoneNumberEditText2.getText().toString();
                            if (phoneNumberTxt2.length() > 0 && !MobileUtil.validatePhoneNumber(dialCodeTxt2 + phoneNumberTxt2)) {
                                alertMessageText.setText(this.getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));
                                warningAlertView.setVisibility(View.VISIBLE);
                                if (this.loadedForm.getFormLayoutType() == 1 && phoneNumberEditText2 != null) {
                                    final Drawable drawable2 = phoneNumberEditText2.getBackground();
                                    drawable2.mutate();
                                    drawable2.setColorFilter(this.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                                }
                            }
                            else {
                                warningAlertView.setVisibility(View.GONE);
                                this.clearColorFiter(dialCodeEditText2);
                                this.clearColorFiter(phoneNumberEditText2);
                            }
                            String entireNumber = phoneNumberEditText2.getText().toString();
                            if (entireNumber != null && !entireNumber.isEmpty()) {
                                entireNumber = dialCodeEditText2.getText().toString() + entireNumber;
                            }
                            phoneNumptRecVal.setValue(entireNumber);
                            if (phoneNumberField.isFieldActionsExists() && phoneNumberField.isConditionField() && !this.isRulesRunning()) {
                                this.setRulesRunning(true);
                                phoneNumberField.executeFieldActions();
                                this.reBuildUI();
                                this.setRulesRunning(false);
                            }
                            this.checkAndCallOnUserInput(phoneNumberField);
                        }
                        try {
                            c.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return;
        }
        // Email-style picker, also used for external fields. The chosen key is kept as the text
        // view's tag, and clearing the selection resets the tag to "".
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue emailRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView emailTextView = new TextView(this.mActivity);
                final ZCField emailField = emailRecVal.getField();
                final int posOfEmailField = this.getPosition(emailField);
                LinearLayout fieldContainerLayout7;
                if (emailField.isSubformField()) {
                    fieldContainerLayout7 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + emailField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + emailField.getFieldName());
                }
                else {
                    fieldContainerLayout7 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfEmailField);
                }
                final LinearLayout fieldContLayout4 = (LinearLayout)fieldContainerLayout7.getChildAt(0);
                final TextView emailTextView2 = (TextView)fieldContLayout4.findViewById(R.id.fieldValueEditText);
                if (emailRecVal.getChoiceValue() != null) {
                    emailTextView2.setText(emailRecVal.getChoiceValue().getDisplayValue());
                    emailTextView2.setTag(emailRecVal.getChoiceValue().getKey());
                    // For EXTERNAL_FIELD the key is also written into the hidden "<field name>_ID"
                    // field, which is searched for the same way as in the lookup branch.
                    if (emailField.getType().equals(ZCFieldType.EXTERNAL_FIELD)) {
                        ZCField tempIDField = null;
                        final String tempIdFieldLinkName = emailField.getFieldName() + "_ID";
                        if (emailField.isSubformField()) {
                            final List<ZCField> lookUpFieldsList = emailField.getBaseForm().getFields();
                            for (int l = 0; l < lookUpFieldsList.size(); ++l) {
                                tempIDField = lookUpFieldsList.get(l);
                                if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                    break;
                                }
                            }
                        }
                        else {
                            for (int m = 0; m < this.zcFields.size(); ++m) {
                                tempIDField = this.zcFields.get(m);
                                if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                    break;
                                }
                            }
                        }
                        if (tempIDField != null) {
                            tempIDField.getRecordValue().setValue(emailRecVal.getChoiceValue().getKey());
                        }
                    }
                }
                else {
                    emailTextView2.setTag("");
                    // In a feedback form the hint is cleared instead of the text.
                    if (this.mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)) {
                        emailTextView2.setHint("");
                    }
                    else if (this.loadedForm.getFormLayoutType() == 1) {
                        emailTextView2.setText("");
                    }
                    else {
                        emailTextView2.setText("");
                    }
                }
                if (emailField.isFieldActionsExists() && emailField.isConditionField()) {
                    emailField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(emailField);
            }
            return;
        }
        // Simple lookup. With no choice the ui_label_select string is shown rather than an empty
        // text. No rules or onUserInput run in this branch.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue simpleLookUpRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField simpleLookUpField = simpleLookUpRecVal.getField();
                final int posOfSimpleLookUpField = this.getPosition(simpleLookUpField);
                LinearLayout fieldContainerLayout8;
                if (simpleLookUpField.isSubformField()) {
                    fieldContainerLayout8 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + simpleLookUpField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + simpleLookUpField.getFieldName());
                }
                else {
                    fieldContainerLayout8 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfSimpleLookUpField);
                }
                final LinearLayout fieldContLayout5 = (LinearLayout)fieldContainerLayout8.getChildAt(0);
                final TextView simpleLookUptextView = (TextView)fieldContLayout5.findViewById(R.id.fieldValueEditText);
                if (simpleLookUpRecVal.getChoiceValue() != null) {
                    simpleLookUptextView.setText(simpleLookUpRecVal.getChoiceValue().getDisplayValue());
                }
                else {
                    simpleLookUptextView.setText(this.getString(R.string.ui_label_select));
                }
            }
            return;
        }
        // Multi-select result. It mirrors the multi-choice branch, including the compareLists
        // gate.
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            final ZCRecordValue multiSelectRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField multiSelectField = multiSelectRecVal.getField();
            final int posOFMultiSelectField = this.getPosition(multiSelectField);
            LinearLayout fieldContainerLayout2;
            if (multiSelectField.isSubformField()) {
                fieldContainerLayout2 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + multiSelectField.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + multiSelectField.getFieldName());
            }
            else {
                fieldContainerLayout2 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOFMultiSelectField);
            }
            final LinearLayout valuesLayout = (LinearLayout)fieldContainerLayout2.getChildAt(0);
            final List<ZCChoice> mChoices = multiSelectRecVal.getChoiceValues();
            final TextView multiselectValue = (TextView)valuesLayout.findViewById(R.id.fieldValueEditText);
            if (mChoices.size() == 0) {
                if (this.loadedForm.getFormLayoutType() == 1) {
                    multiselectValue.setText("");
                }
                else {
                    multiselectValue.setText("");
                }
            }
            else {
                String displayValue = "";
                for (int i = 0; i < mChoices.size(); ++i) {
                    if (i == 0) {
                        displayValue = mChoices.get(i).getDisplayValue();
                    }
                    else {
                        displayValue = displayValue + ", " + mChoices.get(i).getDisplayValue();
                    }
                }
                multiselectValue.setText(displayValue);
            }
            if (!this.compareLists(this.tempChoices, mChoices)) {
                if (multiSelectField.isFieldActionsExists() && multiSelectField.isConditionField()) {
                    multiSelectField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(multiSelectField);
            }
            return;
        }
        else if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue zcRecVal = (ZCRecordValue)MobileUtil.getUserObject("SIGNATURERECVALUE");
                final Bitmap bmp = (Bitmap)zcRecVal.getFileValue();
                zcRecVal.setFileSelected(true);
                final ZCField zcField3 = zcRecVal.getField();
                this.setSignatureBitMap(zcField3, bmp);
                this.checkAndDoUploadFile(zcField3, zcRecVal);
                this.checkAndCallOnUserInput(zcField3);
            }
            return;
        }
        else if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    this.setExitFormWithAlert(true);
                    Bitmap bmp2 = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    final ZCRecordValue zCRecVal = (ZCRecordValue)MobileUtil.getUserObject("SIGNATURERECVALUE");
                    if (bmp2 != null) {
                        zCRecVal.setFileValue(bmp2);
                        zCRecVal.setFileSelected(true);
                        final ZCField zCField = zCRecVal.getField();
                        this.setSignatureBitMap(zCField, bmp2);
                        this.checkAndCallOnUserInput(zCField);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                this.setExitFormWithAlert(true);
                final Uri mImageCaptureUri = data.getData();
                this.doCrop(mImageCaptureUri, 0, 19);
            }
            return;
        }
        else if (requestCode == 5 || requestCode == 34) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bmp2 = null;
                // The record value comes from the fragment's "CAMERA_FIELD" user object. The
                // capture path comes from MobileUtil under "DEFAULT_CAMERA_PICTURE_FILE_LOCATION"
                // plus the field name.
                final ZCRecordValue cameraFieldRecVal = (ZCRecordValue)this.getUserObject("CAMERA_FIELD");
                final ZCField cameraField = cameraFieldRecVal.getField();
                final int dimension = cameraField.getDimension();
                String imagePath = null;
                if (requestCode == 5) {
                    final String tempFilePath = (String)MobileUtil.getUserObject("DEFAULT_CAMERA_PICTURE_FILE_LOCATION" + cameraField.getFieldName());
                    final File tempFile = new File(tempFilePath);
                    imagePath = tempFile.getAbsolutePath();
                    cameraFieldRecVal.setFileSelected(true);
                    final Display display = this.mActivity.getWindowManager().getDefaultDisplay();
                    final float density = this.getContext().getResources().getDisplayMetrics().density;
                    display.getWidth();
                    // The preview is decoded at no more than 600 by 600 and rotated by the EXIF
                    // orientation. An unreadable EXIF falls back to 0, ORIENTATION_UNDEFINED.
                    final Bitmap bitMap = MobileUtil.decodeBitmapFromFile(tempFile.getAbsolutePath(), 600, 600);
                    int orientation;
                    try {
                        final ExifInterface exif = new ExifInterface(imagePath);
                        orientation = exif.getAttributeInt("Orientation", 0);
                    }
                    catch (IOException e3) {
                        e3.printStackTrace();
                        orientation = 0;
                    }
                    bmp2 = MobileUtil.rotateBitmap(bitMap, orientation);
                    // When the EXIF orientation asks for rotation, the full-size file is also
                    // rewritten upright as JPEG at quality 90, so the stored image matches the
                    // preview. The full-size bitmap is recycled afterwards to free its memory,
                    // even if the write failed.
                    if (orientation != 0) {
                        Bitmap imageMat = MobileUtil.getImageFromPath(imagePath);
                        if (imageMat != null) {
                            imageMat = MobileUtil.rotateBitmap(imageMat, orientation);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(imagePath);
                                imageMat.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (imageMat != null && !imageMat.isRecycled()) {
                            imageMat.recycle();
                        }
                    }
                    // Dimension 1 and file-upload fields skip cropping. The image is copied into
                    // app storage, the temp file is deleted and imagePath switches to the stored
                    // copy. Other dimensions go to crop and return as 34.
                    if (dimension == 1 || cameraField.getType().equals(ZCFieldType.FILE_UPLOAD)) {
                        final String storeImagePath = MobileUtil.storeImagefromPath(imagePath, this.getContext());
                        cameraFieldRecVal.setFilePath(storeImagePath);
                        MobileUtil.deleteFileFromPath(imagePath);
                        imagePath = storeImagePath;
                    }
                    else {
                        this.originalImagePath = tempFile.getAbsolutePath();
                        Uri imgUri = null;
                        if (MobileUtil.isInternalStorage(this.originalImagePath)) {
                            imgUri = FileProvider.getUriForFile(this.mActivity, this.mActivity.getPackageName() + ".provider", tempFile);
                            this.doCrop(imgUri, dimension, 34);
                        }
                        else if (Build.VERSION.SDK_INT >= 24) {
                            imgUri = FileProvider.getUriForFile(this.mActivity, this.mActivity.getPackageName() + ".provider", tempFile);
                            this.doCrop(imgUri, dimension, 34);
                        }
                        else {
                            this.doCrop(Uri.fromFile(tempFile), dimension, 34);
                        }
                    }
                }
                else if (requestCode == 34) {
                    final String storeImagePath2 = MobileUtil.storeImagefromPath(FormFragment.cropedImageFile.getPath(), this.getContext());
                    bmp2 = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    cameraFieldRecVal.setFilePath(storeImagePath2);
                    MobileUtil.deleteFileFromPath(FormFragment.cropedImageFile.getAbsolutePath());
                    MobileUtil.deleteFileFromPath(this.originalImagePath);
                    imagePath = storeImagePath2;
                }
                // The bitmap is applied here only when no crop is pending. A request 5 capture
                // that was sent to crop waits for its 34 result.
                if ((requestCode == 5 && cameraField.getType().equals(ZCFieldType.FILE_UPLOAD)) || (requestCode == 5 && dimension == 1) || requestCode == 34) {
                    cameraFieldRecVal.setFileValue(bmp2);
                    // With annotation enabled, the fragment, record value and bitmap are stashed
                    // in MobileUtil for ImageAnnotateActivity. Its result returns as 12 and
                    // updates the field there instead of here.
                    if (cameraFieldRecVal.getField().isAnnotate()) {
                        final Intent imgAnnotateIntent = new Intent(this.getContext(), ImageAnnotateActivity.class);
                        imgAnnotateIntent.putExtra("FILE_PATH", imagePath);
                        imgAnnotateIntent.putExtra("ZCFIELD_DISPLAY_NAME", cameraField.getDisplayName());
                        imgAnnotateIntent.putExtra("IS_CANCEL_REQUIRED", true);
                        MobileUtil.setUserObject("FORMFRAGMENT", this);
                        MobileUtil.setUserObject("CAMERA_FIELD", cameraFieldRecVal);
                        MobileUtil.setUserObject("BITMAPIMAGE", bmp2);
                        this.startActivityForResult(imgAnnotateIntent, 12);
                    }
                    else {
                        this.setExitFormWithAlert(true);
                        cameraFieldRecVal.setFileSelected(true);
                        this.setBitMapToImageField(bmp2, this.getPosition(cameraFieldRecVal.getField()), cameraFieldRecVal.getField(), false);
                        this.checkAndDoUploadFile(cameraFieldRecVal.getField(), cameraFieldRecVal);
                    }
                    this.checkAndCallOnUserInput(cameraField);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 6 || requestCode == 32) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final ZCRecordValue cameraFieldRecVal2 = (ZCRecordValue)this.getUserObject("CAMERA_FIELD");
                    final ZCField cameraField2 = cameraFieldRecVal2.getField();
                    final int dimension2 = cameraField2.getDimension();
                    final Uri bitmapUri = data.getData();
                    new GalleryImageLoaderTask(cameraFieldRecVal2, requestCode, bitmapUri, this.getContext()).execute();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 15) {
            if (data != null) {
                this.setExitFormWithAlert(true);
                Uri filePath2 = null;
                final ZCRecordValue fileUploadRecvalue = (ZCRecordValue)this.getUserObject("UPLOADFILE");
                filePath2 = data.getData();
                if (filePath2 != null && fileUploadRecvalue != null) {
                    this.fileUploadTask = new FileUploadTask(filePath2, fileUploadRecvalue, this.getContext());
                    this.fileUploadTask.execute();
                }
                this.checkAndCallOnUserInput(fileUploadRecvalue.getField());
            }
            return;
        }
        else if (requestCode == 3) {
            SUBFormRecordListingActivity.subFormRecordListingStateModified = false;
            this.reBuildUI();
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCField baseSubFormField = (ZCField)MobileUtil.getUserObject("BASESUBFORMFIELD" + this.loadedForm.getComponentLinkName());
                final int position2 = this.getPosition(baseSubFormField);
                final LinearLayout fieldContainerLayout9 = (LinearLayout)this.fieldsLinearLayout.getChildAt(position2);
                // When the listing was launched as the first entry, an OK result is passed
                // straight to the caller and the activity closes.
                if (this.getActivity().getIntent().getBooleanExtra("isFirstEntry", false)) {
                    this.mActivity.setResult(Activity.RESULT_OK);
                    this.mActivity.finish();
                }
                else {
                    final ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)fieldContainerLayout9.findViewById(R.id.fieldValueEditText);
                    final List<ZCRecord> fieldRecordsList = baseSubFormField.getSubFormEntries();
                    // Layout type 3 lists each entry's primary display joined with ", ". Other
                    // layouts show the count, a space and the singular or plural entry string.
                    // With no entries, the field is disabled only when adding subform entries is
                    // hidden.
                    if (ZCTheme.getLayoutType() == 3) {
                        String enteredFieldValue = "";
                        if (fieldRecordsList.size() == 1) {
                            enteredFieldValue = fieldRecordsList.get(0).getPrimaryDisplay(null);
                        }
                        else {
                            for (int k = 0; k < fieldRecordsList.size(); ++k) {
                                if (k == 0) {
                                    enteredFieldValue = fieldRecordsList.get(k).getPrimaryDisplay(null);
                                }
                                else {
                                    enteredFieldValue = enteredFieldValue + ", " + fieldRecordsList.get(k).getPrimaryDisplay(null);
                                }
                            }
                        }
                        fieldValueEditText.setText(enteredFieldValue);
                    }
                    else if (baseSubFormField.getSubFormEntriesSize() == 0) {
                        fieldValueEditText.setText("");
                        if (baseSubFormField.isSubformAddEntryHidden()) {
                            ((ZCFieldlLayoutAndroid)fieldContainerLayout9).setFieldEnabled(false);
                        }
                        else {
                            ((ZCFieldlLayoutAndroid)fieldContainerLayout9).setFieldEnabled(true);
                        }
                    }
                    else if (baseSubFormField.getSubFormEntriesSize() == 1) {
                        fieldValueEditText.setText(baseSubFormField.getSubFormEntriesSize() + " " + this.getResources().getString(R.string.form_selectscreen_label_entry));
                    }
                    else {
                        fieldValueEditText.setText(baseSubFormField.getSubFormEntriesSize() + " " + this.getResources().getString(R.string.form_selectscreen_label_entries));
                    }
                }
            }
            else if (resultCode == 28) {
                this.mActivity.finish();
            }
            return;
        }
        else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                this.mActivity.setResult(Activity.RESULT_OK);
                this.mActivity.finish();
            }
            return;
        }
        else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                this.setExitFormWithAlert(true);
                final ZCChoice zcChoice = (ZCChoice)MobileUtil.getUserObject("LOOKUP_VALUE");
                final ZCField zcField2 = (ZCField)MobileUtil.getUserObject("LOOKUP_FIELD");
                if (zcChoice != null) {
                    zcField2.getRecordValue().addToLookupChoice(zcChoice);
                }
                if (this.isSubFormEntry) {
                    final ZCField baseSubFormField2 = zcField2.getBaseForm().getBaseSubFormField();
                    if (baseSubFormField2.isAutoSaveEnabled()) {
                        this.replaceFieldLayout(baseSubFormField2, 0, this.containerSubformEntries);
                    }
                    else {
                        this.replaceFieldLayout(zcField2, this.getPosition(zcField2), this.fieldsLinearLayout);
                    }
                }
                else {
                    this.replaceFieldLayout(zcField2, this.getPosition(zcField2), this.fieldsLinearLayout);
                }
                // LOOKUP_FIELD is read again here; it is the same user object as the local field
                // above.
                this.checkAndCallOnUserInput((ZCField)MobileUtil.getUserObject("LOOKUP_FIELD"));
                this.setBorderForAllFields();
            }
            return;
        }
        else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final boolean isUnDonePath = data.getBooleanExtra("IS_IMAGE_SET_PROCESS", false);
                    final boolean isUnDonePathFromAnnotate = data.hasExtra("DONE");
                    if (isUnDonePath || isUnDonePathFromAnnotate) {
                        final Bitmap resultBmp = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                        final ZCRecordValue recvalue = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                        recvalue.setFileSelected(true);
                        recvalue.setValue(null);
                        final ZCField cameraField3 = recvalue.getField();
                        final int position3 = this.getPosition(cameraField3);
                        // With DONE true the row shows the annotated image (last argument true),
                        // while the record keeps the BITMAPIMAGE bitmap as its file value.
                        if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false)) {
                            if (MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                this.setBitMapToImageField((Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE"), position3, cameraField3, true);
                                recvalue.setFileValue(resultBmp);
                            }
                        }
                        else {
                            // Submit-after-scan is armed only for main-form fields whose user
                            // input asks for it.
                            if (recvalue.getField().getZCUserInput() != null && recvalue.getField().getZCUserInput().isSubmitAfterScan() && !recvalue.getField().isSubformField()) {
                                this.isSubmitAfterScan = true;
                            }
                            // Image fields use setBitMapToImageField. Other types switch their row
                            // from the upload button to the image preview by hand and keep the
                            // bitmap on the preview container's tag.
                            if (cameraField3.getType() == ZCFieldType.IMAGE) {
                                this.setBitMapToImageField(resultBmp, position3, cameraField3, false);
                            }
                            else {
                                LinearLayout cameraFieldLinearLayout;
                                if (cameraField3.isSubformField()) {
                                    cameraFieldLinearLayout = (LinearLayout)MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT" + cameraField3.getFieldName());
                                    MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT" + cameraField3.getFieldName());
                                }
                                else {
                                    cameraFieldLinearLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(position3);
                                }
                                final RelativeLayout fileUploadBtnContainer = (RelativeLayout)cameraFieldLinearLayout.findViewById(R.id.fieldValueBeforeSelect);
                                final LinearLayout imagePreviewContainer = (LinearLayout)cameraFieldLinearLayout.findViewById(R.id.previewLayoutAfterSelect);
                                final RelativeLayout imagePreviewLayout = (RelativeLayout)cameraFieldLinearLayout.findViewById(R.id.previewImageLayout);
                                final LinearLayout fileOptionsContainer = (LinearLayout)cameraFieldLinearLayout.findViewById(R.id.filePreviewLayout);
                                fileUploadBtnContainer.setVisibility(View.GONE);
                                imagePreviewContainer.setVisibility(View.VISIBLE);
                                fileOptionsContainer.setVisibility(View.GONE);
                                imagePreviewLayout.setVisibility(View.VISIBLE);
                                final ImageView previewImageView = (ImageView)cameraFieldLinearLayout.findViewById(R.id.previewImageView);
                                previewImageView.setImageBitmap(resultBmp);
                                imagePreviewContainer.setTag(resultBmp);
                                recvalue.setFileValue(resultBmp);
                                recvalue.setFileSelected(true);
                            }
                        }
                        this.checkAndDoUploadFile(cameraField3, recvalue);
                        this.checkAndCallOnUserInput(cameraField3);
                    }
                }
                // ANNOTATED_IMAGE is cleared after every OK result, so a later annotation never
                // picks up this one.
                MobileUtil.setUserObject("ANNOTATED_IMAGE", null);
            }
            return;
        }
        else if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final String field_id = data.getExtras().getString("FIELD_ID");
                    final ZCRecordValue recordValue = (ZCRecordValue)MobileUtil.getUserObject(field_id);
                    ZCField zcField4 = null;
                    ZCUserInput zcUserInput = null;
                    if (recordValue != null) {
                        zcField4 = recordValue.getField();
                        zcUserInput = zcField4.getZCUserInput();
                    }
                    final boolean isRetake = data.getBooleanExtra("IS_RETAKE", false);
                    final boolean isOnloadPreview = data.getBooleanExtra("IS_ONLOAD_PERVIEW", false);
                    if (recordValue.getField().getZCUserInput() != null && recordValue.getField().getZCUserInput().isSubmitAfterScan() && !recordValue.getField().isSubformField()) {
                        this.isSubmitAfterScan = true;
                    }
                    if (zcField4 != null && zcUserInput != null) {
                        // Retake relaunches the same capture with the field's camera options
                        // copied into the Intent: photo fields reopen the camera (result 24) and
                        // other fields the scanner (result 22). Each launch happens only if the
                        // permission check with codes 100 and 44 passes.
                        if (isRetake) {
                            if (ZCFieldType.isPhotoField(zcField4.getType())) {
                                this.setUserObject(field_id, zcField4.getRecordValue());
                                final Intent intent = CameraUtil.getCameraIntent(this.getContext());
                                intent.putExtra("FIELD_ID", field_id);
                                intent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                                intent.putExtra("COMPONENT_DISP_NAME", zcField4.getDisplayName());
                                intent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                                intent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                                intent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                                if (isOnloadPreview) {
                                    intent.putExtra("IS_ONLOAD_CALL", true);
                                }
                                else {
                                    intent.putExtra("IS_ONLOAD_CALL", false);
                                }
                                this.storeCameraDetails(intent, 24);
                                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 100, 44, true)) {
                                    this.startActivityForResult(intent, 24);
                                }
                            }
                            else {
                                final Intent intent2 = new Intent(this.mActivity, ZCScannerActivity.class);
                                intent2.putExtra("COMPONENT_DISP_NAME", zcField4.getDisplayName());
                                intent2.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                                intent2.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                                intent2.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                                intent2.putExtra("TestMsg", "This is from ZMCreater");
                                // SCAN_MODE is set only when exactly one of barcode and QR is
                                // enabled. With both or neither enabled, the scanner gets no mode
                                // extra.
                                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                                    intent2.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                                }
                                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                                    intent2.putExtra("SCAN_MODE", "QR_CODE_MODE");
                                }
                                if (isOnloadPreview) {
                                    intent2.putExtra("IS_ONLOAD_CALL", true);
                                }
                                else {
                                    intent2.putExtra("IS_ONLOAD_CALL", false);
                                }
                                intent2.putExtra("FIELD_ID", zcField4.getFieldName());
                                this.setUserObject(zcField4.getFieldName(), zcField4.getRecordValue());
                                this.storeCameraDetails(intent2, 22);
                                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 100, 44, true)) {
                                    this.startActivityForResult(intent2, 22);
                                }
                            }
                        }
                        else if (isOnloadPreview) {
                            if (ZCFieldType.isPhotoField(zcField4.getType())) {
                                Bitmap mBitmap = (Bitmap)MobileUtil.getUserObject("CapturedImage" + recordValue.getField().getFieldName());
                                if (recordValue.getField().isAnnotate()) {
                                    this.setUserObject((String)MobileUtil.getUserObject("FIELD_ID"), recordValue);
                                    final Intent intent3 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                                    intent3.putExtra("ZCFIELD_DISPLAY_NAME", recordValue.getField().getDisplayName());
                                    intent3.putExtra("IS_CANCEL_REQUIRED", true);
                                    intent3.putExtra("IS_ONLOAD_CALL", isOnloadPreview);
                                    intent3.putExtra("FIELD_ID", (String)MobileUtil.getUserObject("FIELD_ID"));
                                    MobileUtil.setUserObject("FORMFRAGMENT", this);
                                    MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
                                    MobileUtil.setUserObject("BITMAPIMAGE", mBitmap);
                                    this.startActivityForResult(intent3, 35);
                                }
                                else if (zcField4.isSubformField()) {
                                    if (mBitmap != null) {
                                        recordValue.setFileSelected(true);
                                        recordValue.setFileValue(mBitmap);
                                    }
                                    this.checkAndDoSubFormOnLoadInputScanning();
                                }
                                else {
                                    if (mBitmap != null) {
                                        recordValue.setFileSelected(true);
                                        recordValue.setFileValue(mBitmap);
                                    }
                                    this.setContentToJson("", zcField4);
                                    this.checkAndDoOnLoadInputScanning();
                                }
                                this.checkAndDoUploadFile(recordValue.getField(), recordValue);
                            }
                            else {
                                final String scanResult = data.getExtras().getString("SCAN_RESULT");
                                if (zcField4.isSubformField()) {
                                    // Currency scans are converted with anyFormatToRawData using
                                    // the field's number format before being stored. Other types
                                    // store the scan text unchanged.
                                    if (zcField4.getType().equals(ZCFieldType.CURRENCY)) {
                                        final String rawNumber = ZOHOCreator.anyFormatToRawData(scanResult, zcField4.getNumberFormat());
                                        zcField4.getRecordValue().setValue(rawNumber);
                                    }
                                    else {
                                        zcField4.getRecordValue().setValue(scanResult);
                                    }
                                    this.checkAndDoSubFormOnLoadInputScanning();
                                }
                                else {
                                    this.setContentToJson(scanResult, zcField4);
                                    this.checkAndDoOnLoadInputScanning();
                                }
                            }
                        }
                        else if (ZCFieldType.isPhotoField(zcField4.getType())) {
                            final Bitmap bmp = (Bitmap)MobileUtil.getUserObject("CapturedImage" + recordValue.getField().getFieldName());
                            if (recordValue.getField().isAnnotate()) {
                                this.setUserObject((String)MobileUtil.getUserObject("FIELD_ID"), recordValue);
                                final Intent imgAnnotateIntent2 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                                imgAnnotateIntent2.putExtra("ZCFIELD_DISPLAY_NAME", recordValue.getField().getDisplayName());
                                imgAnnotateIntent2.putExtra("IS_CANCEL_REQUIRED", true);
                                imgAnnotateIntent2.putExtra("FIELD_ID", (String)MobileUtil.getUserObject("FIELD_ID"));
                                MobileUtil.setUserObject("FORMFRAGMENT", this);
                                MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
                                MobileUtil.setUserObject("BITMAPIMAGE", bmp);
                                this.startActivityForResult(imgAnnotateIntent2, 35);
                            }
                            else {
                                this.setExitFormWithAlert(true);
                                recordValue.setFileSelected(true);
                                final int posOfPhotoField = this.getPosition(zcField4);
                                final int recordWidth = bmp.getWidth();
                                final int recordHeight = bmp.getHeight();
                                this.setBitMapToImageField(bmp, posOfPhotoField, zcField4, false);
                                this.checkAndDoUploadFile(recordValue.getField(), recordValue);
                                this.checkAndCallOnUserInput(recordValue.getField());
                                if (this.isSubmitAfterScan) {
                                    this.submitAfterScan();
                                }
                            }
                        }
                        else {
                            this.setExitFormWithAlert(true);
                            final int position3 = this.getPosition(recordValue.getField());
                            this.setResultToField(zcField4, position3, data.getExtras().getString("SCAN_RESULT"));
                            this.checkAndCallOnUserInput(zcField4);
                        }
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                this.isSubmitAfterScan = false;
                if (this.isSubFormEntry) {
                    this.checkAndDoSubFormOnLoadInputScanning();
                }
                else {
                    this.checkAndDoOnLoadInputScanning();
                }
            }
            return;
        }
        else if (requestCode == 24 || requestCode == 33 || requestCode == 36 || requestCode == 35) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                int imageFacingWhenCaptured = -1;
                int previewDuration = 0;
                int dimension2 = -1;
                boolean isOnloadPreview = false;
                String fieldId = null;
                ZCRecordValue zcRecordValueForFieldWithFieldId = null;
                String storeImagePath3 = null;
                Bitmap bmp = null;
                int rotationVal = 100;
                boolean isFromCamera = false;
                boolean isPreViewEnabled = false;
                if (requestCode == 24) {
                    fieldId = data.getExtras().getString("FIELD_ID");
                    // FIELD_ID is saved on the fragment so the crop and annotation results, which
                    // carry no field id, can find the same record value again.
                    this.setUserObject("FIELD_ID", fieldId);
                    zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                    if (zcRecordValueForFieldWithFieldId != null) {
                        previewDuration = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isPreViewEnabled();
                        dimension2 = zcRecordValueForFieldWithFieldId.getField().getDimension();
                    }
                    if (data.hasExtra("IS_ONLOAD_CALL")) {
                        isOnloadPreview = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    }
                    // The onload flag is kept in MobileUtil because the 33/36 crop results and the
                    // 35 annotation result carry no such extra and read it back from there.
                    MobileUtil.setUserObject("IS_ONLOAD_CALL", isOnloadPreview);
                    final String tempFilePath = data.getExtras().getString("CAPTURED_IMAGE_FILE_PATH");
                    imageFacingWhenCaptured = data.getIntExtra("CAMERA_FACING", -1);
                    rotationVal = data.getIntExtra("CAMERA_ORIENTATION", 100);
                    isFromCamera = data.getBooleanExtra("IS_FROM_CAMERA", false);
                    final Bitmap bitMap2 = MobileUtil.decodeBitmapFromFile(tempFilePath, 600, 600);
                    int orientation2;
                    try {
                        final ExifInterface exif2 = new ExifInterface(tempFilePath);
                        orientation2 = exif2.getAttributeInt("Orientation", 0);
                    }
                    catch (IOException e4) {
                        e4.printStackTrace();
                        orientation2 = 0;
                    }
                    bmp = MobileUtil.rotateBitmap(bitMap2, orientation2);
                    // Only non-camera images are rewritten upright on disk; camera captures are
                    // rotated only in the decoded bitmap.
                    if (!isFromCamera && orientation2 != 0) {
                        Bitmap imageMat2 = MobileUtil.getImageFromPath(tempFilePath);
                        if (imageMat2 != null) {
                            imageMat2 = MobileUtil.rotateBitmap(imageMat2, orientation2);
                            FileOutputStream out2 = null;
                            try {
                                out2 = new FileOutputStream(tempFilePath);
                                imageMat2.compress(Bitmap.CompressFormat.JPEG, 90, out2);
                                out2.flush();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (out2 != null) {
                                        out2.close();
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (imageMat2 != null && !imageMat2.isRecycled()) {
                            imageMat2.recycle();
                        }
                    }
                    if (zcRecordValueForFieldWithFieldId.getField().getZCUserInput() != null && zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isSubmitAfterScan() && !zcRecordValueForFieldWithFieldId.getField().isSubformField()) {
                        this.isSubmitAfterScan = true;
                    }
                    // Dimensions other than 1 go through crop. The crop comes back as 36 for an
                    // onload capture and 33 otherwise, which is how the crop result knows its
                    // origin. Dimension 1 is copied into app storage without cropping.
                    if (dimension2 != 1) {
                        if (!isFromCamera) {
                            // Only a non-camera image is recorded as originalImagePath, so the
                            // 33/36 branch deletes it after cropping. A camera capture leaves
                            // originalImagePath as it was.
                            this.originalImagePath = tempFilePath;
                        }
                        Uri imgUri2 = null;
                        if (MobileUtil.isInternalStorage(tempFilePath)) {
                            imgUri2 = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".provider", new File(tempFilePath));
                        }
                        else if (Build.VERSION.SDK_INT >= 24) {
                            imgUri2 = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".provider", new File(tempFilePath));
                        }
                        else {
                            imgUri2 = Uri.fromFile(new File(tempFilePath));
                        }
                        if (isOnloadPreview) {
                            this.doCrop(imgUri2, dimension2, 36);
                        }
                        else {
                            this.doCrop(imgUri2, dimension2, 33);
                        }
                    }
                    else {
                        storeImagePath3 = MobileUtil.storeImagefromPath(tempFilePath, this.getContext());
                        zcRecordValueForFieldWithFieldId.setFilePath(storeImagePath3);
                    }
                }
                else if (requestCode == 33 || requestCode == 36) {
                    // Crop result. The crop output is copied into app storage and decoded for the
                    // preview, then the crop output and originalImagePath are both deleted.
                    storeImagePath3 = MobileUtil.storeImagefromPath(FormFragment.cropedImageFile.getPath(), this.getContext());
                    bmp = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    MobileUtil.deleteFileFromPath(FormFragment.cropedImageFile.getAbsolutePath());
                    MobileUtil.deleteFileFromPath(this.originalImagePath);
                    fieldId = (String)this.getUserObject("FIELD_ID");
                    zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                    zcRecordValueForFieldWithFieldId.setFilePath(storeImagePath3);
                    if (zcRecordValueForFieldWithFieldId != null) {
                        previewDuration = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isPreViewEnabled();
                        dimension2 = zcRecordValueForFieldWithFieldId.getField().getDimension();
                    }
                    isOnloadPreview = (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL");
                }
                if (MobileUtil.getUserObject("IS_ONLOAD_CALL") != null && requestCode == 35) {
                    isOnloadPreview = (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL");
                }
                // Continues only when no crop is pending. A 24 capture whose dimension is not 1
                // waits for its 33 or 36 crop result instead.
                if ((requestCode == 24 && dimension2 == 1) || requestCode == 33 || requestCode == 36 || requestCode == 35) {
                    // With preview enabled, the record value and bitmap are stored under FIELD_ID
                    // and under "CapturedImage" plus the field name, which the 23 branch reads
                    // back.
                    if (isPreViewEnabled) {
                        MobileUtil.setUserObject(fieldId, zcRecordValueForFieldWithFieldId);
                        MobileUtil.setUserObject("CapturedImage" + zcRecordValueForFieldWithFieldId.getField().getFieldName(), bmp);
                        final Intent imagePreviewIntent = new Intent(this.mActivity, PreviewActivity.class);
                        imagePreviewIntent.putExtra("FIELD_ID", fieldId);
                        imagePreviewIntent.putExtra("PREVIEW_DURATION", previewDuration);
                        if (isOnloadPreview) {
                            imagePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", true);
                        }
                        else {
                            imagePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", false);
                        }
                        this.startActivityForResult(imagePreviewIntent, 23);
                    }
                    else if (bmp != null && zcRecordValueForFieldWithFieldId.getField().isAnnotate() && requestCode != 35) {
                        final Intent imgAnnotateIntent3 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                        imgAnnotateIntent3.putExtra("ZCFIELD_DISPLAY_NAME", zcRecordValueForFieldWithFieldId.getField().getDisplayName());
                        imgAnnotateIntent3.putExtra("IS_CANCEL_REQUIRED", true);
                        imgAnnotateIntent3.putExtra("IS_ONLOAD_CALL", (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL"));
                        imgAnnotateIntent3.putExtra("FIELD_ID", (String)this.getUserObject("FIELD_ID"));
                        MobileUtil.setUserObject("FORMFRAGMENT", this);
                        MobileUtil.setUserObject("CAMERA_FIELD", zcRecordValueForFieldWithFieldId);
                        MobileUtil.setUserObject("BITMAPIMAGE", bmp);
                        this.startActivityForResult(imgAnnotateIntent3, 35);
                    }
                    else {
                        // Onload captures store the value without redrawing the row. Subform
                        // fields then continue the subform scanning, and main-form fields write an
                        // empty JSON value before continuing. After annotation (35) the record
                        // value comes from "CAMERA_FIELD"; otherwise it comes from FIELD_ID.
                        if (isOnloadPreview) {
                            if (requestCode == 35) {
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                            }
                            else {
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                            }
                            final ZCField zcField5 = zcRecordValueForFieldWithFieldId.getField();
                            // Only a main-form field keeps the annotated image, stored under
                            // "ON_LOAD_ANNOTATED_CAPTURED_IMAGE_" plus its name. In both cases the
                            // record's file value is the BITMAPIMAGE capture.
                            if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false) && MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                final Bitmap annotatedImage = (Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE");
                                final Bitmap capturedImage = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                if (zcField5.isSubformField()) {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                                else {
                                    MobileUtil.setUserObject("ON_LOAD_ANNOTATED_CAPTURED_IMAGE_" + zcRecordValueForFieldWithFieldId.getField().getFieldName(), annotatedImage);
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                            }
                            else if (data.hasExtra("DONE") && !data.getBooleanExtra("DONE", false)) {
                                final Bitmap capturedImage = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                if (zcField5.isSubformField()) {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                                else {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                            }
                            else if (zcField5.isSubformField()) {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                zcRecordValueForFieldWithFieldId.setFileValue(bmp);
                            }
                            else {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                zcRecordValueForFieldWithFieldId.setFileValue(bmp);
                            }
                            if (zcField5.isSubformField()) {
                                this.checkAndDoSubFormOnLoadInputScanning();
                            }
                            else {
                                this.setContentToJson("", zcField5);
                                this.checkAndDoOnLoadInputScanning();
                            }
                        }
                        else {
                            this.setExitFormWithAlert(true);
                            // An annotation result redraws the row with the last argument true.
                            // When DONE is true but no ANNOTATED_IMAGE exists, the row and the
                            // file value are left as they were, though the value was already set
                            // to null above.
                            if (requestCode == 35) {
                                final Bitmap resultBmp2 = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                                zcRecordValueForFieldWithFieldId.setValue(null);
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                final ZCField cameraField = zcRecordValueForFieldWithFieldId.getField();
                                final int position4 = this.getPosition(cameraField);
                                if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false)) {
                                    if (MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                        this.setBitMapToImageField((Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE"), position4, cameraField, true);
                                        zcRecordValueForFieldWithFieldId.setFileValue(resultBmp2);
                                    }
                                }
                                else {
                                    this.setBitMapToImageField(resultBmp2, position4, cameraField, true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(resultBmp2);
                                }
                            }
                            else {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                this.setBitMapToImageField(bmp, this.getPosition(zcRecordValueForFieldWithFieldId.getField()), zcRecordValueForFieldWithFieldId.getField(), false);
                            }
                            // Order: submit-after-scan runs first, then onUserInput, then the
                            // upload check below.
                            if (this.isSubmitAfterScan) {
                                this.submitAfterScan();
                            }
                            this.checkAndCallOnUserInput(zcRecordValueForFieldWithFieldId.getField());
                        }
                        this.checkAndDoUploadFile(zcRecordValueForFieldWithFieldId.getField(), zcRecordValueForFieldWithFieldId);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_FIRST_USER) {
                if (data != null) {
                    this.setExitFormWithAlert(true);
                    this.isSubmitAfterScan = false;
                    final ZCRecordValue tempRecordValue = (ZCRecordValue)this.getUserObject(data.getExtras().getString("FIELD_ID"));
                    MobileUtil.setUserObject("CapturedImage" + tempRecordValue.getField().getFieldName(), null);
                    MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + tempRecordValue.getField().getFieldName(), null);
                }
                if (this.isSubFormEntry) {
                    this.checkAndDoSubFormOnLoadInputScanning();
                }
                else {
                    this.checkAndDoOnLoadInputScanning();
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex3) {}
                if (requestCode == 36) {
                    if (this.isSubFormEntry) {
                        this.checkAndDoSubFormOnLoadInputScanning();
                    }
                    else {
                        this.checkAndDoOnLoadInputScanning();
                    }
                }
            }
        }
        else {
            // Video capture or pick (31 or 30).
            if (requestCode == 31 || requestCode == 30) {
                if (data != null) {
                    final ZCRecordValue cameraFieldRecVal3 = (ZCRecordValue)MobileUtil.getUserObject("VIDEO_FIELD_RECORD_VALUE_OBJ");
                    final Uri videoContentUri = data.getData();
                    if (videoContentUri != null) {
                        try {
                            this.setExitFormWithAlert(true);
                            String videoFileName = null;
                            // A file: URI takes its name from the last path segment, and a
                            // content: URI takes it from the _display_name column. The part before
                            // the first dot gets "_" and the current time in milliseconds, so
                            // "clip.mp4" becomes "clip_<millis>". A file: name with no dot is kept
                            // as it is, with no timestamp. ".mp4" is added further down.
                            if (videoContentUri.getScheme().equals("file")) {
                                final String fileName = videoContentUri.getLastPathSegment();
                                final String[] _fileName = fileName.split("\\.");
                                if (_fileName.length > 1) {
                                    videoFileName = _fileName[0] + "_" + System.currentTimeMillis();
                                }
                                else {
                                    videoFileName = fileName;
                                }
                            }
                            else {
                                final Cursor cursor = this.getActivity().getContentResolver().query(videoContentUri, null, null, null, null, null);
                                try {
                                    if (cursor != null && cursor.moveToFirst()) {
                                        videoFileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                        videoFileName = videoFileName.split("\\.")[0] + "_" + System.currentTimeMillis();
                                    }
                                }
                                catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                                finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            final int position3 = this.getPosition(cameraFieldRecVal3.getField());
                            final ZCField videoField = cameraFieldRecVal3.getField();
                            final LinearLayout videoFieldFile;
                            // Subform video rows are read from "VIDEO_FIELD_UI_OBJECT" plus the
                            // field name. Unlike the choice rows, this object stays in place.
                            if (videoField.isSubformField()) {
                                videoFieldFile = (LinearLayout)MobileUtil.getUserObject("VIDEO_FIELD_UI_OBJECT" + videoField.getFieldName());
                            }
                            else {
                                videoFieldFile = (LinearLayout)this.fieldsLinearLayout.getChildAt(position3);
                            }
                            final String path = MobileUtil.getPath(this.getContext(), videoContentUri);
                            final VideoInfo info = new VideoInfo().processVideo(path, 2400000);
                            if (info != null) {
                                // The duration is in milliseconds, so 45000 gives 45.0 seconds,
                                // which is compared with the field's duration limit. Request code
                                // 30 is exempt from the limit; only 31 can show the limit alert.
                                final float seconds = info.getVideoDuration() / 1000.0f;
                                if (seconds > cameraFieldRecVal3.getField().getDuration() && requestCode != 30) {
                                    final AlertDialog reAuthAlert = MobileUtil.showAlertDialog(this.mActivity, this.mActivity.getResources().getString(R.string.form_mediafield_message_maximumdurationlimitexceeded), "");
                                    MobileUtil.getAlertDialogButton(reAuthAlert, -3).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                reAuthAlert.dismiss();
                                            }
                                        });
                                }
                                else {
                                    // onUserInput runs once when compression is queued and again
                                    // when it ends.
                                    this.checkAndCallOnUserInput(videoField);
                                    final String tFileName = videoFileName;
                                    final String fileOutPath = tFileName + ".mp4";
                                    final String extStorageDirectory = MobileUtil.getInternalStorageVideoPathForForm(this.getContext());
                                    final File dir = new File(extStorageDirectory);
                                    dir.mkdirs();
                                    final File outPutFile = new File(dir, fileOutPath);
                                    final ProgressBar videoLoadProgressBar = (ProgressBar)videoFieldFile.findViewById(R.id.progressBarImageViewAfterImageUpload);
                                    final TextView videoPlayIcon = (TextView)videoFieldFile.findViewById(R.id.playIconImageView);
                                    final ImageView videoImagePreviewView = (ImageView)videoFieldFile.findViewById(R.id.previewImageView);
                                    // A zero-length alpha animation with fillAfter dims the
                                    // preview to half opacity at once. It stays dimmed until
                                    // onCompressionDone calls clearAnimation.
                                    final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                                    alpha.setDuration(0L);
                                    alpha.setFillAfter(true);
                                    final Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, 2);
                                    if (videoThumbnail != null) {
                                        final LinearLayout afterImageCaptureLinearLayout = (LinearLayout)videoFieldFile.findViewById(R.id.previewLayoutAfterSelect);
                                        final RelativeLayout beforeImageCaptureLinearLayout = (RelativeLayout)videoFieldFile.findViewById(R.id.fieldValueBeforeSelect);
                                        beforeImageCaptureLinearLayout.setVisibility(View.GONE);
                                        afterImageCaptureLinearLayout.setVisibility(View.VISIBLE);
                                        videoImagePreviewView.setImageBitmap(videoThumbnail);
                                        // Subform rows also keep the thumbnail on the record
                                        // value.
                                        if (videoField.isSubformField()) {
                                            cameraFieldRecVal3.setVideoFieldThumbnail(videoThumbnail);
                                        }
                                    }
                                    videoImagePreviewView.startAnimation(alpha);
                                    videoLoadProgressBar.setVisibility(View.VISIBLE);
                                    videoPlayIcon.setVisibility(View.GONE);
                                    // Compression writes "<name>.mp4" into the form video
                                    // directory, which is created if missing. The record's file
                                    // path points there only after a successful compression.
                                    final VideoCompressionManager videoCompressRunnable = new VideoCompressionManager(position3, path, outPutFile, this.getActivity(), info, cameraFieldRecVal3);
                                    if (videoField.isSubformField()) {
                                        videoCompressRunnable.setSubformRecord((ZCRecord)MobileUtil.getUserObject("VIDEO_FIELD_SUBFORM_RECORD_OBJECT" + videoField.getFieldName()));
                                    }
                                    videoCompressRunnable.setVideoCompressionListener(new VideoCompressionListener() {
                                            @Override
                                            public void onStartCompression() {
                                            }

                                            @Override
                                            public void onCompressionProgressUpdate(final float progressValue) {
                                            }

                                            @Override
                                            public void onCompressionFinished() {
                                                videoField.getRecordValue().setFilePath(outPutFile.getAbsolutePath());
                                                this.onCompressionDone();
                                            }

                                            @Override
                                            public void onCompressionFailed(final String error) {
                                                // A failure keeps the previous file path. Both
                                                // outcomes restore the preview and run the upload
                                                // check.
                                                this.onCompressionDone();
                                            }

                                            // Restores the video preview, passes the field on and starts the next queued compression
                                            private void onCompressionDone() {
                                                final ProgressBar progressBar = (ProgressBar)videoFieldFile.findViewById(R.id.progressBarImageViewAfterImageUpload);
                                                final TextView playIcon = (TextView)videoFieldFile.findViewById(R.id.playIconImageView);
                                                final ImageView previewImage = (ImageView)videoFieldFile.findViewById(R.id.previewImageView);
                                                progressBar.setVisibility(View.GONE);
                                                playIcon.setVisibility(View.VISIBLE);
                                                previewImage.clearAnimation();
                                                final ZCRecordValue videoRecordValue = videoField.getRecordValue();
                                                videoRecordValue.setVideoCompressionRunning(false);
                                                FormFragment.this.checkAndDoUploadFile(videoField, videoRecordValue);
                                                FormFragment.this.checkAndCallOnUserInput(videoField);
                                                FormFragment.videoQueue.remove(videoCompressRunnable);
                                                if (!FormFragment.videoQueue.isEmpty() && !FormFragment.videoQueue.get(0).isCompressionRunning()) {
                                                    FormFragment.videoQueue.get(0).initCompression();
                                                }
                                            }
                                        });
                                    // videoQueue is static and shared by every FormFragment
                                    // instance, so only one compression runs at a time. A new job
                                    // starts only when the head of the queue is idle. Each job
                                    // that finishes or fails removes itself and starts the next
                                    // head.
                                    cameraFieldRecVal3.setVideoCompressionRunning(true);
                                    FormFragment.videoQueue.add(videoCompressRunnable);
                                    if (FormFragment.videoQueue.size() > 0 && !FormFragment.videoQueue.get(0).isCompressionRunning()) {
                                        FormFragment.videoQueue.get(0).initCompression();
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (requestCode == 997) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    this.setExitFormWithAlert(true);
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final ZCRecordValue tempAddressRecVal = addressField.getPreviousRecordValue();
                    final ZCRecordValue currentAddressRecVal = addressField.getRecordValue();
                    final Bundle returnedData = data.getExtras();
                    // Nothing happens without returned extras or a previous record value.
                    if (returnedData != null && tempAddressRecVal != null) {
                        if (returnedData.getString("LAT_LONG") != null) {
                            LinearLayout fieldContainerLayout10;
                            if (addressField.isSubformField()) {
                                fieldContainerLayout10 = (LinearLayout)MobileUtil.getUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                                MobileUtil.removeUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                            }
                            else {
                                final int addressFieldPosition = this.getPosition(addressField);
                                fieldContainerLayout10 = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition);
                            }
                            final TextView locationComponent = (TextView)fieldContainerLayout10.findViewById(R.id.fieldValueLatLng);
                            final String latLongString = returnedData.getString("LAT_LONG");
                            final String[] latLongSplit = latLongString.split(", ");
                            currentAddressRecVal.setLatitude(latLongSplit[0]);
                            currentAddressRecVal.setLongitude(latLongSplit[1]);
                            locationComponent.setText(latLongString);
                            tempAddressRecVal.setAddressValueChange(false);
                            // Subform address rows are saved back to the record value explicitly.
                            if (addressField.isSubformField()) {
                                this.saveRecordValue(fieldContainerLayout10, addressField);
                            }
                        }
                        this.checkAndCallOnUserInput(addressField);
                    }
                }
            }
            else if (requestCode == 999) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    this.setExitFormWithAlert(true);
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final ZCRecordValue addressRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                    final int addressFieldPosition2 = this.getPosition(addressField);
                    LinearLayout fieldContainerLayout11;
                    if (addressField.isSubformField()) {
                        fieldContainerLayout11 = (LinearLayout)MobileUtil.getUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                        MobileUtil.removeUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                    }
                    else {
                        fieldContainerLayout11 = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition2);
                    }
                    final ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextAddressLine1);
                    final DelayAutoCompleteTextView streetNameAutoCompleteView = (DelayAutoCompleteTextView)fieldContainerLayout11.findViewById(R.id.fieldValueAutoCompleteTextView);
                    final ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextAddressLine2);
                    final ProximaNovaEditText cityEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextCity);
                    final ProximaNovaEditText stateEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextState);
                    final ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextPostalCode);
                    final ProximaNovaEditText countryEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextCountry);
                    final Bundle returnedData2 = data.getExtras();
                    if (returnedData2 != null) {
                        if (returnedData2.getString("ADDR_LINE1") != null && returnedData2.getString("ADDR_LINE2") != null && !returnedData2.getString("ADDR_LINE2").equals("") && returnedData2.getString("ADDR_LINE1").equals("")) {
                            addressLine1EditText.setText(returnedData2.getString("ADDR_LINE2"));
                            if (streetNameAutoCompleteView.getVisibility() == View.VISIBLE) {
                                streetNameAutoCompleteView.setText(returnedData2.getString("ADDR_LINE2"));
                            }
                            addressLine2EditText.setText(returnedData2.getString("ADDR_LINE1"));
                        }
                        else {
                            addressLine1EditText.setText(returnedData2.getString("ADDR_LINE1"));
                            if (streetNameAutoCompleteView.getVisibility() == View.VISIBLE) {
                                streetNameAutoCompleteView.setText(returnedData2.getString("ADDR_LINE1"));
                            }
                            addressLine2EditText.setText(returnedData2.getString("ADDR_LINE2"));
                        }
                        cityEditText.setText(returnedData2.getString("CITY"));
                        postalCodeEditText.setText(returnedData2.getString("POST_CODE"));
                        stateEditText.setText(returnedData2.getString("STATE"));
                        countryEditText.setText(returnedData2.getString("COUNTRY"));
                        streetNameAutoCompleteView.clearFocus();
                        // The text boxes are always filled, but the record value is updated only
                        // when a "choiceValue" object exists. Missing keys store "".
                        if (addressRecVal != null) {
                            if (returnedData2.getString("ADDR_LINE1") != null && returnedData2.getString("ADDR_LINE2") != null && !returnedData2.getString("ADDR_LINE2").equals("") && returnedData2.getString("ADDR_LINE1").equals("")) {
                                addressRecVal.setAddressLine1Value(returnedData2.getString("ADDR_LINE2", ""));
                                addressRecVal.setAddressLine2Value(returnedData2.getString("ADDR_LINE1", ""));
                            }
                            else {
                                addressRecVal.setAddressLine1Value(returnedData2.getString("ADDR_LINE1", ""));
                                addressRecVal.setAddressLine2Value(returnedData2.getString("ADDR_LINE2", ""));
                            }
                            addressRecVal.setDistrictCityValue(returnedData2.getString("CITY", ""));
                            addressRecVal.setPostalCodeValue(returnedData2.getString("POST_CODE", ""));
                            addressRecVal.setStateProvinceValue(returnedData2.getString("STATE", ""));
                            addressRecVal.setCountryValue(returnedData2.getString("COUNTRY", ""));
                            // This LAT_LONG is split on a comma; the first part becomes the
                            // latitude and the second the longitude.
                            if (returnedData2.getString("LAT_LONG") != null) {
                                final String[] latLongSplit = returnedData2.getString("LAT_LONG").split(",");
                                addressRecVal.setLatitude(latLongSplit[0]);
                                addressRecVal.setLongitude(latLongSplit[1]);
                            }
                        }
                        this.checkAndCallOnUserInput(addressField);
                    }
                }
            }
            else if (requestCode == 998) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final int addressFieldPosition3 = this.getPosition(addressField);
                    // Walks down the address field layout to the country text view
                    final LinearLayout addressLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition3);
                    final LinearLayout lat_location = (LinearLayout)addressLayout.getChildAt(0);
                    final RelativeLayout lat_long_child = (RelativeLayout)lat_location.getChildAt(0);
                    final RelativeLayout firstChildList = (RelativeLayout)lat_long_child.getChildAt(0);
                    // The fixed child indexes 0, 0, 0, 4, 0, 0 tie this branch to the exact
                    // nesting of the address row. Moving any view in that layout changes which
                    // view receives the country. Only main-form rows are reached, because the row
                    // is always taken from fieldsLinearLayout.
                    final LinearLayout countryLayoutAddr = (LinearLayout)firstChildList.getChildAt(4);
                    final RelativeLayout relLayout1 = (RelativeLayout)countryLayoutAddr.getChildAt(0);
                    final TextView editTextAddr = (TextView)relLayout1.getChildAt(0);
                    editTextAddr.setText(data.getStringExtra("cntry"));
                }
            }
            else if (requestCode == 22 || requestCode == 29) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    final String scanContent = data.getStringExtra("SCAN_RESULT");
                    final String scanFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
                    final String field_id2 = data.getStringExtra("FIELD_ID");
                    boolean isOnloadCall = false;
                    if (data.hasExtra("IS_ONLOAD_CALL")) {
                        isOnloadCall = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    }
                    final ZCRecordValue recordValue2 = (ZCRecordValue)this.getUserObject(field_id2);
                    int preViewDuration2 = 0;
                    boolean isPreViewEnabled = false;
                    if (recordValue2 != null) {
                        preViewDuration2 = recordValue2.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = recordValue2.getField().getZCUserInput().isPreViewEnabled();
                    }
                    // With preview enabled, the scan is shown in PreviewActivity first and applied
                    // from the 23 result.
                    if (isPreViewEnabled) {
                        final Intent barcodePreviewIntent = new Intent(this.mActivity, PreviewActivity.class);
                        MobileUtil.setUserObject(field_id2, recordValue2);
                        barcodePreviewIntent.putExtra("FIELD_ID", field_id2);
                        barcodePreviewIntent.putExtra("SCAN_RESULT", scanContent);
                        barcodePreviewIntent.putExtra("PREVIEW_DURATION", preViewDuration2);
                        if (isOnloadCall) {
                            barcodePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", true);
                        }
                        else {
                            barcodePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", false);
                        }
                        this.startActivityForResult(barcodePreviewIntent, 23);
                    }
                    else {
                        this.setExitFormWithAlert(true);
                        final int posOfScannedField = this.getPosition(recordValue2.getField());
                        if (recordValue2.getField().getZCUserInput() != null && recordValue2.getField().getZCUserInput().isSubmitAfterScan() && !recordValue2.getField().isSubformField()) {
                            this.isSubmitAfterScan = true;
                        }
                        if (isOnloadCall) {
                            final ZCField barcodeField = recordValue2.getField();
                            if (barcodeField.isSubformField()) {
                                if (barcodeField.getType().equals(ZCFieldType.CURRENCY)) {
                                    final String rawNumber2 = ZOHOCreator.anyFormatToRawData(scanContent, barcodeField.getNumberFormat());
                                    barcodeField.getRecordValue().setValue(rawNumber2);
                                }
                                else {
                                    barcodeField.getRecordValue().setValue(scanContent);
                                }
                                this.checkAndDoSubFormOnLoadInputScanning();
                            }
                            else {
                                this.setContentToJson(scanContent, barcodeField);
                                this.checkAndDoOnLoadInputScanning();
                            }
                        }
                        else {
                            this.setResultToField(recordValue2.getField(), posOfScannedField, scanContent);
                            this.checkAndCallOnUserInput(recordValue2.getField());
                        }
                    }
                }
                else if (resultCode == Activity.RESULT_FIRST_USER) {
                    if (this.isSubFormEntry) {
                        this.checkAndDoSubFormOnLoadInputScanning();
                    }
                    else {
                        this.checkAndDoOnLoadInputScanning();
                    }
                }
                else if (data != null) {
                    final boolean isError = data.getBooleanExtra("IS_ERROR_OCCURED_ZXING", false);
                    final boolean isOnloadCall2 = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    if (isError) {
                        final String cancelled = this.getResources().getString(R.string.form_photofield_error_invalid);
                        final AlertDialog fetchError = MobileUtil.showAlertDialog(this.mActivity, cancelled, "");
                        MobileUtil.getAlertDialogButton(fetchError, -3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    fetchError.dismiss();
                                }
                            });
                    }
                    if (isOnloadCall2) {
                        if (this.isSubFormEntry) {
                            this.checkAndDoSubFormOnLoadInputScanning();
                        }
                        else {
                            this.checkAndDoOnLoadInputScanning();
                        }
                    }
                }
            }
            else if (requestCode == 53) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    final String audioFieldID = data.getStringExtra("AUDIO_FIELD_ID");
                    final ZCField audioField2 = (ZCField)MobileUtil.getUserObject("AUDIO_FIELD_OBJECT" + audioFieldID);
                    if (audioField2 != null) {
                        this.checkAndCallOnUserInput(audioField2);
                    }
                }
            }
            else if (requestCode == 38) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType == 1) {
                    ZOHOCreator.setCurrentForm(this.loadedForm.getBaseSubFormField().getBaseForm());
                }
                else {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
                this.reBuildUI();
            }
            else if (requestCode == 26) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType == 1) {
                    ZOHOCreator.setCurrentForm(this.loadedForm.getBaseSubFormField().getBaseForm());
                }
                else {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
                this.loadedForm.setOpenUrl("");
            }
            else if (requestCode == 27) {
                // A PRINT_OPEN_URL extra is opened in a new window with request code 21.
                // Otherwise, if a component was saved before the open-url, it is restored and the
                // button click is reset unless the form is both stateless and opened as a popup.
                // Related page elements refresh in either case.
                if (data != null && data.hasExtra("PRINT_OPEN_URL")) {
                    final String openURL = data.getStringExtra("PRINT_OPEN_URL");
                    this.restoreCurrentComponentAfterOpenUrl();
                    MobileUtil.openUrl(openURL, (ZCBaseActivity)this.mActivity, this, this.zohoUser, "New window", "", 21, null);
                }
                else if (this.zcComponentBeforeOpenUrl != null) {
                    this.restoreCurrentComponentAfterOpenUrl();
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                    if (!this.isStateLess() || !this.isOpenedAsPopup) {
                        this.resetButtonClick();
                    }
                }
                this.refreshRelatedElementsIfAvailableInPage();
            }
            else if (requestCode == 28) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.baseSubFormField != null) {
                    ZOHOCreator.setCurrentForm(this.baseSubFormField.getBaseForm());
                    this.baseSubFormField.getSubForm().setOpenUrl("");
                }
            }
            else if (requestCode == this.openUrlOtherAppRequestCode && this.openUrlOtherAppRequestCode != -1) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType != 1 && !this.isFeedbackForm) {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
            }
            else if (requestCode == 333) {
                if (resultCode == Activity.RESULT_OK) {
                    this.displayBulkEntriesCount(FormFragment.bulkSubmitform);
                }
            }
            else if (requestCode == 49) {
                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 102, 49, false)) {
                    this.constructFormIfUserLocationWithinTheRange(false);
                }
                else {
                    this.showInfoMessageForGeoLocation(this.mActivity.getResources().getString(R.string.form_geolocation_message_allowlocationpermission, this.mActivity.getResources().getString(R.string.ui_label_appname)), this.mActivity.getResources().getString(R.string.form_geolocation_label_allow), null);
                }
            }
        }
    }
		
	
	private void setSignatureBitMap(ZCField field,Bitmap bitmap) {
		LinearLayout signLay;

		int position = getPosition(field);
		if(ZCTheme.getLayoutType()==2)
		{
			if(field.isSubformField())
			{
				// A subform signature layout is looked up by field name and then removed right
				// away. A second call for the same field gets no layout back until it is stored
				// again.
				signLay = (LinearLayout)MobileUtil.getUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
				MobileUtil.removeUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
			}
			else
			{
				signLay = (LinearLayout)this.fieldsLinearLayout.getChildAt(position);
			}
			RelativeLayout outerSign = (RelativeLayout)signLay.findViewById(R.id.imgContainerSignature);
			RelativeLayout beforeSign = (RelativeLayout)signLay.findViewById(R.id.layoutBeforeSignature);
			
			RelativeLayout innerSign = (RelativeLayout)signLay.findViewById(R.id.innerContainerImgSignature);
			ImageView  imgSign = (ImageView)innerSign.getChildAt(0);
			// In this layout a null bitmap restores the empty "before" view. The other layout
			// branch below ignores a null bitmap.
			if(bitmap!=null)
			{
				outerSign.setVisibility(View.VISIBLE);
				beforeSign.setVisibility(View.GONE);
				imgSign.setImageBitmap(bitmap);
			}
			else
			{
				imgSign.setImageBitmap(bitmap);
			    beforeSign.setVisibility(View.VISIBLE);
			    outerSign.setVisibility(View.GONE);
			}
		}
		else
		{
			if(field.isSubformField())
			{
				signLay = (LinearLayout) MobileUtil.getUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
				MobileUtil.removeUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
			}
			else
			{
				signLay = (LinearLayout) this.fieldsLinearLayout.getChildAt(position);
			}
			LinearLayout beforeSign = (LinearLayout) signLay.findViewById(R.id.fieldValueBeforeSelect);
		    LinearLayout outerSign = (LinearLayout) signLay.findViewById(R.id.signatureContainerLayout);
			ImageView  imgSign = (ImageView)signLay.findViewById(R.id.signatureImageView);

			
			if(ZCTheme.getLayoutType()==1
					&&(this.loadedForm.getFormLayoutType()==2
					   ||loadedForm.getFormLayoutType()==3))
			{
				String labelString = field.getDisplayName();
				if(field.isRequired())
				{
					labelString+="<font color=#ea3030> *</font>";
				}
			}
			
			if(bitmap!=null)
			{
				beforeSign.setVisibility(View.GONE);
				outerSign.setVisibility(View.VISIBLE);
				imgSign.setImageBitmap(bitmap);	
			}	
		}
		
	}


	private void doCrop(Uri photoUri,int aspectRatio,int requestCode) 
	{
		 try 
		 {
			cropedImageFile = getOutputFileForCrop();
		 	Intent cropIntent = new Intent("com.android.camera.action.CROP");
		 	// From Android N, every activity that can handle the crop action gets read and write
		 	// access to the source URI.
		 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
	            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            	for (ResolveInfo resolveInfo : resInfoList)
            	{
            		String packageName = resolveInfo.activityInfo.packageName;
            		getActivity().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	}
		 		cropIntent.setDataAndType(photoUri, "image/*");
	            
			}
			else
			{
		 		cropIntent.setDataAndType(photoUri, "image/*");
			}
            
	        cropIntent.putExtra("crop", "true");
	        // aspect ratio codes: 2 = 1:1, 3 = 3:2, 4 = 5:3, 5 = 4:3, 6 = 5:4, 7 = 7:5, 8 = 16:9, otherwise 3:1
	        if(aspectRatio==2)
	        {
		        cropIntent.putExtra("aspectX", 1);
		        cropIntent.putExtra("aspectY", 1);
	        }
	        else if(aspectRatio==3)
	        {
		        cropIntent.putExtra("aspectX", 3);
		        cropIntent.putExtra("aspectY", 2);
	        }
	        else if(aspectRatio==4)
	        {
		        cropIntent.putExtra("aspectX", 5);
		        cropIntent.putExtra("aspectY", 3);
	        }
	        else if(aspectRatio==5)
	        {
		        cropIntent.putExtra("aspectX", 4);
		        cropIntent.putExtra("aspectY", 3);
	        }
	        else if(aspectRatio==6)
	        {
		        cropIntent.putExtra("aspectX", 5);
		        cropIntent.putExtra("aspectY", 4);
	        }
	        else if(aspectRatio==7)
	        {
		        cropIntent.putExtra("aspectX", 7);
		        cropIntent.putExtra("aspectY", 5);
	        }
	        else if(aspectRatio==8)
	        {
		        cropIntent.putExtra("aspectX", 16);
		        cropIntent.putExtra("aspectY", 9);
	        }
	        else
	        {
		        cropIntent.putExtra("aspectX", 3);
		        cropIntent.putExtra("aspectY", 1);
	        }
	        cropIntent.putExtra("return-data", false);
	        if (MobileUtil.isInternalStorage(cropedImageFile.getPath())){
	        	cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        	cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        	Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cropedImageFile);
	        	 cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
	        	 // The query runs after EXTRA_OUTPUT is set, so access to the output URI is
	        	 // granted to exactly the apps that resolve this intent.
	        	 List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            	for (ResolveInfo resolveInfo : resInfoList)
            	{
            		String packageName = resolveInfo.activityInfo.packageName;
            		getActivity().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	}
	        }
			else
			{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					{
					 	cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					 	cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					 	Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cropedImageFile);
		        	    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		        	    List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
		            	for (ResolveInfo resolveInfo : resInfoList) {
		            		String packageName = resolveInfo.activityInfo.packageName;
		            		getActivity().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            	}
					}
					else
					{
						cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cropedImageFile));
					}
			}
	        // If no app handles the crop action, the catch below shows a toast instead of failing.
	        startActivityForResult(cropIntent, requestCode);
        } catch(ActivityNotFoundException a) {
        	a.printStackTrace();
        	String errorMsg = mActivity.getResources().getString(R.string.form_imagefield_message_yourdevicedoestnotsupportcrop);
  		  ZCToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * createNewFile returns false for an existing file and leaves it as it is. An IOException is
	 * only printed, and the File is returned either way.
	 */
	private static File getOutputFileForCrop() 
	{
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),"/cropped_image.jpg");
		try{
			mediaStorageDir.createNewFile();
		} catch(IOException ex){
			ex.printStackTrace();
		}
		return mediaStorageDir;
	}
	

	@Override
	public void keyboard() 
	{
		

		// Only dashboard layout types 4, 3 and 100 have a bottom bar to restore. The delay lets
		// the keyboard close first.
		if(mActivity instanceof ApplicationDashBoardActivity&&(((ApplicationDashBoardActivity)mActivity).getLayoutType()==4||((ApplicationDashBoardActivity)mActivity).getLayoutType()==3||((ApplicationDashBoardActivity)mActivity).getLayoutType()==100))
		{
			// Show the bottom bar again after 300ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
			
		}
		// getCurrentFocus may return null. instanceof is then false, so the keyboard is left as it
		// is.
		View view = mActivity.getCurrentFocus();
			if(view instanceof ProximaNovaEditText)
			{
				InputMethodManager imm = (InputMethodManager) mActivity.getApplication().getSystemService(mActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
	}

	@Override
	public int runningCoordinatesTaskCount()
	{
		// The explicit iterator lets finished tasks be removed during the loop without a
		// ConcurrentModificationException. The map is pruned as a side effect of counting.
		Iterator<String> iterator = captureGeoCoordinatesTaskList.keySet().iterator();
		int runningTaskCount = 0;
		while(iterator.hasNext()){
			String controllerName = iterator.next();
			CaptureGeoCoordinatesTask task = captureGeoCoordinatesTaskList.get(controllerName);
			if(task.getStatus()!= AsyncTask.Status.FINISHED)
			{
				runningTaskCount++;
			}
			else
			{
				iterator.remove();
			}
		}
		return runningTaskCount;
		
	}

	/**
	 * Reports true unless a check below proves otherwise, so any field type not listed here always
	 * counts as changed. Text-like types compare the previous and current values directly; the
	 * other types rely on change flags kept on the record value.
	 */
	public boolean isFieldValueChanged(ZCField field) {
		boolean isValueChanged = true;
		ZCFieldType fieldType = field.getType();
		ZCRecordValue recordValue = field.getRecordValue();
		if(fieldType.equals(ZCFieldType.SINGLE_LINE)||fieldType.equals(ZCFieldType.DECIMAL)||fieldType.equals(ZCFieldType.NUMBER)||fieldType.equals(ZCFieldType.EMAIL)||fieldType.equals(ZCFieldType.FORMULA)||fieldType.equals(ZCFieldType.DATE)||fieldType.equals(ZCFieldType.DATE_TIME)||fieldType.equals(ZCFieldType.CURRENCY)||fieldType.equals(ZCFieldType.PERCENTAGE)||fieldType.equals(ZCFieldType.MULTI_LINE)||fieldType.equals(ZCFieldType.RICH_TEXT)||fieldType.equals(ZCFieldType.EXTERNAL_LINK)||fieldType.equals(ZCFieldType.PHONE_NUMBER))
		{
				// Both values must be non-null before calling equals. If exactly one side is null
				// the value counts as changed; if both are null the reference check below treats
				// it as unchanged.
				if((recordValue.getPreviousValue()!=null)&&(recordValue.getValue()!=null))
				{
					if(recordValue.getPreviousValue().equals(recordValue.getValue()))
					{
						isValueChanged = false;
					}
				}
				else if(recordValue.getPreviousValue()==recordValue.getValue())
				{
					isValueChanged = false;
				}
				
		}
		else if(fieldType.equals(ZCFieldType.NAME))
		{
			if(!recordValue.getNameValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(fieldType.equals(ZCFieldType.ADDRESS))
		{
			if(!recordValue.getAddressValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(ZCFieldType.isSingleChoiceField(fieldType))
		{
			if(!recordValue.getChoiceValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(ZCFieldType.isMultiChoiceField(fieldType))
		{
			if(!recordValue.getChoicesValueChange())
			{
				isValueChanged = false;
			}
		}
		return isValueChanged;
	}	
	
	/**
	 * The three changed* fields are cleared first, before any follow-up work starts. The order of
	 * precedence is: a queued field input first, then a pending button click, then a pending
	 * subform row add. Every branch clears isCoordinatesFetchRunning.
	 */
	public void startPendingOnUserInput()
	{
		changedInputField = null;
		changedPrevRecordValue = null;
		changedRecordValue = null;
		if(pendingChangedInputField != null)
		{
			isCoordinatesFetchRunning = false;
			checkAndCallOnUserInput(pendingChangedInputField);
			pendingChangedInputField = null;
		}
		else
		{
			if(isbuttonClickDone())
			{
				// The submit goes ahead only when no address-coordinates task is running and
				// exactly one coordinates task in the shared map is still unfinished. Any other
				// count leaves the click pending.
				if(!isAddressCoordinatesTaskRunning && runningCoordinatesTaskCount() == 1)
				{
					isCoordinatesFetchRunning = false;
					MobileUtil.setLoaderType(997);
					// entry type 3 is an edit of an existing record
					if(formEntryType == 3)
					{
						MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating)+"...");
					}
					else
					{
						MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting)+"...");
					}
					// The flag is reset before doButtonClick, so this pending click runs only
					// once.
					isButtonClickDone = false;
					doButtonClick(zcButton,false);
				}
			}
			else if(isSubformOnAddRowPending)
			{
				isCoordinatesFetchRunning = false;
				isSubformOnAddRowPending = false;
				doSubformOnAddRow(baseSubFormField);
			}
			else
			{
				isCoordinatesFetchRunning = false;
			}
		}
	}

    /**
     * While changedInputField is non-null, a previous input is still being handled. The new field
     * is only recorded in pendingChangedInputField, and a later call overwrites it, so only the
     * latest one is kept.
     */
    @Override
    public void checkAndCallOnUserInput(final ZCField field) {
        if (isFragmentDetached) {
            return;
        }
        if (changedInputField == null) {
            // Entry type 4 only captures geo coordinates. It never starts the on-user-input state
            // and always returns here.
            if (formEntryType == 4) {
                if (isNeedToCaptureGeoCoordinates(field)) {
                    // On submit, holding changedInputField makes further inputs wait in
                    // pendingChangedInputField until the form-level coordinates task ends.
                    if (isbuttonClickDone()) {
                        changedInputField = field;
                    }
                    isCoordinatesFetchRunning = true;
                    String fieldLinkName = field.getFieldName();
                    if (isbuttonClickDone()) {
                        MobileUtil.setLoaderType(997);
                        if (formEntryType == 3) {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                        } else {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                        }
                        // Any unfinished per-field task is cancelled so it cannot compete with the
                        // form-level ADDRESS_COORDINATES task. The entry is removed whether or not
                        // the task had already finished.
                        if (captureGeoCoordinatesTaskList.containsKey(fieldLinkName)) {
                            CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(fieldLinkName);
                            if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                taskObject.cancel(true);
                            }
                            captureGeoCoordinatesTaskList.remove(fieldLinkName);
                        }
                        isAddressCoordinatesTaskRunning = true;
                        setState("ADDRESS_COORDINATES");
                        startTask(false);
                    } else {
                        if (captureGeoCoordinatesTaskList.containsKey(fieldLinkName)) {
                            CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(fieldLinkName);
                            if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                taskObject.cancel(true);
                            }
                            captureGeoCoordinatesTaskList.remove(fieldLinkName);
                        }
                        // The task starts from the previous value's display text, together with
                        // both the previous and the current record values.
                        CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, field.getPreviousRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), this);
                        // Cleared so that later inputs go through immediately instead of being
                        // parked as pending.
                        changedInputField = null;
                        taskObject.execute();
                        captureGeoCoordinatesTaskList.put(fieldLinkName, taskObject);
                    }
                }
                // Ends an on-user-input cycle that this field's change completed.
                if (isOnUserInputRunning) {
                    isOnUserInputRunning = false;
                    isButtonClickDone = false;
                }
                return;
            }
            // No on-user-input script is attached, so at most a coordinates fetch is needed.
            if (!field.isHasOnUserInputForFormula() && !field.isHasOnUserInput()) {
                if (isNeedToCaptureGeoCoordinates(field)) {
                    if (isbuttonClickDone()) {
                        changedInputField = field;
                    }
                    isCoordinatesFetchRunning = true;
                    final String finalTaskName;
                    String fieldLinkName = field.getFieldName();
                    // The row position is pushed to the base subform field first, so subform
                    // lookups resolve to the row that changed.
                    if (field.isSubformField()) {
                        ZCRecordValue recordValue = field.getRecordValue();
                        field.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(recordValue.getSubFormRecordEntryPosition());
                        changedPrevRecordValue = field.getPreviousRecordValue();
                        changedRecordValue = field.getRecordValue();
                        // subform rows are tracked per entry position
                        fieldLinkName += "_" + recordValue.getSubFormRecordEntryPosition();
                        finalTaskName = fieldLinkName;
                    } else {
                        finalTaskName = fieldLinkName;
                    }
                    // The runnable runs about 100 ms later on this thread's looper.
                    // isbuttonClickDone() and changedPrevRecordValue are read at that moment, not
                    // when the runnable is posted.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Outside a subform, submitting shows the updating or submitting text.
                            // Inside a subform, the generic loading text is shown instead.
                            if (isbuttonClickDone()) {
                                if (!field.isSubformField()) {
                                    MobileUtil.setLoaderType(997);
                                    if (formEntryType == 3) {
                                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                                    } else {
                                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                                    }
                                } else {
                                    MobileUtil.setLoaderType(999);
                                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                                }
                                if (captureGeoCoordinatesTaskList.containsKey(finalTaskName)) {
                                    CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(finalTaskName);
                                    if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                        taskObject.cancel(true);
                                    }
                                    captureGeoCoordinatesTaskList.remove(finalTaskName);
                                }
                                isAddressCoordinatesTaskRunning = true;
                                setState("ADDRESS_COORDINATES");
                                // Unlike the entry-type-4 path, which calls startTask(false), this
                                // path creates the task object directly and keeps it in formTask.
                                formTask = new ZCAsyncTask(FormFragment.this);
                                formTask.execute();
                            } else {
                                if (captureGeoCoordinatesTaskList.containsKey(finalTaskName)) {
                                    CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(finalTaskName);
                                    if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                        taskObject.cancel(true);
                                    }
                                    captureGeoCoordinatesTaskList.remove(finalTaskName);
                                }
                                if (field.isSubformField()) {
                                    // Subform rows use the record values captured before the delay
                                    // rather than reading them from the field.
                                    CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, changedPrevRecordValue.getDisplayValue(), field, changedPrevRecordValue, changedRecordValue, (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), FormFragment.this);
                                    changedInputField = null;
                                    taskObject.execute();
                                    captureGeoCoordinatesTaskList.put(finalTaskName, taskObject);
                                } else {
                                    CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, field.getPreviousRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), FormFragment.this);
                                    changedInputField = null;
                                    taskObject.execute();
                                    captureGeoCoordinatesTaskList.put(finalTaskName, taskObject);
                                }
                            }
                        }
                    }, 100);

                    if (isOnUserInputRunning) {
                        isOnUserInputRunning = false;
                        isButtonClickDone = false;
                    }
                } else {
                    // The address changed while coordinate capture is configured but switched off.
                    // Latitude and longitude are blanked so they do not describe the old address.
                    if (field.getType().equals(ZCFieldType.ADDRESS) && field.getPreviousRecordValue().getAddressValueChange() && field.isCaptureGeoCoordinatesKeyAvailable() && !field.isCaptureGeoCoordinates()) {
                        field.getRecordValue().setLatitude("");
                        field.getRecordValue().setLongitude("");
                    }
                    if (isOnUserInputRunning) {
                        isOnUserInputRunning = false;
                        isButtonClickDone = false;
                    }

                    // A submit that follows a scan can proceed now, because no on-user-input task
                    // was started.
                    if (isSubmitAfterScan) {
                        submitAfterScan();
                    }
                }
            } else {
                // A changed input that arrives during a coordinates fetch is not run now. The
                // progress bar stays up, and changedInputField stays null.
                if (isCoordinatesFetchRunning()) {
                    if (isFieldValueChanged(field)) {
                        // defer this input until the coordinates fetch completes
                        pendingChangedInputField = field;
                        if (isbuttonClickDone()) {
                            MobileUtil.setLoaderType(997);
                            if (formEntryType == 3) {
                                MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                            } else {
                                MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                            }
                        } else {
                            MobileUtil.setLoaderType(999);
                            MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                        }
                        MobileUtil.showProgressBar(mActivity, null);
                        setRetainActionLoader(true);
                        return;
                    }
                }
                changedInputField = field;
                boolean continueOnUserInput = true;
                // Subform inputs remember the row position and both record values for the task
                // that follows.
                if (changedInputField.isSubformField()) {
                    isSubFormOnuserInputRunning = true;
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    changedInputField.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(recordValue.getSubFormRecordEntryPosition());
                    changedPrevRecordValue = changedInputField.getPreviousRecordValue();
                    changedRecordValue = changedInputField.getRecordValue();
                }
                // The reload page id is reset before every on-user-input run.
                setReloadPageId(0);
                ZCFieldType fieldType = changedInputField.getType();
                // Text-like, numeric and date types run only when their changed flag is set. The
                // flag is cleared here so the same edit does not trigger a second run.
                if (fieldType.equals(ZCFieldType.SINGLE_LINE) || fieldType.equals(ZCFieldType.DECIMAL) || fieldType.equals(ZCFieldType.NUMBER) || fieldType.equals(ZCFieldType.EMAIL) || fieldType.equals(ZCFieldType.FORMULA) || fieldType.equals(ZCFieldType.DATE) || fieldType.equals(ZCFieldType.DATE_TIME) || fieldType.equals(ZCFieldType.CURRENCY) || fieldType.equals(ZCFieldType.PERCENTAGE) || fieldType.equals(ZCFieldType.MULTI_LINE) || fieldType.equals(ZCFieldType.RICH_TEXT) || fieldType.equals(ZCFieldType.EXTERNAL_LINK) || fieldType.equals(ZCFieldType.PHONE_NUMBER) || fieldType.equals(ZCFieldType.URL)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.isValueChanged()) {
                        isOnUserInputRunning = true;
                        recordValue.setValueChanged(false);
                    } else {
                        // Without a real change, all state is reset and nothing is posted.
                        changedInputField = null;
                        continueOnUserInput = false;
                        isSubFormOnuserInputRunning = false;
                        isOnUserInputRunning = false;
                    }
                } else if (fieldType.equals(ZCFieldType.NAME)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getNameValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setNameValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                        isSubFormOnuserInputRunning = false;
                    }
                } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getAddressValueChange()) {
                        if (field.isCaptureGeoCoordinatesKeyAvailable() && !field.isCaptureGeoCoordinates()) {
                            recordValue.setLatitude("");
                            recordValue.setLongitude("");
                        }
                        isOnUserInputRunning = true;
                        recordValue.setAddressValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                        isSubFormOnuserInputRunning = false;
                    }
                } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getChoiceValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setChoiceValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                    }
                } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getChoicesValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setChoicesValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                    }
                } else {
                    isOnUserInputRunning = true;
                }
                // After about 100 ms the ONUSERINPUT state is started. The loader text is chosen
                // at run time, depending on whether the button click is done.
                if (continueOnUserInput) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isbuttonClickDone()) {
                                MobileUtil.setLoaderType(997);
                                if (formEntryType == 3) {
                                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                                } else {
                                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                                }
                            } else {
                                MobileUtil.setLoaderType(999);
                                MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                            }
                            setState("ONUSERINPUT");
                            startTask(true);
                        }
                    }, 100);
                }
            }
        } else {
            pendingChangedInputField = field;
        }
    }

    /**
     * Returns the index of the first field in zcFields with the same field name. It returns -1
     * when zcFields is null or no field matches.
     */
    private int getPosition(ZCField field) {
        int position = -1;
        if (zcFields != null) {
            for (int i = 0; i < zcFields.size(); i++) {
                ZCField tempField = zcFields.get(i);
                if (tempField.getFieldName().equals(field.getFieldName())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Refreshes the view at position index in fieldsLinearLayout from the field's current record
     * value. Most types update their existing child views, so the child at index must already be
     * the layout built for this field. Types without an in-place path are removed and rebuilt at
     * the same index, which keeps sibling order unchanged.
     */
    private void replaceFieldLayout(ZCField field, int index, LinearLayout fieldsLinearLayout) {
        int i;
        ZCFieldType fieldType = field.getType();
        // The rebuild flag is cleared before any branch runs, so it ends up cleared even when the
        // refresh below throws or rebuilds the view.
        field.setRebuildRequired(false);
        ZCRecordValue recordValue = field.getRecordValue();
        if (fieldType.equals(ZCFieldType.SINGLE_LINE) || fieldType.equals(ZCFieldType.DECIMAL) || fieldType.equals(ZCFieldType.NUMBER) || fieldType.equals(ZCFieldType.EMAIL) || fieldType.equals(ZCFieldType.FORMULA) || fieldType.equals(ZCFieldType.DATE) || fieldType.equals(ZCFieldType.DATE_TIME) || fieldType.equals(ZCFieldType.CURRENCY) || fieldType.equals(ZCFieldType.PERCENTAGE) || fieldType.equals(ZCFieldType.MULTI_LINE) || fieldType.equals(ZCFieldType.RICH_TEXT) || fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
            LinearLayout fieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(index);
            ProximaNovaEditText fieldEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText);
            // Number fields get their max-length input filter applied again on every refresh.
            if (ZCFieldType.isNumberField(field.getType())) {
                ((ZCFieldlLayoutAndroid) fieldLayout).setMaxCharInputFilter(fieldEditText);
            }
            // A null rich-text value leaves both the edit text and the web view exactly as they
            // were.
            if (field.getType() == ZCFieldType.RICH_TEXT) {
                if (field.getRecordValue().getValue() != null) {
                    try {
                        // Tables can't be rendered by the edit text, so they are shown in a web view
                        if (recordValue.getValue().contains("<table")) {
                            // Only one of the edit text and the web view is shown at a time.
                            fieldEditText.setVisibility(View.GONE);
                            WebView webviewForRichText = (WebView) fieldLayout.findViewById(R.id.webViewForRichTextField);
                            // WebView.clearView is deprecated from API 18. From that level on,
                            // loading about:blank is used instead to drop the previously rendered
                            // content.
                            if (Build.VERSION.SDK_INT < 18) {
                                webviewForRichText.clearView();
                            } else {
                                webviewForRichText.loadUrl("about:blank");
                            }
                            webviewForRichText.setVisibility(View.VISIBLE);
                            webviewForRichText.setWebViewClient(new WebViewClient());
                            WebSettings webSettings = webviewForRichText.getSettings();
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setSupportZoom(true);
                            // Zero margin and padding keep the web content aligned with the other
                            // field boxes. A null base URL means relative links in the value have
                            // nothing to resolve against.
                            webviewForRichText.loadDataWithBaseURL((String) null, "<html><body style=\"font-family: normal; margin : 0; padding : 0\">" + recordValue.getValue() + "</body></html>", "text/html", "utf-8", null);
                            // 0 is a fully transparent color, so the field background shows
                            // through.
                            webviewForRichText.setBackgroundColor(0);
                            webviewForRichText.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        } else {
                            WebView webviewForRichText2 = (WebView) fieldLayout.findViewById(R.id.webViewForRichTextField);
                            if (Build.VERSION.SDK_INT < 18) {
                                webviewForRichText2.clearView();
                            } else {
                                webviewForRichText2.loadUrl("about:blank");
                            }
                            webviewForRichText2.setVisibility(View.GONE);
                            fieldEditText.setVisibility(View.VISIBLE);
                            String richTextContent = recordValue.getValue();
                            CaseInsensitiveAssetFontLoader fontLoader = new CaseInsensitiveAssetFontLoader(this.mActivity.getApplicationContext());
                            // 63 == Html.FROM_HTML_MODE_COMPACT
                            fieldEditText.setText((Spannable) CustomHtml.fromHtml(richTextContent, 63, fontLoader, new PicassoImageGetter(fieldEditText, getContext()), null));
                            // Puts the cursor at the end, measured on the plain-text length of the
                            // HTML.
                            fieldEditText.setSelection(CustomHtml.fromHtml(richTextContent).toString().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The raw rich-text value is included in the non-fatal report, so the
                        // exact content that failed can be reproduced.
                        MobileUtil.addJAnalyticsNonFatalException("Exception occured in replacing Rich Text Field :" + recordValue.getValue(), e);
                    }
                }
            } else {
                if (fieldType.equals(ZCFieldType.CURRENCY)) {
                    // Currency values are shown in the field's number format rather than as raw
                    // stored data.
                    fieldEditText.setText(ZOHOCreator.rawDataToGivenFormat(recordValue.getValue(), field.getNumberFormat()));
                } else {
                    fieldEditText.setText(recordValue.getValue());
                }
                // With a null value the text is empty, so there is no end position to move the
                // cursor to.
                if (recordValue.getValue() != null) {
                    fieldEditText.setSelection(fieldEditText.getText().length());
                }
            }
            if (field.getType() == ZCFieldType.DATE_TIME && ZCTheme.getLayoutType() == 2) {
                MobileUtil.updateDateTimeFieldHeight(fieldEditText);
            }
            setFieldVisiblity(field, fieldLayout);
            setFieldEnable(field, fieldLayout);
        } else if (fieldType.equals(ZCFieldType.URL)) {
            LinearLayout fieldLayout2 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
            ProximaNovaEditText urlLayoutEditText = (ProximaNovaEditText) fieldLayout2.findViewById(R.id.fieldValueEditText);
            urlLayoutEditText.setText(recordValue.getUrlValue());
            if (field.isUrlLinkNameReq()) {
                ((ProximaNovaEditText) fieldLayout2.findViewById(R.id.linkNameEdittext)).setText(recordValue.getUrlLinkNameValue());
            }
            if (field.isUrlTitleReq()) {
                ((ProximaNovaEditText) fieldLayout2.findViewById(R.id.titleEditText)).setText(recordValue.getUrlTitleValue());
            }
            setFieldVisiblity(field, fieldLayout2);
            setFieldEnable(field, fieldLayout2);
        } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
            // In a subform entry screen, each child of fieldsLinearLayout is one subform row, not
            // one field.
            if (this.isSubFormEntry) {
                int formSize = field.getSubFormEntriesSize();
                if (formSize > 0) {
                    int mFieldNumber = fieldsLinearLayout.getChildCount();
                    // Rows whose field list is expanded are refreshed field by field. Collapsed
                    // rows only get their summary text replaced. The recursion passes the field's
                    // position as the view index, so a row's field views must follow the order of
                    // getFields().
                    for (int j = 0; j < mFieldNumber; j++) {
                        LinearLayout mFieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(j);
                        LinearLayout fieldsLayout = (LinearLayout) mFieldLayout.findViewById(R.id.subFormFieldsLinearLayout);
                        ZCRecord subForm = field.getSubFormEntry(j);
                        if (fieldsLayout.getVisibility() == View.VISIBLE) {
                            ZCForm mForm = field.getSubFormNewFlow(subForm);
                            List<ZCField> list = mForm.getFields();
                            for (i = 0; i < list.size(); i++) {
                                replaceFieldLayout(list.get(i), i, fieldsLayout);
                            }
                        } else {
                            ((ProximaNovaTextView) mFieldLayout.findViewById(R.id.recordValuesTextView)).setText(getFormattedRecordValueSubform(subForm));
                        }
                    }
                    // Adds views for entries beyond the rows already shown. For example, 3 rows
                    // and 5 entries insert entries 3 and 4.
                    while (mFieldNumber < formSize) {
                        insertSubFormRow(field.getSubFormEntry(mFieldNumber), fieldsLinearLayout);
                        mFieldNumber++;
                    }
                } else {
                    // With no entries, all rows are removed and the no-records layout replaces the
                    // subform body. Its message is shown only when adding entries is hidden.
                    fieldsLinearLayout.removeAllViews();
                    LinearLayout subformLayoutBody = (LinearLayout) this.fragmentView.findViewById(R.id.subFormLayout);
                    ((LinearLayout) this.fragmentView.findViewById(R.id.norecordslayout)).setVisibility(View.VISIBLE);
                    subformLayoutBody.setVisibility(View.GONE);
                    TextView norecordsTextView = (ProximaNovaTextView) this.fragmentView.findViewById(R.id.norecordsTextView);
                    if (this.baseSubFormField.isSubformAddEntryHidden()) {
                        norecordsTextView.setVisibility(View.VISIBLE);
                    } else {
                        norecordsTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout fieldLayout3 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditText2 = (ProximaNovaEditText) fieldLayout3.findViewById(R.id.fieldValueEditText);
                field.getSubFormEntries();
                // Shows the entry count with a singular or plural label, for example "1 entry" or
                // "4 entries". Zero shows an empty box.
                if (field.getSubFormEntriesSize() == 0) {
                    fieldEditText2.setText("");
                } else if (field.getSubFormEntriesSize() == 1) {
                    fieldEditText2.setText(field.getSubFormEntriesSize() + " " + getResources().getString(R.string.form_selectscreen_label_entry));
                } else {
                    fieldEditText2.setText(field.getSubFormEntriesSize() + " " + getResources().getString(R.string.form_selectscreen_label_entries));
                }
                // The field stays enabled only if it is not disabled and there is something to act
                // on: existing entries, or permission to add one.
                if ((field.getSubFormEntriesSize() != 0 || !field.isSubformAddEntryHidden()) && !field.isDisabled()) {
                    ((ZCFieldlLayoutAndroid) fieldLayout3).setFieldEnabled(true);
                } else {
                    ((ZCFieldlLayoutAndroid) fieldLayout3).setFieldEnabled(false);
                }
                setFieldVisiblity(field, fieldLayout3);
            }
        } else {
            if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
                LinearLayout fieldLayout4 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                LinearLayout linearLayout = (LinearLayout) fieldLayout4.findViewById(R.id.fieldValueContainerLayout);
                CompoundButton fieldCheckBox = (CompoundButton) linearLayout.getChildAt(0);
                // Only the exact string "true" checks the box. Any other value unchecks it.
                if (recordValue.getValue().equals("true")) {
                    fieldCheckBox.setChecked(true);
                } else {
                    fieldCheckBox.setChecked(false);
                }
                setFieldVisiblity(field, fieldLayout4);
                setFieldEnable(field, fieldLayout4);
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                ZCFieldlLayoutAndroid multiSelectLayout = (ZCFieldlLayoutAndroid) fieldsLinearLayout.getChildAt(index);
                // An open choice popup holds selection state, so it is updated in place. When no
                // popup is open, the field is simply rebuilt.
                if (multiSelectLayout.isMultiselectPopupVisible()) {
                    // A field that became hidden or disabled while its chooser was open must not
                    // leave the chooser on screen. It is dismissed before its owning view is
                    // removed. MULTISELECT and USERS_MULTISELECT use a popup window; other
                    // multi-choice types use an alert dialog.
                    if (field.isHidden() || field.isDisabled()) {
                        if (fieldType.equals(ZCFieldType.MULTISELECT) || fieldType.equals(ZCFieldType.USERS_MULTISELECT)) {
                            if (multiSelectLayout.getMultiselectChoicePopUpWindow() != null) {
                                multiSelectLayout.getMultiselectChoicePopUpWindow().dismiss();
                            }
                        } else if (multiSelectLayout.getMultiselectAlertDialog() != null) {
                            multiSelectLayout.getMultiselectAlertDialog().dismiss();
                        }
                        fieldsLinearLayout.removeViewAt(index);
                        ZCFieldlLayoutAndroid mMultiSelectLayout = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                        mMultiSelectLayout.constructLayout();
                        fieldsLinearLayout.addView(mMultiSelectLayout, index);
                    } else {
                        ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect adapter2 = multiSelectLayout.getMultiselectListViewAdapter();
                        // With no choices left, the open chooser is closed and the field rebuilt.
                        // Here only CHECKBOXES is treated as dialog-based.
                        if (recordValue.getChoices().size() <= 0) {
                            if (fieldType.equals(ZCFieldType.CHECKBOXES)) {
                                if (multiSelectLayout.getMultiselectAlertDialog() != null) {
                                    multiSelectLayout.getMultiselectAlertDialog().dismiss();
                                }
                            } else if (multiSelectLayout.getMultiselectChoicePopUpWindow() != null) {
                                multiSelectLayout.getMultiselectChoicePopUpWindow().dismiss();
                            }
                            fieldsLinearLayout.removeViewAt(index);
                            ZCFieldlLayoutAndroid mMultiSelectLayout2 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                            mMultiSelectLayout2.constructLayout();
                            fieldsLinearLayout.addView(mMultiSelectLayout2, index);
                        } else {
                            if (adapter2 != null) {
                                adapter2.setChoiceList(recordValue.getChoices());
                                adapter2.setSelectedChoiceList(recordValue.getChoiceValues());
                                adapter2.notifyDataSetChanged();
                            }
                            EditText fieldEditText3 = (ProximaNovaEditText) multiSelectLayout.findViewById(R.id.fieldValueEditText);
                            List<ZCChoice> selectedChoice = recordValue.getChoiceValues();
                            // One selection shows its display value. Several are joined with ", ",
                            // for example "Red, Blue".
                            if (selectedChoice.size() == 1) {
                                fieldEditText3.setText(selectedChoice.get(0).getDisplayValue());
                            } else if (selectedChoice.size() > 1) {
                                String selectedChoiceDisplayValues = "";
                                for (int i2 = 0; i2 < selectedChoice.size(); i2++) {
                                    if (i2 == 0) {
                                        selectedChoiceDisplayValues = selectedChoice.get(i2).getDisplayValue();
                                    } else {
                                        selectedChoiceDisplayValues = ((selectedChoiceDisplayValues + ", ") + selectedChoice.get(i2).getDisplayValue());
                                    }
                                }
                                fieldEditText3.setText(selectedChoiceDisplayValues);
                            } else if (this.loadedForm.getFormLayoutType() == 2 || this.loadedForm.getFormLayoutType() == 3) {
                                fieldEditText3.setHint("-" + this.mActivity.getResources().getString(R.string.ui_label_select) + "-");
                            } else {
                                fieldEditText3.setText("");
                            }
                        }
                    }
                } else {
                    fieldsLinearLayout.removeViewAt(index);
                    ZCFieldlLayoutAndroid mMultiSelectLayout3 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                    mMultiSelectLayout3.constructLayout();
                    fieldsLinearLayout.addView(mMultiSelectLayout3, index);
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {
                LinearLayout fieldLayout5 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditTextPrefix = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextPrefix);
                ProximaNovaEditText fieldEditTextFirst = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextFirstName);
                ProximaNovaEditText fieldEditTextLast = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextLastName);
                ProximaNovaEditText fieldEditTextSuffix = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextSuffix);
                fieldEditTextPrefix.setText(recordValue.getPrefixValue());
                fieldEditTextFirst.setText(recordValue.getFirstNameValue());
                fieldEditTextLast.setText(recordValue.getLastNameValue());
                fieldEditTextSuffix.setText(recordValue.getSuffixValue());
                setFieldVisiblity(field, fieldLayout5);
                setFieldEnable(field, fieldLayout5);
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                LinearLayout fieldLayout6 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditTextAddressLine1 = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextAddressLine1);
                EditText fieldEditTextAddressLine2 = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextAddressLine2);
                EditText fieldEditTextCity = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextCity);
                EditText fieldEditTextState = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextState);
                EditText fieldEditTextPostalCode = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextPostalCode);
                EditText fieldEditTextCountry = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextCountry);
                fieldEditTextAddressLine1.setText(recordValue.getAddressLine1Value());
                fieldEditTextAddressLine2.setText(recordValue.getAddressLine2Value());
                fieldEditTextCity.setText(recordValue.getDistrictCityValue());
                fieldEditTextState.setText(recordValue.getStateProvinceValue());
                fieldEditTextPostalCode.setText(recordValue.getPostalCodeValue());
                fieldEditTextCountry.setText(recordValue.getCountryValue());
                setFieldVisiblity(field, fieldLayout6);
                setFieldEnable(field, fieldLayout6);
                // Subform address fields never start a coordinate lookup.
                if (!field.isSubformField() && isNeedToCaptureGeoCoordinates(field)) {
                    String fieldName = field.getFieldName();
                    // Cancel a still running lookup for this field before starting a new one
                    if (captureGeoCoordinatesTaskList.containsKey(fieldName)) {
                        CaptureGeoCoordinatesTask captureGeoCoordinatesTask = captureGeoCoordinatesTaskList.get(fieldName);
                        if (captureGeoCoordinatesTask.getStatus() != AsyncTask.Status.FINISHED) {
                            captureGeoCoordinatesTask.cancel(true);
                        }
                        captureGeoCoordinatesTaskList.remove(fieldName);
                    }
                    // The task receives both the previous and the current record value, the field
                    // layout to update, and this fragment as its invoker.
                    CaptureGeoCoordinatesTask captureGeoCoordinatesTask2 = new CaptureGeoCoordinatesTask((AppCompatActivity) this.mActivity, field.getRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), fieldLayout6, this);
                    // Cleared before the task starts, so no later refresh treats the address field
                    // as the pending changed input.
                    this.changedInputField = null;
                    captureGeoCoordinatesTask2.execute();
                    captureGeoCoordinatesTaskList.put(fieldName, captureGeoCoordinatesTask2);
                } else if (field.isAdjustLocation()) {
                    ProximaNovaTextView fieldValueLatLng = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.fieldValueLatLng);
                    ProximaNovaTextView fieldValueLocationIcon = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.location_icon);
                    ProximaNovaTextView latitudeLongitudeValueinfoTextView = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.latLngValueInfo);
                    RelativeLayout locationLayout = (RelativeLayout) fieldLayout6.findViewById(R.id.locationLayout);
                    // Coordinates count as missing only when both latitude and longitude are null
                    // or empty. The message then depends on the address text: with no text, the
                    // user is asked to enter an address. With text present, a warning says the map
                    // service could not find it.
                    if ((recordValue.getLatitude() == null || recordValue.getLatitude().isEmpty()) && (recordValue.getLongitude() == null || recordValue.getLongitude().isEmpty())) {
                        fieldValueLatLng.setText("");
                        fieldValueLocationIcon.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                        locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        if (recordValue.getDisplayValue() == null || recordValue.getDisplayValue().isEmpty()) {
                            latitudeLongitudeValueinfoTextView.setText(getResources().getString(R.string.form_addressfield_label_enteraddresstoplotonmap));
                        } else {
                            latitudeLongitudeValueinfoTextView.setText(Html.fromHtml("<font color=#D3943C>" + getResources().getString(R.string.form_addressfield_label_mapserviceunabletofindaddress) + "</font>"));
                        }
                    } else {
                        // Shown as "latitude, longitude", for example "12.97, 77.59".
                        StringBuilder sb = new StringBuilder();
                        sb.append(recordValue.getLatitude());
                        sb.append(", ");
                        sb.append(recordValue.getLongitude());
                        fieldValueLatLng.setText(sb.toString());
                        latitudeLongitudeValueinfoTextView.setText(getResources().getString(R.string.form_addressfield_label_adjustlocationtoimproveaccuracy));
                        // Both parts must pass the coordinate check to get the theme-colored icon
                        // and bordered background. Otherwise the unset styling is used, even
                        // though the text is shown.
                        if (MobileUtil.isValidCoordinate(recordValue.getLatitude()) && MobileUtil.isValidCoordinate(recordValue.getLongitude())) {
                            fieldValueLocationIcon.setTextColor(MobileUtil.getThemeColor(this.mActivity));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_border_address_lat_lng_in_form));
                        } else {
                            fieldValueLocationIcon.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        }
                    }
                }
            } else {
                // Every other field type has no in-place refresh and is rebuilt at the same index.
                fieldsLinearLayout.removeViewAt(index);
                ZCFieldlLayoutAndroid mMultiSelectLayout4 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                mMultiSelectLayout4.constructLayout();
                fieldsLinearLayout.addView(mMultiSelectLayout4, index);
            }
        }
        // Applies only to top-level fields, and not to form layout type 1.
        if (!field.isSubformField() && this.loadedForm != null && this.loadedForm.getFormLayoutType() != 1) {
            checkForSectionAsFirstField();
        }
    }

    public boolean isRebuildingUI() {
        return this.isRebuildingUI;
    }

    @Override
    public void setZCButton(ZCButton zcButton) {
        this.zcButton = zcButton;
    }
	
	/**
	 * Handles a form button press. Entry types 7 and 8 skip validation and only return the subform
	 * record to the caller; only type 7 appends it to the base subform field.
	 */
	@Override
	public void doButtonClick(ZCButton button, boolean isOnSuccessExists) {	
		// entry types 7 and 8 are the add and edit flows of a subform entry
		if(formEntryType != 7 && formEntryType != 8){
			setZCreatorButtonForLocation(button);
			setButtonClickDone(false);
			// When an on-success action follows, the button stays disabled. Otherwise it is
			// re-enabled at once.
			if(isOnSuccessExists){
				button.setButtonClickDisabled(true);
			}else{
				button.setButtonClickDisabled(false);
			}
			if(button.getButtonType() == ZCButtonType.SUBMIT || button.getButtonType() == ZCButtonType.BUTTON){
				// After a submit or custom button press, back no longer asks for confirmation.
				setExitFormWithAlert(false);

				if(loadedForm.isGeoLocationEnabled() && loadedForm.getGeoLocation() == null ){
				}else{

					if(loadedForm.isGeoLocationEnabled()){
						if(loadedForm.getGeoLocation() == null){
							Location location = getLastKnownLocation();
							if(location != null){
								loadedForm.setGeoLocation(location);
							}
						}
						if(mActivity instanceof ZCBaseActivity){
							((ZCBaseActivity)mActivity).destroyMCLocation(false);//destroying the location listener because submit button has been pressed 
						}
					}
					// Stateless forms that are not feedback forms run a task only when the button
					// has an on-click action; otherwise the press does nothing.
					if(isStateLess() && !mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){

						if(button.isOnClickExists()){
							setState("ONSUBMITBUTTONCLICK");
							isSubmitting = true;
							resetBorderForAllFields();
							formTask = new ZCAsyncTask(this);
							setShowCrouton(true);
							MobileUtil.setLoaderType(997);
							formTask.execute();
						}
					}else{
						// Before the check and submit, device details are appended to the first
						// field named Message. For example, "Hi" becomes "Hi", two newlines, then
						// the details. In code-signed apps this happens only when the
						// error-occurred extra is set. Otherwise it always happens, preceded by
						// the sign-in log message when the form was opened from a sign-in error.
						if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
							for(int fieldNumber = 0; fieldNumber < zcFields.size(); fieldNumber++){
								ZCField feedBackFormField = zcFields.get(fieldNumber);
								ZCRecordValue recordValue = feedBackFormField.getRecordValue();
								if(feedBackFormField.getFieldName().equals("Message")){
									String messageFieldValue = recordValue.getValue();
									if(ZCreatorApplication.isCodeSignedApp){
										if(mActivity.getIntent().getBooleanExtra("FEEDBACK_FORM_ERROR_OCCURRED", false)){
											String appDeviceDetailsForCodesignedApps = messageFieldValue+"\n\n\n\n";
											String messageDuringSubmit = (String) mActivity.getIntent().getStringExtra("FEEDBACK_FORM_MESSAGE_TO_APPEND");
											if(messageDuringSubmit != null){
												appDeviceDetailsForCodesignedApps = appDeviceDetailsForCodesignedApps+messageDuringSubmit+"\n";
											}
											appDeviceDetailsForCodesignedApps = appDeviceDetailsForCodesignedApps+MobileUtil.getAppDeviceDetailsForCodesignedApp(mActivity);
											messageFieldValue = appDeviceDetailsForCodesignedApps;
										}
									}else{
										if(isFromSignInError){
											messageFieldValue = messageFieldValue+"\n\n"+logMessageToAppendDuringSubmit; 
										}
										messageFieldValue = messageFieldValue+"\n\n"+MobileUtil.getAppDeviceDetails(mActivity); 
									}
									recordValue.setValue(messageFieldValue);
									break;
								}
							}
						}
						// Only form type 0 validates and submits here; other types do nothing on
						// this path.
						if(getFormType() == 0){
							
							setState("ONSUBMITBUTTONCLICK");							
							List<MandatoryErrorFieldAndMessage> mandatoryErrorFieldAndMessage = new ArrayList<MandatoryErrorFieldAndMessage>();
							boolean isFeedBackFormValid = false;
							// Only the first mandatory error is shown, and tapping OK moves focus
							// to that field's layout.
							mandatoryErrorFieldAndMessage = mandatoryFieldsCheck();
							if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
								isFeedBackFormValid = feedBackFormMandatoryCheck();
							}
							// A true result from feedBackFormMandatoryCheck is treated as a failed
							// check. It shows the single feedback message and takes priority over
							// the mandatory field errors.
							if(mandatoryErrorFieldAndMessage.size() > 0 || isFeedBackFormValid){
								if(!isFeedBackFormValid){
									ZCField errorField = mandatoryErrorFieldAndMessage.get(0).getMandatoryErrorFeild();
									final String mandatoryErrorMessage = mandatoryErrorFieldAndMessage.get(0).getMandatoryErrorMessage();
									// The field's position is used as the child index inside
									// fieldsLinearLayout.
									int errorFieldPositionInForm = getPosition(errorField);	
									final LinearLayout fieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(errorFieldPositionInForm);
									
									// A failure while dismissing the loader is ignored so the
									// error alert still appears.
									Dialog dialog = MobileUtil.getAsyncTaskProgressBar();
									if(dialog != null && dialog.isShowing()){
										try{
											dialog.dismiss();
										}catch(Exception e){
											
										}
									}
									
									// Re-enabled so the user can correct the field and press
									// again.
									button.setButtonClickDisabled(false);
									if(isRetainActionLoader()){
										setRetainActionLoader(false);
									}
									final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, mandatoryErrorMessage, "");									
									MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fieldLayout.getParent().requestChildFocus(fieldLayout, fieldLayout);
											alertDialog.dismiss();
										}
									});

								}else{	
									
									//as its a feedback form, we are showing only one message on clicking the submit button
									String messageToShow = getString(R.string.form_buttonclick_message_enteravalidtitleandmessage);
									if(isFromSignInError){
										messageToShow = getString(R.string.form_buttonclick_message_enteravalidemail);
									}
									Dialog dialog = MobileUtil.getAsyncTaskProgressBar();
									if(dialog != null && dialog.isShowing()){
										try{
											dialog.dismiss();	
										}catch(Exception e){
											
										}
									}
									
									button.setButtonClickDisabled(false);
									if(isRetainActionLoader()){
										setRetainActionLoader(false);
									}
									final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, messageToShow, "");									
									MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									});	
								}
							}else{
								if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
									CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Feedback form submit");
								}
								// While isSubmitting is true, onBackPressed ignores back presses.
								isSubmitting = true;
								formTask = new ZCAsyncTask(this);
								resetBorderForAllFields();
								setShowCrouton(true);
								MobileUtil.setLoaderType(997);
								formTask.execute();
							}
						}
					}
				}
			} else if(button.getButtonType() == ZCButtonType.RESET){
				resetButtonClick();
			} else if(button.getButtonType() == ZCButtonType.CANCEL){
				mActivity.setResult(Activity.RESULT_CANCELED);
				mActivity.finish();
			}
		}else{
			if(formEntryType == 7){
				baseSubFormField.addSubFormEntry(subformRecord);
			}
			// For the first entry, the form and field are shared through user objects keyed by the
			// form link name, and the listing screen opens with request code 3. Later entries just
			// return RESULT_OK.
			if(getActivity().getIntent().getBooleanExtra("isFirstEntry", false)){
				MobileUtil.setUserObject("LOADEDFORM", loadedForm);
				MobileUtil.setUserObject("BASESUBFORMFIELD"+loadedForm.getComponentLinkName(), baseSubFormField);
				Intent intent = new Intent(getContext(), SUBFormRecordListingActivity.class);
				startActivityForResult(intent, 3);
				MobileUtil.dismissProgressBar(null);
			}else{
				MobileUtil.dismissProgressBar(null);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
		}
	}

	public boolean isbuttonClickDone() {
		return isButtonClickDone;
	}

	@Override
	public void setButtonClickDone(boolean isButtonClickDone) {
		this.isButtonClickDone = isButtonClickDone;
	}

	/**
	 * Each back press does one thing, in this order: hide the keyboard, let a visible payment view
	 * handle back, ignore back while submitting, close an open slide holder, then apply the
	 * subform or form exit rules.
	 */
	public void onBackPressed() {				
		SoftKeyboardHandledLinearLayout softKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout) fragmentView.findViewById(R.id.linearlayout_scrollview);
		if(softKeyboardHandledLinearLayout.getKeyboardState()){
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(softKeyboardHandledLinearLayout.getWindowToken(), 0);
		}else{
			if(paymentHandling != null && paymentHandling.getFragmentView().getVisibility() == View.VISIBLE){
				paymentHandling.onBackPressed();
			}else{
				if(!isSubmitting){
					if(mSlideHolder != null && mSlideHolder.isOpened()){
						mSlideHolder.toggle();
					}else{						
						if(isSubFormEntry){
							if(baseSubFormField != null && baseSubFormField.isAutoSaveEnabled()){
								// With autosave, back first collapses an expanded subform entry.
								// The screen finishes only when nothing was collapsed.
								if(!collapseExpandedSubform(containerSubformEntries, true)){
									mActivity.setResult(Activity.RESULT_OK);
									mActivity.finish();
								}
							}else{
								// Type 8 edits warn with the update message, and confirming
								// restores the pre-edit record.
								if(formEntryType == 8){
									if(isExitFormWithAlert()){
										String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitformupdate);
										
										final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
										alertDialog.setCancelable(false);
										MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												int subformRecordIndex = mActivity.getIntent().getIntExtra("subformRecordIndex", -1);
												List subFormEntries = baseSubFormField.getSubFormEntries();
												// Puts the record saved before editing back at the
												// same index, so the list keeps its size and order
												// when the update is abandoned.
												if((subformRecordIndex < subFormEntries.size()) && subFormRecordBeforeUpdate != null){
													subFormEntries.remove(subformRecordIndex);
													subFormEntries.add(subformRecordIndex, subFormRecordBeforeUpdate);
												}
												alertDialog.dismiss();
												mActivity.setResult(Activity.RESULT_CANCELED);
												mActivity.finish();
											}
										});
									}else{
										mActivity.setResult(Activity.RESULT_CANCELED);
										mActivity.finish();
									}
								}else{
									if(isExitFormWithAlert()){
										String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitform);
										
										final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
										alertDialog.setCancelable(false);
										MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {						
												alertDialog.dismiss();
												mActivity.setResult(Activity.RESULT_CANCELED);
												mActivity.finish();
											}
										});
									}else{
										mActivity.setResult(Activity.RESULT_CANCELED);
										mActivity.finish();
									}
								}
							}
						}else{
							if(loadedForm != null && isExitFormWithAlert()){
								String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitform); 
								if (loadedForm.isStateLess()){
									messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitstatelessform);
								} else if (formEntryType == 3 || formEntryType == 4){
									messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitformupdate);
								}
								final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
								alertDialog.setCancelable(false);
								MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {										
										// Running uploads and tasks are cancelled before temporary
										// media is deleted and the activity finishes.
										if(fileUploadTask != null){
											fileUploadTask.cancel(true);
										}
										if(formTask != null){
											isTaskCancelledSuccess = formTask.cancel(true);
										}
										// The offline record edit flag is cleared only for
										// unsynced offline entries and only when formType is not
										// 1.
										if(getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false)){
											if(formType != 1){
												MobileUtil.setinOfflineRecordEdit(false);
											}
										}
										if(subFormTask != null){
											subFormTask.cancel(true);
										}
										// Types 2 to 5 report RESULT_CANCELED to the caller.
										if(formEntryType == 4 || formEntryType == 2 
												|| formEntryType == 3 || formEntryType == 5
												){
											getActivity().setResult(Activity.RESULT_CANCELED);
										}
										deleteAudioAndVideoFiles();
										deleteFormImageInternalCache();
										if(formEntryType == 3){
											MobileUtil.deleteMediaInternalCacheForFormEdit(getActivity());
										}
										getActivity().finish();					
										alertDialog.dismiss();						
									}
								});						
							}else{		
								// Same cleanup as the confirmed exit, without a dialog.
								if(getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false)){
									if(formType != 1){
										MobileUtil.setinOfflineRecordEdit(false);
									}
								}
								if(formEntryType == 4 || formEntryType == 2 
										|| formEntryType == 3 || formEntryType == 5
										){
									getActivity().setResult(Activity.RESULT_CANCELED);
								}
								deleteAudioAndVideoFiles();
								deleteFormImageInternalCache();
								if(formEntryType == 3){
									MobileUtil.deleteMediaInternalCacheForFormEdit(getActivity());
								}
								getActivity().finish();
							}
						}
					}
				}
			}
		}
	}

	public int getFormType() {
		return formType;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The individual form flow adds no menu items.
		if(isIndividualFormFlow){
			return;
		}
		inflater.inflate(R.menu.form_options_menu, menu);
		optionsMenu = menu;
		ZOHOCreator.getCurrentApplication();
		float density = getResources().getDisplayMetrics().density;
		MenuItem menuItem = optionsMenu.findItem(R.id.form_card_scan);
		ProximaNovaTextView cardTextView = new ProximaNovaTextView(mActivity, null);
		cardTextView.setFontIcon(true);
		cardTextView.setGravity(Gravity.CENTER);
		cardTextView.setText(getString(R.string.icon_card_scan));
		cardTextView.setTextColor(Color.parseColor("#ffffff"));
		cardTextView.setTextSize(20);
		// The 38 dp width is converted to pixels; at density 2.0 it is 76 px.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams((int)(38*density), ActionBar.LayoutParams.MATCH_PARENT);
		cardTextView.setGravity(Gravity.CENTER);	
		cardTextView.setLayoutParams(layoutParams);
		menuItem.setActionView(cardTextView);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if(isIndividualFormFlow){
			return;
		}
		// Reads the item from optionsMenu, saved in onCreateOptionsMenu, rather than from the menu
		// argument.
		if(menu != null){
			MenuItem menuItem = optionsMenu.findItem(R.id.form_card_scan);
			menuItem.setVisible(showCardScanIcon);
		}
		super.onPrepareOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_submit) {
			doButtonClick(new ZCButton(getResources().getString(R.string.ui_label_submit), getResources().getString(R.string.ui_label_submit), ZCButtonType.SUBMIT), false);  
		} else if(item.getItemId() == R.id.bulk_entry_submit){
			ZCButton submitButton = new ZCButton(getResources().getString(R.string.ui_label_submit), getResources().getString(R.string.ui_label_submit), ZCButtonType.SUBMIT);
			// Bulk entry also registers the button through setZCButton before pressing it.
			setZCButton(submitButton);
			doButtonClick(submitButton, false);
		} else if (item.getItemId() == R.id.action_add_new_entry) {
			if(optionsMenu != null){
				// Adding an entry makes the delete action visible, enabled and fully opaque at
				// alpha 255.
				MenuItem deleteMenuItem = optionsMenu.findItem(R.id.action_delete_entry);
				if(!deleteMenuItem.isVisible()){
					deleteMenuItem.setVisible(true);
					deleteMenuItem.setEnabled(true);
					deleteMenuItem.getIcon().setAlpha(255);
					onPrepareOptionsMenu(optionsMenu);
				}
			}
			if (baseSubFormField != null) {	
				int noOfEntries = baseSubFormField.getSubFormEntriesSize();
				// A maximum of 0 blocks adding and shows the same alert as a full subform. With a
				// maximum of 5, four entries allow one more and five show the alert.
				if (baseSubFormField.getMaximumRows() != 0 && noOfEntries < baseSubFormField.getMaximumRows()) 
				{
					((LinearLayout)fragmentView.findViewById(R.id.norecordslayout)).setVisibility(View.GONE);
					addSubformEntry();
				}
				else 
				{
					MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.form_subform_maximumentries), "");
				}	
			}
		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setProgressBarId(int id) {
		progressBarId = id;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	public void setReloadPageId(int progressBarId) {
		this.reloadPageId = progressBarId;
	}	

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public void setShowCrouton(boolean isShowCrouton) {
		this.isShowCrouton = isShowCrouton; 
	}

	@Override
	public boolean getShowCrouton() {
		return isShowCrouton;
	}


	ZOHOUser getZOHOUser() {
		return zohoUser;
	}

	/**
	 * fieldLayout must be a ZCFieldlLayoutAndroid, or the cast throws ClassCastException.
	 */
	private void setFieldVisiblity(ZCField field, LinearLayout fieldLayout) {
		ZCFieldlLayoutAndroid fieldLayoutAndroid = ((ZCFieldlLayoutAndroid) fieldLayout);
		fieldLayoutAndroid.setFieldVisiblity(field);		
	}

	private void setFieldEnable(ZCField field, LinearLayout fieldLayout) {
		// Formula fields are left unchanged. A field whose isDisabled returns true gets its layout
		// disabled; any other field is enabled.
		if(field.getType() != ZCFieldType.FORMULA){
			boolean isFieldEnabled = field.isDisabled();
			if(isFieldEnabled){
				((ZCFieldlLayoutAndroid) fieldLayout).setFieldEnabled(false);	
			}else{
				((ZCFieldlLayoutAndroid) fieldLayout).setFieldEnabled(true);
			}
		}
	}
	/**
	 * Returns the cached fix with the smallest accuracy radius among the enabled providers.
	 * Providers with no cached fix are skipped, and null comes back when none has one. No new fix
	 * is requested. For example, cached fixes of 30 m and 12 m yield the 12 m one. On a tie the
	 * earlier provider wins, because the comparison is strict.
	 */
	private Location getLastKnownLocation() {
		List<String> providers = locationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				// keep the most accurate location seen so far
				bestLocation = l;
			}
		}
		return bestLocation;
	}

    /**
     * Handles one queued subform field per call, launching the camera (request 24) for photo
     * fields and the scanner (request 22) for everything else. Once the queue is empty, it
     * restores the exit alert and runs on-add-row, on-user-input or a plain rebuild for the last
     * field launched.
     */
    void checkAndDoSubFormOnLoadInputScanning() {
        ZCField baseSubFormField = (ZCField) MobileUtil.getUserObject("SUB_FORM_BASE_SUBFORM_FIELD");
        if (subFormOnLoadInputScanningList.size() > 0) {
            ZCField field = subFormOnLoadInputScanningList.get(0);
            ZCUserInput zcUserInput = field.getZCUserInput();
            if (baseSubFormField != null) {
                baseSubFormField.setRebuildRequired(true);
                // The field itself is marked for rebuild only when the base subform does not
                // auto-save. The base subform field is always marked.
                if (!baseSubFormField.isAutoSaveEnabled()) {
                    field.setRebuildRequired(true);
                }
            }
            if (ZCFieldType.isPhotoField(field.getType())) {
                // Clears any image stored under this field's key by an earlier capture before a
                // new one is requested.
                MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + field.getFieldName(), null);
                setUserObject(field.getFieldName(), field.getRecordValue());
                setSubFormFieldName(field.getFieldName());
                Intent cameraIntent = CameraUtil.getCameraIntent(mActivity);
                cameraIntent.putExtra("FIELD_ID", field.getFieldName());
                if (zcUserInput != null) {
                    cameraIntent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                    cameraIntent.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                    cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                    cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                    cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                    cameraIntent.putExtra("IS_ONLOAD_CALL", true);
                }
                // The head of the queue is removed before the camera is launched, so the next call
                // after this capture moves on to the following field instead of repeating this
                // one.
                subFormOnLoadInputScanningList.remove(0);
                storeCameraDetails(cameraIntent, 24);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(cameraIntent, 24);
                }
            }
            else {
                Intent i = new Intent(mActivity, ZCScannerActivity.class);
                i.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                i.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                i.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                i.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                i.putExtra("TestMsg", "This is from ZMCreater");
                i.putExtra("FIELD_ID", field.getFieldName());
                i.putExtra("IS_ONLOAD_CALL", true);
                // SCAN_MODE is set only when exactly one of bar code or QR code is enabled. With
                // both or neither, no mode extra is sent.
                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                    i.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                }
                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                    i.putExtra("SCAN_MODE", "QR_CODE_MODE");
                }
                setUserObject(field.getFieldName(), field.getRecordValue());
                setSubFormFieldName(field.getFieldName());
                subFormOnLoadInputScanningList.remove(0);
                storeCameraDetails(i, 22);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(i, 22);
                }
            }
        }
        else {
            setExitFormWithAlert(true);
            if (baseSubFormField != null) {
                // getSubFormFieldName holds the name of the last field launched from the queue, so
                // this looks up that field's saved record value.
                ZCRecordValue zCRecordValue = (ZCRecordValue) getUserObject(getSubFormFieldName());
                if (zCRecordValue != null) {
                    ZCField field = zCRecordValue.getField();
                    // When both on-add-row and on-user-input apply, they run together through one
                    // background task. This branch takes precedence over the two single-action
                    // branches below.
                    if (baseSubFormField.isOnAddRowExists() && formEntryType != 3 && field.isHasOnUserInput()) {
                        isSubFormOnuserInputRunning = true;
                        field.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(zCRecordValue.getSubFormRecordEntryPosition());
                        MobileUtil.setLoaderType(999);
                        MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                        setState("SUBFORMONADDROWANDONUSERINPUT");
                        startTask(true);
                    }
                    else if (baseSubFormField.isOnAddRowExists() && formEntryType != 3) {
                        doSubformOnAddRow(baseSubFormField);
                    }
                    else if (field != null && field.isHasOnUserInput()) {
                        checkAndCallOnUserInput(field);
                    }
                    else {
                        reBuildUI();
                    }
                }
                else {
                    reBuildUI();
                }
            }
        }
    }

    private void setSubFormFieldName(String subFormFieldName) {
        this.subFormFieldName = subFormFieldName;
    }

    private String getSubFormFieldName() {
        return subFormFieldName;
    }

    /**
     * Main-form counterpart of the subform scanning method. It processes the queue one field per
     * call, using request 24 for photos and 22 for scans.
     */
    void checkAndDoOnLoadInputScanning() {
        if (onLoadInputScanningList.size() > 0) {
            ZCField field = onLoadInputScanningList.get(0);
            ZCUserInput zcUserInput = field.getZCUserInput();
            if (ZCFieldType.isPhotoField(field.getType())) {
                MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + field.getFieldName(), null);
                setUserObject(field.getFieldName(), field.getRecordValue());
                Intent cameraIntent = CameraUtil.getCameraIntent(mActivity);
                cameraIntent.putExtra("FIELD_ID", field.getFieldName());
                if (zcUserInput != null) {
                    cameraIntent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                    cameraIntent.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                    cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                    cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                    cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                    cameraIntent.putExtra("IS_ONLOAD_CALL", true);
                }
                // The field is removed before launching, so each call consumes exactly one queued
                // field.
                onLoadInputScanningList.remove(0);
                storeCameraDetails(cameraIntent, 24);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(cameraIntent, 24);
                }
            }
            else {
                Intent i = new Intent(mActivity, ZCScannerActivity.class);
                i.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                i.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                i.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                i.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                i.putExtra("TestMsg", "This is from ZMCreater");
                i.putExtra("FIELD_ID", field.getFieldName());
                i.putExtra("IS_ONLOAD_CALL", true);
                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                    i.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                }
                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                    i.putExtra("SCAN_MODE", "QR_CODE_MODE");
                }
                setUserObject(field.getFieldName(), field.getRecordValue());
                onLoadInputScanningList.remove(0);
                storeCameraDetails(i, 22);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(i, 22);
                }
            }
        }
        else {
            // When the queue is drained, the task is started in state 110.
            state = 110;
            startTask(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A null bitmap resets the field to its before-select view. A non-null one shows the preview
     * and keeps the bitmap as the layout's tag.
     */
    private void setBitMapToImageField(Bitmap bitMap, int fieldPosition, ZCField field, boolean isSubformRebuildNeeded) {
        LinearLayout parentLayout;
        if (field.isSubformField()) {
            // Subform field layouts are looked up through a user object keyed by field name. The
            // entry is removed once read, so each registered layout is used only once.
            parentLayout = (LinearLayout) MobileUtil.getUserObject("IMAGE_FIELD_UI_OBJECT" + field.getFieldName());
            MobileUtil.removeUserObject("IMAGE_FIELD_UI_OBJECT" + field.getFieldName());
        }
        else {
            // Main-form fields are located by their child index in fieldsLinearLayout.
            parentLayout = (LinearLayout) fieldsLinearLayout.getChildAt(fieldPosition);
        }
        RelativeLayout imageFieldLayoutBeforeselect = (RelativeLayout) parentLayout.findViewById(R.id.fieldValueBeforeSelect);
        LinearLayout imageFieldLayoutAfterselect = (LinearLayout) parentLayout.findViewById(R.id.previewLayoutAfterSelect);
        ImageView imageView = (ImageView) parentLayout.findViewById(R.id.previewImageView);
        ProgressBar progressBar = (ProgressBar) parentLayout.findViewById(R.id.progressBarImageViewAfterImageUpload);
        View showDisabledForImageField = parentLayout.findViewById(R.id.imageDisabledView);
        if (bitMap != null) {
            imageFieldLayoutBeforeselect.setVisibility(View.GONE);
            showDisabledForImageField.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageFieldLayoutAfterselect.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitMap);
            // During a subform rebuild, the field's record value is left untouched and only the
            // preview changes.
            if (!isSubformRebuildNeeded) {
                ZCRecordValue recordValue = field.getRecordValue();
                recordValue.setFileValue(bitMap);
            }
            imageFieldLayoutAfterselect.setTag(bitMap);
        }
        else {
            imageFieldLayoutBeforeselect.setVisibility(View.VISIBLE);
            showDisabledForImageField.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageFieldLayoutAfterselect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Appends one entry per scanned result to jsonArrayOnLoadInputScan. Media fields get no
     * fieldValue.
     */
    private void setContentToJson(String result, ZCField field) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("compType", 1);
            jsonObject.put("task", 12);
            if (!ZCFieldType.isMediaField(field.getType())) {
                if (ZCFieldType.isNumberField(field.getType())) {
                    // Truncates number results to the field's max length; with maxChar 5,
                    // "1234567" becomes "12345".
                    if (result.length() > field.getMaxChar()) {
                        result = result.substring(0, field.getMaxChar());
                    }
                }
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    // Currency values are stored as raw data rather than in the display format.
                    jsonObject.put("fieldValue", ZOHOCreator.anyFormatToRawData(result, field.getNumberFormat()));
                }
                else {
                    jsonObject.put("fieldValue", result);
                }
            }
            jsonObject.put("formName", zcComponent.getComponentLinkName());
            if (field != null) {
                jsonObject.put("fieldName", field.getFieldName());
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is appended even if a put above threw, so the array can hold a partial entry.
        jsonArrayOnLoadInputScan.put(jsonObject);
    }

    /**
     * A null result leaves the field unchanged.
     */
    private void setResultToField(ZCField field, int fieldPosition, String result) {
        LinearLayout parentLayout;
        if (field.isSubformField()) {
            parentLayout = (LinearLayout) MobileUtil.getUserObject("SCAN_TEXT_FIELD_UI_OBJECT" + field.getFieldName());
            MobileUtil.removeUserObject("SCAN_TEXT_FIELD_UI_OBJECT" + field.getFieldName());
        }
        else {
            parentLayout = (LinearLayout) fieldsLinearLayout.getChildAt(fieldPosition);
        }
        if (result != null) {
            EditText editTextView = (ProximaNovaEditText) parentLayout.findViewById(R.id.fieldValueEditText);
            if (ZCFieldType.isNumberField(field.getType())) {
                if (result.length() > field.getMaxChar()) {
                    result = result.substring(0, field.getMaxChar());
                }
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    editTextView.setText(ZOHOCreator.anyFormatToGivenFormat(result, field.getNumberFormat()));
                }
                else {
                    editTextView.setText(result);
                }
            }
            else {
                editTextView.setText(result);
            }
            // Only subform fields get their record value set here. Main-form fields receive the
            // text alone.
            if (field.isSubformField()) {
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    field.getRecordValue().setValue(ZOHOCreator.anyFormatToRawData(result, field.getNumberFormat()));
                }
                else {
                    field.getRecordValue().setValue(result);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (paymentHandling != null && paymentHandling.getFragmentView() != null) {
            paymentHandling.getFragmentView().setVisibility(View.GONE);
        }

        // The offline-edit flag is reset only when the activity was opened with
        // IS_OFFLINE_ENTRIES_UNSYNCED set to true and formType is not 1.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false) && formType != 1) {
            MobileUtil.setinOfflineRecordEdit(false);
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        if (formTask != null) {
            // Cancels with interruption and records whether the cancel took effect.
            isTaskCancelledSuccess = formTask.cancel(true);
        }
        // Set before super.onDestroy so anything checking it afterwards sees the fragment as
        // detached.
        isFragmentDetached = true;
        super.onDestroy();
    }

    public boolean isBackButtonPressed() {
        return isBackButtonPressed;
    }

    public void setBackButtonPressed(boolean isBackButtonPressed) {
        this.isBackButtonPressed = isBackButtonPressed;
    }

    View getExtraView() {
        return extraView;
    }

    public void setFocusedField(ZCField focusedField) {
        this.focusedField = focusedField;
    }

    public void setfocusedFieldLocation(int focusedFieldLocation) {
        this.focusedFieldLocation = focusedFieldLocation;
    }

    public boolean isRulesRunning() {
        return isRulesRunning;
    }

    public void setRulesRunning(boolean isRulesRunning) {
        this.isRulesRunning = isRulesRunning;
    }

    @Override
    public boolean isCoordinatesFetchRunning() {
        return isCoordinatesFetchRunning;
    }

    public static List<VideoCompressionManager> getVideoQueue() {
        return videoQueue;
    }

    void setIsSubmitting(boolean value) {
        isSubmitting = value;
    }

    @Override
    public void onResume() {
        // With no host activity, the remembered activity is finished and the rest of resume,
        // including super.onResume, is skipped.
        if (getActivity() == null) {
            mActivity.finish();
            return;
        }
        super.onResume();
        if (getActivity() instanceof ApplicationDashBoardActivity && (MobileUtil.isCustomerPortalApp(getContext()) || MobileUtil.isIndividualMobileCreatorApp(getContext()))) {
            ((ApplicationDashBoardActivity) getActivity()).setOfflineEntriesLayout();
        }
        // Finishing after a print ends resume here, so the refresh and soft-input settings below
        // are not applied.
        if (getFinishAfterPrint()) {
            mActivity.finish();
            return;
        }
        if (getRefreshAfterPrint()) {
            // The flag is cleared before resetting the buttons, so the reset happens once per
            // print.
            setRefreshAfterPrint(false);
            resetButtonClick();
        }
        // Reapplies the system configuration when the app's configuration has drifted from it.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(getActivity())) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

        // Layout types 2 and 3 keep the window from resizing for the keyboard; all other forms,
        // and a null loaded form, resize.
        if (loadedForm != null && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    private boolean isPrintUrl(String url) {
        if (url != null && (url.contains("/print/") || url.contains("/pdf/") || url.contains("/csv/") || url.contains("/xls/"))) {
            return true;
        }
        else {
            return false;
        }
    }

    // Rebuilds the loaded form's field values (including subform rows and geo location) from an offline record.
    private void constructFormForOfflineEdit(boolean reShowOfflineRecords, ZCRecord zcRecord) {
        List<ZCRecordValue> recordValues = zcRecord.getValues();
        List<ZCField> formFields = loadedForm.getFields();
        ZCRecordsDBHelper rdbh = ZOHOCreator.getRecordDBHelper();
        ZCComponent currentForm = ZOHOCreator.getCurrentForm();

        // Geo location is read only when the loaded form is the current form, compared by owner,
        // app link name and component link name.
        if (loadedForm.getAppOwner().equals(currentForm.getAppOwner()) && loadedForm.getAppLinkName().equals(currentForm.getAppLinkName()) && loadedForm.getComponentLinkName().equals(currentForm.getComponentLinkName())) {
            String columns = "[" + "zc" + "_" + loadedForm.getAppLinkName() + "_" + loadedForm.getAppOwner() + "_" + loadedForm.getComponentLinkName() + "]";
            String geoLocation = rdbh.readValueFromTableBasedOnColumnValue(columns, "REC_ID", Long.toString(zcRecord.getRecordId()), "ZC_GEO_LOCATION");
            if (geoLocation != null && !geoLocation.isEmpty()) {
                // Stored as "latitude,longitude", for example "12.9,77.6" gives latitude 12.9 and
                // longitude 77.6.
                String[] strings = geoLocation.split(",");
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(strings[0]));
                location.setLongitude(Double.parseDouble(strings[1]));
                loadedForm.setGeoLocation(location);
            }
        }

        // Field properties are applied before values are matched, so the choice lists copied below
        // come from the prepared fields.
        setFieldPropertiesForOfflineEdit(ZOHOCreator.getCurrentForm(), false, ZOHOCreator.getCurrentForm(), Long.toString(zcRecord.getRecordId()), formFields);
        for (int index = 0; index < formFields.size(); index++) {
            ZCField formField = formFields.get(index);
            // Record values are matched to form fields by field name; only the first match is
            // used. A form field with no matching value keeps its existing record value.
            for (int j = 0; j < recordValues.size(); j++) {
                ZCRecordValue recordValue = recordValues.get(j);
                ZCField field = recordValue.getField();

                if (formField.getFieldName().equals(field.getFieldName())) {
                    recordValue.setField(formField);

                    // When reshowing offline records, media values with a selected file are queued
                    // as failed uploads.
                    if (reShowOfflineRecords && ZCFieldType.isMediaField(formField.getType())) {
                        if (recordValue.isFileSelected()) {
                            loadedForm.addToFailedFileuploadFields(recordValue);
                        }
                    }

                    if (formField.getType().equals(ZCFieldType.SUB_FORM)) {
                        String valueArr = recordValue.getValue();
                        if (valueArr != null && !valueArr.isEmpty()) {
                            // A subform value is a comma-separated list of record ids. Each id
                            // becomes one subform entry.
                            String[] values = valueArr.split(",");
                            if (values.length > 0) {
                                ZCForm form = formField.getSubForm();
                                for (int recIndex = 0; recIndex < values.length; recIndex++) {
                                    String recId = values[recIndex];
                                    HashMap<String, String> subFormRecord = rdbh.readValueFromTableWithRecId("zc" + "_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName() + "_" + form.getComponentLinkName(), recId);
                                    List<ZCRecordValue> subFormRecordValue = new ArrayList<ZCRecordValue>();
                                    List<ZCField> subFormFields = form.getFields();

                                    setFieldPropertiesForOfflineEdit(form, true, ZOHOCreator.getCurrentForm(), recId, subFormFields);

                                    for (int subFormRecIndex = 0; subFormRecIndex < subFormFields.size(); subFormRecIndex++) {
                                        ZCField subFormField = subFormFields.get(subFormRecIndex);
                                        String value = subFormRecord.get(subFormField.getFieldName());
                                        // A column missing from the stored row is treated as an
                                        // empty value.
                                        if (value == null) {
                                            value = "";
                                        }
                                        ZCRecordValue offlineRecordValue = ZCOfflineUtil.getRecordValueForOfflineValue(value, form, subFormField);
                                        if (ZCFieldType.isChoiceField(subFormField.getType())) {
                                            offlineRecordValue.addChoices(subFormField.getRecordValue().getChoices());
                                        }
                                        if (reShowOfflineRecords && ZCFieldType.isMediaField(subFormField.getType())) {
                                            if (offlineRecordValue.isFileSelected()) {
                                                loadedForm.addToFailedFileuploadFields(offlineRecordValue);
                                            }
                                        }
                                        subFormRecordValue.add(offlineRecordValue);
                                        if (subFormField.isLookup()) {
                                            form.setBaseSubFormField(formField);
                                            offlineRecordValue.getField().setBaseForm(form);
                                            subFormField.setBaseForm(form);
                                        }
                                    }
                                    // Rebuilt subform rows use -1 as their record id.
                                    formField.addSubFormEntry(new ZCRecord(-1L, subFormRecordValue));
                                }
                            }
                        }
                    }
                    // Choice fields inherit choices, paging state and the allow-other setting from
                    // the form field's current record value.
                    if (ZCFieldType.isChoiceField(formField.getType())) {
                        recordValue.addChoices(formField.getRecordValue().getChoices());
                        recordValue.setLastReachedForChoices(formField.getRecordValue().isLastReachedForChoices());
                        recordValue.setAllowotherchoice(formField.getRecordValue().isAllowotherchoice());
                        if (formField.getType() == ZCFieldType.EXTERNAL_FIELD || formField.isLookup()) {
                            recordValue.setLookupLoadingStarted(false);
                        }
                    }

                    // Lookup fields and their values are pointed at the loaded form as their base
                    // form.
                    if (formField.isLookup()) {
                        recordValue.getField().setBaseForm(loadedForm);
                        formField.setBaseForm(loadedForm);
                    }
                    formField.setRecordValue(recordValue);
                    break;
                }
            }
        }
    }

    /**
     * This acts on the result of a submit. On success it notifies the handler and deletes the
     * local media files of the form. On error it marks the failing fields and shows an alert.
     * Otherwise it runs the success display or the reload path.
     */
    private void handleZCResponseAfterSubmit() {
        if(response != null && response.getStatus().equalsIgnoreCase("success")) {
            if(submitHandler != null) {
                submitHandler.onSuccess(response);
            }

            if (loadedForm != null) {
                for (ZCField field : loadedForm.getFields()) {
                    // After a successful submit, the audio, video and image files held for the
                    // form are deleted from local storage. Only image fields are cleaned inside
                    // subforms.
                    if (field.getType().equals(ZCFieldType.AUDIO) || field.getType().equals(ZCFieldType.VIDEO) || field.getType().equals(ZCFieldType.IMAGE)) {
                        MobileUtil.deleteFileFromPath(field.getRecordValue().getFilePath());
                    }

                    if (field.getType().equals(ZCFieldType.SUB_FORM)) {
                        List<ZCRecord> subFormEntries = field.getSubFormEntries();
                        for (ZCField listField : field.getSubForm().getFields()) {
                            if (listField.getType().equals(ZCFieldType.IMAGE)) {
                                for (ZCRecord subFormRecord : subFormEntries) {
                                    MobileUtil.deleteFileFromPath(subFormRecord.getRecordValueWithField(listField).getFilePath());
                                }
                            }
                        }
                    }
                }
            }
        }

        if(response != null && response.isError()) {
            setExitFormWithAlert(true);
            String status = response.getStatus();
            String errorMessage = getString(R.string.form_submit_invalidentries);

            String[] statusResponseArray = response.getStatus().split(",");

            // This path marks fields one by one. errorMessage keeps the generic invalid-entries
            // text for the alert shown below.
            if (status.contains("*") && !loadedForm.isStateLess()) {

                for (int i = 1; i < statusResponseArray.length; i++) {
                    if (statusResponseArray[i].contains("*")) {
                        // Each status entry after the first comma that holds "*" has one leading
                        // character, then the field link name up to "*", then the message. For
                        // example "Xname*Required" gives field "name" and message "Required".
                        String errorfieldLinkName = statusResponseArray[i].substring(1, statusResponseArray[i].indexOf("*"));
                        // This local String hides the response field for the rest of the loop. The
                        // reassignment further down changes only this message and never the
                        // ZCActionResult.
                        String response = statusResponseArray[i].substring(statusResponseArray[i].indexOf("*") + 1);
                        if (errorfieldLinkName.contains(").FD(")) {
                            // A subform path skips its first three characters and reads up to the
                            // first ")". For "SF(Orders).FD(t::row_2).FD(Qty)" this gives
                            // "Orders". The remainder then starts after the prefix, the name and
                            // ")", at ".FD(t::row_2).FD(Qty)".
                            String subFormField = errorfieldLinkName.substring(3, errorfieldLinkName.indexOf(")"));
                            String subformRemVal = errorfieldLinkName.substring((subFormField.length() + 4));
                            String row_value = null;
                            if (errorfieldLinkName.contains(".FD(t::row_")) {
                                // ".FD(t::row_" is 11 characters, so the row number sits between
                                // index 11 and the first ")". Here that is "2", and cutting at its
                                // length plus 12 leaves ".FD(Qty)".
                                row_value = subformRemVal.substring(11, subformRemVal.indexOf(")"));
                                subformRemVal = subformRemVal.substring(row_value.length() + 12);
                            } else {
                                // Without the "t::row_" form, the row number is taken between the
                                // first "_" and the first ")". For ".FD(row_3).FD(Qty)" this gives
                                // "3" and leaves ".FD(Qty)".
                                row_value = subformRemVal.substring(subformRemVal.indexOf("_") + 1, subformRemVal.indexOf(")"));
                                subformRemVal = subformRemVal.substring(subformRemVal.indexOf(")") + 1);
                            }

                            // This skips ".FD(" and reads up to the next ")". For ".FD(Qty)" this
                            // gives "Qty".
                            String errField = subformRemVal.substring(4, subformRemVal.indexOf(")"));
                            // Row numbers in the status are 1-based, so row 2 maps to entry index
                            // 1. A row that is not numeric throws NumberFormatException.
                            ZCRecord errorSubFormRecord = loadedForm.getField(subFormField).getSubFormEntry(Integer.valueOf(row_value) - 1);
                            errorSubFormRecord.setRecordError(true);
                            for (int index = 0; index < errorSubFormRecord.getValues().size(); index++) {
                                ZCRecordValue recordValue = errorSubFormRecord.getValues().get(index);
                                if (recordValue.getField().getFieldName().equals(errField)) {
                                    recordValue.setErrorOccured(true);
                                    recordValue.setErrorMessage(response);
                                    break;
                                }
                            }
                            // The row-level error is already stored on the record, so the subform
                            // field itself gets a generic message naming the subform.
                            response = MobileUtil.getCustomisedString(getActivity(), R.string.form_subform_invalidentriesfound, subFormField);
                            errorfieldLinkName = subFormField;
                        }
                        displayMandatoryError(errorfieldLinkName, response);
                    }
                }
            } else {
                if(loadedForm.isStateLess()) {
                    Map<String, String> stateLessResponseHashMap = response.getStatelessFormErrorResponseHashMap();
                    if(stateLessResponseHashMap != null) {
                        for(Map.Entry<String, String> entry : stateLessResponseHashMap.entrySet()) {
                            String errorfieldLinkName = entry.getKey();
                            String response = entry.getValue();
                            // Only "<strong> " with its trailing space is removed, and only when
                            // both tags are present.
                            if(response.contains("<strong>") && response.contains("</strong>")) {
                                response = response.replace("<strong> ", "").replace("</strong>", "");
                            }

                            displayMandatoryError(errorfieldLinkName, response);
                        }
                    }
                } else {
                    String responseMessage = response.getMainErrorMessage();
                    if (statusResponseArray.length > 1) {
                        // Everything after the first comma is kept, later commas included. For
                        // "failure,Name is required, try again" the message is "Name is required,
                        // try again".
                        errorMessage = status.substring(statusResponseArray[0].length() + 1);
                    } else if (responseMessage != null && !responseMessage.equals("")) {
                        errorMessage = responseMessage;
                    } else {
                        errorMessage = status;
                    }
                }
            }
            AlertDialog progressBar = MobileUtil.getAsyncTaskProgressBar();
            if (progressBar != null) {
                progressBar.dismiss();
            }

            if(isRetainActionLoader()) {
                setRetainActionLoader(false);
            }

            if (zcButton != null) {
                zcButton.setButtonClickDisabled(false);
            }

            final AlertDialog alertDialog = MobileUtil.showAlertDialog(getActivity(), errorMessage, "");
            MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        } else if (response != null && !loadedForm.isStateLess()) {
            if(loadedForm.getPaymentURL() != null) {
                Toolbar toolbar = null;
                if(getActivity() instanceof ApplicationDashBoardActivity) {
                    toolbar = (Toolbar) getActivity().findViewById(R.id.toolBarStartScreen);
                } else {
                    toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar_activity);
                }

                paymentHandling = new PaymentHandling(mActivity, this, loadedForm.getAppOwner(), loadedForm.getAppLinkName(), loadedForm.getComponentLinkName(), loadedForm.getPaymentURL(), toolbar);
                paymentHandling.initialize();
            }

            String successMessage = loadedForm.getSuccessMessage();
            boolean isUpdate = false;
            if(loadedForm.getFormType() == 3 || loadedForm.getFormType() == 4) {
                successMessage = getResources().getString(R.string.data_updated_successfully);
            } else {
                if (bulkSubmission) {
                    // A bulk submission shows the update text unless the activity was opened with
                    // ISFAILEDENTRY set to true.
                    if (!getActivity().getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                        successMessage = getResources().getString(R.string.data_updated_successfully);
                    }
                }
            }
            if (response.getActionsSuccessMessage() != null && !response.getActionsSuccessMessage().equals("")) {
                successMessage = response.getActionsSuccessMessage();
            }

            // This runs after the action message override, so a bulk-capable form outside bulk
            // submission always shows the saved-entries text. isUpdate then forces the message to
            // appear even when the form has it turned off.
            if(loadedForm.isAllowBulkSubmit() && !bulkSubmission) {
                if(loadedForm.getFormType() == 2 || loadedForm.getFormType() == 1) {
                    successMessage = getResources().getString(R.string.bulk_entries_saved_msg);
                    isUpdate = true;
                }
            }
            // With no message to show, the loader stays up for 800 ms and then the post-submit
            // actions run.
            if(!loadedForm.shouldShowSuccessMessage() && !isUpdate) {
                final AlertDialog alertDialogForSubmit = MobileUtil.getAsyncTaskProgressBar();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialogForSubmit.dismiss();
                        if(isRetainActionLoader()) {
                            setRetainActionLoader(false);
                        }

                        actionsToPerFormAfterSubmit();
                    }
                }, 800);
            } else {
                final AlertDialog progressBar = MobileUtil.getAsyncTaskProgressBar();

                //Calling Congrats Animation
                CircleProgressView alertDialogProgressBar = (CircleProgressView) progressBar.findViewById(R.id.customdialog_progressbarview);
                alertDialogProgressBar.setVisibility(View.GONE);

                // The animated tick drawable is used from API 21 onward. Older versions fall back
                // to a text view on a tinted circle.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ImageView tickIconImageView = (ImageView) progressBar.findViewById(R.id.tickIconImageView);
                    tickIconImageView.setVisibility(View.VISIBLE);
                    Animatable animation = (Animatable) tickIconImageView.getDrawable();
                    animation.start();
                } else {
                    ProximaNovaTextView tickIconImageViewForBelowAPI21 = (ProximaNovaTextView) progressBar.findViewById(R.id.tickIconTextViewForBelowAPI21);
                    tickIconImageViewForBelowAPI21.setVisibility(View.VISIBLE);
                    // mutate() gives this view its own drawable state, so the theme tint does not
                    // spread to other users of the same circle resource.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.background_circle).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(MobileUtil.getThemeColor(mActivity), PorterDuff.Mode.SRC_IN));
                    tickIconImageViewForBelowAPI21.setBackground(drawable);
                }

                TextView progressBarTextView = (TextView)progressBar.findViewById(R.id.textViewLoadingProgressBar);
                progressBarTextView.setText(successMessage);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        MobileUtil.setLoaderType(998);
                        if(isRetainActionLoader()) {
                            setRetainActionLoader(false);
                        }

                        // A payment error holds the next step back. The dialog cannot be
                        // cancelled, and the post-submit actions start only after its button is
                        // pressed.
                        if(loadedForm.getPaymentErrorMessage() != null) {
                            final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, loadedForm.getPaymentErrorMessage(), "");
                            alertDialog.setCancelable(false);
                            MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    actionsToPerFormAfterSubmit();
                                }
                            });
                        } else {
                            actionsToPerFormAfterSubmit();
                        }
                    }
                }, 800);
            }
        } else {
            List<String> infos = loadedForm.getInfos();
            if (infos != null) {
                String messages = "";
                // The infos are joined with commas and no trailing comma, so ["a", "b"] becomes
                // "a,b".
                for (int i = 0; i < infos.size(); i++) {
                    if (i < infos.size() - 1) {
                        messages = messages + (infos.get(i)) + ",";
                    } else {
                        messages = messages + (infos.get(i));
                    }
                }
                MobileUtil.showAlertDialog(getActivity(), messages, "");
            }

            MobileUtil.getAsyncTaskProgressBar().dismiss();
            zcButton.setButtonClickDisabled(false);

            if(isRetainActionLoader()) {
                setRetainActionLoader(false);
            }

            openUrl(false, true, true);

            showAlertMessagesAndReloadForm();

            if (getActivity().getIntent().getStringExtra("backNavigation") != null) {
                Intent intent = new Intent();
                intent.putExtra("backNavigation", getActivity().getIntent().getStringExtra("backNavigation"));
                // It hands the backNavigation extra back to the caller.
                mActivity.setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        // This is cleared as soon as the method returns, before the delayed 800 ms callbacks have
        // run.
        isSubmitting = false;
    }

    /**
     * The intent and request code are kept so the activity can be launched once the permission
     * result arrives.
     */
    public void storeCameraDetails(Intent cameraIntent,
                                   int cameraRequestCode) {
        this.cameraIntent = cameraIntent;
        this.cameraRequestCode = cameraRequestCode;
    }

    public void storeContactIntentDetails(Intent contactIntent, int contactRequestCode) {
        this.contactIntent = contactIntent;
        this.contactRequestCode = contactRequestCode;
    }

    public void setZCreatorButtonForLocation(ZCButton zcreatorButtonForLocation) {
        this.zcreatorButtonForLocation = zcreatorButtonForLocation;
    }

    public void storeGalleryIntentDetails(Intent galleryIntent,
                                          int galleryRequestCode) {
        this.galleryIntent = galleryIntent;
        this.galleryRequestCode = galleryRequestCode;
    }

    public void storeFileUploadPickerIntent(Intent fileUploadPickerIntent,
                                            int fileUploadPickerRequestCode) {
        this.fileUploadPickerIntent = fileUploadPickerIntent;
        this.fileUploadPickerRequestCode = fileUploadPickerRequestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the fragment is detached, the host activity is finished rather than acting on the
        // result.
        Activity activity = getActivity();
        if (activity == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }

        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        switch (requestCode) {
            default:
                break;
            // audio recording
            case 46:
                if (isAllGranted) {
                    // callOnClick needs API 15. Earlier versions use performClick.
                    if (Build.VERSION.SDK_INT < 15) {
                        recrdView.performClick();
                    } else {
                        recrdView.callOnClick();
                    }
                }
                break;
            // camera
            case 44:
            case 45:
                if (isAllGranted) {
                    startActivityForResult(cameraIntent,
                            cameraRequestCode);
                } else {
                    // A denied camera permission during on-load scanning clears the captured image
                    // entries for that field and moves on to the next pending scan. The subform or
                    // main form queue is chosen accordingly.
                    boolean isOnLoadCal =
                            cameraIntent.getBooleanExtra("IS_ONLOAD_CALL", false);
                    if (isOnLoadCal) {
                        if (cameraIntent.hasExtra("FIELD_ID")) {
                            Bundle arguments = cameraIntent.getExtras();
                            String scannerInputFieldName =
                                    arguments.getString("FIELD_ID");

                            ZCRecordValue zcRecordValue =
                                    (ZCRecordValue) getUserObject(scannerInputFieldName);

                            MobileUtil.setUserObject("CapturedImage"
                                            + zcRecordValue.getField().getFieldName(),
                                    null);
                            MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_"
                                    + zcRecordValue.getField().getFieldName(), null);
                        }

                        if (isSubFormEntry) {
                            checkAndDoSubFormOnLoadInputScanning();
                        } else {
                            checkAndDoOnLoadInputScanning();
                        }
                    }
                }
                break;
            // gallery
            case 50:
                if (isAllGranted) {
                    startActivityForResult(galleryIntent, galleryRequestCode);
                }
                break;
            // file picker
            case 51:
                if (isAllGranted) {
                    startActivityForResult(Intent.createChooser(fileUploadPickerIntent, mActivity.getResources().getString(R.string.form_mediafield_message_pickafile)),
                            fileUploadPickerRequestCode);
                }
                break;
            // location for a button
            case 47:
                if (isAllGranted) {
                    doButtonClick(zcreatorButtonForLocation, false);
                }
                break;
            // contacts
            case 48:
                if (isAllGranted) {
                    startActivityForResult(contactIntent, contactRequestCode);
                }
                break;
            // location check for the form
            case 49:
                // When location is denied, the form is not built. A message asking to allow the
                // permission is shown instead.
                if (isAllGranted) {
                    constructFormIfUserLocationWithinTheRange(false);
                } else {
                    showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_allowlocationpermission, mActivity.getResources().getString(R.string.ui_label_appname)),
                            mActivity.getResources().getString(R.string.form_geolocation_label_allow), null);
                }
                break;
        }
    }

    public boolean isVideoCompressionRunning() {
        return isVideoCompressionRunning;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = getActivity();
        if (activity == null) {
            mActivity.finish();
            return;
        }
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
    }

    public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean isTaskHandlingMode) {
        this.openUrlValueHolder = openUrlValueHolder;
        state = 4003;
        MobileUtil.setLoaderType(999);
        startTask(isTaskHandlingMode);
    }

    public void openUrlAfterSubmit() {
        String openUrlType = loadedForm.getOpenUrlType();
        String openUrlValue = loadedForm.getOpenUrlValue();
        String rulesOpenUrlValue = loadedForm.getRulesOpenUrlValue();
        String nextUrlWindowType = loadedForm.getNextUrlWindowType();
        // The result is set before any branch, so every finish below reports RESULT_OK to the
        // caller.
        mActivity.setResult(Activity.RESULT_OK);
        storeCurrentComponentForOpenUrl();
        // A form of type 4 always just finishes. For other types, a rules open URL takes priority
        // over the configured one.
        if(loadedForm.getFormType() != 4) {
            if(rulesOpenUrlValue.length() != 0) {
                MobileUtil.openUrl(rulesOpenUrlValue, (AppCompatActivity) mActivity, zohoUser, nextUrlWindowType, "", 27, true, null, false, this, loadedForm.getOpenUrlList(), false);
            } else {
                // The configured open URL is used only when no next URL after update is set, its
                // type and value are both non-empty and the response carries no open URL.
                if(zc_nexturl_after_update.isEmpty() && !openUrlType.equals("") && !openUrlValue.equals("") && response.getOpenUrlValue().length() == 0 )  {
                    if (!openUrlType.equalsIgnoreCase("page") && loadedForm.getOpenUrl().length() == 0) {
                        if (openUrlType.equalsIgnoreCase("form")) {
                            ZOHOCreator.setCurrentComponent(new ZCComponent(loadedForm.getAppOwner(), loadedForm.getAppLinkName(), ZCComponentType.FORM, openUrlValue, openUrlValue, -1));
                        } else if (openUrlType.equalsIgnoreCase("view")) {
                            // REPORT is the default when the link name matches no component in the
                            // current sections. The labeled break stops at the first match across
                            // all sections.
                            ZCComponentType componentType = ZCComponentType.REPORT;
                            List<ZCSection> sectionList = ZOHOCreator.getCurrentSectionList();
                            if(sectionList != null) {
                                outerLoop:
                                for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
                                    ZCSection zcSection = sectionList.get(sectionIndex);
                                    List<ZCComponent> sectionComponents = zcSection.getComponents();
                                    for (int componentIndex = 0; componentIndex < sectionComponents.size(); componentIndex++) {
                                        if (openUrlValue.equals(sectionComponents.get(componentIndex).getComponentLinkName())) {
                                            componentType = sectionComponents.get(componentIndex).getType();
                                            break outerLoop;
                                        }
                                    }
                                }

                                MobileUtil.chooseActivity(componentType);
                                ZOHOCreator.setCurrentComponent(new ZCComponent(loadedForm.getAppOwner(), loadedForm.getAppLinkName(), componentType, openUrlValue, openUrlValue, -1));
                            } else {
                                mActivity.finish();
                            }
                        }
                        // Form and view targets also reach the finish below after setting the
                        // current component.
                        if (openUrlType.equals("url")) {
                            Intent browserListIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlValue));
                            startActivity(Intent.createChooser(browserListIntent, getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
                            mActivity.finish();
                        } else {
                            mActivity.finish();
                        }
                    }
                } else {
                    if(response.getOpenUrlValue().length() != 0) {
                        String openurl = getOpenurl(false);

                        // A print URL is not opened here. It goes back to the caller as the
                        // PRINT_OPEN_URL extra.
                        if(isPrintUrl(openurl)){
                            Intent intent=new Intent();
                            intent.putExtra("PRINT_OPEN_URL",openurl);
                            mActivity.setResult(Activity.RESULT_OK,intent);
                            mActivity.finish();
                        }else if(openurl != null && !openurl.isEmpty()) {
                            openUrl(false, true, false);
                        } else {
                            mActivity.finish();
                        }
                    } else {
                        mActivity.finish();
                    }
                }
            }
        } else {
            mActivity.finish();
        }
    }

    /**
     * This collects the fields that ask for input on load and then does one of three things. It
     * starts the file-upload task, runs the on-load scanning or builds the UI.
     */
    public void findAndDoOnLoadInputInFields() {
        boolean hasFileUploadField = false;
        // Both collections are reset, so repeated calls do not queue the same fields twice.
        onLoadInputScanningList = new ArrayList<ZCField>();
        jsonArrayOnLoadInputScan = new JSONArray();
        if (zcFields != null) {
            for (int i = 0; i < zcFields.size(); i++) {
                ZCField zcField = zcFields.get(i);
                ZCUserInput zcUserInput = zcField.getZCUserInput();
                if (zcUserInput != null) {
                    if (zcUserInput.isShowOnLoad()) {
                        // When formEntryType is 3, a field is queued only if its value, URL value
                        // and display value are all null or empty, so fields that already have
                        // data are not asked for again.
                        if (formEntryType == 3) {

                            ZCRecordValue recordValue = zcField.getRecordValue();
                            if (recordValue != null) {
                                if ((recordValue.getValue() == null || recordValue.getValue().length() == 0)
                                        && (recordValue.getUrlValue() == null || recordValue.getUrlValue().length() == 0)
                                        && (recordValue.getDisplayValue() == null || recordValue.getDisplayValue().length() == 0)) {
                                    onLoadInputScanningList.add(zcField);
                                }
                            } else {
                                onLoadInputScanningList.add(zcField);
                            }
                        } else {
                            onLoadInputScanningList.add(zcField);
                        }
                    }
                }
                if (zcField.getType().equals(ZCFieldType.FILE_UPLOAD)) {
                    hasFileUploadField = true;
                }
            }
        }

        // A file-upload field takes precedence over on-load scanning unless formEntryType is 5. In
        // that case the scan queue built above is not started from here.
        if(hasFileUploadField && formEntryType != 5) {
            state = 114;
            startTask(false);
        } else if (onLoadInputScanningList.size() > 0) {

            checkAndDoOnLoadInputScanning();
        } else {
            buildUI();
        }
    }

	@Override
	public void requestFocusToDummyView(){
		if(mActivity.getCurrentFocus()!=null){
			mActivity.getCurrentFocus().clearFocus();
		}
		// With layout type 100, the bottom bar is shown again 300 ms later via the parent layout.
		if(mActivity instanceof ApplicationDashBoardActivity&&((ApplicationDashBoardActivity)mActivity).getLayoutType()==100){
			((ApplicationDashBoardActivity)mActivity).findViewById(R.id.parentRelativeLayout).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
		}
	}
	
	public void requestFocusToParent(){
		if(parentLinearLayout!=null)parentLinearLayout.requestFocus();
		if(mActivity instanceof ApplicationDashBoardActivity&&((ApplicationDashBoardActivity)mActivity).getLayoutType()==100){
			((ApplicationDashBoardActivity)mActivity).findViewById(R.id.parentRelativeLayout).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
		}
	}
	
	public void storeCurrentComponentForOpenUrl() {
		// A snapshot is taken only when a current application exists.
		if (ZOHOCreator.getCurrentApplication() != null) {
			zcComponentBeforeOpenUrl = zcComponent;
			zcCurrentViewBeforeOpenUrl = ZOHOCreator.getCurrentView();
			themeColorBeforeOpenUrl = ZOHOCreator.getCurrentApplication()
					.getThemeColor();
		}
	}

	public void restoreCurrentComponentAfterOpenUrl() {
		// A restore happens only if a component was saved. The view is restored only when one was
		// saved too.
		if (zcComponentBeforeOpenUrl != null) {
			ZOHOCreator.setCurrentComponent(zcComponentBeforeOpenUrl);
			ZOHOCreator.getCurrentApplication().setThemeColor(
					themeColorBeforeOpenUrl);

			if (zcCurrentViewBeforeOpenUrl != null) {
				ZOHOCreator.setCurrentView(zcCurrentViewBeforeOpenUrl);
			}
		}
	}

	public void resetCurrentOnUserInputFields(){
		changedInputField=null;
		pendingChangedInputField=null;
		changedRecordValue=null;
		changedPrevRecordValue=null;
	}

	public void setExitFormWithAlert(boolean value) {
		exitFromForm = value;
	}

	public boolean isExitFormWithAlert() {
		return exitFromForm;
	}
	
	public void setReloadPageIdAfterOnUserInput(){
		// An existing reload page id is never overwritten; one is set only while it is still 0.
		if(getReloadPageId()==0)setReloadPageId(R.id.networkerrorlayout);
	}
	
	void saveRecordValue(final LinearLayout layout, final ZCField field) {
		final ZCFieldType fieldType = field.getType();
		ZCRecordValue recordValue = field.getRecordValue();
		String fieldInputValue = "";
		
		if (fieldType.equals(ZCFieldType.SINGLE_LINE)
				|| fieldType.equals(ZCFieldType.DECIMAL)
				|| fieldType.equals(ZCFieldType.NUMBER)
				|| fieldType.equals(ZCFieldType.EMAIL)
				|| fieldType.equals(ZCFieldType.FORMULA)
				|| fieldType.equals(ZCFieldType.CURRENCY)
				|| fieldType.equals(ZCFieldType.PERCENTAGE)
				|| fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			fieldInputValue = fieldValueEditText.getText().toString();
			if(fieldType.equals(ZCFieldType.CURRENCY)){
				// Currency is stored in raw form, converted from the field's display number
				// format.
				fieldInputValue = ZOHOCreator.givenFormatToRawData(
						fieldInputValue, field.getNumberFormat());
			}
			
		} else if (fieldType.equals(ZCFieldType.MULTI_LINE)) {
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			fieldInputValue = fieldValueEditText.getText().toString();
			  // Diagnostics are appended only on the feedback form. Code-signed apps append them
			  // only when the form was opened after an error. Other apps always append device
			  // details, preceded by the sign-in log when opened from a sign-in error.
			  if(mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)) {
                  if(ZCreatorApplication.isCodeSignedApp) {
                      //Feedback form opened after an error occurred
                      if(mActivity.getIntent().getBooleanExtra("FEEDBACK_FORM_ERROR_OCCURRED", false)) {
                          fieldInputValue += "\n\n\n\n";
                          String messageToAppend = mActivity.getIntent().getStringExtra("FEEDBACK_FORM_MESSAGE_TO_APPEND");
                          if(messageToAppend != null) {
                              fieldInputValue += messageToAppend + "\n";
                          }
                          fieldInputValue += MobileUtil.getAppDeviceDetailsForCodesignedApp(mActivity);
                      }
                  }else {
                      if(isFromSignInError) {
                          fieldInputValue += "\n\n" + logMessageToAppendDuringSubmit;
                      }
                      fieldInputValue += "\n\n" + MobileUtil.getAppDeviceDetails(mActivity);
                  }
              }
		}  else if (fieldType.equals(ZCFieldType.RICH_TEXT)) {
			EditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			// When the rich text editor is hidden, the existing value is kept as it is.
			if (fieldValueEditText.getVisibility() == View.VISIBLE) {
				fieldInputValue = CustomHtml.toHtml(
						fieldValueEditText.getText(), 1);
			} else {
				fieldInputValue = recordValue.getValue();
			}

		} else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
			LinearLayout containerLinearLayout = (LinearLayout) layout
					.findViewById(R.id.fieldValueContainerLayout);
			CompoundButton decisionCheckBox = (CompoundButton)containerLinearLayout.getChildAt(0);
			// A missing checkbox child is saved as "false".
			if (decisionCheckBox != null && decisionCheckBox.isChecked())
				fieldInputValue = "true";
			else
				fieldInputValue = "false";
		} else if (fieldType.equals(ZCFieldType.URL)) {
			// URL parts are stored separately. The link name and title are saved only when the
			// field requires them.
			recordValue
					.setUrlValue(((ProximaNovaEditText) layout
							.findViewById(R.id.fieldValueEditText))
							.getText()
							.toString());
			String fieldLinkNameValue = ((ProximaNovaEditText) layout
					.findViewById(R.id.linkNameEdittext)).getText()
					.toString();
			String fieldTitleValue = ((ProximaNovaEditText)layout.findViewById(R.id.titleEditText)).getText().toString();
			if (field.isUrlLinkNameReq()) {
				recordValue.setUrlLinkNameValue(fieldLinkNameValue);
			}
			if (field.isUrlTitleReq()) {
				recordValue.setUrlTitleValue(fieldTitleValue);
			}
		} else if(ZCFieldType.IMAGE.equals(fieldType)) {
			// Image type 1 takes typed text. Type 3 takes the link only while the link layout is
			// visible. Other image types leave the record value unchanged.
			if(field.getImageType() == 1) {
				fieldInputValue = ((ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditText)).getText().toString();
			} else if(field.getImageType() == 3) {
				 RelativeLayout imageLinkLayout = (RelativeLayout)layout.findViewById(R.id.imageLinkLayout);
				 EditText linkValueEditText = (ProximaNovaEditText)layout.findViewById(R.id.linkValueEditText);
				 if(imageLinkLayout.getVisibility() == View.VISIBLE) {
					 recordValue.setValue(linkValueEditText.getText().toString());
				 }
			}
		} else if(ZCFieldType.NAME.equals(fieldType)) {
			EditText prefixEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPrefix);
			EditText firstNameEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextFirstName);
			EditText lastNameEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextLastName);
			EditText suffixEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextSuffix);
			recordValue.setPrefixValue(prefixEditText.getText().toString());
			recordValue.setFirstNameValue(firstNameEditText.getText().toString());
			recordValue.setLastNameValue(lastNameEditText.getText().toString());
			recordValue.setSuffixValue(suffixEditText.getText().toString());
		} else if(ZCFieldType.PHONE_NUMBER.equals(fieldType)) {
			EditText dialCodeEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextDialCode);
			EditText phoneNumberEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPhoneNumber);
			String phoneNumberValue = phoneNumberEditText.getText().toString();
			// The dial code is prefixed only to a non-empty number, so an empty number stays empty
			// instead of becoming just the code. For example, "+1" and "5550100" give "+15550100".
			if(phoneNumberValue != null && !phoneNumberValue.isEmpty()) {
				phoneNumberValue = dialCodeEditText.getText().toString() + phoneNumberValue;
			}
			recordValue.setValue(phoneNumberValue);
		} else if(ZCFieldType.ADDRESS.equals(fieldType)) {
			EditText addressLine1EditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextAddressLine1);
			AutoCompleteTextView addressLine1AutoCompleteEditText = (DelayAutoCompleteTextView) layout.findViewById(R.id.fieldValueAutoCompleteTextView);
			EditText addressLine2EditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextAddressLine2);
			EditText cityEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextCity);
			EditText stateEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextState);
			EditText zipCodeEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPostalCode);
			EditText countryEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextCountry);
			if(field.isSearchEnabled()) {
				recordValue.setAddressLine1Value(addressLine1AutoCompleteEditText.getText().toString());
			} else {
				recordValue.setAddressLine1Value(addressLine1EditText.getText().toString());
			}
			recordValue.setAddressLine2Value(addressLine2EditText.getText().toString());
			recordValue.setDistrictCityValue(cityEditText.getText().toString());
			recordValue.setStateProvinceValue(stateEditText.getText().toString());
			recordValue.setPostalCodeValue(zipCodeEditText.getText().toString());
			String currentCountryValue = countryEditText.getText().toString();
			String[] countries = getResources().getStringArray(R.array.countrylist);
			// The country is matched case-insensitively against the resource list and stored with
			// the list's spelling. If nothing matches, the country value is left unchanged.
			for(int i = 0; i < countries.length; i++)	{
				String currentCountry = countries[i];
				if(currentCountry.toLowerCase().equals(currentCountryValue.toLowerCase())) {
					recordValue.setCountryValue(currentCountry.toString());
					break;
				}
			}
		}
		// These types carry their whole value in fieldInputValue. URL is included, so its plain
		// value is set to the empty string here. Name, phone and address parts were written
		// directly above.
		if (fieldType.equals(ZCFieldType.SINGLE_LINE)
				|| fieldType.equals(ZCFieldType.MULTI_LINE)
				|| fieldType.equals(ZCFieldType.DECIMAL)
				|| fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)
				|| fieldType.equals(ZCFieldType.URL)
				|| fieldType.equals(ZCFieldType.NUMBER)
				|| fieldType.equals(ZCFieldType.EMAIL)
				|| fieldType.equals(ZCFieldType.RICH_TEXT)
				|| fieldType.equals(ZCFieldType.CURRENCY)
				|| fieldType.equals(ZCFieldType.PERCENTAGE)
				|| fieldType.equals(ZCFieldType.FORMULA)) {
			recordValue.setValue(fieldInputValue);
		} else if (ZCFieldType.IMAGE.equals(fieldType)
				&& field.getImageType() == 1) {
			recordValue.setValue(fieldInputValue);
		}
	}

	private boolean displayBulkEntriesCount(ZCForm zcform) {
		if(ZOHOCreator.getCurrentComponent() == null) {
			return false;
		}
		if(bulkSubmitEntryCountLayout != null) {
    		// 2: added entries, 3: failed entries
    		int submittedEntries = ZOHOCreator.getBulkSubmitEntryCount(zcform, 2);
    		int failedEntries = ZOHOCreator.getBulkSubmitEntryCount(zcform, 3);
    		// The banner shows only when both hold. The device is online or the component stores
    		// offline. There is at least one added or failed entry. The entry type is 1 or 2. The
    		// screen was not opened for bulk submission.
    		if((MobileUtil.isNetworkAvailable(getActivity())||ZOHOCreator.getCurrentComponent().getShouldStoredInOffline())&&(submittedEntries>0||failedEntries>0)&&(formEntryType == 1 || formEntryType  == 2)&&!getActivity().getIntent().getExtras().getBoolean("BULK_SUBMISSION", false)&&zcform!=null) {
    			TextView noBulkSubmitEntriesTxtView = (TextView)bulkSubmitEntryCountLayout.findViewById(R.id.no_bulksubmit_entries);
    			String entryCountText = "";
    			if(submittedEntries>0){
    				if(submittedEntries == 1) {
    					entryCountText = submittedEntries+" "+getActivity().getResources().getString(R.string.entry_added);
    				} else if (submittedEntries > 1) {
    					entryCountText = submittedEntries+" "+getActivity().getResources().getString(R.string.entries_added);
    				}
    				// The separator is added only when both counts are positive. For example, 3
    				// added and 1 failed gives "3 <entries_added> - 1 <entry_failed>".
    				if(failedEntries>0)entryCountText = entryCountText+" - ";
    			}
    			if(failedEntries>0) {
    				if(failedEntries == 1) {
    					entryCountText = entryCountText+failedEntries+" "+getActivity().getResources().getString(R.string.entry_failed);
    				} else if (failedEntries > 1) {
    					entryCountText = entryCountText+failedEntries+" "+getActivity().getResources().getString(R.string.entries_failed);
    				}
    			}
    			noBulkSubmitEntriesTxtView.setText(entryCountText);
    			bulkSubmitEntryCountLayout.setVisibility(View.VISIBLE);
    			setShadowForBulkSubmitBanner(true);
    			return true;
    		}
    		// Whenever the banner is not shown, its shadow is removed and it is hidden, so the
    		// method returns true only while the banner is visible.
    		setShadowForBulkSubmitBanner(false);
    		bulkSubmitEntryCountLayout.setVisibility(View.GONE);
		}
		return false;
	}
	
	private void setFieldPropertiesForOfflineEdit(ZCForm form, boolean isAdminUserRole, ZCForm parentForm, String parentFieldName, List<ZCField> currentFields) {
		ZCRecordsDBHelper recordsDbHelper = ZOHOCreator.getRecordDBHelper();
		String hiddenFields = recordsDbHelper.getFormHiddenFieldsInRecord(form, isAdminUserRole, parentForm, parentFieldName);
		String disabledFields = recordsDbHelper.getFormDisabledFieldsInRecord(form, isAdminUserRole, parentForm, parentFieldName);

		// True unless the string is exactly empty, so a null from the helper still passes this
		// flag; the null checks below then skip it.
		boolean shouldConsiderHiddenFields = !(hiddenFields != null && hiddenFields.isEmpty());
		boolean shouldConsiderDisabledFields = !(disabledFields != null && disabledFields.isEmpty());

		 // Every field is reset to visible and enabled first, so only the names listed in this
		 // record stay hidden or disabled. Sections keep their current hidden state.
		 for(int i=0; i< currentFields.size(); i++) {
			 ZCField field = currentFields.get(i);
			 if(!field.getType().equals(ZCFieldType.SECTION)) {
				 field.setHidden(false);
			 }
			 field.setDisabled(false);	
		 }
		 
		 if(shouldConsiderHiddenFields && hiddenFields!=null) {
			 // Names must match exactly, with no trimming, so "a, b" does not match a field named
			 // "b". Only the first field with a given name is changed.
			 String[] fieldNames=hiddenFields.split(",");
			 for(int i=0; i< fieldNames.length; i++) {
				 String fieldName = fieldNames[i];
				 for(int j=0; j< currentFields.size(); j++) {
					 ZCField field = currentFields.get(j);
					 if(field.getFieldName().equals(fieldName)) {
						 field.setHidden(true);
						 break;
					 }
				 }
			 }
		 }
		 
		 if(shouldConsiderDisabledFields && disabledFields!=null) {
			 String[] fieldNames=disabledFields.split(",");

				 for(int i=0; i< fieldNames.length; i++) {
					 String fieldName = fieldNames[i];
					 for(int j=0; j< currentFields.size(); j++) {
						 ZCField field = currentFields.get(j);
						 if(field.getFieldName().equals(fieldName)) {
							 field.setDisabled(true);
							 break;
						 }
					 }
				 }
		}
	}
	
	private void displayMandatoryError(String fieldValidaionFailed, String errorMessage) {
		List<ZCField> zcFields = loadedForm.getFields();
		LinearLayout fieldsLayout = (LinearLayout)parentLinearLayout.getChildAt(0);
		int currentPosition=0;
		for(int i=0; i<zcFields.size(); i++) {
			ZCField field = zcFields.get(i);
			if(fieldValidaionFailed.equals(field.getFieldName())) {
				// If no field matches, currentPosition stays 0 and focus goes to the first child.
				currentPosition = getPosition(field);
				getTextViewTosetVisibility(field, fieldsLayout, errorMessage, 0, true, false);
				break;
			}
		}
		View currentErrorMessageView = fieldsLayout.getChildAt(currentPosition);
		currentErrorMessageView.requestFocus();
	}
	
	void displayMandatoryErrorForSubForm() {
		if(zcFields != null) {
			LinearLayout fieldsLayout = (LinearLayout)parentLinearLayout.getChildAt(0);
			for(int i=0; i < zcFields.size(); i++) {
				  ZCField field = zcFields.get(i);
				  if(field.getRecordValue().isErrorOccured()) {
					  getTextViewTosetVisibility(field, fieldsLayout, field.getRecordValue().getErrorMessage(), 0, true, false);
					  // The error is cleared after it is shown, so each error is displayed once.
					  field.getRecordValue().setErrorMessage("");
					  field.getRecordValue().setErrorOccured(false);
				  }
			}
		}
	}

	private void setShadowForBulkSubmitBanner(boolean shouldAddshadow) {
		Toolbar appBar = null ;
		if(getActivity() instanceof ApplicationDashBoardActivity) {
		    appBar = (Toolbar)getActivity().findViewById(R.id.toolBarStartScreen);
		} else if (getActivity() instanceof FormActivity) {
		    appBar = (Toolbar)getActivity().findViewById(R.id.toolBar_activity);
		}
		if(appBar != null) {
            // The toolbar and banner shadow are changed only for layout type 1.
            if(ZCTheme.getLayoutType() == 1) {
                if(shouldAddshadow) {
                    MobileUtil.changeToolbarDrawable(getActivity(), appBar, false, true);
                    if(Build.VERSION.SDK_INT >= 21) {
                        appBar.setElevation(0);
                        // The toolbar elevation is dropped to 0 so only the banner casts the
                        // 4-unit shadow below it. This depends on scale having been set
                        // beforehand.
                        bulkSubmitEntryCountLayout.setElevation(scale * 4);
                    } else {
                        LayerDrawable banner_shadow = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.banner_shadow);
                        ViewGroup.MarginLayoutParams paramsBulk = (ViewGroup.MarginLayoutParams) bulkSubmitEntryCountLayout.getLayoutParams();
                        // The height in pixels is (35 + number of shadow layers) scaled, plus 0.5
                        // to round. With scale 2 and 2 layers, 37 * 2 + 0.5 = 74.5, which gives
                        // 74.
                        int drawableSize = 35+banner_shadow.getNumberOfLayers();
                        paramsBulk.height = (int) (scale*drawableSize +0.5f);
                        bulkSubmitEntryCountLayout.setLayoutParams(paramsBulk);
                        // setBackground exists only from API 16, so older versions use
                        // setBackgroundDrawable.
                        if(Build.VERSION.SDK_INT>=16){
                            bulkSubmitEntryCountLayout.setBackground(banner_shadow);
                        }else{
                            bulkSubmitEntryCountLayout.setBackgroundDrawable(banner_shadow);
                        }
                        bulkSubmitEntryCountLayout.refreshDrawableState();
                    }
                } else {
                    MobileUtil.changeToolbarDrawable(getActivity(), appBar, false, false);
                }
            }   
		}
	}

	public Bitmap getBitmapFromCache(String key) {
		return imageCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap image) {
		// The first bitmap cached under a key is kept, and later calls with the same key do not
		// replace it. A null image is not stored.
		Bitmap query = imageCache.get(key);
		if( query == null && key != null && image != null) {
			imageCache.put(key, image);
		}
	}

	public String getCacheKeyForBitmap(ZCField field) {
		String cacheImageKey = null;
		if(field.getRecordValue() != null) {
			String imageName = field.getRecordValue().getDisplayValue();
			if(imageName != null && imageName.length() > 0) {
				// Only the last path segment of the display value is used. For "a/b/photo.jpg" the
				// key ends in "_photo.jpg", after owner, app, component and field name joined by
				// "_".
				String[] splitStr = imageName.split("/");
				imageName = splitStr[splitStr.length - 1];
				if(imageName!=null && ZOHOCreator.getCurrentView()!=null) {
					cacheImageKey = ZOHOCreator.getCurrentView().getAppOwner() + "_" + ZOHOCreator.getCurrentView().getAppLinkName()
							+"_" + ZOHOCreator.getCurrentView().getComponentLinkName() + "_" + field.getFieldName()+"_"+imageName;
				}
			}
		}
		// This is null when there is no record value, the display value is empty, or there is no
		// current view.
		return cacheImageKey;
	}

	public int getFormEntryType() {
		return formEntryType;
	}
	
	void doSubformOnAddRow(ZCField field) {
		String loadingString = getResources().getString(R.string.ui_label_loading)+"...";
		MobileUtil.setLoaderText(loadingString);
		MobileUtil.setLoaderType(999);
		formTask = new ZCAsyncTask(this);
		
		// The state is set only when an on-add-row script exists. Otherwise the task runs with the
		// current state.
		if(field.isOnAddRowExists()) {
		  setState("ONADDROWEXISTS");
		}
		
		formTask.execute();
	}

	void checkAndDoSubformOnDeleteRow(ZCField field, int subFormEntryPosition) {
		formTask = new ZCAsyncTask(this);

		if(field.isOnDeleteRowExists()) {
			  this.setState("ONDELETEROWNEW");
		}
		String loadingString = getResources().getString(R.string.ui_label_loading)+"...";
		MobileUtil.setLoaderText(loadingString);
		MobileUtil.setLoaderType(999);
		// The row position must be recorded on the field before the task starts.
		field.setSubFormEntryPosition(subFormEntryPosition);

		formTask.execute();
	}

	public boolean isAsyncTaskRunning() {
		// This is false while the task is pending or finished, and true only while it is running.
		return formTask != null && formTask.getStatus() == AsyncTask.Status.RUNNING;
	}


    void clearColorFiter(ProximaNovaEditText fieldValueEditText) {
        // With theme layout type 1 and form layout type 2 or 3, the background is left as is.
        // Otherwise its color filter is removed and the background set again. loadedForm and the
        // background must be non-null.
        if (ZCTheme.getLayoutType() == 1 && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {

        } else {
            Drawable editTextBackground = fieldValueEditText.getBackground();
            editTextBackground.clearColorFilter();
            fieldValueEditText.setBackgroundDrawable(editTextBackground);
        }

    }

    void clearColorFiter(DelayAutoCompleteTextView fieldValueView) {
        if (ZCTheme.getLayoutType() == 1 && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {

        } else {
            Drawable editTextBackground = fieldValueView.getBackground();
            editTextBackground.clearColorFilter();
            fieldValueView.setBackgroundDrawable(editTextBackground);
        }

    }

    /**
     * Does nothing when no form is loaded. For subforms, only image files in each entry are
     * deleted.
     */
    public void deleteAudioAndVideoFiles() {
        if (loadedForm != null) {
            for (ZCField field : this.loadedForm.getFields()) {
                if (field.getType().equals(ZCFieldType.AUDIO) || field.getType().equals(ZCFieldType.VIDEO) || field.getType().equals(ZCFieldType.IMAGE)) {
                    MobileUtil.deleteFileFromPath(field.getRecordValue().getFilePath());
                }

                if(field.getType().equals(ZCFieldType.SUB_FORM)){
                    List<ZCRecord> subFormEntries = field.getSubFormEntries();
                    for (ZCField subformField : field.getSubForm().getFields()) {
                        if(subformField.getType().equals(ZCFieldType.IMAGE)){
                            for(ZCRecord subFormRecord : subFormEntries) {
                                MobileUtil.deleteFileFromPath(subFormRecord.getRecordValueWithField(subformField).getFilePath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when validation fails and prompts were shown, and false when it passes. In the
     * normal case one filled Title or Message is enough. In the sign-in error case only Email
     * counts and it must match the email pattern.
     */
    boolean feedBackFormMandatoryCheck() {
        boolean isValidEmail = true;
        boolean isValueFilled = false;
        List<ZCField> fields = this.loadedForm.getFields();
        int i = 0;
        while (true) {
            if (i >= fields.size()) {
                break;
            }

            ZCField field = fields.get(i);
            String fieldName = field.getFieldName();

            // In the sign-in error case Title and Message still reach the else branch, but they
            // never set isValueFilled there.
            if (!fieldName.equals("Title") && !fieldName.equals("Message") && (!this.isFromSignInError || !fieldName.equals("Email"))) {
                i++;
            } else {
                int position = getPosition(field);
                // Assumes each field's child index in fieldsLinearLayout equals
                // getPosition(field).
                ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) this.fieldsLinearLayout.getChildAt(position);
                String value = ((ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText)).getText().toString();

                if (this.isFromSignInError) {
                    if (fieldName.equals("Email")) {
                        if (value != null && value.length() > 0) {
                            isValueFilled = true;
                            isValidEmail = Patterns.EMAIL_ADDRESS.matcher(value).matches();
                        }
                        // Scanning stops at the first Email field. If no Email field exists, the
                        // check fails without any prompt being shown.
                        break;
                    }
                } else if (value != null && value.length() > 0) {
                    isValueFilled = true;
                }
                i++;
            }
        }

        // isValidEmail starts true, so outside the sign-in error case only a filled value is
        // required.
        if (isValueFilled && isValidEmail) {
            resetBorderForAllFields();
            return false;
        }
        for (int i1 = 0; i1 < fields.size(); i1++) {
            ZCField field = fields.get(i1);
            if (this.isFromSignInError) {
                if (field.getFieldName().equals("Email")) {
                    String promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
                    // An empty Email gets the "enter a value" prompt, and a non-empty but
                    // malformed one gets the invalid-email prompt.
                    if (!isValidEmail) {
                        promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.customerportal_login_invalidemail_error, field.getDisplayName());
                    }
                    getTextViewTosetVisibility(field, fieldsLinearLayout, promptMsg, 0, true, false);
                    return true;
                }
            } else if (field.getFieldName().equals("Title") || field.getFieldName().equals("Message")) {
                int position = getPosition(field);
                ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) this.fieldsLinearLayout.getChildAt(position);
                String promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
                getTextViewTosetVisibility(field, fieldsLinearLayout, promptMsg, 0, true, false);
            }
        }
        return true;
    }

    boolean isSubFormEntry() {
        return isSubFormEntry;
    }


    ZCField getBaseSubFormField(){
        return baseSubFormField;
    }

    /**
     * Children of buttonsLinearLayout must be in the same order as loadedForm.getButtons(). Every
     * button with a matching link name is rebuilt.
     */
    private void reBuildButtonLayout(ZCButton button) {
        List<ZCButton> buttons = this.loadedForm.getButtons();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getLinkName().equals(button.getLinkName())) {
                    // The rebuild flag is cleared on the passed button, not on the list entry.
                    button.setReBuildRequired(false);
                    ZCButtonLayout buttonLayout = (ZCButtonLayout) this.buttonsLinearLayout.getChildAt(i);
                    buttonLayout.rebuildButtonLayout();
                }
            }
        }
    }


    private void configureSoftKeyBoardHandler(final SoftKeyboardHandledLinearLayout layout) {
        layout.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
            public void onSoftKeyboardShow() {
                if (mActivity.getClass() == ApplicationDashBoardActivity.class) {
                    int layoutType = (((ApplicationDashBoardActivity) mActivity).getLayoutType());
                    // For dashboard layout types 4, 3 and 100, the bottom bar is hidden while the
                    // keyboard is up.
                    if (layoutType == 4 || layoutType == 3 || layoutType == 100) {
                        ((ApplicationDashBoardActivity) mActivity).showOrHideBottomBar(false);
                    }
                }
                if (FormFragment.this.focusedField != null) {
                    // Heights are measured only while a field is focused and one of the two stored
                    // heights is still unknown (zero or less). Once both are stored, this block no
                    // longer runs.
                    if (MobileUtil.getKeyboardHeight(FormFragment.this.mActivity) <= 0 || MobileUtil.getKeyboardHeightForNumberPad(FormFragment.this.mActivity) <= 0) {
                        final Rect r = new Rect();
                        layout.getWindowVisibleDisplayFrame(r);

                        int screenHeight = FormFragment.this.parentLinearLayout.getRootView().getHeight();
                        @SuppressWarnings({"unused", "UnusedAssignment"}) int Width = FormFragment.this.parentLinearLayout.getRootView().getWidth();


                        // Keyboard height is the root view height minus the visible frame height.
                        // For example, a root of 1920 px with a visible frame from 0 to 1000 gives
                        // 920.
                        int heightDiff = screenHeight - (r.bottom - r.top);


                        int taskBarHeight = 45;
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, taskBarHeight, FormFragment.this.getResources().getDisplayMetrics());
                        NestedScrollView sv = (NestedScrollView) FormFragment.this.getActivity().findViewById(R.id.scrollview);

                        int yValue = FormFragment.this.focusedFieldLocation;

                        System.currentTimeMillis();
                        SharedPreferences mSharedpreference = FormFragment.this.getActivity().getSharedPreferences("Keyboard", 0);
                        SharedPreferences.Editor editor = mSharedpreference.edit();

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) FormFragment.this.extraView.getLayoutParams();
                        params.height = heightDiff;

                        FormFragment.this.extraView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, heightDiff));

                        // Number and phone fields store their height under a separate key from
                        // other fields, because the number pad and the text keyboard can differ in
                        // height.
                        if (ZCFieldType.isNumberField(focusedField.getType()) || ZCFieldType.PHONE_NUMBER.equals(focusedField.getType())) {
                            editor.putInt("KEYBOARDHEIGHTFORNUMBERPAD", heightDiff);
                            // commit() writes synchronously, so the stored height is available to
                            // the read just below.
                            editor.commit();
                            if (ZCTheme.getFormLayoutType() == 2 || ZCTheme.getFormLayoutType() == 3)
                                sv.scrollBy(0, MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity) FormFragment.this.getActivity()) - (screenHeight - yValue) + (int) px);

                        } else {
                            editor.putInt("KEYBOARDHEIGHT", heightDiff);
                            editor.commit();
                            if (ZCTheme.getFormLayoutType() == 2 || ZCTheme.getFormLayoutType() == 3)
                                sv.scrollBy(0, MobileUtil.getKeyboardHeight((AppCompatActivity) FormFragment.this.getActivity()) - (screenHeight - yValue) + (int) px);
                        }
                    }
                }
                // The focused field and its location are cleared after every show, so the next
                // measurement needs a fresh focus event.
                FormFragment.this.focusedField = null;
                FormFragment.this.focusedFieldLocation = 0;
            }

            public void onSoftKeyboardHide() {
                if (mActivity.getClass() == ApplicationDashBoardActivity.class) {
                    int layoutType = (((ApplicationDashBoardActivity) mActivity).getLayoutType());
                    if (layoutType == 4 || layoutType == 3 || layoutType == 100) {
                        layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    // The bottom bar comes back only if the keyboard is still
                                    // hidden after 300 ms. This way a quick hide followed by a
                                    // show, as when moving between fields, does not bring it back.
                                    if (!layout.getKeyboardState()) {
                                        ((ApplicationDashBoardActivity) mActivity).showOrHideBottomBar(true);
                                    }
                            }
                        }, 300);
                    }
                }
                // Every keyboard hide is recorded as a back press.
                FormFragment.this.isBackButtonPressed = true;
                // This flag is one-shot. It skips focus clearing for a single hide and is reset
                // here.
                if (!ignoreOnSoftKeyBoardHideFocusHandling) {
                    // Focus is kept while the payment view is visible.
                    if (FormFragment.this.getActivity().getCurrentFocus() != null && (paymentHandling == null || !paymentHandling.isVisible())) {
                        FormFragment.this.getActivity().getCurrentFocus().clearFocus();
                    }
                } else {
                    ignoreOnSoftKeyBoardHideFocusHandling = false;
                }
                if (FormFragment.this.extraView != null) {
                    FormFragment.this.extraView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addSubformEntry() {
        final LinearLayout containerSubformEntries = (LinearLayout) fragmentView.findViewById(R.id.containerSubformEntries);

        TextView addNewEntryTextViewBelowForm = (ProximaNovaTextView) fragmentView.findViewById(R.id.addNewEntryTextViewBelowForm);
        addNewEntryTextViewBelowForm.setVisibility(View.GONE);

        @SuppressWarnings("UnnecessaryLocalVariable")
        final LinearLayout subformEntryLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
        LinearLayout subformEntryContainer = (LinearLayout) subformEntryLayout.findViewById(R.id.subformEntryContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            subformEntryContainer.setElevation(5);
        }

        final LinearLayout subFormFieldsLinearLayout = (LinearLayout) subformEntryLayout.findViewById(R.id.subFormFieldsLinearLayout);
        ProximaNovaTextView recordValue = (ProximaNovaTextView) subformEntryLayout.findViewById(R.id.recordValuesTextView);
        LinearLayout recordsValueLayout = (LinearLayout) subformEntryLayout.findViewById(R.id.recordsValueLayout);

        LinearLayout subFormLayout = (LinearLayout) fragmentView.findViewById(R.id.subFormLayout);
        LinearLayout norecordslayout = (LinearLayout) fragmentView.findViewById(R.id.norecordslayout);

        norecordslayout.setVisibility(View.GONE);
        subFormLayout.setVisibility(View.VISIBLE);
        subFormFieldsLinearLayout.setVisibility(View.VISIBLE);
        if (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3) {
            subFormFieldsLinearLayout.setPadding(0, 0, 0, 0);
            ((LinearLayout) subformEntryLayout.findViewById(R.id.rightLeftLayoutBottomView)).setVisibility(View.VISIBLE);
        }

        View.OnClickListener expandOrCollapseSubforms = getRecordItemOnClickListener(containerSubformEntries, subformEntryLayout, subFormFieldsLinearLayout, recordsValueLayout, recordValue);

        recordsValueLayout.setOnClickListener(expandOrCollapseSubforms);
        recordValue.setOnClickListener(expandOrCollapseSubforms);

        // Moves focus out of any earlier entry before the new one is built.
        if (containerSubformEntries.getFocusedChild() != null) {
            requestFocusToParent();
        }

        // The new record is appended to the base subform field before its layouts are built, and
        // every field layout is bound to it.
        ZCRecord newRecord = baseSubFormField.addAndGetNewSubFormEntry();

        int subFormEntriesSize = baseSubFormField.getSubFormEntriesSize();

        ZCForm subForm = baseSubFormField.getSubFormNewFlow(newRecord);
        List<ZCField> subFormFields = subForm.getFields();


        // The scanning list is rebuilt for each new entry, so fields from a previous entry are
        // never rescanned.
        if (subFormOnLoadInputScanningList == null) {
            subFormOnLoadInputScanningList = new ArrayList<>();
        } else {
            subFormOnLoadInputScanningList.clear();
        }

        ZCFieldlLayoutAndroid firstFieldLayoutAndroid = null;
        for (int i = 0; i < subFormFields.size(); i++) {
            final ZCField field = subFormFields.get(i);
            ZCFieldlLayoutAndroid fieldLayoutAndroid = new ZCFieldlLayoutAndroid(this, field, loadedForm.getFormLayoutType());
            fieldLayoutAndroid.constructLayout();
            fieldLayoutAndroid.setFocusable(true);
            fieldLayoutAndroid.setFocusableInTouchMode(true);
            fieldLayoutAndroid.setClickable(true);
            fieldLayoutAndroid.setSubFormRecord(newRecord);
            if (i == 0) {
                firstFieldLayoutAndroid = fieldLayoutAndroid;
            }
            subFormFieldsLinearLayout.addView(fieldLayoutAndroid);

            ZCUserInput userInput = field.getZCUserInput();
            if (userInput != null && userInput.isShowOnLoad()) {
                int formEntryType = this.getFormEntryType();
                // For entry type 3, only show-on-load fields with no value, URL value or display
                // value are queued. For other types, every show-on-load field is queued.
                if (formEntryType == 3) {
                    ZCRecordValue recordValueObj = field.getRecordValue();
                    if(recordValueObj == null || ((recordValueObj.getValue() == null || recordValueObj.getValue().length() == 0) && (recordValueObj.getUrlValue() == null || recordValueObj.getUrlValue().length() == 0) && (recordValueObj.getDisplayValue() == null || recordValueObj.getDisplayValue().length() == 0) )) {
                        subFormOnLoadInputScanningList.add(field);
                    }
                } else {
                    subFormOnLoadInputScanningList.add(field);
                }
            }
        }


        // Expanded entries are collapsed before the new entry is added. The add is posted, so it
        // runs after this call returns.
        collapseExpandedSubform(containerSubformEntries, false);

        final ZCFieldlLayoutAndroid firstFieldLayoutFinal = firstFieldLayoutAndroid;
        final Handler Handler = new Handler();
        Handler.postDelayed(new Runnable() {
            public void run() {
                containerSubformEntries.addView(subformEntryLayout);
                expandAnimationSubform(subformEntryLayout, 1, false);
            }
        }, 0L);

        addNewEntryTextViewBelowForm.setVisibility(View.VISIBLE);
        // Order of precedence is: pending on-load input scanning first, then a deferred on-add-row
        // while a user-input or coordinates task runs, then on-add-row at once. With no on-add-row
        // for entry type 3 and nothing to scan, the first field is focused instead.
        if ((baseSubFormField.isOnAddRowExists() && getFormEntryType() != 3) || subFormOnLoadInputScanningList.size() > 0) {
            if (subFormOnLoadInputScanningList.size() > 0) {
                MobileUtil.setUserObject("SUB_FORM_BASE_SUBFORM_FIELD", baseSubFormField);
                checkAndDoSubFormOnLoadInputScanning();
            } else if (isSubFormOnuserInputRunning || isCoordinatesFetchRunning()) {
                // The pending flag marks on-add-row to run after the running task.
                isSubformOnAddRowPending = true;
                // The loader appears only while coordinates are being fetched, not for a running
                // user-input task.
                if (isCoordinatesFetchRunning()) {
                    MobileUtil.setLoaderType(999);
                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                    MobileUtil.showProgressBar(mActivity,null);
                    setRetainActionLoader(true);
                }
            } else {
                doSubformOnAddRow(baseSubFormField);
            }
        } else {

            // The 30 ms delay lets the posted addView run first, so requestFocus targets a view
            // that is attached.
            Handler.postDelayed(new Runnable() {
                public void run() {
                    if (firstFieldLayoutFinal != null) {
                        ZCFieldType type = firstFieldLayoutFinal.getZCField().getType();
                        // The keyboard is opened only for text-like types that are neither
                        // disabled nor hidden.
                        if ((type.equals(ZCFieldType.SINGLE_LINE) || type.equals(ZCFieldType.MULTI_LINE) || type.equals(ZCFieldType.DECIMAL) || type.equals(ZCFieldType.URL) || type.equals(ZCFieldType.NUMBER) || type.equals(ZCFieldType.EMAIL) || type.equals(ZCFieldType.RICH_TEXT) || type.equals(ZCFieldType.CURRENCY) || type.equals(ZCFieldType.PERCENTAGE)) && (!firstFieldLayoutFinal.getZCField().isDisabled()) && !firstFieldLayoutFinal.getZCField().isHidden()) {

                            ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) firstFieldLayoutFinal.findViewById(R.id.fieldValueEditText);
                            fieldValueEditText.requestFocus();
                            @SuppressWarnings({"ConstantConditions"})
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(fieldValueEditText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 30);
        }

        LinearLayout deleteIconContainer = (LinearLayout) subformEntryLayout.findViewById(R.id.deleteIconContainer);
        setDeleteListener(deleteIconContainer, subformEntryLayout);
        // Delete icon visibility follows the subform field's setting, and the listener is attached
        // either way.
        if (baseSubFormField.isSubformDeleteEntryHidden()) {
            deleteIconContainer.setVisibility(View.GONE);
        } else {
            deleteIconContainer.setVisibility(View.VISIBLE);
        }


    }

    private View.OnClickListener getRecordItemOnClickListener(final LinearLayout containerSubformEntries, final LinearLayout subformEntryLayout, final LinearLayout subFormFieldsLinearLayout, final LinearLayout recordsValueLayout, final ProximaNovaTextView recordValue) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (containerSubformEntries.getFocusedChild() != null) {
                    requestFocusToParent();
                }
                // The index is taken before collapsing, while the layout order is unchanged.
                final int recordPosition = containerSubformEntries.indexOfChild(subformEntryLayout);
                // A tap acts only when this entry's fields are visible, and a tap on a collapsed
                // entry does nothing here.
                if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
                    collapseExpandedSubform(containerSubformEntries, true);

                    for (int j = 0; j < recordPosition; j++) {
                        LinearLayout li = (LinearLayout) containerSubformEntries.getChildAt(j);
                        LinearLayout subFormFieldsLayout = (LinearLayout) li.findViewById(R.id.subFormFieldsLinearLayout);
                        if (subFormFieldsLayout != null) {
                            subFormFieldsLayout.setVisibility(View.VISIBLE);
                            if (ZCTheme.getLayoutType() == 1) {
                                View view = li.findViewById(R.id.bottomline);
                                view.setVisibility(View.VISIBLE);
                            }
                            recordsValueLayout.setVisibility(View.GONE);
                            if (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3) {
                                li.findViewById(R.id.rightLeftLayoutBottomView).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    int count = subFormFieldsLinearLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) subFormFieldsLinearLayout.getChildAt(i);
                        fieldLayout.constructLayout();
                    }
                }


            }
        };
    }


    /**
     * Collapses every expanded entry and returns true if at least one was expanded. As a side
     * effect it updates the static scale shared by all instances.
     */
    @SuppressWarnings({"SameParameterValue", "NullableProblems"})
    final boolean collapseExpandedSubform(LinearLayout SubformParent, boolean isLastExpandedSubformEntryRequired) {
        boolean isCollapsed = false;
        int count = SubformParent.getChildCount();
        // Requires the fragment to be attached, since getContext() is dereferenced.
        scale = getContext().getResources().getDisplayMetrics().density;
        if (count > 0) {
            for (int j = 0; j < count; j++) {
                LinearLayout li = (LinearLayout) SubformParent.getChildAt(j);
                LinearLayout subFormFieldsLinearLayout = (LinearLayout) li.findViewById(R.id.subFormFieldsLinearLayout);
                LinearLayout recordsValueLayout = (LinearLayout) li.findViewById(R.id.recordsValueLayout);
                if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
					isCollapsed = true;
                    // Child index j is used as the subform entry index, so the container's
                    // children must stay in the same order as baseSubFormField's entries.
                    ZCRecord subFormRecord = baseSubFormField.getSubFormEntry(j);
                    String str = getFormattedRecordValueSubform(subFormRecord);
                    RelativeLayout recordLayoutContainer = (RelativeLayout) li.findViewById(R.id.recordLayoutContainer);
                    // 67dp is converted to pixels, with the 0.5 rounding to nearest. For example,
                    // density 2.625 gives 176.375, which becomes 176.
                    collapesAnimationSubform(li, recordsValueLayout, (int) (67 * scale + 0.5f), subFormFieldsLinearLayout, recordLayoutContainer, isLastExpandedSubformEntryRequired, str);
                }
            }
        }
		return isCollapsed;
	}
  
  private void buildSubformUI()
  {
    this.parentLinearLayout = ((LinearLayout)this.fragmentView.findViewById(R.id.containerSubformEntries));
    SoftKeyboardHandledLinearLayout scrollViewLayout = (SoftKeyboardHandledLinearLayout)this.fragmentView.findViewById(R.id.linearlayout_scrollview);
    configureSoftKeyBoardHandler(scrollViewLayout);
    LinearLayout subFormLayout = (LinearLayout)this.fragmentView.findViewById(R.id.subFormLayout);
    LinearLayout noRecordsLayout = (LinearLayout)this.fragmentView.findViewById(R.id.norecordslayout);
    // This is captured once, at build time, by the add-entry listener. The analytics event
    // therefore fires on every add only if the subform had no entries when the UI was built.
    final boolean wasEmpty = this.baseSubFormField.getSubFormEntriesSize() <= 0;
    if (this.baseSubFormField.getSubFormEntriesSize() > 0)
    {
      noRecordsLayout.setVisibility(View.GONE);
      subFormLayout.setVisibility(View.VISIBLE);
      List subFormEntries = this.baseSubFormField.getSubFormEntries();
      LinearLayout entriesContainer = (LinearLayout)this.fragmentView.findViewById(R.id.containerSubformEntries);
      for (int i = 0; i < subFormEntries.size(); i++)
      {
        ZCRecord entryRecord = (ZCRecord)subFormEntries.get(i);
        LinearLayout subformEntryLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
        LinearLayout subformEntryContainer = (LinearLayout)subformEntryLayout.findViewById(R.id.subformEntryContainer);
        // setElevation is available only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
          subformEntryContainer.setElevation(5.0F);
        }
        LinearLayout subFormFieldsLinearLayout = (LinearLayout)subformEntryLayout.findViewById(R.id.subFormFieldsLinearLayout);
        ProximaNovaTextView recordValuesTextView = (ProximaNovaTextView)subformEntryLayout.findViewById(R.id.recordValuesTextView);
        LinearLayout recordsValueLayout = (LinearLayout)subformEntryLayout.findViewById(R.id.recordsValueLayout);
        String formattedRecordValue = getFormattedRecordValueSubform(entryRecord);
        recordValuesTextView.setTextSize(16.0F);
        recordValuesTextView.setHint("");
        recordValuesTextView.setText(formattedRecordValue);
        // The same listener sits on both the summary layout and its text, so tapping either one
        // toggles the row.
        View.OnClickListener recordItemOnClickListener = getRecordItemOnClickListener(entriesContainer, subformEntryLayout, subFormFieldsLinearLayout, recordsValueLayout, recordValuesTextView);
        recordsValueLayout.setOnClickListener(recordItemOnClickListener);
        recordValuesTextView.setOnClickListener(recordItemOnClickListener);
        // Rows whose record has an error get the error background.
        if (entryRecord.isRecordError()) {
          subformEntryContainer.setBackgroundResource(R.drawable.subform_entry_error_bg);
        } else {
          subformEntryContainer.setBackgroundResource(R.drawable.subform_entry_bg);
        }
        // Rows start collapsed, with the summary visible and the field views hidden.
        recordsValueLayout.setVisibility(View.VISIBLE);
        subFormFieldsLinearLayout.setVisibility(View.GONE);
        if ((this.loadedForm.getFormLayoutType() == 2) || (this.loadedForm.getFormLayoutType() == 3))
        {
          LinearLayout rightLeftLayoutBottomView = (LinearLayout)subformEntryLayout.findViewById(R.id.rightLeftLayoutBottomView);
          rightLeftLayoutBottomView.setVisibility(View.GONE);
          // This converts 15dp to pixels, rounded to the nearest pixel. With scale 2.0 it gives
          // 30.5, which becomes 30. Since scale is static, it must be set before rows are built,
          // or the padding is 0.
          subFormFieldsLinearLayout.setPadding(0, 0, 0, (int)(scale * 15.0F + 0.5F));
        }
        entriesContainer.addView(subformEntryLayout);
        LinearLayout deleteIconContainer = (LinearLayout)subformEntryLayout.findViewById(R.id.deleteIconContainer);
        setDeleteListener(deleteIconContainer, subformEntryLayout);
        if (this.baseSubFormField.isSubformDeleteEntryHidden()) {
          deleteIconContainer.setVisibility(View.GONE);
        } else {
          deleteIconContainer.setVisibility(View.VISIBLE);
        }
      }
    }
    else
    {
      // An empty subform gets one entry right away. Because wasEmpty is true here, the analytics event
      // is logged and the maximum-rows check still applies.
      addNewSubformEntry(wasEmpty);
    }
    TextView addNewEntryTextViewBelowForm = (ProximaNovaTextView)this.fragmentView.findViewById(R.id.addNewEntryTextViewBelowForm);
    View.OnClickListener addEntryListener = new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Focus is moved out of the entry rows before the list of rows changes.
        if (((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.containerSubformEntries)).getFocusedChild() != null) {
          FormFragment.this.requestFocusToParent();
        }
        FormFragment.this.addNewSubformEntry(wasEmpty);
      }
    };
    TextView addNewEntryTextView = (ProximaNovaTextView)this.fragmentView.findViewById(R.id.addNewEntryTextView);
    addNewEntryTextView.setOnClickListener(addEntryListener);
    addNewEntryTextViewBelowForm.setOnClickListener(addEntryListener);
    // Hiding the add-entry option hides both add buttons.
    if (this.baseSubFormField.isSubformAddEntryHidden())
    {
      addNewEntryTextViewBelowForm.setVisibility(View.GONE);
      addNewEntryTextView.setVisibility(View.GONE);
    }
    else
    {
      addNewEntryTextViewBelowForm.setVisibility(View.VISIBLE);
      addNewEntryTextView.setVisibility(View.VISIBLE);
    }
    this.extraView = this.fragmentView.findViewById(R.id.emptyView);
    this.extraView.setBackgroundColor(getResources().getColor(R.color.bg));
    this.extraView.setVisibility(View.GONE);
    // Reserve the keyboard's height, falling back to the number pad's height, then to wrap content
    LinearLayout.LayoutParams extraViewLayoutParams;
    if (MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity()) != 0) {
      extraViewLayoutParams = new LinearLayout.LayoutParams(-1, MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity()));
    } else if (MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity()) != 0) {
      extraViewLayoutParams = new LinearLayout.LayoutParams(-1, MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity()));
    } else {
      extraViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    this.extraView.setLayoutParams(extraViewLayoutParams);
  }
  
  /**
   * Builds one row exactly as the loop in buildSubformUI does, so a change to one should be made
   * to both.
   */
  private void insertSubFormRow(ZCRecord entryRecord, LinearLayout entriesContainer)
  {
    LinearLayout subformEntryLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
    LinearLayout subformEntryContainer = (LinearLayout)subformEntryLayout.findViewById(R.id.subformEntryContainer);
    if (Build.VERSION.SDK_INT >= 21)
    {
      subformEntryContainer.setElevation(5.0F);
    }
    LinearLayout subFormFieldsLinearLayout = (LinearLayout)subformEntryLayout.findViewById(R.id.subFormFieldsLinearLayout);
    ProximaNovaTextView recordValuesTextView = (ProximaNovaTextView)subformEntryLayout.findViewById(R.id.recordValuesTextView);
    LinearLayout recordsValueLayout = (LinearLayout)subformEntryLayout.findViewById(R.id.recordsValueLayout);
    String formattedRecordValue = getFormattedRecordValueSubform(entryRecord);
    recordValuesTextView.setTextSize(16.0F);
    recordValuesTextView.setHint("");
    recordValuesTextView.setText(formattedRecordValue);
    View.OnClickListener recordItemOnClickListener = getRecordItemOnClickListener(entriesContainer, subformEntryLayout, subFormFieldsLinearLayout, recordsValueLayout, recordValuesTextView);
    recordsValueLayout.setOnClickListener(recordItemOnClickListener);
    recordValuesTextView.setOnClickListener(recordItemOnClickListener);
    if (entryRecord.isRecordError()) {
      subformEntryContainer.setBackgroundResource(R.drawable.subform_entry_error_bg);
    } else {
      subformEntryContainer.setBackgroundResource(R.drawable.subform_entry_bg);
    }
    recordsValueLayout.setVisibility(View.VISIBLE);
    subFormFieldsLinearLayout.setVisibility(View.GONE);
    if ((this.loadedForm.getFormLayoutType() == 2) || (this.loadedForm.getFormLayoutType() == 3))
    {
      LinearLayout rightLeftLayoutBottomView = (LinearLayout)subformEntryLayout.findViewById(R.id.rightLeftLayoutBottomView);
      rightLeftLayoutBottomView.setVisibility(View.GONE);
      subFormFieldsLinearLayout.setPadding(0, 0, 0, (int)(scale * 15.0F + 0.5F));
    }
    entriesContainer.addView(subformEntryLayout);
    LinearLayout deleteIconContainer = (LinearLayout)subformEntryLayout.findViewById(R.id.deleteIconContainer);
    setDeleteListener(deleteIconContainer, subformEntryLayout);
    if (this.baseSubFormField.isSubformDeleteEntryHidden()) {
      deleteIconContainer.setVisibility(View.GONE);
    } else {
      deleteIconContainer.setVisibility(View.VISIBLE);
    }
  }
  
  private void addNewSubformEntry(boolean logAddEntryEvent)
  {
    int entriesCount = this.baseSubFormField.getSubFormEntriesSize();
    if (logAddEntryEvent) {
      CreatorJAnalyticsUtil.addEvent("Form - Subform", "Add New Entry Clicked");
    }
    // A maximum of 0 also leads to the alert, so adding needs a non-zero maximum above the current
    // count. For example, with a maximum of 3, a fourth entry is refused once 3 exist.
    if ((this.baseSubFormField.getMaximumRows() != 0) && (entriesCount < this.baseSubFormField.getMaximumRows())) {
      addSubformEntry();
    } else {
      MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.form_subform_maximumentries), "");
    }
  }
  
  /**
   * Builds the collapsed summary of a row as visible field values joined by ", ". Hidden fields,
   * media, signature, external link, auto number and notes fields add nothing, and null or empty
   * values are skipped so no separators are doubled.
   */
  static String getFormattedRecordValueSubform(ZCRecord record)
  {
    String formattedValue = "";
    List recordValues = record.getValues();
    for (int i = 0; i < recordValues.size(); i++)
    {
      ZCRecordValue recordValue = (ZCRecordValue)recordValues.get(i);
      String fieldValue;
      if (!recordValue.getField().isHidden()) {
        if (ZCFieldType.isChoiceField(recordValue.getField().getType()))
        {
          if (ZCFieldType.isSingleChoiceField(recordValue.getField().getType()))
          {
            if (recordValue.getChoiceValue() != null) {
              fieldValue = recordValue.getChoiceValue().getDisplayValue();
            } else {
              fieldValue = "";
            }
          }
          else
          {
            List choiceValues = recordValue.getChoiceValues();
            fieldValue = "";
            // Multiple choices are joined by ", ", and an empty selection gives "".
            for (int j = 0; j < choiceValues.size(); j++)
            {
              ZCChoice choice = (ZCChoice)choiceValues.get(j);
              if (j == 0) {
                fieldValue = fieldValue + choice.getDisplayValue();
              } else {
                fieldValue = fieldValue + ", " + choice.getDisplayValue();
              }
            }
          }
        }
        else if (recordValue.getField().getType().equals(ZCFieldType.NAME))
        {
          // Trimming removes spaces left by an empty prefix or suffix. For example, "", "Jo",
          // "Lee", "" gives "Jo Lee". Empty middle parts still leave double spaces.
          fieldValue = recordValue.getPrefixValue() + " " + recordValue.getFirstNameValue() + " " + recordValue.getLastNameValue() + " " + recordValue.getSuffixValue();
          fieldValue = fieldValue.trim();
        }
        else if (recordValue.getField().getType().equals(ZCFieldType.ADDRESS))
        {
          // Unlike the name, the address is not trimmed, so empty parts keep their separating
          // spaces.
          fieldValue = recordValue.getAddressLine1Value() + " " + recordValue.getAddressLine2Value() + " " + recordValue.getDistrictCityValue() + " " + recordValue.getStateProvinceValue() + " " + recordValue.getPostalCodeValue() + " " + recordValue.getCountryValue();
        }
        else if (recordValue.getField().getType().equals(ZCFieldType.RICH_TEXT))
        {
          // Rich text is reduced to plain text, dropping the tags.
          fieldValue = Html.fromHtml(((ZCRecordValue)recordValues.get(i)).getValue()).toString();
        }
        else if (recordValue.getField().getType().equals(ZCFieldType.CURRENCY))
        {
          fieldValue = recordValue.getValue();
          // Currency values are shown in the field's own number format.
          fieldValue = ZOHOCreator.rawDataToGivenFormat(fieldValue, recordValue.getField().getNumberFormat());
        }
        else if ((!ZCFieldType.isPhotoField(recordValue.getField().getType())) && (!ZCFieldType.VIDEO.equals(recordValue.getField().getType())) && (!ZCFieldType.AUDIO.equals(recordValue.getField().getType())) && (!ZCFieldType.SIGNATURE.equals(recordValue.getField().getType())) && (!ZCFieldType.EXTERNAL_LINK.equals(recordValue.getField().getType())) && (!ZCFieldType.AUTO_NUMBER.equals(recordValue.getField().getType())) && (!ZCFieldType.NOTES.equals(recordValue.getField().getType()))) {
          fieldValue = recordValue.getValue();
        } else {
          fieldValue = "";
        }
      } else {
        fieldValue = "";
      }
      if ((fieldValue != null) && (fieldValue.length() > 0)) {
        if (formattedValue.length() == 0) {
          formattedValue = formattedValue + fieldValue;
        } else {
          formattedValue = formattedValue + ", " + fieldValue;
        }
      }
    }
    return formattedValue;
  }
  
  private void expandWithoutAnimationSubForm(View view)
  {
    view.setVisibility(View.VISIBLE);
  }
  
  private void collapseWithouAnimation(LinearLayout recordsValueLayout, LinearLayout subFormFieldsLinearLayout)
  {
    recordsValueLayout.setVisibility(View.VISIBLE);
    subFormFieldsLinearLayout.setVisibility(View.GONE);
    subFormFieldsLinearLayout.removeAllViews();
  }
  
  /**
   * collapsedHeight is the row's collapsed height in pixels and is the height expansion starts from.
   * isAnimated chooses between animating and showing the row at once.
   */
  final void expandAnimationSubform(final View subformEntryLayout, final int collapsedHeight, boolean isAnimated)
  {
    ((RelativeLayout)subformEntryLayout.findViewById(R.id.recordLayoutContainer)).setBackgroundResource(R.drawable.subform_expanded_bg);
    TextView recordValuesTextView = (ProximaNovaTextView)subformEntryLayout.findViewById(R.id.recordValuesTextView);
    recordValuesTextView.setHint(R.string.form_subform_label_tapheretocollapse);
    recordValuesTextView.setText("");
    recordValuesTextView.setTextSize(14.0F);
    // Without animation the view is only made visible, and its height is not reset.
    if (isAnimated)
    {
      subformEntryLayout.measure(-1, -2);
      subformEntryLayout.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)subformEntryLayout.getLayoutParams();
      // The available width is the display width minus the row's side margins, for example 1080 -
      // 16 - 16 = 1048.
      int availableWidth = this.display.getWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
      // At most that width and unbounded height, so the measured height is the content's natural
      // height at that width.
      subformEntryLayout.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      final int expandedHeight = subformEntryLayout.getMeasuredHeight();
      // The animation starts from the collapsed height passed in as collapsedHeight.
      subformEntryLayout.getLayoutParams().height = collapsedHeight;
      Animation expandAnimation = new Animation()
      {
        int count = 0;
        
        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
          // On the last frame the height returns to WRAP_CONTENT, so later changes to the content
          // still resize the row.
          if (interpolatedTime == 1.0F)
          {
            subformEntryLayout.getLayoutParams().height = expandedHeight;
            subformEntryLayout.getLayoutParams().height = -2;
          }
          else
          {
            int height = (int)(expandedHeight * interpolatedTime);
            // The height follows the natural height times progress but is applied only once it
            // passes the start height, so the row never shrinks during expansion. With expandedHeight=600 and
            // collapsedHeight=150, progress 0.1 gives 60 (ignored) and progress 0.5 gives 300.
            if (height > collapsedHeight) {
              subformEntryLayout.getLayoutParams().height = height;
            }
          }
          subformEntryLayout.requestLayout();
        }
        
        public boolean willChangeBounds()
        {
          return true;
        }
      };
      expandAnimation.setDuration(500L);
      subformEntryLayout.startAnimation(expandAnimation);
    }
    else
    {
      expandWithoutAnimationSubForm(subformEntryLayout);
    }
  }
  
  /**
   * subformEntryLayout is the row whose height shrinks, recordsValueLayout is the summary to show,
   * subFormFieldsLinearLayout holds the fields to clear, collapsedHeight is the lowest height, and formattedRecordValue
   * is the summary text restored on collapse.
   */
  final void collapesAnimationSubform(final LinearLayout subformEntryLayout, final LinearLayout recordsValueLayout, final int collapsedHeight, final LinearLayout subFormFieldsLinearLayout, final RelativeLayout recordLayoutContainer, final boolean isAnimated, final String formattedRecordValue)
  {
    if (isAnimated)
    {
      // This reads the height at call time, so the row must already be laid out for the collapse
      // to animate from its real size.
      final int startHeight = subformEntryLayout.getHeight();
      Animation collapseAnimation = new Animation()
      {
        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
          if (interpolatedTime == 1.0F)
          {
            // setBackground exists only from API 16. Older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
              recordLayoutContainer.setBackgroundDrawable(null);
            } else {
              recordLayoutContainer.setBackground(null);
            }
            TextView recordValuesTextView = (ProximaNovaTextView)recordLayoutContainer.findViewById(R.id.recordValuesTextView);
            recordValuesTextView.setHint("");
            recordValuesTextView.setTextSize(16.0F);
            recordValuesTextView.setText(formattedRecordValue);
            recordsValueLayout.setVisibility(View.VISIBLE);
            subFormFieldsLinearLayout.setVisibility(View.GONE);
            // The expanded field views are discarded, leaving the collapsed row with only the
            // summary text.
            subFormFieldsLinearLayout.removeAllViews();
            if ((FormFragment.this.loadedForm.getFormLayoutType() == 2) || (FormFragment.this.loadedForm.getFormLayoutType() == 3))
            {
              LinearLayout rightLeftLayoutBottomView = (LinearLayout)subformEntryLayout.findViewById(R.id.rightLeftLayoutBottomView);
              rightLeftLayoutBottomView.setVisibility(View.GONE);
              subFormFieldsLinearLayout.setPadding(0, 0, 0, (int)(FormFragment.scale * 15.0F + 0.5F));
            }
            // The row goes back to WRAP_CONTENT so it fits the summary text after collapsing.
            subformEntryLayout.getLayoutParams().height = -2;
          }
          else
          {
            int height = startHeight - (int)(startHeight * interpolatedTime);
            // The height falls from startHeight toward 0 until it would drop below collapsedHeight. From then on
            // it is pinned at collapsedHeight, and the fields layout is made INVISIBLE so it keeps its
            // space. With startHeight=600 and collapsedHeight=150, progress 0.8 gives 120, so the height is pinned
            // at 150.
            if (height >= collapsedHeight)
            {
              subformEntryLayout.getLayoutParams().height = height;
              subformEntryLayout.requestLayout();
            }
            else
            {
              subFormFieldsLinearLayout.setVisibility(View.INVISIBLE);
              subformEntryLayout.getLayoutParams().height = collapsedHeight;
              subformEntryLayout.requestLayout();
            }
          }
        }
        
        public boolean willChangeBounds()
        {
          return true;
        }
      };
      collapseAnimation.setDuration(300L);
      subformEntryLayout.startAnimation(collapseAnimation);
    }
    else
    {
      if (Build.VERSION.SDK_INT < 16) {
        recordLayoutContainer.setBackgroundDrawable(null);
      } else {
        recordLayoutContainer.setBackground(null);
      }
      TextView recordValuesTextView = (ProximaNovaTextView)recordLayoutContainer.findViewById(R.id.recordValuesTextView);
      recordValuesTextView.setHint("");
      recordValuesTextView.setTextSize(16.0F);
      recordValuesTextView.setText(formattedRecordValue);
      collapseWithouAnimation(recordsValueLayout, subFormFieldsLinearLayout);
    }
  }
  
  private void setDeleteListener(LinearLayout deleteIconContainer, final LinearLayout subformEntryLayout)
  {
    deleteIconContainer.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.containerSubformEntries)).getFocusedChild() != null) {
          FormFragment.this.requestFocusToParent();
        }
        final AlertDialog deleteDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(FormFragment.this.mActivity, "", FormFragment.this.mActivity.getResources().getString(R.string.form_subform_deleteconformation), FormFragment.this.mActivity.getResources().getString(R.string.ui_label_delete));
        // The dialog closes only through its buttons.
        deleteDialog.setCanceledOnTouchOutside(false);
        MobileUtil.getAlertDialogButton(deleteDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View button)
          {
            // The row's position among the container's children is used as the entry index. This
            // holds only while the views in containerSubformEntries are in the same order as the
            // field's entries, and that field must refer to the same layout that buildSubformUI
            // fills.
            int entryIndex = FormFragment.this.containerSubformEntries.indexOfChild(subformEntryLayout);
            FormFragment.this.baseSubFormField.getSubFormEntry(entryIndex);
            FormFragment.this.containerSubformEntries.removeViewAt(entryIndex);
            // Removing the last row switches to the no-records layout. Its text appears only when
            // adding entries is hidden.
            if (FormFragment.this.containerSubformEntries.getChildCount() == 0)
            {
              LinearLayout subFormLayout = (LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.subFormLayout);
              ((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.norecordslayout)).setVisibility(View.VISIBLE);
              subFormLayout.setVisibility(View.GONE);
              TextView noRecordsTextView = (ProximaNovaTextView)FormFragment.this.fragmentView.findViewById(R.id.norecordsTextView);
              if (FormFragment.this.baseSubFormField.isSubformAddEntryHidden()) {
                noRecordsTextView.setVisibility(View.VISIBLE);
              } else {
                noRecordsTextView.setVisibility(View.GONE);
              }
            }
            // When an on-delete-row action exists, the entry is not removed here. Its position is
            // recorded first and then passed on together with the field.
            if (FormFragment.this.baseSubFormField.isOnDeleteRowExists())
            {
              FormFragment.this.baseSubFormField.setSubFormEntryPosition(entryIndex);
              FormFragment.this.checkAndDoSubformOnDeleteRow(FormFragment.this.baseSubFormField, entryIndex);
            }
            else
            {
              FormFragment.this.baseSubFormField.removeSubFormEntry(entryIndex);
            }
            // Dismissal is done explicitly because the positive button's own click listener was
            // replaced.
            deleteDialog.dismiss();
          }
        });
      }
    });
  }
  
  // Works only when the HTML holds exactly one image tag; adds an empty style attribute to it if it has none
  private String setImageSizeForImageTag(String html)
  {
    String remainingHtml = html;
    int imageTagCount = 0;
    while (remainingHtml.contains("<img"))
    {
      imageTagCount++;
      // Each match is replaced in the copy so the loop moves on. It stops after the second match
      // because only one versus more than one matters.
      remainingHtml = remainingHtml.replaceFirst("<img", "1234");
      if (imageTagCount > 1) {
        break;
      }
    }
    if (imageTagCount != 1) {
      return html;
    }
    String htmlFromImageTag = html.substring(html.indexOf("<img"));
    // The tag is taken from "<img" up to the first ">" after it, its own end.
    String imageTag = htmlFromImageTag.substring(0, htmlFromImageTag.indexOf(">") + 1);
    Matcher styleMatcher = Pattern.compile("style\\s*=[\"][a-zA-Z0-9:;\\.\\s\\(\\)\\-\\,]*\"").matcher(imageTag);
    String styledImageTag;
    if (styleMatcher.find())
    {
      String styleAttribute = styleMatcher.group(0);
      imageTag.replace(styleAttribute, styleAttribute.substring(0, styleAttribute.length() - 2) + "\"");
      styledImageTag = imageTag;
    }
    else
    {
      // The tag's end, ">" or "/>" with any spaces before it, is replaced. For example,
      // `<img src="a">` and `<img src="a" />` both become `<img src="a" style=""/>`.
      styledImageTag = imageTag.replaceFirst("\\s*/?>$", " style=\"\"/>");
    }
    return html.replace(imageTag, styledImageTag);
  }
  
  public void setIsIndividualFormFlow(boolean isIndividualFormFlow)
  {
    this.isIndividualFormFlow = isIndividualFormFlow;
  }
  
  public static View getViewForEmbedZCForm(Activity activity, ZCComponent zcComponent, ProximaNovaEditText dummyEditText, ZCHtmlTag zcHtmlTag, int viewId, FrameLayout frameLayout, Fragment parentFragment, boolean isZMLInlineComponent)
  {
    FrameLayout embedFrameLayout = frameLayout;
    if (frameLayout == null) {
      embedFrameLayout = new FrameLayout(activity);
    }
    // View.generateViewId exists from API 17. Below that, the caller's viewId is the id, so it
    // must be unique within the hierarchy. A frame passed in is given a new id as well.
    if (Build.VERSION.SDK_INT >= 17) {
      embedFrameLayout.setId(View.generateViewId());
    } else {
      embedFrameLayout.setId(viewId);
    }
    CreatorJAnalyticsUtil.addEvent("Page", "form embed in a page");
    Fragment formFragment = getFormFragmentToEmbedZCForm(zcComponent, zcHtmlTag, dummyEditText, parentFragment, isZMLInlineComponent);
    FragmentTransaction fragmentTransaction = ZCPageUtil.getFragmentManagerForInline(activity).beginTransaction();
    fragmentTransaction.add(embedFrameLayout.getId(), formFragment);
    // The commit is asynchronous and does not throw after the host's state is saved. The fragment
    // is attached once the transaction runs, into the frame returned here.
    fragmentTransaction.commitAllowingStateLoss();
    return embedFrameLayout;
  }
  
  public static Fragment getFormFragmentToEmbedZCForm(ZCComponent zcComponent, ZCHtmlTag zcHtmlTag, ProximaNovaEditText dummyEditText, Fragment parentFragment, boolean isZMLInlineComponent)
  {
    FormFragment formFragment = new FormFragment();
    // The component takes the tag's field value parameters as its query string only when a tag is
    // given.
    if (zcHtmlTag != null) {
      zcComponent.setQueryString(zcHtmlTag.getFieldValueParams());
    }
    formFragment.setDummyZCComponentFromHtmlView(zcComponent);
    // Every embedded form is marked as an individual form flow.
    formFragment.setIsIndividualFormFlow(true);
    formFragment.setZCHtmlTag(zcHtmlTag);
    formFragment.setParentFragment(parentFragment);
    zcComponent.setZCHtmlTag(zcHtmlTag);
    zcComponent.setZMLInlineComponent(isZMLInlineComponent);
    zcComponent.setInlineComponent(true);
    formFragment.setDummyEditTextForKeyboardFocus(dummyEditText);
    return formFragment;
  }
  
  public void setParentFragment(Fragment parentFragment)
  {
    this.parentPageFragment = parentFragment;
  }
  
  public void setZCHtmlTag(ZCHtmlTag zcHtmlTag)
  {
    this.zcHtmlTag = zcHtmlTag;
  }
  
  public void setDummyEditTextForKeyboardFocus(ProximaNovaEditText dummyEditText)
  {
    this.dummyEditTextViewForKeyboardFocus = dummyEditText;
  }

	public void setDummyZCComponentFromHtmlView(ZCComponent zcComponent) {
		this.dummyZCComponentFromHtmlView = zcComponent;
	}

	public ZCAsyncTask getFormTask() {
		return formTask;
	}

	public Boolean isTaskCancelledSuccess() {
		return isTaskCancelledSuccess;
	}

	/**
	 * Requires a selection. Flow layout children are added in valueList order, so the child index
	 * is also the list index. A position of -1 means nothing is selected.
	 */
	public void removeAddedResult() {
		valueList.remove(selectedScanResultPosition);
		selectedScanResultPosition = -1;
		isScanResultSelected = false;
		selectedCardScanResult = "";

		// if added record is not available then close the layout.
		if (valueList.size() == 0) {
			ProximaNovaTextView closeCardScanResultLayout = (ProximaNovaTextView) fragmentView
					.findViewById(R.id.closeCardScanResultLayout);
			closeCardScanResultLayout.performClick();
		} else {
			// Remove all the previous added result views and populate the
			// records value.
			FlowLayout flowLyout = (FlowLayout) fragmentView
					.findViewById(R.id.flowLayout);
			// Old views are cleared before the rebuild so results are not listed twice.
			flowLyout.removeAllViews();

			buildScanResultUI();
		}

	}

	private void buildScanResultUI() {
		final FlowLayout flowLyout = (FlowLayout) fragmentView
				.findViewById(R.id.flowLayout);

		for (final String value : valueList) {
			final LinearLayout scanResultLayout = (LinearLayout) getActivity()
					.getLayoutInflater().inflate(
							R.layout.result_textview_layout, null);

			final TextView resultTextView = (TextView) scanResultLayout
					.findViewById(R.id.resultTextView);

			resultTextView.setText(value);

			resultTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					resultTextView.setTextColor(getResources().getColor(
							R.color.selected_scan_result_color));
					resultTextView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.simple_border_with_selected_color));

					int indexOfChild = flowLyout.indexOfChild(scanResultLayout);
					selectedCardScanResult = resultTextView.getText()
							.toString();
					selectedScanResultPosition = indexOfChild;
					isScanResultSelected = true;

					int childCount = flowLyout.getChildCount();
					// Only one result looks selected at a time: every other child goes back to the
					// plain style.
					for (int index = 0; index < childCount; index++) {
						if (index != indexOfChild) {
							LinearLayout currentScanResultLayout = (LinearLayout) flowLyout
									.getChildAt(index);

							TextView currentTextView = (TextView) currentScanResultLayout
									.findViewById(R.id.resultTextView);
							currentTextView
									.setTextColor(getResources()
											.getColor(
													R.color.form_field_value_text_color));
							currentTextView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.simple_border));
						}
					}

				}
			});

			flowLyout.addView(scanResultLayout);

		}

	}

	public boolean isScanResultSelected() {
		return isScanResultSelected;
	}

	public String getSelectedCardScanResult() {
		return selectedCardScanResult;
	}

	void checkAndDoUploadFile(ZCField zcField, ZCRecordValue recordValue) {
		boolean isNetworkAvailable = MobileUtil
				.isNetworkAvailable(getContext());
		ZCForm.initiateBackgroundFileUpload(recordValue, loadedForm,
				isNetworkAvailable);
	}

	public void setIgnoreOnSoftKeyBoardHideFocusHandling(
			boolean ignoreOnSoftKeyBoardHideFocusHandling) {
		this.ignoreOnSoftKeyBoardHideFocusHandling = ignoreOnSoftKeyBoardHideFocusHandling;
	}
	
	public boolean isRetainActionLoader() {
		return retainActionLoader;
	}

	public void setRetainActionLoader(boolean retainActionLoader) {
		this.retainActionLoader = retainActionLoader;
	}

	/**
	 * When showUi is true, the action button is styled first. Without permission nothing more
	 * happens. A ZCBaseActivity with an MCLocation gets fixes through the listener; any other case
	 * falls back to the last known location.
	 */
	public void constructFormIfUserLocationWithinTheRange(boolean showUi) {
		// The listener captures this local, so reassigning loadedForm afterwards does not change
		// the form it checks and builds.
		final ZCForm loadedFormTempObj=loadedForm;
		if(showUi){
			Button actionButton = (Button) fragmentView
					.findViewById(R.id.form_custom_info_display_layout_action_button);
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(MobileUtil.getThemeColor(
					zcApplication.getThemeColor(), mActivity));
			// 4 dp corner radius; at density 3.0 this is 12 px.
			gradientDrawable.setCornerRadius(mActivity.getResources()
					.getDisplayMetrics().density * 4.0f);
			actionButton.setBackgroundDrawable(gradientDrawable);
			actionButton.setTypeface(TypefaceManager.getInstance().getTypeface(mActivity, ProximaNovaTextStyle.BOLD, "Roboto"));
		}
		
		boolean hasPermission = AppPermissionsUtil.checkAppPermission(
				mActivity, this,
				102,
				49,
				true,!showUi,null);
		if (!hasPermission) {
			return;
		}
		locationManager = ((LocationManager) mActivity
				.getSystemService(Context.LOCATION_SERVICE));
		if(mActivity instanceof ZCBaseActivity){
			final MCLocation mcLocation = ((ZCBaseActivity) mActivity).initializeMCLocation();
			if(mcLocation!=null){
				// A listener from an earlier call is restarted rather than replaced. The field is
				// cleared only in removeListener, so a new listener is created only after a build
				// path has run.
				if(mcLocationListener!=null){
					mcLocation.startLocationUpdates(mcLocationListener,showUi);
					return;
				}
				
				final ZCGeoFence geoFence = loadedFormTempObj.getGeoFence();
				
				mcLocation.setNoOfLocationRequestToTry(2);
				mcLocationListener = new MCLocation.MCLocationListener() {
					private long dialogShownTime=-1;
					private boolean isDismissProgressBarCalled=false;
					private boolean isBuildUICalled=false;
					@Override
					public void onLocationRequestStart() {
						
						// Keeps a second loader dialog from stacking over one that is already
						// showing.
						if(progressBarForLocationFetching!=null&&progressBarForLocationFetching.isShowing()){
							Log.e("FormFragment","Location Loader Dialog is trying to display more than once.");
							return;
						}
						isDismissProgressBarCalled=false;
						if(isIndividualFormFlow){
							TextView loadingTextView=(ProximaNovaTextView)fragmentView.findViewById(R.id.form_in_html_view_loading_message_textview);
							
							if(loadingTextView!=null){
								loadingTextView.setVisibility(View.VISIBLE);
							}
						}
						LinearLayout infoLayout = (LinearLayout) fragmentView
								.findViewById(R.id.form_custom_info_display_layout);
						infoLayout.setVisibility(View.GONE);
						
						MobileUtil.setLoaderType(998);
						MobileUtil.setShowLoading(true);
						MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.form_geolocation_loader_message)+"...");
						MobileUtil.showProgressBar(mActivity, null);
						progressBarForLocationFetching=MobileUtil.getAsyncTaskProgressBar();
						
						if(progressBarForLocationFetching!=null&&progressBarForLocationFetching.getWindow()!=null){
							RelativeLayout relLayoutActionLoader=(RelativeLayout)progressBarForLocationFetching.findViewById(R.id.relLayoutActionLoader);
							ProximaNovaTextView textViewLoadingProgressBar=(ProximaNovaTextView)progressBarForLocationFetching.findViewById(R.id.textViewLoadingProgressBar);
							Context context=progressBarForLocationFetching.getContext();
							if(relLayoutActionLoader!=null&&textViewLoadingProgressBar!=null){
								// Sizes are in dp: a 110 dp minimum height and a 210 dp width. At
								// density 2.0 these give 220 px and 420 px.
								relLayoutActionLoader.setMinimumHeight((int) (110 * context.getResources()
								 .getDisplayMetrics().density));
								
								WindowManager.LayoutParams params = progressBarForLocationFetching.getWindow().getAttributes();
							
								params.width=(int) (210 * context.getResources()
										.getDisplayMetrics().density);
								progressBarForLocationFetching.getWindow().setAttributes(params);
							}
						}
						
						dialogShownTime=System.currentTimeMillis();
					}

					@Override
					public void onLocationUnAvailable() {
						dismissProgressBar();
						
						showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_retry),mActivity.getString(R.string.Retry),null);
						
					}

					@Override
					public void onLocationChanged(final Location location) {
						// Proceeds only when the geofence is off or the fix is inside it, and the
						// fix's accuracy is 60 metres or better. Each listener builds at most
						// once, and later fixes are ignored.
						if((!loadedFormTempObj.isGeoFenceEnabled()||geoFence.isLocationWithinTheGeoRange(location))&&!(location.getAccuracy()>60.0f)&&!isBuildUICalled){
						isBuildUICalled=true;
						// The loader stays up for at least about 400 ms. If the dialog appeared at
						// 1000 ms and a fix arrives at 1150 ms, the dismissal and build are posted
						// to run at about 1550 ms. If no request has started, dialogShownTime is
						// still -1, so this branch runs at once.
						if(System.currentTimeMillis()-dialogShownTime>400){
							if(progressBarForLocationFetching!=null){
								progressBarForLocationFetching.dismiss();
							}
							removeListener();
							callBuildUIOrShowErrorMessageIfNeccessary(loadedFormTempObj,location,false);
						}else{
						// Marked before the delay so that onStopLocationUpdates, fired by
						// removeListener, does not also run its last-known-location fallback.
						isDismissProgressBarCalled=true;
						removeListener();
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(progressBarForLocationFetching!=null){
									progressBarForLocationFetching.dismiss();
								}
								callBuildUIOrShowErrorMessageIfNeccessary(loadedFormTempObj,location,false);
							}
						}, 400);
						}
						}
					}

					@Override
					public void onMockLocationEnabled() {
						dismissProgressBar();
						
						showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_disablemocklocation),mActivity.getResources().getString(R.string.permissions_message_gotosettings),new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//Open 'Settings' 
								Intent mockLocSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
								startActivityForResult(mockLocSettings, 54);
							}
						});
					}

					@Override
					public void onGPSEnableRequestCanceled() {
						//show error message on fragment..with action button so that we can resume again.
						showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_turnonlocationservice),mActivity.getResources().getString(R.string.form_geolocation_label_turnon),null);
						
						
					}

					@Override
					public void onConnectionFailed() {
						
					}
					
					private void dismissProgressBar(){
						isDismissProgressBarCalled=true;
						if(progressBarForLocationFetching!=null){
							progressBarForLocationFetching.dismiss();
						}
					}
					// Unregisters the listener, tears down the activity's MCLocation and clears
					// the field so the next call starts fresh.
					private void removeListener() {
						mcLocation.removeLocationListener(this);
						((ZCBaseActivity) mActivity).destroyMCLocation(false);
						mcLocationListener = null;
					}

					@Override
					public void onStopLocationUpdates() {
						// dismiss dialog
						if(isDismissProgressBarCalled){
							return;
						}
						if (progressBarForLocationFetching != null
								&& progressBarForLocationFetching.isShowing()) {
							progressBarForLocationFetching.dismiss();
							Location lastKnowLatLng = getLastKnownLocation();
							if (lastKnowLatLng == null) {
								if (geoFence != null) {
									showInfoMessageForGeoLocation(geoFence.getErrorMessageToDisplayWhenOutsideGeofencingArea(),null,null);
								} else {
									
									showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_allowlocationpermission,mActivity.getResources().getString(R.string.ui_label_appname)),null,null);
								}
							} else {
								callBuildUIOrShowErrorMessageIfNeccessary(loadedFormTempObj,lastKnowLatLng,false);
							}
						}
					}
				};
				
				mcLocation.startLocationUpdates(mcLocationListener,showUi);
				return;
			}
		}
		Location lastKnowLatLng = getLastKnownLocation();
		// Without a last known fix, the same turn-on message is shown whether or not the GPS
		// provider is enabled.
		if (lastKnowLatLng == null) {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_turnonlocationservice),mActivity.getResources().getString(R.string.form_geolocation_label_turnon),null);
			} else {
				showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_turnonlocationservice),mActivity.getResources().getString(R.string.form_geolocation_label_turnon),null);
			}
		} else {
			callBuildUIOrShowErrorMessageIfNeccessary(loadedFormTempObj,lastKnowLatLng,false);
		}
	}
	
	/**
	 * Returns false only when the fix is outside the geofence, allowAllLatLngWithin5Mins is true
	 * and the fix's elapsed realtime is over 5 minutes. For example, 250,000,000,000 ns gives
	 * 250,000 ms, which is within 300,000, so the error is shown and true is returned. Every call
	 * shown here passes false.
	 */
	private boolean callBuildUIOrShowErrorMessageIfNeccessary(ZCForm loadedFormTempObj,Location locationFromGPS,boolean allowAllLatLngWithin5Mins) {
		ZCGeoFence geoFence = null;
		if (loadedFormTempObj.isGeoFenceEnabled()) {
			geoFence = loadedFormTempObj.getGeoFence();

			if (loadedFormTempObj.getGeoFence()
					.isLocationWithinTheGeoRange(locationFromGPS)) {
				// The fix is stored on the form before either path runs. Entry type 4 builds the
				// UI; every other type runs the on-load input instead.
				loadedFormTempObj.setGeoLocation(locationFromGPS);
				if (formEntryType == 4) {
					buildUI();
				} else {
					findAndDoOnLoadInputInFields();
				}
				return true;
			} else if(allowAllLatLngWithin5Mins){
				// Outside the range: only a location whose elapsed realtime is within 5 minutes is handled here.
				if((locationFromGPS.getElapsedRealtimeNanos()/1000000)<=300000){
					showInfoMessageForGeoLocation(geoFence.getErrorMessageToDisplayWhenOutsideGeofencingArea(),null,null);
					return true;
				}else{
					return false;
				}
			} else {
				showInfoMessageForGeoLocation(geoFence.getErrorMessageToDisplayWhenOutsideGeofencingArea(),null,null);
			}
		} else {
			loadedFormTempObj.setGeoLocation(locationFromGPS);
			
			if (formEntryType == 4) {
				buildUI();
			} else {
				findAndDoOnLoadInputInFields();
			}
		}
		return true;
	}
	
	/**
	 * A null buttonLabel hides the button, though its listener is still replaced. A null
	 * onByPassButtonAction makes the button retry the location flow.
	 */
	private void showInfoMessageForGeoLocation(String errMsg,String buttonLabel,View.OnClickListener onByPassButtonAction){
		if (isIndividualFormFlow) {
			TextView loadingTextView=(ProximaNovaTextView)fragmentView.findViewById(R.id.form_in_html_view_loading_message_textview);
			
			if(loadingTextView!=null){
				loadingTextView.setVisibility(View.GONE);
			}
		}
		final LinearLayout infoLayout = (LinearLayout) fragmentView
				.findViewById(R.id.form_custom_info_display_layout);
		TextView infoTextView = (ProximaNovaTextView) fragmentView
				.findViewById(R.id.form_custom_info_display_layout_info_textview);
		Button actionButton = (Button) fragmentView
				.findViewById(R.id.form_custom_info_display_layout_action_button);

		infoLayout.setVisibility(View.VISIBLE);	
		infoTextView.setText(errMsg);
		
		if (buttonLabel != null) {
			actionButton.setVisibility(View.VISIBLE);
			actionButton
			.setText(buttonLabel);
		} else {
			actionButton.setVisibility(View.GONE);
		}
		
		final View.OnClickListener byPassButtonAction = onByPassButtonAction;
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isIndividualFormFlow) {
					TextView loadingTextView=(ProximaNovaTextView)fragmentView.findViewById(R.id.form_in_html_view_loading_message_textview);
					
					if(loadingTextView!=null){
						loadingTextView.setVisibility(View.VISIBLE);
					}
				}
				infoLayout.setVisibility(View.GONE);

				if (byPassButtonAction != null) {
					byPassButtonAction.onClick(v);
				} else {
					// The retry passes false, so the button styling step is skipped.
					constructFormIfUserLocationWithinTheRange(false);
				}
			}
		});
	}

	
	/**
	 * Applies only to entry type 1 forms that are neither subform entries nor feedback forms. The
	 * first visible field decides: a section hides the background matcher and anything else shows
	 * it. If every field is hidden, nothing changes. Every child is assumed to be a
	 * ZCFieldlLayoutAndroid.
	 */
	public void checkForSectionAsFirstField(){
		
		
		
		if(formEntryType == 1 && !isSubFormEntry 
				&& !isFeedbackForm){
			
			if (fieldsLinearLayout != null) {
				
				int count = fieldsLinearLayout.getChildCount();
				for(int count_i =0;count_i<count;count_i++){
					
					ZCFieldlLayoutAndroid fieldlLayoutAndroid = (ZCFieldlLayoutAndroid) fieldsLinearLayout.getChildAt(count_i);
					
					if(!fieldlLayoutAndroid.getZCField().isHidden()){
						
						if(fieldlLayoutAndroid.getZCField().getType().equals(ZCFieldType.SECTION)){
							fragmentView.findViewById(R.id.rightLeftLayoutBackgroundMatcher).setVisibility(View.GONE);
						}else{
							fragmentView.findViewById(R.id.rightLeftLayoutBackgroundMatcher).setVisibility(View.VISIBLE);	
						}
						break;
					}
				}
				
			}
			
			
		}
		
		
	}

	public void setZCComponent(ZCComponent zcComponent) {
		this.zcComponent = zcComponent;
	}

	public boolean checkWhetherOpenURLShouldBlockForPaymentCallback(
			ZCComponent component) {
		// Blocking applies only while the payment handling is visible; otherwise the URL is never
		// blocked.
		if(paymentHandling!=null&&paymentHandling.isVisible()){
			return paymentHandling.blockOpenURLForComponent(component);
		}
		return false;
		
	}
	
	public Object getUserObject(String key){
		return this.userObjects.get(key);
	}
	public void setUserObject(String key,Object value){
		this.userObjects.put(key, value);
	}

	public String getChoiceFieldLinkName() {
		return choiceFieldLinkName;
	}

	public void setChoiceFieldLinkName(String choiceFieldLinkName) {
		this.choiceFieldLinkName = choiceFieldLinkName;
	}

	public Boolean getOnCLickTriggeredForChoiceFields() {
		return onCLickTriggeredForChoiceFields;
	}

	public void setOnCLickTriggeredForChoiceFields(Boolean onCLickTriggeredForChoiceFields) {
		this.onCLickTriggeredForChoiceFields = onCLickTriggeredForChoiceFields;
	}
	
	private void deleteFormImageInternalCache(){
		File imagePath = new File(getActivity().getFilesDir() + MobileUtil.getInternalStorageImagePathForForm(getActivity()));
		// Only entries directly inside the directory are deleted.
		if(imagePath.isDirectory()){
			String[] children = imagePath.list();
			for (int i = 0; i < children.length; i++) {
				new File(imagePath, children[i]).delete();
			}
		}
	}

	@Override
	public void reloadComponent() {
		// Acts only when a component was saved before opening a URL.
		if(zcComponentBeforeOpenUrl != null){
			restoreCurrentComponentAfterOpenUrl();
			ZOHOCreator.setCurrentForm(loadedForm);
			resetButtonClick();
		}
		
	}

	/**
	 * True only for an address field that captures coordinates and whose previous value is flagged
	 * as changed.
	 */
	public boolean isNeedToCaptureGeoCoordinates(ZCField zcField) {
		return zcField != null && zcField.getType() == ZCFieldType.ADDRESS && zcField.isCaptureGeoCoordinates() &&zcField.getPreviousRecordValue()!=null&&zcField.getPreviousRecordValue().getAddressValueChange();
	}

	public void setGeoCoordinates(ZCField zcField) {
		if(zcField != null && zcField.getType() == ZCFieldType.ADDRESS && zcField.isCaptureGeoCoordinates()){
			ZCRecordValue previousRecordValue = zcField.getPreviousRecordValue();
			ZCRecordValue currentRecordValue = zcField.getRecordValue();
			// Subform fields take their values from the changed record fields instead of the field
			// itself.
			if (zcField.isSubformField()) {
				previousRecordValue = changedPrevRecordValue;
				currentRecordValue = changedRecordValue;
			}
			if(currentRecordValue!= null && previousRecordValue!=null && previousRecordValue.getAddressValueChange()){
				String addressValue = previousRecordValue.getDisplayValue();
				String latLong = MobileUtil.getLatLongFromGeocoder(addressValue);
				
				if(zcField.isAdjustLocation()){
					zcField.setRebuildRequired(true);
				}
				
				// The geocoder result is split on ", ". For example, "12.97, 77.59" sets latitude
				// "12.97" and longitude "77.59". An empty result clears both values.
				if(!latLong.isEmpty()){
					String[] values = latLong.split(", ");
					String latValue = values[0];
					String longValue = values[1];
					currentRecordValue.setLatitude(latValue);
					currentRecordValue.setLongitude(longValue);
				}else{
					currentRecordValue.setLatitude("");
					currentRecordValue.setLongitude("");
				}
				// Both change flags are reset so the same address is not geocoded again.
				previousRecordValue.setAddressValueChange(false);
				currentRecordValue.setAddressValueChange(false);
			}
		}
	}
	
	public static String getSrcFromImageTag(String imgTag) {
		// Without a match the given tag is returned unchanged.
		String primitiveString = imgTag;
		// Double quotes become single quotes so that one pattern covers both quoting styles. The
		// attribute must be preceded by a space. When several attributes match, the last value
		// wins; for example, <img src="a.png"> gives a.png.
		String formattedImgTag = imgTag.replace("\"", "\'");
		Pattern p = Pattern.compile(" (?:href|src)\\s?=\\s?'?([^'\\s>]+)");
		Matcher m = p.matcher(formattedImgTag);
		while (m.find()) {
		            primitiveString = m.group(1);
		}
		return primitiveString;
	}

	public void showSnackbar(View view){
		// In layout type 3 the snackbar is anchored to the dashboard's CoordinatorLayout, so its
		// layout params are CoordinatorLayout params. Otherwise they are cast to FrameLayout
		// params.
		if(mActivity.getClass()==ApplicationDashBoardActivity.class && ((ApplicationDashBoardActivity) mActivity).getLayoutType()==3){
			fieldDisabledSnackbar = Snackbar.make((CoordinatorLayout) mActivity.findViewById(R.id.snackbarlocation), mActivity.getResources().getString(R.string.form_message_fieldhasbeendisabled), Snackbar.LENGTH_SHORT);
			View snackbarView = fieldDisabledSnackbar.getView();
			// The left padding is 5 density-scaled units: a scale of 2.0 gives 10 px. scale must
			// be set before this runs, or the padding is 0.
			snackbarView.setPadding((int) (scale * 5.0F), 0, 0, 0);
			ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			snackbarView.setLayoutParams(layoutParams);
			if(ZOHOCreator.isTablet(getContext())){
				TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
				// setTextAlignment exists only from API 17, so older versions center the text
				// through gravity instead.
				if(Build.VERSION.SDK_INT >= 17){
					snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				}else{
					snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}
			fieldDisabledSnackbar.show();
		}else{
			fieldDisabledSnackbar = Snackbar.make(view, mActivity.getResources().getString(R.string.form_message_fieldhasbeendisabled), Snackbar.LENGTH_SHORT);
			View snackbarView = fieldDisabledSnackbar.getView();
			snackbarView.setPadding((int) (scale * 5.0F), 0, 0, 0);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			snackbarView.setLayoutParams(layoutParams);
			if(ZOHOCreator.isTablet(getContext())){
				TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
				if(Build.VERSION.SDK_INT >= 17){
					snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				}else{
					snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}
			fieldDisabledSnackbar.show();
		}
	}

	public void dismissSnackbarIfShowing(){
		if(fieldDisabledSnackbar!=null && fieldDisabledSnackbar.isShown()){
			// Hidden first so it vanishes at once, before dismiss runs.
			fieldDisabledSnackbar.getView().setVisibility(View.INVISIBLE);
			fieldDisabledSnackbar.dismiss();
		}
	}

	private void setBorderForAllFields(){
	}

	private class GalleryImageLoaderTask extends AsyncTask<Object, Object , Exception>{

		Bitmap bitmap=null;
		Uri filePathUri;
		Uri selectedImage;
		ZCRecordValue recordValue;

		RelativeLayout fieldValueBeforeSelectLayout;
		LinearLayout previewLayoutAfterSelectLayout;
		ProgressBar progressBarImageViewAfterImageUpload;
		View imageDisabledView;
		ZCField selectedzcfield;
		int dimension;
		int requestCode;
		String modifiedFilePath="";
		Context context;


		GalleryImageLoaderTask(ZCRecordValue recordValue,int requestCode,Uri selectedImage,Context context){
			this.filePathUri=null;
			this.recordValue=recordValue;
			this.requestCode=requestCode;
			selectedzcfield=recordValue.getField();
			dimension=selectedzcfield.getDimension();
			this.context = context;
			this.selectedImage = selectedImage;
		}

		@Override
		protected Exception doInBackground(Object... params) {
			Exception e=null;
			try {

				// Code 6 loads a picked image and code 32 loads a cropped one. For any other code
				// nothing is done here, and no error is returned.
				if(requestCode==6 || requestCode==32){
					if(requestCode==6){
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						String picturePath = "";
						if(cursor != null)
						{
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex); 
							cursor.close();
						}
						//If you want to get an appropriately shrunk bitmap, pass the destination width and height to the method below
						bitmap = MobileUtil.decodeBitMapFromURI(getContext(), selectedImage, 600, 600);

						// The orientation stays 0 if EXIF cannot be read, and the bitmap is only
						// rotated when a file path was found.
						int orientation	=	0;
						if(picturePath!=null && picturePath.length()>0){
							ExifInterface ei;
							try {
								ei = new ExifInterface(picturePath);
								orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							catch (Exception e2) {
								e2.printStackTrace();
							}

							bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
						}
						// Any dimension other than 1 sends the image to cropping through a content
						// Uri. Dimension 1, or a missing file path, stores a copy directly and
						// skips cropping.
						if(dimension!=1 && picturePath!=null && picturePath.length()>0){
							if(MobileUtil.isInternalStorage(picturePath)){
								// The authority is the package name plus ".provider", so it has to
								// match the provider declared by the app. Files in internal
								// storage always go through FileProvider.
								filePathUri= FileProvider.getUriForFile(
										getActivity(), getActivity().getPackageName() + ".provider",
										new File(picturePath));
							} else {
								if ( Build.VERSION.SDK_INT >= 24 ) {
									filePathUri= FileProvider.getUriForFile(
											getActivity(), getActivity().getPackageName() + ".provider",
											new File(picturePath));

								} else {
									filePathUri= Uri.fromFile(new File(picturePath));
								}
							}
						} else {

							if(picturePath!=null && picturePath.length()>0){
								modifiedFilePath = MobileUtil.storeImagefromPath(picturePath,getContext());
								recordValue.setFilePath(modifiedFilePath);
							} else {
								modifiedFilePath = MobileUtil.storeImageFromURI(selectedImage,getContext());
								recordValue.setFilePath(modifiedFilePath);
							}
						}
					} else if(requestCode==32){
						modifiedFilePath = MobileUtil.storeImagefromPath(cropedImageFile.getPath(),getContext());
						bitmap=MobileUtil.decodeBitmapFromFile(cropedImageFile.getPath(), 600, 600);
						recordValue.setFilePath(modifiedFilePath);
						// The cropped file is deleted only after it has been copied and decoded.
						// From then on the copy in modifiedFilePath is the file the record refers
						// to.
						cropedImageFile.delete();
					}
				}
			} catch(Exception ex){
				e=ex;
			}
			return e;
		}

		@Override
		protected void onPreExecute() {
			ZCField tempField=recordValue.getField();
			int position = getPosition(tempField);

			LinearLayout parentlayout;

			if(tempField.isSubformField()){
				// Subform fields have no fixed child position, so their row view is taken from the
				// user-object cache under this key. Other fields use their index in
				// fieldsLinearLayout.
				parentlayout=(LinearLayout) MobileUtil.getUserObject("IMAGE_FIELD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
			}else{
				parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
			}
			fieldValueBeforeSelectLayout=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
			previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);
			progressBarImageViewAfterImageUpload= (ProgressBar)parentlayout.findViewById(R.id.progressBarImageViewAfterImageUpload);
			imageDisabledView = parentlayout.findViewById(R.id.imageDisabledView);

			// Replaces the picker layout with the progress and preview views until onPostExecute
			// decides what comes next.
			fieldValueBeforeSelectLayout.setVisibility(View.GONE);
			progressBarImageViewAfterImageUpload.setVisibility(View.VISIBLE);
			previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);
			imageDisabledView.setVisibility(View.VISIBLE);


		}

		@Override
		protected void onPostExecute(Exception e) {
			if(e==null){
				if(requestCode==6){
					if(dimension!=1 && filePathUri!=null){
						fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
						progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.GONE);
						imageDisabledView.setVisibility(View.GONE);
						// Request code 32 is passed to doCrop, so the crop result starts a new
						// task with code 32, which reads the static cropedImageFile. The
						// pre-select layout is restored first because that second task shows the
						// progress views again.
						doCrop(filePathUri,dimension,32);
					}
				}
				if((requestCode==6 && dimension==1) || requestCode==32){

					if(recordValue.getField().isAnnotate()){
						fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
						progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.GONE);
						imageDisabledView.setVisibility(View.GONE);
						Intent annotateIntent=new Intent(getContext(),ImageAnnotateActivity.class);
						annotateIntent.putExtra("FILE_PATH", modifiedFilePath);
						annotateIntent.putExtra("ZCFIELD_DISPLAY_NAME", selectedzcfield.getDisplayName());
						annotateIntent.putExtra("IS_CANCEL_REQUIRED", true);
						// The fragment, record value and bitmap are placed in the user-object store
						// before the annotate activity starts, so the handler for request 12 can
						// pick them up.
						MobileUtil.setUserObject("FORMFRAGMENT", FormFragment.this);
						MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
						MobileUtil.setUserObject("BITMAPIMAGE", bitmap);
						startActivityForResult(annotateIntent,12);
					}else{
						recordValue.setFileSelected(true);
						recordValue.setValue(null);
						int position=getPosition(selectedzcfield);
						// Submit-after-scan is only armed for fields outside a subform that have
						// this user-input setting.
						if(recordValue.getField().getZCUserInput()!=null && recordValue.getField().getZCUserInput().isSubmitAfterScan() && !recordValue.getField().isSubformField()){
							FormFragment.this.isSubmitAfterScan=true;
						}

						setBitMapToImageField(bitmap, position,selectedzcfield,false);
						if(mActivity.getCurrentFocus()!=null){
							requestFocusToParent();
						}

						checkAndCallOnUserInput(selectedzcfield);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}
				}
			}else{
				// On any background exception the picker layout is restored so the user can try
				// again.
				fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
				progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
				previewLayoutAfterSelectLayout.setVisibility(View.GONE);
				imageDisabledView.setVisibility(View.GONE);
				MobileUtil.showAlertDialog(context, "Image cannot be retrived" ,"");
			}
		}
	}



	private class FileUploadTask extends AsyncTask<Object, Object , Integer>{
		final int error_occured=1;
		final int file_size_limit_exceed=2;
		final int result_success=0;
		Uri selectedFileUri;
		ZCRecordValue recordValue;

		Bitmap bitmap=null;
		String fileName="";
		Context context=null;

		ZCField selectedzcfield;
		RelativeLayout progressBar;
		int flag = 0;
		boolean isImageFileSelected = false;
		ProximaNovaEditText fieldValueEditText;
		long size = -1;

		LinearLayout parentlayout;

		public FileUploadTask(Uri selectedFileUri, ZCRecordValue recordValue,Context context){
			this.recordValue=recordValue;
			this.selectedzcfield=recordValue.getField();
			this.selectedFileUri=selectedFileUri;
			// Looks up the progress view in fragmentView, so the task must be built after the
			// fragment view exists.
			progressBar=(RelativeLayout) fragmentView.findViewById(getProgressBarId());
			this.context=context;
		}

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Object... params) {
			String fileNamesplitArray[]= null;
			ContentResolver cR = mActivity.getContentResolver();
			String scheme = selectedFileUri.getScheme();
			String fileExtension = null;

			String fileType="";
			if(scheme.equals("file")){
				fileName = selectedFileUri.getLastPathSegment();
				if(fileName!=null){
					fileNamesplitArray=fileName.split("\\.");

					if (fileNamesplitArray.length > 1) {
						// The extension is the second dot-separated segment: "a.tar.gz" gives
						// "tar".
						fileExtension = fileNamesplitArray[1];
					}
					if(fileExtension!=null)	{
						if(MobileUtil.supportedImageFormats.contains(fileExtension)){
							fileType="image";
						}
					}
					try {
						InputStream stream = cR.openInputStream(selectedFileUri);
						size = stream.available();
					} catch (Exception e) {
						flag = 1;
						e.printStackTrace();
					}
				}
			} else if(scheme.equals("content")) {
				String mimeType = cR.getType(selectedFileUri);
				Cursor returnCursor = cR.query(selectedFileUri, null, null, null,null);
				returnCursor.moveToFirst();
				int	nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
				if (nameIndex >= 0) {
					fileName = returnCursor.getString(nameIndex);
				}
				if (sizeIndex >= 0) {
					size = returnCursor.getLong(sizeIndex);
				}
				if(fileName==null)
					fileName ="";
				returnCursor.close();
				if(mimeType!=null)
					fileType = mimeType.split("/")[0];
			}


			// Integer division truncates the size to whole megabytes before the test: 5,999,999
			// bytes gives 5 and is accepted, 6,000,000 gives 6 and sets flag 2. An unknown size
			// stays -1, divides to 0 and passes.
			double sizeinmb = size/(1000*1000);
			if(sizeinmb<=5){
				if(fileType.equals("image")){
					isImageFileSelected = true;
					int orientation = 0;
					String picturePath = MobileUtil.getPath(context, selectedFileUri);
					if(picturePath!=null){
						ExifInterface ei;
						try {
							ei = new ExifInterface(picturePath);
							orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					bitmap = MobileUtil.decodeBitMapFromURI(context, selectedFileUri, 900, 900);
					bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
				} else {
					isImageFileSelected = false;
					try {
						InputStream stream = cR.openInputStream(selectedFileUri);
						// The open stream becomes the field value here. The success branch then
						// requires a non-null file value before it shows the file.
						recordValue.setFileValue(stream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				flag = 2;
			}

			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(result==result_success){
				//On successful loading of the file
				if(isImageFileSelected){
					if(bitmap!=null){
						selectedzcfield.getRecordValue().setFileUploadImageType(true);
						recordValue.setFileSelected(true);
						recordValue.setValue(null);

						ZCField tempField=recordValue.getField();
						int position = getPosition(tempField);

						RelativeLayout containerView;
						LinearLayout parentlayout;
						if(tempField.isSubformField()){
							parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
							// The cached row is removed once the result is shown. onPreExecute
							// only reads it, so it must still be present when this runs.
							MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
						}else{
							parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
						}
						containerView=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
						LinearLayout previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);
						RelativeLayout uploadedImageLayout = (RelativeLayout)parentlayout.findViewById(R.id.previewImageLayout);
						LinearLayout fileUploadedLayout = (LinearLayout)parentlayout.findViewById(R.id.filePreviewLayout);

						containerView.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);
						fileUploadedLayout.setVisibility(View.GONE);
						uploadedImageLayout.setVisibility(View.VISIBLE);

						ImageView fieldValuePreviewImage = (ImageView)parentlayout.findViewById(R.id.previewImageView);
						fieldValuePreviewImage.setImageBitmap(bitmap);
						previewLayoutAfterSelectLayout.setTag(bitmap);
						recordValue.setFileValue(bitmap);
						if(mActivity.getCurrentFocus()!=null){
							requestFocusToParent();
						}
						if(fileName!=null){
							recordValue.setFileName(fileName);
						}
						progressBar.setVisibility(View.GONE);

						checkAndCallOnUserInput(tempField);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}else{
						MobileUtil.showAlertDialog(mActivity,getResources().getString(R.string.could_not_retrieve_file), "");
					}
				} else {

					if(fileName!=null && recordValue.getFileValue() != null){
						selectedzcfield.getRecordValue().setFileUploadImageType(false);
						recordValue.setFileSelected(true);

						// Spaces in the name are replaced with underscores: "my file.pdf" becomes
						// "my_file.pdf".
						if(fileName.contains(" ")){
							fileName=fileName.replace(" ", "_");
						}
						if(fileName.length()>50){
							if(fileName.contains(".")){
								String strsplitlst[]=fileName.split("\\.");
								if(strsplitlst.length>0){
									// Only the first dot-separated segment is kept as the base
									// name, plus the last segment as extension:
									// "report.final.tar.gz" becomes "report.gz". Names of 50
									// characters or less are kept as they are; a long name with no
									// dot is cut to its first 49 characters.
									String fileNameWithoutExt=strsplitlst[0].substring(0,strsplitlst[0].length());
									if(strsplitlst.length>2){
										fileName=fileNameWithoutExt+"."+strsplitlst[strsplitlst.length-1];//getting the file extension if .tar.gz is given
									}else if(strsplitlst.length>1){
										fileName=fileNameWithoutExt+"."+strsplitlst[1];
									}
								}
							}else{
								fileName=fileName.substring(0, 49);
							}
						}

						String fileExtension=fileName.substring(fileName.lastIndexOf(".")+1);

						ZCField tempField=selectedzcfield;
						int position = getPosition(tempField);

						RelativeLayout containerView;
						if(tempField.isSubformField()){
							parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
							MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
						}else{
							parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
						}
						containerView=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
						LinearLayout previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);

						containerView.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);

						RelativeLayout uploadedImageLayout = (RelativeLayout)parentlayout.findViewById(R.id.previewImageLayout);
						LinearLayout fileUploadedLayout = (LinearLayout)parentlayout.findViewById(R.id.filePreviewLayout);
						uploadedImageLayout.setVisibility(View.GONE);
						fileUploadedLayout.setVisibility(View.VISIBLE);

						ProximaNovaTextView filePreviewTextView = (ProximaNovaTextView)parentlayout.findViewById(R.id.filePreviewTextView);
						filePreviewTextView.setText(fileName);
						ProximaNovaTextView imgViewForFileIconAfterFileUploaded = (ProximaNovaTextView)parentlayout.findViewById(R.id.imgViewForFileIconAfterFileUploaded);
						imgViewForFileIconAfterFileUploaded.setText(MobileUtil.getFileTypeIconString(fileName.substring(fileName.lastIndexOf(".") + 1), mActivity));
						recordValue.setFileName(fileName);
						progressBar.setVisibility(View.GONE);

						checkAndCallOnUserInput(selectedzcfield);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}else{
						MobileUtil.showAlertDialog(mActivity,getResources().getString(R.string.could_not_retrieve_file), "");
					}
				}
				progressBar.setVisibility(View.GONE);
			}else{
				progressBar.setVisibility(View.GONE);
				if(result == error_occured){
					MobileUtil.showAlertDialog(mActivity,getString(R.string.file_cannot_be_loaded), "");
				} else if(result == file_size_limit_exceed){
					HashMap<String,String > params = new HashMap<String, String>(2);
					// Logs the raw size in bytes, not megabytes.
					params.put("File size of the file tried to upload", String.valueOf(size));
					CreatorJAnalyticsUtil.addEvent("Form", "File upload field file size limit exceed", params);
					MobileUtil.showAlertDialog(mActivity,getString(R.string.form_label_filesizeexceeds), "");
				}
			}
			if (fieldValueEditText != null) {
				fieldValueEditText.setEnabled(true);
			}

		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			ZCField tempField=recordValue.getField();
			int position = getPosition(tempField);

			LinearLayout parentlayout;
			if(tempField.isSubformField()){
				parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
			}else{
				parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
			}
			fieldValueEditText = (ProximaNovaEditText)parentlayout.findViewById(R.id.mediaFieldValueEditText);
			// Editing stays disabled while the file loads. onPostExecute re-enables it on every
			// result.
			fieldValueEditText.setEnabled(false);
		}
	}

}
