/*
 * Shows the sub-fields of one integration search field as a list and returns the outcome to the
 * hosting activity. The user can set a condition for each entry, clear one entry, or clear all of
 * them. onCreateView reads the ZCField stored under "SEARCH_ZCFIELD" and takes the list from
 * getCopyOfCombinedFieldsForIntegration as the working list the adapter shows. The done text in
 * the toolbar also holds state: it reads Clear while conditions from an earlier search are
 * untouched and Apply after any edit, and its click handler acts on that text. Apply writes the
 * working values into the field's own entries, matched by label, before finishing with RESULT_OK.
 */
package com.zoho.creator.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

public class IntegrationFieldSearchFragment extends Fragment {
    private ZCField zcField;
    /**
     * Working list bound to the adapter; single-entry clears and returns from the condition screen
     * edit it, and onSuccessClick reads from it.
     */
    private List<CombinedFieldForIntegration> combinedFieldsForIntegrations;
    private ZCBaseActivity mActivity;
    private View fragmentView = null;
    private ProximaNovaTextView noFieldsAvailableView = null;
    private RecyclerView multiSearchList = null;
    private IntegrationFieldSearchAdapter multiSearchAdapter = null;
    private View cancelActionView = null,doneActionView = null;
    private ProximaNovaTextView backActionLayoutImageview,doneText;
    /**
     * Captured once in onCreateView before any edit, so when the field arrived with a condition,
     * updateOptionsInToolbar keeps the done button enabled for the whole screen, even after every
     * value is cleared.
     */
    private boolean isInitialyConditionExists = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when the helper has sent the app to the splash screen after its process
        // was killed.
        if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        mActivity = (ZCBaseActivity) IntegrationFieldSearchFragment.this.getActivity();
        fragmentView = inflater.inflate(R.layout.apply_criteria_layout, null);
        noFieldsAvailableView = (ProximaNovaTextView) fragmentView.findViewById(R.id.no_fields_available);
        multiSearchList = (RecyclerView) fragmentView.findViewById(R.id.multisearch_listview);


        ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();

        // Applies a default theme colour first; the current application's colour replaces it below
        // when an application exists.
        MobileUtil.getThemeColor(1,mActivity);

        //getThemeColor should never be invoked with NULL parameter
        if(zcApplication != null){
            MobileUtil.getThemeColor(zcApplication.getThemeColor(),mActivity);
        }
        mActivity.getSupportActionBar().show();
        Toolbar toolBar = mActivity.findViewById(R.id.activity_toolBar);
        cancelActionView = toolBar.findViewById(R.id.backCancelActionLayout);
        doneActionView = toolBar.findViewById(R.id.doneActionLayout);
        backActionLayoutImageview = toolBar.findViewById(R.id.backCancelActionIcon);
        doneText = (ProximaNovaTextView) doneActionView.findViewById(R.id.doneActionTextView);
        MobileUtil.setTextAllCaps(doneText, IntegrationFieldSearchFragment.this.getString(R.string.searchfilterhistory_label_apply), true);
        // The done button starts dimmed to 40% and disabled; updateOptionsInToolbar and the
        // initial-condition branch below enable it.
        doneText.setAlpha((float) 0.4);
        doneText.setEnabled(false);
        // Precondition: the caller must have stored a ZCField under this key; a null here fails
        // with a NullPointerException on the next line.
        zcField = (ZCField) MobileUtil.getUserObject("SEARCH_ZCFIELD");
        combinedFieldsForIntegrations = zcField.getCopyOfCombinedFieldsForIntegration();
        // Runs only after doneActionView and cancelActionView are looked up above, because it sets
        // listeners on them.
        setListenerForToolbarButtons();
        MobileUtil.setTitleBarFromTheme(mActivity, toolBar,3,IntegrationFieldSearchFragment.this.getString(R.string.ui_label_search));
        multiSearchList.setVisibility(View.VISIBLE);
        isInitialyConditionExists = isConditionExist();
        multiSearchAdapter = new IntegrationFieldSearchAdapter(mActivity, combinedFieldsForIntegrations, MobileUtil.getThemeColor(mActivity));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        multiSearchList.setLayoutManager(layoutManager);

        final CustomRecylerViewItemAnimator itemAnimator = new CustomRecylerViewItemAnimator();
        itemAnimator.setIsChangeAnimationShouldAffectForCurrentPosition(false);
        multiSearchList.setItemAnimator(itemAnimator);

