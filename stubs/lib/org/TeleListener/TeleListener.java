/*
 * Stand-in for the outside call-state library: what is told of a change in the phone's call state.
 */
package org.TeleListener;

public interface TeleListener {
	void teleAction(byte phoneState);
}
