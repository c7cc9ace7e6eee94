/*
 * HTTP fetch helper, used through a singleton created when first needed. getHttpRes is the entry
 * point. For URLs on the main server it first tries a packed ".data" variant and unzips the named
 * file from it, then the plain URL, then a copy of the packed file bundled in the app's assets;
 * other URLs get one direct fetch. _getHttpRes uses HttpURLConnection, decoding zip bodies with
 * findInZipStream and text by its declared encoding; for a fixed set of hosts it sends a raw
 * HTTP/1.0 request over a socket instead. getVideoSrcFromUrl scans a page for rtsp links and sorts
 * them into two buffers by link text.
 */
package com.ts.player;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class httputility {
	private static httputility sInstance = null;
	
	public httputility()
	{
	}
	
	static
	{
		// Runs when the class is first used. If the native library cannot load, the class fails to
		// initialize, and its pure-Java methods become unusable too.
		System.loadLibrary("http");	
		utility.Log("", "System.loadLibrary(http)");
	}
	
    /**
     * Reads the stream to its end, one byte at a time through a buffer. An IOException ends the
     * read early and returns what was collected so far. The stream is left open.
     */
    public static byte[] InputStreamToByte(InputStream iStrm) 
    {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInput = new BufferedInputStream(iStrm);

        int ch = 0;
        try 
        {
			while ((ch = bufferedInput.read()) != -1) 
			{
				bytestream.write(ch);
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
        
        byte imgdata[] = bytestream.toByteArray();
        return imgdata;
    }
	
	native String getHttp(String strUrl, int nTime, String strCookies);
	
	public static httputility Instance()
	{
		if (sInstance == null)
			sInstance = new httputility();
		return sInstance;
	}
	
	public static InputStream UpZip(String zipFile,String zipEntryName) throws IOException
	{
		Log.v("XZip", "UpZip(String, String)");
	    ZipFile zfile=new ZipFile(zipFile);
	    try
	    {
	    	// The whole entry is copied into memory before the finally block closes the zip, so
	    	// the returned stream stays readable afterwards.
	    	return new ByteArrayInputStream(InputStreamToByte(zfile.getInputStream(zfile.getEntry(zipEntryName))));
	    }
	    finally
	    {
	    	zfile.close();
	    }
	}
	
	/**
	 * Finds startString from offset, then the nearer of the two delimiters after it. It copies the
	 * text up to the next copy of that same delimiter into buffer and returns the closing index,
	 * or -1. For href='a.rtsp' the buffer gets a.rtsp. The closer is searched from idx + 2, so the
	 * enclosed text is always at least one character long.
	 */
	private static int pickup(String source, int offset, String startString, String firstEndString, String secondEndString, StringBuffer buffer)
	{
		buffer.setLength(0);
		int start = source.indexOf(new String(startString), offset);//截取的http之间开始位置
		if (start >= 0) {
			int idx = source.indexOf(firstEndString, start);
			int another = -1;
			if (secondEndString != null)
				another = source.indexOf(secondEndString, start);
			// Switches to the second delimiter when the first is absent or the second comes
			// earlier: for href="x" with a ' later in the page, the double quote is used.
			if (idx < 0 || (another > 0 && another < idx)) {
				idx = another;
				firstEndString = secondEndString;
			}
			if (idx >= 0) {
				int end = source.indexOf(firstEndString, idx + 2);
				if (idx >= 0 && end > 0)
				{
					CharSequence cs = source.subSequence(idx + 1, end);
					String httpstr = cs.toString();
					buffer.append(httpstr);
					return end;
				}
			}
		}
		return -1;
	}

	private int lookforlinkfromurl(String weburl, StringBuffer normal, StringBuffer vip)
	{
		String httpstr = "";
		normal.setLength(0);
		vip.setLength(0);
		try
		{
			httpstr = getHttpResOverTcpSocket(weburl);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (httpstr == null || httpstr.length() <= 0)
			return -1;
		StringBuffer sub = new StringBuffer();
		int end = 0;
		String href;
		do
		{
			int start = end;
			end = pickup(httpstr, start, "href=", "'", "\"", sub);
			if (end == -1)
			{
				break;
			}
			href = sub.toString();
			if (href == null || href.length() <= 0)
				break;
			if (href != null && href.length() > 0)
			{
				href = href.trim();
				if (href.indexOf("rtsp://") == 0)
				{
					// Takes the text between the next two '>' characters after the href, that is
					// the anchor text up to its closing tag, and uses it to choose the category.
					pickup(httpstr, end, ">", ">", null, sub);
					String linkText = sub.toString();
					// Link text with none of the listed markers goes to normal; text containing
					// any of them goes to vip.
					if (!linkText.contains("普通") && !linkText.contains("普") && !linkText.contains("666e"))
					{
						if (normal.length() < 6)
							normal.append(href);
					}
					else if (vip.length() < 6)
					{
						vip.append(href);
					}
				}
			}
		}
		while (end >= 0 && href != null);

		return 0;
	}

	/**
	 * Scans zip entries in order and returns the UTF-8 text of the first non-empty file whose name
	 * ends with lookfor; with a null or empty lookfor, any file matches. Returns null if nothing
	 * matches or reading fails. The stream is left open.
	 */
	private static String findInZipStream(InputStream iStrm, String lookfor)
	{
		ZipInputStream zis = new ZipInputStream(iStrm);
		String strFileContent = null;
		try
		{
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null)
			{
				String name = zipEntry.getName();
				if (zipEntry.isDirectory() || (lookfor != null) && lookfor.length() > 0 && !name.endsWith(lookfor))
					continue;
				byte read[] = new byte[1024];
				int numRead = 0;
				// Starts at 50 KB and grows by 20 KB whenever less than 1 KB of room is left, so
				// the next read of up to 1 KB always fits. After 50 full 1024-byte reads, 0 bytes
				// remain and the buffer grows to 70 KB.
				int size = 50 * 1024;
				byte buffer[] = new byte[size];
				int fileSize = 0;
				while ((numRead = zis.read(read)) != -1)
				{
					System.arraycopy(read, 0, buffer, fileSize, numRead);
					fileSize += numRead;
					if (buffer.length - fileSize < 1024)
					{
						byte nbuffer[] = new byte[buffer.length + 20 * 1024];
						System.arraycopy(buffer, 0, nbuffer, 0, fileSize);
						buffer = nbuffer;
					}
				}
				// an empty matching entry is skipped and the search goes on
				if (fileSize > 0)
				{
					strFileContent = new String(buffer, 0, fileSize, "utf-8");
					break;
				}
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return strFileContent;
	}
	
	public String getHttpJni(String strUrl, int nTime, String strCookies)
	{
		return getHttp(strUrl, nTime, strCookies);
	}

	public String getHttpRes(String strUrl, boolean htmlType)
	{
		String res = "";
		// For a main-server URL ending in /xml/version.xml, localUrl becomes /xml/version.data and
		// shortFile becomes version.xml, so the version.xml entry is pulled out of the packed
		// file.
		if (strUrl.contains("media.example/svn/trunk"))
		{
			int pos = strUrl.lastIndexOf('/');				
			String localUrl = null;	
			String shortFile = null;
			if (pos >= 0)
			{
				pos++;
				localUrl = strUrl.substring(0, pos);
				shortFile = strUrl.substring(pos);
				// packed variant: the file's extension is replaced by "data"
				int pospot = shortFile.lastIndexOf('.');
				// With no dot in the file name, pospot becomes 0 and the packed name is just
				// "data".
				pospot++;
				CharSequence subcs = shortFile.subSequence(0, pospot);
				localUrl += subcs;
				localUrl += "data";
			}
			if (localUrl != null)
			{
				try
				{
					// The packed attempt runs in zip mode, so the server's content type is
					// ignored. A null or empty result moves on to the plain URL.
					res = _getHttpRes(localUrl,  true, shortFile, false);
					if (res != null && res.length() > 0)
						return res;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}				
			}
			try
			{
				res = _getHttpRes(strUrl, false, null, htmlType);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				res = null;
			}
			// The bundled copy is tried only when the plain fetch returned null; an empty string
			// does not trigger it.
			if (res == null)
			{
				if (localUrl != null && shortFile != null)
				{
					// Removing the server prefix turns the packed URL into an asset path such as
					// xml/version.data, which is then searched for shortFile.
					localUrl = localUrl.replace("http://media.example/svn/trunk/", "");
					InputStream iStrm;					
					try
					{
						utility.Log("", "get local " + localUrl);
						// Requires mainActivity.s_MainActivity to be set, since the assets are
						// read through it.
						iStrm = mainActivity.s_MainActivity.getResources().getAssets().open (localUrl); //本地资源文件
						utility.Log("", "get local ok");
						res = findInZipStream(iStrm, shortFile);
						iStrm.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			// Other hosts get one direct attempt; an IOException is logged and gives null.
			try
			{
				res = _getHttpRes(strUrl, false, null, htmlType);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				res = null;
			}			
		}
		return res;
	}
	
	/**
	 * Sets, in one place, the main server base URL and the cellcomHuNan address and key.
	 * getHttpRes gives packed-file handling to URLs under this base.
	 */
	static void initServerAddresses()
	{
		mainActivity.s_strServer = "http://media.example/svn/trunk";
		cellcomHuNan.SERVER_ADDR = 	"http://203.0.113.84";
		cellcomHuNan.MD5_KEY = "YOUR_MD5_KEY";	
	}
	
	/**
	 * Returns null on a connect failure, the logged body-less result on a status other than 200 or
	 * 202, and otherwise the decoded body. IOExceptions from URL parsing or reading propagate to
	 * the caller.
	 */
	public String _getHttpRes(String strUrl, boolean zipType, String shortFile, boolean htmlType) throws IOException
	{
		String TestHttp = null;
		URL url = new URL(strUrl);
		String domain = url.getHost();
		utility.Log("", "getHttpRes " + strUrl + " host " + domain);
		
		// Four fixed hosts are read over a raw socket unless zip mode is requested; everything
		// else uses HttpURLConnection with a ten-second connect timeout.
		if (zipType || (! domain.equals("v.gmcchy.com")
				&& ! domain.equals("wap.szicity.com")
				&& ! domain.equals("wap.wirelessgz.cn")
				&& ! domain.equals("211.136.199.8")))
		{
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			if (! zipType && htmlType)
				con.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
			try
			{
				con.setConnectTimeout(10 * 1000);
				con.connect();
			}
			catch (Exception e)
			{
				return null;
			}
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK || con.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED)
			{
				InputStream iStrm = con.getInputStream();
				ZipInputStream zis = null;
				String contentType = con.getContentType();
				// A zip body is used when the content type mentions zip or the caller asked for
				// zip. The entry ending in shortFile, or the first file when shortFile is null, is
				// returned as UTF-8.
				if (contentType != null && contentType.contains("zip") || zipType)
				{
					zis = new ZipInputStream(iStrm);
					TestHttp = findInZipStream(iStrm, shortFile);
				}
				else
				{
					if (iStrm != null)
					{
						byte[] httpResponse = InputStreamToByte(iStrm);
						TestHttp = new String(httpResponse, "utf-8");
						// The body is first decoded as UTF-8 to find an encoding="..."
						// declaration. If it names another charset, the same bytes are decoded
						// again with it. An unknown charset name throws
						// UnsupportedEncodingException, an IOException, out of this method.
						int idx = TestHttp.indexOf(new String("encoding="), 0);
						String cookieCode = null;
						if (idx >= 0)
						{
							idx = TestHttp.indexOf("\"", idx);
							if (idx >= 0)
							{
								idx++;
								int end = TestHttp.indexOf("\"", idx);
								if (idx >= 0 && end > 0)
								{
									CharSequence cs = TestHttp.subSequence(idx, end);
									cookieCode = cs.toString();
								}
							}
						}
						if (cookieCode != null && ! cookieCode.equals("utf-8") && ! cookieCode.equals("UTF-8"))
							TestHttp = new String(httpResponse, cookieCode);
					}
				}
			}
			else
			{
				// The error is only logged; the method then returns null.
				String code = con.getContentEncoding();
				utility.Log("", "Error! " + code);
			}
		}
		else				//采用socket方式读取
		{
			TestHttp = getHttpResOverTcpSocket(strUrl);
			// A missing reply, or one of 10 characters or fewer, from that one host is retried
			// once at a fixed numeric address with the same path.
			if ((TestHttp == null || TestHttp.length() <= 10) && domain.equals("v.gmcchy.com"))
			{
				strUrl = strUrl.replace("v.gmcchy.com", "120.198.90.155");
				TestHttp = getHttpResOverTcpSocket(strUrl);
			}
		}	
		return TestHttp;
	}
	
	/**
	 * Sends a hand-built GET and returns, decoded as UTF-8, everything after the first blank line,
	 * or the whole reply when there is none. Returns an empty string when the socket cannot
	 * connect. The port defaults to 80, and one host name is swapped for a fixed address before
	 * connecting.
	 */
	public String getHttpResOverTcpSocket(String strUrl) throws IOException
	{
		URL url = new URL(strUrl);
		String domain = url.getHost();
		utility.Log("", "test: getHttpResOverTcpSocket " + strUrl);
		int port = url.getPort();
		// getFile() keeps the query string, so path and query together form the request target.
		String hostFile = url.getFile();
		if (port <= 0)
			port = 80;
		if (domain.endsWith("wap.wirelessgz.cn"))
			domain = "211.136.199.8";
		utility.Log("", "connect " + url.getHost() + " " + port);
		
		Socket socket = null;
		try
		{
			socket = new Socket(domain, port);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
        OutputStream out = socket.getOutputStream();
        StringBuffer msg = new StringBuffer();  
        // HTTP/1.0 with Connection: close: the body comes unchunked and ends when the server closes
        msg.append("GET " + hostFile + " HTTP/1.0\r\n");   	

        msg.append("content-type: text/html; charset=UTF-8\r\n");
        msg.append("User-Agent: Dalvik/1.2.0 (Linux; U; Android 2.2; sdk Build/FRF91)\r\n");
        msg.append("Connection: close\r\n");
        // The Host header carries the swapped address when the substitution above applied, and
        // never a port.
        msg.append("Host: " + domain);
        msg.append("\r\n");
        msg.append("\r\n");
        String strRet = msg.toString();
        out.write(msg.toString().getBytes());
        out.flush();
        
        InputStream inStream = socket.getInputStream();
        byte buffer[] = new byte[1024];
        int len;
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        do
        {
        	len = inStream.read(buffer);
        	if (len <= 0)
       			break;
			sb.write(buffer, 0, len);
        }
        while(len > 0);
       
        out.close();
		strRet = sb.toString("UTF-8");
		// strip the response header when one is present
		int index = strRet.indexOf("\r\n\r\n");
		if (index > 0)
		{
			strRet.substring(0, index);
			// A reply of "HTTP/1.0 200 OK\r\n...\r\n\r\nbody" leaves just "body".
			index += "\r\n\r\n".length();
			strRet = strRet.substring(index);
		}
        utility.Log("", "connect Ok" + strRet);
        return strRet;
	}
	
	/**
	 * Returns -1 when either buffer is null or the page could not be read, otherwise 0. An empty
	 * buffer afterwards means no link of that kind was found.
	 */
	public int getVideoSrcFromUrl(String url, StringBuffer normal, StringBuffer vip)
	{
		if (normal == null || vip == null)
			return -1;
		return lookforlinkfromurl(url, normal, vip);
	}
	
	public static void main(String args[]) 
	{ 
		String url = decode("&# 31859;&# 24066;&# 24055;&# 34903;&# 36947");
        System.out.println(url);
	}

	/**
	 * Splits on entity separators and turns every piece of exactly five digits into the char with
	 * that code; other pieces are kept unchanged. "A&#12345;B" yields A, char 12345, B, while a
	 * shorter entity such as &#65; stays as the text 65.
	 */
	public static String decode(String str) 
	{
		String[] ary = str.split(";&#|&#|;");
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < ary.length; i++) 
		{
			if (ary[i].matches("\\d{5}"))
				sb.append((char) Integer.parseInt(ary[i]));
			else
				sb.append(ary[i]);
		}
		return sb.toString();
	}
	
}
