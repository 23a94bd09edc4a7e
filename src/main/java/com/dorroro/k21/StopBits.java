package com.dorroro.k21;

/**
 * Stop bits of the K21 serial link, written into the configuration string as 1, 1.5 or 2.
 */
public enum StopBits {
    One() {
        @Override
        public String toString() {
            return "1";
        }
    },

    OnePointFive() {
        @Override
        public String toString() {
            return "1.5";
        }
    },

    Two() {
        @Override
        public String toString() {
            return "2";
        }
    }
}