        multiSearchAdapter.setOnItemClickListener(new IntegrationFieldSearchAdapter.OnMultiSearchItemClickListener() {

            @Override
            public void onItemClick(View view) {
                // Maps the clicked row view back to its adapter position; if getItem returns null,
                // the click does nothing.
                int position = multiSearchList.getChildLayoutPosition(view);
                CombinedFieldForIntegration combinedFieldForIntegration = multiSearchAdapter.getItem(position);

                if (combinedFieldForIntegration == null) {
                    return;
                }
                // Hands the entry to the condition screen through a shared user object;
                // onActivityResult checks request code 4000 before refreshing the list.
                MobileUtil.setUserObject("SEARCH_COMBINED_FIELD", combinedFieldForIntegration);
                Intent searchConditionSelectActivityIntent = new Intent(mActivity, IntegrationFieldSearchConditionSelectActivity.class);
                startActivityForResult(searchConditionSelectActivityIntent, 4000);
            }

        });
        multiSearchAdapter.setOnCheckBoxClickListener(new IntegrationFieldSearchAdapter.OnCheckBoxClickListener() {

            @Override
            public void onCheckboxClick(View view, CheckBox checkbox, final int position) {

                // -1 is RecyclerView's no-position value, so a click on a row without a bound
                // position shows no dialog.
                if (position > -1) {
                    final AlertDialog alert = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getString(R.string.searchfilterhistory_alert_cancelsearchonlycriteria), getString(R.string.ui_label_clear));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                            // Looks the entry up again when the user confirms, using the position
                            // captured when the checkbox was clicked.
                            final CombinedFieldForIntegration combinedField = multiSearchAdapter.getItem(position);

                            if(combinedField == null){
                                return;
                            }

                            // Any single clear counts as an edit, so a done button that still
                            // reads Clear switches to Apply.
                            if (doneText != null) {
                                if (doneText.getText().toString().equalsIgnoreCase(getString(R.string.ui_label_clear))) {
                                    MobileUtil.setTextAllCaps(doneText, getString(R.string.searchfilterhistory_label_apply), true);
                                    backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
                                }
                            }
                            // Saves the first fully visible row and its top offset so the list can
                            // be restored after the rebind below. For example, row 3 with a
                            // decorated top of 40 and a top decoration of 8 gives offset 32,
                            // restored with scrollToPositionWithOffset(3, 32).
                            final int oldFirstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int offset = 0;
                            if (oldFirstCompletelyVisibleItem >= 0) {
                                final View topOldItemView = layoutManager.findViewByPosition(oldFirstCompletelyVisibleItem);
                                offset = layoutManager.getDecoratedTop(topOldItemView) - layoutManager.getTopDecorationHeight(topOldItemView);
                            }

                            // Clears this entry's condition; the adapter's condition count is read
                            // right after the change.
                            combinedField.setSearchValue(null);
                            int searchConditionCount = multiSearchAdapter.getSearchConditionCount();

                            // Removes the entry whose index equals the adapter's condition count,
                            // but only when that index exists, before passing the list back to the
                            // adapter.
                            if(searchConditionCount < combinedFieldsForIntegrations.size()){
                                combinedFieldsForIntegrations.remove(searchConditionCount);
                            }

                            multiSearchAdapter.setCombinedFields(combinedFieldsForIntegrations);
                            updateOptionsInToolbar();
                            // Tells the item animator which row changed, then moves that row from
                            // its old position to the entry's current index in the list.
                            itemAnimator.setPositionOfChangeAnimation(position);
                            multiSearchAdapter.notifyItemMoved(position, combinedFieldsForIntegrations.indexOf(combinedField));
                            // Dropping the pooled view holders forces every row in the range
                            // change below to be bound fresh instead of reusing old views.
                            multiSearchList.getRecycledViewPool().clear();
                            multiSearchAdapter.notifyItemRangeChanged(0, combinedFieldsForIntegrations.size());

                            if (oldFirstCompletelyVisibleItem >= 0) {
                                layoutManager.scrollToPositionWithOffset(oldFirstCompletelyVisibleItem, offset);
                            }
                        }
                    });

                }
            }
        });
        multiSearchList.setAdapter(multiSearchAdapter);

        // When conditions are already present, the done button starts as Clear and is enabled, so
        // its first press clears all conditions instead of applying.
        if (isInitialyConditionExists) {
            MobileUtil.setTextAllCaps(doneText, getString(R.string.ui_label_clear), true);
            backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
            updateOptionsInToolbar();
        }

        return fragmentView;
    }


    /**
     * Enables the done button at full opacity when a condition existed at start or any entry now
     * has a non-empty value. Otherwise it dims the button to 40% and disables it, which makes
     * Apply presses do nothing.
     */
    private void updateOptionsInToolbar() {
        if (isInitialyConditionExists) {
            doneText.setAlpha(1f);
            doneText.setEnabled(true);
        }else if(isConditionExist()){
            doneText.setAlpha(1f);
            doneText.setEnabled(true);
        }else{
            doneText.setAlpha((float) 0.4);
            doneText.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the condition screen counts as an edit, so the done button
        // switches to Apply.
        if (resultCode == mActivity.RESULT_OK) {
            if (doneText != null) {
                MobileUtil.setTextAllCaps(doneText, getString(R.string.searchfilterhistory_label_apply), true);
                backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
            }
            if(requestCode == 4000){
                if(multiSearchAdapter != null && multiSearchList != null){
                    int searchConditionCount = multiSearchAdapter.getSearchConditionCount();

                    // Same trim as the single-clear path: drops the entry at the condition-count
                    // index when it exists, then rebinds the whole list with an empty view pool.
                    if(searchConditionCount < combinedFieldsForIntegrations.size()){
                        combinedFieldsForIntegrations.remove(multiSearchAdapter.getSearchConditionCount());
                    }
                    multiSearchAdapter.setCombinedFields(combinedFieldsForIntegrations);
                    multiSearchList.getRecycledViewPool().clear();
                    multiSearchAdapter.notifyDataSetChanged();
                    updateOptionsInToolbar();
                }
            }

        }
        // Runs for every result, including cancelled ones, so the rows always rebind to the
        // current values.
        if(multiSearchAdapter != null){
            multiSearchAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the app's configuration has drifted from the system's, this reapplies the system
        // configuration through onConfigurationChanged.
        if(MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)){
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
    }

    /**
     * Setting the same adapter again makes RecyclerView drop and rebuild its item views; does
     * nothing until onCreateView has created both the adapter and the list.
     */
    public void refreshListView(){
        if(multiSearchAdapter != null && multiSearchList != null){
            multiSearchList.setAdapter(multiSearchAdapter);
        }
    }

    /**
     * The done action checks the button's current text, not a flag: Clear opens the clear-all
     * confirmation, and Apply runs onSuccessClick only while the button is enabled. Any other text
     * does nothing.
     */
    public void setListenerForToolbarButtons() {
        doneActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doneText != null) {
                    if (doneText.getText().toString().equalsIgnoreCase(getString(R.string.ui_label_clear))) {
                        onClearClick();
                    } else if (doneText.getText().toString().equalsIgnoreCase(getString(R.string.searchfilterhistory_label_apply))) {
                       if(!doneText.isEnabled())
                       {
                           return;
                       }
                        onSuccessClick();

                    }
                }
            }
        });

        // Cancel finishes with RESULT_CANCELED and never runs the label-based write-back in
        // onSuccessClick.
        cancelActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setResult(mActivity.RESULT_CANCELED);
                mActivity.finish();
            }
        });
    }


    /**
     * For each of the field's own entries, copies the search value of the first working entry with
     * an equal label, then finishes with RESULT_OK. Entries with a null label or no match keep
     * their value, and an empty working list skips the copy entirely.
     */
    public void onSuccessClick() {
        List<CombinedFieldForIntegration> combinedFieldForIntegrationList = zcField.getCombinedFieldsForIntegration();
        if (combinedFieldsForIntegrations.size() > 0) {

            for (int i = 0; i <combinedFieldForIntegrationList.size(); i++) {

                CombinedFieldForIntegration combinedFieldForIntegration = (CombinedFieldForIntegration) combinedFieldForIntegrationList.get(i);
                for (int j = 0; j < combinedFieldsForIntegrations.size(); j++) {
                    if (combinedFieldForIntegration.getLabelName() != null && combinedFieldsForIntegrations.get(j) != null) {
                        if (combinedFieldForIntegration.getLabelName().equals(combinedFieldsForIntegrations.get(j).getLabelName())) {
                            combinedFieldForIntegration.setSearchValue(combinedFieldsForIntegrations.get(j).getSearchValue());
                            break;
                        }

                    }
                }
            }
        }
        mActivity.setResult(mActivity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * Asks for confirmation, then sets the search value of every one of the field's own entries to
     * null and finishes with RESULT_OK; the working list is not used.
     */
    public void onClearClick() {
        String message = getResources().getString(R.string.searchfilterhistory_alert_cancelallsearchonlycriteria);

        final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", message, getResources().getString(R.string.ui_label_clear));
        MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<CombinedFieldForIntegration> combinedFields = zcField.getCombinedFieldsForIntegration();
                        for(int i = 0 ; i < combinedFields.size() ; i++){
                            combinedFields.get(i).setSearchValue(null);
                        }
                        dialog.dismiss();
                        mActivity.setResult(mActivity.RESULT_OK);
                        mActivity.finish();
            }
        });
    }

    /**
     * Returns true as soon as one non-null working entry has a non-null, non-empty search value;
     * an empty list gives false.
     */
    private boolean isConditionExist() {
        boolean isConditionExist = false;
        for (int i = 0; i < combinedFieldsForIntegrations.size(); i++) {
            if(combinedFieldsForIntegrations.get(i) != null && combinedFieldsForIntegrations.get(i).getSearchValue() != null && !combinedFieldsForIntegrations.get(i).getSearchValue().isEmpty()){
                isConditionExist =true;
                break;
            }
        }
        return isConditionExist;
    }
}
