// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.adapters.metadata;

/**
 * The metadata of an adapter set fails unexpectedly.
 */
public class MetadataFailureException extends MetadataException {

    public MetadataFailureException(String message) {
        super(message);
    }
}
