/*
 * Runs the first screen for a self-hosted server: the user enters a server address, the screen
 * fetches OAuth client details for it, saves them, starts sign-in, and after sign-in runs start-up
 * work before opening the dashboard or a deep-linked component. Both network steps go through
 * OnPremiseAsyncTask, which picks its job from an integer state and reports to a
 * MyAsyncTaskCallback built by fetchClientDetails or doInitialTasks. An already signed-in user
 * skips the input and goes straight to the loader screen and initial work. A link in the launching
 * intent is handed to DeepLinkingUtil, which may fill in the address and press Proceed itself. The
 * running task is kept in asyncTask, and the deep-link bundle is kept in deepLinkingBundle, which
 * the final navigation step reads.
 */
package com.zoho.creator.a

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.manageengine.creator.a.R
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.model.ZCApplication
import com.zoho.creator.framework.model.ZCSection
import com.zoho.creator.framework.model.ZCTheme
import com.zoho.creator.framework.network.CustomSocketFactory
import com.zoho.creator.framework.user.ZOHOUser
import com.zoho.creator.framework.utils.ZOHOCreator

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.HttpsURLConnection

/**
 * The screen has two states: the input state (address field and Proceed button) and the loader
 * state (centered icon and full-screen progress). It switches between them by toggling the input
 * container and resizing the launcher icon.
 */
class SplashScreenForOnPremise : ZCBaseActivity() {
    private var btnProgressBar: CustomProgressBar? = null
    /**
     * Set from the display metrics in onCreate and used to turn dp sizes into pixels. For example,
     * 160 dp at density 2.0 gives a 320 px minimum icon height.
     */
    private var deviceDensity = 1.0f
    private var editText: EditText? = null
    private var editTextLayout: TextInputLayout? = null
    private var inputContainerLayout: LinearLayout? = null
    private var logoImageView: ImageView? = null
    private var proceedBtn: MaterialButton? = null
    private var screenProgressBar: RelativeLayout? = null
    /**
     * Only the most recently started task is held here; back press and onDestroy cancel it.
     */
    private var asyncTask: AsyncTask<Any?, Any?, Any?>? = null
    /**
     * Set only when a deep link needs sign-in first; doInitialTasks reads it after start-up work
     * to choose the screen to open.
     */
    private var deepLinkingBundle: Bundle? = null
    /**
     * Text color for the Proceed button while the field is empty and the button is disabled.
     */
    private val proceedBtnDisableColor = Color.parseColor("#99FFFFFF")
    private val onPremiseIconInitialColor = Color.parseColor("#F7F9FA")

