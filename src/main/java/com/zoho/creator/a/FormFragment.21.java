package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressLint("NewApi")
public class FormFragment  extends InlineFragment implements ZCTaskInvoker,ZCFormMethodsInterface{

	static float scale;
	private  boolean isSubmitAfterScan=false;
	private static File cropedImageFile;
	/**
	 * Static, so it holds the last snackbar shown by any instance, and any instance can dismiss
	 * it.
	 */
	private static Snackbar fieldDisabledSnackbar = null;

	Activity mActivity;


	LinearLayout fieldsLinearLayout=null;
	View fragmentView=null;

	public void showSnackbar(View view){
		// In layout type 3 the snackbar is anchored to the dashboard's CoordinatorLayout, so its
		// layout params are CoordinatorLayout params. Otherwise they are cast to FrameLayout
		// params.
		if(mActivity.getClass()==ApplicationDashBoardActivity.class && ((ApplicationDashBoardActivity) mActivity).getLayoutType()==3){
			fieldDisabledSnackbar = Snackbar.make((CoordinatorLayout) mActivity.findViewById(R.id.snackbarlocation), mActivity.getResources().getString(R.string.form_message_fieldhasbeendisabled), Snackbar.LENGTH_SHORT);
			View snackbarView = fieldDisabledSnackbar.getView();
			// The left padding is 5 density-scaled units: a scale of 2.0 gives 10 px. scale must
			// be set before this runs, or the padding is 0.
			snackbarView.setPadding((int) (scale * 5.0F), 0, 0, 0);
			ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			snackbarView.setLayoutParams(layoutParams);
			if(ZOHOCreator.isTablet(getContext())){
				TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
				// setTextAlignment exists only from API 17, so older versions center the text
				// through gravity instead.
				if(Build.VERSION.SDK_INT >= 17){
					snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				}else{
					snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}
			fieldDisabledSnackbar.show();
		}else{
			fieldDisabledSnackbar = Snackbar.make(view, mActivity.getResources().getString(R.string.form_message_fieldhasbeendisabled), Snackbar.LENGTH_SHORT);
			View snackbarView = fieldDisabledSnackbar.getView();
			snackbarView.setPadding((int) (scale * 5.0F), 0, 0, 0);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			snackbarView.setLayoutParams(layoutParams);
			if(ZOHOCreator.isTablet(getContext())){
				TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
				if(Build.VERSION.SDK_INT >= 17){
					snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				}else{
					snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			}
			fieldDisabledSnackbar.show();
		}
	}

	public void dismissSnackbarIfShowing(){
		if(fieldDisabledSnackbar!=null && fieldDisabledSnackbar.isShown()){
			// Hidden first so it vanishes at once, before dismiss runs.
			fieldDisabledSnackbar.getView().setVisibility(View.INVISIBLE);
			fieldDisabledSnackbar.dismiss();
		}
	}

	private void setBorderForAllFields(){
	}

	private class GalleryImageLoaderTask extends AsyncTask<Object, Object , Exception>{

		Bitmap bitmap=null;
		Uri filePathUri;
		Uri selectedImage;
		ZCRecordValue recordValue;

		RelativeLayout fieldValueBeforeSelectLayout;
		LinearLayout previewLayoutAfterSelectLayout;
		ProgressBar progressBarImageViewAfterImageUpload;
		View imageDisabledView;
		ZCField selectedzcfield;
		int dimension;
		int requestCode;
		String modifiedFilePath="";
		Context context;


		GalleryImageLoaderTask(ZCRecordValue recordValue,int requestCode,Uri selectedImage,Context context){
			this.filePathUri=null;
			this.recordValue=recordValue;
			this.requestCode=requestCode;
			selectedzcfield=recordValue.getField();
			dimension=selectedzcfield.getDimension();
			this.context = context;
			this.selectedImage = selectedImage;
		}

		@Override
		protected Exception doInBackground(Object... params) {
			Exception e=null;
			try {

				// Code 6 loads a picked image and code 32 loads a cropped one. For any other code
				// nothing is done here, and no error is returned.
				if(requestCode==6 || requestCode==32){
					if(requestCode==6){
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						String picturePath = "";
						if(cursor != null)
						{
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex); 
							cursor.close();
						}
						//If you want to get an appropriately shrunk bitmap, pass the destination width and height to the method below
						bitmap = MobileUtil.decodeBitMapFromURI(getContext(), selectedImage, 600, 600);

						// The orientation stays 0 if EXIF cannot be read, and the bitmap is only
						// rotated when a file path was found.
						int orientation	=	0;
						if(picturePath!=null && picturePath.length()>0){
							ExifInterface ei;
							try {
								ei = new ExifInterface(picturePath);
								orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
							} catch (IOException e1) {
								e1.printStackTrace();
							}

							catch (Exception e2) {
								e2.printStackTrace();
							}

							bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
						}
						// Any dimension other than 1 sends the image to cropping through a content
						// Uri. Dimension 1, or a missing file path, stores a copy directly and
						// skips cropping.
						if(dimension!=1 && picturePath!=null && picturePath.length()>0){
							if(MobileUtil.isInternalStorage(picturePath)){
								// The authority is the package name plus ".provider", so it has to
								// match the provider declared by the app. Files in internal
								// storage always go through FileProvider.
								filePathUri= FileProvider.getUriForFile(
										getActivity(), getActivity().getPackageName() + ".provider",
										new File(picturePath));
							} else {
								if ( Build.VERSION.SDK_INT >= 24 ) {
									filePathUri= FileProvider.getUriForFile(
											getActivity(), getActivity().getPackageName() + ".provider",
											new File(picturePath));

								} else {
									filePathUri= Uri.fromFile(new File(picturePath));
								}
							}
						} else {

							if(picturePath!=null && picturePath.length()>0){
								modifiedFilePath = MobileUtil.storeImagefromPath(picturePath,getContext());
								recordValue.setFilePath(modifiedFilePath);
							} else {
								modifiedFilePath = MobileUtil.storeImageFromURI(selectedImage,getContext());
								recordValue.setFilePath(modifiedFilePath);
							}
						}
					} else if(requestCode==32){
						modifiedFilePath = MobileUtil.storeImagefromPath(cropedImageFile.getPath(),getContext());
						bitmap=MobileUtil.decodeBitmapFromFile(cropedImageFile.getPath(), 600, 600);
						recordValue.setFilePath(modifiedFilePath);
						// The cropped file is deleted only after it has been copied and decoded.
						// From then on the copy in modifiedFilePath is the file the record refers
						// to.
						cropedImageFile.delete();
					}
				}
			} catch(Exception ex){
				e=ex;
			}
			return e;
		}

		@Override
		protected void onPreExecute() {
			ZCField tempField=recordValue.getField();
			int position = getPosition(tempField);

			LinearLayout parentlayout;

			if(tempField.isSubformField()){
				// Subform fields have no fixed child position, so their row view is taken from the
				// user-object cache under this key. Other fields use their index in
				// fieldsLinearLayout.
				parentlayout=(LinearLayout) MobileUtil.getUserObject("IMAGE_FIELD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
			}else{
				parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
			}
			fieldValueBeforeSelectLayout=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
			previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);
			progressBarImageViewAfterImageUpload= (ProgressBar)parentlayout.findViewById(R.id.progressBarImageViewAfterImageUpload);
			imageDisabledView = parentlayout.findViewById(R.id.imageDisabledView);

			// Replaces the picker layout with the progress and preview views until onPostExecute
			// decides what comes next.
			fieldValueBeforeSelectLayout.setVisibility(View.GONE);
			progressBarImageViewAfterImageUpload.setVisibility(View.VISIBLE);
			previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);
			imageDisabledView.setVisibility(View.VISIBLE);


		}

		@Override
		protected void onPostExecute(Exception e) {
			if(e==null){
				if(requestCode==6){
					if(dimension!=1 && filePathUri!=null){
						fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
						progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.GONE);
						imageDisabledView.setVisibility(View.GONE);
						// Request code 32 is passed to doCrop, so the crop result starts a new
						// task with code 32, which reads the static cropedImageFile. The
						// pre-select layout is restored first because that second task shows the
						// progress views again.
						doCrop(filePathUri,dimension,32);
					}
				}
				if((requestCode==6 && dimension==1) || requestCode==32){

					if(recordValue.getField().isAnnotate()){
						fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
						progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.GONE);
						imageDisabledView.setVisibility(View.GONE);
						Intent annotateIntent=new Intent(getContext(),ImageAnnotateActivity.class);
						annotateIntent.putExtra("FILE_PATH", modifiedFilePath);
						annotateIntent.putExtra("ZCFIELD_DISPLAY_NAME", selectedzcfield.getDisplayName());
						annotateIntent.putExtra("IS_CANCEL_REQUIRED", true);
						// The task, record value and bitmap are placed in the user-object store
						// before the annotate activity starts, so the handler for request 12 can
						// pick them up.
						MobileUtil.setUserObject("FORMFRAGMENT", this);
						MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
						MobileUtil.setUserObject("BITMAPIMAGE", bitmap);
						startActivityForResult(annotateIntent,12);
					}else{
						recordValue.setFileSelected(true);
						recordValue.setValue(null);
						int position=getPosition(selectedzcfield);
						// Submit-after-scan is only armed for fields outside a subform that have
						// this user-input setting.
						if(recordValue.getField().getZCUserInput()!=null && recordValue.getField().getZCUserInput().isSubmitAfterScan() && !recordValue.getField().isSubformField()){
							FormFragment.this.isSubmitAfterScan=true;
						}

						setBitMapToImageField(bitmap, position,selectedzcfield,false);
						if(mActivity.getCurrentFocus()!=null){
							requestFocusToParent();
						}

						checkAndCallOnUserInput(selectedzcfield);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}
				}
			}else{
				// On any background exception the picker layout is restored so the user can try
				// again.
				fieldValueBeforeSelectLayout.setVisibility(View.VISIBLE);
				progressBarImageViewAfterImageUpload.setVisibility(View.GONE);
				previewLayoutAfterSelectLayout.setVisibility(View.GONE);
				imageDisabledView.setVisibility(View.GONE);
				MobileUtil.showAlertDialog(context, "Image cannot be retrived" ,"");
			}
		}
	}



	private class FileUploadTask extends AsyncTask<Object, Object , Integer>{
		final int error_occured=1;
		final int file_size_limit_exceed=2;
		final int result_success=0;
		Uri selectedFileUri;
		ZCRecordValue recordValue;

		Bitmap bitmap=null;
		String fileName="";
		Context context=null;

		ZCField selectedzcfield;
		RelativeLayout progressBar;
		int flag = 0;
		boolean isImageFileSelected = false;
		ProximaNovaEditText fieldValueEditText;
		long size = -1;

		LinearLayout parentlayout;

		public FileUploadTask(Uri selectedFileUri, ZCRecordValue recordValue,Context context){
			this.recordValue=recordValue;
			this.selectedzcfield=recordValue.getField();
			this.selectedFileUri=selectedFileUri;
			// Looks up the progress view in fragmentView, so the task must be built after the
			// fragment view exists.
			progressBar=(RelativeLayout) fragmentView.findViewById(getProgressBarId());
			this.context=context;
		}

		@SuppressLint("NewApi")
		@Override
		protected Integer doInBackground(Object... params) {
			String fileNamesplitArray[]= null;
			ContentResolver cR = mActivity.getContentResolver();
			String scheme = selectedFileUri.getScheme();
			String fileExtension = null;

			String fileType="";
			if(scheme.equals("file")){
				fileName = selectedFileUri.getLastPathSegment();
				if(fileName!=null){
					fileNamesplitArray=fileName.split("\\.");

					if (fileNamesplitArray.length > 1) {
						// The extension is the second dot-separated segment: "a.tar.gz" gives
						// "tar".
						fileExtension = fileNamesplitArray[1];
					}
					if(fileExtension!=null)	{
						if(MobileUtil.supportedImageFormats.contains(fileExtension)){
							fileType="image";
						}
					}
					try {
						InputStream stream = cR.openInputStream(selectedFileUri);
						size = stream.available();
					} catch (Exception e) {
						flag = 1;
						e.printStackTrace();
					}
				}
			} else if(scheme.equals("content")) {
				String mimeType = cR.getType(selectedFileUri);
				Cursor returnCursor = cR.query(selectedFileUri, null, null, null,null);
				returnCursor.moveToFirst();
				int	nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
				if (nameIndex >= 0) {
					fileName = returnCursor.getString(nameIndex);
				}
				if (sizeIndex >= 0) {
					size = returnCursor.getLong(sizeIndex);
				}
				if(fileName==null)
					fileName ="";
				returnCursor.close();
				if(mimeType!=null)
					fileType = mimeType.split("/")[0];
			}


			// Integer division truncates the size to whole megabytes before the test: 5,999,999
			// bytes gives 5 and is accepted, 6,000,000 gives 6 and sets flag 2. An unknown size
			// stays -1, divides to 0 and passes.
			double sizeinmb = size/(1000*1000);
			if(sizeinmb<=5){
				if(fileType.equals("image")){
					isImageFileSelected = true;
					int orientation = 0;
					String picturePath = MobileUtil.getPath(context, selectedFileUri);
					if(picturePath!=null){
						ExifInterface ei;
						try {
							ei = new ExifInterface(picturePath);
							orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					bitmap = MobileUtil.decodeBitMapFromURI(context, selectedFileUri, 900, 900);
					bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
				} else {
					isImageFileSelected = false;
					try {
						InputStream stream = cR.openInputStream(selectedFileUri);
						// The open stream becomes the field value here. The success branch then
						// requires a non-null file value before it shows the file.
						recordValue.setFileValue(stream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				flag = 2;
			}

			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(result==result_success){
				//On successful loading of the file
				if(isImageFileSelected){
					if(bitmap!=null){
						selectedzcfield.getRecordValue().setFileUploadImageType(true);
						recordValue.setFileSelected(true);
						recordValue.setValue(null);

						ZCField tempField=recordValue.getField();
						int position = getPosition(tempField);

						RelativeLayout containerView;
						LinearLayout parentlayout;
						if(tempField.isSubformField()){
							parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
							// The cached row is removed once the result is shown. onPreExecute
							// only reads it, so it must still be present when this runs.
							MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
						}else{
							parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
						}
						containerView=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
						LinearLayout previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);
						RelativeLayout uploadedImageLayout = (RelativeLayout)parentlayout.findViewById(R.id.previewImageLayout);
						LinearLayout fileUploadedLayout = (LinearLayout)parentlayout.findViewById(R.id.filePreviewLayout);

						containerView.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);
						fileUploadedLayout.setVisibility(View.GONE);
						uploadedImageLayout.setVisibility(View.VISIBLE);

						ImageView fieldValuePreviewImage = (ImageView)parentlayout.findViewById(R.id.previewImageView);
						fieldValuePreviewImage.setImageBitmap(bitmap);
						previewLayoutAfterSelectLayout.setTag(bitmap);
						recordValue.setFileValue(bitmap);
						if(mActivity.getCurrentFocus()!=null){
							requestFocusToParent();
						}
						if(fileName!=null){
							recordValue.setFileName(fileName);
						}
						progressBar.setVisibility(View.GONE);

						checkAndCallOnUserInput(tempField);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}else{
						MobileUtil.showAlertDialog(mActivity,getResources().getString(R.string.could_not_retrieve_file), "");
					}
				} else {

					if(fileName!=null && recordValue.getFileValue() != null){
						selectedzcfield.getRecordValue().setFileUploadImageType(false);
						recordValue.setFileSelected(true);

						// Spaces in the name are replaced with underscores: "my file.pdf" becomes
						// "my_file.pdf".
						if(fileName.contains(" ")){
							fileName=fileName.replace(" ", "_");
						}
						if(fileName.length()>50){
							if(fileName.contains(".")){
								String strsplitlst[]=fileName.split("\\.");
								if(strsplitlst.length>0){
									// Only the first dot-separated segment is kept as the base
									// name, plus the last segment as extension:
									// "report.final.tar.gz" becomes "report.gz". Names of 50
									// characters or less are kept as they are; a long name with no
									// dot is cut to its first 49 characters.
									String fileNameWithoutExt=strsplitlst[0].substring(0,strsplitlst[0].length());
									if(strsplitlst.length>2){
										fileName=fileNameWithoutExt+"."+strsplitlst[strsplitlst.length-1];//getting the file extension if .tar.gz is given
									}else if(strsplitlst.length>1){
										fileName=fileNameWithoutExt+"."+strsplitlst[1];
									}
								}
							}else{
								fileName=fileName.substring(0, 49);
							}
						}

						String fileExtension=fileName.substring(fileName.lastIndexOf(".")+1);

						ZCField tempField=selectedzcfield;
						int position = getPosition(tempField);

						RelativeLayout containerView;
						if(tempField.isSubformField()){
							parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());//gettting cache object of viewholder
							MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
						}else{
							parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
						}
						containerView=(RelativeLayout) parentlayout.findViewById(R.id.fieldValueBeforeSelect);
						LinearLayout previewLayoutAfterSelectLayout = (LinearLayout)parentlayout.findViewById(R.id.previewLayoutAfterSelect);

						containerView.setVisibility(View.GONE);
						previewLayoutAfterSelectLayout.setVisibility(View.VISIBLE);

						RelativeLayout uploadedImageLayout = (RelativeLayout)parentlayout.findViewById(R.id.previewImageLayout);
						LinearLayout fileUploadedLayout = (LinearLayout)parentlayout.findViewById(R.id.filePreviewLayout);
						uploadedImageLayout.setVisibility(View.GONE);
						fileUploadedLayout.setVisibility(View.VISIBLE);

						ProximaNovaTextView filePreviewTextView = (ProximaNovaTextView)parentlayout.findViewById(R.id.filePreviewTextView);
						filePreviewTextView.setText(fileName);
						ProximaNovaTextView imgViewForFileIconAfterFileUploaded = (ProximaNovaTextView)parentlayout.findViewById(R.id.imgViewForFileIconAfterFileUploaded);
						imgViewForFileIconAfterFileUploaded.setText(MobileUtil.getFileTypeIconString(fileName.substring(fileName.lastIndexOf(".") + 1), mActivity));
						recordValue.setFileName(fileName);
						progressBar.setVisibility(View.GONE);

						checkAndCallOnUserInput(selectedzcfield);
						checkAndDoUploadFile(recordValue.getField(), recordValue);
					}else{
						MobileUtil.showAlertDialog(mActivity,getResources().getString(R.string.could_not_retrieve_file), "");
					}
				}
				progressBar.setVisibility(View.GONE);
			}else{
				progressBar.setVisibility(View.GONE);
				if(result == error_occured){
					MobileUtil.showAlertDialog(mActivity,getString(R.string.file_cannot_be_loaded), "");
				} else if(result == file_size_limit_exceed){
					HashMap<String,String > params = new HashMap<String, String>(2);
					// Logs the raw size in bytes, not megabytes.
					params.put("File size of the file tried to upload", String.valueOf(size));
					CreatorJAnalyticsUtil.addEvent("Form", "File upload field file size limit exceed", params);
					MobileUtil.showAlertDialog(mActivity,getString(R.string.form_label_filesizeexceeds), "");
				}
			}
			if (fieldValueEditText != null) {
				fieldValueEditText.setEnabled(true);
			}

		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			ZCField tempField=recordValue.getField();
			int position = getPosition(tempField);

			LinearLayout parentlayout;
			if(tempField.isSubformField()){
				parentlayout=(LinearLayout) MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT"+tempField.getFieldName());
			}else{
				parentlayout=(LinearLayout) fieldsLinearLayout.getChildAt(position);
			}
			fieldValueEditText = (ProximaNovaEditText)parentlayout.findViewById(R.id.mediaFieldValueEditText);
			// Editing stays disabled while the file loads. onPostExecute re-enables it on every
			// result.
			fieldValueEditText.setEnabled(false);
		}
	}
}
