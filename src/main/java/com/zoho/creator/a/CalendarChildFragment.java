package com.zoho.creator.a;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.manageengine.creator.a.R;

/**
 * A view of a calendar report (month, week, day or the day strip) that CalendarInitialFragment
 * shows in its child place. The parent is the report screen: it holds the component and the
 * report, and tells whether the calendar is embedded in a page (inline).
 */
public abstract class CalendarChildFragment extends ZCFragment {

	protected ZCViewInterface parentZCViewInterface;
	protected boolean isInlineView = false;

	public void setParentZCViewInterface(ZCViewInterface parentZCViewInterface) {
		this.parentZCViewInterface = parentZCViewInterface;
		isInlineView = parentZCViewInterface != null && parentZCViewInterface.isInlineViewFlow();
	}

	public ZCViewInterface getParentZCViewInterface() {
		return parentZCViewInterface;
	}

	/**
	 * Loads or acts again in the given state (1 and 1001 load the records shown).
	 */
	public abstract void runAsyncTaskInState(int state);

	@Override
	void reloadComponent() {
		runAsyncTaskInState(1001);
	}

	/**
	 * An inline calendar has no options menu of its own: its actions go in the title bar of the
	 * embedding report view.
	 */
	protected void setInlineViewNavigationMenu(ZCBaseActivity activity) {
		if (parentZCViewInterface instanceof InlineViewFragment) {
			InlineViewFragment parent = (InlineViewFragment) parentZCViewInterface;
			parent.setInlineViewNavigationMenu(parent.getFragmentView());
		}
	}

	/**
	 * Inside a page the month header is plain: white, flat, with dark arrows and title.
	 */
	protected void changeInlineCalendarHeaderLayout(LinearLayout headerLayout) {
		if (headerLayout == null) {
			return;
		}
		headerLayout.setBackgroundColor(Color.WHITE);
		MobileUtil.setElevation(0, headerLayout, getActivity());
		for (int i = 0; i < headerLayout.getChildCount(); i++) {
			View text = ((ViewGroup) headerLayout.getChildAt(i)).getChildAt(0);
			if (text instanceof TextView) {
				((TextView) text).setTextColor(ContextCompat.getColor(headerLayout.getContext(), R.color.eightyseven_percent_black));
			}
		}
	}
}
