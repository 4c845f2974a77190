/*
 * Embeds a report inside a page as an inline fragment and manages its sizing, loading state, title
 * bar and header action menus. Callers configure it with setInlineViewProperties, which records
 * the html tag, target height and report helper and marks the component as inline. Subclasses
 * supply the root view, the progress bar id and the report returned by getZCView. The loading and
 * sizing helpers size that root view and show or hide its loading message. The header helpers fill
 * the title bar and wire a first-action icon and an overflow popup whose item clicks run or export
 * report actions. onCreate must run before any sizing or popup code, because it captures the
 * activity, the display and the popup width factor.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;

public abstract class InlineViewFragment extends InlineFragment implements ZCViewInterface {

	/**
	 * Captured in onCreate; its size gives the fallback fragment height when no positive height
	 * was supplied.
	 */
	private Display display;

	protected boolean isInlineView = false;
	protected boolean isFromZML = false;
	/**
	 * When true, fragmentHeightTofill is applied even if it is zero or negative.
	 */
	private boolean isCustomHeightEnabled = false;
	private boolean isFromInlineSummary = false;
	/**
	 * When true, getLayoutParamsForFragment hands back the view's existing layout params
	 * untouched.
	 */
	private boolean isDefaultHeight = false;

	protected boolean showLoader = false;
	protected boolean isPagingScrollEnabled = true;
	/**
	 * ANDed with getMenuEnableState() to decide whether the header icons accept clicks.
	 */
	protected boolean inlineFlowMenuEnableState = true;

	/**
	 * Target height in pixels; only a positive value, or custom height mode, overrides the 70%
	 * display fallback.
	 */
	protected int fragmentHeightTofill;

	private ZCBaseActivity mActivity;

	protected ZCHtmlTag zcHtmlTag;
	private InlinePageFragment parentPageFragment;
	protected ListReportFragment.InlineReportHelper inlineReportHelper;
	protected ZCComponent dummyZCComponent;

	/**
	 * Most recently shown overflow popup, kept so item clicks and configuration changes can
	 * dismiss it.
	 */
	private PopupWindow popup;
	/**
	 * Fraction of a display dimension used as the popup width: 0.4 on tablets, 0.5 otherwise.
	 */
	private float popupMenuWidthFactor;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The cast requires the host activity to be a ZCBaseActivity; any other host throws
		// ClassCastException here.
		mActivity = (ZCBaseActivity) getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		popupMenuWidthFactor = ZOHOCreator.isTablet(mActivity) ? 0.4f : 0.50f;
	}

	public void setInlineView(boolean isInlineView) {
		this.isInlineView = isInlineView;
	}

	public void setDummyZCComponent(ZCComponent dummyZCComponent) {
		this.dummyZCComponent = dummyZCComponent;
	}

	public void setFragmentHeightTofill(int fragmentHeightTofill) {
		this.fragmentHeightTofill = fragmentHeightTofill;
	}

	public void setInlineReportHelper(
			ListReportFragment.InlineReportHelper inlineReportHelper) {
		this.inlineReportHelper = inlineReportHelper;
	}

	public void setZcHtmlTag(ZCHtmlTag zcHtmlTag) {
		this.zcHtmlTag = zcHtmlTag;
	}

	public void setInlineViewProperties(ZCHtmlTag htmlTag,
			ZCComponent component, int height,
			ListReportFragment.InlineReportHelper reportHelper,
			boolean isFromZML, boolean showLoader) {
		// Applies the five-argument configuration first, then records whether a loader should be
		// shown.
		setInlineViewProperties(htmlTag, component, height, reportHelper,
				isFromZML);
		setShowLoader(showLoader);
	}

	public void setInlineViewProperties(ZCHtmlTag htmlTag,
			ZCComponent component, int height,
			ListReportFragment.InlineReportHelper reportHelper,
			boolean isFromZML) {
		// Always flags this fragment as inline; a non-null component also receives the tag, its
		// inline and ZML flags, and the tag's field value params as its query string. Registering
		// with the helper adds this view to the helper's tracked view interfaces.
		setDummyZCComponent(component);
		setFragmentHeightTofill(height);
		setInlineReportHelper(reportHelper);
		setZcHtmlTag(htmlTag);
		setInlineView(true);
		if (component != null) {
			component.setZCHtmlTag(htmlTag);
			component.setInlineComponent(true);
			component.setZMLInlineComponent(isFromZML);
			if (htmlTag != null) {
				component.setQueryString(htmlTag.getFieldValueParams());
			}
		}
		if (reportHelper != null) {
			reportHelper.addZCViewInterface(this);
		}
		setFromZML(isFromZML);
	}

	protected void showInlineLoading(View view) {

		showInlineLoading(view, true);
	}

	public void setShowLoader(boolean isLoaderEnabled) {
		this.showLoader = isLoaderEnabled;
	}

	/**
	 * A null view or a non-inline fragment does nothing. When loading is requested and the
	 * fragment is ZML or has showLoader set, the view is resized, the global loading flag is
	 * turned on, and the method returns. In every other inline case the flag is turned off and the
	 * tag's loading message is shown instead.
	 */
	protected void showInlineLoading(View view, boolean showLoading) {
		if (isInlineView && view != null) {
			if (isFromZML || showLoader) {
				if (showLoading) {
					view.setLayoutParams(getLayoutParamsForFragment(view));
					MobileUtil.setShowLoading(true);
					return;
				}
			}
			MobileUtil.setShowLoading(false);
			if (zcHtmlTag != null) {
				TextView loadingMsg = (ProximaNovaTextView) getFragmentView()
						.findViewById(R.id.inlineview_loading_msg);
				// Only a non-null empty message is replaced, by the localized loading string plus
				// "..."; it is written back into the tag so later calls reuse it. A null message
				// is left null.
				if (zcHtmlTag.getLoadingMessage() != null
						&& zcHtmlTag.getLoadingMessage().isEmpty()) {
					zcHtmlTag.setLoadingMessage(mActivity.getResources()
							.getString(R.string.htmlpage_loadingview)
							+ "...");
				}

				if (loadingMsg != null) {
					loadingMsg.setText(zcHtmlTag.getLoadingMessage());
					loadingMsg.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Example: with no positive height, a portrait 1080x1920 display gives (int)(1920 * 0.7) =
	 * 1344 pixels. Width is always MATCH_PARENT.
	 */
	protected ViewGroup.LayoutParams getLayoutParamsForFragment(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (!isDefaultHeight) {
			int height = 0;
			if (fragmentHeightTofill > 0 || isCustomHeightEnabled) {
				height = fragmentHeightTofill;
			} else {
				int orientation = mActivity.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					height = (int) (display.getHeight() * 0.7);
				} else {
					// In landscape the display width is the base instead, so a 1920x1080 landscape
					// display also gives 1344.
					height = (int) (display.getWidth() * 0.7);
				}
			}
			// Existing params are changed in place rather than replaced, so the params object and
			// its type are kept.
			if (view.getLayoutParams() != null) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = height;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams = params;
			} else {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						height);
			}
		}

		return layoutParams;
	}

	/**
	 * Hides the loading message and progress bar. Only non-ZML views are resized here; ZML views
	 * keep the size they already have.
	 */
	protected void finishInlineLoading(View view) {
		if (isInlineView && view != null) {
			View loadingMsg = view
					.findViewById(R.id.inlineview_loading_msg);
			loadingMsg.setVisibility(View.GONE);
			View loadingBar = (View) view.findViewById(getProgressBarId());
			if (loadingBar != null) {
				loadingBar.setVisibility(View.GONE);
			}
			// The lookup above assumes the layout contains the loading message view, since its
			// result is used without a null check.
			if (!isFromZML) {
				view.setLayoutParams(getLayoutParamsForFragment(view));
			}
		}
	}

	/**
	 * Applies the same resizing as finishInlineLoading without touching the loading views.
	 */
	protected void setFragmentHeight(View view) {
		if (isInlineView && view != null) {
			if (!isFromZML) {
				view.setLayoutParams(getLayoutParamsForFragment(view));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup's width and screen position were computed for the old orientation, so it is
		// closed rather than left in place.
		if (popup != null) {
			popup.dismiss();
		}
	}

	protected void setInlineViewTitle(View view, ZCComponent component) {

		if (view == null) {
			return;
		}

		RelativeLayout titleLayoutView = (RelativeLayout) view
				.findViewById(R.id.individual_view_title_layout);
		// A non-null tag below overrides this hiding, because each of its branches sets the bar's
		// visibility again.
		if (!isInlineView) {
			titleLayoutView.setVisibility(View.GONE);
		}
		TextView titleTextView = (ProximaNovaTextView) view
				.findViewById(R.id.individual_view_title_textview);
		if (zcHtmlTag != null) {
			titleLayoutView.setVisibility(View.VISIBLE);
			// A title shows the component's display name, with the header color applied unless it
			// is -1. Header-menu-only mode keeps the bar for its icons but hides the text, and
			// otherwise the bar is hidden.
			if (zcHtmlTag.hasTitle()) {
				titleLayoutView.setVisibility(View.VISIBLE);
				titleTextView.setVisibility(View.VISIBLE);

				titleTextView.setText(ZCViewUtil
						.getDisplayNameFromLinkName(component.getComponentName()));
				if (zcHtmlTag.getHeaderTextColor() != -1) {
					titleTextView.setTextColor(zcHtmlTag.getHeaderTextColor());
				}
			} else if (zcHtmlTag.isHeaderMenuAllowed()) {
				titleTextView.setVisibility(View.GONE);
				titleLayoutView.setVisibility(View.VISIBLE);
			} else {
				titleLayoutView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Unlike setInlineViewTitle, the bar is shown only for an inline view whose tag has a title;
	 * there is no header-menu-only case.
	 */
	protected void setInlineViewTitleForRecSummary(View recSummaryView,
			ZCComponent component) {
		if (recSummaryView == null) {
			return;
		}
		RelativeLayout titleLayoutView = (RelativeLayout) recSummaryView
				.findViewById(R.id.individual_view_title_layout);
		if (!isInlineView || zcHtmlTag == null || !zcHtmlTag.hasTitle()) {
			titleLayoutView.setVisibility(View.GONE);
		}
		else {
			titleLayoutView.setVisibility(View.VISIBLE);
			TextView titleTextView = (ProximaNovaTextView) recSummaryView
					.findViewById(R.id.individual_view_title_textview);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(ZCViewUtil
					.getDisplayNameFromLinkName(component.getComponentName()));
			if ( zcHtmlTag.getHeaderTextColor() != -1) {
				titleTextView.setTextColor(zcHtmlTag.getHeaderTextColor());
			}
		}
	}

	protected void setInlineViewNavigationMenu(View recViewSummary) {
		setInlineViewNavigationMenu(recViewSummary, false);
	}

	/**
	 * Returns early when the view is null or there is no report. Otherwise it sets up the header
	 * icons, then reserves a right margin on the title text for them: 100dp for two visible icons,
	 * 50dp for one, 10dp for none.
	 */
	protected void setInlineViewNavigationMenu(View recViewSummary,boolean isRecordSummary) {

		if (recViewSummary == null || getZCView() == null) {
			return;
		}

		ProximaNovaTextView inlineViewOverflowIcon, inlineViewFirstActionIcon;

		RelativeLayout titleLayoutView = (RelativeLayout) recViewSummary
				.findViewById(R.id.individual_view_title_layout);
		inlineViewOverflowIcon = (ProximaNovaTextView) titleLayoutView
				.findViewById(R.id.inlineview_moreicon);

		inlineViewFirstActionIcon = (ProximaNovaTextView) titleLayoutView
				.findViewById(R.id.inlineview_first_action_icon);

		// Must run before the margin logic below, which reads the icon visibility this call sets.
		updateInlineViewHeaderMenuActions(recViewSummary, inlineViewFirstActionIcon,
				inlineViewOverflowIcon, isRecordSummary);

		TextView titleTextView = (ProximaNovaTextView) recViewSummary
				.findViewById(R.id.individual_view_title_textview);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView
				.getLayoutParams();
		if ((inlineViewFirstActionIcon.getVisibility() == View.VISIBLE)
				&& (inlineViewOverflowIcon.getVisibility() == View.VISIBLE)) {
			layoutParams.rightMargin = MobileUtil.dp2px(100, mActivity);
		} else if ((inlineViewFirstActionIcon.getVisibility() == View.VISIBLE)
				|| (inlineViewOverflowIcon.getVisibility() == View.VISIBLE)) {
			layoutParams.rightMargin = MobileUtil.dp2px(50, mActivity);

		} else {
			layoutParams.rightMargin = MobileUtil.dp2px(10, mActivity);

			if (isRecordSummary) {
				if (zcHtmlTag != null && !zcHtmlTag.hasTitle()) {
					titleLayoutView.setVisibility(View.GONE);
				}
			} else {

				// For reports the bar also stays visible when auto filter is allowed and custom
				// filters exist, because the filter dropdown icon is drawn on this title text (see
				// setCustomFilterEnableState).
				if (zcHtmlTag != null
						&& !zcHtmlTag.hasTitle()
						&& (!zcHtmlTag.isAutoFilterAllowed() || (zcHtmlTag
								.isAutoFilterAllowed() && getZCView()
								.getCustomFilters().size() <= 0))) {
					titleLayoutView.setVisibility(View.GONE);
				}
			}
		}

		titleTextView.setLayoutParams(layoutParams);

	}

	private void updateInlineViewHeaderMenuActions(
			final View recViewSummary,
			ProximaNovaTextView inlineViewFirstActionIcon,
			final ProximaNovaTextView inlineViewOverflowIcon,
			boolean isRecordSummary) {

		final ZCReport zcView = getZCView();
		// Record summaries and reports use different ZCViewUtil helpers to gather their header
		// actions.
		final ZCRecordAction navigationMenuAction = isRecordSummary ? ZCViewUtil
				.getNavigationActionsForInlineSummary(zcView, zcHtmlTag,
						isInlineView)
				: ZCViewUtil.getNavigationMenuAction(zcView, zcHtmlTag,
						isInlineView, mActivity);

		// With no report, no action set or a null action list, both icons are hidden.
		if (zcView == null || navigationMenuAction == null
				|| navigationMenuAction.getActions() == null) {
			inlineViewOverflowIcon.setVisibility(View.GONE);
			inlineViewFirstActionIcon.setVisibility(View.GONE);
			return;
		}

		inlineViewOverflowIcon.setEnabled(getMenuEnableState()
				&& inlineFlowMenuEnableState);
		inlineViewFirstActionIcon.setEnabled(getMenuEnableState()
				&& inlineFlowMenuEnableState);

		// On a bulk action screen the overflow icon shows and runs the bulk action. If no bulk
		// action is set, the method returns without changing icon visibility.
		if (zcView.isBulkActionScreen()) {
			if (zcView.getBulkAction() == null) {
				return;
			}
			inlineViewOverflowIcon.setText(ZCViewUtil.getStringForActionType(
					zcView.getBulkAction().getType(), mActivity));
			inlineViewOverflowIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// ignore clicks while a blocking loader is shown
					if (MobileUtil.getLoaderType() == 1000) {
						return;
					}
					executeBulkAction(zcView.getBulkAction());
				}
			});
			inlineViewOverflowIcon.setVisibility(View.VISIBLE);

			inlineViewFirstActionIcon.setVisibility(View.GONE);

			return;
		}

		if (navigationMenuAction.getActions().size() == 0) {
			inlineViewOverflowIcon.setVisibility(View.GONE);
			inlineViewFirstActionIcon.setVisibility(View.GONE);
			return;
		}

		boolean isFirstActionRevealed = false;

		// The first action is revealed only outside record summaries, only when it is ADD, and
		// only when either the reveal flag is set or it is the sole action. Example: [ADD, EDIT]
		// with the flag puts ADD on the first icon and lists only EDIT in the popup. [EDIT, ADD]
		// reveals nothing.
		if (!isRecordSummary
				&& ((navigationMenuAction.isRevealFirstAction() && (navigationMenuAction
					.getActions().get(0).getType() == ZCActionType.ADD))
					|| ((navigationMenuAction.getActions().get(0).getType() == ZCActionType.ADD) && navigationMenuAction
							.getActions().size() == 1))) {
			final ZCAction zcAction = navigationMenuAction.getActions()
					.get(0);
			View.OnClickListener firstActionClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MobileUtil.getLoaderType() == 1000) {
						return;
					}
					handleMenuSelection(zcAction);
				}

			};
			// With a single action, the overflow icon itself carries that action. Returning here
			// keeps its listener from being replaced by the popup listener below.
			if (navigationMenuAction.getActions().size() == 1) {
				inlineViewOverflowIcon.setText(ZCViewUtil
						.getStringForActionType(zcAction.getType(),
								mActivity));
				inlineViewOverflowIcon.setOnClickListener(firstActionClick);
				inlineViewFirstActionIcon.setVisibility(View.GONE);
				inlineViewOverflowIcon.setVisibility(View.VISIBLE);
				return;
			}
			inlineViewFirstActionIcon.setText(ZCViewUtil
					.getStringForActionType(zcAction.getType(), mActivity));
			inlineViewFirstActionIcon.setOnClickListener(firstActionClick);

			inlineViewFirstActionIcon.setVisibility(View.VISIBLE);
			// This GONE is temporary: the code after the if/else makes the overflow icon visible
			// again.
			inlineViewOverflowIcon.setVisibility(View.GONE);
			isFirstActionRevealed = true;
		} else {
			inlineViewFirstActionIcon.setVisibility(View.GONE);
		}

		// Passed as the popup's start index, so a revealed first action (index 0) is left out of
		// the list.
		final boolean finalIsFirstActionRevealed = isFirstActionRevealed;

		inlineViewOverflowIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopupNavigationMenu(recViewSummary, zcView,
						finalIsFirstActionRevealed ? 1 : 0,
						navigationMenuAction, inlineViewOverflowIcon,
						isRecordSummary);
			}
		});

		inlineViewOverflowIcon.setText(mActivity.getResources().getString(
				R.string.icon_more));
		inlineViewOverflowIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call builds a fresh popup and overwrites the field. The menu's maximum height is the
	 * host view's measured height minus 4dp.
	 */
	@SuppressLint("InflateParams")
	private void showPopupNavigationMenu(View view, final ZCReport zcView,
			final int from, final ZCRecordAction navigationMenuAction,
			View anchorView, final boolean isRecordSummary) {

		popup = new PopupWindow(mActivity);
		CustomLinearLayout popupMenuLayoutView = (CustomLinearLayout) mActivity
				.getLayoutInflater().inflate(R.layout.action_more_popup, null);
		popupMenuLayoutView.setMaxHeight(view.getMeasuredHeight()
				- MobileUtil.dp2px(4, mActivity));
		ListView popupMenuListView = (ListView) popupMenuLayoutView
				.findViewById(R.id.action_more_popup_window);
		ProximaNovaTextView titleView = (ProximaNovaTextView) popupMenuLayoutView
				.findViewById(R.id.action_more_titleView);
		titleView.setIsFixedFontSize(true);
		titleView.setVisibility(View.GONE);
		List<String> menuItems = new ArrayList<String>();
		List list = new ArrayList();
		// Items start at index from, so list position p maps back to action from + p. Example:
		// from = 1 and p = 0 gives action 1.
		for (int i = from; i < navigationMenuAction.getActions().size(); i++) {
			menuItems.add(navigationMenuAction.getActions().get(i)
					.getActionDisplayName());
			list.add(navigationMenuAction.getActions().get(i));
		}

		MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(
				mActivity, menuItems, true, zcView, list);
		popupMenuListView.setDivider(null);
		popupMenuListView.setAdapter(adapter);
		popupMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// EXPORT opens the export options only if the permission check passes. Other
				// actions run through handleMenuSelection for record summaries, so subclass
				// overrides apply there, and through ZCViewUtil directly otherwise.
				if (navigationMenuAction.getActions().get(from + position)
						.getType() == ZCActionType.EXPORT) {
					if (AppPermissionsUtil.checkAppPermission(mActivity, null,
							103, 200,
							true)) {
						ZCViewUtil.constructPopupForExportOptions(anchorView,
								mActivity, InlineViewFragment.this, zcView,
								true, InlineViewFragment.this);
					}
				} else {
					if (isRecordSummary) {
						ZCAction zcAction = navigationMenuAction.getActions()
								.get(position + from);
						handleMenuSelection(zcAction);
					}
					else {
					ZCViewUtil.executeAction(
							mActivity,
							InlineViewFragment.this,
							navigationMenuAction.getActions().get(
									position + from), -1, -1, -1, null, zcView,
							true, InlineViewFragment.this);
					}
				}
				// The popup closes after every click, including an export whose permission check
				// failed.
				popup.dismiss();
			}

		});

		// The popup width uses the display height in landscape and the display width in portrait.
		// Example: a 1080x1920 phone with factor 0.5 gets 540 pixels in either orientation.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			popup.setWidth((int) (mActivity.getWindowManager()
					.getDefaultDisplay().getHeight() * popupMenuWidthFactor));
		} else {
			popup.setWidth((int) (mActivity.getWindowManager()
					.getDefaultDisplay().getWidth() * popupMenuWidthFactor));
		}
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setContentView(popupMenuLayoutView);
		popup.setAnimationStyle(R.style.popup_overflow_animation);
		if (Build.VERSION.SDK_INT >= 21) {
			popup.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.bg_single_line_edittext_round_corner));
			popup.setElevation(MobileUtil.dp2px(7, getContext())); // Lollipop
																	// only
		} else
			popup.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.profile_view_bg));

		int padding = MobileUtil.dp2px(4, mActivity);
		// The popup's right edge lines up 4dp inside the anchor's right edge. Example: anchor at x
		// = 900, width 100, popup 540 and padding 8 gives 900 - 540 + 92 = 452, so the right edge
		// is at 992.
		int xOffSetValue = anchorView.getMeasuredWidth() - padding;

		int xOffset=0, yOffset=0;

		int location[] = new int[2];
		anchorView.getLocationOnScreen(location);
		xOffset = location[0];
		yOffset = location[1];
			xOffset = (xOffset - popup.getWidth()) + xOffSetValue;
		// The top of the popup sits 4dp below the anchor's top on screen.
		yOffset = yOffset +padding;
		popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset,
				yOffset);
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	/**
	 * Root view searched by showInlineLoading for the loading message.
	 */
	public abstract View getFragmentView();

	@Override
	public boolean isInlineViewFlow() {
		return isInlineView;
	}

	/**
	 * Records this fragment as the helper's current view interface; does nothing without a helper.
	 */
	@Override
	public void onExecuteReportAction() {
		if (inlineReportHelper != null) {
			inlineReportHelper.setCurrentZCViewInteface(this);
		}
	}

	public void setFromZML(boolean isFromZML) {
		this.isFromZML = isFromZML;
	}

	public abstract int getProgressBarId();

	/**
	 * A full-screen report toggles the toolbar layout and the action bar title. An inline one
	 * toggles its own title text. Either way, the dropdown icon is added or removed only when the
	 * report has custom filters and setIcon is true.
	 */
	protected void setCustomFilterEnableState(ZCReport zcReport,
			View inlineView, boolean state, boolean setIcon) {

		if (!isInlineView) {
			ZCViewUtil.setEnabledPropertyForView(mActivity
					.findViewById(R.id.tool_bar_custom_layout), state);

			if (((ZCReport) zcReport).getCustomFilters().size() > 0 && setIcon) {
				ProximaNovaTextView titleTextView = (ProximaNovaTextView) mActivity
						.findViewById(R.id.actionBarTitle);
				if (state) {
					ZCViewUtil.setDropDownIconToCustomFilter(titleTextView,
							mActivity, isInlineView, zcHtmlTag);
				} else {
					titleTextView.setCompoundDrawables(null, null, null, null);
				}
			}
		} else {
			ProximaNovaTextView titleTextView = (ProximaNovaTextView) inlineView
					.findViewById(R.id.individual_view_title_textview);
			ZCViewUtil.setEnabledPropertyForView(titleTextView, state);
			if (((ZCReport) zcReport).getCustomFilters().size() > 0 && setIcon) {
				if (state) {
					ZCViewUtil.setDropDownIconToCustomFilter(titleTextView,
							mActivity, isInlineView, zcHtmlTag);
				} else {
					titleTextView.setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}

	@Override
	public void changeZCViewDownloadDetails() {

	}

	/**
	 * Default route for a chosen action; subclasses can override it to handle actions themselves.
	 */
	protected void handleMenuSelection(ZCAction zcAction) {
		ZCViewUtil.executeAction(mActivity, this, zcAction, -1, -1, -1, null,
				getZCView(), true, this);
	}

	@Override
	public void setEnableStateForReportActions(boolean state) {
	}

	@Override
	public void updateRecordCountForBulkAction(boolean type) {

	}

	/**
	 * Empty hook, run by the bulk action header icon; subclasses override it to perform the bulk
	 * action.
	 */
	protected void executeBulkAction(ZCAction zcAction) {

	}

	/**
	 * Subclass hook, combined with inlineFlowMenuEnableState when enabling the header icons.
	 */
	protected boolean getMenuEnableState() {
		return true;
	}

	public void setIsDefaultHeight(boolean isDefaultHeight) {
		this.isDefaultHeight = isDefaultHeight;
	}


	public void setParentPageFragment(InlinePageFragment parentPageFragment) {
		this.parentPageFragment = parentPageFragment;
	}

	public InlinePageFragment getParentPageFragment() {
		return this.parentPageFragment;
	}

	@Override
	public void onPreExecuteReportActions() {

		// Only inline fragments set the global current component and view to this fragment's, and
		// then register with the report helper, before an action runs.
		if (isInlineView) {
			ZOHOCreator.setCurrentComponent(getZCComponent());
			ZOHOCreator.setCurrentView(getZCView());
			onExecuteReportAction();
		}
	}

	public boolean refreshRelatedElementsIfAvailableInPage() {
		// Delegates only when inline and the parent page implements the refresh helper; otherwise
		// reports false.
		if (isInlineView && (parentPageFragment instanceof ZCPageUtil.RelatedElementRefreshHelper))
			return ((ZCPageUtil.RelatedElementRefreshHelper) parentPageFragment).refreshRelatedElementsIfAvailableInPage(this,getZCView());
		return  false;
	}

	public void setPagingScrollEnabled(boolean isEnabled){
		this.isPagingScrollEnabled = isEnabled;
	}

	/**
	 * Empty defaults for interface callbacks, left for subclasses to override.
	 */
	@Override
	public void loadMap() {
	}

	@Override
	public void setMapListeners() {
	}

	@Override
	public void showOfflineView() {
	}

	@Override
	public void setStateAndStartAsyncTask(int taskEnum) {
	}

	@Override
	public void toggleShowingOfflineAndOnlineView(ZCReport zcView,
												  ZCAction current) {
	}

}
