/*
 * Shows one of two shortcut settings screens, chosen by the LOAD_SCREEN argument: an overview of
 * four shortcut actions, or a mapping screen for one action. onCreate sets loadingScreen and
 * actionKey, and onCreateView inflates the layout, keeps the secondary text views and fills them
 * from two SharedPreferences files. Click listeners launch a child activity with request code
 * 1000. A RESULT_OK from that child is passed on to the host activity and makes the fragment
 * refill the same text views. Every method reads the activity field, which onAttach sets only when
 * the context is a ZCBaseActivity, so the fragment depends on that kind of host.
 */
package com.zoho.creator.a

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.manageengine.creator.a.R
import com.zoho.creator.framework.utils.ZOHOCreator

class ShortcutSettingsFragment : ZCFragment() {

    companion object

    /**
     * Assigned only in onAttach and only for a ZCBaseActivity context; with any other host, the
     * first read throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: ZCBaseActivity
    private lateinit var contentView: View
    /**
     * These four views are assigned in onCreateView and reused by the refill methods that
     * onActivityResult calls, so those refills need the view to have been created first.
     */
    private lateinit var firstActionSecondaryTextView: ProximaNovaTextView
    private lateinit var secondActionSecondaryTextView: ProximaNovaTextView
    private lateinit var thirdActionSecondaryTextView: ProximaNovaTextView
    private lateinit var fourthActionSecondaryTextView: ProximaNovaTextView
    // 100: default shortcuts screen, 101: action mapping screen, -1: unknown screen
    private var loadingScreen = 100
    /**
     * Set only on the mapping screen from SHORTCUT_ACTION_KEY; on the default screen it stays
     * null.
     */
    private var actionKey : String? = null

