// Stand-in for the app's content server (http://media.example/svn/trunk/...) and for the web-novel
// service that com.base.EsouParser calls (http://novel.example/...). The app reaches it as an HTTP
// proxy (http.proxyHost/http.proxyPort), so each request carries the absolute URL and its host.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Files: http://media.example/svn/trunk/<p> is the file <p> of the first root that holds it, with
 * Range (206) so downloads resume; 404 otherwise.
 * Novels, answered from the books of stubs/novels/ (one UTF-8 .txt per book, named <nid>.txt, a
 * header of "书名：", "作者：", "状态：" lines and chapters headed "第N章 title"):
 *   http://novel.example/search?keyword=<k>&page=<p from 1>[&pagesize=<n>, default 2]
 *     books whose name or author holds the keyword:
 *     <books><book>name gid nid chapter_count status author</book>...</books>
 *   http://novel.example/chapters?nid=<nid>&group=<g from 0>&pagesize=<n>
 *     chapters g*n+1 .. (g+1)*n: <chapters><chapter>chapter_name sort</chapter>...</chapters>
 *   http://novel.example/chapter?nid=<nid>&sort=<s from 1>
 *     <chapter>chapter_name chapter_count content</chapter>; 404 past the last chapter.
 */
public class StandInServer implements HttpHandler
{
	public static final String MEDIA_HOST = "media.example";
	public static final String MEDIA_PATH = "/svn/trunk/";
	public static final String NOVEL_HOST = "novel.example";
	public static final int TITLE_PAGE_SIZE = 2;

	private static final Pattern CHAPTER_HEAD = Pattern.compile("^第\\d+章.*$");

	private final File[] mRoots;
	private final List<Book> mBooks = new ArrayList<Book>();
	private HttpServer mServer = null;
	private ExecutorService mExecutor = null;

	static final class Book
	{
		String name = "";
		String author = "";
		int gid;
		int nid;
		int status;
		final List<String> chapterNames = new ArrayList<String>();
		final List<String> contents = new ArrayList<String>();
	}

	private StandInServer(File[] roots)
	{
		mRoots = roots;
	}

	/**
	 * Starts serving on 127.0.0.1:port (0 = any free port). The books come from the system property
	 * "standin.novels", else from a "novels" folder beside a root (stubs/www gives stubs/novels),
	 * else from stubs/novels under the working folder.
	 */
	public static StandInServer start(int port, File... roots) throws IOException
	{
		StandInServer server = new StandInServer(roots);
		server.loadBooks(server.findNovels());
		server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.mServer.createContext("/", server);
		server.mExecutor = Executors.newCachedThreadPool();
		server.mServer.setExecutor(server.mExecutor);
		server.mServer.start();
		return server;
	}

	public int getPort()
	{
		return mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/**
	 * args: port, then the roots. Prints the port it listens on.
	 */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File[] roots = new File[Math.max(0, args.length - 1)];
		for (int i = 1; i < args.length; i++)
			roots[i - 1] = new File(args[i]);
		StandInServer server = start(port, roots);
		System.out.println(server.getPort());
	}

	private File findNovels()
	{
		String strDir = System.getProperty("standin.novels");
		if (strDir != null)
			return new File(strDir);
		for (File root : mRoots)
		{
			File dir = new File(root.getAbsoluteFile().getParentFile(), "novels");
			if (dir.isDirectory())
				return dir;
		}
		return new File("stubs/novels");
	}

