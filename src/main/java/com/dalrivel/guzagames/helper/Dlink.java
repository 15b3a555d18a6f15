/*
 * Declares an empty class with no fields or methods.
 */
package com.dalrivel.guzagames.helper;

public class Dlink {
}
