/*
 * Builds the QR data from the values chFE, iAmb and digestValue. getElement signs these three into
 * an HS256 JWT with tokenQr as the secret. It then appends them and the token as query parameters
 * to one of two base URLs, chosen by iAmb, and wraps the result in a dQRCode CDATA child of a
 * gNoFirm element. The values must be set first through setInfo, the only path that also sets
 * tokenQr. The last built URL stays readable through getdQRCode.
 */
package com.dratator.emiterlibrary.domain.models;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Contiene la informacion para generar el QR de la factura
 */
public class InformationQr {

    private Document document;
    private Element element;
    private String tokenQr;
    private String iAmb;
    private String chFE;
    private String digestValue;
    private final String FIELD_ID = "gNoFirm";
    private String jwt;
    private final String FIELD_QR_INFO = "dQRCode";
    private String dQRCode;

    public InformationQr() {

    }

    /**
     * Genera un codigo JWT
     */
    private String createJWT(String secretKey, String chFE, String iAmb, String digestValue) {
        // The header explicitly declares HS256 and JWT, matching the algorithm passed to signWith.
        Map<String, Object> headerClaims = new HashMap<String, Object>();
        headerClaims.put("alg", "HS256");
        headerClaims.put("typ", "JWT");
        // The secret is the UTF-8 bytes of secretKey. If that encoding were unsupported, the stack
        // trace is printed and null is returned, which then appears as jwt=null in the URL.
        try {
            return Jwts.builder()
                    .setHeader(headerClaims)
                    .claim("chFE", chFE)
                    .claim("iAmb", iAmb)
                    .claim("digestValue", digestValue)
                    .signWith(
                            SignatureAlgorithm.HS256,
                            secretKey.getBytes("UTF-8")
                    )
                    .compact();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Element getElement(Document document) {
        this.document = document;
        element = document.createElement(FIELD_ID);
        // tokenQr stays null unless setInfo ran, and its bytes are read here, so the
        // three-argument constructor alone is not enough before this call.
        jwt = createJWT(tokenQr, chFE, iAmb, digestValue);

        // iAmb must be non-null. When it equals the test-environment constant as text, ignoring
        // case, the test URL is used; otherwise the production one is used. Parameter values are
        // concatenated exactly as given.
        dQRCode = (iAmb.equalsIgnoreCase(String.valueOf(ConstantsXml.AMBIENTE_PRUEBAS)) ? ConstantsXml.URL_CONSULTA_DGI_PRUEBA :
                ConstantsXml.URL_CONSULTA_DGI) + "?chFE=" + chFE + "&iAmb=" + iAmb + "&digestValue=" + digestValue + "&jwt=" + jwt;

        Node node = document.createElement(FIELD_QR_INFO);
        // CDATA keeps the ampersands of the query string from being written as entities in the
        // serialized XML.
        node.appendChild(document.createCDATASection(dQRCode));
        element.appendChild(node);
        return element;
    }

    public String getFIELD_ID() {
        return FIELD_ID;
    }

    public String getdQRCode() {
        return dQRCode;
    }

    public void setInfo(String iAmb, String chFE, String digestValue, String tokenQr) {
        this.iAmb = iAmb;
        this.chFE = chFE;
        this.digestValue = digestValue;
        this.tokenQr = tokenQr;
    }

    public void setdQRCode(String dQRCode) {
        this.dQRCode = dQRCode;
    }

    public InformationQr(String iAmb, String chFE, String digestValue) {
        this.iAmb = iAmb;
        this.chFE = chFE;
        this.digestValue = digestValue;
    }
}
