package com.zoho.creator.a

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.model.ZCSection
import com.zoho.creator.framework.utils.ZOHOCreator

/**
 * Follows a link to an application of the server, or to one of its components, that the app was
 * started with (a launcher shortcut, or a link the user opened). The links are the server's own
 * addresses: "<server>/<owner>/<app>", "<server>/<owner>/<app>/#Form:<name>" (also #Report:,
 * #View:, #Page:, with "?<query>" after the name), or ".../<owner>/<app>/form-perma/<name>" (also
 * report-perma, page-perma). A report link whose query is "ID=<record id>" is a link to that record.
 *
 * Without a signed-in user the link's server goes to the screen's sign-in
 * (handleReDirectionToLoginScreen), which opens the linked component (or record) once signed in.
 * Otherwise the application's sections are loaded, the screen may build on them (buildUI), and
 * the application opens on the linked component (ApplicationDashBoardActivity with the
 * DEEPLINKING_* extras), or a linked record opens on its own screen. A link that is not one of these,
 * or points at another server, is the screen's to handle (handleReDirectionForUnsupportedLink);
 * when the screen does not, the dashboard opens.
 */
abstract class DeepLinkingUtil(private val hostActivity: Activity) {

    abstract val reloadPageId: Int

    /** -1 opens the application as a new task and closes the screen; else it opens for a result. */
    abstract val requestCodeToLoadSection: Int

    abstract val progressBarId: Int

    abstract val isShowCrouton: Boolean

    var isShowAlertDialogForErrorOccurredCase = false

    var isFinishActivityWhileCancelingErrorRepoting = false

    abstract fun handleReDirectionToLoginScreen(deeplinkingBundle: Bundle): Boolean

    abstract fun handleReDirectionForUnsupportedLink(): Boolean

    abstract fun buildUI(currentApplication: ZCApplication, currentSectionList: List<ZCSection>)

    fun loadURL(activity: Activity, uri: Uri?, intent: Intent) {
        val deepLinkingBundle = parseLink(uri)
        val isSignedIn = CreatorOAuthUtil.INSTANCE.isUserSignedIn(activity)
        if (deepLinkingBundle == null) {
            if (!handleReDirectionForUnsupportedLink() && isSignedIn) {
                loadApplication(activity, null)
            }
            return
        }
        if (!isSignedIn) {
            // the link's application becomes the current one; the initial work after sign-in loads its sections
            ZOHOCreator.setCurrentApplication(ZCApplication(deepLinkingBundle.getString("DEEPLINKING_APP_OWNER"), deepLinkingBundle.getString("DEEPLINKING_APP_LINK_NAME"), deepLinkingBundle.getString("DEEPLINKING_APP_LINK_NAME"), false, null))
            ZOHOCreator.setCurrentSectionList(null)
            if (!handleReDirectionToLoginScreen(deepLinkingBundle)) {
                activity.finish()
            }
            return
        }
        val serverUrl = deepLinkingBundle.getString("DEEPLINKING_SERVER_URL")
        if (serverUrl != MobileUtil.getCreatorServerDomainWithPrefix()) {
            if (!handleReDirectionForUnsupportedLink()) {
                loadApplication(activity, null)
            }
            return
        }
        loadApplication(activity, deepLinkingBundle)
    }

