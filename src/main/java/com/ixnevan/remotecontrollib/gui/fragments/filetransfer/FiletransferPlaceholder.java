/*
 * Declares an empty package-private class with no members.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

class FiletransferPlaceholder
{
}
