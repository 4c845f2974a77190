/*
 * Manages the app's on-device media storage. It creates and clears media folders, maps download
 * URLs and record field values to local file paths, and writes downloaded image streams to those
 * paths. A summary image flows from an HttpURLConnection through
 * getFilePathFromDownloadImageURLForSummary, which picks a folder and checks that the result stays
 * inside it. It then goes through writeImageStreamToFile, which writes a ".temp" sibling and
 * renames it, and comes back to the caller as a FileInputStream over the stored file. A cached
 * Boolean mirrors the "IS_STORE_IMAGE_LOCALLY_PREF_ENABLED" preference and gates both
 * summary-store methods. Most methods log and swallow exceptions, but InterruptedIOException is
 * rethrown so callers can abort a download.
 */
package com.zoho.creator.a;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class StorageUtil {

	/**
	 * Lazily loaded copy of the "Login" preference. Null means it has not been read yet, so the
	 * first getter call reads SharedPreferences and later calls reuse this value; the setter
	 * updates both places together.
	 */
	private static Boolean isStoreImageInDeviceStorageOptionEnabed;

	/**
	 * Builds folder names by formatting string resources with the app label. Every step shares one
	 * try, so an early failure, such as a missing label resource, skips all the later folders.
	 */
	public static void init(Context context){
		try{
			String applicationName = context.getString(context.getApplicationInfo().labelRes);
			File file = new File(Environment.getExternalStorageDirectory(),applicationName+File.separator+context.getResources().getString(R.string.filelocation_folder_label_audio,applicationName));
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory(),applicationName+File.separator+context.getResources().getString(R.string.filelocation_folder_label_photo,applicationName)+File.separator+"original");
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory(),applicationName+File.separator+context.getResources().getString(R.string.filelocation_folder_label_video,applicationName));
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory(),applicationName+File.separator+context.getResources().getString(R.string.filelocation_folder_label_file,applicationName));
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory(),applicationName+File.separator+context.getResources().getString(R.string.filelocation_folder_label_photo,applicationName)+File.separator+context.getResources().getString(R.string.filelocation_folder_label_zohocreatorimages,applicationName));
			// The images folder is emptied on each init rather than created; MobileUtil does the
			// deletion.
			if(file.exists()){
				MobileUtil.deleteFilesInFolder(file);
			}
			// This share_dummy lives under the internal files directory, which is a different
			// folder from the external-cache share_dummy used by getShareImageDummyStorageFolder.
			file = new File(context.getFilesDir(), "share_dummy");
			if(!file.exists()){
				file.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when storage is not mounted. The mkdirs result is ignored, so callers cannot
	 * tell whether creation worked.
	 */
	public static void createDirectoriesInExternalDirectoryIfNotExists(String path){
		if(!isExternalStorageWritable()){
			return;
		}
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	public static void clearCacheDirectory(Context context){
		File externalCacheDirectory = context.getExternalCacheDir();
		if(externalCacheDirectory != null){
			// Only direct children are deleted, because File.delete cannot remove a non-empty
			// subdirectory, so such folders stay.
			File[] cachedFiles = externalCacheDirectory.listFiles();
			if(cachedFiles != null){
				for(int fileItr = 0; fileItr<cachedFiles.length; fileItr++){
					cachedFiles[fileItr].delete();
				}
			}
		}
	}
	
	/**
	 * Storage path for images loaded for report share.
	 */
	public static String getShareImageDummyStorageFolder(Context context, String imageName) {
		File shareFolder = new File(context.getExternalCacheDir(), "share_dummy");
		// Called on every lookup so the folder exists before a caller writes to it. imageName is
		// appended unchecked.
		shareFolder.mkdirs();
		return shareFolder + File.separator + imageName;
	}

	/**
	 * Download path for report summary images
	 */
	public static String getReportSummaryImageDownloadLocation(Context context) {
		// Plain string concatenation. getFilePathFromDownloadImageURLForSummary appends the
		// query's file path directly to this value.
		return Environment.getExternalStorageDirectory()+MobileUtil.getPhotoFileRootDownloadLocation(context);
	}
	
	public static String getInternalStoargePathForPhoto(Context context) {
		// Internal-storage counterpart of the download location, used when an image must not go to
		// external storage.
		return context.getFilesDir()+MobileUtil.getInternalStorageImagePathForReport(context);
	}
	
	/* Checks if external storage is available for read and write */
    static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
	public static void writeImageToFile(String filePath, Bitmap bitmap) {
		FileOutputStream out = null;
	    try {
	    	if(!isExternalStorageWritable()){
	    		Log.d("STORAGE","External storage not writable");
	    		return; 
	    	}
	        // Overwrites any existing file (append false) and encodes as JPEG at quality 100.
	        // Failures are only logged, and the stream is closed in finally.
	        out = new FileOutputStream(filePath, false);	   	        	     
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        out.flush();
	    } catch (FileNotFoundException e) {
	       Log.e("STORAGE", e.getMessage());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	       if (out != null) {
	            try {
	                out.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	       }
	    }

	}
	
	/**
	 * Copies the stream in 8 KB chunks into filePath + ".temp" and renames it onto filePath. A
	 * copy that fails midway therefore leaves only the temp file and never a truncated filePath.
	 * The source stream is not closed here; callers own it.
	 */
	public static void writeImageStreamToFile(String filePath, InputStream bitmapImageInputStream) throws InterruptedIOException {
		FileOutputStream out = null;
	    try {
	    	if(!isExternalStorageWritable()){	    	
	    		Log.d("STORAGE","External storage not writable");
	    		return;
	    	}
	    	/** Writing to a temp file first and renaming afterwards */
	    	File temp = new File(filePath + ".temp");
	    	// Removes a stale temp file left by an earlier interrupted copy before writing anew.
	    	if(temp.exists()){
	    		temp.delete();
	    		temp = new File(filePath + ".temp");
	    	}
	    	out = new FileOutputStream(temp, false);
	    	int length = 0;
	    	byte[] buffer = new byte[8192];

	    	while ((length = bitmapImageInputStream.read(buffer)) != -1) {
	    		out.write(buffer, 0, length);
	    	}
	    	File renamedTemp = new File(filePath + ".temp");
	    	renamedTemp.renameTo(new File(filePath));
	    } catch (FileNotFoundException e) {
	       Log.e("STORAGE", e.getMessage());
	    } catch (InterruptedIOException ie) {
	    	ie.printStackTrace();
	    	throw ie;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	       if (out != null) {
	            try {
	                out.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	       }
	    }

	}
	
	public static void deleteFile(String filePath) {
		// Any failure is only printed. Deleting a non-empty directory fails without notice.
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public static void setIsStoreImageInDeviceStorageOptionEnabed(Context payModeScreenContext, Boolean isStoreImageInDeviceStorageOptionEnabed) {
		SharedPreferences logInPref = payModeScreenContext.getSharedPreferences("Login",Context.MODE_PRIVATE);
        Editor logInPrefEditor = logInPref.edit();
        // commit writes synchronously before the cache is updated. The argument must be non-null
        // because putBoolean unboxes it.
        logInPrefEditor.putBoolean("IS_STORE_IMAGE_LOCALLY_PREF_ENABLED", isStoreImageInDeviceStorageOptionEnabed).commit();
        StorageUtil.isStoreImageInDeviceStorageOptionEnabed = isStoreImageInDeviceStorageOptionEnabed;
	}
	
	public static Boolean isStoreImageInDeviceStorageOptionEnabed(Context context) {
		if(isStoreImageInDeviceStorageOptionEnabed == null){
			SharedPreferences loginPref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
			// A missing key defaults to true, so storing images locally is on until the user turns
			// it off.
			isStoreImageInDeviceStorageOptionEnabed = loginPref.getBoolean("IS_STORE_IMAGE_LOCALLY_PREF_ENABLED", true);
		}
		return isStoreImageInDeviceStorageOptionEnabed;
	}
	
	public static InputStream storeSummaryImageFromInputStreamAndGetFileInputStream(Context context,HttpURLConnection conn, String downloadImageURLForSummary, boolean isImageAnnotated) throws InterruptedIOException{
		// Returns null when conn is null, storing is disabled, the URL maps to no local path, or
		// an IOException occurs. The network stream is opened only after a path is found. Callers
		// close the stream returned.
		if(conn == null){
			return null;
		}
		InputStream bitmapImageInputStream = null;
		try {
			if (!isStoreImageInDeviceStorageOptionEnabed(context)) {
				return null;
			}
			String filePath = getFilePathFromDownloadImageURLForSummary(context, conn.getURL(),downloadImageURLForSummary, isImageAnnotated);
			if (filePath != null) {
				bitmapImageInputStream = conn.getInputStream();
				InputStream localImageInputStream = storeSummaryImageFromInputStreamAndGetFileInputStream(context,bitmapImageInputStream, filePath);
				// On failure the network stream is closed here; on success the overload has
				// already closed it.
				if (localImageInputStream == null) {
					bitmapImageInputStream.close();
				}
				return localImageInputStream;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	public static InputStream storeSummaryImageFromInputStreamAndGetFileInputStream(Context context,InputStream bitmapImageInputStream, String filePath) throws InterruptedIOException{
		try{
			if (!isStoreImageInDeviceStorageOptionEnabed(context)) {
				return null;
			}
			if(filePath != null) {
				// The stream is written first; the file's existence afterwards decides whether a
				// local FileInputStream replaces the source stream.
				writeImageStreamToFile(filePath,bitmapImageInputStream);
				File imageFile = new File(filePath);
				if(imageFile.exists()) {
					FileInputStream localBitmapImageInputStream = new FileInputStream(imageFile);
					if(bitmapImageInputStream != null){
						try{
							bitmapImageInputStream.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					return localBitmapImageInputStream;
				}
			}
		}catch(InterruptedIOException ie){
			ie.printStackTrace();
			throw ie;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	public static InputStream getSummaryImageFileInputStreamIfAvailable(Context context,URL downloadImageURLForSummary, String downloadTempLink,boolean isImageAnnotated) {
		// Only opens a file already on disk and never downloads. The mapping needs the same
		// arguments used when the image was stored.
		String filePath = getFilePathFromDownloadImageURLForSummary(context,downloadImageURLForSummary, downloadTempLink, isImageAnnotated);
		return getImageFileInputStreamIfAvailable(filePath);
	}

	public static InputStream getImageFileInputStreamIfAvailable(String filePath) {
		try {
			if (filePath != null) {
				File file = new File(filePath);
				// Returns null when the path is null or the file is absent. The caller owns the
				// stream returned.
				if (file.exists()) {
					return new FileInputStream(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void deleteSummaryImageStoredFromInputStrean(Context context,URL downloadImageURLForSummary, String downloadTempLink,boolean isImageAnnotated) {
		try{
			// Recomputes the storage path from the same URL parameters; different flags or a
			// changed query map to another path and leave the stored copy in place.
			String filePath = getFilePathFromDownloadImageURLForSummary(context,downloadImageURLForSummary, downloadTempLink, isImageAnnotated);
			if(filePath != null) {
				deleteFile(filePath);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Local file path for storing the image retrieved from the download url, or null when it is not stored.
	 */
	static String getFilePathFromDownloadImageURLForSummary(Context context,URL downloadImageURLForSummary, String downloadTempLink, boolean isImageAnnotated) {
		// Only URLs whose path contains "DownloadFileFromMig" are cached, and only while
		// WRITE_EXTERNAL_STORAGE is granted; otherwise null.
		if(downloadImageURLForSummary == null) {
			return null;
		}
		String path = downloadImageURLForSummary.getPath();
		if(!path.contains("DownloadFileFromMig")) {
			return null;
		}
		if(PermissionChecker.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){		
			return null;
		}
		String query = downloadImageURLForSummary.getQuery();
		// Parameters are matched by prefix and kept only when text follows "="; values are not
		// URL-decoded, and a repeated key keeps its last value. Example:
		// "filepath=/a/b.jpg&size=1310" gives filePath "a/b.jpg" (text after the first "/") and
		// imageSize "1310".
		String[] queryStrings = query.split(Pattern.quote("&"));
		String filePath = null;
		String imageSize = null;
		String AppLinkName = null;
		String ViewLinkName = null;
		String sharedBy = null;
		String isAnnotationStr = null;
		for(String queryString : queryStrings){
			if(queryString.startsWith("filepath=") && queryString.startsWith("filepath=/") && queryString.length() > 10){
				filePath = queryString.substring(queryString.indexOf("/") + 1);
			}else if(queryString.startsWith("size=") && queryString.length() > 5){
				imageSize = queryString.substring(queryString.indexOf("=") + 1);
			}else if(queryString.startsWith("appLinkName=") && queryString.length() > 12){
				AppLinkName = queryString.substring(queryString.indexOf("=") + 1);
			}else if(queryString.startsWith("viewLinkName=") && queryString.length() > 13){
				ViewLinkName = queryString.substring(queryString.indexOf("=") + 1);
			}else if(queryString.startsWith("sharedBy=") && queryString.length() > 9){
				sharedBy = queryString.substring(queryString.indexOf("=") + 1);
			}else if(queryString.startsWith("isannotation=") && queryString.length() > 13){
				isAnnotationStr = queryString.substring(queryString.indexOf("=") + 1);
			}
		}
		// Images shared by, or viewed in an app owned by, this literal account are never stored
		// locally.
		if("developerzohomynt".equals(sharedBy) || (ZOHOCreator.getCurrentView() != null && "developerzohomynt".equals(ZOHOCreator.getCurrentView().getAppOwner()))){
			return null;
		}
		ZOHOCreator.getCurrentApplication();
		if(filePath != null){
			// An annotated request for a file whose name ends in "_nonAnnotatedOrigImg" gets no
			// path.
			if("true".equals(isAnnotationStr) && filePath.endsWith("_nonAnnotatedOrigImg")){
				return null;
			}
			if(filePath.length() > 1){
				int lastDotIndex = filePath.lastIndexOf(".");
				String downloadLocation = getReportSummaryImageDownloadLocation(context);
				// The external location is used by default. The path switches to internal storage
				// only when no external copy exists and either an internal copy already exists or
				// the image is annotated. Example: an annotated image never downloaded before goes
				// to internal storage.
				if(!(new File(downloadLocation+filePath)).exists() && ((new File(getInternalStoargePathForPhoto(context)+filePath)).exists() || isImageAnnotated)){
					downloadLocation = getInternalStoargePathForPhoto(context);
				}
				File file = new File(downloadLocation);
				if(!file.exists()){
					file.mkdirs();
				}
				// The size suffix needs a dot that is neither the first nor the last character.
				// "a/b.jpg" with size 1310 becomes location + "a/b_1310.jpg", while "a/b" or
				// "a/b." is kept unchanged.
				if(lastDotIndex > 0 && lastDotIndex < filePath.length()-1){
					if(imageSize != null && imageSize.equals("1310")){
						return pathInsideFolder(downloadLocation, downloadLocation+filePath.substring(0,lastDotIndex)+"_1310"+filePath.substring(lastDotIndex));
					}else if(imageSize != null && imageSize.equals("1310")){
						return pathInsideFolder(downloadLocation, downloadLocation+filePath.substring(0,lastDotIndex)+"_1310"+filePath.substring(lastDotIndex));
					}else{
						return pathInsideFolder(downloadLocation, downloadLocation+filePath);
					}
				}else{
					return pathInsideFolder(downloadLocation, downloadLocation+filePath);
				}
			}
		}
		return null;
	}

	/**
	 * Canonicalizes both paths so ".." segments and symlinks resolve, then accepts path only when
	 * it starts with the folder plus a separator. Example: folder "/x/Photo" with file path
	 * "../../f" resolves outside and returns null, and the separator keeps "/x/Photo2" from
	 * matching. The original, non-canonical path is what gets returned.
	 */
	private static String pathInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Local file path for the value of an image, signature or file upload field.
	 */
	static String getFilePathForMediaField(Context context,ZCRecordValue objImageRecVal) {
		ZCField objImageField = objImageRecVal.getField();
		String value = objImageRecVal.getValue();
		// Values on either creator server domain, absolute paths and bare names are mapped by
		// their last "/" segment to a local download location. Any other value, or an unlisted
		// field type, is returned unchanged.
		if(value.contains("://"+ZOHOCreator.getCreatorExportServerDomain()) || value.contains("://"+ MobileUtil.getCreatorServerDomainWithPrefix()) || value.startsWith("/") || !value.contains("/")){
			String[] valueSplit = value.split("/");
			String fileName = valueSplit[valueSplit.length-1];
			if(objImageField.getType().equals(ZCFieldType.IMAGE)){
				int lastDotIndex = fileName.lastIndexOf(".");
				if(lastDotIndex != -1){
					// Image files get "_1310" before the last dot, so "x/pic.png" becomes
					// "pic_1310.png". A name with no dot gets no suffix.
					return getReportSummaryImageDownloadLocation(context) + fileName.substring(0, lastDotIndex)+"_1310"+ fileName.substring(lastDotIndex);
				}else{
					return getReportSummaryImageDownloadLocation(context) + fileName;
				}
			}else if(objImageField.getType().equals(ZCFieldType.SIGNATURE)){
				return getReportSummaryImageDownloadLocation(context) + fileName;
			}else if(objImageField.getType().equals(ZCFieldType.FILE_UPLOAD)){
				return Environment.getExternalStorageDirectory()+ MobileUtil.getFileDownloadLocation(context) + fileName;
			}
		}
		return value;
	}

	public static boolean storeImageFromInputStream(InputStream inputStream, String filePath) throws InterruptedIOException {
		// Unlike the summary overloads, this does not check the store-image preference. Returns
		// true and closes the stream only when the file exists after writing; on false the stream
		// is left open.
		if(inputStream == null){
			return false;
		}
		try{
			if(filePath != null) {
				writeImageStreamToFile(filePath, inputStream);
				File file = new File(filePath);
				if(file.exists()) {
					if(inputStream != null){
						try{
							inputStream.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					return true;
				}
			}
		}catch(InterruptedIOException ie){
			ie.printStackTrace();
			throw ie;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public static boolean downloadFileAndStoreItInFile(String downloadLink, String filePath) throws Throwable {
		InputStream inputStream = null;
		HttpURLConnection urlConnection=null;
		try {
			File file = new File(filePath);
			// The early true return is the only true result. After a download, the method falls
			// through to false whatever storeImageFromInputStream reported.
			if(file.exists()){
				return true;
			}
			ZOHOCreator.setCustomSocketFactoryIfRequired();
			urlConnection = (HttpURLConnection) (new URL(downloadLink)).openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("User-Agent", ZOHOCreator.getUserAgentString());
			// Uses an OAuth bearer header when OAuth is enabled. Otherwise it sends the user's
			// auth token only when a portal ID is set and a user exists; if neither holds, no
			// Authorization header is sent.
			if(ZOHOCreator.oAuthImplementationEnabled){
				urlConnection.setRequestProperty("Authorization", "Zoho-oauthtoken "+ZOHOCreator.getZCOAuthHelper().getAccessToken());
			}else if(ZOHOCreator.getPortalID() != 0L && ZOHOCreator.getZohoUser(true) != null){
				urlConnection.setRequestProperty("Authorization", ZOHOCreator.getZohoUser(true).getAuthToken());
			}
			inputStream = urlConnection.getInputStream();
			storeImageFromInputStream(inputStream, filePath);
		} catch (MalformedURLException e) {
			// A malformed URL is only logged and yields false. The other failure branches delete
			// any partial file before rethrowing.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			deleteFile(filePath);
			throw e;
		} catch (ZCException e) {
			e.printStackTrace();
			deleteFile(filePath);
			// ZCExceptions of other types are swallowed after the partial file is deleted, so the
			// method returns false.
			if(e.getType() == 1){
				throw e;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			deleteFile(filePath);
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			deleteFile(filePath);
			throw e;
		} finally{
			// Cleanup runs on every path, including the early return and rethrows, so the stream
			// and connection are always released.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(urlConnection != null){
				urlConnection.disconnect();
			}
		}
		return false;
	}

	static void deleteOldFileDirectories(Context context) {
		try {
			// Runs only with WRITE_EXTERNAL_STORAGE granted and removes fixed-named folders
			// recursively. Because photoDir is deleted first, the two folders inside it are
			// usually gone already and their calls do nothing.
			if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				String applicationName = context.getString(context.getApplicationInfo().labelRes);
				File oldCameraDir = new File(Environment.getExternalStorageDirectory() + File.separator + "ME Creator Camera");
				File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Photo");
				File audioDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Audio");
				File videoDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Video");
				File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "File");
				File cameraDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "ME Creator Camera");
				File profileDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Profile");
				File tempDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Temp");
				File photoDirOriginal = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Photo"+File.separator+"original");
				File mePhotoDir = new File(Environment.getExternalStorageDirectory() + File.separator +applicationName+ File.separator + "Photo"+File.separator+"ME Creator Photos");
				deleteFileOrDirectoryIfExists(photoDir);
				deleteFileOrDirectoryIfExists(audioDir);
				deleteFileOrDirectoryIfExists(videoDir);
				deleteFileOrDirectoryIfExists(fileDir);
				deleteFileOrDirectoryIfExists(cameraDir);
				deleteFileOrDirectoryIfExists(profileDir);
				deleteFileOrDirectoryIfExists(tempDir);
				deleteFileOrDirectoryIfExists(oldCameraDir);
				deleteFileOrDirectoryIfExists(photoDirOriginal);
				deleteFileOrDirectoryIfExists(mePhotoDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are reported through MobileUtil's analytics as non-fatal rather than
			// thrown.
			MobileUtil.addJAnalyticsNonFatalException("Delete Old Directories",e);
		}
	}

	private static void deleteFileOrDirectoryIfExists(File file) {
		if(file.exists()){
			// Deletes depth-first, children before the parent, because File.delete fails on a
			// non-empty directory.
			if(file.isDirectory()){
				File[] files = file.listFiles();
				if(files != null){
					for(int fileItr=0;fileItr<files.length;fileItr++){
						deleteFileOrDirectoryIfExists(files[fileItr]);
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * Deletes the given file or directory along with its contents.
	 */
	public static void deleteMediaCacheFilesFromInternalStorage(File directory) {
		// A null directory is ignored.
		if(directory != null){
			deleteFileOrDirectoryIfExists(directory);
		}
	}
}
