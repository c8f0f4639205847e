/*
 * Simple bean holding a county's area code and name, exposed through getters and setters.
 */
package com.prisalin.agentapp.function.address.model;

public class County {
	private String code; // 区域编码
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
