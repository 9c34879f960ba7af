package com.gartavo.lib.models;

import l8.a_2;
import l8.c_2;

/**
 * appCatId is a String compared with equals in the activity, so a null id throws there.
 */
public class Category {

	@a_2
    @c_2("app_cat_id")
    private String appCatId;

	@a_2
    @c_2("category_name")
    private String categoryName;

    
    public String getAppCatId() {
		return appCatId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setAppCatId(String appCatId) {
		this.appCatId = appCatId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
