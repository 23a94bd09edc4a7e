/*
 * Serial parity choices. None, Odd and Even print as one letter (N, O, E), while Mark and Space
 * print their constant names.
 */
package com.dorroro.k21;

public enum Parity {
    None() {
        @Override
        public String toString() {
            return "N";
        }
    },

    Odd() {
        @Override
        public String toString() {
            return "O";
        }
    },

    Even() {
        @Override
        public String toString() {
            return "E";
        }
    },

    Mark, Space;

    /**
     * Matches constant names, not letters: "None" works, while "N" throws
     * IllegalArgumentException.
     */
    public static Parity fromName(String name)  {
        return Enum.valueOf(Parity.class, name);
    }

    public static Parity[] copyValues() {
        return values().clone();
    }
}
