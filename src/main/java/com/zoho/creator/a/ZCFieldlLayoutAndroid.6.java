package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row layout for one form field. Its nested task loads the bitmap for image, signature and
 * file-upload fields. isImageObtained stays false and isBitmapLoaderRunning stays true from
 * onPreExecute until onPostExecute finishes.
 */
public class ZCFieldlLayoutAndroid extends LinearLayout {

	ZCField zcField = null;
	ZCRecordValue recValue = null;
	AppCompatActivity mActivity = null;
    private boolean isImageObtained = true;
    private boolean isBitmapLoaderRunning = false;

	class BitmapDownloaderTask extends AsyncTask<Object, Object, Object> {

	    ZCRecordValue recValue;
	    ZCField zcField;
	    View view;
	    ProgressBar progressBar;
	    ImageView imageView;
        String value;
        boolean isImageLink = false;
        boolean isAnnotated = false;
        URL nonAnnotatedImageUrl = null;
        Bitmap nonAnnotataedOrigBmp = null;
        private ZCReport zcReport;
        View imageDisabledView = null;
        private long recordId = -1;
        /**
         * Runs on the calling thread and needs mActivity set. The record id comes from the
         * "RECORDLINKID" extra. When that extra is absent, the id falls back to the record at
         * "recordposition" in the current view.
         */
        BitmapDownloaderTask(ZCRecordValue recVal,ZCField field,View v,ProgressBar progress,ImageView imgView, String val ) {
	        recValue = recVal;
	        zcField = field;
	        view = v;
	        progressBar = progress;
	        imageView = imgView;
	        value = val;
            recordId = mActivity.getIntent().getLongExtra("RECORDLINKID", -1);
	        if(ZOHOCreator.getCurrentView() != null){
	        	zcReport = ZOHOCreator.getCurrentView();
                if(recordId == -1){
                    int recPos = mActivity.getIntent().getIntExtra("recordposition", -1);
                    List<ZCRecord> recordsList = zcReport.getRecords();
                    // The position is used only when it indexes into the current record list.
                    // Otherwise recordId stays -1.
                    if((recPos != -1) && (recPos >= 0 && recPos < recordsList.size())){
                        ZCRecord zcRec= recordsList.get(recPos);
                        recordId = zcRec.getRecordId();
                    }
                }
            }
	    }
	    
	    /**
	     * Runs on the UI thread before doInBackground. It shows the progress bar and the disabled
	     * overlay, which every image branch of onPostExecute hides again.
	     */
	    protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
	    	imageDisabledView = view.findViewById(R.id.imageDisabledView);
	    	imageDisabledView.setVisibility(View.VISIBLE);
            isImageObtained = false;
            isBitmapLoaderRunning  = true;
	        super.onPreExecute();
	    }
	    
