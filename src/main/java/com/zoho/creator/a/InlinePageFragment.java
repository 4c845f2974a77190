/*
 * Page fragments form a tree. addInlinePage adds a child and sets its parent link, and each page
 * keeps a list of view interfaces for its inline reports. A back press climbs to the root and
 * searches depth-first for a page whose current view interface is set, then forwards the press to
 * that report. For maps that use the current location, askLocationIfNeeded builds a location
 * listener and asks for permission. onRequestPermissionsResult then either starts location again
 * or falls back to setMapListeners. File chooser results are passed to the web chrome client that
 * opened the chooser.
 */
package com.zoho.creator.a;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.creator.framework.model.components.ZCComponentType;

import java.util.ArrayList;
import java.util.List;

/*
 * Base page fragment that holds its child inline page fragments and the
 * inline view interfaces added to it.
 */
abstract public class InlinePageFragment extends InlineViewFragment implements ListReportFragment.InlineReportHelper, CustomWebChromeClient.WebChromeClientHelper{

	/**
	 * Child pages, created on the first addInlinePage call and null until then.
	 */
	private List<InlinePageFragment> inlinePageFragments;
	/**
	 * Created on the first addZCViewInterface call. onBulkActionModeChange loops over it with no
	 * null check, so an interface must be added before bulk mode changes.
	 */
	private List<ZCViewInterface> zcViewInterfaces;
	/**
	 * The report that should receive the next back press. It is set by setCurrentZCViewInteface or
	 * by entering bulk action mode.
	 */
	private ZCViewInterface currentZCViewInterface;
	private AppCompatActivity mActivity;
	private boolean isNeedCurrentLocationToLoadMap = false; 
	/**
	 * The request code passed to the permission check and compared with it in
	 * onRequestPermissionsResult. The listener updates maps only while this value is 209.
	 */
	int locationPermissionRequestMode = 209;
	/**
	 * Saved so that a permission grant can restart location updates with the same on-load flag.
	 */
	private boolean isActivityOnLoadBooleanValueForMCLocation = true;
	MCLocation.MCLocationListener locationListenerInterface = null;
	MCLocation mLocation = null;
	
