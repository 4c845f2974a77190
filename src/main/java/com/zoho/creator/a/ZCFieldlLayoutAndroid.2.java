package com.zoho.creator.a;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single form field's row. It wires the field's EditText to input filters, a description
 * tooltip, keyboard handling and validation that runs when focus leaves the field.
 */
public class ZCFieldlLayoutAndroid extends LinearLayout {
    ZCField zcField = null;
    ZCRecordValue recValue = null;
    FormFragment fragment = null;
    AppCompatActivity mActivity = null;
    Context context;
    /**
     * Static, so only one tooltip is tracked across all field rows. The focus listener dismisses
     * it before building a new one, so a second row's tooltip replaces the first.
     */
    public static PopupWindow toolTipPopUpWindow;
    LinearLayout fieldLinearlayout = null;
    View v = null;
    int formLayoutType;
    float scale;

    public class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Regular expression used for validating an input parameter
         */
        Pattern mPattern;
        String finalString = "";

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The middle empty alternative lets empty text match, so the field can be cleared.
            // With 5 and 2: "-12345.67" and "12." pass, while "123456" and "1.234" are rejected.
            // The first number limits only the digits before the point, not the total length.
            mPattern = Pattern.compile("(-|)([0-9]{0," + digitsBeforeZero + "})||(-|)([0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "}))");
        }

        /**
         * Returning "" drops the typed text and returning null keeps it as typed. The check runs
         * against the whole text as it would be after the edit, not against the typed part alone.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Build the text as it would look after this edit
            if (dstart < dend && source.equals("")) {
                finalString = new StringBuilder(dest.toString()).deleteCharAt(dstart).toString();
            } else {
                finalString = new StringBuilder(dest.toString()).insert(dstart, source).toString();
            }
            // Text ".-" is checked as "-", so that edit passes the pattern.
            if (finalString.equals(".-")) {
                finalString = "-";
            }

            // When a typed "." produces "..", the check runs on the text before the edit instead.
            if (finalString.contains("..") && source.equals(".")) {
                finalString = dest.toString();
            }

            Matcher matcher = mPattern.matcher(finalString);

            if (!matcher.matches())
                return "";
            else {
                return null;
            }
        }
    }

    /**
     * Order of precedence: the field's default country if it appears in the allowed list
     * (case-insensitive). Otherwise the first allowed country. With no default, the first allowed
     * country. With no allowed list either, the network country, then the configuration locale,
     * then the device locale, and last the first entry of ZCCountries.COUNTRIES.
     */
    public Country getDefaultCountryToDisplay() {
        Country country = null;
        String defaultCountryCode = zcField.getDefaultCountry();
        if (defaultCountryCode != null && !defaultCountryCode.isEmpty()) {

            if (zcField.getAllowedCountries().size() > 0) {
                boolean isAllowedCountryFound = false;
                for (String countryCode : zcField.getAllowedCountries()) {

                    if (defaultCountryCode.equalsIgnoreCase(countryCode)) {
                        isAllowedCountryFound = true;
                        country = MobileUtil.getCountryFromRegionCode(defaultCountryCode);
                    }

                }
                if (!isAllowedCountryFound) {
                    country = MobileUtil.getCountryFromRegionCode(zcField.getAllowedCountries().get(0));
                }
            } else {
                country = MobileUtil.getCountryFromRegionCode(defaultCountryCode);
            }


        } else {
            if (zcField.getAllowedCountries().size() > 0) {
                country = MobileUtil.getCountryFromRegionCode(zcField.getAllowedCountries().get(0));
            } else {

                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode = tm.getNetworkCountryIso();

                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = context.getResources().getConfiguration().locale.getCountry();
                    if (countryCode == null || countryCode.isEmpty()) {
                        countryCode = ZOHOCreator.getDeviceLocale().getCountry();
                    }
                }
                country = MobileUtil.getCountryFromRegionCode(countryCode);
                if (country == null) {
                    country = MobileUtil.getCountryFromRegionCode(ZCCountries.COUNTRIES.get(0).getCode());
                }
            }
        }
        return country;
    }

    /**
     * setFilters replaces any filters already on the EditText, so each branch leaves exactly the
     * filters it sets. Currency gets its own filter because it also depends on the field's number
     * format.
     */
    void setMaxCharInputFilter(ProximaNovaEditText et) {
        if(ZCFieldType.isNumberField(this.zcField.getType())) {
            if (ZCFieldType.CURRENCY.equals(this.zcField.getType())){
                CurrencyDigitsInputFilter filterNumber = new CurrencyDigitsInputFilter(this.zcField.getMaxChar(), this.zcField.getMaxDecimalCharLength(), zcField.getNumberFormat());
                et.setFilters(new InputFilter[]{filterNumber});
            }
            else
            {
                DecimalDigitsInputFilter filterNumber = new DecimalDigitsInputFilter(this.zcField.getMaxChar(), this.zcField.getMaxDecimalCharLength());
                et.setFilters(new InputFilter[]{filterNumber});
            }
        }else
        {
            // For multi-line and rich text this passes an empty array, which removes all filters
            // and leaves length unlimited.
            et.setFilters(setMaxChar(this.zcField.getMaxChar()));
        }

    }

    /**
     * Only these prefixes count, and the match is case-sensitive after trimming. Null or empty
     * gives false.
     */
    private boolean isClickToOptionsUrl(String url) {
        if (url != null && !url.isEmpty()) {
            url = url.trim();
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("maps:")) {
                return true;
            }
        }

        return false;
    }

    public void constructToolTipPopupWindow(View v) {
        final ProximaNovaTextView message;
        final CustomTooltipArrowView arrowUp, arrowDown;

        toolTipPopUpWindow = new PopupWindow(this.getContext());

        int[] getLocation = new int[2];
        v.getLocationOnScreen(getLocation);

        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View pwView = inflater.inflate(R.layout.tooltip_message_with_arrowup_popup, null);
        message = pwView.findViewById(R.id.toolTip_Text_message);
        message.setText(zcField.getDescriptionMessage());
        message.setTextColor(Color.WHITE);
        toolTipPopUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message.setBackgroundDrawable(getResources().getDrawable(R.drawable.tooltip_popup));
        arrowUp = pwView.findViewById(R.id.TooltipArrow_Up);
        arrowUp.setFillColorArrow(Color.parseColor("#616161"));
        arrowUp.setStrokeWidth((double) 0);
        arrowDown = pwView.findViewById(R.id.TooltipArrow_Down);
        arrowDown.setFillColorArrow(Color.parseColor("#616161"));
        arrowDown.setStrokeWidth((double) 0);
        toolTipPopUpWindow.setContentView(pwView);
        toolTipPopUpWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            message.setElevation(scale * 3.0f);

        // The view is not attached yet, so its size is read after an unspecified measure. Both
        // popup and field report their natural size.
        pwView.measure(0, 0);
        v.measure(0, 0);

        int height = pwView.getMeasuredHeight();
        // y places the popup's top edge one popup-height above the field's top on screen.
        int y = getLocation[1] - height, ypopup;

        ypopup = getLocation[1] + height;
        // A field whose top sits within the keyboard height from the top of the screen gets the
        // tooltip below it, with the up arrow. Any other field gets it above, with the down arrow.
        if (getLocation[1] <= MobileUtil.getKeyboardHeight(mActivity)) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);

            if ((formLayoutType == 2 || formLayoutType == 3)) {

                if (android.os.Build.VERSION.SDK_INT > 19) {
                    // Layout types 2 and 3 start the popup at 40% of the screen width plus 10dp,
                    // rounded. For example, 1080px wide at scale 3 gives 432 + 30 = 462px.
                    int offset = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.4) + (int) (10 * scale + 0.5f);
                    toolTipPopUpWindow.showAsDropDown(v, offset, v.getScrollY(), Gravity.TOP | Gravity.LEFT);
                } else {
                    toolTipPopUpWindow.setWidth(LayoutParams.WRAP_CONTENT);
                    toolTipPopUpWindow.setHeight(LayoutParams.WRAP_CONTENT);
                    message.setPadding((int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
                    int xOffset = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.4) + (int) (10 * scale + 0.5f);
                    int yOffset = y + (int) (85 * scale);
                    toolTipPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
                }

            } else if (android.os.Build.VERSION.SDK_INT > 19) {

                // Centers the popup on the field row, then shifts it 10dp left.
                int offset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 - (int) (10 * scale);
                toolTipPopUpWindow.showAsDropDown(v, offset, v.getScrollY(), Gravity.TOP | Gravity.LEFT);
            } else {
                toolTipPopUpWindow.setWidth(LayoutParams.WRAP_CONTENT);
                toolTipPopUpWindow.setHeight(LayoutParams.WRAP_CONTENT);
                message.setPadding((int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
                int xOffset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 + (int) (4 * scale);
                int yOffset = ypopup + (int) (10 * scale);
                toolTipPopUpWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, yOffset);
            }

        } else {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);

            if ((formLayoutType == 2 || formLayoutType == 3)) {
                if (android.os.Build.VERSION.SDK_INT > 19) {
                    int offset = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.4) + (int) (10 * scale + 0.5f);
                    int ypos = v.getScrollY() - v.getHeight() - pwView.getHeight() - (int) (45 * scale);
                    toolTipPopUpWindow.showAsDropDown(v, offset, ypos, Gravity.TOP | Gravity.LEFT);
                } else {
                    toolTipPopUpWindow.setWidth(LayoutParams.WRAP_CONTENT);
                    toolTipPopUpWindow.setHeight(LayoutParams.WRAP_CONTENT);
                    message.setPadding((int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
                    int xOffset = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.4) + (int) (10 * scale + 0.5f);
                    int yOffset = y;
                    toolTipPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xOffset, yOffset);

                }

            } else {
                if (android.os.Build.VERSION.SDK_INT > 19) {
                    if (zcField.getType() == ZCFieldType.NAME || zcField.getType() == ZCFieldType.ADDRESS || zcField.getType() == ZCFieldType.URL) {
                        int offset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 - (int) (10 * scale);
                        int ypos = v.getScrollY() - v.getMeasuredHeight() - pwView.getHeight() - (int) (45 * scale);
                        toolTipPopUpWindow.showAsDropDown(v, offset, ypos, Gravity.TOP | Gravity.LEFT);
                    } else {
                        int offset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 - (int) (10 * scale);
                        int ypos = v.getScrollY() - v.getMeasuredHeight() - height;
                        toolTipPopUpWindow.showAsDropDown(v, offset, ypos, Gravity.TOP | Gravity.LEFT);
                    }
                } else {
                    toolTipPopUpWindow.setWidth(pwView.getMeasuredWidth());
                    toolTipPopUpWindow.setHeight(LayoutParams.WRAP_CONTENT);
                    message.setPadding((int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
                    int xOffset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 + (int) (16 * scale + 0.5f);
                    int yOffset = y;
                    toolTipPopUpWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
                }
            }
        }
    }

    final void setFieldProperties(final ProximaNovaEditText et, final LinearLayout alert) {
        setMaxCharInputFilter(et);


        // Losing focus is where validation, currency formatting and the fragment's user-input
        // callback run. Gaining focus only clears alerts and prepares editing.
        et.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                if (zcField.getDescriptiontype() == 1) {
                    if (hasFocus) {

                        if (toolTipPopUpWindow != null && toolTipPopUpWindow.isShowing()) {
                            toolTipPopUpWindow.dismiss();
                        }
                        constructToolTipPopupWindow(v);
                    } else {
                        if (toolTipPopUpWindow != null && toolTipPopUpWindow.isShowing()) {
                            toolTipPopUpWindow.dismiss();
                        }
                    }
                }

                // The keyboard stays up when focus moves to another ProximaNovaEditText or back
                // was pressed. Otherwise it is hidden.
                if (fragment.isBackButtonPressed() || mActivity.getCurrentFocus() instanceof ProximaNovaEditText) {

                } else {

                    if (fragment.getExtraView() != null) {
                        fragment.getExtraView().setVisibility(View.GONE);
                    }

                    // Set before hiding, so the fragment's own keyboard-hide focus handling does
                    // not also react to this hide.
                    fragment.setIgnoreOnSoftKeyBoardHideFocusHandling(true);
                    InputMethodManager imm = (InputMethodManager) mActivity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
                // The back-pressed flag only affects one focus change.
                fragment.setBackButtonPressed(false);
                if (!hasFocus && !fragment.isRebuildingUI()) {
                    if (zcField.getType() == ZCFieldType.PHONE_NUMBER) {
                        ProximaNovaEditText dialCodeEditText = (ProximaNovaEditText) ZCFieldlLayoutAndroid.this.v.findViewById(R.id.fieldValueEditTextDialCode);
                        String dialCode = dialCodeEditText.getText().toString();
                        String phoneNumber = et.getText().toString();
                        // An empty number clears the alert, so validation only applies to entered
                        // digits. The check uses the dial code and number joined together.
                        if (phoneNumber.length() > 0) {
                            if (!MobileUtil.validatePhoneNumber(dialCode + phoneNumber)) {
                                alert.setVisibility(View.VISIBLE);
                                ProximaNovaTextView alerttv = (ProximaNovaTextView) ZCFieldlLayoutAndroid.this.v.findViewById(R.id.mandatoryAlertTextView);
                                alerttv.setVisibility(View.VISIBLE);
                                alerttv.setText(getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));

                                if (formLayoutType == 1) {
                                    if (et != null) {
                                        Drawable drawable = et.getBackground();

                                        // mutate() keeps the red tint on this field's background
                                        // only, not on other views sharing the same drawable
                                        // state.
                                        drawable.mutate();
                                        drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);

                                    }
                                }

                            } else {
                                alert.setVisibility(View.GONE);
                                clearColorFiter(dialCodeEditText);
                                clearColorFiter(et);
                            }

                        } else {
                            alert.setVisibility(View.GONE);
                            clearColorFiter(dialCodeEditText);
                            clearColorFiter(et);
                        }

                    }

                    if (zcField.getType() == ZCFieldType.ADDRESS && zcField.isCaptureGeoCoordinates()) {
                        // Registers this row under a key built from the field name.
                        MobileUtil.setUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                    } else if (zcField.getType() == ZCFieldType.CURRENCY) {
                        // Currency is shown formatted while unfocused. Its separators are stripped
                        // again on focus gain, so "1,234.50" is edited as "1234.50" when the
                        // format's separator is ",". A null result leaves the text as typed.
                        String validFormattedText = ZOHOCreator.validateCurrencyValue(et.getText().toString(), zcField.getNumberFormat());
                        if (validFormattedText != null) {

                            et.setText(validFormattedText);
                        }
                    }


                    // Runs on every focus loss outside a UI rebuild, even if the text is
                    // unchanged.
                    recValue.setChoiceValueChange(true);
                    fragment.checkAndCallOnUserInput(zcField);
                } else {
                    fragment.dismissSnackbarIfShowing();
                    if (alert.getVisibility() == View.VISIBLE) {
                        alert.setVisibility(View.GONE);
                        if (!zcField.getType().equals(ZCFieldType.DROPDOWN)) {
                            clearColorFiter(et);
                        }
                    }
                    if (formLayoutType == 2 || formLayoutType == 3) {
                        doScroll(v);
                    } else if (ZCFieldType.isNumberField(zcField.getType()) || ZCFieldType.PHONE_NUMBER.equals(zcField.getType())) {//number keypad
                        // A keyboard height of 0 means no height is known yet. The field and its
                        // screen y are handed to the fragment instead. Number and phone fields use
                        // the number-pad height.
                        if (MobileUtil.getKeyboardHeightForNumberPad(mActivity) == 0) {
                            fragment.setFocusedField(zcField);
                            int location[] = new int[2];
                            v.getLocationOnScreen(location);
                            fragment.setfocusedFieldLocation(location[1]);
                        }
                    } else {
                        if (MobileUtil.getKeyboardHeight(mActivity) == 0) {
                            fragment.setFocusedField(zcField);
                            int location[] = new int[2];
                            v.getLocationOnScreen(location);
                            fragment.setfocusedFieldLocation(location[1]);
                        }
                    }
                    // Format 0 skips the stripping.
                    if (zcField.getType() == ZCFieldType.CURRENCY && zcField.getNumberFormat() != 0 && !et.getText().toString().isEmpty()) {
                        String str = et.getText().toString();
                        String thousandSeparator = ZCField.getThousandSeparatorForFormat(zcField.getNumberFormat());
                        str = str.replace(thousandSeparator, "");
                        et.setText(str);
                    }

                    // Clearing focus fires this listener again with hasFocus false, so the scanned
                    // value goes through the same blur path as typed input.
                    if (fragment.isScanResultSelected()) {
                        et.setText(fragment.getSelectedCardScanResult());
                        et.clearFocus();
                        fragment.removeAddedResult();
                    }
                }


            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (mActivity instanceof ApplicationDashBoardActivity) {
                        ((ApplicationDashBoardActivity) mActivity).makeBottomBarVisibile();
                    }
                    // Focus moves to this row, so the EditText loses focus and runs its blur
                    // handling.
                    requestFocus();
                }

                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
    }

    private InputFilter[] setMaxChar(int value) {
        InputFilter[] FilterArray;
        if (zcField.getType() == ZCFieldType.MULTI_LINE || zcField.getType() == ZCFieldType.RICH_TEXT) {
            FilterArray = new InputFilter[0];
        } else {
            FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(value);
        }

        return FilterArray;
    }
}
