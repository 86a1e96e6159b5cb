// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A configuration file of `key=value` lines (java.util.Properties).
 */
public class ConfigReader {

    /**
     * Told of changes to a configuration file; the stand-in reads the file once and never calls it.
     */
    public interface Listener {
    }

    private final File file;

    private final Properties properties = new Properties();

    /**
     * Reads the file.
     *
     * @param file the configuration file
     * @param listener the listener of changes to the file
     * @param logger the logger of the file's part
     * @throws IOException the file cannot be read
     */
    public ConfigReader(File file, Listener listener, Logger logger) throws IOException {
        this.file = file;
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
    }

    public String getName() {
        return file.getName();
    }

    public String getString(String key) throws ConfigurationException {
        String value = properties.getProperty(key);
        if (value == null) {
            throw new ConfigurationException("Missing setting " + key + " in " + getName());
        }
        return value.trim();
    }

    public File getFile(String key) throws ConfigurationException {
        return new File(getString(key));
    }

    public int getInt(String key, int dflt) throws ConfigurationFormatException {
        String value = properties.getProperty(key);
        try {
            return value == null ? dflt : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ConfigurationFormatException("Setting " + key + " in " + getName() + " is not a number: " + value);
        }
    }

    public long getLong(String key, long dflt) throws ConfigurationFormatException {
        String value = properties.getProperty(key);
        try {
            return value == null ? dflt : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ConfigurationFormatException("Setting " + key + " in " + getName() + " is not a number: " + value);
        }
    }
}
