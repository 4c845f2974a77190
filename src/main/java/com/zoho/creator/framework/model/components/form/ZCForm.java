package com.zoho.creator.framework.model.components.form;

public class ZCForm extends com.zoho.creator.framework.model.components.ZCComponent {
}
