/*
 * Holds up to four ints in an array created on first use; add ignores any value past the fourth.
 */
package com.brivaro.icvss.core.module.call;

import java.io.Serializable;

public class PackedIntList implements Serializable {
    private Integer[] values = null;
    private int size = 0;

    public PackedIntList() {

    }

    public PackedIntList(int c) {
        if (null == this.values) {
            this.values = new Integer[4];
        }

        this.values[this.size++] = c;
    }

    /**
     * Returns the first stored value, or 4001 when nothing was stored.
     */
    public long getCode() {
        if (this.size > 0) {
            if (null != this.values[0]) {
                return this.values[0];
            }
        }

        return 4001;

    }

    public void add(int c) {
        if (null == this.values) {
            this.values = new Integer[4];
        }

        if (this.size < 4) {
            this.values[this.size++] = c;
        }
    }

    /**
     * Packs the values into 16-bit slots, first value highest, and prints the result as hex:
     * values 1 and 2 give 0x10002, printed as "10002".
     */
    @Override
    public String toString() {
        long codeValue = 0;

        for (int i = 0; i < this.size; ++i) {
            codeValue <<= 16;
            codeValue |= this.values[i];
        }

        return Long.toHexString(codeValue);
    }
}
