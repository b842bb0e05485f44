// Stand-in for the AV system's wired gateways answering the configuration frames on UDP port 1500 (job 58):
// the search FF010102 gets one reply a gateway (ip, mac, version, name at the offsets GatewaySocketUtils reads);
// set-info FF5605<mac>... is acknowledged with FF01054B, save-remote-URL FF5206<mac>... with FF01064B; both
// are recorded on the gateway (info_set, remote_url). Gateways from stubs/server/data/av.json.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class GatewayConfigUdp implements AutoCloseable {
    public static final int PORT = Integer.getInteger("standins.gatewayConfigPort", 1500);
    /** Bytes of a save frame before the remote URL: FF, command, mac, credentials and fixed fields. */
    private static final int URL_OFFSET = 3 + 6 + 28;

    private final JsonObject data;
    private final DatagramSocket socket;

    GatewayConfigUdp(String host) throws IOException {
        data = AvRoutes.data();
        socket = new DatagramSocket(new InetSocketAddress(host, PORT));
        Thread t = new Thread(this::serve, "stand-in-gateway-config");
        t.setDaemon(true);
        t.start();
    }

    /** The gateway's state by its mac (upper-case hex), or null. */
    public synchronized JsonObject gateway(String mac) {
        for (JsonElement e : data.getAsJsonArray("gateways")) {
            if (e.getAsJsonObject().get("mac").getAsString().equalsIgnoreCase(mac)) return e.getAsJsonObject();
        }
        return null;
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] in = Arrays.copyOf(p.getData(), p.getLength());
                if (in.length == 4 && (in[0] & 0xFF) == 0xFF && in[1] == 1 && in[2] == 1 && in[3] == 2) {
                    for (JsonElement e : data.getAsJsonArray("gateways")) send(searchReply(e.getAsJsonObject()), p);
                } else if (in.length > URL_OFFSET && (in[0] & 0xFF) == 0xFF) {
                    JsonObject g = gateway(hex(Arrays.copyOfRange(in, 3, 9)));
                    if (g == null) continue;
                    synchronized (this) {
                        if (in[1] == 0x56 && in[2] == 0x05) {
                            g.addProperty("info_set", true);
                            send(new byte[]{(byte) 0xFF, 0x01, 0x05, 0x4B}, p);
                        } else if (in[1] == 0x52 && in[2] == 0x06) {
                            int end = URL_OFFSET;
                            while (end < in.length && in[end] != 0) end++;
                            g.addProperty("remote_url", new String(in, URL_OFFSET, end - URL_OFFSET, StandardCharsets.UTF_8));
                            send(new byte[]{(byte) 0xFF, 0x01, 0x06, 0x4B}, p);
                        }
                    }
                }
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** FF, length, 01 02, 00, then ip (4), mac (6), version (4, low byte first), name (16, zero-padded). */
    private static byte[] searchReply(JsonObject g) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0xFF, 35, 0x01, 0x02, 0x00});
        out.write(InetAddress.getByName(g.get("ip").getAsString()).getAddress());
        String mac = g.get("mac").getAsString();
        for (int i = 0; i < 12; i += 2) out.write(Integer.parseInt(mac.substring(i, i + 2), 16));
        int v = g.get("version").getAsInt();
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
        out.write(Arrays.copyOf(g.get("name").getAsString().getBytes(StandardCharsets.UTF_8), 16));
        return out.toByteArray();
    }

    private void send(byte[] b, DatagramPacket to) throws IOException {
        socket.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    @Override
    public void close() {
        socket.close();
    }
}
