/*
 * Lets the field and button layouts of a form reach back into the screen that holds the loaded
 * form. Through it they read the form, hand a changed field to the on-user-input check and fire
 * button clicks. They also ask whether on-user-input or coordinate-fetch work is still running
 * before acting, and ask the screen to move focus, handle the keyboard or rebuild its UI. Only the
 * contract is declared; the implementing screen supplies every behaviour.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;

import java.util.List;

/**
 * What a form's field and button layouts ask of the form screen that holds them.
 */
public interface ZCFormMethodsInterface {

	public ZCForm getLoadedForm();

	public void checkAndCallOnUserInput(ZCField field);

	public void doButtonClick(ZCButton button, boolean isOnSuccessExists);

	public void setZCButton(ZCButton zcButton);

	public void setButtonClickDone(boolean isButtonClickDone);

	public void showSubmitProgressBar();

	public boolean isOnUserInputRunning();

	public boolean isCoordinatesFetchRunning();

	public int runningCoordinatesTaskCount();

	public void setTempChoices(List<ZCChoice> tempChoices);

	public void keyboard();

	public void requestFocusToDummyView();

	public void reBuildUI();
}
