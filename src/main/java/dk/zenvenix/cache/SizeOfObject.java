/*
 * Declares one method that reports an object's size as an int.
 */
package dk.zenvenix.cache;

public interface SizeOfObject {

    int getSize();

}
