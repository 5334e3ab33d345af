/*
 * Request description that an executor reads: buildUrl gives the full address, and headers are
 * added only when headers() is non-null.
 */
package app.http;

import java.io.Serializable;
import java.util.Map;

public abstract class HttpRequest implements Serializable {

    public Map<String, String> headers() {
        return null;
    }

    public void setHeader(String key, String value) {
    }

    public abstract String buildUrl();

}
