package gbis.gbandroid.entities.requests.v2;

/**
 * Base class for request payloads.
 */
public class BaseRequestPayload {
}
