/*
 * Callback contract with one hook for login success and one for failure.
 */
package com.galvotra.daiwa.lib.user;

public interface LoginCallback {

    void loginSuccess();

    void loginFailed();
}
