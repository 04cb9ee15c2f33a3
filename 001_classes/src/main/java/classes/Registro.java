/*
 * Plain, non-Serializable pair of strings, Proprietario and Serial. They are set together by the
 * constructor or separately through setters that store any value, null included.
 */
package classes;

public class Registro {
	
	private String Proprietario;
	private String Serial;

	public Registro() {
	}
	
	public Registro(String proprietario, String serial) {
		super();
		this.setProprietario(proprietario);
		this.setSerial(serial);
	}

	public String getProprietario() {
		return Proprietario;
	}

	public void setProprietario(String proprietario) {
		this.Proprietario = proprietario;
	}

	public String getSerial() {
		return Serial;
	}

	public void setSerial(String serial) {
		this.Serial = serial;
	}

}
