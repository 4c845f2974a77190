package com.zoho.creator.framework.user;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.UserStorage;
import com.zoho.creator.framework.utils.JSONParserNew;
import com.zoho.creator.framework.utils.ZOHOCreator;
import com.zoho.creator.framework.utils.ZOHOCreatorNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user. One user object is kept for the process; the auth token and the data-centre
 * values given at login are kept through the UserStorage that the app sets (setUserStorage). The
 * user's details come from the server's user details call (cached in files/userInfo.json).
 */
public class ZOHOUser implements Parcelable {

	private static ZOHOUser zohoUser = null;
	private static UserStorage userStorage = null;
	private static Bitmap bitmap = null;

	private String loginName = null;
	private String authToken = null;
	private String displayName = null;
	private String fullName = null;
	private String zuid = null;
	private String country = null;
	private String language = null;
	private String timeZone = null;
	private int gender = 0;
	private boolean userHaveInstallGalleryAppPermission = false;
	private List<String> emailAddresses = new ArrayList<String>();

	public ZOHOUser() {
	}

	public ZOHOUser(String loginName, String displayName, List<String> emailAddresses, String authToken, String zuid) {
		this.loginName = loginName;
		this.displayName = displayName;
		if (emailAddresses != null) {
			this.emailAddresses.addAll(emailAddresses);
		}
		this.authToken = authToken;
		this.zuid = zuid;
	}

	public static void setUserStorage(UserStorage storage) {
		userStorage = storage;
	}

	/**
	 * The kept user, or, when there is none or isForceFetch is set, the user read from the cached
	 * details or (forced or no cache) fetched from the server. Null when nobody is signed in.
	 */
	public static ZOHOUser getUserObject(boolean isForceFetch) throws ZCException {
		if (zohoUser != null && !isForceFetch) {
			return zohoUser;
		}
		if (!isUserLoggedIn() && !ZOHOCreator.oAuthImplementationEnabled) {
			return null;
		}
		ZOHOUser user = ZOHOCreatorNew.Companion.getZOHOUserObject(isForceFetch);
		if (user != null) {
			user.authToken = getAuthTokenForOAuth();
			zohoUser = user;
		}
		return user;
	}

	/**
	 * Login with an auth token: keeps the token and the data-centre values (prefix, base domain,
	 * whether the prefix applies) and returns the user of that token.
	 */
	public static ZOHOUser getUserObject(String authToken, boolean isForceFetch, String dclPfx, String dclBd, String isPfx) throws ZCException {
		if (userStorage != null) {
			userStorage.saveAuthToken(authToken);
			userStorage.saveDataCenter(dclPfx, dclBd, isPfx);
		}
		zohoUser = null;
		return getUserObject(isForceFetch);
	}

	public static void setZOHOUser(ZOHOUser user) throws ZCException {
		zohoUser = user;
		if (user != null && user.authToken != null && !user.authToken.isEmpty() && userStorage != null) {
			userStorage.saveAuthToken(user.authToken);
		}
	}

	public static boolean isUserLoggedIn() {
		return zohoUser != null || getAuthTokenForOAuth() != null;
	}

	/**
	 * Drops the kept user object; the stored token stays (logout removes it).
	 */
	public static void setUserCredentialNull() {
		zohoUser = null;
	}

	/**
	 * The stored auth token (of a sign-in without OAuth), or null.
	 */
	public static String getAuthTokenForOAuth() {
		return userStorage != null ? userStorage.loadAuthToken() : null;
	}

	/**
	 * The kept user, else the one in the cached details; no request is made. Null when neither is
	 * there.
	 */
	public static ZOHOUser getZohoUserObjectForMigration() {
		if (zohoUser != null) {
			return zohoUser;
		}
		String cached = ZOHOCreator.readResponseFromFile(getUserInfoFile());
		if (cached == null || cached.isEmpty()) {
			return null;
		}
		try {
			return JSONParserNew.Companion.parseForUserDetailsV2(cached);
		} catch (ZCException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Values as the app's UserStorage keeps them; null (not stored) for a local server, so that
	// the server host is not rewritten.
	public static String isPfx() {
		return userStorage != null ? userStorage.isPfx() : null;
	}

	public static String getDclPfx() {
		return userStorage != null ? userStorage.loadDclPfx() : null;
	}

	public static String getDclBd() {
		return userStorage != null ? userStorage.loadDclBd() : null;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}

	private static File getUserInfoFile() {
		return new File(ZOHOCreator.getFilesDir() + "/userInfo.json");
	}

	/**
	 * Removes the stored token and data-centre values, the kept user, its photo and the cached
	 * details.
	 */
	public void logout() {
		if (userStorage != null) {
			userStorage.removeAuthToken();
		}
		zohoUser = null;
		bitmap = null;
		File userInfoFile = getUserInfoFile();
		if (userInfoFile.exists()) {
			userInfoFile.delete();
		}
	}

	/**
	 * Fills this user (after an OAuth sign-in, a user with empty fields) with the details from
	 * the cache, or from the server when forced or when there is no cache.
	 */
	public void setZohoUserDetailsForOAuth(boolean isForceFetch) throws ZCException {
		ZOHOUser details = ZOHOCreatorNew.Companion.getZOHOUserObject(isForceFetch);
		if (details == null) {
			return;
		}
		displayName = details.displayName;
		fullName = details.fullName;
		gender = details.gender;
		zuid = details.zuid;
		userHaveInstallGalleryAppPermission = details.userHaveInstallGalleryAppPermission;
		emailAddresses = new ArrayList<String>(details.emailAddresses);
		country = details.country;
		language = details.language;
		timeZone = details.timeZone;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getId() {
		return zuid;
	}

	public void setZUId(String zuid) {
		this.zuid = zuid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public List<String> getEmailAddresses() {
		return emailAddresses;
	}

	public void addEmailAddress(String emailAddress) {
		emailAddresses.add(emailAddress);
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isUserHaveInstallGalleryAppPermission() {
		return userHaveInstallGalleryAppPermission;
	}

	public void setUserHaveInstallGalleryAppPermission(boolean permission) {
		this.userHaveInstallGalleryAppPermission = permission;
	}

	public void setBitmap(Bitmap userBitmap) {
		bitmap = userBitmap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loginName);
		dest.writeString(authToken);
		dest.writeString(displayName);
		dest.writeString(fullName);
		dest.writeString(zuid);
		dest.writeString(country);
		dest.writeString(language);
		dest.writeString(timeZone);
		dest.writeInt(gender);
		dest.writeInt(userHaveInstallGalleryAppPermission ? 1 : 0);
		dest.writeStringList(emailAddresses);
	}

	private ZOHOUser(Parcel in) {
		loginName = in.readString();
		authToken = in.readString();
		displayName = in.readString();
		fullName = in.readString();
		zuid = in.readString();
		country = in.readString();
		language = in.readString();
		timeZone = in.readString();
		gender = in.readInt();
		userHaveInstallGalleryAppPermission = in.readInt() == 1;
		in.readStringList(emailAddresses);
	}

	public static final Parcelable.Creator<ZOHOUser> CREATOR = new Parcelable.Creator<ZOHOUser>() {
		public ZOHOUser createFromParcel(Parcel in) {
			return new ZOHOUser(in);
		}

		public ZOHOUser[] newArray(int size) {
			return new ZOHOUser[size];
		}
	};
}
