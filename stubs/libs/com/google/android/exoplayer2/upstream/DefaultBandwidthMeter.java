/*
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter (ExoPlayer is not served): the stand-in
 * makes no bandwidth estimate.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
    @Override
    public void onTransferStart(Object source) {
    }
}
