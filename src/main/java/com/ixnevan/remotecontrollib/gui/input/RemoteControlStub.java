/*
 * An empty package-private class with no fields or methods.
 */
package com.ixnevan.remotecontrollib.gui.input;

class RemoteControlStub
{
}
