/*
 * Builds the XML element for one party of a document, either the issuer or the receiver, using a
 * tag name and child tag names supplied by the caller. One of three constructors fills the fields,
 * from defaults, from an Enterprise or from a Customer, and setters may change them afterwards.
 * getElement then builds the element once through buildElement and caches it. The role held in
 * rolContributor decides which children are written, and the field-name map turns logical keys
 * such as "ruc" or "pais" into the tag names used. Fields changed after the first getElement call
 * do not reach the cached element unless setElement(null) clears it first.
 */
package com.dratator.emiterlibrary.domain.models;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Contributor {

    /**
     * Last Document passed to getElement; it is replaced on every such call, even when the cached
     * element is returned.
     */
    private Document document;

    /**
     * Cached result of getElement; null means the next getElement call builds it.
     */
    private Element element;

    /**
     * Tag name of the element itself; the two-argument constructor also compares it with
     * ConstantsXml.FIELD_EMIS to pick the role.
     */
    private String FIELD_ID;
    /**
     * Maps logical keys to child tag names; a key absent from the map yields null as the tag name
     * passed to createElement.
     */
    private HashMap<String, String> fieldNames;

    private String receptorType;
    private String contributorType;
    private String socialReason;
    private RucXml ruc;
    private int branch;
    private String address;
    private Location location;
    private String coordinates;
    private String phone;
    private String email;
    private String country;
    private String otherCountry;
    private int environment;

    /**
     * Set by the constructors to CONTRIBUYENTE_EMISOR or CONTRIBUYENTE_RECEPTOR. Issuers get
     * sucursal, coordenadas and the test razonSocial, while receivers get tipoReceptor and a
     * country element.
     */
    private int rolContributor;

    private String typeIdentification;
    private String numberId;
    private String countryForeign;

    /**
     * The role is issuer only when FIELD_ID equals ConstantsXml.FIELD_EMIS; any other id gives
     * receiver. A null FIELD_ID throws NullPointerException at the equals call. email and
     * otherCountry start null, so no email element is written and pais is chosen over paisOtros.
     */
    public Contributor(String FIELD_ID, HashMap<String, String> FIELD_NAMES) {
        this.FIELD_ID = FIELD_ID;
        this.fieldNames = FIELD_NAMES;

        if (FIELD_ID.equals(ConstantsXml.FIELD_EMIS)) {
            rolContributor = ConstantsXml.CONTRIBUYENTE_EMISOR;
        } else {
            rolContributor = ConstantsXml.CONTRIBUYENTE_RECEPTOR;
        }

        this.receptorType = ConstantsXml.RECEPTOR_CONSUMIDOR_FINAL;
        this.contributorType = ConstantsXml.CONTRIBUYENTE_NATURAL;
        this.socialReason = "";
        this.branch = 0;
        this.address = "";
        this.coordinates = "";
        this.phone = "";
        this.email = null;
        this.country = "PA";
        this.otherCountry = null;
        this.environment = ConstantsXml.AMBIENTE_PRUEBAS;
    }

    /**
     * Appends children in a fixed order, each only when its condition holds: tipoReceptor, ruc,
     * razonSocial, sucursal, coordenadas, direccion, ubicacion, the foreign id, telefono, email
     * and the country. It must run after getElement has created element, since every child is
     * appended to that field.
     */
    private void buildElement(Document document) {
        if (rolContributor == ConstantsXml.CONTRIBUYENTE_RECEPTOR) {
            Element node_aux = document.createElement(fieldNames.get("tipoReceptor"));
            node_aux.appendChild(document.createTextNode(this.receptorType));
            element.appendChild(node_aux);
        }

        if (ruc != null) {
            element.appendChild(ruc.getElement(document, fieldNames.get("ruc")));
        }

        Element node_aux;

        node_aux = document.createElement(fieldNames.get("razonSocial"));
        // In the test environment an issuer's name is replaced by
        // ConstantsXml.RAZON_SOCIAL_PRUEBAS. The field itself is overwritten, so getSocialReason
        // returns the test name afterwards.
        if (environment == ConstantsXml.AMBIENTE_PRUEBAS && rolContributor == ConstantsXml.CONTRIBUYENTE_EMISOR ) {
            socialReason = ConstantsXml.RAZON_SOCIAL_PRUEBAS;
        }
        node_aux.appendChild(document.createTextNode(socialReason));
        element.appendChild(node_aux);

        if (rolContributor == ConstantsXml.CONTRIBUYENTE_EMISOR) {
            // Locale.US keeps the digits ASCII, and %04d pads but never truncates, so branch 7
            // becomes "0007" while 12345 stays "12345".
            node_aux = document.createElement(fieldNames.get("sucursal"));

            // Branch code is written as four zero-padded digits
            node_aux.appendChild(document.createTextNode(String.format(Locale.US, "%04d", branch)));
            element.appendChild(node_aux);

            node_aux = document.createElement(fieldNames.get("coordenadas"));
            node_aux.appendChild(document.createTextNode(coordinates));
            element.appendChild(node_aux);
        }

        // TextUtils.isEmpty treats null and "" alike, so an Enterprise with no address writes no
        // direccion element.
        if (!TextUtils.isEmpty(this.address)) {
            node_aux = document.createElement(fieldNames.get("direccion"));
            node_aux.appendChild(document.createTextNode(address));
            element.appendChild(node_aux);
        }

        // A Location is written only when its location code is non-empty. The Enterprise
        // constructor always creates one, so this check is what leaves it out.
        if (this.location != null && !TextUtils.isEmpty(this.location.getCodigoUbicacion())) {
            element.appendChild(this.location.getElement(document, fieldNames.get("ubicacion")));
        }

        // Objects.equals accepts a null receptorType, as left by the Enterprise constructor, and
        // in that case writes no foreign id.
        if(Objects.equals(this.receptorType, ConstantsXml.FOREIGN)){
            element.appendChild(generateElementForeignId(document, fieldNames.get("idForeign")));
        }

        if (!TextUtils.isEmpty(phone)) {
            node_aux = document.createElement(fieldNames.get("telefono"));
            node_aux.appendChild(document.createTextNode(phone));
            element.appendChild(node_aux);
        }

        // email stays null unless set, and the Customer constructor sets it only for addresses
        // matching Patterns.EMAIL_ADDRESS.
        if (!TextUtils.isEmpty(email)) {
            node_aux = document.createElement(fieldNames.get("email"));
            node_aux.appendChild(document.createTextNode(email));
            element.appendChild(node_aux);
        }

        // Receivers get exactly one country element: pais holding country while otherCountry is
        // null, otherwise paisOtros holding otherCountry.
        if (rolContributor == ConstantsXml.CONTRIBUYENTE_RECEPTOR) {
            if(this.otherCountry == null){
                node_aux = document.createElement(fieldNames.get("pais"));
                node_aux.appendChild(document.createTextNode(country));
            }else{
                node_aux = document.createElement(fieldNames.get("paisOtros"));
                node_aux.appendChild(document.createTextNode(otherCountry));
            }
            element.appendChild(node_aux);
        }
    }

    /**
     * The two child tags are fixed names rather than entries of fieldNames. Their texts come from
     * numberId and countryForeign, which the Customer constructor starts as empty strings.
     */
    private Element generateElementForeignId(Document document, String fieldName){
        Element fidElement = document.createElement(fieldName);

        Element node = document.createElement("dIdExt");
        node.appendChild(document.createTextNode(numberId));
        fidElement.appendChild(node);

        node = document.createElement("dPaisExt");
        node.appendChild(document.createTextNode(countryForeign));
        fidElement.appendChild(node);

        return fidElement;
    }

    public String getAddress() {
        return this.address;
    }

    public int getBranch() {
        return this.branch;
    }

    public String getContributorType() {
        return this.contributorType;
    }

    public String getCoordinates() {
        return this.coordinates;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryForeign() {
        return countryForeign;
    }

    public Document getDocument() {
        return this.document;
    }

    /**
     * Builds only on the first call. Later calls return the same element even if a different
     * Document is passed, though the document field is still updated.
     */
    public Element getElement(Document document) {
        this.document = document;
        if (element == null) {
            element = this.document.createElement(FIELD_ID);
            buildElement(this.document);
        }

        return element;
    }

    public String getEmail() {
        return this.email;
    }

    public int getEnvironment() {
        return this.environment;
    }

    public String getFIELD_ID() {
        return FIELD_ID;
    }

    public HashMap<String, String> getFieldNames() {
        return fieldNames;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getNumberId() {
        return numberId;
    }

    public String getOtherCountry() {
        return otherCountry;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getReceptorType() {
        return this.receptorType;
    }

    public int getRolContributor() {
        return rolContributor;
    }

    public RucXml getRuc() {
        return this.ruc;
    }

    public String getSocialReason() {
        return this.socialReason;
    }

    public String getTypeIdentification() {
        return typeIdentification;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setBranch(int value) {
        this.branch = value;
    }

    public void setContributorType(String value) {
        this.contributorType = value;
    }

    public void setCoordinates(String value) {
        this.coordinates = value;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public void setCountryForeign(String countryForeign) {
        this.countryForeign = countryForeign;
    }

    public void setDocument(Document value) {
        this.document = value;
    }

    /**
     * Passing null discards the cached element, so the next getElement call rebuilds it from the
     * current fields.
     */
    public void setElement(Element value) {
        this.element = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setEnvironment(int value) {
        this.environment = value;
    }

    public void setFIELD_ID(String value) {
        this.FIELD_ID = value;
    }

    public void setFieldNames(HashMap<String, String> value) {
        this.fieldNames = value;
    }

    public void setLocation(Location value) {
        this.location = value;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public void setOtherCountry(String otherCountry) {
        this.otherCountry = otherCountry;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setReceptorType(String value) {
        this.receptorType = value;
    }

    public void setRolContributor(int value) {
        rolContributor = value;
    }

    public void setRuc(RucXml value) {
        this.ruc = value;
    }

    public void setSocialReason(String value) {
        this.socialReason = value;
    }

    public void setTypeIdentification(String typeIdentification) {
        this.typeIdentification = typeIdentification;
    }

    public Element getElement() {
        return element;
    }

    /**
     * Always gives the issuer role, whatever FIELD_ID is passed, and leaves receptorType and
     * contributorType null. Without a social reason, the name falls back to first and last name,
     * each trimmed and joined by one space; it stays "" if either part is missing. Email and phone
     * keep their defaults when the enterprise value is null.
     */
    public Contributor(String FIELD_ID, HashMap<String, String> FIELD_NAMES, Enterprise enterprise) {
        this.FIELD_ID = "";
        this.socialReason = "";
        this.rolContributor = ConstantsXml.CONTRIBUYENTE_EMISOR;
        this.FIELD_ID = FIELD_ID;
        this.fieldNames = FIELD_NAMES;

        this.branch = 0;

        this.address = "";
        this.coordinates = "";
        this.phone = "";
        this.email = null;
        this.country = "PA";
        this.otherCountry = null;
        this.environment = ConstantsXml.AMBIENTE_PRUEBAS;

        if (enterprise.getSocialReason() != null) {
            setSocialReason(enterprise.getSocialReason());
        } else if (enterprise.getName() != null && enterprise.getLastName() != null) {
            setSocialReason(enterprise.getName().trim() + " " + enterprise.getLastName().trim());
        }

        String id = enterprise.getIdentificationNumber();
        String dv = enterprise.getDvId();

        // The ruc child is always set, even when id or dv is null; RucXml receives both as given.
        setRuc(new RucXml(FIELD_NAMES.get("ruc"), enterprise.getContributorType(),
                id, dv));

        setAddress(enterprise.getAddress());

        Location location = new Location(FIELD_NAMES.get("ubicacion"));
        location.setCorregimiento(enterprise.getDepartment());
        location.setDistrito(enterprise.getDistrict());
        location.setProvincia(enterprise.getProvince());
        location.setCodigoUbicacion(enterprise.getLocationCode());
        setLocation(location);

        setCountry("PA");

        if (enterprise.getEmail() != null) {
            setEmail(enterprise.getEmail());
        }

        if (enterprise.getPhone() != null) {
            setPhone(enterprise.getPhone());
        }
    }

    /**
     * Gives the receiver role. With a null customer only the defaults remain, including the
     * consumer-final receptor type and no ruc.
     */
    public Contributor(String fieldId, HashMap<String, String> FIELD_NAMES, Customer customer) {
        FIELD_ID = "";
        socialReason = "";
        rolContributor = ConstantsXml.CONTRIBUYENTE_RECEPTOR;
        contributorType = ConstantsXml.CONTRIBUYENTE_NATURAL;
        FIELD_ID = fieldId;
        this.fieldNames = FIELD_NAMES;
        this.branch = 0;
        this.address = "";
        this.coordinates = "";
        this.phone = "";
        typeIdentification = "";
        numberId = "";
        countryForeign = "";
        this.email = null;
        this.country = "PA";
        this.otherCountry = null;
        this.environment = ConstantsXml.AMBIENTE_PRUEBAS;
        this.receptorType = ConstantsXml.RECEPTOR_CONSUMIDOR_FINAL;

        if (customer != null) {
            // First and last name win when both are non-null. If they join to whitespace only, for
            // example "" and "" giving " ", the commercial name is used when present. socialReason
            // is consulted only when a name part is null.
            if (customer.getFirstName() != null && customer.getLastName() != null) {
                String fullName = customer.getFirstName() + " " + customer.getLastName();

                if(fullName.trim().isEmpty() && customer.getCommercialName() != null) {fullName = customer.getCommercialName();}
                setSocialReason(fullName);
            } else if (customer.getSocialReason() != null) {
                setSocialReason(customer.getSocialReason());
            }

            String id = customer.getIdentificationNumber();
            // dv is trimmed here, whereas the Enterprise constructor passes its dv untrimmed.
            String dv = customer.getDvId() != null ? customer.getDvId().trim() : "";

            // receptorType takes the client type as is; the switch below sets it again in the
            // government and foreign cases.
            receptorType = customer.getClientType();

            setAddress(customer.getAddress());

            // For a client type equal to ConstantsXml.FOREIGN_VALUE, location stays null, so
            // buildElement writes no ubicacion.
            if (!Objects.equals(customer.getClientType(), ConstantsXml.FOREIGN_VALUE)) {
                Location location = new Location(FIELD_NAMES.get("ubicacion"));
                location.setCorregimiento(customer.getDepartment());
                location.setDistrito(customer.getDistrict());
                location.setProvincia(customer.getProvince());
                location.setCodigoUbicacion(customer.getLocationCode());

                this.setLocation(location);
            }

            setCountry("PA");

            // Switching on a String throws NullPointerException when getClientType returns null.
            // Client types matching no case get no ruc and keep contributorType as NATURAL.
            switch (customer.getClientType()){
                case ConstantsXml.RECEPTOR_CONTRIBUYENTE:
                case ConstantsXml.RECEPTOR_CONSUMIDOR_FINAL:
                    Log.w("switch", "FINAL_CONSUMER_VALUE");
                    this.setContributorType(customer.getContributorType());

                    this.setRuc(new RucXml(FIELD_NAMES.get("ruc"), customer.getContributorType(), id, dv));

                    break;
                case ConstantsXml.GOVERNMENT:
                    Log.w("switch", "GOVERNMENT_VALUE");

                    this.setReceptorType(ConstantsXml.GOVERNMENT);

                    // Government receivers carry both a ruc and numberId, with typeIdentification
                    // cleared to null.
                    this.setTypeIdentification(null);
                    this.setContributorType(customer.getContributorType());
                    this.setNumberId(customer.getIdentificationNumber());
                    this.setRuc(new RucXml(FIELD_NAMES.get("ruc"), customer.getContributorType(), id, dv));

                    break;
                // Foreign receivers get no ruc. Because receptorType becomes FOREIGN, buildElement
                // writes dIdExt and dPaisExt from numberId and countryForeign instead.
                case ConstantsXml.FOREIGN:
                    Log.w("switch", "FOREIGN_VALUE");
                    this.setReceptorType(ConstantsXml.FOREIGN);

                    this.setTypeIdentification(customer.getIdentificationType());

                    this.setCountryForeign(customer.getCountryForeign());
                    this.setNumberId(customer.getIdentificationNumber());

                    break;
            }

            if (customer.getEmail() != null) {
                // An address failing Patterns.EMAIL_ADDRESS is dropped without notice, leaving
                // email null so no email element is written.
                if (Patterns.EMAIL_ADDRESS.matcher(customer.getEmail()).matches()) {
                    setEmail(customer.getEmail());
                }
            }

            if (customer.getPhone() != null) {
                // An empty phone leaves the "" default, which buildElement skips.
                if (!customer.getPhone().isEmpty()) {
                    setPhone(customer.getPhone());
                }
            }
        }
    }
}
