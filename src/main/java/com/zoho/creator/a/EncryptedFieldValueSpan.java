/*
 * A clickable text span that, when tapped, fetches the decrypted value of one record field in the
 * background, shows it in the TextView for ten seconds, and then puts the masked display value
 * back. While the fetch runs, the span's range is covered by an ImageSpan holding an animated
 * circular progress drawable. This class is that drawable's callback, so each animation frame
 * re-sets the text. The span may cover all of the text or only part of it; in the partial case an
 * EmptySpan marks where the decrypted text sits so it can be found again. Registering as an
 * activity lifecycle listener lets onDestroy cancel a running fetch and any pending restore.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class EncryptedFieldValueSpan extends ClickableSpan implements ZCTaskInvoker,
  ZCBaseActivity.ActivityLifecycleListener, Drawable.Callback{
  private boolean isSummaryView = true;
  /**
   * This field is private and never reassigned, so the span is drawn without an underline.
   */
  private boolean isTextUnderlineEnabled = false;
  private int textColor = Color.BLACK;
  /**
   * 10 * 1000 ms, so the decrypted value stays visible for ten seconds before the restore runnable
   * puts the masked value back.
   */
  private long delayToToggleValue = 10 * 1000;
  private String decryptedValue = null;
  /**
   * Created lazily on the first combined-text toggle and reused after that, so the restore
   * runnable can find the marked range.
   */
  private EmptySpan emptySpan = null;
  private TextView textView = null;
  private ZCReport zcReport = null;
  private ZCField zcField = null;
  private ZCRecord zcRecord = null;
  private AppCompatActivity activity = null;
  private ZCFragment containerFragment = null;
  /**
   * The pending restore; it is non-null only while a decrypted value is shown, so onDestroy can
   * remove it.
   */
  private Runnable mRunnable = null;
  private int loaderColor = Color.BLACK;
  /**
   * Non-null only while a fetch is running. It works as the busy flag for onClick and
   * updateDrawState and is cleared in onPostExecute.
   */
  private ZCAsyncTask zcAsyncTask;
  private ImageSpan loaderSpan;
  
  public EncryptedFieldValueSpan(AppCompatActivity activity, ZCReport zcReport, ZCField zcField, ZCRecord zcRecord,TextView tv) {
    this.activity = activity;
    this.textView = tv;
    this.zcReport = zcReport;
    this.zcField = zcField;
    this.zcRecord = zcRecord;
    // The loader colour is copied before the offline override, so in an offline view the loader
    // keeps the theme colour while the text turns black.
    this.textColor=MobileUtil.getThemeColor(activity);
    this.loaderColor=this.textColor;
    if(zcReport != null && zcReport.isShowingOfflineView()){
      this.textColor = Color.BLACK;
    }
    if(activity instanceof ZCBaseActivity){
    	((ZCBaseActivity)activity).addActivityLifecycleListener(this);
    }
    // Returning the source itself instead of the default copy makes the TextView keep the same
    // Spannable object that this class later changes with setSpan and removeSpan.
    tv.setSpannableFactory(new Spannable.Factory() {
	  @Override
      public Spannable newSpannable(CharSequence source) {
		if(source instanceof Spannable){
		  return (Spannable)source;
		}
		return super.newSpannable(source);
      }
    });
  }
  
  public EncryptedFieldValueSpan(AppCompatActivity activity, ZCReport zcReport, ZCField zcField, ZCRecord zcRecord,TextView tv,boolean isSummaryView, ZCFragment containerFragment) {
    this(activity,zcReport,zcField,zcRecord,tv);
    this.isSummaryView = isSummaryView;
    this.containerFragment = containerFragment;
  }
  
  @Override
  public void onClick(View widget) {
	// Taps are ignored while a fetch is pending. Offline, only a no-network snackbar is shown and
	// no task starts.
	if(zcAsyncTask==null){
		if(!MobileUtil.isNetworkAvailable(activity)){
			showError(null,true);
		}else{
	    	zcAsyncTask = new ZCAsyncTask(this);
	    	zcAsyncTask.setShowLoading(false);
	    	// The loader is placed before execute so the span's range shows progress at once.
	    	showLoaderSpan();
	    	zcAsyncTask.execute();
		}
	}
  }
  
  public void updateDrawState(TextPaint tp) {
	// While a fetch is pending the text is painted transparent, leaving only the loader visible in
	// that range.
	if(zcAsyncTask==null){
      tp.setColor(textColor);
	}else{
	  tp.setColor(Color.TRANSPARENT);
	}
    tp.setUnderlineText(isTextUnderlineEnabled);
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public void doInBackground() throws ZCException,CloneNotSupportedException {
    // If any of the three is null, decryptedValue stays null and onPostExecute returns without
    // changing the text.
    if (zcReport != null && zcRecord != null && zcField != null) {
      decryptedValue = ZOHOCreator.getDecryptedFieldValue(zcReport, zcRecord.getRecordId(), zcField.getFieldName());
    }
  }

  @Override
  public void onPostExecute() {}
  
  /**
   * The task is cleared first so the span draws in its normal colour again and a later tap can
   * start a new fetch.
   */
  public void onPostExecute(ZCException zcException) {
	zcAsyncTask=null;
	hideLoaderSpan();
    if(zcException != null){
      showError(zcException, false);
      // Setting the same text again forces a redraw after the loader span is removed.
      textView.setText(textView.getText());
      return;
    }
    if(decryptedValue == null){
      return;
    }
    SpannableStringBuilder newValue = getFormattedFieldValue(decryptedValue);
    CharSequence oldValue = textView.getText();
    boolean isCombinedFieldValue = false;
    if(oldValue instanceof Spannable){
      Spanned spanned = (Spanned)oldValue;
      int start = spanned.getSpanStart(this);
      int end = spanned.getSpanEnd(this);
      // The field is treated as part of a combined text unless the span starts at 0 and ends at
      // length. For example, with text length 10 and span 0..10, the whole text is
      // replaced.
      if(start > 0 || end < oldValue.length()) {
        isCombinedFieldValue = true;
        if(emptySpan == null){
          emptySpan = new EmptySpan();
        }
        SpannableStringBuilder result;
        // An existing builder is edited in place; any other Spannable is copied into a new
        // builder.
        if(oldValue instanceof SpannableStringBuilder) {
          result = (SpannableStringBuilder)oldValue;
        } else {
          result = new SpannableStringBuilder(oldValue);
        }
        // Exclusive flags keep text inserted at either edge out of the marked range, so the
        // restore replaces exactly the decrypted part. For example, in "Name: ****, Age" with the
        // span at 6..10, that range becomes the marked decrypted text.
        newValue.setSpan(emptySpan, 0, newValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.replace(start, end, newValue);
        // The masked clickable range is gone now; the restore re-attaches this span to the rebuilt
        // masked text.
        result.removeSpan(this);
        newValue = result;
      }
    }
    textView.setText(newValue);
    // In the whole-text case the restore just sets this original text back, and it still carries
    // this span.
    final CharSequence defaultOldValue = oldValue;
    final boolean finalIsCombinedFieldValue = isCombinedFieldValue;
    mRunnable = new Runnable() {
      @Override
      public void run() {
        CharSequence newValue = defaultOldValue;
        // In the combined case, only the marked range is replaced with the display value wrapped
        // in this span, and the rest of the current text is left as it is.
        if(finalIsCombinedFieldValue && emptySpan != null && textView.getText() instanceof Spanned){
          SpannableStringBuilder builder;
          if(textView.getText() instanceof SpannableStringBuilder) {
            builder = ((SpannableStringBuilder)textView.getText());
            newValue = builder;
          } else {
            builder = new SpannableStringBuilder(textView.getText());
            newValue = builder;
          }
          SpannableString spanString = new SpannableString(zcField.getRecordValue().getDisplayValue());
          spanString.setSpan(EncryptedFieldValueSpan.this, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          builder.replace(builder.getSpanStart(emptySpan), builder.getSpanEnd(emptySpan), spanString);
          builder.removeSpan(emptySpan);
        }
        textView.setText(newValue);
        decryptedValue = null;
        mRunnable = null;
      }
    };
    // Posting on the TextView lets onDestroy cancel the restore with removeCallbacks.
    textView.postDelayed(mRunnable, delayToToggleValue);
  }
  
  private void showError(ZCException zcException,boolean isNetworkUnavailable){
	// The message defaults to the generic error and switches to the no-network text when the
	// exception type or the flag says so.
	String errorMessage = activity.getResources().getString(R.string.commonerror_erroroccured);
	if(zcException != null){
	  // type 1: network not available
	  if(zcException.getType() == 1){
		errorMessage = activity.getResources().getString(R.string.commonerror_nonetwork);
	  }
	}else if(isNetworkUnavailable){
	  errorMessage = activity.getResources().getString(R.string.commonerror_nonetwork);
	}
	View view = activity.findViewById(android.R.id.content);
	// The snackbar is shown only when the activity has a content view.
	if(view != null){
	  Snackbar.make(view,errorMessage, Snackbar.LENGTH_LONG).show();
	}
  }
  
  
  /**
   * Puts the decrypted text into the field's record value for a moment so
   * MobileUtil.setTextProperty formats it like any shown value. It then sets the previous value
   * back.
   */
  private SpannableStringBuilder getFormattedFieldValue(String decryptedValue){
	String oldValue = zcField.getRecordValue().getValue();
	zcField.getRecordValue().setValue(decryptedValue);
	SpannableStringBuilder value=MobileUtil.setTextProperty(zcReport,  zcRecord, zcField.getRecordValue(), null, activity, textView,isSummaryView,containerFragment,true);
	zcField.getRecordValue().setValue(oldValue);  
	return value;
  }
  
  
  /**
   * The loader span is built once and placed over this span's current range. If the text is not
   * Spannable, no loader is shown.
   */
  private void showLoaderSpan(){
	if(loaderSpan==null){
	  loaderSpan=new ImageSpan(getProgressDrawable());
	}
	
	if(textView.getText() instanceof Spannable){
	  Spannable spanString=(Spannable) textView.getText();
	  // The callback routes each animation frame to invalidateDrawable, which redraws the
	  // TextView.
	  loaderSpan.getDrawable().setCallback(this);
	  ((CircularProgressDrawable)loaderSpan.getDrawable()).start();
	  spanString.setSpan(loaderSpan, spanString.getSpanStart(this), spanString.getSpanEnd(this),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
  }
  
  /**
   * Stops the animation and removes the span. invalidateSelf then reaches invalidateDrawable,
   * which re-sets the text so the range is drawn without the loader.
   */
  private void hideLoaderSpan(){
	if(loaderSpan==null){
		return;
	}
	
	if(textView.getText() instanceof Spannable){
	    Spannable spanString=(Spannable) textView.getText();
	    ((CircularProgressDrawable)loaderSpan.getDrawable()).stop();
	    spanString.removeSpan(loaderSpan);
	    loaderSpan.getDrawable().invalidateSelf();
	}
  }
  
  /**
   * The width matches the measured width of the masked display value. The height is the larger of
   * the ring size, (center radius + stroke) * 2, and the padded-inside text height. For example, a
   * radius of 11 px and a stroke of 3 px need 28; an inner height of 40 gives 40, but an inner
   * height of 20 is set to 0, so 28 is used.
   */
  private CircularProgressDrawable getProgressDrawable(){
	CircularProgressDrawable drawable=new CircularProgressDrawable(activity);
	drawable.setArrowEnabled(false);
	drawable.setColorSchemeColors(loaderColor);
	drawable.setStrokeWidth(MobileUtil.dp2px(1.3f, activity));
	drawable.setCenterRadius(MobileUtil.dp2px(5.5f, activity));
	int borderWidth=(int)textView.getPaint().measureText(zcField.getRecordValue().getDisplayValue());
	int borderHeight=textView.getMeasuredHeight();
	int requiredHeight=(int) ((drawable.getCenterRadius()+drawable.getStrokeWidth())*2);
	int availableHeight=borderHeight-textView.getPaddingTop()-textView.getPaddingBottom();
	if(availableHeight<=requiredHeight){
	  availableHeight=0;
	}
	drawable.setBounds(0, 0, borderWidth,Math.max(requiredHeight, availableHeight));
	return drawable;
  }
  
   @Override
	public void invalidateDrawable(Drawable who) {
		textView.setText(textView.getText());
	}

   @Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	   textView.scheduleDrawable(who, what, when);
	}

   @Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
	   textView.unscheduleDrawable(who, what);
	}
   @Override
	public void onDestroy() {
		if(zcAsyncTask!=null){
			zcAsyncTask.cancelAsyncTask();
		}
		if(mRunnable!=null){
			textView.removeCallbacks(mRunnable);
		}
		
	}
   
  @Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	public void setProgressBarId(int id) {
		
	}

	@Override
	public int getProgressBarId() {
		return 0;
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}
	
  /**
   * A style with no visual effect, used only as a position marker for the decrypted text inside
   * combined text.
   */
  private static class EmptySpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint tp) {
		
	}
  }
}
