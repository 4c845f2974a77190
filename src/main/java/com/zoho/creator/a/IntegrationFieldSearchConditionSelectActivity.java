/*
 * Lets the user edit the search value of one integration field's search condition. onCreate reads
 * the field object stored under "SEARCH_COMBINED_FIELD" through MobileUtil.getUserObject and
 * copies its label, display name, operator and value into a working object, which the screen then
 * shows. Tapping the value card opens a dialog; its positive button writes the typed text into the
 * working copy through setSearchValue, which also refreshes the done button. Only the toolbar done
 * action copies the value back onto the stored object and finishes with RESULT_OK, while back
 * finishes without changing it.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class IntegrationFieldSearchConditionSelectActivity extends ZCBaseActivity {

    private Toolbar mToolbar = null;
    private CardView valueContainer = null;
    private CardView secondaryValueContaier = null;
    private ProximaNovaTextView operatorString = null;
    private MultiSearchInputEditText searchString = null;
    private LinearLayout listLayout = null;
    private ProximaNovaTextView fieldNameTextview;
    /**
     * Working copy that the dialog edits; the stored object is left alone until done is pressed.
     */
    private CombinedFieldForIntegration combinedFieldForIntegration;
    /**
     * Object shared through MobileUtil's user objects; it is written only in onDoneClick.
     */
    private CombinedFieldForIntegration orgCombinedFieldForIntegration;
    private InputMethodManager imm;
    /**
     * True when the incoming value was non-empty, so done stays enabled even after that value is
     * cleared, letting an existing condition be emptied.
     */
    private boolean isConditionExists = false;
    /**
     * Stays -1 (opaque white as a color int) unless a current application exists; setHintWithColor
     * uses it as the hint color.
     */
    private int themeColor = -1;
    /**
     * Font scale in effect when the screen was built; onConfigurationChanged compares against it
     * and updates it.
     */
    private float activityFontScale = 0;
    private AppCompatActivity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Set in setListenerForToolbarButtons; updateEnableStateOfDoneBtn reads it, so that method
     * must run after the toolbar is wired.
     */
    private View doneActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityFontScale = Settings.System.getFloat(this.getContentResolver(), Settings.System.FONT_SCALE, 1);

        // When MobileUtil starts the app from splash instead, the rest of onCreate is skipped,
        // including reading the shared field object.
        if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
            return;
        }

        activity = this;
        ZCViewUtil.createSearchOperatorMap(activity);
        inflater = LayoutInflater.from(this);
        orgCombinedFieldForIntegration = (CombinedFieldForIntegration) MobileUtil.getUserObject("SEARCH_COMBINED_FIELD");

        // A separate object, so values typed in the dialog reach the shared field only on done,
        // and leaving with back discards them.
        combinedFieldForIntegration = new CombinedFieldForIntegration(orgCombinedFieldForIntegration.getLabelName(),
                orgCombinedFieldForIntegration.getDisplayName(),
                orgCombinedFieldForIntegration.getCriteriaOperator());
        combinedFieldForIntegration.setSearchValue(orgCombinedFieldForIntegration.getSearchValue());
        // For example, an incoming value "abc" sets the flag, while null or "" leaves it false.
        if (combinedFieldForIntegration.getSearchValue() != null && !combinedFieldForIntegration.getSearchValue().isEmpty()) {
            isConditionExists = true;
        }
        ZCApplication application = ZOHOCreator.getCurrentApplication();
        if (application != null) {
            // The theme color is read before MobileUtil.setTheme applies the application's color,
            // so hints use the value taken at this point.
            themeColor = MobileUtil.getThemeColor(this);
            MobileUtil.setTheme(application.getThemeColor(), this);
        }
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_search_condition_select);
        mToolbar = (Toolbar) findViewById(R.id.search_condition_activity_toolbar);
        setSupportActionBar(mToolbar);

        MobileUtil.setTitleBarFromTheme(this, mToolbar, 3, "");

        setListenerForToolbarButtons(mToolbar);
        // The activity layout does not resize when the keyboard opens; only the dialog window
        // adjusts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ProximaNovaTextView selectedColumnTextview = (ProximaNovaTextView) findViewById(R.id.selectedColumn);
        selectedColumnTextview.setText(combinedFieldForIntegration.getDisplayName());

        valueContainer = (CardView) findViewById(R.id.search_value_container);
        secondaryValueContaier = (CardView) findViewById(R.id.secondary_search_value_container);

        operatorString = (ProximaNovaTextView) findViewById(R.id.operator_value_textview);

        searchString = (MultiSearchInputEditText) findViewById(R.id.search_value_textview);

        setHintWithColor(searchString, getString(R.string.multisearch_hint_addvalue), true);
        searchString.setTextColor(Color.BLACK);
        // The inline field is display-only; values are entered through the dialog that
        // valueContainer opens.
        searchString.setEditable(false);
        searchString.setFocusable(false);
        searchString.setOnClickListener(null);

        listLayout = (LinearLayout) findViewById(R.id.dateValuesList);

        fieldNameTextview = (ProximaNovaTextView) findViewById(R.id.fieldname_textview);

        fieldNameTextview.setText(combinedFieldForIntegration.getDisplayName());

        // Only one value is edited here, so the second value card stays hidden.
        secondaryValueContaier.setVisibility(View.GONE);

        // Must come after operatorString and searchString are found, since it writes into both.
        updateLayoutVisibiltyForOperator();
        valueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInputForSearch(false, searchString.getText().toString());
            }
        });
        // Depends on doneActionView, which setListenerForToolbarButtons assigned earlier in
        // onCreate.
        updateEnableStateOfDoneBtn();
    }

    /**
     * Back runs the normal back handling; done runs onDoneClick. With a null toolbar no listener
     * is attached and doneActionView stays unset.
     */
    public void setListenerForToolbarButtons(Toolbar mToolbar) {

        if (mToolbar != null) {

            RelativeLayout backActionLayout = mToolbar.findViewById(R.id.backCancelActionLayout);
            backActionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            doneActionView = mToolbar.findViewById(R.id.doneActionLayout);

            MobileUtil.setTextAllCaps((ProximaNovaTextView) doneActionView.findViewById(R.id.doneActionTextView), this.getResources().getString(R.string.ui_label_done), true);
            doneActionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onDoneClick();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copies only the search value back, sets RESULT_OK, then finishes through the superclass back
     * handling.
     */
    private void onDoneClick() {
        orgCombinedFieldForIntegration.setSearchValue(combinedFieldForIntegration.getSearchValue());
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Resets the value area to its single-text form: the list and date views are hidden, and the
     * operator and current value are shown.
     */
    private void updateLayoutVisibiltyForOperator() {
        listLayout.setVisibility(View.GONE);
        findViewById(R.id.datefield_N_value_textview).setVisibility(View.GONE);
        searchString = (MultiSearchInputEditText) findViewById(R.id.search_value_textview);
        searchString.setVisibility(View.VISIBLE);
        setHintWithColor(searchString, getString(R.string.multisearch_hint_addvalue), true);
        String criteriaOperator = combinedFieldForIntegration.getCriteriaOperator();
        if (criteriaOperator != null && !criteriaOperator.isEmpty()) {
            criteriaOperator = criteriaOperator.toLowerCase();
            // Capitalizes the operator, for example "CONTAINS" becomes "contains" and then
            // "Contains"; a one-character operator such as "=" stays as it is.
            criteriaOperator = criteriaOperator.substring(0, 1).toUpperCase() + criteriaOperator.substring(1);
            operatorString.setText(criteriaOperator);
        }
        // A null value leaves the field empty so the hint shows.
        if (combinedFieldForIntegration.getSearchValue() != null) {
            searchString.setText(combinedFieldForIntegration.getSearchValue());
        }
    }

    /**
     * Keeps the working object, the on-screen text and the done button state in step after each
     * dialog entry.
     */
    private void setSearchValue(String searchText) {
        combinedFieldForIntegration.setSearchValue(searchText);
        searchString.setText(searchText);
        updateEnableStateOfDoneBtn();
    }

    /**
     * Wraps the working value for the dialog's edit text, giving an empty builder when the value
     * is null.
     */
    private SpannableStringBuilder getSearchValueForView(boolean appendColor) {
        String searchString = combinedFieldForIntegration.getSearchValue();
        if (searchString == null) {
            searchString = "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(searchString);
        return builder;
    }

    /**
     * Builds and shows a single-value entry dialog prefilled with the working value; confirming it
     * stores the text through setSearchValue.
     */
    private void getInputForSearch(final boolean isNeedToSelectAll, String searchTerm) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.multisearch_value_inputlayout, null);
        final MultiSearchInputEditText searchEditText = (MultiSearchInputEditText) view.findViewById(R.id.searchvalue_edittext);
        ProximaNovaTextView title = (ProximaNovaTextView) view.findViewById(R.id.title_textview);
        ProximaNovaTextView erroroMaxCountMessage = (ProximaNovaTextView) view.findViewById(R.id.maxcount_error_textview);
        // Below API 21 the error message gets an extra 10dp bottom margin.
        if (Build.VERSION.SDK_INT < 21) {
            ((LinearLayout.LayoutParams) erroroMaxCountMessage.getLayoutParams()).bottomMargin = MobileUtil.dp2px(10, activity);
        }
        erroroMaxCountMessage.setVisibility(View.GONE);
        searchEditText.setIsMultipleValueInput(false);
        title.setText(getString(R.string.multisearch_label_value));
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setHorizontallyScrolling(false);
        searchEditText.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        searchEditText.setLineSpacing(1, 1);
        searchEditText.setGravity(Gravity.TOP);
        searchEditText.setVerticalScrollBarEnabled(true);
        searchEditText.setCursorVisible(true);
        searchEditText.setMaxLines(2);
        searchEditText.setMaxCountLimit(6);

        final AlertDialog dialog = MobileUtil.getCustomViewDialogWithTwoButton(activity, view, "");
        setInputType(searchEditText);
        dialog.setCanceledOnTouchOutside(false);
        title.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        // Keeps the keyboard open with the dialog and lets the dialog window resize around it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showKeyboard(searchEditText, dialog);

        SoftKeyboardHandledLinearLayout softKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout) view;
        // A back key while the edit text has focus first drops focus and hides the keyboard.
        softKeyboardHandledLinearLayout.setOnBackPressedListener(new SoftKeyboardHandledLinearLayout.OnBackPressedListener() {

            @Override
            public void onBackKeyPressed() {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                    hideKeyboard(searchEditText, dialog);
                }
            }
        });

        // Each way of closing the dialog hides the keyboard, including the second button and
        // cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard(searchEditText, dialog);
            }
        });
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting a click listener on the button replaces the dialog's own handler, so it no
        // longer closes by itself; hence the explicit dismiss. Empty input is stored as "".
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Editable tempEditable = searchEditText.getText();
                String searchValue = tempEditable.toString();
                setSearchValue(searchValue);
                dialog.dismiss();
            }
        });

        // The keyboard's done key runs the same positive-button handler, so the value is saved and
        // the dialog closed.
        searchEditText.setOnDonePressedListener(new MultiSearchInputEditText.OnDonePressedListener() {

            @Override
            public boolean onDonePressed() {
                if (Build.VERSION.SDK_INT >= 15) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).callOnClick();
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                return true;
            }
        });
        // Prefills the current value and puts the cursor at its end.
        searchEditText.setText(getSearchValueForView(true));
        if (searchEditText.getVisibility() == View.VISIBLE) {
            searchEditText.setSelection(searchEditText.getText().length());
            searchEditText.requestFocus();
        }
    }

    private void setInputType(MultiSearchInputEditText searchEditText) {
        // Single-category text with filter variation, sentence capitals and multi-line input; the
        // IME action is set to done separately.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        searchEditText.setInputType(inputType);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Display metrics are refreshed before font sizes are compared.
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        Context context = this;
        float currentActivityFontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);

        // Views are rescaled only when the system font scale changed, for example from 1.0 to 1.3,
        // and the new scale is then stored for the next comparison.
        if (currentActivityFontScale != activityFontScale) {
            MobileUtil.updateFontSize(findViewById(R.id.search_condition_layout_container), currentActivityFontScale, activityFontScale);
            activityFontScale = currentActivityFontScale;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the system configuration when the app's configuration differs from it, such as a
        // font scale changed while the screen was in the background.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
    }

    private void hideKeyboard(View view, AlertDialog dialog) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showKeyboard(View view, AlertDialog dialog) {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * This screen makes no change when switching between offline and online modes.
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOffline, boolean isOnline) {
    }

    /**
     * With color on, the whole hint is spanned in themeColor; otherwise the plain hint is used.
     */
    private void setHintWithColor(TextView textView, String hint, boolean shouldApplyColor) {
        if (shouldApplyColor) {
            SpannableString sourceString = new SpannableString(hint);
            sourceString.setSpan(new ForegroundColorSpan(themeColor), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setHint(sourceString);
        } else {
            textView.setHint(hint);
        }

    }

    private void updateEnableStateOfDoneBtn() {
        // Done is enabled when the working value is non-empty or a condition already existed. For
        // example, a new condition with "" gives false and a dimmed button at alpha 0.4, while an
        // existing condition that was cleared gives true.
        boolean isValueNeeded = (combinedFieldForIntegration.getSearchValue() != null && !combinedFieldForIntegration.getSearchValue().isEmpty()) ||
                isConditionExists ? true : false;
        if (isValueNeeded) {
            doneActionView.findViewById(R.id.doneActionTextView).setAlpha(1);
            doneActionView.setEnabled(true);
        } else {
            doneActionView.findViewById(R.id.doneActionTextView).setAlpha((float) 0.4);
            doneActionView.setEnabled(false);
        }
    }

}