    override fun onAttach(context: Context) {
        if (context is ZCBaseActivity) {
            activity = context
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the helper returns true, onCreate returns before the arguments are read, which
        // leaves loadingScreen at its initial 100.
        if (MobileUtil.startAppFromSplashIfAppKilled(activity)) {
            return
        }
        // Missing arguments or a missing LOAD_SCREEN fall back to "settings_about", which matches
        // neither shortcut screen and maps to -1.
        val screenName = arguments?.getString("LOAD_SCREEN", "settings_about") ?: "settings_about"
        loadingScreen = when (screenName) {
            "settings_shortcuts_default" -> 100
            "settings_shortcuts_actionmapping" -> 101
            else -> -1
        }
        // With -1 the host activity is asked to finish; if onCreateView still runs, it matches
        // neither branch and inflates the layout with an empty title and no row listeners.
        if (loadingScreen == -1) {
            activity.finish()
            return
        } else if (loadingScreen == 101) {
            actionKey = arguments?.getString("SHORTCUT_ACTION_KEY")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var title = ""
        when(loadingScreen){
            100 -> title = resources.getString(R.string.shortcutscreen_label_shortcuts)
            101 -> {
                // A mapping screen without an action key finishes the host activity and returns no
                // view at all.
                title = if (actionKey == null){
                    activity.finish()
                    return null
                } else {
                    // An unknown key gives an empty title; the mapping refill below then resolves
                    // its type to "" and finishes the activity.
                    when (actionKey){
                        "SHORTCUT_FIRST_ACTION" -> resources.getString(R.string.shortcutscreen_message_firstaction)
                        "SHORTCUT_SECOND_ACTION" -> resources.getString(R.string.shortcutscreen_message_secondaction)
                        "SHORTCUT_THIRD_ACTION" -> resources.getString(R.string.shortcutscreen_message_thirdaction)
                        "SHORTCUT_FOURTH_ACTION" -> resources.getString(R.string.shortcutscreen_message_fourthaction)
                        else -> ""
                    }
                }
            }
        }
        // Inflated without a parent, so the layout parameters of container are not applied to the
        // root view.
        contentView = inflater.inflate(R.layout.activity_shortcut_screen_layout, null, false)
        val toolbar: Toolbar = contentView.findViewById(R.id.activityToolBar)!!
        MobileUtil.setTitleBarFromTheme(activity, toolbar, 1,title)
        setListenerForToolbarButtons(toolbar)

        val firstActionLayout = contentView.findViewById<LinearLayout>(R.id.shortcuts_screen_first_action_layout)!!
        val secondActionLayout = contentView.findViewById<LinearLayout>(R.id.shortcuts_screen_second_action_layout)!!
        val thirdActionLayout = contentView.findViewById<LinearLayout>(R.id.shortcuts_screen_third_action_layout)!!
        val fourthActionLayout = contentView.findViewById<LinearLayout>(R.id.shortcuts_screen_fourth_action_layout)!!

        firstActionSecondaryTextView = contentView.findViewById(R.id.shortcuts_screen_first_action_layout_secondary_TextView)!!
        secondActionSecondaryTextView = contentView.findViewById(R.id.shortcuts_screen_second_action_layout_secondary_TextView)!!
        thirdActionSecondaryTextView = contentView.findViewById(R.id.shortcuts_screen_third_action_layout_secondary_TextView)!!
        fourthActionSecondaryTextView = contentView.findViewById(R.id.shortcuts_screen_fourth_action_layout_secondary_TextView)!!

        // Default screen: each of the four rows opens the mapping screen for its own action key,
        // and its secondary text shows the current mapping.
        if (loadingScreen == 100){
            setComponentNamesInShortcutDefaultScreen()
            firstActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForChooseActionInDefaultShortcutScreen("SHORTCUT_FIRST_ACTION")
            })
            secondActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForChooseActionInDefaultShortcutScreen("SHORTCUT_SECOND_ACTION")
            })
            thirdActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForChooseActionInDefaultShortcutScreen("SHORTCUT_THIRD_ACTION")
            })
            fourthActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForChooseActionInDefaultShortcutScreen("SHORTCUT_FOURTH_ACTION")
            })
        } else if (loadingScreen == 101){
            val primaryTextView1 = contentView.findViewById<ProximaNovaTextView>(R.id.shortcuts_screen_first_action_layout_primary_TextView)!!
            val primaryTextView2 = contentView.findViewById<ProximaNovaTextView>(R.id.shortcuts_screen_second_action_layout_primary_TextView)!!
            val primaryTextView3 = contentView.findViewById<ProximaNovaTextView>(R.id.shortcuts_screen_third_action_layout_primary_TextView)!!

            fourthActionLayout.visibility = View.GONE

            primaryTextView1.text = resources.getString(R.string.shortcutscreen_message_selectacomponent)
            primaryTextView2.text = resources.getString(R.string.creatordashboard_label_Favorites)
            primaryTextView3.text = resources.getString(R.string.shortcutscreen_label_recentlyaccessedcomponent)
            // Copied into a local val so that each listener sends the key as it was when the view
            // was built.
            val tempActionKey = actionKey
            setComponentNamesInCorrespondingLayoutInShortcutMappingScreen()
            firstActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForActionInMapShortcutScreen("SELECT_COMPONENTS_MANUALLY",tempActionKey)
            })
            secondActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForActionInMapShortcutScreen("FAVORITES",tempActionKey)
            })
            thirdActionLayout.setOnClickListener(View.OnClickListener {
                setOnClickEventForActionInMapShortcutScreen("RECENTLY_ACCESSED_COMPONENT",tempActionKey)
            })
        }
        return contentView
    }

    /**
     * Opens SettingsActivity with the mapping-screen arguments, so this fragment appears again in
     * mode 101 for the tapped key; onActivityResult matches its result by code 1000.
     */
    private fun setOnClickEventForChooseActionInDefaultShortcutScreen(actionKey: String) {
        val startActivity = Intent(activity, SettingsActivity::class.java)
        startActivity.putExtra("LOAD_SCREEN", "settings_shortcuts_actionmapping")
        startActivity.putExtra("SHORTCUT_ACTION_KEY",actionKey)
        startActivityForResult(
            startActivity,
            1000
        )
    }

    /**
     * Opens ShortcutSettingsActivity with the chosen map type and the action key, and uses the
     * same request code 1000.
     */
    private fun setOnClickEventForActionInMapShortcutScreen(mapType: String, tempActionKey: String?) {
        val startActivity = Intent(activity, ShortcutSettingsActivity::class.java)
        startActivity.putExtra("SHORTCUT_MAP_TYPE",mapType)
        startActivity.putExtra("SHORTCUT_ACTION_KEY",tempActionKey)
        startActivityForResult(
                startActivity,
                1000
        )
    }

    /**
     * Marks on the mapping screen which of the three choices the current action uses: exactly one
     * secondary text view is visible for manual, favourites or recent, and none for
     * SHORTCUT_MAP_ACTION.
     */
    private fun setComponentNamesInCorrespondingLayoutInShortcutMappingScreen() {
        val userActionMappingPreferences = activity.getSharedPreferences("ShortcutsActionUserMappedPreferences", Context.MODE_PRIVATE)
        val appIDMappingPreferences = activity.getSharedPreferences("ShortcutsIDMappingPreferences", Context.MODE_PRIVATE)
        // A missing key yields the same default as the overview: the recent component at the
        // action's own position. An unknown action key yields "", which closes the activity.
        val mapType = userActionMappingPreferences.getString(actionKey, when (actionKey) {
            "SHORTCUT_FIRST_ACTION" -> "RECENTLY_ACCESSED_COMPONENT_1"
            "SHORTCUT_SECOND_ACTION" -> "RECENTLY_ACCESSED_COMPONENT_2"
            "SHORTCUT_THIRD_ACTION" -> "RECENTLY_ACCESSED_COMPONENT_3"
            "SHORTCUT_FOURTH_ACTION" -> "RECENTLY_ACCESSED_COMPONENT_4"
            else -> ""
        })!!
        // The display name comes from the component whose app id is stored under the same action
        // key; it stays as "map an action" if there is no id, no record or no COMP_DISP_NAME.
        val appId = appIDMappingPreferences.getString(actionKey, null)
        var dispName = resources.getString(R.string.shortcutscreen_message_mapanaction)
        if (appId != null){
            val appShortcutInfo = ZOHOCreator.getRecordDBHelper().getAppShortcutInfo(appId)
            if(appShortcutInfo != null){
                dispName = appShortcutInfo.get("COMP_DISP_NAME") ?: dispName
            }
        }

        // Example: a stored "RECENTLY_ACCESSED_COMPONENT_2" for the first action falls through to
        // the else branch, contains the substring, and shows "recently accessed component 2" under
        // the third row.
        when (mapType){
            "SELECT_COMPONENTS_MANUALLY" -> {
                firstActionSecondaryTextView.visibility = View.VISIBLE
                setTextForSecondaryTextViewInAction(firstActionSecondaryTextView, mapType, dispName)
                secondActionSecondaryTextView.visibility = View.GONE
                thirdActionSecondaryTextView.visibility = View.GONE

            }
            "FAVORITES" -> {
                secondActionSecondaryTextView.visibility = View.VISIBLE
                setTextForSecondaryTextViewInAction(secondActionSecondaryTextView, mapType, dispName)
                firstActionSecondaryTextView.visibility = View.GONE
                thirdActionSecondaryTextView.visibility = View.GONE

            }
            "SHORTCUT_MAP_ACTION" -> {
                firstActionSecondaryTextView.visibility = View.GONE
                secondActionSecondaryTextView.visibility = View.GONE
                thirdActionSecondaryTextView.visibility = View.GONE
            }
            else -> {
                // This is a substring check, so any value that contains it selects the third row;
                // only the suffixes 1 to 4 get a numbered label, and any other value shows "map an
                // action".
                if (mapType.contains("RECENTLY_ACCESSED_COMPONENT")){
                    thirdActionSecondaryTextView.visibility = View.VISIBLE
                    setTextForSecondaryTextViewInAction(thirdActionSecondaryTextView, mapType, dispName)
                    firstActionSecondaryTextView.visibility = View.GONE
                    secondActionSecondaryTextView.visibility = View.GONE
                } else {
                    // Any other value, including "" from an unknown action key, closes the host
                    // activity.
                    activity.finish()
                }
            }
        }
    }

    /**
     * Fills all four rows. A missing entry defaults to the recent component at the same position,
     * so an untouched fourth action shows "recently accessed component 4".
     */
    private fun setComponentNamesInShortcutDefaultScreen() {
        val userActionMappingPreferences = activity.getSharedPreferences("ShortcutsActionUserMappedPreferences", Context.MODE_PRIVATE)
        val firstActionMapType = userActionMappingPreferences.getString("SHORTCUT_FIRST_ACTION", "RECENTLY_ACCESSED_COMPONENT_1")!!
        val secondActionMapType = userActionMappingPreferences.getString("SHORTCUT_SECOND_ACTION", "RECENTLY_ACCESSED_COMPONENT_2")!!
        val thirdActionMapType = userActionMappingPreferences.getString("SHORTCUT_THIRD_ACTION", "RECENTLY_ACCESSED_COMPONENT_3")!!
        val fourthActionMapType = userActionMappingPreferences.getString("SHORTCUT_FOURTH_ACTION", "RECENTLY_ACCESSED_COMPONENT_4")!!

        setComponentNameInShortcutDefaultScreenForAction("SHORTCUT_FIRST_ACTION",firstActionMapType, firstActionSecondaryTextView)
        setComponentNameInShortcutDefaultScreenForAction("SHORTCUT_SECOND_ACTION",secondActionMapType, secondActionSecondaryTextView)
        setComponentNameInShortcutDefaultScreenForAction("SHORTCUT_THIRD_ACTION",thirdActionMapType, thirdActionSecondaryTextView)
        setComponentNameInShortcutDefaultScreenForAction("SHORTCUT_FOURTH_ACTION",fourthActionMapType, fourthActionSecondaryTextView)
    }

    /**
     * Despite the "fourth" parameter names, this is called for every action; the app id is looked
     * up under the actionKey passed in, with the same fallback to "map an action" as on the
     * mapping screen.
     */
    private fun setComponentNameInShortcutDefaultScreenForAction(actionKey: String, fourthActionMapType: String, fourthActionSecondaryTextView: ProximaNovaTextView) {
        val appIDMappingPreferences = activity.getSharedPreferences("ShortcutsIDMappingPreferences", Context.MODE_PRIVATE)
        val fourthAppId = appIDMappingPreferences.getString(actionKey, null)
        var actionName = resources.getString(R.string.shortcutscreen_message_mapanaction)
        if (fourthAppId != null){
            val appShortcutInfo = ZOHOCreator.getRecordDBHelper().getAppShortcutInfo(fourthAppId)
            if(appShortcutInfo != null){
                actionName = appShortcutInfo.get("COMP_DISP_NAME") ?: actionName
            }
        }
        setTextForSecondaryTextViewInAction(fourthActionSecondaryTextView, fourthActionMapType, actionName)
    }

    /**
     * Favourites and manual selection show the component name (a null name sets null text), recent
     * 1 to 4 show the numbered label, and anything else, SHORTCUT_MAP_ACTION included, shows "map
     * an action".
     */
    private fun setTextForSecondaryTextViewInAction(secondaryTextView: ProximaNovaTextView, fourthActionMapType: String, fourthActionName: String?) {
        when (fourthActionMapType){
            "FAVORITES", "SELECT_COMPONENTS_MANUALLY" -> secondaryTextView.text = fourthActionName
            "RECENTLY_ACCESSED_COMPONENT_1" -> secondaryTextView.text = resources.getString(R.string.shortcutscreen_label_recentlyaccessedcomponentnumber, "1")
            "RECENTLY_ACCESSED_COMPONENT_2" -> secondaryTextView.text = resources.getString(R.string.shortcutscreen_label_recentlyaccessedcomponentnumber, "2")
            "RECENTLY_ACCESSED_COMPONENT_3" -> secondaryTextView.text = resources.getString(R.string.shortcutscreen_label_recentlyaccessedcomponentnumber, "3")
            "RECENTLY_ACCESSED_COMPONENT_4" -> secondaryTextView.text = resources.getString(R.string.shortcutscreen_label_recentlyaccessedcomponentnumber, "4")
            else -> secondaryTextView.text = resources.getString(R.string.shortcutscreen_message_mapanaction)
        }
    }

    /**
     * Only the backCancelActionLayout in the toolbar gets a listener, and it routes to the host
     * activity's back handling; the !! throws if the layout is absent.
     */
    private fun setListenerForToolbarButtons(toolbar: Toolbar?) {
        if (toolbar != null) {
            val doneLayout = toolbar.findViewById<RelativeLayout>(R.id.backCancelActionLayout)!!
            doneLayout.setOnClickListener(View.OnClickListener {
                activity.onBackPressed()
            })
        }
    }
    /**
     * Returns the view inflated in onCreateView; calling it before that throws because contentView
     * is lateinit.
     */
    override fun getFragmentView(): View {
        return contentView
    }

    /**
     * Has no body; the text on screen is refreshed only through onActivityResult.
     */
    override fun reloadComponent() {

    }

    /**
     * Reacts only to request code 1000 with RESULT_OK; other codes and cancelled results leave the
     * screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK){
            // Passing RESULT_OK on to the host lets results chain back. A child that returns OK to
            // the mapping screen makes its activity return OK when it closes, and the default
            // screen then refills its four rows.
            activity.setResult(resultCode)
            when (loadingScreen){
                100 -> setComponentNamesInShortcutDefaultScreen()
                101 -> setComponentNamesInCorrespondingLayoutInShortcutMappingScreen()
            }
        }
    }
}
