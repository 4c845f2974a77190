package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment that shows a ZCForm, including the collapsible rows of a subform field, and can be
 * embedded in a page. Newer APIs are guarded by Build.VERSION checks where they are called.
 */
@SuppressLint("NewApi")
public class FormFragment
  extends InlineFragment
  implements ZCTaskInvoker, ZCFormMethodsInterface
{
  /**
   * This is shared by all instances and used to convert dp values to pixels.
   */
  static float scale;
  ZCField baseSubFormField;
  LinearLayout containerSubformEntries;
  Display display;
  private ProximaNovaEditText dummyEditTextViewForKeyboardFocus;
  Activity mActivity;
  private ZCHtmlTag zcHtmlTag;
  private LinearLayout parentLinearLayout = null;
  ZCForm loadedForm = null;
  View fragmentView = null;
  private View extraView = null;
  private boolean isIndividualFormFlow = false;
  private Fragment parentPageFragment = null;
  
  private void buildSubformUI()
  {
    this.parentLinearLayout = ((LinearLayout)this.fragmentView.findViewById(R.id.containerSubformEntries));
    SoftKeyboardHandledLinearLayout localSoftKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout)this.fragmentView.findViewById(R.id.linearlayout_scrollview);
    configureSoftKeyBoardHandler(localSoftKeyboardHandledLinearLayout);
    LinearLayout localSubFormLayout = (LinearLayout)this.fragmentView.findViewById(R.id.subFormLayout);
    LinearLayout localNoRecordsLayout = (LinearLayout)this.fragmentView.findViewById(R.id.norecordslayout);
    // This is captured once, at build time, by the add-entry listener. The analytics event
    // therefore fires on every add only if the subform had no entries when the UI was built.
    final boolean bool = this.baseSubFormField.getSubFormEntriesSize() <= 0;
    if (this.baseSubFormField.getSubFormEntriesSize() > 0)
    {
      localNoRecordsLayout.setVisibility(8);
      localSubFormLayout.setVisibility(0);
      List localList1 = this.baseSubFormField.getSubFormEntries();
      LinearLayout localContainerLayout = (LinearLayout)this.fragmentView.findViewById(R.id.containerSubformEntries);
      for (int i = 0; i < localList1.size(); i++)
      {
        ZCRecord localZCRecord = (ZCRecord)localList1.get(i);
        LinearLayout localEntryLayout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
        LinearLayout localEntryContainer = (LinearLayout)localEntryLayout.findViewById(R.id.subformEntryContainer);
        // setElevation is available only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
          Float localFloat = Float.valueOf(5.0F);
          localEntryContainer.setElevation(localFloat.floatValue());
        }
        LinearLayout localLinearLayout1 = (LinearLayout)localEntryLayout.findViewById(R.id.subFormFieldsLinearLayout);
        ProximaNovaTextView localProximaNovaTextView = (ProximaNovaTextView)localEntryLayout.findViewById(R.id.recordValuesTextView);
        LinearLayout localLinearLayout2 = (LinearLayout)localEntryLayout.findViewById(R.id.recordsValueLayout);
        String str = getFormattedRecordValueSubform(localZCRecord);
        localProximaNovaTextView.setTextSize(16.0F);
        localProximaNovaTextView.setHint("");
        localProximaNovaTextView.setText(str);
        // The same listener sits on both the summary layout and its text, so tapping either one
        // toggles the row.
        View.OnClickListener localOnClickListener = getRecordItemOnClickListener(localContainerLayout, localEntryLayout, localLinearLayout1, localLinearLayout2, localProximaNovaTextView);
        localLinearLayout2.setOnClickListener(localOnClickListener);
        localProximaNovaTextView.setOnClickListener(localOnClickListener);
        // Rows whose record has an error get the error background.
        if (localZCRecord.isRecordError()) {
          localEntryContainer.setBackgroundResource(R.drawable.subform_entry_error_bg);
        } else {
          localEntryContainer.setBackgroundResource(R.drawable.subform_entry_bg);
        }
        // Rows start collapsed, with the summary visible and the field views hidden.
        localLinearLayout2.setVisibility(0);
        localLinearLayout1.setVisibility(8);
        if ((this.loadedForm.getFormLayoutType() == 2) || (this.loadedForm.getFormLayoutType() == 3))
        {
          LinearLayout localBottomView = (LinearLayout)localEntryLayout.findViewById(R.id.rightLeftLayoutBottomView);
          localBottomView.setVisibility(8);
          // This converts 15dp to pixels, rounded to the nearest pixel. With scale 2.0 it gives
          // 30.5, which becomes 30. Since scale is static, it must be set before rows are built,
          // or the padding is 0.
          localLinearLayout1.setPadding(0, 0, 0, (int)(scale * 15.0F + 0.5F));
        }
        localContainerLayout.addView(localEntryLayout);
        LinearLayout localDeleteIconContainer = (LinearLayout)localEntryLayout.findViewById(R.id.deleteIconContainer);
        setDeleteListener(localDeleteIconContainer, localEntryLayout);
        if (this.baseSubFormField.isSubformDeleteEntryHidden()) {
          localDeleteIconContainer.setVisibility(8);
        } else {
          localDeleteIconContainer.setVisibility(0);
        }
      }
    }
    else
    {
      // An empty subform gets one entry right away. Because bool is true here, the analytics event
      // is logged and the maximum-rows check still applies.
      addNewSubformEntry(bool);
    }
    TextView localTextView1 = (ProximaNovaTextView)this.fragmentView.findViewById(R.id.addNewEntryTextViewBelowForm);
    View.OnClickListener local1 = new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Focus is moved out of the entry rows before the list of rows changes.
        if (((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.containerSubformEntries)).getFocusedChild() != null) {
          FormFragment.this.requestFocusToParent();
        }
        FormFragment.this.addNewSubformEntry(bool);
      }
    };
    TextView localTextView2 = (ProximaNovaTextView)this.fragmentView.findViewById(R.id.addNewEntryTextView);
    localTextView2.setOnClickListener(local1);
    localTextView1.setOnClickListener(local1);
    // Hiding the add-entry option hides both add buttons.
    if (this.baseSubFormField.isSubformAddEntryHidden())
    {
      localTextView1.setVisibility(8);
      localTextView2.setVisibility(8);
    }
    else
    {
      localTextView1.setVisibility(0);
      localTextView2.setVisibility(0);
    }
    this.extraView = this.fragmentView.findViewById(R.id.emptyView);
    this.extraView.setBackgroundColor(getResources().getColor(R.color.bg));
    this.extraView.setVisibility(8);
    // Reserve the keyboard's height, falling back to the number pad's height, then to wrap content
    LinearLayout.LayoutParams localLayoutParams;
    if (MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity()) != 0) {
      localLayoutParams = new LinearLayout.LayoutParams(-1, MobileUtil.getKeyboardHeight((AppCompatActivity)getActivity()));
    } else if (MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity()) != 0) {
      localLayoutParams = new LinearLayout.LayoutParams(-1, MobileUtil.getKeyboardHeightForNumberPad((AppCompatActivity)getActivity()));
    } else {
      localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    }
    this.extraView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Builds one row exactly as the loop in buildSubformUI does, so a change to one should be made
   * to both.
   */
  private void insertSubFormRow(ZCRecord paramZCRecord, LinearLayout paramLinearLayout)
  {
    LinearLayout localLinearLayout1 = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.subform_entry_layout, null);
    LinearLayout localLinearLayout2 = (LinearLayout)localLinearLayout1.findViewById(R.id.subformEntryContainer);
    if (Build.VERSION.SDK_INT >= 21)
    {
      Float localFloat = Float.valueOf(5.0F);
      localLinearLayout2.setElevation(localFloat.floatValue());
    }
    LinearLayout localFieldsLayout = (LinearLayout)localLinearLayout1.findViewById(R.id.subFormFieldsLinearLayout);
    ProximaNovaTextView localProximaNovaTextView = (ProximaNovaTextView)localLinearLayout1.findViewById(R.id.recordValuesTextView);
    LinearLayout localLinearLayout3 = (LinearLayout)localLinearLayout1.findViewById(R.id.recordsValueLayout);
    String str = getFormattedRecordValueSubform(paramZCRecord);
    localProximaNovaTextView.setTextSize(16.0F);
    localProximaNovaTextView.setHint("");
    localProximaNovaTextView.setText(str);
    View.OnClickListener localOnClickListener = getRecordItemOnClickListener(paramLinearLayout, localLinearLayout1, localFieldsLayout, localLinearLayout3, localProximaNovaTextView);
    localLinearLayout3.setOnClickListener(localOnClickListener);
    localProximaNovaTextView.setOnClickListener(localOnClickListener);
    if (paramZCRecord.isRecordError()) {
      localLinearLayout2.setBackgroundResource(R.drawable.subform_entry_error_bg);
    } else {
      localLinearLayout2.setBackgroundResource(R.drawable.subform_entry_bg);
    }
    localLinearLayout3.setVisibility(0);
    localFieldsLayout.setVisibility(8);
    if ((this.loadedForm.getFormLayoutType() == 2) || (this.loadedForm.getFormLayoutType() == 3))
    {
      LinearLayout localLinearLayout4 = (LinearLayout)localLinearLayout1.findViewById(R.id.rightLeftLayoutBottomView);
      localLinearLayout4.setVisibility(8);
      localFieldsLayout.setPadding(0, 0, 0, (int)(scale * 15.0F + 0.5F));
    }
    paramLinearLayout.addView(localLinearLayout1);
    LinearLayout localLinearLayout5 = (LinearLayout)localLinearLayout1.findViewById(R.id.deleteIconContainer);
    setDeleteListener(localLinearLayout5, localLinearLayout1);
    if (this.baseSubFormField.isSubformDeleteEntryHidden()) {
      localLinearLayout5.setVisibility(8);
    } else {
      localLinearLayout5.setVisibility(0);
    }
  }
  
  private void addNewSubformEntry(boolean paramBoolean)
  {
    int i = this.baseSubFormField.getSubFormEntriesSize();
    if (paramBoolean) {
      CreatorJAnalyticsUtil.addEvent("Form - Subform", "Add New Entry Clicked");
    }
    // A maximum of 0 also leads to the alert, so adding needs a non-zero maximum above the current
    // count. For example, with a maximum of 3, a fourth entry is refused once 3 exist.
    if ((this.baseSubFormField.getMaximumRows() != 0) && (i < this.baseSubFormField.getMaximumRows())) {
      addSubformEntry();
    } else {
      MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.form_subform_maximumentries), "");
    }
  }
  
  /**
   * Builds the collapsed summary of a row as visible field values joined by ", ". Hidden fields,
   * media, signature, external link, auto number and notes fields add nothing, and null or empty
   * values are skipped so no separators are doubled.
   */
  static String getFormattedRecordValueSubform(ZCRecord paramZCRecord)
  {
    String str1 = "";
    List localList1 = paramZCRecord.getValues();
    for (int i = 0; i < localList1.size(); i++)
    {
      ZCRecordValue localZCRecordValue = (ZCRecordValue)localList1.get(i);
      String str2;
      if (!localZCRecordValue.getField().isHidden()) {
        if (ZCFieldType.isChoiceField(localZCRecordValue.getField().getType()))
        {
          if (ZCFieldType.isSingleChoiceField(localZCRecordValue.getField().getType()))
          {
            if (localZCRecordValue.getChoiceValue() != null) {
              str2 = localZCRecordValue.getChoiceValue().getDisplayValue();
            } else {
              str2 = "";
            }
          }
          else
          {
            List localList2 = localZCRecordValue.getChoiceValues();
            str2 = "";
            // Multiple choices are joined by ", ", and an empty selection gives "".
            for (int j = 0; j < localList2.size(); j++)
            {
              ZCChoice localZCChoice = (ZCChoice)localList2.get(j);
              if (j == 0) {
                str2 = str2 + localZCChoice.getDisplayValue();
              } else {
                str2 = str2 + ", " + localZCChoice.getDisplayValue();
              }
            }
          }
        }
        else if (localZCRecordValue.getField().getType().equals(ZCFieldType.NAME))
        {
          // Trimming removes spaces left by an empty prefix or suffix. For example, "", "Jo",
          // "Lee", "" gives "Jo Lee". Empty middle parts still leave double spaces.
          str2 = localZCRecordValue.getPrefixValue() + " " + localZCRecordValue.getFirstNameValue() + " " + localZCRecordValue.getLastNameValue() + " " + localZCRecordValue.getSuffixValue();
          str2 = str2.trim();
        }
        else if (localZCRecordValue.getField().getType().equals(ZCFieldType.ADDRESS))
        {
          // Unlike the name, the address is not trimmed, so empty parts keep their separating
          // spaces.
          str2 = localZCRecordValue.getAddressLine1Value() + " " + localZCRecordValue.getAddressLine2Value() + " " + localZCRecordValue.getDistrictCityValue() + " " + localZCRecordValue.getStateProvinceValue() + " " + localZCRecordValue.getPostalCodeValue() + " " + localZCRecordValue.getCountryValue();
        }
        else if (localZCRecordValue.getField().getType().equals(ZCFieldType.RICH_TEXT))
        {
          // Rich text is reduced to plain text, dropping the tags.
          str2 = Html.fromHtml(((ZCRecordValue)localList1.get(i)).getValue()).toString();
        }
        else if (localZCRecordValue.getField().getType().equals(ZCFieldType.CURRENCY))
        {
          str2 = localZCRecordValue.getValue();
          // Currency values are shown in the field's own number format.
          str2 = ZOHOCreator.rawDataToGivenFormat(str2, localZCRecordValue.getField().getNumberFormat());
        }
        else if ((!ZCFieldType.isPhotoField(localZCRecordValue.getField().getType())) && (!ZCFieldType.VIDEO.equals(localZCRecordValue.getField().getType())) && (!ZCFieldType.AUDIO.equals(localZCRecordValue.getField().getType())) && (!ZCFieldType.SIGNATURE.equals(localZCRecordValue.getField().getType())) && (!ZCFieldType.EXTERNAL_LINK.equals(localZCRecordValue.getField().getType())) && (!ZCFieldType.AUTO_NUMBER.equals(localZCRecordValue.getField().getType())) && (!ZCFieldType.NOTES.equals(localZCRecordValue.getField().getType()))) {
          str2 = localZCRecordValue.getValue();
        } else {
          str2 = "";
        }
      } else {
        str2 = "";
      }
      if ((str2 != null) && (str2.length() > 0)) {
        if (str1.length() == 0) {
          str1 = str1 + str2;
        } else {
          str1 = str1 + ", " + str2;
        }
      }
    }
    return str1;
  }
  
  private void expandWithoutAnimationSubForm(View paramView)
  {
    paramView.setVisibility(0);
  }
  
  private void collapseWithouAnimation(LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2)
  {
    paramLinearLayout1.setVisibility(0);
    paramLinearLayout2.setVisibility(8);
    paramLinearLayout2.removeAllViews();
  }
  
  /**
   * paramInt is the row's collapsed height in pixels and is the height expansion starts from.
   * paramBoolean chooses between animating and showing the row at once.
   */
  final void expandAnimationSubform(final View paramView, final int paramInt, boolean paramBoolean)
  {
    ((RelativeLayout)paramView.findViewById(R.id.recordLayoutContainer)).setBackgroundResource(R.drawable.subform_expanded_bg);
    TextView localTextView = (ProximaNovaTextView)paramView.findViewById(R.id.recordValuesTextView);
    localTextView.setHint(R.string.form_subform_label_tapheretocollapse);
    localTextView.setText("");
    localTextView.setTextSize(14.0F);
    // Without animation the view is only made visible, and its height is not reset.
    if (paramBoolean)
    {
      paramView.measure(-1, -2);
      paramView.setVisibility(0);
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)paramView.getLayoutParams();
      // The available width is the display width minus the row's side margins, for example 1080 -
      // 16 - 16 = 1048.
      int i = this.display.getWidth() - localLayoutParams.leftMargin - localLayoutParams.rightMargin;
      // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 0 is UNSPECIFIED, so the measured height is
      // the content's natural height at that width.
      paramView.measure(View.MeasureSpec.makeMeasureSpec(i, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
      final int j = paramView.getMeasuredHeight();
      // The animation starts from the collapsed height passed in as paramInt.
      paramView.getLayoutParams().height = paramInt;
      Animation localAnimation = new Animation()
      {
        int count = 0;
        
        protected void applyTransformation(float paramAnonymousFloat, Transformation paramAnonymousTransformation)
        {
          // On the last frame the height returns to WRAP_CONTENT, so later changes to the content
          // still resize the row.
          if (paramAnonymousFloat == 1.0F)
          {
            paramView.getLayoutParams().height = j;
            paramView.getLayoutParams().height = -2;
          }
          else
          {
            int k = (int)(j * paramAnonymousFloat);
            // The height follows the natural height times progress but is applied only once it
            // passes the start height, so the row never shrinks during expansion. With j=600 and
            // paramInt=150, progress 0.1 gives 60 (ignored) and progress 0.5 gives 300.
            if (k > paramInt) {
              paramView.getLayoutParams().height = k;
            }
          }
          paramView.requestLayout();
        }
        
        public boolean willChangeBounds()
        {
          return true;
        }
      };
      localAnimation.setDuration(500L);
      paramView.startAnimation(localAnimation);
    }
    else
    {
      expandWithoutAnimationSubForm(paramView);
    }
  }
  
  /**
   * paramLinearLayout1 is the row whose height shrinks, paramLinearLayout2 is the summary to show,
   * paramLinearLayout3 holds the fields to clear, paramInt1 is the lowest height, and paramString
   * is the summary text restored on collapse.
   */
  final void collapesAnimationSubform(final LinearLayout paramLinearLayout1, final LinearLayout paramLinearLayout2, final int paramInt1, final LinearLayout paramLinearLayout3, final RelativeLayout paramRelativeLayout, final boolean paramBoolean, final String paramString)
  {
    if (paramBoolean)
    {
      // This reads the height at call time, so the row must already be laid out for the collapse
      // to animate from its real size.
      final int i = paramLinearLayout1.getHeight();
      Animation local3 = new Animation()
      {
        protected void applyTransformation(float paramAnonymousFloat, Transformation paramAnonymousTransformation)
        {
          if (paramAnonymousFloat == 1.0F)
          {
            // setBackground exists only from API 16. Older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
              paramRelativeLayout.setBackgroundDrawable(null);
            } else {
              paramRelativeLayout.setBackground(null);
            }
            TextView localTextView = (ProximaNovaTextView)paramRelativeLayout.findViewById(R.id.recordValuesTextView);
            localTextView.setHint("");
            localTextView.setTextSize(16.0F);
            localTextView.setText(paramString);
            paramLinearLayout2.setVisibility(0);
            paramLinearLayout3.setVisibility(8);
            // The expanded field views are discarded, leaving the collapsed row with only the
            // summary text.
            paramLinearLayout3.removeAllViews();
            if ((FormFragment.this.loadedForm.getFormLayoutType() == 2) || (FormFragment.this.loadedForm.getFormLayoutType() == 3))
            {
              LinearLayout localLinearLayout = (LinearLayout)paramLinearLayout1.findViewById(R.id.rightLeftLayoutBottomView);
              localLinearLayout.setVisibility(8);
              paramLinearLayout3.setPadding(0, 0, 0, (int)(FormFragment.scale * 15.0F + 0.5F));
            }
            // The row goes back to WRAP_CONTENT so it fits the summary text after collapsing.
            paramLinearLayout1.getLayoutParams().height = -2;
          }
          else
          {
            int j = i - (int)(i * paramAnonymousFloat);
            // The height falls from i toward 0 until it would drop below paramInt1. From then on
            // it is pinned at paramInt1, and the fields layout is made INVISIBLE so it keeps its
            // space. With i=600 and paramInt1=150, progress 0.8 gives 120, so the height is pinned
            // at 150.
            if (j >= paramInt1)
            {
              paramLinearLayout1.getLayoutParams().height = j;
              paramLinearLayout1.requestLayout();
            }
            else
            {
              paramLinearLayout3.setVisibility(4);
              paramLinearLayout1.getLayoutParams().height = paramInt1;
              paramLinearLayout1.requestLayout();
            }
          }
        }
        
        public boolean willChangeBounds()
        {
          return true;
        }
      };
      local3.setDuration(300L);
      paramLinearLayout1.startAnimation(local3);
    }
    else
    {
      if (Build.VERSION.SDK_INT < 16) {
        paramRelativeLayout.setBackgroundDrawable(null);
      } else {
        paramRelativeLayout.setBackground(null);
      }
      TextView localTextView = (ProximaNovaTextView)paramRelativeLayout.findViewById(R.id.recordValuesTextView);
      localTextView.setHint("");
      localTextView.setTextSize(16.0F);
      localTextView.setText(paramString);
      collapseWithouAnimation(paramLinearLayout2, paramLinearLayout3);
    }
  }
  
  private void setDeleteListener(LinearLayout paramLinearLayout, final LinearLayout paramLinearLayout1)
  {
    paramLinearLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.containerSubformEntries)).getFocusedChild() != null) {
          FormFragment.this.requestFocusToParent();
        }
        final AlertDialog localAlertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(FormFragment.this.mActivity, "", FormFragment.this.mActivity.getResources().getString(R.string.form_subform_deleteconformation), FormFragment.this.mActivity.getResources().getString(R.string.ui_label_delete));
        // The dialog closes only through its buttons. -1 is DialogInterface.BUTTON_POSITIVE.
        localAlertDialog.setCanceledOnTouchOutside(false);
        MobileUtil.getAlertDialogButton(localAlertDialog, -1).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View paramAnonymous2View)
          {
            // The row's position among the container's children is used as the entry index. This
            // holds only while the views in containerSubformEntries are in the same order as the
            // field's entries, and that field must refer to the same layout that buildSubformUI
            // fills.
            int i = FormFragment.this.containerSubformEntries.indexOfChild(paramLinearLayout1);
            FormFragment.this.baseSubFormField.getSubFormEntry(i);
            FormFragment.this.containerSubformEntries.removeViewAt(i);
            // Removing the last row switches to the no-records layout. Its text appears only when
            // adding entries is hidden.
            if (FormFragment.this.containerSubformEntries.getChildCount() == 0)
            {
              LinearLayout localLinearLayout = (LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.subFormLayout);
              ((LinearLayout)FormFragment.this.fragmentView.findViewById(R.id.norecordslayout)).setVisibility(0);
              localLinearLayout.setVisibility(8);
              TextView localTextView = (ProximaNovaTextView)FormFragment.this.fragmentView.findViewById(R.id.norecordsTextView);
              if (FormFragment.this.baseSubFormField.isSubformAddEntryHidden()) {
                localTextView.setVisibility(0);
              } else {
                localTextView.setVisibility(8);
              }
            }
            // When an on-delete-row action exists, the entry is not removed here. Its position is
            // recorded first and then passed on together with the field.
            if (FormFragment.this.baseSubFormField.isOnDeleteRowExists())
            {
              FormFragment.this.baseSubFormField.setSubFormEntryPosition(i);
              FormFragment.this.checkAndDoSubformOnDeleteRow(FormFragment.this.baseSubFormField, i);
            }
            else
            {
              FormFragment.this.baseSubFormField.removeSubFormEntry(i);
            }
            // Dismissal is done explicitly because the positive button's own click listener was
            // replaced.
            localAlertDialog.dismiss();
          }
        });
      }
    });
  }
  
  // Works only when the HTML holds exactly one image tag; adds an empty style attribute to it if it has none
  private String setImageSizeForImageTag(String paramString)
  {
    String str1 = paramString;
    int i = 0;
    while (str1.contains("<img"))
    {
      i++;
      // Each match is replaced in the copy so the loop moves on. It stops after the second match
      // because only one versus more than one matters.
      str1 = str1.replaceFirst("<img", "1234");
      if (i > 1) {
        break;
      }
    }
    if (i != 1) {
      return paramString;
    }
    String str2 = paramString.substring(paramString.indexOf("<img"));
    // The tag is taken from "<img" up to the last "/>" after it, not the first.
    String str3 = str2.substring(0, str2.lastIndexOf("/>") + 2);
    Matcher localMatcher = Pattern.compile("style\\s*=\\[\"\\[a-zA-Z0-9:;\\.\\s\\(\\)\\-\\,\\]*\"").matcher(str3);
    String str4;
    if (localMatcher.matches())
    {
      String str5 = localMatcher.group(0);
      str3.replace(str5, str5.substring(0, str3.length() - 2) + "\"");
      str4 = str3;
    }
    else
    {
      // This assumes the tag ends with " />" and replaces those three characters. For example,
      // `<img src="a" />` becomes `<img src="a" style=""/>`.
      str4 = str3.substring(0, str3.length() - 3) + " style=\"\"/>";
    }
    return paramString.replace(str3, str4);
  }
  
  public void setIsIndividualFormFlow(boolean paramBoolean)
  {
    this.isIndividualFormFlow = paramBoolean;
  }
  
  public static View getViewForEmbedZCForm(Activity paramActivity, ZCComponent paramZCComponent, ProximaNovaEditText paramProximaNovaEditText, ZCHtmlTag paramZCHtmlTag, int paramInt, FrameLayout paramFrameLayout, Fragment paramFragment, boolean paramBoolean)
  {
    FrameLayout localFrameLayout = paramFrameLayout;
    if (paramFrameLayout == null) {
      localFrameLayout = new FrameLayout(paramActivity);
    }
    // View.generateViewId exists from API 17. Below that, the caller's paramInt is the id, so it
    // must be unique within the hierarchy. A frame passed in is given a new id as well.
    if (Build.VERSION.SDK_INT >= 17) {
      localFrameLayout.setId(View.generateViewId());
    } else {
      localFrameLayout.setId(paramInt);
    }
    CreatorJAnalyticsUtil.addEvent("Page", "form embed in a page");
    Fragment localFragment = getFormFragmentToEmbedZCForm(paramZCComponent, paramZCHtmlTag, paramProximaNovaEditText, paramFragment, paramBoolean);
    FragmentTransaction localFragmentTransaction = ZCPageUtil.getFragmentManagerForInline(paramActivity).beginTransaction();
    localFragmentTransaction.add(localFrameLayout.getId(), localFragment);
    // The commit is asynchronous and does not throw after the host's state is saved. The fragment
    // is attached once the transaction runs, into the frame returned here.
    localFragmentTransaction.commitAllowingStateLoss();
    return localFrameLayout;
  }
  
  public static Fragment getFormFragmentToEmbedZCForm(ZCComponent paramZCComponent, ZCHtmlTag paramZCHtmlTag, ProximaNovaEditText paramProximaNovaEditText, Fragment paramFragment, boolean paramBoolean)
  {
    FormFragment localFormFragment = new FormFragment();
    // The component takes the tag's field value parameters as its query string only when a tag is
    // given.
    if (paramZCHtmlTag != null) {
      paramZCComponent.setQueryString(paramZCHtmlTag.getFieldValueParams());
    }
    localFormFragment.setDummyZCComponentFromHtmlView(paramZCComponent);
    // Every embedded form is marked as an individual form flow.
    localFormFragment.setIsIndividualFormFlow(true);
    localFormFragment.setZCHtmlTag(paramZCHtmlTag);
    localFormFragment.setParentFragment(paramFragment);
    paramZCComponent.setZCHtmlTag(paramZCHtmlTag);
    paramZCComponent.setZMLInlineComponent(paramBoolean);
    paramZCComponent.setInlineComponent(true);
    localFormFragment.setDummyEditTextForKeyboardFocus(paramProximaNovaEditText);
    return localFormFragment;
  }
  
  public void setParentFragment(Fragment paramFragment)
  {
    this.parentPageFragment = paramFragment;
  }
  
  public void setZCHtmlTag(ZCHtmlTag paramZCHtmlTag)
  {
    this.zcHtmlTag = paramZCHtmlTag;
  }
  
  public void setDummyEditTextForKeyboardFocus(ProximaNovaEditText paramProximaNovaEditText)
  {
    this.dummyEditTextViewForKeyboardFocus = paramProximaNovaEditText;
  }
}
