/*
 * Performs a blocking HTTP GET on a given URL and returns the response body as text, or a marker
 * string or null on failure. getData opens the connection, reads the body line by line, and in
 * finally disconnects and closes the reader whichever path was taken.
 */
package rs.microsoft.sinergija16.networking;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class SinergijaAPI {


    public String getData(String serverUrl) {
        //Output
        String result = null;

        //HTTP connection reference
        HttpURLConnection urlConnection = null;

        //Reader for reading HTTP response
        BufferedReader reader = null;

        //Making GET request to server
        try {
            //Creating request
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Set just before connecting so that a host lookup failure caught below returns this
            // marker.
            result = "No internet";
            urlConnection.connect();

            //Sending request and receiving response
            InputStream inStream = urlConnection.getInputStream();

            //Creating reader for response
            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(
                    new InputStreamReader(inStream));

            String line = "";
            while ((line = reader.readLine()) != null) {
                // Each line gets "\n" appended, so "a\r\nb" comes back as "a\nb\n", always ending
                // in a newline.
                buffer.append(line + "\n");
            }

            result = buffer.toString();


        } catch (UnknownHostException e) {
            //No Internet
            return result;
        } catch (SSLHandshakeException e) {
            // UnknownHostException and SSLHandshakeException are both IOException subclasses, so
            // they must be caught before the IOException clause to keep their own results.
            result = "NO_CERTIFICATE";
        } catch (IOException e) {
            // Any other I/O failure returns null, including a malformed URL or an HTTP error
            // status, for which getInputStream throws. finally still runs.
            e.printStackTrace();
            Log.d("moja", "null");
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.d("moja", "null");
            result = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            // The reader is null when failure came before reading started.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Holds the body text, "NO_CERTIFICATE", or null from the NullPointerException branch.
        return result;
    }

}
