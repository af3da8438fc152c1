// Stand-in for the app's content server, which is not here: serves the files of one folder
// (the resource lists under datajson/ and the resource files) over HTTP on the loopback
// address, for the runs and tests that point the downloader's setting at it.
package contentserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer implements AutoCloseable {

    private final File root;
    private final ServerSocket socket;

    /** Serves root on a free loopback port until closed. */
    public ContentServer(File root) throws IOException {
        this.root = root;
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "content-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address to give the downloader's setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        for (int c; (c = in.read()) != -1; ) {
            head.append((char) c);
            if (head.toString().endsWith("\r\n\r\n")) {
                break;
            }
        }
        String[] request = head.toString().split(" ");
        String path = request.length > 1 ? URLDecoder.decode(request[1].split("\\?")[0], "UTF-8") : "/";
        File file = new File(root, path);
        OutputStream out = client.getOutputStream();
        if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            byte[] body = Files.readAllBytes(file.toPath());
            out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
        } else {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
