/*
 * Stand-in for ExoPlayer 2's HttpDataSource (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    /** Thrown when the server answers with a status outside 2xx. */
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }

    void setRequestProperty(String name, String value);

    /** Opens uri with a POST of postBody (a GET when it is null). */
    InputStream open(Uri uri, byte[] postBody) throws IOException;
}
