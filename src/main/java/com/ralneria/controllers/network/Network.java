/*
 * Answers two network questions for the app: whether a wifi or mobile link is up, and what text an
 * HTTPS request returns. isNetwork only reads the system connectivity state. https opens, writes,
 * reads and closes one connection per call and keeps no state between calls. Callers must check
 * https for null, which it returns whenever the exchange fails or the status is not 200.
 */
package com.ralneria.controllers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralneria.models.network.Request;
import com.ralneria.models.network.Response;
import com.ralneria.utils.RalneRiaUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Network {

    /**
     * Scans the networks the system reports and stops at the first wifi or mobile one that is both
     * available and connected; a link of any other type name leaves the result false.
     */
    public static boolean isNetwork(Context context) {

        boolean result = false;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (NetworkInfo ni : connectivity.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("wifi")
                    || ni.getTypeName().equalsIgnoreCase("mobile")) {
                if (ni.isAvailable() && ni.isConnected()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static Response https(Request request) {

        Response response = null;
        HttpsURLConnection httpsURLConnection = null;

        try {
            httpsURLConnection = (HttpsURLConnection) new URL(
                    request.getUrl()).openConnection();

            // Requests with parameters are sent as POST, others as GET
            httpsURLConnection.setRequestMethod(
                    RalneRiaUtils.isNullOrEmpty(request.getParameters()) ? "GET" : "POST");

            // Form-body setup has to come before connect(), since URLConnection rejects request
            // properties and output settings once the connection is open.
            if (!RalneRiaUtils.isNullOrEmpty(request.getParameters())) {
                httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpsURLConnection.setUseCaches(false);
                httpsURLConnection.setDoInput(true);
                httpsURLConnection.setDoOutput(true);
            }

            httpsURLConnection.connect();

            // The parameter string is written unchanged in UTF-8, so it must already be
            // form-encoded by the caller.
            if (!RalneRiaUtils.isNullOrEmpty(request.getParameters())) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpsURLConnection.getOutputStream(), "UTF-8");
                outputStreamWriter.write(request.getParameters());
                outputStreamWriter.flush();
                outputStreamWriter.close();
            }

            // Only status 200 builds a Response; any other code, including other 2xx codes, leaves
            // response null and the body unread.
            if (httpsURLConnection.getResponseCode() == 200) {

                // Every line gets a newline appended, so the body always ends with one and any
                // \r\n endings come back as \n.
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8"), 8);

                StringBuilder stringBuilder = new StringBuilder();

                String line = null;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }

                response = new Response(stringBuilder.toString());
            }
        } catch (IOException e) {
            // An IOException is only printed, so callers see it as a null Response.
            e.printStackTrace();
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }

        return response;
    }
}
