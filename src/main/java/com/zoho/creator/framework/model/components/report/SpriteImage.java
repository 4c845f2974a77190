/*
 * Describes a sprite: one string holding image bytes, plus a list of entries that locate each
 * image in it by record ID, field name and resolution, with a start position and length.
 * getImageData searches that list in order and returns the first exact match. getSpriteJSON works
 * the other way: from holders of images not yet found, it builds a JSON array that groups
 * "recordID_resolution" strings by field name. SpriteURLHolder carries only the app and view names
 * plus optional subform and lookup field names.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpriteImage {
	
	/**
	 * The constructor replaces this empty list with the one it receives, so a null argument makes
	 * getImageData throw NullPointerException when it loops.
	 */
	private List<SpriteImageInfo> spriteImagesInfo = new ArrayList<SpriteImage.SpriteImageInfo>();
	
	private String imageByteArrayString;
	
	public SpriteImage(String imageByteArrayString, List<SpriteImageInfo> spriteImagesInfo) {
		this.imageByteArrayString = imageByteArrayString;
		this.spriteImagesInfo = spriteImagesInfo;
	}
	
	public String getSpriteImageString() {
		return imageByteArrayString;
	}

	/**
	 * Reduces a dotted name to its second segment, then returns the first entry whose record ID,
	 * field name and resolution all equal the arguments, or null when none does. For example,
	 * "sub.photo" becomes "photo", and "a.b.c" becomes "b".
	 */
	public SpriteImageInfo getImageData(long recordID, String fieldName, int resolution) {
		if (fieldName.contains(".")) {
			// split takes a regular expression, and a bare "." matches any character, so
			// Pattern.quote is what makes it split on literal dots.
			String splittedFieldNames[] = fieldName.split(Pattern.quote("."));
			fieldName = splittedFieldNames[1];
		}
		for (SpriteImageInfo spriteImageInfo : spriteImagesInfo) {
			// Resolution is compared as an int here, while ImageHolderForSpriteJSON keeps it as a
			// String.
			if(spriteImageInfo.getRecordID() == recordID && spriteImageInfo.getFieldName().equals(fieldName) && spriteImageInfo.getResolution() == resolution) {
				return spriteImageInfo;
			}
		}
		return null;
	}
	
	/**
	 * Entries have no setters, so their position, length and keys are fixed at construction.
	 */
	public static class SpriteImageInfo {
		private long recordID = -1;
		private String fieldName = "";
		private int byteArrayLength = 0;
		private int imageStartBytePosition = -1;
		private int resolution;
		
		public SpriteImageInfo(long recordID, String fieldName, int resolution, int imageStartBytePosition, int byteArrayLength) {
			this.recordID = recordID;
			this.fieldName = fieldName;
			this.resolution = resolution;
			this.imageStartBytePosition = imageStartBytePosition;
			this.byteArrayLength = byteArrayLength;
		}
		
		public long getRecordID() {
			return recordID;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		
		public int getResolution() {
			return resolution;
		}
		public int getByteArrayLength() {
			return byteArrayLength;
		}
		public int getImageStartBytePosition() {
			return imageStartBytePosition;
		}
	}
	
	/**
	 * Returns "" for a null list or when every holder is already marked found, and "[]" for an
	 * empty list; otherwise it returns one JSON object per distinct field name. A JSONException is
	 * printed and "" is returned.
	 */
	public static String getSpriteJSON(List<ImageHolderForSpriteJSON> imageInfoList) {
		String jsonString = "";
		if(imageInfoList != null) {
			try {
				JSONArray jsonArray = new JSONArray();
				if(imageInfoList.size() > 0) {
					//linkname vs ImageHolderForSpriteJSON list mapping
					HashMap<String, List<ImageHolderForSpriteJSON>> imageLookUpHashMap = new HashMap<String, List<ImageHolderForSpriteJSON>>();
					for (int i = 0; i < imageInfoList.size(); i++) {
						ImageHolderForSpriteJSON imageHolderObject = imageInfoList.get(i);
						// Holders already marked found are skipped, so only missing images reach
						// the request JSON.
						if(!imageHolderObject.isImageFound) {
							String fieldName = imageHolderObject.fieldName;
							// The dotted name is reduced the same way as in getImageData, so keys
							// here match the names used in lookups.
							if (fieldName.contains(".")) {
								String splittedFieldNames[] = fieldName.split(Pattern.quote("."));
								fieldName = splittedFieldNames[1];
							}
							List<ImageHolderForSpriteJSON> list = imageLookUpHashMap.get(fieldName);
							if(list == null) {
								list = new ArrayList<SpriteImage.ImageHolderForSpriteJSON>();
								list.add(imageHolderObject);
								imageLookUpHashMap.put(fieldName, list);
							}
							else {
								list.add(imageHolderObject);
							}
						}
					}
					// HashMap key order is unspecified, so the objects in the output array need
					// not follow the input order; within each field, pairs keep input order.
					Set<String> hashMapKeySet = imageLookUpHashMap.keySet();
					if(hashMapKeySet.size() <= 0) {
						return "";
					}
					Iterator<String> hashMapKeySetIterator = hashMapKeySet.iterator();
					
					while (hashMapKeySetIterator.hasNext()) {
						String linkName = hashMapKeySetIterator.next();
						JSONObject jsonObject = new JSONObject();
						JSONArray recordIDResoutionArray = new JSONArray();
						List<ImageHolderForSpriteJSON> imageInfo = imageLookUpHashMap.get(linkName);
						for (int i = 0; i < imageInfo.size(); i++) {
							ImageHolderForSpriteJSON imageHolderForSpriteJSON = imageInfo.get(i);
							// A record ID of 1200 with resolution "2" gives "1200_2"; a resolution
							// never set gives "1200_null" through string concatenation.
							recordIDResoutionArray.put(imageHolderForSpriteJSON.recordID + "_" + imageHolderForSpriteJSON.resolution);
						}
						// Two holders for field "photo" give the element
						// {"linkname":"photo","recidresmapping":["1200_2","1201_2"]}.
						jsonObject.put("linkname", linkName);
						jsonObject.put("recidresmapping", recordIDResoutionArray);
						jsonArray.put(jsonObject);
					}
				}
				jsonString = jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonString;
	}
	
	/**
	 * recordID and fieldName are protected and have no setters, so only same-package code or
	 * subclasses assign them.
	 */
	public static class ImageHolderForSpriteJSON {
		protected long recordID = -1;
		protected String fieldName = "";
		protected String resolution;
		protected boolean isImageFound = false;
		
		public void setResolution(String resolution) {			
			this.resolution =resolution;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		public long getRecordID() {
			return recordID;
		}
		public String getResolution() {
			return resolution;
		}
		public void setIsImageFound(boolean isFound) {
			isImageFound = isFound;
		}
		public boolean isImageFound() {
			return isImageFound;
		}
	}
	
	/**
	 * Public mutable fields; the subform and lookup names stay null unless their setters run.
	 */
	public static class SpriteURLHolder {
		public String baseViewAppOwner;
		public String baseViewAppLinkName;
		public String baseViewLinkName;
		public String baseSubFormFieldName = null;
		public String lookupFieldName = null;
		
		public SpriteURLHolder(String appOwner, String appLinkName, String viewName) {
			baseViewAppOwner = appOwner;
			baseViewAppLinkName = appLinkName;
			baseViewLinkName = viewName;
		}
		
		public void setBaseSubFormFieldName(String subFormFieldLinkName) {
			baseSubFormFieldName = subFormFieldLinkName;
		}
		
		public void setLookupFieldName(String lookupFieldLinkName) {
			lookupFieldName = lookupFieldLinkName;
		}
	}
}
