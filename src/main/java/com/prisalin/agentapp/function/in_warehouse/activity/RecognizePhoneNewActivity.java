package com.prisalin.agentapp.function.in_warehouse.activity;

/**
 * Empty class with no members.
 */
public class RecognizePhoneNewActivity
{
}
