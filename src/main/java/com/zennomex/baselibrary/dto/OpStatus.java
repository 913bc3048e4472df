/*
 * Wraps one opStatus string; the no-argument constructor leaves it null until setOpStatus is
 * called.
 */
package com.zennomex.baselibrary.dto;

public class OpStatus extends Response {
	private String opStatus;
	public OpStatus(String opStatus) {
		this.opStatus = opStatus;
	}

	public OpStatus() {
	}

	public String getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(String opStatus) {
		this.opStatus = opStatus;
	}
}
