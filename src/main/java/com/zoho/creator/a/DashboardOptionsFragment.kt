/*
 * Shows one of six dashboard screens in a single fragment, chosen by the integer "LOAD_SCREEN"
 * argument: recently visited components (100), failed or offline entries (101), notifications
 * (102), the application gallery (103), favourites (104) and settings (105). onCreate reads the
 * arguments, and onCreateView wires the host activity's toolbar and this fragment's views. Every
 * screen except settings then starts a ZCAsyncTask. doInBackground fills fields such as
 * componentsList, compHashMap, zcNotifications, galleryAppList, favoriteComponentsList and
 * zcAppsList, and onPostExecute binds them to either the plain listView or the
 * pinnedHeaderListView. disableActions and enableActions bracket each load, and onActivityResult,
 * onResume and pull-to-refresh start new loads; the nested classes are the click, animation and
 * search listeners these screens attach.
 */
package com.zoho.creator.a

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.google.android.material.tabs.TabLayout
import com.manageengine.creator.a.R
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.model.ZCGalleryApplication
import com.zoho.creator.framework.model.ZCTheme
import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.model.components.ZCComponentType
import com.zoho.creator.framework.model.components.ZCNotification
import com.zoho.creator.framework.user.ZOHOUser
import com.zoho.creator.framework.utils.JSONParser
import com.zoho.creator.framework.utils.ZOHOCreator

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView

/**
 * Implements AbsListView.OnScrollListener only for the notification lists, which register this
 * fragment so onScroll can allow pull-to-refresh just while the list is at its top.
 */
class DashboardOptionsFragment : ZCFragment(), ZCTaskInvoker, AbsListView.OnScrollListener {

    private var toolbar: Toolbar? = null
    private var noResultsFoundLayout: LinearLayout? = null
    private var softKeyboardHandledLinearLayout: SoftKeyboardHandledLinearLayout? = null
    private var searchLayoutInToolbar: FrameLayout? = null
    /**
     * Section index to the recents that share one dateValue, rebuilt by setSectionHeaderSectionMap
     * on every search change. The same map instance is handed to the recents adapter each time, so
     * clearing it also changes what the adapter holds.
     */
    private val sectionMapForSearch: HashMap<Int, MutableList<AccessedComponents>> = HashMap()
    /**
     * The most recent load task; each reload replaces it with a new ZCAsyncTask. onBackPressed,
     * finish, onDestroyView and onDestroy cancel it if its status is not FINISHED.
     */
    var asyncTask: ZCAsyncTask? = null
        private set
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Every reload path in this fragment sets it to 1 before starting a task, and doInBackground
     * and onPostExecute pick their branch from it.
     */
    private var asyncTaskState = 1
    private var toLoadNotification: ZCNotification? = null
    private lateinit var mActivity: AppCompatActivity
    /**
     * Recently visited entries for screen 100. doInBackground replaces the list, and the toolbar
     * search filters a copy of it without changing it.
     */
    private var componentsList: MutableList<AccessedComponents> = ArrayList()
    /**
     * Which screen to build, read from the "LOAD_SCREEN" argument in onCreate; 100 is the default
     * when the argument is missing. The setter is private, so only this fragment changes it.
     */
    var loadingScreen = 100
        private set
    private var fragmentView: View? = null
    private var pinnedHeaderListView: PinnedHeaderListView? = null
    /**
     * First entry of each search section; its index matches the key of that section in
     * sectionMapForSearch.
     */
    private val sectionHeaderForSearch: ArrayList<AccessedComponents> = ArrayList()
    private var listView: SwipeMenuListView? = null
    private var zohoUser: ZOHOUser? = null
    /**
     * Set by onCreateView to this layout's progress-bar and network-error ids and returned through
     * the ZCTaskInvoker getters.
     */
    private var progressBarId: Int = 0
    private var reloadPageId: Int = 0
    private var noComponentsAvailableTextview: ProximaNovaTextView? = null
    /**
     * Notifications for screen 102. onPostExecute moves the unread ones out of this list, so after
     * binding it holds only the rest, unless every notification was unread.
     */
    private var zcNotifications: MutableList<ZCNotification> = ArrayList()
    /**
     * rfIDs of unread notifications, read from the record DB just before that DB list is cleared,
     * so each one is shown as new on one load only.
     */
    private var unreadNotificationRfidList: MutableList<String> = ArrayList()
    /**
     * Read from the activity intent extra "FROM_COMPONENTS"; it only picks the toolbar back icon
     * and its colour in setListenerForToolBarButtons.
     */
    private var isofflinecase: Boolean = false
    private var offlineUnsyncedArrayAdap: OfflineCompListAdapter? = null
    /**
     * List position to component for the offline-entries list. It is set only through
     * setPositionHashMap, and the row click handler dereferences it with !!, so it must be set
     * before a row of screen 101 can be tapped.
     */
    private var positionHashMap: HashMap<Int, ZCComponent>? = null
    /**
     * Group name to the components that have offline entries, kept only for screen 101 after
     * filterComponentsHashMap drops the empty ones.
     */
    private var compHashMap: HashMap<String, MutableList<ZCComponent>>? = null
    /**
     * Application list, loaded at most once per fragment instance in doInBackground, because that
     * step runs only while the field is null. Settings reads it from the cached file instead, and
     * null or empty hides the rate-us row there.
     */
    private var zcAppsList: MutableList<ZCApplication>? = null
    private var isNetworkAvailable: Boolean = false
    /**
     * Screen class chosen by MobileUtil.chooseActivity for the tapped component's type. When it is
     * null, no screen is opened for that component.
     */
    private var nextActivityClass: Class<*>? = null
    private var recentlyAccessedComponentsAdapter: RecentlyVisitedComponentsAdapter? = null
    private var galleryAppList: List<ZCGalleryApplication>? = ArrayList()
    private var galleryAppCategoryTabLayout: TabLayout? = null
    private var galleryAppCategoryViewPager: ViewPager? = null
    /**
     * Read from the "LOAD_APPS_FROM_CACHE" argument only for screen 102. It lets the notification
     * list come from cache even when online, and it stops the list from being marked as accessed.
     */
    private var isLoadFromCacheIfRequired: Boolean = false
    private val notificationMap: HashMap<String, String> = HashMap()
    private var searchedString = ""
    private var favoriteComponentsList: MutableList<ZCComponent>? = null
    /**
     * Result of the last cancel(true) in finish, onDestroyView or onDestroy; it stays null until
     * one of those cancels a task that is not finished.
     */
    var isTaskCancelledSuccess: Boolean? = null
        private set
    /**
     * Both flags are read only in onPrepareOptionsMenu, so every change is followed by
     * invalidateOptionsMenu to take effect.
     */
    private var isMenuShouldShown = true
    private var isMenuItemEnabled = true
    /**
     * The system font scale last applied to this fragment's views. onConfigurationChanged compares
     * the current scale with it to decide whether sizes must be rescaled.
     */
    private var activityFontScale = 1.0f

    /**
     * The ids stored here are overwritten in onCreateView with this layout's progress and
     * network-error layouts, so values set earlier do not last.
     */
    override fun setProgressBarId(progressBarId: Int) {
        this.progressBarId = progressBarId
    }

    override fun getProgressBarId(): Int {
        return progressBarId
    }

    fun setReloadPageId(reloadPageId: Int) {
        this.reloadPageId = reloadPageId
    }

    override fun getReloadPageId(): Int {
        return reloadPageId
    }

    /**
     * No crouton is requested for this fragment's loads, and reloadComponent below does nothing.
     */
    override fun getShowCrouton(): Boolean {
        return false
    }