	/**
	 * The chrome client that started a file chooser. It is held until onActivityResult passes the
	 * result to it.
	 */
	private WebChromeClient currentFileChooserChromeClient = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here for the ZCBaseActivity casts and the alert dialogs in the
		// location code.
		mActivity = (AppCompatActivity) getActivity();
	}

	/**
	 * 
	 * Adds the given fragment to the inline page fragments and 
	 * declares the current fragment as its parent page fragment
	 * 
	 * @param inlineFragment
	 */
	public void addInlinePage(InlinePageFragment inlineFragment){
		if(inlineFragment != null){
			if(inlinePageFragments == null){
				inlinePageFragments = new ArrayList<InlinePageFragment>();
			}
			inlinePageFragments.add(inlineFragment);
			// The parent link set here is the one that getRootPage follows upward.
			inlineFragment.setParentPageFragment(this);
		}
	}

	/**
	 * Returns the inlinePageFragment which is the root of the hierarchy.
	 * The parameter is used for recursion; to start, pass this.
	 * @param inlinePageFragment
	 * @return
	 */
	public InlinePageFragment getRootPage(InlinePageFragment inlinePageFragment){
		
		// Recursion climbs one parent per call. For C, a child of B, which is a child of A,
		// getRootPage(C) calls getRootPage(B), then getRootPage(A), which returns A.
		if(inlinePageFragment == null){
			return null;
		}
		
		if(inlinePageFragment.getParentPageFragment() == null){
			return inlinePageFragment;
		}
		return getRootPage(inlinePageFragment.getParentPageFragment());
	}
	
	/**
	 * This method will set the current ZCViewInterface
	 */
	@Override
	public void setCurrentZCViewInteface(ZCViewInterface zcViewInterface){
		currentZCViewInterface = zcViewInterface;
	}

	@Override
	public void onBulkActionModeChange(boolean isActionModeEnabled, ZCViewInterface zcViewInterface) {

		// Leaving bulk mode clears the current interface, so back presses no longer go to that
		// report.
		if(isActionModeEnabled){
			currentZCViewInterface = zcViewInterface;
		}else{
			currentZCViewInterface = null;
		}

		// While bulk mode is on, every other report has its actions disabled. They are enabled
		// again when bulk mode ends. The report whose mode changed is skipped by equals.
		for(int i = 0; i < zcViewInterfaces.size(); i++) {
			ZCViewInterface curZCViewInterface = zcViewInterfaces.get(i);
			if(curZCViewInterface != null && !curZCViewInterface.equals(zcViewInterface)) {
				curZCViewInterface.setEnableStateForReportActions(!isActionModeEnabled);
			}
		}
	}

	protected void clearZCViewInterfaces() {
		if(zcViewInterfaces != null) {
			zcViewInterfaces.clear();
		}
	}

	@Override
	public void addZCViewInterface(ZCViewInterface zcViewInterface) {
		// A null interface is ignored. Duplicates are not checked and would be added again.
		if(zcViewInterface == null) {
			return;
		}
		if(zcViewInterfaces == null) {
			zcViewInterfaces = new ArrayList<ZCViewInterface>();
		}
		zcViewInterfaces.add(zcViewInterface);

	}
	
	/**
	 * Return the current zcviewInterface
	 * @return
	 */
	public ZCViewInterface getCurrentZCViewInterface() {
		return currentZCViewInterface;
	}
	
	/**
	 * Returns the List of inline page fragments
	 * @return
	 */
	public List<InlinePageFragment> getInlinePageFragments(){
		return inlinePageFragments;
	}

	public void clearInlineFragments(){
		if(inlinePageFragments != null){
			inlinePageFragments.clear();
		}
	}

	public List<ZCViewInterface> getInlineViewInterfaces(){
		return zcViewInterfaces;
	}

	public boolean onBackPressed(){
		// Returns true when no inline report took the back press, and false when one did.
		return !handleOnBackPressedForInlineReports(getRootPage(this));
	}

	/**
	 * 
	 * This method will handle the onBackpressed for inline reports
	 * @param inlinePageFragment
	 * @return
	 */
	private boolean handleOnBackPressedForInlineReports(InlinePageFragment inlinePageFragment){
		
		if(inlinePageFragment == null){
			return false;
		}
		
		// A back press counts as handled only when the current interface's fragment is an
		// InlineViewFragment. List, table and map reports get the press forwarded. In every
		// handled case the current interface is then cleared, so each press exits one report.
		if(inlinePageFragment.getCurrentZCViewInterface() != null 
				&& inlinePageFragment.getCurrentZCViewInterface().getFragment() != null
				&& inlinePageFragment.getCurrentZCViewInterface().getFragment() instanceof InlineViewFragment){
			if(inlinePageFragment.getCurrentZCViewInterface().getFragment() instanceof ListReportFragment){
				((ListReportFragment)inlinePageFragment.getCurrentZCViewInterface().getFragment()).onBackPressed(null);
			}else if(inlinePageFragment.getCurrentZCViewInterface().getFragment() instanceof TableViewFragment){
				((TableViewFragment)inlinePageFragment.getCurrentZCViewInterface().getFragment()).onBackPressed();
			}else if (inlinePageFragment.getCurrentZCViewInterface().getFragment() instanceof MapViewFragment){
				((MapViewFragment)inlinePageFragment.getCurrentZCViewInterface().getFragment()).onBackPressed();
			}
			inlinePageFragment.setCurrentZCViewInteface(null);
			return true;
		}else{
			// Otherwise the child pages are searched depth-first, and the search stops at the
			// first child that handles the press.
			if(inlinePageFragment.getInlinePageFragments() != null){
				List<InlinePageFragment> childInlinePageFragments  = inlinePageFragment.getInlinePageFragments();
				for(InlinePageFragment childPage : childInlinePageFragments){
					if(handleOnBackPressedForInlineReports(childPage)){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	public abstract void onScriptOpenUrlExecuted(Intent intent);
	
	/**
	 * 
	 * Returns the first HTMLViewFragment whose target names contain
	 * the given target name, searching the given fragment and then the
	 * child inline page fragments.
	 * 
	 * @param : rootInlinePageFragment(i.e., Pass just this)
	 * @param : targetName
	 * 
	 * @return HTMLViewFragment
	 */
	public HTMLViewFragment getTargetIframeContainer(InlinePageFragment inlinePageFragment, String targetName){
		
		// The given fragment's own target names are checked first, with an exact equals match.
		if(inlinePageFragment instanceof HTMLViewFragment){
			HTMLViewFragment htmlViewFragment = (HTMLViewFragment) inlinePageFragment;
			if(htmlViewFragment.getTargetNamesList() != null){
				for(String target : htmlViewFragment.getTargetNamesList()){
					if(target.equals(targetName)){
						return htmlViewFragment;
					}
				}
			}
		}
		
		// The search goes through this fragment's children and recurses only into children that
		// are HTMLViewFragments. The first match found is returned.
		if(getInlinePageFragments() != null){
			List<InlinePageFragment> inlinePageFragments = getInlinePageFragments();
			for(InlinePageFragment childPage : inlinePageFragments){
				if(childPage instanceof HTMLViewFragment){
					HTMLViewFragment htmlViewFragment = childPage.getTargetIframeContainer(childPage, targetName);
					if(htmlViewFragment != null && htmlViewFragment instanceof HTMLViewFragment){
						return htmlViewFragment;
					}
				}
			}
		}
		return null;
	}

	protected void askLocationIfNeeded(boolean isActivityOnLoad) {

		// Location is needed when any map component does not use a custom location. The loop stops
		// at the first such map.
		final List<ZCViewInterface> zcViewInterfaces = getInlineViewInterfaces();
		if(zcViewInterfaces != null){
			for(int i = 0; i < zcViewInterfaces.size(); i++){
				ZCViewInterface zcViewInterface = zcViewInterfaces.get(i);
				if(zcViewInterface != null && zcViewInterface.getZCComponent() != null 
						&& ZCComponentType.MAP.equals(zcViewInterface.getZCComponent().getType())&& !zcViewInterface.getZCComponent().isCustomLocation()){
					// This field is not reset anywhere in this class, so once it is true, later
					// calls still build the listener.
					isNeedCurrentLocationToLoadMap = true;
					break;
				}
			}
		}

		if(isNeedCurrentLocationToLoadMap){
			locationListenerInterface = new MCLocation.MCLocationListener() { 

				@Override
				public void onLocationChanged(Location location) {

					// The listener removes itself after the first fix, so one location is used.
					// Each map without a custom location gets that latitude and longitude and then
					// loadMap.
					if(mLocation != null){
						mLocation.removeLocationListener(this);
						if(locationPermissionRequestMode == 209 && zcViewInterfaces != null) {
							for(int i = 0; i < zcViewInterfaces.size(); i++){
								ZCViewInterface zcViewInterface = zcViewInterfaces.get(i);
								if(zcViewInterface != null && zcViewInterface.getZCComponent() != null){
									if(zcViewInterface.getZCComponent().getType().equals(ZCComponentType.MAP)  && !zcViewInterface.getZCComponent().isCustomLocation()){
										zcViewInterface.getZCComponent().setLatitude(location.getLatitude());
										zcViewInterface.getZCComponent().setLongitude(location.getLongitude());
										zcViewInterface.loadMap();
									}
								}
							}
						}
					}
				}

				@Override
				public void onGPSEnableRequestCanceled() {
					// When the user declines enabling GPS, maps without a custom location get
					// setMapListeners instead of a position.
					mLocation.removeLocationListener(this);
					if(locationPermissionRequestMode == 209 && zcViewInterfaces != null) {
						for(int i=0; i < zcViewInterfaces.size(); i++){
							if(zcViewInterfaces.get(i) != null && zcViewInterfaces.get(i).getZCComponent() != null){
								if(zcViewInterfaces.get(i).getZCComponent().getType().equals(ZCComponentType.MAP) && !zcViewInterfaces.get(i).getZCComponent().isCustomLocation()){
									zcViewInterfaces.get(i).setMapListeners();
								}
							}
						}
					}
				}

				@Override
				public void onLocationRequestStart() {

				}

				@Override
				public void onStopLocationUpdates() {
					// Stopping updates or a failed connection both detach the listener and have
					// the activity destroy its MCLocation. This cast needs mActivity to be a
					// ZCBaseActivity.
					removeListener();
					((ZCBaseActivity)mActivity).destroyMCLocation(false);
				}

				@Override
				public void onConnectionFailed() {
					removeListener();
					((ZCBaseActivity)mActivity).destroyMCLocation(false);
				}

				@Override
				public void onMockLocationEnabled() {
					removeListener();
					// When mock location is on, the listener is detached before the alert is
					// shown.
					MCLocation.showAlertDialogForDisablingMockLocation(mActivity,-1);
				}

				@Override
				public void onLocationUnAvailable() {
					// The retry button restarts updates with this same listener and an on-load
					// flag of false. The negative button only detaches the listener.
					final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", mActivity.getString(R.string.mapview_message_retrylocationupdates), mActivity.getString(R.string.ui_label_tryagain));
					final MCLocation.MCLocationListener locationListener = this;
					final AlertDialog finalAlertDialog = alertDialog;
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mLocation.startLocationUpdates(locationListener,false);	
							finalAlertDialog.dismiss();
						}
					});
					alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            removeListener();
							finalAlertDialog.dismiss();
						}
					});
				}

				private void removeListener() {
					if(mLocation != null){
						mLocation.removeLocationListener(this);
					}
				}
			};
			// The map location request uses request mode 209, and the on-load flag is saved for a
			// later permission grant.
			showPermissionDialogIfGeolocationEnabled(209, isActivityOnLoad);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isPermissionGranted = grantResults.length > 0;
		// Any denied entry counts as denial. An empty grantResults array counts as denied.
		for(int i=0;i<grantResults.length;i++){
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
				isPermissionGranted = false;
				break;
			}
		}
		// A grant for 209 runs the permission check again with the saved on-load flag. A denial
		// makes maps without a custom location fall back to setMapListeners.
		if(requestCode == 209){
			if(isPermissionGranted){
				showPermissionDialogIfGeolocationEnabled(209, isActivityOnLoadBooleanValueForMCLocation);
			} else {
				List<ZCViewInterface> zcViewInterfaces = getInlineViewInterfaces();
				if(zcViewInterfaces != null){
					for(int i=0; i < zcViewInterfaces.size(); i++){
						if(zcViewInterfaces.get(i).getZCComponent().getType().equals(ZCComponentType.MAP) && !zcViewInterfaces.get(i).getZCComponent().isCustomLocation()){
							zcViewInterfaces.get(i).setMapListeners();
						}
					}
				}
			}
		}
	}

	protected void showPermissionDialogIfGeolocationEnabled(final int requestMode, boolean isActivityOnLoad) {
		// Both values are stored before the check, because onRequestPermissionsResult and the
		// listener read them later.
		this.locationPermissionRequestMode = requestMode;
		this.isActivityOnLoadBooleanValueForMCLocation = isActivityOnLoad;
		// Location starts only when the check returns true and the activity is a ZCBaseActivity.
		// Otherwise this call does nothing more.
		if(AppPermissionsUtil.checkAppPermission(mActivity, InlinePageFragment.this, 102, requestMode, true)){
			if (mActivity instanceof ZCBaseActivity) {
				mLocation = ((ZCBaseActivity) mActivity).initializeMCLocation();
				if(mLocation != null){
					mLocation.startLocationUpdates(locationListenerInterface, isActivityOnLoad);
				}
			}
		}
	}

	protected boolean isActivityOnLoadBooleanValueForMCLocation() {
		return isActivityOnLoadBooleanValueForMCLocation;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to a CustomWebChromeClient, and the field is then cleared so later
        // activity results are not sent to it.
        if(currentFileChooserChromeClient instanceof CustomWebChromeClient){
            ((CustomWebChromeClient)currentFileChooserChromeClient).onActivityResult(requestCode, resultCode, data);
            currentFileChooserChromeClient = null;
        }
    }
    
    @Override
    public void onFileChooserIntentStart(WebChromeClient fileChooserWebChromeClient) {
        this.currentFileChooserChromeClient = fileChooserWebChromeClient;
    }
}
