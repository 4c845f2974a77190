package com.zoho.creator.a;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker{

    private List<ZCSection> zcSections;
    private List<ZCComponent> zcComponents;
    private ZOHOUser zohoUser;
    private int layoutType;
    private AlertDialog dialog;
    private boolean isIllegalStateExceptionOccured;
    FrameLayout searchLayoutInToolbar;
    SwipeRefreshLayout swiperefreshlayout;
    private boolean isConfigurationChangeFlow=false;
    private float activityFontScale;
    private Snackbar snackbar;
    private ZCComponent notificationComponent;
    private DrawerLayout mSlideHolder;
    private LinearLayout transparentView;
    private int state;

    private boolean isSectionListFetchNeeded;
    private boolean isLoadSectionsFromCache;
    private boolean isSectionListLoadedInOfflineMode;
    private boolean isFromNotificationBack;
    private String rfidWithAppOwner;
    private boolean isShowSearchMenuAfterActivityStart;
    private boolean isOfflineToOnlineSwitching;
    private boolean isFromNotification;
    private boolean isOpenDashboardOnBackPress;
    private String componentToLoadFromDeeplinking;
    private boolean isFromSectionOpenUrl;
    private boolean isSectionsLayoutUpdateCancelled;
    private PopupWindow popupWindowInBottomBarWithPopup;

    public ApplicationDashBoardActivity(){
        this.zcSections = new ArrayList();
        this.zcComponents = new ArrayList();
        this.layoutType = 1;
        this.isIllegalStateExceptionOccured = false;
        this.swiperefreshlayout = null;
        this.activityFontScale = 0;
        this.state = 1;
        this.zcApplication = ZOHOCreator.getCurrentApplication();
        this.isSectionListFetchNeeded=false;
        this.isLoadSectionsFromCache=false;
        this.isSectionListLoadedInOfflineMode=false;
        this.isFromNotificationBack=false;
        this.zcNotification=null;
        this.isShowSearchMenuAfterActivityStart=false;
        this.isOfflineToOnlineSwitching=false;
        this.isFromNotification=false;
        this.isOpenDashboardOnBackPress=false;
        this.componentToLoadFromDeeplinking=null;
        this.isFromSectionOpenUrl=false;
        this.isSectionsLayoutUpdateCancelled=false;
        this.popupWindowInBottomBarWithPopup=null;
    }

    private ZCApplication zcApplication;
    private ZCNotification zcNotification;

    @Override
    public void doInBackground() throws ZCException {
        // State 1 or 15 rebuilds the section list and state 14 loads the current report; any other
        // state does no work here.
        if(this.state == 1 || this.state == 15) {

            // For a bookings service with no current application, nothing is loaded and the
            // sections stay as they were.
            if( MobileUtil.isBookingsService() && zcApplication==null){
                return;
            }

            // A notification with a non-empty ref id replaces the current application with one
            // built from the record info. The section fetch is then forced, which also rules out
            // the local-store branch below.
            if(isFromNotification && rfidWithAppOwner!=null && !rfidWithAppOwner.isEmpty()){
                zcNotification = ZOHOCreator.getRecordInfoFromRefId(rfidWithAppOwner);
                zcApplication = new ZCApplication(zcNotification.getAppOwnerName(), zcNotification.getAppDisplayName(), zcNotification.getAppLinkName(), false, null);
                componentToLoadFromDeeplinking = zcNotification.getCompLinkName();
                ZOHOCreator.setCurrentApplication(zcApplication);
                ZOHOCreator.getRecordDBHelper().setApplicationSpecificPropertiesFromZCAppTable(zcApplication);
                // The display name falls back to the link name when it is null or empty.
                if(zcApplication.getAppName() == null || zcApplication.getAppName().isEmpty()){
                    zcApplication.setAppName(zcApplication.getAppLinkName());
                }
                isSectionListFetchNeeded=true;
            }

            List<ZCSection> zcSections2=new ArrayList<>();
            // On an offline-to-online switch the list is first reread with the false flag, the
            // same call used for the local store below.
            if(isOfflineToOnlineSwitching){
                zcSections=ZOHOCreator.getSelectedApplicationDetails(
                        ZOHOCreator.getCurrentApplication(), false);
            }
            // Sections are fetched again when none are loaded, a fetch is forced, a cache load is
            // asked for, pull-to-refresh is running, or the state is 15. Otherwise a copy of the
            // loaded list is reused.
            if(zcSections==null || isSectionListFetchNeeded || isLoadSectionsFromCache || (swiperefreshlayout!=null && swiperefreshlayout.isRefreshing()) || state==15)
            {
                // The local store is read only on a first load (state 1) for layout 1 or 6 or a
                // cache request, and never when opened from a notification, a notification back
                // press, a section URL or a forced fetch. The cache flag is cleared so the next
                // run takes the other branch.
                if(state==1 && (layoutType==1 || layoutType==6 || isLoadSectionsFromCache)   && !isFromNotificationBack && !isFromNotification && !isFromSectionOpenUrl && !isSectionListFetchNeeded)
                {
                    if(isLoadSectionsFromCache == true){
                        isLoadSectionsFromCache = false;
                    }
                    // Sections from the local store
                    zcSections2=ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);

                }
                else
                {
                    // Goes to the server only when a network is available, otherwise reads
                    // locally.
                    zcSections2=ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), MobileUtil.isNetworkAvailable(this));
                }
            }
            else
            {
                // Reuse the sections that are already loaded
                zcSections2=new ArrayList<>(zcSections);
            }

            // Connectivity is checked again after the fetch. Only this second check decides
            // whether the helper's offline list or the fetched list becomes zcSections.
            boolean isConnectedToNetwork = MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this);
            List<ZCSection> offlineSections=MobileUtil.doWorkOnComponentsForOfflineAndReturnSectionList(isConnectedToNetwork,zcApplication,zcSections2);

            if (!isConnectedToNetwork) {
                isSectionListLoadedInOfflineMode = true;
                zcSections=offlineSections;
            }
            else
            {
                isSectionListLoadedInOfflineMode = false;
                zcSections=new ArrayList<>(zcSections2);
                if (zcApplication != null) {
                    String localeLanguage = Locale.US.getLanguage();
                    String languageCode = MobileUtil.getLanguageCode(zcApplication, localeLanguage, this);
                    // Example: a code "ab_cd" gives language_code "ab" and locale language "cd".
                    // With no underscore the locale language stays Locale.US's language. A null
                    // code would throw here.
                    String[] languageCodes = languageCode.split("_");
                    String language_code = languageCodes[0];
                    if (languageCodes.length >= 2) {
                        localeLanguage = languageCodes[1];
                    }
                    MobileUtil.addTranslationEvent(this, localeLanguage, language_code, zcApplication.getAppLinkName(), zcApplication.getAppOwner());
                    MobileUtil.changeLang(localeLanguage, this);
                    ZCViewUtil.recreateSearchOperatorMap(this);
                }

                // Approval tasks and settings sections are added only when online.
                addOtherSectionsToZCSections(zcSections);
                // The forced-fetch flag is cleared only on the online path, so a run that ends
                // offline leaves it set and the next run fetches again.
                isSectionListFetchNeeded=false;
            }

            removeEmptySection();
            if(zcComponents!=null) {
                // Components are cleared after every section load in states 1 and 15.
                zcComponents.clear();
            }
        }
        else if(this.state == 14)
        {
            if(getIntent().getBooleanExtra("ISCACHED",false)){
                // Builds the cache table name as
                // "zc_<owner>_<appLinkName>_<componentLinkName>_cache", e.g. "zc_o_a_c_cache" for
                // owner "o", app "a", component "c".
                ZOHOCreator.getCurrentComponent().setOfflineStoredTableName("zc_"+ZOHOCreator.getCurrentComponent().getAppOwner()+"_"+ZOHOCreator.getCurrentComponent().getAppLinkName()+"_"+ZOHOCreator.getCurrentComponent().getComponentLinkName()+"_cache");
            }
            boolean isUserViewingOfflineView = false;
            try {
                ZCComponent zcComponent2 = ZOHOCreator.getCurrentComponent();
                if(zcComponent2 != null) {
                    String tableName = ZOHOCreator.getRecordDBHelper().getSavedViewTableName(zcComponent2.getAppLinkName(),zcComponent2.getAppOwner(),zcComponent2.getComponentLinkName());
                    // With a saved table, the component is marked stored offline either when the
                    // user is viewing the offline view or when there is no network. Only the first
                    // case forces a local load regardless of connectivity.
                    if(zcComponent2!=null && tableName!=null) {
                        if(ZOHOCreator.getRecordDBHelper().getIsUserViewingOfflineView(tableName)){
                            zcComponent2.setStoredInOffline(true);
                            zcComponent2.setOfflineStoredTableName(tableName);
                            isUserViewingOfflineView = true;
                        }else if(!MobileUtil.isNetworkAvailable(getContext())){
                            zcComponent2.setStoredInOffline(true);
                            zcComponent2.setOfflineStoredTableName(tableName);
                        }
                    }
                }

                // A report viewed in offline mode is never loaded from the server
                boolean isConnectedToNetwork = MobileUtil.isNetworkAvailable(this);
                boolean shouldLoadComponentFromServer = isUserViewingOfflineView ? false : isConnectedToNetwork;
                ZOHOCreator.getReport(shouldLoadComponentFromServer, ZOHOCreator.getCurrentComponent());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Approval tasks are added before settings.
     */
    private void addOtherSectionsToZCSections(List<ZCSection> zcSections) {
        addApprovalTasksSectionToZCSections(zcSections);
        addSettingsSectionToZCSections(zcSections);
    }

    @Override
    public void setProgressBarId(int id)
    {
        this.progressBarId =id;
    }
    @Override
    public int getProgressBarId()
    {
        return this.progressBarId;
    }
    private int progressBarId;
    public void setReloadPageId(int id){

        this.reloadPageId=id;
    }
    @Override
    public int getReloadPageId(){
        return this.reloadPageId;
    }
    private int reloadPageId;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // Request code 1000 reopens the notification component. Request code 1001 shows the search
        // menu and resets the fragment with no component.
        if(requestCode == 1000) {
            setUpFragmentForComponent(notificationComponent);
        }
        else if( requestCode==1001) {
            isShowSearchMenuAfterActivityStart = true;
            invalidateOptionsMenu();
            setUpFragmentForComponent(null);
        }
        // Request code 0 closes the activity when exactly one component is loaded.
        if(requestCode==0 && zcComponents.size() == 1){
            finish();
        }else if(fragment instanceof FormFragment && (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this))){
            setOfflineEntriesLayout();
        }

        // A successful return from request 998 reloads the sections with a forced fetch and loader
        // type 999.
        if (resultCode == Activity.RESULT_OK && requestCode == 998) {
            asyncTask = new ZCAsyncTask(this);
            MobileUtil.setLoaderType(999);
            MobileUtil.setShowLoading(true);
            isSectionListFetchNeeded = true;
            asyncTask.execute(new Object[0]);
        }

    }
    private ZCAsyncTask asyncTask;
    @Override
    public void onBackPressed()
    {
        // Order of precedence for back: toolbar search, then the transparent overlay, then the
        // bottom-bar popup, then fragments. Each earlier one consumes the press.
        if(searchLayoutInToolbar!=null && searchLayoutInToolbar.getVisibility()==View.VISIBLE)
        {
            ProximaNovaTextView backpress=(ProximaNovaTextView)searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Back_ImageView);
            // callOnClick needs API 15; older devices use performClick.
            if(Build.VERSION.SDK_INT>=15) {
                backpress.callOnClick();
            }
            else{
                backpress.performClick();
            }
        }else if(transparentView != null && transparentView.getVisibility()==View.VISIBLE)
        {
            transparentView. callOnClick();
        }else if(this.popupWindowInBottomBarWithPopup!=null && this.popupWindowInBottomBarWithPopup.isShowing()){
            popupWindowInBottomBarWithPopup.dismiss();
        }
        else
        {
            // Any running task is cancelled before the back press reaches a fragment.
            if(asyncTask != null){
                asyncTask.cancel(true);
            }
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.fragment_place);

            // Layout 5 has a drawer. An open drawer takes the press first, after the soft keyboard
            // is hidden.
            if(layoutType==5)
            {
                if(mSlideHolder != null && mSlideHolder.isDrawerOpen(Gravity.START)){
                    if(getCurrentFocus()!=null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if(fragment instanceof ListReportFragment){
                        ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                    }else{
                        final Handler handler = new Handler();
                        // The drawer closes 150 ms later, and not at all when
                        // MobileUtil.isFromReceiver() is true.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MobileUtil.isFromReceiver() == false) {
                                    mSlideHolder.closeDrawer(Gravity.START);
                                }
                            }
                        }, 150);
                    }
                }
                else if(fragment instanceof FormFragment)
                {
                    ((FormFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof DetailViewListFragment)
                {
                    ((DetailViewListFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof MapViewFragment)
                {
                    ((MapViewFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof CalendarInitialFragment)
                {
                    ((CalendarInitialFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof KanbanViewBaseFragment)
                {
                    ((KanbanViewBaseFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof ListReportFragment)
                {
                    ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                }
                else if(fragment instanceof TableViewFragment)
                {
                    ((TableViewFragment)fragment).onBackPressed();
                }else if(fragment instanceof HTMLViewFragment)
                {
                    // The activity's own back handling runs only when the fragment returns true.
                    if(((HTMLViewFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }

                }
                else if(fragment instanceof PageFragment)
                {
                    if(((PageFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
            }
            else
            {
                if(fragment instanceof FormFragment)
                {
                    ((FormFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof DetailViewListFragment)
                {
                    ((DetailViewListFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof MapViewFragment)
                {
                    ((MapViewFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof CalendarInitialFragment)
                {
                    ((CalendarInitialFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof KanbanViewBaseFragment)
                {
                    ((KanbanViewBaseFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof ListReportFragment)
                {
                    ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                }
                else if(fragment instanceof TableViewFragment)
                {
                    ((TableViewFragment)fragment).onBackPressed();
                } else if(fragment instanceof HTMLViewFragment)
                {
                    if(((HTMLViewFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }

                }
                else if(fragment instanceof PageFragment)
                {
                    if(((PageFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
            }

            // Customer portal and individual apps never return to the dashboard activity on back.
            if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
                isFromNotificationBack=false;
                isOpenDashboardOnBackPress=false;
            }

            // Starts the dashboard as a fresh task with the user passed along, after the back
            // press was already handled above.
            if((isFromNotificationBack || isOpenDashboardOnBackPress)) {
                Intent intent=new Intent(this,ZohoCreatorDashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("IS_FROM_NOTIFICATION_BACKPRESS", true);
                Bundle bundle=new Bundle();
                bundle.putParcelable("ZOHOUSER",zohoUser);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0,android.R.anim.slide_out_right);
            }

        }
    }
    /**
     * Layouts 3 and 100 share the scrolling bottom bar; layout 4 uses the tab menu.
     */
    public void makeBottomBarVisibile()
    {
        if(layoutType==3 || layoutType==100){
            findViewById(R.id.containerscrollViewBottomBar).setVisibility(View.VISIBLE);

        }else if(layoutType==4){
            findViewById(R.id.layoutForTabMenuStartScreen).setVisibility(View.VISIBLE);
        }
    }
    public int getLayoutType()
    {
        return this.layoutType;
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // If the app configuration differs from the system's, the system configuration is applied
        // on every resume.
        if(MobileUtil.isAppConfigurationDifferentFromSystem(this)){
           onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
        // A cancelled sections layout update is redone as state 15 through onPostExecute.
        if(isSectionsLayoutUpdateCancelled){
            isSectionsLayoutUpdateCancelled=false;
            state=15;
            onPostExecute();
        }
        // The task is rerun once after an IllegalStateException was flagged, and the flag is
        // cleared first.
        if(isIllegalStateExceptionOccured)
        {
            isIllegalStateExceptionOccured=false;
            asyncTask=new ZCAsyncTask(this);
            asyncTask.execute();
        }
        if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
            setOfflineEntriesLayout();
        }
        // The section list is switched to match connectivity on each resume.
        toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(this));
    }

    public void dismissSnackBar(){
        if(snackbar!=null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof ListReportFragment) {
            ((ListReportFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_place)).dismissSnackBar();
        }

    }
    public void dismissActionProgressBar(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("ZCAPPLICATION", zcApplication);
        // The cast requires zcSections to be an ArrayList, or saving state throws.
        outState.putParcelableArrayList("ZCSECTIONS", (ArrayList) zcSections);
        outState.putParcelable("ZOHOUSER", zohoUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FormFragment){
            ((FormFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_place)).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    public void resetPullToRefreshAction(){
        if(swiperefreshlayout!=null) {
            swiperefreshlayout.setRefreshing(false);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        // The default scale is 1. activityFontScale starts at 0, so the first call always counts
        // as a change.
        float systemFontSize = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
        if(systemFontSize != activityFontScale){
            if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FormFragment ) {
                MobileUtil.updateFontSize(((FormFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place)).getFragmentView(), systemFontSize, activityFontScale);
            }
            activityFontScale = systemFontSize;

        }
        // This flag is true only while the bottom bar is rebuilt below.
        isConfigurationChangeFlow=true;
        if(layoutType==3)
        {
            // Layouts 3 and 100 empty the button container before rebuilding it, so buttons are
            // not duplicated.
            LinearLayout containerLayoutForButtons = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
            containerLayoutForButtons.removeAllViews();
            buildBottomBarWithScroll(zcSections, containerLayoutForButtons);
        } else if(layoutType == 4) {

            buildBottomBarWithoutScroll();
        } else if (layoutType == 100) {
            LinearLayout containerLayoutForButtons = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
            containerLayoutForButtons.removeAllViews();
            buildBottomBarWithScrollAndComponentsInPopup(zcSections, containerLayoutForButtons);
        }
        isConfigurationChangeFlow=false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handle key events
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if(fragment instanceof DetailViewListFragment) {
            ((DetailViewListFragment)fragment).onKeyDown(keyCode,event);
        }
        // The event always reaches super as well, whatever the fragment did with it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Handle key events
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if(fragment instanceof DetailViewListFragment) {
            ((DetailViewListFragment)fragment).onKeyUp(keyCode,event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The parameter is ignored; this skips the fragment dispatch in onBackPressed().
     */
    public void onBackPressed(boolean isPagedialog) {
        super.onBackPressed();
    }

    /**
     * Returns true only for a SYNC component. The sync then starts only after OK is pressed while
     * a network is available.
     */
    public boolean doApplicationSyncTaskIfComponentIsSyncComponent(ZCComponent component) {


        if (component.getType().equals(ZCComponentType.SYNC)) {

            final AlertDialog alertDialog= MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(this, "",getString(R.string.are_you_sure_want_to_sync_form_data_with_the_cloud_this_could_take_few_minutes_to_complete), getString(R.string.ui_label_ok));

            Button syncTask = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE);
            syncTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked when OK is pressed, not when the dialog opens.
                    if(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this)){
                        new ApplicationDashBoardActivity.UpdateTask().execute();
                        alertDialog.dismiss();
                    }
                    else{
                        alertDialog.dismiss();
                        MobileUtil.showAlertDialog(ApplicationDashBoardActivity.this,getResources().getString(R.string.commonerror_nonetwork),"");
                    }
                }
            });
            return true;
        }
        return false;

    }

}
