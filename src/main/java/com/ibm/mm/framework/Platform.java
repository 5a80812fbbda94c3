package com.ibm.mm.framework;

import com.ibm.mm.ConfigConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * The platform the framework runs on: its output stream, its configuration and the server it runs
 * in.
 */
public class Platform
{
    /**
     * Made eagerly; the private constructor keeps this the only instance.
     */
    private static final Platform INSTANCE = new Platform();

    /**
     * The configuration: the keys of the <code>.properties</code> files in the directory named by
     * the system property {@link ConfigConstants#CONFIG_PATH_NAME}, read when the service is made.
     */
    public static class ConfigService
    {
        private final Properties properties = new Properties();

        ConfigService(String directory)
        {
            // A missing property, a path that is not a directory, or a failed listing all leave
            // the configuration empty rather than failing.
            File[] files = directory == null ? null : new File(directory).listFiles();
            if (files == null)
                return;
            // In name order, so a key held by two files comes from the later name.
            Arrays.sort(files);
            for (File file : files) {
                // Only files with the configured extension are read; each load overwrites the keys
                // an earlier file set.
                if (file.getName().endsWith(ConfigConstants.CONFIG_FILE_EXTENSION)) {
                    try (InputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    } catch (IOException e) {
                        // One unreadable file fails the whole service, with the file's path as the
                        // message.
                        throw new IllegalStateException(file.getPath(), e);
                    }
                }
            }
        }

        /**
         * @return the configured value, or null when no file holds the key
         */
        public String getString(String key)
        {
            return properties.getProperty(key);
        }
    }

    private Platform()
    {
    }

    public static Platform getInstance()
    {
        return INSTANCE;
    }

    /**
     * The platform output stream, which is the process's standard output.
     */
    public PrintStream getOutputStream()
    {
        return System.out;
    }

    public ConfigService getConfigService()
    {
        // Each call builds a new service and rereads the files, so changes on disk show in the
        // next call.
        return new ConfigService(System.getProperty(ConfigConstants.CONFIG_PATH_NAME));
    }

    /**
     * Tells whether this runs inside WebSphere Application Server, which sets the system property
     * <code>was.install.root</code>.
     */
    public boolean isWASBased()
    {
        return System.getProperty("was.install.root") != null;
    }
}
