/*
 * Parsed area line, copied field by field into an Area row; id defaults to -1.
 */
package com.prisalin.agentapp.function.address.model;

/**
 * 地址
 */

public class AreaInfo {
    	public String code;
    	public String name;
    	public String letter;
    	public String isBeyond;
    	public String parentId;
        public int id = -1;
}
