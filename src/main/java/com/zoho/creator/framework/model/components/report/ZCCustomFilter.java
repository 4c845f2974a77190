package com.zoho.creator.framework.model.components.report;

/**
 * A filter saved with a report under a name; selecting it narrows the report's records.
 */
public class ZCCustomFilter {

	private long id = -1L;
	private String name = null;

	public ZCCustomFilter(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
