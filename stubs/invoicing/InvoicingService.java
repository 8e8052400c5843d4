// Stand-in for the invoicing web service that the SDK calls at BuildConfig.BASE_URL (it can't be
// had here): a small HTTP server on this machine that keeps its state in memory (the users it was
// started with, the tokens it issued, the RUCs it knows, folios left, the documents it received by
// CUFE with their state, the e-mails sent) and answers each request from what it was sent and what
// it holds. It decrypts offline uploads with the private key of res/raw/certificate_release, which
// only it holds. Point HttpRequestTask.baseUrl at url().
package invoicing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

public final class InvoicingService {
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCROKZ9JTEnpGWwYvwYNOF3HAs+KYAmz0bVg0XtF2UXLGqmuRuiyLnRh4Ynlspfi7gP16hnO5Xa+eb+rRCxrR/Di5ax/uaA5JUwZXjcP2mUQd7GLQuXWvxoL248Ke6apCkTsagy0l+fke2ZThiidZ+WJ0a2wNA1UXet16RgDYHX/2K9hkf7n1bbOE0uZtg93ZPS5MxJbz9MykMO0cPToruW06X5LdaIfKHNqzAx4aL30FJEmTPK5ZFwQObmPZ1+nvPVKFYx0yv33Iz47ZTATZ9NnpcoFoFZ14bGf00zfZ1y9EaVu8wkMqnHSTMDK6j0bCY2/H08EMUqLVcswbLfvN01AgMBAAECggEAD3br69nBEUqldZIk7GL9O5Tl8Zmzxu49ydDv6l6aakxVkymVMtGTUCfRdnfNVz1mvXEmws+KlsYT/jzp0THxdv5vbscJPuKYrI2xwCqUkLAvDAWR/W04AdRDNe71NMyUfz9k/PyAKFr+5Vt2rh4+f1vxYNbJlVP2nbGgFIZ7tEeZ3l+QTaF6L9IexM0oTekG39lWaRdZZJMaZI7Y8GXW9/6fcMXfMMuqiCp8AevCqvmZRrj52WQVJndAPLJ0PiCQyrwQp1CyEzXYwa5GqRAyHT+2XZ5ytn0bcMHw0wuXJ5sIywY+OjTKJfID20RIXtHbVfnlfO2YtgoeCz/WLi8BBQKBgQDJbuNoE5lazBmeG9aD2h/1xiSj8GGaPZB0Nqa+Rmp1ucQKkZtFmFfsEYdr4h84x4UmGKUkeuizk/pvr0GZB+jW3zqv4sEVmC94LpsMi1zM9bNdRT8t1nTUOVJnwyRGqKHqqdEz3Jcx/Axq49orhvsyBL1xr5oxzCg7RLoBnvABjwKBgQC4j4vshIO8QlDhEn495sE4Vi3cxK+AmdOwHiXCDHnYjw3wv3MrDJOoyuKT1yjFbNhQSolVGpUAZO+KnwZA94HO7Ztb3kMnI/+K2UAkYlIq8xZ82rRkrraEaUAPLtIWTA6hZOP7oiL00GdNhcO6t+7WyKsg3fdgpm97crohyohK+wKBgEC1Q45ChYgaerxE2xN+NbghT9HuPZxr3ITIraYAPuDUrTpr7gJcXxoxw1wPxtHZnldPoXVnmmtdxRytoxgC53RnP5YS9M34Fn+4EQzllAkvgNAcl6Ak/WDTjTpSAMxGDcWxicfsPBHNkzufOI21DerShP0JWTJYEDCB8nLk2NrXAoGAN4RmsNUD06OXNL0dYH2DbfDuhtRbfrHHLdlDvmWGWZBevya3/CEiYcn18kbsqsadIznoqcL/Q0kZjXdcqDpLv/VVoILxbFq1ygyj8M3qraTGBPS9AvRTTu1iKa8J308tr3rr4YvaPA5cpMMyJ36gx9dBMvfSLC6kplvShcuox/UCgYAgsBFTJZUCCkV8lV8wWcuHME+g0U3gTK87ZpcYoaaUZ7s2BRoXfQ7Bd+tDjZQDa7kpnIrI8XJEwjghtDYQkbAgO2+R6EuVzYOP3a6Wp/YA9l0HcKAlzFTUo4AYXgZ/I6goMMy7wuJLBxOhR2CuxZLJRSYpbu49162MOSbPh+tnCg==";

