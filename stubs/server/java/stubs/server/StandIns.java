// Starts and stops the stand-ins for the cloud account server (127.0.0.1:8322) and the home gateway
// (REST 127.0.0.1:8081, WebSocket 3002, UDP discovery 8199), in-process (start/stop) or as a process (main).
// Ports and the data folder can be set with -Dstandins.cloudPort/gatewayPort/socketPort/udpPort/data.
package stubs.server;

import java.nio.file.Paths;

public final class StandIns {
    public static final String HOST = "127.0.0.1";
    public static final int CLOUD_PORT = Integer.getInteger("standins.cloudPort", 8322);
    public static final int GATEWAY_PORT = Integer.getInteger("standins.gatewayPort", 8081);
    public static final int SOCKET_PORT = Integer.getInteger("standins.socketPort", 3002);
    public static final int UDP_PORT = Integer.getInteger("standins.udpPort", 8199);

    private static Store store;
    private static Http cloud;
    private static Http gateway;
    private static GatewaySocket socket;
    private static Discovery discovery;
    private static GatewayConfigUdp gatewayConfig;

    private StandIns() {
    }

    /** Starts all stand-ins with fresh data; does nothing when they already run. */
    public static synchronized void start() throws Exception {
        if (store != null) return;
        try {
            store = new Store(Paths.get(System.getProperty("standins.data", "stubs/server/data")));
            cloud = Cloud.start(store, HOST, CLOUD_PORT);
            gateway = Gateway.start(store, HOST, GATEWAY_PORT);
            UserRoutes.register(gateway, cloud, store);
            socket = new GatewaySocket(HOST, SOCKET_PORT);
            socket.startAndWait();
            IntercomRoutes.register(gateway, socket);
            discovery = new Discovery(UDP_PORT, HOST, GATEWAY_PORT, SOCKET_PORT);
            gatewayConfig = new GatewayConfigUdp(HOST);
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        if (discovery != null) discovery.close();
        if (gatewayConfig != null) gatewayConfig.close();
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (gateway != null) gateway.stop();
        if (cloud != null) cloud.stop();
        store = null;
        cloud = gateway = null;
        socket = null;
        discovery = null;
        gatewayConfig = null;
    }

    public static synchronized Store store() {
        return store;
    }

    public static synchronized Http cloud() {
        return cloud;
    }

    /** The gateway's route table, for adding endpoints. */
    public static synchronized Http gateway() {
        return gateway;
    }

    /** The gateway's WebSocket, for pushing events (broadcast) and seeing who joined. */
    public static synchronized GatewaySocket socket() {
        return socket;
    }

    /** The AV gateways answering the configuration frames on UDP port 1500. */
    public static synchronized GatewayConfigUdp gatewayConfig() {
        return gatewayConfig;
    }

    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandIns::stop));
        System.out.println("Stand-ins: cloud http://" + HOST + ":" + CLOUD_PORT + ", gateway http://" + HOST + ":"
                + GATEWAY_PORT + ", ws://" + HOST + ":" + SOCKET_PORT + "/socket, udp " + UDP_PORT);
        Thread.currentThread().join();
    }
}
