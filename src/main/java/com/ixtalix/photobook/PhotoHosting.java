/*
 * A plain holder for one gallery request: its type, the endpoint path pieces, and the ordered
 * query parameters. HostingFactory fills it, and the path and parameters are null until their
 * setters run.
 */
package com.ixtalix.photobook;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhotoHosting {
	private int mType;
	private ArrayList<String> mTokenPath;
	private LinkedHashMap<String, String> mQueryParameter;
	
	public PhotoHosting(int type) {
		mType = type;
	}
	
	public int getType() {
		return mType;
	}
	
	public ArrayList<String> getTokenPath() {
		return mTokenPath;
	}
	
	public LinkedHashMap<String, String> getQueryParameter() {
		return mQueryParameter;
	}
	
	public void setTokenPath(ArrayList<String> tokenPath) {
		mTokenPath = tokenPath;
	}
	
	public void setQueryParameter(LinkedHashMap<String, String> queryParameter) {
		mQueryParameter = queryParameter;
	}

}
