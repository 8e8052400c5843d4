/*
 * Mutable holder for nine string-valued license fields, each read and written through a plain
 * getter and setter pair. Implementations of IReadLicense fill one and return it. No field is
 * parsed, validated or derived from another.
 */
package selrivan;

public class LicenseObject {

    private String tokenUsuario;
    private String tokenPassword;
    private String puntoFacturacion;
    private String sucursal;

    public String getRucCliente() {
        return rucCliente;
    }

    public void setRucCliente(String rucCliente) {
        this.rucCliente = rucCliente;
    }

    /**
     * Declared after its accessors but initialised in the constructor like the other fields.
     */
    private String rucCliente;
    /**
     * Kept as raw text, and no date format is checked here.
     */
    private String fechaCaducidad;
    private String keyPrivateSoft;
    private String ambiente;
	private String cantidad;

    /**
     * Every field starts as an empty string, so a fresh object's getters return "" rather than
     * null until a setter is passed null.
     */
    public LicenseObject(){
        this.tokenUsuario = "";
        this.tokenPassword ="";
        this.puntoFacturacion = "";
        this.sucursal = "";
        this.rucCliente = "";
        this.fechaCaducidad = "";
        this.keyPrivateSoft = "";
        this.ambiente = "";
		this.cantidad = "";
    }

    public String getTokenUsuario() {
        return tokenUsuario;
    }

    /**
     * Stores the argument unchanged, and null is accepted.
     */
    public void setTokenUsuario(String tokenUusuario) {
        this.tokenUsuario = tokenUusuario;
    }

    public String getTokenPassword() {
        return tokenPassword;
    }

    public void setTokenPassword(String tokenPassword) {
        this.tokenPassword = tokenPassword;
    }

    public String getPuntoFacturacion() {
        return puntoFacturacion;
    }

    public void setPuntoFacturacion(String puntoFacturacion) {
        this.puntoFacturacion = puntoFacturacion;
    }

    public String getFechaCaducidad() {
        return fechaCaducidad;
    }

    public void setFechaCaducidad(String fechaCaducidad) {
        this.fechaCaducidad = fechaCaducidad;
    }

    public String getKeyPrivateSoft() {
        return keyPrivateSoft;
    }

    public void setKeyPrivateSoft(String keyPrivateSoft) {
        this.keyPrivateSoft = keyPrivateSoft;
    }

    public String getSucursal() {
        return this.sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }

    /**
     * Returns the stored text as is, so callers needing a count must parse it themselves.
     */
    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
