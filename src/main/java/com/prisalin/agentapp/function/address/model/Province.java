/*
 * Simple bean for a province: code and name have getters and setters, while letter and bigArea can
 * only be set, since the class gives them no getters.
 */
package com.prisalin.agentapp.function.address.model;

public class Province {
	

	private String code; //区域编码
	private String name; //区域名称
	private String letter; //首字母
	private String bigArea; //所属大区
	
	
	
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



	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setBigArea(String bigArea) {
		this.bigArea = bigArea;
	}

}