    /**
     * One task class serves two jobs chosen by asyncTaskState. It holds the Application rather
     * than the activity for background work. It returns either a result or a ZCException, and
     * onPostExecute routes that value to the callback.
     */
    private class OnPremiseAsyncTask(
        private val context: Application,
        private val asyncTaskState: Int,
        private val callback: MyAsyncTaskCallback
    ) : AsyncTask<Any?, Any?, Any?>() {

        override fun onPreExecute() {
            super.onPreExecute()

            // onPreExecute runs on the main thread, so the callback can change views here.
            callback.showLoader(true)
        }

        override fun doInBackground(vararg params: Any?): Any? {
            if (asyncTaskState == ONPREMISE_TASK_STATE_FETCH_CLIENT_DETAILS) {
                try {
                    // params[0] is the normalized server URL passed to execute. The exception is
                    // returned instead of thrown, so onPostExecute can detect failure by the
                    // result's type.
                    return ZOHOCreator.getOnPremiseClientDetails(params[0] as String?)
                } catch (e: ZCException) {
                    return e
                }
            } else if (asyncTaskState == ONPREMISE_TASK_STATE_DO_INITIAL_WORK) {
                // Marks that start-up work is coming from the splash path before any user lookup
                // or doInitialWork runs.
                MobileUtil.setIsFromSplash(true)

                if (CreatorOAuthUtil.INSTANCE.isUserSignedIn(context)) {

                    var zohoUser: ZOHOUser? = null
                    try {
                        // Exception types 2 and 10 are swallowed and leave zohoUser null, so the
                        // task still reaches doInitialWork. Any other type ends the task and hands
                        // the exception to onTaskFailed.
                        zohoUser = SplashScreen.getZohoUserObjectFromNetworkIfRequired(context, true)
                    } catch (e: ZCException) {
                        if (e.type == 2 || e.type == 10) {
                            // these failures are not reported here; the work goes on without a user
                        } else {
                            return e
                        }
                    }

                    val pref = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE)
                    if (zohoUser != null) {
                        // After a logout flagged with IS_INVALID_TICKET_LOGOUT, the stored email
                        // is compared with the new user's first email. A missing, empty or
                        // different stored email clears the old user's data. A user with no email
                        // addresses leaves newUserEmail null, so the data is cleared.
                        if (pref.getBoolean("IS_INVALID_TICKET_LOGOUT", false)) {
                            var newUserEmail: String? = null
                            if (zohoUser.emailAddresses != null && zohoUser.emailAddresses.size > 0) {
                                newUserEmail = zohoUser.emailAddresses[0] as String
                            }
                            val previousLoginUserEmail = pref
                                .getString("PREVIOUS_LOGIN_USER_NAME", null)
                            if (previousLoginUserEmail == null || previousLoginUserEmail.length == 0 || previousLoginUserEmail != newUserEmail) {
                                SplashScreen.removeOldUserData(context)
                            }
                            // Both keys are removed whatever the comparison gave, so the check
                            // runs only once after such a logout.
                            val editor = pref.edit()
                            editor.remove("IS_INVALID_TICKET_LOGOUT")
                            editor.remove("PREVIOUS_LOGIN_USER_NAME")
                            editor.apply()
                        }
                    }
                }
                // Reached whether or not a user is signed in, including after the swallowed
                // exception types.
                MobileUtil.doInitialWork(context)
            }
            // Null is the success result for initial work. It also comes back from the fetch job
            // only if the state matches neither constant.
            return null
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            // Routing depends only on the result's type: anything that is not a ZCException, null
            // included, counts as completion.
            if (result is ZCException) {
                callback.onTaskFailed(result)
            } else {
                callback.onTaskCompleted(result)
            }
            // Runs after the completion or failure callback has already acted.
            callback.showLoader(false)
        }

