package com.zoho.creator.framework.model.components.form;

import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a form button. The numbers are the codes the server sends in a button's "type":
 * SUBMIT 1, RESET 2, CANCEL 3, BUTTON 4 (a button that runs its own on-click action).
 */
public enum ZCButtonType {
	SUBMIT(1),
	RESET(2),
	CANCEL(3),
	BUTTON(4);

	private int buttonType;
	private static Map<Integer, ZCButtonType> buttonTypeMap = new HashMap<Integer, ZCButtonType>();
	static {
		for (ZCButtonType type : ZCButtonType.values()) {
			buttonTypeMap.put(type.buttonType, type);
		}
	}

	ZCButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	/**
	 * An unknown or missing code (the parser passes -1) gives BUTTON.
	 */
	public static ZCButtonType getButtonType(int type) {
		ZCButtonType buttonType = buttonTypeMap.get(type);
		if (buttonType == null) {
			buttonType = BUTTON;
		}
		return buttonType;
	}
}
