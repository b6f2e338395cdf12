/*
 * Shared settings for the AES and RSA helpers: key length, algorithm and transformation names, the
 * CBC IV, the random character table, and the UTF-8 charset used for their string and byte
 * conversions.
 */
package e.e.d.w.crypto;

import java.nio.charset.Charset;

/**
 *
 * 加密工具类常量，用于各加密工具类
 *
 */
public interface CryptoConstants {
    int AES_KEY_LENGTH = 16; // AES密钥长度（字节表示）
    String AES_ALGORITHM = "AES"; // 加密算法
    String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"; // 转换类型
    String AES_IV = "0112030445060709"; // 向量
    // 随机字符串的字符表
    String RANDOM_CHAR_TABLE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIGKLOP";
    String PUBLIC_KEY_LABEL = "服务端给的公钥";
    String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"; // RSA转换类型
    Charset UTF_8 = Charset.forName("UTF-8");
}
