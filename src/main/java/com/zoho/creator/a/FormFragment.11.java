package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker , ZCFormMethodsInterface{
	
	/**
	 * This map is static, so it is shared by every FormFragment instance and keyed by controller
	 * name. Finished entries are removed only in runningCoordinatesTaskCount.
	 */
	private static  HashMap<String,CaptureGeoCoordinatesTask> captureGeoCoordinatesTaskList = new HashMap<String, CaptureGeoCoordinatesTask>();
	
	ZCField baseSubFormField;
	Activity mActivity;
	LinearLayout  fieldsLinearLayout=null;
	private ZCButton zcButton = null;
	private boolean isButtonClickDone = false;

	private boolean isCoordinatesFetchRunning = false;

	private boolean isAddressCoordinatesTaskRunning = false;

	private int formEntryType = 1;
    ZCForm loadedForm = null;
	
	private ZCField changedInputField = null;

	private ZCField pendingChangedInputField = null;
	private ZCRecordValue changedPrevRecordValue = null;
	private ZCRecordValue changedRecordValue = null;

	private boolean isSubformOnAddRowPending = false;
		
	
	private void setSignatureBitMap(ZCField field,Bitmap bitmap) {
		LinearLayout signLay;

		int position = getPosition(field);
		if(ZCTheme.getLayoutType()==2)
		{
			if(field.isSubformField())
			{
				// A subform signature layout is looked up by field name and then removed right
				// away. A second call for the same field gets no layout back until it is stored
				// again.
				signLay = (LinearLayout)MobileUtil.getUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
				MobileUtil.removeUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
			}
			else
			{
				signLay = (LinearLayout)this.fieldsLinearLayout.getChildAt(position);
			}
			RelativeLayout outerSign = (RelativeLayout)signLay.findViewById(R.id.imgContainerSignature);
			RelativeLayout beforeSign = (RelativeLayout)signLay.findViewById(R.id.layoutBeforeSignature);
			
			RelativeLayout innerSign = (RelativeLayout)signLay.findViewById(R.id.innerContainerImgSignature);
			ImageView  imgSign = (ImageView)innerSign.getChildAt(0);
			// In this layout a null bitmap restores the empty "before" view. The other layout
			// branch below ignores a null bitmap.
			if(bitmap!=null)
			{
				outerSign.setVisibility(View.VISIBLE);
				beforeSign.setVisibility(View.GONE);
				imgSign.setImageBitmap(bitmap);
			}
			else
			{
				imgSign.setImageBitmap(bitmap);
			    beforeSign.setVisibility(View.VISIBLE);
			    outerSign.setVisibility(View.GONE);
			}
		}
		else
		{
			if(field.isSubformField())
			{
				signLay = (LinearLayout) MobileUtil.getUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
				MobileUtil.removeUserObject("SIGNATURE_FIELD_UI_OBJECT"+field.getFieldName());
			}
			else
			{
				signLay = (LinearLayout) this.fieldsLinearLayout.getChildAt(position);
			}
			LinearLayout beforeSign = (LinearLayout) signLay.findViewById(R.id.fieldValueBeforeSelect);
		    LinearLayout outerSign = (LinearLayout) signLay.findViewById(R.id.signatureContainerLayout);
			ImageView  imgSign = (ImageView)signLay.findViewById(R.id.signatureImageView);

			
			if(ZCTheme.getLayoutType()==1
					&&(this.loadedForm.getFormLayoutType()==2
					   ||loadedForm.getFormLayoutType()==3))
			{
				String labelString = field.getDisplayName();
				if(field.isRequired())
				{
					labelString+="<font color=#ea3030> *</font>";
				}
			}
			
			if(bitmap!=null)
			{
				beforeSign.setVisibility(View.GONE);
				outerSign.setVisibility(View.VISIBLE);
				imgSign.setImageBitmap(bitmap);	
			}	
		}
		
	}


	private void doCrop(Uri photoUri,int aspectRatio,int requestCode) 
	{
		 try 
		 {
			cropedImageFile = getOutputFileForCrop();
		 	Intent cropIntent = new Intent("com.android.camera.action.CROP");
		 	// From Android N, every activity that can handle the crop action gets read and write
		 	// access to the source URI.
		 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
	            List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            	for (ResolveInfo resolveInfo : resInfoList)
            	{
            		String packageName = resolveInfo.activityInfo.packageName;
            		getActivity().grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	}
		 		cropIntent.setDataAndType(photoUri, "image/*");
	            
			}
			else
			{
		 		cropIntent.setDataAndType(photoUri, "image/*");
			}
            
	        cropIntent.putExtra("crop", "true");
	        // aspect ratio codes: 2 = 1:1, 3 = 3:2, 4 = 5:3, 5 = 4:3, 6 = 5:4, 7 = 7:5, 8 = 16:9, otherwise 3:1
	        if(aspectRatio==2)
	        {
		        cropIntent.putExtra("aspectX", 1);
		        cropIntent.putExtra("aspectY", 1);
	        }
	        else if(aspectRatio==3)
	        {
		        cropIntent.putExtra("aspectX", 3);
		        cropIntent.putExtra("aspectY", 2);
	        }
	        else if(aspectRatio==4)
	        {
		        cropIntent.putExtra("aspectX", 5);
		        cropIntent.putExtra("aspectY", 3);
	        }
	        else if(aspectRatio==5)
	        {
		        cropIntent.putExtra("aspectX", 4);
		        cropIntent.putExtra("aspectY", 3);
	        }
	        else if(aspectRatio==6)
	        {
		        cropIntent.putExtra("aspectX", 5);
		        cropIntent.putExtra("aspectY", 4);
	        }
	        else if(aspectRatio==7)
	        {
		        cropIntent.putExtra("aspectX", 7);
		        cropIntent.putExtra("aspectY", 5);
	        }
	        else if(aspectRatio==8)
	        {
		        cropIntent.putExtra("aspectX", 16);
		        cropIntent.putExtra("aspectY", 9);
	        }
	        else
	        {
		        cropIntent.putExtra("aspectX", 3);
		        cropIntent.putExtra("aspectY", 1);
	        }
	        cropIntent.putExtra("return-data", false);
	        if (MobileUtil.isInternalStorage(cropedImageFile.getPath())){
	        	cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        	cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        	Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cropedImageFile);
	        	 cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
	        	 // The query runs after EXTRA_OUTPUT is set, so access to the output URI is
	        	 // granted to exactly the apps that resolve this intent.
	        	 List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            	for (ResolveInfo resolveInfo : resInfoList)
            	{
            		String packageName = resolveInfo.activityInfo.packageName;
            		getActivity().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	}
	        }
			else
			{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					{
					 	cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					 	cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					 	Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cropedImageFile);
		        	    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		        	    List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
		            	for (ResolveInfo resolveInfo : resInfoList) {
		            		String packageName = resolveInfo.activityInfo.packageName;
		            		getActivity().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            	}
					}
					else
					{
						cropIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cropedImageFile));
					}
			}
	        // If no app handles the crop action, the catch below shows a toast instead of failing.
	        startActivityForResult(cropIntent, requestCode);
        } catch(ActivityNotFoundException a) {
        	a.printStackTrace();
        	String errorMsg = mActivity.getResources().getString(R.string.form_imagefield_message_yourdevicedoestnotsupportcrop);
  		  ZCToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
	}
	
	
	/**
	 * This is static and always points to the same path, so each crop overwrites the previous
	 * result.
	 */
	private static File cropedImageFile;	
	
	/**
	 * createNewFile returns false for an existing file and leaves it as it is. An IOException is
	 * only printed, and the File is returned either way.
	 */
	private static File getOutputFileForCrop() 
	{
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),"/cropped_image.jpg");
		try{
			mediaStorageDir.createNewFile();
		} catch(IOException ex){
			ex.printStackTrace();
		}
		return mediaStorageDir;
	}
	

	@Override
	public void keyboard() 
	{
		

		// Only dashboard layout types 4, 3 and 100 have a bottom bar to restore. The delay lets
		// the keyboard close first.
		if(mActivity instanceof ApplicationDashBoardActivity&&(((ApplicationDashBoardActivity)mActivity).getLayoutType()==4||((ApplicationDashBoardActivity)mActivity).getLayoutType()==3||((ApplicationDashBoardActivity)mActivity).getLayoutType()==100))
		{
			// Show the bottom bar again after 300ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
			
		}
		// getCurrentFocus may return null. instanceof is then false, so the keyboard is left as it
		// is.
		View view = mActivity.getCurrentFocus();
			if(view instanceof ProximaNovaEditText)
			{
				InputMethodManager imm = (InputMethodManager) mActivity.getApplication().getSystemService(mActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
	}

	@Override
	public int runningCoordinatesTaskCount()
	{
		// The explicit iterator lets finished tasks be removed during the loop without a
		// ConcurrentModificationException. The map is pruned as a side effect of counting.
		Iterator<String> iterator = captureGeoCoordinatesTaskList.keySet().iterator();
		int runningTaskCount = 0;
		while(iterator.hasNext()){
			String controllerName = iterator.next();
			CaptureGeoCoordinatesTask task = captureGeoCoordinatesTaskList.get(controllerName);
			if(task.getStatus()!= AsyncTask.Status.FINISHED)
			{
				runningTaskCount++;
			}
			else
			{
				iterator.remove();
			}
		}
		return runningTaskCount;
		
	}

	/**
	 * Reports true unless a check below proves otherwise, so any field type not listed here always
	 * counts as changed. Text-like types compare the previous and current values directly; the
	 * other types rely on change flags kept on the record value.
	 */
	public boolean isFieldValueChanged(ZCField field) {
		boolean isValueChanged = true;
		ZCFieldType fieldType = field.getType();
		ZCRecordValue recordValue = field.getRecordValue();
		if(fieldType.equals(ZCFieldType.SINGLE_LINE)||fieldType.equals(ZCFieldType.DECIMAL)||fieldType.equals(ZCFieldType.NUMBER)||fieldType.equals(ZCFieldType.EMAIL)||fieldType.equals(ZCFieldType.FORMULA)||fieldType.equals(ZCFieldType.DATE)||fieldType.equals(ZCFieldType.DATE_TIME)||fieldType.equals(ZCFieldType.CURRENCY)||fieldType.equals(ZCFieldType.PERCENTAGE)||fieldType.equals(ZCFieldType.MULTI_LINE)||fieldType.equals(ZCFieldType.RICH_TEXT)||fieldType.equals(ZCFieldType.EXTERNAL_LINK)||fieldType.equals(ZCFieldType.PHONE_NUMBER))
		{
				// Both values must be non-null before calling equals. If exactly one side is null
				// the value counts as changed; if both are null the reference check below treats
				// it as unchanged.
				if((recordValue.getPreviousValue()!=null)&&(recordValue.getValue()!=null))
				{
					if(recordValue.getPreviousValue().equals(recordValue.getValue()))
					{
						isValueChanged = false;
					}
				}
				else if(recordValue.getPreviousValue()==recordValue.getValue())
				{
					isValueChanged = false;
				}
				
		}
		else if(fieldType.equals(ZCFieldType.NAME))
		{
			if(!recordValue.getNameValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(fieldType.equals(ZCFieldType.ADDRESS))
		{
			if(!recordValue.getAddressValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(ZCFieldType.isSingleChoiceField(fieldType))
		{
			if(!recordValue.getChoiceValueChange())
			{
				isValueChanged = false;
			}
		}
		else if(ZCFieldType.isMultiChoiceField(fieldType))
		{
			if(!recordValue.getChoicesValueChange())
			{
				isValueChanged = false;
			}
		}
		return isValueChanged;
	}	
	
	/**
	 * The three changed* fields are cleared first, before any follow-up work starts. The order of
	 * precedence is: a queued field input first, then a pending button click, then a pending
	 * subform row add. Every branch clears isCoordinatesFetchRunning.
	 */
	public void startPendingOnUserInput()
	{
		changedInputField = null;
		changedPrevRecordValue = null;
		changedRecordValue = null;
		if(pendingChangedInputField != null)
		{
			isCoordinatesFetchRunning = false;
			checkAndCallOnUserInput(pendingChangedInputField);
			pendingChangedInputField = null;
		}
		else
		{
			if(isbuttonClickDone())
			{
				// The submit goes ahead only when no address-coordinates task is running and
				// exactly one coordinates task in the shared map is still unfinished. Any other
				// count leaves the click pending.
				if(!isAddressCoordinatesTaskRunning && runningCoordinatesTaskCount() == 1)
				{
					isCoordinatesFetchRunning = false;
					MobileUtil.setLoaderType(997);
					// entry type 3 is an edit of an existing record
					if(formEntryType == 3)
					{
						MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating)+"...");
					}
					else
					{
						MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting)+"...");
					}
					// The flag is reset before doButtonClick, so this pending click runs only
					// once.
					isButtonClickDone = false;
					doButtonClick(zcButton,false);
				}
			}
			else if(isSubformOnAddRowPending)
			{
				isCoordinatesFetchRunning = false;
				isSubformOnAddRowPending = false;
				doSubformOnAddRow(baseSubFormField);
			}
			else
			{
				isCoordinatesFetchRunning = false;
			}
		}
	}
}
