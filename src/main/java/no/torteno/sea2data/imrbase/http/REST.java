/*
 * Sends GET, POST, PUT and DELETE requests through HttpURLConnection and turns checked exceptions
 * into unchecked ones. Each URL string is first re-encoded through URI, so unsafe characters get
 * percent-escaped. The connection then gets the verb, an XML content type and an optional bearer
 * token. Reads go through getData and writes through writeData. Each high-level call then hands
 * the same connection to evaluateResponse, which throws WebServiceException for any status other
 * than 200, 201 or, for GET only, 404.
 */
package no.torteno.sea2data.imrbase.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import javax.xml.ws.WebServiceException;

public class REST {
    public static String GET = "GET";
    public static String POST = "POST";
    public static String PUT = "PUT";
    public static String DELETE = "DELETE";
    public static String encodeURI(String spec) {
        try {
            URL url = new URL(spec);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            return uri.toASCIIString();
        } catch (MalformedURLException | URISyntaxException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public static URL encodeURL(String url) {
        try {
            return new URL(encodeURI(url));
        } catch (MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Only creates the connection object; nothing is sent until a stream or the response code is
     * requested. The cast requires an http or https URL.
     */
    public static HttpURLConnection openConnection(String url) {
        try {
            return (HttpURLConnection) encodeURL(url).openConnection();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
    public static HttpURLConnection openConnection(String url, String verb, String accessToken) {
        HttpURLConnection con = openConnection(url);
        setRequestMethod(con, verb, accessToken);
        return con;
    }
    public static String getRequest(String endPoint, String resource, String parameters) {
        return endPoint+resource+parameters;
    }
    
    /**
     * Reading the body sends the request; evaluateResponse then checks the same cached status. A
     * 404 thus returns null without an exception, while other non-200 codes throw after the read.
     */
    public static String getData(String url) {
        String verb = GET;
        String accessToken=null;
        HttpURLConnection con = openConnection(url,verb,accessToken);
        con.setDoInput(true);
        String res = getData(con);
        evaluateResponse(con, verb, null);
        return res;
    }
    
    
    public static void postData(String url, String data, String accessToken) {
        writeData(url,data,POST,accessToken);
    }
    public static void putData(String url, String data, String accessToken) {
        writeData(url,data,PUT,accessToken);
    }
    /**
     * The body must be written before evaluateResponse asks for the response code, because
     * HttpURLConnection will not open an output stream once the response has been fetched.
     */
    public static void writeData(String url, String data, String verb, String accessToken) {
        HttpURLConnection con = openConnection(url,verb,accessToken);
        writeData(con, data);
        evaluateResponse(con, verb, data);
    }
    
    /**
     * No body is written; the response-code call inside evaluateResponse is what actually sends
     * the request.
     */
    public static void deleteData(String url, String accessToken) {
        String verb = DELETE;
        HttpURLConnection con = openConnection(url,verb,accessToken);
        evaluateResponse(con, verb, null);
    }

    
    /**
     * Any status but 200, including 201, returns null without reading the stream. Lines are joined
     * with "\n", so the original line endings and any trailing newline are lost.
     */
    public static String getData (HttpURLConnection con) {
        try {
            if (con.getResponseCode()!=HttpURLConnection.HTTP_OK) return null;
            try (BufferedReader buffer = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                return buffer.lines().collect(Collectors.joining("\n"));
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
    /**
     * setDoOutput must come before getOutputStream; closing the writer flushes the UTF-8 body.
     */
    public static void writeData (HttpURLConnection con, String data) {
        try {
            con.setDoOutput(true);
            try (OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), StandardCharsets.UTF_8.name())) {
                osw.write(data);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * The same headers go out for every verb, GET and DELETE included; the Authorization header is
     * added only when a token is given.
     */
    public static void setRequestMethod(HttpURLConnection con, String method, String accessToken) {
        try {
            con.setRequestMethod(method);
            con.setRequestProperty("charset",StandardCharsets.UTF_8.name());
            con.setRequestProperty("Content-Type", "application/xml");
            if (accessToken!=null) con.setRequestProperty("Authorization", "Bearer "+accessToken);
        } catch (ProtocolException ex) {
            throw new RuntimeException(ex);
        }

    }
    
    /**
     * 404 falls out of the switch into the error path unless the verb is GET. A failure message
     * reads like "PUT failed with code 500 (Internal Server Error). URL:... DATA: ...".
     */
    public static void evaluateResponse(HttpURLConnection con, String verb, String data) {
        try {
            switch (con.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
                return;
            case HttpURLConnection.HTTP_NOT_FOUND:
                if (verb.equals(GET)) return;
            }
            String s = verb+" failed with code "+con.getResponseCode()+" ("+con.getResponseMessage()+"). URL:"+con.getURL();
            if (data!=null) s+=" DATA: "+data;
            throw new WebServiceException(s);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    
}
