// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.interfaces.metadata;

import com.soldanor.adapters.metadata.MetadataException;

/**
 * An item group that the metadata cannot translate.
 */
public class ItemsException extends MetadataException {

    public ItemsException(String message) {
        super(message);
    }
}
