package com.zoho.creator.framework.model.components.form;

public class ZCField {
}
