package com.zoho.creator.a

/**
 * Keyboard show and hide events are received but ignored.
 */
class DashboardOptionsFragmentOnCreateView2 internal constructor() : SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener
{
    override fun onSoftKeyboardShow()
    {

    }

    override fun onSoftKeyboardHide()
    {

    }
}
