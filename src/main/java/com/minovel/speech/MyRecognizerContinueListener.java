/*
 * Empty class in the speech package, declaring no members.
 */
package com.minovel.speech;

public class MyRecognizerContinueListener {

}
