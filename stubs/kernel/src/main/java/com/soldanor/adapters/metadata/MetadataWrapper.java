// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.adapters.metadata;

/**
 * The metadata of an adapter set, as the server asks it.
 */
public interface MetadataWrapper {

    /**
     * Translates a field reference name into the fields it names.
     *
     * @param credential the client's credential
     * @param password the client's password
     * @param group the item group
     * @param dataAdapter the data adapter name
     * @param refName the reference name
     * @return the field names
     * @throws MetadataException the name cannot be translated
     */
    String[] translate(String credential, String password, String group, String dataAdapter, String refName)
            throws MetadataException;
}
