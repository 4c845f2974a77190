/*
 * Holds a URL value together with a window type and an optional window name. These values are set
 * only through the constructors and can be read back through getters.
 */
package com.zoho.creator.framework.model.components;

public class ZCOpenUrl {

	private String openUrlVaue = "";
	private String openUrlWindowType = "";
	private String openUrlWindowName = "";

	public ZCOpenUrl(String openUrlVaue,String openUrlWindowType){
		this.openUrlVaue = openUrlVaue;
		this.openUrlWindowType = openUrlWindowType;
	}

	/**
	 * Calls the two-argument constructor first, then sets the window name; with the two-argument
	 * form the name stays an empty string.
	 */
	public ZCOpenUrl(String openUrlVaue,String openUrlWindowType,String openUrlWindowName){
		this(openUrlVaue, openUrlWindowType);
		this.openUrlWindowName = openUrlWindowName;
	}

	public String getOpenUrlVaue(){
		return this.openUrlVaue;
	}

	public String getOpenUrlWindowType(){
		return this.openUrlWindowType;
	}

	public String getOpenUrlWindowName(){
		return this.openUrlWindowName;
	}
}
