/*
 * Tests the check the app makes at start against a served dados.json. serve writes the file into a
 * temporary folder, starts a ConfigServer on it, and points http.proxyPort at that server's port.
 * A pacote naming another package shows a dialog: its OK button opens the store page for that
 * package, and its cancel button closes it. The app's own package, a body with no colon, or no
 * server listening leave utils.pacote as found and show no dialog.
 */
package br.com.belvenor.newworldtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so stopServer can restore this JVM-wide property after each test.
     */
    private final String proxyPort = System.getProperty("http.proxyPort");
    private ConfigServer server;

    /** Serves a dados.json holding the given text and points the app's request at it. */
    private void serve(String dados) throws Exception {
        // The file lies under configs, then the app's package, in the served folder. Port 0 lets
        // the server take a free port, read back with getPort.
        File file = new File(folder.getRoot(), "configs/br.com.belvenor.newworldtranslation/dados.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), dados.getBytes("UTF-8"));
        server = new ConfigServer(folder.getRoot(), 0);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.setProperty("http.proxyPort", proxyPort);
    }

    @Test
    public void anotherPackageShowsTheDownloadDialog() throws Exception {
        // The body holds only a pacote field, naming a package other than the app's.
        serve("pacote: \"br.com.example.newer\"");
        ScrollingActivity main = MainScreen.start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txtMsgGenerica)).getText().toString()
                .startsWith("This APP is no longer available"));
        dialog.findViewById(R.id.btnOKGenerico).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=br.com.example.newer", market.getDataString());

        // Cancel closes the dialog without starting anything else.
        dialog.findViewById(R.id.btnCancelaGererico).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thisAppsPackageShowsNoDialog() throws Exception {
        serve("pacote: \"br.com.belvenor.newworldtranslation\"");
        MainScreen.start();

        // With the app's own package, the value is stored in utils.pacote but no dialog is shown.
        assertEquals("br.com.belvenor.newworldtranslation", ScrollingActivity.utils.pacote);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBodyWithNoColonShowsNoDialogAndTheMainScreen() throws Exception {
        serve("<html>Not found</html>");
        ScrollingActivity main = MainScreen.start();

        assertNotNull(main.findViewById(R.id.btnVelho));
        // With no colon in the body, utils.pacote stays empty and the main screen still appears.
        assertEquals("", ScrollingActivity.utils.pacote);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerAnsweringShowsNoDialogAndTheMainScreen() throws Exception {
        // Binding a socket on port 0 and then closing it yields a port with nothing listening, so
        // the app's request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ScrollingActivity main = MainScreen.start();

        assertNotNull(main.findViewById(R.id.btnVelho));
        assertEquals("", ScrollingActivity.utils.pacote);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