    /** A user: password, RUC, folios bought and used. */
    public static final class User {
        final String password;
        final String ruc;
        final int folios;
        int used;

        User(String password, String ruc, int folios) {
            this.password = password;
            this.ruc = ruc;
            this.folios = folios;
        }
    }

    /** A document received, by CUFE. */
    public static final class Doc {
        public String cufe, type, number, point, branch, serial, emission, status, qr, received, body;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, String[]> rucs = new ConcurrentHashMap<>(); // ruc -> dv, name, offline, type
    public final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> user
    public final Map<String, Long> expiries = new ConcurrentHashMap<>();
    public final Map<String, Doc> documents = new LinkedHashMap<>();
    public final Map<String, List<String>> emails = new ConcurrentHashMap<>(); // document -> addresses
    public long tokenLifetimeMillis = 3_600_000L;
    private final Gson gson = new Gson();
    private HttpServer server;

    public InvoicingService user(String user, String password, String ruc, int folios) {
        users.put(user, new User(password, ruc, folios));
        return this;
    }

    /** type: "1" natural person, "2" company. */
    public InvoicingService ruc(String ruc, String type, String dv, String name, boolean offline) {
        rucs.put(ruc, new String[] {dv, name, String.valueOf(offline), type});
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public InvoicingService start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            JsonObject body = in.length == 0 ? new JsonObject() : gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
            String path = ex.getRequestURI().getPath();
            JsonObject out;
            if (path.equals("/api/Autenticacion")) {
                out = authenticate(body);
            } else {
                String user = userOf(ex.getRequestHeaders().getFirst("Authorization"));
                out = user == null ? answer("401", "Token inválido o expirado") : route(path, user, body);
            }
            byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("codigo", code);
        o.addProperty("mensaje", message);
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String userOf(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring(7);
        Long expiry = expiries.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? tokens.get(token) : null;
    }

    private JsonObject authenticate(JsonObject body) {
        User user = users.get(text(body, "usuario"));
        if (user == null || !user.password.equals(text(body, "clave"))) {
            return answer("401", "Usuario o clave incorrectos");
        }
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + tokenLifetimeMillis;
        tokens.put(token, text(body, "usuario"));
        expiries.put(token, expiry);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.0000000Z'");
        JsonObject o = answer("200", "Autenticación exitosa");
        o.addProperty("token", token);
        o.addProperty("expiracion", f.format(new Date(expiry)));
        return o;
    }

    private JsonObject route(String path, String userName, JsonObject body) throws Exception {
        User user = users.get(userName);
        switch (path) {
            case "/api/ConsultaRucDv": {
                String[] ruc = rucs.get(text(body, "ruc"));
                String type = text(body, "tipoRuc");
                // A type code that is not the RUC's own finds nothing; any other value is no type.
                if (ruc == null || (type.equals("1") || type.equals("2")) && !type.equals(ruc[3])) {
                    return answer("404", "RUC no encontrado");
                }
                JsonObject info = new JsonObject();
                info.addProperty("ruc", text(body, "ruc"));
                info.addProperty("dv", ruc[0]);
                info.addProperty("razonSocial", ruc[1]);
                JsonObject o = answer("200", "Consulta exitosa");
                o.add("infoRuc", info);
                return o;
            }
            case "/api/FoliosRestantes": {
                JsonObject o = answer("200", "Consulta exitosa");
                String left = String.valueOf(user.folios - user.used);
                o.addProperty("licencia", "LIC-" + user.ruc);
                o.addProperty("fechaLicencia", "LIC-" + user.ruc + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86_400_000L)));
                o.addProperty("ciclo", "1");
                o.addProperty("fechaCiclo", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                o.addProperty("foliosTotalesCiclo", String.valueOf(user.folios));
                o.addProperty("foliosUtilizadosCiclo", String.valueOf(user.used));
                o.addProperty("foliosDisponiblesCiclo", left);
                o.addProperty("foliosTotales", String.valueOf(user.folios));
                o.addProperty("foliosTotalesDisponibles", left);
                return o;
            }
            case "/api/EstatusOffline": {
                String[] ruc = rucs.get(user.ruc);
                JsonObject o = answer("200", "Consulta exitosa");
                o.addProperty("estado", ruc != null && Boolean.parseBoolean(ruc[2]));
                return o;
            }
            case "/api/Enviar":
                return emitOnline(user, body.getAsJsonObject("documento"));
            case "/api/offline/Enviar":
                return emitOffline(user, text(body, "documento"));
            case "/api/EstadoDocumento": {
                Doc doc = find(body);
                if (doc == null) {
                    return answer("404", "Documento no encontrado");
                }
                JsonObject o = answer("200", "Consulta exitosa");
                o.addProperty("cufe", doc.cufe);
                o.addProperty("mensajeDocumento", "Documento " + doc.status);
                o.addProperty("estatusDocumento", doc.status);
                o.addProperty("fechaEmisionDocumento", doc.received);
                o.addProperty("fechaRecepcionDocumento", doc.received);
                return o;
            }
            case "/api/ListaDocumentos": {
                JsonArray list = new JsonArray();
                synchronized (documents) {
                    for (Doc doc : documents.values()) {
                        if (matches(text(body, "tipoDocumento"), doc.type) && matches(text(body, "codigoSucursal"), doc.branch) && matches(text(body, "ptoFacturacion"), doc.point)) {
                            JsonObject item = new JsonObject();
                            item.addProperty("numeroDocumentoFiscal", doc.number);
                            item.addProperty("estatusDocumento", doc.status);
                            item.addProperty("tipoEmision", doc.emission);
                            item.addProperty("fechaEmisionDocumento", doc.received);
                            item.addProperty("fechaRecepcionDocumento", doc.received);
                            item.addProperty("qr", doc.qr);
                            item.addProperty("cufe", doc.cufe);
                            item.addProperty("tipoDocumento", doc.type);
                            list.add(item);
                        }
                    }
                }
                JsonObject o = answer("200", "Consulta exitosa");
                o.addProperty("total", list.size());
                o.add("documentos", list);
                return o;
            }
            case "/api/Descarga": {
                Doc doc;
                synchronized (documents) {
                    doc = documents.get(text(body, "cufe"));
                }
                if (doc == null) {
                    return answer("404", "Documento no encontrado");
                }
                JsonObject o = answer("0", "Descarga exitosa");
                o.addProperty("documento", Base64.getEncoder().encodeToString(doc.body.getBytes(StandardCharsets.UTF_8)));
                return o;
            }
            case "/api/Anulacion": {
                Doc doc = find(body.getAsJsonObject("datosDocumento"));
                if (doc == null) {
                    return answer("404", "Documento no encontrado");
                }
                if ("Anulado".equals(doc.status)) {
                    return answer("409", "El documento ya está anulado");
                }
                doc.status = "Anulado";
                return answer("200", "Documento anulado: " + text(body, "motivoAnulacion"));
            }
            case "/api/EnvioCorreo": {
                Doc doc = byNumber(text(body, "documento"));
                if (doc == null) {
                    return answer("404", "Documento no encontrado");
                }
                List<String> sent = emails.computeIfAbsent(doc.number, k -> new ArrayList<>());
                for (JsonElement e : body.getAsJsonArray("correos")) {
                    sent.add(e.getAsString());
                }
                return answer("200", "Correos enviados: " + sent.size());
            }
            case "/api/RastreoCorreo": {
                JsonArray list = new JsonArray();
                for (String address : emails.getOrDefault(text(body, "documento"), new ArrayList<>())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("correo", address);
                    item.addProperty("estatus", "Enviado");
                    item.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    list.add(item);
                }
                JsonObject o = answer("200", "Consulta exitosa");
                o.add("correos", list);
                return o;
            }
            default:
                return answer("404", "Ruta desconocida");
        }
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private Doc find(JsonObject id) {
        synchronized (documents) {
            for (Doc doc : documents.values()) {
                if (doc.type.equals(text(id, "tipoDocumento")) && doc.number.equals(text(id, "numeroDocumentoFiscal"))
                        && doc.point.equals(text(id, "puntoFacturacionFiscal")) && doc.branch.equals(text(id, "codigoSucursalEmisor"))) {
                    return doc;
                }
            }
        }
        return null;
    }

    private Doc byNumber(String number) {
        synchronized (documents) {
            for (Doc doc : documents.values()) {
                if (doc.number.equals(number)) {
                    return doc;
                }
            }
        }
        return null;
    }

    private Doc keep(User user, Doc doc) {
        doc.status = "Autorizado";
        doc.received = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        synchronized (documents) {
            documents.put(doc.cufe, doc);
        }
        user.used++;
        return doc;
    }

    private JsonObject emitOnline(User user, JsonObject document) {
        if (document == null) {
            return answer("400", "Documento vacío");
        }
        synchronized (documents) {
            if (documents.containsKey(text(document, "cufe"))) {
                return answer("409", "Documento ya recibido");
            }
        }
        if (user.used >= user.folios) {
            return answer("402", "Sin folios disponibles");
        }
        Doc doc = new Doc();
        doc.type = text(document, "tipoDocumento");
        doc.number = text(document, "numeroDocumentoFiscal");
        doc.point = text(document, "puntoFacturacionFiscal");
        doc.branch = text(document, "codigoSucursalEmisor");
        doc.serial = text(document, "serialDispositivo");
        doc.emission = text(document, "tipoEmision");
        // A document sent for prior authorisation comes without a CUFE: the service gives it one.
        doc.cufe = text(document, "cufe").isEmpty()
                ? "FE" + doc.type + doc.branch + doc.point + doc.number + UUID.randomUUID().toString().replace("-", "")
                : text(document, "cufe");
        doc.qr = url() + "/consulta?chFE=" + doc.cufe;
        doc.body = gson.toJson(document);
        keep(user, doc);
        JsonObject o = answer("200", "Documento autorizado");
        o.addProperty("cufe", doc.cufe);
        o.addProperty("qr", doc.qr);
        o.addProperty("fechaLimite", doc.received);
        o.addProperty("fechaProceso", doc.received);
        o.addProperty("numeroProtocoloAutorizacion", String.format("%020d", documents.size()));
        return o;
    }

    /** Decrypts an offline upload: RSA-OAEP blocks over the Base64 of the XML. */
    public static String decryptXml(String encrypted) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.getDecoder().decode(encrypted);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            plain.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
        }
        return new String(Base64.getMimeDecoder().decode(plain.toByteArray()), StandardCharsets.UTF_8);
    }

