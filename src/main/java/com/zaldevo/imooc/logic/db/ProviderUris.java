package com.zaldevo.imooc.logic.db;

import com.zaldevo.imooc.ui.mymooc.MoocApplication;

public class ProviderUris {
	/**
	 * Authority plus trailing slash; appending a table name gives the path initUriMatcher
	 * registers.
	 */
	public static String getBaseUri() {
		return "content://" + MoocApplication.getAppPackageName() + "/";
	}
}
