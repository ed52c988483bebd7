/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.qualario.iconnected;

public class DataBindingTriggerClass {
}
