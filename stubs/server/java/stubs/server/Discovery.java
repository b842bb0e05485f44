// Stand-in for the home gateway's UDP discovery on port 8199: answers "KattGatt_App" with
// {host_ip, project_port, socket_port}, sent back to the sender.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

final class Discovery extends Thread {
    static final String PROBE = "KattGatt_App";
    private final DatagramSocket socket;
    private final byte[] answer;

    /** Bound to every address so that subnet broadcasts reach it too. */
    Discovery(int port, String hostIp, int projectPort, int socketPort) throws IOException {
        super("stand-in-udp");
        setDaemon(true);
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        JsonObject o = new JsonObject();
        o.addProperty("host_ip", hostIp);
        o.addProperty("project_port", String.valueOf(projectPort));
        o.addProperty("socket_port", String.valueOf(socketPort));
        answer = o.toString().getBytes(StandardCharsets.UTF_8);
        start();
    }

    @Override
    public void run() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                if (PROBE.equals(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).trim())) {
                    socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    void close() {
        socket.close();
    }
}
