package app.ping.report;

/**
 * Posted by ServerListCache when a ping round has ranked its servers; PingManager2 then saves the
 * server list caches.
 */
public class PingCompleteEvent {
}
