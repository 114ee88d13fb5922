/*
 * Produces digest strings for a string or a whole file with MessageDigest. The string path turns
 * each digest byte into two digitTable entries through bytesToDigits, while the file path formats
 * the digest as lower-case hex with String.format; both catch every exception, print it and return
 * whatever value was reached.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtils {

    private static final String[] digitTable = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * 字符串的摘要
     */
    public static String hash(String s) {
        // If s is null the copy throws and null is returned; if the digest step fails instead, the
        // unhashed copy of s is returned. getBytes uses the platform default charset.
        String pwd = null;

        try {
            pwd = new String(s);

            MessageDigest mdTemp = MessageDigest.getInstance(StringDecoder.decode(""));

            mdTemp.update(pwd.getBytes());
            byte[] md = mdTemp.digest();
            pwd = bytesToDigits(md);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

    /**
     * 把byte转为字符串
     */
    private static String byteToDigits(byte b) {
        // Shifts a signed byte into 0..255, then splits it into high and low nibbles; for example
        // -1 becomes 255, giving indexes 15 and 15, and 42 gives 2 and 10.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }

        int d1 = n / 16;
        int d2 = n % 16;
        return digitTable[d1] + digitTable[d2];
    }

    /**
     * 文件的摘要值
     */
    public static String fileHash(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only, with its length taken from file.length(); on any
            // failure value stays null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(byteBuffer);
            byte[] md = digest.digest();
            // Signum 1 keeps the number positive even when the first digest byte has its high bit
            // set.
            BigInteger bi = new BigInteger(1, md);
            // Padded with leading zeros to two digits a byte.
            value = String.format("%0" + (md.length * 2) + "x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    /**
     * bytes转换成字符串
     */
    public static String bytesToDigits(byte[] b) {
        // An empty array yields an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buffer.append(byteToDigits(b[i]));
        }
        return buffer.toString();
    }
}
