// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

/**
 * The encoding of a reply's bytes.
 */
public enum DataEncoding {
    UTF8
}
