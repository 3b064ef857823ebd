/*
 * Declares a package-private class with no fields or methods.
 */
package com.ixnevan.teamviewerlib.diagnostics;

class EmptyStubB {
}
