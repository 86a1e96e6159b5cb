// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

import com.soldanor.adapters.metadata.MetadataWrapper;
import com.soldanor.common.TextValue;

/**
 * The session a request comes from: the client's credential and the metadata of its adapter set.
 */
public class SessionContext {

    private final String credential;

    private final MetadataWrapper metadataWrapper;

    public SessionContext(String credential, MetadataWrapper metadataWrapper) {
        this.credential = credential;
        this.metadataWrapper = metadataWrapper;
    }

    public TextValue getCredential() {
        return TextValue.of(credential);
    }

    public MetadataWrapper getMetadataWrapper() {
        return metadataWrapper;
    }
}
