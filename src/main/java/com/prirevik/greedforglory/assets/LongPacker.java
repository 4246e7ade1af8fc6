package com.prirevik.greedforglory.assets;

/**
 * Packs two ints into one long, the first in the high 32 bits and the second in the low 32 bits.
 */
abstract public class LongPacker {
	public static long packLongs(int i1, int i2) {
		// The mask stops a negative i2 from sign-extending over i1, e.g. (1, -1) gives
		// 0x00000001FFFFFFFF.
		return (((long)i1) << 32) | (i2 & 0xffffffffL);
	}
}
