/* Stand-in for Twitter's API server on 127.0.0.1: the OAuth steps (the user agrees at once), the signed-in user and follows. */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TwitterApiServer {
	private final Map<String, String> callbacks = new HashMap<>();
	private final Set<String> accessTokens = new HashSet<>(), follows = new HashSet<>();
	private final HttpServer server;

	public TwitterApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String all = (authorization == null ? "" : authorization.substring(6)) + "&" + exchange.getRequestURI().getRawQuery()
				+ "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String pair : all.split("[&,] *")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) p.put(nameValue[0], URLDecoder.decode(nameValue[1].replace("\"", ""), UTF_8));
		}
		String path = exchange.getRequestURI().getPath(), token = UUID.randomUUID().toString(), answer = "";
		int status = 200;
		if (path.equals("/oauth/request_token")) {
			callbacks.put(token, p.get("oauth_callback") + "?oauth_token=" + token + "&oauth_verifier=" + UUID.randomUUID());
			answer = "oauth_token=" + token + "&oauth_token_secret=s";
		} else if (path.equals("/oauth/authenticate") && callbacks.containsKey(p.get("oauth_token"))) {
			exchange.getResponseHeaders().set("Location", callbacks.get(p.get("oauth_token")));
			status = 302;
		} else if (path.equals("/oauth/access_token") && ("" + callbacks.remove(p.get("oauth_token"))).endsWith("=" + p.get("oauth_verifier"))) {
			accessTokens.add(token);
			answer = "oauth_token=" + token + "&oauth_token_secret=s&user_id=1&screen_name=player";
		} else if (!accessTokens.contains(p.get("oauth_token"))) {
			status = 401;
		} else if (path.endsWith("/verify_credentials.json")) {
			answer = "{\"id\":1,\"screen_name\":\"player\"}";
		} else if (path.endsWith("/friendships/create.json")) {
			follows.add("player>" + p.get("screen_name"));
			answer = "{\"id\":2}";
		} else if (path.endsWith("/friendships/show.json")) {
			boolean followedBy = follows.contains(p.get("target_screen_name") + ">" + p.get("source_screen_name"));
			// Only source.followed_by is returned, where Twitter's relationship object carries
			// more fields.
			answer = "{\"relationship\":{\"source\":{\"followed_by\":" + followedBy + "},\"target\":{}}}";
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, answer.isEmpty() ? -1 : answer.length());
		exchange.getResponseBody().write(answer.getBytes(UTF_8));
		exchange.close();
	}
}
