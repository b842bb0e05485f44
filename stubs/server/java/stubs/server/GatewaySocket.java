// Stand-in for the home gateway's WebSocket (ws://127.0.0.1:3002/socket): clients join with
// "JOIN-<employee_id>", the heartbeat is echoed, messages with a targetUuid (call signalling) go to that
// employee, other messages (e.g. project_defence) go to the other joined clients; broadcast() and send() push events.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GatewaySocket extends WebSocketServer {
    static final String BEAT = "websocket-beat";
    private final Map<WebSocket, String> joined = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> latest = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    GatewaySocket(String host, int port) {
        super(new InetSocketAddress(host, port));
        setReuseAddr(true);
    }

    void startAndWait() throws Exception {
        start();
        if (!started.await(5, TimeUnit.SECONDS) || failure != null) {
            throw failure != null ? failure : new IllegalStateException("WebSocket did not start");
        }
    }

    /** Employee ids of the clients that have joined. */
    public Set<String> joinedIds() {
        return new HashSet<>(joined.values());
    }

    /** Sends a message to the client the employee joined with last. */
    public void send(String employeeId, String message) {
        WebSocket to = latest.get(employeeId);
        if (to != null && to.isOpen()) to.send(message);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/socket".equals(handshake.getResourceDescriptor())) conn.close(1008, "unknown path");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (message.startsWith("JOIN-")) {
            joined.put(conn, message.substring(5));
            latest.put(message.substring(5), conn);
        } else if (BEAT.equals(message)) {
            conn.send(BEAT);
        } else {
            String target = null;
            try {
                JsonObject o = JsonParser.parseString(message).getAsJsonObject();
                if (o.has("targetUuid")) target = o.get("targetUuid").getAsString();
            } catch (RuntimeException e) {
                return;
            }
            List<WebSocket> to = new ArrayList<>();
            for (Map.Entry<WebSocket, String> e : joined.entrySet()) {
                if (target != null ? target.equals(e.getValue()) : e.getKey() != conn) to.add(e.getKey());
            }
            broadcast(message, to);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        joined.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
