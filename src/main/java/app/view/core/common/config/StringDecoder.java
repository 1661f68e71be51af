package app.view.core.common.config;

import com.surksr.DeviceInfo;
import app.crypto.StringDecrypter;
import app.crypto.XorDecoder;

import java.util.HashMap;

public class StringDecoder {

    public static void client() {

    }

    public static void describe(HashMap map) {
        // The built string is discarded.
        String info = StringDecrypter.decrypt2(new byte[]{},
                172) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 77)) + XorDecoder.decode(new byte[]{}, 246) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 92)) + XorDecoder.decode(new byte[]{}, 32) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 10)) + XorDecoder.decode(new byte[]{}, 21) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 132)) + XorDecoder.decode(new byte[]{}, 192) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 79)) + StringDecrypter.decrypt2(new byte[]{}, 225) + DeviceInfo.getEntry(map,
                StringDecrypter.decrypt2(new byte[]{}, 3)) + XorDecoder.decode(new byte[]{}, 245) + DeviceInfo.formatTime(System.currentTimeMillis(),
                StringDecrypter.decrypt2(new byte[]{}, 26));
    }
}
