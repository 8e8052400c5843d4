// Stand-in for the payment terminal (a device that can't be had here): a TCP server on this
// machine that answers PosLinkLib's PJ frames, one request a connection. It approves sales and
// returns (echoing the request, with its own running reference numbers), closes the batch with the
// count and net total approved since the last close, and records each voucher it is asked to print.
package terminal;

import com.pax.poscomm.constant.CommConst;
import com.pax.posproto.config.ProtoCfg;
import com.pax.posproto.strategy.IPJHeader;
import com.pax.posproto.strategy.generate.PJHeader;
import com.pax.posproto.utils.ProtoCommUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentTerminal implements Closeable {
    private final ServerSocket server;
    private final List<JSONObject> vouchers = new CopyOnWriteArrayList<>();
    private int requests;
    private int refNum;
    private int batchNum;
    private int count;
    private BigDecimal total = BigDecimal.ZERO;

    /** Listens on 127.0.0.1 at port (0: a free one). */
    public PaymentTerminal(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "payment-terminal");
        thread.setDaemon(true);
        thread.start();
    }

    /** host:port, as PosLinkLib takes it. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The requests received so far, broken ones included. */
    public synchronized int requests() {
        return requests;
    }

    /** Each voucher printed: {"setting":..., "voucher":..., "command":...}. */
    public List<JSONObject> vouchers() {
        return vouchers;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                String frame = new String(socket.getInputStream().readAllBytes(), CommConst.BYTE_TO_STRING_CHARSET);
                String answer = answer(frame);
                if (answer != null) {
                    socket.getOutputStream().write(answer.getBytes(CommConst.SEND_BYTE_TO_STRING_CHARSET));
                }
            } catch (IOException | JSONException | RuntimeException e) {
                // closed, or a broken request: that connection ends without an answer
            }
        }
    }

    /** The answer frame to a request frame; null when the frame is broken. */
    private synchronized String answer(String frame) throws JSONException {
        requests++;
        IPJHeader header = PJHeader.getInstance();
        if (!ProtoCommUtils.checkLrc(frame)) return null;
        String data = frame.substring(1, frame.length() - 1);
        if (!header.isPJCMDLengthValid(data)) return null;
        String command = ProtoCommUtils.getRequestCmdType(data, ProtoCfg.ProtocolType.PJ);
        JSONObject item = new JSONObject(header.formatCMDWithoutPJHead(data)).getJSONArray("request").getJSONObject(0);
        JSONObject out = new JSONObject().put("command", command).put("resultCode", "0").put("resultTxt", "OK");
        switch (command) {
            case "SALE":
            case "RETURN":
                BigDecimal amount = new BigDecimal(item.getString("amount"));
                total = "SALE".equals(command) ? total.add(amount) : total.subtract(amount);
                count++;
                out = item.put("resultCode", "0").put("resultTxt", "APPROVED").put("refNum", String.format("%06d", ++refNum));
                break;
            case "CLOSE_BATCH":
                out.put("ecrRefNum", item.optString("ecrRefNum")).put("batchNum", ++batchNum).put("count", count)
                        .put("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
                count = 0;
                total = BigDecimal.ZERO;
                break;
            case "PRINT_CASH_IN_OUT":
            case "PRINT_KITCHEN_ORDER":
                vouchers.add(item);
                break;
            default:
                out.put("resultCode", "1").put("resultTxt", "Unknown command " + command);
        }
        return header.packPJHead(new JSONObject().put("response", new JSONArray().put(out)).toString(), 1, "0", true);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
