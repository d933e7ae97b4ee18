/*
 * Installs an APK from the shared Download folder by running pm install through a root shell, and
 * reports failure as an IOException that carries the shell's error output.
 */
package com.braradex.braradex.webtv.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InstallApkSilently {
    public static void installApk(String filepath) throws IOException {

        // quote the file name so the root shell treats it as a single literal argument
        String quotedPath = "'" + String.valueOf(filepath).replace("'", "'\\''") + "'";
        // pm install -r replaces an installed app of the same package. filepath is a name relative
        // to /sdcard/Download/, so "a'b.apk" becomes 'a'\''b.apk'.
        String command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r /sdcard/Download/" + quotedPath;

        try{
            Process suProcess = Runtime.getRuntime().exec("su");
            InputStream es = suProcess.getErrorStream();
            DataOutputStream os = new DataOutputStream(
                    suProcess.getOutputStream());
            // The command and then exit are sent to the su shell on stdin; exit ends the shell so
            // that waitFor can return.
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();

            byte[] buffer = new byte[4096];
            String error = new String();
            int read;

            // read from inputstream
            while ((read = es.read(buffer)) > 0) {
                // create output
                error = error + new String(buffer, 0, read);
            }
            // Stderr is read to the end first and only then is the exit code checked; a nonzero
            // code raises an IOException with that text.
            int exitCode = suProcess.waitFor();
            if (exitCode != 0) {
                throw new IOException("pm install failed with exit code " + exitCode + ": " + error);
            }

        }  catch (IOException ex) {
            Log.v("", ex.toString());
            throw ex;
        } catch (InterruptedException ex) {
            Log.v("", ex.toString());
            // Restores the interrupt flag before converting to IOException, so callers can still
            // see the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while waiting for install", ex);
        }
    }
}
