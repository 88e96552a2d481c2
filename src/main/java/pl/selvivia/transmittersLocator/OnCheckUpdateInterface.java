/*
 * Declares one callback that takes an error flag and an update flag.
 */
package pl.selvivia.transmittersLocator;

public interface OnCheckUpdateInterface {
	void onCheckUpdateInterface(Boolean isError, Boolean update);
}
