package com.gartavo.lib.models;

import java.util.List;

import l8.a_2;
import l8.c_2;

/**
 * Reply envelope of status, result list and message. result stays null until set, so callers must
 * check it before iterating.
 */
public class ApplicationList {

	@a_2
    @c_2("status")
    private String status;

	@a_2
    @c_2("result")
    private List<Application> result = null;
    
	@a_2
    @c_2("message")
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
