/*
 * Holds the display settings of an HtmlView tag as a flat bean: messages, button labels, whether a
 * title is used, where to go after submit, two text colors, and booleans that switch report
 * features and per-record operations on or off. Every string starts empty except
 * nextUrlWindowType, every boolean starts true and both colors start at -1, so a tag no setter has
 * touched permits every feature. Setters store the value they are given with no checks or
 * conversion, and getters return it unchanged, so null or any other string passes straight
 * through.
 */
package com.zoho.creator.framework.model.components.page;

/**
 * Holds the parameters of an HtmlView tag.
 * 
 *
 */
public class ZCHtmlTag {
	/**
	 * Text to display to the user after 'Submit' is clicked until the response is received.
	 * For Example: 'Your form is submitting. Please wait...'
	 */
	private String loadingMessage="";
	/**
	 * Text to display to the user after the form is successfully submitted.
	 * For Example: 'Your form was submitted successfully'
	 */
	private String successMessage="";
	/**
	 * Both button labels are empty strings until a caller sets them, never null by default.
	 */
	private String submitBtnName="";
	private String resetBtnName="";
	
	/**
	 * Defaults to true, so hasTitle() reports true unless setHasTitle(false) has been called; its
	 * getter drops the usual get or is prefix.
	 */
	private boolean hasTitle=true;
	
	/**
	 * The next URL and its field-value parameters are stored side by side as independent strings;
	 * nothing here joins them or checks that one is set when the other is.
	 */
	private String nextUrl="";
	private String fieldValueParams="";
	/**
	 * The only string with a non-empty default: it reads "Same window" until setNextUrlWindowType
	 * replaces it, so a caller comparing against "" will not match an untouched tag.
	 */
	private String nextUrlWindowType="Same window";
	private boolean isRecordExportAllowed=true;
	
	/**
	 * Report feature switches all start true, so permission is the default and a caller disables a
	 * feature only by passing false to its setter; no switch depends on any other.
	 */
	private boolean isAddRecordAllowed=true;
	private boolean isBulkEditAllowed=true;
	private boolean isBulkDeleteAllowed=true;
	private boolean isBulkDuplicateAllowed=true;
	private boolean isHeaderMenuAllowed=true;
	private boolean isAutoFilterAllowed=true;
	private boolean isSearchAllowed=true;
	private boolean isGroupByAllowed=true;
	private boolean isCustomFilterAllowed=true;
	private boolean isSortAllowed=true;
	private boolean isFooterMenuAllowed=true;
	private boolean isShowRecordsCount=true;
	private boolean isPrintAllowed=true;
	
	/**
	 * Per-record edit, delete and duplicate permissions follow the same rule: true until a setter
	 * turns them off.
	 */
	private boolean isEditRecordAllowed=true;
	private boolean isDeleteRecordAllowed=true;
	private boolean isDuplicateRecordAllowed=true;
	

	/**
	 * Colors are plain ints with -1 as the starting value, so a reader seeing -1 knows no setter
	 * stored a color, unless a caller stored -1 itself.
	 */
	private int reportGroupHeaderTextcolor = -1;
	private int headerTextColor = -1;
	