    private JsonObject emitOffline(User user, String encrypted) {
        JsonObject info = new JsonObject();
        JsonArray responses = new JsonArray();
        JsonObject response = new JsonObject();
        try {
            String xml = decryptXml(encrypted);
            org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Doc doc = new Doc();
            doc.cufe = tag(dom, "dId");
            doc.type = tag(dom, "iDoc");
            doc.number = tag(dom, "dNroDF");
            doc.point = tag(dom, "dPtoFacDF");
            doc.branch = tag(dom, "dSucEm");
            doc.emission = tag(dom, "iTpEmis");
            doc.qr = tag(dom, "dQRCode");
            doc.body = xml;
            info.addProperty("cufe", doc.cufe);
            boolean known;
            synchronized (documents) {
                known = documents.containsKey(doc.cufe);
            }
            if (known) {
                response.addProperty("codigo", "0260");
                response.addProperty("mensaje", "Documento ya autorizado");
            } else if (user.used >= user.folios) {
                response.addProperty("codigo", "0402");
                response.addProperty("mensaje", "Sin folios disponibles");
            } else {
                keep(user, doc);
                response.addProperty("codigo", "0260");
                response.addProperty("mensaje", "Autorizado el uso de la FE");
            }
        } catch (Exception e) {
            response.addProperty("codigo", "0200");
            response.addProperty("mensaje", "Documento ilegible: " + e.getMessage());
        }
        responses.add(response);
        info.add("respuesta", responses);
        JsonObject o = new JsonObject();
        o.add("informacionProtocolo", info);
        return o;
    }

    private static String tag(org.w3c.dom.Document dom, String name) {
        org.w3c.dom.NodeList list = dom.getElementsByTagNameNS("*", name);
        if (list.getLength() == 0) {
            list = dom.getElementsByTagName(name);
        }
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }
}
