package com.zoho.creator.a;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTranslation;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker {

    private int layoutType = 1;
    private Calendar cal = null;
    private LinearLayout transparentView;
    private Toolbar mToolbar;
    private ProximaNovaTextView navigationIcon;
    private boolean isCached = false;
    private int state = 1;
    private ZOHOUser zohoUser;
    private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
    private boolean isLoadSectionsFromCache = false;
    private boolean isSectionListLoadedInOfflineMode = false;
    private boolean isOfflineToOnlineSwitching = false;
    private ZCAsyncTask asyncTask;

    private boolean isStartComponentCalledAtLoad = false;

    public void setListenerForProfileViewLayout(final LinearLayout toolBarLayout, RelativeLayout layout) {

        final LinearLayout profileView;
        TextView userDisplayNameTextView, userEmailTextView, signOutView, privacyView, feedbackView, settingsView;
        ImageView userProfileImageView, toolbarprofilePicThumbnailimageView;
        final LinearLayout profileImageView;

        profileView = (LinearLayout) layout.findViewById(R.id.profileView);
        userDisplayNameTextView = (ProximaNovaTextView) layout.findViewById(R.id.userDisplayName);
        userEmailTextView = (ProximaNovaTextView) layout.findViewById(R.id.userEmailId);
        signOutView = (ProximaNovaTextView) layout.findViewById(R.id.signOutView);
        privacyView = (ProximaNovaTextView) layout.findViewById(R.id.privacySettingsView);
        feedbackView = (ProximaNovaTextView) layout.findViewById(R.id.feedbackView);
        settingsView = (ProximaNovaTextView) layout.findViewById(R.id.settingsView);
        profileImageView = (LinearLayout) layout.findViewById(R.id.profileImageView);
        final LinearLayout transparentLayout = transparentView = (LinearLayout) layout.findViewById(R.id.transparentView);
        userProfileImageView = (ImageView) layout.findViewById(R.id.userProfilePicImageView);

        RelativeLayout profilePicLayoutInToolbar = (RelativeLayout) toolBarLayout.findViewById(R.id.profilePicLayoutInToolbar);
        toolbarprofilePicThumbnailimageView = (ImageView) toolBarLayout.findViewById(R.id.toolbarProfilePicThumbnail);

        TextView navigationIconView = (ProximaNovaTextView) toolBarLayout.findViewById(R.id.navigationIcon);

        // Converts dp to pixels. At density 2.0 the padding is 30 px on the left and 20 px on the
        // right.
        float scale = getContext().getResources().getDisplayMetrics().density;

        toolBarLayout.setPadding((int) (15 * scale), 0, (int) (10 * scale), 0);
        // The toolbar shows the profile thumbnail instead of the navigation icon.
        if (navigationIconView != null) {
            navigationIconView.setVisibility(View.GONE);
        }
        if (profilePicLayoutInToolbar != null) {
            profilePicLayoutInToolbar.setVisibility(View.VISIBLE);
        }

        // Portal apps that are not customized hide privacy and feedback.
        if (MobileUtil.isCustomerPortalApp(this) && !ZCreatorApplication.isCustomizedPortalApp) {
            privacyView.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
            layout.findViewById(R.id.feedback_divider).setVisibility(View.GONE);
        }

        // Bookings hides feedback and privacy. Otherwise, individual apps and customized portals
        // hide settings and privacy. This can overlap with the portal rule above.
        if (MobileUtil.isBookingsService()) {
            feedbackView.setVisibility(View.GONE);
            layout.findViewById(R.id.feedback_divider).setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
        } else if (MobileUtil.isIndividualMobileCreatorApp(this) || ZCreatorApplication.isCustomizedPortalApp) {
            settingsView.setVisibility(View.GONE);
            layout.findViewById(R.id.settings_divider).setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
        }

        // The notification entry is shown only for portal or individual apps.
        if (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
            LinearLayout notificationParentLayout = (LinearLayout) layout.findViewById(R.id.notificationParentLayout);
            layout.findViewById(R.id.notification_divider).setVisibility(View.VISIBLE);
            notificationParentLayout.setVisibility(View.VISIBLE);
            notificationParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileView.setVisibility(View.GONE);
                    profileImageView.setVisibility(View.GONE);
                    CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Notification List");
                    Intent intent = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                    intent.putExtra("LOAD_SCREEN", 102);
                    intent.putExtra("FROM_COMPONENTS", true);
                    startActivity(intent);
                }
            });
        }

        if (zohoUser != null) {
            userDisplayNameTextView.setText(zohoUser.getDisplayName());
            // Only the first email address is shown. With none, the email text is left unchanged.
            if (zohoUser.getEmailAddresses().size() > 0) {
                userEmailTextView.setText(zohoUser.getEmailAddresses().get(0));
            }
            // Falls back to the placeholder image when there is no user or no stored bitmap.
            Bitmap bitmap = ZOHOUser.getBitmap();
            if (bitmap != null) {
                userProfileImageView.setImageBitmap(bitmap);
                if (toolbarprofilePicThumbnailimageView != null) {
                    toolbarprofilePicThumbnailimageView.setImageBitmap(bitmap);
                }
            } else {
                userProfileImageView.setImageResource(R.drawable.ic_dummy_profile);
                if (toolbarprofilePicThumbnailimageView != null) {
                    toolbarprofilePicThumbnailimageView.setImageResource(R.drawable.ic_dummy_profile);
                }
            }
        } else {
            userProfileImageView.setImageResource(R.drawable.ic_dummy_profile);
            if (toolbarprofilePicThumbnailimageView != null) {
                toolbarprofilePicThumbnailimageView.setImageResource(R.drawable.ic_dummy_profile);
            }
        }

        toolBarLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Opens only when the popup is hidden, so repeated taps do not restart the
                // animation.
                if (profileView.getVisibility() == View.GONE) {

                    layout.setVisibility(View.VISIBLE);
                    profileView.setVisibility(View.VISIBLE);
                    profileImageView.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);


                    float scale = getContext().getResources().getDisplayMetrics().density;

                    // Top-left pivots make the popup grow out of the toolbar corner. The image
                    // pivot sits 16 dp down.
                    profileImageView.setPivotX(0);
                    profileImageView.setPivotY((16 * scale));
                    profileView.setPivotX(0);
                    profileView.setPivotY(0);

                    // The popup scales from 26% to full size, and the image from 35%, together
                    // over 300 ms.
                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(profileView, View.SCALE_X, 0.26f, 1f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(profileView, View.SCALE_Y, 0.26f, 1f);
                    ObjectAnimator scaleDownImageX = ObjectAnimator.ofFloat(profileImageView, View.SCALE_X, 0.35f, 1f);
                    ObjectAnimator scaleDownImageY = ObjectAnimator.ofFloat(profileImageView, View.SCALE_Y, 0.35f, 1f);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(scaleDownImageX, scaleDownImageY, scaleDownX, scaleDownY);
                    scaleDown.setDuration(300);
                    scaleDown.start();
                }
            }
        });

        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(profileView, View.SCALE_X, 1f, 0.26f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(profileView, View.SCALE_Y, 1f, 0.26f);
                // Closing shrinks the image to 30%, not back to the 35% it opened from.
                ObjectAnimator scaleDownImageX = ObjectAnimator.ofFloat(profileImageView, View.SCALE_X, 1f, 0.3f);
                ObjectAnimator scaleDownImageY = ObjectAnimator.ofFloat(profileImageView, View.SCALE_Y, 1f, 0.3f);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.playTogether(scaleDownImageX, scaleDownImageY, scaleDownX, scaleDownY);
                scaleDown.setDuration(300);
                // The hide below is posted with a 300 ms delay to match this duration. Change both
                // together, or the views vanish mid-animation or linger after it.
                scaleDown.start();

                // Hide the popup once the scale-down animation has finished
                transparentLayout.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        layout.setVisibility(View.GONE);
                        transparentLayout.setVisibility(View.GONE);
                        profileImageView.setVisibility(View.GONE);
                        profileView.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        settingsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each menu action hides the popup before leaving, but the transparent overlay and
                // container are left visible.
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                Intent startDashboardOptionsActivity = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                startDashboardOptionsActivity.putExtra("LOAD_SCREEN", 105);
                startDashboardOptionsActivity.putExtra("FROM_COMPONENTS", true);
                startDashboardOptionsActivity.putExtra("FROM_PROFILE_POPUP", true);
                startActivity(startDashboardOptionsActivity);
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);

                Intent feedbackActivityIntent = new Intent(getContext(), FormActivity.class);
                feedbackActivityIntent.putExtra("IS_FEEDBACK_FORM", true);
                startActivity(feedbackActivityIntent);
            }
        });
        signOutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                // The second argument passed to signOut is false.
                MobileUtil.signOut(getContext(), false);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                Intent settingsActivity = new Intent(ApplicationDashBoardActivity.this, SettingsActivity.class);
                // Privacy uses a string LOAD_SCREEN value with SettingsActivity. The other entries
                // use integer values with DashboardOptionsActivity.
                settingsActivity.putExtra("LOAD_SCREEN", "settings_privacy");
                startActivity(settingsActivity);
            }
        });
    }

    /**
     * Revert the fragment if any error occurs...
     */
    public void handleErrorOccuredInTask() {
        // Only an EmptyFragment placeholder is removed; any other fragment in the container is
        // left as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if (fragment instanceof EmptyFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            // commitAllowingStateLoss keeps the removal from throwing if this runs after the
            // activity state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Get the action of switching mode between offline and online ...
     *
     * @param isOfflineEnabled state of switching mode need to be offline or online ...
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineEnabled, boolean isSwitchedToOnline) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // Only list report and kanban fragments get the toggle. The section list is then refreshed
        // whatever fragment is shown.
        if (fragment instanceof ListReportFragment) {
            ((ListReportFragment) fragment).onToggleOfflineAndOnlineMode(isOfflineEnabled, isSwitchedToOnline);
        } else if (fragment instanceof KanbanViewFragment) {
            ((KanbanViewFragment) fragment).onToggleOfflineAndOnlineMode(isOfflineEnabled, isSwitchedToOnline);
        }
        toggleOfflineAndOnlineSectionList(isSwitchedToOnline);
    }

    /**
     * Load SectionList based on the mode of switching between sections ...
     *
     * @param isSwitchedToOnline state of switching mode need to be offline or online ...
     */
    public void toggleOfflineAndOnlineSectionList(boolean isSwitchedToOnline) {
        // Reloads only when the mode of the loaded section list differs from the target mode. For
        // example, going online (true) with a list loaded offline (true) reloads, and going
        // offline (false) with a list loaded online (false) reloads. Otherwise nothing happens
        // here.
        if (isSwitchedToOnline == isSectionListLoadedInOfflineMode) {
            super.toggleOfflineAndOnlineModeOnNetworkChange(isSwitchedToOnline);
            // An AsyncTask instance runs only once, so any unfinished task is cancelled and a
            // fresh one is built before executing.
            if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                asyncTask.cancel(true);
            }
            asyncTask = new ZCAsyncTask(this);
            state = 1;
            // With layout type 5 the drawer header also shows the mode: theme color when online,
            // black when offline.
            if (layoutType == 5) {
                RelativeLayout layout = findViewById(R.id.drawerHeaderLayout);
                if (isSwitchedToOnline) {
                    // Re-reads the current application instead of using the field, which was
                    // captured when the activity was constructed.
                    ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
                    int themeColorId = MobileUtil.getThemeColorId(zcApplication.getThemeColor());
                    layout.setBackgroundColor(getResources().getColor(themeColorId));
                } else {
                    layout.setBackgroundColor(Color.BLACK);
                }
                isOfflineToOnlineSwitching = true;
            }
            // Tells the task to take sections from the cache when it runs.
            isLoadSectionsFromCache = true;
            MobileUtil.setLoaderType(1000);
            asyncTask.execute();
        }
    }

    private List<ZCSection> zcSections = new ArrayList<ZCSection>();


    /**
     * Returns the field itself, not a copy, so a caller's changes show up in this activity's list.
     */
    protected List<ZCSection> getZcSections() {
        return zcSections;
    }

    public void columnComponentsPullToReferesh() {
        // Sets state 15 before running a new task. The current asyncTask reference is replaced
        // without cancelling it.
        state = 15;
        MobileUtil.setLoaderType(1000);
        asyncTask = new ZCAsyncTask(this);
        asyncTask.execute();
    }


    private void addSettingsSectionToZCSections(List<ZCSection> zcSections) {
        // Adds nothing if the list is null or empty, or the network is unavailable.
        if (zcSections != null && zcSections.size() > 0 && MobileUtil.isNetworkAvailable(this)) {
            ZCSection zcSettingsSection = new ZCSection(getString(R.string.sectionsettings_label_others),
                    "", null, null);
            // Section ID -1 marks this section as locally built rather than loaded.
            zcSettingsSection.setSectionID(-1);
            ArrayList<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
            ZCTranslation transDet = zcApplication.getTranslation();
            // The settings section is appended only when the application translation type is "3".
            // Otherwise the section built above is dropped.
            if (transDet != null && transDet.getTranslationType().equals("3")) {
                zcComponents.add(new ZCComponent(zcApplication.getAppOwner(), zcApplication.getAppLinkName(), ZCComponentType.SETTINGS,
                        getString(R.string.ui_label_settings), getString(R.string.ui_label_settings), 1));
                zcSettingsSection.addComponents(zcComponents);
                zcSections.add(zcSettingsSection);
            }
        }
    }

    private void addApprovalTasksSectionToZCSections(List<ZCSection> zcSections) {
        boolean found = false;
        ZCSection zcApprovalsSection = null;
        // Only the first approvals section is used. The list must not be null.
        for (ZCSection zcSection : zcSections) {
            if (zcSection.isApprovalTasksSection()) {
                zcApprovalsSection = zcSection;
                found = true;
                break;
            }
        }

        if (found == true) {
            // The approvals section also gets ID -1. Each component's icon is set from its link
            // name: "zc_pending" gets the pending icon, and every other name gets the completed
            // icon.
            zcApprovalsSection.setSectionID(-1);
            List<ZCComponent> components = zcApprovalsSection.getComponents();
            for (ZCComponent temp : components) {
                if (temp.getComponentLinkName().equals("zc_pending")) {
                    temp.setIconUnicodeValue(getString(R.string.icon_pending), 2);
                } else {
                    temp.setIconUnicodeValue(getString(R.string.icon_completed), 2);
                }
            }
        }
    }

    /**
     * Walks the live section list and drops any section that is hidden itself or whose components
     * are all hidden. After a removal the index steps back, because the next section shifts into
     * slot i and would otherwise be skipped.
     */
    private void removeEmptySection() {
        for (int i = 0; i < zcSections.size(); i++) {
            if (zcSections.get(i).isAllComponentsHidden()) {
                zcSections.remove(i);
                i--;
            } else if (zcSections.get(i).isHidden()) {
                zcSections.remove(i);
                i--;
            }
        }
    }

    public void startComponentIntent(ZCComponent component, final boolean isFragmentMode, boolean isForResult) {
        startComponentIntent(component, isFragmentMode, isForResult, false);
    }

    public void startComponentIntent(ZCComponent component, final boolean isFragmentMode, boolean isForResult, boolean isForResultWithFlags) {

        // Set on every call, not only during the initial load.
        isStartComponentCalledAtLoad = true;

        Intent intent = null;
        Class utilActivity = null;
        Bundle bundle = null;
        // Settings and global search are not recorded as accessed components.
        if (!component.getType().equals(ZCComponentType.SETTINGS) && !component.getType().equals(ZCComponentType.GLOBAL_SEARCH)) {
            MobileUtil.insertAccessedComponents(this, zcApplication.getAppName(), component);
        }
        if (isFragmentMode) {
            if (mToolbar != null) {
                ProximaNovaTextView tv = (ProximaNovaTextView) mToolbar.findViewById(R.id.actionBarSecondaryTitleView);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            }
            if (!component.isReportComponent()) {
                // Report components skip this call; the list report fragment handles the toggle
                // itself.
                toggleOfflineAndOnlineMode(false, MobileUtil.isNetworkAvailable(this));
            }
            if (component.isReportComponent()) {
                Fragment fr = new ListReportFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.FORM)) {

                // Form and ZML page fragments are swapped on a later turn of the main looper.
                // Because that run can happen after state is saved, they commit with state loss
                // allowed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fr = new FormFragment();
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.fragment_place, fr);
                        transaction.commitAllowingStateLoss();
                    }
                });

            } else if (component.getType().equals(ZCComponentType.CALENDAR) || component.getType().equals(ZCComponentType.TIMELINE)) {
                // Resets the activity calendar to the current time before the calendar or timeline
                // fragment is shown.
                cal = Calendar.getInstance();
                Fragment fr = new CalendarInitialFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.ZML_PAGE)) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        PageFragment fr = new PageFragment();
                        fr.setActivityObject(ApplicationDashBoardActivity.this);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.fragment_place, fr);
                        transaction.commitAllowingStateLoss();
                    }
                });
            } else if (component.getType().equals(ZCComponentType.PAGE)) {
                Fragment fr = null;
                fr = new HTMLViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.MAP)) {
                Fragment fr = null;
                fr = new GoogleMapViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.SETTINGS)) {
                Fragment fr = null;
                // The sections are put in the user object store before the settings fragment is
                // created, so it can read them under these keys.
                MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
                MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
                fr = new AppSettingsFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.KANBAN)) {
                Fragment fragment = new KanbanViewFragment();
                Bundle args = new Bundle();
                args.putParcelable("ZC_COMPONENT", component);
                args.putBoolean("IS_STORED_VIEW", false);
                // The kanban fragment receives the component and the cached flag through its
                // arguments. The other fragments get no arguments here.
                args.putBoolean("IS_CACHED", isCached);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragment_place, fragment);
                ft.commit();
            } else if (component.getType().equals(ZCComponentType.PIVOT_TABLE) || component.getType().equals(ZCComponentType.PIVOT_CHART)) {
                Fragment fragment = new PivotViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fragment);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.APPROVALS_COMPLETED) || component.getType().equals(ZCComponentType.APPROVALS_PENDING)) {
                bundle = new Bundle();
                bundle.putParcelable("ZCCOMPONENT", component);
                bundle.putParcelable("ZOHOUSER", zohoUser);
                Fragment fragment = null;
                fragment = new ApprovalTasksListFragment();
                fragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fragment);
                transaction.commit();
            }
        } else {
            if (component.getType().equals(ZCComponentType.SETTINGS)) {
                intent = new Intent(this, ApplicationSettingsActivity.class);
                MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
                MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
                bundle = new Bundle();
                bundle.putParcelable("ZOHOUSER", zohoUser);
                intent.putExtras(bundle);
                intent.putExtra("ISFROMDASHBOARD", getIntent().getBooleanExtra("ISFROMDASHBOARD", false));
                // Settings is always opened for result with request code 998, whatever the result
                // flags say.
                startActivityForResult(intent, 998);
            } else {
                utilActivity = MobileUtil.chooseActivity(component.getType());
                // If no activity matches the component type, nothing is started.
                if (utilActivity != null) {
                    intent = new Intent(getContext(), utilActivity);
                    // When offline, report components also carry their app and component names as
                    // plain extras, besides the parcelable component.
                    if (component.isReportComponent() && !MobileUtil.isNetworkAvailable(getContext())) {
                        intent.putExtra("APP_LINK_NAME",
                                component.getAppLinkName());
                        intent.putExtra("APP_OWNER",
                                component.getAppOwner());
                        intent.putExtra("COMP_LINK_NAME",
                                component.getComponentLinkName());
                        intent.putExtra("COMP_DISP_NAME",
                                component.getComponentName());
                    }
                    bundle = new Bundle();
                    bundle.putParcelable("ZCCOMPONENT", component);
                    bundle.putParcelable("ZOHOUSER", zohoUser);
                    intent.putExtras(bundle);
                    ZOHOCreator.setCurrentComponent(component);
                    // Always true on this path, unlike the isCached field used for kanban.
                    intent.putExtra("ISCACHED", true);
                    // Deep-linking extras received by this activity are forwarded to the component
                    // activity.
                    if (getIntent().hasExtra("com.zoho.creator.a.DEEPLINKING_BUNDLE")) {
                        intent.putExtras(getIntent().getBundleExtra("com.zoho.creator.a.DEEPLINKING_BUNDLE"));
                    }
                    // isForResultWithFlags takes precedence over isForResult. It uses request code
                    // 1001 and suppresses the transition both by flag and by
                    // overridePendingTransition(0, 0). isForResult uses code 1000 with only the
                    // flag.
                    if (isForResultWithFlags) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1001);
                        ApplicationDashBoardActivity.this.overridePendingTransition(0, 0);
                    } else if (isForResult) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        this.startActivityForResult(intent, 1000);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
