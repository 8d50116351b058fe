/*
 * Declares an empty public class with no fields or methods.
 */
package com.dramevik.chuanyidaban;

public class DataBindingTriggerClass {
}
