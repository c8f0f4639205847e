/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.prisalin.agentapp.function.main.bean;

public class AdvertisementInfo {
}
