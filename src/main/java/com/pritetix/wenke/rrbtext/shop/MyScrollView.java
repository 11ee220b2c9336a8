/*
 * Declares an empty public class with no fields or methods.
 */
package com.pritetix.wenke.rrbtext.shop;

public class MyScrollView {}
