/*
 * Passcode lock screen built on AppLockActivity that changes only the forgot-passcode flow; the
 * success and failure callbacks do nothing. Tapping OK in the forgot dialog clears the stored
 * passcode when ZOHOCreator reports no user, or calls MobileUtil.signOut when there is one. If the
 * user lookup throws ZCException, the passcode is cleared and this activity finishes.
 */
package com.zoho.creator.a

import android.content.DialogInterface
import android.view.View

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity
import com.manageengine.creator.a.R
import com.zoho.creator.framework.exception.ZCException
import com.zoho.creator.framework.utils.ZOHOCreator

class CustomPinActivity : AppLockActivity()
{
    override fun showForgotDialog()
    {
        val resources = getResources()
        val forgotPasscodeDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(this, resources.getString(R.string.passcodescreen_dialog_title), resources.getString(R.string.passcodescreen_dialog_content), resources.getString(R.string.ui_label_ok))
        val okButton = MobileUtil.getAlertDialogButton(forgotPasscodeDialog, DialogInterface.BUTTON_POSITIVE)
        val activity = this
        okButton!!.setOnClickListener(object: View.OnClickListener
        {
            override fun onClick(view: View)
            {
                try
                {
                    // With no user, only the lock's passcode is cleared and the dialog closes;
                    // this activity is not finished on this path.
                    if(ZOHOCreator.getZohoUser(false) == null)
                    {
                        mLockManager.getAppLock().setPasscode(null)
                        forgotPasscodeDialog.dismiss()
                    }
                    else
                    {
                        // With a user, the passcode is not cleared here; MobileUtil.signOut
                        // handles the rest.
                        MobileUtil.signOut(activity, false, true)
                        forgotPasscodeDialog.dismiss()
                    }
                }
                catch (exception : ZCException)
                {
                    // On lookup failure the passcode is removed and the lock screen closes, so no
                    // passcode remains to block the next start.
                    mLockManager.getAppLock().setPasscode(null)
                    this@CustomPinActivity.finish()
                    exception.printStackTrace()
                }
            }
        })
    }

    override fun onPinSuccess(attempts: Int)
    {

    }

    override fun onPinFailure(attempts: Int)
    {

    }
}
