/*
 * Starts a local ImServer, hands its address to RemoteServerService through a system property and
 * starts the service. It then waits up to about 2 seconds for a client to connect. The test pushes
 * a frame from the server and polls the application's started services for an ACTION_IM_MESSAGE
 * intent carrying the frame's type and body. Afterwards it sends a COMMAND_SEND intent to the
 * running service and polls the server until it receives the same JSON text.
 */
package com.qiakr.lib.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ImServer;

/** The IM connection: frames in go to the app's message service, a send command goes out. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServerServiceTest {

    private ImServer im;
    private ServiceController<RemoteServerService> service;

    @Before
    public void setUp() throws Exception {
        im = ImServer.start();
        System.setProperty(RemoteServerService.IM_SERVER_PROPERTY, im.address());
        service = Robolectric.buildService(RemoteServerService.class).create().startCommand(0, 1);
        // The wait gives up quietly after 100 tries of 20 ms. If no client connected, the later
        // push and its assertions fail rather than setup.
        for (int i = 0; i < 100 && im.clientCount() == 0; i++) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        System.clearProperty(RemoteServerService.IM_SERVER_PROPERTY);
        im.stop();
    }

    @Test
    public void incomingFrameReachesTheMessageServiceAndSentFrameReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The frame has type 13 and a JSON body. The resulting intent is expected to carry both
        // unchanged: the type as an int extra and the body as the content string.
        im.push(13, "{\"from\":42,\"content\":\"你好\"}");
        Intent message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(20);
            // getNextStartedService consumes the intent, so each poll either takes the message or
            // returns null and the loop continues.
            message = shadowOf(app).getNextStartedService();
        }
        assertNotNull(message);
        assertEquals(RemoteServerService.ACTION_IM_MESSAGE, message.getAction());
        assertEquals(13, message.getIntExtra("type", 0));
        assertEquals("{\"from\":42,\"content\":\"你好\"}", message.getStringExtra("content"));

        // startCommand with start id 2 delivers the send command to the service created in setUp.
        // EXTRA_DATA is the exact text the server is expected to receive.
        service.withIntent(new Intent().putExtra(RemoteServerService.EXTRA_COMMAND, RemoteServerService.COMMAND_SEND)
                .putExtra(RemoteServerService.EXTRA_DATA, "{\"type\":18,\"contentType\":1}")).startCommand(0, 2);
        for (int i = 0; i < 100 && im.received().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("{\"type\":18,\"contentType\":1}", im.received().get(0));
    }
}
