/*
 * Shows one image value from a report record inside the preview pager and can offer it for
 * sharing. The constructor turns the raw value into a download URL and a display file name. The
 * view first shows any full-size bitmap already in the memory cache. Otherwise a ZCAsyncTask is
 * started once the fragment is both started and visible; it runs doInBackground, then
 * onPostExecute, which shows the image or a "no image" text. When the field's media is
 * downloadable, a share item writes or reuses a local file, sends it with ACTION_SEND and deletes
 * the temporary copy on return. onDestroyView drops the view and bitmap and cancels any unfinished
 * task.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.manageengine.creator.a.R;
import com.ortiz.touch.TouchImageView;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class SummaryImagePreviewFragment extends ZCFragment implements ZCTaskInvoker{
	
	private String imageValue;
	private String previewImageUrl;
	private ZCRecordValue zcRecordValue = null;
	private Bitmap imageBitmap;
	private View fragmentView;
	private String bitmapCacheKey;
	private Activity mActivity;
	private String fileName = "Image";
	private boolean isOfflineFlow = false;
	private String fileNameInCreator = "Image";
	private int progressBarId = 0;
	private boolean isFragmentStarted = false;
	private String compDisplayName;
	private ZCAsyncTask asyncTask;
	/**
	 * Final and false for the no-argument constructor, so a fragment built that way never shows
	 * the share item.
	 */
	private final boolean isMediaDownloadable;
	
	public SummaryImagePreviewFragment(){
		isMediaDownloadable = false;
	}
	
	@SuppressLint("ValidFragment")
	public SummaryImagePreviewFragment(ZCReport zcReport, ZCRecordValue  zcRecordValue, String imageValue){
		this.zcRecordValue = zcRecordValue;
		isMediaDownloadable = ZCViewUtil.isMediaDownloadableForField(zcRecordValue);
		compDisplayName = zcReport.getComponentName();
		this.imageValue = imageValue;
		String fieldName = zcRecordValue.getField().getFieldName();
		// File uploads always go through getFileDownloadURL with the raw value; the later branches
		// handle image and signature values.
		if(zcRecordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD)){
			previewImageUrl = ZOHOCreator.getFileDownloadURL(this.imageValue, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), true, fieldName, null, null);
		} else if(this.imageValue.startsWith("/") || !this.imageValue.contains("/")){
			String[] trimmedImageValues = this.imageValue.split("/");
			if(zcRecordValue.getField().getType().equals(ZCFieldType.IMAGE)){
				previewImageUrl = ZOHOCreator.getFileDownloadURL(trimmedImageValues[trimmedImageValues.length - 1], zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), true, fieldName, "1310", null);
			} else{
				previewImageUrl = ZOHOCreator.getFileDownloadURL(trimmedImageValues[trimmedImageValues.length - 1], zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), true, fieldName, null, null);
			}
		} else if(this.imageValue.startsWith("http") && !this.imageValue.contains("appcreator.zoho.com")){
			previewImageUrl = this.imageValue;
			if(previewImageUrl.contains(ZOHOCreator.getCreatorExportServerDomain())){
				int creatorDomainIndex = this.imageValue.indexOf(ZOHOCreator.getCreatorExportServerDomain()) + ZOHOCreator.getCreatorExportServerDomain().length();
				String downloadFileName = this.imageValue.substring(creatorDomainIndex + 1);
				String[] dejconValues = downloadFileName.split("/");
				if(dejconValues.length > 3){
					previewImageUrl = ZOHOCreator.getFileDownloadURL(dejconValues[dejconValues.length - 1], dejconValues[0], dejconValues[1], dejconValues[2], true, fieldName, "1310", null);
				}
			} else if(this.imageValue.startsWith(MobileUtil.getCreatorServerDomainWithPrefix())){
				String downloadFileName = this.imageValue.substring(MobileUtil.getCreatorServerDomainWithPrefix().length() + 1);
				String[] dejconValues = downloadFileName.split("/");
				if(dejconValues.length > 3){
					previewImageUrl = ZOHOCreator.getFileDownloadURL(dejconValues[dejconValues.length - 1], dejconValues[0], dejconValues[1], dejconValues[2], true, fieldName, "1310", null);
				}
			}
		} else{
			previewImageUrl = this.imageValue;
		}
		// The raw value is the cache key, so every fragment showing the same value shares one
		// cache entry.
		bitmapCacheKey = this.imageValue;
		String[] imageDetails = bitmapCacheKey.split("/");
		if(imageDetails.length > 0){
			fileNameInCreator = imageDetails[imageDetails.length - 1];
			// Drops the prefix up to the first underscore, e.g. "123_photo.png" becomes
			// "photo.png". At least two characters must follow the underscore, so "123_a" keeps
			// the default "Image".
			int underScoreIndex = fileNameInCreator.indexOf("_");
			if(fileNameInCreator.length() > 0){
				if(underScoreIndex != -1){
					if(underScoreIndex + 1 < fileNameInCreator.length() - 1){
						fileName = fileNameInCreator.substring(underScoreIndex + 1);
					}
				} else{
					fileName = fileNameInCreator;
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Kept for the share path, which needs a Context for file paths and the FileProvider.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflater.inflate(R.layout.layout_for_summary_image_preview_fragment, null, false);
		setProgressBarId(R.id.summary_Image_Preview_Fragment_PreviewActivityProgressBar);
		// A cache hit is shown straight away, and because imageBitmap is then non-null, loadImage
		// starts no task.
		imageBitmap = MobileUtil.getBitmapFromMemCache(bitmapCacheKey + "_original");
		if(this.imageBitmap != null){
			setImageToImageView();
		}
		return fragmentView;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		isFragmentStarted = true;
		// Covers a page that is already visible when it starts, since setUserVisibleHint may have
		// run before the view existed.
		if(isFragmentStarted && getUserVisibleHint()){
			loadImage();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The fragmentView check stops a load before onCreateView; onStart then handles that case.
		if(isFragmentStarted && isVisibleToUser && fragmentView != null){
			loadImage();
		}
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException
	{
		if(this.previewImageUrl != null && this.previewImageUrl.length() > 0){
			if(this.imageBitmap == null){
				try
				{
					// In offline flow the bytes come from the record database, keyed by the record
					// value. A decoded bitmap ends the method; a null result or any exception
					// falls through to the network download.
					if(isOfflineFlow){
						try
						{
							byte[] imageByteArr = ZOHOCreator.getRecordDBHelper().getImageBitmap(zcRecordValue.getValue());
							if(imageByteArr != null && imageByteArr.length > 0){
								imageBitmap = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
							}
							if(imageBitmap != null){
								return;
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					// The last argument is the inverse of isMediaDownloadable, the same flag later
					// passed when looking up the shared file path.
					this.imageBitmap = MobileUtil.downloadBitmapFromUrl(new URL(this.previewImageUrl), true, true, compDisplayName, true, !isMediaDownloadable);
					MobileUtil.addBitmapToMemoryCache(bitmapCacheKey + "_original", imageBitmap);
				}
				catch (MalformedURLException e)
				{
					Log.e("SUMMARY_IMAGE_PREVIEW", e.getMessage());
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					imageBitmap = MobileUtil.getBitmapFromMemCache(bitmapCacheKey);
					return;
				}
			}
		}
	}

	@Override
	public void onPostExecute()
	{
		setImageToImageView();
	}

	@Override
	public void setProgressBarId(int progressBarId)
	{
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId()
	{
		return progressBarId;
	}

	@Override
	public int getReloadPageId()
	{
		return 0;
	}

	@Override
	public boolean getShowCrouton()
	{
		return false;
	}
	
	public void loadImage() {
		// Starts a new task only when nothing is loaded and no task exists or the previous one has
		// finished, so repeated visibility calls never run two tasks at once.
		if(imageBitmap == null && (asyncTask == null || asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.FINISHED)){
			asyncTask = new ZCAsyncTask(this);
			asyncTask.execute();
		}
	}
	
	private void setImageToImageView(){
		// Called from both onCreateView and onPostExecute; it switches between the image view and
		// the "no image" text.
		TouchImageView imageView = (TouchImageView) fragmentView.findViewById(R.id.summary_Image_Preview_Fragment_PreviewImageview);
		if(imageBitmap != null){
			fragmentView.findViewById(R.id.summary_Image_Preview_Fragment_No_Image_Found_TextView).setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			if(zcRecordValue.getField().getType().equals(ZCFieldType.SIGNATURE)){
				imageView.setBackgroundColor(getResources().getColor(R.color.white));
			}
			imageView.setImageBitmap(imageBitmap);
		} else{
			imageView.setVisibility(View.GONE);
			fragmentView.findViewById(R.id.summary_Image_Preview_Fragment_No_Image_Found_TextView).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View getFragmentView()
	{
		return fragmentView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		// Without downloadable media, no share item is added.
		if(!isMediaDownloadable){
			super.onCreateOptionsMenu(menu, inflater);
			return;
		}
		inflater.inflate(R.menu.add_record, menu);
		MenuItem menuItem = menu.findItem(R.id.action_add);
		menuItem.setTitle(getActivity().getResources().getString(R.string.sectionsettings_label_share));
		menuItem.setIcon(new FontIconDrawable(getActivity(), getString(R.string.icon_share), 22, Color.WHITE));
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		if(id == R.id.action_add){
			// Needs a loaded bitmap and the permission check to pass; otherwise the tap is still
			// consumed and nothing else happens.
			if(imageBitmap != null && AppPermissionsUtil.checkAppPermission(getActivity(), this, 103, 200, true)){
				File imageFile = null;
				URL imageFileUrl;
				String imagePath = null;
				try {
					imageFileUrl = new URL(previewImageUrl);
					// First looks for a file already stored for this download URL.
					imagePath = StorageUtil.getFilePathFromDownloadImageURLForSummary(mActivity, imageFileUrl, this.compDisplayName, !isMediaDownloadable);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				if(imagePath != null){
					imageFile = new File(imagePath);
				}
				// If no stored file exists, the bitmap is written to a share folder path built
				// from fileNameInCreator, and that file is shared instead.
				if(imageFile == null || !imageFile.exists()){
					StorageUtil.writeImageToFile(StorageUtil.getShareImageDummyStorageFolder(mActivity, fileNameInCreator), imageBitmap);
					imageFile = new File(StorageUtil.getShareImageDummyStorageFolder(mActivity, fileNameInCreator));
				}
				if(imageFile.exists()){
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/*");
					// From Android N onward a FileProvider content URI under the package name plus
					// ".provider", with read permission granted, is required; older versions share
					// a plain file URI.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri fileUri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".provider", imageFile);
						intent.putExtra(Intent.EXTRA_STREAM, fileUri);
					} else{
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
					}
					// Request code 1000 is the one onActivityResult checks before deleting the
					// share copy.
					startActivityForResult(intent, 1000);
				} else{
					MobileUtil.showAlertDialog(getActivity(), mActivity.getResources().getString(R.string.recordsummary_photopreview_errormessage_share), "");
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public String getFileName(){
		return fileName;
	}

	@Override
	public void reloadComponent() {

	}
	
	@Override
	public void onDestroyView()
	{
		fragmentView = null;
		// Clearing the bitmap means a recreated view loads it again, usually from the memory
		// cache.
		imageBitmap = null;
		if(asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED){
			asyncTask.cancel(true);
		}
		asyncTask = null;
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Remove the temporary copy written for sharing
		if(requestCode == 1000){
			StorageUtil.deleteFile(StorageUtil.getShareImageDummyStorageFolder(mActivity, fileNameInCreator));
		}
	}
	
	/**
	 * The activity calls this right after construction, before any load can start.
	 */
	public void setOfflineFlow(boolean isOfflineFlow){
		this.isOfflineFlow = isOfflineFlow;
	}
}