	public String getLoadingMessage() {
		return loadingMessage;
	}
	
	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}
	
	public String getSuccessMessage() {
		return successMessage;
	}
	
	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}
	
	public String getSubmitBtnName() {
		return submitBtnName;
	}
	
	public void setSubmitBtnName(String submitBtnName) {
		this.submitBtnName = submitBtnName;
	}

	public boolean hasTitle() {
		return hasTitle;
	}

	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
	}

	public String getNextUrl() {
		return nextUrl;
	}
	
	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
	
	public void setNextUrlWindowType(String nextUrlWindowType) {
		this.nextUrlWindowType = nextUrlWindowType;
	}
	
	public String getNextUrlWindowType() {
		return nextUrlWindowType;
	}
	
	public void setResetBtnName(String resetBtnName) {
		this.resetBtnName = resetBtnName;
	}
	
	public String getFieldValueParams() {
		return fieldValueParams;
	}
	
	public void setFieldValueParams(String fieldValueParams) {
		this.fieldValueParams = fieldValueParams;
	}

	/**
	 * Stores the int exactly as given; no range check is made, so -1 can also be set back
	 * explicitly.
	 */
	public void setHeaderTextColor(int headerTextColor)
	{
		this.headerTextColor=headerTextColor;		
	}

	public int getHeaderTextColor()
	{
		return headerTextColor;		
	}

	
	/**
	 * The accessor pair keeps the lower-case c of Textcolor, so callers must use that exact
	 * spelling, unlike getHeaderTextColor.
	 */
	public int getReportGroupHeaderTextcolor() {
		return reportGroupHeaderTextcolor;
	}

	public void setReportGroupHeaderTextcolor(int reportGroupHeaderTextcolor) {
		this.reportGroupHeaderTextcolor = reportGroupHeaderTextcolor;
	}

	public boolean isRecordExportAllowed() {
		return isRecordExportAllowed;
	}

	public void setRecordExportAllowed(boolean isRecordExportAllowed) {
		this.isRecordExportAllowed = isRecordExportAllowed;
	}

	public boolean isAddRecordAllowed() {
		return isAddRecordAllowed;
	}

	public void setAddRecordAllowed(boolean isAddRecordAllowed) {
		this.isAddRecordAllowed = isAddRecordAllowed;
	}

	public boolean isBulkEditAllowed() {
		return isBulkEditAllowed;
	}

	public void setBulkEditAllowed(boolean isBulkEditAllowed) {
		this.isBulkEditAllowed = isBulkEditAllowed;
	}

	public boolean isBulkDeleteAllowed() {
		return isBulkDeleteAllowed;
	}

	public void setBulkDeleteAllowed(boolean isBulkDeleteAllowed) {
		this.isBulkDeleteAllowed = isBulkDeleteAllowed;
	}

	public boolean isBulkDuplicateAllowed() {
		return isBulkDuplicateAllowed;
	}

	public void setBulkDuplicateAllowed(boolean isBulkDuplicateAllowed) {
		this.isBulkDuplicateAllowed = isBulkDuplicateAllowed;
	}

	public boolean isHeaderMenuAllowed() {
		return isHeaderMenuAllowed;
	}

	public void setHeaderMenuAllowed(boolean isHeaderMenuAllowed) {
		this.isHeaderMenuAllowed = isHeaderMenuAllowed;
	}

	public boolean isAutoFilterAllowed() {
		return isAutoFilterAllowed;
	}

	public void setAutoFilterAllowed(boolean isAutoFilterAllowed) {
		this.isAutoFilterAllowed = isAutoFilterAllowed;
	}

	public boolean isSearchAllowed() {
		return isSearchAllowed;
	}

	public void setSearchAllowed(boolean isSearchAllowed) {
		this.isSearchAllowed = isSearchAllowed;
	}

	public boolean isGroupByAllowed() {
		return isGroupByAllowed;
	}

	public void setGroupByAllowed(boolean isGroupByAllowed) {
		this.isGroupByAllowed = isGroupByAllowed;
	}

	public boolean isCustomFilterAllowed() {
		return isCustomFilterAllowed;
	}

	public void setCustomFilterAllowed(boolean isCustomFilterAllowed) {
		this.isCustomFilterAllowed = isCustomFilterAllowed;
	}

	public boolean isSortAllowed() {
		return isSortAllowed;
	}

	public void setSortAllowed(boolean isSortAllowed) {
		this.isSortAllowed = isSortAllowed;
	}

	public boolean isFooterMenuAllowed() {
		return isFooterMenuAllowed;
	}

	public void setFooterMenuAllowed(boolean isFooterMenuAllowed) {
		this.isFooterMenuAllowed = isFooterMenuAllowed;
	}

	/**
	 * Here the setter comes before the getter, and the getter is isShowRecordsCount() rather than
	 * a get-prefixed name.
	 */
	public void setShowRecordsCount(boolean isShowRecordsCount) {
		this.isShowRecordsCount = isShowRecordsCount;
	}

	public boolean isShowRecordsCount() {
		return isShowRecordsCount;
	}

	public void setPrintAllowed(boolean isPrintAllowed) {
		this.isPrintAllowed = isPrintAllowed;
	}

	public boolean isPrintAllowed() {
		return isPrintAllowed;
	}

	public boolean isEditRecordAllowed() {
		return isEditRecordAllowed;
	}

	public void setEditRecordAllowed(boolean isEditRecordAllowed) {
		this.isEditRecordAllowed = isEditRecordAllowed;
	}

	public boolean isDeleteRecordAllowed() {
		return isDeleteRecordAllowed;
	}

	public void setDeleteRecordAllowed(boolean isDeleteRecordAllowed) {
		this.isDeleteRecordAllowed = isDeleteRecordAllowed;
	}

	public boolean isDuplicateRecordAllowed() {
		return isDuplicateRecordAllowed;
	}

	public void setDuplicateRecordAllowed(boolean isDuplicateRecordAllowed) {
		this.isDuplicateRecordAllowed = isDuplicateRecordAllowed;
	}
	
}
