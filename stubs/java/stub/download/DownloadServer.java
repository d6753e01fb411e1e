package stub.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the shop's download server (the CDN and asset hosts the download workers and
 * the shop name, whose hosts in the code are placeholders). It serves the files under
 * stubs/server (the path after the host, e.g. /photolib/a.webp or /STICKER/g/sticker.json) over
 * plain HTTP/1.0 on 127.0.0.1 and a free port, and sets the system property
 * "download.server" to its base URL, which config.ServerConfig.url reads. In a served .json file,
 * "${server}" stands for that base URL (a config's address of one of the server's files).
 */
public final class DownloadServer {
    public static final String PROPERTY = "download.server";
    private final ServerSocket socket;
    private final File root;
    private volatile boolean stopped;

    private DownloadServer(File root) throws IOException {
        this.root = root;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "download-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts a server over the given folder and points the code's base URL at it. */
    public static DownloadServer start(File root) throws IOException {
        DownloadServer server = new DownloadServer(root);
        System.setProperty(PROPERTY, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * Stops serving; later requests to the base URL are refused: each connection is closed
     * unanswered. The port stays held, so no other server (another test JVM) can take it and answer.
     */
    public void stop() throws IOException {
        stopped = true;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                if (stopped) continue;
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = in.readLine();
                while (true) {
                    String header = in.readLine();
                    if (header == null || header.isEmpty()) break;
                }
                String path = line == null ? "/" : line.split(" ")[1];
                int query = path.indexOf('?');
                if (query >= 0) path = path.substring(0, query);
                File file = new File(root, path);
                OutputStream out = client.getOutputStream();
                if (!path.contains("..") && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    // A config names the server's own files by its address, known once it runs.
                    if (path.endsWith(".json")) body = new String(body, StandardCharsets.UTF_8).replace("${server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                } else {
                    out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                }
                out.flush();
            } catch (IOException e) {
                // a closed socket ends the loop; a broken request is dropped
            }
        }
    }
}
