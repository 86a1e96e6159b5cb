// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

import java.io.File;

/**
 * The server's settings, read from the system properties `soldanor.<name>`.
 */
public class Settings {

    /**
     * @param name the name of the setting
     * @param dflt the file to return when the setting is absent
     * @return the file the setting names, or dflt
     */
    public static File lookupFile(String name, File dflt) {
        String path = System.getProperty("soldanor." + name);
        return path == null ? dflt : new File(path);
    }
}
