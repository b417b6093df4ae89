/*
 * Tests REST against a JDK HttpServer that is started once on a free loopback port. Its single
 * handler stores a summary of each request in last and answers every path with the same body:
 * /missing gets status 404, /broken gets 500, and every other path gets 200. The tests read last
 * after each call, so they depend on REST's calls returning only after the exchange has ended.
 */
package no.torteno.sea2data.imrbase.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.ws.WebServiceException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RESTTest {

    static HttpServer server;
    static String base;
    // The verb, path, body, Content-Type and Authorization of the last request.
    static String last;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // An empty body gives an empty field and a missing header gives null, hence the double
            // space and the null in the expected strings.
            last = ex.getRequestMethod() + " " + path + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + ex.getRequestHeaders().getFirst("Authorization");
            // CRLF and LF line ends plus a trailing newline, so the GET check shows getData
            // joining lines with \n and dropping the final one.
            byte[] out = "<a>1</a>\r\n<b/>\n".getBytes(StandardCharsets.UTF_8);
            int code = path.equals("/missing") ? 404 : path.equals("/broken") ? 500 : 200;
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void eachVerbSendsItsBodyTypeAndToken() {
        // The query does not appear in the recorded path, since getPath leaves it out.
        assertEquals("<a>1</a>\n<b/>", REST.getData(REST.getRequest(base, "/item", "?q=a b")));
        assertEquals("GET /item  application/xml null", last);
        REST.postData(base + "/item", "<p>ø</p>", "tok");
        assertEquals("POST /item <p>ø</p> application/xml Bearer tok", last);
        REST.putData(base + "/item", "<p/>", "tok");
        assertEquals("PUT /item <p/> application/xml Bearer tok", last);
        REST.deleteData(base + "/item", "tok");
        assertEquals("DELETE /item  application/xml Bearer tok", last);
    }

    @Test
    void notFoundGetsNullAndServerErrorThrows() {
        assertNull(REST.getData(base + "/missing"));
        WebServiceException ex = assertThrows(WebServiceException.class, () -> REST.putData(base + "/broken", "<p/>", null));
        assertTrue(ex.getMessage().startsWith("PUT failed with code 500"), ex.getMessage());
        assertThrows(WebServiceException.class, () -> REST.deleteData(base + "/missing", null));
    }
}
