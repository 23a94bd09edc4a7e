// Stand-in for the Yishu readers' decoding server, which can't be had. It listens on this machine
// (the address the SDK's config gives the YS vendor) and takes one line per read from the reader
// stand-in (OTGReadCardAPI): the reading way, a tab, and the card's raw fields as JSON (name, sex
// code, nation code, birth, address, number, authority, start and end dates, photo). It answers
// one JSON line with the fields decoded under the SDK's names (sex 1 男 / 2 女, nation code 01 汉,
// the period start-end, a new DN and UUID), or an empty line when the card has no number.
//   run: java -cp "$CP" com.lanvovel.standin.YishuServer [port]   (9809)
package com.lanvovel.standin;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class YishuServer extends Thread {
    private final ServerSocket serverSocket;

    public YishuServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        setDaemon(true);
    }

    public static void main(String[] args) throws IOException {
        YishuServer server = new YishuServer(args.length > 0 ? Integer.parseInt(args[0]) : 9809);
        System.out.println("Yishu decoding server on port " + server.getPort());
        server.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                OutputStream out = socket.getOutputStream();
                out.write((decode(line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String decode(String line) throws Exception {
        JSONObject raw = new JSONObject(line.substring(line.indexOf('\t') + 1));
        if (raw.optString("number").isEmpty()) {
            return "";
        }
        JSONObject card = new JSONObject();
        card.put("Name", raw.optString("name"));
        card.put("SexL", "2".equals(raw.optString("sex")) ? "女" : "男");
        card.put("NationL", "01".equals(raw.optString("nation")) ? "汉" : raw.optString("nation"));
        card.put("BornL", raw.optString("birth"));
        card.put("Address", raw.optString("address"));
        card.put("CardNo", raw.optString("number"));
        card.put("Police", raw.optString("authority"));
        card.put("ActivityL", raw.optString("start") + "-" + raw.optString("end"));
        card.put("image", raw.optString("photo"));
        card.put("DNcode", UUID.randomUUID().toString().replace("-", ""));
        card.put("UUID", UUID.randomUUID().toString());
        card.put("timetag", String.valueOf(System.currentTimeMillis()));
        card.put("cardType", raw.optString("type", "00"));
        return card.toString();
    }
}
