/*
 * Tests httputility's socket page fetch and its link parser against a local HttpServer on a free
 * port. serve() keeps the server so stop() can shut it after each test. within10s runs each
 * blocking call on another thread and fails it after ten seconds, so a fetch that waits for the
 * connection to close shows up as a timeout instead of a hang.
 */
package com.ts.player;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page fetch over a plain socket, which some operators' sites get, and the links it finds in a page. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	/** An HTTP/1.1 server that keeps its connections open and sends each page in chunks of unknown length. */
	private String serve(String page) throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			// A length of 0 makes HttpServer send a chunked body of unknown length.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(page.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/page";
	}

	private static <T> T within10s(java.util.concurrent.Callable<T> call) throws Exception {
		// get(10, SECONDS) throws TimeoutException if the fetch has not returned by then, failing
		// the test.
		return Executors.newSingleThreadExecutor().submit(call).get(10, TimeUnit.SECONDS);
	}

	@Test
	public void socketFetchReturnsTheWholePageWithItsCharactersOnceTheServerHasSentIt() throws Exception {
		StringBuilder page = new StringBuilder("<html>");
		// 1500 × 书虫 is 3000 characters, or 9000 UTF-8 bytes, so the page arrives over several
		// reads with multi-byte characters at risk of being split.
		for (int i = 0; i < 1500; i++)
			page.append("书虫");
		page.append("</html>");
		String url = serve(page.toString());
		assertEquals(page.toString(), within10s(() -> httputility.Instance().getHttpResOverTcpSocket(url)));
	}

	@Test
	public void videoLinksGoToNormalUntilOneIsFoundAndOrdinaryOnesToTheOther() throws Exception {
		String url = serve("<a href=\"rtsp://v/1.3gp\">高清</a> <a href=\"rtsp://v/2.3gp\">高清</a>"
				+ " <a href='rtsp://v/3.3gp'>普通</a>");
		StringBuffer normal = new StringBuffer();
		StringBuffer vip = new StringBuffer();
		// 0 is the return value; the first 高清 link goes to normal, the second 高清 is ignored, and
		// the single-quoted 普通 link goes to the other buffer.
		assertEquals(0, (int) within10s(() -> httputility.Instance().getVideoSrcFromUrl(url, normal, vip)));
		assertEquals("rtsp://v/1.3gp", normal.toString());
		assertEquals("rtsp://v/3.3gp", vip.toString());
	}
}