	private void loadBooks(File dir) throws IOException
	{
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files)
		{
			String strFile = file.getName();
			if (!strFile.endsWith(".txt"))
				continue;
			Book book = new Book();
			book.nid = Integer.parseInt(strFile.substring(0, strFile.length() - 4));
			book.gid = mBooks.size() + 1;
			StringBuilder content = null;
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			{
				line = line.trim();
				if (CHAPTER_HEAD.matcher(line).matches())
				{
					if (content != null)
						book.contents.add(content.toString().trim());
					book.chapterNames.add(line);
					content = new StringBuilder();
				}
				else if (content != null)
					content.append(line).append('\n');
				else if (line.startsWith("书名："))
					book.name = line.substring(3);
				else if (line.startsWith("作者："))
					book.author = line.substring(3);
				else if (line.startsWith("状态："))
					book.status = line.substring(3).equals("完结") ? 1 : 0;
			}
			if (content != null)
				book.contents.add(content.toString().trim());
			mBooks.add(book);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			URI uri = exchange.getRequestURI();
			String strHost = uri.getHost();
			if (strHost == null)
			{
				strHost = exchange.getRequestHeaders().getFirst("Host");
				if (strHost != null && strHost.indexOf(':') >= 0)
					strHost = strHost.substring(0, strHost.indexOf(':'));
			}
			String strPath = uri.getPath();
			if (MEDIA_HOST.equals(strHost) && strPath != null && strPath.startsWith(MEDIA_PATH))
				serveFile(exchange, strPath.substring(MEDIA_PATH.length()));
			else if (NOVEL_HOST.equals(strHost))
				serveNovel(exchange, strPath, parseQuery(uri.getRawQuery()));
			else
				send(exchange, 404, "text/plain", new byte[0]);
		}
		finally
		{
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, String strRel) throws IOException
	{
		File found = null;
		for (File root : mRoots)
		{
			File file = new File(root, strRel);
			if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
			{
				found = file;
				break;
			}
		}
		if (found == null)
		{
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		long lLength = found.length();
		long lStart = 0;
		long lEnd = lLength - 1;
		int nCode = 200;
		String strRange = exchange.getRequestHeaders().getFirst("Range");
		if (strRange != null && strRange.startsWith("bytes=") && strRange.indexOf(',') < 0)
		{
			String strSpec = strRange.substring(6).trim();
			int nDash = strSpec.indexOf('-');
			try
			{
				if (nDash == 0)
				{
					lStart = Math.max(0, lLength - Long.parseLong(strSpec.substring(1)));
				}
				else if (nDash > 0)
				{
					lStart = Long.parseLong(strSpec.substring(0, nDash));
					if (nDash + 1 < strSpec.length())
						lEnd = Math.min(lEnd, Long.parseLong(strSpec.substring(nDash + 1)));
				}
				nCode = 206;
			}
			catch (NumberFormatException e)
			{
				lStart = 0;
				lEnd = lLength - 1;
			}
			if (nCode == 206 && (lStart >= lLength || lStart > lEnd))
			{
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + lLength);
				send(exchange, 416, "text/plain", new byte[0]);
				return;
			}
		}
		long lCount = lEnd - lStart + 1;
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.getResponseHeaders().set("Content-Type", contentType(found.getName()));
		if (nCode == 206)
			exchange.getResponseHeaders().set("Content-Range", "bytes " + lStart + "-" + lEnd + "/" + lLength);
		if ("HEAD".equals(exchange.getRequestMethod()))
		{
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(lCount));
			exchange.sendResponseHeaders(nCode, -1);
			return;
		}
		exchange.sendResponseHeaders(nCode, lCount);
		RandomAccessFile in = new RandomAccessFile(found, "r");
		try
		{
			OutputStream out = exchange.getResponseBody();
			in.seek(lStart);
			byte[] buffer = new byte[8192];
			while (lCount > 0)
			{
				int nRead = in.read(buffer, 0, (int)Math.min(buffer.length, lCount));
				if (nRead <= 0)
					break;
				out.write(buffer, 0, nRead);
				lCount -= nRead;
			}
		}
		finally
		{
			in.close();
		}
	}

	private static String contentType(String strName)
	{
		String strLower = strName.toLowerCase();
		if (strLower.endsWith(".xml"))
			return "text/xml; charset=UTF-8";
		if (strLower.endsWith(".htm") || strLower.endsWith(".html"))
			return "text/html; charset=UTF-8";
		if (strLower.endsWith(".txt"))
			return "text/plain; charset=UTF-8";
		if (strLower.endsWith(".mp3"))
			return "audio/mpeg";
		return "application/octet-stream";
	}

	private void serveNovel(HttpExchange exchange, String strPath, Map<String, String> query) throws IOException
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		try
		{
			if ("/search".equals(strPath))
			{
				String strKey = query.containsKey("keyword") ? query.get("keyword").trim() : "";
				int nPage = Integer.parseInt(query.containsKey("page") ? query.get("page") : "1");
				int nSize = Integer.parseInt(query.containsKey("pagesize") ? query.get("pagesize") : String.valueOf(TITLE_PAGE_SIZE));
				List<Book> hits = new ArrayList<Book>();
				for (Book book : mBooks)
				{
					if (book.name.contains(strKey) || book.author.contains(strKey))
						hits.add(book);
				}
				xml.append("<books page=\"").append(nPage).append("\" total=\"").append(hits.size()).append("\">\n");
				for (int i = Math.max(0, (nPage - 1) * nSize); i < hits.size() && i < nPage * nSize; i++)
				{
					Book book = hits.get(i);
					xml.append("<book>");
					element(xml, "name", book.name);
					element(xml, "gid", String.valueOf(book.gid));
					element(xml, "nid", String.valueOf(book.nid));
					element(xml, "chapter_count", String.valueOf(book.chapterNames.size()));
					element(xml, "status", String.valueOf(book.status));
					element(xml, "author", book.author);
					xml.append("</book>\n");
				}
				xml.append("</books>\n");
			}
			else if ("/chapters".equals(strPath))
			{
				Book book = findBook(Integer.parseInt(query.get("nid")));
				int nGroup = Integer.parseInt(query.get("group"));
				int nSize = Integer.parseInt(query.get("pagesize"));
				if (book == null || nGroup < 0 || nSize <= 0)
				{
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				xml.append("<chapters nid=\"").append(book.nid).append("\" group=\"").append(nGroup).append("\">\n");
				for (int i = nGroup * nSize; i < book.chapterNames.size() && i < (nGroup + 1) * nSize; i++)
				{
					xml.append("<chapter>");
					element(xml, "chapter_name", book.chapterNames.get(i));
					element(xml, "sort", String.valueOf(i + 1));
					xml.append("</chapter>\n");
				}
				xml.append("</chapters>\n");
			}
			else if ("/chapter".equals(strPath))
			{
				Book book = findBook(Integer.parseInt(query.get("nid")));
				int nSort = Integer.parseInt(query.get("sort"));
				if (book == null || nSort < 1 || nSort > book.chapterNames.size())
				{
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				xml.append("<chapter>");
				element(xml, "chapter_name", book.chapterNames.get(nSort - 1));
				element(xml, "chapter_count", String.valueOf(book.chapterNames.size()));
				element(xml, "content", book.contents.get(nSort - 1));
				xml.append("</chapter>\n");
			}
			else
			{
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
		}
		catch (NumberFormatException e)
		{
			send(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Book findBook(int nid)
	{
		for (Book book : mBooks)
		{
			if (book.nid == nid)
				return book;
		}
		return null;
	}

	private static void element(StringBuilder xml, String strName, String strText)
	{
		String strEscaped = strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(strName).append('>').append(strEscaped).append("</").append(strName).append('>');
	}

	private static Map<String, String> parseQuery(String strQuery)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (strQuery == null)
			return query;
		for (String strPair : strQuery.split("&"))
		{
			int nEq = strPair.indexOf('=');
			if (nEq > 0)
				query.put(URLDecoder.decode(strPair.substring(0, nEq), StandardCharsets.UTF_8),
						URLDecoder.decode(strPair.substring(nEq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void send(HttpExchange exchange, int nCode, String strType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", strType);
		if ("HEAD".equals(exchange.getRequestMethod()))
		{
			exchange.sendResponseHeaders(nCode, -1);
			return;
		}
		exchange.sendResponseHeaders(nCode, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			exchange.getResponseBody().write(body);
	}
}