    override fun reloadComponent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be an AppCompatActivity, or this cast throws; every later use of mActivity
        // depends on it.
        mActivity = super.getActivity() as AppCompatActivity
        // When the app was killed and is restarted from the splash screen, setup stops here and
        // loadingScreen keeps its default of 100.
        if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
            return
        }
        this.setHasOptionsMenu(true)

        if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
            return
        }

        // arguments!! throws if the fragment was created without an arguments bundle; a bundle
        // without "LOAD_SCREEN" gives screen 100.
        loadingScreen = arguments!!.getInt("LOAD_SCREEN", 100)

        // The favourites screen starts with its menu hidden. onPostExecute shows it again once at
        // least one application has been loaded.
        if (loadingScreen == 104) {
            isMenuShouldShown = false
        }

        // Starting font scale, the baseline for onConfigurationChanged; a missing setting counts
        // as 1.
        activityFontScale = Settings.System.getFloat(mActivity.contentResolver, Settings.System.FONT_SCALE, 1f)

        // The user comes from the activity intent and may be null here. doInBackground, or the
        // settings branch below, then tries ZOHOCreator.getZohoUser.
        zohoUser = mActivity.intent.getParcelableExtra("ZOHOUSER")
        if (loadingScreen == 102) {
            isLoadFromCacheIfRequired = arguments!!.getBoolean("LOAD_APPS_FROM_CACHE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the caller attaches the returned view. The early returns
        // below still hand back this inflated but unwired view.
        fragmentView = inflater.inflate(R.layout.fragment_dashboard_options, null, false)

        if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
            return fragmentView
        }

        isofflinecase = activity!!.intent.getBooleanExtra("FROM_COMPONENTS", false)

        if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
            return fragmentView
        }

        //To hide Fragment Toolbar
        (fragmentView!!.findViewById<View>(R.id.fragmentToolBar) as Toolbar).visibility = View.GONE

        // Network state is read once per view creation. It picks the title of screen 101, which
        // data doInBackground loads, and how offline rows behave, and it is not checked again
        // until the view is rebuilt.
        isNetworkAvailable = MobileUtil.isNetworkAvailable(mActivity)

        val toolbarTitle: String
        // Title depends on the screen being loaded
        if (loadingScreen == 100) {
            toolbarTitle = getString(R.string.creatordashboard_label_recentlyvisited)
            // Turned on only for the recents screen and reset to false in onDestroyView.
            ZOHOCreator.setAccessedComponents(true)
        } else if (loadingScreen == 101) {
            // Screen 101 shows failed entries when online and offline entries when offline, and
            // the loader and adapter receive the same flag.
            toolbarTitle = if (isNetworkAvailable) {
                getString(R.string.ui_label_failedentries)
            } else {
                getString(R.string.applicationlist_label_offlineentries)
            }
        } else if (loadingScreen == 102) {
            toolbarTitle = getString(R.string.appsettings_label_notifications)
        } else if (loadingScreen == 103) {
            toolbarTitle = mActivity.resources.getString(R.string.creatordashboard_label_choosefromgallery)
        } else if (loadingScreen == 104) {
            toolbarTitle = mActivity.resources.getString(R.string.creatordashboard_label_Favorites)
        } else if (loadingScreen == 105) {
            toolbarTitle = mActivity.resources.getString(R.string.ui_label_settings)
        } else {
            toolbarTitle = ""
        }

        // The activity layout must contain activityToolBar, or this cast fails; the toolbar is
        // made visible because this fragment hid its own.
        toolbar = mActivity.findViewById<View>(R.id.activityToolBar) as Toolbar
        toolbar!!.visibility = View.VISIBLE

        val actionBarTitle = toolbar!!.findViewById<View>(R.id.actionBarTitle) as ProximaNovaTextView
        // Any icons and click handling left on the shared title by another screen are cleared, so
        // the title is plain text here.
        actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        actionBarTitle.text = toolbarTitle

        (toolbar!!.findViewById<View>(R.id.customToolbarTitleLayout) as RelativeLayout).setOnClickListener(null)

        progressBarId = R.id.relativelayout_progressbar
        reloadPageId = R.id.networkerrorlayout
        // Must run after toolbar is assigned, because the method does nothing when toolbar is
        // null, and then the search menu item has nothing to open.
        setListenerForToolBarButtons()

        pinnedHeaderListView = fragmentView!!.findViewById<View>(R.id.recently_visited) as PinnedHeaderListView
        // Asks the pinned-header list to drop its current header object when the configuration
        // changes.
        pinnedHeaderListView!!.setCurrentHeaderObjToNullDuringOnConfigChange(true)

        noResultsFoundLayout = fragmentView!!.findViewById<View>(R.id.listAppNoResultsFound) as LinearLayout

        listView = fragmentView!!.findViewById<View>(R.id.notifications_listview) as SwipeMenuListView
        noComponentsAvailableTextview = fragmentView!!.findViewById<View>(R.id.noComponentsAvailableTextview) as ProximaNovaTextView

        swipeRefreshLayout = fragmentView!!.findViewById<View>(R.id.dashboard_options_SwipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setColorSchemeColors(resources.getColor(R.color.material_default_green_color))
        // Pull-to-refresh is wired only for notifications, and every other screen disables the
        // layout. onScroll re-enables it only for lists that registered this fragment as scroll
        // listener.
        if (loadingScreen == 102) {
            // setOnRefreshListener
            swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    pullToRefreshAction()
                }
            })
        } else {
            swipeRefreshLayout!!.isEnabled = false
        }

        // For the gallery the tabs are linked to the pager now; the pager adapter is set in
        // onPostExecute once the categories are known.
        if (loadingScreen == 103) {
            galleryAppCategoryTabLayout = fragmentView!!.findViewById<View>(R.id.gallery_app_category_choose_tab_layout) as TabLayout
            galleryAppCategoryViewPager = fragmentView!!.findViewById<View>(R.id.gallery_app_category_viewpager) as ViewPager
            galleryAppCategoryTabLayout!!.setupWithViewPager(galleryAppCategoryViewPager)
        }
        softKeyboardHandledLinearLayout = fragmentView!!.findViewById<View>(R.id.softKeyboardHandledLinearLayout) as SoftKeyboardHandledLinearLayout
        // The listener's callbacks are empty, so keyboard changes have no effect here.
        softKeyboardHandledLinearLayout!!.setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityListener())
        // Every screen but settings loads through a ZCAsyncTask. disableActions runs before
        // execute so the menu and lists stay disabled until onPostExecute ends with enableActions.
        if (loadingScreen != 105) {
            asyncTask = ZCAsyncTask(this)
            disableActions()
            asyncTask!!.execute()
        } else {

            // Settings does its loading here and then calls onPostExecute directly. A failed user
            // lookup is only printed, and the settings screen then shows the placeholder picture.
            if (zohoUser == null) {
                try {
                    zohoUser = ZOHOCreator.getZohoUser(false)
                } catch (e: ZCException) {
                    e.printStackTrace()
                }

            }
            // setting settings screen from the zcapplist details.
            if (!MobileUtil.isCustomerPortalApp(mActivity) && MobileUtil.isIndividualMobileCreatorApp(mActivity) == false) {
                try {
                    if (zcAppsList != null) {
                        // Cleared first, so if the file no longer exists the settings screen sees
                        // an empty list rather than an older one.
                        zcAppsList!!.clear()
                    }
                    if (ZOHOCreator.isApplicationListFileExists()) {
                        zcAppsList = ZOHOCreator.getApplicationList(true)
                    }
                } catch (e: ZCException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
            this.onPostExecute()
        }
        return fragmentView
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val res = resources
        // Density scale turns the dp sizes below into pixels. At density 2 the action view is 38 *
        // 2 = 76 px wide with a right padding of (int)(5 * 2 + 0.5) = 10 px.
        val scale = res.displayMetrics.density
        // Only recents (search) and favourites (add) get a menu item; the other screens add
        // nothing here.
        if (loadingScreen == 100) {
            inflater!!.inflate(R.menu.search, menu)
            val action_search = menu!!.findItem(R.id.action_search)
            val icon_Unicode = getString(R.string.icon_search)
            val textColorPrimary: Int = Color.parseColor("#DE000000")// #de for normal text
            // The font icon is set as the item's drawable, but the text-view action view set below
            // is what the toolbar shows.
            action_search.icon = FontIconDrawable(mActivity, icon_Unicode, 16, textColorPrimary)

            val textViewForFontIconInMenu = getTextViewForFontIconInMenu(icon_Unicode)
            textViewForFontIconInMenu.gravity = Gravity.CENTER
            val params = ActionBar.LayoutParams(
                    (38 * scale).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT)
            textViewForFontIconInMenu.setPadding(0, 0, (5 * scale + 0.5).toInt(), 0)
            textViewForFontIconInMenu.layoutParams = params
            // With a custom action view, taps reach the view's click listener rather than
            // onOptionsItemSelected, so both routes call the same handler.
            action_search.setActionView(textViewForFontIconInMenu)
            action_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            // Opening the search this way is subject to the enabled state that
            // onPrepareOptionsMenu pushes down into the action view.
            textViewForFontIconInMenu.setOnClickListener { onClickForSearchMenuItem() }

        } else if (loadingScreen == 104) {
            inflater!!.inflate(R.menu.add_record, menu)
            val addFavorite = menu!!.findItem(R.id.action_add)
            val icon_Unicode = getString(R.string.icon_add_dashboard)
            val textColorPrimary: Int = Color.parseColor("#DE000000")
            addFavorite.icon = FontIconDrawable(mActivity, icon_Unicode, 16, textColorPrimary)

            val textViewForFontIconInMenu = getTextViewForFontIconInMenu(icon_Unicode)

            val params = ActionBar.LayoutParams(
                    (38 * scale).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Favourites keeps its right margin in the layout params and uses the same value as
            // right padding; at density 3 both are 15 px.
            params.rightMargin = (5 * scale).toInt()
            textViewForFontIconInMenu.setPadding(0, 0, params.rightMargin, 0)
            textViewForFontIconInMenu.gravity = Gravity.CENTER
            textViewForFontIconInMenu.layoutParams = params
            addFavorite.actionView = textViewForFontIconInMenu

            textViewForFontIconInMenu.setOnClickListener { onClickForAddFavoriteMenuItem() }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Builds a text view that draws the given icon glyph through ProximaNovaTextView's font-icon
     * mode, sized 16 and in the same dark colour as the drawable icons.
     */
    private fun getTextViewForFontIconInMenu(icon_Unicode: String): ProximaNovaTextView {
        val textViewForFontIconInMenu = ProximaNovaTextView(mActivity, null)

        textViewForFontIconInMenu.setFontIcon(true)
        textViewForFontIconInMenu.text = icon_Unicode
        textViewForFontIconInMenu.gravity = Gravity.CENTER
        textViewForFontIconInMenu.setTextColor(Color.parseColor("#DE000000"))
        textViewForFontIconInMenu.textSize = 16f

        return textViewForFontIconInMenu
    }

    /**
     * Hides every item except the overflow item while isMenuShouldShown is false, and applies
     * isMenuItemEnabled to both the item and its action view.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu != null) {
            var menuItem: MenuItem
            val size = menu.size()
            for (menuPos in 0 until size) {
                menuItem = menu.getItem(menuPos)
                if (menuItem.itemId != R.id.action_overflow) {
                    menuItem.isVisible = isMenuShouldShown
                }
                // Custom action views handle their own clicks, so the enabled flag is also pushed
                // into each view and all its children; otherwise a disabled item could still be
                // tapped.
                if (menuItem.actionView != null) {
                    setEnabledPropertyForView(menuItem.actionView, isMenuItemEnabled)
                }
                menuItem.isEnabled = isMenuItemEnabled
            }
        }
    }


    /**
     * Reached when the menu item is selected through the menu itself; both ids go to the same
     * handlers as the action views.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            onClickForSearchMenuItem()
            return true
        } else if (item.itemId == R.id.action_add) {
            onClickForAddFavoriteMenuItem()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing if the toolbar search layout was never built. Setting empty text runs the text
     * watcher, which restores the full recents list before the user types.
     */
    private fun onClickForSearchMenuItem() {
        if (searchLayoutInToolbar != null) {
            searchLayoutInToolbar!!.visibility = View.VISIBLE
            val searchEditText = searchLayoutInToolbar!!.findViewById<View>(R.id.custom_Search_Layout_Search_EditText) as EditText
            searchEditText.setText("")
            searchEditText.requestFocus()
            val keyboard = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            // The menu and the bottom bar are hidden while searching; SearchBackClickListener and
            // onDestroyView show the menu again and clearFocus restores the bar.
            isMenuShouldShown = false
            mActivity.invalidateOptionsMenu()
            if (mActivity is ZohoCreatorDashBoardActivity) {
                (mActivity as ZohoCreatorDashBoardActivity).toggleBottomBarVisibility(false)
            }
        }
    }

    /**
     * Sends the loaded application list, which may be null, to the favourites picker. Request 1001
     * reloads this screen only when the picker returns RESULT_OK.
     */
    private fun onClickForAddFavoriteMenuItem() {
        val intent = Intent(mActivity, MarkFavoritesActivity::class.java)
        intent.putParcelableArrayListExtra("ZCAPPLICATIONLIST", zcAppsList as ArrayList<out Parcelable>?)
        startActivityForResult(intent, 1001)
    }

    override fun doInBackground() {

        if (asyncTaskState == 2) {
            toLoadNotification = ZOHOCreator.getRecordInfoFromRefId(toLoadNotification!!.rfID + "," + toLoadNotification!!.appOwnerName)
        } else {
            // Fetches the user when the intent did not carry one; on failure the exception is
            // printed and zohoUser stays null, which skips the notification load below.
            if (zohoUser == null) {
                try {
                    zohoUser = ZOHOCreator.getZohoUser(false)
                } catch (e: ZCException) {
                    e.printStackTrace()
                }

            }

            // The application list is needed by recents, offline entries, gallery and favourites,
            // and is loaded only while zcAppsList is null, so later reloads reuse it.
            if (zcAppsList == null &&
                    (loadingScreen == 101 || loadingScreen == 100 ||
                            loadingScreen == 103 || loadingScreen == 104)) {
                try {
                    // Single-application and customer-portal builds use a one-element list holding
                    // the current application instead of the full list.
                    if (MobileUtil.isIndividualMobileCreatorApp(mActivity) ||
                            MobileUtil.isCustomerPortalApp(mActivity)) {
                        zcAppsList = ArrayList(1)
                        zcAppsList!!.add(ZOHOCreator.getCurrentApplication())
                    } else {
                        zcAppsList = ZOHOCreator.getApplicationList(true)
                    }
                } catch (e: ZCException) {
                    e.printStackTrace()
                }

                // Application-specific properties from the app table are applied to the loaded
                // applications; an empty or null list skips this.
                if (zcAppsList != null) {
                    if (zcAppsList!!.size > 0) {
                        val recDBHelper = ZOHOCreator.getRecordDBHelper()
                        recDBHelper.setApplicationSpecificPropertiesFromZCAppTable(zcAppsList)
                    }
                }
            }
            if (loadingScreen == 101) {
                componentsList.clear()
                // The raw offline map is replaced at once by the filtered one, which keeps only
                // components with at least one offline entry. A group with counts [0, 2] keeps its
                // second component, and a group with [0] is dropped.
                compHashMap = ZOHOCreator.getRecordDBHelper().getOfflinedComponentList(isNetworkAvailable)
                compHashMap = filterComponentsHashMap(isNetworkAvailable)
            } else if (loadingScreen == 100) {
                componentsList.clear()
                // When offline, recents are narrowed to components that are stored offline, and
                // those entries are marked isStoredOffline so setComponentConfig carries the flag
                // over.
                componentsList = MobileUtil.getRecentlyVisited(mActivity)
                if (isNetworkAvailable == false) {
                    val offlineCompsHas = ZOHOCreator.getRecordDBHelper().getOfflinedComponentList(false)
                    componentsList = filterAccessedComponentsList(componentsList, offlineCompsHas)
                }
            } else if (loadingScreen == 102) {
                if (zohoUser != null) {
                    val shouldLookInCache: Boolean
                    // Cache is used when offline or when the argument asked for it. A running
                    // pull-to-refresh overrides both and forces a fresh load, because
                    // pullToRefreshAction sets isRefreshing before starting the task.
                    if (!isNetworkAvailable || isLoadFromCacheIfRequired) {
                        shouldLookInCache = true
                    } else {
                        shouldLookInCache = false
                    }
                    zcNotifications = ZOHOCreator.getNotificationList(zohoUser!!.id, if (swipeRefreshLayout != null && swipeRefreshLayout!!.isRefreshing) false else shouldLookInCache)
                    // Unread ids are taken before the DB list is cleared, so a notification counts
                    // as new on this load only.
                    unreadNotificationRfidList = ZOHOCreator.getRecordDBHelper().getAllUnreadNotificationList()
                    ZOHOCreator.getRecordDBHelper().clearUnreadNotificationList()
                }
            } else if (loadingScreen == 103) {
                // The gallery list is read line by line from a raw resource and joined with
                // newline characters. An IOException is only printed, so the parser then gets
                // whatever had been read, possibly an empty string.
                val builder = StringBuilder()
                try {
                    val inputStream = mActivity.resources.openRawResource(R.raw.gallery_app_list)
                    BufferedReader(InputStreamReader(inputStream)).use { reader ->
                        var line = reader.readLine()
                        while (line != null) {
                            builder.append(line).append("\n")
                            line = reader.readLine()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                galleryAppList = JSONParser.parseGalleryApplicationListNew(builder.toString())
            } else if (loadingScreen == 104) {
                // Get List from Database
                val recDbHelper = ZOHOCreator.getRecordDBHelper()
                // Favourites come from the record DB on every load, with no network call.
                favoriteComponentsList = recDbHelper.getFavoriteComponentsList()
            }
        }
    }

    override fun onPostExecute() {
        if (asyncTaskState == 2) {
            if (toLoadNotification!!.notificationType.toInt() == 3) {
                val argsForCustomTab = Bundle()

                argsForCustomTab.putBoolean("notification", true)
                argsForCustomTab.putBoolean("notificationList", true)

                MobileUtil.loadURLInChromeTab(mActivity, this, toLoadNotification!!.urlToLoad,
                        argsForCustomTab, true, -1)
            } else if (toLoadNotification!!.notificationType.toInt() == 6) {
                val dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", toLoadNotification!!.customMessage, resources.getString(R.string.creatordashboard_settings_label_rateus))
                val dialogButton = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL)

                dialogButton!!.setOnClickListener(View.OnClickListener {
                    val goToMarket = Intent(Intent.ACTION_VIEW)
                    goToMarket.data = Uri.parse("market://details?id=com.zoho.creator.a")

                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        goToMarket.data = Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.creator.a")
                        startActivity(Intent.createChooser(goToMarket,
                                getString(R.string.generalinfo_choosermessage_choosetocompleteaction)))
                    }

                    dialog.dismiss()
                })
            } else if (toLoadNotification!!.notificationType.toInt() == 5) {
                val dialog = MobileUtil.showAlertDialog(mActivity, toLoadNotification!!.customMessage, "")
                val dialogButton = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL)
                dialogButton!!.setOnClickListener(AlertDismissClickListener(dialog))
            }
            toLoadNotification = null
            return
        }
        // Each branch hides the views it does not use and shows either the list or
        // noComponentsAvailableTextview with the screen's empty message.
        when (loadingScreen) {
            100 -> {
                // An empty recents list shows the "no recent visits" text instead of the
                // pinned-header list.
                if (componentsList.size > 0) {
                    noComponentsAvailableTextview!!.visibility = View.GONE
                    pinnedHeaderListView!!.visibility = View.VISIBLE

                    // Builds date sections from componentsList; the search watcher later swaps the
                    // sections of this same adapter instead of creating a new one.
                    recentlyAccessedComponentsAdapter = getInitialAdapterRecentlyAccessed(componentsList)
                    pinnedHeaderListView!!.setAdapter(recentlyAccessedComponentsAdapter)
                    recentlyAccessedComponentsAdapter!!.setSwipeMenuListView(pinnedHeaderListView)
                    pinnedHeaderListView!!.setDivider(null)

                    // Swipe menus are enabled on the recents list; the right-side menu action
                    // opens the whole application instead of the single component.
                    pinnedHeaderListView!!.setSwipeEnabled(true)
                    pinnedHeaderListView!!.setSwipeMenuListViewWithoutZCView(true)
                    pinnedHeaderListView!!.setRecentlyVisitedListView(true)

                    pinnedHeaderListView!!.setOnRightMenuItemClickListener(object : SwipeMenuListView.OnRightMenuItemClickListener {
                        override fun onRightMenuItemClick(position: Int, menu: SwipeMenu, index: Int, swipeMenuListItemChildView: View): Boolean {
                            // A flat list position is turned into a section and a row within it,
                            // because the adapter stores recents by date section.
                            val sectionPosition = recentlyAccessedComponentsAdapter!!.getSectionForPosition(position)
                            val positionInSection = recentlyAccessedComponentsAdapter!!.getPositionInSectionForPosition(position)
                            if (position != -1) {
                                clearFocus()
                                val component = recentlyAccessedComponentsAdapter!!.getItem(sectionPosition, positionInSection)
                                // setComponentConfig also records the visit and sets the current
                                // application and component, which the launch bundle then reads
                                // back from ZOHOCreator.
                                if (setComponentConfig(component)) {

                                    CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing app from Recents")

                                    val formIntent = Intent(mActivity, ApplicationDashBoardActivity::class.java)
                                    val launchAppBundle = Bundle()
                                    launchAppBundle.putParcelable("ZOHOUSER", zohoUser)
                                    launchAppBundle.putParcelable("ZCAPPLICATION", ZOHOCreator.getCurrentApplication())
                                    launchAppBundle.putParcelable("ZCCOMPONENT", ZOHOCreator.getCurrentComponent())
                                    // The application dashboard is asked to load its sections from
                                    // cache and to deep-link to the tapped component. Request 1003
                                    // closes the open swipe menu and reloads recents on return.
                                    formIntent.putExtra("LOAD_SECTIONLIST_FROM_CACHE", true)
                                    formIntent.putExtra("DEEPLINKING_COMPONENT_LINK_NAME", component.componentLinkName)
                                    formIntent.putExtras(launchAppBundle)
                                    startActivityForResult(formIntent, 1003)
                                }
                            }
                            // Returning false means the swipe menu is not kept open by this
                            // handler.
                            return false
                        }
                    })

                    pinnedHeaderListView!!.setOnItemClickListener(object : PinnedHeaderListView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>, view: View, sectionPosition: Int, positionInSection: Int, itemID: Long) {
                            if (!pinnedHeaderListView!!.isMenuClosed) {
                                clearFocus()
                                val component = recentlyAccessedComponentsAdapter!!.getItem(sectionPosition, positionInSection)
                                // set Component Config
                                if (setComponentConfig(component)) {

                                    // Applies the language of the application just made current
                                    // before its component screen starts.
                                    doTranslationRelatedWork(ZOHOCreator.getCurrentApplication())

                                    CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing component from Recents")

                                    // nextActivityClass was just set by setComponentConfig, which
                                    // returned true only when it is not null.
                                    val intent = Intent(mActivity, nextActivityClass)
                                    intent.putExtra("isAccessedComponent", true)
                                    val `object` = Bundle()
                                    `object`.putParcelable("ZOHOUSER", zohoUser)
                                    `object`.putParcelable("ZCCOMPONENT", ZOHOCreator.getCurrentComponent())
                                    intent.putExtras(`object`)
                                    startActivityForResult(intent, 1003)
                                }
                            }
                        }

                        override fun onSectionClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                        }
                    })

                    // The first time recents are shown, the first row is briefly swiped open after
                    // 400 ms on the main thread. The flag is saved with commit right away, so this
                    // happens once per install.
                    val sharedPreferences = mActivity.getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE)
                    val firstRun = sharedPreferences.getBoolean("firstTimeShowingNewRecentsScreen", true)
                    if (firstRun) {
                        val handler = Handler(Looper.getMainLooper())
                        val runnable = Runnable { recentlyAccessedComponentsAdapter!!.peekFirstItem() }
                        handler.postDelayed(runnable, 400)
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("firstTimeShowingNewRecentsScreen", false)
                        editor.commit()
                    }
                } else {
                    noComponentsAvailableTextview!!.setText(R.string.no_recent_visits)
                    pinnedHeaderListView!!.visibility = View.GONE
                    noComponentsAvailableTextview!!.visibility = View.VISIBLE
                }

            }
            101 -> {
                noComponentsAvailableTextview!!.visibility = View.GONE
                pinnedHeaderListView!!.visibility = View.GONE

                // Local copy of the field, so the null and size checks below apply to the value
                // that is passed to the adapter.
                val compHashMap = compHashMap
                if (compHashMap != null && compHashMap.size > 0) {
                    listView!!.visibility = View.VISIBLE
                    offlineUnsyncedArrayAdap = OfflineCompListAdapter(compHashMap,
                            mActivity, isNetworkAvailable)
                    listView!!.adapter = offlineUnsyncedArrayAdap
                } else {
                    noComponentsAvailableTextview!!.visibility = View.VISIBLE
                    noComponentsAvailableTextview!!.setText(R.string.offline_form_message_noentries)
                    listView!!.visibility = View.GONE
                }

                // The click listener is set even when the list is empty and hidden. It looks up
                // the component through positionHashMap, not through the adapter.
                listView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (positionHashMap!!.containsKey(position)) {
                            val zcCompo = positionHashMap!![position]!!
                            if (!isNetworkAvailable
                                    && "exampleowner" == zcCompo.getAppOwner()) {
                                // Components of this owner can't be opened offline
                                return
                            } else {
                                // Multi-application builds set the current application from
                                // zcAppsList, or from a fallback object built from the component's
                                // owner, link name and display name; single-application builds
                                // keep their current one.
                                if (!MobileUtil.isCustomerPortalApp(context!!) &&
                                        !MobileUtil.isIndividualMobileCreatorApp(context!!)) {

                                    // To set the current application
                                    ZOHOCreator.setCurrentApplication(
                                            getZCApplicationObjectForCurrentApplication(
                                                    zcCompo.getAppOwner(), zcCompo.getAppLinkName(),
                                                    zcCompo.getAppDisplayName()))
                                }
                                // Non-form components take their offline-storage flag from the
                                // current application's offline support.
                                if (zcCompo.getType() !== ZCComponentType.FORM) {
                                    zcCompo.setShouldStoredInOffline(ZOHOCreator.getCurrentApplication().isOfflineSupported)
                                }
                                ZCTheme.setLayoutType(1)
                                val i1 = Intent(mActivity,
                                        OfflineFormActivity::class.java)
                                i1.putExtra("ZCCOMPONENT", positionHashMap!![position] as Parcelable?)
                                // ISFAILEDENTRIES carries the network state from view creation,
                                // which matches the title chosen for this screen. Request 1000
                                // reloads this screen on return whatever the result.
                                i1.putExtra("ISFAILEDENTRIES", isNetworkAvailable)
                                startActivityForResult(i1, 1000)
                            }
                        }
                    }
                }
            }
            102 -> {
                // The notification list counts as accessed only when it was not opened in cache
                // mode and the host is the dashboard activity.
                if (!isLoadFromCacheIfRequired) {
                    if (mActivity is ZohoCreatorDashBoardActivity) {
                        // notification list accessed.
                        (mActivity as ZohoCreatorDashBoardActivity).setNotificationAccessed(true)
                    }
                }
                noComponentsAvailableTextview!!.visibility = View.GONE
                listView!!.visibility = View.VISIBLE
                pinnedHeaderListView!!.visibility = View.GONE
                val headerValues = ArrayList<CharSequence>()
                val valueMap = HashMap<CharSequence, MutableList<ZCNotification>>()
                for (i in zcNotifications.indices) {
                    val notification = zcNotifications[i]
                    val createdDate = notification.title
                    var notificationValues: MutableList<ZCNotification> = ArrayList()
                    if (createdDate.isNotEmpty()) {
                        if (!valueMap.containsKey(createdDate)) {
                            headerValues.add(createdDate)
                            notificationValues.add(notification)
                        } else {
                            notificationValues = valueMap[createdDate]!!
                            notificationValues.add(notification)
                        }
                        valueMap[createdDate] = notificationValues
                    }
                }
                // To keep new and unseen notifications at top in list.
                if (zcNotifications.size > 0) {
                    val newNotification = ArrayList<ZCNotification>()
                    for (rfid in unreadNotificationRfidList.indices) {
                        for (notification in zcNotifications.indices) {
                            if (zcNotifications[notification].rfID == unreadNotificationRfidList[rfid]) {
                                newNotification.add(zcNotifications[notification])
                                zcNotifications.remove(zcNotifications[notification])
                                break
                            }
                        }
                    }
                    // When every notification was unread, they all move back into the plain list,
                    // so no "new" section is shown.
                    if (zcNotifications.size == 0) {
                        zcNotifications.addAll(newNotification)
                        newNotification.clear()
                    }
                    // With unread items, the pinned-header list shows them apart from the rest
                    // through NewAdapterForNotificationList; otherwise the plain list is used.
                    // Either way this fragment becomes the scroll listener for pull-to-refresh.
                    if (newNotification.size > 0) {
                        listView!!.visibility = View.GONE
                        pinnedHeaderListView!!.visibility = View.VISIBLE
                        val newAdapterForNotificationList = NewAdapterForNotificationList(mActivity, newNotification, zcNotifications)
                        pinnedHeaderListView!!.setAdapter(newAdapterForNotificationList)
                        pinnedHeaderListView!!.setOnScrollListener(this@DashboardOptionsFragment)

                        pinnedHeaderListView!!.setOnItemClickListener(object : PinnedHeaderListView.OnItemClickListener {
                            override fun onItemClick(parent: AdapterView<*>, view: View, sectionId: Int, itemPosition: Int, itemId: Long) {
                                CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing record from Notification list")
                                // The adapter maps a section and a row within it to the tapped
                                // notification.
                                val notification = newAdapterForNotificationList.getItem(sectionId, itemPosition) as ZCNotification
                                handleNotificationOnClick(notification)
                            }

                            override fun onSectionClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                            }
                        })
                    } else {
                        val adapterForNotificationsList = AdapterForNotificationsList(mActivity, zcNotifications)
                        listView!!.adapter = adapterForNotificationsList
                        listView!!.setOnScrollListener(this@DashboardOptionsFragment)
                        listView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                                CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing record from Notification list")
                                val myNotification = adapterForNotificationsList.getItem(position)
                                // To handle the item click.
                                handleNotificationOnClick(myNotification!!)
                            }
                        }
                    }

                } else {
                    noComponentsAvailableTextview!!.setText(R.string.notificationlist_nonotifications)
                    listView!!.visibility = View.GONE
                    noComponentsAvailableTextview!!.visibility = View.VISIBLE
                }

            }
            103 -> {
                noComponentsAvailableTextview!!.visibility = View.GONE
                pinnedHeaderListView!!.visibility = View.GONE
                listView!!.visibility = View.GONE
                // An empty parsed gallery shows the "no apps" text and leaves tabs and pager
                // hidden.
                if (galleryAppList!!.isEmpty()) {
                    noComponentsAvailableTextview!!.setText(R.string.creatordashboard_message_noapps)
                    noComponentsAvailableTextview!!.visibility = View.VISIBLE
                } else {
                    // An application is added once under each category it lists, and a null
                    // category or a missing category list counts as "Unknown". Categories ["x",
                    // null] put the app under both "x" and "Unknown".
                    val categoryMap = HashMap<String, MutableList<ZCGalleryApplication>>()
                    for (i in galleryAppList!!.indices) {
                        val galleryApplication = galleryAppList!![i]
                        val categories = galleryApplication.getGalleryAppCategories()
                        if (categories != null) {
                            for (j in categories.indices) {
                                var category = categories[j]
                                if (category == null) {
                                    category = "Unknown"
                                }
                                if (categoryMap.containsKey(category)) {
                                    categoryMap[category]!!.add(galleryApplication)
                                } else {
                                    val list = ArrayList<ZCGalleryApplication>()
                                    list.add(galleryApplication)
                                    categoryMap[category] = list
                                }
                            }
                        } else {
                            if (categoryMap.containsKey("Unknown")) {
                                categoryMap["Unknown"]!!.add(galleryApplication)
                            } else {
                                val list = ArrayList<ZCGalleryApplication>()
                                list.add(galleryApplication)
                                categoryMap["Unknown"] = list
                            }
                        }
                    }

                    val galleryFragmentList = ArrayList<Fragment>()

                    // Tabs follow the HashMap's key order, which is unspecified, so the tab order
                    // is not guaranteed to match the order of the parsed list.
                    val categories = categoryMap.keys
                    if (categories.size > 0) {
                        for (category in categories) {
                            val list = categoryMap[category]
                            // One list fragment per category, each given the activity, the
                            // category name and that category's applications.
                            galleryFragmentList.add(GalleryAppCategoryListFragment(mActivity, category, list!!))
                        }
                        val manager = mActivity.supportFragmentManager
                        // The pager adapter uses the activity's fragment manager, not this
                        // fragment's child manager.
                        val adapter = PageAdapterForTabLayout(manager, galleryFragmentList)
                        galleryAppCategoryViewPager!!.adapter = adapter
                        galleryAppCategoryTabLayout!!.visibility = View.VISIBLE
                        galleryAppCategoryViewPager!!.visibility = View.VISIBLE
                    } else {
                        noComponentsAvailableTextview!!.setText(R.string.creatordashboard_message_noapps)
                        noComponentsAvailableTextview!!.visibility = View.VISIBLE
                    }
                }
            }
            104 -> {
                noComponentsAvailableTextview!!.visibility = View.GONE
                pinnedHeaderListView!!.visibility = View.GONE

                // Owner of the first app whose category is 1, passed to the adapter.
                var appOwner: String? = null
                // The add menu is shown again once at least one application exists. The owner of
                // the first application with appCategory 1, or null, is handed to the adapter.
                if (zcAppsList != null) {
                    if (zcAppsList!!.size > 0) {
                        isMenuShouldShown = true
                        mActivity.invalidateOptionsMenu()
                    }
                    for (index in zcAppsList!!.indices) {
                        val app = zcAppsList!![index]
                        if (app.appCategory == 1) {
                            appOwner = app.appOwner
                            break
                        }
                    }
                }

                if (favoriteComponentsList != null && favoriteComponentsList!!.size > 0) {
                    listView!!.visibility = View.VISIBLE
                    listView!!.divider = null

                    // favoriteComponentsList is passed as the list itself, so removals by
                    // FavoriteRightMenuClickListener followed by notifyDataSetChanged change what
                    // is shown.
                    val favoriteComponentListArrayAdapter = FavoriteComponentListArrayAdapter(mActivity, appOwner, favoriteComponentsList as List<ZCComponent>)

                    listView!!.adapter = favoriteComponentListArrayAdapter
                    favoriteComponentListArrayAdapter.setSwipeMenuListView(listView)
                    listView!!.divider = null

                    listView!!.setOnItemClickListener { parent, view, position, id ->
                        val zcComponent = parent.getItemAtPosition(position) as ZCComponent
                        clearFocus()

                        ZCTheme.setLayoutType(1)

                        // The current application and component are set before the screen check,
                        // so they change even when no screen exists for the component's type.
                        ZOHOCreator.setCurrentApplication(getZCApplicationObjectForCurrentApplication(zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getAppDisplayName()))
                        ZOHOCreator.setCurrentComponent(zcComponent)

                        if (zcComponent.getType() !== ZCComponentType.FORM) {
                            zcComponent.setShouldStoredInOffline(ZOHOCreator.getCurrentApplication().isOfflineSupported)
                        }

                        nextActivityClass = MobileUtil.chooseActivity(zcComponent.getType())
                        if (nextActivityClass != null) {

                            doTranslationRelatedWork(ZOHOCreator.getCurrentApplication())

                            CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing component from Favorites")

                            val intent = Intent(mActivity, nextActivityClass)
                            val `object` = Bundle()
                            `object`.putParcelable("ZOHOUSER", zohoUser)
                            `object`.putParcelable("ZCCOMPONENT", zcComponent)
                            `object`.putBoolean("isFavoriteComponent", true)
                            intent.putExtras(`object`)
                            // Started without a request code, so returning does not reload
                            // favourites; onResume reloads only when ISAPPLINKNAMEERROR was set.
                            startActivity(intent)
                        }
                    }
                    // The swipe action removes a favourite, and the helper classes below animate
                    // the rows and update the list.
                    listView!!.setOnRightMenuItemClickListener(FavoriteRightMenuClickListener(this, favoriteComponentListArrayAdapter))

                } else {
                    noComponentsAvailableTextview!!.setText(mActivity.resources.getString(R.string.favouritescreen_label_nofavorites))
                    listView!!.visibility = View.GONE
                    noComponentsAvailableTextview!!.visibility = View.VISIBLE
                }
            }
            105 -> {
                noComponentsAvailableTextview!!.visibility = View.GONE
                pinnedHeaderListView!!.visibility = View.GONE
                listView!!.visibility = View.GONE
                // The settings rows are inflated into the keyboard-handling layout, which is part
                // of fragmentView, so the fragmentView lookups below find rows inside
                // settingsScreen.
                val settingsScreen = mActivity.layoutInflater.inflate(R.layout.sub_layout_for_settings_screen, null, false)
                softKeyboardHandledLinearLayout!!.addView(settingsScreen)
                val setting_screen_Profile_Name = settingsScreen.findViewById<View>(R.id.settings_screen_User_Display_Name) as ProximaNovaTextView
                val setting_screen_Profile_Email = settingsScreen.findViewById<View>(R.id.settings_screen_User_Email) as ProximaNovaTextView
                val setting_screen_Profile_Picture = settingsScreen.findViewById<View>(R.id.settings_screen_User_Image) as ImageView

                val setting_screen_rateus_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_rateus_layout) as LinearLayout

                // Rate-us is hidden when no application list was read or the list is empty.
                if (zcAppsList != null) {
                    if (zcAppsList!!.size == 0) {
                        setting_screen_rateus_layout.visibility = View.GONE
                    }
                } else {
                    setting_screen_rateus_layout.visibility = View.GONE
                }

                if (zohoUser != null) {
                    setting_screen_Profile_Name.text = zohoUser!!.displayName
                    // Only the first email address is shown, and the check below also uses only
                    // that address.
                    if (zohoUser!!.getEmailAddresses().size > 0) {
                        setting_screen_Profile_Email.text = zohoUser!!.getEmailAddresses()[0]

                        // Internal users don't get the rate us option
                        if (zohoUser!!.getEmailAddresses()[0].contains("@corp.example")) {
                            setting_screen_rateus_layout.visibility = View.GONE
                        }
                    }
                    // The profile picture comes from a static bitmap on ZOHOUser, with a
                    // placeholder image when there is none.
                    val bitmap = ZOHOUser.getBitmap()
                    if (bitmap != null) {
                        setting_screen_Profile_Picture.setImageBitmap(bitmap)
                    } else {
                        setting_screen_Profile_Picture.setImageResource(R.drawable.ic_dummy_profile)
                    }
                } else {
                    setting_screen_Profile_Picture.setImageResource(R.drawable.ic_dummy_profile)
                }

                val setting_screen_shortcuts_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_shortcuts_layout) as LinearLayout
                // The shortcuts row is shown and wired only when AppShortcutsUtil allows it;
                // otherwise it keeps its layout visibility.
                if (AppShortcutsUtil.isNougatAppShortcutFeaturesEnabled()) {
                    setting_screen_shortcuts_layout.visibility = View.VISIBLE
                    setting_screen_shortcuts_layout.setOnClickListener {
                        val intent = Intent(mActivity, SettingsActivity::class.java)
                        intent.putExtra("LOAD_SCREEN", "settings_shortcuts_default")
                        startActivity(intent)
                    }
                }
                val privacy_settings_layout = fragmentView!!.findViewById<View>(R.id.settings_screen_privacy_settings_layout) as LinearLayout
                privacy_settings_layout.setOnClickListener {
                    val intent = Intent(mActivity, SettingsActivity::class.java)
                    intent.putExtra("LOAD_SCREEN", "settings_privacy")
                    // The privacy screen gets IS_DASHBOARD_THEME only in the multi-application
                    // build.
                    if (!MobileUtil.isCustomerPortalApp(mActivity) &&
                            !MobileUtil.isIndividualMobileCreatorApp(mActivity)) {
                        intent.putExtra("IS_DASHBOARD_THEME", true)
                    }
                    startActivity(intent)
                }
                val feedback_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_feedback_layout) as LinearLayout
                feedback_layout.setOnClickListener {
                    CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Feedback Clicked from Settings")
                    ZCTheme.setLayoutType(1)
                    val intent = Intent(mActivity, FormActivity::class.java)
                    intent.putExtra("IS_FEEDBACK_FORM", true)
                    startActivity(intent)
                }

                val setting_screen_passcode_layout = fragmentView!!.findViewById<View>(R.id.settings_screen_passcode_layout) as LinearLayout


                setting_screen_passcode_layout.setOnClickListener {
                    val intent = Intent(mActivity, SettingsActivity::class.java)
                    intent.putExtra("LOAD_SCREEN", "settings_passcode")
                    startActivity(intent)
                }
                val setting_screen_about_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_about_layout) as LinearLayout

                setting_screen_about_layout.setOnClickListener {
                    val intent = Intent(mActivity, SettingsActivity::class.java)
                    intent.putExtra("LOAD_SCREEN", "settings_about")
                    startActivity(intent)
                }

                setting_screen_rateus_layout.setOnClickListener {
                    CreatorJAnalyticsUtil.addEvent("Dashboard", "Rate us clicked")
                    try {
                        val goToMarket = Intent(Intent.ACTION_VIEW)
                        goToMarket.data = Uri.parse("market://details?id=" + mActivity.packageName)
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        val goToMarket = Intent(Intent.ACTION_VIEW)
                        goToMarket.data = Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.packageName)
                        startActivity(Intent.createChooser(goToMarket,
                                mActivity.getString(R.string.generalinfo_choosermessage_choosetocompleteaction)))
                    }
                }

                val setting_screen_Signout_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_signout_layout) as LinearLayout

                setting_screen_Signout_layout.setOnClickListener { MobileUtil.signOut(mActivity, false) }

                val setting_screen_shakefeedback_layout = fragmentView!!.findViewById<View>(R.id.setting_screen_shake_feedback_layout) as LinearLayout
                val app = ZCreatorApplication.delegate
                // The shake row is wired only when an accelerometer is reported; the switch starts
                // from the saved "IS_SHAKE_FEEDBACK_ENABLED" value, false by default.
                if (app.isAccerlerometerAvailable()) {
                    setting_screen_shakefeedback_layout.visibility = View.VISIBLE
                    val shakeFeedbackSwitch = fragmentView!!.findViewById<View>(R.id.shakeFeedbackSwitch) as SwitchCompat
                    val shakeFeedBackPreference = this.activity!!.applicationContext
                            .getSharedPreferences("SHAKE_FEEDBACK_PREFERENCES", Context.MODE_PRIVATE)

                    val isShakeFeedbackEnabled = shakeFeedBackPreference
                            .getBoolean("IS_SHAKE_FEEDBACK_ENABLED", false)

                    shakeFeedbackSwitch.isChecked = isShakeFeedbackEnabled
                    setting_screen_shakefeedback_layout.setOnClickListener {
                        // The switch is toggled first and then read, so isChecked is the new
                        // state. That state is saved with commit, passed to the application
                        // delegate and used to register or unregister the activity's shake
                        // listener, which requires the host to be a ZCBaseActivity.
                        shakeFeedbackSwitch.toggle()
                        if (shakeFeedbackSwitch.isChecked) {
                            val editor = shakeFeedBackPreference.edit()
                            editor.putBoolean("IS_SHAKE_FEEDBACK_ENABLED", true)
                            editor.commit()
                            ZCreatorApplication.delegate.setShakeFeedbackEnabled(true)
                            (this@DashboardOptionsFragment.activity as ZCBaseActivity).registerShakeFeedbackListener()
                            this@DashboardOptionsFragment.onResume()
                        } else {
                            val editor = shakeFeedBackPreference.edit()
                            editor.putBoolean("IS_SHAKE_FEEDBACK_ENABLED", false)
                            editor.commit()
                            ZCreatorApplication.delegate.setShakeFeedbackEnabled(false)
                            (this@DashboardOptionsFragment.activity as ZCBaseActivity).unRegisterShakeFeedbackListener()
                        }
                    }
                } else {
                    setting_screen_shakefeedback_layout.visibility = View.GONE
                }

                val storeImageInDevicePrefLayout = fragmentView!!.findViewById<View>(R.id.setting_screen_store_image_in_device_pref_layout) as LinearLayout
                val storeImageInDevicePrefSwitch = fragmentView!!.findViewById<View>(R.id.storeImageInDevicePrefSwitch) as SwitchCompat
                // The saved option must not be null, or !! throws while the settings screen is
                // built.
                storeImageInDevicePrefSwitch.isChecked = StorageUtil.isStoreImageInDeviceStorageOptionEnabed(mActivity)!!
                storeImageInDevicePrefLayout.setOnClickListener {
                    // Same toggle-then-read order as the shake row; StorageUtil saves the new
                    // state.
                    storeImageInDevicePrefSwitch.toggle()
                    if (storeImageInDevicePrefSwitch.isChecked) {
                        StorageUtil.setIsStoreImageInDeviceStorageOptionEnabed(mActivity, true)
                    } else {
                        StorageUtil.setIsStoreImageInDeviceStorageOptionEnabed(mActivity, false)
                    }
                }

                // Each row gets its own ripple background from MobileUtil.getRippleDrawable, on
                // API 21 and above only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setting_screen_passcode_layout.background = MobileUtil.getRippleDrawable(null)
                    setting_screen_about_layout.background = MobileUtil.getRippleDrawable(null)
                    setting_screen_shortcuts_layout.background = MobileUtil.getRippleDrawable(null)
                    privacy_settings_layout.background = MobileUtil.getRippleDrawable(null)
                    setting_screen_rateus_layout.background = MobileUtil.getRippleDrawable(null)
                    feedback_layout.background = MobileUtil.getRippleDrawable(null)
                    setting_screen_Signout_layout.background = MobileUtil.getRippleDrawable(null)
                    setting_screen_shakefeedback_layout.background = MobileUtil.getRippleDrawable(null)
                    storeImageInDevicePrefLayout.background = MobileUtil.getRippleDrawable(null)
                }

                // Portal and single-application builds hide most rows. Privacy settings are hidden
                // for customized portal apps, and for single-application builds unless
                // ZOHOCreator.isBookingsService is true.
                if (MobileUtil.isCustomerPortalApp(mActivity) ||
                        MobileUtil.isIndividualMobileCreatorApp(mActivity)) {
                    if (ZCreatorApplication.isCustomizedPortalApp) {
                        privacy_settings_layout.visibility = View.GONE
                    } else if (MobileUtil.isIndividualMobileCreatorApp(mActivity) &&
                            !ZOHOCreator.isBookingsService) {
                        privacy_settings_layout.visibility = View.GONE
                    }
                    setting_screen_passcode_layout.visibility = View.GONE
                    setting_screen_about_layout.visibility = View.GONE
                    setting_screen_shortcuts_layout.visibility = View.GONE
                    setting_screen_rateus_layout.visibility = View.GONE
                    setting_screen_shakefeedback_layout.visibility = View.GONE
                    storeImageInDevicePrefLayout.visibility = View.GONE
                }
                feedback_layout.visibility = View.GONE

                setting_screen_shakefeedback_layout.visibility = View.GONE

                // When opened from the profile popup, the user block and sign-out are hidden.
                if (mActivity.intent.getBooleanExtra("FROM_PROFILE_POPUP", false)) {
                    val userInfoParentLayout = fragmentView!!.findViewById<View>(R.id.settings_screen_User_Info_Parent_Layout) as LinearLayout
                    userInfoParentLayout.visibility = View.GONE
                    setting_screen_Signout_layout.visibility = View.GONE
                }
            }
        }
        // Runs for every screen, settings included, and re-enables what disableActions turned off
        // and stops the refresh spinner.
        enableActions()
    }

    /**
     * Returns the loaded application whose owner and link name both match. The loop does not stop
     * at a match, so with duplicates the last one wins; with no list or no match, a new
     * ZCApplication built from the given values is returned.
     */
    private fun getZCApplicationObjectForCurrentApplication(appOwner: String, appLinkName: String, appDisplayName: String): ZCApplication {

        // Fallback when the app isn't found in the application list.
        var currentApplication = ZCApplication(appOwner, appDisplayName, appLinkName, false, null)

        if (zcAppsList != null) {
            if (zcAppsList!!.size > 0) {
                for (app in zcAppsList!!) {
                    if (app.appOwner == appOwner && app.appLinkName == appLinkName) {
                        currentApplication = app
                    }
                }
            }
        }
        return currentApplication
    }

    /**
     * Groups recents into sections by dateValue, numbered in order of first appearance, and keeps
     * the first entry of each section as its header item. Dates [Today, Today, Yesterday, Today]
     * give section 0 = entries 1, 2 and 4, section 1 = entry 3, and headers [entry 1, entry 3].
     */
    private fun getInitialAdapterRecentlyAccessed(accessedList: List<AccessedComponents>): RecentlyVisitedComponentsAdapter {
        val sectionHeaderTitle = ArrayList<AccessedComponents>()
        val sectionMap = HashMap<Int, MutableList<AccessedComponents>>()
        val headerMap = HashMap<String, Int>()
        var currentSectionIndex = -1
        for (i in accessedList.indices) {
            val date = accessedList[i].dateValue
            val indexOfHeader = headerMap[date]
            val list: MutableList<AccessedComponents>
            if (indexOfHeader == null) {
                currentSectionIndex++
                headerMap[date] = currentSectionIndex
                list = ArrayList()
                sectionMap[currentSectionIndex] = list
                sectionHeaderTitle.add(accessedList[i])
            } else {
                list = sectionMap[indexOfHeader]!!
            }
            list.add(accessedList[i])
        }
        return RecentlyVisitedComponentsAdapter(mActivity, sectionHeaderTitle, sectionMap, zcAppsList)
    }

    /**
     * Same grouping as getInitialAdapterRecentlyAccessed, but written into the shared search
     * fields after clearing them, so the adapter, which holds these same instances, sees the new
     * sections after notifyDataSetChanged.
     */
    private fun setSectionHeaderSectionMap(accessedList: List<AccessedComponents>) {
        var currentSectionIndex: Int
        sectionMapForSearch.clear()
        sectionHeaderForSearch.clear()
        currentSectionIndex = -1
        val headerMap = HashMap<String, Int>()
        for (i in accessedList.indices) {
            val date = accessedList[i].dateValue
            val indexOfHeader = headerMap[date]
            val list: MutableList<AccessedComponents>
            if (indexOfHeader == null) {
                currentSectionIndex++
                headerMap[date] = currentSectionIndex
                list = ArrayList()
                sectionMapForSearch[currentSectionIndex] = list
                sectionHeaderForSearch.add(accessedList[i])
            } else {
                list = sectionMapForSearch[indexOfHeader]!!
            }
            list.add(accessedList[i])
        }
    }

    /**
     * Returns false, changing nothing global, for a null entry or a component type with no screen.
     * On success it records the visit, makes the matching application current, applies the
     * application's offline support to non-form components, makes the component current and sets
     * layout type 1. Callers read ZOHOCreator's current application and component only after a
     * true result.
     */
    private fun setComponentConfig(accessedComponents: AccessedComponents?): Boolean {
        if (accessedComponents != null) {
            // The component is rebuilt from the stored entry; the last argument is -1.
            var zcComp = ZCComponent(accessedComponents.appOwner, accessedComponents.appLinkName, accessedComponents.componentType, accessedComponents.componentName, accessedComponents.componentLinkName, -1)

            // To persist the properties of the ZCComponent
            zcComp.setShouldStoredInOffline(accessedComponents.isStoredOffline)
            // Copies the entry's own component properties onto the new object before it is used.
            accessedComponents.setComponentSpecificPropertiesInZCComponent(zcComp)
            clearFocus()
            nextActivityClass = MobileUtil.chooseActivity(zcComp.getType())
            if (nextActivityClass != null) {
                // Record this visit in the recently accessed list
                MobileUtil.insertAccessedComponents(mActivity, accessedComponents.appName, zcComp)

                val zcApp = getZCApplicationObjectForCurrentApplication(accessedComponents.appOwner, accessedComponents.appLinkName, accessedComponents.appName)
                ZOHOCreator.setCurrentApplication(zcApp)
                if (zcComp.getType() !== ZCComponentType.FORM) {
                    zcComp.setShouldStoredInOffline(zcApp.isOfflineSupported)
                }
                ZOHOCreator.setCurrentComponent(zcComp)
                ZCTheme.setLayoutType(1)
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Case-insensitive substring match of the trimmed query against component name, application
     * name and application owner. An entry matching several fields is added once, and the order of
     * componentsList is kept. The query " Sal " matches an application named "Sales".
     */
    private fun getSearchedComponents(charString: String): ArrayList<AccessedComponents> {
        val filteredList = ArrayList<AccessedComponents>()
        for (i in componentsList.indices) {
            var text = componentsList[i].componentName.lowercase()
            // trim with it <= ' ' removes spaces and control characters at both ends before the
            // query is lowercased.
            var queryText = charString.trim { it <= ' ' }.lowercase()
            if (text.contains(queryText)) {
                if (!filteredList.contains(componentsList[i])) {
                    filteredList.add(componentsList[i])
                }
            }
            text = componentsList[i].appName.lowercase()
            queryText = charString.trim { it <= ' ' }.lowercase()

            if (text.contains(queryText)) {
                if (!filteredList.contains(componentsList[i])) {
                    filteredList.add(componentsList[i])
                }
            }
            text = componentsList[i].appOwner.lowercase()
            queryText = charString.trim { it <= ' ' }.lowercase()

            if (text.contains(queryText)) {
                if (!filteredList.contains(componentsList[i])) {
                    filteredList.add(componentsList[i])
                }
            }
        }
        return filteredList
    }

    /**
     * Builds the toolbar back button and the search bar once per view creation. The search layout
     * is added to the toolbar's frame and hidden until the search item is tapped, and
     * onDestroyView removes it again, so rebuilding the view does not stack two copies.
     */
    fun setListenerForToolBarButtons() {
        if (toolbar != null) {
            val backCancelActionLayout = toolbar!!.findViewById<View>(R.id.backCancelActionLayout) as RelativeLayout
            // The toolbar back button goes through onBackPressed, which closes an open search
            // before leaving the screen.
            backCancelActionLayout.setOnClickListener { onBackPressed() }

            val backButton = toolbar!!.findViewById<View>(R.id.backCancelActionTextView) as ProximaNovaTextView
            backButton.visibility = View.GONE

            val backIcon = backCancelActionLayout.findViewById<View>(R.id.backCancelActionIcon) as ProximaNovaTextView
            // Normal screens show a dark close icon; when opened with FROM_COMPONENTS the back
            // arrow is shown in white.
            if (!isofflinecase) {
                backIcon.text = resources.getString(R.string.icon_close)
                backIcon.setTextColor(Color.parseColor("#DE000000"))// #de for normal text
            } else {
                backIcon.text = resources.getString(R.string.icon_backarrow)
                backIcon.setTextColor(Color.parseColor("#FFFFFF"))
            }

            val searchTypeTextColor = Color.parseColor("#DE000000")// #de for normal text
            val hintColor = Color.parseColor("#e4e3e6")


            searchLayoutInToolbar = toolbar!!.findViewById<View>(R.id.customToolbar_FrameLayout) as FrameLayout
            val customSearchLayout = mActivity.layoutInflater.inflate(R.layout.custom_search_layout_in_toolbar, null, false)

            val searchLayoutParent = customSearchLayout.findViewById<View>(R.id.custom_Search_Layout_Parent) as RelativeLayout
            val searchEditText = customSearchLayout.findViewById<View>(R.id.custom_Search_Layout_Search_EditText) as EditText
            val searchBackTextView = customSearchLayout.findViewById<View>(R.id.custom_Search_Layout_Back_ImageView) as ProximaNovaTextView
            val closeImageView = customSearchLayout.findViewById<View>(R.id.custom_Search_Layout_Close_ImageView) as ProximaNovaTextView

            searchBackTextView.setTextColor(searchTypeTextColor)
            closeImageView.setTextColor(searchTypeTextColor)
            searchEditText.setTextColor(searchTypeTextColor)
            searchEditText.setHintTextColor(hintColor)
            searchLayoutParent.setBackgroundColor(Color.WHITE)

            // The keyboard shows a search key, which SearchEditorActionListener handles by hiding
            // the keyboard only; filtering happens as each character is typed.
            searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH

            searchBackTextView.setOnClickListener(SearchBackClickListener(this, searchEditText))
            closeImageView.setOnClickListener(SearchCloseClickListener(searchEditText))

            searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(searchString: CharSequence, start: Int, before: Int, count: Int) {
                    var charSequence = searchString
                    val filterList = ArrayList<AccessedComponents>()
                    val searchedList = ArrayList<AccessedComponents>()
                    // Every text change refilters from the full componentsList, so deleting
                    // characters widens the results again without a reload.
                    searchedString = searchString.toString()

                    if (searchedString.isEmpty()) {
                        closeImageView.visibility = View.GONE
                    } else {
                        closeImageView.visibility = View.VISIBLE
                    }
                    filterList.addAll(componentsList)
                    val charString: String
                    // Nothing is filtered until the recents adapter exists, which happens only on
                    // screen 100 with at least one entry.
                    if (recentlyAccessedComponentsAdapter != null) {
                        charSequence = searchString.toString()
                        // Blank or whitespace-only text restores every entry in its date sections
                        // and hides the "no results" view.
                        if (charSequence.trim { it <= ' ' }.isEmpty()) {
                            recentlyAccessedComponentsAdapter!!.clear()
                            setSectionHeaderSectionMap(filterList)
                            recentlyAccessedComponentsAdapter!!.setAccessedComponentsDate(sectionHeaderForSearch)
                            recentlyAccessedComponentsAdapter!!.setSectionMap(sectionMapForSearch)
                            recentlyAccessedComponentsAdapter!!.notifyDataSetChanged()
                            noResultsFoundLayout!!.visibility = View.GONE
                            pinnedHeaderListView!!.visibility = View.VISIBLE

                        } else {
                            charString = searchString.toString()
                            searchedList.addAll(getSearchedComponents(charString))
                            if (searchedList.size > 0) {
                                noResultsFoundLayout!!.visibility = View.GONE
                                recentlyAccessedComponentsAdapter!!.clear()

                                // Matches are regrouped by date, so sections with no match
                                // disappear from the list.
                                setSectionHeaderSectionMap(searchedList)
                                recentlyAccessedComponentsAdapter!!.setAccessedComponentsDate(sectionHeaderForSearch)
                                recentlyAccessedComponentsAdapter!!.setSectionMap(sectionMapForSearch)
                                recentlyAccessedComponentsAdapter!!.notifyDataSetChanged()
                                pinnedHeaderListView!!.visibility = View.VISIBLE

                            } else {
                                recentlyAccessedComponentsAdapter!!.clear()
                                noResultsFoundLayout!!.visibility = View.VISIBLE
                                pinnedHeaderListView!!.visibility = View.GONE
                                // The no-results view shows the query in double quotes; the text
                                // view is looked up in the activity, not in fragmentView.
                                val searchStringTextview = mActivity.findViewById<View>(R.id.searchStringTextView) as TextView
                                searchStringTextview.text = "\"$searchString\""

                            }
                        }

                    }

                }

                override fun afterTextChanged(s: Editable) {

                }
            })

            searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))

            searchLayoutInToolbar!!.addView(customSearchLayout)
            searchLayoutInToolbar!!.visibility = View.GONE
        }
    }

    /**
     * An open search is closed through its back icon, which runs SearchBackClickListener, and the
     * screen stays. Otherwise the dashboard activity cancels any running task and switches to its
     * application list, and any other host is finished.
     */
    fun onBackPressed() {
        if (searchLayoutInToolbar != null) {
            if (searchLayoutInToolbar!!.visibility == View.VISIBLE) {
                val backIcon = searchLayoutInToolbar!!.findViewById<View>(R.id.custom_Search_Layout_Back_ImageView) as ProximaNovaTextView
                backIcon.callOnClick()
                return
            }
        }
        if (mActivity is ZohoCreatorDashBoardActivity) {
            if (asyncTask != null && asyncTask!!.status != AsyncTask.Status.FINISHED) {
                asyncTask!!.cancel(true)
            }
            (mActivity as ZohoCreatorDashBoardActivity).openApplicationsList()
        } else {
            this.finish()
        }
    }

    /**
     * Cancels an unfinished task, keeps the cancel result in isTaskCancelledSuccess, and finishes
     * the host activity.
     */
    fun finish() {
        if (asyncTask != null && asyncTask!!.status != AsyncTask.Status.FINISHED) {
            isTaskCancelledSuccess = asyncTask!!.cancel(true)
        }
        mActivity.finish()
    }

    /**
     * Hides the keyboard for the focused view and clears its focus. In the dashboard activity it
     * also shows the bottom bar again and marks the keyboard as hidden, which needs
     * softKeyboardHandledLinearLayout from onCreateView.
     */
    fun clearFocus() {
        if (mActivity.currentFocus != null) {
            val inputMethodManager = mActivity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(mActivity.currentFocus!!.windowToken, 0)
            mActivity.currentFocus!!.clearFocus()
        }
        if (mActivity is ZohoCreatorDashBoardActivity) {
            (mActivity as ZohoCreatorDashBoardActivity).toggleBottomBarVisibility(true)
            softKeyboardHandledLinearLayout!!.setKeyboardShown(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 (offline form) reloads on any result, request 1003 closes the open swipe
        // menu and reloads, and request 1001 (favourites picker) reloads only on RESULT_OK; each
        // reload resets the task state to 1 first.
        if (requestCode == 1000) {
            asyncTask = ZCAsyncTask(this)
            asyncTaskState = 1
            disableActions()
            asyncTask!!.execute()
        } else if (requestCode == 1003) {
            if (pinnedHeaderListView != null) {
                pinnedHeaderListView!!.smoothCloseLastMenu()
            }
            asyncTask = ZCAsyncTask(this)
            asyncTaskState = 1
            disableActions()
            asyncTask!!.execute()
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                asyncTask = ZCAsyncTask(this)
                asyncTaskState = 1
                disableActions()
                asyncTask!!.execute()
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val toInstallApp = data!!.getParcelableExtra<ZCGalleryApplication>("TO_INSTALL_APP")
            val resultIntent = Intent()
            resultIntent.putExtra("TO_INSTALL_APP", toInstallApp)
            mActivity.setResult(Activity.RESULT_OK, resultIntent)
            finish()
            mActivity.overridePendingTransition(0, 0)
        }
    }

    fun setPositionHashMap(positionHashMap: HashMap<Int, ZCComponent>) {
        this.positionHashMap = positionHashMap
    }

    /**
     * Keeps only the components whose offlineEntriesCount is above zero and drops groups left
     * empty. It reads the compHashMap field, so the raw map must be stored there first, as
     * doInBackground does.
     */
    private fun filterComponentsHashMap(isNetworkAvailable: Boolean): HashMap<String, MutableList<ZCComponent>> {
        val filteredMap = HashMap<String, MutableList<ZCComponent>>()
        val iterator = compHashMap!!.keys
        for (groupName in iterator) {
            val originalList = compHashMap!![groupName]!!
            val newList = ArrayList<ZCComponent>()
            for (component in originalList) {
                if (component.offlineEntriesCount > 0) {
                    newList.add(component)
                }
            }
            if (newList.size > 0) {
                filteredMap[groupName] = newList
            }
        }
        return filteredMap
    }

    /**
     * A null map returns the accessed list unchanged. Otherwise it keeps the entries whose owner,
     * application link name and component link name match a component in any group, and marks them
     * isStoredOffline, which changes the input objects.
     */
    private fun filterAccessedComponentsList(accessedList: MutableList<AccessedComponents>,
                                             offlineCompsMap: HashMap<String, MutableList<ZCComponent>>?): MutableList<AccessedComponents> {
        if (offlineCompsMap == null) {
            return accessedList
        }

        val filteredList = ArrayList<AccessedComponents>()
        val iterator = offlineCompsMap.keys
        for (accessComponents in accessedList) {
            for (groupName in iterator) {
                for (component in offlineCompsMap[groupName]!!) {
                    if (component.appOwner == accessComponents.appOwner
                            && component.appLinkName == accessComponents.appLinkName
                            && component.componentLinkName == accessComponents.componentLinkName) {
                        accessComponents.isStoredOffline = true
                        filteredList.add(accessComponents)
                        break
                    }
                }
            }
        }
        return filteredList
    }

    override fun onResume() {
        super.onResume()
        // If the app's configuration differs from the system one, it is reapplied through
        // onConfigurationChanged, which also rescales fonts when needed.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)) {
            onConfigurationChanged(Resources.getSystem().configuration)
        }
        if (loadingScreen == 104) {
            // On favourites, a true ISAPPLINKNAMEERROR user object triggers one reload. The flag
            // is reset to false first, so the next resume does not reload again.
            if (MobileUtil.getUserObject("ISAPPLINKNAMEERROR") != null) {
                val isAppLinkNameErrorFound = MobileUtil.getUserObject(
                        "ISAPPLINKNAMEERROR") as Boolean
                if (isAppLinkNameErrorFound) {
                    MobileUtil.setUserObject("ISAPPLINKNAMEERROR", false)
                    if (asyncTask != null && asyncTask!!.status != AsyncTask.Status.FINISHED) {
                        asyncTask!!.cancel(true)
                    }
                    asyncTaskState = 1
                    asyncTask = ZCAsyncTask(this@DashboardOptionsFragment)
                    disableActions()
                    asyncTask!!.execute()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig)
        // The current system font scale is compared with the last applied one. From 1.0 to 1.3 the
        // recents layout is rescaled once and 1.3 is stored, so a later call at 1.3 does nothing.
        val startFontScale = Settings.System.getFloat(mActivity.contentResolver, Settings.System.FONT_SCALE, 1f)
        if (mActivity is ZCBaseActivity) {

            // Activities with a fixed font scale are skipped, and so is any host that is not a
            // ZCBaseActivity.
            if (!(mActivity as ZCBaseActivity).isFixedFontScale) {
                if (startFontScale != activityFontScale) {

                    MobileUtil.updateFontSize(mActivity.findViewById(R.id.recentlyvisited_parent_layout),
                            startFontScale, activityFontScale)
                    activityFontScale = startFontScale
                }
            }
        }
    }

    override fun getFragmentView(): View? {
        return fragmentView
    }

    /**
     * Called before every task start. It needs listView and pinnedHeaderListView from
     * onCreateView, or !! throws. The menu is disabled through isMenuItemEnabled and the dashboard
     * activity disables its own controls.
     */
    fun disableActions() {
        isMenuItemEnabled = false
        mActivity.invalidateOptionsMenu()

        listView!!.isEnabled = false
        pinnedHeaderListView!!.isEnabled = false

        if (mActivity is ZohoCreatorDashBoardActivity) {
            (mActivity as ZohoCreatorDashBoardActivity).disableActions()
        }
    }

    fun enableActions() {
        isMenuItemEnabled = true
        mActivity.invalidateOptionsMenu()

        // Stops the pull-to-refresh spinner whichever way the load was started.
        swipeRefreshLayout!!.isRefreshing = false

        listView!!.isEnabled = true
        pinnedHeaderListView!!.isEnabled = true

        if (mActivity is ZohoCreatorDashBoardActivity) {
            (mActivity as ZohoCreatorDashBoardActivity).enableActions()
        }
    }

    override fun onDestroyView() {

        // Turns off the accessed-components flag that screen 100 turned on in onCreateView.
        ZOHOCreator.setAccessedComponents(false)
        if (asyncTask != null && asyncTask!!.status != AsyncTask.Status.FINISHED) {
            isTaskCancelledSuccess = asyncTask!!.cancel(true)
        }

        // An open search is closed as SearchBackClickListener would do, except that the text is
        // not cleared. clearFocus is posted, so it runs after this method returns.
        if (searchLayoutInToolbar != null && searchLayoutInToolbar!!.visibility == View.VISIBLE) {
            searchLayoutInToolbar!!.visibility = View.GONE
            searchedString = ""
            val handler = Handler()
            handler.post { clearFocus() }
            isMenuShouldShown = true
            mActivity.invalidateOptionsMenu()
        }

        if (searchLayoutInToolbar != null) {
            // Removes the inflated search layout, so the next setListenerForToolBarButtons adds a
            // single new one.
            searchLayoutInToolbar!!.removeAllViews()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (asyncTask != null && asyncTask!!.status != AsyncTask.Status.FINISHED) {
            isTaskCancelledSuccess = asyncTask!!.cancel(true)
        }
        super.onDestroy()
    }

    /**
     * Pull-to-refresh is allowed only while the first row is fully at the top. With the first row
     * at position 0 and its top at -12 px, refresh is disabled; at 0 px it is enabled.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (view.firstVisiblePosition == 0) {
            val topY = if (view.childCount == 0) 0 else view.getChildAt(0).top
            swipeRefreshLayout!!.isEnabled = topY >= 0
        }

    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }

    /**
     * isRefreshing is set before execute, so doInBackground skips the cache for this load.
     */
    private fun pullToRefreshAction() {
        asyncTaskState = 1
        asyncTask = ZCAsyncTask(this)
        swipeRefreshLayout!!.isRefreshing = true
        disableActions()
        MobileUtil.setLoaderType(1000)
        asyncTask!!.execute()
    }

    /**
     * Asks MobileUtil for a language code for the application and splits it on "_". When there are
     * at least two parts, the second is the language applied; otherwise Locale.US's "en" is kept.
     * "a_b" gives "b", while "a" or "a_" gives "en", since trailing empty parts are dropped. The
     * search operator map is then rebuilt for the activity.
     */
    private fun doTranslationRelatedWork(zcAppl: ZCApplication?) {
        if (zcAppl == null) {
            return
        }
        val selectedLang = Locale.US
        var language = selectedLang.language
        val selectedLangCode = MobileUtil.getLanguageCode(zcAppl,
                language, mActivity)
        val langCodeParts = selectedLangCode.split("_".toRegex(),
                0).dropLastWhile { it.isEmpty() }.toTypedArray()
        val appLanguage = langCodeParts[0]
        // The part after "_" decides the language applied
        if (langCodeParts.size >= 2) {
            language = langCodeParts[1]
        }
        MobileUtil.changeLang(language, mActivity)

        ZCViewUtil.recreateSearchOperatorMap(mActivity)
    }

    /**
     * Forces layout type 1, then opens the record list screen for the notification's owner and
     * rfID, flagged as coming from the notification list.
     */
    private fun handleNotificationOnClick(notification: ZCNotification) {
        notification.notificationType
        val intent = Intent(mActivity, DetailViewListActivity::class.java)
        val rfidContent = notification.rfID
        if (ZCTheme.isDashBoardTheme() ||
                ZCTheme.getLayoutType() != 1) {
            ZCTheme.setLayoutType(1)
        }
        intent.putExtra("notification", true)
        intent.putExtra("notificationList", true)
        intent.putExtra("APP_OWNER", notification.appOwnerName)
        intent.putExtra("RFIDCONTENT", rfidContent)
        startActivity(intent)
    }

    /**
     * Shows one gallery category as a list built in code. The activity, category name and
     * applications come in through the constructor.
     */
    @SuppressLint("ValidFragment")
    class GalleryAppCategoryListFragment(
            private val activity: Activity,
            val categoryName: String,
            private val galleryApplicationList: List<ZCGalleryApplication>) : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

            val listViewForCategory = ListView(activity)

            listViewForCategory.setSelector(R.drawable.listview_selector)
            listViewForCategory.overScrollMode = View.OVER_SCROLL_ALWAYS

            val nodeDivider = GradientDrawable()
            nodeDivider.setColor(Color.parseColor("#ababab"))

            listViewForCategory.divider = nodeDivider

            // The divider is half a dp, truncated to whole pixels: density 3 gives 1 px, and
            // density 1 gives 0 px.
            listViewForCategory.dividerHeight = (activity.resources.displayMetrics.density * 0.5).toInt()

            listViewForCategory.adapter = GalleryAppListArrayAdapter(activity, categoryName, galleryApplicationList)
            // A tap returns the application to the caller and finishes the activity, through
            // GalleryAppItemClickListener.
            listViewForCategory.onItemClickListener = GalleryAppItemClickListener()

            return listViewForCategory
        }
    }

    /**
     * Both keyboard callbacks are empty, so keyboard changes do not affect this screen.
     */
    class SoftKeyboardVisibilityListener internal constructor() : SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener
    {
        override fun onSoftKeyboardShow()
        {

        }

        override fun onSoftKeyboardHide()
        {

        }
    }

    internal class FavoriteRightMenuClickListener internal constructor(val fragment: DashboardOptionsFragment, val adapter: FavoriteComponentListArrayAdapter):SwipeMenuListView.OnRightMenuItemClickListener
    {
        // Removes a favourite from the record DB at once, then animates the list. The adapter
        // position minus the first visible position gives the on-screen child, so position 7 with
        // first visible 5 is child 2; that row is hidden and the list disabled until the update.
        override fun onRightMenuItemClick(position: Int, menu: SwipeMenu, index: Int, view: View): Boolean
        {
            val childIndex = position - fragment.listView!!.getFirstVisiblePosition()
            val recordListItemView = fragment.listView!!.getChildAt(childIndex)
            recordListItemView.setVisibility(View.INVISIBLE)
            fragment.listView!!.setEnabled(false)
            val recordDBHelper = ZOHOCreator.getRecordDBHelper()
            val componentItem = adapter.getItem(position)!!
            recordDBHelper.removeComponentFromFavorites(componentItem)
            val animationListener = DashboardOptionsAnimationListener(this, componentItem)
            // When rows lie below the removed one, each slides up by the removed row's height over
            // 500 ms. Only the last row gets the listener, so the list and empty state are updated
            // once, when the animations finish.
            if(childIndex + 1 < fragment.listView!!.getChildCount())
            {
                for(itemIndex in childIndex + 1..fragment.listView!!.getChildCount()-1)
                {
                    val recordsList = fragment.listView!!.getChildAt(itemIndex)
                    val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, (-recordListItemView.getHeight()).toFloat())
                    animation.setDuration(500)
                    if(itemIndex + 1 >= fragment.listView!!.getChildCount())
                    {
                        animation.setAnimationListener(animationListener)
                    }
                    recordsList.startAnimation(animation)
                }
            }
            else
            {
                // With no row below to animate, the list is updated at once, as in
                // DashboardOptionsAnimationListener.onAnimationEnd, and an empty list shows the
                // no-favourites text.
                fragment.listView!!.setEnabled(true)
                fragment.favoriteComponentsList!!.remove(componentItem)
                adapter.notifyDataSetChanged()
                if(!(fragment.favoriteComponentsList!!.size > 0))
                {
                    fragment.noComponentsAvailableTextview!!.setText(fragment.mActivity.getResources().getString(R.string.favouritescreen_label_nofavorites))
                    fragment.listView!!.setVisibility(View.GONE)
                    fragment.noComponentsAvailableTextview!!.setVisibility(View.VISIBLE)
                }
            }
            // Returning true tells the swipe list that this handler dealt with the menu action.
            return true
        }
    }

    /**
     * Runs when the rows below a removed favourite have slid up: does what the click listener does
     * when no row has to move.
     */
    internal class DashboardOptionsAnimationListener(private val clickListener: FavoriteRightMenuClickListener, private val componentItem: ZCComponent) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            val fragment = clickListener.fragment
            fragment.listView!!.isEnabled = true
            // Removal from the shared favourites list, followed by notifyDataSetChanged, takes the
            // row out of the adapter, which holds that same list.
            fragment.favoriteComponentsList!!.remove(componentItem)
            clickListener.adapter.notifyDataSetChanged()
            if (!(fragment.favoriteComponentsList!!.size > 0)) {
                fragment.noComponentsAvailableTextview!!.setText(fragment.mActivity.resources.getString(R.string.favouritescreen_label_nofavorites))
                fragment.listView!!.visibility = View.GONE
                fragment.noComponentsAvailableTextview!!.visibility = View.VISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    /**
     * Closes the notification message dialog.
     */
    class AlertDismissClickListener(private val dialog: DialogInterface) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Back icon of the toolbar search: clears the query, so the text watcher restores the whole
     * list, hides the search layout and brings the menu back.
     */
    class SearchBackClickListener(private val fragment: DashboardOptionsFragment, private val searchEditText: EditText) : View.OnClickListener {
        override fun onClick(v: View?) {
            searchEditText.setText("")
            fragment.searchLayoutInToolbar!!.visibility = View.GONE
            // Handler() without a looper uses the current thread's queue, so clearFocus runs after
            // this click returns.
            Handler().post { fragment.clearFocus() }
            fragment.isMenuShouldShown = true
            fragment.mActivity.invalidateOptionsMenu()
        }
    }

    /**
     * Close icon of the toolbar search: clears the query.
     */
    class SearchCloseClickListener(private val searchEditText: EditText) : View.OnClickListener {
        override fun onClick(v: View?) {
            searchEditText.setText("")
        }
    }

    class SearchEditorActionListener(private val fragment: DashboardOptionsFragment) : TextView.OnEditorActionListener {
        /**
         * Only the search action is consumed, and the keyboard is hidden; other actions return
         * false and keep their default handling.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Handler().post { fragment.clearFocus() }
                return true
            }
            return false
        }
    }

    /**
     * A tapped gallery application is handed back to the screen that opened the gallery, as the
     * result TO_INSTALL_APP (as onActivityResult does for request 1002), and the gallery closes.
     */
    class GalleryAppItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            val galleryApplication = parent.getItemAtPosition(position) as ZCGalleryApplication
            // The list's context must be an Activity, or this cast throws; that activity gets the
            // result and is finished without a transition.
            val activity = parent.context as Activity
            val resultIntent = Intent()
            resultIntent.putExtra("TO_INSTALL_APP", galleryApplication)
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }

    companion object {

        /**
         * Sets the enabled state on a view and, for a ViewGroup, on the group and every
         * descendant; a null view is ignored.
         */
        private fun setEnabledPropertyForView(v: View?, enabled: Boolean) {
            if (v != null) {
                if (v is ViewGroup) {
                    val vg = v as ViewGroup?
                    vg!!.isEnabled = enabled
                    val childCount = vg.childCount
                    for (i in 0 until childCount) {
                        setEnabledPropertyForView(vg.getChildAt(i), enabled)
                    }
                } else {
                    v.isEnabled = enabled
                }
            }
        }
    }

}
