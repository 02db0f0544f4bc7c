/*
 * Plays a second user's side of the exchanges. The constructor gets a device token, uploads the
 * profile as multipart form data and verifies by an SMS handed straight to the server, which
 * leaves token, code and id for later calls. call is the single HTTP path for every request and
 * adds the auth header once a token exists. subscribe pairs a points SMS with a subscription
 * request.
 */
package net.sylevo.whocalls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import server.ReplacementServer;

import static org.junit.Assert.assertTrue;

/**
 * Another user on another phone: their app's requests sent as plain HTTP to the replacement
 * server, their premium SMS handed over as the carrier would.
 */
class OtherUser {
    final ReplacementServer server;
    final String token, code, number;
    final long id;

    /** Registers (with an optional photo) and verifies by SMS from number. */
    OtherUser(ReplacementServer server, String name, String number, String email, byte[] photo) throws Exception {
        this.server = server;
        this.number = number;
        // call runs before token is assigned, so it reads null here and this first request goes
        // out without an auth header.
        token = new JSONObject(call("POST", "auth", "application/json", "{\"auth\":\"device\"}".getBytes()))
                .getJSONObject("Data").getString("Token");
        // Drops the number's first character: "+12025550199" gives "code12025550199".
        code = "code" + number.substring(1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each field becomes a part opened by "--B", matching boundary B in the Content-Type
        // below; "--B--" closes the body.
        for (String[] part : new String[][]{{"code", code}, {"name", name}, {"job", "Engineer"}, {"email", email}})
            body.write(("--B\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n").getBytes("UTF-8"));
        if (photo != null) {
            body.write("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n".getBytes());
            body.write(photo);
            body.write("\r\n".getBytes());
        }
        body.write("--B--\r\n".getBytes());
        id = new JSONObject(call("POST", "Users", "multipart/form-data; boundary=B", body.toByteArray()))
                .getJSONObject("Data").getLong("UserId");
        // The verification SMS carries the new id and code; the assertion fails the setup if the
        // server refuses it.
        assertTrue(server.deliverSms(number, "7100", "WC verify en 1.0 " + id + " " + code));
    }

    /** Buys points by premium SMS, then subscribes to type (0 views, 1 people, 2 sync) for a day. */
    void subscribe(int type) throws Exception {
        assertTrue(server.deliverSms(number, "7100", "WC WHO points en 1.0 " + code));
        call("POST", "Subscribe", "application/x-www-form-urlencoded", ("type=" + type + "&periodType=0&userCode=" + code).getBytes());
    }

    String call(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null)
            c.setRequestProperty("auth", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        // HttpURLConnection throws here on an error status, so a failed request fails the test.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; )
            text.write(buffer, 0, n);
        return text.toString("UTF-8");
    }
}
