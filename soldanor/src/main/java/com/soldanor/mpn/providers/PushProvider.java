package com.soldanor.mpn.providers;

import com.soldanor.mpn.MpnConfig;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.requests.JsonException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A push notification service of one platform.
 * Requests are queued by {@link #send(PushRequest)} and, once the provider is started,
 * taken from the queue every {@link #getPollIntervalMs()} milliseconds: each notification is built,
 * its payload is checked against {@link #getMaxPayloadSize()} and then delivered.
 * The outcome is told to the request's listener.
 */
public abstract class PushProvider {

    /**
     * When set, takes the requests in place of the push notification service.
     */
    protected PushInterceptor interceptor;

    /**
     * The module the provider works for.
     */
    protected MpnRegistry context;

    /**
     * Requests waiting for the next poll.
     */
    private final Queue<PushRequest> queue = new ConcurrentLinkedQueue<PushRequest>();

    private ScheduledExecutorService poller;

    protected PushProvider(MpnConfig config) {
        interceptor = config.interceptor;
    }

    public void setContext(MpnRegistry context) {
        this.context = context;
    }

    /**
     * Starts sending the queued requests, on a daemon thread.
     */
    public void start() {
        poller = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, getProviderName());
            thread.setDaemon(true);
            return thread;
        });
        poller.scheduleWithFixedDelay(this::poll, getPollIntervalMs(), getPollIntervalMs(), TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (poller != null) {
            poller.shutdown();
        }
    }

    /**
     * Queues a request; it is sent at the next poll.
     * @param request the notification and its device
     */
    public void send(PushRequest request) {
        queue.add(request);
    }

    private void poll() {
        PushRequest request;
        while ((request = queue.poll()) != null) {
            process(request, request.pushData);
        }
    }

    /**
     * Builds the notification of a request and delivers it, unless it waits for the device's badge.
     * Failures are told to the request's listener.
     * @param request the request
     * @param pushData the filled notification format
     */
    void process(PushRequest request, Map<String, Object> pushData) {
        try {
            Object notification = buildNotification(request, pushData);
            if (notification == null) {
                return;
            }
            long size = request.payload.getBytes(StandardCharsets.UTF_8).length;
            if (size > getMaxPayloadSize()) {
                throw new ProviderException("Payload of notification " + request.notificationId + " is too large: "
                                            + size + " bytes, at most " + getMaxPayloadSize() + " allowed");
            }
            deliver(request, notification);
        } catch (ProviderException | JsonException | RuntimeException e) {
            request.listener.onFailure(request, e);
        }
    }

    public abstract String getProviderName();

    public abstract long getPollIntervalMs();

    /**
     * @return the largest payload accepted, in bytes
     */
    public abstract long getMaxPayloadSize();

    /**
     * @param appId an application id
     * @return true if the provider can send to the application's devices
     */
    public abstract boolean supports(String appId);

    public abstract String getCertificatePath(String appId);

    protected abstract List<String> getPatterns(String appId);

    /**
     * @param request the request
     * @param pushData the filled notification format
     * @return the notification to deliver, or null if it is sent later (after the device's badge is known)
     * @throws JsonException the payload cannot be made
     */
    protected abstract Object buildNotification(PushRequest request, Map<String, Object> pushData) throws JsonException;

    protected abstract void deliver(PushRequest request, Object notification) throws ProviderException;
}
