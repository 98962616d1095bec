/*
 * Calls ServerApi directly against the content server and checks what it hands to its callback. It
 * covers likes, search, download reports, replies that are not JSON, and the file cache. A single
 * Reply collects each asynchronous answer. Its await and awaitCode poll the main looper until an
 * answer arrives and then clear it, so one Reply can serve several calls in turn.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.androidquery.AQuery;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.DataModel;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.util.ServerApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	/**
	 * Built on the Robolectric application, so the calls need no activity.
	 */
	private final AQuery query = new AQuery(RuntimeEnvironment.getApplication());

	/** Keeps the last reply that ServerApi handed on. */
	static class Reply implements ApiResultCallback {
		/**
		 * The code comes first and the callback's values second. Null means nothing has arrived
		 * since the last wait, and that is what both waits poll for.
		 */
		Object[] result;

		public void onResult(int resultCode, Object... result) {
			this.result = new Object[] {resultCode, result};
		}

		public void onError(int errorCode) {
			result = new Object[] {errorCode, new Object[0]};
		}

		public void onResultWithAds(int resultCode, String url, List data, List adverts) {}

		/**
		 * Accepts only result code 1. An onError answer or any other code fails the test here.
		 */
		Object[] await() throws Exception {
			assertTrue(AppLauncher.waitFor(() -> result != null));
			Object[] reply = (Object[]) result[1];
			assertEquals(1, result[0]);
			result = null;
			return reply;
		}

		int awaitCode() throws Exception {
			assertTrue(AppLauncher.waitFor(() -> result != null));
			int code = (Integer) result[0];
			result = null;
			return code;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@Test
	public void likeThenUnlikeCountsOnTheServer() throws Exception {
		Reply reply = new Reply();
		// A random id starts each run with no likes, because the server process may have been kept
		// running from earlier tests.
		String id = UUID.randomUUID().toString();
		ServerApi.likeNews(query, reply, id, 1);
		// After the URL come the two values the server sent back: liking a fresh id gives 1 and 1,
		// and unliking it gives 0 and 0.
		assertArrayEquals(new Object[] {ServerApi.newsZanUrl, 1, 1}, reply.await());
		ServerApi.likeNews(query, reply, id, 0);
		assertArrayEquals(new Object[] {ServerApi.newsZanUrl, 0, 0}, reply.await());
	}

	@Test
	public void searchPagesTheTitlesHoldingTheKey() throws Exception {
		Reply reply = new Reply();
		ServerApi.searchNews(query, reply, "周末活动", 3, 2);
		List<DataModel> found = (List<DataModel>) reply.await()[1];
		// The second value of the reply is the list for the requested page.
		assertEquals(2, found.size());
		assertEquals("周末活动 第4期", found.get(0).getTitle());
		ServerApi.searchNews(query, reply, "nothing", 3, 1);
		// A key that matches nothing yields an empty list, not an error.
		assertTrue(((List<?>) reply.await()[1]).isEmpty());
	}

	@Test
	public void downloadReportReachesTheServer() throws Exception {
		String device = UUID.randomUUID().toString();
		ServerApi.reportDownload(query, device, "official", "g7", "http://x/g7.apk", "1.0", "1", "0");
		// The keys are written in alphabetical order to match MapSortField below, so the two
		// strings can be compared whatever order the server stores the keys in.
		String expected = "{\"app_version_name\":\"1.0\",\"channel\":\"official\",\"device_id\":\"" + device
				+ "\",\"momo_version_code\":\"1\",\"res_subject_id\":\"g7\",\"type\":\"0\",\"url\":\"http://x/g7.apk\"}";
		// reportDownload takes no callback, so the test polls the server's log. A failed fetch or
		// parse counts as not there yet.
		assertTrue(AppLauncher.waitFor(() -> {
			try {
				return JSON.parseObject(TestServer.get("/log/downloadApp_128")).getJSONObject("data")
						.getJSONArray("dataList").stream().anyMatch(report -> JSON.toJSONString(report,
								SerializerFeature.MapSortField).equals(expected));
			} catch (Exception e) {
				return false;
			}
		}));
	}

	@Test
	public void aReplyThatIsNotTheirJsonIsReportedAsAnError() throws Exception {
		// The HTML body answers every request, so each load must report error code 2 instead of a
		// result.
		HttpServer server = TestServer.answerEverything("<html>502 Bad Gateway</html>");
		try {
			Reply reply = new Reply();
			ServerApi.loadTags(query, reply);
			assertEquals(2, reply.awaitCode());
			ServerApi.loadEquipTags(query, reply);
			assertEquals(2, reply.awaitCode());
			ServerApi.loadMomoStrategy(query, reply);
			assertEquals(2, reply.awaitCode());
		} finally {
			server.stop(0);
			TestServer.start();
		}
	}

	@Test
	public void cacheRoundTripsAndDropsAnIncompatibleVersion() throws Exception {
		TagModel tag = new TagModel();
		tag.setName("新闻");
		ArrayList<TagModel> tags = new ArrayList<TagModel>();
		tags.add(tag);
		// Reading the cache back right away checks that the list survives the round trip through
		// the file.
		String name = ServerApi.wikiHomeUrl + "tags";
		assertTrue(ServerApi.writeCache(tags, name));
		assertEquals("新闻", ((List<TagModel>) ServerApi.readCache(name)).get(0).getName());

		// the same list written by a TagModel of another serialVersionUID
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(tags);
		byte[] data = bytes.toByteArray();
		// ISO-8859-1 maps each byte to one char, so the string's indexes are the byte offsets. The
		// eight-byte serialVersionUID follows the class name in the stream, so +7 is its last
		// byte.
		String stream = new String(data, "ISO-8859-1");
		data[stream.indexOf(TagModel.class.getName()) + TagModel.class.getName().length() + 7] = 2;
		// The test writes over the file that readCache is expected to read for name, with each
		// slash turned into an underscore.
		File file = RuntimeEnvironment.getApplication().getFileStreamPath(name.replace('/', '_'));
		Files.write(file.toPath(), data);
		// An unreadable cache reads as null, and the file is deleted so it is not tried again.
		assertNull(ServerApi.readCache(name));
		assertFalse(file.exists());
	}
}
