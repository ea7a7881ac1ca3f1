/*
 * Stand-in for the uni-app host: the base of a native module. The host sets mWXSDKInstance before it
 * calls the module's JavaScript methods.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {

    public UniSDKInstance mWXSDKInstance;
}
