/*
 * Declares an empty class with no fields or methods.
 */
package com.ralneria.views.activitys;

public class Base {
}
