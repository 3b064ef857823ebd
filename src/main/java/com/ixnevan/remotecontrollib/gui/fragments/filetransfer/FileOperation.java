/*
 * Operations with a one-byte code each: Rename is 0, Delete is 1.
 */
package com.ixnevan.remotecontrollib.gui.fragments.filetransfer;

enum FileOperation {
    Rename(0x00),
    Delete(0x01),
    ;
    private final byte code;

    private FileOperation(int aCode) {this.code = (byte)aCode;}
    public byte getCode() { return this.code; }
}
