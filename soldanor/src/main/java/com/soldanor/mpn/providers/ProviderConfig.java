package com.soldanor.mpn.providers;

import java.io.File;
import java.util.List;

/**
 * The settings of one application, read from the configuration file.
 */
class ProviderConfig {

    CredentialType credentialType;

    /**
     * The PKCS#12 client certificate and its password.
     */
    File credentialsFile;

    String credentialsPassword;

    /**
     * The p8 key.
     */
    File certificateFile;

    List<String> patterns;
}
