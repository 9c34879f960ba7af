/*
 * Gson-mapped category record that binds the JSON keys app_cat_id and category_name to two string
 * fields.
 */
package com.gartavo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

	/**
	 * The id is a string, so AppAdsActivity compares it with equals when it filters out excluded
	 * categories.
	 */
	@Expose
    @SerializedName("app_cat_id")
    private String appCatId;

	@Expose
    @SerializedName("category_name")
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
