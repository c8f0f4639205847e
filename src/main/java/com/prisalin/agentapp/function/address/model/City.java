/*
 * Simple bean holding a city's code and name, read and written only through its getters and
 * setters.
 */
package com.prisalin.agentapp.function.address.model;

public class City {
	
	

	private String code;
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
