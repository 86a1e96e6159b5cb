/*
 * Builds and owns the parts of the MPN module from an MpnConfig. The constructor opens and
 * initializes the database from the configured file, then creates the Apple provider with this
 * registry as its context, then wraps the host metadata, and last creates the service. The service
 * reads the database back from the registry, so it has to come after the database. start must
 * follow construction: it starts every provider and then the service. stop goes the other way,
 * ending the service, then the providers, then closing the database. Payload sizes are summed per
 * device in a concurrent map.
 */
package com.soldanor.mpn;

import com.soldanor.core.InitializationException;
import com.soldanor.mpn.dispatch.MpnService;
import com.soldanor.mpn.providers.ApnsProvider;
import com.soldanor.mpn.providers.PushProvider;
import com.soldanor.mpn.status_adapters.MpnMetadataProviderWrapper;
import com.soldanor.mpndb.DatabaseException;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.HibernateStoreProvider;
import com.soldanor.mpndb.StoreException;
import com.soldanor.mpndb.enums.PlatformType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The root of the MPN module: its database, its providers by platform and its service.
 */
public class MpnRegistry {
  private final MpnConfig config;

  private final HibernateMpnDatabase database;

  /**
   * Keyed by platform, and only Apple is put in, so getProvider returns null for any platform that
   * has no provider.
   */
  private final Map<PlatformType, PushProvider> providers = new EnumMap<PlatformType, PushProvider>(PlatformType.class);

  private final MpnMetadataProviderWrapper metadataWrapper;

  private final MpnService service;

  /**
   * Payload bytes sent, by device id.
   */
  private final Map<String, Long> payloadSizes = new ConcurrentHashMap<String, Long>();

  public MpnRegistry(MpnConfig config) throws InitializationException, DatabaseException, StoreException {
    this.config = config;
    // The database is opened and initialized before anything else, because MpnService and its
    // processor read it through getDatabase in their constructors.
    this.database = new HibernateStoreProvider().open(config.databaseFile);
    this.database.initialize();
    PushProvider apns = new ApnsProvider(config);
    apns.setContext(this);
    providers.put(PlatformType.Apple, apns);
    this.metadataWrapper = new MpnMetadataProviderWrapper(config.metadataWrapper);
    this.service = new MpnService(this);
  }

  public MpnConfig getConfig() {
    return config;
  }

  public HibernateMpnDatabase getDatabase() {
    return database;
  }

  public PushProvider getProvider(PlatformType platformType) {
    return providers.get(platformType);
  }

  public boolean isApplicationRegistered(PlatformType platformType, String applicationId) {
    PushProvider provider = providers.get(platformType);
    // Returns false when the platform has no provider, so callers need no null check.
    return provider != null && provider.supports(applicationId);
  }

  /**
   * @return the wrapper of the host's metadata that the sessions of MPN clients use
   */
  public MpnMetadataProviderWrapper getMetadataWrapper() {
    return metadataWrapper;
  }

  public MpnService getExecutor() {
    return service;
  }

  public void recordPayloadSize(String deviceId, long bytes) {
    // merge adds to the running total per device as one step, e.g. 100 then 250 bytes for one
    // device leaves 350.
    payloadSizes.merge(deviceId, bytes, Long::sum);
  }

  /**
   * Starts the providers and the service, which follows the active subscriptions.
   */
  public void start() throws DatabaseException, StoreException {
    for (PushProvider provider : providers.values()) {
      provider.start();
    }
    service.start();
  }

  public void stop() {
    service.stop();
    for (PushProvider provider : providers.values()) {
      provider.stop();
    }
    database.close();
  }
}
