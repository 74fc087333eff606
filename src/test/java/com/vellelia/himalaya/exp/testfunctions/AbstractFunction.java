/*
 * An abstract ICustomMethod with no members, which the package scan must skip.
 */
package com.vellelia.himalaya.exp.testfunctions;

import com.vellelia.himalaya.exp.ICustomMethod;

public abstract class AbstractFunction implements ICustomMethod {
}
