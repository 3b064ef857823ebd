/*
 * Declares an empty final class with no fields, methods or initializers.
 */
package com.ixnevan.commonresourcelib;

public final class LibraryResources {
}
