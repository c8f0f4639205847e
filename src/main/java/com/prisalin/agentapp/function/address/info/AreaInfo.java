/*
 * Public-field holder for one area entry on its way to an AreaModel; id starts at -1.
 */
package com.prisalin.agentapp.function.address.info;

public class AreaInfo {
    public int    id         = -1;
    public String code;
    public String name;
    public String letter;
    public String isBeyond;
    public String parentId;
}
