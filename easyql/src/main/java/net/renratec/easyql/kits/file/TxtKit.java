/*
 * Text-file helpers: read and readTxt load lines, writeFile writes them, and readScript returns
 * the raw content. Each catches IOException, prints the stack trace and returns what it has, so
 * callers get empty or partial results, or null from readScript, instead of an exception.
 */
package net.renratec.easyql.kits.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renratec.easyql.kits.StringKit;

public class TxtKit {

    public static String read(File file) {
        StringBuilder data = new StringBuilder();
        try (FileReader fileReader = new FileReader(file);
             BufferedReader br = new BufferedReader(fileReader)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so lines " a b" and "c " give "a
                // bc".
                data.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Same as read(File) but opens the path directly.
     */
    public static String read(String filePath) {
        StringBuilder data = new StringBuilder();
        try (FileReader fileReader = new FileReader(filePath);
             BufferedReader br = new BufferedReader(fileReader)) {
            String line;
            while ((line = br.readLine()) != null) {
                data.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    public static List<String> readTxt(File file) {
        List<String> data = new ArrayList<>();
        try (FileReader fileReader = new FileReader(file);
             BufferedReader br = new BufferedReader(fileReader)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Blank lines are dropped, so the list holds only non-blank trimmed lines.
                if (StringKit.isNotBlank(line)) {
                    data.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void writeFile(String fileName, List<String> data) {
        try {
            File writeName = new File(fileName);
            // FileWriter truncates an existing file anyway, so the result of createNewFile does
            // not matter; each entry is followed by a newline.
            writeName.createNewFile();
            try (FileWriter writer = new FileWriter(writeName);
                 BufferedWriter out = new BufferedWriter(writer)) {
                for (String s : data) {
                    out.write(s);
                    out.write("\n");
                }
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the file's exact text, line breaks and spacing included, unlike read.
     */
    public static String readScript(File file) {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            int len = -1;
            while ((len = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                sb.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset.
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
