/*
 * Tests the AlnoRex_2 updater by running it in a separate JVM in a temporary working directory,
 * with a system property pointing it at a local HTTP server that serves three bytes. Each test
 * stages files, then checks the exit code, the output, and that newJar.jar is gone.
 */
package AlnoRex;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlnoRex_2Test {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    byte[] served = {1, 2, 3};

    String runMain() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", e -> {
            e.sendResponseHeaders(200, served.length);
            e.getResponseBody().write(served);
            e.close();
        });
        server.start();
        ProcessBuilder pb = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(),
                "-DwebContentLink=http://localhost:" + server.getAddress().getPort() + "/", "AlnoRex.AlnoRex_2");
        pb.directory(dir.getRoot()).redirectErrorStream(true);
        pb.environment().put("PATH", new File("stubs").getAbsolutePath() + ":" + System.getenv("PATH"));
        Process p = pb.start();
        // Reading all output before waiting keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // The captured output is the failure message, so a non-zero exit shows what the child
        // printed.
        assertEquals(out, 0, p.waitFor());
        server.stop(0);
        assertFalse(new File(dir.getRoot(), "newJar.jar").exists());
        return out;
    }

    @Test
    public void update() throws Exception {
        File oldJar = dir.newFile("Delayed_Fantasy_Football.jar");
        dir.newFile("newJar.jar");
        runMain();
        assertArrayEquals(served, Files.readAllBytes(oldJar.toPath()));
    }

    @Test
    public void oldJarCannotBeDeleted() throws Exception {
        // A directory holding a child cannot be deleted, which forces the removal of the old jar
        // to fail.
        dir.newFolder("Delayed_Fantasy_Football.jar", "x");
        assertEquals("Cannot remove old jar, file cannot be deleted\n", runMain());
    }
}