        companion object {
            const val ONPREMISE_TASK_STATE_FETCH_CLIENT_DETAILS = 1

            const val ONPREMISE_TASK_STATE_DO_INITIAL_WORK = 2
        }
    }

    /**
     * Each caller supplies its own implementation, so the same task drives either the Proceed
     * button spinner or the full-screen loader.
     */
    private interface MyAsyncTaskCallback {
        fun showLoader(show: Boolean)

        fun onTaskCompleted(vararg objects: Any?)

        fun onTaskFailed(e: Exception)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen_for_on_premise)


        // Both flags are set before any branch, so they hold whichever path onCreate takes.
        ZOHOCreator.setIsAppMemoryNotCleared(true)
        MobileUtil.setAppStarted(true)

        // Guarded to API 23, where the light status bar flag exists.
        if (Build.VERSION.SDK_INT >= 23) {
            val window = getWindow()
            val decorView = window.getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.setStatusBarColor(Color.parseColor("#F7F9FA"))
        }
        deviceDensity = getResources().getDisplayMetrics().density

        editText = findViewById<View>(R.id.splash_onPremise_Input_EditText) as EditText
        logoImageView = findViewById<View>(R.id.splash_OnPremise_Launcher_Icon) as ImageView
        inputContainerLayout = findViewById<View>(R.id.splash_onPremise_Input_Container_Layout) as LinearLayout
        screenProgressBar = findViewById<View>(R.id.splash_onPremise_Screen_ProgressBar) as RelativeLayout
        editTextLayout =
            findViewById<View>(R.id.splash_onPremise_Input_EditText_Layout) as TextInputLayout
        proceedBtn = findViewById<View>(R.id.splash_onPremise_Proceed_Btn) as MaterialButton
        btnProgressBar =
            findViewById<View>(R.id.splash_onPremise_Btn_ProgressBar) as CustomProgressBar
        btnProgressBar!!.setZCAppSpecificProgressBar(false)
        btnProgressBar!!.getIndeterminateDrawable().setColorFilter(
            -0x1,
            PorterDuff.Mode.SRC_ATOP
        )

        // A single empty state set matches every view state, so this tint applies whether the
        // button is enabled, pressed or disabled.
        val states = arrayOf(intArrayOf())
        val colors = intArrayOf(
            Color.parseColor("#0879B8")
        )
        val myList = ColorStateList(states, colors)
        proceedBtn!!.setBackgroundTintList(myList)

        // Clear icon drawn from the icon font at size 14. The TextWatcher below shows it only
        // while the field has text.
        val editTextClearIconDrawable = FontIconDrawable(
            this, getString(R.string.icon_close), 14,
            Color.BLACK
        )

        editText!!
            .setOnTouchListener(object : View.OnTouchListener {
                // Index into getCompoundDrawables, whose order is left, top, right, bottom.
                private val DRAWABLE_RIGHT = 2

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // A tap counts as hitting the icon when its raw x is at or past the
                        // field's right edge minus the icon width. For example, a right edge of
                        // 700 and an icon width of 40 accept x >= 660.
                        if (editText!!.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                            // a tap on the clear icon empties the field
                            if (event.rawX >= (editText!!.getRight() - editText!!.getCompoundDrawables()
                                    .get(DRAWABLE_RIGHT).getBounds().width()
                                        )) {
                                editText!!.setText("")
                                // Clearing the field while nobody is logged in also wipes every
                                // saved server and client setting, so the next launch falls back
                                // to the default address.
                                if (!ZOHOUser.isUserLoggedIn()) {
                                    val sharedPreferences = getSharedPreferences(
                                        "CreatorOnPremise",
                                        MODE_PRIVATE
                                    )
                                    sharedPreferences.edit().clear().apply()
                                }
                                // Consuming the event keeps the field from also handling this tap.
                                return true
                            }
                        }
                    }

                    return false
                }
            })

        editText!!
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Empty text hides the clear icon and disables Proceed; any text brings both
                    // back. This also fires on programmatic setText calls, such as the prefill in
                    // onCreate and the trimmed write-back in the click handler.
                    if (s == null || s.length == 0) {
                        editText!!.setCompoundDrawables(null, null, null, null)
                        proceedBtn!!.setEnabled(false)
                        proceedBtn!!.setTextColor(proceedBtnDisableColor)
                    } else {
                        editText!!
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                editTextClearIconDrawable,
                                null
                            )
                        proceedBtn!!.setEnabled(true)
                        proceedBtn!!.setTextColor(Color.WHITE)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

        // This is the same view as proceedBtn, looked up again as a plain Button.
        val proceedButton = findViewById<Button>(R.id.splash_onPremise_Proceed_Btn)!!
        proceedButton
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Any earlier error is cleared first, so only the outcome of this attempt is
                    // shown.
                    editTextLayout!!.setError("")
                    var editTextValue = editText!!.getText().trim().toString()
                    // Writing the trimmed value back fires the TextWatcher; all-whitespace input
                    // becomes empty and disables the button.
                    editText!!.setText(editTextValue)

                    // With no network the fetch is never started, and the error stays under the
                    // field.
                    if (!MobileUtil.isNetworkAvailable(this@SplashScreenForOnPremise)) {
                        editTextLayout!!.setError(getString(R.string.commonerror_nonetwork))
                        return
                    }

                    if (!editTextValue.startsWith("http://") && !editTextValue
                            .startsWith("https://")
                    ) {
                        editTextValue = ZOHOCreator.getPrefix() + "://" + editTextValue
                    }

                    // Only one trailing slash is dropped, so "myhost//" ends as "myhost/".
                    if (editTextValue.endsWith("/")) {
                        editTextValue = editTextValue.substring(0, editTextValue.length - 1)
                    }

                    fetchClientDetails(editTextValue)
                }
            })

        val rootLayout = findViewById<View>(R.id.splash_onPremise_ScrollView_ChildLayout)!!
        // A tap on the background hides the keyboard and clears focus from the field.
        rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (currentFocus != null) {
                    val inputManager = getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager
                        .hideSoftInputFromWindow(getCurrentFocus()!!.getWindowToken(), 0)
                    getCurrentFocus()?.clearFocus()
                }
            }
        })

        // Places the icon and input container for the current screen height before any state
        // switch.
        doLayoutModificationBasedOnDeviceHeight()

        val intent = getIntent()
        // A link in the intent takes priority: the rest of onCreate is skipped, and
        // DeepLinkingUtil decides the flow.
        if (intent != null && intent.getData() != null) {
            initializeDeeplinkingUtil(intent.getData(), intent)
            return
        }

        // A signed-in user goes straight to start-up work, and the address field is never filled.
        if (CreatorOAuthUtil.INSTANCE.isUserSignedIn(this)) {
            changeViewToLoaderScreenAndDoNormalTask()
        } else {
            // Prefills the last saved server address, or the built-in default when none is stored.
            val sharedPreferences = getSharedPreferences("CreatorOnPremise", MODE_PRIVATE)
            editText!!.setText(
                sharedPreferences.getString(
                    "Creator_URL",
                    "https://demo.onpremise.example"
                )
            )
        }
    }

    /**
     * The loader layout is applied before the task starts, so its full-screen progress shows over
     * the loader state.
     */
    private fun changeViewToLoaderScreenAndDoNormalTask() {
        changeViewToLoaderScreen()
        doInitialTasks()
    }

    /**
     * Hides the input, lets the icon shrink to its content and centers it vertically. The layout
     * params are edited in place on the existing object.
     */
    private fun changeViewToLoaderScreen() {
        inputContainerLayout!!.setVisibility(View.GONE)
        val launcherIcon = findViewById<ImageView>(R.id.splash_OnPremise_Launcher_Icon)!!
        launcherIcon.setMinimumHeight(0)
        launcherIcon.setBackground(null)
        val layoutParams = launcherIcon.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

        if (Build.VERSION.SDK_INT >= 23) {
            val window = getWindow()
            window.setStatusBarColor(Color.WHITE)
        }
    }

    /**
     * Reverses changeViewToLoaderScreen: the icon fills its space again, with a 160 dp minimum
     * height and the initial background color.
     */
    private fun changeViewBackToInputScreen() {
        inputContainerLayout!!.setVisibility(View.VISIBLE)
        val launcherIcon = findViewById<ImageView>(R.id.splash_OnPremise_Launcher_Icon)!!
        launcherIcon.setMinimumHeight((160 * deviceDensity).toInt())
        launcherIcon.setBackground(ColorDrawable(onPremiseIconInitialColor))
        val layoutParams = launcherIcon.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        // removeRule exists from API 17; on older levels, adding the rule with 0 clears it
        // instead.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)
        }

        if (Build.VERSION.SDK_INT >= 23) {
            val window = getWindow()
            window.setStatusBarColor(onPremiseIconInitialColor)
        }
        // Also restores the Proceed button, because the input state may return while its spinner
        // is still showing.
        hideProceedBtnProgressBar()
    }

    private fun doLayoutModificationBasedOnDeviceHeight() {
        val deviceHeightPixels = getResources().getDisplayMetrics().heightPixels
        val containerlayoutParams = inputContainerLayout!!.layoutParams as RelativeLayout.LayoutParams
        val iconLayoutParams = logoImageView!!.layoutParams as RelativeLayout.LayoutParams
        // Example: 1000 px tall at density 2.0 gives 250 < 300, so the container is placed below
        // the icon. 1600 px gives 400, so the container is centered and the icon sits above it,
        // filling the space.
        if (deviceHeightPixels / 4 < 150 * deviceDensity) {
            if (Build.VERSION.SDK_INT >= 17) {
                containerlayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                iconLayoutParams.removeRule(RelativeLayout.ABOVE)
            } else {
                containerlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)
                iconLayoutParams.addRule(RelativeLayout.ABOVE, 0)
            }
            containerlayoutParams.addRule(RelativeLayout.BELOW, R.id.splash_OnPremise_Launcher_Icon)
            iconLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        } else {
            containerlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            iconLayoutParams.addRule(RelativeLayout.ABOVE, R.id.splash_onPremise_Input_Container_Layout)
            if (Build.VERSION.SDK_INT >= 17) {
                containerlayoutParams.removeRule(RelativeLayout.BELOW)
            } else {
                containerlayoutParams.addRule(RelativeLayout.BELOW, 0)
            }
            iconLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        }
        // Setting the params back makes the changed rules take effect.
        logoImageView!!.setLayoutParams(iconLayoutParams)
        inputContainerLayout!!.setLayoutParams(containerlayoutParams)
    }

    /**
     * Starts the client-details fetch for a normalized server URL. On success it saves the
     * settings, points the framework's domains and the OAuth layer at this server, and opens the
     * account chooser. On failure it shows an error under the field.
     */
    private fun fetchClientDetails(creatorUrl: String) {
        val myParentApplication = getApplication()

        val myTaskCallback: MyAsyncTaskCallback = object : MyAsyncTaskCallback {
            // Only the showing half is handled here. The spinner is hidden later by
            // hideProceedBtnProgressBar on error paths, or stays up while sign-in runs.
            override fun showLoader(show: Boolean) {
                if (show) {
                    btnProgressBar!!.setVisibility(View.VISIBLE)
                    proceedBtn!!.setEnabled(false)
                    proceedBtn!!.setText("")
                }
            }

            override fun onTaskCompleted(vararg objects: Any?) {
                // Any result that is not a map simply restores the button, with no error shown.
                if (objects[0] is HashMap<*, *>) {
                    val resultMap = objects[0] as HashMap<*, *>
                    var accountsUrl = ""
                    var clientId = ""
                    var clientSecret = ""
                    if (resultMap["Accounts_URL"] != null) {
                        accountsUrl = resultMap["Accounts_URL"] as String
                    }
                    if (resultMap["Client_ID"] != null) {
                        clientId = resultMap["Client_ID"] as String
                    }
                    if (resultMap["Client_Secret"] != null) {
                        clientSecret = resultMap["Client_Secret"] as String
                    }

                    // A missing client ID or secret shows a generic error and stops before
                    // anything is saved.
                    if (clientId.length == 0 || clientSecret.length == 0) {
                        editTextLayout!!.setError(
                            getResources().getString(R.string.commonerror_erroroccured)
                        )
                        hideProceedBtnProgressBar()
                        return
                    }

                    val creatorUri = Uri.parse(creatorUrl)
                    // The authority is the host, plus the port if present, of the server URL
                    // entered.
                    val creatorDomain = creatorUri.getAuthority()

                    val accountsBaseUrlIndex = accountsUrl.indexOf("://") + 3
                    val accountsPrefix = accountsUrl.substring(0, accountsBaseUrlIndex)
                    val accountsDomain = accountsUrl.substring(accountsPrefix.length)

                    ZOHOCreator.setDefaultCreatorDomain(creatorDomain)
                    ZOHOCreator.setDefaultAccountsDomain(accountsDomain)

                    val sharedPreferences = getSharedPreferences(
                        "CreatorOnPremise", MODE_PRIVATE
                    )
                    val editor = sharedPreferences.edit()

                    if (accountsPrefix != "https://") {
                        editor.putString("Prefix", accountsPrefix)
                    }
                    editor.putString("Accounts_URL", accountsUrl)
                    editor.putString("Client_ID", clientId)
                    editor.putString("Client_Secret", clientSecret)
                    editor.putString("Creator_URL", creatorUrl)
                    editor.apply()

                    val oAuthInfo = CreatorOAuthInfo(
                        accountsUrl,
                        clientId,
                        clientSecret
                    )
                    // OAuth must be initialized with this server's accounts URL and client before
                    // showLoginScreen presents the chooser.
                    CreatorOAuthUtil.INSTANCE.initWithBaseURL(this@SplashScreenForOnPremise, oAuthInfo)
                    showLoginScreen()
                } else {
                    hideProceedBtnProgressBar()
                }
            }

            override fun onTaskFailed(e: Exception) {
                if (e is ZCException) {
                    // Types 5 and 502 show the exception's message. Type 15 offers certificate
                    // consent and a retry. Every other type shows the invalid-domain message.
                    // Exceptions that are not ZCException only restore the button.
                    when (e.getType()) {
                        5 -> editTextLayout!!.setError(e.message)
                        502 -> editTextLayout!!.setError(e.message)
                        15 -> showConsentAndRetry(creatorUrl)
                        else -> {
                            editTextLayout!!.setError(
                                getResources()
                                    .getString(R.string.splash_onpremise_error_message_invalid_domain)
                            )
                        }
                    }
                }
                // Runs for every failure, including type 15, so the button is usable again while
                // the consent dialog is open.
                hideProceedBtnProgressBar()
            }
        }

        asyncTask = OnPremiseAsyncTask(
            myParentApplication, OnPremiseAsyncTask.Companion.ONPREMISE_TASK_STATE_FETCH_CLIENT_DETAILS,
            myTaskCallback
        )
        // The URL becomes params[0] in doInBackground.
        asyncTask!!.execute(creatorUrl)
    }

    /**
     * Shows a consent dialog for an invalid SSL certificate on the server's host and refetches on
     * acceptance. CustomSocketFactory is installed as the process-wide HTTPS default, but only if
     * it is not already the default.
     */
    private fun showConsentAndRetry(creatorUrl: String) {
        try {
            val creatorUri = Uri.parse(creatorUrl)
            val creatorDomain = creatorUri.getAuthority()
            if (HttpsURLConnection.getDefaultSSLSocketFactory() !is CustomSocketFactory) {
                HttpsURLConnection
                    .setDefaultSSLSocketFactory(CustomSocketFactory())
            }
            val socketFactory = HttpsURLConnection
                .getDefaultSSLSocketFactory() as CustomSocketFactory
            val retryCallback: DialogInterface.OnClickListener =
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Only the positive button retries; any other choice leaves the user on
                        // the input screen.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            fetchClientDetails(creatorUrl)
                        }
                    }
                }

            socketFactory.showConsentForInvalidSSLCertificateIfRequired(
                this, creatorDomain,
                retryCallback
            )
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs start-up work in the background with the full-screen loader. On success it opens the
     * next screen and finishes this one; on failure it returns to the input screen with the error.
     */
    private fun doInitialTasks() {
        val myParentApplication = getApplication()

        val myTaskCallback: MyAsyncTaskCallback = object : MyAsyncTaskCallback {
            override fun showLoader(show: Boolean) {
                if (show) {
                    screenProgressBar!!.setVisibility(View.VISIBLE)
                } else {
                    screenProgressBar!!.setVisibility(View.GONE)
                }
            }

            // Opens the dashboard by default. Only a deep link with
            // DEEPLINKING_LOAD_SCREEN_SEPERATELY set can pick another target.
            override fun onTaskCompleted(vararg objects: Any?) {
                var intent = Intent(
                    this@SplashScreenForOnPremise,
                    ZohoCreatorDashBoardActivity::class.java
                )

                if (deepLinkingBundle != null) {
                    val componentLoadSeperately = deepLinkingBundle!!
                        .getBoolean(
                            "DEEPLINKING_LOAD_SCREEN_SEPERATELY",
                            false
                        )
                    if (componentLoadSeperately) {
                        val sectionList = ZOHOCreator.getCurrentSectionList()
                        val linkName = deepLinkingBundle!!
                            .getString("DEEPLINKING_COMPONENT_LINK_NAME")
                        val queryString = deepLinkingBundle!!
                            .getString("DEEPLINKING_QUERY_STRING")
                        // The link name and query string are looked up in the current section
                        // list. If no component is found, the dashboard intent is kept.
                        val deepLinkingComponent = ApplicationDashBoardActivity
                            .getComponentFromLinkName(sectionList, linkName, queryString)
                        if (deepLinkingComponent != null) {
                            val compType = deepLinkingComponent.getType()
                            // The activity class is chosen from the component's type, and the
                            // component is set as current before launch.
                            val classToLoad = MobileUtil.chooseActivity(compType)
                            intent = Intent(
                                this@SplashScreenForOnPremise, classToLoad
                            )
                            ZOHOCreator.setCurrentComponent(deepLinkingComponent)
                            val reportType = deepLinkingBundle!!
                                .getShort(
                                    "DEEPLINKING_REPORT_LOAD_TYPE",
                                    1.toShort()
                                )
                            // Report load type 2 or 3 replaces the chosen activity with
                            // DetailViewListActivity. The default of 1 keeps it.
                            if (reportType == 2.toShort() || reportType == 3.toShort()) {
                                intent = Intent(
                                    this@SplashScreenForOnPremise,
                                    DetailViewListActivity::class.java
                                )
                            }
                        }
                        // The layout type and the bundle extras are applied whenever the link
                        // loads separately, even when no component was found.
                        ZCTheme.setLayoutType(1)
                        intent.putExtras(deepLinkingBundle!!)
                    }
                }
                // CLEAR_TASK with NEW_TASK starts the target in a fresh task, so back from it does
                // not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

            override fun onTaskFailed(e: Exception) {
                // Returns to the input state first, because this task usually runs with the loader
                // screen showing.
                changeViewBackToInputScreen()
                editTextLayout!!.setError(
                    e.message ?: getResources().getString(R.string.commonerror_erroroccured)
                )
            }
        }

        asyncTask = OnPremiseAsyncTask(
            myParentApplication, OnPremiseAsyncTask.Companion.ONPREMISE_TASK_STATE_DO_INITIAL_WORK,
            myTaskCallback
        )
        asyncTask!!.execute()
    }

    /**
     * Restores the Proceed button to its idle label and enabled state.
     */
    private fun hideProceedBtnProgressBar() {
        btnProgressBar!!.setVisibility(View.GONE)
        proceedBtn!!.setEnabled(true)
        proceedBtn!!.setText(
            getResources().getString(R.string.loginscreen_label_proceed)
        )
    }

    /**
     * Presents account selection and sign-in. Success runs doInitialTasks, and failure returns the
     * screen to a usable input state.
     */
    private fun showLoginScreen() {
        CreatorOAuthUtil.INSTANCE.presentAccountChooser(
            this, object : CreatorOAuthInterface.OAuthTokenCallback {
                override fun onTokenFetchInitiated() {
                    // The loader layout appears once token fetching begins, while the Proceed
                    // spinner is still visible underneath.
                    changeViewToLoaderScreen()
                }

                override fun onTokenFetchComplete(tokenInfo: Bundle?) {
                    // The signed-in user is stored before start-up work, which checks sign-in
                    // state and may fetch the user.
                    CreatorOAuthUtil.INSTANCE.setZohoUserFromUserData(applicationContext)
                    doInitialTasks()
                }

                override fun onTokenFetchFailed(errorCode: CreatorOAuthInterface.OAuthErrorCode) {
                    // Hidden input means the loader screen is showing, so the full input screen is
                    // restored, which also resets the button. Otherwise only the button is reset.
                    if (inputContainerLayout!!.getVisibility() != View.VISIBLE) {
                        changeViewBackToInputScreen()
                    } else {
                        hideProceedBtnProgressBar()
                    }

                    // A user cancel is silent; every other error shows its code in a long toast.
                    if (CreatorOAuthInterface.OAuthErrorCode.USER_CANCELLED != errorCode) {
                        Toast.makeText(this@SplashScreenForOnPremise, errorCode.iamErrorCode, Toast.LENGTH_LONG).show()
                    }
                }
            }, null
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // cancel(true) interrupts the work, and AsyncTask then skips onPostExecute, so no callback
        // touches this activity after it leaves.
        if (asyncTask != null) {
            asyncTask!!.cancel(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (asyncTask != null) {
            asyncTask!!.cancel(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Placement depends on screen height, so rotation recomputes it.
        doLayoutModificationBasedOnDeviceHeight()
    }

    /**
     * Hands the link to DeepLinkingUtil using this screen's progress bar. A user who is already
     * logged in sees the loader screen while it loads.
     */
    private fun initializeDeeplinkingUtil(uri: Uri?, intent: Intent) {
        if (ZOHOUser.isUserLoggedIn()) {
            changeViewToLoaderScreen()
        }

        val deepLinkingUtil: DeepLinkingUtil = object : DeepLinkingUtil(this) {
            override val reloadPageId: Int
                get() = 0

            override val requestCodeToLoadSection: Int
                get() = -1

            override val progressBarId: Int
                get() = screenProgressBar!!.getId()

            override val isShowCrouton: Boolean
                get() = true

            // Called when the link needs sign-in. It keeps the bundle for doInitialTasks, puts the
            // link's server URL in the field and presses Proceed. That runs the same
            // normalize-and-fetch path as a manual tap.
            override fun handleReDirectionToLoginScreen(deeplinkingBundle: Bundle): Boolean {
                deepLinkingBundle = deeplinkingBundle
                editText!!
                    .setText(deeplinkingBundle.getString("DEEPLINKING_SERVER_URL", null))
                proceedBtn!!.callOnClick()
                return true
            }

            override fun handleReDirectionForUnsupportedLink(): Boolean {
                // Returning false leaves unsupported links to DeepLinkingUtil's own handling.
                return false
            }

            override fun buildUI(
                currentApplication: ZCApplication,
                currentSectionList: List<ZCSection>
            ) {
            }
        }

        // Errors appear as an alert, and cancelling that error dialog finishes this activity.
        deepLinkingUtil.isShowAlertDialogForErrorOccurredCase = true
        deepLinkingUtil.isFinishActivityWhileCancelingErrorRepoting = true
        deepLinkingUtil.loadURL(this, uri, intent)
    }

    override fun onToggleOfflineAndOnlineMode(isOffline: Boolean, isOnline: Boolean) {
    }
}
