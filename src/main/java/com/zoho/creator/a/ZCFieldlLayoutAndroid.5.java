package com.zoho.creator.a;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZCFieldlLayoutAndroid extends LinearLayout {
  
  ZCField zcField = null;
  ZCRecordValue recValue = null;
  int formLayoutType;
  FormFragment fragment = null;
  AppCompatActivity mActivity = null;
  AlertDialog multiselectAlertDialog;
  PopupWindow multiselectChoicePopUpWindow;
  ChoiceListViewAdapterMultiselect multiselectListViewAdapter;
  private long pressStartTime;
  private float pressedX;
  private float pressedY;
  View v;
  boolean isMultiselectPopupVisible;
  Context context;
  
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
  
  
  private void showVideoFieldOptions(final View imageAddedLayout, final View addFieldValueLayout, final File videoFile)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    

    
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
      videoFieldOptionsAlertBox.getButton(-2).setTextColor(
        MobileUtil.getThemeColor(mActivity));
    }
    MobileUtil.customizeTextInAlertDialog(videoFieldOptionsAlertBox, (Activity)getContext());
    videoFieldOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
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
            fragment.setExitFormWithAlert(true);
            final AlertDialog alert = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", mActivity.getString(com.manageengine.creator.a.R.string.do_you_want_to_remove_msg_with_dynamic_fieldName, new Object[] { zcField.getDisplayName().toLowerCase() }), mActivity.getString(com.manageengine.creator.a.R.string.ui_label_remove));
            MobileUtil.getAlertDialogButton(alert, -1).setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v) {
                imageAddedLayout.setVisibility(8);
                addFieldValueLayout.setVisibility(0);
                fragment.checkAndCallOnUserInput(recValue.getField());
                MobileUtil.deleteFileFromPath(recValue.getFilePath());
                recValue.setFileName(null);
                recValue.setFileSelected(true);
                recValue.setFilePath(null);
                recValue.setFileValue(null);
                recValue.setValue(null);
                // stop any pending compression of the removed video
                for (int i = 0; i < FormFragment.getVideoQueue().size(); i++) {
                  if (((VideoCompressionManager)FormFragment.getVideoQueue().get(i)).getFieldLinkName().equals(recValue.getField().getFieldName())) {
                    ((VideoCompressionManager)FormFragment.getVideoQueue().get(i)).stopCompression();
                  }
                }
                alert.dismiss();
              }
            });
          }
        }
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
  
  private boolean isJetAirWaysApp() {
    return fragment.getLoadedForm().getAppOwner().equals("jetairways");
  }
  
  private FontIconDrawable getDropDownDrawable() {
    FontIconDrawable dropDownIconDrawable = new FontIconDrawable(mActivity, mActivity.getResources().getString(com.manageengine.creator.a.R.string.icon_dropdown), 5, mActivity.getResources().getColor(com.manageengine.creator.a.R.color.form_dropdown_arrow_color));
    
    dropDownIconDrawable.setPadding(0, 0, MobileUtil.dp2px(8, mActivity), 0);
    return dropDownIconDrawable;
  }
  
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if ((ev.getAction() == 0) && (zcField != null) && (zcField.isDisabled())) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }
  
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
  
  private float distance(float x1, float y1, float x2, float y2)
  {
    float dx = x1 - x2;
    float dy = y1 - y2;
    float distanceInPx = (float)Math.sqrt(dx * dx + dy * dy);
    return pxToDp(distanceInPx);
  }
  
  private float pxToDp(float px) {
    Resources resources = getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    float dp = px / metrics.density;
    return dp;
  }
  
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
  






  class ChoiceListViewAdapterMultiselect
    extends BaseAdapter
  {
    Context context;
    






    List<ZCChoice> choiceList;
    





    List<ZCChoice> selectedChoiceList;
    





    HashMap<Integer, Boolean> selectionMap = new HashMap();
    
    LayoutInflater mInflater;
    boolean isInline;
    int formLayoutType;
    boolean isNewChoiceUI;
    boolean isFixedFontSize = false;
    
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
    
    public void setChoiceList(List<ZCChoice> choiceList) {
      this.choiceList = choiceList;
    }
    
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
    
    public Object getItem(int position) { return null; }
    
    public long getItemId(int position) {
      return 0L;
    }
    
    public void toogleSelect(int position) { if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        selectionMap.put(Integer.valueOf(position), Boolean.valueOf(false));
      } else {
        selectionMap.put(Integer.valueOf(position), Boolean.valueOf(true));
      }
    }
    
    public List<ZCChoice> getselectedChoices() {
      List<ZCChoice> selChoiceList = new ArrayList();
      for (int i = 0; i < choiceList.size(); i++) {
        if (((Boolean)selectionMap.get(Integer.valueOf(i))).booleanValue()) {
          selChoiceList.add(choiceList.get(i));
        }
      }
      
      return selChoiceList;
    }
    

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
      
      if (((Boolean)selectionMap.get(Integer.valueOf(position))).booleanValue()) {
        choiceChkboxNoTitle.setChecked(true);
      } else {
        choiceChkboxNoTitle.setChecked(false);
      }
      
      return reminderItemLayout;
    }
  }
  
  private class ChoiceListViewAdapterSingleSelect extends BaseAdapter
  {
    Context context;
    






    List<ZCChoice> choiceList;
    





    HashMap<Integer, Boolean> selectionMap = new HashMap();
    
    LayoutInflater mInflater;
    boolean isInline;
    int formLayoutType;
    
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
}
