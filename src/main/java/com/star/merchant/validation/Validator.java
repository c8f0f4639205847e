/*
 * Base class for field rules: each subclass checks the trimmed text, and FormValidator joins
 * message and name to build the error text.
 */
package com.star.merchant.validation;

public abstract class Validator {
    protected String name;
    protected String message;

    public Validator(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public abstract boolean validate(String value);
}
