/*
 * Shows report actions (search, group, sort, show or hide columns, filter, bulk edit) in a
 * tablet-sized dialog whose title bar drives a stack of child fragments. The static entry point
 * builds the dialog around a helper that supplies the report and receives success callbacks. It
 * removes any earlier "TabletActions" fragment, then shows the new one. onCreateView pushes a
 * first child fragment chosen by action type; children then use the ReportActionsFragmentHelper
 * methods to push further screens, go back or finish. Cancel pops one level or dismisses at the
 * root, and the positive button treats a status of 200 from the top fragment as success.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.List;

public class TabletReportActionsDialogFragment extends DialogFragment implements ReportActionsFragmentHelper {

    /**
     * Last computed dialog width and height in pixels, written by setWidthAndHeightToParams and
     * read by setChildDialogConfigs; both stay 0 until sizing has run.
     */
    private int[] dialogWidhtHeight = new int[2];
    private CardView containerView;
    /**
     * Set by the full constructor; otherwise filled from the host activity in onCreateView or
     * onCreateDialog.
     */
    private Context mContext;
    private View fragmentView;
    private ProximaNovaTextView negativeBtn;
    private ProximaNovaTextView positiveBtn;
    private ProximaNovaTextView titleTextview;
    private ZCActionType actionType;
    private ZCReport zcReport;
    private FragmentManager childFragmentManager;
    /**
     * Captured in onCreateView; setWidthAndHeightToParams does nothing while it is still null.
     */
    private Display display;
    private View primaryContainer;
    private boolean isFieldsListingView = true;
    private int themeColor = Color.BLACK;
    private TabletReportActionsHelper mActionsHelper;
    /**
     * Compared with RESULT_OK in onDismiss to decide whether column visibility changes are rolled
     * back.
     */
    private int resultStatus = Activity.RESULT_CANCELED;
    private List<ZCColumn> zcColumns;

    /**
     * Used when the framework recreates the fragment; report, action type and helper then stay
     * null, so onCreateView returns no view.
     */
    public TabletReportActionsDialogFragment() {
        // Empty constructor.
    }

    /**
     * Reads the report from the helper right away, so the helper must be non-null here; the static
     * entry point checks this before calling.
     */
    public TabletReportActionsDialogFragment(Context context, TabletReportActionsHelper actionsHelper, ZCActionType actionType, int themeColor) {
        mContext = context;
        this.actionType = actionType;
        this.themeColor = themeColor;
        mActionsHelper = actionsHelper;
        zcReport = mActionsHelper.getZCView();
    }

    /**
     * The activity must be an AppCompatActivity and the action non-null. The shown flag is set
     * before any transaction runs. A fragment already tagged "TabletActions" is removed in its own
     * commit that tolerates state loss. The new dialog is then shown through a transaction added
     * to the activity back stack, so the back key also pops it.
     */
    public static void showReportActionsDialogFragmentForTablet(Activity activity, TabletReportActionsHelper actionsHelper, ZCAction action, int themeColor) {
        if (actionsHelper == null) {
            throw new IllegalArgumentException("TabletReportActionsHelper should not be null");
        }
        DialogFragment dialogFragment = new TabletReportActionsDialogFragment(activity, actionsHelper, action.getType(), themeColor);
        actionsHelper.setActionsDialogShown(true);
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment actionsFragment = fragmentManager.findFragmentByTag("TabletActions");
        if (actionsFragment != null) {
            FragmentTransaction existingFragmentTransaction = fragmentManager.beginTransaction();
            existingFragmentTransaction.remove(actionsFragment);
            existingFragmentTransaction.commitAllowingStateLoss();
        }
        transaction.addToBackStack(null);
        dialogFragment.show(transaction, "TabletActions");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // Without a report or action type, for example after recreation through the empty
        // constructor, no view is built.
        if (mContext == null || zcReport == null || actionType == null) {
            return null;
        }
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) {
            return null;
        }
        // Kept for window sizing in onStart and on configuration changes.
        display = getActivity().getWindowManager().getDefaultDisplay();
        fragmentView = inflater.inflate(R.layout.tablet_actions_layout, container, false);
        containerView = (CardView) fragmentView.findViewById(R.id.tablet_dialog_container);
        // Below Lollipop the card corner radius is set in code: 3dp converted to pixels for this
        // device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            containerView.setRadius(MobileUtil.dp2px(3, mContext));
        }
        negativeBtn = (ProximaNovaTextView) fragmentView.findViewById(R.id.tablet_actions_negative_btn);
        positiveBtn = (ProximaNovaTextView) fragmentView.findViewById(R.id.tablet_actions_positive_btn);
        positiveBtn.setAllCaps(true);
        titleTextview = (ProximaNovaTextView) fragmentView.findViewById(R.id.tablet_actions_title);
        primaryContainer = fragmentView.findViewById(R.id.tablet_actions_primary_parent);
        // Child screens live in this fragment's own manager, so their back stack is separate from
        // the activity's.
        childFragmentManager = getChildFragmentManager();

        setTitle();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The tag matches the back stack name on the next line; getCurrentFragmentAtTopOfStack
        // depends on this to find the fragment. The root leaves the stack with one entry.
        transaction.add(R.id.tablet_actions_primary_parent, getFragment(), "Report_actions_fragment");
        transaction.addToBackStack("Report_actions_fragment");
        transaction.commit();
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root, one entry, cancel closes the dialog. Deeper, the top fragment hears
                // the back press, is popped at once, and the newly exposed fragment refreshes the
                // shared title bar.
                if (childFragmentManager.getBackStackEntryCount() <= 1) {
                    dismiss();
                } else {
                    Fragment currentFragment = getCurrentFragmentAtTopOfStack();
                    if (currentFragment instanceof ReportActionsFragmentHelper.TitleBarListener) {
                        TitleBarListener titleBarListener = (TitleBarListener) currentFragment;
                        titleBarListener.onNegativeBtnPressed();
                    }
                    childFragmentManager.popBackStackImmediate();
                    currentFragment = getCurrentFragmentAtTopOfStack();
                    if (currentFragment instanceof ReportActionsFragmentHelper.TitleBarListener) {
                        TitleBarListener titleBarListener = (TitleBarListener) currentFragment;
                        titleBarListener.updateTitleBar();
                    }
                }
            }
        });
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only fragments implementing TitleBarListener react. A status of 200 notifies the
                // helper and closes the dialog; any other status keeps it open.
                Fragment currentFragment = getCurrentFragmentAtTopOfStack();
                if (currentFragment instanceof ReportActionsFragmentHelper.TitleBarListener) {
                    TitleBarListener titleBarListener = (TitleBarListener) currentFragment;
                    if (titleBarListener.onPositiveBtnPressed() == 200) {
                        if (mActionsHelper != null) {
                            mActionsHelper.onReportActionSuccess(actionType);
                        }
                        dismiss();
                    }
                }
            }
        });
        return fragmentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        return new Dialog(mContext, R.style.TabletDialogTheme);
    }

    /**
     * Finds the top fragment by the name of the latest back stack entry, which works because every
     * push uses the same string as tag and entry name. It needs at least one entry on the stack.
     */
    private Fragment getCurrentFragmentAtTopOfStack() {
        int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
        FragmentManager.BackStackEntry backStackEntryAt = childFragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
        String fragmentTag = backStackEntryAt.getName();
        return childFragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * Search, group by, sort and show/hide columns share one fragment class, while other types get
     * an empty Fragment. Each real fragment receives this dialog as its helper, giving it the
     * report, the title bar views and navigation.
     */
    private Fragment getFragment() {
        Fragment fragment = null;
        switch (actionType) {
            case SEARCH:
            case GROUP_BY:
            case SORT:
            case SHOW_HIDE_COLUMN:
                ReportActionsFragment reportActionsFragment = new ReportActionsFragment();
                reportActionsFragment.setReportActionsFragmentHelper(this);
                fragment = reportActionsFragment;
                break;
            case FILTER:
                FilterOnlyFragment filtersFragment = new FilterOnlyFragment();
                filtersFragment.setReportActionsFragmentHelper(this);
                fragment = filtersFragment;
                break;
            case BULK_EDIT:
                BulkEditFragment bulkEditFragment = new BulkEditFragment();
                bulkEditFragment.setReportActionsFragmentHelper(this);
                fragment = bulkEditFragment;
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The shown flag is cleared first, so the helper can open the dialog again. While
        // resultStatus is not RESULT_OK, a show/hide column session resets every column's hidden
        // state.
        mActionsHelper.setActionsDialogShown(false);
        if (resultStatus != Activity.RESULT_OK) {
            if (actionType == ZCActionType.SHOW_HIDE_COLUMN) {
                zcColumns = zcReport.getColumns();
                int size = zcColumns.size();
                for (int counter = 0; counter < size; counter++) {
                    ZCColumn zcColumn = zcColumns.get(counter);
                    zcColumn.resetHiddenState();
                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public ZCReport getZCView() {
        return zcReport;
    }

    @Override
    public ProximaNovaTextView getBackOrCancelTextview() {
        return negativeBtn;
    }

    @Override
    public ProximaNovaTextView getPositiveBtnTextview() {
        return positiveBtn;
    }

    @Override
    public ProximaNovaTextView getTitleTextView() {
        return titleTextview;
    }

    @Override
    public ZCActionType getActionType() {
        return actionType;
    }

    private FragmentTransaction getFragmentTransaction() {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // The same slide-in and slide-out pair serves both pushing and popping, so a child slides
        // in from the right and leaves to the right.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        return fragmentTransaction;
    }

    @Override
    public void navigateToBack() {
        // Unlike the cancel button, this pops without calling onNegativeBtnPressed on the fragment
        // being removed; it only refreshes the title for the new top.
        childFragmentManager.popBackStackImmediate();
        Fragment currentFragment = getCurrentFragmentAtTopOfStack();
        if (currentFragment instanceof ReportActionsFragmentHelper.TitleBarListener) {
            TitleBarListener titleBarListener = (TitleBarListener) currentFragment;
            titleBarListener.updateTitleBar();
        }
    }

    @Override
    public void finishAction(int operationStatus) {
        // Only status 200 reports success to the helper, but the dialog closes for any status.
        if (operationStatus == 200) {
            if (mActionsHelper != null) {
                mActionsHelper.onReportActionSuccess(actionType);
            }
        }
        dismiss();
    }

    @Override
    public void startFragment(Fragment fragment, String tag) {
        // The tag doubles as the back stack name so the top lookup can find it. Fragments are
        // added over earlier ones, not replacing them.
        FragmentTransaction transaction = getFragmentTransaction();
        transaction.add(R.id.tablet_actions_primary_parent, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window, makes its background transparent (color 0) and blocks cancel by
        // outside touch. Clearing the not-focusable flags lets inputs inside take focus and the
        // keyboard, and adjust-resize shrinks the window for it.
        setWidthAndHeightToParams(getResources().getConfiguration());
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setWidthAndHeightToParams(newConfig);
    }

    /**
     * Portrait uses 75% of display width and 70% of height; landscape takes both values from
     * display height. Example: landscape 1280x800 gives 600x680, portrait 800x1280 gives 600x896.
     */
    private void setWidthAndHeightToParams(Configuration newConfig) {
        if (display == null) {
            return;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int) (display.getWidth() * 0.75);
            params.height = (int) (display.getHeight() * 0.7);

        } else {
            params.width = (int) (display.getHeight() * 0.75);
            params.height = (int) (display.getHeight() * 0.85);
        }
        dialogWidhtHeight[0] = params.width;
        dialogWidhtHeight[1] = params.height;
        getDialog().getWindow().setAttributes(params);
    }

    private void setTitle() {
        switch (actionType) {
            case SEARCH:
                titleTextview.setText(getString(R.string.ui_label_search));
                break;
            case GROUP_BY:
                titleTextview.setText(getString(R.string.recordlisting_label_group));
                break;
            case SORT:
                titleTextview.setText(getString(R.string.recordlisting_label_sort));
                break;
            case SHOW_HIDE_COLUMN:
                // This title is fixed text rather than a string resource; unknown types get an
                // empty title.
                titleTextview.setText("Show or hide columns");
                break;
            case FILTER:
                titleTextview.setText(getString(R.string.recordlisting_label_filter));
                break;
            default:
                titleTextview.setText("");
                break;
        }
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    /**
     * Sizes a child alert to 75% of this dialog's width, e.g. 600 becomes 450, with content
     * height. Dim behind it is removed when IS_ABOVE_LOLLIPOP is set. If called before sizing has
     * run, the stored width is 0.
     */
    public void setChildDialogConfigs(AlertDialog childDialog) {
        if (childDialog != null) {
            if (childDialog.getWindow() != null) {
                if (MobileUtil.IS_ABOVE_LOLLIPOP) {
                    childDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                childDialog.getWindow().setLayout((int) (dialogWidhtHeight[0] * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public boolean isTabletView() {
        return true;
    }

    /**
     * Implemented by the host: it supplies the report, hears of a successful action by type, and
     * tracks whether the dialog is showing.
     */
    public interface TabletReportActionsHelper {
        public ZCReport getZCView();

        public void onReportActionSuccess(ZCActionType actionType);

        public void setActionsDialogShown(boolean present);
    }
}
