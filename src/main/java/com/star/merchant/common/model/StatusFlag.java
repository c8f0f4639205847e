/*
 * Mutable enabled flag with an integer level; a new object starts disabled with level 0.
 */
package com.star.merchant.common.model;

public class StatusFlag {
	private boolean enabled;
	private int level;

	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
