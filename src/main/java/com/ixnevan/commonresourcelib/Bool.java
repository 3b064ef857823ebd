/*
 * One int constant, copied into referencing classes when they compile.
 */
package com.ixnevan.commonresourcelib;

public final class Bool {
	public static final int copyright_meeting = 0x7f060000;
}
