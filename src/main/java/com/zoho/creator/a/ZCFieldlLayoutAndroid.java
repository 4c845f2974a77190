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

public class ZCFieldlLayoutAndroid extends LinearLayout
{
    ZCField 						zcField 					= null;
    
    AlertDialog                     multiselectAlertDialog;
    
    ChoiceListViewAdapterMultiselect        multiselectListViewAdapter;
    
    ZCFormMethodsInterface  zcFormMethodInterface       = null;
    /**
     * Static, so one popup reference is shared by every field layout.
     */
    static public PopupWindow 				toolTipPopUpWindow;
    boolean                         isFileExist;
    
    Context context;
    Display 					    display 					= null;
    ZCRecordValue 					recValue 					= null;
    private boolean                 isUpdateEnabled             = true;
    
    FormFragment 					fragment 					= null;
    AppCompatActivity               mActivity                   = null;
    int formLayoutType;
    private boolean isImageObtained                         = true;
    private boolean isBitmapLoaderRunning                   = false;
    float 							scale;
    boolean recordcompleted=false;
    boolean stop=false;
    boolean pause=false;

    private ZCRecord subFormRecord;
    private boolean isManualEntryEnabled = false;
    private String                  textString;
    private List<ZCRecord> subFormRecordsObjectList;
    String targetfile=null;
    int[] layoutLocation=new int[2];
    LinearLayout fieldLinearlayout=null;
    int fieldlocation=0;
    boolean isFileAdded=false;
    View v = null;
    int     appTheme                    = -1;
    int 	cursorDrawableId  			= -1;
    private final int formCardRightLeftMargin = 18;
    
    public void setSubFormRecord(ZCRecord record)
    {
        subFormRecord = record;
    }
    

    public ZCFieldlLayoutAndroid(FormFragment fragment,ZCField zcField,int formLayoutType)
    {
        // The fragment must be attached here, since its context backs this view.
        super(fragment.getContext());
        
        this.context = fragment.getContext();
        this.fragment 			= fragment ;
        this.zcFormMethodInterface= fragment;
        // The cast throws if the host activity is not an AppCompatActivity; if the fragment is
        // detached, getActivity() returns null and mActivity stays null.
        this.mActivity = (AppCompatActivity) fragment.getActivity();
        this.zcField 			= zcField ;
        this.formLayoutType = formLayoutType ;
        // Only sub-form fields get a record list; for every other field type
        // subFormRecordsObjectList stays null.
        if (zcField.getType().equals(ZCFieldType.SUB_FORM)) {
            this.subFormRecordsObjectList = new ArrayList();
        }
        // Field initializers run before this constructor body, so this true overrides the false
        // given at the declaration of isNewChoiceField below.
        this.isNewChoiceField = true;
    }
    
    

    FormFragment getFragment()
    {
        return fragment;
    }
    

    private boolean isNewChoiceField         = false;

    PopupWindow multiselectChoicePopUpWindow;

    boolean isMultiselectPopupVisible        = false;

    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    private AlphaAnimation alpha;

    /**
     * getInstance() returns the library's shared instance, so each layout does not build its own
     * metadata.
     */
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    // Tapping the tooltip focuses the field and opens the soft keyboard
    public void gainFocusOnTapOfToolTipMessage(View toolTipView, final ProximaNovaEditText fieldToGainFocus) {
        toolTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus comes first because the input method attaches to the focused view.
                fieldToGainFocus.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(fieldToGainFocus, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }


}
