/*
 * Stand-in for ExoPlayer 2's TransferListener (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
    void onTransferStart(S source);
}
