package com.zoho.creator.a;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCSubField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.lang.reflect.Field;

/**
 * Form field row built on a LinearLayout. It holds the field model, its record value, the owning
 * fragment and activity, and applies theme, sub-field visibility and keyboard scrolling to its
 * child views.
 */
public class ZCFieldlLayoutAndroid extends LinearLayout {

    ZCField zcField = null;
    float scale;
    Display display = null;
    ZCRecordValue recValue = null;
    FormFragment fragment = null;
    AppCompatActivity mActivity = null;
    View v = null;
    int appTheme = -1;
    int cursorDrawableId = -1;
    int formLayoutType;

    /**
     * Marks the record value as having a file before swapping the views. The preview container is
     * shown, the placeholder layout is hidden, and the bitmap is placed in the image view.
     */
    private void setBitmapVideoFieldNew(Bitmap bitmap, LinearLayout layout, RelativeLayout layout1, ImageView imageView) {
        this.recValue.setFileSelected(true);
        layout.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Forwards to the fragment, which must be set before this is called.
     */
    public void setExitAlertInZCFieldLayoutAndroid(boolean z) {
        this.fragment.setExitFormWithAlert(z);
    }

    /**
     * Acts only when formLayoutType is 1. The background must be non-null. It is set again after
     * clearing the filter so the view applies the change.
     */
    void clearColorFiter(ProximaNovaEditText editText) {
        if (this.formLayoutType == 1) {
            Drawable background = editText.getBackground();
            background.clearColorFilter();
            editText.setBackgroundDrawable(background);
        }
    }

    /**
     * An appTheme of -1 leaves the background as is, and so does any value outside 1 to 9. A
     * cursorDrawableId of -1 skips the cursor change.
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
     * Dropdown arrow at size 5, with 4 dp top padding and 8 dp right padding. The address icon is
     * built the same way.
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

    private FontIconDrawable getDateFieldLeftDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_date), 14, this.mActivity.getResources().getColor(R.color.black));
        // Right padding is scale times 12, truncated. At scale 2.0 that is 24 px.
        fontIconDrawable.setPadding(0, 0, (int) (this.scale * 12.0f), 0);
        return fontIconDrawable;
    }

    private FontIconDrawable getDateTimeFieldLeftDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_datetime), 16, this.mActivity.getResources().getColor(R.color.black));
        // At scale 3.0 the right padding is 30 px.
        fontIconDrawable.setPadding(0, 0, (int) (this.scale * 10.0f), 0);
        return fontIconDrawable;
    }

    private FontIconDrawable getPhoneNoRightDrawable() {
        FontIconDrawable fontIconDrawable = new FontIconDrawable(this.mActivity, this.mActivity.getString(R.string.icon_dropdown), 5, this.mActivity.getResources().getColor(R.color.form_dropdown_arrow_color));
        // Same arrow as the name and address icons, but with no top padding.
        fontIconDrawable.setPadding(0, MobileUtil.dp2px(0, this.mActivity), MobileUtil.dp2px(8, this.mActivity), 0);
        return fontIconDrawable;
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. A hidden section, a hidden field, or a section that is
     * not enabled hides the whole row and returns early, so sub-field layouts are left untouched.
     */
    public void setFieldVisiblity(ZCField field) {
        if (field.isFieldSectionHidden()) {
            setVisibility(8);
            return;
        } else if (field.isHidden()) {
            setVisibility(8);
            return;
        } else if (field.getType().equals(ZCFieldType.SECTION) && !field.isSectionEnabled()) {
            setVisibility(8);
            return;
        } else {
            setVisibility(0);
        }
        if (field.getType().equals(ZCFieldType.NAME)) {
            // Each sub-field is matched by link name against a part's label name, and only if that
            // part is enabled. Null entries are skipped. Because of the else-if chain, a sub-field
            // affects at most one layout.
            for (int i = 0; i < field.getZcSubFieldsList().size(); i++) {
                if (field.getZcSubFieldsList().get(i) != null) {
                    if (field.isPrefix() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getPrefixLabelName())) {
                        LinearLayout prefixLayout = (LinearLayout) findViewById(R.id.linLayoutPrefix);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            prefixLayout.setVisibility(8);
                        } else {
                            prefixLayout.setVisibility(0);
                        }
                    } else if (field.isFirstName() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getFirstNameLabelName())) {
                        LinearLayout firstNameLayout = (LinearLayout) findViewById(R.id.linLayoutFirstName);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            firstNameLayout.setVisibility(8);
                        } else {
                            firstNameLayout.setVisibility(0);
                        }
                    } else if (field.isLastName() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getLastNameLabelName())) {
                        LinearLayout lastNameLayout = (LinearLayout) findViewById(R.id.linLayoutLastName);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            lastNameLayout.setVisibility(8);
                        } else {
                            lastNameLayout.setVisibility(0);
                        }
                    } else if (field.isSuffix() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getSuffixLabelName())) {
                        LinearLayout suffixLayout = (LinearLayout) findViewById(R.id.linLayoutSuffix);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            suffixLayout.setVisibility(8);
                        } else {
                            suffixLayout.setVisibility(0);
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
                            addressLine1Layout.setVisibility(8);
                            locationIconLayout.setVisibility(8);
                        } else {
                            addressLine1Layout.setVisibility(0);
                            if (field.isMapEnabled() && MobileUtil.isRequiredPermissionsForMapAvailable(this.mActivity)) {
                                locationIconLayout.setVisibility(0);
                            }
                        }
                    } else if (field.isAddressLine2() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getAddressLine2LabelName())) {
                        LinearLayout addressLine2Layout = (LinearLayout) findViewById(R.id.linLayoutAddressLine2);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            addressLine2Layout.setVisibility(8);
                        } else {
                            addressLine2Layout.setVisibility(0);
                        }
                    } else if (field.isDistrictCity() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getDistrictCityLabelName())) {
                        LinearLayout cityDistrictLayout = (LinearLayout) findViewById(R.id.linLayoutCityDistrict);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            cityDistrictLayout.setVisibility(8);
                        } else {
                            cityDistrictLayout.setVisibility(0);
                        }
                    } else if (field.isStateProvince() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getStateProvinceLabelName())) {
                        LinearLayout stateProvinceLayout = (LinearLayout) findViewById(R.id.linLayoutStateProvince);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            stateProvinceLayout.setVisibility(8);
                        } else {
                            stateProvinceLayout.setVisibility(0);
                        }
                    } else if (field.isPostalCode() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getPostalCodeLabelName())) {
                        LinearLayout postalCodeLayout = (LinearLayout) findViewById(R.id.linLayoutPostalCode);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            postalCodeLayout.setVisibility(8);
                        } else {
                            postalCodeLayout.setVisibility(0);
                        }
                    } else if (field.isCountry() && ((ZCSubField) field.getZcSubFieldsList().get(i)).getSubFieldLinkName().equals(field.getCountryLabelName())) {
                        LinearLayout countryLayout = (LinearLayout) findViewById(R.id.linLayoutCountry);
                        if (((ZCSubField) field.getZcSubFieldsList().get(i)).isSubFieldHidden()) {
                            countryLayout.setVisibility(8);
                        } else {
                            countryLayout.setVisibility(0);
                        }
                    }
                }
            }
        }
    }

    private void measureAndSetFieldValueLayoutMinHeight(ProximaNovaTextView proximaNovaTextView) {
        // Available width is the display width minus 18 dp, rounded. At 1080 px and scale 3, 18 dp
        // is 54 px, leaving 1026 px.
        double width = (double) (this.display.getWidth() - ((int) ((18.0f * this.scale) + 0.5f)));
        Double.isNaN(width);
        // The label is measured with at most 40% of that width (Integer.MIN_VALUE is AT_MOST),
        // which is 410 px in the example, and with unbounded height (0 is UNSPECIFIED).
        proximaNovaTextView.measure(MeasureSpec.makeMeasureSpec((int) (width * 0.4d), Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = proximaNovaTextView.getMeasuredHeight();
        // 48 dp rounded, which is 144 px at scale 3. The minimum height is raised only when the
        // label is taller than this. The row view v must already be set.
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
        final NestedScrollView nestedScrollView = (NestedScrollView) this.mActivity.findViewById(R.id.scrollview);
        this.fragment.getExtraView();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        float px;
        // Margin above the keyboard: 45 dp when formLayoutType is 1, otherwise 30 dp (unit 1 is
        // COMPLEX_UNIT_DIP).
        if (this.formLayoutType == 1) {
            px = TypedValue.applyDimension(1, 45.0f, this.fragment.getResources().getDisplayMetrics());
        } else {
            px = TypedValue.applyDimension(1, 30.0f, this.fragment.getResources().getDisplayMetrics());
        }
        Rect visibleFrame = new Rect();
        new Rect();
        view.getWindowVisibleDisplayFrame(visibleFrame);
        // height minus location[1] is the space from the field's top to the bottom of the root
        // view.
        final int height = view.getRootView().getHeight();
        // Number and phone fields use the number-pad keyboard height, and all other fields use the
        // regular keyboard height.
        if (!ZCFieldType.isNumberField(this.zcField.getType()) && !this.zcField.getType().equals(ZCFieldType.PHONE_NUMBER)) {
            // A keyboard height of 0 means the height is not known. In that case the window
            // switches to adjustResize (16), and the fragment stores the field and its y position
            // instead of scrolling.
            if (MobileUtil.getKeyboardHeight(this.mActivity) != 0) {
                this.fragment.getExtraView().setVisibility(View.VISIBLE);
                // Scrolls only when the keyboard is taller than the space below the field.
                // Example: root 2000, field top 1500, keyboard 800 gives a scroll of 300 plus the
                // margin, which is 435 px at scale 3.
                if (height - location[1] < MobileUtil.getKeyboardHeight(this.mActivity)) {
                    final float offset = px;
                    // Runs 200 ms later on the Handler's looper thread. height and location are
                    // captured now and are not measured again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            nestedScrollView.scrollBy(0, (MobileUtil.getKeyboardHeight(mActivity) - (height - location[1])) + ((int) offset));
                        }
                    }, 200);
                    return;
                }
                return;
            }
            this.mActivity.getWindow().setSoftInputMode(16);
            this.fragment.setFocusedField(this.zcField);
            this.fragment.setfocusedFieldLocation(location[1]);
        } else if (MobileUtil.getKeyboardHeightForNumberPad(this.mActivity) != 0) {
            this.fragment.getExtraView().setVisibility(View.VISIBLE);
            // Unlike the text branch, this branch does not return early, but nothing follows the
            // if/else chain.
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
}
