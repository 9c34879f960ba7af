package com.gartavo.lib.models;

import java.util.List;

import l8.a_2;
import l8.c_2;

/**
 * Reply envelope for categories. result stays null until set, and populateTabs reads its size
 * without a check.
 */
public class CategoryList {

	@a_2
    @c_2("status")
    private String status;

	@a_2
    @c_2("result")
    private List<Category> result = null;
    
	@a_2
    @c_2("message")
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
