package com.soldanor.mpn.providers;

/**
 * How an application authenticates to APNs: a PKCS#12 certificate for the production
 * or the development service, or a p8 signing key.
 */
enum CredentialType {
    p12, p12k2, p8
}
