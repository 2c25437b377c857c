/*
 * Stand-in for the app's content and web-service server, on the JDK's com.sun.net.httpserver.
 * GET serves the files of its data folder (news JSON, RSS feed, BB apps list); POST answers the
 * SOAP 1.1 actions the app calls, each with its result as the one property of <ActionResponse>:
 * GetProfileInfo (username) gives the profile from users.json; GetNewsCounter (newsType) gives the
 * news counter of that type's news file.
 *
 * Run: java stubs/server/StubServer.java PORT DATA_DIR   (tests start it in-process on port 0)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    /** Answers one SOAP action: its parameters by name in, the result text out. */
    interface SoapAction {
        String answer(Map<String, String> parameters) throws IOException;
    }

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final HttpServer server;
    private final File dataDir;
    private final Map<String, SoapAction> actions = new HashMap<>();

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        actions.put("GetProfileInfo", parameters -> profile(parameters.get("username")));
        actions.put("GetNewsCounter", parameters -> newsCounter(parameters.get("newsType")));
    }

    /** The news counter of a news type (0 BB, 1 client): the time its news file last changed. */
    private String newsCounter(String newsType) {
        File news = new File(dataDir, "1".equals(newsType) ? "news/client/news.json" : "news/bb/news.json");
        return String.valueOf(news.lastModified() / 1000);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("Stub server on http://localhost:" + stub.getPort() + "/ serving " + args[1]);
    }

    /**
     * The user-account service's profile answer: {"QueryStatus":200,"Details":{...}} with the user's
     * object in users.json (an object keyed by username), or QueryStatus 404 for an unknown user.
     */
    private String profile(String username) throws IOException {
        String users = new String(Files.readAllBytes(new File(dataDir, "users.json").toPath()), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("\"" + Pattern.quote(username) + "\"\\s*:\\s*").matcher(users);
        String rest = key.find() ? users.substring(key.end()) : "";
        if (!rest.startsWith("{")) {
            return "{\"QueryStatus\":404}";
        }
        int end = 0;
        for (int depth = 0; end == 0 || depth > 0; end++) {
            depth += rest.charAt(end) == '{' ? 1 : rest.charAt(end) == '}' ? -1 : 0;
        }
        return "{\"QueryStatus\":200,\"Details\":" + rest.substring(0, end) + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                answerSoap(exchange);
            } else {
                File file = new File(dataDir, exchange.getRequestURI().getPath());
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void answerSoap(HttpExchange exchange) throws IOException {
        String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String name = soapAction.substring(soapAction.lastIndexOf('/') + 1);
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> parameters = new HashMap<>();
            for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    parameters.put(child.getLocalName(), child.getTextContent());
                }
            }
            SoapAction action = actions.get(name);
            if (action == null) {
                throw new IOException("unknown SOAP action " + soapAction);
            }
            String namespace = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
            body = "<" + name + "Response xmlns=\"" + escape(namespace) + "\"><" + name + "Result>"
                    + escape(action.answer(parameters)) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(exchange, status, ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Node node) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
