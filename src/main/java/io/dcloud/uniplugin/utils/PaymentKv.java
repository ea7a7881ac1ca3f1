/*
 * A raw HashMap with chainable setters that return the same instance, and getters that cast the
 * stored value. Both toJson and toString render the map through org.json.
 */
package io.dcloud.uniplugin.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentKv extends HashMap {
    public static PaymentKv create() {
        return new PaymentKv();
    }

    public PaymentKv set(Object key, Object value) {
        super.put(key, value);
        return this;
    }

    public PaymentKv set(Map map) {
        super.putAll(map);
        return this;
    }

    public PaymentKv set(PaymentKv k) {
        super.putAll(k);
        return this;
    }

    /**
     * TextUtils.isEmpty is true for null and "", so both are skipped. A whitespace-only string
     * such as " " is still stored.
     */
    public PaymentKv setIfNotBlank(Object key, String value) {
        if (!TextUtils.isEmpty(value)) {
            set(key, value);
        }
        return this;
    }

    public PaymentKv setIfNotNull(Object key, Object value) {
        if (value != null) {
            set(key, value);
        }
        return this;
    }

    public PaymentKv delete(Object key) {
        super.remove(key);
        return this;
    }

    /**
     * The cast is unchecked. A wrong T fails with ClassCastException at the caller's assignment,
     * not here.
     */
    public <T> T getAs(Object key) {
        return (T) get(key);
    }

    public String getStr(Object key) {
        Object s = get(key);
        return s != null ? s.toString() : null;
    }

    /**
     * A value that is not a Number, such as the string "5", throws ClassCastException. A missing
     * key gives null, and a Long 5000000000 is truncated by intValue.
     */
    public Integer getInt(Object key) {
        Number n = (Number) get(key);
        return n != null ? n.intValue() : null;
    }

    public Long getLong(Object key) {
        Number n = (Number) get(key);
        return n != null ? n.longValue() : null;
    }

    public Number getNumber(Object key) {
        return (Number) get(key);
    }

    /**
     * Only an actual Boolean passes. The string "true" throws ClassCastException.
     */
    public Boolean getBoolean(Object key) {
        return (Boolean) get(key);
    }

    public String toJson() {
        JSONObject jsonObject=new JSONObject(this);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        JSONObject jsonObject =new JSONObject(this);
        return jsonObject.toString();
    }
}
