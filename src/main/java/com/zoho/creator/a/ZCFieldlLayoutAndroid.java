/*
 * Builds and drives one form field's row on Android. constructLayout creates the views in code
 * under fixed ids, and the build* helpers fill the value area according to the field type.
 * setFieldEnabled, setFieldVisiblity and the tooltip code later look those same ids up again.
 * Typed text flows through TextWatchers into the shared ZCRecordValue, while taps that pick a
 * value either start activities on the owning FormFragment with request codes or hand the result
 * straight to its onActivityResult, after placing the record value (and, in a subform, this row)
 * in MobileUtil's shared objects. A static PopupWindow holds the single tooltip across rows, and a
 * nested AsyncTask fetches stored pictures and signatures off the main thread. constructLayout
 * must run before the enable, visibility, scroll and tooltip methods, because it sets scale,
 * display, recValue and the row root v that they read.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.annotation.SuppressLint;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCSubField;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import androidx.core.widget.NestedScrollView;
import java.lang.reflect.Field;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import androidx.core.content.FileProvider;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import java.io.File;
import java.util.HashMap;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.net.MalformedURLException;
import java.net.URL;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import com.zoho.creator.a.camera.CameraUtil;
import com.zoho.creator.framework.model.components.form.ZCForm;
import info.degois.damien.android.CustomFontHtml.CustomHtml;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A single form field's row. It wires the field's EditText to input filters, a description
 * tooltip, keyboard handling and validation that runs when focus leaves the field.
 *
 * One form field rendered as a LinearLayout. setFieldEnabled expects zcField, formLayoutType and v
 * to be set and the field's views to exist already. Each findViewById result is cast to a fixed
 * view class, so a layout with a different view type for an id throws ClassCastException, and a
 * missing id fails with a NullPointerException.
 *
 * Form field row built on a LinearLayout. It holds the field model, its record value, the owning
 * fragment and activity, and applies theme, sub-field visibility and keyboard scrolling to its
 * child views.
 *
 * Row layout for one form field. Its nested task loads the bitmap for image, signature and
 * file-upload fields. isImageObtained stays false and isBitmapLoaderRunning stays true from
 * onPreExecute until onPostExecute finishes.
 */
public class ZCFieldlLayoutAndroid extends LinearLayout
{
    /**
     * The field model this row renders. The constructor, every builder and setFieldEnabled read
     * its type and flags, so it must not be null.
     */
    ZCField 						zcField 					= null;
    
    AlertDialog                     multiselectAlertDialog;
    
    ChoiceListViewAdapterMultiselect        multiselectListViewAdapter;
    
    ZCFormMethodsInterface  zcFormMethodInterface       = null;
    /**
     * Static, so one popup reference is shared by every field layout.
     * Static, so only one tooltip is tracked across all field rows. The focus listener dismisses
     * it before building a new one, so a second row's tooltip replaces the first.
     */
    static public PopupWindow 				toolTipPopUpWindow;
    boolean                         isFileExist;
    
    Context context;
    Display 					    display 					= null;
    /**
     * Taken from zcField in constructLayout. Every TextWatcher, chooser and the bitmap task write
     * into this same object, so the row reaches the form's data through it rather than through its
     * views.
     */
    ZCRecordValue 					recValue 					= null;
    private boolean                 isUpdateEnabled             = true;
    
    FormFragment 					fragment 					= null;
    AppCompatActivity               mActivity                   = null;
    /**
     * Layout number passed in. Layout 1 stacks the label over the value and is the only one that
     * tints backgrounds. Layouts 2 and 3 place label and value side by side, as constructLayout
     * builds them.
     */
    int formLayoutType;
    /**
     * These start as image obtained and no loader running, so a row whose value needs no download
     * reads as ready.
     */
    private boolean isImageObtained                         = true;
    private boolean isBitmapLoaderRunning                   = false;
    /**
     * Display density, 0 until constructLayout sets it. dp(), the tooltip offsets and the icon
     * paddings multiply by it, so calling them earlier gives zero sizes.
     */
    float 							scale;
    boolean recordcompleted=false;
    boolean stop=false;
    boolean pause=false;

    /**
     * Set through setSubFormRecord. It is passed along as a shared object when a video is recorded
     * or picked inside a subform.
     */
    private ZCRecord subFormRecord;
    private boolean isManualEntryEnabled = false;
    private String                  textString;
    /**
     * Created only for SUB_FORM fields; every other row keeps null.
     */
    private List<ZCRecord> subFormRecordsObjectList;
    String targetfile=null;
    int[] layoutLocation=new int[2];
    /**
     * Same view as v after constructLayout. The layout-1 tooltip centres itself on this view's
     * width.
     */
    LinearLayout fieldLinearlayout=null;
    int fieldlocation=0;
    boolean isFileAdded=false;
    /**
     * Root of the row's content and first child of this layout. Most findViewById calls go through
     * it, so constructLayout must set it before setFieldEnabled, the focus handlers or the bitmap
     * task run.
     */
    View v = null;
    /**
     * Application theme index read in constructLayout. -1 means no theme, and setThemeForEditText
     * maps only 1 to 9 to selector backgrounds.
     */
    int     appTheme                    = -1;
    /**
     * Resource id of the caret drawable. -1 skips the reflective cursor change in
     * setThemeForEditText.
     */
    int 	cursorDrawableId  			= -1;
    private final int formCardRightLeftMargin = 18;
    
    public void setSubFormRecord(ZCRecord record)
    {
        subFormRecord = record;
    }
    

    /**
     * Takes the context, the activity and the method interface all from the fragment, so the
     * fragment must be attached when the row is made. getActivity() is cast to AppCompatActivity
     * and throws ClassCastException for any other host. No views are created here; constructLayout
     * does that.
     */
    public ZCFieldlLayoutAndroid(FormFragment fragment,ZCField zcField,int formLayoutType)
    {
        super(fragment.getContext());
        
        this.context = fragment.getContext();
        this.fragment 			= fragment ;
        this.zcFormMethodInterface= fragment;
        this.mActivity = (AppCompatActivity) fragment.getActivity();
        this.zcField 			= zcField ;
        this.formLayoutType = formLayoutType ;
        // Only subform rows get a record list; all others keep null.
        if (zcField.getType().equals(ZCFieldType.SUB_FORM)) {
            this.subFormRecordsObjectList = new ArrayList();
        }
        // Field initializers run before the constructor body, so the false given where
        // isNewChoiceField is declared is always overwritten with true here.
        this.isNewChoiceField = true;
    }
    
    

    FormFragment getFragment()
    {
        return fragment;
    }
    

    private boolean isNewChoiceField         = false;

    PopupWindow multiselectChoicePopUpWindow;

    boolean isMultiselectPopupVisible        = false;

    /**
     * Down time and position of a touch on a disabled row. onTouchEvent reads them on the up event
     * to tell a tap from a drag or a long press.
     */
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    private AlphaAnimation alpha;

    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    // Tapping the tooltip focuses the field and opens the soft keyboard
    public void gainFocusOnTapOfToolTipMessage(View toolTipView, final ProximaNovaEditText fieldToGainFocus) {
        // Replaces any click listener the tooltip view had. Focus is requested before the keyboard
        // is asked for, because showSoftInput works on the view that has focus. SHOW_IMPLICIT
        // makes it a non-forced request.
        toolTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldToGainFocus.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fieldToGainFocus, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }

