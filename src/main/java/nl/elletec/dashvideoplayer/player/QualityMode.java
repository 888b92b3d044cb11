/*
 * Two quality settings with no attached values or behaviour.
 */
package nl.elletec.dashvideoplayer.player;

public enum QualityMode {
    HIGH,
    STANDARD
}
