// Stand-in for the Fabric SDK (not served): a kit.
package io.fabric.sdk.android;

public class Kit {
}
