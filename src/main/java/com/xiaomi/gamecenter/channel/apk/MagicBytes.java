package com.xiaomi.gamecenter.channel.apk;

/**
 * 追加在 ZIP 注释末尾、标记渠道块的 6 字节魔数。
 */
public final class MagicBytes {
    public static final byte[] bytes = {'X', 'M', 'C', 'H', 'N', 'L'};
}
