/*
 * Defines the content URI and creation SQL for per-user sco records, which the provider's tree
 * query reads by sco_id and fk_parent_id.
 */
package com.zaldevo.imooc.logic.db;

import android.net.Uri;

public interface ScormStuScoTable {
	public static final Uri scormStuScoUri = Uri.parse(ProviderUris.getBaseUri() + MoocContentProvider.scormStuScoTable);
	/**
	 * Has no _id column; the unique constraint allows one row per sco, user and site, so inserting
	 * the same triple again fails and insert returns -1. Every column is text, including seq.
	 */
	public static final String createScormStuScoTableSql = "" +
			" CREATE TABLE IF NOT EXISTS " + MoocContentProvider.scormStuScoTable +
			" ( cid VARCHAR " +
			", sco_id VARCHAR " +
			",user_id VARCHAR" +
			",site_code VARCHAR" +
			", title VARCHAR " +
			", type VARCHAR" +
			", study_time VARCHAR" +
			",start_time VARCHAR" +
			", total_study_time VARCHAR" +
			", total_time VARCHAR" +
			", seq VARCHAR" +
			", fk_parent_id VARCHAR" +
			",level VARCHAR" +
			",click_num VARCHAR" +
			",create_time VARCHAR" +
			",update_time VARCHAR" +
			",CONSTRAINT uq_index UNIQUE (sco_id,user_id,site_code))";
}
