/*
 * Base class for comparators that scan a byte range from a starting state. matchesRange starts at
 * state 0 and counts a result of 0 as a match.
 */
package app.analytics;

public abstract class ByteRangeComparator {

    public abstract int compareRange(final int state, final byte[] buffer, final int offset, final int length);

    /**
     * 比较一定范围内数据的正确性，compareRange 结果为 0 时返回 true
     */
    public final boolean matchesRange(final byte[] buffer, final int offset, final int length) {
        return this.compareRange(0, buffer, offset, length) == 0;
    }

}
