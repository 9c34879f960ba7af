package com.gartavo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the install count: a status and a message.
 */
public class AppCount {

	@Expose
    @SerializedName("status")
    private String status;

	@Expose
    @SerializedName("message")
    private String message;

	public String getStatus() {
		return status;
	}

    public String getMessage() {
		return message;
	}

}
