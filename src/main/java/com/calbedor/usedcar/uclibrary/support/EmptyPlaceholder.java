/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.calbedor.usedcar.uclibrary.support;

public class EmptyPlaceholder {
}
