package com.garteno.jjtravel;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The host's data partition. On a device Environment.getDataDirectory() is "/data", under which
 * the app has its own private directory (data/<package>/databases holds its databases). Robolectric
 * leaves it at the machine's own /data, shared by every run on the machine; this gives each run its
 * own, in a temporary directory that lasts as long as the app's static state (the JVM).
 */
@Implements(Environment.class)
public class ShadowDataDirectory extends ShadowEnvironment {

    private static File dataDirectory;

    @Implementation
    protected static synchronized File getDataDirectory() {
        // The directory is made once and kept for the JVM, so databases last across tests in it.
        // The lock makes concurrent first calls share one directory.
        if (dataDirectory == null) {
            dataDirectory = RuntimeEnvironment.getTempDirectory().createIfNotExists("data").toFile();
        }
        return dataDirectory;
    }
}
