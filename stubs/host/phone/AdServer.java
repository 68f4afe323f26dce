// Ad server stand-in: the JDK's HttpServer on 127.0.0.1 at an ephemeral port, answering the ad SDK's
// /ad.php by its adtype with the JSON fields that the SDK reads, built from the request's app id, w, h and o.
// Tests and the phone start it in-process and point the SDK at url().
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer implements HttpHandler {
	private final HttpServer server;
	private int ads;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ad.php", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.php";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] body;
		try {
			body = answer(query).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(Map<String, String> query) throws JSONException {
		String app = query.get("app"), type = query.get("adtype");
		if (app == null || app.isEmpty()) return new JSONObject().put("error", "no app id");
		int adId = ++ads;
		String store = "market://details?id=" + app;
		String click = url().replace("/ad.php", "/click") + "?app=" + app + "&ad=" + adId;
		String html = "<html><body><h1>Ad " + adId + " for " + app + "</h1><p>" + query.get("w") + "x" + query.get("h")
				+ " " + query.get("o") + "</p><a href=\"" + store + "\">Install</a></body></html>";
		if ("2".equals(type) || "7".equals(type)) {
			int width = query.containsKey("w") ? Integer.parseInt(query.get("w")) : 320;
			return new JSONObject().put("type", "2".equals(type) ? "interstitial" : "offerwall").put("html", html)
					.put("useCustomClose", false).put("buttonXOffset", width - 60).put("buttonYOffset", 10)
					.put("cpc", 0.01).put("adId", adId).put("clickurl", click).put("backgroundColor", "#202040");
		}
		if ("10".equals(type)) {
			JSONObject alert = new JSONObject().put("type", "alert").put("adtitle", "Ad " + adId + " for " + app)
					.put("calltoaction", "Install").put("declinestring", "No thanks").put("clickurl", click);
			return query.containsKey("html") ? alert.put("html", html) : alert;
		}
		return new JSONObject().put("error", "no ads of type " + type);
	}
}
