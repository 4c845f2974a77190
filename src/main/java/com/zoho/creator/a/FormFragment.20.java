package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCGeoFence;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {
	Activity mActivity;

	protected LocationManager locationManager;

	private MCLocation.MCLocationListener mcLocationListener;

	private ZCComponent zcComponentBeforeOpenUrl = null;

	LinearLayout fieldsLinearLayout = null;

	private int formEntryType = 1;

	ZCForm loadedForm = null;
	
	private ZCRecordValue changedPrevRecordValue = null;
	private ZCRecordValue changedRecordValue = null;

	private boolean isFeedbackForm = false;

	private ZCAsyncTask formTask = null;

	View fragmentView = null;

	private boolean isSubFormEntry = false;

	private ZCComponent zcComponent = null;

	private Boolean isTaskCancelledSuccess;

	private ZCApplication zcApplication = null;

	private boolean isIndividualFormFlow = false;

	private ZCComponent dummyZCComponentFromHtmlView;

	private String selectedCardScanResult = "";
	private int selectedScanResultPosition = -1;
	private boolean isScanResultSelected = false;
	List<String> valueList;
	private boolean ignoreOnSoftKeyBoardHideFocusHandling = false;

	private boolean retainActionLoader = false;
	private AlertDialog progressBarForLocationFetching;
	private PaymentHandling paymentHandling = null;
	/**
	 * Keyed storage for callers; a key that was never set reads back as null.
	 */
	private HashMap<String,Object> userObjects=new HashMap<String, Object>();
	private String choiceFieldLinkName = "";
	private Boolean onCLickTriggeredForChoiceFields=false;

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

}
