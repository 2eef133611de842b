package com.brabevio.droid.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class RetrieveURLUtils
{
    /**
     * Parameter name under which DefaultHttpClient reads the User-Agent header value.
     */
    protected static final String PARAMS_HTTP_AGENT = "http.useragent";
    
    /**
     * Retrieve a URL and return the response
     * 
     * @param url The URL, specified as a String, to be retrieved
     * @return The response of the URL, as a String
     * @throws IOException If the URL is malformed or if there is a network connectivity error
     */
    public static String retrieveURL(String url) throws MalformedURLException, IOException
    {
        URL requestURL;
        
        try
        {
            requestURL = new URL(url);
        }
        catch(MalformedURLException mue)
        {
            throw mue;
        }
        
        try
        {
            // A new connection is opened on every call; nothing is cached between calls.
            URLConnection conn = requestURL.openConnection();
            // Reads go one byte at a time, so the buffer keeps each read() from reaching the
            // network.
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // 2048 is only the starting capacity; the buffer grows to fit any response length.
            ByteArrayBuffer buffer = new ByteArrayBuffer(2048);
            int curr;
            
            try
            {
                while(true)
                {
                    curr = bis.read();
                    
                    if(curr != -1)
                        buffer.append((byte)curr);
                    else
                        break;
                }
            }
            finally
            {
                bis.close();
            }
            
            // The bytes are decoded with the platform default charset; any charset the response
            // declares is not used.
            String response = new String(buffer.toByteArray());
            return response;
        }
        catch(IOException ioe)
        {
            throw ioe;
        }
    }
    
    /**
     * Retrieve a URL and return the response, using the HTTP GET method.
     * 
     * @param url The URL, specified as a String, to be retrieved
     * @param userAgent The user-agent string, to identify the requestor to the HTTP
     * server
     * @return The response of the URL, as raw text
     * @throws IOException If the URL is malformed or if there is a network connectivity error
     */
    public static String httpGet(String url, String userAgent) throws IOException
    {
        HttpGet request = new HttpGet(url);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        
        /**
         * Set the User-Agent header of the HTTP GET request
         */
        httpClient.getParams().setParameter(PARAMS_HTTP_AGENT, userAgent);
        // Network failures throw IOException, but any HTTP status, including errors, returns a
        // response whose body is read below.
        HttpResponse resp = httpClient.execute(request);
        
        /**
         * Retrieve the HTTP response as an InputStream and convert the response to a string
         */
        InputStream result = resp.getEntity().getContent();
        
        StringBuffer text = new StringBuffer();
        
        try
        {
            // With no charset given, the reader decodes with the platform default charset.
            Reader r = new BufferedReader(new InputStreamReader(result));
            int c;
            
            while(true)
            {
                c = r.read();
                
                if(c == -1)
                    break;
                
                text.append((char)c);
            }
            
            return text.toString();
        }
        finally
        {
            // Runs whether reading succeeds or throws, so the entity stream is always closed and the
            // client's connections are released.
            result.close();
            httpClient.getConnectionManager().shutdown();
        }
    }
}
