// Stand-in for lib_screen's SystemService: keeps the HTTP file server on port 55612 that serves local
// items to the renderer. Paths are MediaItemProvider's "/{audio|image|video}/<folder>/<id>.<ext>": the id
// is looked up in that MediaStore table and its file is sent (with byte-range support).
package com.yanbo.lib_screen.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemService extends Service {
    public static final int PORT = 55612;
    private static final Pattern RANGE = Pattern.compile("(?i)^Range:\\s*bytes=(\\d+)-");
    private ServerSocket server;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            server = new ServerSocket(PORT);
        } catch (IOException e) {
            Log.w("SystemService", "port " + PORT + ": " + e);
            return;
        }
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line = r.readLine(), h;
            if (line == null) return;
            String[] req = line.split(" ");
            long from = 0;
            while ((h = r.readLine()) != null && !h.isEmpty()) {
                Matcher m = RANGE.matcher(h);
                if (m.find()) from = Long.parseLong(m.group(1));
            }
            String[] file = req.length > 1 ? lookup(URLDecoder.decode(req[1], "UTF-8")) : null;
            OutputStream out = s.getOutputStream();
            File f = file == null ? null : new File(file[0]);
            if (f == null || !f.isFile() || from >= Math.max(f.length(), 1)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            long len = f.length();
            out.write(((from > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (len - 1) + "/" + len
                    : "HTTP/1.1 200 OK") + "\r\nContent-Type: " + file[1] + "\r\nContent-Length: " + (len - from)
                    + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            if ("HEAD".equals(req[0])) return;
            try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
                in.seek(from);
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.w("SystemService", "serve: " + e);
        }
    }

    /** {file path, mime type} of the MediaStore row the path names, or null. */
    private String[] lookup(String path) {
        String[] parts = path.split("/");
        if (parts.length < 3) return null;
        Uri table = "audio".equals(parts[1]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : "image".equals(parts[1]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : "video".equals(parts[1]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : null;
        String name = parts[parts.length - 1];
        if (table == null || name.indexOf('.') < 1) return null;
        try (Cursor c = getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                MediaStore.MediaColumns._ID + "=?", new String[]{name.substring(0, name.indexOf('.'))}, null)) {
            if (c == null || !c.moveToFirst()) return null;
            String data = c.getString(0);
            // the folder in the URL must be the file's own folder
            if (!path.substring(parts[1].length() + 1, path.lastIndexOf('/')).equals(new File(data).getParent())) return null;
            return new String[]{data, c.getString(1) == null ? "application/octet-stream" : c.getString(1)};
        }
    }
}
