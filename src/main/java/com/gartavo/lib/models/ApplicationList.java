/*
 * Gson-mapped response envelope for an application listing, holding a status string, a message and
 * a list of Application entries, with getters and setters for each.
 */
package com.gartavo.lib.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationList {

	@Expose
    @SerializedName("status")
    private String status;

	@Expose
    @SerializedName("result")
    private List<Application> result = null;
    
	@Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
		return message;
	}
    
    public List<Application> getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(List<Application> result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
