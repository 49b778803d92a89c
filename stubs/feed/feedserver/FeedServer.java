// Stand-in for the Google News RSS feed, which cannot be reached here: a small HTTP server that
// answers /news/feeds with an RSS 2.0 document of the items in a data file whose title or
// description holds every word of the q parameter.
// Start: java stubs/feed/feedserver/FeedServer.java PORT stubs/feed/items.txt
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

public class FeedServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Feed at http://127.0.0.1:" + args[0] + "/news/feeds");
    }

    /** Each line of the data file: title|description|article address|pubDate. */
    public static HttpServer start(int port, Path items) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/news/feeds", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = rss(Files.readAllLines(items, StandardCharsets.UTF_8), param(query, "q"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    static String rss(List<String> lines, String q) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(xml(q)).append(" - News</title>");
        for (String line : lines) {
            String[] f = line.split("\\|");
            if (f.length < 4 || !matches(f[0] + " " + f[1], q)) {
                continue;
            }
            sb.append("<item><title>").append(xml(f[0])).append("</title><description>").append(xml(f[1]))
                    .append("</description><link>").append(xml("http://news.local/news/url?sa=t&url=" + f[2]))
                    .append("</link><pubDate>").append(xml(f[3])).append("</pubDate></item>");
        }
        return sb.append("</channel></rss>").toString();
    }

    static boolean matches(String text, String q) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
