/*
 * Gson-mapped response envelope for the category request, holding a status string, a message and a
 * list of Category entries; AppAdsActivity reads the status first and the list only after that.
 */
package com.gartavo.lib.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryList {

	@Expose
    @SerializedName("status")
    private String status;

	@Expose
    @SerializedName("result")
    private List<Category> result = null;
    
	@Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
		return message;
	}
    
    public List<Category> getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(List<Category> result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
