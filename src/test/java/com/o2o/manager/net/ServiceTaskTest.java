/*
 * Sends requests through GetServiceTask and GetEncryptServiceTask to a StubServer on a local port,
 * with the o2o.server property set to its address. Replies are files under a temporary folder,
 * named by the URL path plus .json. The server writes the requests it receives to requests.log, so
 * method, path and parameters can be checked. A shared listener puts whatever arrives, parsed data
 * or a failure string with the caller's code, into got[0], and await idles the main looper until
 * it is set. The tests cover a login that keeps a session, a bracketed reply, an unanswered path
 * and an encrypted round trip.
 */
package com.o2o.manager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.bean.ManagerInfo;
import com.o2o.manager.bean.UserSettingInfoResult;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Requests sent as the screens send them, answered by the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTaskTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private StubServer server;
	private File log;
	/**
	 * One-slot holder that the listener writes and await reads. Null means nothing has arrived
	 * yet.
	 */
	private final Object[] got = new Object[1];
	/**
	 * onGetData stores the delivered object. onFailure stores "failure " plus the where code, so
	 * where 3 gives "failure 3" and a failure can be told apart by its string.
	 */
	private final onResultListener<Object> listener = new onResultListener<Object>() {
		public void onGetData(Object data, int where) {
			got[0] = data;
		}

		public void onFailure(int where) {
			got[0] = "failure " + where;
		}
	};

	@Before
	public void setUp() throws Exception {
		log = dir.newFile("requests.log");
		// Port 0 lets the server take a free port, read back with getPort.
		server = StubServer.start(0, dir.getRoot(), log);
		System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
		// A new random value under StubServer.KEY for each test.
		System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
		// A live FragmentActivity goes into GlobalParams.MAIN, and the session is cleared so the
		// login test can see one being set.
		GlobalParams.MAIN = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GlobalParams.session = null;
	}

	@After
	public void tearDown() {
		// Both properties are cleared after the server stops, so later tests are not pointed at
		// it.
		server.stop();
		System.clearProperty("o2o.server");
		System.clearProperty(StubServer.KEY);
	}

	/**
	 * Writes the reply file at path under the folder root, creating parent folders. Callers add
	 * .json to the URL path.
	 */
	private void answer(String path, String json) throws Exception {
		File file = new File(dir.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
	}

	/**
	 * Polls at most 500 times with 20 ms sleeps, about 10 s, idling the main looper each time so
	 * posted callbacks run. It returns null if nothing arrived.
	 */
	private Object await() throws InterruptedException {
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return got[0];
	}

	/** LoginChangeFragment's login: GET with query parameters, bracketed answer parsed into ManagerInfo. */
	@Test
	public void loginAnswerReachesListenerAsBeanAndSessionIsKept() throws Exception {
		// The reply is a one-element array that must reach the listener as one ManagerInfo.
		answer("otos/userVo/manaLogin2.json", "[{\"flag\":1,\"usVo\":{\"regFlag\":\"2\"}}]");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", "13800000000");
		params.addQueryStringParameter("password", "secret");
		// The URL's host is not the server's, yet the log must show this path with the query
		// parameters.
		new GetServiceTask<Object>().getServiceData(params,
				"https://www.bank-service.example/otos/userVo/manaLogin2", listener, true, ManagerInfo.class, 0);

		ManagerInfo info = (ManagerInfo) await();
		assertEquals(1, info.getFlag());
		assertEquals("2", info.getUsVo().getRegFlag());
		// The reply's session cookie must be kept in GlobalParams.session.
		assertTrue(GlobalParams.session.startsWith("O2OSESSION="));
		String request = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(request, request.contains("\"path\":\"/otos/userVo/manaLogin2\"")
				&& request.contains("\"telepone\":\"13800000000\""));
	}

	/** NewNotifySettingActivity's save: a bracketed answer reaches the listener as one UserSettingInfoResult. */
	@Test
	public void bracketedSettingsAnswerIsParsedOnce() throws Exception {
		// Another bracketed reply, this time for a settings save with what code 100.
		answer("otos/settingsController/saveSettings.json", "[{\"resCode\":\"0\"}]");
		new GetServiceTask<Object>().getServiceData(new RequestParams(),
				"https://api.sample-host.example/otos/settingsController/saveSettings", listener, true, UserSettingInfoResult.class, 100);

		// The result must be a single UserSettingInfoResult, not a list.
		assertEquals("0", ((UserSettingInfoResult) await()).getResCode());
	}

	/** A path the server has no answer for ends in the listener's onFailure with the caller's what. */
	@Test
	public void unansweredRequestReachesOnFailure() throws Exception {
		// No file is written for TelVer, so the call must end in onFailure with where code 3.
		new GetServiceTask<Object>().getServiceDataOther(new RequestParams(),
				"https://www.bank-service.example/otos/userVo/TelVer", listener, false, ManagerInfo.class, 3);

		assertEquals("failure 3", await());
	}

	/** RedAddBaoXianZhuanQuActivity's encrypted call: the answer is decrypted and checked by verifyHex. */
	@Test
	public void encryptedAnswerIsDecryptedAndVerified() throws Exception {
		answer("otos/goldRed/queryInsuranceEntityAll.json", "{\"list\":[{\"name\":\"寿险\"}]}");
		// The DES key comes from JniManager, and the same key encrypts the request body.
		String pass = new JniManager().getVerificationPass();
		// packageParams turns the encrypted text into the request parameters.
		RequestParams params = GetEncryptServiceTask.packageParams(EncodeUtils.encryptDES("{\"content\":\"content\"}", pass));
		new GetEncryptServiceTask().getEncryptServiceData(params,
				"https://www.o2o.example/otos/goldRed/queryInsuranceEntityAll", listener, false, 7, GlobalParams.MAIN);

		// The listener gets the plain JSON string, not a parsed bean.
		assertEquals("{\"list\":[{\"name\":\"寿险\"}]}", await());
		String request = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The log must hold the request content as decrypted text, followed by verified true.
		assertTrue(request, request.contains("\"content\":\"{\\\"content\\\":\\\"content\\\"}\",\"verified\":true"));
	}
}
