/*
 * Runs a form field's on-user-input handlers on a thread of its own. Subform fields go to their
 * base form's formula handler; other fields run their own formula handler and then their input
 * handler. When it finishes, the thread removes itself by the name set through setThreName from
 * JSONParser's shared pool and asks whether all threads are done. A ZCException instead raises
 * JSONParser's shared failure flag and clears the pool.
 */
package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;

class OnUserInputThread extends Thread{
	
    ZCField field;
    String threadName;
    ZCForm zcForm;
    boolean getFormulaValuesToStoreInDefaultRecord=false;
	
	OnUserInputThread(ZCField field,ZCForm zcForm) throws ZCException{
		this.field=field;
		this.zcForm=zcForm;
	}
	
	void setFormulaValuesToStoreInDefaultRecord(boolean getFormulaValuesToStoreInDefaultRecord){
		this.getFormulaValuesToStoreInDefaultRecord=getFormulaValuesToStoreInDefaultRecord;
	}
	
	void setThreName(String threadName){
		 this.threadName = threadName;
	 }

	String getThreName(){
		return threadName;
	}
   public void run() {
	   try {
		   if(field.isSubformField()) {
			    ZCForm baseForm=field.getBaseForm();
			    if(field.isHasOnUserInputForFormula()) {
			    	baseForm.onUserInputForSubFormFieldForFormula(field,true,getFormulaValuesToStoreInDefaultRecord,false);
			    }
		   } else {
			    if(field.isHasOnUserInputForFormula()) {
				   field.onUserInputForFormula(zcForm, true, false);
			   }
			   if(field.isHasOnUserInput()) {
				   field.onUserInput(zcForm, true);
			   }
		   }
	   } catch (ZCException zce) {
		   zce.printStackTrace();
		   JSONParser.isExceptionOccuredMultiThreading=true;
		   JSONParser.clearThreadPoolAndthrowException(zce);
	   } catch (Exception re) {
		   re.printStackTrace();
	   }
	   // Once any thread has raised the shared failure flag, this step is skipped, so a failed
	   // batch is not reported as complete.
	   if(!JSONParser.isExceptionOccuredMultiThreading) { 
		   JSONParser.removeFromThreadPool(threadName);
		   JSONParser.checkComplete();
	   }
	}
}
