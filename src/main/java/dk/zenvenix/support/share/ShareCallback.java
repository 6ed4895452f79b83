/*
 * Receives share events (click, success, failure, cancel), each tagged with an integer platform
 * type.
 */
package dk.zenvenix.support.share;

public interface ShareCallback {

    void shareClick(int platformType);


    void shareSuccess(int platformType);


    void shareFail(int platformType);


    void shareCancel(int platformType);

}
