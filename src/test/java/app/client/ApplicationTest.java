package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests of Application's jobs, through its static initializer and main as a start runs them.
 */
public class ApplicationTest {

    /** Console output, captured before Log4j's console appender takes System.out */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    /**
     * Captures the console before Application's static initializer configures Log4j.
     */
    @BeforeClass
    public static void captureConsole() {
        System.setOut(new PrintStream(OUT, true));
    }

    /**
     * Start: main logs through the appender of log4j.properties, ending with this machine's host.
     *
     * @throws Exception if this machine's host does not resolve
     */
    @Test
    public void mainLogsStartAndHost() throws Exception {
        Application.main(new String[0]);
        InetAddress host = InetAddress.getLocalHost();
        String out = OUT.toString();
        assertTrue(out, out.contains("Initializing application"));
        assertTrue(out, out.contains("Launching Application."));
        assertTrue(out, out.contains("Host: " + host.getHostName() + " (" + host.getHostAddress() + ")"));
    }

    /**
     * A host name that does not resolve gives null, and main logs "unknown" for both.
     *
     * @throws Exception if the second JVM cannot be run
     */
    @Test
    public void mainLogsUnknownHostWhenNameDoesNotResolve() throws Exception {
        // An empty hosts file resolves no name
        Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djdk.net.hosts.file=/dev/null", "-cp", System.getProperty("java.class.path"),
                Application.class.getName()).redirectErrorStream(true).start();
        String out = new Scanner(java.getInputStream()).useDelimiter("\\A").next();
        assertTrue(out, out.contains("Host: unknown (unknown)"));
    }

    /**
     * setLibraryPath points java.library.path at ./lib, whether or not sys_paths can be cleared.
     */
    @Test
    public void setLibraryPathSetsProperty() {
        System.setProperty("java.library.path", "elsewhere");
        Application.setLibraryPath();
        assertEquals("./lib", System.getProperty("java.library.path"));
    }
}
