/*
 * Receives a new value from the in-memory options: a Boolean from CallbackCheckBoxOption and a
 * String from ChoiceOption.
 */
package com.ixnevan.commonresourcelib.options;

public interface ValueCallback {
	public void onValueChanged(Object value);
}
