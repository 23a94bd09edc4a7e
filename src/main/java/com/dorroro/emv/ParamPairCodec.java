package com.dorroro.emv;

/**
 * Puts key/value pairs in ascending key order (the order signParams signs them in).
 */
public class ParamPairCodec {
    private final String[] keys;
    private final String[] values;

    public ParamPairCodec(String[] keys, String[] values) {
        this.keys = keys.clone();
        this.values = values.clone();
        for (int i = 1; i < this.keys.length; i++) {
            for (int j = i; j > 0 && this.keys[j - 1].compareTo(this.keys[j]) > 0; j--) {
                String k = this.keys[j]; this.keys[j] = this.keys[j - 1]; this.keys[j - 1] = k;
                String v = this.values[j]; this.values[j] = this.values[j - 1]; this.values[j - 1] = v;
            }
        }
    }

    public String[] getKeys() { return keys; }
    public String[] getValues() { return values; }
}
