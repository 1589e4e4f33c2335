/*
 * Replaces a local jar with a freshly downloaded copy and starts it. The code streams the URL into
 * newJar.jar, deletes the old jar, moves the download into its place and launches it with javaw.
 * If the old jar cannot be deleted, the download is removed and the program exits without
 * launching.
 */
package AlnoRex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class AlnoRex_2 {
    public static void main(String[] args) throws MalformedURLException, IOException, URISyntaxException {
        String webContentLink = "https://drive.google.com/uc?export=download&id=FILE_ID_PLACEHOLDER";
        // A webContentLink system property, when set, overrides the built-in download URL.
        webContentLink = System.getProperty("webContentLink", webContentLink);

        File newJar = new File("newJar.jar");
        // Removes any leftover file from an earlier run before downloading again.
        if(newJar.exists()){
            newJar.delete();
        }

        //Download Latest Jar File
        InputStream in = new URL(webContentLink).openStream();
        FileOutputStream fos = new FileOutputStream(newJar);
        int length = -1;
        byte[] buffer = new byte[1024];

        // read returns -1 at end of stream, and each pass writes only the bytes actually read, at
        // most 1024.
        while ((length = in.read(buffer)) > -1) {
            fos.write(buffer, 0, length);
        }
        fos.close();
        in.close();

        File oldJar = new File("Delayed_Fantasy_Football.jar");

        if(oldJar.exists()){
            try{
                // File.delete reports failure by its result, not by an exception
                if(!oldJar.delete()){
                    throw new IOException("Delete failed");
                }
            } catch (Exception e){
                // Discards the download so no stray copy remains, then stops before the move and
                // launch.
                newJar.delete();
                System.out.println("Cannot remove old jar, file cannot be deleted");
                System.exit(0);
            }
        }

        // Files.move without options fails if the target already exists, which is why the old jar
        // is deleted first.
        java.nio.file.Files.move(newJar.toPath(), oldJar.toPath());
        // Starts the replacement as a separate process; main returns without waiting for it.
        Runtime.getRuntime().exec("javaw -jar " + oldJar.toString());

    }
}
