package com.zoho.creator.framework.model.components.report;

public class ZCColumn {
}
