package com.soldanor.mpn;

import com.soldanor.adapters.metadata.MetadataWrapper;
import com.soldanor.mpn.providers.PushInterceptor;

import java.io.File;

/**
 * The configuration the host hands to the MPN module.
 */
public class MpnConfig {
  /**
   * The database file.
   */
  public File databaseFile;

  /**
   * The id of the module whose queue holds the commands of this server.
   */
  public String moduleId;

  /**
   * The host's metadata, wrapped by the module to track device registrations.
   */
  public MetadataWrapper metadataWrapper;

  /**
   * When set, the providers hand each notification to it instead of sending it.
   */
  public PushInterceptor interceptor;

  /**
   * Time after which a submitted request ends TimedOut.
   */
  public long requestTimeoutMs = 30000;
}
