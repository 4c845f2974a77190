/*
 * Handles a tap on a subform entry's header by disabling the header views and scheduling two
 * runnables on the calling thread's looper. SubformEntryToggleRunnable expands or collapses the
 * entry, and SubformEntryEnableRunnable turns the header back on once the animation time has
 * passed. Both runnables read this listener's fields, so the fragment and the views given to the
 * constructor are shared state for the whole toggle.
 */
package com.zoho.creator.a;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

class SubformEntryClickListener
  implements View.OnClickListener
{
  final FormFragment fragment;
  
  final LinearLayout recordsValueLayout;
  
  final ProximaNovaTextView recordValuesTextView;
  
  final LinearLayout containerSubformEntries;
  
  final LinearLayout subFormEntrieLayout;
  
  final LinearLayout subFormFieldsLinearLayout;
  
  SubformEntryClickListener(FormFragment fragment, LinearLayout recordsValueLayout, ProximaNovaTextView recordValuesTextView, LinearLayout containerSubformEntries, LinearLayout subFormEntrieLayout, LinearLayout subFormFieldsLinearLayout)
  {
    this.fragment = fragment;
    this.recordsValueLayout = recordsValueLayout;
    this.recordValuesTextView = recordValuesTextView;
    this.containerSubformEntries = containerSubformEntries;
    this.subFormEntrieLayout = subFormEntrieLayout;
    this.subFormFieldsLinearLayout = subFormFieldsLinearLayout;
  }
  
  public void onClick(View view)
  {
    // Disabled here and re-enabled by SubformEntryEnableRunnable, so taps during the animation are ignored.
    this.recordsValueLayout.setEnabled(false);
    this.recordValuesTextView.setEnabled(false);
    int focusDelay = 0;
    int delay = 0;
    // The index is taken at tap time and later used as the record index in the fragment's subform
    // field, so the child order of containerSubformEntries has to follow the order of subform
    // records.
    final int position = this.containerSubformEntries.indexOfChild(this.subFormEntrieLayout);
    View focusedChild = this.containerSubformEntries.getFocusedChild();
    // If something inside the entry container holds focus, focus is moved to the parent first, and
    // both posted runnables then wait an extra 50 ms.
    if (focusedChild != null)
    {
      this.fragment.requestFocusToParent();
      delay = 50;
      focusDelay = 50;
    }
    Handler handler = new Handler();
    Runnable runnable = new SubformEntryToggleRunnable(this, position);
    handler.postDelayed(runnable, delay);
    // Visibility is read before the toggle has run, so it shows the state being left: visible
    // means a collapse (300 ms), hidden means an expand (520 ms). For example, an expand with
    // focus cleared re-enables the header at 50 + 520 = 570 ms.
    if (this.subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
      delay = focusDelay + 300;
    } else {
      delay = focusDelay + 520;
    }
    handler = new Handler();
    runnable = new SubformEntryEnableRunnable(this);
    handler.postDelayed(runnable, delay);
  }
}
