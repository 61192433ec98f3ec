/*
 * Declares an empty class with no fields or methods.
 */
package com.solvalix.data;

public class ImageDOManager {
}
