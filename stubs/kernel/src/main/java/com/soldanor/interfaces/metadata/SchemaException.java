// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.interfaces.metadata;

import com.soldanor.adapters.metadata.MetadataException;

/**
 * A field schema that the metadata cannot translate.
 */
public class SchemaException extends MetadataException {

    public SchemaException(String message) {
        super(message);
    }
}
