package com.zoho.creator.framework.model.components.report;

public class ZCReport extends com.zoho.creator.framework.model.components.ZCComponent {
}
