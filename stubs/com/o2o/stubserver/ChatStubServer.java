/*
 * Stands in for the app's chat server, which service/ChatService reaches over TCP at its HOST and
 * PORT. A frame is a 4-byte big-endian length (FormatTransfer.toHH) followed by that many bytes.
 * The first frame of a connection is its login, a ChatInfo JSON whose sender_id names the user
 * on that connection. A later 4-byte frame that is not JSON is a heartbeat (the user id):
 * ChatService reads no answer to it, so none is sent, and the connection simply stays open.
 * Any other frame is a ChatInfo JSON and is passed on unchanged, as a frame, to the connection
 * of its receive_id; for receive_type 1 and 2 (group messages) receive_id is a group and the
 * frame goes to each member of that group named by the run, the sender excepted. Frames for
 * users who are not connected are dropped.
 *
 * Start: java -cp CLASSPATH -Do2o.chat.port=20000 -Do2o.chat.groups=7:1,2,3;8:2,4
 *        com.o2o.stubserver.ChatStubServer
 * and run the app with -Djdk.net.hosts.file=stubs/hosts, which maps ChatService's host to
 * 127.0.0.1 (the code's HOST and PORT stay as they are).
 */
package com.o2o.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.o2o.manager.utils.FormatTransfer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatStubServer {
	public static final String PORT = "o2o.chat.port";
	public static final String GROUPS = "o2o.chat.groups";

	private final ServerSocket server;
	private final Map<Integer, List<Integer>> groups;
	private final Map<Integer, OutputStream> online = new ConcurrentHashMap<Integer, OutputStream>();

	private ChatStubServer(ServerSocket server, Map<Integer, List<Integer>> groups) {
		this.server = server;
		this.groups = groups;
	}

	/** Listens on 127.0.0.1:port (0: a free port); groups as "7:1,2,3;8:2,4" (group:members). */
	public static ChatStubServer start(int port, String groups) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		final ChatStubServer chat = new ChatStubServer(server, parseGroups(groups));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				chat.accept();
			}
		}, "chat-stub-accept");
		accept.setDaemon(true);
		accept.start();
		return chat;
	}

	/** Runs until the process is stopped. */
	public static void main(String[] args) throws IOException, InterruptedException {
		ChatStubServer chat = start(Integer.parseInt(System.getProperty(PORT, "20000")),
				System.getProperty(GROUPS, ""));
		System.out.println("chat stand-in on 127.0.0.1:" + chat.getPort());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public boolean isOnline(int user) {
		return online.containsKey(user);
	}

	public void stop() throws IOException {
		server.close();
	}

	private static Map<Integer, List<Integer>> parseGroups(String spec) {
		Map<Integer, List<Integer>> groups = new HashMap<Integer, List<Integer>>();
		for (String group : spec.split(";")) {
			String[] parts = group.split(":");
			if (parts.length == 2) {
				List<Integer> members = new ArrayList<Integer>();
				for (String member : parts[1].split(",")) {
					members.add(Integer.valueOf(member.trim()));
				}
				groups.put(Integer.valueOf(parts[0].trim()), members);
			}
		}
		return groups;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "chat-stub-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket socket) {
		Integer user = null;
		OutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				if (frame.length == 4 && frame[0] != '{') {
					continue; // heartbeat
				}
				JsonObject info = JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject();
				if (user == null) {
					user = info.get("sender_id").getAsInt();
					online.put(user, out);
					System.out.println("chat stand-in: user " + user + " logged in");
					continue;
				}
				int receiveType = info.get("receive_type").getAsInt();
				int receiveId = info.get("receive_id").getAsInt();
				List<Integer> targets = new ArrayList<Integer>();
				if (receiveType == 1 || receiveType == 2) {
					List<Integer> members = groups.get(receiveId);
					if (members != null) {
						targets.addAll(members);
					}
					targets.remove(user);
				} else {
					targets.add(receiveId);
				}
				for (Integer target : targets) {
					send(online.get(target), frame);
				}
			}
		} catch (Exception e) {
			// connection closed or unreadable frame: the user goes offline
		} finally {
			if (user != null) {
				online.remove(user, out);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static void send(OutputStream out, byte[] frame) {
		if (out == null) {
			return;
		}
		synchronized (out) {
			try {
				out.write(FormatTransfer.toHH(frame.length));
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				// the receiver's own thread notices the closed connection
			}
		}
	}
}
