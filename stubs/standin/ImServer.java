/*
 * Stand-in for the IM server that the app's RemoteServerService connects to, which can't be had
 * here: a server on the loopback address that a run pushes messages into and that records the
 * frames the app sends. Frames are JSON lines {type, content}.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImServer {

    private final ServerSocket serverSocket;
    private final List<Writer> clients = Collections.synchronizedList(new ArrayList<Writer>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private ImServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "im-standin");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on a free port of the loopback address. */
    public static ImServer start() throws IOException {
        return new ImServer();
    }

    /** The address that the app's setting im.server takes. */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    public int clientCount() {
        return clients.size();
    }

    /** Sends a message of the type with its content to every connected app. */
    public void push(int type, String content) {
        JSONObject frame = new JSONObject(true);
        frame.put("type", type);
        frame.put("content", content);
        synchronized (clients) {
            for (Writer client : new ArrayList<>(clients)) {
                try {
                    client.write(frame.toJSONString() + "\n");
                    client.flush();
                } catch (IOException e) {
                    clients.remove(client);
                }
            }
        }
    }

    /** The frames the app has sent, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        try {
            while (true) {
                final Socket socket = serverSocket.accept();
                clients.add(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                Thread reader = new Thread(() -> read(socket), "im-standin-client");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private void read(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                received.add(line);
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }
}
