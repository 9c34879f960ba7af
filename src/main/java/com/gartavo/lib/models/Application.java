package com.gartavo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of a category. icon and banner are image URLs, app_url is opened by the install button.
 */
public class Application {

	@Expose
    @SerializedName("app_name")
    private String appName;

	@Expose
    @SerializedName("icon")
    private String icon;

	@Expose
    @SerializedName("banner")
    private String banner;

	@Expose
    @SerializedName("app_url")
    private String appUrl;

	@Expose
    @SerializedName("description")
    private String description;

    public String getAppName() {
		return appName;
	}

	public String getIcon() {
		return icon;
	}

	public String getBanner() {
		return banner;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getDescription() {
		return description;
	}

}
