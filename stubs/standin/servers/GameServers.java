// Stand-in for the game servers that both programs call (a game's server is not rebuilt): the
// Halloween program's score server (www.highscore-server.example/pointsv3/score-get-position.php and
// set_score.php), its list pages (www.scores.example/pointsv3/txt/<app_string>/<country>.html), its
// redeem-code server (www.code-server.example/redeemcode/code.php), and the cocos2d program's score
// server (scores.example/magic-alchemist/score/score_android2.php, highscores.example/
// magic-alchemist/highscores.dat). The code's URLs stay; the JVM's jdk.net.hosts.file maps those
// names to this machine, where this serves plain HTTP on port 80 and HTTPS on port 443 with the key
// from javax.net.ssl.keyStore (see pom.xml). Scores are kept in memory while it runs.
package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;

public class GameServers {
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;

    // The Halloween client pages its lists by 1000 entries, ten pages at most
    // (ScreenHighscoresAbstract); a score below them has no rank (-1).
    static final int LIST_SIZE = 10000;
    // The cocos2d client accepts exactly 1000 "score:name" entries (MagicAlchemistLibraryActivity).
    static final int ALCHEMIST_LIST_SIZE = 1000;
    // set_score.php's salt (ScreenCheckScoresAbstract.saveScore).
    static final String SALT = "SALT_PLACEHOLDER";
    // The Halloween client answers "noname" by keeping only [0-9a-zA-Z] and at most 20 characters
    // (ScreenCheckScoresAbstract.handleNameResponse): names it could not send after that are refused.
    static final Pattern NAME = Pattern.compile("[0-9a-zA-Z]{1,20}");
    // ':' and ';' would break highscores.dat; the cocos2d name field holds 30 characters.
    static final Pattern ALCHEMIST_NAME = Pattern.compile("[^:;\\p{Cntrl}]{1,30}");
    // app_string of a list page -> version number "v" of the score requests, both taken from the
    // game versions (ScreenCheckScoresAbstract.getVersionString; app_string is the lower-cased name).
    static final String[][] APPS = {{"classic", "10"}, {"xmas", "11"}, {"springtime", "12"}, {"halloween", "13"},
            {"underthesea", "14"}, {"forkids", "15"}, {"shuffle", "30"}, {"mindsensus", "40"}, {"animalkingdom", "50"}};

    static final class Entry {
        final String version, country, name;
        final int score;

        Entry(String version, String country, String name, int score) {
            this.version = version;
            this.country = country;
            this.name = name;
            this.score = score;
        }
    }

    final List<Entry> points = new ArrayList<>();
    final List<Entry> alchemist = new ArrayList<>();
    HttpServer http;
    HttpsServer https;

    public static void main(String[] args) throws IOException {
        new GameServers().start();
        System.out.println("game servers listening on ports " + HTTP_PORT + " and " + HTTPS_PORT);
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/pointsv3/score-get-position.php", this::position);
        https.createContext("/pointsv3/set_score.php", this::setScore);
        https.createContext("/pointsv3/txt/", this::listPage);
        https.createContext("/redeemcode/code.php", exchange -> reply(exchange, "invalid"));
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext("/magic-alchemist/score/score_android2.php", this::alchemistScore);
        http.createContext("/magic-alchemist/highscores.dat", this::alchemistList);
        https.start();
        http.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    // a=score, l=country, v=version, d=name, ac=achievements -> "global#country#globalVersion#countryVersion"
    void position(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        int score;
        try {
            score = Integer.parseInt(form.get("a"));
        } catch (NumberFormatException e) {
            reply(exchange, "nok");
            return;
        }
        String version = form.get("v");
        String country = country(form.get("l"));
        synchronized (this) {
            reply(exchange, rank(e -> true, score) + "#" + rank(e -> e.country.equals(country), score) + "#"
                    + rank(e -> e.version.equals(version), score) + "#"
                    + rank(e -> e.version.equals(version) && e.country.equals(country), score));
        }
    }

    // a=score, b=md5(score+salt), d=name, l=country, s=system, v=version, pv, pcv -> ok | nok | noname
    void setScore(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String score = form.get("a");
        if (score == null || !score.matches("\\d{1,9}") || !md5(score + SALT).equals(form.get("b")) || form.get("v") == null) {
            reply(exchange, "nok");
        } else if (form.get("d") == null || !NAME.matcher(form.get("d")).matches()) {
            reply(exchange, "noname");
        } else {
            synchronized (this) {
                points.add(new Entry(form.get("v"), country(form.get("l")), form.get("d"), Integer.parseInt(score)));
            }
            reply(exchange, "ok");
        }
    }

    // txt/<app_string>/<country|global>.html -> title, empty line, then "N. name (1.234)" per line
    void listPage(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/pointsv3/txt/".length()).split("/");
        String version = null;
        for (String[] app : APPS)
            if (path.length == 2 && app[0].equals(path[0]) && path[1].endsWith(".html"))
                version = app[1];
        if (version == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String country = country(path[1].substring(0, path[1].length() - ".html".length()));
        String v = version;
        StringBuilder page = new StringBuilder(path[0].toUpperCase(Locale.ROOT) + " " + country.toUpperCase(Locale.ROOT) + "\n\n");
        List<Entry> list = sorted(points, e -> e.version.equals(v) && (country.equals("global") || e.country.equals(country)));
        for (int i = 0; i < list.size() && i < LIST_SIZE; i++)
            page.append(i + 1).append(". ").append(list.get(i).name).append(" (")
                    .append(String.format(Locale.GERMAN, "%,d", list.get(i).score)).append(")\n");
        reply(exchange, page.toString());
    }

    // a=score, b=md5(score), c=md5(score+"et"), d=name -> ok | nok
    void alchemistScore(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String score = form.get("a");
        String name = form.get("d");
        if (score == null || !score.matches("\\d{1,9}") || !md5(score).equals(form.get("b"))
                || !md5(score + "et").equals(form.get("c")) || name == null || !ALCHEMIST_NAME.matcher(name).matches()) {
            reply(exchange, "nok");
        } else {
            synchronized (this) {
                alchemist.add(new Entry("", "", name, Integer.parseInt(score)));
            }
            reply(exchange, "ok");
        }
    }

    // one line of exactly 1000 "score:name" entries joined by ';', empty places "0:---"
    void alchemistList(HttpExchange exchange) throws IOException {
        List<Entry> list = sorted(alchemist, e -> true);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < ALCHEMIST_LIST_SIZE; i++)
            line.append(i == 0 ? "" : ";").append(i < list.size() ? list.get(i).score + ":" + list.get(i).name : "0:---");
        reply(exchange, line.append("\n").toString());
    }

    // 1 + the stored scores above it among the entries that pass the filter, -1 beyond the list
    int rank(Predicate<Entry> filter, int score) {
        int rank = 1;
        for (Entry e : points)
            if (filter.test(e) && e.score > score)
                rank++;
        return rank <= LIST_SIZE ? rank : -1;
    }

    synchronized List<Entry> sorted(List<Entry> entries, Predicate<Entry> filter) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries)
            if (filter.test(e))
                list.add(e);
        list.sort((a, b) -> Integer.compare(b.score, a.score));
        return list;
    }

    static String country(String code) {
        return code == null ? "" : code.toLowerCase(Locale.ROOT);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
