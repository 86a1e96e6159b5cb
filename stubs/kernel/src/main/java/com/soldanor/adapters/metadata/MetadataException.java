// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.adapters.metadata;

/**
 * The metadata of an adapter set refuses a request.
 */
public class MetadataException extends Exception {

    public MetadataException(String message) {
        super(message);
    }
}
