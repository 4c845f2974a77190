/*
 * Edits the search condition of one report column, which another screen hands over through
 * MobileUtil user objects, optionally as a subfield of a composite column. The screen works on one
 * condition object, zcCondition, shared by every handler. The operator dialog changes its operator
 * and calls updateLayoutVisibiltyForOperator to show the matching value fields. The value cards
 * open a date/time picker or a text input dialog, and both feed setSearchValue, which writes the
 * value into the condition, refreshes the fields or the value rows (handleValuesList) and
 * re-checks the Done button. Done either commits the condition to the column or clears it. Back
 * puts the column's original condition back.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class SearchConditionSelectActivity extends ZCBaseActivity {
    /**
     * Toolbar layout that runs onDoneClick. updateEnableStateOfDoneBtn enables or dims it, so
     * setListenerForToolbarButtons must assign it before that method first runs at the end of
     * onCreate.
     */
    private View doneActionView;
    private ZCColumn zcColumn = null;
    /**
     * Working condition. For a column with no condition it is the very object installed on the
     * column. For an existing condition it is a copy, so the column's condition stays untouched
     * until Done.
     */
    private ZCCondition zcCondition = null;
    private ZCCondition initialZCCondition = null;
    private Toolbar mToolbar = null;
    private CardView operatorContainer = null;
    private CardView valueContainer = null;
    /**
     * Card for the second value. It is made visible only for operator 58, whose value this class
     * handles as a from/to pair.
     */
    private CardView secondaryValueContaier = null;
    private SwitchCompat enableButton = null;
    private ProximaNovaTextView operatorString = null;
    /**
     * Not fixed to one view: updateLayoutVisibiltyForOperator points it either at the N-value
     * field or at the regular value field. Every later read or write goes to whichever view is
     * current.
     */
    private MultiSearchInputEditText searchString = null;
    private MultiSearchInputEditText secondarySearchString = null;
    private ProximaNovaTextView searchStringLabel = null;
    private ProximaNovaTextView secondarySearchStringLabel = null;
    private LinearLayout listLayout = null;
    private LinearLayout conditionSelectLayoutContainer = null;
    /**
     * True when the column already had a condition on entry. Such a condition can always be saved,
     * because Done may also clear it.
     */
    private boolean isConditionExists = false;
    /**
     * Condition the column had on entry, or null. onBackPressed restores it.
     */
    private ZCCondition originalCondition = null;
    /**
     * Stays -1 when there is no current application. Hint spans and delete icons then get -1 as
     * their color.
     */
    private int themeColor = -1;
    /**
     * Fresh copy of the condition's values, taken each time the text input dialog opens.
     */
    private List<String> searchValues = new ArrayList();
    /**
     * Font scale the layout was last sized for. onConfigurationChanged compares the system setting
     * against it.
     */
    private float activityFontScale = 0.0f;
    private AppCompatActivity activity = null;
    private InputMethodManager imm;
    private LayoutInflater inflater = null;
    private View footerView = null;
    private boolean isEdittextFocused = false;
    private boolean isRecyclerViewScroll = false;
    private boolean handleEdittextFocus = false;
    private ZCReport zcReport = null;
    /**
     * Set from the intent extra. When true, a composite column must also be available, or onCreate
     * finishes.
     */
    private boolean isSubfieldSearch = false;
    private ZCColumn compositeField = null;
    private ProximaNovaTextView fieldNameTextview;

    /**
     * Reads the column and report, creates or copies the condition, binds the views and wires the
     * three card listeners. It then lays out the fields for the current operator and sets the
     * first Done state.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that a later font-scale change can be applied as a ratio from this value in
        // onConfigurationChanged.
        this.activityFontScale = Settings.System.getFloat(getContentResolver(), "font_scale", 1.0f);
        // The column reaches this screen as a process-wide user object, not through the intent.
        this.zcColumn = (ZCColumn) MobileUtil.getUserObject("SEARCH_ZC_COLUMN");
        this.isSubfieldSearch = getIntent().getBooleanExtra("SubfieldSearch", false);
        // The composite column is only taken when the stored object really is a ZCColumn. If it is
        // not, compositeField stays null and the check below finishes the screen.
        if (this.isSubfieldSearch && (MobileUtil.getUserObject("SearchCompositeColumn") instanceof ZCColumn)) {
            this.compositeField = (ZCColumn) MobileUtil.getUserObject("SearchCompositeColumn");
        }
        this.zcReport = ZOHOCreator.getCurrentView();
        // Leaves before any view is bound when the app is being restarted from the splash screen
        // or a required input is missing. The return keeps the rest of onCreate from dereferencing
        // the null column, report or composite field.
        if (MobileUtil.startAppFromSplashIfAppKilled(this) || this.zcReport == null || this.zcColumn == null || (this.isSubfieldSearch && this.compositeField == null)) {
            finish();
            return;
        }
        this.activity = this;
        // Called before any operator label is looked up further down, in
        // updateLayoutVisibiltyForOperator and the operator dialog.
        ZCViewUtil.createSearchOperatorMap(this.activity);
        this.inflater = LayoutInflater.from(this);
        ZCApplication zcApp = ZOHOCreator.getCurrentApplication();
        if (zcApp != null) {
            this.themeColor = MobileUtil.getThemeColor(this);
            MobileUtil.setTheme(zcApp.getThemeColor(), this);
        }
        this.imm = (InputMethodManager) this.activity.getSystemService("input_method");
        setContentView(R.layout.activity_search_condition_select);
        this.mToolbar = (Toolbar) findViewById(R.id.search_condition_activity_toolbar);
        setSupportActionBar(this.mToolbar);
        // The title is the composite column's name for a subfield search and empty otherwise.
        String searchTitle = "";
        if (this.isSubfieldSearch) {
            searchTitle = this.compositeField.getDisplayName();
        }
        MobileUtil.setTitleBarFromTheme(this, this.mToolbar, 3, searchTitle);
        setListenerForToolbarButtons(this.mToolbar);
        getWindow().setSoftInputMode(48);
        if (this.isSubfieldSearch) {
            ((TextView) findViewById(R.id.fieldname_label_textview)).setText(getResources().getString(R.string.recordlisting_customsearch_compositefield_label_subfield));
        }
        ((ProximaNovaTextView) findViewById(R.id.selectedColumn)).setText(this.zcColumn.getDisplayName());
        this.enableButton = (SwitchCompat) findViewById(R.id.enable_switch);
        this.operatorContainer = (CardView) findViewById(R.id.operator_container);
        this.valueContainer = (CardView) findViewById(R.id.search_value_container);
        this.secondaryValueContaier = (CardView) findViewById(R.id.secondary_search_value_container);
        this.operatorString = (ProximaNovaTextView) findViewById(R.id.operator_value_textview);
        this.searchString = (MultiSearchInputEditText) findViewById(R.id.search_value_textview);
        // The main value field is display only: it is not editable or focusable and has no click
        // listener of its own. Taps land on the surrounding card, which opens a picker or an input
        // dialog.
        setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
        this.searchString.setTextColor(-16777216);
        this.searchString.setEditable(false);
        this.searchString.setFocusable(false);
        this.searchString.setOnClickListener(null);
        // The second field is set up the same way. It carries the second half of an operator 58
        // pair.
        this.secondarySearchString = (MultiSearchInputEditText) findViewById(R.id.secondary_search_value_textview);
        setHintWithColor(this.secondarySearchString, getString(R.string.multisearch_hint_addvalue), true);
        this.secondarySearchString.setTextColor(-16777216);
        this.secondarySearchString.setEditable(false);
        this.secondarySearchString.setFocusable(false);
        this.secondarySearchString.setOnClickListener(null);
        this.searchStringLabel = (ProximaNovaTextView) findViewById(R.id.searchvalue_label_textview);
        this.listLayout = (LinearLayout) findViewById(R.id.dateValuesList);
        this.conditionSelectLayoutContainer = (LinearLayout) findViewById(R.id.conditionSelectLayoutContainer);
        this.fieldNameTextview = (ProximaNovaTextView) findViewById(R.id.fieldname_textview);
        this.fieldNameTextview.setText(this.zcColumn.getDisplayName());
        // A column without a condition gets a new one with the column's default operator and an
        // empty value, installed on the column at once. Because of this, Done sees a non-null
        // condition and Back (originalCondition is null) removes it again.
        if (this.zcColumn.getCondition() == null) {
            this.isConditionExists = false;
            int defaultOpr = ZCCondition.getDefaultSearchOperator(this.zcColumn);
            this.zcCondition = new ZCCondition("", defaultOpr);
            this.zcColumn.setCondition(this.zcCondition);
        } else {
            this.isConditionExists = true;
            this.originalCondition = this.zcColumn.getCondition();
            // For an existing condition the screen edits a copy. Back can therefore restore the
            // original unchanged, and only Done replaces it.
            this.zcCondition = ZCViewUtil.getCopiedZCCondition(this.zcColumn.getCondition());
        }
        updateLayoutVisibiltyForOperator(this.zcCondition);
        // Tapping the card flips the switch. Turning it off detaches the condition from the
        // column, so onDoneClick finds null and clears the search. Turning it on resets the
        // working condition to the default operator, relays out the fields and reattaches the
        // condition.
        findViewById(R.id.enable_disable_cardView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SearchConditionSelectActivity.this.enableButton.isChecked()) {
                    SearchConditionSelectActivity.this.enableButton.setChecked(false);
                    SearchConditionSelectActivity.this.zcColumn.setCondition(null);
                    SearchConditionSelectActivity.this.conditionSelectLayoutContainer.setVisibility(View.GONE);
                    return;
                }
                int operator = ZCCondition.getDefaultSearchOperator(SearchConditionSelectActivity.this.zcColumn);
                // The condition is reset before the operator is set, so no values from an earlier
                // operator survive re-enabling.
                SearchConditionSelectActivity.this.zcCondition.resetCondition(operator);
                SearchConditionSelectActivity.this.zcCondition.setOperator(operator);
                SearchConditionSelectActivity.this.updateLayoutVisibiltyForOperator(SearchConditionSelectActivity.this.zcCondition);
                SearchConditionSelectActivity.this.enableButton.setChecked(true);
                SearchConditionSelectActivity.this.zcColumn.setCondition(SearchConditionSelectActivity.this.zcCondition);
                SearchConditionSelectActivity.this.conditionSelectLayoutContainer.setVisibility(View.VISIBLE);
            }
        });
        if (MobileUtil.IS_ABOVE_LOLLIPOP) {
            this.operatorContainer.setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
        }
        // Opens a single-choice list of the operators allowed for this column. The current
        // operator is pre-checked by its display label.
        this.operatorContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final List<String> searchOperatorKeys = MobileUtil.getsearchConditionList(SearchConditionSelectActivity.this.zcColumn, SearchConditionSelectActivity.this);
                if (SearchConditionSelectActivity.this.zcCondition != null) {
                    String checkedItem = ZCViewUtil.getSearchOperatorString(SearchConditionSelectActivity.this, SearchConditionSelectActivity.this.zcCondition.getOperator(), SearchConditionSelectActivity.this.zcColumn.getSearchFieldType());
                    View convertView = ((LayoutInflater) SearchConditionSelectActivity.this.getSystemService("layout_inflater")).inflate(R.layout.multisearch_listview_withheader, null);
                    ListView listview = (ListView) convertView.findViewById(R.id.alert_listview);
                    if (MobileUtil.IS_ABOVE_LOLLIPOP) {
                        listview.setSelector(MobileUtil.getSelectorDrawableForRecordListing(null));
                    }
                    listview.setPadding(0, 0, 0, MobileUtil.dp2px(10, SearchConditionSelectActivity.this.activity));
                    listview.setClipToPadding(false);
                    ((ProximaNovaTextView) convertView.findViewById(R.id.title_textview)).setText(SearchConditionSelectActivity.this.getString(R.string.multisearch_label_operator));
                    final MultiSearchConditionSelectAdapter mAdapter = new MultiSearchConditionSelectAdapter(SearchConditionSelectActivity.this, searchOperatorKeys, checkedItem, true);
                    AlertDialog dialog = new AlertDialog.Builder(SearchConditionSelectActivity.this.activity).setView(convertView).show();
                    MobileUtil.customizeTextInAlertDialog(dialog, SearchConditionSelectActivity.this.activity);
                    final AlertDialog alertDialog = dialog;
                    listview.setAdapter(mAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // A tap toggles the item and reads back the checked key. Nothing happens
                        // if the tap left no item checked.
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            mAdapter.toggleChecked(pos);
                            String selectedValue = mAdapter.getCheckedItem();
                            if (selectedValue != null) {
                                int operatorFromSelection = ZCViewUtil.getSearchOperatorFromKey(selectedValue);
                                // Picking the current operator again only refreshes the Done
                                // button and closes the dialog. Otherwise values are reset while
                                // the old operator is still readable, then the new operator is set
                                // and the fields are relaid out.
                                if (SearchConditionSelectActivity.this.zcCondition.getOperator() != operatorFromSelection) {
                                    SearchConditionSelectActivity.this.resetValuesInZCCondition(SearchConditionSelectActivity.this.zcCondition.getOperator(), operatorFromSelection);
                                    SearchConditionSelectActivity.this.zcCondition.setOperator(operatorFromSelection);
                                    SearchConditionSelectActivity.this.updateLayoutVisibiltyForOperator(SearchConditionSelectActivity.this.zcCondition);
                                }
                                SearchConditionSelectActivity.this.updateEnableStateOfDoneBtn();
                                alertDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        // Date fields under operators that are not N-value open the date/time picker. N-value
        // operators and every other field type open the text input dialog, seeded with the field's
        // current text.
        this.valueContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ZCFieldType.isDateField(SearchConditionSelectActivity.this.zcColumn.getSearchFieldType()) && !ZCCondition.isNvalueBasedCondition(SearchConditionSelectActivity.this.zcCondition.getOperator())) {
                    String value = null;
                    // With a single-value operator the current text is passed, so the picker opens
                    // at that date and offers Clear. With a multi-value operator null is passed,
                    // meaning a new value is added, and adding is refused once the list already
                    // holds six values.
                    if (!ZCCondition.isMultipleValueSupportedOperator(SearchConditionSelectActivity.this.zcCondition.getOperator())) {
                        value = SearchConditionSelectActivity.this.searchString.getText().toString();
                    } else if (SearchConditionSelectActivity.this.isSearchValueLimitExceed()) {
                        MobileUtil.showAlertDialog(SearchConditionSelectActivity.this.activity, SearchConditionSelectActivity.this.getString(R.string.multisearch_maxcountreacherror), "");
                        return;
                    }
                    // Plain date fields open the picker in date-only mode. Date-time fields use
                    // the two-step mode, where the positive button reads Next first.
                    ZCFieldType fieldType = SearchConditionSelectActivity.this.zcColumn.getSearchFieldType();
                    if (fieldType.equals(ZCFieldType.DATE)) {
                        SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(value, false, true);
                    } else if (fieldType.equals(ZCFieldType.DATE_TIME)) {
                        SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(value, false, false);
                    }
                } else {
                    SearchConditionSelectActivity.this.getInputForSearch(false, SearchConditionSelectActivity.this.searchString.getText().toString());
                }
            }
        });
        // The second card only acts for date fields (picker in secondary mode) and for number or
        // auto-number fields (text dialog in secondary mode). Any other field type ignores the
        // tap.
        this.secondaryValueContaier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZCFieldType fieldType = SearchConditionSelectActivity.this.zcColumn.getSearchFieldType();
                if (ZCFieldType.isDateField(fieldType)) {
                    String value = null;
                    // For a multi-value operator the value stays null, so the picker treats the
                    // tap as adding a new date rather than editing this field's text.
                    if (!ZCCondition.isMultipleValueSupportedOperator(SearchConditionSelectActivity.this.zcCondition.getOperator())) {
                        value = SearchConditionSelectActivity.this.secondarySearchString.getText().toString();
                    }
                    if (fieldType.equals(ZCFieldType.DATE)) {
                        SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(value, true, true);
                    } else if (fieldType.equals(ZCFieldType.DATE_TIME)) {
                        SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(value, true, false);
                    }
                } else if (ZCFieldType.isNumberField(fieldType) || fieldType.equals(ZCFieldType.AUTO_NUMBER)) {
                    SearchConditionSelectActivity.this.getInputForSearch(true, SearchConditionSelectActivity.this.secondarySearchString.getText().toString());
                }
            }
        });
        // Runs only after setListenerForToolbarButtons has assigned doneActionView, and after the
        // first layout pass has filled the condition's values.
        updateEnableStateOfDoneBtn();
        super.toggleOfflineAndOnlineMode(this.zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(this));
    }

    /**
     * Wires the toolbar's back layout to onBackPressed, which restores the original condition, and
     * the done layout to onDoneClick. A null toolbar leaves doneActionView unset.
     */
    public void setListenerForToolbarButtons(Toolbar toolbarview) {
        if (toolbarview != null) {
            ((RelativeLayout) toolbarview.findViewById(R.id.backCancelActionLayout)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SearchConditionSelectActivity.this.onBackPressed();
                }
            });
            this.doneActionView = toolbarview.findViewById(R.id.doneActionLayout);
            MobileUtil.setTextAllCaps((ProximaNovaTextView) this.doneActionView.findViewById(R.id.doneActionTextView), getResources().getString(R.string.ui_label_done), true);
            this.doneActionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SearchConditionSelectActivity.this.onDoneClick();
                }
            });
        }
    }

    public void onBackPressed() {
        // A condition created by this screen is dropped. A pre-existing condition is put back as
        // it was on the column.
        this.zcColumn.setCondition(this.originalCondition);
        super.onBackPressed();
    }

    /**
     * Commits the working condition only if the column still holds a condition (the switch is on)
     * and the operator either needs no value or has valid values. Every other case clears the
     * column's condition. For example, a value-based operator with an empty value ends with no
     * condition at all. The result is RESULT_OK either way.
     */
    private void onDoneClick() {
        if (this.zcColumn.getCondition() != null && (!ZCCondition.isSearchValueBasedCondition(this.zcCondition.getOperator()) || isSearchValueValid())) {
            this.zcColumn.setCondition(this.zcCondition);
        } else {
            this.zcColumn.setCondition(null);
        }
        setResult(RESULT_OK);
        // Calls the superclass directly: going through this class's onBackPressed would put
        // originalCondition back and undo the commit above.
        super.onBackPressed();
    }

    /**
     * Brings every value-related view in line with the condition's operator. This covers which
     * field searchString refers to, hints, the operator label, which cards are visible, and the
     * displayed values. It runs on start, on operator change and on re-enabling.
     */
    private void updateLayoutVisibiltyForOperator(ZCCondition zcCondition) {
        boolean isCommaSeperatedOperator = ZCCondition.isMultipleValueSupportedOperator(zcCondition.getOperator());
        // N-value operators hide the regular field and switch searchString to the N-value field,
        // which is display only like the regular one. The list of value rows is hidden.
        if (ZCCondition.isNvalueBasedCondition(zcCondition.getOperator())) {
            findViewById(R.id.search_value_textview).setVisibility(View.GONE);
            this.searchString = (MultiSearchInputEditText) findViewById(R.id.datefield_N_value_textview);
            setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
            this.searchString.setVisibility(View.VISIBLE);
            this.searchString.setEditable(false);
            this.searchString.setFocusable(false);
            this.searchString.setOnClickListener(null);
            this.listLayout.setVisibility(View.GONE);
        } else if (isCommaSeperatedOperator) {
            this.listLayout.setVisibility(View.VISIBLE);
            this.searchString.setText("");
            setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
            findViewById(R.id.datefield_N_value_textview).setVisibility(View.GONE);
            this.searchString = (MultiSearchInputEditText) findViewById(R.id.search_value_textview);
            setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
            this.searchString.setVisibility(View.VISIBLE);
        } else {
            this.listLayout.setVisibility(View.GONE);
            findViewById(R.id.datefield_N_value_textview).setVisibility(View.GONE);
            this.searchString = (MultiSearchInputEditText) findViewById(R.id.search_value_textview);
            this.searchString.setVisibility(View.VISIBLE);
            // Operator 58 gets from/to hints on the two fields. Every other single-value operator
            // gets the generic add-value hint.
            if (zcCondition.getOperator() == 58) {
                setHintWithColor(this.searchString, getString(R.string.multisearch_label_from), true);
                setHintWithColor(this.secondarySearchString, getString(R.string.multisearch_label_to), true);
            } else {
                setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
            }
        }
        ZCFieldType fieldType = this.zcColumn.getSearchFieldType();
        if (ZCFieldType.isDateField(fieldType)) {
            // For date fields, operators 20 and 21 get their own labels. Every other operator, and
            // all non-date fields, take the label from ZCViewUtil for this field type.
            if (zcCondition.getOperator() == 20) {
                this.operatorString.setText(getString(R.string.recordlisting_customsearch_label_before));
            } else if (zcCondition.getOperator() == 21) {
                this.operatorString.setText(getString(R.string.recordlisting_customsearch_label_after));
            } else {
                this.operatorString.setText(ZCViewUtil.getSearchOperatorString(this, zcCondition.getOperator(), fieldType));
            }
        } else {
            this.operatorString.setText(ZCViewUtil.getSearchOperatorString(this, zcCondition.getOperator(), fieldType));
        }
        // Operators that take no value hide the label and both value cards. Value-based operators
        // show the main card, and the second card only for operator 58.
        if (!ZCCondition.isSearchValueBasedCondition(zcCondition.getOperator())) {
            this.searchStringLabel.setVisibility(View.GONE);
            this.secondaryValueContaier.setVisibility(View.GONE);
            this.valueContainer.setVisibility(View.GONE);
        } else {
            this.searchStringLabel.setVisibility(View.VISIBLE);
            this.valueContainer.setVisibility(View.VISIBLE);
            if (zcCondition.getOperator() == 58) {
                this.secondaryValueContaier.setVisibility(View.VISIBLE);
            } else {
                this.secondaryValueContaier.setVisibility(View.GONE);
            }
        }
        // Fills the fields from the condition. For operator 58 the stored value is split at the
        // first ';', so "10;20" shows "10" in the main field and "20" in the second. Multi-value
        // operators rebuild the rows, and the rest show the single value or "".
        if (zcCondition.getOperator() == 58) {
            String value = zcCondition.getValue();
            this.searchString.setText(getValuesForBetweenOperator(value, true));
            this.secondarySearchString.setText(getValuesForBetweenOperator(value, false));
        } else if (isCommaSeperatedOperator) {
            handleValuesList();
        } else {
            this.searchString.setText(getSearchValueForView(false));
        }
    }

    /**
     * Opens the date or date-time picker for a new value (dateTime null or empty) or for editing
     * an existing one. The chosen date is formatted with the report's date format and written back
     * through setSearchValue. For multi-value operators it adds to or replaces within the
     * condition's list, refusing duplicates.
     */
    private void createSwitchDateTimePickerDialog(String dateTime, final boolean isSecondaryValue, boolean isDateValue) {
        // List from getValues(), captured when the picker opens. The button handlers change it and
        // hand it back through setSearchValue, which stores it with setValues.
        final List<String> valueList = this.zcCondition.getValues();
        String neutralText = getString(R.string.ui_label_cancel).toUpperCase();
        String positiveText = getString(R.string.ui_label_next).toUpperCase();
        // Date-only pickers confirm with Set in one step. Date-time pickers start with Next and
        // switch to Set on the first press, as handled in onPositiveButtonClick.
        if (isDateValue) {
            positiveText = getString(R.string.ui_label_set).toUpperCase();
        }
        // Editing an existing value turns the neutral button into Clear. Its handler then removes
        // that value or empties the field.
        if (!(dateTime == null || dateTime.isEmpty())) {
            neutralText = getString(R.string.ui_label_clear).toUpperCase();
        }
        // An existing picker fragment under this tag is reused rather than stacked, and it is only
        // shown when it has no dialog yet.
        SwitchDateTimeDialogFragment dateTimeFragment = (SwitchDateTimeDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_DATETIME_FRAGMENT");
        if (dateTimeFragment == null) {
            dateTimeFragment = SwitchDateTimeDialogFragment.newInstance("", positiveText, neutralText, MobileUtil.getThemeColor(this.activity));
        }
        dateTimeFragment.setAlertStyle(R.style.DialogThemeForDateTimePicker);
        dateTimeFragment.startAtCalendarView();
        dateTimeFragment.set24HoursMode(true);
        dateTimeFragment.setDateField(isDateValue);
        String dateFormatStr = null;
        SimpleDateFormat dateFormat;
        Date date;
        // Date-only values use the report's date format. Date-time values add " HH:mm:ss". Both
        // parse and format with Locale.US, so the stored text keeps the same month names whatever
        // the device locale.
        if (isDateValue) {
            dateFormatStr = this.zcReport.getDateFormat();
            dateFormat = new SimpleDateFormat(dateFormatStr, Locale.US);
            Calendar calendar = Calendar.getInstance();
            if (dateTime != null) {
                try {
                    // If the text does not parse, the exception is only printed and the calendar
                    // keeps the current time, so the picker opens at now.
                    calendar.setTime(dateFormat.parse(dateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The default date is rebuilt from the calendar's fields, giving the picker the parsed
            // value, or the current time when parsing failed or no value was given.
            date = new GregorianCalendar(calendar.get(1), calendar.get(2), calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13)).getTime();
        } else {
            dateFormatStr = this.zcReport.getDateFormat() + " HH:mm:ss";
            dateFormat = new SimpleDateFormat(dateFormatStr, Locale.US);
            Calendar calendar2 = Calendar.getInstance();
            if (dateTime != null) {
                try {
                    calendar2.setTime(dateFormat.parse(dateTime));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
            date = new GregorianCalendar(calendar2.get(1), calendar2.get(2), calendar2.get(5), calendar2.get(11), calendar2.get(12), calendar2.get(13)).getTime();
        }
        // The same format is used to preselect the date here and to format the chosen date in the
        // button handler, so a value edited without changes formats back to the identical string.
        dateTimeFragment.setDefaultDateTime(date);
        try {
            dateTimeFragment.setSimpleDateMonthAndDayFormat(dateFormat);
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e3) {
            e3.printStackTrace();
        }
        if (dateTimeFragment.getDialog() == null) {
            dateTimeFragment.show(getSupportFragmentManager(), "TAG_DATETIME_FRAGMENT");
        }
        dateTimeFragment.setShowError(true);
        final SwitchDateTimeDialogFragment finalDateTimeFragment = dateTimeFragment;
        final String str = dateTime;
        final SimpleDateFormat simpleDateFormat = dateFormat;
        dateTimeFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            // Until the positive button reads Set, a press only relabels it and returns without
            // saving; this is the Next step of a date-time pick. The comparison goes through
            // isTranslatedStringEquals with the localized Set label.
            public void onPositiveButtonClick(Date date) {
                if (MobileUtil.isTranslatedStringEquals(finalDateTimeFragment.getPositiveButtonText(), SearchConditionSelectActivity.this.getResources().getString(R.string.ui_label_set), true)) {
                    String selectedDate;
                    if (SearchConditionSelectActivity.this.zcCondition.isMultipleValueSupportedOperator(SearchConditionSelectActivity.this.zcCondition.getOperator())) {
                        // Adding: the formatted date is appended unless an equal string is already
                        // in the list. In that case the fragment shows its error text and stays
                        // open.
                        if (str == null || str.isEmpty()) {
                            selectedDate = simpleDateFormat.format(date);
                            if (SearchConditionSelectActivity.this.isValueAlreadyAdded(selectedDate, valueList)) {
                                finalDateTimeFragment.getErrorTextView().setText(SearchConditionSelectActivity.this.getResources().getString(R.string.multisearch_alreadyadded));
                                finalDateTimeFragment.getErrorTextView().setVisibility(View.VISIBLE);
                                return;
                            }
                            valueList.add(selectedDate);
                        } else {
                            // Editing: an unchanged date keeps the list as is. A changed date must
                            // not duplicate another entry, and then it replaces the old text in
                            // place.
                            selectedDate = simpleDateFormat.format(date);
                            if (!str.equals(selectedDate)) {
                                if (SearchConditionSelectActivity.this.isValueAlreadyAdded(selectedDate, valueList)) {
                                    finalDateTimeFragment.getErrorTextView().setText(SearchConditionSelectActivity.this.getResources().getString(R.string.multisearch_alreadyadded));
                                    finalDateTimeFragment.getErrorTextView().setVisibility(View.VISIBLE);
                                    return;
                                }
                                SearchConditionSelectActivity.this.replaceValueInList(str, selectedDate, valueList);
                            }
                        }
                        SearchConditionSelectActivity.this.setSearchValue("", valueList, isSecondaryValue);
                        finalDateTimeFragment.dismiss();
                    } else {
                        // Single-value operators store the formatted date directly, as the main
                        // value or as the second half of an operator 58 pair, depending on
                        // isSecondaryValue.
                        selectedDate = simpleDateFormat.format(date);
                        SearchConditionSelectActivity.this.setSearchValue(selectedDate, null, isSecondaryValue);
                        finalDateTimeFragment.dismiss();
                    }
                    return;
                }
                finalDateTimeFragment.setPositiveButtonText(SearchConditionSelectActivity.this.getResources().getString(R.string.ui_label_set));
            }

            // Neutral or clear press. For multi-value operators, the edited value, when there is
            // one, is removed and the rows are refreshed. For single-value operators the field is
            // emptied.
            public void onNegativeButtonClick(Date date) {
                if (SearchConditionSelectActivity.this.zcCondition.isMultipleValueSupportedOperator(SearchConditionSelectActivity.this.zcCondition.getOperator())) {
                    if (str != null && !str.isEmpty()) {
                        SearchConditionSelectActivity.this.removeValueFromList(str, valueList);
                    }
                    SearchConditionSelectActivity.this.setSearchValue("", valueList, isSecondaryValue);
                    return;
                }
                SearchConditionSelectActivity.this.setSearchValue("", null, isSecondaryValue);
            }
        });
    }

    /**
     * Exact, case-sensitive string match. A null list counts as containing nothing.
     */
    private boolean isValueAlreadyAdded(String value, List<String> valueList) {
        if (valueList != null) {
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Central write path from both the picker and the text dialog. It stores val or valueList
     * according to the operator and which field is being set, refreshes the matching view and
     * re-evaluates the Done button.
     */
    private void setSearchValue(String val, List<String> valueList, boolean isSecondValue) {
        if (isSecondValue) {
            // A second value is only stored for operator 58. It is paired with the main field's
            // current text, so with "5" shown and val "9" the condition gets setValue("5", "9").
            // For other operators the second value is dropped and only the Done button is
            // refreshed.
            if (this.zcCondition.getOperator() == 58) {
                this.zcCondition.setValue(this.searchString.getText().toString(), val);
                this.secondarySearchString.setText(val);
            }
        } else {
            // The main value of operator 58 is paired with the second field's current text.
            // Multi-value operators store the list, substituting an empty list for null, and the
            // rest store val as the single value.
            if (this.zcCondition.getOperator() == 58) {
                this.zcCondition.setValue(val, this.secondarySearchString.getText().toString());
            } else if (ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator())) {
                if (valueList == null) {
                    valueList = new ArrayList();
                }
                this.zcCondition.setValues(valueList);
            } else {
                this.zcCondition.setValue(val);
            }
            // Multi-value operators redraw their rows instead of writing text into the field,
            // which handleValuesList keeps empty as an add-value prompt.
            if (ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator())) {
                handleValuesList();
            } else {
                this.searchString.setText(val);
            }
        }
        updateEnableStateOfDoneBtn();
    }

    /**
     * Text for a field or the input dialog. Multi-value operators get the joined list (with a
     * trailing separator when isForEdit). Others get the single value, with null shown as "".
     */
    private SpannableStringBuilder getSearchValueForView(boolean isForEdit) {
        if (ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator())) {
            return getFormattedSearchString(this.zcCondition, isForEdit);
        }
        String searchValue = this.zcCondition.getValue();
        if (searchValue == null) {
            searchValue = "";
        }
        return new SpannableStringBuilder(searchValue);
    }

    /**
     * Text input dialog for one value. searchValue is the value being edited, or empty/null when a
     * new one is added. On confirm the text is stored through setSearchValue: for multi-value
     * operators it is added, replaced or, when emptied, removed from the list.
     */
    private void getInputForSearch(final boolean isSecondaryValue, final String searchValue) {
        final boolean isCommaSeperatedOperator = ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator());
        // Copy of the current values, made before the dialog changes anything in the condition's
        // own list.
        this.searchValues = new ArrayList(this.zcCondition.getValues());
        View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.multisearch_value_inputlayout, null);
        final MultiSearchInputEditText searchEditText = (MultiSearchInputEditText) view.findViewById(R.id.searchvalue_edittext);
        TextView mSearchLabel = (ProximaNovaTextView) view.findViewById(R.id.title_textview);
        final ProximaNovaTextView maxCountErrorTextview = (ProximaNovaTextView) view.findViewById(R.id.maxcount_error_textview);
        if (Build.VERSION.SDK_INT < 21) {
            ((LinearLayout.LayoutParams) maxCountErrorTextview.getLayoutParams()).bottomMargin = MobileUtil.dp2px(10, this.activity);
        }
        maxCountErrorTextview.setVisibility(View.GONE);
        searchEditText.setIsMultipleValueInput(false);
        mSearchLabel.setText(getString(R.string.multisearch_label_value));
        searchEditText.setTextColor(-16777216);
        searchEditText.setHorizontallyScrolling(false);
        searchEditText.setOverScrollMode(1);
        searchEditText.setLineSpacing(1.0f, 1.0f);
        searchEditText.setGravity(Gravity.TOP);
        searchEditText.setVerticalScrollBarEnabled(true);
        searchEditText.setCursorVisible(true);
        // Two visible lines; the edit text's count limit is set to six, the same maximum as the
        // value rows.
        searchEditText.setMaxLines(2);
        searchEditText.setMaxCountLimit(6);
        final AlertDialog dialog = MobileUtil.getCustomViewDialogWithTwoButton(this, view, "");
        setInputType(searchEditText);
        dialog.setCanceledOnTouchOutside(false);
        mSearchLabel.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        // The keyboard is requested at once and the input is focused at the end of this method, so
        // the dialog opens ready for typing.
        dialog.getWindow().setSoftInputMode(21);
        showKeyboard(searchEditText, dialog);
        ((SoftKeyboardHandledLinearLayout) view).setOnBackPressedListener(new SoftKeyboardHandledLinearLayout.OnBackPressedListener() {
            public void onBackKeyPressed() {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                    SearchConditionSelectActivity.this.hideKeyboard(searchEditText, dialog);
                }
            }
        });
        final AlertDialog alertDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SearchConditionSelectActivity.this.isEdittextFocused = false;
                SearchConditionSelectActivity.this.hideKeyboard(searchEditText, alertDialog);
                LinearLayout layout = null;
                if (layout != null) {
                    for (int position = 0; position < layout.getChildCount(); position++) {
                        layout.getChildAt(position);
                    }
                    layout.removeAllViews();
                }
            }
        });
        // Confirm handler. For multi-value operators, text equal to another listed value is
        // rejected with a shake and an error. The check is skipped when the text is the unchanged
        // value being edited.
        dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Editable textValue = searchEditText.getText();
                if (isCommaSeperatedOperator) {
                    if ((searchValue == null || !searchValue.equals(textValue.toString())) && SearchConditionSelectActivity.this.isValueAlreadyAdded(textValue.toString(), SearchConditionSelectActivity.this.zcCondition.getValues())) {
                        maxCountErrorTextview.setText(SearchConditionSelectActivity.this.getString(R.string.multisearch_alreadyadded));
                        SearchConditionSelectActivity.this.animateEditText(searchEditText, maxCountErrorTextview);
                        searchEditText.setIsErrorDisplayed(true);
                        return;
                    }
                }
                // Single-value operators store the text as typed, empty included, which clears the
                // value.
                if (!isCommaSeperatedOperator) {
                    SearchConditionSelectActivity.this.setSearchValue(textValue.toString(), null, isSecondaryValue);
                } else if (searchValue == null || searchValue.isEmpty()) {
                    if (!textValue.toString().isEmpty()) {
                        SearchConditionSelectActivity.this.zcCondition.getValues().add(textValue.toString());
                    }
                    SearchConditionSelectActivity.this.setSearchValue(null, SearchConditionSelectActivity.this.zcCondition.getValues(), isSecondaryValue);
                } else {
                    // Editing a listed value: emptying it removes it (only its first occurrence),
                    // and any other text replaces it. Example: editing "abc" to "" drops "abc",
                    // and editing it to "abd" puts "abd" in its place.
                    if (textValue.toString().isEmpty()) {
                        SearchConditionSelectActivity.this.removeValueFromList(searchValue, SearchConditionSelectActivity.this.zcCondition.getValues());
                    } else {
                        SearchConditionSelectActivity.this.replaceValueInList(searchValue, textValue.toString(), SearchConditionSelectActivity.this.zcCondition.getValues());
                    }
                    SearchConditionSelectActivity.this.setSearchValue(null, SearchConditionSelectActivity.this.zcCondition.getValues(), isSecondaryValue);
                }
                alertDialog.dismiss();
            }
        });
        // Limit and duplicate callbacks from the edit text show their messages only for
        // multi-value operators. The error text hides again once the user starts interacting.
        if (isCommaSeperatedOperator) {
            searchEditText.setOnLimitExceedListener(new MultiSearchInputEditText.OnLimitExceedListener() {
                public void onMaxCountLimitExceed(boolean isExceed) {
                    if (isExceed) {
                        maxCountErrorTextview.setText(SearchConditionSelectActivity.this.getString(R.string.multisearch_maxcountreacherror));
                        SearchConditionSelectActivity.this.animateEditText(searchEditText, maxCountErrorTextview);
                    }
                }

                public void onValueAlreadyAdded() {
                    maxCountErrorTextview.setText(SearchConditionSelectActivity.this.getString(R.string.multisearch_alreadyadded));
                    SearchConditionSelectActivity.this.animateEditText(searchEditText, maxCountErrorTextview);
                }

                public void onUserInteractionStarted() {
                    if (maxCountErrorTextview.getVisibility() == View.VISIBLE) {
                        maxCountErrorTextview.setVisibility(View.GONE);
                    }
                }

                // The validator accepts every text, so only the limit and duplicate callbacks
                // report problems.
                public boolean isValidValue(String text, List<String> valueList) {
                    return true;
                }
            });
        }
        // The keyboard's Done action runs the same confirm handler as the dialog button;
        // callOnClick is used from API 15 and performClick on older versions.
        searchEditText.setOnDonePressedListener(new MultiSearchInputEditText.OnDonePressedListener() {
            public boolean onDonePressed() {
                if (Build.VERSION.SDK_INT >= 15) {
                    dialog.getButton(-1).callOnClick();
                } else {
                    dialog.getButton(-1).performClick();
                }
                return true;
            }
        });
        // Prefill: for operator 58 the main dialog takes the part before ';' and the secondary
        // dialog the part after. For multi-value operators it is the value being edited (empty for
        // a new one), and otherwise the single stored value.
        if (this.zcCondition.getOperator() == 58) {
            searchEditText.setText(getValuesForBetweenOperator(this.zcCondition.getValue(), !isSecondaryValue));
        } else if (isCommaSeperatedOperator) {
            searchEditText.setIsMultipleValueInput(false);
            searchEditText.setText(searchValue);
        } else {
            searchEditText.setText(getSearchValueForView(true));
        }
        if (searchEditText.getVisibility() == View.VISIBLE) {
            searchEditText.setSelection(searchEditText.getText().length());
            searchEditText.requestFocus();
        }
    }

    /**
     * Keyboard type follows the operator first and the field second. N-value operators always get
     * the same type whatever the field. Then come number and auto-number fields, email, URL, and
     * every other field including a null type. All branches use the Done IME action.
     */
    private void setInputType(MultiSearchInputEditText searchEditText) {
        ZCFieldType fieldType = this.zcColumn.getSearchFieldType();
        if (ZCCondition.isNvalueBasedCondition(this.zcCondition.getOperator())) {
            searchEditText.setInputType(178);
        } else if (ZCFieldType.isNumberField(fieldType) || fieldType.equals(ZCFieldType.AUTO_NUMBER)) {
            searchEditText.setInputType(12466);
        } else if (fieldType == null || !fieldType.equals(ZCFieldType.EMAIL)) {
            if (fieldType == null || !fieldType.equals(ZCFieldType.URL)) {
                searchEditText.setInputType(147633);
            } else {
                searchEditText.setInputType(147473);
            }
        } else {
            searchEditText.setInputType(147489);
        }
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Null condition yields an empty builder; otherwise formats the condition's value list.
     */
    private SpannableStringBuilder getFormattedSearchString(ZCCondition condition, boolean isForEdit) {
        SpannableStringBuilder formattedString = new SpannableStringBuilder("");
        if (condition == null) {
            return formattedString;
        }
        return getFormattedSearchString(condition.getValues(), isForEdit);
    }

    /**
     * Joins values with ", ". In edit mode every value, the last included, gets a separator, so
     * ["a","b"] gives "a, b, " instead of "a, b". Once the list holds six or more values, entries
     * at position six and beyond use ". ", so a full list in edit mode ends "f. ".
     */
    private SpannableStringBuilder getFormattedSearchString(List<String> searValuelist, boolean isForEdit) {
        SpannableStringBuilder formattedString = new SpannableStringBuilder("");
        if (searValuelist != null && searValuelist.size() > 0) {
            for (int index = 0; index < searValuelist.size(); index++) {
                boolean isAddComma = false;
                if (isForEdit) {
                    isAddComma = true;
                } else if (index < searValuelist.size() - 1) {
                    isAddComma = true;
                }
                String suffix = ", ";
                if (searValuelist.size() >= 6 && index + 1 >= 6) {
                    suffix = ". ";
                }
                formattedString.append(isAddComma ? searValuelist.get(index) + suffix : searValuelist.get(index));
                int totalLength = formattedString.length();
                if (isAddComma) {
                    // The span covers the separator minus its trailing space, so only the comma or
                    // period is colored.
                    formattedString.setSpan(new ForegroundColorSpan(-16777216), totalLength - suffix.length(), totalLength - 1, 33);
                }
            }
        }
        return formattedString;
    }

    /**
     * Multi-value operators need at least one value. Operator 58 needs text on both sides of the
     * first ';' in its stored value, so "5;" and ";9" fail. All others need a non-empty single
     * value.
     */
    private boolean isSearchValueValid() {
        if (ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator())) {
            if (this.zcCondition.getValues() == null || this.zcCondition.getValues().size() <= 0) {
                return false;
            }
            return true;
        } else if (this.zcCondition.getOperator() == 58) {
            String value = this.zcCondition.getValue();
            String fromValue = value.substring(0, value.indexOf(";"));
            String toValue = value.substring(value.indexOf(";") + 1);
            if (fromValue.isEmpty() || toValue.isEmpty()) {
                return false;
            }
            return true;
        } else if (this.zcCondition.getValue() == null || this.zcCondition.getValue().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes only the first entry equal to value and returns the same, now changed, list. No
     * match leaves it untouched.
     */
    private List<String> removeValueFromList(String value, List<String> valueList) {
        for (int index = 0; index < valueList.size(); index++) {
            if (valueList.get(index).equals(value)) {
                valueList.remove(index);
                break;
            }
        }
        return valueList;
    }

    /**
     * Replaces every entry equal to oldVal in place and returns the same list. Duplicates are
     * refused on entry, so in practice one entry changes.
     */
    private List<String> replaceValueInList(String oldVal, String newVal, List<String> valueList) {
        for (int index = 0; index < valueList.size(); index++) {
            if (valueList.get(index).equals(oldVal)) {
                valueList.set(index, newVal);
            }
        }
        return valueList;
    }

    /**
     * Applies display-metric changes, then rescales the fonts of the layout when the system font
     * scale differs from the one last applied. Example: going from 1.0 to 1.15 passes both values
     * to updateFontSize, and 1.15 becomes the new baseline.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        float userPreferredFontScale = Settings.System.getFloat(getContentResolver(), "font_scale", 1.0f);
        if (userPreferredFontScale != this.activityFontScale) {
            MobileUtil.updateFontSize(findViewById(R.id.search_condition_layout_container), userPreferredFontScale, this.activityFontScale);
            this.activityFontScale = userPreferredFontScale;
        }
    }

    protected void onResume() {
        super.onResume();
        // If the app's configuration has drifted from the system's while paused, the system
        // configuration is replayed through onConfigurationChanged so fonts and metrics catch up.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
    }

    /**
     * True only for multi-value operators already holding six or more values; single-value
     * operators never hit the limit.
     */
    private boolean isSearchValueLimitExceed() {
        if (ZCCondition.isMultipleValueSupportedOperator(this.zcCondition.getOperator())) {
            List<String> valuelist = this.zcCondition.getValues();
            if (valuelist != null && valuelist.size() >= 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits an operator 58 value at its first ';'. "10;20" gives "10" for the first part and "20"
     * for the second, while "10;20;30" gives "20;30" for the second. A null input gives "".
     */
    private String getValuesForBetweenOperator(String seperatedString, boolean isFirstValue) {
        if (seperatedString == null) {
            return "";
        }
        String value;
        if (isFirstValue) {
            value = seperatedString.substring(0, seperatedString.indexOf(";"));
        } else {
            value = seperatedString.substring(seperatedString.indexOf(";") + 1);
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Hides the keyboard for the edit text's window through the activity's input method manager.
     */
    private void hideKeyboard(View edt, AlertDialog dialog) {
        this.imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    /**
     * Switching between offline and online mode changes nothing on this screen.
     */
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
    }

    private void showKeyboard(View edt, AlertDialog dialog) {
        this.imm.showSoftInput(edt, 1);
    }

    /**
     * Keeps the rows of listLayout in step with the condition's values. Existing child rows are
     * reused by index and missing ones are inflated, then each row's position and text are rebound
     * and surplus rows are removed from the end. The add-value field is hidden once six values are
     * listed.
     */
    private void handleValuesList() {
        List<String> searchvalueList = this.zcCondition.getValues();
        this.searchString.setText("");
        setHintWithColor(this.searchString, getString(R.string.multisearch_hint_addvalue), true);
        if (searchvalueList.size() >= 6) {
            this.searchString.setVisibility(View.GONE);
        } else {
            this.searchString.setVisibility(View.VISIBLE);
        }
        if (searchvalueList.size() > 0) {
            this.listLayout.setVisibility(View.VISIBLE);
        } else {
            this.listLayout.setVisibility(View.GONE);
        }
        // Each row needs a holder as its tag: the row and delete handlers read the position from
        // it, and the position is rebound on every pass because rows are reused after deletions.
        for (int index = 0; index < searchvalueList.size(); index++) {
            View row = this.listLayout.getChildAt(index);
            if (row == null) {
                row = this.inflater.inflate(R.layout.datevaluelist_singleitem, this.listLayout, false);
                ViewHolder viewHolder = new ViewHolder(row, new DeleteIconClickListener() {
                    // Delete handler. The holder's position must still index into the values,
                    // since the list may have changed since the row was bound.
                    public void onDeleteIconClick(View v, final View deleteIconView) {
                        final ViewHolder holder = (ViewHolder) v.getTag();
                        if (SearchConditionSelectActivity.this.zcCondition.getValues().size() > holder.position && holder.position > -1) {
                            final int hintTextViewHeight;
                            // With six values the add field is hidden. It is measured, reset to
                            // zero height and shown without a hint so it can grow in place of the
                            // shrinking row. The hint comes back when handleValuesList runs after
                            // the deletion.
                            if (SearchConditionSelectActivity.this.zcCondition.getValues().size() == 6) {
                                // the hidden hint field grows back while the removed row collapses
                                SearchConditionSelectActivity.this.searchString.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                ValueAnimator slideAnimator = ValueAnimator.ofInt(new int[]{holder.itemView.getMeasuredHeight(), 0});
                                hintTextViewHeight = SearchConditionSelectActivity.this.searchString.getMeasuredHeight();
                                holder.textview.setAlpha(0.0f);
                                holder.deleteIcon.setAlpha(0.0f);
                                holder.seperatorView.setAlpha(0.0f);
                                SearchConditionSelectActivity.this.searchString.getLayoutParams().height = 0;
                                SearchConditionSelectActivity.this.searchString.setVisibility(View.VISIBLE);
                                SearchConditionSelectActivity.this.searchString.setHint("");
                                slideAnimator.setDuration(250);
                                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        int animIntFrac = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                                        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                                        layoutParams.height = animIntFrac;
                                        holder.itemView.setLayoutParams(layoutParams);
                                        // The field only starts growing once the row is no shorter
                                        // than the field's full height; it grows by the
                                        // difference. Example: row 120, field 80: at 60 the field
                                        // is 20 high, at 0 it is 80.
                                        if (animIntFrac <= hintTextViewHeight) {
                                            layoutParams = SearchConditionSelectActivity.this.searchString.getLayoutParams();
                                            layoutParams.height = hintTextViewHeight - animIntFrac;
                                            SearchConditionSelectActivity.this.searchString.setLayoutParams(layoutParams);
                                        }
                                    }
                                });
                                slideAnimator.addListener(SearchConditionSelectActivity.this.getAnimatorListener(holder));
                                slideAnimator.start();
                                return;
                            }
                            // Below six values the row just slides to zero height. Both paths fade
                            // the row's contents first and leave the actual removal to the
                            // animation's end listener.
                            hintTextViewHeight = holder.itemView.getMeasuredHeight();
                            ValueAnimator slideAnimator2 = ZCViewUtil.slideAnimatorVertical(holder.itemView, hintTextViewHeight, 0);
                            holder.textview.setAlpha(0.0f);
                            holder.deleteIcon.setAlpha(0.0f);
                            holder.seperatorView.setAlpha(0.0f);
                            slideAnimator2.setDuration(250);
                            slideAnimator2.addListener(SearchConditionSelectActivity.this.getAnimatorListener(holder));
                            slideAnimator2.start();
                        }
                    }
                });
                viewHolder.deleteIcon.setTextColor(this.themeColor);
                // Date values show no delete icon; they are removed through the picker's Clear
                // button instead.
                if (ZCFieldType.isDateField(this.zcColumn.getSearchFieldType())) {
                    viewHolder.deleteIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                }
                row.setTag(viewHolder);
                // Tapping a row edits its value: dates reopen the picker at that value, and every
                // other type opens the text dialog with it.
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ViewHolder vHolder = (ViewHolder) v.getTag();
                        if (SearchConditionSelectActivity.this.zcCondition.getValues().size() > vHolder.position && vHolder.position > -1) {
                            String searchValue = (String) SearchConditionSelectActivity.this.zcCondition.getValues().get(vHolder.position);
                            ZCFieldType fieldType = SearchConditionSelectActivity.this.zcColumn.getSearchFieldType();
                            if (ZCFieldType.isDateField(fieldType)) {
                                if (fieldType.equals(ZCFieldType.DATE)) {
                                    SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(searchValue, false, true);
                                } else if (fieldType.equals(ZCFieldType.DATE_TIME)) {
                                    SearchConditionSelectActivity.this.createSwitchDateTimePickerDialog(searchValue, false, false);
                                }
                                return;
                            }
                            SearchConditionSelectActivity.this.getInputForSearch(false, searchValue);
                        }
                    }
                });
                this.listLayout.addView(row);
            }
            ViewHolder viewHolder = (ViewHolder) row.getTag();
            viewHolder.position = index;
            viewHolder.textview.setText(searchvalueList.get(index));
            // Only the first five rows show a separator, so the sixth row, the last one allowed,
            // has none.
            if (index < 5) {
                viewHolder.seperatorView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seperatorView.setVisibility(View.GONE);
            }
        }
        // Walks backward so that removing a trailing row does not shift the indexes still to be
        // checked.
        for (int i = this.listLayout.getChildCount() - 1; i >= searchvalueList.size(); i--) {
            if (this.listLayout.getChildAt(i) != null) {
                this.listLayout.removeViewAt(i);
            }
        }
    }

    /**
     * Shows the error text and shakes the input field; the caller sets the message first.
     */
    private void animateEditText(MultiSearchInputEditText searchEditText, ProximaNovaTextView maxCountErrorTextview) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.shake_animation);
        maxCountErrorTextview.setVisibility(View.VISIBLE);
        searchEditText.startAnimation(shakeAnimation);
    }

    /**
     * With shouldColor the whole hint is drawn in the theme color through a span, and otherwise as
     * plain text.
     */
    private void setHintWithColor(TextView searchEditText, String hint, boolean shouldColor) {
        if (shouldColor) {
            SpannableString s = new SpannableString(hint);
            s.setSpan(new ForegroundColorSpan(this.themeColor), 0, hint.length(), 33);
            searchEditText.setHint(s);
            return;
        }
        searchEditText.setHint(hint);
    }

    /**
     * Only the end of the animation triggers the deletion; a cancelled animation leaves the value
     * in place.
     */
    private Animator.AnimatorListener getAnimatorListener(final ViewHolder holder) {
        return new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                SearchConditionSelectActivity.this.handleDeletion(holder);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Removes the value at the holder's position (the first entry with that text) and its row,
     * then rebinds the remaining rows so positions, separators and the add field's visibility
     * match the shorter list.
     */
    private void handleDeletion(ViewHolder holder) {
        if (this.zcCondition.getValues() != null && this.zcCondition.getValues().size() > holder.position) {
            removeValueFromList((String) this.zcCondition.getValues().get(holder.position), this.zcCondition.getValues());
            updateEnableStateOfDoneBtn();
            if (this.listLayout.getChildAt(holder.position) != null) {
                this.listLayout.removeViewAt(holder.position);
            }
            handleValuesList();
        }
    }

    /**
     * Values are cleared only when the two operators differ in type. Switching between operators
     * of the same type keeps the entered values.
     */
    private void resetValuesInZCCondition(int oldOpr, int newOpr) {
        if (ZCCondition.getOperatorType(oldOpr) != ZCCondition.getOperatorType(newOpr)) {
            this.zcCondition.resetCondition(newOpr);
        }
    }

    /**
     * Done is disabled only for a new condition whose operator needs a value that isValid rejects.
     * An existing condition always leaves Done enabled, since committing can also clear it. A
     * disabled button is dimmed to 0.4 alpha.
     */
    private void updateEnableStateOfDoneBtn() {
        boolean doneclickable = true;
        if (!this.isConditionExists && ZCCondition.isSearchValueBasedCondition(this.zcCondition.getOperator()) && !isSearchValueValid()) {
            doneclickable = false;
        }
        if (doneclickable) {
            this.doneActionView.findViewById(R.id.doneActionTextView).setAlpha(1.0f);
            this.doneActionView.setEnabled(true);
            return;
        }
        this.doneActionView.findViewById(R.id.doneActionTextView).setAlpha(0.4f);
        this.doneActionView.setEnabled(false);
    }

    /**
     * Reports a delete tap with the row view, whose tag holds the ViewHolder, and the icon that
     * was tapped.
     */
    public interface DeleteIconClickListener {
        void onDeleteIconClick(View v, View deleteIconView);
    }

    /**
     * Per-row views and the row's index into the condition's values. handleValuesList reassigns
     * the index on every pass, and the delete and row handlers read it.
     */
    private static class ViewHolder {
        int position;
        View itemView;
        ProximaNovaEditText textview;
        View seperatorView;
        public ProximaNovaTextView deleteIcon;

        /**
         * Makes the row's text non-editable and unfocusable, since edits go through the picker or
         * dialog. A delete tap is forwarded with the row view, so the handler can read this holder
         * from its tag.
         */
        ViewHolder(final View view, final DeleteIconClickListener listener) {
            this.itemView = view;
            this.textview = (ProximaNovaEditText) view.findViewById(R.id.date_value_textview);
            this.textview.setFocusable(false);
            this.textview.setEditable(false);
            this.seperatorView = view.findViewById(R.id.seperatorView);
            this.deleteIcon = (ProximaNovaTextView) view.findViewById(R.id.delete_Icon);
            if (listener != null) {
                this.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onDeleteIconClick(view, ViewHolder.this.deleteIcon);
                    }
                });
            }
        }
    }
}
