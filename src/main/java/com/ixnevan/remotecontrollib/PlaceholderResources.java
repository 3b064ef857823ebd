/*
 * An empty final class that declares no constants or methods.
 */
package com.ixnevan.remotecontrollib;

public final class PlaceholderResources {
}
