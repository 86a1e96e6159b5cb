package com.soldanor.mpn.bridge;

import com.soldanor.init.Logger;
import com.soldanor.mpn.ChangeRequest;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.StartRequest;
import com.soldanor.mpn.SubscriptionActivatedEvent;
import com.soldanor.mpn.SubscriptionDeactivatedEvent;
import com.soldanor.mpndb.DataAccess;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.MpnDao;
import com.soldanor.mpndb.MpnDbException;
import com.soldanor.mpndb.MpnDbSetupException;
import com.soldanor.mpndb.beans.Command;
import com.soldanor.mpndb.enums.CommandType;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.mpndb.transport.Module;
import com.soldanor.mpndb.transport.Subscription;

import java.util.ArrayList;

/**
 * Keeps the internal session following the active subscriptions of active devices, and tells the
 * device registrations of the subscriptions activated and deactivated.
 */
public class MpnProcessor {
  private static final Logger log = Logger.getLogger("mpn.processor");

  private final MpnRegistry registry;

  private final HibernateMpnDatabase database;

  private ProtocolSession session;

  public MpnProcessor(MpnRegistry registry) {
    this.registry = registry;
    this.database = registry.getDatabase();
  }

  /**
   * Opens the internal session and follows the active subscriptions of the module's active devices.
   */
  public void start() throws MpnDbException, MpnDbSetupException {
    session = (ProtocolSession) new ServerConfig(new ServerEndpoint(registry)).createSession();
    DataAccess context = database.beginRead();
    try {
      Module module = database.findModule(context, registry.getConfig().moduleId);
      for (Device device : module.getDevices()) {
        follow(device);
      }
    } finally {
      database.endRead(context);
    }
  }

  public void stop() {
    if (session != null) {
      session.close();
    }
  }

  /**
   * Handles an event that follows a request: a {@link ChangeRequest} or a {@link StartRequest}
   * brings the device's followed subscriptions in line with the database, a subscription event goes
   * to the device registrations.
   */
  public void submit(Object event) {
    try {
      if (event instanceof ChangeRequest) {
        registry.getMetadataWrapper().register(((ChangeRequest) event).deviceId);
        resync(((ChangeRequest) event).deviceId);
      } else if (event instanceof StartRequest) {
        resync(((StartRequest) event).deviceId);
      } else if (event instanceof SubscriptionActivatedEvent) {
        SubscriptionActivatedEvent activated = (SubscriptionActivatedEvent) event;
        registry.getMetadataWrapper().subscribe(activated.deviceId, activated.subscriptionId);
      } else if (event instanceof SubscriptionDeactivatedEvent) {
        registry.getMetadataWrapper().unsubscribe(((SubscriptionDeactivatedEvent) event).subscriptionId);
      }
    } catch (Exception e) {
      log.error("Processing of " + event.getClass().getSimpleName() + " failed: " + e.getMessage(), e);
    }
  }

  /**
   * Carries out a command queued on a module, then takes it off the module's queue.
   */
  public void processCommand(MpnDao dao, Command command) throws MpnException, MpnDbException, MpnDbSetupException {
    if (command.getCommandType() == CommandType.ActivateSubscription) {
      Subscription subscription = database.findSubscription(dao, command.getRelatedSubscriptionId());
      if (subscription != null) {
        session.follow(subscription);
      }
    } else {
      session.unfollow(command.getRelatedSubscriptionId());
    }
    Module module = database.findModule(dao, command.getModule().getModuleId());
    module.removePendingCommand(command);
    database.saveModule(dao, module);
  }

  /**
   * Stops following the subscriptions that are gone, then follows or stops following each of the
   * device's subscriptions as its status and the device's say.
   */
  private void resync(String deviceId) throws MpnDbException, MpnDbSetupException {
    DataAccess context = database.beginRead();
    try {
      for (String subscriptionId : new ArrayList<String>(session.followedIds())) {
        if (database.findSubscription(context, subscriptionId) == null) {
          session.unfollow(subscriptionId);
        }
      }
      Device device = database.findDevice(context, deviceId);
      if (device != null) {
        follow(device);
      }
    } finally {
      database.endRead(context);
    }
  }

  private void follow(Device device) {
    for (Subscription subscription : device.getSubscriptions()) {
      try {
        if (device.getStatus() == DeviceStatus.Active && subscription.getStatus() == SubscriptionStatus.Active) {
          session.follow(subscription);
        } else {
          session.unfollow(subscription.getSubscriptionId());
        }
      } catch (MpnException e) {
        log.error("Following subscription " + subscription.getSubscriptionId() + " of device " + device.getDeviceId() + " failed: " + e.getMessage(), e);
      }
    }
  }
}
