package com.zoho.creator.a;

class FormFragment$27$2
  implements Runnable
{
  final FormFragment$27 listener;
  
  FormFragment$27$2(FormFragment$27 listener)
  {
    this.listener = listener;
  }
  
  /**
   * Re-enables the entry header after the toggle delay has passed.
   */
  public void run()
  {
    this.listener.recordsValueLayout.setEnabled(true);
    this.listener.recordValuesTextView.setEnabled(true);
  }
}
