/*
 * Stand-in for the uni-app host: the JavaScript callback that a module method is given.
 */
package io.dcloud.feature.uniapp.bridge;

/**
 * Has only invoke, unlike uni-app's callback, which also has invokeAndKeepAlive for repeated
 * calls.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
