/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixnevan.teamviewerlib;

public final class Placeholder {
}
