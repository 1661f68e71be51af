/*
 * Maps small integer codes to named entries in PrefStore, keeping ints as they are and byte arrays
 * as hex strings, with each entry name decoded at call time by StringDecryptor or XorDecoder. Int
 * codes 23 and 12 are handled, and byte codes 19 to 22, 24 and 25. Reads of any other code give 0
 * or an empty array, and writes to them are dropped.
 */
package app.store.prefs;

import android.content.Context;

import com.xiaomi.gamecenter.channel.apk.ApkChannelComment;
import com.xiaomi.gamecenter.channel.apk.codec.HexEncoder;

import app.asset.crypto.PrefStore;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public final class PrefsStore {
    public static void initStore(Context context) {
    }
    /**
     * A missing entry reads as 0; an exception from decoding or lookup is printed and 0 is
     * returned.
     */
    public static int getIntPref(int k) {
        int result = 0;
        switch (k) {
            case 23 :
                try{
                    result = PrefStore.getInt(XorDecoder.decode(new byte[] {}, 230), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12 :
                try{
                    result = PrefStore.getInt(XorDecoder.decode(new byte[] {}, 254), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default :
                break;
        }
        return result;
    }
    /**
     * Unlike getIntPref there is no catch here, so a failure in PrefStore.putInt reaches the
     * caller; unhandled codes do nothing.
     */
    public static void putIntPref(int k, int v) {
        switch (k) {
            case 23 :
                PrefStore.putInt(StringDecryptor.decrypt2(new byte[] {}, 158), v);
                break;
            case 12 :
                PrefStore.putInt(XorDecoder.decode(new byte[] {}, 109), v);
                break;
        }
    }
    // Stored values are kept as hex strings; unknown keys yield an empty array
    public static byte[] getBytesPref(int k) {
        byte[] result;
        switch (k) {
            case 19 :
                // A missing entry reads as the default "", which is then handed to
                // ApkChannelComment.hexToBytes.
                result = ApkChannelComment.hexToBytes(PrefStore.getString(StringDecryptor.decrypt2(new byte[] {}, 87), ""));
                break;
            case 20 :
                result = ApkChannelComment.hexToBytes(PrefStore.getString(XorDecoder.decode(new byte[] {}, 221), ""));
                break;
            case 21 :
                result = ApkChannelComment.hexToBytes(PrefStore.getString(XorDecoder.decode(new byte[] {}, 97), ""));
                break;
            case 22 :
                result = ApkChannelComment.hexToBytes(PrefStore.getString(StringDecryptor.decrypt2(new byte[] {}, 187), ""));
                break;
            case 24 :
                result = ApkChannelComment.hexToBytes(PrefStore.getString(XorDecoder.decode(new byte[] {}, 40), ""));
                break;
            case 25 :
                result = ApkChannelComment.hexToBytes(PrefStore.getString(StringDecryptor.decrypt2(new byte[] {}, 221), ""));
                break;
            default :
                // "".getBytes() gives a zero-length array under any charset.
                result = "".getBytes();
                break;
        }
        return result;
    }
    /**
     * Each array is turned into text with HexEncoder.encode before storing; codes outside the six
     * handled ones are ignored.
     */
    public static void putBytesPref(int k, byte[] v) {
        switch (k) {
            case 19 :
                PrefStore.putString(StringDecryptor.decrypt2(new byte[] {}, 98), HexEncoder.encode(v));
                break;
            case 20 :
                PrefStore.putString(XorDecoder.decode(new byte[] {}, 189), HexEncoder.encode(v));
                break;
            case 21 :
                PrefStore.putString(StringDecryptor.decrypt2(new byte[] {}, 195), HexEncoder.encode(v));
                break;
            case 22 :
                PrefStore.putString(StringDecryptor.decrypt2(new byte[] {}, 22), HexEncoder.encode(v));
                break;
            case 24 :
                PrefStore.putString(StringDecryptor.decrypt2(new byte[] {}, 118), HexEncoder.encode(v));
                break;
            case 25 :
                PrefStore.putString(XorDecoder.decode(new byte[] {}, 47), HexEncoder.encode(v));
                break;
        }
    }

}
