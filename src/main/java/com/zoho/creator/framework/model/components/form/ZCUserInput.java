/*
 * Carries a form input's scanning options: which code kinds are read, whether manual typing is
 * blocked, and the camera, gallery, timer and preview settings. The constructor fixes the three
 * core flags, which have no setters. Every other option starts false or 0 and is filled in
 * afterwards through its setter, so reads made before those calls see the defaults.
 */
package com.zoho.creator.framework.model.components.form;

public class ZCUserInput {

    private boolean isBarCode,isQRCode,isManualEntryDisabled,isSubmitAfterScan,isShowOnLoad,
    isCameraSwitchAllowed,isImageFromGalleryAllowed,isTimerEnabled,isPreViewEnabled,isPreViewTimerEnabled;

    /**
     * Plain ints with no range check; each stays 0 until its setter runs.
     */
    private int defaultCamera,preViewDuration;

    /**
     * The parameter order differs from the field order: the manual-entry flag comes first, then
     * barcode, then QR code.
     */
    public ZCUserInput(boolean isManualEntryDisabled, boolean isBarCode, boolean isQRCode){
        this.isManualEntryDisabled = isManualEntryDisabled;
        this.isBarCode= isBarCode;
        this.isQRCode=isQRCode;
    }

    public boolean isManualEntryDisabled() {
        return isManualEntryDisabled;
    }

    public boolean isBarCode() {
        return isBarCode;
    }

    public boolean isQRCode() {
        return isQRCode;
    }

    public boolean isShowOnLoad() {
        return isShowOnLoad;
    }

    public int getPreViewDuration() {
        return preViewDuration;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public boolean isCameraSwitchAllowed() {
        return isCameraSwitchAllowed;
    }

    public boolean isImageFromGalleryAllowed() {
        return isImageFromGalleryAllowed;
    }

    public boolean isTimerEnabled() {
        return isTimerEnabled;
    }

    public boolean isPreViewEnabled() {
        return isPreViewEnabled;
    }

    public boolean isPreViewTimerEnabled() {
        return isPreViewTimerEnabled;
    }

    public boolean isSubmitAfterScan() {
        return isSubmitAfterScan;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setSubmitAfterScan(boolean submitAfterScan) {
        isSubmitAfterScan = submitAfterScan;
    }

    public void setIsShowOnLoad(boolean isShowOnLoad) {
        this.isShowOnLoad = isShowOnLoad;
    }

    public void setPreViewDuration(int preViewDuration) {
        this.preViewDuration = preViewDuration;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }
    /**
     * Writes isCameraSwitchAllowed, which is read back through isCameraSwitchAllowed rather than a
     * getter matching this setter's name.
     */
    public void setIsSwitchCamera(boolean isSwitchCamera) {
        this.isCameraSwitchAllowed = isSwitchCamera;
    }

    public void setIsImageFromGalleryAllowed(boolean isImageFromGalleryAllowed) {
        this.isImageFromGalleryAllowed = isImageFromGalleryAllowed;
    }

    public void setIsTimerEnabled(boolean isTimerEnabled) {
        this.isTimerEnabled = isTimerEnabled;
    }

    public void setIsPreViewEnabled(boolean isPreViewEnabled) {
        this.isPreViewEnabled = isPreViewEnabled;
    }

    public void setIsPreViewTimerEnabled(boolean isPreViewTimerEnabled) {
        this.isPreViewTimerEnabled = isPreViewTimerEnabled;
    }

}
