// Stand-in for the app's backend and media hosts, which cannot be had here. Entry shared by the
// start and the tests: starts the server on a free loopback port, routes the app's fixed hosts to
// it and points the app's server-URL setting at it.
//
// Routing: HttpURLConnection (stream engine, search servers) follows the ProxySelector installed
// here; Apache's DefaultHttpClient (the app's API and log calls) ignores proxies, so the fixed
// names also resolve to 127.0.0.1 through the JVM flag -Djdk.net.hosts.file=stubs/data/hosts and
// the server also listens on 127.0.0.1:80 when it may (root).
package stub.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandIn implements HttpHandler {
	private static StandIn running;

	private final Store store;
	private final AccountApi accounts;
	private final CourseApi courses;
	private final RecordApi records;
	private final TestApi tests;
	private final SocialApi social;
	private Media media;
	private String baseUrl;

	private StandIn(Store store) {
		this.store = store;
		this.accounts = new AccountApi(store);
		this.records = new RecordApi(store);
		this.courses = new CourseApi(store, records);
		this.tests = new TestApi(store);
		this.social = new SocialApi(store, courses);
	}

	/** Starts the stand-in once per JVM (seed from stubs/data/seed.json); returns http://127.0.0.1:port. */
	public static synchronized String start() throws Exception {
		if (running == null) {
			StandIn standIn = new StandIn(Store.load());
			HttpServer server = standIn.listen(0);
			int port = server.getAddress().getPort();
			standIn.media = new Media(standIn.store, port);
			standIn.baseUrl = "http://127.0.0.1:" + port;
			try {
				standIn.listen(80);
			} catch (IOException e) {
				// Not root: the search and stream hosts still arrive through the proxy route.
			}
			ProxySelector.setDefault(new FixedHosts(ProxySelector.getDefault(), new InetSocketAddress("127.0.0.1", port)));
			running = standIn;
		}
		return running.baseUrl;
	}

	/** start(), then the app's server URL (AppConstants.SERVER_URL_KEY in the login prefs) = the stand-in. */
	public static String start(Context context) throws Exception {
		String base = start();
		PreferenceReader.write(context, AppConstants.LOGIN_PREFS_NAME, AppConstants.SERVER_URL_KEY, base);
		return base;
	}

	/** What the stand-in kept (feedback, crash reports, log mail, learning logs), oldest first; for tests. */
	public static JSONArray received() throws Exception {
		synchronized (running.store) {
			return new JSONArray(running.store.inbox.toString());
		}
	}

	/** For tests: the monitor every request waits for; while it is held the server answers nothing (a stalled server). */
	public static Object lock() {
		return running.store;
	}

	private HttpServer listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "stand-in");
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			JSONObject reply;
			synchronized (store) {
				try {
					reply = accounts.handle(r.path, r);
					reply = reply != null ? reply : courses.handle(r.path, r);
					reply = reply != null ? reply : records.handle(r.path, r);
					reply = reply != null ? reply : tests.handle(r.path, r);
					reply = reply != null ? reply : social.handle(r.path, r);
				} catch (Store.Fail fail) {
					reply = Store.fail(fail.getMessage());
				}
				if (reply == null && !media.handle(r)) {
					r.sendText(404, "text/plain", "not found: " + r.path);
				}
			}
			if (reply != null) {
				r.sendJson(reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] body = String.valueOf(e).getBytes("UTF-8");
			ex.sendResponseHeaders(500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		}
	}

	/** Sends the app's fixed hosts to the stand-in as an HTTP proxy; everything else as before. */
	private static class FixedHosts extends ProxySelector {
		private final ProxySelector previous;
		private final Proxy proxy;

		FixedHosts(ProxySelector previous, InetSocketAddress address) {
			this.previous = previous;
			this.proxy = new Proxy(Proxy.Type.HTTP, address);
		}

		@Override
		public List<Proxy> select(URI uri) {
			String host = uri.getHost() == null ? "" : uri.getHost();
			if (host.endsWith(".search.example") || host.equals("stream." + Media.STREAM_SUFFIX) || host.equals("logs.example")) {
				return Collections.singletonList(proxy);
			}
			return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
			if (previous != null) {
				previous.connectFailed(uri, address, e);
			}
		}
	}
}
