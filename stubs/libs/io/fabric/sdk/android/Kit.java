/*
 * Stand-in for Fabric's Kit (not served): a service started through Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
