/*
 * Re-enables the two header views that SubformEntryClickListener disabled, once that listener's
 * computed delay has passed.
 */
package com.zoho.creator.a;

class SubformEntryEnableRunnable
  implements Runnable
{
  final SubformEntryClickListener listener;
  
  SubformEntryEnableRunnable(SubformEntryClickListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    this.listener.recordsValueLayout.setEnabled(true);
    this.listener.recordValuesTextView.setEnabled(true);
  }
}
