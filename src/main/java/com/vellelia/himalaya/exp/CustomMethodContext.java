/*
 * Empty class with no fields or methods.
 */
package com.vellelia.himalaya.exp;

public class CustomMethodContext {
}