    /**
     * Number-field filter that accepts an edit only if the whole resulting text still matches the
     * number pattern; otherwise the typed characters are dropped. setMaxCharInputFilter builds one
     * per box with the field's digit limits.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Regular expression used for validating an input parameter
         */
        Pattern mPattern;
        /**
         * Text as it would read after the current edit. It is kept on the instance but rebuilt at
         * the start of every filter call.
         */
        String finalString = "";

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The pattern has three alternatives. The first is an optional minus and up to
            // digitsBeforeZero digits. The second is the empty alternative between the two bars,
            // which lets the box be cleared. The third is an optional minus, up to
            // digitsBeforeZero digits, a dot and up to digitsAfterZero digits. With 5 and 2, '-',
            // '-12345', '', '12.', '.5' and '-1.25' match, while '123456' and '1.234' do not.
            mPattern = Pattern.compile("(-|)([0-9]{0," + digitsBeforeZero + "})||(-|)([0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "}))");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Build the text as it would look after this edit
            if (dstart < dend && source.equals("")) {
                finalString = new StringBuilder(dest.toString()).deleteCharAt(dstart).toString();
            } else {
                finalString = new StringBuilder(dest.toString()).insert(dstart, source).toString();
            }
            // A preview of '.-' is tested as '-', which matches, so that edit is accepted.
            if (finalString.equals(".-")) {
                finalString = "-";
            }

            // When a dot is typed and the preview holds two dots in a row, the pattern is tested
            // against the unedited text instead.
            if (finalString.contains("..") && source.equals(".")) {
                finalString = dest.toString();
            }

            // Returning "" drops the typed characters. Returning null keeps the edit as typed, per
            // the InputFilter contract.
            Matcher matcher = mPattern.matcher(finalString);

            if (!matcher.matches())
                return "";
            else {
                return null;
            }
        }
    }

    /**
     * Picks the country whose dial code a phone row starts with. It tries the field's default
     * country and allowed list first, and only with neither of them does it ask the device.
     */
    public Country getDefaultCountryToDisplay() {
        Country country = null;
        String defaultCountryCode = zcField.getDefaultCountry();
        if (defaultCountryCode != null && !defaultCountryCode.isEmpty()) {

            // Default set and an allowed list present: the default wins only if it is in the list,
            // otherwise the list's first entry is used. For default 'in' with allowed ['US',
            // 'IN'], the loop matches 'IN' ignoring case and looks up 'in'. With allowed ['US'],
            // it falls back to 'US'.
            if (zcField.getAllowedCountries().size() > 0) {
                boolean isAllowedCountryFound = false;
                // The loop does not stop at a match, so a code listed twice is simply looked up
                // again.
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
            // No default: the first allowed country, when there is a list.
            if (zcField.getAllowedCountries().size() > 0) {
                country = MobileUtil.getCountryFromRegionCode(zcField.getAllowedCountries().get(0));
            } else {

                // Otherwise the device is asked, in order: the network's country ISO code from
                // TelephonyManager, the country of the resource configuration's locale, then the
                // device locale ZOHOCreator reports.
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode = tm.getNetworkCountryIso();

                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = context.getResources().getConfiguration().locale.getCountry();
                    if (countryCode == null || countryCode.isEmpty()) {
                        countryCode = ZOHOCreator.getDeviceLocale().getCountry();
                    }
                }
                country = MobileUtil.getCountryFromRegionCode(countryCode);
                // Only this device-based path falls back to the first entry of
                // ZCCountries.COUNTRIES when the code gives no country.
                if (country == null) {
                    country = MobileUtil.getCountryFromRegionCode(ZCCountries.COUNTRIES.get(0).getCode());
                }
            }
        }
        // May be null when the lookup returns null for a configured code; buildPhoneNumberLayout
        // checks for that before using it.
        return country;
    }

    /**
     * setFilters replaces the whole filter array, so each branch leaves exactly one filter, or
     * none, and drops any set before. Number types get a pattern filter: maxChar bounds the digits
     * before the separator and getMaxDecimalCharLength the digits after it. The currency variant
     * also handles thousand separators by number format. Other types get a plain length limit from
     * setMaxChar.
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
            et.setFilters(setMaxChar(this.zcField.getMaxChar()));
        }

    }

    /**
     * True when the trimmed text starts with one of four scheme prefixes. The check is
     * case-sensitive, so 'TEL:123' gives false. Null, empty or all-blank text gives false.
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

    /**
     * Makes a new PopupWindow with the field's description and stores it in the static
     * toolTipPopUpWindow, then shows it next to v with an up or a down arrow. This method does not
     * dismiss an earlier tooltip; its callers do that first. It relies on scale, formLayoutType
     * and fieldLinearlayout, all set by constructLayout, and casts getContext() to Activity to get
     * its inflater.
     */
    public void constructToolTipPopupWindow(View v) {
        final ProximaNovaTextView message;
        final CustomTooltipArrowView arrowUp, arrowDown;

        // Overwriting the static reference means a tooltip still showing from an earlier call can
        // no longer be reached through it.
        toolTipPopUpWindow = new PopupWindow(this.getContext());

        int[] getLocation = new int[2];
        // Screen position of the anchor. getLocation[1] is its top edge in pixels; it picks the
        // arrow side and gives the absolute positions on old platform versions.
        v.getLocationOnScreen(getLocation);

        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View pwView = inflater.inflate(R.layout.tooltip_message_with_arrowup_popup, null);
        message = pwView.findViewById(R.id.toolTip_Text_message);
        message.setText(zcField.getDescriptionMessage());
        message.setTextColor(Color.WHITE);
        // Transparent window background, so only the message bubble and the arrows are drawn;
        // outside touches are enabled on the next lines.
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

        // measure(0, 0) passes MeasureSpec 0, which is UNSPECIFIED with size 0, so each view
        // reports its natural size. The popup is not on screen yet and would otherwise have no
        // measured size.
        pwView.measure(0, 0);
        v.measure(0, 0);

        // y is where the popup's top would sit just above the anchor; ypopup is the anchor top
        // plus the popup height. An anchor top of 900 px and a popup height of 120 px give y 780
        // and ypopup 1020.
        int height = pwView.getMeasuredHeight();
        int y = getLocation[1] - height, ypopup;

        ypopup = getLocation[1] + height;
        // The arrow side is chosen by comparing the anchor's top with the height
        // MobileUtil.getKeyboardHeight reports. At or above that line, the popup goes below the
        // anchor with the up arrow; lower down, it goes above with the down arrow.
        if (getLocation[1] <= MobileUtil.getKeyboardHeight(mActivity)) {
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);

            // In layouts 2 and 3, constructLayout gives the label 40% of the row. The popup is
            // therefore shifted right by 40% of the screen width plus 10 dp. With a 1080 px screen
            // at scale 2.75 that is 432 + 28 = 460 px.
            if ((formLayoutType == 2 || formLayoutType == 3)) {

                // Above API 19 the popup is placed relative to the anchor. On 19 and below it is
                // placed at absolute window coordinates, with an explicit wrap-content size and
                // padding.
                if (android.os.Build.VERSION.SDK_INT > 19) {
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

                // Layout 1 centres the popup on the row, then moves it 10 dp left. A 1080 px row,
                // a 400 px popup and scale 3 give 540 - 200 - 30 = 310 px.
                int offset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 - (int) (10 * scale);
                toolTipPopUpWindow.showAsDropDown(v, offset, v.getScrollY(), Gravity.TOP | Gravity.LEFT);
            } else {
                toolTipPopUpWindow.setWidth(LayoutParams.WRAP_CONTENT);
                toolTipPopUpWindow.setHeight(LayoutParams.WRAP_CONTENT);
                message.setPadding((int) (10 * scale), (int) (5 * scale), (int) (10 * scale), (int) (5 * scale));
                // Old platforms use the same centring but move 4 dp right, and sit 10 dp below
                // ypopup.
                int xOffset = fieldLinearlayout.getWidth() / 2 - pwView.getMeasuredWidth() / 2 + (int) (4 * scale);
                int yOffset = ypopup + (int) (10 * scale);
                toolTipPopUpWindow.showAtLocation(v, Gravity.NO_GRAVITY, xOffset, yOffset);
            }

        } else {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);

            // Popup above the anchor: the dropdown y offset is made negative by the anchor's
            // height plus a margin, which moves the popup from below the anchor to above it.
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
                    // Name, address and url anchors get the extra 45 dp lift. Other types are
                    // raised by the anchor's measured height and the popup's measured height.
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
                    // On old platforms this branch fixes the width to the measured popup width,
                    // whereas the other old-platform branches wrap their content.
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

    /**
     * Wires one edit text: its input filter, a focus listener and a Done-key listener. The focus
     * listener handles the tooltip, the keyboard, validation and on-user-input. alert is the alert
     * line that listener shows and hides; builders pass either the row's shared line or a part's
     * own. A view holds one listener of each kind, so calling this again on the same box replaces
     * both.
     */
    final void setFieldProperties(final ProximaNovaEditText et, final LinearLayout alert) {
        setMaxCharInputFilter(et);


        et.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                // Description type 1 keeps the description in the tooltip; constructLayout shows
                // the info icon only then. Gaining focus dismisses any tooltip, this row's or
                // another's, and builds a fresh one at the box. Losing focus only dismisses it.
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

                // The keyboard is left alone after the back key or when focus now sits on another
                // ProximaNovaEditText. On gaining focus, the focused view is this box itself, so
                // nothing happens then. Otherwise the fragment's extra view is hidden, its ignore
                // flag is set, and then the keyboard is closed.
                if (fragment.isBackButtonPressed() || mActivity.getCurrentFocus() instanceof ProximaNovaEditText) {

                } else {

                    if (fragment.getExtraView() != null) {
                        fragment.getExtraView().setVisibility(View.GONE);
                    }

                    fragment.setIgnoreOnSoftKeyBoardHideFocusHandling(true);
                    InputMethodManager imm = (InputMethodManager) mActivity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
                // The back-pressed flag is reset on every focus change, gained or lost.
                fragment.setBackButtonPressed(false);
                // The checks below run on focus loss, except while the fragment reports a UI
                // rebuild.
                if (!hasFocus && !fragment.isRebuildingUI()) {
                    // Phone rows validate the dial code and the number as one string, so '+1' and
                    // '5550199' are checked as '+15550199'. An empty number hides the alert and
                    // clears the tints instead, so it is never flagged here.
                    if (zcField.getType() == ZCFieldType.PHONE_NUMBER) {
                        ProximaNovaEditText dialCodeEditText = (ProximaNovaEditText) ZCFieldlLayoutAndroid.this.v.findViewById(R.id.fieldValueEditTextDialCode);
                        String dialCode = dialCodeEditText.getText().toString();
                        String phoneNumber = et.getText().toString();
                        if (phoneNumber.length() > 0) {
                            if (!MobileUtil.validatePhoneNumber(dialCode + phoneNumber)) {
                                alert.setVisibility(View.VISIBLE);
                                ProximaNovaTextView alerttv = (ProximaNovaTextView) ZCFieldlLayoutAndroid.this.v.findViewById(R.id.mandatoryAlertTextView);
                                alerttv.setVisibility(View.VISIBLE);
                                alerttv.setText(getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));

                                // Layout 1 tints the bad box's background with the alert colour.
                                // mutate() gives this view its own drawable state, so the tint
                                // does not spread to other boxes that share the same background.
                                if (formLayoutType == 1) {
                                    if (et != null) {
                                        Drawable drawable = et.getBackground();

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

                    // Address rows that capture coordinates leave this row in MobileUtil's shared
                    // objects, under a key that ends with the field name.
                    if (zcField.getType() == ZCFieldType.ADDRESS && zcField.isCaptureGeoCoordinates()) {
                        MobileUtil.setUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                    } else if (zcField.getType() == ZCFieldType.CURRENCY) {
                        String validFormattedText = ZOHOCreator.validateCurrencyValue(et.getText().toString(), zcField.getNumberFormat());
                        if (validFormattedText != null) {

                            et.setText(validFormattedText);
                        }
                    }


                    // Runs on every focus loss, edited or not: the record value is marked as
                    // changed, then the fragment's on-user-input runs for this field.
                    recValue.setChoiceValueChange(true);
                    fragment.checkAndCallOnUserInput(zcField);
                } else {
                    // Focus gained: any snackbar is dismissed and a shown alert is hidden.
                    // Dropdown rows keep their tint; other boxes have it cleared.
                    fragment.dismissSnackbarIfShowing();
                    if (alert.getVisibility() == View.VISIBLE) {
                        alert.setVisibility(View.GONE);
                        if (!zcField.getType().equals(ZCFieldType.DROPDOWN)) {
                            clearColorFiter(et);
                        }
                    }
                    // Layouts 2 and 3 scroll the box clear of the keyboard through doScroll.
                    // Layout 1 does not scroll here; it only records the field while the keyboard
                    // height is still unknown.
                    if (formLayoutType == 2 || formLayoutType == 3) {
                        doScroll(v);
                    } else if (ZCFieldType.isNumberField(zcField.getType()) || ZCFieldType.PHONE_NUMBER.equals(zcField.getType())) {//number keypad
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
                    // Thousand separators are removed when editing starts, so the currency filter,
                    // which refuses a typed separator, works on plain digits. With a comma
                    // separator, '1,234,567' becomes '1234567'. Format 0 is skipped, as in
                    // CurrencyDigitsInputFilter.
                    if (zcField.getType() == ZCFieldType.CURRENCY && zcField.getNumberFormat() != 0 && !et.getText().toString().isEmpty()) {
                        String str = et.getText().toString();
                        String thousandSeparator = ZCField.getThousandSeparatorForFormat(zcField.getNumberFormat());
                        str = str.replace(thousandSeparator, "");
                        et.setText(str);
                    }

                    // A card-scan result waiting on the fragment goes into the box that just got
                    // focus. Clearing focus then runs the focus-lost branch above, and the stored
                    // result is removed.
                    if (fragment.isScanResultSelected()) {
                        et.setText(fragment.getSelectedCardScanResult());
                        et.clearFocus();
                        fragment.removeAddedResult();
                    }
                }


            }
        });

        // Done on the keyboard shows the dashboard's bottom bar and asks for focus on this row
        // layout. Returning false leaves the IME action to the platform's default handling as
        // well.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (mActivity instanceof ApplicationDashBoardActivity) {
                        ((ApplicationDashBoardActivity) mActivity).makeBottomBarVisibile();
                    }
                    requestFocus();
                }

                return false;
            }
        });
    }

    /**
     * Multi-line and rich-text boxes get an empty array, so no length limit. Every other type gets
     * a LengthFilter of value characters, and a value of 0 lets nothing be typed.
     */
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

	// Enables or disables the views of this field; disabled views are greyed out with an alpha animation.
	@SuppressLint("NewApi")
	public void setFieldEnabled(boolean enabled) {
		// Each branch looks its views up by the ids constructLayout gave them. A type whose row
		// lacks one of those views throws here.
		ZCFieldType zcFieldType = zcField.getType();

		// Duration 0 with fill-after draws a view at 30% opacity at once and keeps it so until
		// clearAnimation(). The enabled flags are set separately, so the fade only changes the
		// look.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.30f);
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);

		// Read only by the choice branch, for its choices and chosen values.
		ZCRecordValue recordValue = zcField.getRecordValue();

		// Types whose row is a single buildTextLayout box, plus subforms. Their scan button and
		// extra-info layout always exist under fixed ids.
		if (zcFieldType.equals(ZCFieldType.SINGLE_LINE) || zcFieldType.equals(ZCFieldType.DECIMAL) || zcFieldType.equals(ZCFieldType.NUMBER) || zcFieldType.equals(ZCFieldType.EMAIL) || zcFieldType.equals(ZCFieldType.FORMULA) || zcFieldType.equals(ZCFieldType.CURRENCY) || zcFieldType.equals(ZCFieldType.PERCENTAGE) || zcFieldType.equals(ZCFieldType.MULTI_LINE) || zcFieldType.equals(ZCFieldType.RICH_TEXT) || zcFieldType.equals(ZCFieldType.EXTERNAL_LINK) || zcFieldType.equals(ZCFieldType.DATE) || zcFieldType.equals(ZCFieldType.DATE_TIME) || zcFieldType.equals(ZCFieldType.SUB_FORM)) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);
			// Layout 1 takes one of two paths. The owner-specific style greys the backgrounds and
			// lets the container take the touches; the default greys the label and fades the whole
			// fieldLayout. Layouts 2 and 3 instead fade the value box, the extra info and the
			// tooltip icon one by one, and disable the tooltip.
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				// In the owner-specific style, date types get a date icon back when enabled and
				// lose it when disabled. Other types show or hide the scan button, only when the
				// field asks for bar or QR input.
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					if(enabled) {
						if(zcFieldType.equals(ZCFieldType.DATE)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(getDateTimeFieldLeftDrawable(), null, null, null);
						}
						else if(zcFieldType.equals(ZCFieldType.DATE_TIME)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(getDateTimeFieldLeftDrawable(), null, null, null);
						}
						else {
							ZCUserInput zcUserInput = zcField.getZCUserInput();
							if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
								((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
							}
						}
					}
					else {
						if(zcFieldType.equals(ZCFieldType.DATE)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						else if(zcFieldType.equals(ZCFieldType.DATE_TIME)) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
						else {
							ZCUserInput zcUserInput = zcField.getZCUserInput();
							if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
								((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
							}
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			// The enabled flags are set for every layout, after the look has been applied above.
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			// Subform rows leave their scan button untouched.
			if(!zcFieldType.equals(ZCFieldType.SUB_FORM)) {
				v.findViewById(R.id.scanInputButton).setEnabled(enabled);
			}
		}
		else if(zcFieldType.equals(ZCFieldType.URL)) {
			// Url rows fade and enable the url box together with the link-name and title boxes,
			// which buildUrlLayout always creates.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout linLayoutUrl = (LinearLayout) v.findViewById(R.id.linlayouturl);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			ProximaNovaEditText linkNameEditText =(ProximaNovaEditText)v.findViewById(R.id.linkNameEdittext);
			ProximaNovaEditText titleEditText  = (ProximaNovaEditText)v.findViewById(R.id.titleEditText);
			LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);

			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setDisabledBackgroundEditText(linkNameEditText, enabled);
					setDisabledBackgroundEditText(titleEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					if(enabled) {
						ZCUserInput zcUserInput = zcField.getZCUserInput();
						if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
							((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
						}
					}
					else {
						ZCUserInput zcUserInput = zcField.getZCUserInput();
						if(zcUserInput!=null && (zcUserInput.isBarCode() || zcUserInput.isQRCode())) {
							((LinearLayout)v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					linkNameEditText.startAnimation(alphaAnimation);
					titleEditText.startAnimation(alphaAnimation);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					linkNameEditText.clearAnimation();
					titleEditText.clearAnimation();
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}

			((LinearLayout) v.findViewById(R.id.scanInputButton)).setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			linkNameEditText.setEnabled(enabled);
			titleEditText.setEnabled(enabled);
			extraInfoLayout.setEnabled(enabled);
		}
		else if(ZCFieldType.isChoiceField(zcFieldType)) {
			// Choice rows. In the owner-specific style, the dropdown arrow, the lookup add button
			// and the external-type scan button follow the enabled state, and the box text is
			// cleared when nothing is chosen.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			ProximaNovaEditText allowOtherEdittext = (ProximaNovaEditText) v.findViewById(R.id.allowOtherChoiceEdittext);
			LinearLayout toolTipView = v.findViewById(R.id.ToolTipView);

			if(formLayoutType!=3 && formLayoutType!=2) {
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setDisabledBackgroundEditText(allowOtherEdittext, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) v.findViewById(R.id.fieldLayoutContainer),enabled);

					if(enabled) {
						// getExternalFieldType must not be null here; it is compared with one
						// fixed external type name.
						if(zcField.getExternalFieldType().equals("ZOHOCRM")) {
							((LinearLayout) v.findViewById(R.id.scanInputButton)).setVisibility(View.VISIBLE);
						}
						FontIconDrawable dropdownDrawable = getDropDownDrawable();
						if(zcField.isLookup() && zcField.isNewEntriesAllowed()) {
							((LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton)).setVisibility(View.VISIBLE);
						}
						// The dropdown arrow comes back only when the record value has choices to
						// offer.
						if(recordValue.getChoices().size() > 0) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null,null, dropdownDrawable ,null);
							if(ZCFieldType.isSingleChoiceField(zcFieldType)) {
								if(recordValue.getChoiceValue() == null) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("-"+ mActivity.getResources().getString(R.string.ui_label_select) + "-");
									}
								}
							}
							else {
								if(recordValue.getChoiceValues() == null || (recordValue.getChoiceValues()!=null && recordValue.getChoiceValues().size() == 0)) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("-"+ mActivity.getResources().getString(R.string.ui_label_select) + "-");
									}
								}
							}
						}
					}
					else {
						if(zcField.getExternalFieldType().equals("ZOHOCRM")) {
							((LinearLayout) v.findViewById(R.id.scanInputButton)).setVisibility(View.GONE);
						}
						if(zcField.isLookup() && zcField.isNewEntriesAllowed()) {
							((LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton)).setVisibility(View.GONE);
						}
						// Disabling removes the arrow when there are choices or the field is a
						// lookup.
						if(recordValue.getChoices().size()>0 || zcField.isLookup()) {
							fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null,null, null ,null);
							if(ZCFieldType.isSingleChoiceField(zcFieldType)) {

								if(recordValue.getChoiceValue() == null) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("");
									}
								}
							}
							else {
								if(recordValue.getChoiceValues() == null || (recordValue.getChoiceValues()!=null && recordValue.getChoiceValues().size() == 0)) {
									if(formLayoutType != 2 && formLayoutType != 3) {
										fieldValueEditText.setText("");
									} else {
										fieldValueEditText.setHint("");
									}
								}
							}
						}
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						toolTipView.startAnimation(alphaAnimation);
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
						toolTipView.clearAnimation();
					}
				}
			}

			else {
				// Layouts 2 and 3 also fade the other-choice box and the add button. Both exist in
				// every choice row, even when hidden.
				LinearLayout linLayoutAllowOtherChoiceEdittext = (LinearLayout) v.findViewById(R.id.allowOtherChoiceEdittextContainer);
				LinearLayout linLayoutLookupAddNewEntry = (LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton);
				toolTipView.setEnabled(enabled);

				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					linLayoutAllowOtherChoiceEdittext.startAnimation(alphaAnimation );
					linLayoutLookupAddNewEntry.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);

				}else {

					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					linLayoutAllowOtherChoiceEdittext.clearAnimation();
					linLayoutLookupAddNewEntry.clearAnimation();
					toolTipView.clearAnimation();
				}
			}

			// These lookups always find views, because buildChoiceLayout creates the add button,
			// the value container and the other-choice box whatever their visibility.
			LinearLayout linearLayoutFieldAddNewEntry = (LinearLayout) v.findViewById(R.id.lookUpAddNewEntryButton);
			LinearLayout fieldValueLayout = (LinearLayout)v.findViewById(R.id.fieldValueContainerLayout);
			linearLayoutFieldAddNewEntry.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			fieldValueLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			allowOtherEdittext.setEnabled(enabled);

		}
		else if(zcFieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
			// Looked up from this layout rather than v; both searches reach the same tree.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldValueLayout = (LinearLayout)findViewById(R.id.fieldValueContainerLayout);
			LinearLayout mandatoryAlertView = (LinearLayout)findViewById(R.id.mandatoryAlertView);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			SwitchCompat switchButton = (SwitchCompat)findViewById(R.id.switchButton);
			// In the row buildDecisionBoxLayout builds, the first child of
			// fieldValueContainerLayout is the switch itself. switchButton1 and switchButton are
			// therefore the same view and get the same flag.
			CompoundButton switchButton1 =  (CompoundButton)fieldValueLayout.getChildAt(0);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			TextView fieldDisplayName = (ProximaNovaTextView) findViewById(R.id.fieldDispalyName);

			// Decision boxes never fade the whole fieldLayout; only the tooltip icon fades and the
			// label turns grey.
			if(isJetAirWaysApp()) {
				setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
			} else {
				if(enabled==false){
					toolTipView.startAnimation(alphaAnimation);
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					toolTipView.clearAnimation();
				}
			}
			fieldLayout.setEnabled(enabled);
			switchButton1.setEnabled(enabled);
			switchButton.setEnabled(enabled);
		}
		else if (zcFieldType.equals(ZCFieldType.IMAGE) && zcField.getImageType() == 1) {
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.fieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				LinearLayout extraInfoLayout = findViewById(R.id.extraInfoLayout);

				if (enabled == false) {
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					extraInfoLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				} else {
					fieldDisplayName.setTextColor(Color.parseColor("#" + ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					extraInfoLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
		}
		else if(zcFieldType.equals(ZCFieldType.IMAGE) || zcFieldType.equals(ZCFieldType.FILE_UPLOAD) || zcFieldType.equals(ZCFieldType.VIDEO)) {
			// Other images, file uploads and videos. Every preview view looked up here is created
			// by buildMediaLayout, even while hidden.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			RelativeLayout fieldValueBeforeSelect = (RelativeLayout) v.findViewById(R.id.fieldValueBeforeSelect);
			ProximaNovaEditText linkValueEditText =(ProximaNovaEditText)v.findViewById(R.id.linkValueEditText);
			LinearLayout removeLink = (LinearLayout) v.findViewById(R.id.removeLink);
			ProximaNovaEditText mediaFieldValueEditText = (ProximaNovaEditText) v.findViewById(R.id.mediaFieldValueEditText);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);

			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			RelativeLayout previewImageLayout = (RelativeLayout) v.findViewById(R.id.previewImageLayout);
			LinearLayout filePreviewLayout = v.findViewById(R.id.filePreviewLayout);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(mediaFieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					// In the owner-specific style the add prompt is shown only while enabled and
					// is blanked while disabled.
					if(enabled) {
						if(zcFieldType.equals(ZCFieldType.IMAGE)) {
							mediaFieldValueEditText.setText(R.string.form_mediafield_label_taptoaddphoto);
						}
						else if(zcFieldType.equals(ZCFieldType.FILE_UPLOAD)){
							mediaFieldValueEditText.setText(R.string.form_fileupload_add);
						}
						else if(zcFieldType.equals(ZCFieldType.VIDEO)){
							mediaFieldValueEditText.setText(R.string.form_videofield_recordvideo);
						}
					}
					else {
						mediaFieldValueEditText.setText("");
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					mediaFieldValueEditText.startAnimation(alphaAnimation);
					linkValueEditText.startAnimation(alphaAnimation);
					removeLink.startAnimation(alphaAnimation);
					previewImageLayout.startAnimation(alphaAnimation);
					filePreviewLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
					// Video rows also fade the preview image, found inside fieldLayout.
					if (zcFieldType.equals(ZCFieldType.VIDEO)) {
						LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

						ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
						videoPreviewImageView.startAnimation(alphaAnimation);
					}
				}
				else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					mediaFieldValueEditText.clearAnimation();
					linkValueEditText.clearAnimation();
					removeLink.clearAnimation();
					previewImageLayout.clearAnimation();
					filePreviewLayout.clearAnimation();
					toolTipView.clearAnimation();
					if (zcFieldType.equals(ZCFieldType.VIDEO)) {
						LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);

						ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
						videoPreviewImageView.clearAnimation();
					}
				}
			}

			linkValueEditText.setEnabled(enabled);
			removeLink.setEnabled(enabled);
			filePreviewLayout.setEnabled(enabled);
			mediaFieldValueEditText.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			previewImageLayout.setEnabled(enabled);
			fieldValueBeforeSelect.setEnabled(enabled);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			fieldLayout.setEnabled(enabled);

			if (zcFieldType.equals(ZCFieldType.VIDEO)) {
				ImageView videoPreviewImageView  = (ImageView) fieldLayout.findViewById(R.id.previewImageView);
				videoPreviewImageView.setEnabled(enabled);
			}
		}
		else if(zcFieldType.equals(ZCFieldType.SIGNATURE)) {
			// fieldValueEditText is looked up on this layout. In a signature row it is the 'tap to
			// sign' box from buildSignatureLayout.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) findViewById(R.id.fieldValueEditText);
			LinearLayout signatureContainerLayout = (LinearLayout) v.findViewById(R.id.signatureContainerLayout);
			ImageView signatureImageView = (ImageView) v.findViewById(R.id.signatureImageView);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			if(formLayoutType!=3 && formLayoutType!=2) {
				LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(fieldValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
					// In the owner-specific style the 'tap to sign' text is cleared while
					// disabled.
					if(enabled) {
						fieldValueEditText.setText(R.string.form_label_tapsign);
					}
					else {
						fieldValueEditText.setText("");
					}
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				LinearLayout signatureAfterSelectLayout = (LinearLayout) v.findViewById(R.id.signatureAfterSelectLayout);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					fieldValueEditText.startAnimation(alphaAnimation);
					signatureAfterSelectLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldValueEditText.clearAnimation();
					signatureAfterSelectLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			linearLayout.setEnabled(enabled);
			fieldValueEditText.setEnabled(enabled);
			signatureImageView.setEnabled(enabled);
			signatureContainerLayout.setEnabled(enabled);
		}
		//for Audio field
		else if(zcFieldType.equals(ZCFieldType.AUDIO)) {
			// Audio rows use the media layout. Their add box is mediaFieldValueEditText, held here
			// under the name linkValueEditText.
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) findViewById(R.id.fieldLayout);
			RelativeLayout fieldValueBeforeSelect = (RelativeLayout) v.findViewById(R.id.fieldValueBeforeSelect);
			ProximaNovaEditText linkValueEditText =(ProximaNovaEditText) v.findViewById(R.id.mediaFieldValueEditText);

			LinearLayout playBackLayout = (LinearLayout) v.findViewById(R.id.playBackLayout);
			LinearLayout playBackLayoutContainer = (LinearLayout) v.findViewById(R.id.playBackLayoutContainer);
			if(formLayoutType!=3 && formLayoutType!=2) {
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(linkValueEditText, enabled);
					setRippleBackgroundTouchInterceptLinearLayout((TouchInterceptLinearLayout) findViewById(R.id.fieldLayoutContainer),enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					linkValueEditText.startAnimation(alphaAnimation);
					playBackLayout.startAnimation(alphaAnimation);
					playBackLayoutContainer.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					linkValueEditText.clearAnimation();
					playBackLayout.clearAnimation();
					playBackLayoutContainer.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			LinearLayout fieldLayout1 = (LinearLayout) findViewById(R.id.fieldLayout);
			fieldLayout1.setEnabled(enabled);
			linearLayout.setEnabled(enabled);
			linkValueEditText.setEnabled(enabled);
			playBackLayout.setEnabled(enabled);
			playBackLayoutContainer.setEnabled(enabled);
			fieldValueBeforeSelect.setEnabled(enabled);
		}
		else if(zcFieldType.equals(ZCFieldType.NAME))
		{

			// Name rows first set every part's enabled flag from the whole field's state.
			// Re-enabling then narrows it back, sub field by sub field, in the loop below.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout nameFieldContainer = (LinearLayout) linearLayout.findViewById(R.id.linLayoutNameField);
			ProximaNovaEditText prefixEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPrefix);
			ProximaNovaEditText firstNameEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextFirstName);
			ProximaNovaEditText lastNameEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextLastName);
			ProximaNovaEditText suffixEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextSuffix);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			linearLayout.setEnabled(enabled);
			firstNameEdittext.setEnabled(enabled);
			lastNameEdittext.setEnabled(enabled);
			suffixEdittext.setEnabled(enabled);
			prefixEdittext.setEnabled(enabled);
			toolTipView.setEnabled(enabled);

			// The owner-specific style applies only to layout 1 here; other layouts with that
			// owner take the default fading path.
			if(isJetAirWaysApp() && formLayoutType == 1) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				setDisabledBackgroundEditText(firstNameEdittext, enabled);
				setDisabledBackgroundEditText(lastNameEdittext, enabled);
				setDisabledBackgroundEditText(suffixEdittext, enabled);
				setDisabledBackgroundEditText(prefixEdittext, enabled);
				setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
			} else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					// Layout 1 fades the whole fieldLayout; layouts 2 and 3 fade each part and the
					// tooltip.
					if(formLayoutType!=3 && formLayoutType!=2) {
						fieldLayout.startAnimation(alphaAnimation);
					}
					else{
						prefixEdittext.startAnimation(alphaAnimation);
						firstNameEdittext.startAnimation(alphaAnimation);
						lastNameEdittext.startAnimation(alphaAnimation);
						suffixEdittext.startAnimation(alphaAnimation);
						toolTipView.startAnimation(alphaAnimation);
					}
				} else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					fieldLayout.clearAnimation();
					prefixEdittext.clearAnimation();
					firstNameEdittext.clearAnimation();
					lastNameEdittext.clearAnimation();
					suffixEdittext.clearAnimation();
					toolTipView.clearAnimation();
					// sub fields disabled on their own stay disabled
					for(int i=0;i<zcField.getZcSubFieldsList().size();i++) {
						// A sub field is matched to a part when its link name equals the field's
						// label name for that part. A sub field disabled on its own is faded and
						// disabled again right after the blanket enable. Null entries, and entries
						// that match no part, are skipped.
						if(zcField.getZcSubFieldsList().get(i)!=null) {
							if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getPrefixLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									prefixEdittext.startAnimation(alphaAnimation);
								}
								else {
									prefixEdittext.clearAnimation();
								}
								prefixEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getFirstNameLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									firstNameEdittext.startAnimation(alphaAnimation);
								}
								else {
									firstNameEdittext.clearAnimation();
								}
								firstNameEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getLastNameLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									lastNameEdittext.startAnimation(alphaAnimation);
								}
								else {
									lastNameEdittext.clearAnimation();
								}
								lastNameEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getSuffixLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									suffixEdittext.startAnimation(alphaAnimation);
								}
								else {
									suffixEdittext.clearAnimation();
								}
								suffixEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
						}
					}
				}
			}
		}
		else if(zcFieldType.equals(ZCFieldType.ADDRESS))
		{
			// Every address part, the search box, the map icon and the coordinates area take the
			// field's enabled state first.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout addressFieldContainer = (LinearLayout) linearLayout.findViewById(R.id.linLayoutAddressField);
			ProximaNovaEditText address1Edittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
			AutoCompleteTextView fieldValueAutoCompleteTextView = (DelayAutoCompleteTextView) linearLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
			ProximaNovaEditText address2Edittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
			ProximaNovaEditText cityEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextCity);
			ProximaNovaEditText stateEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextState);
			ProximaNovaEditText postalCodeEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPostalCode);
			ProximaNovaEditText countryEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextCountry);
			LinearLayout latLngLayout = linearLayout.findViewById(R.id.latLngLayout);
			LinearLayout locationIconLayout = (LinearLayout) v.findViewById(R.id.location_icon_layout);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			RelativeLayout locationLayout = (RelativeLayout) v.findViewById(R.id.locationLayout);
			linearLayout.setEnabled(enabled);
			address1Edittext.setEnabled(enabled);
			fieldValueAutoCompleteTextView.setEnabled(enabled);
			address2Edittext.setEnabled(enabled);
			cityEdittext.setEnabled(enabled);
			stateEdittext.setEnabled(enabled);
			postalCodeEdittext.setEnabled(enabled);
			countryEdittext.setEnabled(enabled);
			locationIconLayout.setEnabled(enabled);
			locationLayout.setEnabled(enabled);
			toolTipView.setEnabled(enabled);

			if(isJetAirWaysApp() && formLayoutType == 1) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				setDisabledBackgroundEditText(address1Edittext, enabled);
				setDisabledBackgroundEditText(address2Edittext, enabled);
				setDisabledBackgroundEditText(cityEdittext, enabled);
				setDisabledBackgroundEditText(stateEdittext, enabled);
				setDisabledBackgroundEditText(postalCodeEdittext, enabled);
				setDisabledBackgroundEditText(countryEdittext, enabled);
				setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
			}
			else {
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					if(formLayoutType!=3 && formLayoutType!=2) {
						fieldLayout.startAnimation(alphaAnimation);
					}
					else{
						address1Edittext.startAnimation(alphaAnimation);
						fieldValueAutoCompleteTextView.startAnimation(alphaAnimation);
						address2Edittext.startAnimation(alphaAnimation);
						cityEdittext.startAnimation(alphaAnimation);
						countryEdittext.startAnimation(alphaAnimation);
						postalCodeEdittext.startAnimation(alphaAnimation);
						stateEdittext.startAnimation(alphaAnimation);
						locationIconLayout.startAnimation(alphaAnimation);
						latLngLayout.startAnimation(alphaAnimation);
						toolTipView.startAnimation(alphaAnimation);
					}
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					if(isJetAirWaysApp()) {
						TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
						setDisabledBackgroundEditText(address1Edittext, enabled);
						setDisabledBackgroundEditText(address2Edittext, enabled);
						setDisabledBackgroundEditText(cityEdittext, enabled);
						setDisabledBackgroundEditText(stateEdittext, enabled);
						setDisabledBackgroundEditText(postalCodeEdittext, enabled);
						setDisabledBackgroundEditText(countryEdittext, enabled);
						setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
					}
					fieldLayout.clearAnimation();
					address1Edittext.clearAnimation();
					fieldValueAutoCompleteTextView.clearAnimation();
					address2Edittext.clearAnimation();
					cityEdittext.clearAnimation();
					countryEdittext.clearAnimation();
					postalCodeEdittext.clearAnimation();
					stateEdittext.clearAnimation();
					locationIconLayout.clearAnimation();
					latLngLayout.clearAnimation();
					toolTipView.clearAnimation();
					// sub fields disabled on their own stay disabled
					for(int i=0;i<zcField.getZcSubFieldsList().size();i++) {
						if(zcField.getZcSubFieldsList().get(i)!=null) {
							if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getAddressLine1LabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									address1Edittext.startAnimation(alphaAnimation);
									locationIconLayout.startAnimation(alphaAnimation);
									fieldValueAutoCompleteTextView.startAnimation(alphaAnimation);
								}
								else {
									address1Edittext.clearAnimation();
									locationIconLayout.clearAnimation();
									fieldValueAutoCompleteTextView.clearAnimation();
								}
								address1Edittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
								locationIconLayout.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
								fieldValueAutoCompleteTextView.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getAddressLine2LabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									address2Edittext.startAnimation(alphaAnimation);
								}
								else {
									address2Edittext.clearAnimation();
								}
								address2Edittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getDistrictCityLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									cityEdittext.startAnimation(alphaAnimation);
								}
								else {
									cityEdittext.clearAnimation();
								}
								cityEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getStateProvinceLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									stateEdittext.startAnimation(alphaAnimation);
								}
								else {
									stateEdittext.clearAnimation();
								}
								stateEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getPostalCodeLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									postalCodeEdittext.startAnimation(alphaAnimation);
								}
								else {
									postalCodeEdittext.clearAnimation();
								}
								postalCodeEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
							else if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(zcField.getCountryLabelName())) {
								if(((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled()) {
									countryEdittext.startAnimation(alphaAnimation);
								}
								else {
									countryEdittext.clearAnimation();
								}
								countryEdittext.setEnabled(!((ZCSubField) zcField.getZcSubFieldsList().get(i)).isSubFieldDisabled());
							}
						}
					}
				}
			}
		}
		else if(zcFieldType.equals(ZCFieldType.PHONE_NUMBER)) {
			// Phone rows treat the dial code box, the number box and the contacts button as one
			// unit.
			LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
			LinearLayout fieldLayout = (LinearLayout) linearLayout.findViewById(R.id.fieldLayout);
			LinearLayout phoneNumberField = (LinearLayout) linearLayout.findViewById(R.id.linLayoutPhoneNumber);
			ProximaNovaEditText dialCodeEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextDialCode);
			ProximaNovaEditText phoneNumberEdittext = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
			LinearLayout contactIconLayout = (LinearLayout) v.findViewById(R.id.contacts_icon_layout);
			TextView fieldDisplayName = (ProximaNovaTextView) v.findViewById(R.id.fieldDispalyName);
			LinearLayout toolTipView = findViewById(R.id.ToolTipView);
			if(formLayoutType!=3 && formLayoutType!=2) {
				TouchInterceptLinearLayout fieldLayoutContainer = (TouchInterceptLinearLayout)findViewById(R.id.fieldLayoutContainer);
				if(isJetAirWaysApp()) {
					setDisabledBackgroundEditText(dialCodeEdittext, enabled);
					setDisabledBackgroundEditText(phoneNumberEdittext, enabled);
					setRippleBackgroundTouchInterceptLinearLayout(fieldLayoutContainer,enabled);
				}
				else {
					if(enabled==false){
						fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
						fieldLayout.startAnimation(alphaAnimation);
					}else {
						fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
						fieldLayout.clearAnimation();
					}
				}
			}
			else {
				toolTipView.setEnabled(enabled);
				if(enabled==false){
					fieldDisplayName.setTextColor(getResources().getColor(R.color.field_name_disabled_color));
					dialCodeEdittext.startAnimation(alphaAnimation);
					phoneNumberEdittext.startAnimation(alphaAnimation);
					contactIconLayout.startAnimation(alphaAnimation);
					toolTipView.startAnimation(alphaAnimation);
				}else {
					fieldDisplayName.setTextColor(Color.parseColor("#"+ZCTheme.getFieldNameColor()));
					dialCodeEdittext.clearAnimation();
					phoneNumberEdittext.clearAnimation();
					contactIconLayout.clearAnimation();
					toolTipView.clearAnimation();
				}
			}
			linearLayout.setEnabled(enabled);
			dialCodeEdittext.setEnabled(enabled);
			phoneNumberEdittext.setEnabled(enabled);
			contactIconLayout.setEnabled(enabled);
		}
	}

    /**
     * Shows a video preview bitmap. It marks the record's file as selected, shows layout (the
     * preview), hides layout1 (the add box) and sets the image. recValue must already be set by
     * constructLayout.
     */
    private void setBitmapVideoFieldNew(Bitmap bitmap, LinearLayout layout, RelativeLayout layout1, ImageView imageView) {
        this.recValue.setFileSelected(true);
        layout.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    public void setExitAlertInZCFieldLayoutAndroid(boolean z) {
        this.fragment.setExitFormWithAlert(z);
    }

    /**
     * Removes an alert or disabled tint from a box, in layout 1 only, the only layout that tints.
     * The background is set again so the view redraws with it.
     */
    void clearColorFiter(ProximaNovaEditText editText) {
        if (this.formLayoutType == 1) {
            Drawable background = editText.getBackground();
            background.clearColorFilter();
            editText.setBackgroundDrawable(background);
        }
    }

    /**
     * Gives a box the selector background for themes 1 to 9; -1 or any other value keeps the
     * default background.
     */
    private void setThemeForEditText(ProximaNovaEditText editText) {
        if (this.appTheme != -1) {
            switch (this.appTheme) {
                case 1:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_one));
                    break;
                case 2:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_two));
                    break;
                case 3:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_three));
                    break;
                case 4:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_four));
                    break;
                case 5:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_five));
                    break;
                case 6:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_six));
                    break;
                case 7:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_seven));
                    break;
                case 8:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_eight));
                    break;
                case 9:
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_edittext_selector_theme_nine));
                    break;
            }
        }
        // Skipped while cursorDrawableId is -1. If the private field cannot be found or set, the
        // exception is printed and the box keeps its default caret.
        if (this.cursorDrawableId != -1) {
            try {
                // The cursor drawable has no public setter here, so the private field is set by reflection
                Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
                declaredField.setAccessible(true);
                declaredField.set(editText, Integer.valueOf(this.cursorDrawableId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ZCField getZCField() {
        return this.zcField;
    }

    /**
     * Dropdown arrow for name parts: the same glyph, size and colour as the address and phone
     * arrows, with 4 dp top and 8 dp right padding.
     */
    private FontIconDrawable getNameFieldRightDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getResources().getString(R.string.icon_dropdown), 5, this.mActivity.getResources().getColor(R.color.form_dropdown_arrow_color));
        fontIconDrawable.setPadding(0, MobileUtil.dp2px(4, this.mActivity), MobileUtil.dp2px(8, this.mActivity), 0);
        return fontIconDrawable;
    }

    private FontIconDrawable getAddressFieldRightDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getResources().getString(R.string.icon_dropdown), 5, this.mActivity.getResources().getColor(R.color.form_dropdown_arrow_color));
        fontIconDrawable.setPadding(0, MobileUtil.dp2px(4, this.mActivity), MobileUtil.dp2px(8, this.mActivity), 0);
        return fontIconDrawable;
    }

    /**
     * Calendar glyph placed left of date text with a 12 dp gap. The gap uses scale, so it is 0
     * before constructLayout.
     */
    private FontIconDrawable getDateFieldLeftDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_date), 14, this.mActivity.getResources().getColor(R.color.black));
        fontIconDrawable.setPadding(0, 0, (int) (this.scale * 12.0f), 0);
        return fontIconDrawable;
    }

    /**
     * Date-time glyph, a little larger than the date glyph, with a 10 dp gap.
     */
    private FontIconDrawable getDateTimeFieldLeftDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_datetime), 16, this.mActivity.getResources().getColor(R.color.black));
        fontIconDrawable.setPadding(0, 0, (int) (this.scale * 10.0f), 0);
        return fontIconDrawable;
    }

    /**
     * Arrow for the dial-code box, without the top padding the name and address arrows have.
     */
    private FontIconDrawable getPhoneNoRightDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_dropdown), 5, this.mActivity.getResources().getColor(R.color.form_dropdown_arrow_color));
        fontIconDrawable.setPadding(0, MobileUtil.dp2px(0, this.mActivity), MobileUtil.dp2px(8, this.mActivity), 0);
        return fontIconDrawable;
    }

    /**
     * A hidden section, a hidden field, or a section that is not enabled hides the whole row and
     * returns early, so sub-field layouts are left untouched.
     */
    public void setFieldVisiblity(ZCField field) {
        // A field that was hidden before gets VISIBLE here before its parts are reworked.
        if (field.isFieldSectionHidden()) {
            setVisibility(View.GONE);
            return;
        } else if (field.isHidden()) {
            setVisibility(View.GONE);
            return;
        } else if (field.getType().equals(ZCFieldType.SECTION) && !field.isSectionEnabled()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        // A part's container is shown or hidden only when the field has that part and a sub field
        // carries the part's label name. Containers of parts the field lacks keep the GONE that
        // addPartEditText set.
        if (field.getType().equals(ZCFieldType.NAME)) {
            for (int i = 0; i < field.getZcSubFieldsList().size(); i++) {
                if (field.getZcSubFieldsList().get(i) != null) {
                    if (field.isPrefix() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getPrefixLabelName())) {
                        LinearLayout prefixLayout = (LinearLayout) findViewById(R.id.linLayoutPrefix);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            prefixLayout.setVisibility(View.GONE);
                        } else {
                            prefixLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isFirstName() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getFirstNameLabelName())) {
                        LinearLayout firstNameLayout = (LinearLayout) findViewById(R.id.linLayoutFirstName);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            firstNameLayout.setVisibility(View.GONE);
                        } else {
                            firstNameLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isLastName() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getLastNameLabelName())) {
                        LinearLayout lastNameLayout = (LinearLayout) findViewById(R.id.linLayoutLastName);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            lastNameLayout.setVisibility(View.GONE);
                        } else {
                            lastNameLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isSuffix() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getSuffixLabelName())) {
                        LinearLayout suffixLayout = (LinearLayout) findViewById(R.id.linLayoutSuffix);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            suffixLayout.setVisibility(View.GONE);
                        } else {
                            suffixLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (field.getType().equals(ZCFieldType.ADDRESS)) {
            for (int i = 0; i < field.getZcSubFieldsList().size(); i++) {
                if (field.getZcSubFieldsList().get(i) != null) {
                    if (field.isAddressLine1() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getAddressLine1LabelName())) {
                        LinearLayout locationIconLayout = (LinearLayout) findViewById(R.id.location_icon_layout);
                        LinearLayout addressLine1Layout = (LinearLayout) findViewById(R.id.linLayoutAddressLine1);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            addressLine1Layout.setVisibility(View.GONE);
                            locationIconLayout.setVisibility(View.GONE);
                        } else {
                            addressLine1Layout.setVisibility(View.VISIBLE);
                            if (field.isMapEnabled() && MobileUtil.isRequiredPermissionsForMapAvailable(this.mActivity)) {
                                locationIconLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (field.isAddressLine2() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getAddressLine2LabelName())) {
                        LinearLayout addressLine2Layout = (LinearLayout) findViewById(R.id.linLayoutAddressLine2);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            addressLine2Layout.setVisibility(View.GONE);
                        } else {
                            addressLine2Layout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isDistrictCity() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getDistrictCityLabelName())) {
                        LinearLayout cityDistrictLayout = (LinearLayout) findViewById(R.id.linLayoutCityDistrict);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            cityDistrictLayout.setVisibility(View.GONE);
                        } else {
                            cityDistrictLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isStateProvince() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getStateProvinceLabelName())) {
                        LinearLayout stateProvinceLayout = (LinearLayout) findViewById(R.id.linLayoutStateProvince);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            stateProvinceLayout.setVisibility(View.GONE);
                        } else {
                            stateProvinceLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isPostalCode() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getPostalCodeLabelName())) {
                        LinearLayout postalCodeLayout = (LinearLayout) findViewById(R.id.linLayoutPostalCode);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            postalCodeLayout.setVisibility(View.GONE);
                        } else {
                            postalCodeLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (field.isCountry() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getCountryLabelName())) {
                        LinearLayout countryLayout = (LinearLayout) findViewById(R.id.linLayoutCountry);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            countryLayout.setVisibility(View.GONE);
                        } else {
                            countryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void measureAndSetFieldValueLayoutMinHeight(ProximaNovaTextView proximaNovaTextView) {
        // Width available to the row is the screen width minus 18 dp. With a 1080 px screen at
        // scale 3, 18 × 3 + 0.5 = 54.5 truncates to 54, leaving 1026 px; 40% of that truncates to
        // 410.
        double width = (double) (this.display.getWidth() - ((int) ((18.0f * this.scale) + 0.5f)));
        // The label is measured with at most 40% of that width, which is 410 px in the example,
        // and with unbounded height.
        proximaNovaTextView.measure(MeasureSpec.makeMeasureSpec((int) (width * 0.4d), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredHeight = proximaNovaTextView.getMeasuredHeight();
        // 48 dp in pixels, 144 at scale 3. Only a label taller than that raises fieldLayout's
        // minimum height to the label's height, so the row grows to fit a label that wraps in its
        // 40% column.
        int i = (int) ((48.0f * this.scale) + 0.5f);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.fieldLayout);
        if (measuredHeight > i) {
            linearLayout.setMinimumHeight(measuredHeight);
        }
    }

    public int getFormLayoutType() {
        return this.formLayoutType;
    }

    /**
     * Scrolls the form so that the given view stays above the keyboard, or remembers the
     * focused field when the keyboard height is not known yet.
     */
    public void doScroll(final View view) {
        // Expects the activity's layout to contain a NestedScrollView with the id scrollview.
        final NestedScrollView nestedScrollView = (NestedScrollView) this.mActivity.findViewById(R.id.scrollview);
        this.fragment.getExtraView();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        float px;
        // Margin of 45 dp in layout 1 and 30 dp otherwise; unit 1 of applyDimension is
        // COMPLEX_UNIT_DIP. At density 3 that is 135 px or 90 px.
        if (this.formLayoutType == 1) {
            px = TypedValue.applyDimension(1, 45.0f, this.fragment.getResources().getDisplayMetrics());
        } else {
            px = TypedValue.applyDimension(1, 30.0f, this.fragment.getResources().getDisplayMetrics());
        }
        Rect visibleFrame = new Rect();
        new Rect();
        view.getWindowVisibleDisplayFrame(visibleFrame);
        // Root view height, used as the screen bottom. height - location[1] is the room from the
        // view's top down to that bottom.
        final int height = view.getRootView().getHeight();
        if (!ZCFieldType.isNumberField(this.zcField.getType()) && !this.zcField.getType().equals(ZCFieldType.PHONE_NUMBER)) {
            if (MobileUtil.getKeyboardHeight(this.mActivity) != 0) {
                this.fragment.getExtraView().setVisibility(View.VISIBLE);
                // Scrolls only when the room below the view is smaller than the keyboard, by the
                // shortfall plus the margin. Root 2000 px, view top 1500 px, keyboard 800 px and
                // layout 1 at density 3 give 800 - 500 + 135 = 435 px.
                if (height - location[1] < MobileUtil.getKeyboardHeight(this.mActivity)) {
                    final float offset = px;
                    // Posted 200 ms later on this thread's Handler, with the keyboard height read
                    // again when it runs. By then the extra view just made visible can be laid
                    // out; NestedScrollView clamps scrollBy to its current content.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            nestedScrollView.scrollBy(0, (MobileUtil.getKeyboardHeight(mActivity) - (height - location[1])) + ((int) offset));
                        }
                    }, 200);
                    return;
                }
                return;
            }
            // Keyboard height still unknown: the window is set to SOFT_INPUT_ADJUST_RESIZE (16),
            // and the field and its top on screen are stored on the fragment instead.
            this.mActivity.getWindow().setSoftInputMode(16);
            this.fragment.setFocusedField(this.zcField);
            this.fragment.setfocusedFieldLocation(location[1]);
        } else if (MobileUtil.getKeyboardHeightForNumberPad(this.mActivity) != 0) {
            this.fragment.getExtraView().setVisibility(View.VISIBLE);
            if (height - location[1] < MobileUtil.getKeyboardHeightForNumberPad(this.mActivity)) {
                final float offset = px;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollBy(0, (MobileUtil.getKeyboardHeightForNumberPad(mActivity) - (height - location[1])) + ((int) offset));
                    }
                }, 200);
            }
        } else {
            this.mActivity.getWindow().setSoftInputMode(16);
            this.fragment.setFocusedField(this.zcField);
            this.fragment.setfocusedFieldLocation(location[1]);
        }
    }
  
  /**
   * Sum of every item's natural height. Each item view is built fresh from the adapter with no
   * recycled view and measured unbounded. Dividers and list padding are not added. An empty
   * adapter gives 0, and a list with no adapter throws NullPointerException.
   */
  public static int getTotalHeightofListView(ListView listView) {
    ListAdapter mAdapter = listView.getAdapter();
    
    int totalHeight = 0;
    
    for (int i = 0; i < mAdapter.getCount(); i++)
    {
      View mView = mAdapter.getView(i, null, listView);
      
      mView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      
      totalHeight += mView.getMeasuredHeight();
    }
    return totalHeight;
  }
  
  
  /**
   * Dialog for an added video with play and remove options above a cancel button. imageAddedLayout
   * is the preview hidden on removal, and addFieldValueLayout is the add box shown again. Play
   * opens videoFile, and remove deletes the file at recValue's path.
   */
  private void showVideoFieldOptions(final View imageAddedLayout, final View addFieldValueLayout, final File videoFile)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    

    
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService("layout_inflater");
    View layout = inflater.inflate(com.manageengine.creator.a.R.layout.alert_dialog_listview, null);
    builder.setView(layout);
    
    ListView videoFieldOptionsList = (ListView)layout.findViewById(com.manageengine.creator.a.R.id.alertDialogListview);
    
    ArrayList<ValueAndIconPair> videoFieldValuesAndIcons = new ArrayList();
    ValueAndIconPair playVideoValueAndIconPair = new ValueAndIconPair(getResources().getString(com.manageengine.creator.a.R.string.form_label_playvideo), getResources().getString(com.manageengine.creator.a.R.string.icon_Play));
    videoFieldValuesAndIcons.add(playVideoValueAndIconPair);
    ValueAndIconPair removeImageValueAndIconPair = new ValueAndIconPair(getResources().getString(com.manageengine.creator.a.R.string.form_label_removevideo), getResources().getString(com.manageengine.creator.a.R.string.icon_Remove));
    videoFieldValuesAndIcons.add(removeImageValueAndIconPair);
    

    AlertDialogListviewAdapter adapter = new AlertDialogListviewAdapter(mActivity, videoFieldValuesAndIcons);
    videoFieldOptionsList.setAdapter(adapter);
    
    builder.setNegativeButton(getResources().getString(com.manageengine.creator.a.R.string.ui_label_cancel), null);
    builder.create();
    
    AlertDialog videoFieldOptionsAlertBox = builder.show();
    

    if (ZOHOCreator.getCurrentApplication() != null)
    {
      // -2 is DialogInterface.BUTTON_NEGATIVE; the cancel text takes the theme colour when an
      // application is loaded.
      videoFieldOptionsAlertBox.getButton(-2).setTextColor(
        MobileUtil.getThemeColor(mActivity));
    }
    MobileUtil.customizeTextInAlertDialog(videoFieldOptionsAlertBox, (Activity)getContext());
    videoFieldOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        // Options are told apart by their display strings, so play and remove must keep distinct
        // labels.
        if (parent.getAdapter() != null && parent.getAdapter() instanceof AlertDialogListviewAdapter)
        {
          AlertDialogListviewAdapter adapter = (AlertDialogListviewAdapter)parent.getAdapter();
          
          ZCFieldlLayoutAndroid.ValueAndIconPair selectedVideoFieldValueAndIconPair = (ZCFieldlLayoutAndroid.ValueAndIconPair)adapter.getItem(position);
          
          String videoFieldOption = selectedVideoFieldValueAndIconPair.getValue();
          
          if (videoFieldOption.equals(mActivity.getResources().getString(com.manageengine.creator.a.R.string.form_label_playvideo)))
          {
            Intent actionView = new Intent("android.intent.action.VIEW");
            

            if (MobileUtil.isInternalStorage(videoFile.getPath()))
            {
              actionView.addFlags(1);
              actionView.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", videoFile), "video/*");

            }
            else if (Build.VERSION.SDK_INT >= 24) {
              actionView.addFlags(1);
              actionView.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", videoFile), "video/*");
            }
            else
            {
              videoFile.setReadable(true);
              actionView.setDataAndType(Uri.fromFile(videoFile), "video/*");
            }
            
            // The intent starts only if some activity resolves it; otherwise an alert says there
            // is nothing to perform the action.
            PackageManager pm = mActivity.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(actionView, 0);
            if (activities.size() > 0) {
              fragment.startActivity(actionView);
            }
            else {
              MobileUtil.showAlertDialog(mActivity, getResources().getString(com.manageengine.creator.a.R.string.form_message_noactionstoperform), 
                "");
            }
            

          }
          else if (videoFieldOption.equals(mActivity.getResources().getString(com.manageengine.creator.a.R.string.form_label_removevideo)))
          {
            // Unsaved changes are marked as soon as remove is picked, before the user confirms.
            fragment.setExitFormWithAlert(true);
            final AlertDialog alert = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", mActivity.getString(com.manageengine.creator.a.R.string.do_you_want_to_remove_msg_with_dynamic_fieldName, new Object[] { zcField.getDisplayName().toLowerCase() }), mActivity.getString(com.manageengine.creator.a.R.string.ui_label_remove));
            // -1 is DialogInterface.BUTTON_POSITIVE. Setting the button's own click listener
            // replaces the dialog's automatic dismiss, hence alert.dismiss() at the end.
            MobileUtil.getAlertDialogButton(alert, -1).setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v) {
                // 8 and 0 are View.GONE and View.VISIBLE, so the preview hides and the add box
                // returns. The record keeps fileSelected true with name, path, file and value all
                // null, and on-user-input runs for the field.
                imageAddedLayout.setVisibility(8);
                addFieldValueLayout.setVisibility(0);
                MobileUtil.deleteFileFromPath(recValue.getFilePath());
                recValue.setFileName(null);
                recValue.setFileSelected(true);
                recValue.setFilePath(null);
                recValue.setFileValue(null);
                recValue.setValue(null);
                fragment.checkAndCallOnUserInput(recValue.getField());
                // stop any pending compression of the removed video
                for (int i = 0; i < FormFragment.getVideoQueue().size(); i++) {
                  // A queued compression belongs to this row when its field link name equals this
                  // field's name. Every match in the queue is stopped, not just the first.
                  if (((VideoCompressionManager)FormFragment.getVideoQueue().get(i)).getFieldLinkName().equals(recValue.getField().getFieldName())) {
                    ((VideoCompressionManager)FormFragment.getVideoQueue().get(i)).stopCompression();
                  }
                }
                alert.dismiss();
              }
            });
          }
        }
        // Runs for every item click, so the options dialog closes whichever option was picked,
        // while a removal confirmation stays open.
        videoFieldOptionsAlertBox.dismiss();
      }
    });
  }
  


  public ChoiceListViewAdapterMultiselect getMultiselectListViewAdapter()
  {
    return multiselectListViewAdapter;
  }
  
  public AlertDialog getMultiselectAlertDialog() {
    return multiselectAlertDialog;
  }
  
  public PopupWindow getMultiselectChoicePopUpWindow() {
    return multiselectChoicePopUpWindow;
  }
  
  public boolean isMultiselectPopupVisible() {
    return isMultiselectPopupVisible;
  }
  


  /**
   * Callers pass the enabled state as isInverse. false tints the background with the disabled
   * colour after mutate(), and true clears the tint. Only layout 1 is touched.
   */
  private void setDisabledBackgroundEditText(ProximaNovaEditText editText, boolean isInverse)
  {
    if (formLayoutType == 1)
    {
      if (!isInverse) {
        Drawable currentBackground = editText.getBackground();
        currentBackground.mutate();
        currentBackground.setColorFilter(getResources().getColor(com.manageengine.creator.a.R.color.disabled_edittext_color), PorterDuff.Mode.SRC_ATOP);
      }
      else {
        editText.getBackground().clearColorFilter();
      }
    }
  }
  
  /**
   * Callers pass the enabled state as isInverse. false makes the container intercept touches and
   * gives it a ripple background (API 21+) or a selector (earlier). true removes the background
   * and stops the interception.
   */
  private void setRippleBackgroundTouchInterceptLinearLayout(TouchInterceptLinearLayout layout, boolean isInverse)
  {
    if (!isInverse) {
      layout.setIntercetpTouch(true);
      if (Build.VERSION.SDK_INT >= 21)
      {
        layout.setBackground(getResources().getDrawable(com.manageengine.creator.a.R.drawable.bottom_bar_ripple_background));
      }
      else
      {
        layout.setBackgroundDrawable(getResources().getDrawable(com.manageengine.creator.a.R.drawable.bottom_bar_selector_background));
      }
    }
    else {
      layout.setBackgroundDrawable(null);
      layout.setIntercetpTouch(false);
    }
  }
  
  /**
   * True when the loaded form's app owner equals one fixed owner name, which switches
   * setFieldEnabled to its alternative styling. Expects the fragment to have a loaded form with a
   * non-null owner.
   */
  private boolean isJetAirWaysApp() {
    return fragment.getLoadedForm().getAppOwner().equals("jetairways");
  }
  
  /**
   * Arrow glyph for choice boxes, with 8 dp of right padding.
   */
  private FontIconDrawable getDropDownDrawable() {
    FontIconDrawable dropDownIconDrawable = new FontIconDrawable(mActivity, mActivity.getResources().getString(com.manageengine.creator.a.R.string.icon_dropdown), 5, mActivity.getResources().getColor(com.manageengine.creator.a.R.color.form_dropdown_arrow_color));
    
    dropDownIconDrawable.setPadding(0, 0, MobileUtil.dp2px(8, mActivity), 0);
    return dropDownIconDrawable;
  }
  
  /**
   * Action 0 is ACTION_DOWN. On a disabled field the gesture is taken from the child views at its
   * start, so boxes and buttons under the row get no touches and the events come to this row's
   * onTouchEvent. Enabled fields, and a row without a field, use the default.
   */
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if ((ev.getAction() == 0) && (zcField != null) && (zcField.isDisabled())) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }
  
  /**
   * For a disabled field, a press shorter than 1000 ms that moved less than 15 dp counts as a tap.
   * The focused edit text loses focus, the fragment shows its snackbar for v, and the event is
   * consumed. Longer or moving presses, and every enabled row, go to the default handling.
   */
  public boolean onTouchEvent(MotionEvent ev)
  {
    if ((zcField != null) && (zcField.isDisabled())) {
      int action = ev.getAction();
      switch (action) {
      case 0: 
        pressStartTime = System.currentTimeMillis();
        pressedX = ev.getX();
        pressedY = ev.getY();
        break;
      case 1: 
        // Action 1 is ACTION_UP. Down at (100, 200) and up at (130, 240) px at density 2 is 50 px
        // apart, which is 25 dp, so it is not a tap however quick.
        long pressDuration = System.currentTimeMillis() - pressStartTime;
        
        // a short tap without much movement on a disabled field
        if ((pressDuration < 1000L) && (distance(pressedX, pressedY, ev.getX(), ev.getY()) < 15.0F))
        {

          View currentFocus = mActivity.getCurrentFocus();
          if ((currentFocus instanceof ProximaNovaEditText)) {
            currentFocus.clearFocus();
          }
          if (fragment != null) {
            fragment.showSnackbar(v);
          }
          return true;
        }
        break;
      }
    }
    
    return super.onTouchEvent(ev);
  }
  
  /**
   * Straight-line distance between the two points in pixels, returned in dp so the tap threshold
   * is the same on every screen density.
   */
  private float distance(float x1, float y1, float x2, float y2)
  {
    float dx = x1 - x2;
    float dy = y1 - y2;
    float distanceInPx = (float)Math.sqrt(dx * dx + dy * dy);
    return pxToDp(distanceInPx);
  }
  
  /**
   * Pixels divided by density: 30 px at density 3 is 10 dp.
   */
  private float pxToDp(float px) {
    Resources resources = getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    float dp = px / metrics.density;
    return dp;
  }
  
  /**
   * Caret drawable for a theme id. Ids 1 to 9 and 1000 have one; any other id gives -1, which
   * setThemeForEditText treats as no change.
   */
  private int getCursorDrawableId(int themeId)
  {
    switch (themeId) {
    case 1: 
      return com.manageengine.creator.a.R.drawable.android_cursor_default_theme;
    case 2: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_two;
    case 3: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_three;
    case 4: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_four;
    case 5: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_five;
    case 6: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_six;
    case 7: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_seven;
    case 8: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_eight;
    case 9: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_nine;
    case 1000: 
      return com.manageengine.creator.a.R.drawable.android_cursor_theme_custom;
    }
    
    return -1;
  }
  




  public class JavaScriptInterface
  {
    Context mContext;
    



    JavaScriptInterface(Context c)
    {
      mContext = c;
    }

    /**
     * On the UI thread it marks the field for rebuild and has the fragment store its current
     * component, then opens the url through MobileUtil.openUrl with this fragment and its user.
     */
    @JavascriptInterface
    public void loadUrl(String url) throws ZCException {
      final String urlString = url;
      mActivity.runOnUiThread(new Runnable() {
        public void run() {
          zcField.setRebuildRequired(true);
          fragment.storeCurrentComponentForOpenUrl();
          MobileUtil.openUrl(urlString, (AppCompatActivity)fragment.getActivity(), fragment.getZOHOUser(), "New window", "", 
            38, false, null, false, 
            fragment, null, false);
        }
      });
    }
    
    /**
     * The page's string is parsed as a Uri and sent in an ACTION_VIEW intent, so its scheme
     * decides which app opens it. With no app for it, ActivityNotFoundException is printed and
     * nothing else happens.
     */
    @JavascriptInterface
    public void handleClickToOptions(String clickToOptionData)
    {
      final String finalClickToOptionData = clickToOptionData;
      mActivity.runOnUiThread(new Runnable() {
        public void run() {
          try {
            Intent dialIntent = new Intent("android.intent.action.VIEW");
            dialIntent.setData(Uri.parse(finalClickToOptionData));
            mActivity.startActivity(dialIntent);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }
  






  /**
   * Adapter that keeps ticks by position in selectionMap, one entry per index of choiceList. Ticks
   * are flipped with toogleSelect and read back with getselectedChoices; getView only mirrors the
   * map into each row's CheckBox.
   */
  class ChoiceListViewAdapterMultiselect
    extends BaseAdapter
  {
    Context context;
    






    List<ZCChoice> choiceList;
    





    List<ZCChoice> selectedChoiceList;
    





    /**
     * Position to ticked flag. Every position of choiceList needs an entry, because getView and
     * toogleSelect unbox the value and a missing key throws NullPointerException.
     */
    HashMap<Integer, Boolean> selectionMap = new HashMap();
    
    LayoutInflater mInflater;
    boolean isInline;
    int formLayoutType;
    boolean isNewChoiceUI;
    boolean isFixedFontSize = false;
    
    /**
     * Every position starts unticked. Each selected choice is then found in choiceList with
     * indexOf, so ZCChoice.equals decides the match. Selected choices absent from the list are
     * ignored, and duplicates tick the same position.
     */
    public ChoiceListViewAdapterMultiselect(Context context, List<ZCChoice> choiceList, List<ZCChoice> selectedChoiceList, boolean isInline, int formLayoutType, boolean isNewChoiceUI, boolean isFixedFontSize) {
      this.context = context;
      this.choiceList = choiceList;
      this.selectedChoiceList = selectedChoiceList;
      
      mInflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
      this.isInline = isInline;
      this.formLayoutType = formLayoutType;
      this.isNewChoiceUI = isNewChoiceUI;
      this.isFixedFontSize = isFixedFontSize;
      
      for (int k = 0; k < choiceList.size(); k++) {
        selectionMap.put(Integer.valueOf(k), Boolean.valueOf(false));
      }
      if (selectedChoiceList != null) {
        for (int i = 0; i < selectedChoiceList.size(); i++) {
          int index = choiceList.indexOf(selectedChoiceList.get(i));
          if (index != -1) {
            selectionMap.put(Integer.valueOf(index), Boolean.valueOf(true));
          }
        }
      }
    }
    
    /**
     * Only swaps the list. Call setSelectedChoiceList afterwards so selectionMap has an entry for
     * every new position.
     */
    public void setChoiceList(List<ZCChoice> choiceList) {
      this.choiceList = choiceList;
    }
    
    /**
     * Rebuilds the ticks from scratch: all current positions are cleared, then the selected ones
     * are set. Entries for positions beyond a shorter new list stay in the map but are never read,
     * because getCount bounds the positions.
     */
    public void setSelectedChoiceList(List<ZCChoice> selectedChoiceList) {
      this.selectedChoiceList = selectedChoiceList;
      for (int k = 0; k < choiceList.size(); k++) {
        selectionMap.put(Integer.valueOf(k), Boolean.valueOf(false));
      }
      if (selectedChoiceList != null) {
        for (int i = 0; i < selectedChoiceList.size(); i++) {
          int index = choiceList.indexOf(selectedChoiceList.get(i));
          if (index != -1) {
            selectionMap.put(Integer.valueOf(index), Boolean.valueOf(true));
          }
        }
      }
    }
    
    public int getCount()
    {
      return choiceList.size();
    }
    
    /**
     * No item objects: getItem returns null and getItemId returns 0 for every position, so choices
     * come out only through getselectedChoices.
     */
    public Object getItem(int position) { return null; }
    
    public long getItemId(int position) {
      return 0L;
    }
    
    /**
     * Flips the tick at position; the map must hold an entry there.
     */
    public void toogleSelect(int position) { if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        selectionMap.put(Integer.valueOf(position), Boolean.valueOf(false));
      } else {
        selectionMap.put(Integer.valueOf(position), Boolean.valueOf(true));
      }
    }
    
    /**
     * Ticked choices in list order, not in the order they were ticked. With choices [A, B, C],
     * ticking B and then A gives [A, B].
     */
    public List<ZCChoice> getselectedChoices() {
      List<ZCChoice> selChoiceList = new ArrayList();
      for (int i = 0; i < choiceList.size(); i++) {
        if (((Boolean)selectionMap.get(Integer.valueOf(i))).booleanValue()) {
          selChoiceList.add(choiceList.get(i));
        }
      }
      
      return selChoiceList;
    }
    

    /**
     * A recycled convertView is reused as it is. The layout choice depends only on flags fixed at
     * construction, so a recycled row already has the right layout. The new choice UI always uses
     * the inline item; otherwise inline rows in layout 1 use the inline item, other inline rows
     * the right-left item, and non-inline rows the plain item.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View reminderItemLayout = convertView;
      if (reminderItemLayout == null) {
        if (isNewChoiceUI) {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item_inline, null);
        }
        else if ((isInline) && (formLayoutType == 1)) {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item_inline, null);
        } else if (isInline) {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item_right_left_inline, null);
        } else {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item, null);
        }
      }
      
      ProximaNovaTextView recValItem = (ProximaNovaTextView)reminderItemLayout.findViewById(com.manageengine.creator.a.R.id.recText);
      recValItem.setText(choiceList.get(position)
        .getDisplayValue());
      
      CheckBox choiceChkboxNoTitle = (CheckBox)reminderItemLayout.findViewById(com.manageengine.creator.a.R.id.choiceCheckBox);
      
      // The CheckBox is set on every bind, because a recycled row still shows the state of the
      // choice it held before.
      if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        choiceChkboxNoTitle.setChecked(true);
      } else {
        choiceChkboxNoTitle.setChecked(false);
      }
      
      return reminderItemLayout;
    }
  }
  
  /**
   * Single-choice variant: at most one position is ticked, and toogleSelect returns the newly
   * chosen item.
   */
  private class ChoiceListViewAdapterSingleSelect extends BaseAdapter
  {
    Context context;
    






    List<ZCChoice> choiceList;
    





    HashMap<Integer, Boolean> selectionMap = new HashMap();
    
    LayoutInflater mInflater;
    boolean isInline;
    int formLayoutType;
    
    /**
     * Starts with the selected choice's position ticked when indexOf finds it in choiceList.
     */
    public ChoiceListViewAdapterSingleSelect(Context context, List<ZCChoice> choiceList, ZCChoice selectedChoice, boolean isInline, int formLayoutType) {
      this.context = context;
      this.choiceList = choiceList;
      
      mInflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
      this.isInline = isInline;
      this.formLayoutType = formLayoutType;
      for (int k = 0; k < choiceList.size(); k++) {
        selectionMap.put(Integer.valueOf(k), Boolean.valueOf(false));
      }
      if (selectedChoice != null) {
        int index = choiceList.indexOf(selectedChoice);
        if (index != -1) {
          selectionMap.put(Integer.valueOf(index), Boolean.valueOf(true));
        }
      }
    }
    
    public int getCount()
    {
      return choiceList.size();
    }
    
    public Object getItem(int position) {
      return choiceList.get(position);
    }
    
    public long getItemId(int position) {
      return 0L;
    }
    
    /**
     * Tapping the ticked position unticks it and returns null; tapping another position ticks it
     * alone and returns its choice. With 3 choices and 1 ticked, tapping 2 leaves {0: false, 1:
     * false, 2: true} and returns choice 2. Tapping 2 again clears it and returns null.
     */
    public ZCChoice toogleSelect(int position) {
      ZCChoice SelCabox = null;
      if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        selectionMap.put(Integer.valueOf(position), Boolean.valueOf(false));
      } else {
        for (int k = 0; k < choiceList.size(); k++) {
          if (k == position) {
            selectionMap.put(Integer.valueOf(k), Boolean.valueOf(true));
            SelCabox = (ZCChoice)choiceList.get(position);
          } else {
            selectionMap.put(Integer.valueOf(k), Boolean.valueOf(false));
          }
        }
      }
      
      return SelCabox;
    }
    

    /**
     * Same layout choice as the multiselect adapter, without the new-choice-UI case.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View reminderItemLayout = convertView;
      if (reminderItemLayout == null) {
        if ((isInline) && (formLayoutType == 1)) {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item_inline, null);
        } else if (isInline) {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item_right_left_inline, null);
        } else {
          reminderItemLayout = mInflater.inflate(com.manageengine.creator.a.R.layout.android_choice_list_item, null);
        }
      }
      
      ProximaNovaTextView recValItem = (ProximaNovaTextView)reminderItemLayout.findViewById(com.manageengine.creator.a.R.id.recText);
      recValItem.setText(choiceList.get(position)
        .getDisplayValue());
      
      CheckBox choiceChkbox = (CheckBox)reminderItemLayout.findViewById(com.manageengine.creator.a.R.id.choiceCheckBox);
      
      if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        choiceChkbox.setChecked(true);
      } else {
        choiceChkbox.setChecked(false);
      }
      
      return reminderItemLayout;
    }
  }
  
  /**
   * ArrayAdapter is given resource 0 because getView is overridden and inflates
   * textview_for_adapter itself. ArrayAdapter's getItem returns the ValueAndIconPair at a
   * position, which showVideoFieldOptions reads.
   */
  public class AlertDialogListviewAdapter
    extends ArrayAdapter<ZCFieldlLayoutAndroid.ValueAndIconPair>
  {
    private ArrayList<ZCFieldlLayoutAndroid.ValueAndIconPair> values;
    private Context context;
    private LayoutInflater vi;
    
    public AlertDialogListviewAdapter(Context context, ArrayList<ZCFieldlLayoutAndroid.ValueAndIconPair> values)
    {
      super(context, 0, values);
      this.values = values;
      this.context = context;
      vi = ((LayoutInflater)context.getSystemService("layout_inflater"));
    }
    
    /**
     * Each row shows the pair's icon text in one view and its label in another, so recycled rows
     * are fully rebound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      View valueView = convertView;
      if (valueView == null)
      {

        valueView = vi.inflate(com.manageengine.creator.a.R.layout.textview_for_adapter, null);
      }
      

      ProximaNovaTextView fontIconView = (ProximaNovaTextView)valueView.findViewById(com.manageengine.creator.a.R.id.image_selection_icon);
      fontIconView.setText(((ZCFieldlLayoutAndroid.ValueAndIconPair)values.get(position)).getIconValue());
      
      ProximaNovaTextView valueTextView = (ProximaNovaTextView)valueView.findViewById(com.manageengine.creator.a.R.id.itemTextView);
      valueTextView.setText(((ZCFieldlLayoutAndroid.ValueAndIconPair)values.get(position)).getValue());
      
      return valueView;
    }
  }
  
  /**
   * Immutable label and icon pair for the options list; the icon is a font glyph string taken from
   * resources.
   */
  public static class ValueAndIconPair
  {
    private String value;
    private String iconValue;
    
    public ValueAndIconPair(String value, String iconValue) {
      this.value = value;
      this.iconValue = iconValue;
    }
    
    public String getValue() {
      return value;
    }
    
    public String getIconValue() {
      return iconValue;
    }
  }

	/**
	 * Loads one bitmap for a row. onPreExecute shows the spinner and overlay, doInBackground
	 * builds a download URL from the record value or reads a local or in-memory bitmap, and
	 * onPostExecute puts the result into the image view and the record value.
	 */
	class BitmapDownloaderTask extends AsyncTask<Object, Object, Object> {

	    ZCRecordValue recValue;
	    ZCField zcField;
	    View view;
	    ProgressBar progressBar;
	    ImageView imageView;
        String value;
        /**
         * Set when the value is handled as a web link. onPostExecute then keeps the bitmap out of
         * the record value, and on failure it shows the link box instead.
         */
        boolean isImageLink = false;
        /**
         * Set when the record value has annotation JSON. A second download then fetches the
         * unannotated original, and when it arrives it is what goes into the record's file value.
         */
        boolean isAnnotated = false;
        URL nonAnnotatedImageUrl = null;
        Bitmap nonAnnotataedOrigBmp = null;
        private ZCReport zcReport;
        View imageDisabledView = null;
        private long recordId = -1;
        /**
         * Runs on the thread that creates the task. The record id comes from the RECORDLINKID
         * intent extra. When that is -1 and a report is current, the id of the record at the
         * 'recordposition' extra is used, only if that index lies inside the report's records.
         * Otherwise it stays -1.
         */
        BitmapDownloaderTask(ZCRecordValue recVal,ZCField field,View v,ProgressBar progress,ImageView imgView, String val ) {
	        recValue = recVal;
	        zcField = field;
	        view = v;
	        progressBar = progress;
	        imageView = imgView;
	        value = val;
            recordId = mActivity.getIntent().getLongExtra("RECORDLINKID", -1);
	        if(ZOHOCreator.getCurrentView() != null){
	        	zcReport = ZOHOCreator.getCurrentView();
                if(recordId == -1){
                    int recPos = mActivity.getIntent().getIntExtra("recordposition", -1);
                    List<ZCRecord> recordsList = zcReport.getRecords();
                    if((recPos != -1) && (recPos >= 0 && recPos < recordsList.size())){
                        ZCRecord zcRec= recordsList.get(recPos);
                        recordId = zcRec.getRecordId();
                    }
                }
            }
	    }
	    
	    /**
	     * imageDisabledView must exist under the view passed in. buildMediaLayout and
	     * buildSignatureLayout each create one with that id, even when hidden.
	     */
	    protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
	    	imageDisabledView = view.findViewById(R.id.imageDisabledView);
	    	imageDisabledView.setVisibility(View.VISIBLE);
            isImageObtained = false;
            isBitmapLoaderRunning  = true;
	        super.onPreExecute();
	    }
	    
	    /**
	     * Runs on a worker thread and returns the bitmap or null without touching views. File
	     * uploads always build a URL and download. Other types try the in-memory bitmap first,
	     * then a local path, and only then build a URL from the shape of the value.
	     */
	    @SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object... urlval) {
			Bitmap bitmap = null;
	    	URL url = null;
	    	if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
	    		try {
					String pathVal = zcField.getRecordValue().getDisplayValue();
					// A display value starting with '/' is a path whose last segment is the file
					// name: 'x/y/doc.png' after the slash gives 'doc.png'. Any other non-empty
					// value is used whole as the file name. Both use the current report's owner,
					// app and component names and this field's link name.
					if(pathVal.startsWith("/")){
						String []urlComponent = zcField.getRecordValue().getDisplayValue().split("/");
						String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
						String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
						String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
						String fieldLinkName = zcField.getFieldName();
						String s = urlComponent[urlComponent.length-1];
						url = new URL(ZOHOCreator.getFileDownloadURL(s, accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
					}
					else if(pathVal.length()!=0){
						String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
						String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
						String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
						String fieldLinkName = zcField.getFieldName();
						String s = zcField.getRecordValue().getDisplayValue();
						url = new URL(ZOHOCreator.getFileDownloadURL(s, accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
					}

				} catch (MalformedURLException e) {
						e.printStackTrace();
				}

	            return MobileUtil.downloadBitmapFromUrl(url, false, false,ZOHOCreator.getCurrentView().getComponentName(),true,false);
	    	}
	    	else{

	    		// A file value that already is a Bitmap is used. Any other object raises
	    		// ClassCastException, which is printed and leaves bitmap null.
	    		try{
					if(zcField.getRecordValue().getFileValue() != null){
						bitmap = (Bitmap) zcField.getRecordValue().getFileValue();
					}
				}
				catch(ClassCastException e){
					e.printStackTrace();
				}
				// Values containing '/data/' are read as local files and returned at once, even
				// when decoding gives null. Images are decoded to fit 600 × 600; other types go
				// through MobileUtil.getImageFromPath.
				if(value != null && value.length() > 0 && value.contains("/data/")){
					if(zcField.getType().equals(ZCFieldType.IMAGE)){
						bitmap = MobileUtil.decodeBitmapFromFile(value, 600, 600);
						if(bitmap != null)
							return bitmap;
						else
							return null;
					}else{
						bitmap = MobileUtil.getImageFromPath(value);
						if (bitmap != null) {
							return bitmap;
						}else{
							return null;
						}
					}
				}

				// No bitmap in memory, so the URL is built from the value. For annotated images
				// the annotation JSON is fetched first for this record id and report.
				if(bitmap == null){
					try {
						if(zcField.getType().equals(ZCFieldType.IMAGE) && zcField.isAnnotate()) {
							ZOHOCreator.downloadAnnotatedJsonForImage(MobileUtil.isNetworkAvailable(mActivity), recordId, zcReport, zcField);
						}

					    String imageType = null;

					    // Image downloads pass a fixed image type code; other types pass null.
					    if(zcField.getType().equals(ZCFieldType.IMAGE))
					        imageType = "1310";
						// Values that start with '/' or hold no '/' are stored file references.
						// Everything else is handled in the else branch as a signature, a link or
						// a stored name.
						if(value.startsWith("/") || !value.contains("/")){
							String pathVal = zcField.getRecordValue().getDisplayValue();
							String []urlComponent = pathVal.split("/");
							try{
								// Annotated image: the download comes from the last path segment,
								// with no field name. A second URL names the original as the
								// record's timestamp, '_', the field link name and
								// '_nonAnnotatedOrigImg'.
								if(zcField.getRecordValue().getAnnotateJson() != null && zcField.getRecordValue().getAnnotateJson().length() > 0){
                                    String subForm = zcField.getBaseForm().getBaseSubFormField() != null ?  zcField.getBaseForm().getBaseSubFormField().getFieldName(): null;
									String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
									String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
									String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
									url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length - 1], accountOwnerName, appLinkName, formLinkName, true, null, null, null));

                                    isAnnotated = true;
                                    String nonAnnotatedOrigImgUrl = ZOHOCreator.getFileDownloadURLForNonAnnotatedOrigImage(recordId, zcField.getRecordValue().getTimeStamp() + "_" +  zcField.getFieldName() + "_nonAnnotatedOrigImg", accountOwnerName, appLinkName , formLinkName, subForm);
                                    nonAnnotatedImageUrl = new URL(nonAnnotatedOrigImgUrl);
								}
								else if(value.startsWith("/") && !value.startsWith("/sharedBy/") && (urlComponent.length > 4)){
									// the owner, application and form names are taken from the path itself
									url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1],urlComponent[1],urlComponent[2] ,urlComponent[3], true, recValue.getField().getFieldName(), imageType ,null));
									// Path values with more than four segments carry owner, app
									// and form at positions 1 to 3, because splitting on '/'
									// leaves an empty first element: '/own/app/form/x/f.jpg'
									// splits to ['', 'own', 'app', 'form', 'x', 'f.jpg']. In a
									// subform the file name also carries the subform and field
									// link names, and the field name argument is passed as null.
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1]+"&zcDownloadType=image&fieldLinkName="+zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),urlComponent[1],urlComponent[2],urlComponent[3],true,null, imageType,null));
									}
								}
								else if(ZOHOCreator.getCurrentView() != null){
                                    // Other paths and bare names use the current report's owner,
                                    // app and component, with the same subform variant.
                                    url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length - 1], ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, recValue.getField().getFieldName(), imageType, null));
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1]+"&zcDownloadType=image&fieldLinkName="+zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,null, imageType,null));
									}
								}
							}
							catch (Exception e1) {
								// Any exception while building these URLs leaves url as it was.
								// Only index errors, such as a path with too few segments, are
								// reported to analytics together with the path.
								if (e1 instanceof IndexOutOfBoundsException) {
									MobileUtil.addJAnalyticsNonFatalException("BitmapDownloaderTask, pathVal : " + pathVal, e1);
								}
							}
						}
						else{
							if(value.length()!=0){
								// Signatures download by their display value, before any of the
								// link checks below.
								if(ZCFieldType.SIGNATURE.equals(zcField.getType()) && ZOHOCreator.getCurrentView() != null) {
									url = new URL(ZOHOCreator.getFileDownloadURL(zcField.getRecordValue().getDisplayValue(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, recValue.getField().getFieldName(), null,null));
								}
								else if(value.startsWith("https://") || value.startsWith("http://") || value.contains("/")){
									// Web links: an img tag is first reduced to its src value.
									isImageLink = true;
									if(value.contains("<img src")){
										value = FormFragment.getSrcFromImageTag(value);
									}
									// A link on the export server is turned back into a file
									// download. The part after the domain and one '/' is split,
									// and with more than three parts, such as
									// 'own/app/form/f.png', parts 0 to 2 name owner, app and form
									// and the last part the file. Links starting with 'sharedBy/'
									// take owner, app and form from the current report instead.
									// Other links are downloaded as given.
									if (value.contains(ZOHOCreator.getCreatorExportServerDomain())) {
										String s = value.substring(value.indexOf(ZOHOCreator.getCreatorExportServerDomain())+ZOHOCreator.getCreatorExportServerDomain().length()+1);
										String []stringCom = s.split("/");
										if(stringCom.length>3){
											String accountOwnerName;
											String appLinkName;
											String formLinkName;
											String fieldLinkName = null;
											if(s.startsWith("sharedBy/")){
												if(ZOHOCreator.getCurrentView() != null){
													accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
													appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
													formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
													fieldLinkName = zcField.getFieldName();
													// stringCom[stringCom.length-1] -> file name
													url = new URL(ZOHOCreator.getFileDownloadURL(stringCom[stringCom.length-1], accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
												}
											}
											else{
												accountOwnerName = stringCom[0];
												appLinkName = stringCom[1];
												formLinkName = stringCom[2];
												fieldLinkName = zcField.getFieldName();
												// stringCom[stringCom.length-1] -> file name
												url = new URL(ZOHOCreator.getFileDownloadURL(stringCom[stringCom.length-1], accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
											}
										}
									}
									else{
										url = new URL(value);
									}
								}else{
									url = new URL(ZOHOCreator.getFileDownloadURL(value,ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,recValue.getField().getFieldName() ,null ,null));
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(value +"&zcDownloadType=image&fieldLinkName="+ zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,null, null,null));
									}
								}
							}
							else if( zcField.isPresetImage() && ZCFieldType.IMAGE.equals(zcField.getType())) {
								url  = new URL(ZOHOCreator.getPresetImageDownloadUrl(zcField.getBaseForm().getAppOwner(), zcField.getBaseForm().getAppLinkName(), zcField.getBaseForm().getComponentLinkName(), zcField.getFieldName()));
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					if (url != null) {
                        // Signatures are scaled to exactly 600 × 200, the size showSignaturePad
                        // draws on, whatever their shape.
                        if(zcField.getType() == ZCFieldType.SIGNATURE){
                            Bitmap tempImage = null;
                            tempImage = MobileUtil.downloadBitmapFromUrl(url, true, false, zcReport != null ? zcReport.getComponentName() : "", true,false);
                            if(tempImage != null){
                                Bitmap img = Bitmap.createScaledBitmap(tempImage, 600, 200, true);
                                bitmap = img;
                            }
                        } else {
                            if (isAnnotated) {
                                nonAnnotataedOrigBmp = MobileUtil.downloadBitmapFromUrl(nonAnnotatedImageUrl, true, false, zcReport.getComponentName(), true, false);
                            }
                            bitmap = MobileUtil.downloadBitmapFromUrl(url, false, false, zcReport != null ? zcReport.getComponentName() : "", true,false);
                        }
					}
	    		}
			}
	    	return bitmap;
	    }
	    
	    /**
	     * Back on the UI thread. A non-null bitmap goes to the image view and, unless it came from
	     * a web link, to the record value; for images and uploads the preview layout's tag also
	     * holds it. A null result for an image link switches the row to its link box, and for a
	     * file upload it records the file name. The spinner and overlay are hidden in every case,
	     * and the row's flags reset last.
	     */
	    @SuppressWarnings("deprecation")
		protected void onPostExecute(Object result) {
	    	Bitmap originalBitmap = (Bitmap) result;
	        RelativeLayout imageLinkLayout = (RelativeLayout) view.findViewById(R.id.imageLinkLayout);
	        EditText linkEditText = (ProximaNovaEditText) view.findViewById(R.id.linkValueEditText);
	        LinearLayout layoutImagepreview = (LinearLayout) view.findViewById(R.id.previewLayoutAfterSelect);
	    	if(originalBitmap != null){
	    		if(!isImageLink){
                    // For annotated images the record keeps the unannotated original, while the
                    // view shows the annotated picture.
                    if (isAnnotated && nonAnnotataedOrigBmp != null) {
                        recValue.setFileValue(nonAnnotataedOrigBmp);
                    } else {
                        recValue.setFileValue(originalBitmap);
                    }
                }
	    		if(zcField.getType().equals(ZCFieldType.IMAGE)){
	    			layoutImagepreview.setTag(originalBitmap);
		  		    imageView.setImageBitmap(originalBitmap);
		  		    progressBar.setVisibility(View.GONE);
	    			imageDisabledView.setVisibility(View.GONE);
	    		}
	    		else if(zcField.getType().equals(ZCFieldType.SIGNATURE)){
	    			progressBar.setVisibility(View.GONE);
	    			imageDisabledView.setVisibility(View.GONE);
	  		    		imageView.setImageBitmap(originalBitmap);
	    		}
	    		else if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
                    // File uploads that decode as a picture are marked as an image type and keep
                    // the bitmap.
                    zcField.getRecordValue().setFileUploadImageType(true);
		    		zcField.getRecordValue().setFileValue(originalBitmap);
		    		progressBar.setVisibility(View.GONE);
		    	    imageDisabledView.setVisibility(View.GONE);
		    	    imageView.setImageBitmap(originalBitmap);
		    	    layoutImagepreview.setTag(originalBitmap);
	    		}
	    	}
	    	else if(originalBitmap == null && isImageLink && zcField.getType().equals(ZCFieldType.IMAGE)){
	    		zcField.getRecordValue().setValue(value);
	    		progressBar.setVisibility(View.GONE);
	    		imageDisabledView.setVisibility(View.GONE);
	    		layoutImagepreview.setVisibility(View.GONE);
	    		imageLinkLayout.setVisibility(View.VISIBLE);
	    		linkEditText.setText(value);
	    	}
	    	else if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
	    		String fileName = null;
				if(value.startsWith("/")){
					String[] fileNameArr = zcField.getRecordValue().getDisplayValue().split("/");
					fileName = fileNameArr[fileNameArr.length-1];
				}
				else if(value.length()!=0){
					fileName = value;
				}
                zcField.getRecordValue().setFileName(fileName);
	    	}
            if (originalBitmap == null) {
                progressBar.setVisibility(View.GONE);
                imageDisabledView.setVisibility(View.GONE);
            }
            isImageObtained = true;
            isBitmapLoaderRunning = false;
	    }
	}
	
	/**
	 * Currency version of DecimalDigitsInputFilter. The decimal separator comes from the number
	 * format, a typed thousand separator is refused, and separators already in the text are
	 * removed before the pattern test for any format other than 0.
	 */
	public class CurrencyDigitsInputFilter implements InputFilter {

		Pattern mPattern;
        String finalString = "";
        int formatType = 0;
        String decimalSeperator = "";
        String thousandSeperator = "";
        public CurrencyDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero, int formatType) {
        	this.formatType = formatType;
        	this.thousandSeperator = ZCField.getThousandSeparatorForFormat(formatType);
        	this.decimalSeperator = ZCField.getDecimalSeparatorForFormat(formatType);
        	// A '.' separator is escaped because a bare dot in a regex matches any character.
        	// Other separators go into the pattern as they are.
        	String sep = this.decimalSeperator;
        	if(sep.equals(".")) {
        		sep = "\\.";
        	}
            // Same three alternatives as the decimal pattern, with sep in place of the dot. With
            // limits 4 and 2 and ',' as the decimal separator, '1234,56' and '-12,' match, and
            // '12345' does not.
            mPattern = Pattern.compile("(-|)([0-9]{0,"+digitsBeforeZero+"})||(-|)([0-9]{0,"+digitsBeforeZero+"}("+sep+"[0-9]{0,"+digitsAfterZero+"}))");
        }

        public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {

        	if(dstart<dend && source.equals("")){ //dstart<dend indicates delete char.(for handling thousand(,) and decimal(.) separator)
        		finalString = new StringBuilder(dest.toString()).deleteCharAt(dstart).toString();
        	}
        	else{
        		finalString = new StringBuilder(dest.toString()).insert(dstart, source).toString();
        	}
        	
        	// Checked on the source alone, so a thousand separator typed or pasted by itself
        	// returns "" and is dropped. Separators already in dest pass.
        	if(source.equals(this.thousandSeperator)) return ""; //Not allowing user manually pressed thousandSeparator char only the filter auto format use insert method.
        	
        	if(formatType != 0){ //other than 0 thousand separator needed
        		// With a comma thousand separator and dest '1,234', typing '5' at the end previews
        		// '1,2345', which is tested as '12345'.
        		finalString = finalString.replace(this.thousandSeperator, "");
        	}
        	if(String.valueOf(finalString).equals(".-"))
        		finalString="-";
        	
            Matcher matcher = mPattern.matcher(finalString);
            
            if(!matcher.matches())
                return "";
            return null;
        }
    }



    /**
     * Builds this row's views for its field, in place of any it had: the label (with a red star
     * when the value is required and a tool tip icon when the field has a description), the input
     * of the field's kind, the description text and the mandatory alert. The first child of this
     * row is the LinearLayout v, and every view the form looks up (fieldValueEditText, the name,
     * address and phone parts, the media and signature containers, mandatoryAlertView...) has its
     * id inside it. In form layout 1 the label sits above the input; in layouts 2 and 3 it takes
     * the left 40% of the row. Typed values are written to the field's record value as they
     * change, and leaving a field runs its on-user-input.
     */
    public void constructLayout() {
        // All children are removed first, so calling constructLayout again rebuilds the row from
        // the current field and record value. The views and listeners of the old build are
        // dropped.
        removeAllViews();
        setOrientation(VERTICAL);
        // scale, display and recValue are set before anything else, because dp(), the label
        // measurement and every builder read them.
        scale = getResources().getDisplayMetrics().density;
        display = mActivity.getWindowManager().getDefaultDisplay();
        recValue = zcField.getRecordValue();
        // appTheme must be known before the first newEditText, which applies it through
        // setThemeForEditText.
        if (ZOHOCreator.getCurrentApplication() != null) {
            appTheme = ZOHOCreator.getCurrentApplication().getThemeColor();
        }
        ZCFieldType fieldType = zcField.getType();

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(VERTICAL);
        // v and fieldLinearlayout both point at rowLayout. The tooltip, setFieldEnabled, the focus
        // listeners and BitmapDownloaderTask all find the row's views through it.
        v = rowLayout;
        fieldLinearlayout = rowLayout;
        addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The container is a TouchInterceptLinearLayout so that
        // setRippleBackgroundTouchInterceptLinearLayout can switch its touch interception on and
        // off.
        TouchInterceptLinearLayout fieldLayoutContainer = new TouchInterceptLinearLayout(context);
        fieldLayoutContainer.setId(R.id.fieldLayoutContainer);
        fieldLayoutContainer.setOrientation(VERTICAL);
        rowLayout.addView(fieldLayoutContainer, matchWrap());

        LinearLayout fieldLayout = new LinearLayout(context);
        fieldLayout.setId(R.id.fieldLayout);
        int sidePadding = dp(16);
        fieldLayout.setPadding(sidePadding, dp(8), sidePadding, dp(8));
        fieldLayoutContainer.addView(fieldLayout, matchWrap());

        // Sections and notes get no value area, no tooltip and no setFieldEnabled call; only their
        // visibility is applied before returning.
        if (fieldType == ZCFieldType.SECTION || fieldType == ZCFieldType.NOTES) {
            fieldLayout.setOrientation(VERTICAL);
            ProximaNovaTextView textView = new ProximaNovaTextView(context);
            textView.setId(R.id.fieldDispalyName);
            if (fieldType == ZCFieldType.SECTION) {
                textView.setText(zcField.getDisplayName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(MobileUtil.getThemeColor(mActivity));
            } else {
                // A note shows its record value when there is one, otherwise its display name,
                // rendered as HTML.
                String notes = recValue != null && recValue.getValue() != null && !recValue.getValue().isEmpty() ? recValue.getValue() : zcField.getDisplayName();
                textView.setText(CustomHtml.fromHtml(notes));
            }
            fieldLayout.addView(textView, matchWrap());
            setFieldVisiblity(zcField);
            return;
        }

        LinearLayout labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(HORIZONTAL);
        labelLayout.setGravity(Gravity.CENTER_VERTICAL);
        ProximaNovaTextView labelTextView = new ProximaNovaTextView(context);
        labelTextView.setId(R.id.fieldDispalyName);
        // The display name is HTML-escaped before the star markup is appended, so markup in the
        // name shows literally. 'A&B' becomes 'A&amp;B', which renders as 'A&B', followed by a red
        // ' *' when the field is required.
        String label = TextUtils.htmlEncode(zcField.getDisplayName() == null ? "" : zcField.getDisplayName());
        if (zcField.isRequired()) {
            label += "<font color=#ea3030> *</font>";
        }
        labelTextView.setText(CustomHtml.fromHtml(label));
        labelTextView.setTextColor(Color.parseColor("#" + ZCTheme.getFieldNameColor()));
        // Width 0 with weight 1 lets the label take whatever room the tooltip icon leaves.
        labelLayout.addView(labelTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout toolTipView = new LinearLayout(context);
        toolTipView.setId(R.id.ToolTipView);
        toolTipView.setPadding(dp(8), 0, dp(8), 0);
        ProximaNovaTextView toolTipIcon = new ProximaNovaTextView(context);
        toolTipIcon.setText("\u24D8");
        toolTipIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
        toolTipView.addView(toolTipIcon);
        // The info icon appears only for description type 1 with a non-empty message. Other
        // description types show the message as text under the value instead.
        toolTipView.setVisibility(zcField.getDescriptiontype() == 1 && !isEmpty(zcField.getDescriptionMessage()) ? VISIBLE : GONE);
        labelLayout.addView(toolTipView);

        LinearLayout valueLayout = new LinearLayout(context);
        valueLayout.setOrientation(VERTICAL);
        // Layouts 2 and 3 put label and value side by side at 40% and 60%, the split that the
        // tooltip's 40% offset and the label measurement assume. Layout 1 stacks them.
        if (formLayoutType == 2 || formLayoutType == 3) {
            fieldLayout.setOrientation(HORIZONTAL);
            fieldLayout.addView(labelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f));
            fieldLayout.addView(valueLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
        } else {
            fieldLayout.setOrientation(VERTICAL);
            fieldLayout.addView(labelLayout, matchWrap());
            fieldLayout.addView(valueLayout, matchWrap());
        }

        // Created before the builders so that the handlers they set can capture it. It is added to
        // the row only after the description, and not at all for names and addresses, whose parts
        // have their own alert lines.
        LinearLayout mandatoryAlertView = newAlertView(R.id.mandatoryAlertView);
        View toolTipAnchor;
        // Each builder returns the view the tooltip anchors to.
        if (fieldType == ZCFieldType.NAME) {
            toolTipAnchor = buildNameLayout(valueLayout);
        } else if (fieldType == ZCFieldType.ADDRESS) {
            toolTipAnchor = buildAddressLayout(valueLayout);
        } else if (fieldType == ZCFieldType.PHONE_NUMBER) {
            toolTipAnchor = buildPhoneNumberLayout(valueLayout, mandatoryAlertView);
        } else if (fieldType == ZCFieldType.URL) {
            toolTipAnchor = buildUrlLayout(valueLayout, mandatoryAlertView);
        } else if (ZCFieldType.isChoiceField(fieldType)) {
            toolTipAnchor = buildChoiceLayout(valueLayout, mandatoryAlertView);
        } else if (fieldType == ZCFieldType.DECISION_CHECK_BOX) {
            toolTipAnchor = buildDecisionBoxLayout(valueLayout);
        } else if (fieldType == ZCFieldType.SIGNATURE) {
            toolTipAnchor = buildSignatureLayout(valueLayout);
        } else if ((fieldType == ZCFieldType.IMAGE && zcField.getImageType() != 1) || fieldType == ZCFieldType.FILE_UPLOAD || fieldType == ZCFieldType.VIDEO || fieldType == ZCFieldType.AUDIO) {
            toolTipAnchor = buildMediaLayout(valueLayout);
        } else {
            toolTipAnchor = buildTextLayout(valueLayout, mandatoryAlertView);
        }

        LinearLayout extraInfoLayout = new LinearLayout(context);
        extraInfoLayout.setId(R.id.extraInfoLayout);
        extraInfoLayout.setOrientation(VERTICAL);
        if (zcField.getDescriptiontype() != 1 && !isEmpty(zcField.getDescriptionMessage())) {
            ProximaNovaTextView descriptionTextView = new ProximaNovaTextView(context);
            descriptionTextView.setText(zcField.getDescriptionMessage());
            descriptionTextView.setTextColor(getResources().getColor(R.color.material_text_hint_color));
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            extraInfoLayout.addView(descriptionTextView);
        }
        valueLayout.addView(extraInfoLayout, matchWrap());
        if (fieldType != ZCFieldType.NAME && fieldType != ZCFieldType.ADDRESS) {
            valueLayout.addView(mandatoryAlertView, matchWrap());
        }

        final View finalToolTipAnchor = toolTipAnchor;
        // A tap on the icon closes any tooltip that is showing, even another row's, and opens this
        // row's only when none is showing.
        toolTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolTipPopUpWindow != null && toolTipPopUpWindow.isShowing()) {
                    toolTipPopUpWindow.dismiss();
                } else {
                    constructToolTipPopupWindow(finalToolTipAnchor);
                }
            }
        });
        // Run only after the label text is set, because the label's height depends on it.
        if (formLayoutType == 2 || formLayoutType == 3) {
            measureAndSetFieldValueLayoutMinHeight(labelTextView);
        }
        // Visibility is applied after all parts exist, because setFieldVisiblity finds the part
        // containers by id.
        setFieldVisiblity(zcField);
        // Formula rows skip setFieldEnabled; their box is already read-only from makeChooserBox.
        // Every other row applies the field's disabled flag last, when all the views
        // setFieldEnabled looks up exist.
        if (fieldType != ZCFieldType.FORMULA) {
            setFieldEnabled(!zcField.isDisabled());
        }
    }

    /** Sets the text of this row's value box. */
    public void setFieldValueText(String text) {
        // findViewById returns the first view with that id in this row, or null when the row has
        // no such box; in that case nothing happens.
        TextView fieldValueEditText = (TextView) findViewById(R.id.fieldValueEditText);
        if (fieldValueEditText != null) {
            fieldValueEditText.setText(text);
        }
    }

    /** Sets the colour of the text of this row's value box. */
    public void setFieldValueTextColor(int color) {
        TextView fieldValueEditText = (TextView) findViewById(R.id.fieldValueEditText);
        if (fieldValueEditText != null) {
            fieldValueEditText.setTextColor(color);
        }
    }

    /**
     * Ticks, on a multi-choice list opened from this row, the choices the record value holds, so
     * that the list's own checked state starts from them.
     */
    void checkChosenChoices(ListView listView, List<ZCChoice> choices) {
        // Multiple-choice mode must be set first, because a ListView in CHOICE_MODE_NONE keeps no
        // checked state from setItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A null list of chosen values ticks nothing; contains uses ZCChoice.equals to match.
        List<ZCChoice> chosen = recValue.getChoiceValues();
        for (int index = 0; index < choices.size(); index++) {
            // Only the chosen are set: the list then holds no entry for a choice never ticked.
            if (chosen != null && chosen.contains(choices.get(index))) {
                listView.setItemChecked(index, true);
            }
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest: 16 dp at scale 2.625 is 42.0 + 0.5, truncated
     * to 42. Returns 0 for any value until constructLayout sets scale.
     */
    private int dp(int value) {
        return (int) (value * scale + 0.5f);
    }

    /**
     * A new params object on every call, so no two views share one.
     */
    private static LayoutParams matchWrap() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A hidden alert line (id) holding the mandatoryAlertTextView the form writes its message in. */
    private LinearLayout newAlertView(int id) {
        LinearLayout alertView = new LinearLayout(context);
        alertView.setId(id);
        alertView.setVisibility(GONE);
        ProximaNovaTextView alertTextView = new ProximaNovaTextView(context);
        // Every alert line's text view has this same id, so a lookup from the row root finds the
        // first one in tree order. Phone validation finds the row's shared line this way, since a
        // phone row has only one.
        alertTextView.setId(R.id.mandatoryAlertTextView);
        alertTextView.setTextColor(getResources().getColor(R.color.form_mandatory_fields_alert_color));
        alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        alertView.addView(alertTextView);
        return alertView;
    }

    /**
     * An id of 0 leaves the view without an id. Every box made here gets the theme background and
     * caret.
     */
    private ProximaNovaEditText newEditText(int id) {
        ProximaNovaEditText editText = new ProximaNovaEditText(context);
        if (id != 0) {
            editText.setId(id);
        }
        editText.setTextColor(getResources().getColor(R.color.form_field_value_text_color));
        setThemeForEditText(editText);
        return editText;
    }

    /** An edit text that only shows a value and opens a chooser when tapped. */
    private void makeChooserBox(ProximaNovaEditText editText) {
        // Not focusable in either mode, so a tap never takes focus or opens the keyboard and goes
        // to the click listener. The cursor and the long-press text menu are turned off too. Boxes
        // made this way never run the focus listener of setFieldProperties.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
    }

    /** Runs after the record value changed from a tap: field rules, then on-user-input. */
    private void afterValueChosen() {
        // Marks unsaved changes, then runs the field's rules. The fragment's running flag keeps a
        // nested call during the rebuild from running them again. On-user-input runs after the
        // rebuild, whether or not rules ran.
        fragment.setExitFormWithAlert(true);
        if (zcField.isFieldActionsExists() && zcField.isConditionField() && !fragment.isRulesRunning()) {
            fragment.setRulesRunning(true);
            zcField.executeFieldActions();
            fragment.reBuildUI();
            fragment.setRulesRunning(false);
        }
        fragment.checkAndCallOnUserInput(zcField);
    }

    /** Writes what is typed to the record value through the setter given. */
    private abstract class ValueWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Called after every change, including setText calls made once the watcher is
            // attached. Builders therefore set the initial text before adding watchers, so loading
            // does not count as an edit.
            fragment.setExitFormWithAlert(true);
            onValueChanged(s.toString());
        }

        abstract void onValueChanged(String text);
    }

    private String getDateFormat() {
        // Uses the base form's format first, then the loaded form's, then 'dd-MMM-yyyy'; empty
        // strings count as missing.
        String dateFormat = zcField.getBaseForm() != null ? zcField.getBaseForm().getDateFormat() : null;
        if (isEmpty(dateFormat) && fragment.getLoadedForm() != null) {
            dateFormat = fragment.getLoadedForm().getDateFormat();
        }
        return isEmpty(dateFormat) ? "dd-MMM-yyyy" : dateFormat;
    }

    // Text, number, date, formula, rich text, image link and subform rows: one value box
    private View buildTextLayout(LinearLayout valueLayout, final LinearLayout mandatoryAlertView) {
        final ZCFieldType fieldType = zcField.getType();
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER_VERTICAL);
        final ProximaNovaEditText fieldValueEditText = newEditText(R.id.fieldValueEditText);
        boxLayout.addView(fieldValueEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The scan button always exists so that setFieldEnabled can find it, but it is shown only
        // for bar or QR input. The value box beside it takes the rest of the row.
        LinearLayout scanInputButton = new LinearLayout(context);
        scanInputButton.setId(R.id.scanInputButton);
        scanInputButton.setPadding(dp(8), dp(8), dp(8), dp(8));
        ProximaNovaTextView scanIcon = new ProximaNovaTextView(context);
        scanIcon.setText(R.string.icon_card_scan);
        scanIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
        scanInputButton.addView(scanIcon);
        final ZCUserInput userInput = zcField.getZCUserInput();
        scanInputButton.setVisibility(userInput != null && (userInput.isBarCode() || userInput.isQRCode()) ? VISIBLE : GONE);
        boxLayout.addView(scanInputButton);
        valueLayout.addView(boxLayout, matchWrap());

        String value = recValue.getValue();
        // Initial text depends on the type. Rich text is rendered from its HTML and currency is
        // shown in display format from the raw value. A subform shows its entry count: 1 with the
        // singular word, 3 with the plural, nothing for 0. Anything else is shown as stored.
        // TextView also runs input filters on setText, and none are installed yet, so this text is
        // neither filtered nor counted as an edit.
        if (fieldType == ZCFieldType.RICH_TEXT) {
            WebView webViewForRichText = new WebView(context);
            webViewForRichText.setId(R.id.webViewForRichTextField);
            webViewForRichText.setVisibility(GONE);
            valueLayout.addView(webViewForRichText, matchWrap());
            fieldValueEditText.setText(isEmpty(value) ? "" : CustomHtml.fromHtml(value));
        } else if (fieldType == ZCFieldType.CURRENCY) {
            fieldValueEditText.setText(isEmpty(value) ? "" : ZOHOCreator.rawDataToGivenFormat(value, zcField.getNumberFormat()));
        } else if (fieldType == ZCFieldType.SUB_FORM) {
            int entries = zcField.getSubFormEntriesSize();
            fieldValueEditText.setText(entries == 0 ? "" : entries + " " + getResources().getString(entries == 1 ? R.string.form_selectscreen_label_entry : R.string.form_selectscreen_label_entries));
        } else {
            fieldValueEditText.setText(value);
        }

        // Signed whole numbers for number and percentage, signed decimals for decimal and
        // currency, so the keyboard offers minus and a decimal key where needed.
        if (fieldType == ZCFieldType.NUMBER || fieldType == ZCFieldType.PERCENTAGE) {
            fieldValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (fieldType == ZCFieldType.DECIMAL || fieldType == ZCFieldType.CURRENCY) {
            fieldValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (fieldType == ZCFieldType.EMAIL) {
            fieldValueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (fieldType == ZCFieldType.MULTI_LINE || fieldType == ZCFieldType.RICH_TEXT) {
            fieldValueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Multi-line boxes start three lines tall with text from the top; types not listed
            // here are single-line.
            fieldValueEditText.setMinLines(3);
            fieldValueEditText.setGravity(Gravity.TOP | Gravity.START);
        } else {
            fieldValueEditText.setSingleLine(true);
        }

        // Formula, auto number and external link boxes are read-only and returned without a
        // watcher or setFieldProperties. They get no filter, no tooltip on focus and no
        // on-user-input from focus.
        if (fieldType == ZCFieldType.FORMULA || fieldType == ZCFieldType.AUTO_NUMBER || fieldType == ZCFieldType.EXTERNAL_LINK) {
            makeChooserBox(fieldValueEditText);
            return fieldValueEditText;
        }
        // Date boxes hide the row's alert and open the picker on tap. The value is written by
        // setDateValue, not by a watcher.
        if (fieldType == ZCFieldType.DATE || fieldType == ZCFieldType.DATE_TIME) {
            makeChooserBox(fieldValueEditText);
            fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(fieldType == ZCFieldType.DATE ? getDateFieldLeftDrawable() : getDateTimeFieldLeftDrawable(), null, null, null);
            fieldValueEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mandatoryAlertView.setVisibility(GONE);
                    showDatePicker(fieldValueEditText, fieldType == ZCFieldType.DATE_TIME);
                }
            });
            return fieldValueEditText;
        }
        // Subform boxes show the entry count and open the entries screen on tap.
        if (fieldType == ZCFieldType.SUB_FORM) {
            makeChooserBox(fieldValueEditText);
            fieldValueEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mandatoryAlertView.setVisibility(GONE);
                    openSubformEntries();
                }
            });
            return fieldValueEditText;
        }

        // Bar or QR input: the scan button opens the scanner. With manual entry disabled the box
        // becomes read-only but still gets the watcher, so text set on it in code still reaches
        // the record value.
        if (userInput != null && (userInput.isBarCode() || userInput.isQRCode())) {
            scanInputButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScanner(userInput);
                }
            });
            if (userInput.isManualEntryDisabled()) {
                makeChooserBox(fieldValueEditText);
            }
        }
        fieldValueEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                // Currency is stored as raw data converted from the display format, and rich text
                // as HTML from the box's spans using option 1 of CustomHtml.toHtml. Other types
                // are stored as typed.
                if (fieldType == ZCFieldType.CURRENCY) {
                    recValue.setValue(ZOHOCreator.givenFormatToRawData(text, zcField.getNumberFormat()));
                } else if (fieldType == ZCFieldType.RICH_TEXT) {
                    recValue.setValue(CustomHtml.toHtml(fieldValueEditText.getText(), 1));
                } else {
                    recValue.setValue(text);
                }
            }
        });
        // Called last, so its input filter applies only to later edits.
        setFieldProperties(fieldValueEditText, mandatoryAlertView);
        return fieldValueEditText;
    }

    private void showDatePicker(final ProximaNovaEditText fieldValueEditText, final boolean isDateTime) {
        // Locale.ENGLISH keeps month names parsing and printing the same in every device language.
        // Date-time values add ' HH:mm:ss' in 24-hour form.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(isDateTime ? getDateFormat() + " HH:mm:ss" : getDateFormat(), Locale.ENGLISH);
        final Calendar calendar = Calendar.getInstance();
        String value = fieldValueEditText.getText().toString();
        // The picker opens on the box's current date when it parses, otherwise on now; a parse
        // failure is printed and ignored.
        if (!value.isEmpty()) {
            try {
                calendar.setTime(dateFormat.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, as Calendar's is, so it is set directly.
                calendar.set(year, month, dayOfMonth);
                if (!isDateTime) {
                    setDateValue(fieldValueEditText, dateFormat.format(calendar.getTime()));
                    return;
                }
                // For date-time, the time dialog follows in 24-hour form, starting from the parsed
                // or current time; seconds are set to 0.
                new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        setDateValue(fieldValueEditText, dateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The neutral Clear button stores an empty value through the same path as a pick.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.ui_label_clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDateValue(fieldValueEditText, "");
            }
        });
        datePickerDialog.show();
    }

    /**
     * Box text and record value get the same formatted string, then afterValueChosen runs the
     * rules and on-user-input. An empty string clears both.
     */
    private void setDateValue(ProximaNovaEditText fieldValueEditText, String value) {
        fieldValueEditText.setText(value);
        recValue.setValue(value);
        afterValueChosen();
    }

    /**
     * A subform's entries: with none yet, the form for the first entry (inline entries when the
     * subform saves as it goes); else the list of entries. The result (request 3) updates the
     * count shown here.
     */
    private void openSubformEntries() {
        ZCForm loadedForm = fragment.getLoadedForm();
        if (loadedForm == null) {
            return;
        }
        // The form and this subform field are shared under fixed keys before the screen starts;
        // the field's key includes the form's link name.
        MobileUtil.setUserObject("LOADEDFORM", loadedForm);
        MobileUtil.setUserObject("BASESUBFORMFIELD" + loadedForm.getComponentLinkName(), zcField);
        Intent intent;
        // The entry form opens when auto-save is on, or when there are no entries yet and adding
        // is not hidden; isFirstEntry is true only without auto-save. Without auto-save, with no
        // entries and with adding hidden, nothing opens.
        if (zcField.isAutoSaveEnabled() || zcField.getSubFormEntriesSize() == 0) {
            if (!zcField.isAutoSaveEnabled() && zcField.isSubformAddEntryHidden()) {
                return;
            }
            intent = new Intent(mActivity, FormActivity.class);
            intent.putExtra("isSubFormEntry", true);
            intent.putExtra("isFirstEntry", !zcField.isAutoSaveEnabled());
        } else {
            intent = new Intent(mActivity, SUBFormRecordListingActivity.class);
        }
        fragment.startActivityForResult(intent, 3);
    }

    /** The bar code or QR code scanner of the field's user input; its reading comes back as request 22. */
    private void openScanner(ZCUserInput userInput) {
        Intent intent = new Intent(mActivity, ZCScannerActivity.class);
        intent.putExtra("COMPONENT_DISP_NAME", zcField.getDisplayName());
        intent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", userInput.isCameraSwitchAllowed());
        intent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", userInput.isImageFromGalleryAllowed());
        intent.putExtra("DEFAULT_CAMERA", userInput.getDefaultCamera());
        intent.putExtra("FIELD_ID", zcField.getFieldName());
        intent.putExtra("IS_ONLOAD_CALL", false);
        // Only bar code alone or QR code alone sets a mode; with both, no SCAN_MODE extra is sent.
        if (userInput.isBarCode() && !userInput.isQRCode()) {
            intent.putExtra("SCAN_MODE", "BAR_CODE_MODE");
        } else if (userInput.isQRCode() && !userInput.isBarCode()) {
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        }
        // The record value is shared under the field's link name, and in a subform the row itself
        // too. The intent is stored on the fragment, and the scanner starts here only if the
        // permission check passes.
        fragment.setUserObject(zcField.getFieldName(), recValue);
        if (zcField.isSubformField()) {
            MobileUtil.setUserObject("SCAN_TEXT_FIELD_UI_OBJECT" + zcField.getFieldName(), this);
        }
        fragment.storeCameraDetails(intent, 22);
        if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 100, 44, true)) {
            fragment.startActivityForResult(intent, 22);
        }
    }

    // Link rows: the url, and its link name and title when the field asks for them
    private View buildUrlLayout(LinearLayout valueLayout, LinearLayout mandatoryAlertView) {
        LinearLayout linLayoutUrl = new LinearLayout(context);
        linLayoutUrl.setId(R.id.linlayouturl);
        linLayoutUrl.setOrientation(VERTICAL);
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(HORIZONTAL);
        // The url box carries the fieldValueEditText id that setFieldEnabled and setFieldValueText
        // look up.
        ProximaNovaEditText urlEditText = newEditText(R.id.fieldValueEditText);
        urlEditText.setSingleLine(true);
        urlEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlEditText.setText(recValue.getUrlValue());
        boxLayout.addView(urlEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The scan button stays hidden but is created, because setFieldEnabled casts and enables a
        // view with this id in url rows.
        LinearLayout scanInputButton = new LinearLayout(context);
        scanInputButton.setId(R.id.scanInputButton);
        scanInputButton.setVisibility(GONE);
        boxLayout.addView(scanInputButton);
        linLayoutUrl.addView(boxLayout, matchWrap());
        ProximaNovaEditText linkNameEditText = newEditText(R.id.linkNameEdittext);
        linkNameEditText.setSingleLine(true);
        // The link-name and title boxes always exist and are shown only when the field asks for
        // them, because setFieldEnabled looks both up.
        linkNameEditText.setHint("Link name");
        linkNameEditText.setText(recValue.getUrlLinkNameValue());
        linkNameEditText.setVisibility(zcField.isUrlLinkNameReq() ? VISIBLE : GONE);
        linLayoutUrl.addView(linkNameEditText, matchWrap());
        ProximaNovaEditText titleEditText = newEditText(R.id.titleEditText);
        titleEditText.setSingleLine(true);
        titleEditText.setHint("Title");
        titleEditText.setText(recValue.getUrlTitleValue());
        titleEditText.setVisibility(zcField.isUrlTitleReq() ? VISIBLE : GONE);
        linLayoutUrl.addView(titleEditText, matchWrap());
        valueLayout.addView(linLayoutUrl, matchWrap());

        // Each of the three boxes writes its own part of the url value.
        urlEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                recValue.setUrlValue(text);
            }
        });
        linkNameEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                recValue.setUrlLinkNameValue(text);
            }
        });
        titleEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                recValue.setUrlTitleValue(text);
            }
        });
        // All three boxes share the row's alert line and get the field's max-char filter; the
        // tooltip anchors at the url box.
        setFieldProperties(urlEditText, mandatoryAlertView);
        setFieldProperties(linkNameEditText, mandatoryAlertView);
        setFieldProperties(titleEditText, mandatoryAlertView);
        return urlEditText;
    }

    // Choice rows: the chosen value in a box that opens the chooser, the add-entry button of a
    // lookup, and the box for the "other" choice's text
    private View buildChoiceLayout(LinearLayout valueLayout, LinearLayout mandatoryAlertView) {
        final ZCFieldType fieldType = zcField.getType();
        LinearLayout choiceFieldLayout = new LinearLayout(context);
        choiceFieldLayout.setId(R.id.linearlayoutForChoiceField);
        choiceFieldLayout.setOrientation(HORIZONTAL);
        choiceFieldLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout fieldValueContainerLayout = new LinearLayout(context);
        fieldValueContainerLayout.setId(R.id.fieldValueContainerLayout);
        // Taps land on the container: it is clickable, the box inside is a non-clickable chooser,
        // and the click listener set at the end belongs to the container.
        fieldValueContainerLayout.setClickable(true);
        ProximaNovaEditText fieldValueEditText = newEditText(R.id.fieldValueEditText);
        makeChooserBox(fieldValueEditText);
        fieldValueEditText.setClickable(false);
        fieldValueEditText.setSingleLine(ZCFieldType.isSingleChoiceField(fieldType));
        fieldValueEditText.setHint("-" + getResources().getString(R.string.ui_label_select) + "-");
        // Single choice shows the chosen choice's display value or nothing; multi choice shows the
        // record's display value.
        if (ZCFieldType.isSingleChoiceField(fieldType)) {
            fieldValueEditText.setText(recValue.getChoiceValue() == null ? "" : recValue.getChoiceValue().getDisplayValue());
        } else {
            fieldValueEditText.setText(recValue.getDisplayValue());
        }
        fieldValueEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDropDownDrawable(), null);
        fieldValueContainerLayout.addView(fieldValueEditText, matchWrap());
        choiceFieldLayout.addView(fieldValueContainerLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Hidden placeholder, needed because setFieldEnabled shows, hides and enables a view with
        // this id in choice rows.
        LinearLayout scanInputButton = new LinearLayout(context);
        scanInputButton.setId(R.id.scanInputButton);
        scanInputButton.setVisibility(GONE);
        choiceFieldLayout.addView(scanInputButton);
        LinearLayout lookUpAddNewEntryButton = new LinearLayout(context);
        lookUpAddNewEntryButton.setId(R.id.lookUpAddNewEntryButton);
        lookUpAddNewEntryButton.setPadding(dp(8), dp(8), dp(8), dp(8));
        ProximaNovaTextView addIcon = new ProximaNovaTextView(context);
        addIcon.setText(R.string.icon_add);
        addIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
        lookUpAddNewEntryButton.addView(addIcon);
        // Visible only for lookups that allow new entries; setFieldEnabled hides and shows it
        // under the same test.
        lookUpAddNewEntryButton.setVisibility(zcField.isLookup() && zcField.isNewEntriesAllowed() ? VISIBLE : GONE);
        lookUpAddNewEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lookup's own form opens for a new record (entry type 5); the record added
                // comes back as request 8 and becomes the chosen value.
                MobileUtil.setUserObject("LOOKUP_FIELD", zcField);
                if (zcField.isSubformField()) {
                    MobileUtil.setUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                }
                Intent intent = new Intent(mActivity, FormActivity.class);
                intent.putExtra("FORM_ENTRY_TYPE", 5);
                fragment.startActivityForResult(intent, 8);
            }
        });
        choiceFieldLayout.addView(lookUpAddNewEntryButton);
        valueLayout.addView(choiceFieldLayout, matchWrap());

        LinearLayout allowOtherChoiceEdittextContainer = new LinearLayout(context);
        allowOtherChoiceEdittextContainer.setId(R.id.allowOtherChoiceEdittextContainer);
        ProximaNovaEditText allowOtherChoiceEdittext = newEditText(R.id.allowOtherChoiceEdittext);
        allowOtherChoiceEdittext.setSingleLine(true);
        allowOtherChoiceEdittextContainer.addView(allowOtherChoiceEdittext, matchWrap());
        // The other box shows only when the chosen value's key is the record value's allow-other
        // key, and then it is filled with the stored other text.
        boolean isOtherChosen = recValue.getChoiceValue() != null && ZCRecordValue.allowOtherChoiceKey.equals(recValue.getChoiceValue().getKey());
        if (isOtherChosen) {
            allowOtherChoiceEdittext.setText(recValue.getOtherChoiceValue());
        }
        allowOtherChoiceEdittextContainer.setVisibility(isOtherChosen ? VISIBLE : GONE);
        allowOtherChoiceEdittext.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                // Typing in it stores the other text and marks the choice as changed.
                recValue.setOtherChoiceValue(text);
                recValue.setChoiceValueChange(true);
            }
        });
        valueLayout.addView(allowOtherChoiceEdittextContainer, matchWrap());

        // The click listener gets this row and the views it updates; single and multi choice use
        // different listener classes.
        if (ZCFieldType.isSingleChoiceField(fieldType)) {
            fieldValueContainerLayout.setOnClickListener(new SingleChoiceFieldClickListener(this, mandatoryAlertView, fieldValueEditText, fieldType, allowOtherChoiceEdittext, allowOtherChoiceEdittextContainer, fieldValueContainerLayout));
        } else {
            fieldValueContainerLayout.setOnClickListener(new MultiChoiceFieldClickListener(this, mandatoryAlertView, fieldValueEditText, fieldType, fieldValueContainerLayout));
        }
        return fieldValueContainerLayout;
    }

    // Decision box rows: a switch, first child of fieldValueContainerLayout
    private View buildDecisionBoxLayout(LinearLayout valueLayout) {
        LinearLayout fieldValueContainerLayout = new LinearLayout(context);
        fieldValueContainerLayout.setId(R.id.fieldValueContainerLayout);
        SwitchCompat switchButton = new SwitchCompat(context);
        switchButton.setId(R.id.switchButton);
        // Checked only for the exact string 'true'. An empty or null value is stored as 'false'
        // before the listener is attached, so neither step fires it.
        switchButton.setChecked("true".equals(recValue.getValue()));
        if (recValue.getValue() == null || recValue.getValue().isEmpty()) {
            recValue.setValue("false");
        }
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle stores 'true' or 'false', hides the alert, and runs the rules and
                // on-user-input.
                recValue.setValue(isChecked ? "true" : "false");
                findViewById(R.id.mandatoryAlertView).setVisibility(GONE);
                afterValueChosen();
            }
        });
        fieldValueContainerLayout.addView(switchButton);
        valueLayout.addView(fieldValueContainerLayout, matchWrap());
        return switchButton;
    }

    // Name rows: prefix, first name, last name and suffix, each with its own alert line
    private View buildNameLayout(LinearLayout valueLayout) {
        LinearLayout nameFieldLayout = new LinearLayout(context);
        nameFieldLayout.setId(R.id.linLayoutNameField);
        nameFieldLayout.setOrientation(VERTICAL);
        // Each part comes from addPartEditText with its own container, box and alert ids, which
        // setFieldEnabled and setFieldVisiblity look up.
        final ProximaNovaEditText prefixEditText = addPartEditText(nameFieldLayout, R.id.linLayoutPrefix, R.id.fieldValueEditTextPrefix, R.id.mandatoryAlertViewPrefix, zcField.getPrefixDisplayName(), zcField.isPrefix(), recValue.getPrefixValue());
        ProximaNovaEditText firstNameEditText = addPartEditText(nameFieldLayout, R.id.linLayoutFirstName, R.id.fieldValueEditTextFirstName, R.id.mandatoryAlertViewFirstName, zcField.getFirstNameDisplayName(), zcField.isFirstName(), recValue.getFirstNameValue());
        ProximaNovaEditText lastNameEditText = addPartEditText(nameFieldLayout, R.id.linLayoutLastName, R.id.fieldValueEditTextLastName, R.id.mandatoryAlertViewLastName, zcField.getLastNameDisplayName(), zcField.isLastName(), recValue.getLastNameValue());
        ProximaNovaEditText suffixEditText = addPartEditText(nameFieldLayout, R.id.linLayoutSuffix, R.id.fieldValueEditTextSuffix, R.id.mandatoryAlertViewSuffix, zcField.getSuffixDisplayName(), zcField.isSuffix(), recValue.getSuffixValue());
        valueLayout.addView(nameFieldLayout, matchWrap());

        final List<ZCChoice> prefixes = zcField.getPrefixValues();
        if (prefixes != null && !prefixes.isEmpty()) {
            // A prefix with choices (Mr., Ms....) is picked, and the form shows it (request 40).
            makeChooserBox(prefixEditText);
            prefixEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getNameFieldRightDrawable(), null);
            prefixEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog items are the display values in list order, so which indexes straight
                    // into prefixes. The stored prefix is the choice's value, not its display
                    // text.
                    String[] items = new String[prefixes.size()];
                    for (int index = 0; index < items.length; index++) {
                        items[index] = prefixes.get(index).getDisplayValue();
                    }
                    new AlertDialog.Builder(mActivity).setTitle(zcField.getPrefixDisplayName()).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recValue.setPrefixValue(prefixes.get(which).getValue());
                            recValue.setNameValueChange(true);
                            deliverResult(40, "choiceValue");
                        }
                    }).show();
                }
            });
        } else {
            // Without prefix choices the prefix is typed and written like the other parts.
            addNamePartWatcher(prefixEditText, 0);
        }
        addNamePartWatcher(firstNameEditText, 1);
        addNamePartWatcher(lastNameEditText, 2);
        addNamePartWatcher(suffixEditText, 3);
        // The whole name container is the tooltip anchor.
        return nameFieldLayout;
    }

    /**
     * A part of a name or an address: its container (shown when the field has the part) with the
     * part's label as hint, its edit text and its alert line.
     */
    private ProximaNovaEditText addPartEditText(LinearLayout parent, int containerId, int editTextId, int alertId, String hint, boolean isShown, String value) {
        LinearLayout partLayout = new LinearLayout(context);
        partLayout.setId(containerId);
        partLayout.setOrientation(VERTICAL);
        ProximaNovaEditText editText = newEditText(editTextId);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(value);
        partLayout.addView(editText, matchWrap());
        LinearLayout alertView = newAlertView(alertId);
        partLayout.addView(alertView, matchWrap());
        // A part the field lacks is hidden here; setFieldVisiblity later changes only the parts
        // the field has.
        partLayout.setVisibility(isShown ? VISIBLE : GONE);
        parent.addView(partLayout, matchWrap());
        // setFieldProperties installs the max-char filter with setFilters; the call after it
        // replaces that array, so the order of the two matters.
        setFieldProperties(editText, alertView);
        // Parts of a name or an address take what is typed in full.
        editText.setFilters(new InputFilter[0]);
        return editText;
    }

    /**
     * part 0 to 2 are prefix, first name and last name; any other value writes the suffix. Every
     * edit also marks the name as changed.
     */
    private void addNamePartWatcher(ProximaNovaEditText editText, final int part) {
        editText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                if (part == 0) {
                    recValue.setPrefixValue(text);
                } else if (part == 1) {
                    recValue.setFirstNameValue(text);
                } else if (part == 2) {
                    recValue.setLastNameValue(text);
                } else {
                    recValue.setSuffixValue(text);
                }
                recValue.setNameValueChange(true);
            }
        });
    }

    /**
     * Hands a value chosen in this row to the form's result handling of that request, as if a
     * chooser screen had returned it. The record value is shared under key first.
     */
    private void deliverResult(int requestCode, String key) {
        MobileUtil.setUserObject(key, recValue);
        if (zcField.isSubformField()) {
            MobileUtil.setUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName(), this);
        }
        // The fragment's result handler is called directly on this thread with RESULT_OK and an
        // Intent without extras, so the value travels only through the objects shared above.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
    }

    // Address rows: the parts, the search box of line 1, the map and the coordinates
    private View buildAddressLayout(LinearLayout valueLayout) {
        LinearLayout addressFieldLayout = new LinearLayout(context);
        addressFieldLayout.setId(R.id.linLayoutAddressField);
        addressFieldLayout.setOrientation(VERTICAL);

        LinearLayout line1Row = new LinearLayout(context);
        line1Row.setOrientation(HORIZONTAL);
        line1Row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout line1Parts = new LinearLayout(context);
        line1Parts.setOrientation(VERTICAL);
        final ProximaNovaEditText addressLine1EditText = addPartEditText(line1Parts, R.id.linLayoutAddressLine1, R.id.fieldValueEditTextAddressLine1, R.id.mandatoryAlertViewAddressLine1, zcField.getAddressLine1DisplayName(), zcField.isAddressLine1(), recValue.getAddressLine1Value());
        LinearLayout addressLine1Layout = (LinearLayout) line1Parts.findViewById(R.id.linLayoutAddressLine1);
        final DelayAutoCompleteTextView autoCompleteTextView = new DelayAutoCompleteTextView(context);
        autoCompleteTextView.setId(R.id.fieldValueAutoCompleteTextView);
        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setHint(zcField.getAddressLine1DisplayName());
        autoCompleteTextView.setText(recValue.getAddressLine1Value());
        addressLine1Layout.addView(autoCompleteTextView, 0, matchWrap());
        if (zcField.isSearchEnabled()) {
            addressLine1EditText.setVisibility(GONE);
        } else {
            autoCompleteTextView.setVisibility(GONE);
        }
        line1Row.addView(line1Parts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout locationIconLayout = new LinearLayout(context);
        locationIconLayout.setId(R.id.location_icon_layout);
        locationIconLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        ProximaNovaTextView mapIcon = new ProximaNovaTextView(context);
        mapIcon.setText(R.string.icon_map);
        mapIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mapIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
        locationIconLayout.addView(mapIcon);
        locationIconLayout.setVisibility(zcField.isAddressLine1() && zcField.isMapEnabled() && MobileUtil.isRequiredPermissionsForMapAvailable(mActivity) ? VISIBLE : GONE);
        line1Row.addView(locationIconLayout);
        addressFieldLayout.addView(line1Row, matchWrap());

        ProximaNovaEditText addressLine2EditText = addPartEditText(addressFieldLayout, R.id.linLayoutAddressLine2, R.id.fieldValueEditTextAddressLine2, R.id.mandatoryAlertViewAddressLine2, zcField.getAddressLine2DisplayName(), zcField.isAddressLine2(), recValue.getAddressLine2Value());
        ProximaNovaEditText cityEditText = addPartEditText(addressFieldLayout, R.id.linLayoutCityDistrict, R.id.fieldValueEditTextCity, R.id.mandatoryAlertViewCity, zcField.getDistrictCityDisplayName(), zcField.isDistrictCity(), recValue.getDistrictCityValue());
        ProximaNovaEditText stateEditText = addPartEditText(addressFieldLayout, R.id.linLayoutStateProvince, R.id.fieldValueEditTextState, R.id.mandatoryAlertViewState, zcField.getStateProvinceDisplayName(), zcField.isStateProvince(), recValue.getStateProvinceValue());
        ProximaNovaEditText postalCodeEditText = addPartEditText(addressFieldLayout, R.id.linLayoutPostalCode, R.id.fieldValueEditTextPostalCode, R.id.mandatoryAlertViewPostalCode, zcField.getPostalCodeDisplayName(), zcField.isPostalCode(), recValue.getPostalCodeValue());
        ProximaNovaEditText countryEditText = addPartEditText(addressFieldLayout, R.id.linLayoutCountry, R.id.fieldValueEditTextCountry, R.id.mandatoryAlertViewCountry, zcField.getCountryDisplayName(), zcField.isCountry(), recValue.getCountryValue());

        LinearLayout latLngLayout = new LinearLayout(context);
        latLngLayout.setId(R.id.latLngLayout);
        latLngLayout.setOrientation(VERTICAL);
        RelativeLayout locationLayout = new RelativeLayout(context);
        locationLayout.setId(R.id.locationLayout);
        locationLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        LinearLayout latLngRow = new LinearLayout(context);
        latLngRow.setOrientation(HORIZONTAL);
        ProximaNovaTextView locationIcon = new ProximaNovaTextView(context);
        locationIcon.setId(R.id.location_icon);
        locationIcon.setText(R.string.icon_map);
        locationIcon.setPadding(0, 0, dp(8), 0);
        ProgressBar addressLoader = new ProgressBar(context);
        addressLoader.setId(R.id.addressLoader);
        addressLoader.setVisibility(GONE);
        latLngRow.addView(addressLoader, new LayoutParams(dp(20), dp(20)));
        latLngRow.addView(locationIcon);
        ProximaNovaTextView fieldValueLatLng = new ProximaNovaTextView(context);
        fieldValueLatLng.setId(R.id.fieldValueLatLng);
        latLngRow.addView(fieldValueLatLng);
        locationLayout.addView(latLngRow);
        latLngLayout.addView(locationLayout, matchWrap());
        ProximaNovaTextView latLngValueInfo = new ProximaNovaTextView(context);
        latLngValueInfo.setId(R.id.latLngValueInfo);
        latLngValueInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        latLngLayout.addView(latLngValueInfo, matchWrap());
        // Coordinates count as present when either one is non-empty. Then they show as 'latitude,
        // longitude' with the adjust hint, and the icon takes the theme colour. Otherwise the hint
        // asks for an address and the icon takes the hint colour.
        boolean hasCoordinates = !isEmpty(recValue.getLatitude()) || !isEmpty(recValue.getLongitude());
        if (hasCoordinates) {
            fieldValueLatLng.setText(recValue.getLatitude() + ", " + recValue.getLongitude());
            latLngValueInfo.setText(R.string.form_addressfield_label_adjustlocationtoimproveaccuracy);
        } else {
            latLngValueInfo.setText(R.string.form_addressfield_label_enteraddresstoplotonmap);
        }
        locationIcon.setTextColor(hasCoordinates ? MobileUtil.getThemeColor(mActivity) : getResources().getColor(R.color.material_text_hint_color));
        // The whole coordinates area shows only when the field allows adjusting the location.
        latLngLayout.setVisibility(zcField.isAdjustLocation() ? VISIBLE : GONE);
        addressFieldLayout.addView(latLngLayout, matchWrap());
        valueLayout.addView(addressFieldLayout, matchWrap());

        locationIconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The place picked on the map fills the parts (request 999).
                openAddressMap(new Intent(mActivity, SelectAddressInMapActivity.class), 999);
            }
        });
        locationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The point moved on the map becomes the coordinates (request 997).
                openAddressMap(new Intent(mActivity, AdjustLocationForAddressActivity.class), 997);
            }
        });

        final AddressAutoCompleteAdapter addressAdapter = new AddressAutoCompleteAdapter(mActivity, 10);
        autoCompleteTextView.setAdapter(addressAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion fills every part box. Each setText runs that part's watcher,
                // which writes the record value and marks the address as changed. The coordinates
                // go straight into the record, and the address is added to the recent searches
                // with 10 as the second argument.
                SearchedAddress address = addressAdapter.getItem(position);
                autoCompleteTextView.setText(address.getAddressLine1());
                addressLine1EditText.setText(address.getAddressLine1());
                ((TextView) findViewById(R.id.fieldValueEditTextAddressLine2)).setText(address.getAddressLine2());
                ((TextView) findViewById(R.id.fieldValueEditTextCity)).setText(address.getCity());
                ((TextView) findViewById(R.id.fieldValueEditTextState)).setText(address.getState());
                ((TextView) findViewById(R.id.fieldValueEditTextPostalCode)).setText(address.getPostalcode());
                ((TextView) findViewById(R.id.fieldValueEditTextCountry)).setText(address.getCountry());
                recValue.setLatitude(String.valueOf(address.getLat()));
                recValue.setLongitude(String.valueOf(address.getLon()));
                MobileUtil.updateRecentSearchedAddresses(address.getJSONValueOfAddress(), 10);
            }
        });

        addAddressPartWatcher(addressLine1EditText, 1);
        addAddressPartWatcher(autoCompleteTextView, 1);
        addAddressPartWatcher(addressLine2EditText, 2);
        addAddressPartWatcher(cityEditText, 3);
        addAddressPartWatcher(stateEditText, 4);
        addAddressPartWatcher(postalCodeEditText, 5);
        addAddressPartWatcher(countryEditText, 6);
        return addressFieldLayout;
    }

    private void openAddressMap(Intent intent, int requestCode) {
        // The record value and the field are shared before the map screen starts. The starting
        // point is sent as 'latitude,longitude' only when both are set.
        MobileUtil.setUserObject("choiceValue", recValue);
        MobileUtil.setUserObject("ADDRESSFIELD", zcField);
        if (zcField.isSubformField()) {
            MobileUtil.setUserObject("ADDRESS_FIELD_UI_OBJECT" + zcField.getFieldName(), this);
        }
        if (!isEmpty(recValue.getLatitude()) && !isEmpty(recValue.getLongitude())) {
            intent.putExtra("LAT_LONG", recValue.getLatitude() + "," + recValue.getLongitude());
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    private void addAddressPartWatcher(TextView editText, final int part) {
        editText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                if (part == 1) {
                    recValue.setAddressLine1Value(text);
                } else if (part == 2) {
                    recValue.setAddressLine2Value(text);
                } else if (part == 3) {
                    recValue.setDistrictCityValue(text);
                } else if (part == 4) {
                    recValue.setStateProvinceValue(text);
                } else if (part == 5) {
                    recValue.setPostalCodeValue(text);
                } else {
                    recValue.setCountryValue(text);
                }
                recValue.setAddressValueChange(true);
                if (zcField.getPreviousRecordValue() != null) {
                    zcField.getPreviousRecordValue().setAddressValueChange(true);
                }
            }
        });
    }

    // Phone rows: the dial code (picked from the countries), the number and the contacts button
    private View buildPhoneNumberLayout(LinearLayout valueLayout, final LinearLayout mandatoryAlertView) {
        LinearLayout phoneNumberLayout = new LinearLayout(context);
        phoneNumberLayout.setId(R.id.linLayoutPhoneNumber);
        phoneNumberLayout.setOrientation(HORIZONTAL);
        phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
        final ProximaNovaEditText dialCodeEditText = newEditText(R.id.fieldValueEditTextDialCode);
        makeChooserBox(dialCodeEditText);
        dialCodeEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, getPhoneNoRightDrawable(), null);
        final ProximaNovaEditText phoneNumberEditText = newEditText(R.id.fieldValueEditTextPhoneNumber);
        phoneNumberEditText.setSingleLine(true);
        phoneNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        // Country for the dial code: the stored region code first, then the region of a value
        // starting with '+', then getDefaultCountryToDisplay.
        String value = recValue.getValue();
        Country country = null;
        if (!isEmpty(recValue.getselectedRegionCode())) {
            country = MobileUtil.getCountryFromRegionCode(recValue.getselectedRegionCode());
        } else if (!isEmpty(value) && value.startsWith("+")) {
            country = MobileUtil.getCountryFromRegionCode(MobileUtil.getRegionCodeFromNumber(value));
        }
        if (country == null) {
            country = getDefaultCountryToDisplay();
        }
        if (country != null) {
            // The chosen country's dial code and region code are written back to the record at
            // once, before any edit.
            dialCodeEditText.setText(country.getDialCode());
            recValue.setDialCode(country.getDialCode());
            recValue.setselectedRegionCode(country.getCode());
            phoneNumberEditText.setHint(MobileUtil.getSamplePhoneNumber(country.getCode(), country.getDialCode()));
            // The number box shows the value without its dial code, so '+15550199' with '+1' shows
            // '5550199'. A value with another prefix, or none, is shown whole.
            if (!isEmpty(value) && value.startsWith(country.getDialCode())) {
                value = value.substring(country.getDialCode().length());
            }
        }
        phoneNumberEditText.setText(value);
        phoneNumberLayout.addView(dialCodeEditText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        phoneNumberLayout.addView(phoneNumberEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout contactsIconLayout = new LinearLayout(context);
        contactsIconLayout.setId(R.id.contacts_icon_layout);
        contactsIconLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        ProximaNovaTextView contactsIcon = new ProximaNovaTextView(context);
        contactsIcon.setText("\u260E");
        contactsIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contactsIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
        contactsIconLayout.addView(contactsIcon);
        phoneNumberLayout.addView(contactsIconLayout);
        valueLayout.addView(phoneNumberLayout, matchWrap());

        // The list holds the allowed countries, skipping codes that give no country, or every
        // country when none are allowed. Items are their toString texts in the same order, so
        // which indexes the list.
        dialCodeEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<Country> countries = new ArrayList<Country>();
                if (zcField.getAllowedCountries().size() > 0) {
                    for (String regionCode : zcField.getAllowedCountries()) {
                        Country allowedCountry = MobileUtil.getCountryFromRegionCode(regionCode);
                        if (allowedCountry != null) {
                            countries.add(allowedCountry);
                        }
                    }
                } else {
                    countries.addAll(ZCCountries.COUNTRIES);
                }
                String[] items = new String[countries.size()];
                for (int index = 0; index < items.length; index++) {
                    items[index] = countries.get(index).toString();
                }
                new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recValue.setDialCode(countries.get(which).getDialCode());
                        recValue.setselectedRegionCode(countries.get(which).getCode());
                        // The form shows the code, checks the number and runs the field's rules
                        // (request 41).
                        deliverResult(41, "choiceValue");
                    }
                }).show();
            }
        });
        contactsIconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number of the contact picked fills the row (request 42).
                MobileUtil.setUserObject("choiceValue", recValue);
                if (zcField.isSubformField()) {
                    MobileUtil.setUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                }
                // The pick intent is stored on the fragment first; the contacts picker starts only
                // if the permission check passes.
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                fragment.storeContactIntentDetails(contactIntent, 42);
                if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 105, 48, true)) {
                    fragment.startActivityForResult(contactIntent, 42);
                }
            }
        });
        phoneNumberEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                // Stored as the dial code and the number, "+1" and "5550100" as "+15550100"; an
                // empty number stays empty.
                recValue.setValue(text.isEmpty() ? "" : dialCodeEditText.getText().toString() + text);
            }
        });
        // The phone box gets the focus handling of setFieldProperties, which validates the dial
        // code and number on focus loss. Its length filter is then replaced by the empty array, so
        // any length can be typed.
        setFieldProperties(phoneNumberEditText, mandatoryAlertView);
        phoneNumberEditText.setFilters(new InputFilter[0]);
        return phoneNumberEditText;
    }

    // Signature rows: "tap to sign" until signed, then the signature. In the classic theme the
    // inner containers switch, elsewhere the outer ones.
    private View buildSignatureLayout(LinearLayout valueLayout) {
        boolean isClassicTheme = ZCTheme.getLayoutType() == 2;
        // A signature counts as present when the record holds a bitmap or a non-empty stored
        // value.
        boolean hasSignature = recValue.getFileValue() instanceof Bitmap || !isEmpty(recValue.getValue());

        LinearLayout fieldValueBeforeSelect = new LinearLayout(context);
        fieldValueBeforeSelect.setId(R.id.fieldValueBeforeSelect);
        RelativeLayout layoutBeforeSignature = new RelativeLayout(context);
        layoutBeforeSignature.setId(R.id.layoutBeforeSignature);
        ProximaNovaEditText fieldValueEditText = newEditText(R.id.fieldValueEditText);
        makeChooserBox(fieldValueEditText);
        fieldValueEditText.setText(R.string.form_label_tapsign);
        layoutBeforeSignature.addView(fieldValueEditText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fieldValueBeforeSelect.addView(layoutBeforeSignature, matchWrap());
        valueLayout.addView(fieldValueBeforeSelect, matchWrap());

        LinearLayout signatureContainerLayout = new LinearLayout(context);
        signatureContainerLayout.setId(R.id.signatureContainerLayout);
        LinearLayout signatureAfterSelectLayout = new LinearLayout(context);
        signatureAfterSelectLayout.setId(R.id.signatureAfterSelectLayout);
        RelativeLayout imgContainerSignature = new RelativeLayout(context);
        imgContainerSignature.setId(R.id.imgContainerSignature);
        RelativeLayout innerContainerImgSignature = new RelativeLayout(context);
        innerContainerImgSignature.setId(R.id.innerContainerImgSignature);
        ImageView signatureImageView = new ImageView(context);
        signatureImageView.setId(R.id.signatureImageView);
        signatureImageView.setAdjustViewBounds(true);
        signatureImageView.setScaleType(ImageView.ScaleType.FIT_START);
        innerContainerImgSignature.addView(signatureImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(100)));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerContainerImgSignature.addView(progressBar, progressParams);
        // Zero-sized overlay with the id BitmapDownloaderTask looks up in onPreExecute; that
        // lookup needs it to exist.
        View imageDisabledView = new View(context);
        imageDisabledView.setId(R.id.imageDisabledView);
        imageDisabledView.setVisibility(GONE);
        innerContainerImgSignature.addView(imageDisabledView, new RelativeLayout.LayoutParams(0, 0));
        imgContainerSignature.addView(innerContainerImgSignature, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        signatureAfterSelectLayout.addView(imgContainerSignature, matchWrap());
        signatureContainerLayout.addView(signatureAfterSelectLayout, matchWrap());
        valueLayout.addView(signatureContainerLayout, matchWrap());

        if (isClassicTheme) {
            signatureContainerLayout.setVisibility(VISIBLE);
            layoutBeforeSignature.setVisibility(hasSignature ? GONE : VISIBLE);
            imgContainerSignature.setVisibility(hasSignature ? VISIBLE : GONE);
        } else {
            imgContainerSignature.setVisibility(VISIBLE);
            fieldValueBeforeSelect.setVisibility(hasSignature ? GONE : VISIBLE);
            signatureContainerLayout.setVisibility(hasSignature ? VISIBLE : GONE);
        }
        // A bitmap already in the record is shown directly. A stored value is downloaded with v as
        // the task's view, and the task writes the result back into recValue.
        if (recValue.getFileValue() instanceof Bitmap) {
            signatureImageView.setImageBitmap((Bitmap) recValue.getFileValue());
        } else if (!isEmpty(recValue.getValue())) {
            new BitmapDownloaderTask(recValue, zcField, v, progressBar, signatureImageView, recValue.getValue()).execute();
        }

        OnClickListener signListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignaturePad();
            }
        };
        // Both the prompt and the signature image open the pad, so a signature is replaced by
        // signing again.
        fieldValueEditText.setOnClickListener(signListener);
        signatureImageView.setOnClickListener(signListener);
        return fieldValueBeforeSelect;
    }

    /** A white pad to sign on; the signature becomes the field's file and the form shows it (request 14). */
    private void showSignaturePad() {
        // The pad draws on a 600 × 200 white bitmap, the same size BitmapDownloaderTask scales
        // stored signatures to.
        Bitmap blankBitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        blankBitmap.eraseColor(Color.WHITE);
        final ImageAnnotateActivity.AnnotationView signaturePad = new ImageAnnotateActivity.AnnotationView(mActivity, blankBitmap, Color.BLACK);
        // the pad has the shape of the bitmap it saves, so what is drawn anywhere on it is kept
        FrameLayout padFrame = new FrameLayout(mActivity);
        padFrame.addView(signaturePad, new FrameLayout.LayoutParams(dp(300), dp(100), Gravity.CENTER));
        new AlertDialog.Builder(mActivity).setTitle(zcField.getDisplayName()).setView(padFrame)
                .setNegativeButton(R.string.ui_label_cancel, null)
                .setPositiveButton(R.string.ui_label_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Done with nothing drawn closes the dialog and keeps the old value.
                        if (signaturePad.isEmpty()) {
                            return;
                        }
                        // The drawn bitmap becomes the file value. Its name is the field link
                        // name, '_', the current time in milliseconds and '.png', so each signing
                        // gets a new name.
                        recValue.setFileValue(signaturePad.getDrawnBitmap());
                        recValue.setFileName(zcField.getFieldName() + "_" + System.currentTimeMillis() + ".png");
                        if (zcField.isSubformField()) {
                            MobileUtil.setUserObject("SIGNATURE_FIELD_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                        }
                        deliverResult(14, "SIGNATURERECVALUE");
                    }
                }).show();
    }

    // Image, file, video and audio rows: a box to add one, then its preview (picture, or file
    // name) with a progress bar, and for an image the box for a link instead of a file
    private View buildMediaLayout(LinearLayout valueLayout) {
        final ZCFieldType fieldType = zcField.getType();
        final RelativeLayout fieldValueBeforeSelect = new RelativeLayout(context);
        fieldValueBeforeSelect.setId(R.id.fieldValueBeforeSelect);
        ProximaNovaEditText mediaFieldValueEditText = newEditText(R.id.mediaFieldValueEditText);
        makeChooserBox(mediaFieldValueEditText);
        // Prompt text by type; audio falls to the generic pick-a-file text.
        if (fieldType == ZCFieldType.IMAGE) {
            mediaFieldValueEditText.setText(R.string.form_mediafield_label_taptoaddphoto);
        } else if (fieldType == ZCFieldType.FILE_UPLOAD) {
            mediaFieldValueEditText.setText(R.string.form_fileupload_add);
        } else if (fieldType == ZCFieldType.VIDEO) {
            mediaFieldValueEditText.setText(R.string.form_videofield_recordvideo);
        } else {
            mediaFieldValueEditText.setText(R.string.form_mediafield_message_pickafile);
        }
        fieldValueBeforeSelect.addView(mediaFieldValueEditText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        valueLayout.addView(fieldValueBeforeSelect, matchWrap());

        // The preview views are created, hidden, for every media type, because setFieldEnabled and
        // BitmapDownloaderTask look them up by id.
        final LinearLayout previewLayoutAfterSelect = new LinearLayout(context);
        previewLayoutAfterSelect.setId(R.id.previewLayoutAfterSelect);
        previewLayoutAfterSelect.setOrientation(VERTICAL);
        RelativeLayout previewImageLayout = new RelativeLayout(context);
        previewImageLayout.setId(R.id.previewImageLayout);
        ImageView previewImageView = new ImageView(context);
        previewImageView.setId(R.id.previewImageView);
        previewImageView.setAdjustViewBounds(true);
        previewImageView.setScaleType(ImageView.ScaleType.FIT_START);
        previewImageLayout.addView(previewImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(150)));
        View imageDisabledView = new View(context);
        imageDisabledView.setId(R.id.imageDisabledView);
        imageDisabledView.setBackgroundColor(0x80FFFFFF);
        imageDisabledView.setVisibility(GONE);
        previewImageLayout.addView(imageDisabledView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(150)));
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.progressBarImageViewAfterImageUpload);
        progressBar.setVisibility(GONE);
        previewImageLayout.addView(progressBar, centerParams);
        ProximaNovaTextView playIconImageView = new ProximaNovaTextView(context);
        playIconImageView.setId(R.id.playIconImageView);
        playIconImageView.setText(R.string.icon_Play);
        playIconImageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        playIconImageView.setTextColor(Color.WHITE);
        playIconImageView.setVisibility(fieldType == ZCFieldType.VIDEO ? VISIBLE : GONE);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewImageLayout.addView(playIconImageView, playParams);
        previewLayoutAfterSelect.addView(previewImageLayout, matchWrap());

        LinearLayout filePreviewLayout = new LinearLayout(context);
        filePreviewLayout.setId(R.id.filePreviewLayout);
        filePreviewLayout.setOrientation(HORIZONTAL);
        filePreviewLayout.setPadding(0, dp(8), 0, dp(8));
        ProximaNovaTextView fileIconTextView = new ProximaNovaTextView(context);
        fileIconTextView.setId(R.id.imgViewForFileIconAfterFileUploaded);
        fileIconTextView.setPadding(0, 0, dp(8), 0);
        filePreviewLayout.addView(fileIconTextView);
        ProximaNovaTextView filePreviewTextView = new ProximaNovaTextView(context);
        filePreviewTextView.setId(R.id.filePreviewTextView);
        filePreviewLayout.addView(filePreviewTextView);
        filePreviewLayout.setVisibility(GONE);
        previewLayoutAfterSelect.addView(filePreviewLayout, matchWrap());

        LinearLayout playBackLayoutContainer = new LinearLayout(context);
        playBackLayoutContainer.setId(R.id.playBackLayoutContainer);
        LinearLayout playBackLayout = new LinearLayout(context);
        playBackLayout.setId(R.id.playBackLayout);
        playBackLayoutContainer.addView(playBackLayout);
        playBackLayoutContainer.setVisibility(GONE);
        previewLayoutAfterSelect.addView(playBackLayoutContainer, matchWrap());
        previewLayoutAfterSelect.setVisibility(GONE);
        valueLayout.addView(previewLayoutAfterSelect, matchWrap());

        // The link box exists for every media type but is opened only from the image options, when
        // the field's image type allows links.
        final RelativeLayout imageLinkLayout = new RelativeLayout(context);
        imageLinkLayout.setId(R.id.imageLinkLayout);
        final ProximaNovaEditText linkValueEditText = newEditText(R.id.linkValueEditText);
        linkValueEditText.setSingleLine(true);
        linkValueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        linkValueEditText.setHint("https://");
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linkParams.rightMargin = dp(40);
        imageLinkLayout.addView(linkValueEditText, linkParams);
        LinearLayout removeLink = new LinearLayout(context);
        removeLink.setId(R.id.removeLink);
        removeLink.setPadding(dp(8), dp(8), dp(8), dp(8));
        ProximaNovaTextView removeIcon = new ProximaNovaTextView(context);
        removeIcon.setText(R.string.icon_close);
        removeLink.addView(removeIcon);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLinkLayout.addView(removeLink, removeParams);
        imageLinkLayout.setVisibility(GONE);
        valueLayout.addView(imageLinkLayout, matchWrap());

        // What the record already holds: a picture taken here, a file picked here, or a stored value
        Object fileValue = recValue.getFileValue();
        String value = recValue.getValue();
        // The first matching case wins. A bitmap in the record shows as a picture. A picked file
        // with a name and either a file object or a path shows its name. A stored value is
        // downloaded or shown by name. An empty image with a preset downloads the preset.
        if (fileValue instanceof Bitmap) {
            fieldValueBeforeSelect.setVisibility(GONE);
            previewLayoutAfterSelect.setVisibility(VISIBLE);
            previewImageView.setImageBitmap((Bitmap) fileValue);
            previewLayoutAfterSelect.setTag(fileValue);
        } else if (!isEmpty(recValue.getFileName()) && (fileValue != null || !isEmpty(recValue.getFilePath()))) {
            showFileName(fieldValueBeforeSelect, previewLayoutAfterSelect, previewImageLayout, filePreviewLayout, recValue.getFileName());
        } else if (!isEmpty(value)) {
            // Images and file uploads start a download into the preview.
            if (fieldType == ZCFieldType.IMAGE || fieldType == ZCFieldType.FILE_UPLOAD) {
                fieldValueBeforeSelect.setVisibility(GONE);
                previewLayoutAfterSelect.setVisibility(VISIBLE);
                new BitmapDownloaderTask(recValue, zcField, v, progressBar, previewImageView, value).execute();
            }
            // For other types the file name is the last path segment, so 'x/report.pdf' gives
            // 'report.pdf'. showFileName hides the picture area; a file upload turns it back on so
            // a downloaded picture can appear beside the name.
            if (fieldType != ZCFieldType.IMAGE) {
                String fileName = value.contains("/") ? value.substring(value.lastIndexOf('/') + 1) : value;
                showFileName(fieldValueBeforeSelect, previewLayoutAfterSelect, previewImageLayout, filePreviewLayout, fileName);
                previewImageLayout.setVisibility(fieldType == ZCFieldType.FILE_UPLOAD ? VISIBLE : GONE);
            }
        } else if (fieldType == ZCFieldType.IMAGE && zcField.isPresetImage()) {
            fieldValueBeforeSelect.setVisibility(GONE);
            previewLayoutAfterSelect.setVisibility(VISIBLE);
            new BitmapDownloaderTask(recValue, zcField, v, progressBar, previewImageView, "").execute();
        }

        fieldValueBeforeSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaOptions(fieldValueBeforeSelect, imageLinkLayout, linkValueEditText);
            }
        });
        mediaFieldValueEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaOptions(fieldValueBeforeSelect, imageLinkLayout, linkValueEditText);
            }
        });
        // Tapping the preview offers play or remove for a video with a local path, and otherwise
        // asks whether to remove.
        previewLayoutAfterSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldType == ZCFieldType.VIDEO && !isEmpty(recValue.getFilePath())) {
                    showVideoFieldOptions(previewLayoutAfterSelect, fieldValueBeforeSelect, new File(recValue.getFilePath()));
                } else {
                    confirmRemoveMedia(fieldValueBeforeSelect, previewLayoutAfterSelect);
                }
            }
        });
        // Taps on the picture run the preview's listener through performClick.
        previewImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                previewLayoutAfterSelect.performClick();
            }
        });
        // The box is emptied first, while it is still visible, so its watcher stores an empty
        // value and drops the file value. Then the box hides and the value is set to null.
        removeLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                linkValueEditText.setText("");
                imageLinkLayout.setVisibility(GONE);
                fieldValueBeforeSelect.setVisibility(VISIBLE);
                recValue.setValue(null);
                fragment.checkAndCallOnUserInput(zcField);
            }
        });
        linkValueEditText.addTextChangedListener(new ValueWatcher() {
            @Override
            void onValueChanged(String text) {
                // Writes only while the link box is shown, so text changes while it is hidden
                // leave the record alone.
                if (imageLinkLayout.getVisibility() == VISIBLE) {
                    recValue.setValue(text);
                    recValue.setFileValue(null);
                }
            }
        });
        return fieldValueBeforeSelect;
    }

    private void showFileName(View fieldValueBeforeSelect, View previewLayoutAfterSelect, View previewImageLayout, View filePreviewLayout, String fileName) {
        fieldValueBeforeSelect.setVisibility(GONE);
        previewLayoutAfterSelect.setVisibility(VISIBLE);
        previewImageLayout.setVisibility(GONE);
        filePreviewLayout.setVisibility(VISIBLE);
        ((TextView) filePreviewLayout.findViewById(R.id.filePreviewTextView)).setText(fileName);
        // Extension is the text after the last dot: 'a.b.pdf' gives 'pdf', and a name without a
        // dot gives an empty string. MobileUtil picks the icon glyph from it.
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
        ((TextView) filePreviewLayout.findViewById(R.id.imgViewForFileIconAfterFileUploaded)).setText(MobileUtil.getFileTypeIconString(extension, mActivity));
    }

    private void confirmRemoveMedia(final View fieldValueBeforeSelect, final View previewLayoutAfterSelect) {
        final AlertDialog alert = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", mActivity.getString(R.string.do_you_want_to_remove_msg_with_dynamic_fieldName, zcField.getDisplayName().toLowerCase()), mActivity.getString(R.string.ui_label_remove));
        // Setting the positive button's own listener replaces the dialog's dismiss-on-click, so
        // the handler dismisses it itself. Removal clears name, path, file and value, keeps
        // file-selected true, and marks unsaved changes before on-user-input.
        MobileUtil.getAlertDialogButton(alert, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                previewLayoutAfterSelect.setVisibility(GONE);
                fieldValueBeforeSelect.setVisibility(VISIBLE);
                recValue.setFileName(null);
                recValue.setFilePath(null);
                recValue.setFileValue(null);
                recValue.setValue(null);
                recValue.setFileSelected(true);
                fragment.setExitFormWithAlert(true);
                fragment.checkAndCallOnUserInput(zcField);
                alert.dismiss();
            }
        });
    }

    /** The ways to fill a media field: camera, gallery, a link, a file, a video. */
    private void showMediaOptions(final View fieldValueBeforeSelect, final View imageLinkLayout, final ProximaNovaEditText linkValueEditText) {
        final ZCFieldType fieldType = zcField.getType();
        final ZCUserInput userInput = zcField.getZCUserInput();
        final List<String> options = new ArrayList<String>();
        final String camera = getResources().getString(R.string.permissions_gotosettings_camera);
        final String gallery = getResources().getString(R.string.creatordashboard_label_choosefromgallery);
        final String link = "Link";
        // Images always offer the camera, the gallery unless the user input forbids it, and a link
        // when the image type is 3. Videos offer recording and the gallery. Files and audio skip
        // the dialog and open the picker, for any file or for audio.
        if (fieldType == ZCFieldType.IMAGE) {
            options.add(camera);
            if (userInput == null || userInput.isImageFromGalleryAllowed()) {
                options.add(gallery);
            }
            if (zcField.getImageType() == 3) {
                options.add(link);
            }
        } else if (fieldType == ZCFieldType.VIDEO) {
            options.add(getResources().getString(R.string.form_videofield_recordvideo));
            options.add(gallery);
        } else {
            pickFile(fieldType == ZCFieldType.AUDIO ? "audio/*" : "*/*");
            return;
        }
        new AlertDialog.Builder(mActivity).setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Options are matched by position for video and by their text for images.
                String option = options.get(which);
                if (fieldType == ZCFieldType.VIDEO) {
                    // Video: the record value is shared, and in a subform also the row and the
                    // subform record, before either intent starts.
                    MobileUtil.setUserObject("VIDEO_FIELD_RECORD_VALUE_OBJ", recValue);
                    if (zcField.isSubformField()) {
                        MobileUtil.setUserObject("VIDEO_FIELD_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                        MobileUtil.setUserObject("VIDEO_FIELD_SUBFORM_RECORD_OBJECT" + zcField.getFieldName(), subFormRecord);
                    }
                    if (which == 0) {
                        // A recorded video comes back as request 31, within the field's length.
                        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // A duration limit is sent only when the field's duration is positive.
                        if (zcField.getDuration() > 0) {
                            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, zcField.getDuration());
                        }
                        fragment.storeCameraDetails(videoIntent, 31);
                        if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 100, 44, true)) {
                            fragment.startActivityForResult(videoIntent, 31);
                        }
                    } else {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        fragment.storeGalleryIntentDetails(pickIntent, 30);
                        if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 103, 50, true)) {
                            fragment.startActivityForResult(pickIntent, 30);
                        }
                    }
                    return;
                }
                // Images share the record value with the fragment, and the row in a subform,
                // before opening the camera, the gallery (request 6) or the link box.
                fragment.setUserObject("CAMERA_FIELD", recValue);
                if (zcField.isSubformField()) {
                    MobileUtil.setUserObject("IMAGE_FIELD_UI_OBJECT" + zcField.getFieldName(), ZCFieldlLayoutAndroid.this);
                }
                if (option.equals(camera)) {
                    openCamera(userInput);
                } else if (option.equals(gallery)) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.storeGalleryIntentDetails(galleryIntent, 6);
                    if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 103, 50, true)) {
                        fragment.startActivityForResult(galleryIntent, 6);
                    }
                } else {
                    // Link: the add box is swapped for the link box, and focus moves to it for
                    // typing.
                    fieldValueBeforeSelect.setVisibility(GONE);
                    imageLinkLayout.setVisibility(VISIBLE);
                    linkValueEditText.requestFocus();
                }
            }
        }).show();
    }

    /**
     * A picture for the field: with the field's camera settings through the app's camera screen
     * (request 24), else the device camera writing to a file of the form (request 5).
     */
    private void openCamera(ZCUserInput userInput) {
        Intent cameraIntent;
        int requestCode;
        // With user input settings, the app's camera screen gets the field's camera options, and
        // the record value is shared under the field name.
        if (userInput != null) {
            fragment.setUserObject(zcField.getFieldName(), recValue);
            cameraIntent = CameraUtil.getCameraIntent(mActivity);
            cameraIntent.putExtra("FIELD_ID", zcField.getFieldName());
            cameraIntent.putExtra("DEFAULT_CAMERA", userInput.getDefaultCamera());
            cameraIntent.putExtra("COMPONENT_DISP_NAME", zcField.getDisplayName());
            cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", userInput.isCameraSwitchAllowed());
            cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", userInput.isImageFromGalleryAllowed());
            cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", userInput.isTimerEnabled());
            cameraIntent.putExtra("IS_ONLOAD_CALL", false);
            requestCode = 24;
        } else {
            // Without them, the device camera writes to a new file in the cache's CapturedImages
            // folder, named by field link name and current time. Its path is shared under a key
            // ending with the field name, and the FileProvider content Uri is given write and read
            // grants.
            File directory = new File(mActivity.getCacheDir(), "CapturedImages");
            directory.mkdirs();
            File imageFile = new File(directory, zcField.getFieldName() + "_" + System.currentTimeMillis() + ".jpg");
            MobileUtil.setUserObject("DEFAULT_CAMERA_PICTURE_FILE_LOCATION" + zcField.getFieldName(), imageFile.getAbsolutePath());
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", imageFile));
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            requestCode = 5;
        }
        // The intent is stored on the fragment, then started only if the permission check passes.
        fragment.storeCameraDetails(cameraIntent, requestCode);
        if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 100, 44, true)) {
            fragment.startActivityForResult(cameraIntent, requestCode);
        }
    }

    /** A file of the type given for a file or audio field; it comes back as request 15. */
    private void pickFile(String mimeType) {
        fragment.setUserObject("UPLOADFILE", recValue);
        if (zcField.isSubformField()) {
            MobileUtil.setUserObject("FILE_UPLOAD_UI_OBJECT" + zcField.getFieldName(), this);
        }
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content of the given MIME type that
        // can be opened as a stream. The picker is wrapped in a chooser titled with the
        // pick-a-file text.
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType(mimeType);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.storeFileUploadPickerIntent(fileIntent, 15);
        if (AppPermissionsUtil.checkAppPermission(mActivity, fragment, 103, 51, true)) {
            fragment.startActivityForResult(Intent.createChooser(fileIntent, getResources().getString(R.string.form_mediafield_message_pickafile)), 15);
        }
    }

}
