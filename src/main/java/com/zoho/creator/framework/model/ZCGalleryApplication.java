/*
 * Extends an application with gallery listing text, an image name, category names and a list of
 * AppInfo entries, and parcels these after the base fields. The Parcel constructor lets the base
 * class read first, then reads four strings and the AppInfo list in the order writeToParcel wrote
 * them, so the two must change together. galleryAppCategories is not written to the parcel and is
 * null on the receiving side. AppInfo is a three-string Parcelable nested here for that list.
 */
package com.zoho.creator.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZCGalleryApplication extends ZCApplication implements Parcelable {

	private String appImageName = null;
	private String shortDescription = null;
	private String longDescription = null;
	private String appTagLine = null;
	private List<AppInfo> infoList = null;
	private List<String> galleryAppCategories = null;

	/**
	 * Hides the base CREATOR, so unparcelling through this class yields ZCGalleryApplication
	 * instances.
	 */
	public static final Parcelable.Creator<ZCGalleryApplication> CREATOR = new Parcelable.Creator<ZCGalleryApplication>() {
		@Override
		public ZCGalleryApplication createFromParcel(Parcel in) {
			return new ZCGalleryApplication(in);
		}

		@Override
		public ZCGalleryApplication[] newArray(int size) {
			return new ZCGalleryApplication[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public ZCGalleryApplication(Parcel in) {
		// Must come first because the base fields come first in the parcel.
		super(in);
		appImageName = in.readString();
		shortDescription = in.readString();
		longDescription = in.readString();
		appTagLine = in.readString();
		// A fresh list is needed because readTypedList fills an existing list instead of returning
		// one.
		infoList = new ArrayList<>();
		in.readTypedList(infoList, AppInfo.CREATOR);
	}

	public ZCGalleryApplication(String appOwner, String appName, String appLinkName) {
		// Gallery entries start not private and with no created time, which parcels as 0 and reads
		// back as epoch 0.
		super(appOwner, appName, appLinkName, false, null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(appImageName);
		dest.writeString(shortDescription);
		dest.writeString(longDescription);
		dest.writeString(appTagLine);
		// Uses each AppInfo's own writeToParcel, matching readTypedList with AppInfo.CREATOR on
		// the read side.
		dest.writeTypedList(infoList);
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setAppTagLine(String appTagLine) {
		this.appTagLine = appTagLine;
	}

	public String getAppTagLine() {
		return appTagLine;
	}

	public void setAppImageName(String appImageName) {
		this.appImageName = appImageName;
	}

	public void setInfoList(List<AppInfo> infoList) {
		this.infoList = infoList;
	}

	public List<AppInfo> getInfoList() {
		return infoList;
	}

	public void setGalleryAppCategories(List<String> categoriesList) {
		this.galleryAppCategories = categoriesList;
	}

	public List<String> getGalleryAppCategories() {
		return galleryAppCategories;
	}

	public static class AppInfo implements Parcelable {

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Package-private fields, written and read in the order iconName, title, description.
		 */
		String iconName, title, description;
		@SuppressWarnings("unused")
		public AppInfo(String iconName, String title, String description) {
			this.iconName = iconName;
			this.title = title;
			this.description = description;
		}

		public AppInfo(Parcel parcel) {
			iconName = parcel.readString();
			title = parcel.readString();
			description = parcel.readString();
		}

		public String getIconName() {
			return iconName;
		}

		public String getTitle() {
			return title;
		}

		@SuppressWarnings("unused")
		public String getDescription() {
			return description;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(iconName);
			dest.writeString(title);
			dest.writeString(description);
		}

		/**
		 * Used by readTypedList in the outer class to rebuild each entry.
		 */
		public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
			@Override
			public AppInfo createFromParcel(Parcel in) {
				return new AppInfo(in);
			}

			@Override
			public AppInfo[] newArray(int size) {
				return new AppInfo[size];
			}
		};
	}
}