	    @SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object... urlval) {
			Bitmap bitmap = null;
	    	URL url = null;
	    	if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
	    		try {
					String pathVal = zcField.getRecordValue().getDisplayValue();
					// A leading "/" means a stored path, and only its last segment is sent as the
					// file name. For example, "/o/a/f/pic.png" sends "pic.png". An empty display
					// value leaves url null.
					if(pathVal.startsWith("/")){
						String []urlComponent = zcField.getRecordValue().getDisplayValue().split("/");
						String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
						String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
						String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
						String fieldLinkName = zcField.getFieldName();
						String s = urlComponent[urlComponent.length-1];
						url = new URL(ZOHOCreator.getFileDownloadURL(s, accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
					}
					else if(pathVal.length()!=0){
						String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
						String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
						String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
						String fieldLinkName = zcField.getFieldName();
						String s = zcField.getRecordValue().getDisplayValue();
						url = new URL(ZOHOCreator.getFileDownloadURL(s, accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
					}

				} catch (MalformedURLException e) {
						e.printStackTrace();
				}

	            // url can still be null here, when the display value is empty or the URL was
	            // malformed.
	            return MobileUtil.downloadBitmapFromUrl(url, false, false,ZOHOCreator.getCurrentView().getComponentName(),true,false);
	    	}
	    	else{

	    		try{
					if(zcField.getRecordValue().getFileValue() != null){
						bitmap = (Bitmap) zcField.getRecordValue().getFileValue();
					}
				}
				catch(ClassCastException e){
					e.printStackTrace();
				}
				// A local file returns straight away, so no download happens even if a cached
				// bitmap was found above. Image fields are decoded at up to 600 x 600.
				if(value != null && value.length() > 0 && value.contains("/data/")){
					if(zcField.getType().equals(ZCFieldType.IMAGE)){
						bitmap = MobileUtil.decodeBitmapFromFile(value, 600, 600);
						if(bitmap != null)
							return bitmap;
						else
							return null;
					}else{
						bitmap = MobileUtil.getImageFromPath(value);
						if (bitmap != null) {
							return bitmap;
						}else{
							return null;
						}
					}
				}

				if(bitmap == null){
					try {
						// The annotation JSON has to be fetched before the URL is built, because
						// the branch below reads getAnnotateJson.
						if(zcField.getType().equals(ZCFieldType.IMAGE) && zcField.isAnnotate()) {
							ZOHOCreator.downloadAnnotatedJsonForImage(MobileUtil.isNetworkAvailable(mActivity), recordId, zcReport, zcField);
						}

					    String imageType = null;

					    if(zcField.getType().equals(ZCFieldType.IMAGE))
					        imageType = "1310";
						// This branch takes stored paths and bare file names, meaning any value
						// with no "/" at all.
						if(value.startsWith("/") || !value.contains("/")){
							String pathVal = zcField.getRecordValue().getDisplayValue();
							String []urlComponent = pathVal.split("/");
							try{
								// Annotated images need two downloads: the annotated image, which
								// is displayed, and the original without annotations.
								// onPostExecute stores the original in the record value.
								if(zcField.getRecordValue().getAnnotateJson() != null && zcField.getRecordValue().getAnnotateJson().length() > 0){
                                    String subForm = zcField.getBaseForm().getBaseSubFormField() != null ?  zcField.getBaseForm().getBaseSubFormField().getFieldName(): null;
									String accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
									String appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
									String formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
									url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length - 1], accountOwnerName, appLinkName, formLinkName, true, null, null, null));

                                    isAnnotated = true;
                                    String nonAnnotatedOrigImgUrl = ZOHOCreator.getFileDownloadURLForNonAnnotatedOrigImage(recordId, zcField.getRecordValue().getTimeStamp() + "_" +  zcField.getFieldName() + "_nonAnnotatedOrigImg", accountOwnerName, appLinkName , formLinkName, subForm);
                                    nonAnnotatedImageUrl = new URL(nonAnnotatedOrigImgUrl);
								}
								else if(value.startsWith("/") && !value.startsWith("/sharedBy/") && (urlComponent.length > 4)){
									// the owner, application and form names are taken from the path itself
									url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1],urlComponent[1],urlComponent[2] ,urlComponent[3], true, recValue.getField().getFieldName(), imageType ,null));
									// For a subform field, the subform and field link names are
									// appended to the file name as "subform.field", and the
									// separate field-name argument is passed as null.
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1]+"&zcDownloadType=image&fieldLinkName="+zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),urlComponent[1],urlComponent[2],urlComponent[3],true,null, imageType,null));
									}
								}
								else if(ZOHOCreator.getCurrentView() != null){
                                    url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length - 1], ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, recValue.getField().getFieldName(), imageType, null));
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(urlComponent[urlComponent.length-1]+"&zcDownloadType=image&fieldLinkName="+zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,null, imageType,null));
									}
								}
							}
							catch (Exception e1) {
								// Only index errors from malformed paths are reported. Any other
								// exception is ignored, and url keeps whatever it was last
								// assigned.
								if (e1 instanceof IndexOutOfBoundsException) {
									MobileUtil.addJAnalyticsNonFatalException("BitmapDownloaderTask, pathVal : " + pathVal, e1);
								}
							}
						}
						else{
							if(value.length()!=0){
								if(ZCFieldType.SIGNATURE.equals(zcField.getType()) && ZOHOCreator.getCurrentView() != null) {
									url = new URL(ZOHOCreator.getFileDownloadURL(zcField.getRecordValue().getDisplayValue(), ZOHOCreator.getCurrentView().getAppOwner(), ZOHOCreator.getCurrentView().getAppLinkName(), ZOHOCreator.getCurrentView().getComponentLinkName(), true, recValue.getField().getFieldName(), null,null));
								}
								else if(value.startsWith("https://") || value.startsWith("http://") || value.contains("/")){
									isImageLink = true;
									// An HTML image tag is reduced to its src before the domain
									// test.
									if(value.contains("<img src")){
										value = FormFragment.getSrcFromImageTag(value);
									}
									if (value.contains(ZOHOCreator.getCreatorExportServerDomain())) {
										String s = value.substring(value.indexOf(ZOHOCreator.getCreatorExportServerDomain())+ZOHOCreator.getCreatorExportServerDomain().length()+1);
										String []stringCom = s.split("/");
										if(stringCom.length>3){
											String accountOwnerName;
											String appLinkName;
											String formLinkName;
											String fieldLinkName = null;
											// Shared paths do not carry the owner, so the owner,
											// app and form come from the current view instead.
											if(s.startsWith("sharedBy/")){
												if(ZOHOCreator.getCurrentView() != null){
													accountOwnerName = ZOHOCreator.getCurrentView().getAppOwner();
													appLinkName = ZOHOCreator.getCurrentView().getAppLinkName();
													formLinkName = ZOHOCreator.getCurrentView().getComponentLinkName();
													fieldLinkName = zcField.getFieldName();
													// stringCom[stringCom.length-1] -> file name
													url = new URL(ZOHOCreator.getFileDownloadURL(stringCom[stringCom.length-1], accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
												}
											}
											else{
												accountOwnerName = stringCom[0];
												appLinkName = stringCom[1];
												formLinkName = stringCom[2];
												fieldLinkName = zcField.getFieldName();
												// stringCom[stringCom.length-1] -> file name
												url = new URL(ZOHOCreator.getFileDownloadURL(stringCom[stringCom.length-1], accountOwnerName, appLinkName, formLinkName, true, fieldLinkName, null, null));
											}
										}
									}
									else{
										// Links outside the export domain are fetched exactly as
										// written.
										url = new URL(value);
									}
								}else{
									url = new URL(ZOHOCreator.getFileDownloadURL(value,ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,recValue.getField().getFieldName() ,null ,null));
									if(zcField.getBaseForm().getBaseSubFormField() != null){
										url = new URL(ZOHOCreator.getFileDownloadURL(value +"&zcDownloadType=image&fieldLinkName="+ zcField.getBaseForm().getBaseSubFormField().getFieldName()+"."+zcField.getFieldName(),ZOHOCreator.getCurrentView().getAppOwner(),ZOHOCreator.getCurrentView().getAppLinkName(),ZOHOCreator.getCurrentView().getComponentLinkName(),true,null, null,null));
									}
								}
							}
							else if( zcField.isPresetImage() && ZCFieldType.IMAGE.equals(zcField.getType())) {
								url  = new URL(ZOHOCreator.getPresetImageDownloadUrl(zcField.getBaseForm().getAppOwner(), zcField.getBaseForm().getAppLinkName(), zcField.getBaseForm().getComponentLinkName(), zcField.getFieldName()));
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					if (url != null) {
                        if(zcField.getType() == ZCFieldType.SIGNATURE){
                            Bitmap tempImage = null;
                            tempImage = MobileUtil.downloadBitmapFromUrl(url, true, false, zcReport.getComponentName(), true,false);
                            if(tempImage != null){
                                // Signatures are always stretched to 600 x 200, whatever their
                                // original aspect ratio.
                                Bitmap img = Bitmap.createScaledBitmap(tempImage, 600, 200, true);
                                bitmap = img;
                            }
                        } else {
                            if (isAnnotated) {
                                nonAnnotataedOrigBmp = MobileUtil.downloadBitmapFromUrl(nonAnnotatedImageUrl, true, false, zcReport.getComponentName(), true, false);
                            }
                            // zcReport may be null here, and then an empty component name is
                            // passed.
                            bitmap = MobileUtil.downloadBitmapFromUrl(url, false, false, zcReport != null ? zcReport.getComponentName() : "", true,false);
                        }
					}
	    		}
			}
	    	return bitmap;
	    }
	    
	    @SuppressWarnings("deprecation")
		protected void onPostExecute(Object result) {
	    	Bitmap originalBitmap = (Bitmap) result;
	        RelativeLayout imageLinkLayout = (RelativeLayout) view.findViewById(R.id.imageLinkLayout);
	        EditText linkEditText = (ProximaNovaEditText) view.findViewById(R.id.linkValueEditText);
	        LinearLayout layoutImagepreview = (LinearLayout) view.findViewById(R.id.previewLayoutAfterSelect);
	    	if(originalBitmap != null){
	    		if(!isImageLink){
                    if (isAnnotated && nonAnnotataedOrigBmp != null) {
                        recValue.setFileValue(nonAnnotataedOrigBmp);
                    } else {
                        recValue.setFileValue(originalBitmap);
                    }
                }
	    		if(zcField.getType().equals(ZCFieldType.IMAGE)){
	    			layoutImagepreview.setTag(originalBitmap);
		  		    imageView.setImageBitmap(originalBitmap);
		  		    progressBar.setVisibility(View.GONE);
	    			imageDisabledView.setVisibility(View.GONE);
	    		}
	    		else if(zcField.getType().equals(ZCFieldType.SIGNATURE)){
	    			progressBar.setVisibility(View.GONE);
	    			imageDisabledView.setVisibility(View.GONE);
	  		    		imageView.setImageBitmap(originalBitmap);
	    		}
	    		else if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
                    zcField.getRecordValue().setFileUploadImageType(true);
		    		zcField.getRecordValue().setFileValue(originalBitmap);
		    		progressBar.setVisibility(View.GONE);
		    	    imageDisabledView.setVisibility(View.GONE);
		    	    imageView.setImageBitmap(originalBitmap);
		    	    layoutImagepreview.setTag(originalBitmap);
	    		}
	    	}
	    	else if(originalBitmap == null && isImageLink && zcField.getType().equals(ZCFieldType.IMAGE)){
	    		zcField.getRecordValue().setValue(value);
	    		progressBar.setVisibility(View.GONE);
	    		imageDisabledView.setVisibility(View.GONE);
	    		layoutImagepreview.setVisibility(View.GONE);
	    		imageLinkLayout.setVisibility(View.VISIBLE);
	    		linkEditText.setText(value);
	    	}
	    	else if(zcField.getType().equals(ZCFieldType.FILE_UPLOAD)){
	    		String fileName = null;
				if(value.startsWith("/")){
					String[] fileNameArr = zcField.getRecordValue().getDisplayValue().split("/");
					fileName = fileNameArr[fileNameArr.length-1];
				}
				else if(value.length()!=0){
					fileName = value;
				}
                zcField.getRecordValue().setFileName(fileName);
	    	}
            // Reset on every result path so that the field is no longer reported as loading.
            isImageObtained = true;
            isBitmapLoaderRunning = false;
	    }
	}

	/**
	 * Builds the text as it would be after the edit. It returns "" to reject the edit and null to
	 * accept it unchanged. The accepted form is an optional "-", up to digitsBeforeZero digits,
	 * then optionally "." and up to digitsAfterZero digits; empty text is accepted. With (5,2),
	 * "-123.45" passes and "123.456" is rejected.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {

		Pattern mPattern;
        String finalString = "";
        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
            mPattern = Pattern.compile("(-|)([0-9]{0,"+digitsBeforeZero+"})||(-|)([0-9]{0,"+digitsBeforeZero+"}(\\.[0-9]{0,"+digitsAfterZero+"}))");
        }
		
        public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {

        	// An empty source over a non-empty range is a deletion, and only the character at
        	// dstart is removed from the prospective text.
        	if(dstart<dend && source.equals("")){
        		finalString = new StringBuilder(dest.toString()).deleteCharAt(dstart).toString();
        	}
        	else{
        		finalString = new StringBuilder(dest.toString()).insert(dstart, source).toString();	
        	}
        	
        	// ".-" is checked as "-".
        	if(String.valueOf(finalString).equals(".-"))
        		finalString="-";
        	
        	if(String.valueOf(finalString).contains("..") && source.equals("."))
        		finalString = dest.toString();
        	

            Matcher matcher = mPattern.matcher(finalString);
            
            if(!matcher.matches())
                return "";
            return null;
        }
        

    }
	
	/**
	 * Works like DecimalDigitsInputFilter, but the separators depend on formatType. A "." decimal
	 * separator is escaped for the regex, and any other separator is inserted into the pattern as
	 * it is.
	 */
	public class CurrencyDigitsInputFilter implements InputFilter {

		Pattern mPattern;
        String finalString = "";
        int formatType = 0;
        String decimalSeperator = "";
        String thousandSeperator = "";
        public CurrencyDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero, int formatType) {
        	this.formatType = formatType;
        	this.thousandSeperator = ZCField.getThousandSeparatorForFormat(formatType);
        	this.decimalSeperator = ZCField.getDecimalSeparatorForFormat(formatType);
        	String sep = this.decimalSeperator;
        	if(sep.equals(".")) {
        		sep = "\\.";
        	}
            mPattern = Pattern.compile("(-|)([0-9]{0,"+digitsBeforeZero+"})||(-|)([0-9]{0,"+digitsBeforeZero+"}("+sep+"[0-9]{0,"+digitsAfterZero+"}))");
        }

        public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {

        	if(dstart<dend && source.equals("")){ //dstart<dend indicates delete char.(for handling thousand(,) and decimal(.) separator)
        		finalString = new StringBuilder(dest.toString()).deleteCharAt(dstart).toString();
        	}
        	else{
        		finalString = new StringBuilder(dest.toString()).insert(dstart, source).toString();
        	}
        	
        	// Checked after the prospective text is built. A typed thousand separator is always
        	// rejected, so only text inserted in other ways can contain it.
        	if(source.equals(this.thousandSeperator)) return ""; //Not allowing user manually pressed thousandSeparator char only the filter auto format use insert method.
        	
        	// Format 0 uses no thousand separator. Every other format strips it before matching,
        	// so "1,234.5" is validated as "1234.5".
        	if(formatType != 0){ //other than 0 thousand separator needed
        		finalString = finalString.replace(this.thousandSeperator, "");
        	}
        	if(String.valueOf(finalString).equals(".-"))
        		finalString="-";
        	
            Matcher matcher = mPattern.matcher(finalString);
            
            if(!matcher.matches())
                return "";
            return null;
        }
    }
}
