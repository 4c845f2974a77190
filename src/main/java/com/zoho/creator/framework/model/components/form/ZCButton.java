package com.zoho.creator.framework.model.components.form;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.utils.ZOHOCreator;
import com.zoho.creator.framework.utils.ZOHOCreatorNew;

/**
 * A button of a form. Its rule holds the show, hide, enable and disable tasks that target it.
 */
public class ZCButton {

	private String name = null;
	private String linkName = null;
	private ZCButtonType buttonType = null;
	private ZCForm form = null;
	private ZCRule buttonRule = new ZCRule();

	private boolean isHidden = false;
	private boolean isDisabled = false;
	private boolean isReBuildRequired = false;
	private boolean isButtonClickDisabled = false;

	/**
	 * Set for buttons of stateless forms that run an action of their own when clicked.
	 */
	public boolean onClickExists = false;

	public ZCButton(String name, String linkName, ZCButtonType buttonType) {
		this.name = name;
		this.linkName = linkName;
		this.buttonType = buttonType;
	}

	public String getName() {
		return name;
	}

	/**
	 * The label shown on the button; a page embedding the form may rename it.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public ZCButtonType getButtonType() {
		return buttonType;
	}

	public ZCForm getForm() {
		return form;
	}

	void setForm(ZCForm form) {
		this.form = form;
	}

	public ZCRule getButtonRule() {
		return buttonRule;
	}

	public boolean isOnClickExists() {
		return onClickExists;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean isReBuildRequired() {
		return isReBuildRequired;
	}

	public void setReBuildRequired(boolean isReBuildRequired) {
		this.isReBuildRequired = isReBuildRequired;
	}

	public boolean isButtonClickDisabled() {
		return isButtonClickDisabled;
	}

	public void setButtonClickDisabled(boolean isButtonClickDisabled) {
		this.isButtonClickDisabled = isButtonClickDisabled;
	}

	/**
	 * Submits the button's form: online, the values are sent and the server's answer comes back;
	 * offline, the entry is queued on the device where the form allows it. A reset button sends
	 * nothing and gives null.
	 */
	public ZCActionResult click(boolean isOnline) throws ZCException {
		// ZOHOCreatorNew's submit only posts; an entry kept on the device (no network, or a form
		// whose entries wait for a bulk submit) goes through ZOHOCreator's, which queues it.
		boolean isPosted = isOnline && (ZOHOCreator.isBulkSubmissionRunning() || !form.isAllowBulkSubmit() || (form.getFormType() != 1 && form.getFormType() != 2));
		if (ZOHOCreator.isBookingsServiceApi || !isPosted) {
			return ZOHOCreator.submitBookingsForm(this, isOnline);
		}
		return ZOHOCreatorNew.Companion.submitForm(this, isOnline);
	}
}
