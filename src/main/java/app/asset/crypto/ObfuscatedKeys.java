/*
 * Holds strings rebuilt once, at class initialization, from byte arrays by xorDecode, and each one
 * is turned into a String with the platform default charset.
 */
package app.asset.crypto;

public class ObfuscatedKeys {

    /**
     * Works in place from the end, so each byte is XORed with its still-encoded neighbour before
     * it, and then byte 0 is XORed with the key's low 8 bits. For example, {5, 7} with key 1 gives
     * {4, 2}. A null key throws when unboxed.
     */
    public static byte[] xorDecode(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0 ; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        if (data.length > 0) data[0] = (byte) (data[0] ^ key);
        return data;
    }

    public static final String firstKey = new String(xorDecode(new byte[]{}, 0));

    public static final String secondKey = new String(xorDecode(new byte[]{}, 38));

    public static final String thirdKey = new String(xorDecode(new byte[]{}, 159));

    public static final String fourthKey = new String(xorDecode(new byte[]{}, 112));

    public static final String fifthKey = new String(xorDecode(new byte[]{}, 46));

    public static final String sixthKey = new String(xorDecode(new byte[]{}, 84));

    public static final String seventhKey = new String(xorDecode(new byte[]{}, 143));

    // decoded at class load, results are not kept
    static {
        new String(xorDecode(new byte[]{}, 132));
        new String(xorDecode(new byte[]{}, 112));
        new String(xorDecode(new byte[]{}, 90));
    }

}
