/*
 * Writes temporary books in several encodings and reads them back page by page through the shared
 * TextFileLoader.instance(). The joined pages must equal the text, the detected coding must match,
 * and the split must repeat after another file was loaded. A second test covers missing files,
 * out-of-range pages and the HTML getPage returns.
 */
package com.zalratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** TextFileLoader pages a local .txt: the pages together are the whole text in its encoding, split the same each time. */
public class TextFileLoaderTest {

	/** A long run without line breaks (cut on a character boundary), then short lines. */
	private static String book(String unit) {
		StringBuilder text = new StringBuilder();
		// The run has 4000 units and no line break. "山a村" is 5 bytes in GBK, giving 20000. "山a村😀"
		// is 11 bytes in UTF-8 (44000) and 10 in UTF-16 (40000). Pages must therefore be cut
		// inside this run without splitting a character.
		for (int i = 0; i < 4000; i++)
			text.append(unit);
		for (int i = 1; i <= 600; i++)
			text.append("第").append(i).append("行，故事。\r\n");
		return text.toString();
	}

	private static File write(String text, String charset, byte[] bom) throws Exception {
		File file = File.createTempFile("book", ".txt");
		file.deleteOnExit();
		// Java's UTF-8, UTF-16LE and UTF-16BE encoders write no BOM, so the file holds exactly the
		// given bom followed by the body.
		byte[] body = text.getBytes(charset);
		byte[] data = new byte[bom.length + body.length];
		System.arraycopy(bom, 0, data, 0, bom.length);
		System.arraycopy(body, 0, data, bom.length, body.length);
		Files.write(file.toPath(), data);
		return file;
	}

	/** Loads the file as the reader does (GBK when the coding is unknown) and joins its pages. */
	private static String readAll(TextFileLoader loader, File file) {
		loader.loadFile(file.getPath());
		String coding = loader.getCoding() == null ? "GBK" : loader.getCoding();
		StringBuffer all = new StringBuffer();
		for (int page = 1; page <= loader.getTotalPage(); page++)
			loader.getPage(page, coding, all);
		return all.toString();
	}

	@Test
	public void pagesJoinToTheWholeTextInEachEncoding() throws Exception {
		TextFileLoader loader = TextFileLoader.instance();
		String gbk = book("山a村");
		String wide = book("山a村😀"); // the emoji is a surrogate pair in UTF-16, four bytes in UTF-8
		// Each case is the text, the charset, the BOM and the coding the loader must report. GBK
		// reports null, while UTF-8 is recognised even without a BOM.
		Object[][] cases = {
				{ gbk, "GBK", new byte[0], null },
				{ wide, "UTF-8", new byte[0], "UTF-8" },
				{ wide, "UTF-8", new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf }, "UTF-8" },
				{ wide, "UTF-16LE", new byte[] { (byte) 0xff, (byte) 0xfe }, "UTF-16LE" },
				{ wide, "UTF-16BE", new byte[] { (byte) 0xfe, (byte) 0xff }, "UTF-16BE" } };
		for (Object[] c : cases) {
			File file = write((String) c[0], (String) c[1], (byte[]) c[2]);
			String name = c[1] + " bom " + ((byte[]) c[2]).length;
			assertEquals(name, c[0], readAll(loader, file));
			assertEquals(name, c[3], loader.getCoding());
			int total = loader.getTotalPage();
			assertTrue(name, total > 2);
			StringBuffer page2 = new StringBuffer();
			loader.getPage(2, loader.getCoding() == null ? "GBK" : loader.getCoding(), page2);

			// the same split after another file was loaded
			loader.loadFile(write("短", "GBK", new byte[0]).getPath());
			assertEquals(1, loader.getTotalPage());
			assertEquals(name, c[0], readAll(loader, file));
			assertEquals(name, total, loader.getTotalPage());
			StringBuffer again = new StringBuffer();
			loader.getPage(2, loader.getCoding() == null ? "GBK" : loader.getCoding(), again);
			assertEquals(name, page2.toString(), again.toString());
		}
	}

	@Test
	public void missingFileAndPagesOutsideTheBookAreEmpty() throws Exception {
		TextFileLoader loader = TextFileLoader.instance();
		loader.loadFile(new File("no-such-dir", "missing.txt").getPath());
		assertEquals(0, loader.getTotalPage());
		assertNull(loader.getCoding());
		StringBuffer text = new StringBuffer();
		assertEquals("", loader.getPage(1, "GBK", text));

		loader.loadFile(write("第一行\n<第二行>", "GBK", new byte[0]).getPath());
		assertEquals(1, loader.getTotalPage());
		// Pages 0 and 2 lie outside a one-page book: both return "" and append nothing to text.
		assertEquals("", loader.getPage(0, "GBK", text));
		assertEquals("", loader.getPage(2, "GBK", text));
		assertEquals("", text.toString());
		// The return value is HTML, one <p> per line with < and > escaped, while the buffer gets
		// the raw text with its \n.
		assertEquals("<p>第一行</p><p>&lt;第二行&gt;</p>", loader.getPage(1, "GBK", text));
		assertEquals("第一行\n<第二行>", text.toString());
	}
}
