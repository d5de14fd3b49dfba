/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrerex.birthdayvideomaker;

public class ImportantLinks {
}
