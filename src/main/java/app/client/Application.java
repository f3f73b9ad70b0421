package app.client;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main application class. Application initialization occurs in static initializer.
 *
 */
public class Application {

    /** Logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(Application.class);

    // Directory searched for native libraries
    private static final String LIB_PATH = "./lib";

    static {
		// Initialize the Log4j
        initializeL4J("log4j.properties");
        // Output some logging to ensure Log4j is configured correctly
        LOGGER.info("Initializing application");
        // Now we set the java library path
        setLibraryPath();

    }

    /**
     * Initializes Log4j from a classpath resource.
     *
     * @param propertiesFile the properties file
     */
    private static void initializeL4J(String propertiesFile) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The file is looked up on the classpath, not in the working directory.
        URL url = loader.getResource(propertiesFile);
        PropertyConfigurator.configure(url);
    }

    /**
     * Returns the localhost.
     *
     * @return the local host
     */
    public static InetAddress getLocalHost() {
        InetAddress localhost;
        try {
            localhost = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            // Null signals an unresolved host; callers must check for it, as main does.
            localhost = null;
        }
        return localhost;
    }

    /**
     * Entry point for application. Logs the local host name and address.
     *
     * @param args the input arguments
     */
    public static void main(String[] args) {
        LOGGER.info("Launching Application.");
        InetAddress localHost = getLocalHost();
        // Both fall back to "unknown" so the host line is still logged without a resolved address.
        String hostname = localHost == null ? "unknown" : localHost.getHostName();
        String hostAddress = localHost == null ? "unknown" : localHost.getHostAddress();
        LOGGER.info("Host: "+hostname+" ("+hostAddress+")");
    }
    
    
    /**
     * Sets the library path.
     */
    public static void setLibraryPath() {
        // Update paths here
        System.setProperty("java.library.path", LIB_PATH);
        // Any failure is only logged; the property stays set and startup continues.
        try {
            // Clearing sys_paths makes the class loader re-read java.library.path
            Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
            // The field is private, so reflective access must be enabled before it can be written.
            fieldSysPath.setAccessible(true);
            // The first null is the target instance, ignored because the field is static; the
            // second empties the cached path list.
            fieldSysPath.set(null, null);
            LOGGER.info("Setting java.library.path to: "+LIB_PATH);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            LOGGER.error("Unable to set library path", e);
        }
    }
}
