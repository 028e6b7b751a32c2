// Stand-in for an async HTTP library's RequestParams, shipped with the outside channel SDK (not served).
package asynchttp;

import java.util.LinkedHashMap;

/**
 * Request parameters by name.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