    /**
     * Does the signed-in user's initial work and, for a link, loads its application; then opens
     * the application (or the dashboard when there is no link).
     */
    private fun loadApplication(activity: Activity, deepLinkingBundle: Bundle?) {
        val appContext = activity.applicationContext
        var application: ZCApplication? = null
        var sections: List<ZCSection>? = null
        val taskInvoker = object : ZCTaskInvoker {
            override fun doInBackground() {
                MobileUtil.setIsFromSplash(true)
                MobileUtil.doInitialWork(appContext)
                if (deepLinkingBundle == null) {
                    return
                }
                val appOwner = deepLinkingBundle.getString("DEEPLINKING_APP_OWNER")
                val appLinkName = deepLinkingBundle.getString("DEEPLINKING_APP_LINK_NAME")
                var linkedApplication: ZCApplication? = null
                val applications = ZOHOCreator.getApplicationList(false)
                if (applications != null) {
                    for (zcApplication in applications) {
                        if (zcApplication.appOwner == appOwner && zcApplication.appLinkName == appLinkName) {
                            linkedApplication = zcApplication
                            break
                        }
                    }
                }
                if (linkedApplication == null) {
                    linkedApplication = ZCApplication(appOwner, appLinkName, appLinkName, false, null)
                }
                ZOHOCreator.setCurrentApplication(linkedApplication)
                sections = ZOHOCreator.getSelectedApplicationDetails(linkedApplication, MobileUtil.isNetworkAvailable(appContext))
                application = linkedApplication
            }

            override fun onPostExecute() {
                val linkedApplication = application
                val intent: Intent
                val record = if (deepLinkingBundle != null && deepLinkingBundle.getBoolean("FROM_LINK_URL")) ApplicationDashBoardActivity.getComponentFromLinkName(sections ?: ArrayList(),
                        deepLinkingBundle.getString("DEEPLINKING_COMPONENT_LINK_NAME"), deepLinkingBundle.getString("DEEPLINKING_QUERY_STRING")) else null
                if (deepLinkingBundle == null || linkedApplication == null) {
                    intent = Intent(activity, ZohoCreatorDashBoardActivity::class.java)
                } else if (record != null) {
                    ZOHOCreator.setCurrentComponent(record)
                    intent = Intent(activity, DetailViewListActivity::class.java)
                    intent.putExtras(deepLinkingBundle)
                } else {
                    buildUI(linkedApplication, sections ?: ArrayList())
                    intent = Intent(activity, ApplicationDashBoardActivity::class.java)
                    intent.putExtra("ZCAPPLICATION", linkedApplication)
                    intent.putExtra("LOAD_SECTIONLIST_FROM_CACHE", true)
                    intent.putExtra("IS_OPEN_DASHBOARD_ON_BACK_PRESS", true)
                    intent.putExtra("DEEPLINKING_COMPONENT_LINK_NAME", deepLinkingBundle.getString("DEEPLINKING_COMPONENT_LINK_NAME"))
                    intent.putExtra("DEEPLINKING_QUERY_STRING", deepLinkingBundle.getString("DEEPLINKING_QUERY_STRING"))
                    intent.putExtra("com.zoho.creator.a.DEEPLINKING_BUNDLE", deepLinkingBundle)
                }
                if (requestCodeToLoadSection == -1) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.startActivityForResult(intent, requestCodeToLoadSection)
                }
            }

            override fun getContext(): Context {
                return hostActivity
            }

            override fun getProgressBarId(): Int {
                return this@DeepLinkingUtil.progressBarId
            }

            override fun setProgressBarId(progressBarId: Int) {
            }

            override fun getReloadPageId(): Int {
                return this@DeepLinkingUtil.reloadPageId
            }

            override fun getShowCrouton(): Boolean {
                return isShowCrouton
            }
        }
        val task = ZCAsyncTask(taskInvoker)
        task.setShowAlertDialogForErrorOccurredCase(isShowAlertDialogForErrorOccurredCase)
        task.setFinishActivityWhileCancelingErrorRepoting(isFinishActivityWhileCancelingErrorRepoting)
        task.execute()
    }

    /**
     * The link's parts as the DEEPLINKING_* values, or null when it is not a link to an
     * application of a server.
     */
    private fun parseLink(uri: Uri?): Bundle? {
        if (uri == null || uri.scheme == null || uri.authority == null) {
            return null
        }
        val scheme = uri.scheme!!.lowercase()
        if (scheme != "http" && scheme != "https") {
            return null
        }
        val segments = uri.pathSegments
        if (segments.size < 2) {
            return null
        }
        var componentLinkName: String? = null
        var queryString: String? = uri.query
        val fragment = uri.fragment
        if (fragment != null && fragment.contains(":")) {
            var target = fragment.substring(fragment.indexOf(':') + 1)
            val queryIndex = target.indexOf('?')
            if (queryIndex != -1) {
                queryString = target.substring(queryIndex + 1)
                target = target.substring(0, queryIndex)
            }
            componentLinkName = target
        } else if (segments.size >= 4 && segments[2].endsWith("-perma")) {
            componentLinkName = segments[3]
        }
        val bundle = Bundle()
        bundle.putString("DEEPLINKING_SERVER_URL", uri.scheme + "://" + uri.authority)
        bundle.putString("DEEPLINKING_APP_OWNER", segments[0])
        bundle.putString("DEEPLINKING_APP_LINK_NAME", segments[1])
        if (componentLinkName != null && componentLinkName.isNotEmpty()) {
            bundle.putString("DEEPLINKING_COMPONENT_LINK_NAME", componentLinkName)
        }
        if (queryString != null && queryString.matches(Regex("ID=\\d+"))) {
            // a link to one record: its report opens on that record (the record screen reads its id as the component's query)
            queryString = queryString.substring(3)
            bundle.putShort("DEEPLINKING_REPORT_LOAD_TYPE", 2)
            bundle.putBoolean("FROM_LINK_URL", true)
        }
        if (queryString != null && queryString.isNotEmpty()) {
            bundle.putString("DEEPLINKING_QUERY_STRING", queryString)
        }
        bundle.putBoolean("DEEPLINKING_LOAD_SCREEN_SEPERATELY", true)
        return bundle
    }
}
