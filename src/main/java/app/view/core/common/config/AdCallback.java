package app.view.core.common.config;

import app.crypto.StringDecrypter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class AdCallback {
    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static void load(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader reader = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            parseLine(line);
        }

        fis.close();
    }

    public static void parseLine(String line) {
        line = line.trim();
        if (line.matches(StringDecrypter.decrypt2(new byte[]{}, 89))) {
            String sectionName = line.replaceFirst(StringDecrypter.decrypt2(new byte[]{}, 44), StringDecrypter.decrypt2(new byte[]{}, 24));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        } else if (line.matches(StringDecrypter.decrypt2(new byte[]{}, 35)) && currentSection != null) {
            int separatorIndex = line.indexOf('=');
            String key = line.substring(0, separatorIndex).trim();
            String value = line.substring(separatorIndex + 1).trim();
            currentSection.put(key, value);
        }
    }

    public static String getValue(String property, String section) {
        if (!sections.containsKey(section)) {
            return null;
        }
        if (!sections.get(section).containsKey(property)) {
            return null;
        }
        return String.valueOf(Objects.requireNonNull(sections.get(section)).get(property));
    }
}
