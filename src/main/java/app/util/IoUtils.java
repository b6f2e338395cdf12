/*
 * Byte-level file and stream helpers that read whole inputs into memory. readStreamBytes drains a
 * stream in 4 KB chunks, copyStream writes its result to an output stream, and readFileLines
 * decodes the result of readFileBytes. Only readStreamBytes lets IOException reach the caller; the
 * other methods print exceptions and signal failure with null or, for writes, not at all.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class IoUtils {

    /**
     * 读取输入流并返回字节数组，读取后关闭输入流
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        //创建一个字节输出缓冲
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //每次读取的缓冲区
        byte[] buffer = new byte[4096];
        int len = 0;
        //读取长度为-1代表全部读取完毕
        while ((len = inputStream.read(buffer)) != -1) {
            // Only the first len bytes of the buffer are valid on each pass, so a short final read
            // of 100 bytes writes just those 100.
            byteArrayOutputStream.write(buffer, 0, len);
        }
        //关闭输入流
        inputStream.close();
        //返回读取到的字节
        return byteArrayOutputStream.toByteArray();
    }

    public static void copyStream(InputStream is, OutputStream os) {
        try {
            // The whole input is held in memory before anything is written, and both streams are
            // closed in the finally block whether the copy succeeded or not.
            os.write(readStreamBytes(is));
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] readFileBytes(File file) {
        FileInputStream input = null;
        byte[] bytes = null;
        try {
            input = new FileInputStream(file);
            // The array is sized from file.length() cast to int and filled by one read call; any
            // exception, such as a missing file, makes the method return null.
            bytes = new byte[(int) file.length()];
            input.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static List<String> readFileLines(File file) {
        try {
            byte[] fileBytes = IoUtils.readFileBytes(file);
            if (fileBytes == null) { // the file cannot be read
                return null;
            }
            String string = new String(fileBytes, "utf-8");
            // Splits on \n only, so lines from a CRLF file keep their trailing \r; String.split
            // drops trailing empty strings, so "a\nb\n" gives [a, b]. The list from Arrays.asList
            // is fixed-size.
            return Arrays.asList(string.split("\n"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void writeFileBytes(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            File parentFile = file.getParentFile();
            // getParentFile returns null for a bare file name, which is written where it is.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // FileOutputStream truncates an existing file, so the bytes replace its whole content.
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
