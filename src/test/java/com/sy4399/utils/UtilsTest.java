/*
 * Tests of FileUtil and HttpRequest on temporary folders and Robolectric shadows. Progress
 * messages are posted to a main-looper handler, which records them, and the tests idle the looper
 * before reading them. FileUtil's file counters are static fields, so the asset test resets them
 * before counting. The HTTP test runs a local JDK server on a free port.
 */
package com.sy4399.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
/** FileUtil and HttpRequest */
public class UtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/** arg1/arg2 of each progress message */
	private final List<int[]> progress = new ArrayList<int[]>();
	/**
	 * Every test passes 7 as the message code, so any other what fails the test.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			assertEquals(7, msg.what);
			progress.add(new int[] { msg.arg1, msg.arg2 });
		}
	};

	@Test
	public void resourceDirOnExternalStorageIsMadeAndCleaned() {
		// The resource directory is expected on external storage only when it is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), ".qmlr/sy4399");
		// The returned path ends with a slash, and the call also creates the directory.
		assertEquals(dir.getAbsolutePath() + "/", FileUtil.callGetResourceDir());
		assertTrue(dir.isDirectory());
		FileUtil.writeContentToFile(dir + "/x", "x");
		// Removes the whole directory, including the file just written in it.
		FileUtil.cleanOldResDir();
		assertFalse(dir.exists());
	}

	@Test
	public void unzipExtractsEveryEntryWithProgress() throws Exception {
		File zip = tmp.newFile("t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry with no data, to check that it does not break extraction.
		out.putNextEntry(new ZipEntry("d/"));
		out.putNextEntry(new ZipEntry("d/a.txt"));
		out.write(new byte[5000]);
		out.putNextEntry(new ZipEntry("b.txt"));
		out.write("bee".getBytes());
		out.close();
		File to = tmp.newFolder("out");
		FileUtil.UnZipFolder(zip.getPath(), to.getPath(), handler, 7);
		// Progress messages arrive only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5000, new File(to, "d/a.txt").length());
		assertEquals("bee", FileUtil.getFileContent(to + "/b.txt"));
		for (int[] p : progress) {
			// arg2 is the size of the zip, and arg1 never passes it; the last message carries the
			// full size.
			assertTrue(p[0] <= p[1] && p[1] == zip.length());
		}
		assertEquals((int) zip.length(), progress.get(progress.size() - 1)[0]);
		File czq = tmp.newFolder("czq");
		FileUtil.UnZipFolderCZQ(zip.getPath(), czq.getPath());
		assertEquals("bee", FileUtil.getFileContent(czq + "/b.txt"));
		try {
			// A zip that does not exist must throw, not fail silently.
			FileUtil.UnZipFolder(tmp.getRoot() + "/missing.zip", to.getPath(), handler, 7);
			throw new AssertionError("a missing zip must throw");
		} catch (Exception expected) {
		}
	}

	@Test
	public void unzipMakesMissingFoldersAndRefusesEntriesLeadingOut() throws Exception {
		File zip = tmp.newFile("sub.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("sub/x.txt"));
		out.write("x".getBytes());
		out.close();
		File evil = tmp.newFile("evil.zip");
		out = new ZipOutputStream(new FileOutputStream(evil));
		// An entry whose path climbs out of the target folder; both unzip methods must throw and
		// write nothing outside.
		out.putNextEntry(new ZipEntry("../outside.txt"));
		out.write("x".getBytes());
		out.close();
		File to = tmp.newFolder("to");
		FileUtil.UnZipFolder(zip.getPath(), to.getPath(), handler, 7);
		assertEquals("x", FileUtil.getFileContent(to + "/sub/x.txt"));
		File czq = tmp.newFolder("czq");
		FileUtil.UnZipFolderCZQ(zip.getPath(), czq.getPath());
		assertEquals("x", FileUtil.getFileContent(czq + "/sub/x.txt"));
		try {
			FileUtil.UnZipFolder(evil.getPath(), to.getPath(), handler, 7);
			throw new AssertionError("an entry leading out must throw");
		} catch (Exception expected) {
		}
		try {
			FileUtil.UnZipFolderCZQ(evil.getPath(), czq.getPath());
			throw new AssertionError("an entry leading out must throw");
		} catch (Exception expected) {
		}
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
	}

	@Test
	public void md5OfFileAndAsset() throws Exception {
		File f = tmp.newFile();
		FileUtil.writeContentToFile(f.getPath(), "hello\n");
		// The MD5 of the six bytes "hello\n"; the asset hello.txt holds the same text, so both
		// sums match.
		assertEquals("b1946ac92492d2347c6235b4d2611184", FileUtil.md5sum(f.getPath()));
		assertEquals("b1946ac92492d2347c6235b4d2611184", FileUtil.apkResMd5sum(context, "hello.txt"));
		// A file or asset that is missing gives null, not an exception.
		assertNull(FileUtil.md5sum(tmp.getRoot() + "/missing"));
		assertNull(FileUtil.apkResMd5sum(context, "missing.txt"));
	}

	@Test
	public void contentRoundTripAndAssetText() throws Exception {
		String f = tmp.getRoot() + "/c.txt";
		FileUtil.writeContentToFile(f, "old content");
		// Writing overwrites the old content and returns the length written, 3 for "new".
		assertEquals(3, FileUtil.writeContentToFile(f, "new"));
		assertEquals("new", FileUtil.getFileContent(f));
		// A missing parent folder is not created; the call returns -1.
		assertEquals(-1, FileUtil.writeContentToFile(tmp.getRoot() + "/no/dir/c.txt", "x"));
		assertEquals("hello\n", FileUtil.getApkFileContent(context, "hello.txt"));
	}

	@Test
	public void assetsAreCountedAndCopiedAndAAsetsIsUnzipped() throws Exception {
		// The counters are static and shared between tests, so they are reset first.
		FileUtil.sestTotalFileCnt(0);
		FileUtil.CaculateTotalFileInApk(context, "pack");
		assertEquals(9, FileUtil.totalFileCnt);
		FileUtil.CaculateTotalFileInApk(context, "AAsets.zip");
		FileUtil.setCopyedFileCnt(0);
		File to = tmp.newFolder("copy");
		FileUtil.CopyFilesFromApk(context, "pack", to.getPath(), handler, 7);
		FileUtil.CopyFilesFromApk(context, "AAsets.zip", to.getPath(), handler, 7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9", FileUtil.getFileContent(to + "/pack/f9"));
		assertEquals("inside", FileUtil.getFileContent(to + "/a/b.txt"));
		assertEquals(10, FileUtil.copyedFileCnt);
		// A single progress message is expected, and it carries the final count of 10.
		assertEquals(1, progress.size());
		assertEquals(10, progress.get(0)[0]);
	}

	@Test
	public void deleteFilesRemovesAFileOrATree() throws Exception {
		File dir = tmp.newFolder("tree");
		new File(dir, "sub").mkdir();
		File f = new File(dir, "sub/f");
		FileUtil.writeContentToFile(f.getPath(), "f");
		// A single file can be deleted; a directory is deleted with everything in it.
		assertTrue(FileUtil.deleteFiles(f.getPath()));
		FileUtil.writeContentToFile(f.getPath(), "f");
		assertTrue(FileUtil.deleteFiles(dir.getPath()));
		assertFalse(dir.exists());
		// A path that no longer exists gives false.
		assertFalse(FileUtil.deleteFiles(dir.getPath()));
	}

	@Test
	public void sendGetRequestSendsAGet() throws Exception {
		BlockingQueue<String> requests = new ArrayBlockingQueue<String>(1);
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// A length of -1 sends the 200 answer with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			new HttpRequest().sendGetRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/ping?a=1");
			// The server handles requests on its own thread, so the test waits up to 10 seconds
			// for the method and URI it saw.
			assertEquals("GET /ping?a=1", requests.poll(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}
}
