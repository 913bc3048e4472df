/*
 * Holds one pass value as a String, stored and returned unchanged.
 */
package com.zennomex.baselibrary.dto;

public class FaceResponse extends Response {
	private String pass;

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPass() {
		return pass;
	}
}
