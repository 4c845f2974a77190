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

/**
 * This turns off API-level lint checks for the whole class, so calls above the minimum SDK are not
 * flagged here and need their own version guards.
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
	 */
	private static HashMap<String, CaptureGeoCoordinatesTask> captureGeoCoordinatesTaskList = new HashMap<String, CaptureGeoCoordinatesTask>();

	private int state = 100;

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

	private JSONArray jsonArrayOnLoadInputScan = new JSONArray();

	private boolean isBackButtonPressed = false;

	private View extraView = null;

	private ZCField focusedField = null;

	private int focusedFieldLocation = 0;

	private boolean isRulesRunning = false;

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

	static float scale;

	boolean isVideoCompressionRunning = false;

	/**
	 * This queue is static and shared across all instances, so entries added by one fragment stay
	 * visible after that fragment is gone.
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

	private static File cropedImageFile;
	private int valueOfIncreaseCountToSet = 0;
	private boolean isFromHtmlView = false;
	private boolean openurleditRecord = false;
	private String openUrlOtherAppWindowType = null;
	/**
	 * This starts at -1 until a request code is stored.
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
	 */
	private static Snackbar fieldDisabledSnackbar = null;

	private ProximaNovaEditText dummyEditTextViewForKeyboardFocus;
	private ZCComponent dummyZCComponentFromHtmlView;
	/**
	 * This is a boxed Boolean left null until assigned, so unboxing it before then throws a
	 * NullPointerException.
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

}
