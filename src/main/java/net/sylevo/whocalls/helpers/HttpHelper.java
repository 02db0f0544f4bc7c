/*
 * Sends blocking HTTP requests to a JSON API with the Apache HttpClient, building a fresh
 * DefaultHttpClient per call. The JSON-returning methods share one pattern: 10 s connect and 60 s
 * read timeouts, an auth header when a token is given, ApiException on status 401, then the body
 * read as UTF-8 and parsed into a JSONObject. The async methods hand their arguments to task
 * classes and start them at once, while fetchText is a bare GET returning raw text. Checked
 * exceptions leave every blocking method unchanged through rethrow.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Milliseconds, as HttpConnectionParams expects: 10 s to open a connection, and here 60 s of
     * socket inactivity before a read fails.
     */
    private static int connectTimeout = 10000;
    private static int socketTimeout = 60000;

    /**
     * Set false by the static block at class load; no method of this class changes it afterwards.
     */
    public static boolean enabled;


    static  {
        enabled = false;
    }

    /**
     * AsyncTask.execute starts the task and returns it, so the caller holds a running task it can
     * cancel; it has to be called on the main thread.
     */
    public static AsyncTask<Void, Void, JSONObject> getAsync(Context context, String url, String authToken, PausableHandler handler, RequestCallback callback)
    {
        return new ApiRequestTask(context, url, authToken, handler, callback).execute();

    }

    /**
     * Returns null when the reply has no entity or its body trims to the text null, else the
     * parsed object. Only 401 becomes ApiException; any other status still has its body parsed, so
     * a non-JSON error page surfaces as JSONException.
     */
    public static JSONObject getJson(Context ctx, String uri, String authToken) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;

            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);

            HttpGet httpGet = new HttpGet(uri);
            httpGet.setHeader("Content-Type","application/json"); //For content type header////
            if(authToken != null)
            {
                httpGet.setHeader("auth",authToken);
            }
            // execute blocks until the response arrives or a timeout fires, so this must run off
            // the main thread, where Android rejects network calls.
            httpResponse   =   httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                // A newline is re-added after each line, so JSONObject sees the body's lines as
                // sent; an entity with no content leaves the empty string, which JSONObject
                // rejects with JSONException.
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();

                // A body that is only the word null, whitespace aside, becomes a null result
                // instead of a parse error.
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);

            }
            return jObj;
        } catch (Throwable e) {
            // Catching Throwable and passing it through rethrow lets ApiException, IOException,
            // JSONException and unchecked errors leave with their own type, unwrapped.
            throw rethrow(e);
        }
    }

    /**
     * Uses default client timeouts, sends no auth header and ignores the status code, so an error
     * page comes back as text. Lines are joined without separators: a body ab then cd on the next
     * line returns abcd; no entity returns the empty string.
     */
    public static String fetchText(String uri) throws IOException {
        try {

            InputStream is =  null;

            String result = "";

            HttpClient httpClient;
            HttpResponse httpResponse;



            httpClient = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet(uri);

            httpResponse   =   httpClient.execute(httpGet);

            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                is.close();
                result = sb.toString();

            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same steps as getJson with a DELETE request, including the 401 check and null for a missing
     * entity or a literal null body.
     */
    public static JSONObject deleteJson(Context ctx, String uri, String authToken) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;

            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);

            HttpDelete httpDel = new HttpDelete(uri);
            httpDel.setHeader("Content-Type","application/json"); //For content type header////
            if(authToken != null)
            {
                httpDel.setHeader("auth",authToken);
            }
            httpResponse   =   httpClient.execute(httpDel);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);

            }
            return jObj;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Hands deleteJson's arguments plus handler and callback to a started ApiDeleteTask.
     */
    public static AsyncTask<Void, Void, JSONObject> deleteAsync(Context context, String url, String authToken, PausableHandler handler, RequestCallback callback)
    {
        return new ApiDeleteTask(context, url, authToken, handler, callback).execute();

    }

    /**
     * Hands the JSON body with the other arguments to a started ApiPostObjectTask.
     */
    public static AsyncTask<Void, Void, JSONObject> postJsonAsync(Context context, String url, String authToken, JSONObject params, PausableHandler handler, RequestCallback callback)
    {
        return new ApiPostObjectTask(context, url, authToken, params, handler, callback).execute();

    }

    /**
     * The object is sent as its toString text encoded in UTF-8, matching the charset in the
     * header; null content sends a POST with no body.
     */
    public static JSONObject postJson(Context ctx, String uri, String authToken,JSONObject content) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;
            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);
            HttpPost post = new HttpPost(uri);
            post.setHeader("Content-Type","application/json; charset=utf-8"); //For content type header////
            if(authToken != null)
            {
                post.setHeader("auth",authToken);
            }
            if(content != null)
            {
                StringEntity se = new StringEntity(content.toString(), HTTP.UTF_8);
                post.setEntity(se);

            }

            httpResponse   =   httpClient.execute(post);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);
            }
            return jObj;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * A null or empty list sends no body at all; otherwise the pairs are URL-encoded as UTF-8,
     * e.g. name q with value a b becomes q=a+b.
     */
    public static JSONObject postForm(Context ctx, String uri, String authToken,List<NameValuePair> content) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;
            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);
            HttpPost post = new HttpPost(uri);
            post.setHeader("Content-Type","application/x-www-form-urlencoded"); //For content type header////
            if(authToken != null)
            {
                post.setHeader("auth",authToken);
            }
            if(content != null && content.size() > 0)
            {

                post.setEntity(new UrlEncodedFormEntity(content, HTTP.UTF_8));
            }

            httpResponse   =   httpClient.execute(post);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);
            }
            return jObj;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    /**
     * Same as postForm but as an HTTP PUT, with the same 401 handling and JSON parsing of the
     * reply.
     */
    public static JSONObject putForm(Context ctx, String uri, String authToken,List<NameValuePair> content) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;
            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);
            HttpPut post = new HttpPut(uri);
            post.setHeader("Content-Type","application/x-www-form-urlencoded"); //For content type header////
            if(authToken != null)
            {
                post.setHeader("auth",authToken);
            }
            if(content != null && content.size() > 0)
            {

                post.setEntity(new UrlEncodedFormEntity(content, HTTP.UTF_8));
            }

            httpResponse   =   httpClient.execute(post);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);
            }
            return jObj;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    /**
     * Starts an ApiPutFormTask with putForm's arguments plus handler and callback.
     */
    public static AsyncTask<Void, Void, JSONObject> putFormAsync(Context context,String url,String authToken,List<NameValuePair> params,PausableHandler handler,RequestCallback callback)
    {
        return new ApiPutFormTask(context, url, authToken, params, handler, callback).execute();

    }

    /**
     * Starts an ApiPostFormTask with postForm's arguments plus handler and callback.
     */
    public static AsyncTask<Void, Void, JSONObject> postFormAsync(Context context,String url,String authToken,List<NameValuePair> params,PausableHandler handler,RequestCallback callback)
    {
        return new ApiPostFormTask(context, url, authToken, params, handler, callback).execute();

    }

    public static AsyncTask<Void, Void, JSONObject> postEntityAsync(Context context,String url,String authToken, MultipartEntity entry, PausableHandler handler, RequestCallback callback)
    {
        return new ApiPostEntityTask(context, url, authToken, entry, handler, callback).execute();
    }

     public static JSONObject postEntity(Context ctx, String uri, String authToken,MultipartEntity content) throws ApiException, IOException, JSONException {
        try {

            InputStream is =  null;

            JSONObject jObj = null;
            String json = "";
            HttpClient httpClient;
            HttpResponse httpResponse;
            HttpParams p =new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, connectTimeout);
            HttpConnectionParams.setSoTimeout(p, socketTimeout);

            httpClient = new DefaultHttpClient(p);
            HttpPost post = new HttpPost(uri);

            // No Content-Type is set here, so the client takes it from the multipart entity, which
            // carries the part boundary; a fixed header without that boundary would leave the
            // server unable to split the parts.
            if(authToken != null)
            {
                post.setHeader("auth",authToken);
            }
            if(content != null)
            {

                post.setEntity(content);

            }

            httpResponse   =   httpClient.execute(post);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                throw new ApiException();
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity != null ? httpEntity.getContent() : null;
            if(is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                if(json != null && !json.trim().equals("null"))
                    jObj = new JSONObject(json);
            }
            return jObj;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The FetchStringTask gets no URL from here, only the context and the listener for its String
     * result.
     */
    public static void fetchAsync(Context context,ResultListener<String> callback)
    {
        new FetchStringTask(context, callback).execute();

    }

    /**
     * Rethrows any throwable, checked or not, without declaring it in the method signature.
     *
     * @param e any kind of checked or runtime exception
     * @param <T> the type the compiler infers for the thrown exception
     * @throws T whatever you passed in, checked or unchecked
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable is thrown as
        // is; callers write throw rethrow(e) so the compiler sees the branch end, and no
        // RuntimeException is ever returned.
        throw (T) e;
    }
    
    


    /**
     * Both values are computed by RsaUtils.decrypt while the class initializes, so a failure there
     * appears as ExceptionInInitializerError on the first use of HttpHelper; cipherTextB is not
     * final and can be reassigned later.
     */
    public final static String cipherTextA= RsaUtils.decrypt("m93TsxIgaVd9q3XO5Nv6HRaOrB80nJmrgv2LQdajchZPBNIaYtjnPU0jR9O4sX/KFJwy6xb+jlFdVNs/jH94972sup+ADhIpGpizvMj1u33AHE86JbbYIdL3pDT5SIysiYaCbtAZGQvlPvMJ0rkGl59ijWcpnP6BuC38Usz75is=");
    public static String cipherTextB=RsaUtils.decrypt("sPtezbXa/z0lwlrlUXI1KE2BJupdsRUYXjmSQG7p+5CNogUPXnq6Z+KnmVGgrUdBkkXEQNazLeaqk2bjfgaLKxUFLf2nSsuSxniMMuxI5nbQRlK+DwUMjpIfQm5V5M3F8nv8NZMCHtpL++eYoPHUlkyqrXZ0IjGMhVXkvEE583k=");
}
