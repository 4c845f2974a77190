package com.zoho.creator.a

import android.view.View
import android.view.animation.TranslateAnimation

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.manageengine.creator.a.R
import com.zoho.creator.framework.utils.ZOHOCreator

/**
 * Removes a favourite from the swipe menu and animates the rows below it into the gap.
 */
internal class DashboardOptionsFragmentOnPostExecute10 internal constructor(private val fragment: DashboardOptionsFragment, private val adapter: FavoriteComponentListArrayAdapter):SwipeMenuListView.OnRightMenuItemClickListener
{
    override fun onRightMenuItemClick(position: Int, menu: SwipeMenu, index: Int, view: View): Boolean
    {
        val recordListItemView = fragment.listView!!.getChildAt(position)
        // The row is hidden and the list disabled, so no other taps arrive while the rows move.
        recordListItemView.setVisibility(View.INVISIBLE)
        fragment.listView!!.setEnabled(false)
        val recordDBHelper = ZOHOCreator.getRecordDBHelper()
        val componentItem = adapter.getItem(position)!!
        // The database entry is removed at once. The in-memory list changes below only when no
        // animation runs. Otherwise the item goes to the listener.
        recordDBHelper.removeComponentFromFavorites(componentItem)
        val animationListener = DashboardOptionsAnimationListener(this, componentItem)
        if(position + 1 < fragment.listView!!.getChildCount())
        {
            for(itemIndex in position + 1..fragment.listView!!.getChildCount()-1)
            {
                val recordsList = fragment.listView!!.getChildAt(itemIndex)
                // Each lower row slides up by the removed row's height. For example, a 120 px row
                // moves them -120 px over 500 ms.
                val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, (-recordListItemView.getHeight()).toFloat())
                animation.setDuration(500)
                // Only the last row gets the listener, so completion is handled once.
                if(itemIndex + 1 >= fragment.listView!!.getChildCount())
                {
                    animation.setAnimationListener(animationListener)
                }
                recordsList.startAnimation(animation)
            }
        }
        else
        {
            fragment.listView!!.setEnabled(true)
            fragment.favoriteComponentsList!!.remove(componentItem)
            adapter.notifyDataSetChanged()
            // An empty list is swapped for the "no favourites" message.
            if(!(fragment.favoriteComponentsList!!.size > 0))
            {
                fragment.noComponentsAvailableTextview!!.setText(fragment.mActivity.getResources().getString(R.string.favouritescreen_label_nofavorites))
                fragment.listView!!.setVisibility(View.GONE)
                fragment.noComponentsAvailableTextview!!.setVisibility(View.VISIBLE)
            }
        }
        return true
    }
}
