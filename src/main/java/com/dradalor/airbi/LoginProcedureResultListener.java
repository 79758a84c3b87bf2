/*
 * Single callback that hands back the outcome of a login procedure as a descriptor.
 */
package com.dradalor.airbi;

import com.dradalor.airbi.login.LoginResultDescriptor;

public interface LoginProcedureResultListener {
    void onLoginResult(LoginResultDescriptor loginResult);
}
