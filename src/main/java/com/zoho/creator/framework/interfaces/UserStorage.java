/*
 * Declares deprecated storage for an auth token and data-center values, with save, load and remove
 * operations paired by name.
 */
package com.zoho.creator.framework.interfaces;

@Deprecated
public interface UserStorage {
	public void saveAuthToken(String authToken);
	public String loadAuthToken();
	public void removeAuthToken();
	public String isPfx();
	public String loadDclPfx();
	public String loadDclBd();
	public void saveDataCenter(String domainName, String dclPfx, String dclBd);

}
