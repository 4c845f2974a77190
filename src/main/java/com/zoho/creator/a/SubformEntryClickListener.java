package com.zoho.creator.a;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Click handler for a subform entry header. It defers the toggle and blocks repeated taps until
 * the toggle finishes.
 */
class SubformEntryClickListener
  implements View.OnClickListener
{
  final FormFragment fragment;
  
  final LinearLayout recordsValueLayout;
  
  final ProximaNovaTextView recordValuesTextView;
  
  final LinearLayout containerSubformEntries;
  
  final LinearLayout subFormEntrieLayout;
  
  final LinearLayout subFormFieldsLinearLayout;
  
  SubformEntryClickListener(FormFragment paramFormFragment, LinearLayout paramLinearLayout, ProximaNovaTextView paramProximaNovaTextView, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3)
  {
    this.fragment = paramFormFragment;
    this.recordsValueLayout = paramLinearLayout;
    this.recordValuesTextView = paramProximaNovaTextView;
    this.containerSubformEntries = paramLinearLayout1;
    this.subFormEntrieLayout = paramLinearLayout2;
    this.subFormFieldsLinearLayout = paramLinearLayout3;
  }
  
  public void onClick(View paramView)
  {
    // Disabled here and re-enabled by SubformEntryEnableRunnable, so taps during the animation are ignored.
    this.recordsValueLayout.setEnabled(false);
    this.recordValuesTextView.setEnabled(false);
    int i = 0;
    int j = 0;
    final int k = this.containerSubformEntries.indexOfChild(this.subFormEntrieLayout);
    View localView = this.containerSubformEntries.getFocusedChild();
    if (localView != null)
    {
      // Focus inside the entries is moved to the parent first, and both delays grow by 50 ms.
      this.fragment.requestFocusToParent();
      j = 50;
      i = 50;
    }
    Handler handler = new Handler();
    Runnable local1 = new SubformEntryToggleRunnable(this, k);
    handler.postDelayed(local1, j);
    // The toggle is posted and has not run yet, so this reads the old state: 300 ms after a
    // collapse, 520 ms after an expand, plus any focus delay.
    if (this.subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
      j = i + 300;
    } else {
      j = i + 520;
    }
    handler = new Handler();
    local1 = new SubformEntryEnableRunnable(this);
    handler.postDelayed(local1, j);
  }
}
