// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.adapters.metadata;

import com.soldanor.interfaces.metadata.SchemaException;

/**
 * The server's own metadata: a field reference name names the one field of that name.
 */
public class FieldMetadataWrapper implements MetadataWrapper {

    @Override
    public String[] translate(String credential, String password, String group, String dataAdapter, String refName)
            throws SchemaException {
        if (refName.isEmpty()) {
            throw new SchemaException("Empty field name");
        }
        return new String[] { refName };
    }
}
