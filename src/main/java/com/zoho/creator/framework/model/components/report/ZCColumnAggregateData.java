package com.zoho.creator.framework.model.components.report;

/**
 * The summary of one numeric column of a report: its least and greatest values, average and
 * sum, each null when the report does not give it.
 */
public class ZCColumnAggregateData {

	private String fieldDisplayName = null;
	private String minValue = null;
	private String maxValue = null;
	private String average = null;
	private String sum = null;

	public ZCColumnAggregateData(String fieldDisplayName, String minValue, String maxValue, String average, String sum) {
		this.fieldDisplayName = fieldDisplayName;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.average = average;
		this.sum = sum;
	}

	public String getFieldDisplayName() {
		return fieldDisplayName;
	}

	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public String getAverage() {
		return average;
	}

	public String getSum() {
		return sum;
	}
}
