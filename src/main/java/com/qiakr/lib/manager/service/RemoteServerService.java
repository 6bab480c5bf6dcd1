/*
 * A started service that keeps a single line-based TCP connection. connect opens a socket to the
 * host:port given by the im.server system property and starts a reader thread. The reader parses
 * each line as JSON and forwards it to the app's own service with startService, while send queues
 * outgoing frames on a single-thread executor. socket and writer are shared by the main thread,
 * the reader and the sender. connect and disconnect synchronize on the service, and a reader
 * clears socket only if it is still the current one.
 */
package com.qiakr.lib.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the connection to the IM server (the setting im.server, host:port). Each frame the server
 * sends, a JSON line {type, content}, goes to the app's message service as an Intent with the action
 * ACTION_IM_MESSAGE and the extras "type" and "content". Commands come as the extra "command":
 * 2 logs out of IM, 3 reconnects, 6 sends the extra "data" as a frame; none just makes sure the
 * connection runs.
 */
public class RemoteServerService extends Service {

    public static final String IM_SERVER_PROPERTY = "im.server";
    public static final String ACTION_IM_MESSAGE = "com.qiakr.lib.action.IM_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_DATA = "data";
    public static final int COMMAND_LOGOUT = 2;
    public static final int COMMAND_RECONNECT = 3;
    public static final int COMMAND_SEND = 6;

    /**
     * A single thread keeps outgoing frames in order and keeps the writing off the caller's
     * thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile Writer writer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service after START_STICKY it may pass a null intent, which
        // is treated as no command and just connects.
        int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
        if (command == COMMAND_LOGOUT) {
            disconnect();
        } else if (command == COMMAND_RECONNECT) {
            disconnect();
            connect();
        } else {
            connect();
            if (command == COMMAND_SEND) {
                // connect runs first so that a writer exists; if connecting failed, send drops the
                // frame.
                send(intent.getStringExtra(EXTRA_DATA));
            }
        }
        // START_STICKY asks the system to restart the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        // shutdown still runs frames that are already queued but accepts no new ones.
        sender.shutdown();
        super.onDestroy();
    }

    private synchronized void connect() {
        final String address = System.getProperty(IM_SERVER_PROPERTY);
        // An open socket or an empty address turns connect into a no-op, so repeated starts never
        // open a second connection.
        if (socket != null || TextUtils.isEmpty(address)) {
            return;
        }
        // Splits at the last colon, so "host:9000" gives the host "host" and the port 9000.
        int colon = address.lastIndexOf(':');
        try {
            socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // socket stays null after a failure, so a later start tries again.
            socket = null;
            return;
        }
        // The reader keeps its own reference so it can later tell whether socket has been replaced
        // in the meantime.
        final Socket connection = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(connection);
            }
        }, "im-reader").start();
    }

    private void read(Socket connection) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line must be one JSON object. A missing type gives 0 and a missing content
                // gives null.
                JSONObject frame = JSON.parseObject(line);
                startService(new Intent(ACTION_IM_MESSAGE).setPackage(getPackageName())
                        .putExtra("type", frame.getIntValue("type"))
                        .putExtra("content", frame.getString("content")));
            }
        } catch (IOException e) {
            // the connection closed; the next start connects again
        }
        // Clearing only when socket is still this connection stops the reader of an old socket
        // from dropping a newer connection.
        synchronized (this) {
            if (socket == connection) {
                socket = null;
            }
        }
    }

    private void send(final String frame) {
        // writer is read only once, so the queued task writes to the connection that was current
        // when send was called, even if disconnect clears the field later.
        final Writer out = writer;
        if (out == null || frame == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The newline ends the frame, matching the line framing that read uses for
                    // incoming frames.
                    out.write(frame + "\n");
                    out.flush();
                } catch (IOException e) {
                    // A write error closes the connection, and the next start connects again.
                    disconnect();
                }
            }
        });
    }

    private synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
        // Both fields are cleared even when no socket was open.
        socket = null;
        writer = null;
    }
}
