package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    Activity mActivity;
    private boolean isFromSignInError = false;
    private PaymentHandling paymentHandling = null;
    LinearLayout fieldsLinearLayout = null;
    private boolean isCoordinatesFetchRunning = false;
    private LinearLayout parentLinearLayout = null;
    private LinearLayout buttonsLinearLayout = null;
    ZCForm loadedForm = null;
    private boolean isSubFormOnuserInputRunning = false;
    private boolean isSubformOnAddRowPending = false;
    private List<ZCField> subFormOnLoadInputScanningList = new ArrayList<>();
    View fragmentView = null;
    private boolean isBackButtonPressed = false;
    private View extraView = null;
    private boolean ignoreOnSoftKeyBoardHideFocusHandling = false;

    private boolean isSubFormEntry = false;
    ZCField baseSubFormField;

    static float scale;
    LinearLayout containerSubformEntries;

    private ZCField focusedField = null;
    private int focusedFieldLocation = 0;


    void clearColorFiter(ProximaNovaEditText fieldValueEditText) {
        // With theme layout type 1 and form layout type 2 or 3, the background is left as is.
        // Otherwise its color filter is removed and the background set again. loadedForm and the
        // background must be non-null.
        if (ZCTheme.getLayoutType() == 1 && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {

        } else {
            Drawable editTextBackground = fieldValueEditText.getBackground();
            editTextBackground.clearColorFilter();
            fieldValueEditText.setBackgroundDrawable(editTextBackground);
        }

    }

    void clearColorFiter(DelayAutoCompleteTextView fieldValueView) {
        if (ZCTheme.getLayoutType() == 1 && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {

        } else {
            Drawable editTextBackground = fieldValueView.getBackground();
            editTextBackground.clearColorFilter();
            fieldValueView.setBackgroundDrawable(editTextBackground);
        }

    }

    /**
     * Does nothing when no form is loaded. For subforms, only image files in each entry are
     * deleted.
     */
    public void deleteAudioAndVideoFiles() {
        if (loadedForm != null) {
            for (ZCField field : this.loadedForm.getFields()) {
                if (field.getType().equals(ZCFieldType.AUDIO) || field.getType().equals(ZCFieldType.VIDEO) || field.getType().equals(ZCFieldType.IMAGE)) {
                    MobileUtil.deleteFileFromPath(field.getRecordValue().getFilePath());
                }

                if(field.getType().equals(ZCFieldType.SUB_FORM)){
                    List<ZCRecord> subFormEntries = field.getSubFormEntries();
                    for (ZCField subformField : field.getSubForm().getFields()) {
                        if(subformField.getType().equals(ZCFieldType.IMAGE)){
                            for(ZCRecord subFormRecord : subFormEntries) {
                                MobileUtil.deleteFileFromPath(subFormRecord.getRecordValueWithField(subformField).getFilePath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when validation fails and prompts were shown, and false when it passes. In the
     * normal case one filled Title or Message is enough. In the sign-in error case only Email
     * counts and it must match the email pattern.
     */
    boolean feedBackFormMandatoryCheck() {
        boolean isValidEmail = true;
        boolean isValueFilled = false;
        List<ZCField> fields = this.loadedForm.getFields();
        int i = 0;
        while (true) {
            if (i >= fields.size()) {
                break;
            }

            ZCField field = fields.get(i);
            String fieldName = field.getFieldName();

            // In the sign-in error case Title and Message still reach the else branch, but they
            // never set isValueFilled there.
            if (!fieldName.equals("Title") && !fieldName.equals("Message") && (!this.isFromSignInError || !fieldName.equals("Email"))) {
                i++;
            } else {
                int position = getPosition(field);
                // Assumes each field's child index in fieldsLinearLayout equals
                // getPosition(field).
                ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) this.fieldsLinearLayout.getChildAt(position);
                String value = ((ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText)).getText().toString();

                if (this.isFromSignInError) {
                    if (fieldName.equals("Email")) {
                        if (value != null && value.length() > 0) {
                            isValueFilled = true;
                            isValidEmail = Patterns.EMAIL_ADDRESS.matcher(value).matches();
                        }
                        // Scanning stops at the first Email field. If no Email field exists, the
                        // check fails without any prompt being shown.
                        break;
                    }
                } else if (value != null && value.length() > 0) {
                    isValueFilled = true;
                }
                i++;
            }
        }

        // isValidEmail starts true, so outside the sign-in error case only a filled value is
        // required.
        if (isValueFilled && isValidEmail) {
            resetBorderForAllFields();
            return false;
        }
        for (int i1 = 0; i1 < fields.size(); i1++) {
            ZCField field = fields.get(i1);
            if (this.isFromSignInError) {
                if (field.getFieldName().equals("Email")) {
                    String promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
                    // An empty Email gets the "enter a value" prompt, and a non-empty but
                    // malformed one gets the invalid-email prompt.
                    if (!isValidEmail) {
                        promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.customerportal_login_invalidemail_error, field.getDisplayName());
                    }
                    getTextViewTosetVisibility(field, fieldsLinearLayout, promptMsg, 0, true, false);
                    return true;
                }
            } else if (field.getFieldName().equals("Title") || field.getFieldName().equals("Message")) {
                int position = getPosition(field);
                ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) this.fieldsLinearLayout.getChildAt(position);
                String promptMsg = MobileUtil.getCustomisedString(getActivity(), R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
                getTextViewTosetVisibility(field, fieldsLinearLayout, promptMsg, 0, true, false);
            }
        }
        return true;
    }

    boolean isSubFormEntry() {
        return isSubFormEntry;
    }


    ZCField getBaseSubFormField(){
        return baseSubFormField;
    }

    /**
     * Children of buttonsLinearLayout must be in the same order as loadedForm.getButtons(). Every
     * button with a matching link name is rebuilt.
     */
    private void reBuildButtonLayout(ZCButton button) {
        List<ZCButton> buttons = this.loadedForm.getButtons();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getLinkName().equals(button.getLinkName())) {
                    // The rebuild flag is cleared on the passed button, not on the list entry.
                    button.setReBuildRequired(false);
                    ZCButtonLayout buttonLayout = (ZCButtonLayout) this.buttonsLinearLayout.getChildAt(i);
                    buttonLayout.rebuildButtonLayout();
                }
            }
        }
    }


    private void configureSoftKeyBoardHandler(final SoftKeyboardHandledLinearLayout layout) {
        layout.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
            public void onSoftKeyboardShow() {
                if (mActivity.getClass() == ApplicationDashBoardActivity.class) {
                    int layoutType = (((ApplicationDashBoardActivity) mActivity).getLayoutType());
                    // For dashboard layout types 4, 3 and 100, the bottom bar is hidden while the
                    // keyboard is up.
                    if (layoutType == 4 || layoutType == 3 || layoutType == 100) {
                        ((ApplicationDashBoardActivity) mActivity).showOrHideBottomBar(false);
                    }
                }
                if (FormFragment.this.focusedField != null) {
                    // Heights are measured only while a field is focused and one of the two stored
                    // heights is still unknown (zero or less). Once both are stored, this block no
                    // longer runs.
                    if (MobileUtil.getKeyboardHeight(FormFragment.this.mActivity) <= 0 || MobileUtil.getKeyboardHeightForNumberPad(FormFragment.this.mActivity) <= 0) {
                        final Rect r = new Rect();
                        layout.getWindowVisibleDisplayFrame(r);

                        int screenHeight = FormFragment.this.parentLinearLayout.getRootView().getHeight();
                        @SuppressWarnings({"unused", "UnusedAssignment"}) int Width = FormFragment.this.parentLinearLayout.getRootView().getWidth();


                        // Keyboard height is the root view height minus the visible frame height.
                        // For example, a root of 1920 px with a visible frame from 0 to 1000 gives
                        // 920.
                        int heightDiff = screenHeight - (r.bottom - r.top);


                        int taskBarHeight = 45;
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, taskBarHeight, FormFragment.this.getResources().getDisplayMetrics());
                        NestedScrollView sv = (NestedScrollView) FormFragment.this.getActivity().findViewById(R.id.scrollview);

                        int yValue = FormFragment.this.focusedFieldLocation;

                        System.currentTimeMillis();
                        SharedPreferences mSharedpreference = FormFragment.this.getActivity().getSharedPreferences("Keyboard", 0);
                        SharedPreferences.Editor editor = mSharedpreference.edit();

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) FormFragment.this.extraView.getLayoutParams();
                        params.height = heightDiff;

                        FormFragment.this.extraView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, heightDiff));

                        // Number and phone fields store their height under a separate key from
                        // other fields, because the number pad and the text keyboard can differ in
                        // height.
                        if (ZCFieldType.isNumberField(focusedField.getType()) || ZCFieldType.PHONE_NUMBER.equals(focusedField.getType())) {
                            editor.putInt("KEYBOARDHEIGHTFORNUMBERPAD", heightDiff);
                            // commit() writes synchronously, so the stored height is available to
                            // the read just below.
                            editor.commit();
                            if (ZCTheme.getFormLayoutType() == 2 || ZCTheme.getFormLayoutType() == 3)
                                sv.scrollBy(0, MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity) FormFragment.this.getActivity()) - (screenHeight - yValue) + (int) px);

                        } else {
                            editor.putInt("KEYBOARDHEIGHT", heightDiff);
                            editor.commit();
                            if (ZCTheme.getFormLayoutType() == 2 || ZCTheme.getFormLayoutType() == 3)
                                sv.scrollBy(0, MobileUtil.getKeyboardHeight((AppCompatActivity) FormFragment.this.getActivity()) - (screenHeight - yValue) + (int) px);
                        }
                    }
                }
                // The focused field and its location are cleared after every show, so the next
                // measurement needs a fresh focus event.
                FormFragment.this.focusedField = null;
                FormFragment.this.focusedFieldLocation = 0;
            }

            public void onSoftKeyboardHide() {
                if (mActivity.getClass() == ApplicationDashBoardActivity.class) {
                    int layoutType = (((ApplicationDashBoardActivity) mActivity).getLayoutType());
                    if (layoutType == 4 || layoutType == 3 || layoutType == 100) {
                        layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    // The bottom bar comes back only if the keyboard is still
                                    // hidden after 300 ms. This way a quick hide followed by a
                                    // show, as when moving between fields, does not bring it back.
                                    if (!layout.getKeyboardState()) {
                                        ((ApplicationDashBoardActivity) mActivity).showOrHideBottomBar(true);
                                    }
                            }
                        }, 300);
                    }
                }
                // Every keyboard hide is recorded as a back press.
                FormFragment.this.isBackButtonPressed = true;
                // This flag is one-shot. It skips focus clearing for a single hide and is reset
                // here.
                if (!ignoreOnSoftKeyBoardHideFocusHandling) {
                    // Focus is kept while the payment view is visible.
                    if (FormFragment.this.getActivity().getCurrentFocus() != null && (paymentHandling == null || !paymentHandling.isVisible())) {
                        FormFragment.this.getActivity().getCurrentFocus().clearFocus();
                    }
                } else {
                    ignoreOnSoftKeyBoardHideFocusHandling = false;
                }
                if (FormFragment.this.extraView != null) {
                    FormFragment.this.extraView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addSubformEntry() {
        final LinearLayout containerSubformEntries = (LinearLayout) fragmentView.findViewById(R.id.containerSubformEntries);

        TextView addNewEntryTextViewBelowForm = (ProximaNovaTextView) fragmentView.findViewById(R.id.addNewEntryTextViewBelowForm);
        addNewEntryTextViewBelowForm.setVisibility(View.GONE);

        @SuppressWarnings("UnnecessaryLocalVariable")
        final LinearLayout subformEntryLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
        LinearLayout subformEntryContainer = (LinearLayout) subformEntryLayout.findViewById(R.id.subformEntryContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            subformEntryContainer.setElevation(5);
        }

        final LinearLayout subFormFieldsLinearLayout = (LinearLayout) subformEntryLayout.findViewById(R.id.subFormFieldsLinearLayout);
        ProximaNovaTextView recordValue = (ProximaNovaTextView) subformEntryLayout.findViewById(R.id.recordValuesTextView);
        LinearLayout recordsValueLayout = (LinearLayout) subformEntryLayout.findViewById(R.id.recordsValueLayout);

        LinearLayout subFormLayout = (LinearLayout) fragmentView.findViewById(R.id.subFormLayout);
        LinearLayout norecordslayout = (LinearLayout) fragmentView.findViewById(R.id.norecordslayout);

        norecordslayout.setVisibility(View.GONE);
        subFormLayout.setVisibility(View.VISIBLE);
        subFormFieldsLinearLayout.setVisibility(View.VISIBLE);
        if (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3) {
            subFormFieldsLinearLayout.setPadding(0, 0, 0, 0);
            ((LinearLayout) subformEntryLayout.findViewById(R.id.rightLeftLayoutBottomView)).setVisibility(View.VISIBLE);
        }

        View.OnClickListener expandOrCollapseSubforms = getRecordItemOnClickListener(containerSubformEntries, subformEntryLayout, subFormFieldsLinearLayout, recordsValueLayout, recordValue);

        recordsValueLayout.setOnClickListener(expandOrCollapseSubforms);
        recordValue.setOnClickListener(expandOrCollapseSubforms);

        // Moves focus out of any earlier entry before the new one is built.
        if (containerSubformEntries.getFocusedChild() != null) {
            requestFocusToParent();
        }

        // The new record is appended to the base subform field before its layouts are built, and
        // every field layout is bound to it.
        ZCRecord newRecord = baseSubFormField.addAndGetNewSubFormEntry();

        int subFormEntriesSize = baseSubFormField.getSubFormEntriesSize();

        ZCForm subForm = baseSubFormField.getSubFormNewFlow(newRecord);
        List<ZCField> subFormFields = subForm.getFields();


        // The scanning list is rebuilt for each new entry, so fields from a previous entry are
        // never rescanned.
        if (subFormOnLoadInputScanningList == null) {
            subFormOnLoadInputScanningList = new ArrayList<>();
        } else {
            subFormOnLoadInputScanningList.clear();
        }

        ZCFieldlLayoutAndroid firstFieldLayoutAndroid = null;
        for (int i = 0; i < subFormFields.size(); i++) {
            final ZCField field = subFormFields.get(i);
            ZCFieldlLayoutAndroid fieldLayoutAndroid = new ZCFieldlLayoutAndroid(this, field, loadedForm.getFormLayoutType());
            fieldLayoutAndroid.constructLayout();
            fieldLayoutAndroid.setFocusable(true);
            fieldLayoutAndroid.setFocusableInTouchMode(true);
            fieldLayoutAndroid.setClickable(true);
            fieldLayoutAndroid.setSubFormRecord(newRecord);
            if (i == 0) {
                firstFieldLayoutAndroid = fieldLayoutAndroid;
            }
            subFormFieldsLinearLayout.addView(fieldLayoutAndroid);

            ZCUserInput userInput = field.getZCUserInput();
            if (userInput != null && userInput.isShowOnLoad()) {
                int formEntryType = this.getFormEntryType();
                // For entry type 3, only show-on-load fields with no value, URL value or display
                // value are queued. For other types, every show-on-load field is queued.
                if (formEntryType == 3) {
                    ZCRecordValue recordValueObj = field.getRecordValue();
                    if(recordValueObj == null || ((recordValueObj.getValue() == null || recordValueObj.getValue().length() == 0) && (recordValueObj.getUrlValue() == null || recordValueObj.getUrlValue().length() == 0) && (recordValueObj.getDisplayValue() == null || recordValueObj.getDisplayValue().length() == 0) )) {
                        subFormOnLoadInputScanningList.add(field);
                    }
                } else {
                    subFormOnLoadInputScanningList.add(field);
                }
            }
        }


        // Expanded entries are collapsed before the new entry is added. The add is posted, so it
        // runs after this call returns.
        collapseExpandedSubform(containerSubformEntries, false);

        final ZCFieldlLayoutAndroid firstFieldLayoutFinal = firstFieldLayoutAndroid;
        final Handler Handler = new Handler();
        Handler.postDelayed(new Runnable() {
            public void run() {
                containerSubformEntries.addView(subformEntryLayout);
                expandAnimationSubform(subformEntryLayout, 1, false);
            }
        }, 0L);

        addNewEntryTextViewBelowForm.setVisibility(View.VISIBLE);
        // Order of precedence is: pending on-load input scanning first, then a deferred on-add-row
        // while a user-input or coordinates task runs, then on-add-row at once. With no on-add-row
        // for entry type 3 and nothing to scan, the first field is focused instead.
        if ((baseSubFormField.isOnAddRowExists() && getFormEntryType() != 3) || subFormOnLoadInputScanningList.size() > 0) {
            if (subFormOnLoadInputScanningList.size() > 0) {
                MobileUtil.setUserObject("SUB_FORM_BASE_SUBFORM_FIELD", baseSubFormField);
                checkAndDoSubFormOnLoadInputScanning();
            } else if (isSubFormOnuserInputRunning || isCoordinatesFetchRunning()) {
                // The pending flag marks on-add-row to run after the running task.
                isSubformOnAddRowPending = true;
                // The loader appears only while coordinates are being fetched, not for a running
                // user-input task.
                if (isCoordinatesFetchRunning()) {
                    MobileUtil.setLoaderType(999);
                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                    MobileUtil.showProgressBar(mActivity,null);
                    setRetainActionLoader(true);
                }
            } else {
                doSubformOnAddRow(baseSubFormField);
            }
        } else {

            // The 30 ms delay lets the posted addView run first, so requestFocus targets a view
            // that is attached.
            Handler.postDelayed(new Runnable() {
                public void run() {
                    if (firstFieldLayoutFinal != null) {
                        ZCFieldType type = firstFieldLayoutFinal.getZCField().getType();
                        // The keyboard is opened only for text-like types that are neither
                        // disabled nor hidden.
                        if ((type.equals(ZCFieldType.SINGLE_LINE) || type.equals(ZCFieldType.MULTI_LINE) || type.equals(ZCFieldType.DECIMAL) || type.equals(ZCFieldType.URL) || type.equals(ZCFieldType.NUMBER) || type.equals(ZCFieldType.EMAIL) || type.equals(ZCFieldType.RICH_TEXT) || type.equals(ZCFieldType.CURRENCY) || type.equals(ZCFieldType.PERCENTAGE)) && (!firstFieldLayoutFinal.getZCField().isDisabled()) && !firstFieldLayoutFinal.getZCField().isHidden()) {

                            ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) firstFieldLayoutFinal.findViewById(R.id.fieldValueEditText);
                            fieldValueEditText.requestFocus();
                            @SuppressWarnings({"ConstantConditions"})
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(fieldValueEditText, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
            }, 30);
        }

        LinearLayout deleteIconContainer = (LinearLayout) subformEntryLayout.findViewById(R.id.deleteIconContainer);
        setDeleteListener(deleteIconContainer, subformEntryLayout);
        // Delete icon visibility follows the subform field's setting, and the listener is attached
        // either way.
        if (baseSubFormField.isSubformDeleteEntryHidden()) {
            deleteIconContainer.setVisibility(View.GONE);
        } else {
            deleteIconContainer.setVisibility(View.VISIBLE);
        }


    }

    private View.OnClickListener getRecordItemOnClickListener(final LinearLayout containerSubformEntries, final LinearLayout subformEntryLayout, final LinearLayout subFormFieldsLinearLayout, final LinearLayout recordsValueLayout, final ProximaNovaTextView recordValue) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (containerSubformEntries.getFocusedChild() != null) {
                    requestFocusToParent();
                }
                // The index is taken before collapsing, while the layout order is unchanged.
                final int recordPosition = containerSubformEntries.indexOfChild(subformEntryLayout);
                // A tap acts only when this entry's fields are visible, and a tap on a collapsed
                // entry does nothing here.
                if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
                    collapseExpandedSubform(containerSubformEntries, true);

                    for (int j = 0; j < recordPosition; j++) {
                        LinearLayout li = (LinearLayout) containerSubformEntries.getChildAt(j);
                        LinearLayout subFormFieldsLayout = (LinearLayout) li.findViewById(R.id.subFormFieldsLinearLayout);
                        if (subFormFieldsLayout != null) {
                            subFormFieldsLayout.setVisibility(View.VISIBLE);
                            if (ZCTheme.getLayoutType() == 1) {
                                View view = li.findViewById(R.id.bottomline);
                                view.setVisibility(View.VISIBLE);
                            }
                            recordsValueLayout.setVisibility(View.GONE);
                            if (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3) {
                                li.findViewById(R.id.rightLeftLayoutBottomView).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    int count = subFormFieldsLinearLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ZCFieldlLayoutAndroid fieldLayout = (ZCFieldlLayoutAndroid) subFormFieldsLinearLayout.getChildAt(i);
                        fieldLayout.constructLayout();
                    }
                }


            }
        };
    }


    /**
     * Collapses every expanded entry and returns true if at least one was expanded. As a side
     * effect it updates the static scale shared by all instances.
     */
    @SuppressWarnings({"SameParameterValue", "NullableProblems"})
    final boolean collapseExpandedSubform(LinearLayout SubformParent, boolean isLastExpandedSubformEntryRequired) {
        boolean isCollapsed = false;
        int count = SubformParent.getChildCount();
        // Requires the fragment to be attached, since getContext() is dereferenced.
        scale = getContext().getResources().getDisplayMetrics().density;
        if (count > 0) {
            for (int j = 0; j < count; j++) {
                LinearLayout li = (LinearLayout) SubformParent.getChildAt(j);
                LinearLayout subFormFieldsLinearLayout = (LinearLayout) li.findViewById(R.id.subFormFieldsLinearLayout);
                LinearLayout recordsValueLayout = (LinearLayout) li.findViewById(R.id.recordsValueLayout);
                if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
					isCollapsed = true;
                    // Child index j is used as the subform entry index, so the container's
                    // children must stay in the same order as baseSubFormField's entries.
                    ZCRecord subFormRecord = baseSubFormField.getSubFormEntry(j);
                    String str = getFormattedRecordValueSubform(subFormRecord);
                    RelativeLayout recordLayoutContainer = (RelativeLayout) li.findViewById(R.id.recordLayoutContainer);
                    // 67dp is converted to pixels, with the 0.5 rounding to nearest. For example,
                    // density 2.625 gives 176.375, which becomes 176.
                    collapesAnimationSubform(li, recordsValueLayout, (int) (67 * scale + 0.5f), subFormFieldsLinearLayout, recordLayoutContainer, isLastExpandedSubformEntryRequired, str);
                }
            }
        }
		return isCollapsed;
	}
}
