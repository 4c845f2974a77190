/*
 * Lets the user pick which component a launcher app shortcut should open, for one of three mapping
 * types read from the intent: favorites, numbered recently accessed slots, or components chosen
 * manually per application. onCreate sets the title and currentState from the type, wires the
 * toolbar and starts a ZCAsyncTask. doInBackground fills zcComponentList and finds any earlier
 * mapping for the shortcut key to preselect, and onPostExecute shows the list or an empty message.
 * Row taps update selectedComponent and enable Done, which passes the choice to AppShortcutsUtil
 * and finishes with RESULT_OK, while in manual mode the app popup cancels the running load and
 * starts a new one in state 101.
 */
package com.zoho.creator.a

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.manageengine.creator.a.R
import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.model.components.ZCComponent
import com.zoho.creator.framework.utils.ZOHOCreator

class ShortcutSettingsActivity : ZCBaseActivity(), ZCTaskInvoker {
    /**
     * Load mode read by doInBackground and onPostExecute: 100 is manual selection on first load,
     * 101 is manual selection after an app was picked in the popup, 102 is favorites and 103 is
     * recently accessed slots. 99 stays only when the mapping type matches none of these, and then
     * neither method's when block has a branch for it.
     */
    private var currentState = 99
    /**
     * Layout id handed back through getProgressBarId; it is set once in onCreate to the progress
     * bar container.
     */
    private var progressBarId: Int = 0
    /**
     * Layout id handed back through getReloadPageId; it is set in onCreate to the network error
     * layout.
     */
    private var reloadPageId: Int = 0
    private var backCancelActionLayout: RelativeLayout? = null
    private var doneActionLayout: RelativeLayout? = null
    private var appNameChooseLayout: LinearLayout? = null
    private var appNameTextView: ProximaNovaTextView? = null
    private var componentsListView: ListView? = null
    private var noComponentsAvailableTextView: ProximaNovaTextView? = null
    /**
     * Intent extra that picks the title, the load mode, the preference match in doInBackground and
     * the shortcut built by Done; the code dereferences it with !! throughout.
     */
    private var shortcutMappingType: String? = null
    /**
     * Preference key under which this shortcut's earlier mapping is stored; the same key is passed
     * on to AppShortcutsUtil when Done is tapped.
     */
    private var shortcutActionKey: String? = null
    /**
     * Preselected from the stored mapping in doInBackground, then replaced by whatever the adapter
     * reports after each row tap.
     */
    private var selectedComponent: ZCComponent? = null
    private var zcApplicationList: List<ZCApplication>? =
            null //Applications shown in the app chooser popup when components are selected manually.
    private var zcApplication: ZCApplication? = null
    private var zcComponentList: MutableList<ZCComponent> =
            ArrayList() //This list holds the components whether it be favourite or accessed or mapped manually.
    /**
     * Replaced with a new task whenever the popup picks an app, so onBackPressed and the popup
     * only ever cancel the latest one.
     */
    private var asyncTask: ZCAsyncTask? = null
    private var chooseComponentAdapter: AdapterForChooseComponentForAppShortcuts? = null
    /**
     * Index-aligned with the four placeholder rows in state 103: row position n maps to entry n of
     * this list when the list has that many entries.
     */
    private var recentlyAccessedComponentList: List<AccessedComponents>? = null
    /**
     * Real recent entry behind the tapped placeholder row, or null when the tapped slot has no
     * entry; Done builds the shortcut's target from it.
     */
    private var recentlyAccessedComponent: AccessedComponents? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsActivityCanChangeToOfflineMode(false)
        // When this returns true the activity returns at once, so no layout, views or task are set
        // up for this instance.
        val isStartApp = MobileUtil.startAppFromSplashIfAppKilled(this)
        if (isStartApp) {
            // If the app was killed, it is relaunched from the splash screen
            return
        }
        setContentView(R.layout.activity_mark_favorite_layout)
        var activityTitle = ""
        shortcutMappingType = intent.getStringExtra("SHORTCUT_MAP_TYPE")
        shortcutActionKey = intent.getStringExtra("SHORTCUT_ACTION_KEY")
        // Recently accessed is matched with contains while favorites uses equality; an unmatched
        // type leaves the title empty.
        if (shortcutMappingType!!.contains("RECENTLY_ACCESSED_COMPONENT")) {
            activityTitle =
                    getResources().getString(R.string.shortcutscreen_label_recentlyaccessedcomponent)
        } else if (shortcutMappingType == "FAVORITES") {
            activityTitle = getResources().getString(R.string.creatordashboard_label_Favorites)
        } else if (shortcutMappingType
                        == "SELECT_COMPONENTS_MANUALLY") {
            activityTitle =
                    getResources().getString(R.string.shortcutscreen_message_selectacomponent)
        }
        // The toolbar must be found before setListenerForToolBarButtons, which looks up its Back
        // and Done layouts inside it.
        val customToolbar = findViewById<View>(R.id.activityToolBar) as Toolbar
        MobileUtil.setZCThemeForDashboardTheme()
        MobileUtil.setTitleBarFromTheme(
                this,
                customToolbar,
                4,
                activityTitle
        )
        setListenerForToolBarButtons(customToolbar)
        setProgressBarId(R.id.relativelayout_progressbar)
        setReloadPageId(R.id.networkerrorlayout)
        appNameChooseLayout = findViewById<View>(R.id.mark_Favorite_App_Choose_Layout) as LinearLayout
        appNameTextView = findViewById<View>(R.id.mark_Favorite_App_Name) as ProximaNovaTextView
        componentsListView = findViewById<View>(R.id.mark_Favorite_Components_ListView) as ListView
        noComponentsAvailableTextView =
                findViewById<View>(R.id.mark_Favorite_No_Components_TextView) as ProximaNovaTextView
        // Hidden by default; onPostExecute shows it only in state 100 once an application has been
        // loaded.
        appNameChooseLayout!!.setVisibility(View.GONE)
        asyncTask = ZCAsyncTask(this)
        // Same tests as the title block, turned into the state code; manual mode also gets the
        // styled app chooser.
        if (shortcutMappingType == "FAVORITES") {
            //If this Activity started for mapping favorite component
            currentState = 102
        } else if (shortcutMappingType!!.contains(
                "RECENTLY_ACCESSED_COMPONENT"
        )
        ) {/*If this Activity started for mapping accessed component*/
            currentState = 103
        } else if (shortcutMappingType!!.contains(
                "SELECT_COMPONENTS_MANUALLY"
        )
        ) {/*If this Activity started for mapping component manually*/
            currentState = 100
            // Two stacked layers: the bottom one is a solid color and the top one the screen
            // background color, inset so the bottom layer shows through as a thin line.
            val chooseAppLayoutBackground = GradientDrawable()
            chooseAppLayoutBackground.setColor(Color.parseColor("#dcdcdc"))
            val secondBackground = GradientDrawable()
            secondBackground.setColor(
                    getResources().getColor(R.color.ios_layout_background_color)
            )
            val backgroundLayer = arrayOfNulls<Drawable>(2)
            backgroundLayer[0] = chooseAppLayoutBackground
            backgroundLayer[1] = secondBackground
            val layerDrawable = LayerDrawable(backgroundLayer)
            // Insets only the bottom of layer 1 by one dp converted to whole pixels, e.g. density
            // 2.0 gives 2 px and density 1.5 gives (1.5).toInt() = 1 px.
            layerDrawable.setLayerInset(
                    1,
                    0,
                    0,
                    0,
                    (1 * getResources().getDisplayMetrics().density).toInt()
            )
            appNameChooseLayout!!.setBackground(layerDrawable)
            appNameChooseLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the application popup under the chooser row; its returned PopupWindow
                    // is not kept here.
                    getPopUpWindowForAppList(appNameChooseLayout!!)
                }
            })
        }
        // Starts the first load for every state; the result reaches the screen only through
        // onPostExecute.
        asyncTask!!.execute()
    }

    /**
     * Loading half of the ZCTaskInvoker pair started by asyncTask.execute(): it fills the list
     * fields, finds any earlier mapping for shortcutActionKey and stores it in selectedComponent
     * for onPostExecute to highlight.
     */
    override fun doInBackground() {
        // Only the first manual load fetches applications, and it defaults to the first one; with
        // an empty list zcApplication stays null, and onPostExecute then shows the no-apps
        // message.
        if (currentState == 100) {
            zcApplicationList = ZOHOCreator.getApplicationList(true)
            if (!zcApplicationList!!.isEmpty()) {
                zcApplication = zcApplicationList!!.get(0)
            }
        }
        // Snapshot of the list reference taken when this run starts; in states 100 and 101
        // components are appended to it, so a run cancelled by the popup keeps writing to the old
        // list and not the fresh one the popup installed.
        var loadingComponentList = zcComponentList
        // Held locally so that a popup changing zcApplication mid-run does not change which app
        // this run loads.
        val loadingApplication = zcApplication
        when (currentState) {
            102 -> {
                val creatorDBHelper = ZOHOCreator.getRecordDBHelper()
                // Replaces the list outright with the favorites from the record database, and
                // points the local snapshot at it so the mapping match below searches the same
                // list.
                zcComponentList = creatorDBHelper.favoriteComponentsList as MutableList<ZCComponent>
                loadingComponentList = zcComponentList
            }

            103 -> {
                // Real recent entries are kept only for the tap handler; the list rows are always
                // exactly four placeholders whose link names the stored mapping is compared
                // against.
                recentlyAccessedComponentList = MobileUtil.getRecentlyVisited(this)
                // Recently accessed components come from shared preferences; only numbered placeholders are listed here.
                zcComponentList.add(
                        ZCComponent(
                                null,
                                null,
                                null,
                                getResources()
                                        .getString(
                                                R.string.shortcutscreen_label_recentlyaccessedcomponentnumber,
                                                "1"
                                        ),
                                "RECENTLY_ACCESSED_COMPONENT_1",
                                -1
                        )
                )
                zcComponentList.add(
                        ZCComponent(
                                null,
                                null,
                                null,
                                getResources()
                                        .getString(
                                                R.string.shortcutscreen_label_recentlyaccessedcomponentnumber,
                                                "2"
                                        ),
                                "RECENTLY_ACCESSED_COMPONENT_2",
                                -1
                        )
                )
                zcComponentList.add(
                        ZCComponent(
                                null,
                                null,
                                null,
                                getResources()
                                        .getString(
                                                R.string.shortcutscreen_label_recentlyaccessedcomponentnumber,
                                                "3"
                                        ),
                                "RECENTLY_ACCESSED_COMPONENT_3",
                                -1
                        )
                )
                zcComponentList.add(
                        ZCComponent(
                                null,
                                null,
                                null,
                                getResources()
                                        .getString(
                                                R.string.shortcutscreen_label_recentlyaccessedcomponentnumber,
                                                "4"
                                        ),
                                "RECENTLY_ACCESSED_COMPONENT_4",
                                -1
                        )
                )
            }
            // Appends to the list taken when this load started, so the popup gives a state 101
            // reload a fresh list. Each component is tagged with its app's display name for the list rows.
            100, 101 -> {
                // With no application, which happens when the account has no apps, nothing is
                // added and the list stays empty.
                if (loadingApplication != null) {
                    val sectionList = ZOHOCreator.getSectionList(loadingApplication, true)
                    for (section in sectionList) {
                        val componentList = section.components
                        for (component in componentList) {
                            component.appDisplayName = loadingApplication.appName
                            loadingComponentList.add(component)
                        }
                    }
                }
            }
        }
        // Earlier choice for this shortcut key; it is only used when its value contains the
        // current mapping type, so a mapping saved under another type is never preselected.
        val sharedPreferences =
                getSharedPreferences(
                        "ShortcutsActionUserMappedPreferences",
                        Context.MODE_PRIVATE
                )
        val shortcutKeyString =
                sharedPreferences.getString(shortcutActionKey, null as String?)
        // Example: the stored value "RECENTLY_ACCESSED_COMPONENT_2" contains the type
        // "RECENTLY_ACCESSED_COMPONENT" and then selects the second placeholder by exact link name
        // match.
        if (shortcutKeyString != null && shortcutKeyString.contains(shortcutMappingType!!)) {
            if (currentState == 103) {
                // Reads the same key again; in this mode the stored string itself is the
                // placeholder's link name.
                val shortcutValue =
                        getSharedPreferences(
                                "ShortcutsActionUserMappedPreferences",
                                Context.MODE_PRIVATE
                        )
                        .getString(shortcutActionKey, null as String?)
                if (shortcutValue != null) {
                    for (componentListPosition in zcComponentList.indices) {
                        val currentComponentName =
                                zcComponentList.get(componentListPosition).componentLinkName
                        if (currentComponentName == shortcutValue) {
                            selectedComponent = zcComponentList.get(componentListPosition)
                            break
                        }
                    }
                }
            } else {
                // In the other modes the key maps to a shortcut id, which the record database
                // resolves to app owner, app link name and component link name.
                val shortcutValue =
                        getSharedPreferences(
                                "ShortcutsIDMappingPreferences",
                                Context.MODE_PRIVATE
                        )
                        .getString(shortcutActionKey, null as String?)
                if (shortcutValue != null) {
                    val creatorDBHelper = ZOHOCreator.getRecordDBHelper()
                    val shortcutInfoMap = creatorDBHelper.getAppShortcutInfo(shortcutValue)
                    val appName = shortcutInfoMap["APP_LINK_NAME"]
                    val appOwnerName =
                            shortcutInfoMap["APP_OWNER"]
                    val componentName =
                            shortcutInfoMap["COMP_LINK_NAME"]
                    // All three fields must match and the first matching component wins; if none
                    // match, selectedComponent keeps its earlier value.
                    for (componentListPosition in loadingComponentList.indices) {
                        val currentComponent = loadingComponentList.get(componentListPosition)
                        val currentComponentName = currentComponent.componentLinkName
                        val currentComponentAppOwner = currentComponent.appOwner
                        val currentComponentAppLinkName = currentComponent.appLinkName
                        if (currentComponentAppOwner == appOwnerName && currentComponentAppLinkName == appName && currentComponentName == componentName
                        ) {
                            selectedComponent = loadingComponentList.get(componentListPosition)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loaded data on screen; in state 99 neither branch runs, so only the hidden chooser
     * and the default views remain.
     */
    override fun onPostExecute() {
        if (currentState == 100) {
            // The chooser is revealed only after the first manual load finds an app; in state 101
            // it is already visible.
            if (zcApplication != null) {
                appNameTextView!!.setText(zcApplication!!.appName)
                appNameChooseLayout!!.setVisibility(View.VISIBLE)
            }
        }
        when (currentState) {
            102, 100, 101 -> {
                // An empty list shows one of three messages: no favorites in state 102, otherwise
                // no apps when no application was loaded, or no components for the chosen app.
                if (zcComponentList.size > 0) {
                    noComponentsAvailableTextView!!.setVisibility(View.GONE)
                    componentsListView!!.setVisibility(View.VISIBLE)

                    chooseComponentAdapter =
                            AdapterForChooseComponentForAppShortcuts(
                                    this@ShortcutSettingsActivity,
                                    zcComponentList,
                                    selectedComponent
                            )
                    componentsListView!!.setAdapter(chooseComponentAdapter)
                    componentsListView!!.setOnItemClickListener(
                            object : AdapterView.OnItemClickListener {
                                override fun onItemClick(
                                        parent: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long
                                ): Unit {
                                    // The adapter owns the selection state; the activity only
                                    // copies out its current pick and enables Done after any tap.
                                    chooseComponentAdapter!!.toggle(position)
                                    selectedComponent = chooseComponentAdapter!!.getSelectedComponent()
                                    setDoneLayoutEnabled(true)
                                }
                            }
                    )
                } else {
                    noComponentsAvailableTextView!!.setVisibility(View.VISIBLE)
                    if (currentState == 102) {
                        noComponentsAvailableTextView!!.setText(
                                getResources()
                                        .getString(R.string.favouritescreen_label_nofavorites)
                        )
                    } else {
                        if (zcApplication == null) {
                            noComponentsAvailableTextView!!.setText(
                                    getResources()
                                            .getString(R.string.creatordashboard_message_noapps)
                            )
                        } else {
                            noComponentsAvailableTextView!!.setText(
                                    getResources()
                                            .getString(R.string.sectionlist_nocomponents)
                            )
                        }
                    }
                }
            }

            // Always shows the list, since state 103 always holds the four placeholder rows, so no
            // empty message is needed.
            103 -> {
                noComponentsAvailableTextView!!.setVisibility(View.GONE)
                componentsListView!!.setVisibility(View.VISIBLE)
                chooseComponentAdapter =
                        AdapterForChooseComponentForAppShortcuts(
                                this@ShortcutSettingsActivity,
                                zcComponentList,
                                selectedComponent
                        )
                componentsListView!!.setAdapter(chooseComponentAdapter)
                componentsListView!!.setOnItemClickListener(
                        object : AdapterView.OnItemClickListener {
                            override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                            ) {
                                chooseComponentAdapter!!.toggle(position)
                                selectedComponent = chooseComponentAdapter!!.getSelectedComponent()
                                // Example: with two recent entries, tapping row 0 or 1 picks that
                                // entry, while tapping row 2 or 3 sets null.
                                if (position < recentlyAccessedComponentList!!.size) {
                                    recentlyAccessedComponent =
                                            recentlyAccessedComponentList!!.get(position)
                                } else {
                                    recentlyAccessedComponent = null
                                }
                                setDoneLayoutEnabled(true)
                            }
                        }
                )
            }
        }
    }

    /**
     * Getter and setter pairs for the two layout ids the activity hands back through
     * getProgressBarId and getReloadPageId.
     */
    public override fun setProgressBarId(id: Int) {
        progressBarId = id
    }

    public override fun getProgressBarId(): Int {
        return progressBarId
    }

    public fun setReloadPageId(id: Int) {
        reloadPageId = id
    }

    override fun getReloadPageId(): Int {
        return reloadPageId
    }

    /**
     * Wires the toolbar's Back and Done layouts; Done starts dimmed and disabled until a list row
     * is tapped.
     */
    fun setListenerForToolBarButtons(customToolbar: Toolbar) {
        backCancelActionLayout =
                customToolbar.findViewById<View>(R.id.backCancelActionLayout) as RelativeLayout
        doneActionLayout =
                customToolbar.findViewById<View>(R.id.doneActionLayout) as RelativeLayout
        backCancelActionLayout!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Goes through onBackPressed so a running load is cancelled before
                        // leaving.
                        onBackPressed()
                    }
                }
        )
        setDoneLayoutEnabled(false)
        doneActionLayout!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // By default the mapping type itself is sent as the parent link along with
                        // the selected component.
                        var parentLink: String? = shortcutMappingType
                        if (shortcutMappingType!!.contains(
                                "RECENTLY_ACCESSED_COMPONENT"
                        )
                        ) {
                            // In recently accessed mode the tapped placeholder's link name, e.g.
                            // "RECENTLY_ACCESSED_COMPONENT_3", becomes the parent link, and the
                            // target is rebuilt from the matching recent entry, or stays null when
                            // that slot had none.
                            var component: ZCComponent? = null
                            if (recentlyAccessedComponent != null) {
                                component =
                                        ZCComponent(
                                                recentlyAccessedComponent!!.appOwner,
                                                recentlyAccessedComponent!!.appLinkName,
                                                recentlyAccessedComponent!!.componentType,
                                                recentlyAccessedComponent!!.componentName,
                                                recentlyAccessedComponent!!.componentLinkName,
                                                -1
                                        )
                            }
                            parentLink = selectedComponent!!.componentLinkName
                            AppShortcutsUtil.addAppShortcutsToAppLauncher(
                                    this@ShortcutSettingsActivity,
                                    shortcutActionKey,
                                    parentLink,
                                    component
                            )
                        } else {
                            AppShortcutsUtil.addAppShortcutsToAppLauncher(
                                    this@ShortcutSettingsActivity,
                                    shortcutActionKey,
                                    parentLink,
                                    selectedComponent
                            )
                        }
                        // Reports success to the caller and closes this screen.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
        )
        doneActionLayout!!.setEnabled(false)
    }

    /**
     * Sets both the click state and the look: full opacity when enabled, 0.54 alpha when disabled.
     */
    private fun setDoneLayoutEnabled(flag: Boolean) {
        doneActionLayout!!.setEnabled(flag)
        if (flag) {
            doneActionLayout!!.alpha = 1.0f
        } else {
            doneActionLayout!!.alpha = 0.54f
        }
    }

    override fun onBackPressed() {
        // Cancels only a task that has not finished yet, then leaves through the normal back
        // handling.
        if (asyncTask != null && asyncTask!!.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask!!.cancel(true)
        }
        super.onBackPressed()
    }

    /**
     * Builds and shows a drop-down of application names under the given view; picking one reloads
     * the component list for that app.
     */
    private fun getPopUpWindowForAppList(view: LinearLayout): PopupWindow {
        val windowManager = getWindowManager()
        val display = windowManager.getDefaultDisplay()
        val currentDisplayWidth = display.getWidth()
        val currentDisplayHeight = display.getHeight()

        var layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var applicationHelperLayout = layoutInflater.inflate(R.layout.spinnerlayout, null)
        var applicationHelperListView =
                applicationHelperLayout.findViewById<View>(R.id.spinnerlistView) as ListView
        var applicationHelperListForPopUp: MutableList<String> = ArrayList()
        // Names are added in zcApplicationList order, so the tapped position indexes straight back
        // into that list.
        for (i in 0 until zcApplicationList!!.size) {
            applicationHelperListForPopUp.add(zcApplicationList!!.get(i).appName)
        }

        applicationHelperListView.setAdapter(
                ArrayAdapter(
                        this@ShortcutSettingsActivity,
                        R.layout.layout_for_mark_favorite_choose_app_popup,
                        R.id.mark_Favorite_Choose_App_Popup_TextView,
                        applicationHelperListForPopUp
                )
        );

        // Full width and content height, shown as a drop-down anchored at the chooser row with no
        // offset.
        val popupWndow: PopupWindow = PopupWindow(
                applicationHelperLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        )
        popupWndow.setFocusable(true)
        popupWndow.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.dashboard_app_filter_popup_bg)
        )
        popupWndow.showAsDropDown(view, 0, 0)
        popupWndow.setWindowLayoutMode(currentDisplayWidth, currentDisplayHeight)

        applicationHelperListView.setOnItemClickListener(
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ): Unit {
                        // Stops the previous load first; it keeps its own snapshot of the old list
                        // and app, so its late results do not reach the new list.
                        if (asyncTask != null && asyncTask!!.getStatus() != AsyncTask.Status.FINISHED)
                            asyncTask!!.cancel(true)
                        // A fresh list and detached adapter clear the screen before the new load;
                        // state 101 sends the next run down the component branch without fetching
                        // the app list again.
                        zcComponentList = ArrayList()
                        if (componentsListView != null) {
                            if (chooseComponentAdapter != null) {
                                chooseComponentAdapter!!.notifyDataSetChanged()
                                chooseComponentAdapter = null
                            }
                            componentsListView!!.setAdapter(null)
                        }
                        noComponentsAvailableTextView!!.setVisibility(View.GONE)
                        currentState = 101
                        zcApplication = zcApplicationList!!.get(position)
                        appNameTextView!!.setText(zcApplication!!.appName)
                        asyncTask = ZCAsyncTask(this@ShortcutSettingsActivity)
                        asyncTask!!.execute()
                        popupWndow.dismiss()
                    }
                }
        )
        return popupWndow
    }

    /**
     * Returns this activity as the context for the task machinery.
     */
    override fun getContext(): Context? {
        return this
    }

    /**
     * Left empty, so toggling offline or online mode has no effect on this screen.
     */
    override fun onToggleOfflineAndOnlineMode(
            toggledInOfflineMode: Boolean,
            toggledInOnlineMode: Boolean
    ): Unit {
    }

    /**
     * Always false for this screen.
     */
    override fun getShowCrouton(): Boolean {
        return false
    }

    companion object
}
