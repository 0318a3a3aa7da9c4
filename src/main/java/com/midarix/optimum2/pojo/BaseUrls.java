/*
 * Declares an empty public class with no fields or methods.
 */
package com.midarix.optimum2.pojo;

public class BaseUrls {
}
